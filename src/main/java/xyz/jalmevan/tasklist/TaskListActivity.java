/*
 * Shows one project's tasks and sub-projects in a two-page pager, reading the project id, uuid and
 * name from the launching Intent in onCreate before init builds the toolbar, pages, tabs, buttons
 * and broadcast receiver once the views are bound. A null or empty uuid hides the tab strip, turns
 * off swiping, hides the add-task button and leaves out the toolbar's right icon. Page 0 is always
 * a TaskListFragment and page 1 a SubProjectFragment, and the menu, broadcast handler and
 * onActivityResult all cast by those positions. The add screens are started for a result: a create
 * broadcast sets a flag, and the result callback uses it to switch to the matching page.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopBaseMenu;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.dao.ConfDao;
import xyz.jalmevan.tasklist.fragment.SubProjectFragment;
import xyz.jalmevan.tasklist.fragment.TaskListFragment;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.DisplayUtil;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.ToolbarListener;
import xyz.jalmevan.tasklist.widget.NoSwipeViewPager;

@EActivity(R.layout.activity_task_list)
public class TaskListActivity extends BaseActivity {
    @ViewById
    TabLayout tabLayout;

    @ViewById
     Toolbar toolbar;

    @ViewById
     NoSwipeViewPager viewPager;

    @ViewById
    LinearLayout tabWrapper;

    @ViewById
    FloatingActionButton fab, fabCreateProject;



    /**
     * Parallel to tabIndicators: index i of each holds one page's fragment and its tab title, and
     * the adapter reads both lists.
     */
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private List<String> tabIndicators;
    private TopRightMenu mTopRightMenu;

    private long projId;
    private String projUuid = "";
    private String projName = "收集箱";

    private Logger logger = LoggerFactory.getLogger(TaskListActivity.class);

    private ToolbarHelper toolbarHelper;

    /**
     * Registered at the end of init and unregistered in onDestroy.
     */
    private BaseActivity.MyRecceiver receiver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives projId 0 and a null uuid or name, which replaces the field
            // defaults; init treats a null uuid the same as an empty one.
            this.projId = intent.getLongExtra("projId", 0);
            this.projUuid = intent.getStringExtra("projUuid");
            this.projName = intent.getStringExtra("projName");

        }

    }

    @AfterViews
    void init() {
        toolbarHelper = new ToolbarHelper();
        if (this.projUuid != null && !this.projUuid.isEmpty()) {
            // Passes R.drawable.ic_more as the last icon argument, where the else branch passes
            // -1.
            toolbarHelper.setMiddleTitle(this, toolbar, projName, false, R.drawable.ic_left, -1, R.drawable.ic_more);

            this.toolbarEvent();

            fab.setVisibility(View.VISIBLE);
        } else {
            toolbarHelper.setMiddleTitle(this, toolbar, projName, false, R.drawable.ic_left, -1, -1);



            fab.setVisibility(View.INVISIBLE);
        }
        this.initContent();

        this.initTab();

        // Runs on both branches, so with a uuid the handler is bound twice; the second
        // setOnClickListener simply replaces the first.
        this.toolbarEvent();


        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskAddActivity_.class);
                intent.putExtra("projId", projId);
                intent.putExtra("projUuid", projUuid);
                intent.putExtra("projName", projName);
                // Cleared before launch so only a createTask broadcast that arrives while the add
                // screen is open makes onActivityResult switch to the task page.
                hasCreateTask = false;

                startActivityForResult(intent, CODE_TASK_ADD);

            }
        });

        fabCreateProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, ProjectAddActivity_.class);
                // The current project is passed as the parent of the one being created.
                intent.putExtra("parentId", projId);
                intent.putExtra("parentUuid", projUuid);
                intent.putExtra("projName", projName);
                hasCreateProject = false;

                startActivityForResult(intent, CODE_PROJECT_ADD);
            }
        });

        // 一级目录
        ViewGroup.LayoutParams lp = tabWrapper.getLayoutParams();
        // Zero height collapses the tab strip, and setCanSwipe(false) leaves the sub-project page
        // without a way to reach it from this screen.
        if (this.projUuid == null || this.projUuid.isEmpty()) {
            lp.height = 0;
            viewPager.setCanSwipe(false);
        }

        // 接收广播
        IntentFilter intentFilter = new IntentFilter();
        // receiveBroadcast below handles each of these four actions.
        intentFilter.addAction("xyz.jalmevan.tasklist.updateTask");
        intentFilter.addAction("xyz.jalmevan.tasklist.createTask");
        intentFilter.addAction("xyz.jalmevan.tasklist.updateProject");
        intentFilter.addAction("xyz.jalmevan.tasklist.createProject");
        receiver = new BaseActivity.MyRecceiver(this);
        registerReceiver(receiver, intentFilter);


    }

    /**
     * The menu is rebuilt on every click, so its label always reflects the setting as stored at
     * that moment.
     */
    private void toolbarEvent() {
        toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选项
                mTopRightMenu = new TopRightMenu(TaskListActivity.this);
                List<MenuItem> menuItems = new ArrayList<>();
                // 获取已完成是否隐藏
                int completeTaskHide = 0;
                try {
                    final ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                    // Only the row with the highest id is used as the current configuration.
                    List<Conf> confList = confDao.findAllOrderByIdDesc(); // 降序查找配置配置
                    if (confList != null && confList.size() > 0) {
                        Conf conf = confList.get(0);
                        completeTaskHide = conf.getCompleteTaskHide();
                    }
                } catch (Exception e) {
                }

                // A value of 0 offers to hide completed tasks; any other value offers to show
                // them.
                if(completeTaskHide==0) {
                    menuItems.add(new MenuItem(R.drawable.ic_complete, "隐藏已完成"));
                } else {
                    menuItems.add(new MenuItem(R.drawable.ic_complete, "显示已完成"));
                }


                mTopRightMenu
                        .setHeight(DisplayUtil.dip2px(TaskListActivity.this,60))
                        .setWidth(DisplayUtil.dip2px(TaskListActivity.this,150))
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)           //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems)     //添加菜单项
                        .setOnMenuItemClickListener(new TopBaseMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                if(position==0) {
                                    try {
                                        final ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                                        List<Conf> confList = confDao.findAllOrderByIdDesc(); // 降序查找配置配置
                                        if (confList != null && confList.size() > 0) {
                                            Conf conf = confList.get(0);
                                            // 1 - x flips the flag: 0 becomes 1 and 1 becomes 0.
                                            conf.setCompleteTaskHide(1 - conf.getCompleteTaskHide());
                                            confDao.update(conf);
                                        } else {
                                            // With no stored row, the first toggle inserts one
                                            // with 1, matching the hide label offered for the
                                            // default 0.
                                            Conf conf = new Conf();
                                            conf.setCompleteTaskHide(1);
                                            confDao.insert(conf);
                                        }
                                    } catch (Exception e) {
                                    }
                                    // 刷新任务
                                    TaskListFragment one = (TaskListFragment)tabFragments.get(0);
                                    one.loadData();
                                }
                            }
                        })
                    .showAsDropDown(toolbarHelper.rightBtnView2, -DisplayUtil.dip2px(TaskListActivity.this,121), 10);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume; the left button closes the screen.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                // Opens the project form with no parent extras and without clearing
                // hasCreateProject, unlike fabCreateProject.
                Intent intent = new Intent(TaskListActivity.this, ProjectAddActivity_.class);
                TaskListActivity.this.startActivityForResult(intent, CODE_PROJECT_ADD);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Guarded because init may not have run before the activity is destroyed.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initContent() {


        tabIndicators = new ArrayList<>();
        tabIndicators.add("任务");
        tabFragments = new ArrayList<>();
        for (String tabInd : tabIndicators) {
            // The project id is passed as a string; the loop makes one task page per indicator,
            // which here is one.
            TaskListFragment taskListFragment = TaskListFragment.newInstance(projId+"", projUuid, tabInd);
            tabFragments.add(taskListFragment);
        }
        tabIndicators.add("子项目");
        tabFragments.add(SubProjectFragment.newInstance(projId+"", projUuid));
        // Set only after both lists are filled, since getCount and getItem read them.
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the right icon and binds its menu handler again; page 1 drops
                // the right icon.
                switch (position) {
                    case 0:
                        toolbarHelper.setMiddleTitle(TaskListActivity.this, toolbar, projName, false, R.drawable.ic_left, -1, R.drawable.ic_more);
                        TaskListActivity.this.toolbarEvent();
                        break;
                    case 1:
                        toolbarHelper.setMiddleTitle(TaskListActivity.this, toolbar, projName, false, R.drawable.ic_left, -1, -1);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorText),  ContextCompat.getColor(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        // Builds one tab for each adapter page, titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request codes that onActivityResult uses to tell the two add screens apart.
     */
    private final int CODE_TASK_ADD = 100;
    private final int CODE_PROJECT_ADD = 101;

    /**
     * 是否有添加任务
     */
    private boolean hasCreateTask = false;
    /**
     * Plays the same role as hasCreateTask for the project form, set by the createProject
     * broadcast.
     */
    private boolean hasCreateProject = false;

    /**
     * 接收创建任务广播，处理本Activity逻辑广播
     * @param data
     */
    @Override
    protected void receiveBroadcast(Intent data) {
        super.receiveBroadcast(data);
        // 当任务状态修改时
        if (data.getAction().equals("xyz.jalmevan.tasklist.updateTask")) {

            // The loop covers index 0 only, so just the task page is reloaded.
            for (int i = 0; i < 1; i++) {
                TaskListFragment one = (TaskListFragment)tabFragments.get(i);
                one.loadData();
            }

        }
        // Only records the creation; the page switch waits for onActivityResult.
        if (data.getAction().equals("xyz.jalmevan.tasklist.createTask")) {
            this.hasCreateTask = true;

        }
        // 当项目状态修改时
        if (data.getAction().equals("xyz.jalmevan.tasklist.updateProject")) {

            // Covers index 1 only, the sub-project page.
            for (int i = 1; i < 2; i++) {
                SubProjectFragment two = (SubProjectFragment)tabFragments.get(i);
                two.loadData();
            }

        }
        if (data.getAction().equals("xyz.jalmevan.tasklist.createProject")) {
            this.hasCreateProject = true;

        }


    }


     /**
     * 接收跳转回调
     * @param requestCode 跳转前请求码
     * @param resultCode 跳转后回调码
     * @param data 跳转后回传的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the add-task button clears the flag, the createTask broadcast sets it while the
        // form is open, and on return the pager moves to page 0; returning without creating leaves
        // the page as it was.
        if (requestCode == CODE_TASK_ADD && this.hasCreateTask) {
            this.viewPager.setCurrentItem(0);
        }

        if (requestCode == CODE_PROJECT_ADD && this.hasCreateProject) {
            this.viewPager.setCurrentItem(1);
        }
    }


    /**
     * Serves the shared lists, so tabFragments and tabIndicators must stay the same length.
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
