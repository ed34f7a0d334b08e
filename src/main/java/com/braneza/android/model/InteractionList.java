/*
 * Wraps an item's interaction counts and the user's own interactions as parsed from JSON, and
 * answers whether a view is already recorded.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InteractionList implements Serializable {

    private final static long serialVersionUID = -8112211507327349944L;

    @SerializedName("interactionCounts")
    public InteractionCounts interactionCounts;
    @SerializedName("resourceId")
    public Object resourceId;
    @SerializedName("resourceType")
    public Object resourceType;

    /**
     * Two JSON keys, userInteractions and interactionList, fill separate lists. Only the first is
     * read and appended to here.
     */
    @SerializedName("userInteractions")
    public List<UserInteraction> userInteractionList = null;
    @SerializedName("interactionList")
    public List<UserInteraction> userInteractionList1 = null;

    public InteractionCounts getInteractionCounts() {
        return interactionCounts;
    }

    public void setInteractionCounts(InteractionCounts interactionCounts) {
        this.interactionCounts = interactionCounts;
    }

    /**
     * Scans userInteractionList for a type equal to VIEW ignoring case, so view and View match
     * too. A null or empty list gives false.
     */
    public boolean isUserAlreadyViewed(){
        if(userInteractionList != null && !userInteractionList.isEmpty()){
            for(int i=0;i<userInteractionList.size();i++){
                if(userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the list on first use. It appends to the same list the view check reads, so adding a
     * VIEW entry makes isUserAlreadyViewed return true.
     */
    public void addUserInteraction(UserInteraction mUserInteraction){
        if(userInteractionList == null){
            userInteractionList = new ArrayList<>();
        }
        userInteractionList.add(mUserInteraction);
    }
}
