/*
 * Supplies ViewPager pages, one per Names99Model. Each page shows an image loaded from the model's
 * imgpath and a text chosen by the language code given to the constructor. instantiateItem
 * inflates a page, adds it to the container and returns the page view itself as its key object.
 * isViewFromObject then compares against that view, and destroyItem removes the same view.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.braneza.android.R;
import com.braneza.android.model.Names99Model;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class Names99Adapter extends PagerAdapter {

     Context context;
     List<Names99Model> names99Model;
     LayoutInflater mLayoutInFlater;
    /**
     * Names the model field whose value is shown as the page text.
     */
    String iso_code="";

    public Names99Adapter(Context context, List<Names99Model> names99Model, String iso_code)
    {
        this.context=context;
        this.names99Model=names99Model;
        this.iso_code=iso_code;
        mLayoutInFlater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        // One page per model; the list must be non-null.
        return names99Model.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the inflated root, so the root of row_99_names must be a
        // RelativeLayout or this cast throws.
        return view==(RelativeLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View itemView=mLayoutInFlater.inflate(R.layout.row_99_names,container,false);

        ImageView iv_99image= itemView.findViewById(R.id.iv_99image);
        TextView tv_99text= itemView.findViewById(R.id.tv_99text);

        Picasso.get().load(names99Model.get(position).imgpath).into(iv_99image);

        Gson gson= new Gson();
        JSONObject jsonObject;

        try {
            // The model is serialized with Gson and read back as a JSONObject to look a field up
            // by name. If iso_code matches a serialized field name, that value becomes the text;
            // otherwise the text keeps its layout default.
            jsonObject = new JSONObject(gson.toJson(names99Model.get(position)));
            if (jsonObject.has(iso_code))
            {
                tv_99text.setText(jsonObject.getString(iso_code));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page must be added to the container here, as PagerAdapter requires, before its view
        // is returned as the key.
        Objects.requireNonNull(container).addView(itemView) ;

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the page that instantiateItem added; the object is that same root view.
        container.removeView((RelativeLayout)object);
    }
}
