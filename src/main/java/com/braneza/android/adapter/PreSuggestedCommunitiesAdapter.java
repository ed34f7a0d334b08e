/*
 * Binds a list of community records to checkable rows in a RecyclerView. Each bind fills in the
 * name, a display label mapped from the community type, a Picasso thumbnail, and a location line
 * with a flag found by reverse geocoding the stored coordinates. The checkbox carries the bound
 * record as its tag and mirrors the record's isSelected() state. Clicks go to the listener passed
 * in, which can read the tapped record from that tag. The list is held by reference, so changes
 * the caller makes to it appear only after the adapter is notified.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class PreSuggestedCommunitiesAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Backs every row: getItemCount returns its size and each bind position indexes into it.
     */
    List<GetCommunitiesBulk> suggestedcommunities;
    /**
     * One listener is shared by every row's checkbox; it receives the checkbox view, whose tag is
     * that row's record.
     */
    private View.OnClickListener onSuggestedCheckBoxClickListener;

    public PreSuggestedCommunitiesAdapter(Context context, List<GetCommunitiesBulk> suggestedcommunities, View.OnClickListener onSuggestedCheckBoxClickListener) {
        this.context = context;
        this.suggestedcommunities = suggestedcommunities;
        this.onSuggestedCheckBoxClickListener = onSuggestedCheckBoxClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preselected_community, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.tv_communityname.setText(suggestedcommunities.get(position).body.name);

        // A null type hides the label, and any non-null type shows it.
        if (suggestedcommunities.get(position).body.communityType != null)
        {
            myHolder.tv_communityType.setVisibility(View.VISIBLE);
            // Matching ignores case, so "mosque" and "MOSQUE" both produce "Mosque".
            if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("Mosque")) {
                myHolder.tv_communityType.setText("Mosque");
            } else if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                myHolder.tv_communityType.setText("Community Centre");
            } else if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                myHolder.tv_communityType.setText("Mosque/Community Center");
            } else if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("ASSOCIATION")) {
                myHolder.tv_communityType.setText("Association");
            } else if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                myHolder.tv_communityType.setText("Business");
            } else if (suggestedcommunities.get(position).body.communityType.equalsIgnoreCase("INFLUENCER")) {
                myHolder.tv_communityType.setText("Influencer");
            } else {
                // Any type not matched above falls back to the "Mosque" label rather than hiding
                // it.
                myHolder.tv_communityType.setText("Mosque");
            }
        } else {
            myHolder.tv_communityType.setVisibility(View.GONE);
        }

        // Cancelling the pending load and clearing the drawable keep a recycled row from showing,
        // or later receiving, the previous community's picture.
        Picasso.get().cancelRequest(myHolder.iv_community);
        myHolder.iv_community.setImageDrawable(null);
        try {
            // If media is null this line throws, the catch absorbs it, and the image stays blank.
            if(suggestedcommunities.get(position).body.media.profilePic != null && suggestedcommunities.get(position).body.media.profilePic.resizedMediaList != null && suggestedcommunities.get(position).body.media.profilePic.resizedMediaList.size() > 0){
                for(int i = 0; i < suggestedcommunities.get(position).body.media.profilePic.resizedMediaList.size(); i++){
                    // Every entry whose type is "thumbnail" starts a load into the same view.
                    // Picasso cancels the earlier request for that target, so the last matching
                    // entry wins.
                    if(suggestedcommunities.get(position).body.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")){
                        Picasso.get().load(suggestedcommunities.get(position).body.media.profilePic.resizedMediaList.get(i).mediaUrl).into(myHolder.iv_community);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset before the lookup, because a recycled row would otherwise keep the previous
        // community's text and flag.
        myHolder.tv_communityLocation.setText("");
        myHolder.tv_communityLocation.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        try
        {

            // Reverse geocoding turns the stored latitude and longitude strings into a country
            // code for the flag. If a coordinate can't be parsed, the result list is empty (get(0)
            // throws) or the geocoder fails, the empty catch leaves the location text and flag
            // cleared.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Requests at most one address; only the first result's country code is used.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(suggestedcommunities.get(position).body.location.geoCoordinates.latitude), Double.parseDouble(suggestedcommunities.get(position).body.location.geoCoordinates.longitude), 1);
            Address address = addresses.get(0);
            Flag flagUtils=new Flag(context);
            int flagResourceID=flagUtils.getFlagByCountryCode(address.getCountryCode());
            // A resource id of 0 or below means no flag was found, and the text is then left empty
            // as well.
            if(flagResourceID>0){
                myHolder.tv_communityLocation.setCompoundDrawablesWithIntrinsicBounds(flagResourceID,0,0,0);
                // With both city and country present, the text is the stored city plus the
                // geocoded country code in upper case, e.g. city "Lyon" with code "fr" gives
                // "Lyon, FR". With only a country, the stored country string is shown.
                if (Utils.validateString(suggestedcommunities.get(position).body.location.address.city) && Utils.validateString(suggestedcommunities.get(position).body.location.address.country)) {
                    myHolder.tv_communityLocation.setText(suggestedcommunities.get(position).body.location.address.city + ", " + address.getCountryCode().toUpperCase());
                } else if (Utils.validateString(suggestedcommunities.get(position).body.location.address.country)) {
                    myHolder.tv_communityLocation.setText(suggestedcommunities.get(position).body.location.address.country);
                }
            }

        } catch(Exception e)
        {

        }

        // The tag lets the shared listener identify which record was tapped.
        myHolder.cb_community.setTag(suggestedcommunities.get(position));
        // The checked state is read from the record on every bind, so a recycled row never keeps
        // another record's tick.
        myHolder.cb_community.setChecked(suggestedcommunities.get(position).isSelected());
        myHolder.cb_community.setOnClickListener(onSuggestedCheckBoxClickListener);
    }

    @Override
    public int getItemCount() {
        return suggestedcommunities.size();
    }

    /**
     * Caches the row's views, found once at inflation, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_communityname,tv_communityType,tv_communityLocation;
        CheckBox cb_community;
        ImageView iv_community;

        public MyViewHolder(View view) {
            super(view);
            cb_community = (CheckBox) view.findViewById(R.id.cb_community);
            tv_communityname = (TextView) view.findViewById(R.id.tv_communityname);
            tv_communityType = (TextView) view.findViewById(R.id.tv_communityType);
            tv_communityLocation = (TextView) view.findViewById(R.id.tv_communityLocation);
            iv_community = (ImageView) view.findViewById(R.id.iv_community);
        }
    }

}
