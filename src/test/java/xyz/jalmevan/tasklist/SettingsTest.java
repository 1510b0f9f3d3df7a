/*
 * Robolectric tests of MainActivity's settings page. Rows and links are clicked and the Intent
 * each one starts is read back from the shadow activity; help, web page and upload-log screens are
 * then built from those Intents and driven. Tests that need particular server behaviour start
 * their own BackendStub, with a system property set only during start, point Constants.API_URL at
 * it, and stop it after the test. signIn, waitUntil, visibleTexts and the shared server field come
 * from TestSupport, and Constants holds the session flags the tests change and check.
 */
package xyz.jalmevan.tasklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendStub;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings page with the screens it opens (help, web page), and upload logs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {
    /**
     * JUnit makes a new instance for each test, so this is null unless that test called ownServer.
     */
    private BackendStub own;

    /** A stand-in of this test's own, started with one of its settings (a system property). */
    private void ownServer(String property, String value) throws IOException {
        // The property is set only around start, so it shapes this server alone and is cleared
        // even when start throws.
        System.setProperty(property, value);
        try {
            own = BackendStub.start(0);
        } finally {
            System.clearProperty(property);
        }
        // Requests from the app and from ProjectTestSupport.api now go to this server's port.
        Constants.API_URL = "http://127.0.0.1:" + own.getPort() + "/";
    }

    @After
    public void stopOwnServer() {
        // The null check covers tests that only use the shared server.
        if (own != null) own.stop();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    /** Clicks row i of a settings list and returns the screen it started. */
    private static Intent clickRow(MainActivity main, int listId, int i) {
        ListView list = main.findViewById(listId);
        // The row view passed to performItemClick is made fresh by the adapter; both position and
        // id are i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // This takes the queued Intent off the queue and returns null when the click started
        // nothing, which the tests assert for rows that only show a toast.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent click(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Only explicit Intents have a component, so this is used for in-app screens only.
        return intent.getComponent().getClassName();
    }

    private static ImageView firstIcon(View view) {
        // Returns the view itself if it is an ImageView, otherwise the first one found
        // depth-first, or null.
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstIcon(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // backend.latestVer sets the version that the server's appConf reports, which is checked
        // further down.
        ownServer("backend.latestVer", "99");
        MainActivity main = start();
        signIn(main, "settings");
        // The profile, with the user code, must load before the rows are clicked.
        waitUntil(() -> visibleTexts(main.findViewById(R.id.tvCode)).contains("用户编号：" + Constants.userCode));

        assertEquals(HelpActivity_.class.getName(), screen(clickRow(main, R.id.list_view2, 0)));
        Intent share = clickRow(main, R.id.list_view2, 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("#沙漏清单#推荐这个超棒的APP"));
        // the stand-in's appConf says version 99, newer than this build's 1
        waitUntil(() -> MiscUtil.appConfMap.containsKey("latest_ver")
                && "99".equals(MiscUtil.appConfMap.get("latest_ver").getComment()));
        assertEquals("market://details?id=xyz.jalmevan.tasklist", clickRow(main, R.id.list_view3, 0).getDataString());
        assertEquals(UploadLogActivity_.class.getName(), screen(clickRow(main, R.id.list_view3, 1)));
        // Row 2 starts no activity; its only visible result is the toast.
        assertNull(clickRow(main, R.id.list_view3, 2));
        assertEquals("无法打开微信客服会话", ShadowToast.getTextOfLatestToast());
        Intent agreement = click(main, R.id.agreenment_txt);
        assertEquals(WebContentActivity_.class.getName(), screen(agreement));
        assertEquals("https://docs.app-site.example/agreement.html", agreement.getStringExtra("url"));
        assertEquals("隐私政策", click(main, R.id.private_txt).getStringExtra("title"));
        assertEquals(ProfileActivity_.class.getName(), screen(click(main, R.id.tvName)));
    }

    @Test
    public void logoutSignsOutLocally() throws Exception {
        MainActivity main = start();
        signIn(main, "logout");
        // Saved before logout so the database rows can be looked up by id afterwards.
        long userId = Constants.userId;
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isLogin);
        assertFalse(Constants.isServerLogin);
        assertEquals("", Constants.token);
        MyRoomDatabase db = DbUtils.getDbV2(main);
        // The user row stays but is marked logged out, and conf still records that user as the
        // last one.
        assertEquals(0, db.userDao().findById(userId).get(0).getIsLogin());
        assertEquals(userId, db.confDao().findAllOrderByIdDesc().get(0).getLastUserId());
        waitUntil(() -> "未登录".equals(((TextView) main.findViewById(R.id.tvName)).getText().toString()));
        // A layout height of 0 is how the page hides the logout button.
        assertEquals(0, main.findViewById(R.id.logout).getLayoutParams().height);
        // signed out, the avatar opens the login screen
        assertEquals(WxLoginActivity_.class.getName(), screen(click(main, R.id.ivAvatar)));
        // signed in again on the same page, a cancelled logout leaves the page signed in
        signIn(main, "logout-again");
        // The page updates later, so the test waits for the button before clicking it again.
        waitUntil(() -> main.findViewById(R.id.logout).getLayoutParams().height != 0);
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Constants.isLogin);
        assertFalse(visibleTexts(main.findViewById(R.id.tvName)).contains("点我登录"));
        assertTrue(main.findViewById(R.id.logout).getLayoutParams().height != 0);
    }

    @Test
    public void uploadLogsRowGoesThroughMaintenanceAndLogin() throws Exception {
        // The controller is kept so the activity's lifecycle can be ended partway through the
        // test.
        ActivityController<MainActivity_> page = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity main = page.get();
        Constants.isMaintenanceMode = true;
        assertNull(clickRow(main, R.id.list_view3, 1));
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        Constants.isMaintenanceMode = false;
        assertEquals(WxLoginActivity_.class.getName(), screen(clickRow(main, R.id.list_view3, 1)));

        // signed in locally but without a token: it logs in to the server first
        signIn(main, "relogin");
        // Both flags are cleared under Constants.class's monitor, leaving a session with a local
        // login but no server token.
        synchronized (Constants.class) {
            Constants.isServerLogin = false;
            Constants.token = "";
        }
        // With no token, the click starts nothing at once: it shows a toast, logs in, and only
        // then queues the upload screen.
        assertNull(clickRow(main, R.id.list_view3, 1));
        assertEquals("连接服务器中...", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> Constants.isServerLogin && shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UploadLogActivity_.class.getName(), screen(shadowOf(main).getNextStartedActivity()));

        // the page left while it reconnects: the late answer keeps the session and opens nothing
        // (a worker thread that dies would end the app on a phone)
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions that reach the top of any thread are collected from here on instead of ending
        // the test run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        synchronized (Constants.class) {
            Constants.isServerLogin = false;
        }
        // The page is torn down inside this block, right after the click and before the login
        // answer is awaited.
        synchronized (server) {
            clickRow(main, R.id.list_view3, 1);
            page.pause().stop().destroy();
        }
        waitUntil(() -> Constants.isServerLogin);
        // The extra 100 ms gives the worker time to act on the answer after the flag flips, so a
        // crash is recorded before the handler is removed.
        Thread.sleep(100);
        // Resetting the handler keeps later tests from inheriting it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // An empty list means no thread crashed.
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void helpOpensFromSettings() throws Exception {
        MainActivity main = start();
        // The help screen is built from the exact Intent that the settings row started.
        HelpActivity help = Robolectric.buildActivity(HelpActivity_.class, clickRow(main, R.id.list_view2, 0)).setup().get();
        View root = help.getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("使用帮助"));
        assertTrue(visibleTexts(root).contains(help.getString(R.string.screens_help_text)));
        // Clicking the toolbar's first ImageView must finish the screen.
        firstIcon(help.findViewById(R.id.toolbar)).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void agreementOpensInWebPage() throws Exception {
        MainActivity main = start();
        WebContentActivity web = Robolectric.buildActivity(WebContentActivity_.class, click(main, R.id.agreenment_txt)).setup().get();
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("用户协议"));
        // The shadow WebView records the last URL it was asked to load.
        assertEquals("https://docs.app-site.example/agreement.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void uploadLogsSendsDatabaseAndLogFiles() throws Exception {
        // A fresh temporary directory receives the uploads, so the files found there come from
        // this test only.
        File dir = Files.createTempDirectory("ta-uploads").toFile();
        ownServer("backend.uploadDir", dir.getAbsolutePath());
        MainActivity main = start();
        signIn(main, "logs");
        // the login service MainActivity starts writes to the log file
        ServiceController<ServerLoginService> service = Robolectric.buildService(ServerLoginService.class,
                shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Robolectric records started services without running them, so the service is created and
        // started by hand to write the log file, then destroyed.
        service.destroy();
        UploadLogActivity upload = Robolectric.buildActivity(UploadLogActivity_.class, clickRow(main, R.id.list_view3, 1)).setup().get();
        upload.findViewById(R.id.btnUpload).performClick();
        // The screen finishes only once the upload has succeeded.
        waitUntil(upload::isFinishing);

        assertEquals("上传日志成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", ((TextView) upload.findViewById(R.id.tvPercent)).getText().toString());
        // Uploads are stored in a subdirectory named after the user code.
        File mine = new File(dir, Constants.userCode);
        assertTrue(new File(mine, "taskListV2.db").length() > 0);
        // Exactly one file whose name starts with base.roll is expected, and it must not be empty.
        String[] logs = mine.list((d, name) -> name.startsWith("base.roll"));
        assertEquals(1, logs.length);
        assertTrue(new File(mine, logs[0]).length() > 0);
    }

    @Test
    public void uploadLogsWithoutServerLoginFailsAndCanRetry() throws Exception {
        MainActivity main = start();
        signIn(main, "logs-fail");
        // With an empty token, the upload fails.
        Constants.token = "";
        UploadLogActivity upload = Robolectric.buildActivity(UploadLogActivity_.class, clickRow(main, R.id.list_view3, 1)).setup().get();
        upload.findViewById(R.id.btnUpload).performClick();
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading panel is hidden and the screen stays open for a retry.
        assertEquals(View.INVISIBLE, upload.findViewById(R.id.llLoading).getVisibility());
        assertFalse(upload.isFinishing());
        upload.findViewById(R.id.btnUpload).performClick();
        // A retry shows the loading panel at once and hides it again when that attempt ends.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.llLoading).getVisibility());
        waitUntil(() -> upload.findViewById(R.id.llLoading).getVisibility() == View.INVISIBLE);
    }
}
