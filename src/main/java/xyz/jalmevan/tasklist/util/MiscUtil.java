/*
 * Static helpers that sit behind the task list screens. The task and project helpers either open
 * the add/edit task activity or show a confirm/input dialog. On confirm they post the change to
 * the server on a new thread, then toast the outcome on the UI thread and, on success, broadcast
 * an update action so listening screens can reload. checkLogin copies the locally stored logged-in
 * user into Constants and then runs serverLoginFun on a new thread, which sends the 3DES-encoded
 * user uuid and app version and stores the returned token. The other helpers cover click
 * debouncing, name character checks, device and version strings, DatePicker divider colouring by
 * reflection and a background-running notification, sharing a few lazily set static fields without
 * locking.
 */
package xyz.jalmevan.tasklist.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskAddActivity_;
import xyz.jalmevan.tasklist.WxLoginActivity_;
import xyz.jalmevan.tasklist.dao.UserDao;
import xyz.jalmevan.tasklist.dao.UserInfoDao;
import xyz.jalmevan.tasklist.model.AppConf;
import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.model.UserInfo;
import xyz.jalmevan.tasklist.model.WxUser;

public class MiscUtil {

    public final static int notificationId = 2000;

    private static NotificationManager notificationManager;
    public static Map<String, AppConf> appConfMap = new HashMap<String, AppConf>();
    /**
     * Cache for getDeviceStr: null until the first call builds the string, then reused for the
     * life of the process.
     */
    private static String deviceStr = null;
    public static String inValidName = "\\ / : * ? \" ' < > / ! .";

    /**
     * Window for isFastClick: a call less than this many milliseconds after the previous call
     * counts as a fast click.
     */
    private static final int MIN_CLICK_DELAY_TIME = 300; // 单位毫秒
    /**
     * Starts at 0, so the first isFastClick call compares against the epoch and always reports
     * false.
     */
    private static long lastClickTime = 0;

    /*** Notification Channel 组 */
    private final static String NOTIFICATION_CHANNEL_NAME = "TaskListBackgroundLocation";
    /**
     * Makes buildNotification register its channel once per process; it is set only after
     * createNotificationChannel returns, so a failure before that retries on the next call.
     */
    private static boolean isCreatedChannel = false;

    /**
     * Refuses with a toast in maintenance mode. When logged out it opens the login screen with
     * request code 100, which lets the caller's onActivityResult tell it apart from createProj's
     * 101. Otherwise it opens TaskAddActivity_ with only the project uuid and name; unlike
     * editTask it passes no task name, uuid, desc or dateStr extras.
     */
    public static void createTask(Activity activity, String projUuid, String projName){
        if(Constants.isMaintenanceMode){
            Toast.makeText(activity, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Constants.isLogin){ // 未登录
            activity.startActivityForResult(new Intent(activity, WxLoginActivity_.class), 100);
            return;
        }
        Intent intent = new Intent(activity, TaskAddActivity_.class);
        intent.putExtra("projUuid", projUuid);
        intent.putExtra("projName", projName);
        activity.startActivity(intent);

    }

    /**
     * Same maintenance and login gates as createTask, but with request code 101. It then shows a
     * name input dialog built around the caller's categoryView, which wraps categoryTv. A
     * confirmed name is posted to safe/project with the parent uuid, and success broadcasts
     * xyz.jalmevan.tasklist.updateProject.
     */
    public static void createProj(Activity activity, View categoryView, EditText categoryTv, String parentUuid){
        if(Constants.isMaintenanceMode){
            Toast.makeText(activity, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Constants.isLogin){ // 未登录
            activity.startActivityForResult(new Intent(activity, WxLoginActivity_.class), 101);
            return;
        }

        // removeAllViews detaches every child of the old parent, not just categoryView, so the
        // parent must hold nothing else that is still needed.
        ViewGroup p = (ViewGroup) categoryView.getParent();
        if (p != null) p.removeAllViews();// 避免多次调用时出现已经有parent的错误

        // categoryView and categoryTv are shared with editProj, which fills in an existing name,
        // so the text is cleared before reuse.
        categoryTv.setText("");
        categoryTv.setHint("请输入项目名称");
        categoryTv.setFocusable(true);
        categoryTv.requestFocus();// 请求焦点
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(activity);
        mMaterialDialog.setTitle("创建项目")
                .setTitleTextSize(22)
                .setContentView(categoryView)
                .setMessage("支持所有布局文字大小颜色等设置。")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(18)
                .setNegativeButtonTextSize(18)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a fully empty string is rejected here; a name of spaces passes and
                        // is sent as is.
                        String txt = categoryTv.getText().toString();
                        if(txt.equals("")){
                            Toast.makeText(activity, "项目名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The POST runs on a new thread because Android throws
                        // NetworkOnMainThreadException for network calls made on the main thread;
                        // every UI update below goes back through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject paramObj = new JSONObject();
                                // The body is {"name": ..., "parentUuid": ...}. editProj posts to
                                // the same endpoint and adds "uuid", which is the only difference
                                // between a create and a rename request.
                                paramObj.put("name", txt);
                                paramObj.put("parentUuid", parentUuid);
                                String s = HttpUtils.post(Constants.API_URL + "safe/project", paramObj.toJSONString());
                                String errMsg = "创建失败";
                                // A body that is not JSON fails like no reply.
                                JSONObject sObj = HttpUtils.parseJson(s);
                                if(sObj != null){
                                    // Success means errCode is the string "1". Comparing with the
                                    // literal first means a missing errCode counts as failure
                                    // instead of throwing.
                                    if("1".equals(sObj.getString("errCode"))){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "项目添加成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent("xyz.jalmevan.tasklist.updateProject");
                                                activity.sendBroadcast(intent);
                                            }
                                        });
                                        mMaterialDialog.dismiss();
                                        return;
                                    }
                                    // On a reported failure, a non-empty errDesc is appended to
                                    // the base message, e.g. errDesc "x" gives "创建失败，x"; with no
                                    // reply only the base message is shown.
                                    String errDesc = sObj.getString("errDesc");
                                    if(errDesc != null && !errDesc.equals("")){
                                        errMsg = "创建失败，" + errDesc;
                                    }
                                }
                                // The anonymous Runnable can only capture effectively final
                                // locals, and errMsg may be reassigned above, so its final value
                                // is copied here first.
                                String finalErrMsg = errMsg;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, finalErrMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Maps a task JSON object onto the extras TaskAddActivity_ reads in edit mode. fastjson
     * getString returns null for a missing key, so absent task fields become null extras. A
     * missing "project" object instead leaves both project extras as empty strings.
     */
    public static void editTask(Activity activity, JSONObject taskObj){
        String name = taskObj.getString("name");
        String taskUuid = taskObj.getString("uuid");
        String taskDesc = taskObj.getString("taskDesc");
        String completeDateStr = taskObj.getString("completeDate");
        JSONObject projectObj = taskObj.getJSONObject("project");
        String projectUuid = "";
        String projectName = "";
        if(projectObj != null){
            projectUuid = projectObj.getString("uuid");
            projectName = projectObj.getString("name");
        }

        Intent intent = new Intent(activity, TaskAddActivity_.class);
        intent.putExtra("name", name);
        intent.putExtra("uuid", taskUuid);
        intent.putExtra("desc", taskDesc);
        intent.putExtra("dateStr", completeDateStr);
        intent.putExtra("projUuid", projectUuid);
        intent.putExtra("projName", projectName);
        activity.startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts to safe/deleteTask on a new thread. Success and failure
     * both toast and dismiss the dialog on the UI thread, and only success broadcasts
     * xyz.jalmevan.tasklist.updateTask.
     */
    public static void deleteTask(Activity activity, String taskUuid){
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(activity);
        mMaterialDialog.setTitle("删除任务")
                .setTitleTextSize(22)
                .setMessage("您确定删除任务？")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(18)
                .setNegativeButtonTextSize(18)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The endpoint takes an array of uuid objects, so one task is
                                // wrapped as [{"uuid": taskUuid}].
                                JSONArray paramArr = new JSONArray();
                                JSONObject paramObj = new JSONObject();
                                paramObj.put("uuid", taskUuid);
                                paramArr.add(paramObj);
                                String s = HttpUtils.post(Constants.API_URL + "safe/deleteTask", paramArr.toJSONString());
                                String errMsg = "删除失败";
                                // A body that is not JSON fails like no reply.
                                JSONObject sObj = HttpUtils.parseJson(s);
                                if(sObj != null){
                                    if("1".equals(sObj.getString("errCode"))){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                                mMaterialDialog.dismiss();
                                                Intent intent = new Intent("xyz.jalmevan.tasklist.updateTask");
                                                activity.sendBroadcast(intent);
                                            }
                                        });
                                        return;
                                    }
                                    String errDesc = sObj.getString("errDesc");
                                    if(errDesc != null && !errDesc.equals("")){
                                        errMsg = "删除失败，" + errDesc;
                                    }
                                }
                                String finalErrMsg = errMsg;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, finalErrMsg, Toast.LENGTH_SHORT).show();
                                        mMaterialDialog.dismiss();
                                    }
                                });
                            }
                        }).start();

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * The rename twin of createProj: the input is prefilled with the current name, and the request
     * carries uuid so the server updates instead of creating. Unlike createProj there is no
     * maintenance or login check, so callers are expected to offer it only to a logged-in user.
     */
    public static void editProj(Activity activity, View categoryView, EditText categoryTv, String name, String uuid, String parentUuid){
        ViewGroup p = (ViewGroup) categoryView.getParent();
        if (p != null) p.removeAllViews();// 避免多次调用时出现已经有parent的错误

        // Unlike createProj, the shared input is filled with the current name, so confirming
        // without edits resends the same name.
        categoryTv.setText(name);
        categoryTv.setHint("请输入项目名称");
        categoryTv.setFocusable(true);
        categoryTv.requestFocus();// 请求焦点
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(activity);
        mMaterialDialog.setTitle("修改项目")
                .setTitleTextSize(22)
                .setContentView(categoryView)
                .setMessage("支持所有布局文字大小颜色等设置。")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(18)
                .setNegativeButtonTextSize(18)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String txt = categoryTv.getText().toString();
                        if(txt.equals("")){
                            Toast.makeText(activity, "项目名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject paramObj = new JSONObject();
                                paramObj.put("name", txt);
                                // The presence of uuid is what separates this from createProj's
                                // request, which posts the same body without it to the same
                                // endpoint.
                                paramObj.put("uuid", uuid);
                                paramObj.put("parentUuid", parentUuid);
                                String s = HttpUtils.post(Constants.API_URL + "safe/project", paramObj.toJSONString());
                                String errMsg = "修改失败";
                                // A body that is not JSON fails like no reply.
                                JSONObject sObj = HttpUtils.parseJson(s);
                                if(sObj != null){
                                    if("1".equals(sObj.getString("errCode"))){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "项目修改成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent("xyz.jalmevan.tasklist.updateProject");
                                                activity.sendBroadcast(intent);
                                            }
                                        });
                                        mMaterialDialog.dismiss();
                                        return;
                                    }
                                    String errDesc = sObj.getString("errDesc");
                                    if(errDesc != null && !errDesc.equals("")){
                                        errMsg = "修改失败，" + errDesc;
                                    }
                                }
                                String finalErrMsg = errMsg;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, finalErrMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Same flow as deleteTask, posting [{"uuid": uuid}] to safe/deleteProject, but success
     * broadcasts updateProject. The dialog warns that the project's contents are deleted with it.
     */
    public static void deleteProj(Activity activity, String uuid){
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(activity);
        mMaterialDialog.setTitle("删除项目")
                .setTitleTextSize(22)
                .setMessage("您确定删除项目？项目下面的所有内容将一起删除！")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(18)
                .setNegativeButtonTextSize(18)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONArray paramArr = new JSONArray();
                                JSONObject paramObj = new JSONObject();
                                paramObj.put("uuid", uuid);
                                paramArr.add(paramObj);
                                String s = HttpUtils.post(Constants.API_URL + "safe/deleteProject", paramArr.toJSONString());
                                String errMsg = "删除失败";
                                // A body that is not JSON fails like no reply.
                                JSONObject sObj = HttpUtils.parseJson(s);
                                if(sObj != null){
                                    if("1".equals(sObj.getString("errCode"))){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                                mMaterialDialog.dismiss();
                                                Intent intent = new Intent("xyz.jalmevan.tasklist.updateProject");
                                                activity.sendBroadcast(intent);
                                            }
                                        });
                                        return;
                                    }
                                    String errDesc = sObj.getString("errDesc");
                                    if(errDesc != null && !errDesc.equals("")){
                                        errMsg = "删除失败，" + errDesc;
                                    }
                                }
                                String finalErrMsg = errMsg;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, finalErrMsg, Toast.LENGTH_SHORT).show();
                                        mMaterialDialog.dismiss();
                                    }
                                });
                            }
                        }).start();

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Fire-and-forget toggle of a task's completion flag on a new thread, with no dialog or toast.
     * Only a reply with errCode "1" broadcasts xyz.jalmevan.tasklist.updateTask; a failure leaves
     * no trace, so listeners must not assume the local state changed until the broadcast arrives.
     */
    public static void updateTaskCompleteStatus(Context context, String uuid, int isComplete){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject paramObj = new JSONObject();
                paramObj.put("uuid", uuid);
                // isComplete is sent as a JSON number, not a string.
                paramObj.put("isComplete", isComplete);
                String s = HttpUtils.post(Constants.API_URL + "safe/updateTaskCompleteStatus", paramObj.toJSONString());
                // A body that is not JSON fails like no reply.
                JSONObject resultObj = HttpUtils.parseJson(s);
                if(resultObj != null) {
                    if ("1".equals(resultObj.getString("errCode"))) {
                        Intent intent = new Intent("xyz.jalmevan.tasklist.updateTask");
                        context.sendBroadcast(intent);
                    }
                }
            }
        }).start();
    }

    /**
     * Restores the session from the local database into Constants while holding
     * Constants.checkLoginLock, so that two concurrent calls cannot interleave their writes. Any
     * exception in the lookup is swallowed and leaves Constants as far as it got. When
     * Constants.isLogin is true afterwards, including a value left over from an earlier call, a
     * server login is started on a new thread.
     */
    public static void checkLogin(Activity activity) {
        synchronized (Constants.checkLoginLock){
            try{
                UserDao userDao = DbUtils.getDbV2(activity.getApplicationContext()).userDao();
                UserInfoDao userInfoDao = DbUtils.getDbV2(activity.getApplicationContext()).userInfoDao();
                // Only the first user row with isLogin = 1 is used; further rows are ignored.
                List<User> loginList = userDao.findByIsLogin(1);
                if(loginList != null && loginList.size() > 0){
                    User currUser = loginList.get(0);
                    long currUserId = currUser.getId();
                    String currUserUuid = currUser.getUuid();
                    String currUserCode = currUser.getUserCode();
                    Constants.isLogin = true;
                    Constants.userId = currUserId;
                    Constants.userUuid = currUserUuid;
                    Constants.userCode = currUserCode;
                    // The nickname and avatar come from the first WxUser row created by this user.
                    // When there is none, the previous values in Constants are kept, not cleared.
                    List<WxUser> wxUserList = DbUtils.getDbV2(activity.getApplicationContext()).wxUserDao().findByCreateUserId(currUser.getId());
                    if(wxUserList != null && wxUserList.size() > 0){
                        WxUser wxUser = wxUserList.get(0);
                        Constants.nickName = wxUser.getNickName();
                        Constants.headImgUrl = wxUser.getHeadImgUrl();
                    }

                    // The real name follows the same rule: first UserInfo row, with the old value
                    // kept when there is none.
                    List<UserInfo> userInfoList = userInfoDao.findByCreateUserId(currUser.getId());
                    if(userInfoList != null && userInfoList.size() > 0){
                        UserInfo userInfo = userInfoList.get(0);
                        Constants.realName = userInfo.getRealName();
                    }
                }

            }catch (Exception ignored){
                // Prints an empty line and nothing about the exception; the login state stays
                // whatever was set before the failure.
                System.out.println();
            }
            if(Constants.isLogin){
                // The network call runs on its own thread, so the lock is released as soon as the
                // thread is started and not held during the request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MiscUtil.serverLoginFun(activity);
                    }
                }).start();
            }
        }
    }

    /**
     * Does network I/O directly, so it must be called off the main thread, as checkLogin does. The
     * uuid goes out 3DES-encoded, and since encode3DesSafe returns null on failure the field can
     * be null. The version code lets the server see which app build is logging in.
     */
    public static void serverLoginFun(Activity activity){
        JSONObject paramObj = new JSONObject();
        paramObj.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
        paramObj.put("verCode", MiscUtil.getAppVerCode(activity.getApplicationContext())); // 当前app的版本
        String result = HttpUtils.post(Constants.API_URL + "user/login/app", paramObj.toJSONString());
        // A body that is not JSON fails like no reply.
        JSONObject resultObj = HttpUtils.parseJson(result);
        // With no reply, a non-JSON body or an errCode other than "1", the token, isServerLogin
        // and the broadcast are all skipped, and earlier values stay in place.
        if(resultObj != null){
            if("1".equals(resultObj.getString("errCode"))){
                // The token sits under dataSource.token in a successful reply.
                JSONObject dataSource = resultObj.getJSONObject("dataSource");
                Constants.token = dataSource.getString("token");
                Constants.isServerLogin = true; // 服务器登录成功
                // Screens listening for xyz.jalmevan.tasklist.updateLogin learn from this that
                // Constants.token is now usable.
                Intent intent = new Intent("xyz.jalmevan.tasklist.updateLogin");
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * 获取当前app的版本
     * */
    public static int getAppVerCode(Context context) {
        // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        try{
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns true when less than MIN_CLICK_DELAY_TIME ms have passed since the previous call.
     * lastClickTime is updated on every call, fast or not. For example, calls at 1000, 1200 and
     * 1600 ms return false, true and false, because the last gap of 400 is not below 300. Taps
     * kept 200 ms apart stay fast indefinitely.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        } else {
            isFast = false;
        }
        lastClickTime = currentTime;
        return isFast;
    }

    /**
     * Rejects a name containing any of twelve characters: backslash, slash, colon, asterisk,
     * question mark, double quote, single quote, less than, greater than, vertical bar,
     * exclamation mark and dot. For example "a.b" returns false and "ab" returns true. The empty
     * string passes, and a null name throws NullPointerException at the first contains call.
     */
    public static boolean isValidName(String name){
        if(name.contains("\\")){
            return false;
        }
        if(name.contains("/")){
            return false;
        }
        if(name.contains(":")){
            return false;
        }
        if(name.contains("*")){
            return false;
        }
        if(name.contains("?")){
            return false;
        }
        if(name.contains("\"")){
            return false;
        }
        if(name.contains("'")){
            return false;
        }
        if(name.contains("<")){
            return false;
        }
        if(name.contains(">")){
            return false;
        }
        if(name.contains("|")){
            return false;
        }
        if(name.contains("!")){
            return false;
        }
        if(name.contains(".")){
            return false;
        }
        return true;
    }

    /**
     * Builds "BRAND MODEL RELEASE" from android.os.Build, joined by single spaces, on the first
     * call and returns the cached string afterwards.
     */
    public static String getDeviceStr() {
        if(deviceStr != null){
            return deviceStr;
        }
        deviceStr = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        return deviceStr;
    }

    /**
     * Returns the same versionCode as getAppVerCode, but catches only NameNotFoundException, so
     * any other exception propagates to the caller.
     */
    public static int getLocalVersion(Context context) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Charset for the plaintext only; the key and IV strings below are turned into bytes with the
     * platform default charset.
     */
    private static final String encoding = "utf-8";
    private static final String secretKey = "YOUR_3DES_SECRET_KEY_24B";
    private static final String iv = "01234567";
    /**
     * Encrypts with Triple DES in CBC mode with PKCS5 padding, then Base64-encodes the result as
     * URL-safe text with no line breaks and no trailing '='. Padding fills to the next 8-byte
     * block, always adding at least one byte: a 36-byte plaintext becomes 40 bytes and then 54
     * characters, while a 40-byte plaintext becomes 48. Any exception, including a null plainText,
     * returns null.
     */
    public static String encode3DesSafe(String plainText) {
        try {
            // DESedeKeySpec reads the first 24 bytes of the array and throws InvalidKeyException
            // when fewer are present, which this method turns into null.
            DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            // DESede CBC needs an 8-byte IV. Since both the key and the IV are constants, the same
            // plaintext always produces the same output string.
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, key, ips);
            byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
            // URL 安全、不换行、无填充
            return Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Recolours the selection divider lines of a spinner-style DatePicker by setting
     * NumberPicker's private mSelectionDivider field through reflection. It assumes the
     * DatePicker's first child holds a LinearLayout whose children are the pickers. Any cast
     * failure, missing child or other exception is swallowed by the outer catch, leaving the
     * default dividers; pickers already handled keep the new colour.
     */
    public static void setDatePickerDividerColor(Context context, DatePicker datePicker) {
        try {
            // 获取 ：mSpinners
            LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);

            // 获取 NumberPicker
            LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
            // Each child of the spinner row is handled separately, so one failed field set is only
            // printed and the loop goes on to the next picker.
            for (int i = 0; i < mSpinners.getChildCount(); i++) {

                if (mSpinners.getChildAt(i) instanceof NumberPicker) {
                    NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

                    // getDeclaredFields lists only fields declared on NumberPicker itself, which
                    // is where mSelectionDivider is looked for. The inner loop breaks after the
                    // first match.
                    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                    for (Field pf : pickerFields) {
                        if (pf.getName().equals("mSelectionDivider")) {
                            pf.setAccessible(true);
                            try {
                                // 设置分割线的颜色值
                                pf.set(picker, new ColorDrawable(context.getResources().getColor(R.color.colorPrimary)));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                    }
                } else {
                    // Any child that is not a NumberPicker is cast to LinearLayout, and a cast
                    // failure ends the whole method through the outer catch. When LinearLayout
                    // declares no field of that name, the loop finds nothing and the child is left
                    // unchanged.
                    LinearLayout linearLayout = (LinearLayout) mSpinners.getChildAt(i);
                    Field[] llFields = LinearLayout.class.getDeclaredFields();
                    for (Field pf : llFields) {
                        if (pf.getName().equals("mSelectionDivider")) {
                            pf.setAccessible(true);
                            try {
                                // 设置分割线的颜色值
                                pf.set(linearLayout, new ColorDrawable(context.getResources().getColor(R.color.colorPrimary)));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 构建一个 Notification
     */
    public static Notification buildNotification(Context context) {

        // Returns null when anything throws, so callers must check the result before using it, for
        // example as a foreground notification.
        try {

            Context applicationContext = context.getApplicationContext();

            Notification.Builder builder;
            // From Android O a notification must name a registered channel, so the channel is
            // created first on those versions. Older versions use the builder without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The NotificationManager is looked up once and kept in a static field for later
                // calls.
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                }

                // The package name serves as the channel id, so the builder below and the
                // registered channel always refer to the same channel.
                String channelId = applicationContext.getPackageName();

                // The flag skips repeated registration within one process. After a restart the
                // channel is created again with the same id, which Android treats as an update of
                // the existing channel.
                if (!isCreatedChannel) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

                    notificationChannel.enableLights(true); // 开启通知指示灯
                    notificationChannel.setLightColor(Color.BLUE); // 指示灯颜色
                    notificationChannel.setShowBadge(true); // 允许在桌面图标上显示角标
                    notificationManager.createNotificationChannel(notificationChannel);

                    isCreatedChannel = true;
                }

                builder = new Notification.Builder(applicationContext, channelId);
            } else {
                builder = new Notification.Builder(applicationContext);
            }

            // The title is the app label from getAppName, which can be empty, and the timestamp is
            // the build time.
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getAppName(applicationContext))
                    .setContentText("正在后台运行")
                    .setWhen(System.currentTimeMillis());

            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取 App 名称
     */
    public static String getAppName(Context context) {
        // Resolves the label through its resource id, using the current resources and locale. When
        // the manifest label is a literal string and not a resource, labelRes is 0 and getString
        // throws; that and any other Throwable end in the empty-string return.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
