/*
 * Shows sect names as selectable rows and highlights one of them. Before any tap, the row matching
 * mSelectedSect is highlighted. Tapping a row records its position and redraws the list so that
 * only that row stays highlighted. Each name view also carries its sect string as a tag and passes
 * its own taps to the caller's listener.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;

import java.util.ArrayList;

public class SectsAdapter extends RecyclerView.Adapter  {

    Context context;
    private View.OnClickListener onClickListener;
    ArrayList<String> Languages;
    String mSelectedSect;
    Button mbutton;
    /**
     * -1 means no row has been tapped yet, which lets the preset mSelectedSect decide the
     * highlight.
     */
    int selected_position = -1;

    public SectsAdapter(Context context, ArrayList<String> Languages, View.OnClickListener onClickListener,String mSelectedSect) {
        this.context = context;
        this.Languages=Languages;
        this.onClickListener=onClickListener;
        this.mSelectedSect=mSelectedSect;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_sect_layout,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView name;
        LinearLayout llLayout;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            llLayout = view.findViewById(R.id.llLayout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MyViewHolder myViewHolder =(MyViewHolder) holder;
        myViewHolder.name.setText(Languages.get(position));

        // Taps on the row outside the name view change the selection. Taps on the name view go to
        // the caller's listener set below, because a clickable child consumes its own clicks.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time. notifyDataSetChanged rebinds every
                // row, which clears the old highlight.
                selected_position = position;
                notifyDataSetChanged();

            }
        });

        // A row is highlighted when tapped or, before any tap, when it matches the preset sect
        // ignoring case. A null mSelectedSect throws here.
        if(selected_position == position||(selected_position == -1 && mSelectedSect.equalsIgnoreCase(Languages.get(position)))){
            // The highlighted row gets a stronger white overlay and dark text. Other rows get a
            // fainter overlay and black text.
            myViewHolder.name.setBackgroundColor(Color.parseColor("#60FFFFFF"));


        myViewHolder.name.setTextColor(Color.parseColor("#292c44"));

        }
        else{
            myViewHolder.name.setBackgroundColor(Color.parseColor("#30FFFFFF"));


            myViewHolder.name.setTextColor(Color.parseColor("#000000"));

    }
        // The tag lets the shared listener read which sect was chosen.
        myViewHolder.name.setTag(Languages.get(position));
        myViewHolder.name.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        return Languages.size();
    }
}
