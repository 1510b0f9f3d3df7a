/*
 * Robolectric tests that drive the add, edit and copy screens against the backend stub and then
 * read the saved task back over the API to check what reached the server. Each test signs in with
 * its own code, creates its projects or tasks through the API, and opens each screen from the
 * intent that the previous screen or MiscUtil.createTask started. Saving runs off the main thread,
 * so results are awaited through waitUntil on the latest toast. server.answerOnce makes one reply
 * non-JSON, so the failure toast can be checked before a retry succeeds.
 */
package xyz.jalmevan.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.jalmevan.tasklist.TaskDetailTest.api;
import static xyz.jalmevan.tasklist.TaskDetailTest.clickMenu;
import static xyz.jalmevan.tasklist.TaskDetailTest.newTask;
import static xyz.jalmevan.tasklist.TaskDetailTest.openDetail;
import static xyz.jalmevan.tasklist.TaskDetailTest.pickDate;
import static xyz.jalmevan.tasklist.TaskDetailTest.signedIn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import xyz.jalmevan.tasklist.util.MiscUtil;

/** Add a task (with the project picker's result), edit a task, copy a task. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormTest extends TestSupport {

    @Test
    public void addATaskWithDateAndPickedProject() throws Exception {
        // Every test passes its own sign-in code to the stub's wx/user.
        Activity host = signedIn("add");
        String proj = newProject("家务");

        // Empty project uuid and name open the add screen with no project preset; the screen is
        // built from the intent this call started.
        MiscUtil.createTask(host, "", "");
        // setup() runs the screen through create, start and resume, so its views are bound before
        // the fields are used.
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(add.getWindow().getDecorView()).contains("添加任务"));
        add.txtTask.setText("洗衣服");
        add.txtDesc.setText("深色分开");
        add.llToday.performClick();
        // The month is zero-based: 0 gives January, so the date row shows 2030-01-15.
        pickDate(2030, 0, 15);
        assertEquals("2030-01-15", add.todayText.getText().toString());

        add.llRecycle.performClick();
        // The project row must start ProjectSelectActivity for a result; receiveResult then feeds
        // back the extras a picker would return.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ProjectSelectActivity_.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("projUuid", proj).putExtra("projName", "家务"));
        assertEquals("家务", add.tvRecycle.getText().toString());

        // A successful save clears the name field and keeps the form open, which the next
        // assertion checks.
        add.llOk.performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", add.txtTask.getText().toString());
        // Finding the task in the project's own list proves that the picked project uuid was sent
        // with it.
        JSONArray tasks = api("safe/project/taskList/v6?proj_uuid=" + proj, null).getJSONObject("dataSource").getJSONArray("content");
        assertEquals(1, tasks.size());
        assertEquals("洗衣服", tasks.getJSONObject(0).getString("name"));
        assertEquals("深色分开", tasks.getJSONObject(0).getString("taskDesc"));
        // The picked day is stored at midnight.
        assertEquals("2030-01-15 00:00:00", tasks.getJSONObject(0).getString("completeDate"));
    }

    @Test
    public void addRefusesAnEmptyNameAndShowsTheServersReason() throws Exception {
        Activity host = signedIn("addFail");
        String proj = newProject("旧项目");
        // Passing a project presets it, so the project row shows its name without the picker.
        MiscUtil.createTask(host, proj, "旧项目");
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("旧项目", add.tvRecycle.getText().toString());

        add.llOk.performClick();
        // Checked without waiting: an empty name is refused on the screen before any request.
        assertEquals("任务名称不能为空", ShadowToast.getTextOfLatestToast());

        // the project was deleted meanwhile: the server refuses and the typed name stays
        api("safe/deleteProject", "[{\"uuid\":\"" + proj + "\"}]");
        add.txtTask.setText("买菜");
        add.llOk.performClick();
        waitUntil(() -> "保存失败，项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The next safe/task reply is not JSON, so the toast falls back to the generic failure
        // text with no server reason.
        server.answerOnce("safe/task", "<html>");
        add.llOk.performClick();
        waitUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed saves leave the typed name in place, unlike a successful one.
        assertEquals("买菜", add.txtTask.getText().toString());
    }

    @Test
    public void editATaskFromItsDetail() throws Exception {
        Activity host = signedIn("edit");
        String proj = newProject("学习");
        // The task is created with a description, a date and a project, so the edit form has every
        // field to prefill.
        String uuid = newTask("{\"name\":\"读书\",\"desc\":\"第一章\",\"completeDate\":\"2030-01-15 00:00:00\",\"projUuid\":\"" + proj + "\"}");
        TaskDetailActivity detail = openDetail(host, uuid).get();

        // Tapping the name opens the same add screen in edit mode, titled "修改任务" and prefilled.
        detail.tvName.performClick();
        TaskAddActivity edit = Robolectric.buildActivity(TaskAddActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(edit.getWindow().getDecorView()).containsAll(
                Arrays.asList("修改任务", "读书", "第一章", "2030-01-15", "学习")));
        edit.txtTask.setText("读完");
        edit.llOk.performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject saved = api("safe/task?uuid=" + uuid, null).getJSONObject("dataSource");
        assertEquals("读完", saved.getString("name"));
        // Only the name was changed; the description, date and project must come back unchanged.
        assertEquals("第一章", saved.getString("taskDesc"));
        assertEquals("2030-01-15 00:00:00", saved.getString("completeDate"));
        assertEquals(proj, saved.getJSONObject("project").getString("uuid"));
        // the detail screen reloads on the updateTask broadcast
        waitUntil(() -> detail.tvName.getText().toString().equals("读完"));
    }

    @Test
    public void editScreenSavesAndDefaultsTheDateToToday() throws Exception {
        Activity host = signedIn("editScreen");
        // An empty completeDate gives the edit screen no date to show.
        String uuid = newTask("{\"name\":\"遛狗\",\"desc\":\"傍晚\",\"completeDate\":\"\"}");
        // The edit screen is opened directly, with the extras it reads instead of a detail screen.
        Intent intent = new Intent(host, TaskEditActivity_.class).putExtra("taskUuid", uuid)
                .putExtra("name", "遛狗").putExtra("desc", "傍晚").putExtra("projUuid", "").putExtra("projName", "");
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity_.class, intent).setup().get();
        assertEquals("傍晚", edit.tvTaskDesc.getText().toString());
        edit.tvTask.setText("遛狗两圈");
        // The first save gets a non-JSON reply and fails; the second click shows the screen still
        // saves afterwards.
        server.answerOnce("safe/task/v6", "<html>");
        clickText(edit, "保存");
        waitUntil(() -> "任务编辑失败".equals(ShadowToast.getTextOfLatestToast()));
        clickText(edit, "保存");
        waitUntil(() -> "任务编辑成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject saved = api("safe/task?uuid=" + uuid, null).getJSONObject("dataSource");
        assertEquals("遛狗两圈", saved.getString("name"));
        // With no date passed, the save uses the test machine's current day at 00:00:00.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00";
        assertEquals(today, saved.getString("completeDate"));

        // a date shown as the placeholder "今天" also saves today
        api("safe/task/v6", "{\"uuid\":\"" + uuid + "\",\"name\":\"遛狗\",\"completeDate\":\"2030-01-15 00:00:00\"}");
        edit = Robolectric.buildActivity(TaskEditActivity_.class, intent.putExtra("dateStr", "今天")).setup().get();
        clickText(edit, "保存");
        // The server is polled instead of the toast, because "任务编辑成功" is already the latest toast
        // from before.
        waitUntil(() -> today.equals(api("safe/task?uuid=" + uuid, null).getJSONObject("dataSource").getString("completeDate")));
    }

    @Test
    public void copyATaskWithItsFields() throws Exception {
        Activity host = signedIn("copy");
        String proj = newProject("运动");
        String uuid = newTask("{\"name\":\"游泳\",\"desc\":\"一千米\",\"completeDate\":\"2030-05-20 00:00:00\",\"projUuid\":\"" + proj + "\"}");
        TaskDetailActivity detail = openDetail(host, uuid).get();

        // Menu entry 2 on the detail screen opens the copy screen.
        clickMenu(detail, 2);
        TaskCopyActivity copy = Robolectric.buildActivity(TaskCopyActivity_.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(copy.getWindow().getDecorView()).containsAll(
                Arrays.asList("复制任务", "游泳", "一千米", "2030-05-20", "运动")));
        server.answerOnce("safe/task/v6", "<html>");
        clickText(copy, "保存");
        // The failed first save must not create a task; the count of two below checks this.
        waitUntil(() -> "任务添加失败".equals(ShadowToast.getTextOfLatestToast()));
        clickText(copy, "保存");
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray tasks = api("safe/project/taskList/v6?proj_uuid=" + proj, null).getJSONObject("dataSource").getJSONArray("content");
        // The original plus one copy; both rows carry the same fields, so the loop checks them in
        // either order.
        assertEquals(2, tasks.size());
        for (int i = 0; i < 2; i++) {
            JSONObject t = tasks.getJSONObject(i);
            assertEquals("游泳|一千米|2030-05-20 00:00:00", t.getString("name") + "|" + t.getString("taskDesc") + "|" + t.getString("completeDate"));
        }
    }

    /**
     * Creates a top-level project (empty parentUuid) and returns the uuid the stub assigned.
     */
    private static String newProject(String name) {
        return api("safe/project", "{\"name\":\"" + name + "\",\"parentUuid\":\"\"}").getJSONObject("dataSource").getString("uuid");
    }

    /** Clicks the visible TextView showing text (e.g. a toolbar's right text). */
    private static void clickText(Activity a, String text) {
        // Only touchable views are searched, so the text must be clickable; the first match is
        // clicked, and an AssertionError is thrown when none matches.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
