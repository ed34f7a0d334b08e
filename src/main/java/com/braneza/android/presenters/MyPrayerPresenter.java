/*
 * Fetches prayer requests and creates or updates interaction posts for the MyPrayer screen through
 * CDDeenUtilitiesManager. Each request method gets a LiveData from the manager and observes it
 * with MyPrayer as lifecycle owner. An observer is attached only when that LiveData has none, and
 * it hands each response to MyPrayer. Both listener failure callbacks are empty, so failures are
 * not passed on to MyPrayer.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDDeenUtilitiesManager;
import com.braneza.android.fragment.MyPrayer;
import com.google.gson.JsonObject;

public class MyPrayerPresenter implements CDDeenUtilitiesManager.CDeenListener {
    CDDeenUtilitiesManager manager;
    private LiveData<JsonObject> liveDataGetRequests;
    private LiveData<JsonObject> liveDataGetMyRequests;
    private LiveData<JsonObject> liveDataCreateInteraction;

    MyPrayer myPrayer;
    public MyPrayerPresenter(MyPrayer myPrayer){
        this.myPrayer=myPrayer;
        manager = new CDDeenUtilitiesManager();
        manager.init(this);
    }

    public void getPrayerRequest(int limit, int index) {
        liveDataGetRequests=manager.getPrayerRequest(limit,index);
        if(!liveDataGetRequests.hasObservers()){
            liveDataGetRequests.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    myPrayer.onGetPrayerRequest(response);

                }
            });
        }

    }
    /**
     * Both overloads report to the same onGetPrayerRequest, so MyPrayer cannot tell from the
     * callback which query produced a response. isForMe is simply passed to the manager's
     * three-argument overload.
     */
    public void getPrayerRequest(boolean isForMe, int limit, int index) {
        liveDataGetMyRequests=manager.getPrayerRequest(isForMe ,limit,index);
        if(!liveDataGetMyRequests.hasObservers()){
            liveDataGetMyRequests.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    myPrayer.onGetPrayerRequest(response);

                }
            });
        }

    }

    @Override
    public void onGetProfileFail(int responsecode, String message) {

    }

    /**
     * type is not sent to the manager. The observer captures it and hands it back to MyPrayer
     * alongside the response.
     */
    public void createInteractionPost(JsonObject jsonObject, int type) {
        liveDataCreateInteraction =manager.createInteractionPost(jsonObject);
        if(!liveDataCreateInteraction.hasObservers()){
            liveDataCreateInteraction.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    myPrayer.onCreateInteractionPostSuccess(response,type);

                }
            });
        }

    }

    @Override
    public void onCreateInteractionPostFail(int responsecode, String message) {

    }

    public void updateInteraction(String interactionId, JsonObject jsonObject, int type) {
        // Reuses liveDataCreateInteraction and reports through the same
        // onCreateInteractionPostSuccess. To MyPrayer, creates and updates therefore differ only
        // in the type passed back.
        liveDataCreateInteraction =manager.updateInteractionPost(interactionId,jsonObject);
        if(!liveDataCreateInteraction.hasObservers()){
            liveDataCreateInteraction.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    myPrayer.onCreateInteractionPostSuccess(response,type);

                }
            });
        }
    }
}
