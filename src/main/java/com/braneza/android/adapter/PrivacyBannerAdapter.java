/*
 * Supplies ViewPager pages, one per item. Each page is inflated from a banner layout and filled
 * with a Picasso-loaded icon, a label, a description and a background colour. instantiateItem adds
 * the page to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem cast that key to CardView, so the layout's root must be a CardView.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.braneza.android.R;
import com.braneza.android.model.ExpoPrimaryCTA;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public class PrivacyBannerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater mLayoutInflater;
    List<ExpoPrimaryCTA> primaryITEMs;

    public PrivacyBannerAdapter(Context context, List<ExpoPrimaryCTA> primaryITEMs) {
        this.context = context;
        this.primaryITEMs = primaryITEMs;
        // Fetched once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return primaryITEMs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((CardView) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached here, because the page is added to the container explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.row_privacy_banner, container, false);

        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView tv_label1 = (TextView) itemView.findViewById(R.id.tv_label1);
        TextView tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        LinearLayout layout_color = (LinearLayout) itemView.findViewById(R.id.layout_color);

        Picasso.get().load(primaryITEMs.get(position).imgurl).into(iv_icon);
        tv_label.setText(primaryITEMs.get(position).label);
        tv_label1.setText(primaryITEMs.get(position).desc);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example, "#FF0000"
        // gives opaque red. Any unparsable string throws IllegalArgumentException out of
        // instantiateItem.
        layout_color.setBackgroundColor(Color.parseColor(primaryITEMs.get(position).colorcode));

        // The pager expects instantiateItem to add the view itself before returning its key.
        Objects.requireNonNull(container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView from instantiateItem when the pager discards the page.
        container.removeView((CardView)object);
    }
}
