/*
 * Binds sponsor and partner entries into rows that show a label, a name, a description and a cover
 * banner. The caller supplies one click listener that every row shares; each row's details layout
 * carries its SponsorsAndPartner entry as its tag, so the listener can read which entry was tapped
 * straight from the clicked view.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.SponsorsAndPartner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorPartnerAdapter extends RecyclerView.Adapter {

    Activity context;
    List<SponsorsAndPartner> sponsorsAndPartnerList;
    View.OnClickListener onClickListener;
    public SponsorPartnerAdapter(Activity context, List<SponsorsAndPartner> sponsorList, View.OnClickListener onClickListener){
        this.context=context;
        this.sponsorsAndPartnerList=sponsorList;
        this.onClickListener=onClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_sponsors, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;


        // The three text fields come from one list entry: title fills the label view, name the
        // heading and desc the description.
        myViewHolder.tv_label.setText(sponsorsAndPartnerList.get(position).title);
        myViewHolder.tv_sponsor_title.setText(sponsorsAndPartnerList.get(position).name);
        myViewHolder.tv_sponsor_desc.setText(sponsorsAndPartnerList.get(position).desc);


        // Picasso shows the default banner while the cover photo URL loads; media and coverPhoto
        // must be non-null for every entry, since the URL is reached through them.
        Picasso.get()
                .load(sponsorsAndPartnerList.get(position).media.coverPhoto.mediaUrl)
                .placeholder(R.mipmap.default_post_banner)
                .into(myViewHolder.iv_banner);

        // The listener is the same object for all rows, so it tells them apart only by the tag set
        // next; a recycled holder gets its tag replaced on each bind.
        myViewHolder.layout_details.setOnClickListener(onClickListener);
        myViewHolder.layout_details.setTag(sponsorsAndPartnerList.get(position));

    }

    @Override
    public int getItemCount() {
        return sponsorsAndPartnerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  tv_label, tv_sponsor_title, tv_sponsor_desc;
        ImageView iv_banner;
        LinearLayout layout_details;

        public MyViewHolder(View view) {
            super(view);
            tv_label = (TextView) view.findViewById(R.id.tv_label);
            tv_sponsor_title = (TextView) view.findViewById(R.id.tv_sponsor_title);
            tv_sponsor_desc = (TextView) view.findViewById(R.id.tv_sponsor_desc);
            iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
            layout_details = (LinearLayout) view.findViewById(R.id.layout_details);


        }
    }
}
