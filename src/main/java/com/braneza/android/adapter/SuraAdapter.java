/*
 * Lists sura records with their Arabic name, English name and number, and lets the caller react to
 * a tap on a row or on its bookmark icon. Both views carry the adapter position as their tag, so
 * the two listeners supplied by the caller map a tap back to an index in the same list the adapter
 * was given.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.RoomDB.RoomEntities.Sura;

import java.util.List;

public class SuraAdapter extends RecyclerView.Adapter {
    Context context;
    List<Sura> suraEntities;
    /**
     * onClickListener handles taps on the whole row and onBookMarkClickListener handles taps on
     * the bookmark icon only.
     */
    View.OnClickListener onClickListener,  onBookMarkClickListener;

    public SuraAdapter(Context context, List<Sura> suraEntities, View.OnClickListener onClickListener,View.OnClickListener onBookMarkClickListener) {
        this.context = context;
        this.suraEntities = suraEntities;
        this.onClickListener = onClickListener;
        this.onBookMarkClickListener = onBookMarkClickListener ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_surah, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.tv_item_surah_arab.setText(suraEntities.get(position).name);
        myViewHolder.tv_item_surah_surah.setText(suraEntities.get(position).englishName);
        // The id is turned into text by string concatenation, because passing an int directly to
        // setText would be read as a string resource id; for example id 2 shows as 2.
        myViewHolder.tv_item_surah_verse.setText(""+suraEntities.get(position).id);

        myViewHolder.layout_item.setOnClickListener(onClickListener);
        // The tag is the Integer position at bind time, and the listener indexes suraEntities with
        // it.
        myViewHolder.layout_item.setTag(position);

        myViewHolder.iv_bookmark.setOnClickListener(onBookMarkClickListener);
        // Same position tag as the row, so both listeners resolve the same entry for a given row.
        myViewHolder.iv_bookmark.setTag(position);




    }

    @Override
    public int getItemCount() {
        return suraEntities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_surah_verse, tv_item_surah_surah, tv_item_surah_arab, tv_item_surah_total_ayah;

        ConstraintLayout layout_item;

        ImageView iv_bookmark;

        public MyViewHolder(View view) {
            super(view);
            tv_item_surah_verse = (TextView) view.findViewById(R.id.tv_item_surah_verse);
            tv_item_surah_surah = (TextView) view.findViewById(R.id.tv_item_surah_surah);
            tv_item_surah_arab = (TextView) view.findViewById(R.id.tv_item_surah_arab);
            layout_item = (ConstraintLayout) view.findViewById(R.id.layout_item);
            iv_bookmark = (ImageView) view.findViewById(R.id.iv_bookmark);
        }
    }
}
