/*
 * Connects the DeenUtilities screen to CDDeenUtilitiesManager for interaction posts, user updates,
 * blessing counters and prayer requests. Each request method asks the manager for a LiveData and
 * keeps it in a field. If that LiveData has no observer yet, the method observes it with the
 * screen as lifecycle owner, so each emitted value goes to the matching screen callback. Failures
 * come back separately through the listener that the constructor registers with init(this), and of
 * the two failure callbacks here only the interaction-post one reaches the screen.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDDeenUtilitiesManager;
import com.braneza.android.fragment.DeenUtilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DeenUtilitiesPresenter implements CDDeenUtilitiesManager.CDeenListener {

    DeenUtilities deenUtilities;
    CDDeenUtilitiesManager manager;

    /**
     * Each LiveData field holds the result of the latest call to its request method and is
     * overwritten on the next call.
     */
    private LiveData<JsonArray> liveDataGetBlessings, liveDataUpdateBlessings;
    private LiveData<JsonObject> liveDataGetRequests, liveDataCreateInteraction;
    LiveData<JsonObject> liveDataupdateAnonUser, liveDataupdateUserSect;

    /**
     * The manager is given this presenter through init before any request can run, so its failure
     * callbacks always have a target. The screen passed in is also the lifecycle owner for every
     * observer below.
     */
    public DeenUtilitiesPresenter(DeenUtilities deenUtilities) {
        this.deenUtilities = deenUtilities;
        manager = new CDDeenUtilitiesManager();
        manager.init(this);
    }

    public void createInteractionPost(JsonObject json){
        liveDataCreateInteraction = manager.createInteractionPost(json);

        // The guard skips registration only when the manager hands back a LiveData that is already
        // observed, which keeps repeated calls from stacking observers. If the manager returns a
        // new LiveData each time, every call attaches one observer.
        if(!liveDataCreateInteraction.hasObservers()) {
            // Because it is bound to the screen's lifecycle, this observer gets values only while
            // the screen is at least started, and it is removed when the screen is destroyed.
            liveDataCreateInteraction.observe(deenUtilities, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // The value is marked nullable and is passed to the screen without a null
                    // check.
                    deenUtilities.onCreateInteractionPostSuccess(jsonObject);
                }
            });
        }
    }
    public void updateAnonUser(String uid,JsonObject jsonObject){
        liveDataupdateAnonUser = manager.updateAnonUser(uid,jsonObject);
        if(!liveDataupdateAnonUser.hasObservers()) {
            liveDataupdateAnonUser.observe(deenUtilities, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // Anonymous-user updates and sect updates both end in onUserUpdated, so the
                    // screen cannot tell from the callback which request produced the result.
                    deenUtilities.onUserUpdated(jsonObject);

                }
            });
        }
    }

    public void updateSectUser(String uid,String sect){
        liveDataupdateUserSect = manager.updateUserSect(uid, sect);
        if(!liveDataupdateUserSect.hasObservers()) {
            liveDataupdateUserSect.observe(deenUtilities, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    deenUtilities.onUserUpdated(jsonObject);

                }
            });
        }
    }


    public void GetBlessingCounter(){
        liveDataGetBlessings = manager.getBlessingCounter();
        if(!liveDataGetBlessings.hasObservers()) {
            liveDataGetBlessings.observe(deenUtilities, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    deenUtilities.onGetBlessingSuccess(jsonArray);
                }
            });
        }
    }

    public void UpdateBlessingCounter(long blessingsCount){
        // The count goes to the manager as given, with no range or sign check here.
        liveDataUpdateBlessings = manager.UpdateBlessingCounter(blessingsCount);
        if(!liveDataUpdateBlessings.hasObservers()) {
            liveDataUpdateBlessings.observe(deenUtilities, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    deenUtilities.onUpdateBlessingSuccess(jsonArray);
                }
            });
        }
    }

    /**
     * page and limit are passed to the manager unchanged, with no range check here.
     */
    public void getPrayerRequest(int page, int limit){
        liveDataGetRequests = manager.getPrayerRequest(page,limit);
        if(!liveDataGetRequests.hasObservers()) {
            liveDataGetRequests.observe(deenUtilities, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    deenUtilities.onGetPrayerRequest(jsonObject);
                }
            });
        }
    }

    /**
     * A failed interaction post is shown to the user; other failures reach no handler.
     */
    @Override
    public void onCreateInteractionPostFail(int status, String message) {
        deenUtilities.showToast(message);
    }

    /**
     * Profile failures are dropped, so the user sees no message for them.
     */
    @Override
    public void onGetProfileFail(int status, String message) {
    }


}
