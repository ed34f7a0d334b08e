package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDUserPollsManager;
import com.braneza.android.fragment.PollsResults;
import com.google.gson.JsonObject;

public class PollResultsPresenter implements CDUserPollsManager.PollsDetailUserV2Listener {

    CDUserPollsManager manager;
    PollsResults fragment;
    private LiveData<JsonObject> liveDataGetEventInteractions;

    public PollResultsPresenter(PollsResults fragment){
        this.fragment=fragment;
    }

    public void getPollsInteractions(String resourceId,String resourceType,String interactionType,String interactionFields,int page,int pageSize){
        // A manager, and so a LiveData, for each request: its result is tagged with the type of
        // the call that requested it, even when the user has picked another option since.
        manager=new CDUserPollsManager();
        manager.init(this);
        liveDataGetEventInteractions=manager.getEventInteractionsFromType(resourceId,resourceType,interactionType,interactionFields,page,pageSize);
        if(!liveDataGetEventInteractions.hasObservers()){
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetPollsInteractionsFromTypeSuccess(jsonObject,interactionType);
                }
            });
        }

    }

    /**
     * Failures are not passed to the fragment.
     */
    @Override
    public void onGetEventInteractionsFromTypeFail(int i, String s) {

    }
}
