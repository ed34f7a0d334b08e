/*
 * Realm-stored holder for two relationship lists, one of user-event links and one of
 * community-event links, read from JSON by Gson. Getters and setters expose each list directly
 * without copying it inside this class.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class Embedded extends RealmObject {
    @Expose
    @SerializedName("userEventRelationshipList")
    private RealmList<UserEventRelationshipList> userEventRelationshipList;
    @SerializedName("communityEventRelationshipList")

    private RealmList<CommunityEventRelationshipList> communityEventRelationshipList ;

    /**
     * Both lists are set to null explicitly, so a new instance, or one parsed from JSON that lacks
     * a key, returns null rather than an empty list.
     */
    public Embedded() {
        this.userEventRelationshipList = null;
        this.communityEventRelationshipList = null;
    }

    public RealmList<UserEventRelationshipList> getUserEventRelationshipList() {
        return userEventRelationshipList;
    }

    public void setUserEventRelationshipList(RealmList<UserEventRelationshipList> userEventRelationshipList) {
        this.userEventRelationshipList = userEventRelationshipList;
    }

    /**
     * Returns the RealmList typed as a plain List, so callers see only List methods, while the
     * setter still requires a RealmList.
     */
    public List<CommunityEventRelationshipList> getCommunityEventRelationshipList() {
        return communityEventRelationshipList;
    }

    public void setCommunityEventRelationshipList(RealmList<CommunityEventRelationshipList> communityEventRelationshipList) {
        this.communityEventRelationshipList = communityEventRelationshipList;
    }
}
