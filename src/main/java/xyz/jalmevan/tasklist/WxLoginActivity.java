/*
 * Runs the sign-in screen: it sends a WeChat authorization request, shows a loading overlay, and
 * waits for broadcasts. When the end-of-login broadcast says the app-side login worked, a
 * background thread posts the encrypted user uuid to the server for a token, then tells other
 * screens and closes. The skip-login checkbox reads and writes the skipLogin flag of the first row
 * the Conf DAO returns. Permission callbacks form a chain: storage grant, then network check, then
 * login. A denial still starts the login, after recording the time of the refusal. The screen also
 * opens the agreement pages and a customer-service chat.
 */
package xyz.jalmevan.tasklist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import xyz.jalmevan.tasklist.dao.ConfDao;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;

@EActivity(R.layout.activity_wx_login)
public class WxLoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * loadingLL is the overlay shown while a login is pending, and the broadcast handlers hide it
     * again. wxLogin is the button that starts WeChat authorization.
     */
    @ViewById
    LinearLayout loadingLL, wxLogin;

    /**
     * skipCheckbox mirrors the stored skipLogin flag (1 means checked). agreenmentCheckbox must be
     * ticked, or confirmed through the dialog, before an auth request is sent.
     */
    @ViewById
    CheckBox skipCheckbox,agreenmentCheckbox;

    @ViewById
    LinearLayout skip;

    @ViewById
    TextView tvHelper, tvPrivate;

    @ViewById
    TextView userAgreetment;

    @ViewById
    Button btnClose;

    @ViewById
    ImageView ivClose;

    /**
     * Set true each time an auth request is sent, and cleared when the user closes the loading
     * overlay with btnClose.
     */
    private boolean logining = false;

    /**
     * Created in init and shared by every login path, so loginFun and loginFunWithNoPermission
     * need init to have run first.
     */
    private IWXAPI api;
    private View inputView;
    /**
     * Kept so onDestroy can unregister the same instance that init registered.
     */
    private BaseActivity.MyRecceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after view injection, so every listener below can safely reference the injected
     * views.
     */
    @AfterViews
    void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.jalmevan.tasklist.updateLogin");
        intentFilter.addAction("xyz.jalmevan.tasklist.EndLoginBroadcast");
        receiver = new BaseActivity.MyRecceiver(this);
        // From Android 13 the RECEIVER_NOT_EXPORTED flag keeps other apps from delivering these
        // two actions. Older versions use the two-argument overload, because the flag does not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID", false);

        // Registers the app id with WeChat before any sendReq call on this api.
        api.registerApp("YOUR_WX_APP_ID");
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so in maintenance mode neither the consent dialog nor an auth
                // request appears.
                if(Constants.isMaintenanceMode){
                    Toast.makeText(WxLoginActivity.this,"系统维护中，请稍后再试！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without consent, a dialog asks for it. Confirming ticks the box and sends the
                // same request as the path below. Cancelling or touching outside only closes the
                // dialog.
                if(!agreenmentCheckbox.isChecked()) {
                    final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(WxLoginActivity.this);
                    mMaterialDialog.setTitle("")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setTitleTextSize(22.5f)
                            .setMessage("同意《用户协议》及《隐私政策》，并继续登录")
                            .setPositiveButtonTextColor(R.color.colorPrimary)
                            .setPositiveButtonTextSize(24f)
                            .setNegativeButtonTextSize(24f)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    agreenmentCheckbox.setChecked(true);
                                    SendAuth.Req req = new SendAuth.Req();
                                    req.scope = "snsapi_userinfo";
                                    req.state = "wechat_sdk_demo_test";//自定义的状态码，回调时原样返回
                                    api.sendReq(req);
                                    logining=true;
                                    loadingLL.setVisibility(View.VISIBLE);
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
                            }).show();
                    return;
                }

                // The snsapi_userinfo scope asks WeChat for access to the user's profile. The
                // fixed state string is echoed back in the callback. The result does not come back
                // here; it arrives later as the EndLoginBroadcast handled in receiveBroadcast.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";//自定义的状态码，回调时原样返回
                api.sendReq(req);
                logining=true;
                loadingLL.setVisibility(View.VISIBLE);
            }
        });
        // Opens the WeChat customer-service chat.
        tvHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWX();
            }
        });
        // Closes the screen without recording anything. Only the checkbox below persists the skip
        // choice.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Stays 0 when the table is empty or the read throws, so the checkbox then starts
        // unchecked. Only the first row of the id-descending list counts.
        int skipLogin = 0;
        try {
            List<Conf> confList = DbUtils.getDbV2(getApplicationContext()).confDao().findAllOrderByIdDesc();
            if (confList != null && confList.size() > 0) {
                skipLogin = confList.get(0).getSkipLogin();
            }
        } catch (Exception e) {
        }
        skipCheckbox.setChecked(skipLogin == 1);
        skipCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Locking on DbUtils.class serializes this read-modify-write with other code that
                // locks the same monitor. It updates the first row, or inserts one when there are
                // none, so after the first toggle a row always exists. A swallowed exception
                // leaves the box toggled even though nothing was saved.
                synchronized (DbUtils.class) {
                    //更新配置
                    try {
                        ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                        List<Conf> confList = confDao.findAllOrderByIdDesc();
                        if (confList != null && confList.size() > 0) {
                            Conf conf = confList.get(0);
                            conf.setSkipLogin((isChecked ? 1 : 0));
                            confDao.update(conf);
                        } else {
                            Conf conf = new Conf();
                            conf.setSkipLogin((isChecked ? 1 : 0));
                            confDao.insert(conf);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Both legal pages open in WebContentActivity_, which receives the page title and address
        // as the "title" and "url" extras.
        userAgreetment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WxLoginActivity.this, WebContentActivity_.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://tasklist.example/agreement.html");
                WxLoginActivity.this.startActivity(intent);

            }
        });

        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WxLoginActivity.this, WebContentActivity_.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://tasklist.example/private.html");
                WxLoginActivity.this.startActivity(intent);
            }
        });

        // The close icon behaves like skip: it just finishes the screen.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hides the overlay but does not withdraw the request already sent to WeChat. A later
        // EndLoginBroadcast is still handled, and on success this screen still finishes.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logining=false;
                loadingLL.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * 唤起QQ客服
     */
    public void openQQ() {
        // Two checks come in turn: a QQ package must be installed, and then something must resolve
        // the mqqwpa chat URI. Each failure shows its own toast instead of starting an activity.
        if (isQQClientAvailable(this)) {
            final String key = "123456789";
            final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + key;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (isValidIntent(this, intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "没有安装QQ", Toast.LENGTH_SHORT).show();
        }

    }

    public void openWX() {

        // A separate api instance is used here, created from this activity rather than the
        // application. If the installed WeChat reports a supported API level below the
        // customer-service threshold, the tap silently does nothing.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // 微信版本支持打开客服会话时才发起请求
        if (wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID"; //企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; //客服URL
            wxApi.sendReq(req);
        }
    }

    /**
     * 判断是否安装QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and compares names case-insensitively against the two QQ
        // package names. It returns true at the first match and false when the list is null or has
        // no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断一个Intent url是否可用
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        // Returns true when at least one activity can handle the intent, so startActivity will not
        // fail for lack of a handler.
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                0);
        if (list.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * CODE_PERMISSION is the storage request and CODE_PERMISSION2 the network request, as
     * onActivityResult's STORAGE and NETWORK checks show.
     */
    private final int CODE_PERMISSION = 100;
    private final int CODE_PERMISSION2 =101;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for a permanently denied storage request.
        // currentPermissionCode is recorded so onActivityResult knows which check to repeat on
        // return.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == CODE_PERMISSION) {
                currentPermissionCode = CODE_PERMISSION;
                new AppSettingsDialog.Builder(this)
                        .setTitle("打开系统设置")
                        .setRationale("\"读写手机存储\"权限已关闭，将无法读写项目、任务信息，请打开系统设置进行开启？")
                        .build()
                        .show();
            }
        }

        //记录拒绝权限时间
        SharedPreferences pref = getSharedPreferences("taskList", Context.MODE_PRIVATE);
        // Whatever the request code, the refusal time is stored in milliseconds under
        // "rejectPermission" in the "taskList" preferences. commit writes it synchronously.
        SharedPreferences.Editor editor = pref.edit();
        long rejectPermission = System.currentTimeMillis();
        editor.putLong("rejectPermission", rejectPermission);
        editor.commit();
        // A denial does not block sign-in: login starts without the permission. If the settings
        // dialog was shown, onActivityResult may later start a second login.
        loginFunWithNoPermission();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions calls this once every permission for CODE_PERMISSION is granted. The chain
     * runs storage, then the network check, then loginFun.
     */
    @AfterPermissionGranted(CODE_PERMISSION)
    void hasStoragePermission() {
        checkNetworkPermission();
    }

    @AfterPermissionGranted(CODE_PERMISSION2)
    void hasNetworkPermission() {
        loginFun();
    }

    private void checkNetworkPermission(){
        // When network permission is missing, an explanation dialog comes first. Its text depends
        // on VIP status: the first team created by Constants.userId with upload flag 1 must have
        // isVipValid equal to 1. For example, no teams gives the version-update wording.
        if (!EasyPermissions.hasPermissions(this, NETWORK)) {
            List<Team> teamList = DbUtils.getDbV2(getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId,1);
            boolean isVip = false;
            if(teamList!=null && teamList.size()>0){
                if(teamList.get(0).getIsVipValid()==1){
                    isVip=true;
                }
            }
            final String tipStr ;
            tipStr = (isVip?"注册登录，上传应用日志信息":"获取版本更新信息");
            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
            mMaterialDialog.setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("网络\n\n用于"+tipStr)
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24f)
                    .setNegativeButtonTextSize(24f)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // VIP status is looked up again at click time, so the system rationale
                            // matches current data rather than the data from when the dialog
                            // opened.
                            List<Team> teamList = DbUtils.getDbV2(getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId,1);
                            boolean isVip = false;
                            if(teamList!=null && teamList.size()>0){
                                if(teamList.get(0).getIsVipValid()==1){
                                    isVip=true;
                                }
                            }
                            final String tipStrFinal = (isVip?"注册登录，上传应用日志信息":"获取版本更新信息");
                            mMaterialDialog.dismiss();
                            // On grant, hasNetworkPermission runs through the annotation. On
                            // denial, onPermissionsDenied shows no settings dialog for this code,
                            // but it still logs the time and logs in without permission.
                            EasyPermissions.requestPermissions(WxLoginActivity.this, "\"网络\"权限已拒绝，将无法"+tipStrFinal+"，请打开权限？",CODE_PERMISSION2, NETWORK);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }).show();
        } else {
            // Already granted, so login goes ahead directly.
            hasNetworkPermission();
        }
    }

    //权限不够的时候
    void loginFunWithNoPermission(){
        // Clears Constants.dbInit instead of calling dbInitFun, then sends the same auth request
        // as loginFun.
        Constants.dbInit = false;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";//自定义的状态码，回调时原样返回
        api.sendReq(req);
        logining = true;
        loadingLL.setVisibility(View.VISIBLE);
    }

    //有权限的时候
    void loginFun(){
        // Runs before the auth request, so its work is done before the WeChat round trip starts.
        dbInitFun();

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";//自定义的状态码，回调时原样返回
        api.sendReq(req);
        logining = true;
        loadingLL.setVisibility(View.VISIBLE);
    }

    /**
     * 0 means no return from system settings is pending. Only onPermissionsDenied sets it, and
     * only to CODE_PERMISSION.
     */
    private int currentPermissionCode = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings gives no result, so the permissions are checked again. Storage
        // granted resumes the chain; otherwise login goes ahead without the permission. The
        // network branch acts only when the permission is now granted.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //从设置页面返回无法知道是否成功，需再调用一次
            System.out.println();

            if(currentPermissionCode==CODE_PERMISSION){
                if(EasyPermissions.hasPermissions(this,STORAGE)){
                    hasStoragePermission();
                }else{
                    loginFunWithNoPermission();
                }
            }else if(currentPermissionCode==CODE_PERMISSION2){
                if(EasyPermissions.hasPermissions(this,NETWORK)){
                    hasNetworkPermission();
                }
            }
        }
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
        // Server login runs only when the app-side login succeeded, on a worker thread because
        // Android forbids network calls on the main thread.
        if(intent.getAction().equals("xyz.jalmevan.tasklist.EndLoginBroadcast")){
            if(Constants.isLogin) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject reqJsonObject = new JSONObject();
                        // The uuid is sent encrypted with encode3DesSafe to API_URL plus
                        // "user/login/app".
                        reqJsonObject.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                        String resp = HttpUtils.post(Constants.API_URL + "user/login/app", reqJsonObject.toJSONString());
                        try {
                            if (resp != null) {
                                JSONObject respJsonObject = JSONObject.parseObject(resp);
                                // Only errCode "1" counts as success. Any other code, a null
                                // response or one that is not JSON falls through to the "登录失败"
                                // toast below, which also hides the loading overlay.
                                if ("1".equals(respJsonObject.getString("errCode"))) {
                                    // If dataSource is missing, getJSONObject returns null and
                                    // this call throws. The catch below then routes to the failure
                                    // toast.
                                    String token = respJsonObject.getJSONObject("dataSource").getString("token");
                                    // The token and the server-login flag are written together
                                    // under the Constants lock, so readers that lock Constants see
                                    // both or neither.
                                    synchronized (Constants.class) {
                                        Constants.token = token;
                                        Constants.isServerLogin = true;
                                    }
                                    // View changes must run on the main thread. The updateLogin
                                    // broadcast tells other screens that login changed, and this
                                    // activity finishes right after.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingLL.setVisibility(View.INVISIBLE);

                                            Intent intent = new Intent("xyz.jalmevan.tasklist.updateLogin");
                                            sendBroadcast(intent);
                                            finish();
                                        }
                                    });

                                    // Returning here skips the failure toast that follows the try
                                    // block.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLL.setVisibility(View.INVISIBLE);
                                Toast.makeText(WxLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }else{
                // A failure toast appears only while the overlay is visible, meaning a login
                // started here is still pending. Otherwise the broadcast is ignored.
                if(loadingLL.getVisibility()==View.VISIBLE) {
                    loadingLL.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(intent.getAction().equals("xyz.jalmevan.tasklist.updateLogin")){
            // A login update from elsewhere closes this screen only once the server login has
            // completed.
            if(Constants.isServerLogin){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when init never ran, so unregistering is skipped to avoid an error
        // for a receiver that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
