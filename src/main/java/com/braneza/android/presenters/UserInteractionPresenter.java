/*
 * Connects UserInteractionFragment to two CdManager classes: it asks CDEventDetailUserV2Manager
 * for an event's interactions of one type and asks CDEventDataManager for one user's details.
 * Successful results reach the fragment through LiveData observers bound to the fragment's
 * lifecycle. Failures for these two requests come back through the listener callbacks, which
 * forward them to the fragment. The latest typeInteraction and selectedInteraction are kept in
 * fields that the observers read when data arrives, so each result is labelled with the most
 * recent request's values.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.fragment.UserInteractionFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserInteractionsCount;
import com.braneza.android.model.UserStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Both managers get this object as their listener in the constructor, so it implements every
 * callback of both interfaces; only onGetUserDetailFail and onGetEventInteractionsFromTypeFail
 * pass anything on.
 */
public class UserInteractionPresenter implements CDEventDetailUserV2Manager.EventDetailUserV2Listener, CDEventDataManager.CDCreateEventLister {
    UserInteractionFragment fragment;
    CDEventDetailUserV2Manager manager;
    CDEventDataManager eventDataManager;
    private LiveData<JsonObject> liveDataGetEventInteractions;
    private LiveData<UserCommunityDetails> liveDataGetUserDetail;
    /**
     * Both request methods set this field, and each observer reads it when data arrives, so a
     * getUserData call also changes the type reported with a later interactions result.
     */
    private String typeInteraction;
    private String selectedInteraction;

    /**
     * Each manager gets this presenter through init before any request, so failure callbacks can
     * reach it; the fragment is also the LifecycleOwner for every observer added later.
     */
    public UserInteractionPresenter(UserInteractionFragment fragment) {
        this.fragment = fragment;
        manager = new CDEventDetailUserV2Manager();
        manager.init(this);
        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);
    }


    public void getEventInteractions(final String eventId, final String resourceType, String typeInteraction) {
        this.typeInteraction = typeInteraction;
        liveDataGetEventInteractions = manager.getEventInteractionsFromType(eventId, resourceType, typeInteraction);
        // An observer is added only when the LiveData has none, so a LiveData returned again by
        // the manager does not notify the fragment twice per update; LiveData drops the observer
        // when the fragment's lifecycle is destroyed.
        if (!liveDataGetEventInteractions.hasObservers()) {
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    fragment.onGetEventInteractionsFromTypeSuccess(response, UserInteractionPresenter.this.typeInteraction);
                }
            });
        }
    }

    public void getUserData(String userID, String typeInteraction, String selectedInteraction) {
        this.typeInteraction = typeInteraction;
        this.selectedInteraction = selectedInteraction;
        liveDataGetUserDetail = eventDataManager.getUserDetail(userID);
        // Uses the same single-observer guard as getEventInteractions; both stored strings are
        // read when the response arrives, not when this call is made.
        if (!liveDataGetUserDetail.hasObservers()) {
            liveDataGetUserDetail.observe(fragment, new Observer<UserCommunityDetails>() {
                @Override
                public void onChanged(@Nullable UserCommunityDetails response) {
                    fragment.onGetUserDetailSuccess(response, UserInteractionPresenter.this.typeInteraction,
                            UserInteractionPresenter.this.selectedInteraction);
                }
            });
        }
    }

    @Override
    public void onGetEventSuccess(Events events) {
    }

    @Override
    public void onGetEventFail(int responseCode, String error) {

    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int responseCode, String error) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents events) {

    }

    @Override
    public void onGetUpcomingEventFail(int responseCode, String error) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails userDetails) {

    }

    /**
     * Failure path for getUserData, forwarded unchanged, because the LiveData observer only calls
     * the fragment's success method.
     */
    @Override
    public void onGetUserDetailFail(int responseCode, String error) {
        fragment.onGetUserDetailFail(responseCode, error);
    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount interactionsCount) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int responseCode, String error) {

    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFail(int responseCode, String error) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus userstatus) {

    }

    @Override
    public void onInviteMemberFail(int responseCode, String error) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetEventMemberShipFail(int responseCode, String error) {

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int responseCode, String error) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject response) {

    }

    @Override
    public void onCancelEventFail(int responseCode, String error) {

    }

    @Override
    public void onDeleteEventSuccess() {

    }

    @Override
    public void onDeleteEventFail(int responseCode, String error) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent events) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int responseCode, String error) {

    }

    @Override
    public void onDownloadFailed(int responseCode, String error) {

    }

    @Override
    public void onDeleteInteractionSuccess() {

    }

    @Override
    public void onDeleteInteractionFail(int responseCode, String error) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray JsonArray) {

    }

    @Override
    public void onGetUserDataBulkFail(int responseCode, String error) {

    }

    /**
     * The success result of getEventInteractions reaches the fragment through its LiveData
     * observer, not through this callback.
     */
    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int responseCode, String error) {
        fragment.onGetEventInteractionsFromTypeFail(responseCode, error);
    }

    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject body) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int responseCode, String error) {

    }
}
