/*
 * Shows a two-card strip: position 0 is the tip of the day and position 1 the did-you-know card,
 * both taken from one Tips object at the same index. The title, quote and icon for each card are
 * chosen by position in onBindViewHolder.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.DidYouKnow;
import com.braneza.android.model.Tips;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TipOfDayAdapter extends RecyclerView.Adapter{
    Context context;
    Tips tips;
    List<DidYouKnow> didYouKnow;
    /**
     * One index into both tips.tipOfDay and tips.didYouKnow, so it must be in range for both
     * lists.
     */
    int mRandomPosition;
    public TipOfDayAdapter(Context context  , List<DidYouKnow> didYouKnow){
        this.context=context;
        this.didYouKnow=didYouKnow;
    }

    /**
     * Binding reads the tips and mRandomPosition set here; for example with mRandomPosition 3,
     * card 0 shows tipOfDay entry 3 and card 1 shows didYouKnow entry 3.
     */
    public TipOfDayAdapter(Context context  , Tips tips, int mRandomPosition){
        this.context=context;
        this.tips=tips;
        this.mRandomPosition=mRandomPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tip_of_day, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder tipHolder = (MyViewHolder) holder;
        // Any position other than 0 takes the did-you-know branch; with the count fixed at two,
        // that is only position 1.
        if(position==0){
            tipHolder.txt_tipDesc.setText(tips.tipOfDay.get(mRandomPosition).quote);
            tipHolder.txt_tipTitle.setText(context.getResources().getString(R.string.TipOfDay));
            // Picasso loads the local mipmap resource into the icon, replacing whatever image the
            // recycled holder showed before.
            Picasso.get().load(R.mipmap.gift_anticon).into(tipHolder.img_tipIcon);
        }
        else{
            tipHolder.txt_tipDesc.setText(tips.didYouKnow.get(mRandomPosition).quote);
            tipHolder.txt_tipTitle.setText(context.getResources().getString(R.string.DoyouKnow));
            Picasso.get().load(R.mipmap.question_antiicon).into(tipHolder.img_tipIcon);
        }
    }

    @Override
    public int getItemCount() {
        // Always two cards, whatever the sizes of the lists inside tips.
        return 2;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_tip;
        TextView txt_tipTitle,txt_tipDesc;
        ImageView img_tipIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_tipIcon=(ImageView)itemView.findViewById(R.id.img_tipIcon);
            txt_tipTitle=(TextView) itemView.findViewById(R.id.txt_tipTitle);
            txt_tipDesc=(TextView) itemView.findViewById(R.id.txt_tipDesc);

        }
    }
}
