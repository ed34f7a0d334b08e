/*
 * Fills a grid of category tiles, each with an HTML-formatted display name, an icon loaded by
 * Picasso, and a yellow border when the model's isSelected flag is set. Tapping a tile calls the
 * shared onApproveClickListener, with the tile's position as the tag. Nothing here changes
 * isSelected, so to move the border a caller must update the model and notify the adapter.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.BusinessCategoryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BusinessNewCategoryUpdates extends RecyclerView.Adapter
{
    Context context;
    ArrayList<BusinessCategoryModel> businessCategoryModels;
    private View.OnClickListener onApproveClickListener;

    public BusinessNewCategoryUpdates(Context context, ArrayList<BusinessCategoryModel> businessCategoryModels, View.OnClickListener onApproveClickListener)
    {
        this.context = context;
        this.businessCategoryModels = businessCategoryModels;
        this.onApproveClickListener = onApproveClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView category_txt;
        ImageView category_img;
        LinearLayout category_layout, category_img_layout;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);

            category_txt = itemView.findViewById(R.id.category_txt);
            category_img = itemView.findViewById(R.id.category_img);
            category_layout = itemView.findViewById(R.id.category_layout);
            category_img_layout = itemView.findViewById(R.id.category_img_layout);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_category,parent,false);
        return new BusinessNewCategoryUpdates.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns this holder type.
        BusinessNewCategoryUpdates.MyViewHolder myViewHolder = (BusinessNewCategoryUpdates.MyViewHolder)holder;

        // Html.fromHtml turns markup in displayName into styled text, so entities such as &amp;
        // appear as their characters.
        myViewHolder.category_txt.setText(Html.fromHtml(businessCategoryModels.get(position).displayName));
        Picasso.get().load(businessCategoryModels.get(position).icon).into(myViewHolder.category_img);

        if(businessCategoryModels.get(position).isSelected) {
            myViewHolder.category_img_layout.setBackground(context.getResources().getDrawable(R.drawable.yellow_border_square_new));
        } else{
            // The background is cleared here because holders are reused; otherwise a tile that was
            // selected would keep its border when rebound to an unselected category.
            myViewHolder.category_img_layout.setBackground(null);
        }

        myViewHolder.category_layout.setOnClickListener(onApproveClickListener);
        // The tag is the bind-time position, and the listener indexes businessCategoryModels with
        // it, so the list must not change without a matching notify.
        myViewHolder.category_layout.setTag(position);

    }

    @Override
    public int getItemCount()
    {
        return businessCategoryModels.size();
    }
}
