/*
 * Connects either a nearby-communities screen or a map screen to a community manager and a
 * user-profile manager. Each request method stores the LiveData the manager returns in a field. If
 * that LiveData has no observer yet, the method observes it with the fragment's lifecycle and
 * forwards each result to a matching fragment method. Failures come back through the listener
 * methods this class implements; a few forward to the fragment and the rest do nothing. Join and
 * role requests also keep the views to update, so a later callback can hand them back to the
 * fragment.
 */
package com.braneza.android.presenters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.NearByCommunitiesFragment;
import com.braneza.android.R;
import com.braneza.android.fragment.MapViewFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class NearByCommunityPresenter implements CDUserProfileManager.CdUserProfileListener, CDCommunityManager.CommunityListener {
    /**
     * Created in either constructor; every community request and the community callbacks below go
     * through this one instance.
     */
    CDCommunityManager manager;
    private CDUserProfileManager userProfileManager;
    /**
     * Set only by the NearByCommunitiesFragment constructor. Every request method except
     * getUserProfileMapFrag uses it, as does every forwarding callback, so a presenter built for
     * the map screen should call only getUserProfileMapFrag.
     */
    NearByCommunitiesFragment fragment;
    /**
     * Set only by the MapViewFragment constructor and read only by getUserProfileMapFrag.
     */
    MapViewFragment mapViewFragment;
    /**
     * Each field holds the LiveData from the most recent call of its kind and is replaced on every
     * call. The Google search and nearby-Google calls share liveDataGoogleSearchCommunity.
     */
    private LiveData<JsonObject> liveDataSuggestedCommunity , liveDataSearchCommunity,liveDataGetUserProfile,
            liveDataGoogleSearchCommunity;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;
    /**
     * These four fields hold the views and status from whichever communityRequest or
     * createCommunityRole call ran last. The failure callback and the role callbacks pass them
     * back to the fragment.
     */
    TextView home_community_join;
    ProgressBar loading_spinner;
    View view;
    String status;
    /** The views and status of each communityRequest call, by the community it joins. */
    final Map<String, Object[]> joinRequests = new HashMap<>();
    /**
     * Community of the latest communityRequest call, used to find its views when a membership
     * result arrives as null.
     */
    String latestCommunityId;


    /**
     * Builds both managers and hands this presenter to each init as the listener type it
     * implements, so their callbacks reach the methods below.
     */
    public NearByCommunityPresenter(NearByCommunitiesFragment fragment) {
        this.fragment = fragment;
        this.manager = new CDCommunityManager();
        this.manager.init(this);
        this.userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
    }

    /**
     * Same setup as the other constructor, but leaves fragment unset.
     */
    public NearByCommunityPresenter(MapViewFragment fragment) {
        this.mapViewFragment = fragment;
        this.manager = new CDCommunityManager();
        this.manager.init(this);
        this.userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
    }

    public void searchCommunity(String longitude,String latitude,String name,String radius){
        liveDataSearchCommunity=manager.searchCommunity(longitude,latitude,name,radius);
        // The observer is attached only when the LiveData has none, so a LiveData the manager
        // hands back again is not observed twice and each result reaches the fragment once. The
        // observer stops with the fragment's lifecycle.
        if (!liveDataSearchCommunity.hasObservers()){
            liveDataSearchCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onSearchCommunitySuccess(jsonObject);
                }
            });
        }

    }

    public void searchNearByGoogleCommunities(String query,int radius,String latitude,String longitude,String type){
        liveDataGoogleSearchCommunity=manager.searchNearByGoogleCommunities(query,radius,latitude,longitude,type);
        if (!liveDataGoogleSearchCommunity.hasObservers()){
            liveDataGoogleSearchCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onSearchGoogleCommunitySuccess(jsonObject);
                }
            });
        }

    }
    public void getNearByGoogleCommunities(String type,int radius,String latitude,String longitude){
        // Uses the same field as searchNearByGoogleCommunities, but results go to
        // onGetGoogleCommunitySuccess instead. The place search takes "lat,lng", the radius, the key and the types.
        liveDataGoogleSearchCommunity=manager.getNearByGoogleCommunities(latitude+","+longitude,radius,fragment.getString(R.string.google_api),type);
        if (!liveDataGoogleSearchCommunity.hasObservers()){
            liveDataGoogleSearchCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetGoogleCommunitySuccess(jsonObject);
                }
            });
        }

    }


    public void getUserProfile(String userId){
        liveDataGetUserProfile=userProfileManager.getUserProfile(userId);
        if (!liveDataGetUserProfile.hasObservers()){
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetProfileSuccess(jsonObject);
                }
            });
        }

    }

    public void getUserProfileMapFrag(String userId){
        // Same flow as getUserProfile, but observes with mapViewFragment's lifecycle and forwards
        // to it, for a presenter built by the MapViewFragment constructor.
        liveDataGetUserProfile=userProfileManager.getUserProfile(userId);
        if (!liveDataGetUserProfile.hasObservers()){
            liveDataGetUserProfile.observe(mapViewFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    mapViewFragment.onGetProfileSuccess(jsonObject);
                }
            });
        }

    }

    public void getSuggestedCommunities(String longitude,String latitude,String radius,String type,int page){
        // The last argument fixes the page size at 25 for every call.
        liveDataSuggestedCommunity=manager.getSuggestedCommunities(longitude,latitude,radius,type,page,25);
        if(!liveDataSuggestedCommunity.hasObservers()){
            liveDataSuggestedCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                 fragment.onSuggestedCommunitySuccess(jsonObject);
                }
            });
        }
    }

    /**
     * The views and status are kept in fields because onCommunityRequestFail receives only a code
     * and a message and must hand them back to the fragment. A later call, or createCommunityRole,
     * overwrites them. A result goes with the views of the call for its community.
     */
    public void communityRequest(RequestBody requestBody, String communityId, TextView home_community_join, View view, ProgressBar loadingSpinner,String status){
        latestCommunityId=communityId;
        // The array keeps the order TextView, View, ProgressBar, status that the observer casts
        // back by index. A second call for the same community replaces the first call's entry, and
        // entries stay in the map after their result arrives.
        joinRequests.put(communityId,new Object[]{home_community_join,view,loadingSpinner,status});
        // With two requests in flight, a failure is shown on the views of whichever call ran last,
        // since only these single fields reach onCommunityRequestFail.
        this.home_community_join=home_community_join;
        this.view=view;
        this.loading_spinner=loadingSpinner;
        this.status=status;
        liveDataCommunityRequest=manager.communityRequest(requestBody);
        if(!liveDataCommunityRequest.hasObservers()){
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // The membership may be null; it then goes with the latest call's views.
                    Object[] request=joinRequests.get(getCommunityMembership!=null?getCommunityMembership.communityId:latestCommunityId);
                    // For a result with communityId "c1", the entry stored by the call for "c1"
                    // supplies the four arguments, even if a call for "c2" ran later.
                    fragment.onCommunityRequestSuccess(getCommunityMembership,(TextView)request[0],(View)request[1],(ProgressBar)request[2],(String)request[3]);
                }
            });
        }
    }

    /**
     * Records the views and status in the shared fields, then starts the role request. It returns
     * nothing and adds no entry to joinRequests, so the result arrives only through
     * onCreateCommunityRoleSuccess or onCreateCommunityRoleFail.
     */
    public void createCommunityRole(String communityId ,String roleName,String description,boolean is_admin , TextView home_community_join, View view, ProgressBar loadingSpinner,String status,String userId){
            this.home_community_join=home_community_join;
            this.view=view;
            this.loading_spinner=loadingSpinner;
            this.status=status;
            manager.createCommunityRole(communityId,roleName,description,is_admin,userId);
    }

    /**
     * Success results for the requests above reach the fragments through their LiveData observers.
     * The listener methods left empty here do nothing with what they receive.
     */
    @Override
    public void onGetProfileSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetProfileFail(int i, String s) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject jsonObject, String s) {

    }

    @Override
    public void onUpdateProfileFail(int i, String s, String s1) {

    }
    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityPostFail(int i, String s) {

    }

    @Override
    public void onGetCommunityFail(int i, String s) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunityFail(int i, String s) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int i, String s) {
        // Passes the code and message through unchanged, like the other forwarding callbacks; the
        // fragment method's name puts Google after Community.
        fragment.onSearchCommunityGoogleFail(i,s);
    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int i, String s) {

    }

    @Override
    public void onGetGoogleCommunityFail(int i, String s) {
        fragment.onGetGoogleCommunityFail(i,s);
    }

    @Override
    public void onUpdateCommunityFail(int i, String s) {

    }

    @Override
    public void onSuggestedCommunityFail(int i, String s) {
        fragment.onSuggestedCommunityFail(i,s);
    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onCommunityRequestFail(int i, String s) {
        // Uses the single fields, not joinRequests, so the views are those of the latest
        // communityRequest or createCommunityRole call.
        fragment.onCommunityRequestFail(i,s,home_community_join,view,loading_spinner,status);
    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean before) {

    }

    @Override
    public void onGetPostDataBulkFail(int i, String s) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int i, String s) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean before) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int i, String s) {

    }

    @Override
    public void onUpdateCommunitySuccess(String communityId, JsonObject jsonObject, int i) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateCommunityFail(int i, String s) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int i, String s) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int i, String s) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int i, String s) {

    }

    @Override
    public void onGroupChannelFail(int i, String s) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateInteractionPostFail(int i, String s) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int i, String s) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int i, String s) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String communityId, String role, String description, boolean is_admin) {
        // The communityId passed in is not used to pick views. The fragment gets the ones stored
        // by the latest createCommunityRole or communityRequest call.
        fragment.onCreateCommunityRoleSuccess(home_community_join,view,loading_spinner,status);
    }

    @Override
    public void onCreateCommunityRoleFail(int i, String s) {
        // Same views as the success path, with the failure code and message added.
        fragment.onCreateCommunityRoleFail(i,s,home_community_join,view,loading_spinner,status);

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int i, String s) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int i, String s) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int i, String s) {

    }
}
