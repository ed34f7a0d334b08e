/*
 * Shows a list of countries, each with a circular flag image loaded by Picasso and its display
 * name. In exhibitor mode each row also shows a count of exhibitors, worded with plural rules. A
 * single click listener is shared by all rows. Each row's layout is tagged with its ComingSoon
 * item, so the listener can read from the clicked view which country was chosen.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.ComingSoon;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CountryPavilionAdapter extends RecyclerView.Adapter {

    Context context;

    List<ComingSoon> comingSoons;
    /**
     * Fixed for the adapter's lifetime; it decides whether the exhibitor count line is shown.
     */
    boolean isExhibitor;
    /**
     * Left null by the three-argument constructor, in which case binding sets a null listener on
     * every row.
     */
    private View.OnClickListener onCountryClickListener;


    public CountryPavilionAdapter(Context context, List<ComingSoon> comingSoons ,boolean isExhibitor) {
        this.context = context;
        this.comingSoons = comingSoons;
        this.isExhibitor = isExhibitor;

    }

    public CountryPavilionAdapter(Context context, List<ComingSoon> comingSoons ,boolean isExhibitor,View.OnClickListener onCountryClickListener) {
        this.context = context;
        this.comingSoons = comingSoons;
        this.isExhibitor = isExhibitor;
        this.onCountryClickListener = onCountryClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_country_pavilion,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder=(MyViewHolder)holder;

        // The flag URL is read from the item's metadata and loaded directly into the circular
        // image view.
        Picasso.get().load(comingSoons.get(position).metadata.mdFlagIconUrl).into(myViewHolder.iv_countryflag);

        // Both branches set the visibility of every text view explicitly, so a recycled row never
        // relies on the state it had before.
        if(isExhibitor) {
            myViewHolder.tv_countryname.setVisibility(View.VISIBLE);
            myViewHolder.tv_countryCount.setVisibility(View.VISIBLE);
            myViewHolder.tv_countryname.setText(comingSoons.get(position).metadata.mdDisplayName);
            // The plural form is chosen from total.intValue(), and total is also the format
            // argument. With total 3, for example, the form for 3 is picked and 3 is put into the
            // text. The resources come from the application context.
            myViewHolder.tv_countryCount.setText(BraneZaApplication.getAppContext().getResources().getQuantityString(R.plurals.numberofexhibitors, comingSoons.get(position).total.intValue(),comingSoons.get(position).total));
        }else{
            myViewHolder.tv_countryname.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the missing count takes up no space in the row.
            myViewHolder.tv_countryCount.setVisibility(View.GONE);
            myViewHolder.tv_countryname.setText(comingSoons.get(position).metadata.mdDisplayName);
        }
        myViewHolder.layout_country.setOnClickListener(onCountryClickListener);
        // The tag is what lets the shared listener tell which ComingSoon was clicked, so it has to
        // be reset on every bind as rows are recycled.
        myViewHolder.layout_country.setTag(comingSoons.get(position));
    }

    @Override
    public int getItemCount() {
        // One row per ComingSoon entry.
        return comingSoons.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView iv_countryflag;
        TextView tv_countryname,tv_countryCount;
        LinearLayout layout_country;

        public  MyViewHolder(android.view.View itemview){
            super(itemview);
            tv_countryname=itemview.findViewById(R.id.tv_countryname);
            tv_countryCount=itemview.findViewById(R.id.tv_countryCount);
            iv_countryflag=itemview.findViewById(R.id.iv_countryflag);
            layout_country = itemview.findViewById(R.id.layout_country);

        }


    }


}
