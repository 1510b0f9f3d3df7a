/*
 * Robolectric tests for app start, the WeChat login screen and its callback, restoring a stored
 * sign-in, ServerLoginService, and the profile and VIP screens, all run against the API at
 * Constants.API_URL. Most tests build their state with the helpers below. wxAccount asks the API
 * which account a WeChat code maps to, storeUser writes a signed-in User row into the Room
 * database, and weChatAnswers replays the SDK's onResp into WXEntryActivity. The tests then read
 * results from the static Constants fields, the database, recorded broadcasts and started intents.
 * Where work runs on other threads, they wait with waitUntil. Constants fields are static, so
 * tests set them directly to put the app in a given state.
 */
package xyz.jalmevan.tasklist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.model.UserInfo;
import xyz.jalmevan.tasklist.model.WxUser;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;
import xyz.jalmevan.tasklist.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login screen, WeChat callback, restore sign-in, ServerLoginService, VIP screen, ProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest extends TestSupport {

    /**
     * Asks DbUtils.getDbV2 for the database on each call instead of caching a handle, always with
     * the Robolectric application context.
     */
    private static MyRoomDatabase db() {
        return DbUtils.getDbV2(RuntimeEnvironment.getApplication());
    }

    /** The stand-in's WeChat account for a code (wx/user), as WXEntryActivity receives it. */
    private static JSONObject wxAccount(String code) {
        // Builds the JSON body by concatenation and returns the reply's dataSource, which holds
        // uuid, userCode and a nested wxUser. Tests pass the callback the same code and then
        // compare these fields with what gets stored.
        return JSON.parseObject(HttpUtils.post(Constants.API_URL + "wx/user", "{\"code\":\"" + code + "\"}")).getJSONObject("dataSource");
    }

    /** A local signed-in User row for the uuid, with a WxUser and UserInfo when nick is given; returns its id. */
    private static long storeUser(String uuid, String userCode, String nick, String realName) {
        User user = new User();
        user.setUuid(uuid);
        user.setUserCode(userCode);
        // isLogin 1 is what findByIsLogin(1) and MiscUtil.checkLogin look for. The offline test
        // shows that a row without this flag leaves checkLogin signed out.
        user.setIsLogin(1);
        db().userDao().insert(user);
        // Reads the generated id back by uuid. get(0) takes the first row the query returns, so
        // storing one uuid twice gives whichever row comes first.
        long id = db().userDao().findByUuid(uuid).get(0).getId();
        // When nick is null only the User row exists, which is the state the start and service
        // tests need. Otherwise the WxUser and UserInfo rows are tied to the user through
        // createUserId.
        if (nick != null) {
            WxUser wxUser = new WxUser();
            wxUser.setCreateUserId(id);
            wxUser.setNickName(nick);
            // checkLoginRestoresProfileThenGetsToken expects this exact URL to end up in
            // Constants.headImgUrl.
            wxUser.setHeadImgUrl("http://127.0.0.1/head.png");
            db().wxUserDao().insert(wxUser);
            UserInfo info = new UserInfo();
            info.setCreateUserId(id);
            info.setRealName(realName);
            db().userInfoDao().insert(info);
        }
        return id;
    }

    /**
     * Takes uuid and userCode from a wxAccount result, so the local row matches an account the
     * server knows.
     */
    private static long storeUser(JSONObject account, String nick, String realName) {
        return storeUser(account.getString("uuid"), account.getString("userCode"), nick, realName);
    }

    /**
     * Reads errCode as a string. In these tests "1" means success and codes such as "401" or "404"
     * mean refusal, so safe/uuid answering "1" shows the current token is accepted.
     */
    private static String errCode(String res) {
        return JSON.parseObject(res).getString("errCode");
    }

    private static boolean broadcast(String action) {
        // Searches every broadcast the application shadow has recorded, not only the latest. A
        // broadcast sent before the check therefore still counts, but the check cannot tell how
        // many times it was sent.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private static WxLoginActivity loginScreen(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the views and click
        // handlers are ready. The intent may be null.
        return Robolectric.buildActivity(WxLoginActivity_.class, intent).setup().get();
    }

    /** WeChat's answer to the SendAuth request, delivered as the SDK calls IWXAPIEventHandler.onResp. */
    private static WXEntryActivity weChatAnswers(int errCode, String code) {
        // The entry activity is set up before onResp is called, so tests can check whether it
        // finished itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // 0 is BaseResp.ErrCode.ERR_OK, the consent case. The cancel test passes ERR_USER_CANCEL
        // with a null code.
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void startRestoresUserStartsServicesAndReloadsPages() throws Exception {
        // Takes the server's account for the code "start" and stores it with no profile rows,
        // giving start a signed-in user to restore.
        JSONObject account = wxAccount("start");
        storeUser(account, null, null);
        // a worker thread that dies would end the app on a phone
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The handler collects throwables from threads that have no handler of their own. It is
        // cleared again before the list is asserted empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Setting up MainActivity restores the stored user into Constants and starts the two
        // services asserted below.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(Constants.dbInit);
        assertEquals(account.getString("userCode"), Constants.userCode);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService pops services in start order, so ServerLoginService must be
        // started before UploadService.
        assertEquals(ServerLoginService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(UploadService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("首页", "项目", "清单", "我的", "用户编号：" + Constants.userCode)));
        // The safe/ posts below go out with the token, so the test first waits for
        // ServerLoginService to set isServerLogin.
        waitUntil(() -> Constants.isServerLogin);
        // a task and a project saved elsewhere appear on the home page when their broadcasts come
        HttpUtils.post(Constants.API_URL + "safe/task", "{\"name\":\"买牛奶\"}");
        // The new task only appears if MainActivity's receiver for this action reloads the home
        // page.
        main.sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateTask"));
        waitUntil(() -> visibleTexts(root).contains("买牛奶"));
        HttpUtils.post(Constants.API_URL + "safe/project", "{\"name\":\"装修\"}");
        main.sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateProject"));
        waitUntil(() -> visibleTexts(root).contains("装修"));
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void loginScreenAsksAgreementSendsWeChatAuthAndKeepsOptions() throws Exception {
        WxLoginActivity login = loginScreen(null);
        // In maintenance mode the login button only toasts, and no agreement dialog opens.
        Constants.isMaintenanceMode = true;
        login.findViewById(R.id.wxLogin).performClick();
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        Constants.isMaintenanceMode = false;
        // With the agreement box unticked, the click asks for consent in a dialog instead of
        // sending the request.
        login.findViewById(R.id.wxLogin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("同意《用户协议》及《隐私政策》，并继续登录"));
        // Accepting ticks the box, shows the loading overlay and sends the SendAuth request, which
        // shows up as an activity started in WeChat's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.agreenmentCheckbox)).isChecked());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loadingLL).getVisibility());
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The SDK carries the request's scope in this extra.
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        // Closing hides the overlay with INVISIBLE, not GONE, which the cancel test also relies
        // on.
        login.findViewById(R.id.btnClose).performClick();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loadingLL).getVisibility());

        ((CheckBox) login.findViewById(R.id.skipCheckbox)).setChecked(true);
        // A fresh login screen shows the box ticked, so the skip choice is stored rather than held
        // only by the view.
        assertTrue(((CheckBox) loginScreen(null).findViewById(R.id.skipCheckbox)).isChecked());
        // The agreement and privacy links each start WebContentActivity with the page address in
        // the url extra.
        login.findViewById(R.id.userAgreetment).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebContentActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("https://tasklist.example/agreement.html", page.getStringExtra("url"));
        login.findViewById(R.id.tvPrivate).performClick();
        assertEquals("https://tasklist.example/private.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        // Skip finishes the login screen.
        login.findViewById(R.id.skip).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatCallbackSignsInAndTakesOverAnonymousData() throws Exception {
        // MainActivity is running before sign-in, so it can receive updateLogin and show the
        // nickname at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A project and a task saved while nobody is signed in. After sign-in both must belong to
        // the new user.
        Project project = new Project();
        project.setName("旧项目");
        db().projectDao().insert(project);
        Task task = new Task();
        task.setName("旧任务");
        db().taskDao().insert(task);
        // The settings avatar opens the login screen, and the intent it started is used to build
        // that screen.
        main.findViewById(R.id.ivAvatar).performClick();
        WxLoginActivity login = loginScreen(shadowOf(main).getNextStartedActivity());
        ((CheckBox) login.findViewById(R.id.agreenmentCheckbox)).setChecked(true);
        login.findViewById(R.id.wxLogin).performClick();

        // The callback finishes at once while sign-in goes on, so the test then waits for the
        // login screen to close.
        assertTrue(weChatAnswers(0, "wx-code-4").isFinishing());
        waitUntil(login::isFinishing);
        JSONObject account = wxAccount("wx-code-4");
        String nickname = account.getJSONObject("wxUser").getString("nickname");
        // Takes the first signed-in user. The takeover should leave only this one.
        User user = db().userDao().findByIsLogin(1).get(0);
        assertEquals(account.getString("uuid"), user.getUuid());
        assertEquals(account.getString("userCode"), user.getUserCode());
        assertEquals(nickname, db().wxUserDao().findByCreateUserId(user.getId()).get(0).getNickName());
        assertEquals(1, db().userInfoDao().findByCreateUserId(user.getId()).size());
        // Sign-in also creates a default team with this name for the user.
        assertEquals("我的公司/施工队", db().teamDao().findByUserIdAndIsDefault(user.getId(), 1).get(0).getName());
        assertEquals("旧项目", db().projectDao().findByUserId(user.getId()).get(0).getName());
        assertEquals("旧任务", db().taskDao().findByUserId(user.getId()).get(0).getName());
        // Shows that a token was obtained and that the server accepts it.
        assertEquals("1", errCode(HttpUtils.get(Constants.API_URL + "safe/uuid")));
        // updateLogin reloads the settings page with the new user
        waitUntil(() -> visibleTexts(main.getWindow().getDecorView()).contains(nickname));
    }

    @Test
    public void cancelledWeChatLoginReportsFailure() throws Exception {
        WxLoginActivity login = loginScreen(null);
        ((CheckBox) login.findViewById(R.id.agreenmentCheckbox)).setChecked(true);
        login.findViewById(R.id.wxLogin).performClick();
        // The cancel carries no code. The screen must toast, hide its overlay, stay open and leave
        // isLogin false.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loadingLL).getVisibility());
        assertFalse(Constants.isLogin);
        assertFalse(login.isFinishing());

        // WeChat agrees while the server does not answer: the callback closes without waiting for
        // it, and the login screen reports the failure once the request ends
        login.findViewById(R.id.wxLogin).performClick();
        try (ServerSocket silent = silentServer()) {
            long start = System.currentTimeMillis();
            assertTrue(weChatAnswers(0, "slow").isFinishing());
            // The 5000 ms bound shows that onResp returns before any server reply.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertEquals(View.VISIBLE, login.findViewById(R.id.loadingLL).getVisibility());
        }
        // Leaving the try block closes the silent socket. The test then waits for the login screen
        // to hide its overlay.
        waitUntil(() -> login.findViewById(R.id.loadingLL).getVisibility() == View.INVISIBLE);
        assertFalse(Constants.isLogin);
    }

    @Test
    public void checkLoginRestoresProfileThenGetsToken() throws Exception {
        // restored while the login screen is open, which closes on updateLogin
        Activity activity = loginScreen(null);
        JSONObject account = wxAccount("restore");
        long id = storeUser(account, "小明", "王明");
        // checkLogin fills the Constants fields from the stored rows before returning. The token
        // and the updateLogin broadcast come later, hence the waits.
        MiscUtil.checkLogin(activity);
        assertTrue(Constants.isLogin);
        assertEquals(id, Constants.userId);
        assertEquals(account.getString("uuid"), Constants.userUuid);
        assertEquals(account.getString("userCode"), Constants.userCode);
        assertEquals("小明", Constants.nickName);
        assertEquals("http://127.0.0.1/head.png", Constants.headImgUrl);
        assertEquals("王明", Constants.realName);
        // Both a token and the updateLogin broadcast are needed before the screen is expected to
        // close.
        waitUntil(() -> Constants.isServerLogin && broadcast("xyz.jalmevan.tasklist.updateLogin"));
        assertEquals("1", errCode(HttpUtils.get(Constants.API_URL + "safe/uuid")));
        waitUntil(activity::isFinishing);
    }

    @Test
    public void checkLoginStaysOfflineWithoutSignedInUserOrServerAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This User row has no isLogin flag, so checkLogin must not treat it as signed in.
        User out = new User();
        out.setUuid(wxAccount("signed-out").getString("uuid"));
        db().userDao().insert(out);
        MiscUtil.checkLogin(activity);
        assertFalse(Constants.isLogin);
        // a local account the server does not know: signed in locally, no token
        storeUser("no-such-user", "1", null, null);
        MiscUtil.checkLogin(activity);
        assertTrue(Constants.isLogin);
        // For a uuid the server does not know, serverLoginFun leaves isServerLogin false and the
        // token empty.
        MiscUtil.serverLoginFun(activity);
        assertFalse(Constants.isServerLogin);
        assertEquals("", Constants.token);
    }

    @Test
    public void serverLoginServiceLiftsMaintenanceLogsInAndRefreshesMembership() throws Exception {
        JSONObject account = wxAccount("service");
        // a team the user uploaded before, with 5 bytes of files stored on the server
        Constants.token = JSON.parseObject(HttpUtils.post(Constants.API_URL + "user/login/app",
                "{\"uuid\":\"" + MiscUtil.encode3DesSafe(account.getString("uuid")) + "\"}")).getJSONObject("dataSource").getString("token");
        // Uses the token just set, so the team is created under this account. Its uuid is kept for
        // the local row.
        String teamUuid = JSON.parseObject(HttpUtils.post(Constants.API_URL + "safe/team/v3", "{\"name\":\"团队\"}"))
                .getJSONObject("dataSource").getString("uuid");
        // Announces a 5-byte file, which later makes the team's isVipFull flag 1.
        HttpUtils.post(Constants.API_URL + "safe/notifyUploadFile/v5", "[{\"uuid\":\"f1\",\"size\":5}]");
        // Clears the token so that ServerLoginService has to log in by itself.
        Constants.token = "";
        long id = storeUser(account, null, null);
        TeamDao teamDao = db().teamDao();
        Team team = new Team();
        team.setUuid(teamUuid);
        team.setCreateUserId(id);
        // isUpload 1 puts the team in the set that findByCreateUserIdAndIsUpload(id, 1) returns,
        // the one the assertions read.
        team.setIsUpload(1);
        teamDao.insert(team);
        // signed in locally as the WeChat callback leaves it, no token yet; the notice says "0"
        Constants.isLogin = true;
        Constants.userId = id;
        Constants.userUuid = account.getString("uuid");
        // Turned on so the test can check that the service turns it off.
        Constants.isMaintenanceMode = true;

        // startCommand(0, 1) passes flags 0 and startId 1.
        ServiceController<ServerLoginService> service = Robolectric.buildService(ServerLoginService.class).create().startCommand(0, 1);
        try {
            // The service logs in and then refreshes this team's VIP flags. isVipFull becoming 1
            // marks the end of that work.
            waitUntil(() -> teamDao.findByCreateUserIdAndIsUpload(id, 1).get(0).getIsVipFull() == 1);
            assertFalse(Constants.isMaintenanceMode);
            assertEquals("1", errCode(HttpUtils.get(Constants.API_URL + "safe/uuid")));
            assertEquals(0, teamDao.findByCreateUserIdAndIsUpload(id, 1).get(0).getIsVipValid());
            assertTrue(broadcast("xyz.jalmevan.tasklist.ServerLoginBroadcast"));
        } finally {
            // Destroyed in finally so the service stops even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void serverLoginServiceKeepsTryingAfterRepliesWithoutErrCodeOrJson() throws Exception {
        // a login server that first answers with no errCode, then with a page that is not JSON, then with a token
        List<String> replies = new CopyOnWriteArrayList<>(Arrays.asList("{}", "<html>502</html>", "{\"errCode\":\"1\",\"dataSource\":{\"token\":\"t1\"}}"));
        // Port 0 picks a free loopback port, and backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/login/app/v3", ex -> {
            // Removes replies until one is left, so later requests keep getting the last one. With
            // three replies, requests get "{}", then the HTML page, then the token reply from then
            // on.
            byte[] reply = (replies.size() > 1 ? replies.remove(0) : replies.get(0)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // Points the app at this server, which serves only /user/login/app/v3.
        Constants.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Constants.isLogin = true;
        ServiceController<ServerLoginService> service = Robolectric.buildService(ServerLoginService.class).create().startCommand(0, 1);
        try {
            waitUntil(() -> broadcast("xyz.jalmevan.tasklist.ServerLoginBroadcast"));
            // The service got past the reply without errCode and the non-JSON page, and kept the
            // token t1 from the third reply.
            assertEquals("t1", Constants.token);
        } finally {
            service.destroy();
            server.stop(0);
        }
    }

    @Test
    public void profileOpensFromSettingsAvatar() throws Exception {
        JSONObject account = wxAccount("profile");
        storeUser(account, "小红", "李红");
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The name shows as the real name followed by the nickname in full-width parentheses, here
        // 李红（小红）.
        assertTrue(visibleTexts(main.findViewById(R.id.tvName)).contains("李红（小红）"));
        main.findViewById(R.id.ivAvatar).performClick();
        // Builds the profile screen from the intent the avatar click started.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(profile.getWindow().getDecorView())
                .containsAll(Arrays.asList("个人信息", "小红", "李红", account.getString("userCode"))));
    }

    @Test
    public void vipScreenOpens() {
        ViewVipActivity vip = Robolectric.buildActivity(ViewVipActivity.class).setup().get();
        assertFalse(vip.isFinishing());
        // The VIP screen stays open, with nothing under its content view.
        assertEquals(0, ((ViewGroup) vip.findViewById(android.R.id.content)).getChildCount());
    }
}
