/*
 * Binds tutorial cards that show an image, a description and a call-to-action text. The
 * call-to-action view is the only clickable part: every card shares one listener, and each card's
 * call-to-action carries the entry's tutorial field as its tag, so the listener knows which
 * tutorial was chosen.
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
import com.braneza.android.model.Tutorial_;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter {

    Context context;
    List<Tutorial_> mTutorialslist;
    private View.OnClickListener onApproveClickListener;

    public TutorialAdapter(Context context, List<Tutorial_> mTutorialslist, View.OnClickListener onApproveClickListener) {
        this.context = context;
        this.mTutorialslist = mTutorialslist;
        this.onApproveClickListener = onApproveClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // infalte the item Layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tutorial_card, parent, false);
            MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
            return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The image comes from imgPath and is loaded by Picasso without a placeholder.
        Picasso.get().load(mTutorialslist.get(position).imgPath)
                .into(myViewHolder.img_tutorial);

        myViewHolder.tv_cta.setText(mTutorialslist.get(position).cta);
        myViewHolder.tv_tutorial_desc.setText(mTutorialslist.get(position).desc);

        // The listener is attached to the call-to-action text, not the whole card, so only taps on
        // that text reach it.
        myViewHolder.tv_cta.setOnClickListener(onApproveClickListener);
        // The tag holds the entry's tutorial value rather than the position, so the listener needs
        // no access to this list.
        myViewHolder.tv_cta.setTag(mTutorialslist.get(position).tutorial);


    }

    @Override
    public int getItemCount() {
        return mTutorialslist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tutorial_desc, tv_cta;
        ImageView img_tutorial;


        public MyViewHolder(View view) {
            super(view);
            tv_tutorial_desc = view.findViewById(R.id.tv_tutorial_desc);
            tv_cta = view.findViewById(R.id.tv_cta);
            img_tutorial = view.findViewById(R.id.img_tutorial);

        }
    }
}
