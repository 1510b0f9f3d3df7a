/*
 * Shows a list of project JSON objects as rows, each labelled with the names of all its ancestors
 * and separated by a divider line. onCreateViewHolder inflates item_project_v2, and its holder
 * looks up the name text and divider once. onBindViewHolder then fills both from the list entry at
 * that position. The list is held by reference, so changes made to it show only after the adapter
 * is notified.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.R;

public class ProjectAdapterV2 extends RecyclerView.Adapter<ProjectAdapterV2.ProjectViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<JSONObject> projectArr;

    public ProjectAdapterV2(Context context, ArrayList<JSONObject> projectsArr) {
        mContext = context;
        projectArr = projectsArr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ProjectAdapterV2.ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_project_v2, parent, false);
        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {

        // Any failure while reading the name chain is swallowed, which leaves the text from an
        // earlier binding of a recycled holder. The divider step below still runs.
        try {
            JSONObject project = projectArr.get(position);
            String title = project.getString("name");

            // Prefix the name with all ancestor project names, e.g. "root>child>name"
            JSONObject parentProject = project.getJSONObject("parentProject");
            // The walk stops at the first entry with no parentProject. For c, whose parent is b,
            // whose parent is a, the title goes from "c" to "b>c" to "a>b>c".
            while (parentProject != null) {
                title = parentProject.getString("name") + ">" + title;
                parentProject = parentProject.getJSONObject("parentProject");
            }
            holder.tvName.setText(title);
        } catch (Exception e) {

        }

        // Only the last row hides its divider, using INVISIBLE so the row keeps its height. Every
        // other row sets the divider visible again because holders are reused.
        if (position == projectArr.size() - 1) {
            holder.divide.setVisibility(View.INVISIBLE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.projectArr.size();
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public LinearLayout divide;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            divide = itemView.findViewById(R.id.divide);
        }
    }
}
