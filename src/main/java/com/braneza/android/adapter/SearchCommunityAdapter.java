/*
 * Binds a paged list of communities into search rows, setting each row's action button and badges
 * from the community's own status and the user's membership. Null entries in the list become
 * loading-spinner rows through getItemViewType. A scroll listener added in the constructor calls
 * OnLoadMoreListener near the end of the list, then makes no further calls until the caller
 * invokes setLoaded. onBindViewHolder builds a row in a fixed order: status button, geocoded
 * location, membership override, type label, profile picture, and finally click listeners, which
 * get the row position through view tags.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.listener.OnLoadMoreListener;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class SearchCommunityAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Rows index straight into this list, so getItemCount and every bind read it. A null element
     * marks a loading row, not a community.
     */
    List<GetCommunity> suggestedcommunities;
    /**
     * mUserCommunities is scanned on every bind to find the membership for the row's community. It
     * must be non-null, because its size is read on every bind.
     */
    List<GetCommunityMembership> mUserAdminCommunities,mUserModeratorCommunities,mUserCommunities;

    /**
     * Supplied by the caller and shared by all rows: one for the row body, one for the action
     * button and one for the share icon.
     */
    private View.OnClickListener onCommunityClickListener, onJoinInviteClickListener,onInviteClickListener;
    /**
     * Looks up each row view once and applies the app's shared fonts to the name, type, location
     * and admin labels, so binding only has to set content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_keypeople,iv_share,iv_verify,iv_premium;
        LinearLayout followingLayout,pending_community,adminLayout,inactiveLayout,communityLayout,layout_keypeople;
        TextView home_community_name,followingtxt,home_community_sect,home_community_join,inactiveText,admin_text,home_community_type,home_community_location;
        ImageView communtiy_profile_pic;

        public MyViewHolder(View view) {
            super(view);

            iv_keypeople=view.findViewById(R.id.iv_keypeople);
            layout_keypeople=view.findViewById(R.id.layout_keypeople);
            iv_share=view.findViewById(R.id.iv_share);
            iv_premium=view.findViewById(R.id.iv_premium);
            iv_verify=view.findViewById(R.id.iv_verify);
            followingLayout=view.findViewById(R.id.followingLayout);
            followingtxt=view.findViewById(R.id.followingtxt);
            home_community_join=view.findViewById(R.id.home_community_join);
            inactiveText=view.findViewById(R.id.inactiveText);
            pending_community = view.findViewById(R.id.pending_community);

            adminLayout = view.findViewById(R.id.adminLayout);
            admin_text = view.findViewById(R.id.admin_text);
            admin_text.setTypeface(BraneZaApplication.mRegularFont);
            inactiveLayout = view.findViewById(R.id.inactiveLayout);
            communityLayout = view.findViewById(R.id.communityLayout);
            home_community_name = view.findViewById(R.id.home_community_name);
            home_community_name.setTypeface(BraneZaApplication.mSemiboldFont);

            home_community_type = view.findViewById(R.id.home_community_type);
            home_community_type.setTypeface(BraneZaApplication.mRegularFont);
            home_community_location = view.findViewById(R.id.home_community_location);
            home_community_location.setTypeface(BraneZaApplication.mRegularFont);

            communtiy_profile_pic = view.findViewById(R.id.communtiy_profile_pic);

        }
    }

    /**
     * Holds the spinner row that is inflated for null list entries.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);

        }
    }

    /**
     * True from the moment a load-more request fires until setLoaded is called, so continued
     * scrolling does not fire the listener again while a page is loading.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end that starts loading. With 1, loading begins once the last row is
     * visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;


    /**
     * Stores the lists and listeners and registers a scroll listener on rv. rv's layout manager
     * must already be set and must be a LinearLayoutManager, because the cast fails for other
     * types and the scroll callback calls it.
     */
    public SearchCommunityAdapter(Context context, RecyclerView rv, List<GetCommunity> suggestedcommunities,
                                  View.OnClickListener onCommunityClickListener, View.OnClickListener onJoinInviteClickListener,
                                  View.OnClickListener onInviteClickListener,  List<GetCommunityMembership> mUserAdminCommunities,
                                  List<GetCommunityMembership> mUserModeratorCommunities,  List<GetCommunityMembership> mUserCommunities)
    {

        this.context = context;
        this.suggestedcommunities = suggestedcommunities;
        this.onInviteClickListener=onInviteClickListener;
        this.onCommunityClickListener = onCommunityClickListener;
        this.mUserAdminCommunities=mUserAdminCommunities;
        this.mUserModeratorCommunities=mUserModeratorCommunities;
        this.mUserCommunities=mUserCommunities;
        this.onJoinInviteClickListener = onJoinInviteClickListener;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();

        // onScrolled runs on every scroll step, so the isLoading guard is what limits the adapter
        // to one request per page.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked case: with 20 items and last visible position 19, the test 20 <= 19 + 1
                // holds. The listener fires once, and isLoading stays true until setLoaded.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no later scroll can fire until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder vh;
        // Item rows inflate against the parent's context, and loading rows against the adapter's
        // stored context.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_communities_v2,parent,false);
            vh = new MyViewHolder(view);
            return vh;

        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(v);
            return vh;
        }
        // getItemViewType yields only the two constants, so this adapter's own items never reach
        // this return.
        return null;
    }

    /**
     * Must be called after each page finishes loading, or the scroll listener never fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }


    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {

        // Loading rows take the else branch below and only start their indeterminate spinner.
        if (holder instanceof MyViewHolder) {

            MyViewHolder myViewHolder =(MyViewHolder) holder;
            myViewHolder.home_community_name.setText(suggestedcommunities.get(position).name);

            // verified and premium are Boolean objects, so a null value hides the badge just as
            // false does.
            if(suggestedcommunities.get(position).verified!=null&&suggestedcommunities.get(position).verified){
                myViewHolder.iv_verify.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.iv_verify.setVisibility(View.GONE);
            }
            if(suggestedcommunities.get(position).premium!=null&&suggestedcommunities.get(position).premium){
                myViewHolder.iv_premium.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.iv_premium.setVisibility(View.GONE);
            }

            myViewHolder.home_community_name.setText(suggestedcommunities.get(position).name);
            // Sets the default action button. PENDING_ACTIVATION and INCOMPLETE get the yellow
            // inactive style and hide sharing. Any other status that passes Utils.validateString
            // gets Follow or Join Community, and one that fails hides the button. The membership
            // loop below can restyle the button afterwards.
            if(Utils.validateString(suggestedcommunities.get(position).status)){
                if(suggestedcommunities.get(position).status.equalsIgnoreCase("PENDING_ACTIVATION")){
                    myViewHolder.iv_share.setVisibility(View.GONE);

                    myViewHolder.pending_community.setVisibility(View.VISIBLE);
                    myViewHolder.inactiveText.setText("INACTIVE");
                    myViewHolder.inactiveLayout.setVisibility(View.VISIBLE);
                    myViewHolder.home_community_join.setText("Pending Activation");
                    myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                    myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon),null,null,null);

                }else if(suggestedcommunities.get(position).status.equalsIgnoreCase("INCOMPLETE")){
                    myViewHolder.iv_share.setVisibility(View.GONE);

                    myViewHolder.pending_community.setVisibility(View.VISIBLE);

                    myViewHolder.inactiveLayout.setVisibility(View.VISIBLE);
                    myViewHolder.home_community_join.setText("Onboarding Incomplete");
                    myViewHolder.inactiveText.setText("INCOMPLETE");
                    myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.yellow_button));
                    myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.pending_icon),null,null,null);

                }else{
                    myViewHolder.iv_share.setVisibility(View.VISIBLE);
                    myViewHolder.pending_community.setVisibility(View.VISIBLE);
                    // Only a PUBLIC content visibility, ignoring case, offers Follow. A null or
                    // any other value shows Join Community.
                    if(suggestedcommunities.get(position).contentVisibilityType!=null
                            &&suggestedcommunities.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")){
                        myViewHolder.home_community_join.setText("Follow");
                    }else{
                        myViewHolder.home_community_join.setText("Join Community");
                    }
                    myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_bg));
                    myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.white_three));
                    myViewHolder.inactiveLayout.setVisibility(View.GONE);
                }
            }else{
                myViewHolder.pending_community.setVisibility(View.GONE);
            }



            Geocoder geocoder;
            List<Address> addresses;
            // A new Geocoder is built on each bind, and getFromLocation runs synchronously on the
            // binding thread.
            geocoder = new Geocoder(context, Locale.getDefault());

            // Cleared first because holders are recycled. If any later step throws, the row stays
            // blank instead of showing the previous community's location.
            myViewHolder.home_community_location.setText("");
            myViewHolder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            try {
                // Coordinates are stored as strings and parsed here. A null location or
                // coordinate, an unparsable number, or an empty result at get(0) throws into the
                // catch below.
                addresses = geocoder.getFromLocation(Double.parseDouble(suggestedcommunities.get(position).location.geoCoordinates.latitude), Double.parseDouble(suggestedcommunities.get(position).location.geoCoordinates.longitude), 1); // 1 = max results
                Address obj = addresses.get(0);

                Flag flag = new Flag(context);
                // A positive value is the drawable resource for the country's flag. Without one,
                // neither flag nor text is shown.
                int flagvalue= flag.getFlagByCountryCode(obj.getCountryCode());
                if(flagvalue>0) {
                    myViewHolder.home_community_location.setCompoundDrawablesWithIntrinsicBounds(flagvalue, 0, 0, 0);

                    // The text combines the stored city with the geocoder's country code in upper
                    // case, e.g. city Leeds and code gb give "Leeds, GB". The city form also needs
                    // a stored country. Otherwise the stored country name is used, and with
                    // neither the text stays empty.
                    if (Utils.validateString(suggestedcommunities.get(position).location.address.city)&&Utils.validateString(suggestedcommunities.get(position).location.address.country)) {
                        myViewHolder.home_community_location.setText(suggestedcommunities.get(position).location.address.city+", "+obj.getCountryCode().toUpperCase());
                    } else if(Utils.validateString(suggestedcommunities.get(position).location.address.country)){
                        myViewHolder.home_community_location.setText(suggestedcommunities.get(position).location.address.country);
                    }

                }

            } catch (Exception e) {
                // location display is optional; missing data or geocoder failures are ignored
            }



            // Reset for recycled holders. Only a Moderator or ADMINISTRATOR role shows it again.
            myViewHolder.layout_keypeople.setVisibility(View.GONE);
            // The first membership whose communityId equals this community's id, ignoring case,
            // decides the button. Every matching branch breaks out of the loop, so later
            // duplicates are ignored.
            if(mUserCommunities.size()>0){
                boolean updateflag=false;
                for (int mj = 0; mj < mUserCommunities.size(); mj++) {
                    if(mUserCommunities.get(mj).communityId.equalsIgnoreCase(suggestedcommunities.get(position).id))
                    {
                        if(mUserCommunities.get(mj).userCommunityRoles!=null&&mUserCommunities.get(mj).userCommunityRoles.size()>0){
                            // Moderator is tested before ADMINISTRATOR, so a user holding both
                            // roles gets the moderator badge and label.
                            if(isModerator(mUserCommunities.get(mj).userCommunityRoles,"Moderator"))
                            {
                                myViewHolder.layout_keypeople.setVisibility(View.VISIBLE);
                                Picasso.get().load(R.mipmap.moderator_icon).into(myViewHolder.iv_keypeople);
                                myViewHolder.adminLayout.setVisibility(View.GONE);
                                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_blue_border));
                                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorPrimary ));

                                // With a role, the label changes only for APPROVED or Following.
                                // Other statuses keep the text from the status block but take the
                                // blue border style.
                                updateflag=true;
                                if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("APPROVED")) {
                                    myViewHolder.home_community_join.setText("Joined");
                                } else if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("Following")) {
                                    myViewHolder.home_community_join.setText("Following");
                                }
                                myViewHolder.followingLayout.setVisibility(View.GONE);
                                myViewHolder.followingtxt.setText("Moderator");

                                break;
                            }else if(isModerator(mUserCommunities.get(mj).userCommunityRoles,"ADMINISTRATOR"))
                            {
                                myViewHolder.layout_keypeople.setVisibility(View.VISIBLE);
                                Picasso.get().load(R.mipmap.admin_icon).into(myViewHolder.iv_keypeople);
                                myViewHolder.adminLayout.setVisibility(View.GONE);
                                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_blue_border));
                                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorPrimary ));

                                updateflag=true;
                                if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("APPROVED"))
                                {
                                    myViewHolder.home_community_join.setText("Joined");

                                }else if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("Following"))
                                {
                                    myViewHolder.home_community_join.setText("Following");

                                }
                                myViewHolder.followingLayout.setVisibility(View.GONE);
                                myViewHolder.followingtxt.setText("Administrator");
                                break;
                            }else{
                                // Roles exist but are neither of the two checked. The badge stays
                                // hidden and the button keeps the look the status block gave it.
                                updateflag=true;
                                myViewHolder.layout_keypeople.setVisibility(View.GONE);
                                break;
                            }

                        }else{

                            // Without roles, the membership status alone picks the label: APPROVED
                            // gives Joined, Following gives Following, rejected offers to follow
                            // or join again, and anything else, including a null status, shows
                            // Pending Request.
                            if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("APPROVED"))
                            {
                                updateflag=true;
                                myViewHolder.adminLayout.setVisibility(View.GONE);
                                myViewHolder.home_community_join.setText("Joined");
                                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_blue_border));
                                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorPrimary ));

                                break;
                            }if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("Following"))
                            {
                                updateflag=true;

                                myViewHolder.home_community_join.setText("Following");
                                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_blue_border));
                                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                myViewHolder.home_community_join.setTextColor(context.getResources().getColor(R.color.colorPrimary ));
                                myViewHolder.followingLayout.setVisibility(View.GONE);
                                myViewHolder.followingtxt.setText("Following");
                                break;
                            }else if(mUserCommunities.get(mj).status!=null&&mUserCommunities.get(mj).status.equalsIgnoreCase("rejected")){
                                // A rejected membership resets only the label. The background and
                                // text colour stay as the status block set them.
                                updateflag=true;
                                if(suggestedcommunities.get(position).contentVisibilityType!=null
                                        &&suggestedcommunities.get(position).contentVisibilityType.equalsIgnoreCase("PUBLIC")){
                                    myViewHolder.home_community_join.setText("Follow");
                                }else{
                                    myViewHolder.home_community_join.setText("Join Community");
                                }
                                break;
                            }else{
                                updateflag=true;

                                myViewHolder.adminLayout.setVisibility(View.GONE);
                                myViewHolder.home_community_join.setText("Pending Request");
                                myViewHolder.home_community_join.setTextColor(context.getColor(R.color.topaz));
                                myViewHolder.pending_community.setBackground(context.getResources().getDrawable(R.drawable.button_round_border));
                                myViewHolder.home_community_join.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                break;
                            }
                        }

                    }
                }
                // With no matching membership, the following layout is hidden and the status
                // block's button stands unchanged.
                if(!updateflag){
                    myViewHolder.followingLayout.setVisibility(View.GONE);

                }
            }




            // Type codes map to display labels, ignoring case. A null or unrecognised type shows
            // Mosque.
            if(suggestedcommunities.get(position).communityType!=null){
                if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("Mosque"))
                {
                    myViewHolder.home_community_type.setText("Mosque");
                } else if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("COMMUNITY_CENTER"))
                {
                    myViewHolder.home_community_type.setText("Community Centre");

                }else if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER"))
                {
                    myViewHolder.home_community_type.setText("Mosque/Community Center");

                }else if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("ASSOCIATION"))
                {
                    myViewHolder.home_community_type.setText("Association");

                }else if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("BUSINESS_BRAND"))
                {
                    myViewHolder.home_community_type.setText("Business");

                }else if(suggestedcommunities.get(position).communityType.equalsIgnoreCase("INFLUENCER"))
                {
                    myViewHolder.home_community_type.setText("Influencer");

                }else{
                    myViewHolder.home_community_type.setText("Mosque");

                }
            }else{
                myViewHolder.home_community_type.setText("Mosque");

            }



            try {
                // Each resizedMediaList entry typed thumbnail starts a load into the same image
                // view, and no load starts if none matches. An entry with a null type throws and
                // is caught below.
                if(suggestedcommunities.get(position).media!=null
                        &&suggestedcommunities.get(position).media.profilePic!=null
                        &&suggestedcommunities.get(position).media.profilePic.resizedMediaList!=null
                        &&suggestedcommunities.get(position).media.profilePic.resizedMediaList.size()>0){

                    for (int i = 0; i < suggestedcommunities.get(position).media.profilePic.resizedMediaList.size(); i++) {
                        if(suggestedcommunities.get(position).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")){
                            Picasso.get()
                                    .load(suggestedcommunities.get(position).media.profilePic.resizedMediaList.get(i).mediaUrl)
                                    .into(myViewHolder.communtiy_profile_pic);
                        }
                    }
                }else {

                    // A null media object or a null business flag falls back to the community
                    // default picture.
                    if(Boolean.TRUE.equals(suggestedcommunities.get(position).business)){
                        Picasso.get()
                                .load(R.mipmap.business_default)
                                .into(myViewHolder.communtiy_profile_pic);
                    }else{
                        Picasso.get()
                                .load(R.mipmap.community_default)
                                .into(myViewHolder.communtiy_profile_pic);
                    }

                }

            }catch (Exception e){
                // Picture errors are only logged, so the click listeners below are still attached.
                e.printStackTrace();
            }

            // The row position is stored as each clickable view's tag, so the shared listeners can
            // tell which row was tapped.
            myViewHolder.communityLayout.setOnClickListener(onCommunityClickListener);
            myViewHolder.communityLayout.setTag(position);

            myViewHolder.pending_community.setOnClickListener(onJoinInviteClickListener);
            myViewHolder.pending_community.setTag(position);

            myViewHolder.iv_share.setOnClickListener(onInviteClickListener);
            myViewHolder.iv_share.setTag(position);

            // Both badge icons open the same information dialog from Utils.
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


        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }



    /**
     * Returns true when any role's name equals roleType, ignoring case. A null or empty list gives
     * false. Used for both the Moderator and the ADMINISTRATOR checks.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRole, String roleType) {
        boolean result=false;
        if(userCommunityRole!=null&&userCommunityRole.size()>0){
            for (int i = 0; i <userCommunityRole.size() ; i++) {
                if(userCommunityRole.get(i).role.equalsIgnoreCase(roleType)){
                    result=true;
                    break;
                }
            }
        }
        return result;
    }



    @Override
    public int getItemCount() {
        // Counts loading placeholders too, because null entries occupy positions.
        return suggestedcommunities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry renders as the loading row, so adding null at a position shows a spinner
        // there.
        return suggestedcommunities.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
}
