/*
 * Lists recorded sport sessions, one row per session, showing date, distance in kilometres,
 * duration, pace, calories and a preview image. There is a single view type, so every row uses
 * item_sport. onBindViewHolder resets or overwrites each field of the holder, so a recycled row
 * carries nothing over from another session. Preview images come from local files through Glide,
 * with the session's update time as the cache key.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.model.Sport;

public class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {

    /**
     * This is the only value getItemViewType returns. onCreateViewHolder inflates a layout only
     * for this value; any other value would leave the view null.
     */
    static final int TYPE_SPORT = 1;
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<Sport> sportArr;

    public SportAdapter(Context context, ArrayList<Sport> sportArr) {
        mContext = context;
        this.sportArr = sportArr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case TYPE_SPORT:
                view = inflater.inflate(R.layout.item_sport, parent, false);
                break;
        }

        return new SportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SportAdapter.SportViewHolder holder, final int position) {
        // A null entry leaves the row exactly as it was before this call.
        final Sport sport = sportArr.get(position);

        if (sport == null) {
            return;
        }

        // The text is cleared first, so a session without a create date shows no date instead of
        // the date from a recycled row.
        holder.tvDatetime.setText("");
        Date createDate = sport.getCreateDate();
        if (createDate != null) {
            // The pattern gives month and day with their Chinese unit characters, a 24-hour time
            // and a short weekday name in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm E");
            try {
                String dateStr = sdf.format(createDate);
                holder.tvDatetime.setText(dateStr);
            } catch (Exception e) {
            }
        }

        // The distance is taken as metres and shown in kilometres with two decimals. For example,
        // 5234 becomes 5.234 and is shown as "5.23". String.format uses the default locale, so the
        // decimal mark follows the device settings.
        String totalDistance = String.format("%.2f", sport.getTotalDistance() / 1000.0f);
        holder.tvDistance.setText(totalDistance);

        String totalTime = sport.getTotalTimeLabel();
        // A missing label falls back to a zero placeholder, so the row never shows an empty field.
        if (totalTime == null || totalTime.equals("")) {
            totalTime = "00:00:00";
        }
        holder.tvTotalTime.setText(totalTime);

        String velocity = sport.getVelocityLabel();
        if (velocity == null || velocity.equals("")) {
            velocity = "00'00''";
        }
        holder.tvVelocity.setText(velocity);

        // The calorie count is followed by the kilocalorie unit text.
        String calorie = sport.getTotalCal() + "千卡";
        holder.tvCalorie.setText(calorie);

        // Cleared first so a recycled row never shows another sport's preview. The preview is
        // loaded only when the path is non-empty and the file exists; otherwise the placeholder
        // stays.
        Glide.with(mContext).clear(holder.ivImage);
        holder.ivImage.setImageResource(R.drawable.__picker_logo_gray);
        String previewFileName = sport.getPreviewFileName();
        if (previewFileName != null && !previewFileName.equals("")) {
            File previewFile = new File(previewFileName);
            if (previewFile.exists()) {
                Uri previewUri = Uri.fromFile(previewFile);
                // With no update time, the current time is used instead. Because the key is
                // formatted to the second, a reload in a later second misses the cache.
                Date updateDate = sport.getUpdateDate();
                if (updateDate == null) {
                    updateDate = new Date();
                }
                // The update time is used as cache signature so a changed preview is reloaded
                String version = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(updateDate);

                RequestOptions requestOptions = new RequestOptions();
                requestOptions
                        .signature(new ObjectKey(version))
                        .centerCrop()
                        .placeholder(R.drawable.__picker_logo_gray)
                        .error(R.drawable.__picker_logo_gray);

                // thumbnail(.1f) shows a copy at a tenth of the full size while the full image
                // loads.
                Glide.with(mContext).load(previewUri).apply(requestOptions).thumbnail(.1f).into(holder.ivImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.sportArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, whatever its entry holds.
        return TYPE_SPORT;
    }

    public static class SportViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDatetime;
        public TextView tvDistance;
        public TextView tvTotalTime;
        public TextView tvVelocity;
        public TextView tvCalorie;
        public ImageView ivImage;

        public SportViewHolder(View itemView) {
            super(itemView);
            tvDatetime = itemView.findViewById(R.id.datetime);
            tvDistance = itemView.findViewById(R.id.distance);
            tvTotalTime = itemView.findViewById(R.id.total_time);
            tvVelocity = itemView.findViewById(R.id.velocity);
            tvCalorie = itemView.findViewById(R.id.calorie);
            ivImage = itemView.findViewById(R.id.image);
        }
    }
}
