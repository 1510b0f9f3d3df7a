/*
 * Robolectric tests for TaskDetailActivity: showing a task and its menu, deleting, ticking the
 * completion box, a refused tick, and adding sub-tasks through SubTaskAddActivity. Each test signs
 * in and creates its data straight through the API with api and newTask. It opens the screen with
 * openDetail, acts through the views, and reads results from the screen, toasts and the API.
 * server.answerOnce replaces one reply with a bad one, to show that replies that are not JSON are
 * handled.
 */
package xyz.jalmevan.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xyz.jalmevan.tasklist.util.HttpUtils;

/** Delete, tick, task detail, sub-tasks; the static helpers serve TaskFormTest too. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest extends TestSupport {

    @Test
    public void detailShowsTheTaskAndItsMenu() throws Exception {
        Activity host = signedIn("detail");
        String proj = api("safe/project", "{\"name\":\"工作\",\"parentUuid\":\"\"}").getJSONObject("dataSource").getString("uuid");
        // completeDate goes out as a full timestamp, and the screen shows only the date part,
        // 2030-01-15.
        String uuid = newTask("{\"name\":\"周报\",\"desc\":\"写本周总结\",\"completeDate\":\"2030-01-15 00:00:00\",\"projUuid\":\"" + proj + "\"}");

        // the first load gets a reply that is not JSON, the next one (on updateTask) shows the task;
        // a worker thread that dies would end the app on a phone
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server.answerOnce("safe/task", "<html>");
        ActivityController<TaskDetailActivity_> c = Robolectric.buildActivity(TaskDetailActivity_.class,
                new Intent(host, TaskDetailActivity_.class).putExtra("taskUuid", uuid)).setup();
        TaskDetailActivity d = c.get();
        // This broadcast triggers the second load, the one expected to fill the screen.
        d.sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateTask"));
        waitUntil(() -> d.tvName.getText().length() > 0);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Arrays.asList(), crashes);
        List<String> texts = visibleTexts(d.getWindow().getDecorView());
        // Passing the texts as the message prints what was shown when the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("任务详情", "周报", "写本周总结", "2030-01-15", "工作", "未完成", "子任务")));
        assertFalse(d.checkBox.isChecked());

        // Row 0, 编辑任务, starts TaskAddActivity with the task's uuid.
        assertEquals(Arrays.asList("编辑任务", "删除任务", "复制任务"), clickMenu(d, 0));
        Intent edit = shadowOf(d).getNextStartedActivity();
        assertEquals(TaskAddActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals(uuid, edit.getStringExtra("uuid"));

        // closed, the screen no longer listens for updates
        Intent update = new Intent("xyz.jalmevan.tasklist.updateTask");
        // Counts the receivers for updateTask first. Destroying the screen must remove exactly
        // one.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size();
        c.pause().stop().destroy();
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
    }

    @Test
    public void deleteFromTheMenuRemovesTheTaskAndClosesTheScreen() throws Exception {
        Activity host = signedIn("delete");
        String uuid = newTask("{\"name\":\"旧任务\",\"desc\":\"\",\"completeDate\":\"\"}");
        TaskDetailActivity d = openDetail(host, uuid).get();

        // Row 1, 删除任务, asks for confirmation before deleting.
        clickMenu(d, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("您确定删除任务？"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Once deleted, the server answers 404 for the uuid.
        assertEquals("404", api("safe/task?uuid=" + uuid, null).getString("errCode"));
    }

    @Test
    public void tickAndUntickOnTheDetailScreen() throws Exception {
        Activity host = signedIn("tick");
        String uuid = newTask("{\"name\":\"跑步\",\"desc\":\"\",\"completeDate\":\"\"}");
        TaskDetailActivity d = openDetail(host, uuid).get();

        // The status text changes only after the server accepts the new state, hence the waits.
        tap(d.checkBox);
        waitUntil(() -> d.statusTxt.getText().toString().equals("已完成"));
        assertEquals(1, api("safe/task?uuid=" + uuid, null).getJSONObject("dataSource").getIntValue("isComplete"));

        tap(d.checkBox);
        waitUntil(() -> d.statusTxt.getText().toString().equals("未完成"));
        assertEquals(0, api("safe/task?uuid=" + uuid, null).getJSONObject("dataSource").getIntValue("isComplete"));
    }

    @Test
    public void refusedTickRevertsTheBox() throws Exception {
        Activity host = signedIn("refuse");
        String parent = newTask("{\"name\":\"搬家\",\"desc\":\"\",\"completeDate\":\"\"}");
        // Creates a dated sub-task under the parent through safe/task/v6.
        String sub = api("safe/task/v6", "{\"name\":\"打包\",\"desc\":\"\",\"completeDate\":\"2030-03-01 00:00:00\",\"parentUuid\":\"" + parent + "\"}")
                .getJSONObject("dataSource").getString("uuid");
        TaskDetailActivity d = openDetail(host, parent).get();
        RecyclerView rv = d.findViewById(R.id.task_recycler_view);
        // Waits for the sub-task row to load before tapping its box.
        waitUntil(() -> rows(rv).contains("打包"));

        // deleted meanwhile on another device: the server refuses the new status
        api("safe/deleteTask", "[{\"uuid\":\"" + sub + "\"}]");
        // findViewById returns the first complete box in the list, the only row here.
        CheckBox box = rv.findViewById(R.id.complete);
        tap(box);
        waitUntil(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused update sets the box back to unticked.
        assertFalse(box.isChecked());
    }

    @Test
    public void addASubTaskFromTheDetailScreen() throws Exception {
        Activity host = signedIn("sub");
        String parent = newTask("{\"name\":\"装修\",\"desc\":\"\",\"completeDate\":\"\"}");
        ActivityController<TaskDetailActivity_> c = openDetail(host, parent);
        TaskDetailActivity d = c.get();

        // The add-sub-task button passes the parent's uuid in parentUuid.
        d.findViewById(R.id.add_sub_task2).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(parent, started.getStringExtra("parentUuid"));
        SubTaskAddActivity add = Robolectric.buildActivity(SubTaskAddActivity_.class, started).setup().get();
        assertTrue(visibleTexts(add.getWindow().getDecorView()).contains("添加子任务"));
        add.txtTask.setText("买瓷砖");
        add.llToday.performClick();
        // Months count from 0, so (2030, 1, 1) is 1 February 2030. It is stored as 2030-02-01
        // 00:00:00.
        pickDate(2030, 1, 1);
        // a save reply that is not JSON is a failure, and the typed name stays
        server.answerOnce("safe/task/v6", "<html>");
        add.llOk.performClick();
        waitUntil(() -> "子任务添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("买瓷砖", add.txtTask.getText().toString());
        // The second save reaches the real endpoint, succeeds and clears the name box.
        add.llOk.performClick();
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", add.txtTask.getText().toString());

        JSONObject listed = api("safe/subTaskList/v6?parent_uuid=" + parent, null).getJSONObject("dataSource")
                .getJSONArray("content").getJSONObject(0);
        assertEquals("买瓷砖", listed.getString("name"));
        assertEquals("2030-02-01 00:00:00", listed.getString("completeDate"));

        add.finish();
        // a sub-task the server sends without a date is listed too
        server.answerOnce("safe/subTaskList/v6", "{\"errCode\":\"1\",\"dataSource\":{\"content\":[{\"name\":\"量尺寸\",\"uuid\":\"s1\"}]}}");
        // Pause and resume reloads the list. The first reload uses the single canned reply with no
        // date.
        c.pause().resume();
        RecyclerView rv = d.findViewById(R.id.task_recycler_view);
        waitUntil(() -> rows(rv).contains("量尺寸"));
        // The next reload comes from the server, so only 买瓷砖 remains and its date text appears
        // twice among the row texts.
        c.pause().resume();
        waitUntil(() -> rows(rv).contains("买瓷砖"));
        assertEquals(Arrays.asList("2030-02-01", "买瓷砖", "2030-02-01"), rows(rv));
    }

    // ---- helpers (also used by TaskFormTest) ----

    /** The app's endpoint with the signed-in token: GET when body is null, else POST. */
    static JSONObject api(String path, String body) {
        // A null body means GET, so a POST with no content must pass "" rather than null.
        String url = Constants.API_URL + path;
        return JSON.parseObject(body == null ? HttpUtils.get(url) : HttpUtils.post(url, body));
    }

    /** Saves a task as TaskAddActivity does and returns its uuid. */
    static String newTask(String json) {
        // Posts to safe/task and returns the server's uuid from dataSource.
        return api("safe/task", json).getJSONObject("dataSource").getString("uuid");
    }

    /** Opens the detail as the lists do (extra taskUuid) and waits for the task to show. */
    static ActivityController<TaskDetailActivity_> openDetail(Activity host, String uuid) throws Exception {
        Intent intent = new Intent(host, TaskDetailActivity_.class).putExtra("taskUuid", uuid);
        ActivityController<TaskDetailActivity_> c = Robolectric.buildActivity(TaskDetailActivity_.class, intent).setup();
        // Text in tvName means the first load finished, so callers act on a filled screen.
        waitUntil(() -> c.get().tvName.getText().length() > 0);
        return c;
    }

    /** Taps the toolbar's "more" icon and then menu row i; returns the texts the menu showed. */
    static List<String> clickMenu(TaskDetailActivity d, int i) {
        // The last ImageView among the toolbar's touchable views is taken as the more icon.
        ImageView more = null;
        for (View v : d.toolbar.getTouchables()) {
            if (v instanceof ImageView) more = (ImageView) v;
        }
        more.performClick();
        // The menu is the latest popup window. Its children are the rows in order, so i indexes
        // them from 0.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> texts = visibleTexts(menu);
        menu.getChildAt(i).performClick();
        return texts;
    }

    /** Sets the open date picker (month from 0) and presses its OK button. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the OK click posted.
        ShadowLooper.idleMainLooper();
    }

    /** A finger tap: the box is pressed while it toggles. */
    static void tap(CheckBox box) {
        // The pressed state is set around the click and cleared afterwards, as on a real touch.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /** The texts of a list's rows after a layout pass. */
    static List<String> rows(RecyclerView rv) {
        // A RecyclerView binds no rows until it is measured and laid out. An exact 1080 by 1920
        // size gives room for several rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return visibleTexts(rv);
    }
}
