/*
 * Builds the project screen. It has four counter tiles (today, expired, recycle, hot), a two-page
 * tab pager of ProjectContentFragment pages, and two controls that open the project-add screen.
 * Every add path runs MiscUtil.checkLogin and reads the shared Constants flags. Without a login it
 * starts WxLoginActivity_ for a result, and onActivityResult resumes the flow once the user is
 * logged in. onResume calls loadData, which fetches the four counts on a worker thread and posts
 * them to the TextViews. The pager is built in onActivityCreated, so it relies on the views bound
 * earlier in onCreateView.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.ProjectAddActivity_;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskAddActivity_;
import xyz.jalmevan.tasklist.TaskListActivity_;
import xyz.jalmevan.tasklist.WxLoginActivity_;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;

public class ProjectFragment extends Fragment {

    private Logger logger = LoggerFactory.getLogger(ProjectFragment.class);

    /**
     * Bundle keys used by newInstance to store the factory arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index-aligned with tabFragments: position i has title i and page i. The adapter takes its
     * count and titles from this list, so both lists must keep the same length.
     */
    private List<String> tabIndicators;
    /**
     * Holds the page instances the pager actually shows, because instantiateItem writes back
     * whatever the fragment manager returns. reloadData depends on this.
     */
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    FloatingActionButton fab;

    private ImageView addBtn;

    private TextView countHot;
    private TextView countRecycle;
    private TextView countToday;
    private TextView countExpire;
    private LinearLayout llHot;
    private LinearLayout llRecyle;
    private LinearLayout llToday;
    private LinearLayout llExpire;

    /**
     * Request codes for the login screen. onActivityResult matches them to decide which add screen
     * to open after login returns.
     */
    private final int CODE_TASK_ADD_LOGIN = 201;
    private final int CODE_PROJECT_ADD_LOGIN = 202;

    private boolean enterCreateTask = false;

    public ProjectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProjectFragment.
     */
    public static ProjectFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the system can hand them back when it recreates the
        // fragment through the empty constructor.
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the public constructor instead of
        // newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private Object taskAddLoginLock = new Object();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project, container, false);

        fab = view.findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synchronized (fab) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Maintenance mode stops the flow before any login check or screen change.
                    if (Constants.isMaintenanceMode) {
                        Toast.makeText(activity, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // isLogin is read only after this call. The same order is kept in addBtn and
                    // in the project branch of onActivityResult.
                    MiscUtil.checkLogin(activity);
                    if (!Constants.isLogin) {
                        // When not logged in, the login screen opens with CODE_PROJECT_ADD_LOGIN.
                        // When it closes, onActivityResult continues to ProjectAddActivity_ if
                        // login succeeded.
                        Intent intent = new Intent(activity, WxLoginActivity_.class);
                        startActivityForResult(intent, CODE_PROJECT_ADD_LOGIN);
                    } else {
                        // A local login without a server session shows a toast and opens nothing.
                        if (!Constants.isServerLogin) {
                            Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
                        startActivity(intent);
                    }
                }
            }
        });

        tabLayout = view.findViewById(R.id.proj_tl_tab);
        viewPager = view.findViewById(R.id.proj_vp_content);

        addBtn = view.findViewById(R.id.add_project);
        // Same flow as the floating button, with one difference: there is no maintenance check.
        // While the database is not initialised, a create-project broadcast is sent and the flow
        // stops without checking login.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (!Constants.dbInit) {
                    activity.sendBroadcast(new Intent("xyz.jalmevan.tasklist.CreateProjectBroadcast"));
                    return;
                }
                MiscUtil.checkLogin(activity);
                if (!Constants.isLogin) {
                    Intent intent = new Intent(activity, WxLoginActivity_.class);
                    startActivityForResult(intent, CODE_PROJECT_ADD_LOGIN);
                } else {
                    if (!Constants.isServerLogin) {
                        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
                    startActivity(intent);
                }
            }
        });

        countHot = view.findViewById(R.id.count_hot);
        countRecycle = view.findViewById(R.id.count_recycle);
        countToday = view.findViewById(R.id.count_today);
        countExpire = view.findViewById(R.id.count_expire);

        llHot = view.findViewById(R.id.ll_hot);
        llRecyle = view.findViewById(R.id.ll_recycle);
        llToday = view.findViewById(R.id.ll_today);
        llExpire = view.findViewById(R.id.ll_expire);

        // All four tiles open TaskListActivity_ and differ only in the projId and projName extras:
        // -3 for this hot tile, 0 for recycle, -1 for today and -2 for expired.
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", -3);
                bundle.putString("projName", "最近的");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llRecyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", 0);
                bundle.putString("projName", "收集箱");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", -1);
                bundle.putString("projName", "今天的");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("projId", -2);
                bundle.putString("projName", "过期的");
                Intent intent = new Intent(activity, TaskListActivity_.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * initContent must run before initTab. setupWithViewPager builds the tabs from the adapter's
     * count and page titles, so the adapter has to be set first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
        initTab();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In the task branch, isLogin is read before checkLogin runs, and isServerLogin is not
        // checked before TaskAddActivity_ starts.
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Whether to continue after the login screen closes depends
        // on the login state, and nothing opens in maintenance mode.
        if (requestCode == CODE_TASK_ADD_LOGIN) {
            if (!Constants.isMaintenanceMode) {
                if (Constants.isLogin) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    MiscUtil.checkLogin(activity);
                    Intent intent = new Intent(getActivity(), TaskAddActivity_.class);
                    startActivity(intent);
                }
            }
        }

        if (requestCode == CODE_PROJECT_ADD_LOGIN) {
            if (!Constants.isMaintenanceMode) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // As on the add buttons: the login flag is read after checkLogin refreshes it,
                // and without a server session the add screen is not opened.
                MiscUtil.checkLogin(activity);
                if (Constants.isLogin) {
                    if (!Constants.isServerLogin) {
                        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when the login screen left both the local and the server login
                    // flags set.
                    Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Creates one ProjectContentFragment per title and passes the title plus its index as a
     * string. Example: the first title gets "0" and the second gets "1". The pager uses the child
     * fragment manager, so these pages are nested in this fragment's lifecycle.
     */
    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("最近的");
        tabIndicators.add("我创建的");
        tabFragments = new ArrayList<>();
        int i = 0;
        for (String tabTitle : tabIndicators) {
            tabFragments.add(ProjectContentFragment.newInstance(tabTitle, "" + i));
            i ++;
        }
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(contentAdapter);
        // Opens on position 1, the second tab, not on the first.
        viewPager.setCurrentItem(1);
    }

    /**
     * Unselected tab text uses the colorText resource. Selected text and the indicator share
     * #409EFF. Scrollable mode lets the tabs size to their titles.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.colorText),
                Color.parseColor("#409EFF"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#409EFF"));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Counters are fetched again on every resume, for example after returning from an add screen
     * or a task list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Refreshes the four counters and the page at the pager's current position. tabFragments holds
     * the shown instance, so that page reloads in place.
     */
    public void reloadData() {
        loadData();
        int current = viewPager.getCurrentItem();
        if (current <= tabFragments.size()) {
            ((ProjectContentFragment)(tabFragments.get(current))).loadData();
        }
    }

    /**
     * Returns with no change when there is no activity, in maintenance mode, or when not logged
     * in, so the counters keep their previous text. The activity is taken once on the main thread,
     * and the worker posts all results through it.
     */
    public void loadData() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (Constants.isMaintenanceMode) {
            return;
        }
        if (!Constants.isLogin) {
            return;
        }
        // The four requests run one after another on a single background thread. A null response,
        // an empty or unreadable body or an errCode other than "1" skips only that counter. The
        // TextViews are updated through runOnUiThread because views may only be changed on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each counter follows the same chain: request, parse, errCode "1", dataSource
                // object, integer field.
                String resultStr = HttpUtils.get(Constants.API_URL + "safe/todayTaskCntV6");
                if (resultStr != null) {
                    // A body that is not JSON skips only this counter.
                    JSONObject jsonObject = HttpUtils.parseJson(resultStr);
                    if (jsonObject != null) {
                        if ("1".equals(jsonObject.getString("errCode"))) {
                            JSONObject page = jsonObject.getJSONObject("dataSource");
                            if (page != null) {
                                // getIntValue yields 0 when the key is absent. Example:
                                // {"errCode":"1","dataSource":{"totalElements":5}} sets "5", and a
                                // dataSource without the key sets "0".
                                final int totalElements = page.getIntValue("totalElements");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The int is turned into a String first.
                                        // TextView.setText(int) would treat the number as a string
                                        // resource id.
                                        countToday.setText(totalElements + "");
                                    }
                                });
                            }
                        }
                    }
                }

                // Expired count, read from totalElements like the today counter.
                resultStr = HttpUtils.get(Constants.API_URL + "safe/expireTaskCntV6");
                if (resultStr != null) {
                    // A body that is not JSON skips only this counter.
                    JSONObject jsonObject = HttpUtils.parseJson(resultStr);
                    if (jsonObject != null) {
                        if ("1".equals(jsonObject.getString("errCode"))) {
                            JSONObject page = jsonObject.getJSONObject("dataSource");
                            if (page != null) {
                                final int totalElements = page.getIntValue("totalElements");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countExpire.setText(totalElements + "");
                                    }
                                });
                            }
                        }
                    }
                }

                // Recycle count, read from totalElements.
                resultStr = HttpUtils.get(Constants.API_URL + "safe/recycleTaskCntV6");
                if (resultStr != null) {
                    // A body that is not JSON skips only this counter.
                    JSONObject jsonObject = HttpUtils.parseJson(resultStr);
                    if (jsonObject != null) {
                        if ("1".equals(jsonObject.getString("errCode"))) {
                            JSONObject page = jsonObject.getJSONObject("dataSource");
                            if (page != null) {
                                final int totalElements = page.getIntValue("totalElements");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countRecycle.setText(totalElements + "");
                                    }
                                });
                            }
                        }
                    }
                }

                // Unlike the other three, the hot count reads numberOfElements from dataSource.
                resultStr = HttpUtils.get(Constants.API_URL + "safe/hotTaskCntV6");
                if (resultStr != null) {
                    // A body that is not JSON skips only this counter.
                    JSONObject jsonObject = HttpUtils.parseJson(resultStr);
                    if (jsonObject != null) {
                        if ("1".equals(jsonObject.getString("errCode"))) {
                            JSONObject page = jsonObject.getJSONObject("dataSource");
                            if (page != null) {
                                final int numberOfElements = page.getIntValue("numberOfElements");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countHot.setText(numberOfElements + "");
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * An inner class, so it reads this fragment's tabFragments and tabIndicators directly instead
     * of holding its own copies.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager does not already hold a page for this
            // position.
            return tabFragments.get(position);
        }

        /**
         * A page the fragment manager already holds (kept from an earlier view or restored) is
         * shown instead of a new one; it takes its place in tabFragments, so reloadData reaches
         * the page on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list, which is two here.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
