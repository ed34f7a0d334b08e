/*
 * Fills a BaseAdapter grid with the same row layout and binding rules as the RecyclerView list of
 * utilities. The title is the HTML titleAtHome when valid, otherwise title. The icon comes from
 * imgUrl through Picasso, and each cell's position is its tag for one shared listener. Cells are
 * reused through convertView, so each getView call resets every view it binds.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.android.R;
import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of home utility shortcuts: icon and title of each item. A tap goes to the listener with
 * the position as the view's tag.
 */
public class UtilitiesGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ExpoPrimaryCTA> utilities;
    private final View.OnClickListener listener;

    public UtilitiesGridAdapter(Context context, List<ExpoPrimaryCTA> utilities, View.OnClickListener listener) {
        this.mContext = context;
        this.utilities = utilities;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // utilities must be non-null; its size is read directly with no empty fallback.
        return utilities.size();
    }

    @Override
    public Object getItem(int position) {
        return utilities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell is inflated; a recycled convertView keeps its layout and is rebound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_grid_home, parent, false);
        }
        // The child views are looked up on every call, because the tag holds the position rather
        // than a holder.
        TextView textView = convertView.findViewById(R.id.android_gridview_text);
        ImageView imageView = convertView.findViewById(R.id.android_gridview_image);
        ExpoPrimaryCTA utility = utilities.get(position);
        if (Utils.validateString(utility.titleAtHome)) {
            textView.setText(Html.fromHtml(utility.titleAtHome));
        } else {
            textView.setText(utility.title);
        }
        if (Utils.validateString(utility.imgUrl)) {
            Picasso.get().load(utility.imgUrl).into(imageView);
        } else {
            // Cancelling any load and clearing the image keeps a reused cell from showing, or
            // later receiving, another item's icon.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
        convertView.setTag(position);
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
