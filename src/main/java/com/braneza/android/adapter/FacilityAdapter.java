/*
 * Lists facilities in a BaseAdapter, each row a description and a checkbox whose state is kept in
 * the facility's active flag. Checking or unchecking writes straight into the list, and
 * getArrayList hands back that same list so callers can read the choices.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.FacilityModel;

import java.util.List;

public class FacilityAdapter extends BaseAdapter {
    private Context context;
    private List<FacilityModel> faciltiy;

    public FacilityAdapter(Context context, List<FacilityModel> faciltiy) {
        this.context = context;
        this.faciltiy=faciltiy;
    }

    @Override
    public int getCount() {
        return faciltiy.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the facility; the model is reached through getArrayList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if( view == null)
            view = inflater.inflate(R.layout.row_facilities_community, null);

        TextView textView = (TextView) view.findViewById(R.id.textView1);
        textView.setTypeface(BraneZaApplication.mRegularFont);
        textView.setText(faciltiy.get(position).description);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);

        // The listener is replaced before setChecked below. The programmatic check therefore fires
        // it for this position only and writes back the value already stored. Without this order,
        // a reused view's old listener would write into another facility.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                faciltiy.get(position).active = isChecked;
            }
        });

        if(faciltiy.get(position).active)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
        return view;
    }

    public List<FacilityModel> getArrayList() {
        return faciltiy;
    }
}
