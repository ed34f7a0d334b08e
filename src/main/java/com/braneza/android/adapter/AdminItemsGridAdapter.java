/*
 * BaseAdapter for a GridView. getView reuses or inflates a row_grid_home cell, then sets its
 * label, icon, tag and click listener from the AdminItem at that position.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.android.R;
import com.braneza.android.model.AdminItem;
import com.braneza.android.services.Utils;

import java.util.List;

/**
 * Grid of the admin tab's items: the icon named by iconRef (a mipmap of this app) and the label,
 * with the count of items that wait for an action. A tap goes to the listener with the AdminItem
 * as the view's tag.
 */
public class AdminItemsGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AdminItem> items;
    private final View.OnClickListener listener;

    public AdminItemsGridAdapter(Context context, List<AdminItem> items, View.OnClickListener listener) {
        this.mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_grid_home, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.android_gridview_text);
        ImageView imageView = convertView.findViewById(R.id.android_gridview_image);
        AdminItem item = items.get(position);
        String label = item.label == null ? "" : item.label;
        // The boxed fields are null-checked before unboxing. A label "Requests" with a count of 3
        // shows "Requests (3)", while a count of 0 or no flag shows just "Requests".
        if (item.isNeedAction != null && item.isNeedAction && item.needActionCount != null && item.needActionCount > 0) {
            label = label + " (" + item.needActionCount + ")";
        }
        textView.setText(label);
        // getIdentifier returns 0 when no mipmap has this name, and an iconRef that fails the
        // check also gives 0.
        int icon = Utils.validateString(item.iconRef) ? mContext.getResources().getIdentifier(item.iconRef, "mipmap", mContext.getPackageName()) : 0;
        if (icon != 0) {
            imageView.setImageResource(icon);
        } else {
            // Clears a reused cell's old icon when this item has none.
            imageView.setImageDrawable(null);
        }
        // Set on every bind, so the listener always gets this cell's current item.
        convertView.setTag(item);
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
