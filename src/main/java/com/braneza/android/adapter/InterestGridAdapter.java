/*
 * Backs a grid of selectable interests, where each cell shows an interest's label and image, and
 * selected interests get a border plus an icon to the right of the label. Cells are recycled
 * through a ViewHolder kept in the view tag. Every image click goes to one shared listener, which
 * reads the cell's position from the image's tag.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braneza.android.R;
import com.braneza.android.model.GetInterest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InterestGridAdapter extends BaseAdapter {
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Held by reference, not copied, so changes the caller makes to the list or to isSelected
     * appear the next time getView runs.
     */
    List<GetInterest> mInterests;

    // Gets the context so it can be used later
    public InterestGridAdapter(Context c, List<GetInterest> mInterest, View.OnClickListener listener) {
        mContext = c;
        mInterests = mInterest;
        mOnClickListener = listener;
    }

    public int getCount() {
        return mInterests.size();
    }

    public Object getItem(int position) {

        return mInterests.get(position);
    }

    /**
     * The position serves as the id, so ids do not follow an interest when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    // Builds or reuses the grid cell for the interest at this position
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new cell; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.interest_grid, parent, false);
            holder = new ViewHolder();
            holder.textViewAndroid = (TextView) convertView.findViewById(R.id.text_grid);
            holder.imageViewAndroid = (ImageView) convertView.findViewById(R.id.image_grid);
            holder.frameInterest = (FrameLayout) convertView.findViewById(R.id.frameInterest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewAndroid.setText(mInterests.get(position).label);
        Picasso.get().load(mInterests.get(position).imageUrl).fit().into(holder.imageViewAndroid);
        // Both branches set the background and the drawable, so a recycled cell never keeps the
        // previous interest's selection look.
        if (mInterests.get(position).isSelected) {
            holder.frameInterest.setBackgroundResource(R.drawable.frame_border);
            // mutate gives this cell a drawable whose state is not shared with other uses of the
            // same resource.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.group_3).mutate();
            holder.textViewAndroid.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable , null);
        } else {
            holder.textViewAndroid.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            holder.frameInterest.setBackgroundResource(0);
        }
        holder.imageViewAndroid.setOnClickListener(mOnClickListener);
        // The position tag lets the shared listener tell which interest was tapped.
        holder.imageViewAndroid.setTag(position);
        return convertView;
    }

    /**
     * Returns a mutated copy of the icon tinted with SRC_IN, which keeps the icon's alpha shape
     * and replaces its colours with newColor.
     */
    public static Drawable changeDrawableColor(Context context, int icon, int newColor) {
        Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    static class ViewHolder {
        TextView textViewAndroid;
        ImageView imageViewAndroid;
        FrameLayout frameInterest;
    }
}
