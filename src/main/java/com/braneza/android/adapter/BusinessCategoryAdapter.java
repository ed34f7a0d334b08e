/*
 * Shows each category name from a BusinessCategoryModel list as a clickable text row. All rows
 * share one click listener, and each row's tag is the category string itself, so the listener gets
 * the name directly rather than a position.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.BusinessCategoryModel;

import java.util.List;

public class BusinessCategoryAdapter extends RecyclerView.Adapter<BusinessCategoryAdapter.MyViewHolder> {

    /**
     * The field has the same name as its element type, and in expressions such as
     * BusinessCategoryModel.get(position) Java resolves that name to this field, not to the class.
     */
    List<BusinessCategoryModel> BusinessCategoryModel;
    Context context;
    View.OnClickListener onCategoryClickListener;

    public BusinessCategoryAdapter(Context context, List<BusinessCategoryModel> BusinessCategoryModel,
                                   View.OnClickListener onCategoryClickListener){
        this.BusinessCategoryModel = BusinessCategoryModel;
        this.context = context;
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView category;

        public MyViewHolder(View view){
            super(view);

            category = view.findViewById(R.id.category);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_list,parent,false);
        return new BusinessCategoryAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessCategoryAdapter.MyViewHolder holder, int position) {

        holder.category.setText(BusinessCategoryModel.get(position).category);
        holder.category.setOnClickListener(onCategoryClickListener);
        // Because the tag is the category text, the listener still gets the right category if rows
        // shift before the click; rows with duplicate names give the listener the same tag.
        holder.category.setTag(BusinessCategoryModel.get(position).category);

    }

    @Override
    public int getItemCount() {
        return BusinessCategoryModel.size();
    }
}
