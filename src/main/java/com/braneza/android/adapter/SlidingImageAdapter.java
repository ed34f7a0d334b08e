/*
 * Supplies pager pages that each pair a drawable resource from imageList with the caption at the
 * same index in stringArray. The pager calls instantiateItem to build and attach a page, uses the
 * returned view itself as the page key, and calls destroyItem to detach it again; saveState
 * returns null, so the adapter keeps no state of its own across recreation.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {

    private ArrayList<Integer> imageList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    Context context;
    String[] stringArray;



    /**
     * imageList sets the page count, so strings must hold at least as many entries as there are
     * images, one caption per image index.
     */
    public SlidingImageAdapter(Context context, ArrayList<Integer> mImageList,String[] strings){
        this.imageList = mImageList;
        this.context = context ;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stringArray=strings;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view= layoutInflater.inflate(R.layout.sliding_community_type,container,false);



        ImageView imageView = (ImageView)view.findViewById(R.id.slide_image);

        imageView.setImageResource(imageList.get(position));

        TextView textView=(TextView)view.findViewById(R.id.typesectname);
        textView.setTypeface(BraneZaApplication.mRegularFont);
        textView.setText(stringArray[position]);

        // The page view is both attached here and returned as its own key, which is why
        // isViewFromObject only has to compare view with object.
        container.addView(view,0);


        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }



}
