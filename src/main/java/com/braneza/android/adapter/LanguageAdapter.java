/*
 * Lists selectable languages in a RecyclerView and highlights the chosen one. Tapping a row
 * records its position in selected_position and redraws every row; a row is styled as selected
 * when it is that position or when its name matches mDefaultLang ignoring case. Taps on the name
 * text go instead to a listener supplied by the caller, which receives the row's LangData as the
 * view's tag.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.LangData;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter
{
    Context context;
    ArrayList<LangData> Languages;
    private View.OnClickListener onClickListener;
    /**
     * -1 means no row has been tapped yet, so at first only the row matching mDefaultLang is
     * highlighted.
     */
    int selected_position = -1;
    Button mbutton;
    private static SparseBooleanArray sparseBooleanArray;
    String mDefaultLang;

    public LanguageAdapter(Context context, ArrayList<LangData> Languages, View.OnClickListener onClickListener, String mDefaultLang)
    {
        this.context = context;
        this.Languages = Languages;
        this.onClickListener = onClickListener;
        this.mDefaultLang=mDefaultLang;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        ImageView image;
        LinearLayout llLayout;

        public MyViewHolder(View view)
        {
            super(view);
            name = view.findViewById(R.id.name);
            name.setTypeface(BraneZaApplication.mRegularFont);

            llLayout = view.findViewById(R.id.llLayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectlanguage_layout, parent, false);
        return new MyViewHolder(itemRow);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LangData data = Languages.get(position);
        MyViewHolder holder1= ((MyViewHolder) holder);
        holder1.name.setText(data.getLangName());

        // notifyDataSetChanged rebinds every row, which clears the old highlight and applies the
        // new one; the position stored is the one captured at this bind.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_position = position;
                notifyDataSetChanged();
            }
        });

        // mDefaultLang must not be null, since equalsIgnoreCase is called on it; the tapped row
        // and the default row can both be highlighted at once.
        if(selected_position == position || mDefaultLang.equalsIgnoreCase(data.getLangName())){
            holder1.name.setBackgroundColor(Color.parseColor("#60FFFFFF"));
            holder1.name.setTextColor(Color.parseColor("#292c44"));

            holder1.name.setTypeface(BraneZaApplication.mSemiboldFont);
        }else{
            holder1.name.setTextColor(Color.parseColor("#FFFFFF"));
            holder1.name.setBackgroundColor(Color.parseColor("#30FFFFFF"));
            holder1.name.setTypeface(BraneZaApplication.mRegularFont);
        }
        // The tag lets the shared listener know which language was picked without relying on the
        // position.
        holder1.name.setTag(data);
        holder1.name.setOnClickListener(onClickListener);

    }

    @Override
public int getItemCount() {
        return Languages.size();
        }
}
