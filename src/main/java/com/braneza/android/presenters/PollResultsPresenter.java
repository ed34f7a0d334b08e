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
    private  String typeInteraction;

    public PollResultsPresenter(PollsResults fragment){
        this.fragment=fragment;
        this.manager=new CDUserPollsManager();
        this.manager.init(this);
    }

    public void getPollsInteractions(String eventId,String userId,String interactionType,String eventFeedId,int page,int pageSize){
        // Kept in a field because the observer reads it when the result arrives. A result is
        // therefore tagged with the type from the most recent call, which need not be the call
        // that requested it.
        this.typeInteraction = interactionType;
        liveDataGetEventInteractions=manager.getEventInteractionsFromType(eventId,userId,interactionType,eventFeedId,page,pageSize);
        if(!liveDataGetEventInteractions.hasObservers()){
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetPollsInteractionsFromTypeSuccess(jsonObject,typeInteraction);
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
