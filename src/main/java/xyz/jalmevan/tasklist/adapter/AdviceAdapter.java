/*
 * Shows a list of JSON entries as photo thumbnails plus an add entry: an entry whose integer
 * "type" is 0 gets the add layout, and any other entry gets the photo layout. Photo rows load the
 * file named by "fileName" through Glide. Pressing a photo's close view removes that entry from
 * the list. It then appends a type-0 entry if none remains and redraws every row. The adapter
 * changes the caller's list directly, so the caller sees removals and the added entry.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;

import xyz.jalmevan.tasklist.R;

public class AdviceAdapter extends RecyclerView.Adapter<AdviceAdapter.AdviceViewHolder> {

    private Context mContext;
    /**
     * Entries shared with the caller; the close handler removes from and appends to this same
     * list.
     */
    private ArrayList<JSONObject> objArr;

    private LayoutInflater inflater;

    /**
     * View-type codes returned by getItemViewType; they differ from the values stored in an
     * entry's "type" field, where 0 means the add entry.
     */
    public static final int TYPE_ADD = 1,
            TYPE_PHOTO = 2;

    public AdviceAdapter(Context context, ArrayList<JSONObject> objArr) {
        super();

        this.mContext = context;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public AdviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;

        // Only the two codes produced by getItemViewType reach this switch, so one of the cases
        // always sets view.
        switch (viewType) {
            case TYPE_ADD:
                view = inflater.inflate(R.layout.item_advice_add, parent, false);
                break;

            case TYPE_PHOTO:
                view = inflater.inflate(R.layout.item_advice_photo, parent, false);
                break;
        }

        return new AdviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdviceViewHolder holder, final int finalPosition) {

        int type = getItemViewType(finalPosition);

        // Add entries get no binding here; their row needs no data.
        if (type == TYPE_PHOTO) {
            try {
                JSONObject obj = objArr.get(finalPosition);
                String fileName = obj.getString("fileName");

                Uri uri = Uri.fromFile(new File(fileName));
                // A new timestamp on each bind gives Glide a new cache key, so a file rewritten at
                // the same path is loaded again rather than taken from the cache.
                String version = String.valueOf(System.currentTimeMillis());
                RequestOptions options = new RequestOptions();
                options.signature(new ObjectKey(version))
                        .centerCrop()
                        .placeholder(R.drawable.logo_grey)
                        .error(R.drawable.logo_grey);

                Glide.with(mContext).load(uri)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(holder.ivImage);
            } catch (Exception e) {
            }

            holder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener holds the position from bind time, and the list may have shrunk
                    // since, so the removal is skipped when that index is now past the end.
                    if (finalPosition < objArr.size()) {
                        objArr.remove(finalPosition);
                    }

                    // 添加入口
                    boolean needToAddEntry = true;
                    // 检查是否已有添加入口
                    for (int i = 0; i < objArr.size(); i++) {
                        JSONObject obj = objArr.get(i);
                        int type = obj.getIntValue("type");
                        // 已经有一个添加入口了，不需要再添加了
                        if (type == 0) {
                            needToAddEntry = false;
                            break;
                        }
                    }
                    // Keeps one add entry available after a removal, e.g. removing the first entry
                    // of [photo, photo] gives [photo], then [photo, add].
                    if (needToAddEntry) {
                        JSONObject obj = new JSONObject();
                        obj.put("type", 0);
                        objArr.add(obj);
                    }

                    // A full refresh rebinds every row, so each close listener captures its row's
                    // new position after the shift.
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {

        // getIntValue yields 0 when "type" is absent, so an entry without a type is shown as the
        // add entry.
        JSONObject obj = objArr.get(position);
        int type = obj.getIntValue("type");

        if (type == 0)
            return TYPE_ADD;

        return TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return objArr.size();
    }

    /**
     * Looks up the photo view and the close view once for each inflated row.
     */
    public static class AdviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        private ImageView ivClose;

        public AdviceViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_photo);
            ivClose = itemView.findViewById(R.id.close);
        }
    }
}
