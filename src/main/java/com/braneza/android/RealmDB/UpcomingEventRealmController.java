package com.braneza.android.RealmDB;

import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserDetails.UserEventRelationshipList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Reads the locally cached upcoming events from the default Realm. Writes go through getRealm()
 * inside the callers' own transactions.
 */
public class UpcomingEventRealmController {

    private static UpcomingEventRealmController instance;
    private final Realm realm;

    private UpcomingEventRealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static UpcomingEventRealmController getInstance() {
        if (instance == null) {
            instance = new UpcomingEventRealmController();
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * The cached events that start in the month of cal; start times are stored as text beginning
     * with "yyyy-MM".
     */
    public RealmResults<UserEventRelationshipList> getEventFromLocal(Calendar cal) {
        String monthKey = new SimpleDateFormat("yyyy-MM", Locale.US).format(cal.getTime());
        return realm.where(UserEventRelationshipList.class).beginsWith("event.startDateTime", monthKey).findAll();
    }

    /** The cached relationships whose event has this id. */
    public RealmResults<UserEventRelationshipList> getEventFromIdFromLocal(String eventId) {
        return realm.where(UserEventRelationshipList.class).equalTo("event.id", eventId).findAll();
    }

    /** Every cached page of upcoming events, in the order they were stored. */
    public RealmResults<NewEvents> getNewUpcomingEvents() {
        return realm.where(NewEvents.class).findAll();
    }
}
