/*
 * Binds prayer requests to rows that work in one of two modes, chosen by which constructor built
 * the adapter. The six-argument constructor stores a type string plus pray, settings and share
 * listeners. The four-argument constructor stores reject and approve listeners for the request
 * bar. onBindViewHolder fills the title, origin and time, description, review status, avatar,
 * prayed state and prayer count, then tags each clickable view with the row position. The caller's
 * listeners do the click handling and can read that tag to find the PrayerRequestList in mData.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PrayersAdapter extends RecyclerView.Adapter
{
    Context context;
    /**
     * Mode switch: it decides which bar is shown and whether the status badge appears, and "ALL"
     * shows the interaction bar without a badge.
     */
    String type;
    /**
     * Each listener is shared by all rows, and the ones the chosen constructor does not set stay
     * null. Setting a null listener leaves that view with no click handler.
     */
    View.OnClickListener onRejectClickListener;
    View.OnClickListener onApproveClickListener;
    View.OnClickListener onClickListener;
    View.OnClickListener onSettingClickListener;
    View.OnClickListener onShareClickListener;


    /**
     * Public so the caller's listeners can look up a row by the position stored in a view's tag;
     * any change to it must be followed by a notify call.
     */
    public List<PrayerRequestList> mData;

    public PrayersAdapter(Context context, List<PrayerRequestList> mData, String type, View.OnClickListener onClickListener, View.OnClickListener onSettingClickListener, View.OnClickListener onShareClickListener)
    {
        this.mData = mData;
        this.context = context;
        this.type = type;
        this.onClickListener = onClickListener;
        this.onSettingClickListener = onSettingClickListener;
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * This constructor takes no type, so the field keeps its default null, and the pray, settings
     * and share listeners stay null.
     */
    public PrayersAdapter(Context context, List<PrayerRequestList> mData, View.OnClickListener onRejectClickListener, View.OnClickListener onApproveClickListener)
    {
        this.mData = mData;
        this.context = context;
        this.type = type;
        this.onRejectClickListener = onRejectClickListener;
        this.onApproveClickListener = onApproveClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayers, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Mode choice: a valid type shows the interaction bar and settings icon and hides the
        // request bar; otherwise the reverse happens.
        if (Utils.validateString(type))
        {
            myViewHolder.layout_reuest.setVisibility(View.GONE);
            myViewHolder.layout_interaction.setVisibility(View.VISIBLE);
            myViewHolder.iv_setting.setVisibility(View.VISIBLE);
        }
        else
        {
            myViewHolder.layout_reuest.setVisibility(View.VISIBLE);
            myViewHolder.layout_interaction.setVisibility(View.GONE);
            myViewHolder.iv_setting.setVisibility(View.GONE);
        }


        if (mData.get(position).requestor != null && mData.get(position).requestor.firstName != null)
        {
            // For example, the first name "Sam" gives "Sam invited you to pray".
            myViewHolder.tv_title.setText(""+mData.get(position).requestor.firstName + " invited you to pray");
        }
        else
        {
            // Cleared so a recycled row does not keep the previous requester's title.
            myViewHolder.tv_title.setText("");
        }

        // Builds "country, time", for example "Canada, " followed by the formatted creation time.
        // Without a home location, only the time is shown.
        StringBuffer sb = new StringBuffer();

        if (mData.get(position).requestor != null && mData.get(position).requestor.homeLocation != null)
        {
            sb.append(mData.get(position).requestor.homeLocation.address.country + ", ");
        }

            sb.append(Utils.Formattime(mData.get(position).createdTS,context));

        myViewHolder.tv_location.setText(sb.toString());


        myViewHolder.tv_desc.setText(mData.get(position).title);

        // review status of the request
        if (Utils.validateString(type) && !type.equalsIgnoreCase("ALL"))
        {
            myViewHolder.tv_status.setVisibility(View.VISIBLE);

                // Status values match case-insensitively. A value outside the three known ones
                // leaves the badge as the recycled row last drew it.
                if (mData.get(position).review.status.equalsIgnoreCase("APPROVED"))
                {
                    myViewHolder.iv_setting.setVisibility(View.VISIBLE);
                    myViewHolder.tv_status.setBackground(context.getResources().getDrawable(R.mipmap.approved_bg));
                    myViewHolder.tv_status.setText("Approved");
                }
                else if (mData.get(position).review.status.equalsIgnoreCase("REJECTED"))
                {
                    myViewHolder.iv_setting.setVisibility(View.GONE);
                    myViewHolder.tv_status.setBackground(context.getResources().getDrawable(R.mipmap.rejected_bg));
                    myViewHolder.tv_status.setText("Rejected");
                    // A rejected request hides both the settings icon and the interaction bar, so
                    // the row offers no actions on it.
                    myViewHolder.layout_interaction.setVisibility(View.GONE);
                }
                else if (mData.get(position).review.status.equalsIgnoreCase("PENDING"))
                {
                    // A pending request keeps the settings icon, hides the interaction bar, and
                    // uses the same background as a rejected one.
                    myViewHolder.iv_setting.setVisibility(View.VISIBLE);
                    myViewHolder.layout_interaction.setVisibility(View.GONE);
                    myViewHolder.tv_status.setBackground(context.getResources().getDrawable(R.mipmap.rejected_bg));
                    myViewHolder.tv_status.setText("Pending");
                }
        }
        else
        {
            myViewHolder.tv_status.setVisibility(View.GONE);

        }

        // for profile pic
        if (mData.get(position).requestor != null && mData.get(position).requestor.media != null && mData.get(position).requestor.media.profilePic != null)
        {

            // Every thumbnail entry is loaded in turn, and the last one wins because Picasso
            // replaces the pending request on the same view. With no requestor, media or profile
            // picture, the male default is shown instead.
            for (int z = 0; z < mData.get(position).requestor.media.profilePic.resizedMediaList.size(); z++)
            {
                if (mData.get(position).requestor.media.profilePic.resizedMediaList.get(z).type.equalsIgnoreCase("thumbnail"))
                {
                    Picasso.get().load(mData.get(position).requestor.media.profilePic.resizedMediaList.get(z).mediaUrl).into(myViewHolder.iv_profilepic);
                }
            }
        }
        else
        {
            myViewHolder.iv_profilepic.setImageResource(R.mipmap.male_default);
        }

        // whether the current user has already prayed
        int interactionPosition = -1;
        // interactionPosition stays -1 unless an entry has resource type PRAYERREQUEST and
        // interaction type PRAYERDONE; it then holds the index of the last such entry.
        if (mData.get(position).interactionSummary != null && mData.get(position).interactionSummary.userInteractionList != null && mData.get(position).interactionSummary.userInteractionList.size() > 0)
        {
            for (int k = 0; k < mData.get(position).interactionSummary.userInteractionList.size(); k++)
            {

                if (mData.get(position).interactionSummary.userInteractionList.get(k).realmGet$resourceType().equalsIgnoreCase("PRAYERREQUEST")
                        && mData.get(position).interactionSummary.userInteractionList.get(k).realmGet$interactionType().equalsIgnoreCase("PRAYERDONE"))
                {
                    myViewHolder.like_icon.setImageResource(R.mipmap.prayer_request_icon_hover);
                    myViewHolder.like_txt.setText("Prayed");
                    interactionPosition = k;
                }
            }
        }
        // No match means the row must be reset to the not-prayed icon and "Pray (Ameen)", because
        // a recycled row may still show "Prayed".
        if (interactionPosition == -1)
        {
            myViewHolder.like_icon.setImageResource(R.mipmap.prayer_request_icon);
            myViewHolder.like_txt.setText("Pray (Ameen)");
        }

        // for prayer count
        if (mData.get(position).interactionSummary != null && mData.get(position).interactionSummary.interactionCounts != null)
        {
            // The count shows only when it is positive: 3 gives "3 Prayed", and 0 hides the view.
            if (mData.get(position).interactionSummary.interactionCounts.realmGet$PRAYERDONE() > 0)
            {
                myViewHolder.tv_prayercount.setVisibility(View.VISIBLE);
                myViewHolder.tv_prayercount.setText(mData.get(position).interactionSummary.interactionCounts.realmGet$PRAYERDONE() + " Prayed");
            }
            else
            {
                myViewHolder.tv_prayercount.setVisibility(View.GONE);
            }

        }
        else
        {
            myViewHolder.tv_prayercount.setVisibility(View.GONE);
        }


        // The bind-time position is stored as the tag so one shared listener can tell which row
        // was tapped. All five views are tagged and wired in both modes.
        myViewHolder.likeLayout.setTag(position);
        myViewHolder.likeLayout.setOnClickListener(onClickListener);


        myViewHolder.iv_setting.setTag(position);
        myViewHolder.iv_setting.setOnClickListener(onSettingClickListener);

        myViewHolder.rejectLayout.setTag(position);
        myViewHolder.rejectLayout.setOnClickListener(onRejectClickListener);


        myViewHolder.AcceptPost.setTag(position);
        myViewHolder.AcceptPost.setOnClickListener(onApproveClickListener);

        myViewHolder.sharePost.setTag(position);
        myViewHolder.sharePost.setOnClickListener(onShareClickListener);
    }

    @Override
    public int getItemCount() {

        return mData.size();
    }


    /**
     * Holds the views of both bars; bind, not the holder, decides which bar is visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_location, tv_desc,tv_status,like_txt,tv_prayercount;
        LinearLayout likeLayout,rejectLayout,layout_reuest, layout_interaction,sharePost,AcceptPost;
        ImageView iv_profilepic,like_icon,iv_setting;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_location = itemView.findViewById(R.id.tv_location);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_profilepic = itemView.findViewById(R.id.iv_profilepic);
            tv_status = itemView.findViewById(R.id.tv_status);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            like_icon = itemView.findViewById(R.id.like_icon);
            iv_setting = itemView.findViewById(R.id.iv_setting);
            like_txt = itemView.findViewById(R.id.like_txt);
            tv_prayercount = itemView.findViewById(R.id.tv_prayercount);
            layout_interaction = itemView.findViewById(R.id.layout_interaction);
            layout_reuest = itemView.findViewById(R.id.layout_reuest);
            rejectLayout = itemView.findViewById(R.id.rejectLayout);
            AcceptPost = itemView.findViewById(R.id.AcceptPost);
            sharePost = itemView.findViewById(R.id.sharePost);

        }
    }
}
