/*
 * Loads a user's referral summary and a page of the users they referred, for the
 * ReferralsDashBoard screen. Each call observes the manager's LiveData with the screen's
 * lifecycle, at most once per LiveData, and forwards the result to the screen. The failure
 * callback does nothing, so failures never reach the screen.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDReferralManager;
import com.braneza.android.fragment.ReferralsDashBoard;
import com.google.gson.JsonObject;

public class ReferralDashBoardPresenter implements CDReferralManager.CDReferralListener {
    CDReferralManager manager;
    ReferralsDashBoard referralsDashBoard;
    private LiveData<JsonObject> liveDatagetReferrals , liveDatagetReferredUsers;

    public ReferralDashBoardPresenter(ReferralsDashBoard referralsDashBoard){
        this.referralsDashBoard=referralsDashBoard;
        this.manager=new CDReferralManager();
        this.manager.init(this);
    }
    /**
     * This method fetches the referral summary through getReferral and forwards it to
     * onGetReferralSummary.
     */
    public void createInteractionPost(String userId) {
        liveDatagetReferrals = manager.getReferral(userId);
        if(!liveDatagetReferrals.hasObservers()){
            liveDatagetReferrals.observe(referralsDashBoard, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    referralsDashBoard.onGetReferralSummary(jsonObject);
                }
            });
        }
    }

    /**
     * Passes the paging, status filter and sort settings through unchanged; the manager decides
     * how they are used.
     */
    public void getReferredUsers(String userId , int page ,int pageSize , String status , String sortBy , String sortOrder){
        liveDatagetReferredUsers=manager.getReferredUser(userId,page,pageSize,status,sortBy,sortOrder);
        if(!liveDatagetReferredUsers.hasObservers()){
            liveDatagetReferredUsers.observe(referralsDashBoard, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    referralsDashBoard.onGetReferredUsers(jsonObject);
                }
            });
        }
    }

    @Override
    public void onGetReferralFail(int i, String s) {

    }
}
