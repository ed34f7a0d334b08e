package com.braneza.android;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's Application as each test gets it (robolectric.properties): Android starts every run in
 * a new process, but one test JVM keeps the app's singletons, so those holding the previous test's
 * preferences, databases and Realm are let go before the app starts again.
 */
public class TestBraneZaApplication extends BraneZaApplication {

    @Override
    public void onCreate() {
        reset("com.braneza.android.utils.PreferencesManager", "sSharedPrefs");
        reset("com.braneza.android.RoomDB.RoomDatabases.CDRoomDatabase", "INSTANCE");
        reset("com.braneza.android.RoomDB.RoomDatabases.DatabaseClient", "mInstance");
        reset("io.realm.Realm", "REALMS");
        super.onCreate();
    }

    private static void reset(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            if (Map.class.isAssignableFrom(field.getType())) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
