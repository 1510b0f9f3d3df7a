/*
 * Shows one screen of tasks and child projects fetched from the server, in a mode chosen by the
 * "from" extra: one of five task-list modes, or a project view with counters, a search bar, child
 * projects and a path of parent projects. onCreate reads the extras. init wires both swipe lists,
 * the buttons and the search bar, then calls loadData, which runs the matching loader on a new
 * worker thread. Each loader makes blocking HTTP GETs, parses the reply with fastjson, and posts
 * its results to the main thread. There, taskArr, projArr and parentProjectArr are refilled in
 * place and their adapters or views redrawn. Broadcasts, a confirmed search and taps on a project
 * or a parent in the path all lead to a reload or to a new instance of this screen.
 */
package xyz.jalmevan.tasklist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.adapter.ProjectAdapterV2;
import xyz.jalmevan.tasklist.adapter.TaskAdapter;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.util.ToolbarHelper;
import xyz.jalmevan.tasklist.widget.RecyclerItemListener;

@EActivity(R.layout.activity_project_and_task_list)
public class ProjectAndTaskListActivity extends BaseActivity {
    /**
     * Task rows, shown through taskAdapter over taskArr; every mode that loads anything fills this
     * list.
     */
    @ViewById(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    /**
     * Child-project rows over projArr. Only loadProject fills projArr, so in the five task modes
     * this list stays empty.
     */
    @ViewById(R.id.recyclerView2)
    SwipeMenuRecyclerView recyclerView2;
    @ViewById(R.id.createTask)
    LinearLayout createTask;
    @ViewById(R.id.createProj)
    LinearLayout createProj;
    /**
     * The four counters are set only by loadProject, from the totalElements field of the same
     * queries the task modes use for their rows.
     */
    @ViewById(R.id.tvTodayUnComplete)
    TextView tvTodayUnComplete;
    @ViewById(R.id.tvTodayComplete)
    TextView tvTodayComplete;
    @ViewById(R.id.tvTodayTotal)
    TextView tvTodayTotal;
    @ViewById(R.id.tvExpire)
    TextView tvExpire;
    /**
     * Holds the counters; init hides it, twoBtn and searchBar whenever from is not "project".
     */
    @ViewById(R.id.fourNumber)
    LinearLayout fourNumber;
    @ViewById(R.id.twoBtn)
    LinearLayout twoBtn;
    @ViewById(R.id.searchBar)
    MaterialSearchBar searchBar;
    /**
     * Row for the parent-project path; loadProject clears it and adds an icon, names and
     * separators in code.
     */
    @ViewById(R.id.parentWrapper)
    LinearLayout parentWrapper;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;

    /**
     * List handed to taskAdapter in init. Loaders change it only on the main thread and only with
     * clear and addAll, so the adapter keeps the same list object throughout.
     */
    ArrayList<JSONObject> taskArr;

    private TaskAdapter taskAdapter;

    /**
     * Same arrangement as taskArr, for projAdapter; written only by loadProject.
     */
    ArrayList<JSONObject> projArr;
    private ProjectAdapterV2 projAdapter;

    /**
     * Created and registered in init for three actions, unregistered in onDestroy; it stays null
     * if init never ran, hence the null check there.
     */
    private MyRecceiver receiver;

    /**
     * Filled from the "name" and "uuid" extras in onCreate; getStringExtra gives null for a
     * missing extra, which replaces the empty default.
     */
    private String projName = "";
    private String projUuid = "";
    /**
     * Selects the mode: loadData runs one loader per known value, and init shows the project
     * controls only for "project".
     */
    private String from = "";

    /**
     * Inflated once at the end of init and passed, with editText, to both MiscUtil.createProj and
     * MiscUtil.editProj, so both calls share this one view and field.
     */
    View inputView;
    EditText editText;

    /**
     * Ancestors of the current project, root first; written and read only inside the last
     * main-thread runnable of loadProject.
     */
    List<JSONObject> parentProjectArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调用getIntent()方法来获取启动该活动的Intent
        //intent：用来获取用户传递的数据
        Intent intent = getIntent();
        // The extras are read here so they are set before init runs, since init uses projName for
        // the toolbar title and from for the visibility switch.
        if (intent != null) {
            //获取intent中携带的数据
            projName = intent.getStringExtra("name");
            projUuid = intent.getStringExtra("uuid");
            from = intent.getStringExtra("from");
        }
    }

    @AfterViews
    void init() {
        // In receiveBroadcast, each of these three actions calls loadData; registering here pairs
        // with the unregister in onDestroy.
        IntentFilter f = new IntentFilter();
        f.addAction("xyz.jalmevan.tasklist.updateLogin");
        f.addAction("xyz.jalmevan.tasklist.updateTask");
        f.addAction("xyz.jalmevan.tasklist.updateProject");
        receiver = new MyRecceiver(ProjectAndTaskListActivity.this);
        registerReceiver(receiver, f);

        toolbarHelper = new ToolbarHelper();
        // projName from the extras becomes the centred title, and the left button set up here only
        // closes this screen.
        toolbarHelper.setMiddleTitle(ProjectAndTaskListActivity.this, toolbar, projName, false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Outside project mode the counters, the twoBtn row and the search bar are hidden, because
        // only loadProject feeds the counters and reads the search text.
        if (!from.equals("project")) {
            fourNumber.setVisibility(View.GONE);
            twoBtn.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
        }

        // Each adapter is built once over its list; later loads replace the list contents, never
        // the list itself.
        taskArr = new ArrayList<>();
        taskAdapter = new TaskAdapter(ProjectAndTaskListActivity.this, taskArr);

        projArr = new ArrayList<>();
        projAdapter = new ProjectAdapterV2(ProjectAndTaskListActivity.this, projArr);

        recyclerView.setLayoutManager(new GridLayoutManager(ProjectAndTaskListActivity.this, 1));
        // The adapter is cleared first and taskAdapter attached only after the swipe creator and
        // click listener are set, so both are in place before any row is bound; recyclerView2
        // below follows the same order.
        recyclerView.setAdapter(null);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(taskAdapter);

        recyclerView2.setLayoutManager(new GridLayoutManager(ProjectAndTaskListActivity.this, 1));
        recyclerView2.setAdapter(null);
        recyclerView2.setSwipeMenuCreator(mSwipeMenuCreator2);
        recyclerView2.setSwipeMenuItemClickListener(mMenuItemClickListener2);
        recyclerView2.setAdapter(projAdapter);
        // Tapping a project row opens another instance of this screen in project mode for that
        // project; this screen stays on the back stack underneath.
        recyclerView2.addOnItemTouchListener(new RecyclerItemListener(ProjectAndTaskListActivity.this, new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject obj = projArr.get(position);
                if (obj != null) {
                    // These locals shadow the fields, so the project of this screen is left
                    // unchanged.
                    String projName = obj.getString("name");
                    String projUuid = obj.getString("uuid");

                    //使用Intent表达意图，打开指定活动
                    Intent intent = new Intent(ProjectAndTaskListActivity.this, ProjectAndTaskListActivity_.class);
                    //可以携带数据
                    intent.putExtra("name", projName);
                    intent.putExtra("uuid", projUuid);
                    intent.putExtra("from", "project");
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Creates a task under this screen's project; projUuid and projName are read when the
        // button is clicked.
        createTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtil.createTask(ProjectAndTaskListActivity.this, projUuid, projName);
            }
        });

        // Passes the shared input view and field together with this screen's project uuid.
        createProj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtil.createProj(ProjectAndTaskListActivity.this, inputView, editText, projUuid);
            }
        });

        // No suggestion rows and no hint. Confirming a search only calls loadData; loadProject
        // reads the bar's text itself, so the text has an effect only in project mode.
        searchBar.setMaxSuggestionCount(0);
        searchBar.setHint("");
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                loadData();
            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

        // Inflated after the click listeners are attached, which works because those listeners
        // read inputView and editText only when clicked.
        inputView = LayoutInflater.from(ProjectAndTaskListActivity.this).inflate(R.layout.item_input, null);
        editText = inputView.findViewById(R.id.editText);

        // First load; later loads come from the three broadcasts and from a confirmed search.
        loadData();
    }

    // 创建菜单：
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // Both items go into the right menu, edit first and delete second. mMenuItemClickListener
        // tells them apart only by that index, so reordering items here changes which action each
        // button runs.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // getDimensionPixelSize turns the dp_80 dimension into whole pixels for the current
            // screen density; both items use this width.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            SwipeMenuItem editItem = new SwipeMenuItem(ProjectAndTaskListActivity.this)
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 菜单的高度
            swipeRightMenu.addMenuItem(editItem); // 添加修改菜单

            SwipeMenuItem deleteItem = new SwipeMenuItem(ProjectAndTaskListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除").setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    // 创建菜单：
    private SwipeMenuCreator mSwipeMenuCreator2 = new SwipeMenuCreator() {
        // Same two items for the project list, so mMenuItemClickListener2 relies on the same
        // order: index 0 edits, any other index deletes.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            SwipeMenuItem editItem = new SwipeMenuItem(ProjectAndTaskListActivity.this)
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 菜单的高度
            swipeRightMenu.addMenuItem(editItem); // 添加修改菜单

            SwipeMenuItem deleteItem = new SwipeMenuItem(ProjectAndTaskListActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除").setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    // 菜单点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Acts on a task row's swipe menu by passing work to MiscUtil. It never touches taskArr
        // itself; the list changes only when a later loadData refills it, for example after an
        // updateTask broadcast arrives.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 获取菜单在哪边。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int position = menuBridge.getPosition(); // 菜单Item的position。

            // The creators put items only in the right menu, so every item they make passes this
            // check.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Index 0 is the first item added in the creator; every other index falls into the
                // delete branch, so an added third item would also delete.
                if (position == 0) { // 修改
                    JSONObject obj = taskArr.get(adapterPosition);
                    if (obj != null) {
                        // The whole task object is passed here, while delete below passes only its
                        // uuid.
                        MiscUtil.editTask(ProjectAndTaskListActivity.this, obj);
                    }
                } else { // 删除
                    JSONObject obj = taskArr.get(adapterPosition);
                    if (obj != null) {
                        String uuid = obj.getString("uuid");

                        MiscUtil.deleteTask(ProjectAndTaskListActivity.this, uuid);
                    }
                }
            }
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        // Project counterpart of the listener above, reading rows from projArr instead of taskArr.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 获取菜单在哪边。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int position = menuBridge.getPosition(); // 菜单Item的position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (position == 0) { // 修改
                    JSONObject obj = projArr.get(adapterPosition);
                    if (obj != null) {
                        String name = obj.getString("name");
                        String uuid = obj.getString("uuid");
                        // A project with no parentProject object sends an empty parent uuid to
                        // editProj.
                        JSONObject parentProject = obj.getJSONObject("parentProject");
                        String parentProjUuid = "";
                        if (parentProject != null) {
                            parentProjUuid = parentProject.getString("uuid");
                        }
                        MiscUtil.editProj(ProjectAndTaskListActivity.this, inputView, editText, name, uuid, parentProjUuid);
                    }
                } else { // 删除
                    JSONObject obj = projArr.get(adapterPosition);
                    if (obj != null) {
                        String uuid = obj.getString("uuid");

                        MiscUtil.deleteProj(ProjectAndTaskListActivity.this, uuid);
                    }
                }
            }
        }
    };


    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) unregisterReceiver(receiver);
        // Removes this activity from the application's background manager as the screen is
        // destroyed.
        MyApplication.getInstance().getBackgroundManager().unregisterBackgroundListener(this);

        super.onDestroy();
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
        // All three actions registered in init lead to the same full reload through loadData; any
        // other action gets only the base handling above.
        if (intent.getAction().equals("xyz.jalmevan.tasklist.updateLogin")) {
            loadData();
        } else if (intent.getAction().equals("xyz.jalmevan.tasklist.updateTask")) {
            loadData();
        } else if (intent.getAction().equals("xyz.jalmevan.tasklist.updateProject")) {
            loadData();
        }
    }

    /**
     * Does nothing while logged out. Otherwise each call starts its own worker thread, so two
     * calls close together run side by side, and whichever posts its rows last is what stays on
     * screen.
     */
    void loadData() {
        if (!Constants.isLogin) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the activity is started without a "from" extra, or with an unknown value,
                // nothing is loaded. Each value matches exactly one loader. A reply that is not
                // JSON ends the load there; what is already shown stays.
                try {
                    if (from != null) {
                        if (from.equals("todayUnComplete"))
                            loadTodayUnComplete();
                        if (from.equals("todayComplete"))
                            loadTodayComplete();
                        if (from.equals("todayTotal"))
                            loadTodayTotal();
                        if (from.equals("expire"))
                            loadExpire();
                        if (from.equals("total"))
                            loadTotal();
                        if (from.equals("project"))
                            loadProject();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Called on the worker thread from loadData. The blocking GET's reply is used only if it
     * parses to an object whose errCode is the string "1" and which has a dataSource; in every
     * other case the screen is left as it was.
     */
    void loadTodayUnComplete() {
        // The type=1 query gives this mode's rows; loadProject reads totalElements from this same
        // URL for tvTodayUnComplete.
        final String baseUrl = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid + "&type=1";

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                // Comparing from the literal side means a missing errCode simply fails the check
                // instead of throwing.
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONArray content = dataSource.getJSONArray("content");
                        // The rows are gathered here and swapped into taskArr on the main thread.
                        final List<JSONObject> rows = new ArrayList<>();
                        // A missing content array leaves rows empty and the old taskArr in place;
                        // an empty array clears the list. For example, three objects in content
                        // become exactly three task rows.
                        if (content != null) {
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject obj = content.getJSONObject(i);

                                rows.add(obj);
                            }
                        }

                        // Adapter updates, and changes to the list behind it, must run on the
                        // main thread, and the loaders run on a worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The test is on content, not rows, so an empty array still clears
                                // the list while a missing one does not.
                                if (content != null) {
                                    taskArr.clear();
                                    taskArr.addAll(rows);
                                }
                                // Called even when the list was kept, which just redraws the same
                                // rows.
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Same steps as loadTodayUnComplete, with type=2; loadProject reads totalElements from this
     * URL for tvTodayComplete.
     */
    void loadTodayComplete() {
        final String baseUrl = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid + "&type=2";

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONArray content = dataSource.getJSONArray("content");
                        final List<JSONObject> rows = new ArrayList<>();
                        if (content != null) {
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject obj = content.getJSONObject(i);

                                rows.add(obj);
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (content != null) {
                                    taskArr.clear();
                                    taskArr.addAll(rows);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    void loadTodayTotal() {
        // No type parameter here, unlike the two loaders above; loadProject uses this URL for
        // tvTodayTotal.
        final String baseUrl = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid;

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONArray content = dataSource.getJSONArray("content");
                        final List<JSONObject> rows = new ArrayList<>();
                        if (content != null) {
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject obj = content.getJSONObject(i);

                                rows.add(obj);
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (content != null) {
                                    taskArr.clear();
                                    taskArr.addAll(rows);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    void loadExpire() {
        // Same steps as the loaders above, but on the expireTaskCnt endpoint; loadProject uses
        // this URL for tvExpire.
        final String baseUrl = Constants.API_URL + "safe/expireTaskCnt?projUuid=" + projUuid;

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONArray content = dataSource.getJSONArray("content");
                        final List<JSONObject> rows = new ArrayList<>();
                        if (content != null) {
                            for (int i = 0; i < content.size(); i++) {
                                JSONObject obj = content.getJSONObject(i);

                                rows.add(obj);
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (content != null) {
                                    taskArr.clear();
                                    taskArr.addAll(rows);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    void loadTotal() {
        // Lists tasks with type=2 and without projUuid, so this mode ignores the project extras;
        // any project part of the reply is not read.
        final String baseUrl = Constants.API_URL + "safe/team/projectAndTaskList" + "?type=2";

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONObject _task = dataSource.getJSONObject("task");
                        // null keeps the old rows
                        List<JSONObject> tasks = null;
                        if (_task != null) {
                            JSONArray content = _task.getJSONArray("content");
                            if (content != null) {
                                tasks = new ArrayList<>();
                                for (int i = 0; i < content.size(); i++) {
                                    JSONObject obj = content.getJSONObject(i);

                                    tasks.add(obj);
                                }
                            }
                        }

                        // Copied into a final local so the runnable can capture it.
                        final List<JSONObject> rows = tasks;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the todayTaskCnt loaders, a missing task object keeps the
                                // old rows just as a missing content array does.
                                if (rows != null) {
                                    taskArr.clear();
                                    taskArr.addAll(rows);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs its sections in sequence on the worker thread: child projects and tasks, four counters,
     * then the parent path. Each section checks its own reply, so a null reply or an errCode other
     * than "1" skips only that section. Each posts its own runnable, so the screen fills in piece
     * by piece.
     */
    void loadProject() {
        // 搜索词需编码，避免其中的 & 或 = 破坏查询参数
        final String baseUrl = Constants.API_URL + "safe/team/projectAndTaskList" + "?parent_uuid=" + projUuid + "&search_txt=" + Uri.encode(searchBar.getText().toString());

        String strRet = HttpUtils.get(baseUrl);
        if (strRet != null) {
            JSONObject rootObj = JSON.parseObject(strRet);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        JSONObject _project = dataSource.getJSONObject("project");
                        JSONObject _task = dataSource.getJSONObject("task");

                        // Each list is built here and swapped in on the main thread; null keeps
                        // the old rows.
                        List<JSONObject> projects = null;
                        List<JSONObject> tasks = null;
                        if (_project != null) {
                            JSONArray content = _project.getJSONArray("content");
                            if (content != null) {
                                projects = new ArrayList<>();
                                for (int i = 0; i < content.size(); i++) {
                                    JSONObject obj = content.getJSONObject(i);

                                    projects.add(obj);
                                }
                            }
                        }

                        if (_task != null) {
                            JSONArray content = _task.getJSONArray("content");
                            if (content != null) {
                                tasks = new ArrayList<>();
                                for (int i = 0; i < content.size(); i++) {
                                    JSONObject obj = content.getJSONObject(i);

                                    tasks.add(obj);
                                }
                            }
                        }

                        final List<JSONObject> projectRows = projects;
                        final List<JSONObject> taskRows = tasks;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (projectRows != null) {
                                    projArr.clear();
                                    projArr.addAll(projectRows);
                                }
                                if (taskRows != null) {
                                    taskArr.clear();
                                    taskArr.addAll(taskRows);
                                }
                                // Both adapters are notified even when only one list, or neither,
                                // was replaced.
                                taskAdapter.notifyDataSetChanged();
                                projAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }


        // Counter for tvTodayUnComplete, from the same URL as loadTodayUnComplete; only
        // totalElements is read, not the rows.
        final String baseUrl1 = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid + "&type=1";

        String strRet1 = HttpUtils.get(baseUrl1);
        if (strRet1 != null) {
            JSONObject rootObj = JSON.parseObject(strRet1);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        // getIntValue gives 0 when totalElements is absent, so the counter then
                        // shows "0"; a totalElements of 7 becomes the text "7".
                        final int cnt = dataSource.getIntValue("totalElements");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTodayUnComplete.setText(cnt + "");
                            }
                        });
                    }
                }
            }
        }

        // Same pattern for tvTodayComplete, with type=2.
        final String baseUrl2 = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid + "&type=2";

        String strRet2 = HttpUtils.get(baseUrl2);
        if (strRet2 != null) {
            JSONObject rootObj = JSON.parseObject(strRet2);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        final int cnt = dataSource.getIntValue("totalElements");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTodayComplete.setText(cnt + "");
                            }
                        });
                    }
                }
            }
        }

        // Same pattern for tvTodayTotal, without a type parameter.
        final String baseUrl3 = Constants.API_URL + "safe/todayTaskCnt?projUuid=" + projUuid;

        String strRet3 = HttpUtils.get(baseUrl3);
        if (strRet3 != null) {
            JSONObject rootObj = JSON.parseObject(strRet3);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        final int cnt = dataSource.getIntValue("totalElements");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTodayTotal.setText(cnt + "");
                            }
                        });
                    }
                }
            }
        }

        // Same pattern for tvExpire, on the expireTaskCnt endpoint.
        final String baseUrl4 = Constants.API_URL + "safe/expireTaskCnt?projUuid=" + projUuid;

        String strRet4 = HttpUtils.get(baseUrl4);
        if (strRet4 != null) {
            JSONObject rootObj = JSON.parseObject(strRet4);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        final int cnt = dataSource.getIntValue("totalElements");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvExpire.setText(cnt + "");
                            }
                        });
                    }
                }
            }
        }

        // Fetches the current project itself so its chain of parentProject objects can be walked
        // upward.
        final String baseUrl5 = Constants.API_URL + "safe/project?uuid=" + projUuid;

        String strRet5 = HttpUtils.get(baseUrl5);
        if (strRet5 != null) {
            JSONObject rootObj = JSON.parseObject(strRet5);
            if (rootObj != null) {
                String errCode = rootObj.getString("errCode");
                if ("1".equals(errCode)) {
                    JSONObject dataSource = rootObj.getJSONObject("dataSource");
                    if (dataSource != null) {
                        // Built here and swapped into parentProjectArr on the main thread, which
                        // draws from it.
                        final List<JSONObject> parents = new ArrayList<>();
                        // 从当前项目向上收集所有父项目，根项目排在最前
                        JSONObject parentProject = dataSource.getJSONObject("parentProject");
                        // Inserting at index 0 while walking up puts the root first. For current
                        // project C with parent B and grandparent A, the loop adds B, then A in
                        // front of it, giving [A, B]. C itself is left out; its name is already
                        // the toolbar title.
                        while (parentProject != null) {
                            parents.add(0, parentProject);
                            parentProject = parentProject.getJSONObject("parentProject");
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list and the views are replaced together on the main thread,
                                // so the drawn path always matches parentProjectArr.
                                parentProjectArr.clear();
                                parentProjectArr.addAll(parents);
                                // Removing the old views first keeps repeated loads from stacking
                                // duplicate paths.
                                parentWrapper.removeAllViews();
                                // A project with no parent leaves the row empty, without even the
                                // home icon.
                                if (parentProjectArr.size() > 0) {
                                    ImageView iv = new ImageView(ProjectAndTaskListActivity.this);
                                    iv.setImageResource(R.drawable.ic_home);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Margins are in pixels; each element gets 5 on its right side
                                    // only.
                                    lp.setMargins(0, 0, 5, 0);
                                    iv.setLayoutParams(lp);
                                    parentWrapper.addView(iv);
                                }
                                for (int i = 0; i < parentProjectArr.size(); i++) {
                                    JSONObject obj = parentProjectArr.get(i);
                                    // Final copies so that each click listener keeps its own
                                    // project; they shadow the fields of this screen.
                                    final String projName = obj.getString("name");
                                    final String projUuid = obj.getString("uuid");

                                    TextView tv = new TextView(ProjectAndTaskListActivity.this);
                                    tv.setText(projName);
                                    tv.setTextColor(Color.parseColor("#409EFF"));
                                    // setTextSize with a single float argument uses scaled pixels.
                                    tv.setTextSize(18);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, 0, 5, 0);
                                    tv.setLayoutParams(lp);
                                    parentWrapper.addView(tv);

                                    // Tapping a parent opens a new project-mode screen for it
                                    // rather than returning to one already on the back stack.
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //使用Intent表达意图，打开指定活动
                                            Intent intent = new Intent(ProjectAndTaskListActivity.this, ProjectAndTaskListActivity_.class);
                                            //可以携带数据
                                            intent.putExtra("name", projName);
                                            intent.putExtra("uuid", projUuid);
                                            intent.putExtra("from", "project");
                                            startActivity(intent);
                                        }
                                    });

                                    // A ">" goes between names but not after the last one, so [A,
                                    // B] shows as home icon, A, >, B.
                                    if (i != parentProjectArr.size() - 1) {
                                        TextView tv2 = new TextView(ProjectAndTaskListActivity.this);
                                        tv2.setText(">");
                                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp2.setMargins(0, 0, 5, 0);
                                        tv2.setLayoutParams(lp2);
                                        parentWrapper.addView(tv2);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
