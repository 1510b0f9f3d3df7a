/*
 * Drives the home screen of a task app: four count tiles, a short task list, a short project list,
 * and buttons that open creation dialogs or per-category list screens. onCreateView inflates and
 * wires the views, and onActivityCreated attaches the two SwipeMenuRecyclerViews to their adapters
 * and calls loadData. loadData fetches projects, tasks and four counts on a background thread and
 * posts each result back to the UI thread through the hosting activity. The activity reference
 * used by several tap handlers is cached only in onResume. loadDataFun is a separate paging path
 * that appends grouped task rows to the same task list, choosing its endpoint from mParam1,
 * mParam2 and mParam3; the loadData* setters rewrite those three fields.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.MainActivity;
import xyz.jalmevan.tasklist.ProjectAndTaskListActivity_;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.adapter.ProjectAdapterV2;
import xyz.jalmevan.tasklist.adapter.TaskAdapter;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.DisplayUtil;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.util.MiscUtil;
import xyz.jalmevan.tasklist.widget.RecyclerItemListener;

/**
 * Both lists are backed by plain ArrayLists that are created in onCreateView and changed only on
 * the UI thread. Network replies are assembled off the main thread, then either swapped into these
 * lists or appended to them inside runOnUiThread.
 */
public class MainFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1, mParam2 and
     * mParam3.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Only loadDataFun reads these. mParam1 is compared with "-1", "-2", "-3" and "0" to pick an
     * endpoint, mParam2 is sent as proj_uuid, and mParam3 selects the 全部 branch, the 未完成 branch or
     * the remaining branch.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;

    private final int CODE_TASK_ADD_LOGIN = 201;

    public MainFragment() {
        // Required empty public constructor
    }


    /**
     * Created in onActivityCreated rather than at field initialisation, so it is null before that
     * callback has run.
     */
    private Logger logger = null;

    /**
     * Page number sent to the paged endpoints in loadDataFun. It starts at 1 and is recomputed
     * from taskArr's size each time a batch is appended.
     */
    private int page = 1;
    /**
     * A batch with at least pageSize rows reports that more may follow, and page is derived by
     * dividing taskArr's size by this value.
     */
    private int pageSize = 20;
    /**
     * Sent as the limit query value, but only by the recycle ("0") branch of loadDataFun.
     */
    private int limit = 20;
    private boolean firstEnter = true;
    private int lastPosition = 0;

    /**
     * Parent uuid passed to MiscUtil.createProj by the create-project button. It starts as an
     * empty string.
     */
    private String parentUuid = "";

    /**
     * Flipped by the task and project header taps. After a flip, true gives the list wrap_content
     * height and false gives it height 0.
     */
    private boolean taskCollapse = true;
    private boolean projCollapse = true;

    /**
     * Count labels. The four load* count methods fill them on the UI thread, and loadData resets
     * them to "0" when logged out.
     */
    private TextView tvTodayUnComplete;
    private TextView tvTodayComplete;
    private TextView tvTodayTotal;
    private TextView tvExpire;
    /**
     * Header rows whose taps expand or collapse the matching list below them.
     */
    private LinearLayout taskBtn;
    private LinearLayout projBtn;

    private LinearLayout createTaskBtn;
    private LinearLayout createProjBtn;
    /**
     * Floating button that opens task creation in the same way as createTaskBtn, but holds the fab
     * monitor while doing so.
     */
    FloatingActionButton fab;
    /**
     * Task list. onActivityCreated gives it mSwipeMenuCreator and mMenuItemClickListener, and
     * loadDataFun ends its load-more state after each batch.
     */
    SwipeMenuRecyclerView recyclerView;
    /**
     * Project list, wired to mSwipeMenuCreator2 and mMenuItemClickListener2.
     */
    SwipeMenuRecyclerView projRecyclerView;

    /**
     * A single input row inflated once in onCreateView. It is handed, together with editText, to
     * every MiscUtil.createProj and editProj call in this class.
     */
    View inputView;
    EditText editText;

    /**
     * Tappable wrappers around the four count labels. Each one opens ProjectAndTaskListActivity_
     * with its own "from" key.
     */
    private LinearLayout todayUnCompleteWrapper;
    private LinearLayout todayCompleteWrapper;
    private LinearLayout todayTotalWrapper;
    private LinearLayout todayExpireWrapper;

    /**
     * "See all" rows. taskAll opens the full task list screen, and projAll asks MainActivity to
     * show projects.
     */
    private LinearLayout taskAll;
    private LinearLayout projAll;

    /**
     * taskArr is created once in onCreateView and passed to TaskAdapter's constructor. Later code
     * clears this same list or appends to it, then calls notifyDataSetChanged.
     */
    private TaskAdapter taskAdapter;
    ArrayList<JSONObject> taskArr;
    /**
     * Same arrangement as taskArr: projArr is given to ProjectAdapterV2 and is later cleared and
     * refilled in place by loadProjAndTask.
     */
    private ProjectAdapterV2 projAdapter;
    ArrayList<JSONObject> projArr;

    /**
     * Cached from getActivity in onResume. It stays null before the first resume, and the tile
     * handlers and createProject check for that.
     */
    private Activity activity = null;
    /**
     * Set in onActivityCreated once the lists are wired. loadData returns at once while it is
     * false, so any call made earlier loads nothing.
     */
    private boolean isActivityCreated = false;

    /**
     * Stores the three strings in the arguments bundle. When the framework recreates the fragment
     * through the empty constructor, it restores that bundle and onCreate reads the values again.
     */
    public static MainFragment newInstance(String param1, String param2, String param3) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor. The three
        // params then stay null until a loadData* setter assigns them.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        // viewGroup is used only to build layout params.
        View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        tvTodayUnComplete = view.findViewById(R.id.today_un_complete);
        tvTodayComplete = view.findViewById(R.id.today_complete);
        tvTodayTotal = view.findViewById(R.id.today_total);
        tvExpire = view.findViewById(R.id.expire);

        // Each backing list is created before its adapter and passed into it. Both adapters are
        // attached to their RecyclerViews later, in onActivityCreated.
        taskArr = new ArrayList<>();
        taskAdapter = new TaskAdapter(getContext(), taskArr);
        recyclerView = view.findViewById(R.id.task_recycler_view);

        projArr = new ArrayList<>();
        projAdapter = new ProjectAdapterV2(getContext(), projArr);
        projRecyclerView = view.findViewById(R.id.proj_recycler_view);

        fab = view.findViewById(R.id.floatingActionButton);
        // Opens task creation with two empty strings. getActivity is null once the fragment is
        // detached, so the tap is then ignored.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                synchronized (fab) {
                    MiscUtil.createTask(activity, "", "");
                }
            }
        });
        createTaskBtn = view.findViewById(R.id.create_task);

        // Same call as the floating button, without holding a lock.
        createTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                MiscUtil.createTask(activity, "", "");
            }
        });

        createProjBtn = view.findViewById(R.id.create_proj);
        // Reads getActivity at tap time instead of the cached field. It passes the shared input
        // row and parentUuid to MiscUtil.createProj.
        createProjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建项目
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                MiscUtil.createProj(activity, inputView, editText, parentUuid);
            }
        });

        // 输入新建项目名
        inputView = layoutInflater.inflate(R.layout.item_input, viewGroup, false);
        // This same inputView and EditText pair goes to createProj from both this button and
        // createProject, and to editProj from the project swipe menu.
        editText = inputView.findViewById(R.id.editText);

        taskBtn = view.findViewById(R.id.task);
        // Example: starting from taskCollapse true, the first tap sets it to false and shrinks the
        // list to height 0. The second tap sets it back to true and installs new params with
        // match_parent width, wrap_content height and 10dp side margins.
        taskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                taskCollapse = !taskCollapse;
                if (taskCollapse) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // dip2px turns the 10dp margin into pixels for the current screen, so the gap
                    // looks the same at every density.
                    layoutParams.setMargins(DisplayUtil.dip2px(activity, 10), 0, DisplayUtil.dip2px(activity, 10), 0);
                    recyclerView.setLayoutParams(layoutParams);
                } else {
                    // The existing params are edited in place, so requestLayout is what makes the
                    // height of 0 take effect. setLayoutParams is not called on this path.
                    ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                    params.height = 0;
                    recyclerView.requestLayout();
                }
            }
        });

        projBtn = view.findViewById(R.id.proj);
        // Same toggle as the task header, except that the expanded state also adds a 10dp bottom
        // margin below the project list.
        projBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                projCollapse = !projCollapse;
                if (projCollapse) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DisplayUtil.dip2px(activity, 10), 0,
                                            DisplayUtil.dip2px(activity, 10),
                                            DisplayUtil.dip2px(activity, 10));
                    projRecyclerView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams params = projRecyclerView.getLayoutParams();
                    params.height = 0;
                    projRecyclerView.requestLayout();
                }
            }
        });

        // 今日未完成
        todayUnCompleteWrapper = view.findViewById(R.id.today_un_complete_wrapper);
        // The four tiles use the activity cached in onResume, so taps before the first resume do
        // nothing. Each tile passes a display name, an empty uuid and its own "from" key.
        todayUnCompleteWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                // The same three extras (name, uuid, from) are sent by the project row tap, which
                // uses "from" set to "project" and a real uuid in place of the empty one.
                intent.putExtra("name", "今日未完成");
                intent.putExtra("uuid", "");
                intent.putExtra("from", "todayUnComplete");
                activity.startActivity(intent);
            }
        });

        // 今日已完成
        todayCompleteWrapper = view.findViewById(R.id.today_complete_wrapper);
        todayCompleteWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                intent.putExtra("name", "今日已完成");
                intent.putExtra("uuid", "");
                intent.putExtra("from", "todayComplete");
                activity.startActivity(intent);
            }
        });

        // 今日全部
        todayTotalWrapper = view.findViewById(R.id.today_total_wrapper);
        todayTotalWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                intent.putExtra("name", "今日全部");
                intent.putExtra("uuid", "");
                intent.putExtra("from", "todayTotal");
                activity.startActivity(intent);
            }
        });

        // 已过期
        todayExpireWrapper = view.findViewById(R.id.today_expire_wrapper);
        todayExpireWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                intent.putExtra("name", "已过期");
                intent.putExtra("uuid", "");
                intent.putExtra("from", "expire");
                activity.startActivity(intent);
            }
        });

        // 任务(所有任务)
        taskAll = view.findViewById(R.id.task_all);
        // Opens the full task list with "from" set to "total", building the intent from the
        // activity cached in onResume.
        taskAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                intent.putExtra("name", "全部任务");
                intent.putExtra("uuid", "");
                intent.putExtra("from", "total");
                activity.startActivity(intent);
            }
        });

        projAll = view.findViewById(R.id.proj_all);
        // Hands off to the host: getActivity is cast to MainActivity before showProject is called,
        // so this fragment has to be hosted by MainActivity.
        projAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示项目
                ((MainActivity) getActivity()).showProject();
            }
        });

        return view;
    }

    /**
     * Runs after onCreateView, so every view field is already set. It creates the logger, marks
     * the fragment ready, configures both lists and starts the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From this point onward, the logger and the isActivityCreated flag are available to the
        // worker threads that loadData starts.
        logger = LoggerFactory.getLogger(MainFragment.class);
        isActivityCreated = true;

        // 任务
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter is cleared, the swipe menu creator and click listener are set, and the
        // adapter is attached again. The task list therefore receives its adapter with the swipe
        // menus already configured.
        recyclerView.setAdapter(null);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(taskAdapter);
        // Both callbacks are empty, so plain taps and long presses on task rows do nothing here.
        // Row actions go through the swipe menu.
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // do nothing
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                // do nothing
            }
        }));

        // 项目
        projRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Same setup order as the task list, but using the project menu creator and listener.
        projRecyclerView.setAdapter(null);
        projRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator2);
        projRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener2);
        projRecyclerView.setAdapter(projAdapter);
        // The position indexes projArr directly. This lines up with what is displayed because
        // projAdapter was built over this same list.
        projRecyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                JSONObject project = projArr.get(position);
                if (project != null) {
                    String name = project.getString("name");
                    String uuid = project.getString("uuid");

                    // Uses the activity cached in onResume, and passes the project's own name and
                    // uuid so the target screen lists that project.
                    Intent intent = new Intent(activity, ProjectAndTaskListActivity_.class);
                    intent.putExtra("name", name);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("from", "project");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                // do nothing
            }
        }));

        // 加载数据
        loadData();
    }

    /**
     * adjust recycler view height
     * @param recyclerView
     */
    private void adjustRecyclerViewHeight(SwipeMenuRecyclerView recyclerView) {
        // Adds up the measured heights of the rows currently laid out, plus a 1dp gap between
        // neighbouring items, and fixes the view's height to that total. It returns without
        // changes when no adapter is set.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        // The cast relies on the GridLayoutManager installed in onActivityCreated.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        int adjustedHeight = 0;
        for (int position = 0; position < projArr.size(); position++) {
            // findViewByPosition returns null for rows that are not currently attached. Those rows
            // add nothing to the total.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                Toast.makeText(getActivity(), "haha", Toast.LENGTH_SHORT).show();
                // An UNSPECIFIED spec of size 0 in both directions lets each row report its
                // natural height, without constraint from the parent.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                adjustedHeight += view.getMeasuredHeight();
            }
        }

        // 1dp divider
        int divideHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        // Example: 5 items on a screen with density 3.0 add (5 - 1) * 3 = 12px of gaps. With an
        // empty adapter the term is (0 - 1) * divideHeight, a negative amount.
        adjustedHeight += ((adapter.getItemCount() - 1) * divideHeight);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = adjustedHeight;
        // Setting the params again makes the view lay itself out at the computed height.
        recyclerView.setLayoutParams(params);
    }

    /**
     * Public entry point to the create-project dialog with an empty parent uuid. It does nothing
     * until onResume has cached the activity.
     */
    public void createProject() {
        if (activity == null) {
            return;
        }
        MiscUtil.createProj(activity, inputView, editText, "");
    }

    /**
     * Only delegates to super, so no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cached activity is refreshed on every resume, and onPause leaves it as it is.
        activity = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the fields that loadDataFun reads; with mParam2 empty, "-1" selects its today branch.
     * It then calls loadData, which refreshes the home lists and counts without reading these
     * fields.
     */
    public void loadDataToday() {
        mParam1 = "-1";
        mParam2 = "";
        mParam3 = "全部";
        loadData();
    }

    /**
     * "-2" selects the expired-task branch of loadDataFun when mParam2 is empty. Otherwise this
     * works like loadDataToday.
     */
    public void loadDataExpire() {
        mParam1 = "-2";
        mParam2 = "";
        mParam3 = "全部";
        loadData();
    }

    /**
     * "-3" selects the hot-task branch of loadDataFun, and it also makes that method report that
     * no further page exists.
     */
    public void loadDataHot() {
        mParam1 = "-3";
        mParam2 = "";
        mParam3 = "全部";
        loadData();
    }

    /**
     * "0" selects the recycle branch of loadDataFun. That is the only branch that sends limit and
     * an isComplete filter.
     */
    public void loadDataRecycle() {
        mParam1 = "0";
        mParam2 = "";
        mParam3 = "全部";
        loadData();
    }

    /**
     * Refreshes everything on the home screen. It can be called at any time, but does nothing
     * until onActivityCreated has wired the lists.
     */
    public void loadData() {

        if (!isActivityCreated) {
            return;
        }

        // When logged out, both lists and all four counts are cleared right away on the calling
        // thread, with no request. Because this touches views directly, the caller has to be on
        // the UI thread.
        if (!Constants.isLogin) {
            projArr.clear();
            taskArr.clear();
            taskAdapter.notifyDataSetChanged();
            projAdapter.notifyDataSetChanged();

            tvTodayUnComplete.setText("0");
            tvTodayComplete.setText("0");
            tvTodayTotal.setText("0");
            tvExpire.setText("0");
            return;
        }

        // The five requests run one after another on a single new thread. Each count posts its own
        // UI update, so the figures can change at different moments, and a request that fails
        // leaves its earlier figure on screen. A reply that cannot be read (not JSON) is logged
        // and ends the requests still to come.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network calls run in this fixed order, so the project and task lists are
                    // requested before any of the counts.
                    loadProjAndTask();

                    loadTodayUnComplete();

                    loadTodayComplete();

                    loadTodayTotal();

                    loadTodayExpire();
                } catch (Exception e) {
                    logger.error("", e);
                }
            }
        }).start();
    }

    /**
     * 加载项目和任务
     */
    public void loadProjAndTask() {
        // Requests limit=5. Each of the two arrays is cleared and refilled only when its content
        // array is present; otherwise its earlier items stay. The new rows are collected here and
        // swapped in on the UI thread, where the adapters read the lists.
        String url = Constants.API_URL + "safe/team/projectAndTaskList?limit=5";
        // HttpUtils.get runs on the caller's thread. loadData calls this method from its worker
        // thread.
        String response = HttpUtils.get(url);
        // A null response ends the method and leaves both lists as they were.
        if (response == null) {
            return;
        }

        // fastjson's parseObject throws on text that is not a JSON object. The exception travels
        // up to the catch in loadData.
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return;
        }

        String errCode = jsonObject.getString("errCode");
        // Only errCode "1" continues. A missing errCode reads as null, which fails the check as
        // well.
        if (!"1".equals(errCode)) {
            return;
        }

        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
        if (dataSource == null) {
            return;
        }

        // The project and task sections are read independently, so either one may be missing while
        // the other is still applied.
        JSONObject project = dataSource.getJSONObject("project");
        JSONObject task = dataSource.getJSONObject("task");
        ArrayList<JSONObject> newProjArr = null;
        ArrayList<JSONObject> newTaskArr = null;
        if (project != null) {
            JSONArray projArray = project.getJSONArray("content");
            if (projArray != null) {
                newProjArr = new ArrayList<>();

                // Rows are copied into a fresh list here. projArr itself is changed only inside
                // the UI-thread runnable below.
                for (int i = 0; i < projArray.size(); i++) {
                    newProjArr.add(projArray.getJSONObject(i));
                }
            }
        }

        if (task != null) {
            JSONArray taskArray = task.getJSONArray("content");
            if (taskArray != null) {
                newTaskArr = new ArrayList<>();

                for (int j = 0; j < taskArray.size(); j++) {
                    newTaskArr.add(taskArray.getJSONObject(j));
                }
            }
        }

        // 在主线程刷新列表
        final ArrayList<JSONObject> projRows = newProjArr;
        final ArrayList<JSONObject> taskRows = newTaskArr;
        // If the fragment was detached during the request, getActivity returns null and the
        // fetched rows are dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (projRows != null) {
                        projArr.clear();
                        projArr.addAll(projRows);
                    }
                    if (taskRows != null) {
                        taskArr.clear();
                        taskArr.addAll(taskRows);
                    }
                    // Both adapters are notified even when a section was absent and its list did
                    // not change.
                    taskAdapter.notifyDataSetChanged();
                    projAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 加载今日未完成任务数据
     */
    public void loadTodayUnComplete() {
        // type=1 asks for the unfinished count. Apart from the URL and the label, the four count
        // loaders run the same steps.
        String url = Constants.API_URL + "safe/todayTaskCnt?type=1";
        // Runs on the calling thread. A null response leaves the label as it was.
        String response = HttpUtils.get(url);
        if (response == null) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return;
        }

        // Any errCode other than "1" ends the method, so the label keeps its earlier value.
        String errCode = jsonObject.getString("errCode");
        if (!"1".equals(errCode)) {
            return;
        }

        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
        if (dataSource == null) {
            return;
        }

        // getIntValue yields 0 when totalElements is missing, so a successful reply without that
        // field shows "0".
        int cnt = dataSource.getIntValue("totalElements");

        // 在主线程更新界面
        Activity activity = getActivity();
        // A detached fragment has no activity to post to, and the fetched count is then discarded.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // cnt is effectively final, so the runnable can capture it. The label is set
                    // only on the UI thread.
                    tvTodayUnComplete.setText("" + cnt);
                }
            });
        }
    }

    /**
     * 加载今日已完成任务数据
     */
    public void loadTodayComplete() {
        // type=2 asks for the completed count and fills tvTodayComplete.
        String url = Constants.API_URL + "safe/todayTaskCnt?type=2";
        String response = HttpUtils.get(url);
        if (response == null) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return;
        }

        String errCode = jsonObject.getString("errCode");
        if (!"1".equals(errCode)) {
            return;
        }

        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
        if (dataSource == null) {
            return;
        }

        // Missing totalElements becomes 0 here as well.
        int cnt = dataSource.getIntValue("totalElements");

        // 在主线程更新界面
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTodayComplete.setText("" + cnt);
                }
            });
        }
    }

    /**
     * 加载今日全部任务数据
     */
    public void loadTodayTotal() {
        // No type parameter is sent, and the result fills the total-for-today label.
        String url = Constants.API_URL + "safe/todayTaskCnt";
        String response = HttpUtils.get(url);
        if (response == null) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return;
        }

        String errCode = jsonObject.getString("errCode");
        if (!"1".equals(errCode)) {
            return;
        }

        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
        if (dataSource == null) {
            return;
        }

        // Missing totalElements is shown as 0, as in the other loaders.
        int cnt = dataSource.getIntValue("totalElements");

        // 在主线程更新界面
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTodayTotal.setText("" + cnt);
                }
            });
        }
    }

    /**
     * 加载过期任务数据
     */
    public void loadTodayExpire() {
        // Calls expireTaskCnt instead of todayTaskCnt, and the result fills tvExpire.
        String url = Constants.API_URL + "safe/expireTaskCnt";
        String response = HttpUtils.get(url);
        if (response == null) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject == null) {
            return;
        }

        String errCode = jsonObject.getString("errCode");
        if (!"1".equals(errCode)) {
            return;
        }

        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
        if (dataSource == null) {
            return;
        }

        // Missing totalElements is shown as 0, as in the other loaders.
        int cnt = dataSource.getIntValue("totalElements");

        // 在主线程更新界面
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvExpire.setText("" + cnt);
                }
            });
        }
    }

    /**
     * Loads one batch of task rows on a new thread and appends it to taskArr without clearing it.
     * It then recomputes page and ends the list's load-more state. The endpoint depends on the
     * fields: mParam3 "全部" with a non-empty mParam2 loads that project's tasks, and otherwise
     * mParam1 picks the today, expired, hot or recycle list. mParam3 "未完成" or any other value
     * loads the project list with is_complete 0 or 1.
     */
    public void loadDataFun() {

        // Captured once, before the thread starts. The worker uses this reference even if the
        // fragment detaches while it runs.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        // Defaults to 0 when the conf table is empty or the read throws. Otherwise
                        // it takes the first row in id-descending order, which is the highest id.
                        int completeTaskHide = 0;
                        try {
                            List<Conf> confList = DbUtils.getDbV2(activity.getApplicationContext()).confDao().findAllOrderByIdDesc();
                            if (confList != null && confList.size() > 0) {
                                completeTaskHide = confList.get(0).getCompleteTaskHide();
                            }
                        } catch (Exception e) {
                            completeTaskHide = 0;
                        }

                        // Everything from building the URL to posting the rows is inside this try.
                        // Any exception ends the load the way an empty batch does.
                        try {

                            // Rows are collected in a local list and handed to the UI thread at
                            // the end, so taskArr is only changed there.
                            final ArrayList<JSONObject> tmpTaskArr = new ArrayList<>();

                            // mParam3 has to be non-null. A null value here throws into the outer
                            // catch, which finishes load-more as empty.
                            if (mParam3.equals("全部")) {

                                // 判断是否是项目
                                if (mParam2 != null && !mParam2.equals("")) {

                                    // A non-empty mParam2 takes priority over mParam1. This
                                    // request sends no page or limit, so each call asks for the
                                    // same list.
                                    String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2;
                                    String response = HttpUtils.get(url);
                                    if (response != null) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                            if (dataSource != null) {

                                                // Holds the date of the last header added, so that
                                                // consecutive tasks with the same date share one
                                                // header row.
                                                String lastCompleteDate = "";

                                                JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                                if (dataSourceArr != null) {
                                                    for (int i = 0; i < dataSourceArr.size(); i++) {
                                                        JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                        // Keeps the text before the first space: "abc def"
                                                        // becomes "abc". A leading space or no space at all
                                                        // leaves the value whole.
                                                        String completeDate = taskJsonObj.getString("completeDate");
                                                        if (completeDate != null) {
                                                            int spaceIndex = completeDate.indexOf(" ");
                                                            if (spaceIndex > 0) {
                                                                completeDate = completeDate.substring(0, spaceIndex);
                                                            }
                                                            try {
                                                                // Example: three tasks with dates A, A, B become
                                                                // header A, task, task, header B, task. Tasks
                                                                // without a completeDate get no header and do not
                                                                // reset the grouping. When mParam1 is "-1", no
                                                                // header is added and lastCompleteDate is not
                                                                // updated.
                                                                if (!lastCompleteDate.equals(completeDate)) {
                                                                    // 今日隐藏分组信息
                                                                    if (!mParam1.equals("-1")) {
                                                                        JSONObject tmp = new JSONObject();
                                                                        tmp.put("type", 0);
                                                                        tmp.put("title", completeDate);
                                                                        tmpTaskArr.add(tmp);
                                                                        lastCompleteDate = completeDate;
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                logger.error("", e);
                                                            }
                                                        }

                                                        // Every task becomes a row of type 1 that wraps the
                                                        // raw task object, whether or not it produced a
                                                        // header.
                                                        JSONObject taskJsonObject = new JSONObject();
                                                        taskJsonObject.put("type", 1);
                                                        taskJsonObject.put("task", taskJsonObj);
                                                        tmpTaskArr.add(taskJsonObject);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (mParam1.equals("-1")) {

                                    // 今日任务
                                    String url = Constants.API_URL + "safe/todayTaskCntV6?page=" + page;
                                    // Sends the current page. Rows are added as type 1 entries
                                    // only, with no date headers.
                                    String response = HttpUtils.get(url);
                                    if (response != null) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                            if (dataSource != null) {

                                                JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                                if (dataSourceArr != null) {
                                                    for (int i = 0; i < dataSourceArr.size(); i++) {
                                                        JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                        // The date is trimmed as in the project branch, but
                                                        // this branch adds no header rows, so the trimmed
                                                        // value is not stored.
                                                        String completeDate = taskJsonObj.getString("completeDate");
                                                        if (completeDate != null) {
                                                            int spaceIndex = completeDate.indexOf(" ");
                                                            if (spaceIndex > 0) {
                                                                completeDate = completeDate.substring(0, spaceIndex);
                                                            }
                                                        }

                                                        JSONObject taskJsonObject = new JSONObject();
                                                        taskJsonObject.put("type", 1);
                                                        taskJsonObject.put("task", taskJsonObj);
                                                        tmpTaskArr.add(taskJsonObject);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (mParam1.equals("-2")) {

                                    // 过期
                                    String url = Constants.API_URL + "safe/expireTaskCntV6?page=" + page;
                                    // Expired tasks, paged by the same page field and wrapped
                                    // without headers.
                                    String response = HttpUtils.get(url);
                                    if (response != null) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                            if (dataSource != null) {

                                                JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                                if (dataSourceArr != null) {
                                                    for (int i = 0; i < dataSourceArr.size(); i++) {
                                                        JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                        String completeDate = taskJsonObj.getString("completeDate");
                                                        if (completeDate != null) {
                                                            int spaceIndex = completeDate.indexOf(" ");
                                                            if (spaceIndex > 0) {
                                                                completeDate = completeDate.substring(0, spaceIndex);
                                                            }
                                                        }

                                                        JSONObject taskJsonObject = new JSONObject();
                                                        taskJsonObject.put("type", 1);
                                                        taskJsonObject.put("task", taskJsonObj);
                                                        tmpTaskArr.add(taskJsonObject);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (mParam1.equals("-3")) {

                                    // 热门
                                    String url = Constants.API_URL + "safe/hotTaskCntV6?page=" + page;
                                    // Hot tasks, paged the same way. A batch from this branch is
                                    // never reported as having more rows.
                                    String response = HttpUtils.get(url);
                                    if (response != null) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                            if (dataSource != null) {

                                                JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                                if (dataSourceArr != null) {
                                                    for (int i = 0; i < dataSourceArr.size(); i++) {
                                                        JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                        String completeDate = taskJsonObj.getString("completeDate");
                                                        if (completeDate != null) {
                                                            int spaceIndex = completeDate.indexOf(" ");
                                                            if (spaceIndex > 0) {
                                                                completeDate = completeDate.substring(0, spaceIndex);
                                                            }
                                                        }

                                                        JSONObject taskJsonObject = new JSONObject();
                                                        taskJsonObject.put("type", 1);
                                                        taskJsonObject.put("task", taskJsonObj);
                                                        tmpTaskArr.add(taskJsonObject);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (mParam1.equals("0")) {

                                    // 回收站
                                    // isComplete
                                    int isComplete = -1;
                                    // completeTaskHide 1 sends isComplete=0, and any other value
                                    // sends -1.
                                    if (completeTaskHide == 1) {
                                        isComplete = 0;
                                    }
                                    // Example: page 2 with limit 20 and completeTaskHide 0
                                    // requests page=2&limit=20&isComplete=-1.
                                    String url = Constants.API_URL + "safe/recycleTaskCntV6?page=" + page + "&limit=" + limit + "&isComplete=" + isComplete;
                                    String response = HttpUtils.get(url);
                                    if (response != null) {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                            JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                            if (dataSource != null) {

                                                JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                                if (dataSourceArr != null) {
                                                    for (int i = 0; i < dataSourceArr.size(); i++) {
                                                        JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                        String completeDate = taskJsonObj.getString("completeDate");
                                                        if (completeDate != null) {
                                                            int spaceIndex = completeDate.indexOf(" ");
                                                            if (spaceIndex > 0) {
                                                                completeDate = completeDate.substring(0, spaceIndex);
                                                            }
                                                        }

                                                        JSONObject taskJsonObject = new JSONObject();
                                                        taskJsonObject.put("type", 1);
                                                        taskJsonObject.put("task", taskJsonObj);
                                                        tmpTaskArr.add(taskJsonObject);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            } else if (mParam3.equals("未完成")) {

                                // isComplete
                                String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2 + "&is_complete=0";
                                // Project tasks filtered with is_complete=0 and grouped by date,
                                // like the project branch under 全部.
                                String response = HttpUtils.get(url);
                                if (response != null) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                        if (dataSource != null) {

                                            String lastCompleteDate = "";

                                            JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                            if (dataSourceArr != null) {
                                                for (int i = 0; i < dataSourceArr.size(); i++) {
                                                    JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);

                                                    // The same trimming and header rules apply here. A
                                                    // date is compared only after it has been cut at the
                                                    // first space.
                                                    String completeDate = taskJsonObj.getString("completeDate");
                                                    if (completeDate != null) {
                                                        int spaceIndex = completeDate.indexOf(" ");
                                                        if (spaceIndex > 0) {
                                                            completeDate = completeDate.substring(0, spaceIndex);
                                                        }

                                                        try {
                                                            if (!lastCompleteDate.equals(completeDate)) {
                                                                // 今日隐藏分组信息
                                                                if (!mParam1.equals("-1")) {
                                                                    JSONObject tmp = new JSONObject();
                                                                    tmp.put("type", 0);
                                                                    tmp.put("title", completeDate);
                                                                    tmpTaskArr.add(tmp);
                                                                    lastCompleteDate = completeDate;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            if (logger != null) {
                                                                logger.error("", e);
                                                            }
                                                        }
                                                    }

                                                    JSONObject taskJsonObject = new JSONObject();
                                                    taskJsonObject.put("type", 1);
                                                    taskJsonObject.put("task", taskJsonObj);
                                                    tmpTaskArr.add(taskJsonObject);
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {

                                // isComplete
                                String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2 + "&is_complete=1";
                                // Covers every mParam3 other than "全部" and "未完成": project tasks
                                // filtered with is_complete=1, with date headers.
                                String response = HttpUtils.get(url);
                                if (response != null) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null && "1".equals(jsonObject.getString("errCode"))) {
                                        JSONObject dataSource = jsonObject.getJSONObject("dataSource");
                                        if (dataSource != null) {

                                            String lastCompleteDate = "";

                                            JSONArray dataSourceArr = dataSource.getJSONArray("content");
                                            if (dataSourceArr != null) {
                                                for (int i = 0; i < dataSourceArr.size(); i++) {
                                                    JSONObject taskJsonObj = dataSourceArr.getJSONObject(i);
                                                    String completeDate = taskJsonObj.getString("completeDate");
                                                    if (completeDate != null) {
                                                        int spaceIndex = completeDate.indexOf(" ");
                                                        if (spaceIndex > 0) {
                                                            completeDate = completeDate.substring(0, spaceIndex);
                                                        }
                                                        try {
                                                            if (!lastCompleteDate.equals(completeDate)) {
                                                                // 今日隐藏分组信息
                                                                if (!mParam1.equals("-1")) {
                                                                    JSONObject tmp = new JSONObject();
                                                                    tmp.put("type", 0);
                                                                    tmp.put("title", completeDate);
                                                                    tmpTaskArr.add(tmp);
                                                                    lastCompleteDate = completeDate;
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            logger.error("", e);
                                                        }
                                                    }

                                                    JSONObject taskJsonObject = new JSONObject();
                                                    taskJsonObject.put("type", 1);
                                                    taskJsonObject.put("task", taskJsonObj);
                                                    tmpTaskArr.add(taskJsonObject);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Both flags are computed from this batch alone, header rows included.
                            final boolean dataEmpty = tmpTaskArr.size() == 0;
                            // Example: 20 rows with pageSize 20 gives hasMore true, and 19 rows
                            // gives false. Whenever mParam1 is "-3", the result is false.
                            final boolean hasMore = tmpTaskArr.size() >= pageSize && !mParam1.equals("-3");

                            // Uses the activity captured before the thread started, so the post
                            // does not depend on the fragment still being attached.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends instead of replacing, so each call adds a batch
                                    // after the rows already shown. To start over, taskArr has to
                                    // be cleared before calling.
                                    taskArr.addAll(tmpTaskArr);
                                    // Recomputes the page to request next: the number of full
                                    // pages held, plus one. For example, 40 rows with pageSize 20
                                    // gives page 3, and 45 rows gives 45 / 20 = 2, so page 3 as
                                    // well. Date header rows sit in taskArr too, so they count
                                    // toward this figure.
                                    page = taskArr.size() / pageSize + 1;
                                    // Notifies the whole data set rather than only the appended
                                    // range.
                                    taskAdapter.notifyDataSetChanged();
                                    // dataEmpty tells the list that this batch had no rows.
                                    // hasMore tells it whether another load-more may be triggered.
                                    recyclerView.loadMoreFinish(dataEmpty, hasMore);
                                }
                            });

                        } catch (Exception e) {
                            logger.error("", e);
                            // Ends the load-more state the way an empty batch does.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            });
                        }
                    }
                }
        ).start();
    }

    /**
     * 自定义左滑编辑菜单创建
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // Builds the same two right-side items for every row, whatever the viewType. Position 0 is
        // the blue edit item and position 1 the red delete item, and mMenuItemClickListener relies
        // on that order.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 侧滑菜单
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
            // The width comes from a dimension resource in pixels, and MATCH_PARENT height makes
            // each item fill the row's height.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 修改SwipeMenuItem
            SwipeMenuItem modifyItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(height);
            // Added first, so it is reported as menu position 0.
            rightMenu.addMenuItem(modifyItem); // 在Item右侧添加一个菜单。

            // 删除SwipeMenuItem
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(height);
            // Added second, so it is reported as menu position 1 and takes the delete path in the
            // click listener.
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * 自定义左滑编辑菜单创建
     */
    private SwipeMenuCreator mSwipeMenuCreator2 = new SwipeMenuCreator() {
        // Builds the same menu for project rows. mMenuItemClickListener2 relies on the same order:
        // 0 is edit, 1 is delete.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 侧滑菜单

            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
            // Same sizing as the task menu: the resource width in pixels and the full row height.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // 修改SwipeMenuItem
            SwipeMenuItem modifyItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(height);
            // Position 0 in the project menu, which opens the edit path.
            rightMenu.addMenuItem(modifyItem); // 在Item右侧添加一个菜单。

            // 删除SwipeMenuItem
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(height);
            // Position 1, which leads to MiscUtil.deleteProj.
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * 自定义左滑编辑点击事件
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Closes the menu first, then acts only on right-side menus. Menu position 0 edits the
        // task, and any other position deletes it by its uuid.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // 关闭菜单
            menuBridge.closeMenu();
            // Returns after closing the menu when the fragment is detached.
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            // Only the right direction is handled, because both menu creators add items to the
            // right side only.
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    // 修改操作
                    JSONObject task = taskArr.get(adapterPosition);
                    // adapterPosition indexes taskArr directly, which works because TaskAdapter
                    // was built over this list. A null entry is skipped.
                    if (task != null) {
                        MiscUtil.editTask(activity, task);
                    }
                } else {
                    // 删除操作
                    JSONObject task = taskArr.get(adapterPosition);
                    if (task != null) {
                        // The task's uuid is read by key, and a missing key yields null.
                        MiscUtil.deleteTask(activity, task.getString("uuid"));
                    }
                }
            }
        }
    };

    /**
     * 自定义左滑编辑点击事件
     */
    private SwipeMenuItemClickListener mMenuItemClickListener2 = new SwipeMenuItemClickListener() {
        // Same flow as the task listener, applied to projArr: position 0 opens the project editor
        // and any other position deletes the project.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // 关闭菜单
            menuBridge.closeMenu();
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    // 修改操作
                    JSONObject project = projArr.get(adapterPosition);
                    // A null project entry is skipped for both actions.
                    if (project != null) {
                        String name = project.getString("name");
                        String uuid = project.getString("uuid");
                        // A project without a parentProject object gets an empty parent uuid.
                        // Otherwise the parent's uuid is passed on.
                        JSONObject parentProject = project.getJSONObject("parentProject");
                        String parentUuid = parentProject != null ? parentProject.getString("uuid") : "";
                        // Reuses the shared inputView and editText, together with the project's
                        // current name, uuid and parent uuid.
                        MiscUtil.editProj(activity, inputView, editText, name, uuid, parentUuid);
                    }
                } else {
                    // 删除操作
                    JSONObject project = projArr.get(adapterPosition);
                    if (project != null) {
                        // Deletes by the project's uuid, and a missing key passes null.
                        MiscUtil.deleteProj(activity, project.getString("uuid"));
                    }
                }
            }
        }
    };
}
