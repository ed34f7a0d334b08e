package com.braneza.android.ViewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the nearby-community map pages (scoped to their activity): when one page reloads the
 * user profile, every page observing getUpdateFrag rebuilds its membership list.
 */
public class NearbyComViewModel extends ViewModel {
    private final MutableLiveData<Boolean> updateFrag = new MutableLiveData<>();

    public LiveData<Boolean> getUpdateFrag() {
        return updateFrag;
    }

    public void setUpdateAdapter(boolean update) {
        updateFrag.setValue(update);
    }
}
