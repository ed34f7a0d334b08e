package com.braneza.android;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's Application as each test gets it (robolectric.properties): Android starts every run in
 * a new process, but one test JVM keeps the app's singletons, so those holding the previous test's
 * preferences, databases, Realm, alarm managers and AWS sign-in are let go before the app starts again; Picasso
 * gets the context its provider would give it.
 */
public class TestBraneZaApplication extends BraneZaApplication {

    @Override
    public void onCreate() {
        reset("com.braneza.android.utils.PreferencesManager", "sSharedPrefs");
        reset("com.braneza.android.RoomDB.RoomDatabases.CDRoomDatabase", "INSTANCE");
        reset("com.braneza.android.RoomDB.RoomDatabases.DatabaseClient", "mInstance");
        reset("io.realm.Realm", "REALMS");
        reset("com.braneza.android.RealmDB.UpcomingEventRealmController", "instance");
        reset("com.braneza.android.helper.PrayerHelper", "fajrAlarmManager", "zuhrAlarmManager", "asrAlarmManager",
                "maghribAlarmManager", "ishaAlarmManager");
        // AWSMobileClient and the tokens its key-value store keeps in memory: a new process is signed out
        reset("com.amazonaws.mobile.client.AWSMobileClient", "singleton");
        reset("com.amazonaws.internal.keyvaluestore.AWSKeyValueStore", "cacheFactory");
        super.onCreate();
        // Picasso takes its context from its own provider, which Robolectric doesn't start: one
        // Picasso per test JVM.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    private static void reset(String className, String... fieldNames) {
        try {
            for (String fieldName : fieldNames) {
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                if (Map.class.isAssignableFrom(field.getType())) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
