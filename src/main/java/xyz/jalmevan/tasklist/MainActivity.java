/*
 * Starts the app and hosts its four main pages in a pager driven by tabs. init runs once, after
 * the views are bound. It opens the database, restores login state and fetches the app
 * configuration on a worker thread. It then starts the login and upload services and builds the
 * pages and tabs. Only after that does it register a receiver for five broadcast actions. Each
 * broadcast arrives in receiveBroadcast through BaseActivity.MyRecceiver, which either asks the
 * home page to create a project or makes the pages reload their data. onDestroy unregisters the
 * receiver.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.fragment.MainFragment;
import xyz.jalmevan.tasklist.fragment.ProjectFragment;
import xyz.jalmevan.tasklist.fragment.ProjectFragmentV2;
import xyz.jalmevan.tasklist.fragment.SettingFragment;
import xyz.jalmevan.tasklist.model.AppConf;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.widget.NoSwipeViewPager;

/**
 * Launcher. Opens the database, restores the signed-in user, loads the app configuration, starts
 * the login and upload services, and hosts the home, project, list and settings pages.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewById
    TabLayout tabLayout;

    @ViewById
    NoSwipeViewPager viewPager;

    /**
     * Parallel lists, in page order: home, projects, project home, settings.
     */
    private List<Fragment> tabFragments;
    /**
     * Tab titles. The adapter reports its size as the page count, so it must stay the same length
     * as tabFragments.
     */
    private List<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;

    private MainFragment mainFragment;
    private ProjectFragmentV2 projectFragmentV2;
    private ProjectFragment projectFragment;
    private SettingFragment settingFragment;

    /**
     * Created and registered at the end of init; it stays null until then, which is why onDestroy
     * checks it.
     */
    private BaseActivity.MyRecceiver receiver;

    private Logger logger = LoggerFactory.getLogger(MainActivity.class);

    @AfterViews
    void init() {
        // Opening the database comes first and blocks the main thread until the writable database
        // is ready, so every later step runs with Constants.dbInit already true.
        dbInitFun();
        MiscUtil.checkLogin(this);
        this.loadAppConf();
        startService(new Intent(this, ServerLoginService.class));
        startService(new Intent(this, UploadService.class));

        // initContent must run before initTab, because setupWithViewPager builds the tabs from the
        // adapter that initContent installs.
        this.initContent();
        this.initTab();

        // 接收广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xyz.jalmevan.tasklist.updateLogin");
        intentFilter.addAction("xyz.jalmevan.tasklist.updateTask");
        intentFilter.addAction("xyz.jalmevan.tasklist.updateProject");
        intentFilter.addAction("xyz.jalmevan.tasklist.ServerLoginBroadcast");
        intentFilter.addAction("xyz.jalmevan.tasklist.CreateProjectBroadcast");
        // The receiver is registered last because receiveBroadcast calls the page fragments, which
        // exist only after initContent.
        receiver = new BaseActivity.MyRecceiver(this);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Fills MiscUtil.appConfMap (keyed by name, e.g. latest_ver) for the update check.
     */
    private void loadAppConf() {
        // Android forbids network calls on the main thread, so the request runs on its own thread.
        // Nothing waits for it, so the map may still be empty when a page first reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpUtils.get(Constants.API_URL + "appConf");
                    if (result != null) {
                        JSONObject json = JSON.parseObject(result);
                        // Only errCode "1" counts as success; any other value, or a null response,
                        // leaves the map unchanged. The confs null check covers a reply without
                        // dataSource.
                        if ("1".equals(json.getString("errCode"))) {
                            JSONArray confs = json.getJSONArray("dataSource");
                            for (int i = 0; confs != null && i < confs.size(); i++) {
                                JSONObject c = confs.getJSONObject(i);
                                AppConf appConf = new AppConf();
                                appConf.setName(c.getString("name"));
                                appConf.setComment(c.getString("comment"));
                                MiscUtil.appConfMap.put(appConf.getName(), appConf);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, such as a network error or malformed JSON, is only logged, and
                    // the map keeps whatever entries were already added.
                    logger.error("", ex);
                }
            }
        }).start();
    }

    private void initContent() {
        mainFragment = MainFragment.newInstance("", "", "");
        projectFragmentV2 = ProjectFragmentV2.newInstance("", "");
        projectFragment = ProjectFragment.newInstance("", "");
        settingFragment = SettingFragment.newInstance("", "");

        tabIndicators = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tabIndicators.add("首页");
        tabFragments.add(mainFragment);
        tabIndicators.add("项目");
        tabFragments.add(projectFragmentV2);
        tabIndicators.add("清单");
        tabFragments.add(projectFragment);
        tabIndicators.add("我的");
        tabFragments.add(settingFragment);

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // Keeps every page alive, so the broadcasts below always reach built pages.
        viewPager.setOffscreenPageLimit(tabFragments.size() - 1);
        viewPager.setAdapter(contentAdapter);
        // With swiping off, pages change only through the tabs or showProject.
        viewPager.setCanSwipe(false);
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorText), ContextCompat.getColor(this, R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Switches to the project list page (MainFragment's "all projects").
     */
    public void showProject() {
        // Index 1 is projectFragmentV2, the second page added in initContent.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void receiveBroadcast(Intent data) {
        super.receiveBroadcast(data);
        // getAction is never null here, since the filter admits only the five named actions. A
        // project-creation broadcast returns early without reloading any page.
        if (data.getAction().equals("xyz.jalmevan.tasklist.CreateProjectBroadcast")) {
            mainFragment.createProject();
            return;
        }
        // updateLogin, updateTask, updateProject and ServerLoginBroadcast reload every page.
        mainFragment.loadData();
        projectFragmentV2.loadData();
        // reloadData reads the page's own pager, which exists only once its view is built.
        if (projectFragment.getView() != null) {
            projectFragment.reloadData();
        }
        settingFragment.loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching the fragments of a
        // destroyed activity. The null check covers an activity destroyed before init ran.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Serves the fixed fragment list by position, with tabIndicators supplying the tab labels.
     * FragmentPagerAdapter keeps each page's fragment once it has been created.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
