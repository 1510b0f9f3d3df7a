/*
 * Shows projects fetched from the server in a swipeable RecyclerView, with its behaviour chosen by
 * two string arguments. mParam2 picks the data source and the swipe menu: "0" loads the hot
 * project list with no menu, "1" loads the team project list with modify, delete and move actions,
 * and "2" offers only delete and fetches nothing in loadData. Tapping a row reports the visit to
 * the server and opens the task list. A move starts a project picker for a result, and
 * onActivityResult finishes it using the project saved in moveProject. Network calls run on plain
 * threads and hand results back through runOnUiThread, which refills projectArr and notifies the
 * adapter. deleteProjectContent and deleteSubTask walk the local Room database recursively and
 * mark projects and tasks as deleted.
 */
package xyz.jalmevan.tasklist.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.ProjectAddActivity_;
import xyz.jalmevan.tasklist.ProjectSelectActivity_;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskListActivity_;
import xyz.jalmevan.tasklist.adapter.ProjectAdapter;
import xyz.jalmevan.tasklist.dao.ProjectDao;
import xyz.jalmevan.tasklist.dao.TaskDao;
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MyRoomDatabase;

public class ProjectContentFragment extends Fragment {

    private Logger logger = LoggerFactory.getLogger(ProjectContentFragment.class);

    /**
     * Request code for the project picker started by moveProject. onActivityResult acts only on a
     * result with this code and RESULT_OK.
     */
    private final int CODE_MOVE = 100;

    /**
     * The list handed to ProjectAdapter in onCreateView. loadData refills this same object in
     * place with clear and addAll, and the click listeners index into it by adapter position.
     */
    ArrayList<Project> projectArr;
    /**
     * Read in onCreateView, where one fixed label turns off the adapter's isSyncInsert flag.
     */
    private String mParam1;
    /**
     * Mode string: "0", "1" or "2" select the fetch in loadData and the swipe menu in
     * onActivityCreated. Any other value gets neither a menu nor data.
     */
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    SwipeMenuRecyclerView recyclerView;
    /**
     * Loading overlay that is shown while a move request is in flight and hidden by each UI-thread
     * callback of that request.
     */
    private LinearLayout loadingLL;

    private ProjectAdapter projectAdapter;

    /**
     * The project chosen for a move. It is kept here between moveProject and onActivityResult,
     * because the picker's result carries only the target uuid.
     */
    private Project moveProject = null;

    /**
     * Both values are stored in the fragment's arguments Bundle, so onCreate can read them again
     * after the system recreates the fragment. onCreateView and onActivityCreated call equals on
     * them, so both must be non-null.
     */
    public static ProjectContentFragment newInstance(String param1,String param2) {
        ProjectContentFragment fragment = new ProjectContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the equals calls in onCreateView and
        // onActivityCreated would then throw.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_content, container, false);
        projectArr = new ArrayList<>();
        recyclerView = view.findViewById(R.id.proj_recycler_view);
        // isSyncInsert is true for every label except the one compared below. The flag is passed
        // straight to ProjectAdapter.
        boolean isSyncInsert = true;
        if (mParam1.equals("最近的")) {
            isSyncInsert = false;
        }
        projectAdapter = new ProjectAdapter(getContext(),projectArr, recyclerView,isSyncInsert);
        loadingLL = view.findViewById(R.id.loading_ll);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置布局管理器。
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // 设置Item的点击监听。
        recyclerView.setSwipeItemClickListener(mItemClickListener);
        // Mode "1" gets the three-item menu and mode "2" the delete-only menu. Mode "0" gets no
        // swipe menu, so hot-list rows can only be tapped.
        if (mParam2.equals("1")) {
            // 设置创建者。
            recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            // 设置菜单Item点击监听。
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        } else if (mParam2.equals("2")) {
            // 设置创建者。
            recyclerView.setSwipeMenuCreator(mSwipeMenuCreator2);
            // 设置菜单Item点击监听。
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener2);
        }
        // The menu creator and its listener are registered before the adapter is attached.
        recyclerView.setAdapter(projectAdapter);
    }

    /**
     * Row tap handler. A background thread posts the project's uuid to the lastDate endpoint and
     * ignores the response. Meanwhile the UI thread opens TaskListActivity_ right away, without
     * waiting for that post.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Intent intent = new Intent(getContext(), TaskListActivity_.class);
            final Project project = projectArr.get(position);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject requestJo = new JSONObject();
                    requestJo.put("uuid",project.getUuid());
                    HttpUtils.post(Constants.API_URL + "safe/project/lastDate/v6",requestJo.toJSONString());
                }
            }).start();
            Bundle bundle = new Bundle();
            // For hot-list rows only name and uuid are filled in loadData, so projId carries
            // whatever getId returns for a Project that was never given an id.
            bundle.putLong("projId", project.getId());
            bundle.putString("projUuid", project.getUuid());
            bundle.putString("projName", project.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Items are added left to right on the right-hand side, so their order fixes the menuPosition
     * that mMenuItemClickListener receives: modify is 0, delete is 1 and move is 2.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Every button is as wide as the dp_80 dimension in pixels and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            SwipeMenuItem modifyItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(MATCH_PARENT);
            swipeRightMenu.addMenuItem(modifyItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);

            SwipeMenuItem moveItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_green)
                    .setTextColor(Color.WHITE)
                    .setText("移动")
                    .setWidth(width)
                    .setHeight(MATCH_PARENT);
            swipeRightMenu.addMenuItem(moveItem);
        }
    };

    /**
     * Menu for mode "2". Its single delete item sits at menuPosition 0, which is the only position
     * mMenuItemClickListener2 handles.
     */
    private SwipeMenuCreator mSwipeMenuCreator2 = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Locks on the row-click listener object. In the code shown, this block is the only
            // place that takes that lock.
            synchronized (mItemClickListener) {
                // 先关闭菜单。
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

                Project project = projectArr.get(adapterPosition);
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Worked case: tapping the third button gives menuPosition 2 and calls
                    // moveProject. Position 1 calls deleteProject. Every other position, which
                    // here is only 0, falls to editProject.
                    if (menuPosition == 2) { // 移动
                        moveProject(project);
                    } else if (menuPosition == 1) { // 删除
                        deleteProject(project);
                    } else { // 修改
                        editProject(project);
                    }
                }
            }
        }
    };

    /**
     * Same steps as mMenuItemClickListener, except that only right-side position 0 (delete) does
     * anything.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            Project project = projectArr.get(adapterPosition);
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) { // 删除
                    deleteProject(project);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // moveProject is set before the picker starts. A null here means no move is pending, so
        // the result is dropped.
        if (requestCode == CODE_MOVE && resultCode == Activity.RESULT_OK) {
            if (moveProject == null) {
                return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            try {
                // A null data Intent or a missing projUuid throws NullPointerException in this
                // block. The outer catch turns that into the failure toast before the loading
                // overlay is ever shown.
                String targetProjectUuid = data.getStringExtra("projUuid");
                // The picker's "-1" uuid is sent as an empty parentUuid. For example, choosing it
                // sends {"parentUuid":"","name":…,"uuid":…}.
                if (targetProjectUuid.equals("-1")) {
                    targetProjectUuid = "";
                }
                // A project cannot be moved under itself. This check runs on the UI thread and
                // stops before any request or overlay.
                if (moveProject.getUuid().equals(targetProjectUuid)) {
                    Toast.makeText(activity,moveProject.getName() + "不能移动自己的下面", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied into a final local so the anonymous Runnable below can capture it.
                final String finalTargetProjectUuid = targetProjectUuid;
                loadingLL.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject requestJo = new JSONObject();
                            requestJo.put("parentUuid",finalTargetProjectUuid);
                            requestJo.put("name",moveProject.getName());
                            requestJo.put("uuid",moveProject.getUuid());
                            // The request posts the project's current name along with its uuid and
                            // the new parentUuid.
                            String responseBody = HttpUtils.post(Constants.API_URL + "safe/project/v6",requestJo.toJSONString());
                            if (responseBody != null) {
                                JSONObject responseJo = JSON.parseObject(responseBody);
                                String errCode = responseJo.getString("errCode");
                                // Only errCode "1" counts as success. Any other code shows the
                                // server's errDesc.
                                if ("1".equals(errCode)) {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            loadingLL.setVisibility(View.INVISIBLE);
                                            Toast.makeText(activity,"项目移动成功",Toast.LENGTH_SHORT).show();
                                            // Two broadcasts go out after a successful move, one
                                            // for the update and one for the creation action. The
                                            // list itself is not reloaded here.
                                            activity.sendBroadcast(new Intent("xyz.jalmevan.tasklist.updateProject"));
                                            activity.sendBroadcast(new Intent("xyz.jalmevan.tasklist.createProject"));
                                        }
                                    });
                                } else {
                                    final String errDesc = responseJo.getString("errDesc");
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingLL.setVisibility(View.INVISIBLE);
                                            Toast.makeText(activity,errDesc,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        loadingLL.setVisibility(View.INVISIBLE);
                                        Toast.makeText(activity,"项目移动失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // An empty body or one that is not JSON is shown as a move failure.
                            logger.error("",e);
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingLL.setVisibility(View.INVISIBLE);
                                    Toast.makeText(activity,"项目移动失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            } catch (Exception e) {
                // Reached only for exceptions thrown on the UI thread before or while the thread
                // starts. Errors inside run() are handled by the inner catch.
                logger.error("",e);
                Toast.makeText(activity,"项目移动失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in TaskListActivity_,
        // ProjectAddActivity_ or the picker when they return.
        loadData();
    }

    /**
     * Fetches the list for the current mode on a worker thread. Projects are collected into
     * tmpProjectArr, and projectArr is swapped only when errCode is "1" and both dataSource and
     * content exist. Any other outcome leaves the displayed list as it was. An empty content array
     * clears the list.
     */
    public void loadData() {
        final Activity activity = getActivity();
        // The Activity is captured once up front. runOnUiThread is called on it later from the
        // worker thread, after getActivity may have changed.
        if (activity == null) {
            return;
        }
        try {
            final ArrayList<Project> tmpProjectArr = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Hot-list entries keep only name and uuid. No date, id or parent is set.
                    if (mParam2.equals("0")) { // 热门项目
                        String responseBody = HttpUtils.get(Constants.API_URL + "safe/team/hotProjectList/v6");
                        if (responseBody != null) {
                            // A body that is not JSON leaves the current list untouched.
                            JSONObject responseJo = HttpUtils.parseJson(responseBody);
                            if (responseJo != null) {
                                String errCode = responseJo.getString("errCode");
                                if ("1".equals(errCode)) {
                                    JSONObject dataSource = responseJo.getJSONObject("dataSource");
                                    if (dataSource != null) {
                                        JSONArray contentJa = dataSource.getJSONArray("content");
                                        if (contentJa != null) {
                                            for (int i = 0; i < contentJa.size(); i++) {
                                                JSONObject dataJo = contentJa.getJSONObject(i);
                                                String name = dataJo.getString("name");
                                                String uuid = dataJo.getString("uuid");
                                                Project project = new Project();
                                                project.setName(name);
                                                project.setUuid(uuid);
                                                tmpProjectArr.add(project);
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Both UI-thread swaps in loadData lock
                                                    // recyclerView. The clear, addAll and
                                                    // notifyDataSetChanged therefore run as one unit
                                                    // with respect to each other.
                                                    synchronized (recyclerView) {
                                                        projectArr.clear();
                                                        projectArr.addAll(tmpProjectArr);
                                                        projectAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (mParam2.equals("1")) { // 项目列表
                            String responseBody = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6");
                            if (responseBody != null) {
                                JSONObject responseJo = HttpUtils.parseJson(responseBody);
                                if (responseJo != null) {
                                    String errCode = responseJo.getString("errCode");
                                    if ("1".equals(errCode)) {
                                        JSONObject dataSource = responseJo.getJSONObject("dataSource");
                                        if (dataSource != null) {
                                            JSONArray contentJa = dataSource.getJSONArray("content");
                                            if (contentJa != null) {
                                                for (int i = 0; i < contentJa.size(); i++) {
                                                    JSONObject dataJo = contentJa.getJSONObject(i);
                                                    String name = dataJo.getString("name");
                                                    String uuid = dataJo.getString("uuid");
                                                    String createDateTime = dataJo.getString("createDate");
                                                    Project project = new Project();
                                                    // A SimpleDateFormat built with no arguments uses
                                                    // the default locale's pattern. A createDate that is
                                                    // null or does not match that pattern throws inside
                                                    // the try, and the project's date stays unset.
                                                    SimpleDateFormat sf = new SimpleDateFormat();
                                                    try {
                                                        project.setCreateDate(sf.parse(createDateTime));
                                                    } catch (Exception e) {
                                                    }
                                                    project.setName(name);
                                                    project.setUuid(uuid);
                                                    // parentUuid is set only when a parentProject object
                                                    // is present. Otherwise it stays as Project leaves
                                                    // it, and editProject forwards that value.
                                                    JSONObject parentProjectJO = dataJo.getJSONObject("parentProject");
                                                    if (parentProjectJO != null) {
                                                        project.setParentUuid(parentProjectJO.getString("uuid"));
                                                    }
                                                    tmpProjectArr.add(project);
                                                }
                                                activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        synchronized (recyclerView) {
                                                            projectArr.clear();
                                                            projectArr.addAll(tmpProjectArr);
                                                            projectAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            // This catch covers only the setup and thread start. A body that is not JSON is caught
            // inside run().
            logger.error("",e);
        }
    }

    /**
     * Stores the project, then starts ProjectSelectActivity_ with hasRoot set to 1. The move
     * itself finishes in onActivityResult with request code CODE_MOVE.
     */
    void moveProject(Project project) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        moveProject = project;

        Intent intent = new Intent(activity, ProjectSelectActivity_.class);
        intent.putExtra("hasRoot",1);
        startActivityForResult(intent,CODE_MOVE);
    }

    /**
     * Asks for confirmation, then deletes on the server. The local database is not touched here.
     * On success the list is reloaded from the server; on failure the server's errDesc is shown,
     * or a generic message if there is no readable response.
     */
    void deleteProject(final Project project) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
        mMaterialDialog.setTitle("删除项目")
                .setTitleTextColor(R.color.colorPrimary)
                .setTitleTextSize(22.5f)
                .setMessage("您确定删除项目？项目下面的所有内容将一起删除！")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(24.0f)
                .setNegativeButtonTextSize(24.0f)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject post = new JSONObject();
                                post.put("uuid",project.getUuid());
                                // The server is sent a JSON array holding one object,
                                // [{"uuid":…}], rather than a bare object.
                                List<JSONObject> postArr = new ArrayList<>();
                                postArr.add(post);
                                String responseBody = HttpUtils.post(Constants.API_URL + "safe/deleteProject/v6",JSON.toJSONString(postArr));
                                // No body, an empty one or one that is not JSON is shown as a
                                // failure.
                                JSONObject responseJo = HttpUtils.parseJson(responseBody);
                                if (responseJo != null) {
                                    String errCode = responseJo.getString("errCode");
                                    if ("1".equals(errCode)) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(activity,"删除成功",Toast.LENGTH_SHORT).show();
                                                // loadData runs on the UI thread here. It starts its
                                                // own worker thread, so the refreshed list arrives
                                                // asynchronously.
                                                loadData();
                                            }
                                        });
                                    } else {
                                        final String errDesc = responseJo.getString("errDesc");
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(activity,errDesc,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(activity,"删除失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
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
     * Soft-deletes a project subtree in the local database. Rows are updated with isDelete 1 and
     * the current date, not removed. Sub-projects are handled depth-first before the project's own
     * tasks, and the project itself is marked last.
     */
    void deleteProjectContent(Project project) {
        long projId = project.getId();
        try {
            ProjectDao projectDao = DbUtils.getDbV2(getActivity().getApplicationContext()).projectDao();
            TaskDao taskDao = DbUtils.getDbV2(getActivity().getApplicationContext()).taskDao();

            MyRoomDatabase myRoomDatabase = DbUtils.getDbV2(getActivity().getApplicationContext());
            // Every recursive call opens its own transaction, so a sub-project's transaction nests
            // inside its parent's.
            myRoomDatabase.beginTransaction();

            // Worked order: for project A with sub-project B, and task T with subtask S, the
            // writes are B's tasks, then B, then T, then S, then A.
            List<Project> subProjArr = projectDao.findByParentId(projId);
            if (subProjArr != null && subProjArr.size() > 0) {
                for (int i = 0; i < subProjArr.size(); i++) {
                    deleteProjectContent(subProjArr.get(i));
                }
            }
            // Only top-level tasks are selected: those of Constants.userId in this project, with
            // isDelete 0 and parentTaskId 0. Their subtasks are reached through deleteSubTask.
            List<Task> taskArr = taskDao.findByUserIdAndProjIdAndIsDeleteAndParentTaskId(Constants.userId,projId,0,0);
            if (taskArr != null && taskArr.size() > 0) {
                for (int i = 0; i < taskArr.size(); i++) {
                    Task task = taskArr.get(i);
                    task.setIsDelete(1);
                    task.setDeleteDate(new Date());
                    taskDao.update(task);

                    // The task is marked before its children, so each level is written before the
                    // recursion goes deeper.
                    deleteSubTask(task);
                }
            }
            project.setIsDelete(1);
            project.setDeleteDate(new Date());
            projectDao.update(project);

            myRoomDatabase.setTransactionSuccessful();
            myRoomDatabase.endTransaction();
        } catch (Exception e) {
        }
    }

    /**
     * Marks every not-yet-deleted child of the task as deleted, then recurses into each child. The
     * recursion stops at tasks with no such children. A child that is already deleted is skipped
     * together with everything under it.
     */
    void deleteSubTask(Task task) {
        try {
            TaskDao taskDao = DbUtils.getDbV2(getActivity().getApplicationContext()).taskDao();
            List<Task> subTaskArr = taskDao.findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(task.getId(),0);
            if (subTaskArr != null && subTaskArr.size() > 0) {
                for (int i = 0; i < subTaskArr.size(); i++) {
                    Task subTask = subTaskArr.get(i);
                    subTask.setIsDelete(1);
                    subTask.setDeleteDate(new Date());
                    taskDao.update(subTask);

                    deleteSubTask(subTask);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens ProjectAddActivity_ pre-filled with the project's id, uuid, parentUuid and name. No
     * result is awaited, and onResume reloads the list on return.
     */
    void editProject(final Project project) {
        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
        intent.putExtra("projId",project.getId());
        intent.putExtra("projUuid",project.getUuid());
        intent.putExtra("parentUuid",project.getParentUuid());
        intent.putExtra("projName",project.getName());
        startActivity(intent);
    }
}
