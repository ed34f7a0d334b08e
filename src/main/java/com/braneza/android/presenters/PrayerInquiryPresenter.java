/*
 * Loads pages of prayer requests and updates a request's status for the PrayerInquiry screen. Both
 * results come through LiveData observed with that screen's lifecycle and are forwarded to it. The
 * two failure callbacks do nothing.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDDeenUtilitiesManager;
import com.braneza.android.fragment.PrayerInquiry;
import com.google.gson.JsonObject;

public class PrayerInquiryPresenter implements CDDeenUtilitiesManager.CDeenListener {
    CDDeenUtilitiesManager manager;
    PrayerInquiry myPrayer;
    private LiveData<JsonObject> liveDataUpdateRequests ,liveDataGetRequests;

    public PrayerInquiryPresenter(PrayerInquiry myPrayer){
        this.myPrayer=myPrayer;
        this.manager =new CDDeenUtilitiesManager();
        this.manager.init(this);
    }
    public void getPrayerRequest( int page, int pageSize, boolean active) {
        liveDataGetRequests = manager.getPrayerRequest(page,pageSize,active);
        // Observed only when it has no observer yet, so a LiveData handed back again does not
        // forward each result twice.
        if(!liveDataGetRequests.hasObservers()){
            liveDataGetRequests.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    myPrayer.onGetPrayerRequest(jsonObject);
                }
            });
        }
    }

    /**
     * This overload shares the name but updates a request's status through updatePrayerRequest and
     * forwards the result to onUpdatePrayerStatus. It reuses liveDataGetRequests, so that field
     * holds whichever call ran last.
     */
    public void getPrayerRequest(String requestId ,String status) {
        liveDataGetRequests = manager.updatePrayerRequest(requestId, status);
        if (!liveDataGetRequests.hasObservers()) {
            liveDataGetRequests.observe(myPrayer, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    myPrayer.onUpdatePrayerStatus(jsonObject);
                }
            });
        }
    }

    @Override
    public void onCreateInteractionPostFail(int i, String s) {

    }

    @Override
    public void onGetProfileFail(int i, String s) {

    }
}
