/*
 * Feeds a list widget from JSON entries, each giving a drawable resource id in "iconId" and a text
 * in "title". getView reuses the row view it is handed when there is one, loads the icon through
 * Glide and sets the title. Item ids are the positions themselves.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import xyz.jalmevan.tasklist.R;

public class FeedbackSelectionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<JSONObject> mList;

    public FeedbackSelectionAdapter(Context mContext, ArrayList<JSONObject> mList) {
        super();

        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated without a parent, so the root's layout attributes in the row layout are not
            // applied against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_selection, null);
        }

        // Both views are looked up on every call because the row keeps no holder.
        ImageView mImage = view.findViewById(R.id.iv_setting);
        TextView mTitle = view.findViewById(R.id.title);

        JSONObject obj = mList.get(i);
        // getIntValue gives 0 when "iconId" is missing; the value is loaded as a resource id.
        int iconId = obj.getIntValue("iconId");
        String title = obj.getString("title");

        RequestOptions options = new RequestOptions();
        options.fitCenter()
                .placeholder(R.drawable.logo_grey)
                .error(R.drawable.logo_grey);
        Glide.with(mContext)
                .load(iconId)
                .apply(options)
                .thumbnail(0.1f)
                .into(mImage);

        mTitle.setText(title);

        return view;
    }
}
