/*
 * Sends prayer-request creation and updates through the utilities manager and reports results to
 * the prayer form: success through LiveData observers bound to the fragment's lifecycle, failure
 * through the listener callback the manager is initialised with.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDDeenUtilitiesManager;
import com.braneza.android.fragment.CreatePrayerRequestFragment;
import com.google.gson.JsonObject;

public class CreatePrayerPresenter implements CDDeenUtilitiesManager.CDeenListener{

    CreatePrayerRequestFragment createPrayerRequestFragment;
    CDDeenUtilitiesManager manager;
    LiveData<JsonObject> liveDatacreatePrayer, liveDataupdatePrayer;

    public CreatePrayerPresenter(CreatePrayerRequestFragment createPrayerRequestFragment) {
        this.createPrayerRequestFragment = createPrayerRequestFragment;
        manager = new CDDeenUtilitiesManager();
        manager.init(CreatePrayerPresenter.this);

    }

    public void CreatePrayerRequest(JsonObject object) {
        liveDatacreatePrayer = manager.createPrayerRequest(object);
        // An observer is added only when the returned LiveData has none, so a reused instance is
        // not observed twice; UpdatePrayerRequest follows the same pattern keyed by prayerID.
        if (!liveDatacreatePrayer.hasObservers()) {
            liveDatacreatePrayer.observe(createPrayerRequestFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    createPrayerRequestFragment.onCreatePrayerSuccess(jsonObject);
                }
            });
        }
    }

    public void UpdatePrayerRequest(String prayerID, JsonObject object) {
        liveDataupdatePrayer = manager.updatePrayerRequest(prayerID, object);
        if (!liveDataupdatePrayer.hasObservers()) {
            liveDataupdatePrayer.observe(createPrayerRequestFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    createPrayerRequestFragment.onUpdatePrayerSuccess(jsonObject);
                }
            });
        }
    }

    @Override
    public void onGetProfileFail(int code, String message) {
        // The only callback in this class that reaches the form on failure; the numeric code is
        // dropped and only the message is passed to onCreateFail.
        createPrayerRequestFragment.onCreateFail(message);
    }

    /**
     * Empty, so this failure is not reported to the form.
     */
    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }
}
