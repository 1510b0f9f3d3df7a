/*
 * Shows the sub-tasks of one parent task in a single-column list, grouped under date header rows,
 * and opens the add screen for new sub-tasks. The two arguments from newInstance hold the parent's
 * numeric id and its uuid; the fragment reads them in onCreate. Views are bound in onCreateView,
 * wired in onActivityCreated, and each onResume calls loadData. loadData fetches on a worker
 * thread and swaps the rows into the shared taskArr on the UI thread, so returning from the add
 * screen refetches the list.
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.SubTaskAddActivity_;
import xyz.jalmevan.tasklist.adapter.TaskListAdapter;
import xyz.jalmevan.tasklist.util.HttpUtils;
import xyz.jalmevan.tasklist.widget.RecyclerItemListener;

public class SubTaskListFragment extends Fragment {
    private Logger logger = LoggerFactory.getLogger(TaskListFragment.class);
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Parsed with Long.parseLong for the adapter and compared with "-1" in loadData, so it must be
     * a decimal number string.
     */
    private String mParam1;
    /**
     * Sent to the server as parent_uuid and passed on to the add screen.
     */
    private String mParam2;
    SwipeMenuRecyclerView recyclerView;
    private ImageView addTask;
    private TextView addTask2;
    /**
     * The instance handed to the adapter's constructor; loadData refills it in place and only on
     * the UI thread.
     */
    ArrayList<JSONObject> taskArr;
    private TaskListAdapter taskAdapter;

    public SubTaskListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubTaskListFragment.
     */
    public static SubTaskListFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than fields because the framework keeps a fragment's
        // arguments when it recreates the fragment.
        SubTaskListFragment fragment = new SubTaskListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, leaving both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_task_list, container, false);

        taskArr = new ArrayList<>();
        taskAdapter = new TaskListAdapter(getContext(), taskArr, Long.parseLong(mParam1), "");

        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.task_recycler_view);
        addTask = (ImageView)view.findViewById(R.id.add_sub_task);
        addTask2 = (TextView)view.findViewById(R.id.add_sub_task2);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A span count of 1 makes the grid a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(taskAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(),
                new RecyclerItemListener.OnItemListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                    }

                    @Override
                    public void onItemLongClick(View view, int pos) {
                    }
                }));

        // Both add controls start the same screen with the parent's id and uuid as string extras.
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubTaskAddActivity_.class);
                intent.putExtra("parentTaskId", mParam1);
                intent.putExtra("parentUuid", mParam2);
                startActivity(intent);
            }
        });

        addTask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubTaskAddActivity_.class);
                intent.putExtra("parentTaskId", mParam1);
                intent.putExtra("parentUuid", mParam2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refetches the list each time the fragment comes back to the foreground,
        // for example after the add screen closes.
        this.loadData();
    }

    public void loadData() {
        // Taken once before the thread starts, because getActivity() returns null after detach and
        // the worker needs a reference for runOnUiThread.
        final Activity activity = getActivity();
        if (activity == null) {
            // fragment is not attached
            return;
        }

        // Only exceptions from creating or starting the thread reach this catch; those thrown
        // inside run() happen on the worker thread.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<JSONObject> tmpTaskArr = new ArrayList<>();
                    // A null result is handled as no reply, which leaves tmpTaskArr empty.
                    String result = HttpUtils.get(Constants.API_URL + "safe/subTaskList/v6?parent_uuid=" + mParam2);
                    if (result != null) {
                        // A body that is not JSON counts as no reply.
                        JSONObject json = HttpUtils.parseJson(result);
                        // Only errCode "1" counts as success; "1".equals also covers a missing
                        // errCode without a NullPointerException.
                        if (json != null && "1".equals(json.getString("errCode"))) {
                            JSONObject dataSource = json.getJSONObject("dataSource");
                            if (dataSource != null) {
                                JSONArray content = dataSource.getJSONArray("content");
                                if (content != null) {
                                    String lastDate = "";
                                    for (int i = 0; i < content.size(); i++) {
                                        JSONObject task = content.getJSONObject(i);
                                        String completeDate = task.getString("completeDate");
                                        // A sub-task without a date is listed under an empty date.
                                        if (completeDate == null) completeDate = "";
                                        // Keeps the text before the first space, so "day1 10:00"
                                        // becomes "day1"; a leading space (p == 0) leaves the
                                        // value unchanged.
                                        int p = completeDate.indexOf(" ");
                                        if (p>0) completeDate=completeDate.substring(0, p);
                                        try {
                                            // Starts a new header whenever the date differs from
                                            // the previous task's. Because lastDate starts empty,
                                            // leading undated tasks get no header. For dates A, A,
                                            // B the rows are: header A, task, task, header B,
                                            // task.
                                            if (!lastDate.equals(completeDate) && !mParam1.equals("-1")) {  // 不是根任务，表示他有父任务
                                                JSONObject fakeTask = new JSONObject();
                                                // Rows are tagged type 0 for a date header carrying
                                                // the date as title, and type 1 for a task wrapped
                                                // under "task".
                                                fakeTask.put("type", 0);
                                                fakeTask.put("title", completeDate);
                                                tmpTaskArr.add(fakeTask);
                                            }
                                        } catch (Exception e) {
                                            logger.error("", e);
                                        }
                                        // Updated for every task, so only adjacent tasks with
                                        // equal dates share a header and the server's order
                                        // decides the grouping.
                                        lastDate = completeDate;
                                        JSONObject realTask = new JSONObject();
                                        realTask.put("type", 1);
                                        realTask.put("task", task);
                                        tmpTaskArr.add(realTask);
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when the fetch failed, so a failed request clears the visible
                    // list.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and refilled rather than reassigned, since
                            // taskArr is the instance given to the adapter's constructor.
                            taskArr.clear();
                            taskArr.addAll(tmpTaskArr);
                            taskAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
        }
    }
}
