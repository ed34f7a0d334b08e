/*
 * Supplies grid cells for an AdapterView, each showing the string and image resource found at the
 * same index in two parallel lists. The array constructor copies its inputs into new lists, while
 * the list constructor keeps the caller's lists, so later changes to those lists appear the next
 * time the grid redraws. getCount follows the string list and getView reads the image list at the
 * same position, so the image list needs at least as many entries as the string list.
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

import java.util.ArrayList;
import java.util.Arrays;

public class CustomGridViewAdapter extends BaseAdapter {

    /**
     * Parallel lists read by getView, where index i of each describes the same cell.
     */
    ArrayList<String> gridString;
    ArrayList<Integer> gridInteger;
    private Context mContext;
    /**
     * Only the array constructor sets these two fields; rendering reads the lists instead.
     */
    private int[] gridViewImageId;
    private String[] gridViewString;

    public CustomGridViewAdapter(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
        this.gridString = new ArrayList<>(Arrays.asList(gridViewString));
        this.gridInteger = new ArrayList<>();
        // Boxes each int resource id into the list in array order, so position i still pairs with
        // string i.
        for (int id : gridViewImageId) {
            this.gridInteger.add(id);
        }
    }

    public CustomGridViewAdapter(Context context, ArrayList<String> gridString, ArrayList<Integer> gridInteger) {
        mContext = context;
        this.gridString = gridString;
        this.gridInteger = gridInteger;
    }


    @Override
    public int getCount() {
        // The count comes from gridString, which both constructors set.
        return gridString.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // inflates the grid cell and fills in its label and icon
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell already holds the inflated layout, so only its text and image are
        // replaced; a new cell is inflated without a parent.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.gridview_layout, null);

        } else {
            grid = convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.android_gridview_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.android_gridview_image);
        textView.setText(gridString.get(position));
        imageView.setImageResource(gridInteger.get(position));

        return grid;
    }
}
