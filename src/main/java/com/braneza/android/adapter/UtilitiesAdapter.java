/*
 * Each bind takes the ExpoPrimaryCTA at that position and sets the title: the HTML titleAtHome
 * when Utils.validateString accepts it, the plain title otherwise. The icon is loaded from imgUrl
 * through Picasso, or cleared when there is no usable URL. Every row shares one click listener,
 * which tells rows apart only by the position tag written here.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * List of all utilities in the home "More" sheet: icon and title. A tap goes to the listener with
 * the position as the view's tag.
 */
public class UtilitiesAdapter extends RecyclerView.Adapter<UtilitiesAdapter.UtilityHolder> {

    private final Context mContext;
    private final List<ExpoPrimaryCTA> utilities;
    private final View.OnClickListener listener;

    public UtilitiesAdapter(Context context, List<ExpoPrimaryCTA> utilities, View.OnClickListener listener) {
        this.mContext = context;
        this.utilities = utilities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UtilityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context and against parent only for layout params,
        // without attaching.
        return new UtilityHolder(LayoutInflater.from(mContext).inflate(R.layout.row_grid_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UtilityHolder holder, int position) {
        ExpoPrimaryCTA utility = utilities.get(position);
        // titleAtHome is parsed as HTML so its markup renders; the fallback title is set as plain
        // text.
        holder.title.setText(Utils.validateString(utility.titleAtHome) ? Html.fromHtml(utility.titleAtHome) : utility.title);
        if (Utils.validateString(utility.imgUrl)) {
            Picasso.get().load(utility.imgUrl).into(holder.icon);
        } else {
            // With no usable URL, any pending Picasso load into this recycled ImageView is
            // cancelled and the image cleared, so an earlier item's icon neither stays nor arrives
            // later.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // The tag is the bind-time position, which the listener uses to index the same list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return utilities == null ? 0 : utilities.size();
    }

    static class UtilityHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        UtilityHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.android_gridview_text);
            icon = itemView.findViewById(R.id.android_gridview_image);
        }
    }
}
