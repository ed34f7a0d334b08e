/*
 * Shows a list of community memberships as RecyclerView rows. Each row carries the name, verified
 * and premium badges, a type label, a location with a flag, a profile picture, an admin or
 * moderator marker and a status pill. onCreateViewHolder inflates a row and MyViewHolder finds its
 * views once. onBindViewHolder then sets every view again from the membership at that position,
 * because a recycled holder keeps whatever an earlier bind left. Row and share taps go to
 * listeners supplied by the caller, and badge taps open an info dialog. The key-people icon opens
 * a popup placed with locateView.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCommunitiesAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Backs every row. getItemCount reads its size and each bind indexes it by position, so it
     * must be non-null and must not change without the adapter being notified.
     */
    List<GetCommunityMembership> getCommunitiesBulks;
    /**
     * onInviteClickListener stays null when the first constructor is used, so the share icon then
     * gets a null listener.
     */
    private View.OnClickListener onCommunityClickListener, onInviteClickListener;
    String myCommunityId;
    List<GetCommunityMembership>mUserAdminCommunities;
    List<GetCommunityMembership>mUserModeratorCommunities;
    List<GetCommunityMembership>mUserWoAdminCommunities;



    /**
     * Used by callers that have no invite action; the invite listener and the three role lists are
     * left null.
     */
    public MyCommunitiesAdapter(Context context, List<GetCommunityMembership> getCommunitiesBulks,
                                View.OnClickListener onCommunityClickListener, String myCommunityId) {

        this.context = context;
        this.getCommunitiesBulks = getCommunitiesBulks;
        this.onCommunityClickListener = onCommunityClickListener;
        this.myCommunityId = myCommunityId;



    }
    /**
     * Sets both click listeners and the three role lists.
     */
    public MyCommunitiesAdapter(Context context, List<GetCommunityMembership> getCommunitiesBulks,
                                View.OnClickListener onCommunityClickListener,
                                View.OnClickListener onInviteClickListener,
                                List<GetCommunityMembership>mUserAdminCommunities,
                                List<GetCommunityMembership>mUserModeratorCommunities,
                                List<GetCommunityMembership>mUserWoAdminCommunities)
    {

        this.context = context;
        this.getCommunitiesBulks = getCommunitiesBulks;
        this.onCommunityClickListener = onCommunityClickListener;
        this.onInviteClickListener = onInviteClickListener;
        this.myCommunityId = myCommunityId;


        this.mUserAdminCommunities = mUserAdminCommunities;
        this.mUserModeratorCommunities = mUserModeratorCommunities;
        this.mUserWoAdminCommunities = mUserWoAdminCommunities;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_communities_v2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Safe cast because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder viewholder = (MyViewHolder) holder;

        // verified is a nullable Boolean; null counts as not verified. Both branches set
        // visibility so that a recycled row does not keep a badge from another community.
        if (getCommunitiesBulks.get(position).community.verified != null && getCommunitiesBulks.get(position).community.verified)
        {
            viewholder.iv_verify.setVisibility(View.VISIBLE);
        }
        else
        {
            viewholder.iv_verify.setVisibility(View.GONE);
        }
        if (getCommunitiesBulks.get(position).community.premium != null && getCommunitiesBulks.get(position).community.premium)
        {
            viewholder.iv_premium.setVisibility(View.VISIBLE);
        }
        else
        {
            viewholder.iv_premium.setVisibility(View.GONE);
        }

        viewholder.home_community_name.setText(getCommunitiesBulks.get(position).community.name);


        // An empty or missing community status hides the pill and the inactive banner.
        // PENDING_ACTIVATION and INCOMPLETE, in any case, show a yellow pill with an inactive
        // label. Any other status shows the pill in the following style.
        if (Utils.validateString(getCommunitiesBulks.get(position).community.status)) {
            if (getCommunitiesBulks.get(position).community.status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                viewholder.iv_share.setVisibility(View.GONE);


                viewholder.pending_community.setVisibility(View.VISIBLE);
                // The banner text differs per status: a pending community shows INACTIVE, an
                // incomplete one shows INCOMPLETE.
                viewholder.inactiveText.setText("INACTIVE");
                viewholder.inactiveLayout.setVisibility(View.VISIBLE);
                viewholder.home_community_join.setText("Pending Activation");
                viewholder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                viewholder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                // The pending icon is set on the left; setFollowingText clears it again when the
                // row is later reused for an active community.
                viewholder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);

            } else if (getCommunitiesBulks.get(position).community.status.equalsIgnoreCase("INCOMPLETE")) {
                viewholder.iv_share.setVisibility(View.GONE);
                viewholder.pending_community.setVisibility(View.VISIBLE);

                viewholder.inactiveLayout.setVisibility(View.VISIBLE);
                viewholder.home_community_join.setText("Onboarding Incomplete");
                viewholder.inactiveText.setText("INCOMPLETE");
                viewholder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                viewholder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                viewholder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);

            } else {
                viewholder.pending_community.setVisibility(View.VISIBLE);
                // The join text here comes from the membership's own status, not from the
                // community's status.
                setFollowingText(viewholder, position);
            }
        } else {
            viewholder.pending_community.setVisibility(View.GONE);
            viewholder.inactiveLayout.setVisibility(View.GONE);
            viewholder.iv_share.setVisibility(View.VISIBLE);
        }


        // The position is stored as the view's tag, so a single listener shared by all rows can
        // read which row the tap came from.
        viewholder.iv_share.setOnClickListener(onInviteClickListener);
        viewholder.iv_share.setTag(position);


        // Any null along community.location.address throws here and ends the block, leaving the
        // location view empty. Text and flag are only set when a flag resource is found
        // (resId > 0).
        viewholder.home_community_location.setText("");
        // Cleared before the try block, so a failed lookup leaves no text or flag from a recycled
        // row.
        viewholder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        try {
            Flag flag = new Flag(context);
            int resId = flag.getFlagByCountryCode(getCommunitiesBulks.get(position).community.location.address.countryCode);
            if (resId > 0) {
                viewholder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                if (Utils.validateString(getCommunitiesBulks.get(position).community.location.address.city) && Utils.validateString(getCommunitiesBulks.get(position).community.location.address.country)) {
                    viewholder.home_community_location.setText(getCommunitiesBulks.get(position).community.location.address.city
                            + ", " + getCommunitiesBulks.get(position).community.location.address.countryCode.toUpperCase());
                } else if (Utils.validateString(getCommunitiesBulks.get(position).community.location.address.country)) {
                    viewholder.home_community_location.setText(getCommunitiesBulks.get(position).community.location.address.country);
                }
            }
        } catch (Exception e) {
        }


        viewholder.iv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });
        viewholder.iv_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });



        // A non-empty keyName shows the marker. "Moderator", in any case, gets the moderator icon
        // and every other value gets the admin icon.
        if(Utils.validateString(getCommunitiesBulks.get(position).keyName))
        {
            viewholder.layout_keypeople.setVisibility(View.VISIBLE);
            if(getCommunitiesBulks.get(position).keyName.equalsIgnoreCase("Moderator"))
            {
                Picasso.get().load(R.mipmap.moderator_icon).into(viewholder.iv_keypeople);

            }
            else
            {
                Picasso.get().load(R.mipmap.admin_icon).into(viewholder.iv_keypeople);

            }
        }
        else
        {
            viewholder.layout_keypeople.setVisibility(View.GONE);

        }

        // A null type hides the label. The known codes map to display words, and any unknown code
        // falls back to "Mosque".
        if (getCommunitiesBulks.get(position).community.communityType != null)
        {
            viewholder.home_community_type.setVisibility(View.VISIBLE);

            if (getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("Mosque"))
            {
                viewholder.home_community_type.setText("Mosque");
            }
            else if (getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("COMMUNITY_CENTER"))
            {
                viewholder.home_community_type.setText("Community Centre");
            }
            else if (getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER"))
            {
                viewholder.home_community_type.setText("Mosque/Community Center");
            }
            else if(getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("ASSOCIATION"))
            {
                viewholder.home_community_type.setText("Association");
            }
            else if(getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("BUSINESS_BRAND"))
            {
                viewholder.home_community_type.setText("Business");
            }
            else if (getCommunitiesBulks.get(position).community.communityType.equalsIgnoreCase("INFLUENCER"))
            {
                viewholder.home_community_type.setText("Influencer");
            }
            else
            {
                viewholder.home_community_type.setText("Mosque");
            }
        }
        else
        {
            viewholder.home_community_type.setVisibility(View.GONE);
        }


        try {

            // A profile picture with at least one resized entry loads from a URL. Otherwise a
            // default image is chosen by the community's business flag.
            if (getCommunitiesBulks.get(position).community.media.profilePic != null && getCommunitiesBulks.get(position).community.media.profilePic.resizedMediaList != null
                    && getCommunitiesBulks.get(position).community.media.profilePic.resizedMediaList.size() > 0) {

                // Cancelling first keeps a late image from an earlier bind of this recycled holder
                // from landing in the view. Clearing it means no stale picture shows while the new
                // one loads.
                Picasso.get().cancelRequest(viewholder.communtiy_profile_pic);
                viewholder.communtiy_profile_pic.setImageDrawable(null);
                // Every entry typed "thumbnail" starts a load into the same view. Picasso replaces
                // an earlier request for the same target, so the last thumbnail in the list is the
                // one shown.
                for (int j = 0; j < getCommunitiesBulks.get(position).community.media.profilePic.resizedMediaList.size(); j++) {

                    if (getCommunitiesBulks.get(position).community.media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunitiesBulks.get(position).community.media.profilePic.resizedMediaList.get(j).mediaUrl).into(viewholder.communtiy_profile_pic);
                    }
                }
            } else {
                if(getCommunitiesBulks.get(position).community.business)
                {
                    Picasso.get().load(R.mipmap.business_default).into(viewholder.communtiy_profile_pic);
                }
                else
                {
                    Picasso.get().load(R.mipmap.community_default).into(viewholder.communtiy_profile_pic);
                }

            }
        } catch (Exception e) {
            // A null anywhere along community.media, in an entry's type or in the business flag
            // ends up here. The image is then left as set before the failure.
            e.printStackTrace();
        }

        viewholder.communityLayout.setOnClickListener(onCommunityClickListener);
        // The position is stored as the tag, just as for the share icon, so the caller's shared
        // row listener can tell which membership was tapped.
        viewholder.communityLayout.setTag(position);


        // The popup is built on every tap. keyName is read again at tap time to choose between the
        // moderator and the administrator wording.
        viewholder.iv_keypeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_admin_mod, null);

                TextView tv_text = (TextView) popupView.findViewById(R.id.tv_text);
                if(getCommunitiesBulks.get(position).keyName.equalsIgnoreCase("Moderator"))
                {
                    tv_text.setText("You are Moderator of this Community");
                }
                else
                {
                    tv_text.setText("You are Administrator of this Community");
                }


                // The popup is sized to wrap its content, and the final true makes it focusable.
                final PopupWindow popupWindow = new PopupWindow(
                        popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


                // The popup's top-left corner is placed at the icon's left edge and bottom, so it
                // opens just below the icon.
                Rect rc = locateView(viewholder.iv_keypeople);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, rc.left, rc.bottom);


                // Any touch on the popup's own content closes it.
                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        popupWindow.dismiss();
                        return true;
                    }
                });

            }
        });



    }

    // Returns the view's bounds in screen coordinates, or null if they cannot be determined.
    public static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        // getLocationOnScreen fills the two-element array with the view's x and y on screen.
        if (v == null) return null;
        try
        {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe)
        {

            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        // Width and height extend the rectangle from the top-left corner. A view at (100, 400)
        // sized 50 by 30 gives left 100, top 400, right 150 and bottom 430.
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }



    /**
     * Puts the pill into the active style: share icon visible, blue border, primary text colour,
     * no icon and the inactive banner hidden. This undoes what the pending and incomplete branches
     * set.
     */
    private void setFollowingText(MyViewHolder holder, int pos) {
        holder.iv_share.setVisibility(View.VISIBLE);
        holder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_blue_border));
        holder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.inactiveLayout.setVisibility(View.GONE);


        // Only two membership statuses set the text: "Following" shows Following and "approved"
        // shows Joined, both compared ignoring case. Other values set no text here.
        if (getCommunitiesBulks.get(pos).status != null) {
            if (getCommunitiesBulks.get(pos).status.equalsIgnoreCase("Following")) {
                holder.home_community_join.setText("Following");
            } else if (getCommunitiesBulks.get(pos).status.equalsIgnoreCase("approved")) {
                holder.home_community_join.setText("Joined");
            }
        }
    }


    /**
     * Returns true as soon as any role equals roleName, ignoring case. A null or empty list gives
     * false, and a role entry with a null role would throw.
     */
    private boolean isModerator(List<userCommunityRoles> getUserRoles, String roleName) {
        if (getUserRoles != null && getUserRoles.size() > 0) {
            for (int i = 0; i < getUserRoles.size(); i++) {
                if (getUserRoles.get(i).role.equalsIgnoreCase(roleName)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public int getItemCount() {
        // The row count always follows the list's current size.
        return getCommunitiesBulks.size();
    }

    /**
     * Fonts come from static typefaces on BraneZaApplication and are applied once per holder,
     * not per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView home_community_name, home_community_location, home_community_type, home_community_join, followingtxt, inactiveText,admin_text;
        ImageView communtiy_profile_pic, iv_share, iv_keypeople, iv_verify, iv_premium;
        LinearLayout communityLayout, followingLayout, pending_community,inactiveLayout,adminLayout,layout_keypeople;

        public MyViewHolder(View view) {
            super(view);
            // Each id must exist in row_my_communities_v2. admin_text, home_community_name,
            // home_community_type and home_community_location are used at once here and would
            // throw if missing, while the rest fail only when a bind touches them.
            iv_keypeople = (ImageView) view.findViewById(R.id.iv_keypeople);
            layout_keypeople = (LinearLayout) view.findViewById(R.id.layout_keypeople);

            iv_share = (ImageView) view.findViewById(R.id.iv_share);
            iv_premium = (ImageView) view.findViewById(R.id.iv_premium);
            iv_verify = (ImageView) view.findViewById(R.id.iv_verify);

            followingLayout = (LinearLayout) view.findViewById(R.id.followingLayout);
            followingtxt = (TextView) view.findViewById(R.id.followingtxt);
            home_community_join = (TextView) view.findViewById(R.id.home_community_join);
            inactiveText = (TextView) view.findViewById(R.id.inactiveText);

            pending_community = (LinearLayout) view.findViewById(R.id.pending_community);

            adminLayout = (LinearLayout) view.findViewById(R.id.adminLayout);
            admin_text = (TextView) view.findViewById(R.id.admin_text);
            admin_text.setTypeface(BraneZaApplication.mRegularFont);

            inactiveLayout = (LinearLayout) view.findViewById(R.id.inactiveLayout);

            communityLayout = (LinearLayout) view.findViewById(R.id.communityLayout);
            home_community_name = (TextView) view.findViewById(R.id.home_community_name);
            home_community_name.setTypeface(BraneZaApplication.mSemiboldFont);

            home_community_type = (TextView) view.findViewById(R.id.home_community_type);
            home_community_type.setTypeface(BraneZaApplication.mRegularFont);

            home_community_location = (TextView) view.findViewById(R.id.home_community_location);
            home_community_location.setTypeface(BraneZaApplication.mRegularFont);

            communtiy_profile_pic = (ImageView) view.findViewById(R.id.communtiy_profile_pic);

        }
    }

}
