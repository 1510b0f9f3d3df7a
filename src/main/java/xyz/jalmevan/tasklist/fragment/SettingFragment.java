/*
 * Builds the settings page: a user header (avatar, name, user code), two fixed option lists, a
 * logout row and two document links, each wired to an action. onCreateView only looks up views.
 * onActivityCreated fills and sizes the lists, attaches every listener and then calls loadData,
 * which draws the header and the logout row from the static login state in Constants. loadData
 * does nothing until onActivityCreated has run, so earlier calls are ignored. Login state is
 * shared through Constants fields that this page reads and, on logout or server reconnect, writes;
 * onResume captures the host activity for the logout broadcast.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.HelpActivity_;
import xyz.jalmevan.tasklist.ProfileActivity_;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.UploadLogActivity_;
import xyz.jalmevan.tasklist.WebContentActivity_;
import xyz.jalmevan.tasklist.WxLoginActivity_;
import xyz.jalmevan.tasklist.adapter.SettingAdapter;
import xyz.jalmevan.tasklist.dao.ConfDao;
import xyz.jalmevan.tasklist.dao.UserDao;
import xyz.jalmevan.tasklist.model.AppConf;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.model.Setting;
import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

/**
 * Settings screen fragment; views are cached in fields by onCreateView and used by the listeners
 * set up in onActivityCreated.
 */
public class SettingFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Request code sent with the help screen launch.
     */
    private int CODE_HELP = 4;
    /**
     * Request code sent both when opening the login screen and when opening the upload-log screen
     * after a reconnect.
     */
    private int CODE_UPLOADLOG_LOGIN = 10;
    /**
     * Set true only after the logout transaction commits; read by the confirm handler and by the
     * dialog's dismiss listener to decide whether to reset the header.
     */
    private boolean logout = false;

    private ListView listView2;
    private ListView listView3;
    private ArrayList<Setting> mList2;
    private ArrayList<Setting> mList3;

    private AvatarImageView ivAvatar;
    private TextView tvName;
    private TextView tvCode;

    private LinearLayout llLogout;

    private TextView tvAgreenment;
    private TextView tvPrivate;

    /**
     * Host activity captured in onResume and used to send the logout broadcast; stays null until
     * the first resume.
     */
    private Activity activity = null;
    /**
     * Gate for loadData, set in onActivityCreated once the views and lists are ready.
     */
    private boolean isActivityCreated = false;

    public SettingFragment() {
    }

    /**
     * Arguments go into the fragment's Bundle, which the framework restores when it recreates the
     * fragment, so onCreate reads them from there rather than from constructor parameters.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the no-arg constructor and no
        // setArguments call, in which case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Views are looked up once here; onActivityCreated runs after this and relies on every
        // field being set.
        this.listView2 = view.findViewById(R.id.list_view2);
        this.listView3 = view.findViewById(R.id.list_view3);
        this.ivAvatar = view.findViewById(R.id.ivAvatar);
        this.tvName = view.findViewById(R.id.tvName);
        this.tvCode = view.findViewById(R.id.tvCode);
        this.llLogout = view.findViewById(R.id.logout);
        this.tvAgreenment = view.findViewById(R.id.agreenment_txt);
        this.tvPrivate = view.findViewById(R.id.private_txt);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the listeners and loadData at the end of this method, so loadData passes its
        // guard on this first call.
        isActivityCreated = true;

        // First list holds two rows; the row order fixes the click positions handled below (0
        // help, 1 recommend).
        this.mList2 = new ArrayList<>();
        this.mList2.add(new Setting(R.drawable.help, "使用帮助"));
        this.mList2.add(new Setting(R.drawable.recommend, "推荐好友"));
        SettingAdapter adapter2 = new SettingAdapter(getContext(), this.mList2);
        this.listView2.setAdapter(adapter2);
        // 按所有条目的高度撑开列表
        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural height;
        // for example two rows of 120 px each give a total of 240 px.
        for (int i = 0, len = adapter2.getCount(); i < len; i++) {
            View listItem = adapter2.getView(i, null, listView2);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() ;
        }
        ViewGroup.LayoutParams params2 = this.listView2.getLayoutParams();
        // The list's own height becomes the summed row height so that every row is shown at full
        // height.
        params2.height = totalHeight;

        // Second list has three rows, matching click positions 0 check update, 1 upload log, 2
        // online feedback.
        this.mList3 = new ArrayList<>();
        this.mList3.add(new Setting(R.drawable.update, "检查更新"));
        this.mList3.add(new Setting(R.drawable.maintenance, "上传日志"));
        this.mList3.add(new Setting(R.drawable.feedback, "在线反馈"));
        SettingAdapter adapter3 = new SettingAdapter(getContext(), this.mList3);
        this.listView3.setAdapter(adapter3);
        int totalHeight3 = 0;
        for (int i = 0, len = adapter3.getCount(); i < len; i++) {
            View listItem = adapter3.getView(i, null, listView3);
            listItem.measure(0, 0);
            totalHeight3 += listItem.getMeasuredHeight() ;
        }
        ViewGroup.LayoutParams params3 = this.listView3.getLayoutParams();
        params3.height = totalHeight3;

        this.listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Help opens with startActivityForResult using CODE_HELP.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), HelpActivity_.class);
                    startActivityForResult(intent, CODE_HELP);
                } else if (position == 1) {
                     // Plain-text share intent; the system offers the apps that accept ACTION_SEND
                     // with text/plain.
                     Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "#沙漏清单#推荐这个超棒的APP,请打开以下网址下载\nhttps://www.app-site.example/#download");
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            }
        });

        this.listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 获取版本号
                    AppConf lastVerCodeEntity = MiscUtil.appConfMap.get("latest_ver");
                    if (lastVerCodeEntity != null) {
                        if (MiscUtil.getLocalVersion(getActivity()) < Integer.parseInt(lastVerCodeEntity.getComment())) {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(getActivity(), "没有应用市场!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "已经是最新版", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "已经是最新版", Toast.LENGTH_SHORT).show();
                    }

                } else if (position == 1) {

                    // Maintenance mode is checked before login state, so nothing else runs while
                    // it is on.
                    if (Constants.isMaintenanceMode) {
                        Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // Three paths: not logged in opens the login screen; logged in locally but not
                    // on the server starts a reconnect; both logged in opens the upload-log screen
                    // at once.
                    if (!Constants.isLogin) {
                        Intent intent = new Intent(getActivity(), WxLoginActivity_.class);
                        startActivityForResult(intent, CODE_UPLOADLOG_LOGIN);
                    } else {
                        if (!Constants.isServerLogin) {
                            Toast.makeText(getActivity(), "连接服务器中...", Toast.LENGTH_SHORT).show();
                            // 重连
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 登录
                                    JSONObject jsonObject = new JSONObject();
                                    // uuid
                                    jsonObject.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));

                                    // A null response is treated like a failed login and falls
                                    // through to the failure toast below.
                                    String res = HttpUtils.post(Constants.API_URL + "user/login/app", jsonObject.toJSONString());
                                    if (res != null) {
                                        // A body that is not JSON ends in the failure toast.
                                        JSONObject obj = HttpUtils.parseJson(res);
                                        String errCode = obj == null ? null : obj.getString("errCode");
                                        // Only errCode "1" counts as success; calling equals on
                                        // the literal also covers a null errCode.
                                        if ("1".equals(errCode)) {
                                            // 取出token
                                            JSONObject dataSource = obj.getJSONObject("dataSource");
                                            String newToken = dataSource.getString("token");

                                            // 赋值
                                            synchronized (Constants.class) {
                                                Constants.token = newToken;
                                                Constants.isServerLogin = true;
                                            }

                                            // Starting an activity must happen on the UI thread,
                                            // so hop back from the worker thread. After the user
                                            // has left the page the fragment has no activity, and
                                            // nothing is opened.
                                            final FragmentActivity context = getActivity();
                                            if (context == null) {
                                                return;
                                            }
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(context, UploadLogActivity_.class);
                                                    startActivityForResult(intent, CODE_UPLOADLOG_LOGIN);
                                                }
                                            });

                                            return ;
                                        }
                                    }
                                    // Reached for every failure: no response, a body that is not
                                    // JSON, or an errCode other than "1".
                                    final FragmentActivity context = getActivity();
                                    if (context == null) {
                                        return;
                                    }
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }).start();
                            // Returning here keeps the direct launch below from running; on
                            // success the upload-log screen is opened by the worker thread
                            // instead.
                            return;
                        }
                        // Server session already valid, so the upload-log screen opens with a
                        // plain startActivity.
                        Intent intent = new Intent(getActivity(), UploadLogActivity_.class);
                        startActivity(intent);
                    }

                } else if (position == 2) {
                    openWX();
                }
            }
        });

        this.llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset each time the dialog opens, so an earlier logout does not affect this
                // dialog's dismissal.
                logout = false;
                // A new dialog is built on every click; it is final so the button and dismiss
                // listeners can refer to it.
                final OptionMaterialDialog  mMaterialDialog = new OptionMaterialDialog(getContext());
                mMaterialDialog.setTitle("安全退出").setTitleTextColor(R.color.colorPrimary).setTitleTextSize(22.5f).setMessage("确定安全退出？").setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24f).setNegativeButtonTextSize(24f).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    MyRoomDatabase db = DbUtils.getDbV2(getActivity().getApplicationContext());
                                    UserDao userDao = DbUtils.getDbV2(getActivity().getApplicationContext()).userDao();
                                    ConfDao confDao = DbUtils.getDbV2(getActivity().getApplicationContext()).confDao();

                                    // Logout needs a local user row for Constants.userId; an empty
                                    // result leaves logout false and ends in the failure toast.
                                    List<User> list = userDao.findById(Constants.userId);
                                    if (list != null && list.size() > 0) {
                                        // The user update and the Conf write are done in one
                                        // transaction so both commit together.
                                        db.beginTransaction();
                                        User user = list.get(0);
                                        user.setIsLogin(0);
                                        userDao.update(user);


                                        // The newest Conf row (highest id) records the user id as
                                        // lastUserId; if the table has no rows, a new Conf is
                                        // inserted with it.
                                        List<Conf> confList = confDao.findAllOrderByIdDesc();
                                        if (confList != null && confList.size() > 0) {
                                            Conf conf = confList.get(0);
                                            conf.setLastUserId(Constants.userId);
                                            confDao.update(conf);
                                        } else {
                                            // 保存
                                            Conf conf = new Conf();
                                            conf.setLastUserId(Constants.userId);

                                            confDao.insert(conf);

                                        }
                                        db.setTransactionSuccessful();
                                        db.endTransaction();
                                        // Set only after the transaction is marked successful and
                                        // ended.
                                        logout = true;
                                    }
                                } catch (Exception e) {
                                    // 异常
                                    System.out.println();
                                }

                                // On success the static login state is cleared so other code
                                // reading Constants sees the user as logged out.
                                if (logout) {
                                    Constants.token = "";
                                    Constants.isLogin = false;
                                    Constants.isServerLogin = false;

                                    Toast.makeText(getContext(), "退出成功", Toast.LENGTH_SHORT).show();
                                    // dismiss fires the dismiss listener; logout is already true
                                    // at this point, so that listener resets the header.
                                    mMaterialDialog.dismiss();

                                    // 发送广播到主页面，通知刷新数据
                                    if (activity != null) {
                                        // Broadcast action string that the main page listens for
                                        // in order to refresh its data.
                                        Intent intent = new Intent("xyz.jalmevan.tasklist.updateLogin");
                                        activity.sendBroadcast(intent);
                                    }

                                } else {
                                    Toast.makeText(getContext(), "退出失败", Toast.LENGTH_SHORT).show();
                                    mMaterialDialog.dismiss();
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel dismisses with logout still false, so the dismiss
                                // listener leaves the page unchanged.
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // 未退出（取消或失败）时保持当前页面
                                if (!logout) {
                                    return;
                                }
                                // 重新刷新页面数据
                                tvName.setText("未登录");
                                tvCode.setText("点我登录");
                                RequestOptions options = new RequestOptions();
                                options.centerCrop()
                                        .placeholder(R.drawable.person)
                                        .error(R.drawable.person);
                                Glide.with(getActivity()).load(R.drawable.person).apply(options).thumbnail(0.1f).into(ivAvatar);

                                // 获取退出布局
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLogout.getLayoutParams();
                                // 修改高度
                                layoutParams.height = 0;

                                llLogout.setLayoutParams(layoutParams);

                            }
                        }).show();

            }
        });

        // Avatar and name clicks share the same logic: blocked in maintenance mode, otherwise
        // login screen or profile depending on Constants.isLogin.
        this.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isMaintenanceMode) {
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (!Constants.isLogin) {
                    login();
                } else {
                    showProfile();
                }
            }
        });

        this.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isMaintenanceMode) {
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (!Constants.isLogin) {
                    login();
                } else {
                    showProfile();
                }
            }
        });

        // Both document links open WebContentActivity_, passing the page title and address as the
        // "title" and "url" extras.
        this.tvAgreenment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebContentActivity_.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://docs.app-site.example/agreement.html");
                startActivity(intent);
            }
        });
        this.tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebContentActivity_.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://docs.app-site.example/private.html");
                startActivity(intent);
            }
        });

        loadData();
    }

    /**
     * Opens a customer-service chat through the WXAPI SDK; returns early when the fragment has no
     * activity.
     */
    public void openWX() {
        FragmentActivity context = getActivity();
        if (context == null) { return;}

        // 创建微信API实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // 判断是否支持打开企业微信客服
        if(api.getWXAppSupportAPI() >= 0x2800073A) {
            // 参数类
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";// 企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";// 客服URL
            // 调起客服
            api.sendReq(req);
        } else {
            Toast.makeText(context, "无法打开微信客服会话", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the cached activity each time the page resumes, so the logout broadcast goes
     * through the current host.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    /**
     * Public so the host can redraw the header after a login change; it returns at once until
     * onActivityCreated has run.
     */
    public void loadData() {
        if (!isActivityCreated) {
            return;
        }

        if (Constants.isLogin) {
            // 显示用户数据
            // 头像
            if (Constants.headImgUrl != null && !Constants.headImgUrl.equals("")) {
                RequestOptions options = new RequestOptions();
                options.centerCrop()
                        .placeholder(R.drawable.person)
                        .error(R.drawable.person);
                Glide.with(getActivity()).load(Constants.headImgUrl).apply(options).thumbnail(0.1f).into(this.ivAvatar);
            }
            // Name rules: real name "A" and nickname "B" give "A（B）"; only a nickname gives "B";
            // neither leaves the name empty.
            String name = "";
            // 姓名
            if (Constants.realName != null && !Constants.realName.equals("")) {
                name = Constants.realName;
            }
            // 昵称
            if (Constants.nickName != null && !Constants.nickName.equals("")) {
                if (!name.equals("")) {
                    name += "（" + Constants.nickName + "）";
                } else {
                    name = Constants.nickName;
                }
            }
            this.tvName.setText(name);
            this.tvCode.setText("用户编号：" + Constants.userCode);
        } else {
            this.tvName.setText("未登录");
            this.tvCode.setText("点我登录");
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person);
            Glide.with(getActivity()).load(R.drawable.person).apply(options).thumbnail(0.1f).into(this.ivAvatar);
        }

        // Logged out collapses the logout row to height 0; logged in replaces its params with
        // fresh WRAP_CONTENT ones, which also drops any earlier weight or margins.
        if (!Constants.isLogin) {
            // 获取退出布局
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.llLogout.getLayoutParams();
            // 修改高度
            layoutParams.height = 0;

            this.llLogout.setLayoutParams(layoutParams);
        } else {
            // 恢复退出布局
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            this.llLogout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the profile screen with a plain startActivity; the avatar and name handlers call this
     * only when logged in.
     */
    private void showProfile() {
        Intent intent = new Intent(this.getActivity(), ProfileActivity_.class);
        startActivity(intent);
    }

    /**
     * Opens the login screen without a request code, unlike the upload-log path, which uses
     * CODE_UPLOADLOG_LOGIN.
     */
    private void login() {
        Intent intent = new Intent(this.getActivity(), WxLoginActivity_.class);
        startActivity(intent);
    }

    /**
     * Scans every installed package for either of the two package names, ignoring case; a null
     * package list gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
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

    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity can handle the intent, so startActivity below will find
        // a target.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    /**
     * Needs both checks: the client must be installed and the chat URI must resolve to an
     * activity, and each failure shows its own toast.
     */
    public void openQQ() {
        if (isQQClientAvailable(this.getContext())) {
            final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            if (isValidIntent(this.getContext(), intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this.getContext(), "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.getContext(), "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
