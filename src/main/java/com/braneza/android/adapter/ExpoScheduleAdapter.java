/*
 * Shows expo schedule entries as banner rows, each with a title, a description and a cover image,
 * using the row_expo_sponsors layout with its label hidden. onBindViewHolder fills a MyViewHolder
 * from the ScheduleMonth at that position and gives the details area a click handler that routes
 * by the entry's redirection fields. An internal event opens EventDetailUserV2Fragment, an
 * internal community opens CommunityTabFragment, and an external entry opens its URL in another
 * app. In-app targets are added over main_container_wrapper on the back stack and get their ids
 * through PreferencesManager or fragment arguments.
 */
package com.braneza.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.ScheduleMonth;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Holds the list passed in by reference; every bind and getItemCount read it directly.
 */
public class ExpoScheduleAdapter extends RecyclerView.Adapter{
    List<ScheduleMonth> scheduleMonthList;
    Activity context;

    public ExpoScheduleAdapter(Activity context, List<ScheduleMonth> scheduleMonthList) {
        this.context = context;
        this.scheduleMonthList = scheduleMonthList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_sponsors,parent,false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_label, tv_sponsor_title, tv_sponsor_desc;
        ImageView iv_banner;
        LinearLayout layout_details;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            // The shared sponsor row has a label that this list does not use, so it is hidden once
            // per holder. Nothing here shows it again, so recycled holders keep it hidden.
            tv_label.setVisibility(View.GONE);
            tv_sponsor_title = (TextView) itemView.findViewById(R.id.tv_sponsor_title);
            tv_sponsor_desc = (TextView) itemView.findViewById(R.id.tv_sponsor_desc);
            iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
            layout_details = (LinearLayout)itemView.findViewById(R.id.layout_details);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tv_sponsor_title.setText(scheduleMonthList.get(position).title);
        myHolder.tv_sponsor_desc.setText(scheduleMonthList.get(position).desc);
        // Reads media.coverPhoto.mediaUrl directly, so each entry needs media and a cover photo.
        // default_post_banner shows until the image arrives.
        Picasso.get().load(scheduleMonthList.get(position).media.coverPhoto.mediaUrl).placeholder(R.mipmap.default_post_banner).into(myHolder.iv_banner);

        // "INT" opens an in-app event or community, "EXT" opens an external URL
        myHolder.layout_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is case-insensitive. A redirectionType other than INT or EXT, or an INT
                // resource type other than EVENT or COMMUNITY, makes the tap do nothing.
                if (scheduleMonthList.get(position).redirectionType.equalsIgnoreCase("INT")){
                    if (scheduleMonthList.get(position).redirectToResourceType.equalsIgnoreCase("EVENT")){
                        androidx.appcompat.app.AppCompatActivity AppCompatActivity = (AppCompatActivity) v.getContext();
                        // Only the event id is stored. Unlike the event list rows, no community id
                        // is put in the bundle, and ISEVENTINVITED is always true.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID,scheduleMonthList.get(position).redirectToResourceId);
                        EventDetailUserV2Fragment myFragment = new EventDetailUserV2Fragment();
                        androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("ExpoFragment");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                        myFragment.setArguments(bundle);
                        transaction.add(R.id.main_container_wrapper, myFragment);
                        transaction.commit();
                    }else if (scheduleMonthList.get(position).redirectToResourceType.equalsIgnoreCase("COMMUNITY")){
                        String commId = scheduleMonthList.get(position).redirectToResourceId;
                        androidx.appcompat.app.AppCompatActivity AppCompatActivity = (AppCompatActivity) v.getContext();
                        // Uses the same administrator check as a tap on a community name in the
                        // event list. Nothing happens without stored user JSON and at least one
                        // user community. An ADMINISTRATOR role in the matching community stores
                        // COMMUNITY_ID and opens the tab with no arguments; any other user gets
                        // the id as COMMUNITY_NOTIF_ID.
                        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""))){
                            GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""), GetUser.class);
                            if (getUser.userCommunities != null && getUser.userCommunities.size()>0){
                                boolean b = false;
                                // The break ends only the role loop, so later communities are
                                // still compared and b stays true once set.
                                for (int buc = 0;buc<getUser.userCommunities.size();buc++){
                                    if (commId.equalsIgnoreCase(getUser.userCommunities.get(buc).communityId)){
                                        if (getUser.userCommunities.get(buc).userCommunityRoles != null && getUser.userCommunities.get(buc).userCommunityRoles.size()>0){
                                            for (int i = 0; i < getUser.userCommunities.get(buc).userCommunityRoles.size(); i++){
                                                if (getUser.userCommunities.get(buc).userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")){
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,getUser.userCommunities.get(buc).communityId);
                                                    b = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (b){
                                    CommunityTabFragment myFragment = new CommunityTabFragment();
                                    androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                                    // Added on top of main_container_wrapper under the back stack
                                    // name ExpoFragment, so Back pops the community tab.
                                    transaction.add(R.id.main_container_wrapper,myFragment).addToBackStack("ExpoFragment");
                                    transaction.commit();
                                }else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, commId);
                                    CommunityTabFragment myFragment = new CommunityTabFragment();
                                    myFragment.setArguments(bundle);
                                    androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                                    transaction.add(R.id.main_container_wrapper,myFragment).addToBackStack("ExpoFragment");
                                    transaction.commit();
                                }
                            }
                        }
                    }
                }else if (scheduleMonthList.get(position).redirectionType.equalsIgnoreCase("EXT")){
                    androidx.appcompat.app.AppCompatActivity AppCompatActivity = (AppCompatActivity) v.getContext();
                    // Hands the URL to whichever app handles ACTION_VIEW. If no app can,
                    // startActivity throws ActivityNotFoundException, which is only printed.
                    try {
                        AppCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheduleMonthList.get(position).redirectToUrl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns one row per schedule entry.
        return scheduleMonthList.size();
    }
}
