/*
 * Lists verses from a list of Ayah entities, and each row shows the verse number, the verse text,
 * a second reading text and an English translation on alternating background colours. MyViewHolder
 * looks up the row views once, and onBindViewHolder fills them for each position. The list is read
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.RoomDB.RoomEntities.Ayah;

import java.util.List;

public class AyahAdapter extends RecyclerView.Adapter {

    Context context;
    List<Ayah> ayahEntities;

    public AyahAdapter(Context context, List<Ayah> ayahEntities){
        this.context = context;
        this.ayahEntities = ayahEntities;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_ayah_verse,tv_item_ayah_arab,tv_item_ayah_latin,tv_item_ayah_translate;
        ConstraintLayout layout_ayah;

        public MyViewHolder(View view){
            super(view);

            tv_item_ayah_verse = view.findViewById(R.id.tv_item_ayah_verse);
            tv_item_ayah_arab = view.findViewById(R.id.tv_item_ayah_arab);
            tv_item_ayah_latin = view.findViewById(R.id.tv_item_ayah_latin);
            layout_ayah = view.findViewById(R.id.layout_ayah);
            tv_item_ayah_translate = view.findViewById(R.id.tv_item_ayah_translate);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ayah,parent,false);
        return new AyahAdapter.MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The adapter is declared without a holder type, so the cast is needed; it holds because
        // onCreateViewHolder only creates MyViewHolder.
        AyahAdapter.MyViewHolder myViewHolder = (AyahAdapter.MyViewHolder)holder;

        // Even positions (0, 2, 4) get cool_grey_op and odd ones get light_blue; both branches set
        // a colour, so a recycled row never keeps the wrong one.
        if(position%2==0){
            myViewHolder.layout_ayah.setBackgroundColor(context.getResources().getColor(R.color.cool_grey_op));
        } else {
            myViewHolder.layout_ayah.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        myViewHolder.tv_item_ayah_arab.setText(ayahEntities.get(position).ayahText);
        myViewHolder.tv_item_ayah_latin.setText(ayahEntities.get(position).readText);
        // Concatenating with an empty string turns verseID into text; if it is an int, passing it
        // straight to setText would pick the overload that treats it as a string resource id.
        myViewHolder.tv_item_ayah_verse.setText(""+ayahEntities.get(position).verseID);
        myViewHolder.tv_item_ayah_translate.setText(ayahEntities.get(position).engText);

    }

    @Override
    public int getItemCount() {
        return ayahEntities.size();
    }
}
