/*
 * Renders a flat list of JSON entries as header rows and task rows: an entry with "type" 0 is a
 * header showing its "title", and any other entry wraps a "task" object. A task row shows the
 * name, completeDate as yyyy-MM-dd or a fallback text, the project's name or a fallback label, and
 * a completion checkbox. Tapping the row opens TaskDetailActivity_ with the task's id and uuid.
 * Pressing the checkbox writes the new state into the task object and posts it from a worker
 * thread. On a failed reply it reverts the stored state and, if still bound, the checkbox on the
 * UI thread. The context must be an Activity, since it is used to start activities and to run UI
 * work.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xyz.jalmevan.tasklist.Constants;
import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskDetailActivity_;
import xyz.jalmevan.tasklist.util.HttpUtils;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.TaskViewHolder> {

    private Context mContext;
    /**
     * Entries are read by position on each bind and again at click time, so the caller has to
     * notify the adapter whenever this list changes.
     */
    private ArrayList<JSONObject> taskArr;

    private long projId = 0;
    private String projUuid = "";

    private LayoutInflater inflater;

    /**
     * Codes returned by getItemViewType; a stored "type" of 0 maps to TYPE_HEADER and any other
     * value to TYPE_TASK.
     */
    public static final int TYPE_TASK = 1, TYPE_HEADER = 2;
    private int totalDistance = 0;

    public CalendarAdapter(Context context, ArrayList<JSONObject> taskArr, long projId, String projUuid) {
        super();

        this.mContext = context;
        this.taskArr = taskArr;
        this.projId = projId;
        this.projUuid = projUuid;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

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
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, final int finalPosition) {

        // The context is cast once here because both the row click and the failure path need an
        // Activity, the latter for runOnUiThread.
        final Activity activity = (Activity) mContext;
        if (activity == null) return;

        int type = getItemViewType(finalPosition);

        if (type == TYPE_TASK) {

            try {
                JSONObject obj = taskArr.get(finalPosition);
                JSONObject task = obj.getJSONObject("task");
                final String name = task.getString("name");
                final String taskUuid = task.getString("uuid");
                final int isComplete = task.getIntValue("isComplete");
                Date completeDate = task.getDate("completeDate");

                // Only the calendar day is kept, formatted with the device's default locale and
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = "日期未设定";
                if (completeDate != null) {
                    dateStr = sdf.format(completeDate);
                }

                JSONObject projObj = task.getJSONObject("project");
                // Fallback label used when the task has no project, or when its name is null or
                // empty.
                String projName = "收件箱";

                if (projObj != null) {
                    projName = projObj.getString("name");

                    if (projName == null || projName.equals("")) {
                        projName = "收件箱";
                    }
                }

                // 任务已完成
                if (isComplete == 1) {
                    // The state is set on every bind because holders are reused. The listener left
                    // from an earlier bind still fires for this call but returns at once, since
                    // the change is not a press.
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                holder.tvName.setText(name);
                holder.tvName.setMaxLines(2);
                holder.tvToday.setText(dateStr);

                holder.tvRecycle.setText(projName);
                holder.tvRecycle.setMaxLines(1);

                // The click handler reads the entry again at click time rather than using values
                // from the bind; a missing "id" is sent as 0.
                holder.taskWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject obj = taskArr.get(finalPosition);
                        JSONObject o = obj.getJSONObject("task");
                        long taskId = o.getLongValue("id");
                        String uuid = o.getString("uuid");

                        Intent intent = new Intent(mContext, TaskDetailActivity_.class);
                        intent.putExtra("taskId", taskId);
                        intent.putExtra("taskUuid", uuid);

                        Activity activity = (Activity) mContext;
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                });

                // 设置完成任务
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isComplete) {

                        // Locks on the shared context; the request runs on a new thread, so the
                        // lock only covers the press check and the local write.
                        synchronized (mContext) {

                            // 如果不是手动设置，直接返回
                            if (!holder.checkBox.isPressed()) {
                                return;
                            }
                            // The row keeps the state the user set, so a rebind shows it too.
                            task.put("isComplete", isComplete ? 1 : 0);

                            // The request runs on a worker thread. The reply is checked there, and
                            // only the revert goes back to the UI thread.
                            try {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        JSONObject updateObj = new JSONObject();
                                        updateObj.put("uuid", taskUuid);
                                        // Sends 1 for checked and 0 for unchecked, the same
                                        // encoding as the stored isComplete field.
                                        updateObj.put("isComplete", (isComplete)?1:0);

                                        // The path is appended to Constants.API_URL, which
                                        // therefore has to end with a slash.
                                        String result = HttpUtils.post(Constants.API_URL+"safe/updateTaskCompleteStatus/v6", updateObj.toJSONString());
                                        // Any reply but one whose errCode is "1" reverts the checkbox:
                                        // a null result, a body that is not JSON, or a missing errCode.
                                        JSONObject reply = HttpUtils.parseJson(result);
                                        String errCode = reply != null ? reply.getString("errCode") : null;
                                        if (!"1".equals(errCode)) {

                                            // 服务器请求失败，将本次设置标记修改回去
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                                                    // The stored value is reverted even if the holder
                                                    // was rebound meanwhile, so a later bind of this row
                                                    // shows the unchanged state.
                                                    task.put("isComplete", isComplete ? 0 : 1);
                                                    // Restores the state opposite to the one requested,
                                                    // unless the holder now shows another row. This call
                                                    // is not a press, so the listener returns without
                                                    // sending again.
                                                    if (holder.getAdapterPosition() != finalPosition) {
                                                        return;
                                                    }
                                                    if (isComplete) {
                                                        holder.checkBox.setChecked(false);
                                                    } else {
                                                        holder.checkBox.setChecked(true);
                                                    }
                                                }
                                            });
                                        }

                                    }
                                }).start();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }

        } // if (type == TYPE_TASK)
        else { // if (type == TYPE_HEADER)

            // Header entries need only "title"; the task views of the holder are not used on this
            // path.
            String title = taskArr.get(finalPosition).getString("title");
            holder.tvTitle.setText(title);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A missing "type" reads as 0, so such an entry is shown as a header.
        JSONObject obj = taskArr.get(position);
        int type = obj.getIntValue("type");

        if (type == 0)
            return TYPE_HEADER;

        return TYPE_TASK;
    }

    @Override
    public int getItemCount() {
        return taskArr.size();
    }

    /**
     * One holder class serves both layouts: headers use tvTitle, and task rows use the other
     * views.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public CheckBox checkBox;
        public ImageView imgRecycle;
        public TextView tvName;
        public TextView tvToday;
        public TextView tvRecycle;
        public LinearLayout taskWrapper;

        public TaskViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.complete);
            tvTitle = itemView.findViewById(R.id.title);
            tvName = itemView.findViewById(R.id.name);
            tvToday = itemView.findViewById(R.id.schedule_date);
            imgRecycle = itemView.findViewById(R.id.proj_img);
            tvRecycle = itemView.findViewById(R.id.proj_name);
            taskWrapper = itemView.findViewById(R.id.task_wrapper);
        }
    }
}
