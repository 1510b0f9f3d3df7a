package xyz.jalmevan.tasklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;

/**
 * Shared by the app's Robolectric tests: one backend stand-in on a free port for the whole run,
 * fresh app state before each test, and waiting for worker threads whose results come back
 * through the main looper.
 */
public abstract class TestSupport {
    static BackendStub server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = BackendStub.start(0);
        }
        Constants.API_URL = "http://127.0.0.1:" + server.getPort() + "/";
        Constants.isLogin = false;
        Constants.isServerLogin = false;
        Constants.isMaintenanceMode = false;
        Constants.token = "";
        Constants.userId = 0;
        Constants.userUuid = "";
        // each test has a new application with new folders: the shared database is opened anew
        Field db = xyz.jalmevan.tasklist.util.DbUtils.class.getDeclaredField("dbV2");
        db.setAccessible(true);
        db.set(null, null);
    }

    /**
     * Signs in as the WeChat callback leaves a user (a User row with isLogin 1, from the stand-in's
     * wx/user), then restores it the way the app does and waits for the server token.
     */
    public static void signIn(Activity activity, String code) throws Exception {
        JSONObject wx = JSON.parseObject(HttpUtils.post(Constants.API_URL + "wx/user", "{\"code\":\"" + code + "\"}"))
                .getJSONObject("dataSource");
        User user = new User();
        user.setUuid(wx.getString("uuid"));
        user.setUserCode(wx.getString("userCode"));
        user.setIsLogin(1);
        DbUtils.getDbV2(activity).userDao().insert(user);
        MiscUtil.checkLogin(activity);
        waitUntil(() -> Constants.isServerLogin);
    }

    /** Signs in (see signIn) from a plain host screen, and returns that screen. */
    public static Activity signedIn(String code) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(host, code);
        return host;
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews (buttons and fields included) under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
