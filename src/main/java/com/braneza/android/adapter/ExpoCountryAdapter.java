/*
 * Binds a list of communities into RecyclerView rows, one row per community, showing its name,
 * badge icons, a country flag and label from reverse geocoding, a category, a profile picture and
 * an action button. Each bind first sets the button label from the community's own status, then
 * the user's membership list may overwrite that label, so the order of those two steps matters.
 * The two click listeners come from the caller and are shared by every row; each bind stores the
 * community id or the row position as a view tag so a listener can tell which row was clicked.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class ExpoCountryAdapter extends RecyclerView.Adapter {

    /**
     * The community list is read by position on every bind, and badged names are shortened in
     * place in it.
     */
    Context context;
    List<GetCommunity> getCommunities;
    /**
     * Memberships of the current user, matched to communities by id ignoring case; an empty list
     * leaves every button with its status-based label.
     */
    List<GetCommunityMembership> mUserCommunities;
    View.OnClickListener onCommunityClickListener;

    View.OnClickListener onJoinInviteClickListener;

    /**
     * The lists are kept by reference, so changes the caller makes to them show up on the next
     * bind of each row.
     */
    public ExpoCountryAdapter(Context context, List<GetCommunity> getCommunities, List<GetCommunityMembership> mUserCommunities, View.OnClickListener onCommunityClickListener, View.OnClickListener onJoinInviteClickListener) {
        this.context = context;
        this.getCommunities = getCommunities;
        this.mUserCommunities = mUserCommunities;
        this.onCommunityClickListener = onCommunityClickListener;
        this.onJoinInviteClickListener = onJoinInviteClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_communties, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.home_community_name.setText(getCommunities.get(position).name);

        // A null verified flag is treated like false, so the badge is hidden; the premium check
        // below follows the same rule.
        if (getCommunities.get(position).verified != null) {
            if (getCommunities.get(position).verified) {
                myViewHolder.iv_verify.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iv_verify.setVisibility(View.GONE);
            }
        } else
            myViewHolder.iv_verify.setVisibility(View.GONE);

        if (getCommunities.get(position).premium != null) {
            if (getCommunities.get(position).premium) {
                myViewHolder.iv_premium.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iv_premium.setVisibility(View.GONE);
            }
        } else
            myViewHolder.iv_premium.setVisibility(View.GONE);

        // Badged communities get a shortened name to leave room for the badge icons
        if (getCommunities.get(position).premium != null && getCommunities.get(position).premium || getCommunities.get(position).verified != null && getCommunities.get(position).verified) {
            // The shortened name is written back into the model, so later binds see it. A
            // 30-character name becomes its first 25 characters plus "...", 28 in all; shortening
            // that again gives the same text, so repeated binds do not keep changing it.
            if (getCommunities.get(position).name.length() > 25) {
                getCommunities.get(position).name = getCommunities.get(position).name.substring(0, 25) + "...";
                myViewHolder.home_community_name.setText(getCommunities.get(position).name);
            } else {
                myViewHolder.home_community_name.setText(getCommunities.get(position).name);
            }
        } else {
            myViewHolder.home_community_name.setText(getCommunities.get(position).name);
        }


        // Rows are recycled, so the previous row's location text and flag are cleared before the
        // lookup, which may fail and leave them empty.
        myViewHolder.home_community_location.setText("");
        myViewHolder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Reverse-geocodes the stored latitude and longitude strings, asking for at most one
            // address. A number that does not parse, a null location, or a lookup error throws and
            // lands in the empty catch below, leaving the location blank.
            addresses = gcd.getFromLocation(Double.parseDouble(getCommunities.get(position).location.geoCoordinates.latitude),
                    Double.parseDouble(getCommunities.get(position).location.geoCoordinates.longitude), 1);
            // An empty result list throws here and is caught below, same as other failures.
            Address obj = addresses.get(0);
            Flag mFlag = new Flag(context);
            int img = mFlag.getFlagByCountryCode(obj.getCountryCode());

            // A positive resource id means a flag exists for the country code; with no flag, no
            // text is set either. With both city and country, the text is the upper-cased geocoded
            // country code; with only a country, the stored country name; with neither, the flag
            // shows alone.
            if (img > 0) {

                myViewHolder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
                if (Utils.validateString(getCommunities.get(position).location.address.city) && Utils.validateString(getCommunities.get(position).location.address.country)) {
                    myViewHolder.home_community_location.setText(obj.getCountryCode().toUpperCase());
                } else if (Utils.validateString(getCommunities.get(position).location.address.country)) {
                    myViewHolder.home_community_location.setText(getCommunities.get(position).location.address.country);
                }
            }


        } catch (Exception ex) {
        }


        // A missing or invalid status hides the button entirely, and the membership check further
        // down can then only change the label of a hidden view.
        if (Utils.validateString(getCommunities.get(position).status)) {
            if (getCommunities.get(position).status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                myViewHolder.pending_community.setVisibility(View.VISIBLE);
                myViewHolder.home_community_join.setText("Pending Activation");
                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);
            } else if (getCommunities.get(position).status.equalsIgnoreCase("INCOMPLETE")) {
                myViewHolder.pending_community.setVisibility(View.VISIBLE);
                myViewHolder.home_community_join.setText("Onboarding Incomplete");
                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);
            } else {
                myViewHolder.pending_community.setVisibility(View.VISIBLE);
                // Any other status shows the default action: "Follow" for PUBLIC visibility,
                // compared ignoring case, otherwise "Join Community". The membership loop below
                // may replace this label.
                if (getCommunities.get(position).contentVisibilityType != null && getCommunities.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                    myViewHolder.home_community_join.setText("Follow");
                } else {
                    myViewHolder.home_community_join.setText("Join Community");
                }
                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.white_three));
            }
        } else {
            myViewHolder.pending_community.setVisibility(View.GONE);
        }



        // The category text is cleared when absent so a recycled row does not keep another
        // community's category.
        if(Utils.validateString(getCommunities.get(position).businessCategory)){
            myViewHolder.home_community_type.setText(getCommunities.get(position).businessCategory);

        } else {
            myViewHolder.home_community_type.setText("");
        }

        try{
            // A null media object throws here and is handled by the catch below, which only prints
            // the stack trace, so the image view keeps whatever it last showed.
            if(getCommunities.get(position).media.profilePic!=null && getCommunities.get(position).media.profilePic.resizedMediaList!=null && getCommunities.get(position).media.profilePic.resizedMediaList.size()>0) {
                // Every entry of type "thumbnail" is loaded into the same ImageView. Picasso drops
                // the earlier request for that view, so the last thumbnail in the list wins. A
                // list with no thumbnail shows the default community picture.
                Picasso.get().load(R.mipmap.community_default).into(myViewHolder.iv_community_profile);
                for (int i = 0; i < getCommunities.get(position).media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunities.get(position).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunities.get(position).media.profilePic.resizedMediaList.get(i).mediaUrl)
                                .placeholder(R.mipmap.community_default).into(myViewHolder.iv_community_profile);
                    }
                }
            }else{
                // Without a usable resized media list, business communities get the business
                // placeholder and others the community one.
                if(getCommunities.get(position).business){
                    Picasso.get().load(R.mipmap.business_default).into(myViewHolder.iv_community_profile);
                }else {
                    Picasso.get().load(R.mipmap.community_default).into(myViewHolder.iv_community_profile);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The user's membership of this community decides the button label
        if (mUserCommunities.size() > 0) {

            // Every branch for a matching id ends with break, so only the first membership with
            // that community id decides the label.
            for (int i = 0; i < mUserCommunities.size(); i++) {
                if (mUserCommunities.get(i).communityId.equalsIgnoreCase(getCommunities.get(position).id)) {

                    // When roles exist, only the roles decide: Moderator or ADMINISTRATOR gives
                    // "Invite to Community"; any other role keeps the status-based label, and the
                    // membership status is not looked at.
                    if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {

                        if (isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator")) {
                            myViewHolder.home_community_join.setText("Invite to Community");
                            break;
                        }
                        if (isModerator(mUserCommunities.get(i).userCommunityRoles, "ADMINISTRATOR")) {
                            myViewHolder.home_community_join.setText("Invite to Community");
                            break;
                        }
                        break;

                    } else if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status.equalsIgnoreCase("APPROVED")) {
                        myViewHolder.home_community_join.setText("Invite to Community");
                        break;
                    } else if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status.equalsIgnoreCase("Following")) {
                        myViewHolder.home_community_join.setText("Invite to Community");
                        break;
                    } else if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status.equalsIgnoreCase("rejected")) {
                        if (getCommunities.get(position).contentVisibilityType != null && getCommunities.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            myViewHolder.home_community_join.setText("Follow");
                            break;
                        } else {
                            myViewHolder.home_community_join.setText("Join Community");
                            break;
                        }

                    } else {
                        myViewHolder.home_community_join.setText("Pending Request");
                        break;
                    }
                }
            }
        }

        // The community id tag lets the shared row listener find which community was tapped.
        myViewHolder.communityLayout.setOnClickListener(onCommunityClickListener);
        myViewHolder.communityLayout.setTag(getCommunities.get(position).id);


        // The button's tag is the current adapter position, refreshed on every bind, so the
        // join/invite listener can index the community list with it.
        myViewHolder.pending_community.setOnClickListener(onJoinInviteClickListener);
        myViewHolder.pending_community.setTag(position);

        // Both badges open the same info dialog; a new listener is attached on each bind.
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
    }

    /**
     * Returns true when any role's name equals the given name ignoring case, so "Moderator" also
     * matches "MODERATOR". A null or empty list gives false. It is used for administrators as well
     * as moderators.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRoles, String role) {
        boolean result = false;
        if (userCommunityRoles != null && userCommunityRoles.size() > 0) {
            for (int j = 0; j < userCommunityRoles.size(); j++) {
                if (userCommunityRoles.get(j).role.equalsIgnoreCase(role)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // One row per community; the membership list does not affect the count.
        return getCommunities.size();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so later binds reuse
     * them without searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView home_community_name, home_community_type, home_community_location, home_community_join;
        ImageView iv_community_profile, iv_premium, iv_verify;
        LinearLayout pending_community;
        ProgressBar join_progressbar;
        RelativeLayout communityLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            communityLayout = itemView.findViewById(R.id.communityLayout);
            home_community_name = itemView.findViewById(R.id.home_community_name);
            home_community_type = itemView.findViewById(R.id.home_community_type);
            home_community_location = itemView.findViewById(R.id.home_community_location);
            home_community_join = itemView.findViewById(R.id.home_community_join);
            iv_community_profile = itemView.findViewById(R.id.iv_community_profile);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            iv_verify = itemView.findViewById(R.id.iv_verify);
            pending_community = itemView.findViewById(R.id.pending_community);
            join_progressbar = itemView.findViewById(R.id.join_progressbar);
        }
    }
}
