/*
 * Lists the child projects of one parent, fetched from the server, and lets the user open, edit,
 * delete or move each one. loadData runs on every onResume: a background thread GETs the list for
 * the parent uuid passed as the second newInstance argument, then refills projectArr on the UI
 * thread. projectArr is the list the adapter was built with. A tap opens TaskListActivity_ after
 * stamping the project's last-used date in the local database. The swipe menu offers edit, delete
 * and move, dispatched by menu position. Moving is split between moveProject, which remembers the
 * project and starts a picker for a result, and onActivityResult, which sends the new parent to
 * the server.
 */
package xyz.jalmevan.tasklist.fragment;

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
import androidx.fragment.app.FragmentActivity;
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
import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SubProjectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubProjectFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Logger logger = LoggerFactory.getLogger(SubProjectFragment.class);

    /**
     * Copies of the arguments; mParam2 is used as the parent_uuid query value in loadData, so it
     * decides which projects are listed.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Shared by the adapter, the click listeners and loadData; positions reported by the
     * RecyclerView are used directly as indexes into it.
     */
    ArrayList<Project> projectArr;
    SwipeMenuRecyclerView recyclerView;
    private ProjectAdapter projectAdapter;
    /**
     * Loading overlay, shown while a move request is in flight and hidden again in every outcome
     * of that request.
     */
    private LinearLayout loadingLL;
    /**
     * Request code that ties the picker launched by moveProject to the branch handled in
     * onActivityResult.
     */
    private final int CODE_MOVE = 100;
    /**
     * The project picked for moving, set in moveProject and read when the picker returns; it stays
     * set after the move finishes.
     */
    private Project moveProject = null;

    public SubProjectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubProjectFragment.
     */
    public static SubProjectFragment newInstance(String param1, String param2) {
        SubProjectFragment fragment = new SubProjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_project, container, false);

        // A new list and adapter are made for each created view. The adapter is given this list,
        // and loadData clears and refills this same list instance instead of assigning a new one.
        projectArr = new ArrayList<>();
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.proj_recycler_view);
        projectAdapter = new ProjectAdapter(getContext(), projectArr, recyclerView, true);
        loadingLL = (LinearLayout) view.findViewById(R.id.loading_ll);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 使用 RecyclerView。
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));// 第二个参数是列数。
        recyclerView.setSwipeItemClickListener(mItemClickListener); // Item的Click。
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator); // 菜单创建器。
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener); // Recycler View的Menu的Item的Click。

        recyclerView.setAdapter(projectAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the picker started by moveProject is acted on; a cancelled
        // pick or any other request code leaves everything unchanged.
        if (requestCode != CODE_MOVE || resultCode != Activity.RESULT_OK)
            return;
        if (moveProject == null)
            return;
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // If data or the extra is null, the exception is caught below, no move happens and the
            // failure is shown.
            String projUuid = data.getStringExtra("projUuid");
            // The picker reports "-1" for the root level, which is sent to the server as an empty
            // parentUuid; any other value is used as the target parent's uuid.
            final String targetProjectUuid = projUuid.equals("-1") ? "" : projUuid;
            // 检查是否自己移动到自己的下面来
            if (moveProject.getUuid().equals(targetProjectUuid)) {
                Toast.makeText(activity, moveProject.getName() + "不能移动自己的下面", Toast.LENGTH_SHORT).show();
                return;
            }
            // The overlay is shown before the thread starts, and each branch of the thread below
            // hides it again on the UI thread.
            loadingLL.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The body keeps the project's current name and uuid and carries only the
                        // new parent, for example {"parentUuid":"","name":"A","uuid":"a1"} when A
                        // is moved to the root.
                        JSONObject param = new JSONObject();
                        param.put("parentUuid", targetProjectUuid);
                        param.put("name", moveProject.getName());
                        param.put("uuid", moveProject.getUuid());

                        String responseBody = HttpUtils.post(Constants.API_URL + "safe/project/v6", param.toJSONString());
                        if (responseBody != null) {
                            JSONObject respObj = JSON.parseObject(responseBody);
                            // errCode "1" is treated as success; any other code shows the server's
                            // errDesc text as the message.
                            if ("1".equals(respObj.getString("errCode"))) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingLL.setVisibility(View.INVISIBLE);
                                        Toast.makeText(activity, "项目移动成功", Toast.LENGTH_SHORT).show();
                                        // Two broadcasts go out after a move, one with the
                                        // updateProject action and one with the createProject
                                        // action, so receivers of either action learn of the move.
                                        Intent intent = new Intent("xyz.jalmevan.tasklist.updateProject");
                                        activity.sendBroadcast(intent);
                                        Intent intent2 = new Intent("xyz.jalmevan.tasklist.createProject");
                                        activity.sendBroadcast(intent2);
                                    }
                                });
                            } else {
                                final String errDesc = respObj.getString("errDesc");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingLL.setVisibility(View.INVISIBLE);
                                        Toast.makeText(activity, errDesc, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            // A null body from HttpUtils.post is reported with the same failure
                            // message as an exception.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLL.setVisibility(View.INVISIBLE);
                                    Toast.makeText(activity, "项目移动失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An empty body or one that is not JSON is shown as a move failure.
                        logger.error("", e);
                        // Every UI update is posted through runOnUiThread because this code runs
                        // on the worker thread; the activity captured before the thread started is
                        // the one used.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLL.setVisibility(View.INVISIBLE);
                                Toast.makeText(activity, "项目移动失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            // Reached only when something fails before the worker thread starts, such as a missing
            // result intent or extra.
            logger.error("", e);
            Toast.makeText(activity, "项目移动失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the task list, edit or
        // picker screens, as well as on the first show.
        loadData();
    }

    /**
     * Opens the task list for the tapped project; position indexes projectArr as it stands at the
     * moment of the tap.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Intent intent = new Intent(getContext(), TaskListActivity_.class);
            final Project p = projectArr.get(position);
            try {
                // Stores the current time as the project's last-used date in the local database; a
                // failure here is only logged and the task list still opens.
                ProjectDao projDao = DbUtils.getDbV2(getActivity().getApplicationContext()).projectDao();
                p.setLastDate(new Date());
                projDao.update(p);
            } catch (Exception ex) {
                logger.error("", ex);
            }

            Bundle bundle = new Bundle();
            // The task list receives the project's id, uuid and name as extras in a bundle.
            bundle.putLong("projId", p.getId());
            bundle.putString("projUuid", p.getUuid());
            bundle.putString("projName", p.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each of the three buttons is R.dimen.dp_80 wide and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            // Items are added in the order edit, delete, move, giving them menu positions 0, 1 and
            // 2; mMenuItemClickListener dispatches on exactly those numbers, so reordering here
            // changes which action each button runs.
            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(editItem);// 添加一个按钮到右侧菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

            SwipeMenuItem moveItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_green)
                    .setTextColor(Color.WHITE)
                    .setText("移动")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(moveItem);// 添加一个按钮到右侧菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Locks on the item-click listener object, which only this block uses as a lock.
            synchronized (mItemClickListener) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();

                // 左侧还是右侧菜单。
                int direction = menuBridge.getDirection();
                // RecyclerView的Item的position。
                int adapterPosition = menuBridge.getAdapterPosition();
                // 菜单在RecyclerView的Item中的Position。
                int menuPosition = menuBridge.getPosition();

                // Read before the direction check, so the project is looked up even for a
                // left-side menu, which then does nothing.
                Project project = projectArr.get(adapterPosition);
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Position 2 is move and 1 is delete; every other position, in practice 0,
                    // falls through to edit.
                    if (menuPosition == 2) {
                        moveProject(project);
                    } else if (menuPosition == 1) {
                        deleteProject(project);
                    } else {
                        editProject(project);
                    }
                }
            }

        }
    };

    /**
     * Public so it can be called from outside as well as from onResume and after a delete. Returns
     * at once when the fragment is not attached to an activity.
     */
    public void loadData() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // This try covers only creating and starting the thread; exceptions thrown inside run are
        // not caught here.
        try {
            // Results are first collected in this separate list on the worker thread, so
            // projectArr is only touched on the UI thread.
            final ArrayList<Project> tmpProjectArr = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mParam2 is put into the query string as it is; when it is null the request
                    // carries the text "null".
                    String responseBody = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6?parent_uuid=" + mParam2);
                    if (responseBody != null) {
                        // A body that is not JSON leaves the list as it is.
                        JSONObject respObj = HttpUtils.parseJson(responseBody);
                        // Only errCode "1" with a dataSource object holding a content array
                        // replaces the list; every other case leaves the current list shown as it
                        // was.
                        if (respObj != null && "1".equals(respObj.getString("errCode"))) {
                            JSONObject dataSrc = respObj.getJSONObject("dataSource");
                            if (dataSrc != null) {
                                JSONArray array = dataSrc.getJSONArray("content");
                                if (array != null) {
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        // Only name and uuid are read from each entry and set on
                                        // the new Project.
                                        String name = obj.getString("name");
                                        String uuid = obj.getString("uuid");
                                        Project project = new Project();
                                        project.setName(name);
                                        project.setUuid(uuid);
                                        tmpProjectArr.add(project);
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            synchronized (recyclerView) {
                                                // An empty content array still reaches this point,
                                                // so the list is cleared and shows no projects.
                                                projectArr.clear();
                                                projectArr.addAll(tmpProjectArr);

                                                // notifyDataSetChanged redraws every row, because
                                                // the list may have changed in any way.
                                                projectAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * First half of a move: remembers the project, then opens ProjectSelectActivity_ with hasRoot
     * set to 1. Starting it from the fragment sends the result back to this fragment's
     * onActivityResult under CODE_MOVE.
     */
    void moveProject(final Project project) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        moveProject = project;
        Intent intent = new Intent(activity, ProjectSelectActivity_.class);
        intent.putExtra("hasRoot", 1);
        startActivityForResult(intent, CODE_MOVE);
    }

    /**
     * Asks for confirmation in a dialog; only the positive button sends the delete request, and
     * the negative button or a touch outside just closes the dialog.
     */
    void deleteProject(final Project project) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
        mMaterialDialog
                .setTitle("删除项目")
                .setTitleTextColor(R.color.colorPrimary)
                .setTitleTextSize(22.5f)
                .setMessage("您确定删除项目？项目下面的所有内容将一起删除！")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(24)
                .setNegativeButtonTextSize(24)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the request starts; no loading overlay is
                        // shown while the delete runs.
                        mMaterialDialog.dismiss();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject param = new JSONObject();
                                param.put("uuid", project.getUuid());
                                // The server takes a JSON array of uuid objects; one project is
                                // sent as a one-element array, for example [{"uuid":"a1"}].
                                List<JSONObject> paramArray = new ArrayList<>();
                                paramArray.add(param);

                                String responseBody = HttpUtils.post(Constants.API_URL + "safe/deleteProject/v6",
                                        JSON.toJSONString(paramArray));
                                // No body, an empty one or one that is not JSON is shown as a
                                // failure.
                                JSONObject respObj = HttpUtils.parseJson(responseBody);
                                if (respObj != null) {
                                    // On success the list is reloaded from the server instead of
                                    // removing the row locally.
                                    if ("1".equals(respObj.getString("errCode"))) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                                loadData();
                                            }
                                        });
                                    } else {
                                        final String errDesc = respObj.getString("errDesc");
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, errDesc, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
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
     * Opens ProjectAddActivity_ with the project's id, uuid, parent uuid and name as extras. No
     * result is requested; the list picks up changes through loadData in onResume.
     */
    void editProject(final Project project) {
        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
        intent.putExtra("projId", project.getId());
        intent.putExtra("projUuid", project.getUuid());
        intent.putExtra("parentUuid", project.getParentUuid());
        intent.putExtra("projName", project.getName());
        startActivity(intent);
    }
}
