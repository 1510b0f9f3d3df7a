/*
 * Shows one list of task rows chosen by three string arguments, fetching it from the server on a
 * background thread each time the fragment resumes and page by page when the list is scrolled to
 * its end. mParam3 and mParam2 choose between a paged project request, four whole-list requests
 * keyed by mParam1, and project requests filtered on completion. The first stored Conf decides
 * whether completed tasks are left out of the paged request. Each response becomes rows of type 1
 * wrapping a task, with type 0 date header rows in the whole lists other than the "-1" one. Rows
 * are merged into taskArr on the UI thread, where page is worked out again from the row count and
 * loadSeq drops batches that a later reload overtook.
 */
package xyz.jalmevan.tasklist.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.adapter.TaskListAdapter;
import xyz.jalmevan.tasklist.model.Conf;
import xyz.jalmevan.tasklist.util.DbUtils;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.widget.RecyclerItemListener;

/**
 * The adapter is built over taskArr, and after that every change to the rows is made to that same
 * list in place and followed by notifyDataSetChanged, never by giving taskArr a new list.
 */
public class TaskListFragment extends Fragment {
    /**
     * Bundle keys: newInstance stores the three arguments under them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Compared against "-1", "-2", "-3" and "0" to pick a whole list, and also parsed as a long
     * for the adapter, so it must be the text of a decimal long.
     */
    private String mParam1;
    /**
     * Sent as proj_uuid and passed to the adapter; in the "任务" case a null or empty value switches
     * from the paged project request to the mParam1 lists.
     */
    private String mParam2;
    /**
     * Chooses the request family in loadDataFun, which calls equals on it.
     */
    private String mParam3;

    SwipeMenuRecyclerView recyclerView;
    /**
     * Each row is a JSONObject holding either type 0 and a title for a date header, or type 1 and
     * a task for one task.
     */
    ArrayList<JSONObject> taskArr;
    private TaskListAdapter taskAdapter;

    private Logger logger = LoggerFactory.getLogger(TaskListFragment.class);

    public TaskListFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments go into a Bundle rather than fields, so onCreate can read them back after the
     * system recreates the fragment through the empty constructor.
     */
    public static TaskListFragment newInstance(String param1, String param2, String param3) {
        TaskListFragment fragment = new TaskListFragment();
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
        // Without arguments the three params stay null, and onCreateView then throws from
        // Long.parseLong.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);

        taskArr = new ArrayList<>();
        // Long.parseLong throws NumberFormatException for a null or non-numeric mParam1; the list
        // values "-1", "-2", "-3" and "0" all parse. Each view creation makes a new list and
        // adapter, so rows from an earlier view are not carried over.
        taskAdapter = new TaskListAdapter(getContext(), taskArr, Long.parseLong(mParam1), mParam2);

        // Only looked up here; the layout manager, adapter and listeners are set in
        // onActivityCreated, which runs once this view exists.
        recyclerView = view.findViewById(R.id.task_recycler_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A grid with one column lays the rows out as a single vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);
        // Each load-more started here is ended by one of the loadMoreFinish calls in loadDataFun,
        // which report whether the batch was empty and whether more rows may follow.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page holds the number of pageSize pages the rows already fill, so adding one
                // asks for the next page. limit goes back to pageSize because a reload may have
                // widened it. Example: 40 rows leave page 2, so this requests page 3 with limit
                // 20.
                page = page + 1;
                limit = pageSize;
                loadDataFun();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View vhItem, int pos) {
            }

            @Override
            public void onItemLongClick(View vhItem, int pos) {
            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first display included, and reloads every row held so far, so
        // coming back to the screen refreshes the list without shrinking it.
        loadData();
    }

    /**
     * Set to 1 by loadData, raised by one on load more, and after each batch set again on the UI
     * thread to the row count divided by pageSize, rounded up. The paged request reads page and
     * limit on the worker thread as it builds its URL.
     */
    private int page  = 1;
    private int pageSize = 20;
    /**
     * Number of rows the paged request asks for: pageSize on load more, page times pageSize on
     * reload.
     */
    private int limit = pageSize;

    private boolean firstEnter = true;

    /** Counts the reloads started; a batch requested before the latest reload is dropped. */
    private int loadSeq = 0;

    /**
     * The rows held are replaced, together with the adapter notification, once the new batch
     * arrives on the UI thread.
     */
    public void loadData() {
        // limit is taken before page is reset, so the reload asks for every row held, in one batch
        // at page 1. Example: 45 rows held leave page 3, which gives limit 60 and page 1, and that
        // batch then replaces the 45 rows.
        limit = page * pageSize;
        page = 1;
        // Raised before the fetch starts, so any batch still in flight, from a reload or a
        // load-more, is dropped when it reaches the UI thread.
        loadSeq++;

        loadDataFun();
    }

    /**
     * Fetches one batch for the current mParam3, mParam2 and mParam1. A batch from page 1 replaces
     * the rows in taskArr; a later page is appended to them.
     */
    public void loadDataFun() {
        Activity activity = this.getActivity();
        // Without an attached activity there is no context for the database read or the UI thread,
        // so nothing is fetched and any load-more state is left as it is.
        if (activity == null) {
            return ;
        }
        // Both values are taken now, on the calling thread, so the result is later matched to the
        // reload and page it was started for even if page or loadSeq change in the meantime.
        final boolean firstPage = page == 1;
        final int seq = loadSeq;

        // A new thread is started for every call, and the rows reach the UI thread through
        // runOnUiThread.
        new Thread(new Runnable() {

            @SuppressLint("SimpleDateFormat")
            public void run() {
                // Stays 0 when the table is empty, the list is null or the read throws, and with 0
                // the paged request keeps completed tasks.
                int completeTaskHide = 0;
                try {
                    List<Conf> confEntryList = DbUtils.getDbV2(activity.getApplicationContext()).confDao().findAllOrderByIdDesc();
                    if (confEntryList != null && confEntryList.size() > 0) {
                        // Only the first Conf in the returned list is used.
                        Conf conf = confEntryList.get(0);
                        completeTaskHide = conf.getCompleteTaskHide();
                    }
                } catch (Exception ignored) {
                }

                try {
                    ArrayList<JSONObject> tmpTaskArr = new ArrayList<>();

                    // mParam3 "任务" selects the paged project request or the mParam1 lists; any
                    // other value selects a project request filtered on completion.
                    if (mParam3.equals("任务")) {
                        if (mParam2 != null && !mParam2.equals("")) {
                            // A completeTaskHide of 1 sends is_complete 0; any other value sends
                            // -1.
                            int isComplete = completeTaskHide==1?0:-1;
                            // Only this request sends page and limit; every other request below
                            // fetches its whole list at once, and offers no more rows.
                            String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2 + "&page=" + page + "&limit=" + limit + "&is_complete=" + isComplete;
                            String res = HttpUtils.get(url);
                            // Each nested check falls through without adding rows, so a null body,
                            // a missing dataSource or content, or an errCode other than "1" all
                            // give an empty batch.
                            if (res != null) {
                                JSONObject json = JSON.parseObject(res);
                                if (json != null) {
                                    String errCode = json.getString("errCode");
                                    // A response without errCode counts as a failure and gives an
                                    // empty batch.
                                    if ("1".equals(errCode)) {
                                        JSONObject dataSource = json.getJSONObject("dataSource");
                                        if (dataSource != null) {
                                            // Rows are built from dataSource.content in response
                                            // order.
                                            JSONArray taskList = dataSource.getJSONArray("content");

                                            if (taskList != null) {
                                                for (int i=0; i<taskList.size(); i++) {
                                                    JSONObject taskJson = taskList.getJSONObject(i);

                                                    String taskDate = taskJson.getString("completeDate");
                                                    if (taskDate != null) {
                                                        int intIdx = taskDate.indexOf(" ");
                                                        if (intIdx > 0) {
                                                            taskDate = taskDate.substring(0, intIdx);
                                                        }
                                                    }

                                                    // Every row from this request is type 1; the paged
                                                    // request adds no date headers.
                                                    JSONObject jsonVo = new JSONObject();
                                                    jsonVo.put("type", 1);
                                                    jsonVo.put("task", taskJson);

                                                    tmpTaskArr.add(jsonVo);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            // mParam1 picks one of four whole lists; any other value sends no
                            // request and gives an empty batch.
                            if (mParam1.equals("-1")) {
                                String url = Constants.API_URL + "safe/todayTaskCntV6";
                                String res = HttpUtils.get(url);
                                if (res != null) {
                                    JSONObject json = JSON.parseObject(res);
                                    if (json != null) {
                                        String errCode = json.getString("errCode");
                                        if ("1".equals(errCode)) {
                                            JSONObject dataSource = json.getJSONObject("dataSource");
                                            if (dataSource != null) {
                                                JSONArray taskList = dataSource.getJSONArray("content");

                                                if (taskList != null) {
                                                    String beforeDate = "";
                                                    for (int i=0; i<taskList.size(); i++) {
                                                        JSONObject taskJson = taskList.getJSONObject(i);

                                                        String taskDate = taskJson.getString("completeDate");
                                                        // A task without completeDate is grouped as one
                                                        // with an empty date.
                                                        if (taskDate == null) {
                                                            taskDate = "";
                                                        }
                                                        // Keeps the text before the first space; with no
                                                        // space, or a space at index 0, the whole text
                                                        // stays. Example: "X Y" becomes "X".
                                                        int intIdx = taskDate.indexOf(" ");
                                                        if (intIdx > 0) {
                                                            taskDate = taskDate.substring(0, intIdx);
                                                        }

                                                        try {
                                                            // In this branch mParam1 is "-1", so this condition
                                                            // is false and the list gets no header rows.
                                                            if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                                JSONObject jsonVo = new JSONObject();
                                                                jsonVo.put("type", 0);
                                                                jsonVo.put("title", taskDate);
                                                                tmpTaskArr.add(jsonVo);

                                                                beforeDate = taskDate;
                                                            }
                                                        } catch (Exception e) {
                                                            // A failure while adding the header is logged, and
                                                            // the task row below is still added.
                                                            logger.error("", e);
                                                        }

                                                        JSONObject jsonVo = new JSONObject();
                                                        jsonVo.put("type", 1);
                                                        jsonVo.put("task", taskJson);

                                                        tmpTaskArr.add(jsonVo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (mParam1.equals("-2")) {
                                // Whole list for mParam1 "-2"; its rows are grouped under date
                                // headers.
                                String url = Constants.API_URL + "safe/expireTaskCntV6";
                                String res = HttpUtils.get(url);
                                if (res != null) {
                                    JSONObject json = JSON.parseObject(res);
                                    if (json != null) {
                                        String errCode = json.getString("errCode");
                                        if ("1".equals(errCode)) {
                                            JSONObject dataSource = json.getJSONObject("dataSource");
                                            if (dataSource != null) {
                                                JSONArray taskList = dataSource.getJSONArray("content");

                                                if (taskList != null) {
                                                    String beforeDate = "";
                                                    for (int i=0; i<taskList.size(); i++) {
                                                        JSONObject taskJson = taskList.getJSONObject(i);

                                                        String taskDate = taskJson.getString("completeDate");
                                                        if (taskDate == null) {
                                                            taskDate = "";
                                                        }
                                                        int intIdx = taskDate.indexOf(" ");
                                                        if (intIdx > 0) {
                                                            taskDate = taskDate.substring(0, intIdx);
                                                        }

                                                        try {
                                                            // A header is added each time the trimmed date
                                                            // differs from the previous task's. beforeDate
                                                            // starts empty, so a first task without completeDate
                                                            // gets no header. Example: dates "A 1", "A 2", "B 1"
                                                            // give header A, task, task, header B, task.
                                                            if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                                JSONObject jsonVo = new JSONObject();
                                                                jsonVo.put("type", 0);
                                                                jsonVo.put("title", taskDate);
                                                                tmpTaskArr.add(jsonVo);

                                                                beforeDate = taskDate;
                                                            }
                                                        } catch (Exception e) {
                                                            logger.error("", e);
                                                        }

                                                        JSONObject jsonVo = new JSONObject();
                                                        jsonVo.put("type", 1);
                                                        jsonVo.put("task", taskJson);

                                                        tmpTaskArr.add(jsonVo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (mParam1.equals("-3")) {
                                // Whole list for mParam1 "-3"; its rows are grouped under date
                                // headers, and hasMore is always false for it.
                                String url = Constants.API_URL + "safe/hotTaskCntV6";
                                String res = HttpUtils.get(url);
                                if (res != null) {
                                    JSONObject json = JSON.parseObject(res);
                                    if (json != null) {
                                        String errCode = json.getString("errCode");
                                        if ("1".equals(errCode)) {
                                            JSONObject dataSource = json.getJSONObject("dataSource");
                                            if (dataSource != null) {
                                                JSONArray taskList = dataSource.getJSONArray("content");

                                                if (taskList != null) {
                                                    String beforeDate = "";
                                                    for (int i=0; i<taskList.size(); i++) {
                                                        JSONObject taskJson = taskList.getJSONObject(i);

                                                        String taskDate = taskJson.getString("completeDate");
                                                        if (taskDate == null) {
                                                            taskDate = "";
                                                        }
                                                        int intIdx = taskDate.indexOf(" ");
                                                        if (intIdx > 0) {
                                                            taskDate = taskDate.substring(0, intIdx);
                                                        }

                                                        try {
                                                            if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                                JSONObject jsonVo = new JSONObject();
                                                                jsonVo.put("type", 0);
                                                                jsonVo.put("title", taskDate);
                                                                tmpTaskArr.add(jsonVo);

                                                                beforeDate = taskDate;
                                                            }
                                                        } catch (Exception e) {
                                                            logger.error("", e);
                                                        }

                                                        JSONObject jsonVo = new JSONObject();
                                                        jsonVo.put("type", 1);
                                                        jsonVo.put("task", taskJson);

                                                        tmpTaskArr.add(jsonVo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (mParam1.equals("0")) {
                                // Whole list for mParam1 "0", grouped under date headers like the
                                // lists above.
                                String url = Constants.API_URL + "safe/recycleTaskCntV6";
                                String res = HttpUtils.get(url);
                                if (res != null) {
                                    JSONObject json = JSON.parseObject(res);
                                    if (json != null) {
                                        String errCode = json.getString("errCode");
                                        if ("1".equals(errCode)) {
                                            JSONObject dataSource = json.getJSONObject("dataSource");
                                            if (dataSource != null) {
                                                JSONArray taskList = dataSource.getJSONArray("content");

                                                if (taskList != null) {
                                                    String beforeDate = "";
                                                    for (int i=0; i<taskList.size(); i++) {
                                                        JSONObject taskJson = taskList.getJSONObject(i);

                                                        String taskDate = taskJson.getString("completeDate");
                                                        if (taskDate == null) {
                                                            taskDate = "";
                                                        }
                                                        int intIdx = taskDate.indexOf(" ");
                                                        if (intIdx > 0) {
                                                            taskDate = taskDate.substring(0, intIdx);
                                                        }

                                                        try {
                                                            if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                                JSONObject jsonVo = new JSONObject();
                                                                jsonVo.put("type", 0);
                                                                jsonVo.put("title", taskDate);
                                                                tmpTaskArr.add(jsonVo);

                                                                beforeDate = taskDate;
                                                            }
                                                        } catch (Exception e) {
                                                            logger.error("", e);
                                                        }

                                                        JSONObject jsonVo = new JSONObject();
                                                        jsonVo.put("type", 1);
                                                        jsonVo.put("task", taskJson);

                                                        tmpTaskArr.add(jsonVo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (mParam3.equals("未完成")) {
                            // Project tasks with is_complete 0, fetched whole and grouped under
                            // date headers.
                            String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2 + "&is_complete=0";
                            String res = HttpUtils.get(url);
                            if (res != null) {
                                JSONObject json = JSON.parseObject(res);
                                if (json != null) {
                                    String errCode = json.getString("errCode");
                                    if ("1".equals(errCode)) {
                                        JSONObject dataSource = json.getJSONObject("dataSource");
                                        if (dataSource != null) {
                                            JSONArray taskList = dataSource.getJSONArray("content");

                                            if (taskList != null) {
                                                String beforeDate = "";
                                                for (int i=0; i<taskList.size(); i++) {
                                                    JSONObject taskJson = taskList.getJSONObject(i);

                                                    String taskDate = taskJson.getString("completeDate");
                                                    if (taskDate == null) {
                                                        taskDate = "";
                                                    }
                                                    int intIdx = taskDate.indexOf(" ");
                                                    if (intIdx > 0) {
                                                        taskDate = taskDate.substring(0, intIdx);
                                                    }

                                                    try {
                                                        // Headers follow the same rule as the mParam1 lists;
                                                        // here mParam1 is not tested beyond this check, so a
                                                        // "-1" mParam1 turns headers off here too.
                                                        if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                            JSONObject jsonVo = new JSONObject();
                                                            jsonVo.put("type", 0);
                                                            jsonVo.put("title", taskDate);
                                                            tmpTaskArr.add(jsonVo);

                                                            beforeDate = taskDate;
                                                        }
                                                    } catch (Exception e) {
                                                        logger.error("", e);
                                                    }

                                                    JSONObject jsonVo = new JSONObject();
                                                    jsonVo.put("type", 1);
                                                    jsonVo.put("task", taskJson);

                                                    tmpTaskArr.add(jsonVo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other mParam3 fetches project tasks with is_complete 1, fetched
                            // whole and grouped under date headers.
                            String url = Constants.API_URL + "safe/project/taskList/v6?proj_uuid=" + mParam2 + "&is_complete=1";
                            String res = HttpUtils.get(url);
                            if (res != null) {
                                JSONObject json = JSON.parseObject(res);
                                if (json != null) {
                                    String errCode = json.getString("errCode");
                                    if ("1".equals(errCode)) {
                                        JSONObject dataSource = json.getJSONObject("dataSource");
                                        if (dataSource != null) {
                                            JSONArray taskList = dataSource.getJSONArray("content");

                                            if (taskList != null) {
                                                String beforeDate = "";
                                                for (int i=0; i<taskList.size(); i++) {
                                                    JSONObject taskJson = taskList.getJSONObject(i);

                                                    String taskDate = taskJson.getString("completeDate");
                                                    if (taskDate == null) {
                                                        taskDate = "";
                                                    }
                                                    int intIdx = taskDate.indexOf( " ");
                                                    if (intIdx > 0) {
                                                        taskDate = taskDate.substring(0, intIdx);
                                                    }

                                                    try {
                                                        if (!beforeDate.equals(taskDate) && !mParam1.equals("-1")) {
                                                            JSONObject jsonVo = new JSONObject();
                                                            jsonVo.put("type", 0);
                                                            jsonVo.put("title", taskDate);
                                                            tmpTaskArr.add(jsonVo);

                                                            beforeDate = taskDate;
                                                        }
                                                    } catch (Exception e) {
                                                        logger.error("", e);
                                                    }

                                                    JSONObject jsonVo = new JSONObject();
                                                    jsonVo.put("type", 1);
                                                    jsonVo.put("task", taskJson);

                                                    tmpTaskArr.add(jsonVo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Both flags are settled on the worker thread and then handed to
                    // loadMoreFinish on the UI thread.
                    final boolean dataEmpty = tmpTaskArr.size() == 0;
                    final boolean hasMore;
                    if (tmpTaskArr.size() > 0) {
                        // A batch shorter than pageSize means nothing follows it. The count
                        // includes any date header rows, not only tasks. Only the paged request
                        // can have more: a list fetched whole, the "-3" list among them, never
                        // offers more.
                        boolean paged = mParam3.equals("任务") && mParam2 != null && !mParam2.equals("");
                        // Example with pageSize 20: a paged batch of 20 rows sets hasMore, and a
                        // batch of 19 clears it.
                        if (tmpTaskArr.size() < pageSize || mParam1.equals("-3") || !paged) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else {
                        hasMore = false;
                    }

                    // The list, page and the view are changed only inside this posted block, on
                    // the activity captured before the thread started.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // taskArr and page are changed only here on the UI thread, right
                            // before the adapter is notified. A load-more batch that a reload
                            // overtook is already in the reload's rows.
                            if (seq != loadSeq) {
                                return;
                            }
                            // A batch started at page 1, whether the first load or a reload,
                            // replaces the rows; a later page is appended.
                            if (firstPage) {
                                taskArr.clear();
                            }
                            taskArr.addAll(tmpTaskArr);
                            // page becomes the row count divided by pageSize, rounded up. Example:
                            // 45 rows give 45 / 20 = 2 with remainder 5, so page 3; 40 rows give
                            // page 2; no rows give page 0.
                            page = taskArr.size() / pageSize;
                            if (taskArr.size() % pageSize != 0) {
                                page = page + 1;
                            }
                            // Notified only after the whole batch is in the list, so the adapter
                            // sees it in one change.
                            taskAdapter.notifyDataSetChanged();

                            // A batch that was dropped by the loadSeq check above never reaches
                            // this call.
                            recyclerView.loadMoreFinish(dataEmpty, hasMore);
                        }
                    });
                } catch (Exception e) {
                    // Any failure after the Conf read, such as a null mParam3 or a body that is not
                    // JSON, is logged here. The rows held stay, and the load-more state ends the
                    // way an empty batch ends it.
                    logger.error("", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs without the loadSeq check, so a failed batch ends the load-more
                            // state even when a reload has overtaken it.
                            recyclerView.loadMoreFinish(true, false);
                        }
                    });
                }
            }
        }).start();
    }

}
