/*
 * Shows one task, chosen by the "taskUuid" extra, with its name, description, date, project and
 * completion state, plus a single tab listing its sub-tasks. After the views are bound, init
 * registers a broadcast receiver, builds the toolbar, pager and tab, wires the click handlers and
 * then calls loadData. loadData fetches the task on a worker thread, stores the reply in taskObj
 * and projUuid, and posts the view updates to the UI thread. The click handlers for edit and copy
 * read those shared fields, so they act on whatever the last successful load left there. Update
 * broadcasts reload the task, or close the screen when a delete was started from the menu.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopBaseMenu;
import com.zaaach.toprightmenu.TopRightMenu;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.fragment.SubTaskListFragment;
import xyz.jalmevan.tasklist.util.DisplayUtil;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.util.ToolbarListener;

@EActivity(R.layout.activity_task_detail)
public class TaskDetailActivity extends BaseActivity {

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvProj;
    @ViewById
    TextView statusTxt;
    @ViewById
    TextView today;
    @ViewById
    LinearLayout dateWrapper;
    @ViewById
    LinearLayout projWrapper;
    /**
     * Mirrors the task's isComplete value; its listener sends an update only for taps made by the
     * user.
     */
    @ViewById
    CheckBox checkBox;

    @ViewById
    TabLayout tabLayout;

    @ViewById
    ViewPager viewPager;

    private ToolbarHelper toolbarHelper;

    /**
     * Read from the launching intent in onCreate and used in the fetch URL, the completion and
     * delete calls and the sub-task fragment; it stays "" with no intent but becomes null if the
     * intent lacks the extra.
     */
    private String taskUuid = "";

    /**
     * Registered in init and unregistered in onDestroy.
     */
    private BaseActivity.MyRecceiver receiver;

    /**
     * Filled by loadData from the task's project and passed to the copy screen; a later load
     * without a project does not reset it.
     */
    private String projUuid = "";

    private TopRightMenu mTopRightMenu;

    private ContentPagerAdapter contentAdapter;
    /**
     * tabIndicators and tabFragments are parallel lists: the title at index i belongs to the
     * fragment at index i, and the adapter takes its page count from the titles, so both must grow
     * together.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;

    /**
     * The dataSource object of the last successful load, or null before one; written on the worker
     * thread and read by the edit and copy actions.
     */
    private JSONObject taskObj = null;

    /**
     * Set when delete is picked from the menu, so that the next update broadcast finishes the
     * screen instead of reloading it.
     */
    private boolean isDeleteTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the @AfterViews init, so taskUuid is in place when initContent builds
        // the sub-task fragment and loadData builds its URL.
        Intent intent = getIntent();
        if (intent != null) {
            taskUuid = intent.getStringExtra("taskUuid");
        }
    }

    @AfterViews
    void init() {
        // These three actions are the ones receiveBroadcast reacts to by reloading or closing the
        // screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("xyz.jalmevan.tasklist.updateLogin");
        filter.addAction("xyz.jalmevan.tasklist.updateTask");
        filter.addAction("xyz.jalmevan.tasklist.updateProject");
        receiver = new BaseActivity.MyRecceiver(this);
        registerReceiver(receiver, filter);

        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "任务详情", false, R.drawable.ic_left, -1, R.drawable.ic_more);
        // initContent must run before initTab, because setupWithViewPager builds the tabs from the
        // adapter that initContent sets on the pager.
        this.initContent();
        this.initTab();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // only react to changes made by the user, not by setChecked()
                if (checkBox.isPressed()) {
                    try {
                        // isChecked maps to 1 or 0, the same encoding that loadData reads back
                        // from isComplete.
                        MiscUtil.updateTaskCompleteStatus(TaskDetailActivity.this, taskUuid, isChecked ? 1 : 0);
                    } catch (Exception ex) {

                    }
                }
            }
        });

        // The left button closes the screen; the right text has no action here.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {

            }
        };

        // The menu is rebuilt on every tap of the more button, and onMenuItemClick switches on the
        // item positions 0, 1 and 2, so reordering this list changes which action each item runs.
        toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopRightMenu = new TopRightMenu(TaskDetailActivity.this);
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.ic_edit, "编辑任务"));
                menuItems.add(new MenuItem(R.drawable.ic_delete, "删除任务"));
                menuItems.add(new MenuItem(R.drawable.ic_copy, "复制任务"));

                // Sizes are given in dp and converted to pixels; the negative x offset of 121 dp
                // shifts the 150 dp wide menu left so it drops down under the button rather than
                // past the right edge.
                mTopRightMenu
                        .setHeight(DisplayUtil.dip2px(TaskDetailActivity.this, 145f))
                        .setWidth(DisplayUtil.dip2px(TaskDetailActivity.this, 150f))
                        .showIcon(true)     //显示菜单图标
                        .dimBackground(true)        //背景变暗
                        .needAnimationStyle(true)   //显示动画
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopBaseMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                if (position == 0) {
                                    taskDetailEdit();
                                } else if (position == 1) {
                                    // The flag is set before deleteTask so that the following
                                    // update broadcast closes the screen instead of reloading a
                                    // task that no longer exists.
                                    isDeleteTask = true;
                                    MiscUtil.deleteTask(TaskDetailActivity.this, taskUuid);

                                } else {
                                    // Copying opens the copy screen prefilled with the shown
                                    // name, description, date and project.
                                    Intent intent = new Intent(TaskDetailActivity.this, TaskCopyActivity_.class);
                                    // Falls back to id 0 when no load has succeeded yet; the text
                                    // extras are whatever the views currently show, so before the
                                    // first load they carry the views' initial text.
                                    intent.putExtra("taskId", taskObj != null ? taskObj.getLongValue("id") : 0L);
                                    intent.putExtra("name", tvName.getText().toString());
                                    intent.putExtra("desc", tvDesc.getText().toString());
                                    // The date passed on is the trimmed date text shown in the
                                    // date view, without the time part.
                                    intent.putExtra("completeDate", today.getText().toString());
                                    intent.putExtra("projUuid", projUuid);
                                    intent.putExtra("projName", tvProj.getText().toString());
                                    startActivity(intent);
                                }
                            }
                        })
                        .showAsDropDown(toolbarHelper.rightBtnView2, -DisplayUtil.dip2px(TaskDetailActivity.this, 121f), 10);
            }
        });

        // Tapping any of the four detail fields opens the editor, and each tap is ignored until
        // taskObj has been loaded.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDetailEdit();
            }
        });

        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDetailEdit();
            }
        });

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDetailEdit();
            }
        });

        tvProj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDetailEdit();
            }
        });

        // The first fetch; later reloads come from receiveBroadcast.
        loadData();
    }

    /**
     * Hands the loaded JSON to MiscUtil.editTask; before a successful load taskObj is null and
     * nothing happens.
     */
    private void taskDetailEdit() {
        if (taskObj != null) {
            MiscUtil.editTask(this, taskObj);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // receiver is still null if init never ran, so the unregister call is guarded.
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Fetches the task on a worker thread and updates the views on the UI thread. Only a response
     * with errCode "1" changes anything. A null result, a body that is not JSON or any other code
     * leaves the screen as it was.
     */
    private void loadData() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The uuid is concatenated into the query as is, so a null taskUuid
                        // becomes the text "null".
                        String result = HttpUtils.get(Constants.API_URL + "safe/task" + "?uuid=" + taskUuid);
                        if (result != null) {
                            JSONObject obj = JSON.parseObject(result);
                            if (obj != null) {
                                if ("1".equals(obj.getString("errCode"))) {
                                    JSONObject dataSource = obj.getJSONObject("dataSource");
                                    // taskObj is replaced before the UI update is posted, so edit
                                    // and copy already see the new data while the views may still
                                    // show the old values.
                                    taskObj = dataSource;
                                    final String name = dataSource.getString("name");
                                    final String desc = dataSource.getString("taskDesc");
                                    // A null or empty completeDate passes through unchanged and
                                    // hides the date row further down.
                                    String completeDate = dataSource.getString("completeDate");
                                    // keep only the date part of "yyyy-MM-dd HH:mm:ss"
                                    final String today = completeDate != null && !completeDate.equals("") ? completeDate.substring(0, completeDate.indexOf(" ")) : completeDate;

                                    final String projectName;
                                    // getIntValue yields 0 when the field is missing, so such a
                                    // task shows as not done.
                                    final int isComplete = dataSource.getIntValue("isComplete");

                                    // Without a project, projectName is "" and the project row
                                    // collapses, while projUuid keeps its previous value.
                                    JSONObject projObj = dataSource.getJSONObject("project");
                                    if (projObj != null) {
                                        projectName = projObj.getString("name");
                                        projUuid = projObj.getString("uuid");
                                    } else {
                                        projectName = "";
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvName.setText(name);
                                            tvDesc.setText(desc);
                                            // An empty description collapses the view by zeroing
                                            // the height in its current params; a non-empty one
                                            // gets fresh wrap-content params, so a view collapsed
                                            // by an earlier load can show again.
                                            if (desc == null || desc.equals("")) {
                                                ViewGroup.LayoutParams params = tvDesc.getLayoutParams();
                                                params.height = 0;
                                            } else {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                tvDesc.setLayoutParams(params);
                                            }

                                            // With a date, the row gets a right margin of 20
                                            // pixels and the text is shown; without one, its
                                            // margins, width and height are all set to 0.
                                            if (today != null && !today.equals("")) {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(0, 0, 20, 0);
                                                dateWrapper.setLayoutParams(params);
                                                TaskDetailActivity.this.today.setText(today);
                                            } else {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(0, 0, 0, 0);
                                                dateWrapper.setLayoutParams(params);
                                                ViewGroup.LayoutParams params2 = dateWrapper.getLayoutParams();
                                                params2.width = 0;
                                                params2.height = 0;
                                            }

                                            // Same pattern for the project row: fresh wrap-content
                                            // params show it, and a zero height hides it.
                                            if (projectName != null && !projectName.equals("")) {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                projWrapper.setLayoutParams(params);
                                                tvProj.setText(projectName);
                                            } else {
                                                ViewGroup.LayoutParams params = projWrapper.getLayoutParams();
                                                params.height = 0;
                                            }

                                            // setChecked here does not send an update, because the
                                            // listener only acts while the box is pressed.
                                            if (isComplete == 1) {
                                                checkBox.setChecked(true);
                                                statusTxt.setText("已完成");
                                            } else {
                                                checkBox.setChecked(false);
                                                statusTxt.setText("未完成");
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }).start();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
        // Any of the three actions either closes the screen after a menu delete or reloads the
        // task; the flag is cleared first, so only one broadcast is consumed by the delete.
        if (intent.getAction().equals("xyz.jalmevan.tasklist.updateLogin") || intent.getAction().equals("xyz.jalmevan.tasklist.updateTask") || intent.getAction().equals("xyz.jalmevan.tasklist.updateProject")) {
            if (isDeleteTask) {
                isDeleteTask = false;
                TaskDetailActivity.this.finish();
            } else {
                loadData();
            }
        }
    }

    /**
     * Builds the single "子任务" page, whose fragment receives "0" and the task's uuid.
     */
    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("子任务");

        tabFragments = new ArrayList<>();
        tabFragments.add(SubTaskListFragment.newInstance("0", taskUuid));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Tabs scroll horizontally, and the selected tab's text and indicator share one colour.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorText), Color.parseColor("#409EFF"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#409EFF"));
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    /**
     * Serves the prebuilt fragments by index; FragmentPagerAdapter keeps fragments it has created
     * in the manager, so getItem is only asked for positions that have none yet.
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

    /**
     * The home item closes the screen, just as the custom toolbar's left button does through
     * leftBtnClicked.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
