/*
 * Binds each community in a list to a row of row_my_communities. Each row shows verified and
 * premium badges, the name, type, flag and location, the photo, and an action button whose label
 * depends on the community's status and on the user's membership of it. onBindViewHolder does all
 * the work for one position: it reads the model, scans the membership list (using isModerator for
 * roles), geocodes the coordinates for a country flag and loads the photo with Picasso. The row
 * and the button carry the position as their tag and share two listeners supplied by the caller.
 * The type text is read from the static list in MapvieeAdapter, so both lists must hold the same
 * communities in the same order.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MyViewHolder> {
    /**
     * Communities shown, one row per item. Binding writes shortened names back into these models
     * (see the name step).
     */
    List<GoogleBraneZaModel> googleBraneZaModelsList;
    List<GetCommunityMembership> mUserAdminCommunities;
    List<GetCommunityMembership> mUserModeratorCommunities;
    /**
     * Memberships of the current user. A row is matched to one of them by comparing communityId
     * with the community id, ignoring case.
     */
    List<GetCommunityMembership> mUserCommunities;

    Context context;


    /**
     * Each listener is shared by every row; the clicked view's tag holds the adapter position, set
     * at the end of onBindViewHolder.
     */
    View.OnClickListener onOpenClickListener,onJoinInviteClickListener;


    /**
     * Keeps references to the caller's lists without copying them, so later changes to those lists
     * show up on the next bind.
     */
    public MapListAdapter(Context context, List<GoogleBraneZaModel> googleBraneZaModelsList,
                          View.OnClickListener onOpenClickListener,
                          View.OnClickListener onJoinInviteClickListener,
                          List<GetCommunityMembership> mUserAdminCommunities,
                          List<GetCommunityMembership> mUserModeratorCommunities,
                          List<GetCommunityMembership> communityMembershipList) {
        this.context = context;
        this.googleBraneZaModelsList = googleBraneZaModelsList;
        this.onOpenClickListener = onOpenClickListener;
        this.mUserAdminCommunities = mUserAdminCommunities;
        this.mUserModeratorCommunities = mUserModeratorCommunities;
        mUserCommunities = communityMembershipList;
        this.onJoinInviteClickListener = onJoinInviteClickListener;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_communities, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // verified is nullable, and null counts as not verified. Hiding the badge in that case
        // also clears a stale badge from a recycled row.
        if (googleBraneZaModelsList.get(position).verified!=null&&googleBraneZaModelsList.get(position).verified) {
            holder.iv_verify.setVisibility(View.VISIBLE);
        }else{
            holder.iv_verify.setVisibility(View.GONE);
        }
        if (googleBraneZaModelsList.get(position).premium!=null&&googleBraneZaModelsList.get(position).premium){

            holder.iv_premium.setVisibility(View.VISIBLE);
        }else{
            holder.iv_premium.setVisibility(View.GONE);
        }
        // Only badged names are shortened, to leave room for the icons: a 14-character name
        // becomes its first 10 characters plus "...", 13 characters in all. The result is stored
        // back in the model, so a later bind sees 13 characters and cuts it to the same text
        // again.
        if((googleBraneZaModelsList.get(position).premium!=null&&googleBraneZaModelsList.get(position).premium)||
                (googleBraneZaModelsList.get(position).verified!=null&&googleBraneZaModelsList.get(position).verified)){
            if(googleBraneZaModelsList.get(position).name.length()>10){
                googleBraneZaModelsList.get(position).name = googleBraneZaModelsList.get(position).name.substring(0, 10) + "...";
                holder.home_community_name.setText(googleBraneZaModelsList.get(position).name);
            }else{
                holder.home_community_name.setText(googleBraneZaModelsList.get(position).name);

            }
        }else{
            holder.home_community_name.setText(googleBraneZaModelsList.get(position).name);
        }
        // Platform communities get the status and membership button; all others get the claim
        // label in the else branch.
        if (googleBraneZaModelsList.get(position).IsBraneZaCommunity) {

            // Converts dp to pixels with rounding: at density 2.0, 8dp gives (int)16.5 = 16 px and
            // 5dp gives 10 px.
            float scale1 = context.getResources().getDisplayMetrics().density;
            holder.home_community_join.setPadding((int) (8.0f * scale1 + 0.5f), (int) (5.0f * scale1 + 0.5f), (int) (8.0f * scale1 + 0.5f), (int) (5.0f * scale1 + 0.5f));
            holder.home_community_join.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // The status picks the button's look. Both pending states use the yellow background
            // and the pending icon, while any other status resets the icon and text colour and
            // hides the inactive banner.
            if (Utils.validateString(googleBraneZaModelsList.get(position).status)) {

                if (googleBraneZaModelsList.get(position).status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                    holder.pending_community.setVisibility(View.VISIBLE);
                    holder.inactiveText.setText("INACTIVE");
                    holder.inactiveLayout.setVisibility(View.VISIBLE);
                    holder.home_community_join.setText("Pending Activation");
                    holder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                    holder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);
                } else if (googleBraneZaModelsList.get(position).status.equalsIgnoreCase("INCOMPLETE")) {
                    holder.pending_community.setVisibility(View.VISIBLE);
                    holder. inactiveLayout.setVisibility(View.VISIBLE);
                    holder.home_community_join.setText("Onboarding Incomplete");
                    holder.inactiveText.setText("INCOMPLETE");
                    holder. pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                    holder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon), null, null, null);

                } else {
                    holder.pending_community.setVisibility(View.VISIBLE);
                    // A PUBLIC community is labelled Follow; any other visibility, or null, is
                    // labelled Join Community.
                    if (googleBraneZaModelsList.get(position).contentVisibilityType != null && googleBraneZaModelsList.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {

                        holder.home_community_join.setText("Follow");

                    } else {
                        holder.home_community_join.setText("Join Community");
                    }
                    holder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    holder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    holder.home_community_join.setTextColor(context.getResources().getColor(R.color.white_three));
                    holder.inactiveLayout.setVisibility(View.GONE);
                }
            } else {
                // When Utils.validateString rejects the status, the whole button container is
                // hidden, although the membership step below still sets its text.
                holder.pending_community.setVisibility(View.GONE);
            }

                // Reflect the user's membership of this community, if any
                if (mUserCommunities.size()>0){
                    boolean joined=false;
                    // A linear scan in which the first membership with a matching communityId wins
                    // and break ends the search. communityId must be non-null here, or
                    // equalsIgnoreCase throws.
                    for(int i=0;i<mUserCommunities.size();i++){
                        if(mUserCommunities.get(i).communityId.equalsIgnoreCase(googleBraneZaModelsList.get(position).id)){
                            joined=true;

                            // Roles take precedence over status. Moderator is checked before
                            // ADMINISTRATOR, so a user holding both roles is shown as Moderator.
                            // Roles that match neither leave the row as the status step set it.
                            if(mUserCommunities.get(i).userCommunityRoles!=null&&mUserCommunities.get(i).userCommunityRoles.size()>0){
                                if(isModerator(mUserCommunities.get(i).userCommunityRoles,"Moderator")){
                                    holder.adminLayout.setVisibility(View.GONE);
                                    holder.home_community_join.setText("Invite to Community");
                                    holder.followingLayout.setVisibility(View.VISIBLE);
                                    holder.followingtxt.setText("Moderator");
                                }
                                else if (isModerator(mUserCommunities.get(i).userCommunityRoles,"ADMINISTRATOR")){
                                    holder.adminLayout.setVisibility(View.GONE);
                                    holder.home_community_join.setText("Invite to Community");
                                    holder.followingLayout.setVisibility(View.VISIBLE);
                                    holder.followingtxt.setText("Administrator");
                                }

                            }
                            else if (mUserCommunities.get(i).status!=null&&mUserCommunities.get(i).status.equalsIgnoreCase("APPROVED")){
                                holder.adminLayout.setVisibility(View.GONE);
                                holder.home_community_join.setText("Invite to Community");

                                holder.admin_text.setText("you are Member");
                                holder.followingLayout.setVisibility(View.VISIBLE);
                                holder.followingtxt.setText("Joined");

                            }
                            else if (mUserCommunities.get(i).status!=null&&mUserCommunities.get(i).status.equalsIgnoreCase("Following")){
                                holder.home_community_join.setText("Invite to Community");
                                holder.followingLayout.setVisibility(View.VISIBLE);
                                holder.followingtxt.setText("Following");


                            }
                            else if (mUserCommunities.get(i).status!=null&&mUserCommunities.get(i).status.equalsIgnoreCase("rejected")){
                                if (googleBraneZaModelsList.get(position).contentVisibilityType != null
                                        && googleBraneZaModelsList.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {

                                    holder.home_community_join.setText("Follow");


                                } else {
                                    holder.home_community_join.setText("Join Community");
                                }
                            }
                            else{
                                // INVISIBLE keeps the admin layout's space, unlike the GONE used
                                // in the other branches.
                                holder.adminLayout.setVisibility(View.INVISIBLE);
                                holder.home_community_join.setText("Pending Request");
                            }
                            break;

                        }

                    }
                    // Reached only when the membership list is non-empty. A community not found
                    // there drops any Following badge left on a recycled row.
                    if(!joined){
                        holder.followingLayout.setVisibility(View.GONE);

                    }

                }

            }else{
                // An unclaimed community gets horizontal padding only, 8dp on each side (16 px at
                // density 2.0). Its purple fill goes on the label itself, and the container
                // background is removed.
                float scale = context.getResources().getDisplayMetrics().density;
                holder.home_community_join.setPadding((int)((8 * scale) + 0.5f), 0, (int)((8 * scale) + 0.5f), 0);
                holder.home_community_join.setText("Available to Claim");
                holder.pending_community.setBackground(null);
                holder.home_community_join.setBackgroundColor(context.getResources().getColor(R.color.lighter_purple));
                holder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

                holder.home_community_join.setTextColor(context.getResources().getColor(R.color.white_three));
                holder.followingLayout.setVisibility(View.GONE);
            }


        // Sets the name again after the block above. For badged rows this is the shortened name
        // already stored in the model.
        holder.home_community_name.setText(googleBraneZaModelsList.get(position).name);

        // Only the model's own communityType is checked for validity; the text comes from
        // MapvieeAdapter.suggestedcommunities at the same position. A type matching none of the
        // four names leaves the previous text on the view.
        if (Utils.validateString(googleBraneZaModelsList.get(position).communityType))
        { holder.home_community_type.setVisibility(View.VISIBLE);
            if(MapvieeAdapter.suggestedcommunities.get(position).communityType.equalsIgnoreCase("Mosque")) {
                holder.home_community_type.setText("Mosque");
            }
            else if(MapvieeAdapter.suggestedcommunities.get(position).communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                holder.home_community_type.setText("Community Centre");
            }
            else if(MapvieeAdapter.suggestedcommunities.get(position).communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                holder.home_community_type.setText("Mosque/Community Center");
            }
            else if(MapvieeAdapter.suggestedcommunities.get(position).communityType.equalsIgnoreCase("ASSOCIATION")) {
                holder.home_community_type.setText("Association");
            }
        }
        else {
            holder.home_community_type.setVisibility(View.GONE);}
        // Country flag and location text from the community's coordinates
        Geocoder geocoder= new Geocoder(context, Locale.getDefault());
        // Cleared first, so a recycled row shows no old flag or place when geocoding fails below.
        holder.home_community_location.setText("");
        holder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        try {
            // Runs Geocoder synchronously during the bind, asking for a single result. A parse
            // error, a null location or an empty result all end in the catch, which leaves the
            // field blank.
            List<Address> address= geocoder.getFromLocation(Double.parseDouble(googleBraneZaModelsList.get(position).location.geoCoordinates.latitude),
                    Double.parseDouble(googleBraneZaModelsList.get(position).location.geoCoordinates.longitude),1);
            Address obj=address.get(0);
            Flag fClass=new Flag(context);
            int flagId=fClass.getFlagByCountryCode(obj.getCountryCode());
            // Text is set only when Flag maps the country code to a positive resource id. With a
            // valid city and country it shows something like "Leeds, GB", using the geocoded code;
            // otherwise it shows just the model's country.
            if(flagId > 0){
                holder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(flagId, 0, 0, 0);

                if (Utils.validateString(googleBraneZaModelsList.get(position).location.address.city) &&
                        Utils.validateString(googleBraneZaModelsList.get(position).location.address.country)) {

                    holder.home_community_location.setText(googleBraneZaModelsList.get(position).location.address.city + ", " + obj.getCountryCode().toUpperCase());

                } else {
                    if (Utils.validateString(googleBraneZaModelsList.get(position).location.address.country)) {

                        holder.home_community_location.setText(googleBraneZaModelsList.get(position).location.address.country);

                    }
                }

            }
        }catch (Exception e){

        }

        try {
            // A null photo falls back to the bundled default image.
            if (googleBraneZaModelsList.get(position).getPhoto()!=null) {
                Picasso.get().load(googleBraneZaModelsList.get(position).getPhoto()).into(holder.communtiy_profile_pic);
            } else {
                Picasso.get().load(R.mipmap.community_default).into(holder.communtiy_profile_pic);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tags are set on every bind, so the shared listeners read the row's current position
        // rather than the one the holder was first bound to.
        holder.communityLayout.setOnClickListener(onOpenClickListener);
        holder.communityLayout.setTag(position);

        holder.pending_community.setOnClickListener(onJoinInviteClickListener);
        holder.pending_community.setTag(position);

    }

    /**
     * Returns true when any role's name equals role, ignoring case; a null or empty list gives
     * false. Used for both the Moderator and the ADMINISTRATOR check.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRoles, String role) {
        boolean result = false;
        if(userCommunityRoles != null && userCommunityRoles.size() > 0) {
            for (int i = 0; i < userCommunityRoles.size(); i++) {
                if (userCommunityRoles.get(i).role.equalsIgnoreCase(role)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    @Override
    public int getItemCount() {
        return googleBraneZaModelsList.size();
    }

    /**
     * Looks up the views once per inflated row and applies the application's shared typefaces, so
     * binding only has to set content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView home_community_name, home_community_type, home_community_sect, home_community_location;
        LinearLayout communityLayout;
        ImageView communtiy_profile_pic,iv_verify,iv_premium;
        TextView followingtxt,admin_text,inactiveText,home_community_join;
        LinearLayout followingLayout,adminLayout,pending_community,inactiveLayout;




        public MyViewHolder(View itemView) {
            super(itemView);
            iv_premium=itemView.findViewById(R.id.iv_premium);
            iv_verify=itemView.findViewById(R.id.iv_verify);
            followingLayout=itemView.findViewById(R.id.followingLayout);
            followingtxt=itemView.findViewById(R.id.followingtxt);
            home_community_join=itemView.findViewById(R.id.home_community_join);
            inactiveText=itemView.findViewById(R.id.inactiveText);
            pending_community=itemView.findViewById(R.id.pending_community);
            adminLayout=itemView.findViewById(R.id.adminLayout);
            admin_text=itemView.findViewById(R.id.admin_text);
            admin_text.setTypeface(BraneZaApplication.mRegularFont);
            inactiveLayout=itemView.findViewById(R.id.inactiveLayout);
            communityLayout = itemView.findViewById(R.id.communityLayout);
            home_community_name = itemView.findViewById(R.id.home_community_name);
            home_community_name.setTypeface(BraneZaApplication.mSemiboldFont);
            home_community_type = itemView.findViewById(R.id.home_community_type);
            home_community_type.setTypeface(BraneZaApplication.mRegularFont);
            home_community_location = itemView.findViewById(R.id.home_community_location);
            home_community_location.setTypeface(BraneZaApplication.mRegularFont);
            communtiy_profile_pic = itemView.findViewById(R.id.communtiy_profile_pic);


        }
    }
}
