/*
 * Fetches a page of a user's referred users for the ReferralUsers screen. It observes the
 * manager's LiveData with that screen's lifecycle and forwards each result to it.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDReferralManager;
import com.braneza.android.fragment.ReferralUsers;
import com.google.gson.JsonObject;

public class ReferralUserPresenter implements CDReferralManager.CDReferralListener {
    CDReferralManager manager;
    /**
     * Holds the ReferralUsers screen.
     */
    ReferralUsers referralsDashBoard;
    private LiveData<JsonObject> liveDatagetReferredUsers;

    public ReferralUserPresenter(ReferralUsers referralsDashBoard){
        this.referralsDashBoard=referralsDashBoard;
        this.manager=new CDReferralManager();
        this.manager.init(this);
    }

    public void getReferredUsers(String userId , int page ,int pageSize , String status , String sortBy , String sortOrder){
        liveDatagetReferredUsers=manager.getReferredUser(userId,page,pageSize,status,sortBy,sortOrder);
        // Attached only when the LiveData has no observer, so a LiveData returned again does not
        // deliver each page twice.
        if(!liveDatagetReferredUsers.hasObservers()){
            liveDatagetReferredUsers.observe(referralsDashBoard, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    referralsDashBoard.onGetReferredUsers(jsonObject);
                }
            });
        }
    }

    /**
     * Failures end here; the screen is not told.
     */
    @Override
    public void onGetReferralFail(int i, String s) {

    }
}
