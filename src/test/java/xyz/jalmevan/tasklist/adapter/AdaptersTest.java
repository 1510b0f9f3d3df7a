/*
 * Robolectric tests for the list adapters. Each adapter is set on a RecyclerView or ListView that
 * becomes the content of a bare AppCompatActivity and is laid out at 1080x1920, so rows are
 * created and bound. Rows are then read by view id or through visibleTexts. The tick tests sign in
 * against the backend stub, create tasks with HttpUtils and poll the task's isComplete until each
 * tap has reached the server. One tick test also runs a local HttpServer whose reply body the test
 * sets, to check how odd replies are handled.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskDetailActivity_;
import xyz.jalmevan.tasklist.TestSupport;
import xyz.jalmevan.tasklist.model.Sport;
import xyz.jalmevan.tasklist.model.TaskPhoto;
import xyz.jalmevan.tasklist.util.HttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters, bound in a list on a host activity as their screens would. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends TestSupport {
    /**
     * A new host is built for every test, so each list starts unattached.
     */
    private AppCompatActivity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void plainListsShowTheirRows() throws Exception {
        Sport sport = new Sport();
        // Month 2 is March, so the row's date starts with "03月05日 07:30".
        sport.setCreateDate(new GregorianCalendar(2024, 2, 5, 7, 30).getTime());
        // 5234 is shown as "5.23": the distance is divided by 1000 and given two decimals.
        sport.setTotalDistance(5234);
        sport.setTotalTimeLabel("00:25:10");
        sport.setTotalCal(320);
        View row = show(new SportAdapter(host, new ArrayList<>(Arrays.asList(sport)))).getChildAt(0);
        assertTrue(text(row, R.id.datetime).startsWith("03月05日 07:30"));
        assertEquals(Arrays.asList("5.23", "00:25:10", "00'00''", "320千卡"), Arrays.asList(text(row, R.id.distance),
                text(row, R.id.total_time), text(row, R.id.velocity), text(row, R.id.calorie)));

        // a recycled row bound to a sport without a preview drops the other sport's preview
        File route = new File(host.getExternalFilesDir(null), "route.png");
        try (FileOutputStream out = new FileOutputStream(route)) {
            // A real 8x8 PNG is written, so the preview has a file to load.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Sport walk = new Sport();
        walk.setPreviewFileName(route.getPath());
        ArrayList<Sport> sports = new ArrayList<>(Arrays.asList(walk));
        RecyclerView sportList = show(new SportAdapter(host, sports));
        ImageView image = sportList.getChildAt(0).findViewById(R.id.image);
        // The preview loads asynchronously, so the test waits until the gray placeholder has been
        // replaced.
        waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.__picker_logo_gray);
        // The same row view is rebound to a sport that has no preview, so the placeholder must
        // come back.
        sports.set(0, sport);
        sportList.getAdapter().notifyDataSetChanged();
        layout(sportList);
        assertEquals(R.drawable.__picker_logo_gray, shadowOf(image.getDrawable()).getCreatedFromResId());

        // entries that are not photos take no room and bind nothing
        TaskPhoto photo = new TaskPhoto();
        photo.setFileName(host.getExternalFilesDir(null) + "/p1.jpg");
        RecyclerView photos = show(new TaskPhotoAdapter(host, new ArrayList<Object>(Arrays.asList(photo, "more"))));
        assertNotNull(photos.getChildAt(0).findViewById(R.id.iv_photo));
        // Both entries still get a row view, and only the photo's row holds iv_photo.
        assertEquals(2, photos.getChildCount());

        ArrayList<JSONObject> menu = new ArrayList<>(Arrays.asList(JSON.parseObject("{\"name\":\"我的项目\"}")));
        assertEquals(Arrays.asList("我的项目"), visibleTexts(show(new LeftMenuAdapter(host, menu))));

        // This adapter serves a plain ListView, so layout() attaches and measures it directly.
        ListView choices = new ListView(host);
        JSONObject choice = new JSONObject();
        choice.put("iconId", R.drawable.logo_grey);
        choice.put("title", "功能建议");
        choices.setAdapter(new FeedbackSelectionAdapter(host, new ArrayList<>(Arrays.asList(choice))));
        layout(choices);
        assertEquals(Arrays.asList("功能建议"), visibleTexts(choices));
    }

    @Test
    public void adviceCloseRemovesThePhotoAndKeepsOneAddTile() {
        // A photo entry (type 1) whose file does not exist.
        JSONObject photo = JSON.parseObject("{\"type\":1,\"fileName\":\"/none/a.jpg\"}");
        RecyclerView list = show(new AdviceAdapter(host, new ArrayList<>(Arrays.asList(photo))));
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.close).performClick();
        layout(list);
        // After the close, the only child left is the add tile, checked by its text.
        assertEquals(1, list.getChildCount());
        assertEquals(Arrays.asList("+ 添加图片"), visibleTexts(list));
    }

    @Test
    public void sectionedTaskRowsShowHeaderTaskDateAndProject() {
        ArrayList<JSONObject> rows = new ArrayList<>();
        // Type 0 rows are section headers; type 1 rows wrap a task.
        rows.add(JSON.parseObject("{\"type\":0,\"title\":\"今天\"}"));
        JSONObject done = JSON.parseObject("{\"type\":1,\"task\":{\"id\":7,\"uuid\":\"u7\",\"name\":\"买菜\",\"isComplete\":1,"
                + "\"project\":{\"name\":\"家务\"}}}");
        // completeDate is a Date object here, and the row formats it as "2024-03-05".
        done.getJSONObject("task").put("completeDate", new GregorianCalendar(2024, 2, 5).getTime());
        rows.add(done);
        // A task with no date and no project shows "日期未设定" and the adapter's inbox label.
        rows.add(JSON.parseObject("{\"type\":1,\"task\":{\"id\":8,\"uuid\":\"u8\",\"name\":\"读书\"}}"));

        // a lobby list (projId != 0, no project uuid) names each task's project, the inbox when it has none
        RecyclerView list = show(new MainAdapter(host, rows, -1, ""));
        assertEquals(Arrays.asList("今天", "买菜", "2024-03-05", "家务", "读书", "日期未设定", "收集箱"), visibleTexts(list));
        // isComplete 1 binds the box as checked.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.complete)).isChecked());
        // Tapping the task part of the row opens the detail screen with that task's uuid.
        list.getChildAt(1).findViewById(R.id.task_wrapper).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("u7", detail.getStringExtra("taskUuid"));

        // the calendar always names the project, and calls the missing one the inbox under its own label
        list = show(new CalendarAdapter(host, rows, 0, ""));
        // The task rows match MainAdapter's, but the inbox label is "收件箱".
        assertEquals(Arrays.asList("今天", "买菜", "2024-03-05", "家务", "读书", "日期未设定", "收件箱"), visibleTexts(list));
    }

    /** The home page's flat rows: a recycled row shows the parts the next task has; a tick and an untick both reach the server. */
    @Test
    public void flatTaskRowsRestoreRecycledPartsAndSendEveryTick() throws Exception {
        // The ticks in this test reach the stub, so the app signs in first like the other
        // server-backed tests.
        signedIn("adapter-flat");
        String uuid = newTask();
        ArrayList<JSONObject> rows = new ArrayList<>(Arrays.asList(JSON.parseObject("{\"uuid\":\"" + uuid + "\",\"name\":\"买菜\"}")));
        RecyclerView list = show(new TaskAdapter(host, rows));
        // A tick and then an untick are each polled on the server, so both requests must be sent.
        tap(box(list));
        waitUntil(() -> serverComplete(uuid) == 1);
        tap(box(list));
        waitUntil(() -> serverComplete(uuid) == 0);

        // Unlike the first task, this one has a description, a date and a project.
        JSONObject full = JSON.parseObject("{\"uuid\":\"u2\",\"name\":\"读书\",\"taskDesc\":\"第三章\",\"project\":{\"name\":\"学习\"}}");
        full.put("completeDate", new GregorianCalendar(2024, 2, 5).getTime());
        rows.set(0, full);
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        View row = list.getChildAt(0);
        // A height above zero shows that each part the first task did not use is laid out again
        // for this task.
        for (int id : new int[]{R.id.desc, R.id.date_wrapper, R.id.proj_wrapper}) {
            assertTrue(row.findViewById(id).getHeight() > 0);
        }
    }

    /** Ticks in the sectioned lists: a tick stays on a rebind; a reply without errCode or not JSON reverts it with "更新失败". */
    @Test
    public void sectionedTicksStayOnARebindAndRevertOnAnOddReply() throws Exception {
        signedIn("adapter-tick");
        // The stub's address is kept so each round can switch back from the odd server.
        String server = Constants.API_URL;
        // A one-element array, so the handler lambda reads whatever body the loop sets.
        String[] reply = {""};
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets status 200 and the current reply body.
        odd.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        odd.start();
        try {
            // Round 0 tests MainAdapter, round 1 CalendarAdapter and round 2 TaskListAdapter.
            for (int i = 0; i < 3; i++) {
                // The previous round left API_URL on the odd server; the task must be created on
                // the stub.
                Constants.API_URL = server;
                String uuid = newTask();
                ArrayList<JSONObject> rows = new ArrayList<>(Arrays.asList(
                        JSON.parseObject("{\"type\":1,\"task\":{\"uuid\":\"" + uuid + "\",\"name\":\"买菜\"}}")));
                RecyclerView list = show(i == 0 ? new MainAdapter(host, rows, -1, "")
                        : i == 1 ? new CalendarAdapter(host, rows, 0, "") : new TaskListAdapter(host, rows, -1, ""));
                tap(box(list));
                waitUntil(() -> serverComplete(uuid) == 1);
                // Rebinding must keep the tick, so the adapter has to have stored it in the row
                // data.
                list.getAdapter().notifyDataSetChanged();
                layout(list);
                assertTrue(box(list).isChecked());

                Constants.API_URL = "http://127.0.0.1:" + odd.getAddress().getPort() + "/";
                // "{}" is JSON without errCode, and "busy" is not JSON; both must revert the tick.
                for (String answer : Arrays.asList("{}", "busy")) {
                    reply[0] = answer;
                    // Clearing toasts makes sure the wait sees this tap's toast and not the
                    // previous answer's.
                    ShadowToast.reset();
                    tap(box(list));
                    waitUntil(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
                    // The tap unchecked a checked box; the failure must have put it back to
                    // checked.
                    assertTrue(box(list).isChecked());
                }
            }
        } finally {
            odd.stop(0);
        }
    }

    /**
     * Creates a task on whichever server API_URL points at, so callers must have the stub set.
     */
    private static String newTask() {
        return JSON.parseObject(HttpUtils.post(Constants.API_URL + "safe/task", "{\"name\":\"买菜\"}"))
                .getJSONObject("dataSource").getString("uuid");
    }

    /**
     * getIntValue gives 0 when isComplete is absent, so a task without the field counts as not
     * done.
     */
    private static int serverComplete(String uuid) {
        return JSON.parseObject(HttpUtils.get(Constants.API_URL + "safe/task?uuid=" + uuid))
                .getJSONObject("dataSource").getIntValue("isComplete");
    }

    /**
     * Every list here has a single row, so the first child's box is the one under test.
     */
    private static CheckBox box(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.complete);
    }

    /** A finger tap: the box is pressed while it toggles. */
    private static void tap(CheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /**
     * A new RecyclerView is made for every call, and layout() makes it the host's content.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    private void layout(ViewGroup list) {
        // An unattached list replaces the host's content; a list that is already attached is only
        // measured and laid out again.
        if (list.getParent() == null) host.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads the text of a TextView in the row by id; any other view type would make the cast fail.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
