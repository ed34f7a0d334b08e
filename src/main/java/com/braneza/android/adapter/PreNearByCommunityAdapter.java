/*
 * Lists suggested communities as selectable rows, each with a name, a readable type label, a
 * thumbnail, a location line with a country flag, and a checkbox. onBindViewHolder first clears
 * the image and location views, then fills them. To get a country code for the flag, it
 * reverse-geocodes the community's coordinates. Selection lives in each GetCommunity object: the
 * checkbox is set from isSelected and tagged with that object, and the caller's listener handles
 * the click.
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
import com.braneza.android.model.GetCommunity;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class PreNearByCommunityAdapter extends RecyclerView.Adapter
{
    Context context;
    List<GetCommunity> suggestedcommunities;
    /**
     * Shared by every row's checkbox; it receives the clicked CheckBox, whose tag is that row's
     * GetCommunity.
     */
    private View.OnClickListener onNearByCheckBoxClickListener;
    public PreNearByCommunityAdapter(Context context, List<GetCommunity> suggestedcommunities, View.OnClickListener onNearByCheckBoxClickListener)
    {
        this.context=context;
        this.suggestedcommunities=suggestedcommunities;
        this.onNearByCheckBoxClickListener = onNearByCheckBoxClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preselected_community,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        myViewHolder.tv_communityname.setText(suggestedcommunities.get(position).name);


        // A null type hides the label, and a known type maps to a label case-insensitively.
        if(suggestedcommunities.get(position).communityType!=null)
        {
            myViewHolder.tv_communityType.setVisibility(View.VISIBLE);
            if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("Mosque"))
            {
                myViewHolder.tv_communityType.setText("Mosque");
            }
            else if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("COMMUNITY_CENTER"))
            {
                myViewHolder.tv_communityType.setText("Community Centre");
            }
            else if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER"))
            {
                myViewHolder.tv_communityType.setText("Mosque/Community Center");
            }
            else if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("ASSOCIATION"))
            {
                myViewHolder.tv_communityType.setText("Association");
            }
            else if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("BUSINESS_BRAND"))
            {
                myViewHolder.tv_communityType.setText("Business");
            }
            else if (suggestedcommunities.get(position).communityType.equalsIgnoreCase("INFLUENCER"))
            {
                myViewHolder.tv_communityType.setText("Influencer");
            }
            else
            {
                // Any type not listed gets the label "Mosque", the same as the Mosque type.
                myViewHolder.tv_communityType.setText("Mosque");
            }
        }
        else
        {
            myViewHolder.tv_communityType.setVisibility(View.GONE);
        }

        // Cancelling and clearing first stops a late image for the row's previous item from
        // landing here. It also keeps the old picture from showing when this item has none.
        Picasso.get().cancelRequest(myViewHolder.iv_community);
        myViewHolder.iv_community.setImageDrawable(null);
        try {
            // If media is null, the picture is left empty.
            if (suggestedcommunities.get(position).media != null &&
                    suggestedcommunities.get(position).media.profilePic != null &&
                    suggestedcommunities.get(position).media.profilePic.resizedMediaList != null &&
                    suggestedcommunities.get(position).media.profilePic.resizedMediaList.size() > 0) {
                // Only thumbnail entries are loaded, and the last one in the list wins. Because of
                // the try/catch, a bad entry, such as one with a null type, leaves the image
                // cleared.
                for (int j = 0; j < suggestedcommunities.get(position).media.profilePic.resizedMediaList.size(); j++) {
                    if (suggestedcommunities.get(position).media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(suggestedcommunities.get(position).media.profilePic.resizedMediaList.get(j).mediaUrl).into(myViewHolder.iv_community);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Text and drawable are reset before the lookup because every failure path below skips
        // setting them.
        myViewHolder.tv_communityLocation.setText("");
        myViewHolder.tv_communityLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        try
        {
            Geocoder geocoder;
            List<Address> addresses;
            // This is a reverse geocode that asks for at most one result. Any failure leaves the
            // location text and icon empty: unparseable coordinates, a missing location, an
            // empty result or an I/O error. Each bind runs a new lookup.
            geocoder = new Geocoder(context, Locale.getDefault());
            addresses = geocoder.getFromLocation(Double.parseDouble(suggestedcommunities.get(position).location.geoCoordinates.latitude), Double.parseDouble(suggestedcommunities.get(position).location.geoCoordinates.longitude), 1);
            Address address=addresses.get(0);
            Flag flag=new Flag(context);
            // Only a positive flag resource id leads to showing the flag and any text, so with no
            // flag the location line stays empty.
            int flagResourceId = flag.getFlagByCountryCode(address.getCountryCode());
            if (flagResourceId>0)
            {
                myViewHolder.tv_communityLocation.setCompoundDrawablesWithIntrinsicBounds(flagResourceId, 0, 0, 0);
                // When the stored city and country are both valid, the line shows the city plus
                // the geocoded country code in upper case: city "Leeds" and code "gb" give "Leeds,
                // GB". With only a country, the stored country name is shown; with neither, the
                // text stays empty.
                if (Utils.validateString(suggestedcommunities.get(position).location.address.city) && Utils.validateString(suggestedcommunities.get(position).location.address.country))
                {
                    myViewHolder.tv_communityLocation.setText(suggestedcommunities.get(position).location.address.city+", "+address.getCountryCode().toUpperCase());
                }
                else if (Utils.validateString(suggestedcommunities.get(position).location.address.country))
                {
                    myViewHolder.tv_communityLocation.setText(suggestedcommunities.get(position).location.address.country);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // The tag is the model object itself, not a position, so the listener can change its
        // selection state directly.
        myViewHolder.cb_community.setTag(suggestedcommunities.get(position));
        // Setting the checked state here does not fire the click listener, because a programmatic
        // setChecked is not a click. The state is restored from the model on every bind, so
        // recycled rows match their item.
        myViewHolder.cb_community.setChecked(suggestedcommunities.get(position).isSelected());
        myViewHolder.cb_community.setOnClickListener(onNearByCheckBoxClickListener);

    }

    @Override
    public int getItemCount() {
        return suggestedcommunities.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_communityname,tv_communityType,tv_communityLocation;
        ImageView iv_community;
        CheckBox cb_community;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            tv_communityname=itemView.findViewById(R.id.tv_communityname);
            tv_communityType=itemView.findViewById(R.id.tv_communityType);
            tv_communityLocation=itemView.findViewById(R.id.tv_communityLocation);
            iv_community=itemView.findViewById(R.id.iv_community);
            cb_community=itemView.findViewById(R.id.cb_community);
        }
    }




}
