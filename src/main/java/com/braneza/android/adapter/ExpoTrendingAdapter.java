/*
 * Binds a list of expo exhibitors into RecyclerView rows. Each row shows a profile picture, name,
 * category, a call-to-action label and verified or premium badges. The activity passes in the list
 * and two shared click listeners. Rows are told apart only through view tags: the CTA label
 * carries the position and the card carries the exhibitor id. Pictures load through Picasso, and
 * the badge icons open a dialog from Utils.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.ExpoExhibitor;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ExpoTrendingAdapter extends RecyclerView.Adapter {

    Activity context;
    /**
     * Kept as the caller's reference and read on every bind and count, so changes to it show once
     * the adapter is notified.
     */
    List<ExpoExhibitor> exhibitors;
    /**
     * Set on every CTA label, whose tag holds the row position.
     */
    View.OnClickListener onJoinClickListener;
    /**
     * Set on every card, whose tag holds the exhibitor id.
     */
    View.OnClickListener onCommunityClickListener;

    public ExpoTrendingAdapter(Activity context, List<ExpoExhibitor> exhibitors, View.OnClickListener onJoinClickListener,
                               View.OnClickListener onCommunityClickListener) {
        this.context = context;
        this.exhibitors = exhibitors;
        this.onJoinClickListener = onJoinClickListener;
        this.onCommunityClickListener = onCommunityClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_trending_business, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // A reused holder may still have a load pending from its earlier position. Cancelling it
        // first keeps that image from landing on this row, and the default shows until a new load
        // finishes.
        Picasso.get().cancelRequest(myViewHolder.img_community);
        myViewHolder.img_community.setImageResource(R.mipmap.community_default_1);
        // Any exception here, such as a null media object, is printed and binding carries on, so
        // the row keeps the default picture set above.
        try {
            if (exhibitors.get(position).media.profilePic != null
                    && exhibitors.get(position).media.profilePic.resizedMediaList != null
                    && exhibitors.get(position).media.profilePic.resizedMediaList.size() > 0) {

                // Every resized entry whose type is "thumbnail" (case ignored) starts a load into
                // the same view. If none matches, the default picture set above stays.
                for (int i = 0; i < exhibitors.get(position).media.profilePic.resizedMediaList.size(); i++) {
                    if (exhibitors.get(position).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get()
                                .load(exhibitors.get(position).media.profilePic.resizedMediaList.get(i).mediaUrl)
                                .placeholder(R.mipmap.community_default_1)
                                .into(myViewHolder.img_community);
                    }
                }
            } else {
                // With no resized pictures, business exhibitors get the business placeholder and
                // all others get the community one.
                if (exhibitors.get(position).business) {
                    Picasso.get()
                            .load(R.mipmap.business_default)
                            .into(myViewHolder.img_community);
                } else {
                    Picasso.get()
                            .load(R.mipmap.community_default)
                            .into(myViewHolder.img_community);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lower-cases the CTA and then upper-cases its first character, so "JOIN NOW" becomes
        // "Join now". The CTA must be non-null and non-empty, since charAt(0) and setCharAt(0)
        // need a first character, and this runs outside the try block.
        StringBuilder channelNameBuilder = new StringBuilder(exhibitors.get(position).CTA.toLowerCase());
        channelNameBuilder.setCharAt(0, Character.toUpperCase(channelNameBuilder.charAt(0)));
        myViewHolder.tv_cta.setText(channelNameBuilder.toString());

        // A null verified flag counts as false, and the same holds for premium below.
        if (exhibitors.get(position).verified != null
                && exhibitors.get(position).verified) {
            myViewHolder.iv_verify.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_verify.setVisibility(View.GONE);
        }

        if (exhibitors.get(position).premium != null
                && exhibitors.get(position).premium) {
            myViewHolder.iv_premium.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_premium.setVisibility(View.GONE);
        }

        // Only badged rows (premium or verified) are cut to ten characters plus "...", so "Green
        // Valley Farms" shows as "Green Vall...". The shortened name is written back into the
        // exhibitor. Binding it again yields the same text, because its first ten characters are
        // unchanged.
        if ((exhibitors.get(position).premium != null && exhibitors.get(position).premium) || (exhibitors.get(position).verified != null && exhibitors.get(position).verified)) {
            if (exhibitors.get(position).name.length() > 10) {
                exhibitors.get(position).name = exhibitors.get(position).name.substring(0, 10) + "...";
                myViewHolder.tv_community_name.setText(exhibitors.get(position).name);
            } else {
                myViewHolder.tv_community_name.setText(exhibitors.get(position).name);
            }
        } else {
            myViewHolder.tv_community_name.setText(exhibitors.get(position).name);
        }

        myViewHolder.tv_comm_category.setText(exhibitors.get(position).businessCategory);

        // Both badge icons open the same info dialog.
        myViewHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });

        myViewHolder.iv_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });

        // Tags and listeners are set on every bind because holders are reused across positions.
        myViewHolder.tv_cta.setOnClickListener(onJoinClickListener);
        myViewHolder.tv_cta.setTag(position);
        myViewHolder.card_expo.setOnClickListener(onCommunityClickListener);
        myViewHolder.card_expo.setTag(exhibitors.get(position).id);

    }

    @Override
    public int getItemCount() {
        return exhibitors.size();
    }


    /**
     * Looks up the row's views once per inflated layout, so binding does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_community_name, tv_comm_category;
        TextView tv_cta;
        CardView card_expo;
        CircleImageView img_community;
        ImageView iv_premium, iv_verify;

        public MyViewHolder(View view) {
            super(view);

            tv_community_name = view.findViewById(R.id.community_name);
            tv_comm_category = view.findViewById(R.id.tv_comm_category);
            tv_cta = view.findViewById(R.id.tv_cta);
            tv_cta.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            card_expo = view.findViewById(R.id.card_expo);
            img_community = view.findViewById(R.id.img_community);
            iv_premium = view.findViewById(R.id.iv_premium);
            iv_verify = view.findViewById(R.id.iv_verify);

        }
    }
}
