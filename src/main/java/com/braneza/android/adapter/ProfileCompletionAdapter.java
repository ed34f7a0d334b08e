/*
 * Shows one row per level item, with a title, a description and a call-to-action label. Every
 * call-to-action view shares the listener passed in and carries the item's id as its tag, so the
 * listener tells rows apart by reading that tag.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.LevelDatum;

import java.util.List;

public class ProfileCompletionAdapter extends RecyclerView.Adapter {
    Context context;
    List<LevelDatum> getLevelData;
    /**
     * Shared by all rows; it receives the call-to-action TextView that was tapped.
     */
    private View.OnClickListener onApproveClickListener;

    public ProfileCompletionAdapter(Context context, List<LevelDatum> getLevelData, View.OnClickListener onApproveClickListener)
    {
        this.context = context;
        this.getLevelData = getLevelData;
        this.onApproveClickListener = onApproveClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_completion, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.tv_title.setText(getLevelData.get(position).title);
        myHolder.tv_desc.setText(getLevelData.get(position).desc);
        myHolder.tv_cta.setText(getLevelData.get(position).cta);
        // The listener reads the tag only at click time, so setting it before or after the tag
        // makes no difference.
        myHolder.tv_cta.setOnClickListener(onApproveClickListener);
        // The tag is the item's id, not the whole record, so the listener must cast it to the id's
        // type.
        myHolder.tv_cta.setTag(getLevelData.get(position).id);
    }

    @Override
    public int getItemCount() {
        return getLevelData.size();
    }

    /**
     * Caches the title, description and call-to-action views, found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_desc, tv_cta;
        ImageView iv_icon;

        public MyViewHolder(View view) {
            super(view);

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_cta = (TextView) view.findViewById(R.id.tv_cta);
        }
    }

}
