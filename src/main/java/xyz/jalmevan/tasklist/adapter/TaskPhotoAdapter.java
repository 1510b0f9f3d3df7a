/*
 * Shows task photos from a mixed list. TaskPhoto entries get an image row, and any other object
 * gets a bare empty View that is never bound. Each photo is loaded from a local file path through
 * Glide, with a cache signature taken from the photo's update time.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.model.TaskPhoto;

public class TaskPhotoAdapter extends RecyclerView.Adapter<TaskPhotoAdapter.TaskPhotoViewHolder> {

    public static final int TYPE_ADD = 1;

    public static final int TYPE_PHOTO = 2;

    public static final int TYPE_HEADER = 3;

    public static final int TYPE_MORE = 4;

    private Context mContext;
    /**
     * The list holds TaskPhoto objects mixed with other entries, and only an entry's class decides
     * its view type.
     */
    private ArrayList<Object> photoArr;

    private LayoutInflater inflater;

    public TaskPhotoAdapter(Context mContext, ArrayList<Object> photoArr) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.photoArr = photoArr;
    }

    @Override
    public TaskPhotoAdapter.TaskPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case TYPE_PHOTO:
                view = this.inflater.inflate(R.layout.item_task_photo, parent, false);
                break;

            default:
                // Other entries are not bound, so they get an empty view.
                view = new View(mContext);
                break;
        }

        return new TaskPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskPhotoViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            TaskPhoto taskPhoto = (TaskPhoto) this.photoArr.get(position);

            String filePath = taskPhoto.getFileName();
            // A null file name becomes an empty path, so File and Uri.fromFile still receive a
            // string.
            if (filePath == null) {
                filePath = "";
            }

            try {
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);

                // Without an update time the current time is used, so the image is never served from cache
                String nowVersion = String.valueOf(System.currentTimeMillis());
                Date updateDate = taskPhoto.getUpdateDate();
                // The signature is the update time in milliseconds. For example, a photo updated
                // at 1000 ms uses the key "1000", and that key serves the cached image until the
                // time changes.
                String version = updateDate != null ? String.valueOf(updateDate.getTime()) : nowVersion;
                RequestOptions options = new RequestOptions();
                options.signature(new ObjectKey(version))
                        .centerCrop()
                        .placeholder(R.drawable.no_photo)
                        .error(R.drawable.no_photo);

                // thumbnail(.1f) shows a tenth-size version first, while the full image loads.
                Glide.with(mContext).load(uri).apply(options).thumbnail(.1f).into(holder.ivPhoto);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        return this.photoArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a TaskPhoto, including null, gets TYPE_MORE.
        int type = TYPE_MORE;

        Object data = this.photoArr.get(position);
        if (data instanceof TaskPhoto) {
            type = TYPE_PHOTO;
        }

        return type;
    }

    public static class TaskPhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;

        public TaskPhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }
}
