/*
 * Sends an interaction post for a single prayer request screen through CDDeenUtilitiesManager and
 * returns the result to that screen. Success comes from a LiveData observed with the screen as
 * lifecycle owner; failure comes from the listener, which shows the server message as a toast.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDDeenUtilitiesManager;
import com.braneza.android.fragment.PrayerRequestSingle;
import com.google.gson.JsonObject;

public class SinglePrayerPresenter implements CDDeenUtilitiesManager.CDeenListener {
    CDDeenUtilitiesManager manager;
    PrayerRequestSingle myPrayer;
    private LiveData<JsonObject> liveDataCreateInteraction;

    public SinglePrayerPresenter(PrayerRequestSingle myPrayer) {
        this.myPrayer = myPrayer;
        manager = new CDDeenUtilitiesManager();
        manager.init(this);
    }

    public void createInteractionPost(JsonObject jsonObject) {
        liveDataCreateInteraction = manager.createInteractionPost(jsonObject);

        // An observer is added only if this LiveData has none, so a repeat call that gets the same
        // instance back does not deliver each result twice.
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    myPrayer.onCreateInteractionPostSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Profile failures are not passed to the screen.
     */
    @Override
    public void onGetProfileFail(int code, String errorMessage) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {
        myPrayer.showToast(message);
    }
}
