/*
 * Shows the "name" of each JSON entry as one row, using a single layout. The adapter only reads
 * the caller's list and attaches no click handling.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import xyz.jalmevan.tasklist.R;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.LeftMenuViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;

    private ArrayList<JSONObject> menuArr;

    public LeftMenuAdapter(Context mContext, ArrayList<JSONObject> menuArr) {
        this.mContext = mContext;
        this.menuArr = menuArr;

        // Created once from the context and reused for every row inflated by this adapter.
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public LeftMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_left_menu, parent, false);
        return new LeftMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeftMenuViewHolder holder, int position) {

        JSONObject obj = menuArr.get(position);
        // A missing "name" gives null, which the text view shows as empty text.
        String name = obj.getString("name");

        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        return menuArr.size();
    }

    /**
     * Caches the row's name view and image view; binding only fills the name.
     */
    public static class LeftMenuViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView ivImage;

        public LeftMenuViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            ivImage = itemView.findViewById(R.id.image);
        }
    }
}
