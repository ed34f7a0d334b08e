/*
 * Feeds a ViewPager with banner pages, each an inflated row showing a cover photo loaded by
 * Picasso. The inflated view itself is returned as the page key, so isViewFromObject compares it
 * directly and destroyItem removes it. Taps on the image go to one shared listener, and the view's
 * tag holds the banner position.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.braneza.android.R;
import com.braneza.android.model.ExpoBannerCTA;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public class HomeBannerAdapter extends PagerAdapter {

    Context context;
    List<ExpoBannerCTA> bannerCTAList;
    LayoutInflater mLayoutInflater;
    View.OnClickListener onBannerClickListener;

    public HomeBannerAdapter(Context context, List<ExpoBannerCTA> bannerCTAList, View.OnClickListener onBannerClickListener){
        this.context=context;
        this.bannerCTAList = bannerCTAList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onBannerClickListener = onBannerClickListener;
    }

    @Override
    public int getCount() {
        return bannerCTAList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.row_banner_home, container, false);

        ImageView imageView = itemView.findViewById(R.id.roundedImageView);

        // Every banner needs non-null media and coverPhoto, or this throws while the page is being
        // created.
        Picasso.get()
                .load(bannerCTAList.get(position).media.coverPhoto.mediaUrl)
                .into(imageView);

        imageView.setTag(position);
        imageView.setOnClickListener(onBannerClickListener);

        Objects.requireNonNull(container).addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Casts the key to CardView, so the root of row_banner_home must be a CardView.
        return view == ((CardView) obj);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((CardView) object);
    }
}
