/*
 * Every accessor fetches the same private preferences file through the stored application context
 * and reads or writes one key. Setters apply their change without waiting for the disk write, and
 * getters return "" or false for keys never written.
 */
package com.braneza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat account kept in its own SharedPreferences file: user id, nickname, profile picture,
 * session token and the dark theme choice. init must run before any other call.
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "sendbird_preferences";
    private static final String PREFERENCE_KEY_USER_ID = "userId";
    private static final String PREFERENCE_KEY_NICKNAME = "nickname";
    private static final String PREFERENCE_KEY_PROFILE_PIC = "profilePic";
    private static final String PREFERENCE_KEY_SESSION_TOKEN = "sessionToken";
    private static final String PREFERENCE_KEY_DARK_THEME = "darkTheme";

    /**
     * Holds the application context so that no activity is kept alive. It stays null until init
     * runs, and every accessor goes through it.
     */
    private static Context mAppContext;

    private PreferenceUtils() {
    }

    public static void init(Context appContext) {
        // Normalises whatever context is passed to its application context, so calling init from
        // an activity is harmless.
        mAppContext = appContext.getApplicationContext();
    }

    private static SharedPreferences getSharedPreferences() {
        // Before init, mAppContext is null and this throws NullPointerException, which breaks
        // every getter and setter.
        return mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserId(String userId) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new id.
        getSharedPreferences().edit().putString(PREFERENCE_KEY_USER_ID, userId).apply();
    }

    public static String getUserId() {
        return getSharedPreferences().getString(PREFERENCE_KEY_USER_ID, "");
    }

    public static void setNickname(String nickname) {
        getSharedPreferences().edit().putString(PREFERENCE_KEY_NICKNAME, nickname).apply();
    }

    public static String getNickname() {
        return getSharedPreferences().getString(PREFERENCE_KEY_NICKNAME, "");
    }

    public static void setProfilePic(String profilePic) {
        getSharedPreferences().edit().putString(PREFERENCE_KEY_PROFILE_PIC, profilePic).apply();
    }

    public static String getProfilePic() {
        return getSharedPreferences().getString(PREFERENCE_KEY_PROFILE_PIC, "");
    }

    public static void setSessionToken(String sessionToken) {
        getSharedPreferences().edit().putString(PREFERENCE_KEY_SESSION_TOKEN, sessionToken).apply();
    }

    public static String getSessionToken() {
        return getSharedPreferences().getString(PREFERENCE_KEY_SESSION_TOKEN, "");
    }

    public static boolean isUsingDarkTheme() {
        // No setter for this key exists here, so it stays false unless the file is written some
        // other way.
        return getSharedPreferences().getBoolean(PREFERENCE_KEY_DARK_THEME, false);
    }
}
