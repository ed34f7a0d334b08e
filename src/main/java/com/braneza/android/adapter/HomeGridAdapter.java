/*
 * Fills a grid from two parallel arrays, giving each cell a label and a drawable resource id. The
 * cell count comes from the label array, so the image array needs at least as many entries.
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

public class HomeGridAdapter extends BaseAdapter {

    private final int[] gridViewImageId;
    private final String[] gridViewString;

    private Context mContext;

    public HomeGridAdapter(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId=gridViewImageId;
        this.gridViewString=gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    /**
     * No item objects or stable ids are offered, so callers work with positions.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a cell only when no old view is offered for reuse. Passing no parent means the
        // layout root's parameters are not applied.
        if (convertView == null) {

            convertView = new View(mContext);
            convertView = inflater.inflate(R.layout.row_grid_home, null);

        }

        // bind on every call so recycled views show the current position
        TextView textView = (TextView) convertView.findViewById(R.id.android_gridview_text);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.android_gridview_image);

        textView.setText(gridViewString[position]);
        imageView.setImageResource(gridViewImageId[position]);

        return convertView;
    }


}
