/*
 * Fetches one page of interactions of a given type for an RSVP screen through CDUserPollsManager,
 * starting at from and holding size items. Each result goes to the screen together with the
 * interaction type. Failures reach onGetEventInteractionsFromTypeFail, which does nothing.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDUserPollsManager;
import com.braneza.android.fragment.RSVPGoing;
import com.google.gson.JsonObject;

public class UserEventInteractionPresenter implements CDUserPollsManager.PollsDetailUserV2Listener {
    RSVPGoing fragment;
    CDUserPollsManager manager;
    private LiveData<JsonObject> liveDataGetEventInteractions;
    /**
     * Read when a result arrives, not when the call is made, so the type passed on is that of the
     * most recent getPollsInteractions call.
     */
    private String typeInteraction;

    public UserEventInteractionPresenter(RSVPGoing fragment) {
        this.fragment = fragment;
        manager = new CDUserPollsManager();
        manager.init(this);
    }

    public void getPollsInteractions(String resourceId, String resourceType, String interactionType, String interactionFields, int from, int size) {
        this.typeInteraction = interactionType;
        liveDataGetEventInteractions = manager.getEventInteractionsFromType( resourceId,  resourceType,  interactionType,  interactionFields,  from,  size);
        // The observer attaches only to a LiveData that has none; if the manager returns the same
        // instance each time, that one observer serves later calls and still reads the current
        // typeInteraction.
        if (!liveDataGetEventInteractions.hasObservers()) {
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetInteractionsFromTypeSuccess(jsonObject, typeInteraction);
                }
            });
        }
    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int code, String message) {

    }
}
