/*
 * Robolectric tests for UploadService and for HttpUtils' handling of failures and tokens. The
 * first test fills the Room database with an unannounced file row, a team, a parent and child
 * project, and a task with a sub-task. It starts the service, then checks the local upload flags
 * and what the API returns for the uploaded uuids. The second test serves the file-notice endpoint
 * itself, to record which files are announced when the service is started twice. The last test
 * checks that failed or non-2xx requests give null, and that safe/ calls carry the signed-in
 * token.
 */
package xyz.jalmevan.tasklist;

import android.app.Activity;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** UploadService, and HttpUtils' rules. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends TestSupport {

    /**
     * GETs the url and parses the reply with fastjson.
     */
    private static JSONObject answer(String url) {
        return JSON.parseObject(HttpUtils.get(url));
    }

    @Test
    public void uploadServiceSendsFileNoticesTeamsProjectsAndTasks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Signs in as account "sync". The local user id in Constants.userId then owns every row
        // below.
        signIn(activity, "sync");
        long me = Constants.userId;
        MyRoomDatabase db = DbUtils.getDbV2(activity);
        // a photo of 5 bytes stored in OSS, not yet announced
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO t_upload_log (uuid, size) VALUES (?, ?)", new Object[]{"photo-1", 5});
        Team team = new Team();
        team.setName("我的公司/施工队");
        team.setCreateUserId(me);
        team.setUserId(me);
        team.setCreateDate(new Date());
        db.teamDao().insert(team);
        long teamId = db.teamDao().findByCreateUserId(me).get(0).getId();
        // parentId 0 makes 装修 a top-level project, and 厨房 is then inserted as its child.
        Project parent = project("装修", 0, teamId, me);
        db.projectDao().insert(parent);
        long parentId = db.projectDao().findByCreateUserId(me).get(0).getId();
        db.projectDao().insert(project("厨房", parentId, teamId, me));
        long kitchenId = db.projectDao().findByParentId(parentId).get(0).getId();
        Task task = new Task();
        task.setName("买瓷砖");
        // The task sits in the child project, so the server must link it to 厨房.
        task.setProjId(kitchenId);
        task.setUserId(me);
        task.setCreateUserId(me);
        db.taskDao().insert(task);
        Task sub = new Task();
        sub.setName("量尺寸");
        // The sub-task points at the first task by local id. The server must list it under that
        // task's uuid.
        sub.setParentTaskId(db.taskDao().findByUserId(me).get(0).getId());
        sub.setUserId(me);
        sub.setCreateUserId(me);
        db.taskDao().insert(sub);

        // a settings row as the login screen's skip box stores it; uploads still go over mobile data
        ((CheckBox) Robolectric.buildActivity(WxLoginActivity_.class).setup().get().findViewById(R.id.skipCheckbox)).setChecked(true);
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        try {
            // Waits until both tasks are marked uploaded. The checks below assume the file, team
            // and projects were sent by then.
            waitUntil(() -> db.taskDao().findByUserIdAndIsUploadOrderById(me, 1).size() == 2);
            assertEquals(0, db.uploadLogDao().findAll().size());
            Team sent = db.teamDao().findByCreateUserIdAndIsUpload(me, 1).get(0);
            // the answer's flags: unpaid, and full since 5 bytes are stored
            assertEquals(0, sent.getIsVipValid());
            assertEquals(1, sent.getIsVipFull());
            String kitchen = db.projectDao().findById(kitchenId).get(0).getUuid();
            // The server links the kitchen to 装修, so the upload sent the parent project's
            // reference.
            assertEquals("装修", answer(Constants.API_URL + "safe/project?uuid=" + kitchen)
                    .getJSONObject("dataSource").getJSONObject("parentProject").getString("name"));
            Task sentTask = db.taskDao().findByUserIdAndIsUploadOrderById(me, 1).get(0);
            assertEquals("厨房", answer(Constants.API_URL + "safe/task?uuid=" + sentTask.getUuid())
                    .getJSONObject("dataSource").getJSONObject("project").getString("name"));
            assertEquals("量尺寸", answer(Constants.API_URL + "safe/subTaskList/v6?parent_uuid=" + sentTask.getUuid())
                    .getJSONObject("dataSource").getJSONArray("content").getJSONObject(0).getString("name"));

            // the OSS client gets its credentials from safe/sts/v3
            Field oss = UploadService.class.getDeclaredField("oss");
            oss.setAccessible(true);
            String url = ((OSS) oss.get(service.get())).presignConstrainedObjectURL("hh-tasklist2", "a.jpg", 60);
            assertTrue(url, url.contains("OSSAccessKeyId=STS."));
        } finally {
            service.destroy();
            // Waits for Constants.uploadServiceEnd after destroy, so the service's work is over
            // before the test returns.
            waitUntil(() -> Constants.uploadServiceEnd);
        }
    }

    @Test
    public void uploadServiceStartedTwiceNotifiesEachFileOnce() throws Exception {
        MyRoomDatabase db = DbUtils.getDbV2(Robolectric.buildActivity(Activity.class).setup().get());
        for (String uuid : new String[]{"photo-1", "photo-2"}) {
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO t_upload_log (uuid, size) VALUES (?, ?)", new Object[]{uuid, 5});
        }
        // a server that takes its time over each notice and records the files named in it
        List<String> noticed = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/safe/notifyUploadFile/v5", ex -> {
            // The \A delimiter makes next() return the whole request body.
            JSONArray files = JSON.parseArray(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < files.size(); i++) noticed.add(files.getJSONObject(i).getString("uuid"));
            try {
                // The delay keeps the first notice in flight while the second start command
                // arrives.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            byte[] ok = "{\"errCode\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        server.start();
        Constants.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Constants.isLogin = true;
        Constants.isServerLogin = true;
        // Two start commands, with startIds 1 and 2, reach one service instance.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).startCommand(0, 2);
        try {
            waitUntil(() -> db.uploadLogDao().findAll().isEmpty());
            // Each uuid appears once, in insert order. A second pass over the same rows would have
            // listed them again.
            assertEquals(Arrays.asList("photo-1", "photo-2"), noticed);
        } finally {
            service.destroy();
            waitUntil(() -> Constants.uploadServiceEnd);
            server.stop(0);
        }
    }

    /**
     * Builds a project owned and created by me in the given team. parentId 0 is the top-level case
     * the upload test uses.
     */
    private static Project project(String name, long parentId, long teamId, long me) {
        Project p = new Project();
        p.setName(name);
        p.setParentId(parentId);
        p.setTeamId(teamId);
        p.setCreateUserId(me);
        p.setUserId(me);
        p.setAutoBackup(1);
        p.setCreateDate(new Date());
        return p;
    }

    @Test
    public void httpUtilsGivesNullOnFailureOrNon2xxAndSendsToken() throws Exception {
        int closed;
        // Binds a free port and closes it at once, so nothing listens on that port.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // A refused connection gives null, not an exception.
        assertNull(HttpUtils.get("http://127.0.0.1:" + closed + "/notice"));
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            // Status 500 with length -1 sends no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            assertNull(HttpUtils.post("http://127.0.0.1:" + failing.getAddress().getPort() + "/safe/task", "{}"));
        } finally {
            failing.stop(0);
        }

        // Before sign-in, safe/uuid answers 401.
        assertEquals("401", answer(Constants.API_URL + "safe/uuid").getString("errCode"));
        signedIn("http-rules");
        // After signedIn the same call answers "1", so HttpUtils sends the token.
        assertEquals("1", answer(Constants.API_URL + "safe/uuid").getString("errCode"));
    }
}
