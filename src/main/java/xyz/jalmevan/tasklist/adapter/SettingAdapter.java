/*
 * Binds a list of Setting items to list rows, each showing the item's icon and title.
 */
package xyz.jalmevan.tasklist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.model.Setting;

/** Rows of SettingFragment's lists: the setting's icon and title. */
public class SettingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, so changes made to the caller's list show up after notifyDataSetChanged.
     */
    private final ArrayList<Setting> list;

    public SettingAdapter(Context context, ArrayList<Setting> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled row is reused as it is. A new row is inflated without being attached,
            // which leaves attaching to the list view.
            view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        }
        Setting setting = list.get(position);
        ((ImageView) view.findViewById(R.id.settingIcon)).setImageResource(setting.getIconRes());
        ((TextView) view.findViewById(R.id.settingTitle)).setText(setting.getTitle());
        return view;
    }
}
