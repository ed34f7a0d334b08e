/*
 * Holds the Realm database file name as a shared static string.
 */
package com.braneza.android.utils;

public class AppConstants {

    public static String DB_NAME_REALM = "braneza.realm";

}
