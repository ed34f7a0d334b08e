/*
 * Plain Gson holder for a single list of user-event relationships. It uses a java.util.List rather
 * than a RealmList, and it is neither a Realm object nor Serializable.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedInvitation {
    /**
     * Starts as null and stays null when the JSON lacks this key, so callers must check before
     * iterating.
     */
    @SerializedName("userEventRelationshipList")
    @Expose
    private List<UserEventRelationshipList> userEventRelationshipList = null;

    public List<UserEventRelationshipList> getUserEventRelationshipList() {
        return userEventRelationshipList;
    }

    public void setUserEventRelationshipList(List<UserEventRelationshipList> userEventRelationshipList) {
        this.userEventRelationshipList = userEventRelationshipList;
    }
}
