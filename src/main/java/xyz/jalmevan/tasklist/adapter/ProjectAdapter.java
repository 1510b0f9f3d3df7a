/*
 * Lists Project objects, each row showing an avatar built from the name's first character, the
 * name itself, and an options view. When menus are enabled, tapping the options view asks the
 * swipe-menu recycler view to slide open that row's right-side menu. The adapter reads the
 * caller's list and needs the recycler view it feeds in order to open those menus.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.model.Project;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    private Context mContext;
    private SwipeMenuRecyclerView recyclerView;
    private LayoutInflater inflater;
    private ArrayList<Project> projectArr;
    /**
     * When false, the options view is made INVISIBLE, so it keeps its space in the row; its click
     * handler is still attached.
     */
    private boolean hasMenu = true;

    static final int TYPE_PROJECT = 1;

    public ProjectAdapter(Context context, ArrayList<Project> projectArr, SwipeMenuRecyclerView recyclerView, boolean hasMenu) {
        super();
        this.mContext = context;
        this.projectArr = projectArr;
        this.recyclerView = recyclerView;
        this.hasMenu = hasMenu;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;

        // getItemViewType always returns TYPE_PROJECT, so this branch is always taken.
        if (viewType == TYPE_PROJECT) {
            view = inflater.inflate(R.layout.item_project, parent, false);
        }

        return new ProjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProjectViewHolder holder, final int position) {

        Project obj = projectArr.get(position);
        // A null entry returns before any view is set, so a reused holder keeps the previous row's
        // content.
        if (obj == null) {
            return;
        }

        String name = obj.getName();

        if (name != null && !name.equals("")) {
            // E.g. the name "Work" gives the avatar text "W", while the full name seeds the color,
            // so equal names get equal colors.
            String heeder = name.substring(0, 1);
            holder.ivImage.setTextAndColorSeed(heeder, name);
        }

        holder.tvName.setText(name);
        if (!hasMenu) {
            holder.llOpt.setVisibility(View.INVISIBLE);
        } else {
            holder.llOpt.setVisibility(View.VISIBLE);
        }

        holder.llOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to pick which row's menu slides open.
                recyclerView.smoothOpenRightMenu(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projectArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PROJECT;
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder {

        /**
         * Name, avatar and options view of a project row.
         */
        public TextView tvName;
        public AvatarImageView ivImage;
        public LinearLayout llOpt;

        public ProjectViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            ivImage = itemView.findViewById(R.id.image);
            llOpt = itemView.findViewById(R.id.opt);
        }
    }
}
