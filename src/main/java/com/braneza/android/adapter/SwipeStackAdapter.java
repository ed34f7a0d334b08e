/*
 * Serves views for a swipe stack from a string list, inflating the prayer request row layout and
 * reusing the passed-in view when one is given.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.android.R;

import java.util.List;

public class SwipeStackAdapter extends BaseAdapter {

    private List<String> mData;
    Context context;


    public SwipeStackAdapter(Context context,List<String> data){
        this.mData = data;
        this.context=context;
    }

    /**
     * The count is fixed at ten and does not follow mData; getItem indexes mData directly, so
     * lookups need that many entries.
     */
    @Override
    public int getCount() { return 10; }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.row_prayer_requests, null,false);
        }
        return contentView;
    }
}
