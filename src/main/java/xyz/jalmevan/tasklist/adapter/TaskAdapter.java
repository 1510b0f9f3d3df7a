/*
 * Shows tasks from a list of JSON objects. Each row has a completion checkbox, a name, an optional
 * description, an optional complete date, an optional project name and a divider. onBindViewHolder
 * reads the task fields and collapses any empty part by setting its layout height, and sometimes
 * its width, to zero. It then wires two listeners. Ticking the box writes the new state into the
 * JSON object and passes it to MiscUtil. Tapping the row opens the task detail screen with the
 * task's uuid. Because the listener writes into the same object the list holds, a later rebind
 * shows the state the user chose.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.TaskDetailActivity_;
import xyz.jalmevan.tasklist.util.MiscUtil;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<JSONObject> taskArr;


    /**
     * The list is kept by reference, and the checkbox listener writes isComplete back into its
     * objects.
     */
    public TaskAdapter(Context context, ArrayList<JSONObject> tasksArr) {
        mContext = context;
        taskArr = tasksArr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = inflater.inflate(R.layout.item_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {

        // Any exception during binding is swallowed. A failure partway through leaves the rest of
        // the row as an earlier binding set it.
        try {
            JSONObject task = taskArr.get(position);
            final String uuid = task.getString("uuid");
            String name = task.getString("name");
            String desc = task.getString("taskDesc");
            // getIntValue gives 0 when the key is absent, so a task without isComplete shows
            // unchecked.
            final int isComplete = task.getIntValue("isComplete");

            // Detach the listener of a recycled holder so it doesn't fire for the previous task
            holder.checkBox.setOnCheckedChangeListener(null);
            if (isComplete == 1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.tvName.setText(name);
            holder.tvDesc.setText(desc);
            // An empty or null description collapses its view to zero height. A recycled holder
            // gets its height back for a task that has one.
            if (desc == null || desc.equals("")) {
                holder.tvDesc.getLayoutParams().height = 0;
            } else {
                holder.tvDesc.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // A missing date gives null, which becomes an empty string, and the date part is then
            // collapsed below.
            Date completeDate = task.getDate("completeDate");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = completeDate != null ? sdf.format(completeDate) : "";
            holder.tvDate.setText(dateStr);
            boolean isDateRemove = false;
            if (dateStr == null || dateStr.equals("")) {
                ViewGroup.LayoutParams layoutParams = holder.dateWrapper.getLayoutParams();
                // Both width and height go to zero, so the date part takes no room in either
                // direction.
                layoutParams.width = 0;
                layoutParams.height = 0;

                isDateRemove = true;
            } else {
                holder.dateWrapper.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dateWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            JSONObject project = task.getJSONObject("project");
            // A task without a project gets an empty name. A project without a name gives null
            // from getString. Either way the part is collapsed.
            String projName = project != null ? project.getString("name") : "";
            holder.tvProj.setText(projName);
            boolean isProjRemove = false;
            if (projName == null || projName.equals("")) {
                // Only the height is zeroed here, unlike the date part, which also loses its
                // width.
                holder.projWrapper.getLayoutParams().height = 0;

                isProjRemove = true;
            } else {
                holder.projWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Collapse the whole date/project row when both parts are empty
            if (isDateRemove && isProjRemove) {
                // Both flags must be true. For example, a task with a date and no project keeps
                // the row and hides only the project part.
                holder.dateProjWrapper.getLayoutParams().height = 0;
            } else {
                holder.dateProjWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // The last row hides its divider but keeps the divider's space.
            if (position == taskArr.size() - 1) {
                holder.divide.setVisibility(View.INVISIBLE);
            } else {
                holder.divide.setVisibility(View.VISIBLE);
            }

            // The listener is attached only after the checked state is set. It compares against
            // the row's isComplete, keeps the new state there, and calls MiscUtil only when the new
            // state differs from the stored one.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int updateComplete = isChecked ? 1 : 0;
                    // The comparison against the stored value stops duplicate updates. Tapping an
                    // unchecked box stores 1 and calls MiscUtil once. A change that matches the
                    // stored value does nothing.
                    if (task.getIntValue("isComplete") != updateComplete) {
                        task.put("isComplete", updateComplete);
                        MiscUtil.updateTaskCompleteStatus(mContext, uuid, updateComplete);
                    }
                }
            });

            holder.taskWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the uuid is passed to the detail screen.
                    Intent intent = new Intent(mContext, TaskDetailActivity_.class);
                    intent.putExtra("taskUuid", uuid);
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.taskArr.size();
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public LinearLayout taskWrapper;
        public TextView tvName;
        public TextView tvDesc;
        public LinearLayout dateProjWrapper;
        public LinearLayout dateWrapper;
        public LinearLayout projWrapper;
        public TextView tvDate;
        public TextView tvProj;
        public LinearLayout divide;

        public TaskViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.complete);
            taskWrapper = itemView.findViewById(R.id.task_wrapper);
            tvName = itemView.findViewById(R.id.name);
            tvDesc = itemView.findViewById(R.id.desc);
            dateProjWrapper = itemView.findViewById(R.id.date_proj_wrapper);
            dateWrapper = itemView.findViewById(R.id.date_wrapper);
            projWrapper = itemView.findViewById(R.id.proj_wrapper);
            tvDate = itemView.findViewById(R.id.date);
            tvProj = itemView.findViewById(R.id.proj);
            divide = itemView.findViewById(R.id.divide);
        }
    }
}
