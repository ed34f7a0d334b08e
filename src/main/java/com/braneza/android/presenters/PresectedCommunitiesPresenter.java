/*
 * Serves the PreSelectedCommunities activity by searching configured communities, loading
 * communities in bulk from a JSON array, fetching suggested communities and sending join requests.
 * The three loads return LiveData that is observed at most once, with the activity's lifecycle,
 * and forwarded to the activity's methods. Joining returns nothing; its outcome comes back through
 * OnCommunityJoinedSuccess or OnCommunityJoinedFailed, the only listener methods that reach the
 * activity.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDConfigManager;
import com.braneza.android.PreSelectedCommunities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class PresectedCommunitiesPresenter implements CDConfigManager.ConfigListener {
    CDConfigManager manager;
    PreSelectedCommunities activity;
    private LiveData<JsonObject> liveDataSuggestedCommunity , liveGetConfigCommunities ;
    private LiveData<JsonArray> liveGetConfigCommunitiesBulk ;

    public PresectedCommunitiesPresenter(PreSelectedCommunities activity) {
        this.activity = activity;
        this.manager = new CDConfigManager();
        this.manager.init(this);
    }

    /**
     * Returns nothing; the result arrives only through the join callbacks below.
     */
    public void joinCommunties(JsonArray jsonArray){
        manager.joinCommunity(jsonArray);
    }

    public void getConfigCommunities(String search){
        liveGetConfigCommunities=manager.getConfigCommuntiies(search);
        // The hasObservers check keeps one observer per LiveData, so a LiveData the manager
        // returns again is not forwarded twice.
        if(!liveGetConfigCommunities.hasObservers()){
            liveGetConfigCommunities.observe(activity, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    activity.getConfigCommuntiies(jsonObject);
                }
            });
        }
    }

    /**
     * The bulk result is a JsonArray rather than a JsonObject, so it has its own field and
     * observer type.
     */
    public void getConfigCommunitiesBulk(JsonArray jsonArray){
        liveGetConfigCommunitiesBulk=manager.getCommunitiesBulk(jsonArray);
        if(!liveGetConfigCommunitiesBulk.hasObservers()){
            liveGetConfigCommunitiesBulk.observe(activity, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    activity.getConfigCommuntiiesBulk(jsonArray);
                }
            });
        }
    }

    /**
     * Unlike NearByCommunityPresenter, this lets the caller choose the page size.
     */
    public void getSuggestedCommunities(String longitude, String latitude, String radius, String type, int page, int size){
        liveDataSuggestedCommunity=manager.getSuggestedCommunities(longitude,latitude,radius,type,page,size);
        if(!liveDataSuggestedCommunity.hasObservers()){
            liveDataSuggestedCommunity.observe(activity, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                 activity.onSuggestedCommunitySuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Load failures end here and never reach the activity.
     */
    @Override
    public void OnConfigCommunitiesFail(int i, String s) {

    }

    @Override
    public void OnCommunitiesBulkFail(int i, String s) {

    }

    @Override
    public void OnCommunityJoinedSuccess(int i) {
        activity.onCommunityJoined(i);
    }

    @Override
    public void OnCommunityJoinedFailed(int i, String s) {
        activity.onCommunityJoinedFailed(i,s);
    }

    @Override
    public void onSuggestedCommunityFail(int i, String s) {

    }
}
