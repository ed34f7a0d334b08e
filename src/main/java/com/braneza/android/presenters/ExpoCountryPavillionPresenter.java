/*
 * Fetches an expo country's pavilion through the expo manager and hands the JsonObject to the
 * fragment through a lifecycle-bound observer. That observer is attached only when the returned
 * LiveData has none yet.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDExpoManager;
import com.braneza.android.fragment.ExpoCountryPavillionFragment;
import com.google.gson.JsonObject;

public class ExpoCountryPavillionPresenter implements CDExpoManager.CDExpoListener {

    ExpoCountryPavillionFragment expoCountryPavillionFragment;
    CDExpoManager cdExpoManager;
    private LiveData<JsonObject> liveDataGetExpoCountryPavilion;

    public ExpoCountryPavillionPresenter(ExpoCountryPavillionFragment expoCountryPavillionFragment){

        this.expoCountryPavillionFragment=expoCountryPavillionFragment;
        cdExpoManager = new CDExpoManager();
        // Registers this presenter as the manager's listener.
        cdExpoManager.init(this);
    }

    public void getExpoCountryPavilion(String expoID, String countryId) {
        liveDataGetExpoCountryPavilion = cdExpoManager.getExpoCountryPavilion(expoID,countryId);
        if (!liveDataGetExpoCountryPavilion.hasObservers()) {

            liveDataGetExpoCountryPavilion.observe(expoCountryPavillionFragment, new Observer<JsonObject>() {

                @Override
                public void onChanged(@Nullable JsonObject expoCountryPavillion) {
                    // A null pavilion is forwarded as is.
                    expoCountryPavillionFragment.onGetExpoCountryPavilionSuccess(expoCountryPavillion);
                }
            });
        }
    }

    /**
     * All five listener callbacks are empty, so a failed fetch reaches the fragment through none
     * of them.
     */
    @Override
    public void onGetExpoFail(int statusCode, String message) { }

    @Override
    public void onGetUserInteractionBulkFail(int statusCode, String message) { }

    @Override
    public void onGetExpoCountryCommFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoCountry(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoPostFail(int statusCode, String errormessage) { }
}
