/*
 * Downloads the data of one event in one community for an event interaction screen through
 * CDEventDetailUserV2Manager and hands the JSON to the screen's onDownloadEventData. The result
 * comes from a LiveData observed with the screen as lifecycle owner, so it is delivered only while
 * the screen is started. Every listener method, including onDownloadFailed, has an empty body, so
 * failures and the other event callbacks go nowhere.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.fragment.UserEventsInteractionNew;
import com.braneza.android.model.UserInteractionsCount;
import com.google.gson.JsonObject;

public class UserEventsInteractionNewPresenter implements CDEventDetailUserV2Manager.EventDetailUserV2Listener {
    private CDEventDetailUserV2Manager manager;
    UserEventsInteractionNew fragment;
    private LiveData<JsonObject> liveDatadownloadEvent;

    public UserEventsInteractionNewPresenter(UserEventsInteractionNew fragment) {
        this.fragment = fragment;
        manager = new CDEventDetailUserV2Manager();
        manager.init(this);
    }

    public void downloadEventData(String eventId, String communityId){
        liveDatadownloadEvent = manager.downloadEventData(eventId, communityId);
        // An observer is added only when the LiveData has none, keeping one delivery per value
        // even if the manager returns the same instance again.
        if (!liveDatadownloadEvent.hasObservers()) {
            liveDatadownloadEvent.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onDownloadEventData(jsonObject);
                }
            });
        }
    }

    /**
     * A failed download leaves the screen without any callback.
     */
    @Override
    public void onDownloadFailed(int code, String message) {

    }

    /**
     * The event lookup, interaction, count and delete callbacks are not used by this presenter.
     */
    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount response) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionSuccess() {

    }

    @Override
    public void onDeleteInteractionFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFail(int code, String message) {

    }

    @Override
    public void onDeleteEventSuccess() {

    }

    @Override
    public void onDeleteEventFail(int code, String message) {

    }
}
