/*
 * Shows the user's projects as a one-column swipeable list. Tapping a row opens
 * ProjectAndTaskListActivity_, and the right swipe menu offers edit and delete through MiscUtil.
 * loadData fetches the list on a worker thread, then replaces the contents of projArr on the UI
 * thread and notifies the adapter. When not logged in, it empties the list instead. onCreateView
 * creates the list, the adapter and the reusable input view. onActivityCreated wires the
 * RecyclerView and does the first load, and isActivityCreated makes loadData return early before
 * that point.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.ProjectAndTaskListActivity_;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.adapter.ProjectAdapterV2;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.widget.RecyclerItemListener;

public class ProjectFragmentV2 extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The same instance is handed to ProjectAdapterV2. loadData therefore changes its contents in
     * place and calls notifyDataSetChanged, and it never assigns a new list here.
     */
    ArrayList<JSONObject> projArr;
    private ProjectAdapterV2 projAdapter;
    SwipeMenuRecyclerView recyclerView2;

    /**
     * Inflated once and passed with its editText to MiscUtil.editProj on each edit.
     */
    View inputView;
    EditText editText;

    /**
     * Set in onActivityCreated, before the first load, and again in onResume. Row clicks and
     * loadData use it to start activities and to post to the UI thread.
     */
    private Activity activity = null;

    public ProjectFragmentV2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProjectFragmentV2.
     */
    public static ProjectFragmentV2 newInstance(String param1, String param2) {
        ProjectFragmentV2 fragment = new ProjectFragmentV2();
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
        View view = inflater.inflate(R.layout.fragment_project_v2, container, false);

        projArr = new ArrayList<>();
        // A new list and adapter are made each time the view is created, so a recreated view
        // starts out empty.
        projAdapter = new ProjectAdapterV2(getContext(), projArr);

        recyclerView2 = view.findViewById(R.id.proj_recycler_view);

        // The container is used only for layout parameters, because attachToRoot is false.
        inputView = inflater.inflate(R.layout.item_input, container, false);
        editText = inputView.findViewById(R.id.editText);

        return view;
    }

    /**
     * Set in onActivityCreated. loadData checks it because recyclerView2 and the adapter are not
     * wired before then.
     */
    private boolean isActivityCreated = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isActivityCreated = true;
        activity = getActivity();

        // A span count of 1 makes the grid a single column.
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // The adapter is cleared here and set again only after the swipe menu creator and click
        // listener are attached.
        recyclerView2.setAdapter(null);

        // Set item menu.
        recyclerView2.setSwipeMenuCreator(mSwipeMenuCreator2);
        // Set item click menu.
        recyclerView2.setSwipeMenuItemClickListener(mMenuItemClickListener2);
        recyclerView2.setAdapter(projAdapter);

        // 添加项目或任务单击监听
        recyclerView2.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position indexes projArr directly, so it assumes rows appear in list
                // order. A null entry is skipped.
                JSONObject obj = projArr.get(position);
                if (obj != null) {
                    String projectName = obj.getString("name");
                    String projectUuid = obj.getString("uuid");

                    // Uses the activity field rather than getActivity().
                    Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                    intent.putExtra("name", projectName);
                    intent.putExtra("uuid", projectUuid);
                    intent.putExtra("from", "project");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // First load, made once the list is fully wired.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        activity = getActivity();
    }

    // 设置菜单样式。
    private SwipeMenuCreator mSwipeMenuCreator2 = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both items are 80dp wide in pixels. Their order here fixes menuPosition: 0 is edit
            // and 1 is delete.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
            SwipeMenuItem updateItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(updateItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    // 监听菜单的点击
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the fragment checks whether it still has an activity.
            menuBridge.closeMenu();

            // This local activity shadows the field and is read fresh on each click.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的position。

            // Only the right menu has items, since the creator adds nothing to swipeLeftMenu.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Position 0 is edit. Any other position goes to delete, which means position 1
                // given the two items.
                if (menuPosition == 0) {
                    // 修改
                    JSONObject obj = projArr.get(adapterPosition);
                    if (obj != null) {
                        String name = obj.getString("name");
                        String uuid = obj.getString("uuid");
                        // parentUuid stays empty when the project has no parentProject object.
                        String parentUuid = "";
                        JSONObject parentProj = obj.getJSONObject("parentProject");
                        if (parentProj != null) {
                            parentUuid = parentProj.getString("uuid");
                        }
                        MiscUtil.editProj(activity, inputView, editText, name, uuid, parentUuid);
                    }
                } else {
                    // 删除
                    JSONObject obj = projArr.get(adapterPosition);
                    if (obj != null) {
                        // Deletion is given only the project's uuid.
                        MiscUtil.deleteProj(activity, obj.getString("uuid"));
                    }
                }
            }

        }
    };

    public void loadData() {
        if (!isActivityCreated) {
            return;
        }

        // Runs on the caller's thread and empties the list at once, with no request.
        if (!Constants.isLogin) {
            projArr.clear();
            projAdapter.notifyDataSetChanged();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The project rows come from dataSource.project.content.
                String resultStr = HttpUtils.get(Constants.API_URL + "safe/team/projectAndTaskList?type=1");
                if (resultStr != null) {
                    // A body that is not JSON leaves the list as it is.
                    JSONObject jsonObject = HttpUtils.parseJson(resultStr);
                    if (jsonObject != null) {
                        if ("1".equals(jsonObject.getString("errCode"))) {
                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                            if (dataSource != null) {
                                // The new rows are collected here and swapped in on the UI
                                // thread, where the adapter reads projArr.
                                ArrayList<JSONObject> rows = null;
                                JSONObject projObj = dataSource.getJSONObject("project");
                                if (projObj != null) {
                                    // Each element is added as it stands. If either project or
                                    // content is missing, rows stays null and the current list is
                                    // kept.
                                    JSONArray projs = projObj.getJSONArray("content");
                                    if (projs != null) {
                                        rows = new ArrayList<>();
                                        for (int i = 0; i < projs.size(); i ++) {
                                            JSONObject proj = projs.getJSONObject(i);
                                            rows.add(proj);
                                        }
                                    }
                                }
                                // A final copy that the UI-thread Runnable can capture.
                                final ArrayList<JSONObject> newRows = rows;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On null, only notifyDataSetChanged runs, and the old
                                        // rows stay on screen.
                                        if (newRows != null) {
                                            projArr.clear();
                                            projArr.addAll(newRows);
                                        }
                                        projAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).start();
    }

}
