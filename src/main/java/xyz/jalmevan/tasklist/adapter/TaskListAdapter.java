/*
 * Shows a task list that mixes section headers and task rows, built from JSON objects whose type
 * field picks the kind of row. Task entries hold the task under a "task" key, and header entries
 * hold a title. A task row shows a checkbox, the name, a scheduled date and, in one mode, the
 * project name. Tapping the row opens task detail. Ticking the box stores the new state in the row
 * and posts it to the server on a background thread. If the reply lacks errCode "1", the state is
 * reverted on the UI thread. The Context must be an Activity, because it is cast to start screens
 * and to post back to the UI thread.
 */
package xyz.jalmevan.tasklist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskDetailActivity_;
import xyz.jalmevan.tasklist.util.HttpUtils;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

    /**
     * These are the view types returned by getItemViewType and switched on in onCreateViewHolder.
     * A data type of 0 maps to a header, and any other value maps to a task.
     */
    public static final int TYPE_TASK = 1;
    public static final int TYPE_HEADER = 2;

    private LayoutInflater inflater;

    private Context mContext;
    private ArrayList<JSONObject> taskArr;
    /**
     * projId and projUuid together decide whether task rows show their project name. See the
     * checks in onBindViewHolder.
     */
    private long projId = 0;
    private String projUuid = "";
    private int totalDistance = 0;

    public TaskListAdapter(Context context, ArrayList<JSONObject> taskArr, long projId, String projUuid) {
        mContext = context;
        this.taskArr = taskArr;
        this.projId = projId;
        this.projUuid = projUuid;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskListAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case TYPE_TASK:
                view = inflater.inflate(R.layout.item_task_list, parent, false);
                break;

            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_task_header, parent, false);
                break;
        }

        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, final int finalPosition) {

        // The cast throws ClassCastException if the Context is not an Activity. The null check
        // catches only a null Context.
        final Activity activity = (Activity) mContext;
        if (activity == null) {
            return;
        }

        if (getItemViewType(finalPosition) == TYPE_TASK) {
            try {
                // The task data sits one level down under "task". The outer object carries the
                // type used by getItemViewType.
                JSONObject task = taskArr.get(finalPosition).getJSONObject("task");

                String name = task.getString("name");
                final String taskUuid = task.getString("uuid");
                final int isComplete = task.getIntValue("isComplete");
                Date completeDate = task.getDate("completeDate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // This text is shown when the task has no complete date. Otherwise the date is
                // formatted as year-month-day.
                String dateStr = "日期未设定";
                if (completeDate != null) {
                    dateStr = sdf.format(completeDate);
                }

                // setChecked here also fires any listener a recycled holder still has. That
                // listener returns at once because the box is not being pressed.
                if (isComplete == 1) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                holder.tvName.setText(name);
                holder.tvName.setMaxLines(2);

                holder.tvToday.setText(dateStr);

                // The project name shows only when projUuid is null or empty and projId is
                // non-zero. For example, projUuid "" with projId 7 shows it, while projId 0 or any
                // non-empty projUuid hides it.
                if (projUuid == null || projUuid.equals("")) {
                    if (projId != 0) {
                        holder.imgRecycle.setVisibility(View.VISIBLE); // 大厅才显示
                        holder.tvRecycle.setVisibility(View.VISIBLE); // 大厅才显示
                        try {
                            JSONObject project = task.getJSONObject("project");
                            // A task without a project is labelled with the inbox name. A failure
                            // here is swallowed and leaves the label as it was.
                            String projName = project != null ? project.getString("name") : "收集箱";
                            holder.tvRecycle.setText(projName);
                            holder.tvRecycle.setMaxLines(1);


                        } catch (Exception e) {

                        }
                    } else {
                        // INVISIBLE keeps the space these views take up, so the row layout stays
                        // the same in every mode.
                        holder.imgRecycle.setVisibility(View.INVISIBLE); // 大厅才显示
                        holder.tvRecycle.setVisibility(View.INVISIBLE); // 大厅才显示
                    }
                } else {
                    holder.imgRecycle.setVisibility(View.INVISIBLE); // 大厅才显示
                    holder.tvRecycle.setVisibility(View.INVISIBLE); // 大厅才显示
                }

                holder.taskWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is read again at click time by the bound position, not taken
                        // from the task captured at bind time.
                        JSONObject task = taskArr.get(finalPosition).getJSONObject("task");
                        long taskId = task.getLongValue("id");
                        String taskUuid = task.getString("uuid");

                        Intent intent = new Intent(mContext, TaskDetailActivity_.class);
                        intent.putExtra("taskId", taskId);
                        intent.putExtra("taskUuid", taskUuid);

                        Activity activity = (Activity) mContext;
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isComplete) {
                        synchronized (mContext) {
                            // Only react to user taps, not to programmatic setChecked calls
                            if (!holder.checkBox.isPressed()) {
                                return;
                            }
                            // The row keeps the state the user set, so a rebind shows it too.
                            task.put("isComplete", isComplete ? 1 : 0);
                            try {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject param = new JSONObject();
                                        param.put("uuid", taskUuid);
                                        // The value is sent as 1 or 0, matching what was just
                                        // stored in the row.
                                        param.put("isComplete", isComplete ? 1 : 0);


                                        // The request runs on its own thread, off the main thread.
                                        // A null response, a body that is not JSON and a missing
                                        // errCode count as a failure too.
                                        String response = HttpUtils.post(Constants.API_URL + "safe/updateTaskCompleteStatus/v6", param.toJSONString());
                                        JSONObject result = HttpUtils.parseJson(response);
                                        String errCode = result != null ? result.getString("errCode") : null;
                                        if (!"1".equals(errCode)) {
                                            // Revert the checkbox when the update failed
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                                                    // This puts back the opposite of the requested
                                                    // state, which is the value the row had before the
                                                    // tap.
                                                    task.put("isComplete", isComplete ? 0 : 1);
                                                    // A holder bound to another row by now is left alone.
                                                    if (holder.getAdapterPosition() != finalPosition) {
                                                        return;
                                                    }
                                                    if (isComplete) {
                                                        // This setChecked is not a press, so the listener
                                                        // returns early and no second request is sent.
                                                        holder.checkBox.setChecked(false);
                                                    } else {
                                                        holder.checkBox.setChecked(true);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                };
                                // Each tap starts a new thread. Two quick taps send two requests,
                                // and each handles its own result.
                                Thread thread = new Thread(runnable);
                                thread.start();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            } catch (Exception e) {

            }
        } else {
            // Header rows set only their title. The task views and checkbox are not touched.
            String title = taskArr.get(finalPosition).getString("title");
            holder.tvTitle.setText(title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getIntValue gives 0 for a missing type, so an entry without one is shown as a header.
        JSONObject taskListObj = taskArr.get(position);
        int type = TYPE_TASK;
        if (taskListObj.getIntValue("type") == 0) {
            type = TYPE_HEADER;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return this.taskArr.size();
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        /**
         * An id absent from the inflated layout leaves its field null. onBindViewHolder uses only
         * tvTitle for headers and the other fields for tasks.
         */
        public CheckBox checkBox;
        public TextView tvTitle;
        public LinearLayout taskWrapper;
        public TextView tvName;
        public TextView tvToday;
        public ImageView imgRecycle;
        public TextView tvRecycle;

        public TaskViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.complete);
            tvTitle = itemView.findViewById(R.id.title);
            tvName = itemView.findViewById(R.id.name);
            tvToday = itemView.findViewById(R.id.schedule_date);
            imgRecycle = itemView.findViewById(R.id.proj_img);
            tvRecycle = itemView.findViewById(R.id.proj_name);
            taskWrapper = itemView.findViewById(R.id.task_wrapper);
        }
    }
}
