/*
 * Wraps one private SharedPreferences file as a lazily created process-wide singleton, with typed
 * put and get calls keyed by the strings in PrefKey. Every write passes through doEdit and
 * doCommit. Outside a batch, each put, remove or clear opens an editor, applies one change and
 * commits it at once. Calling edit() first switches to batch mode, where writes share one editor
 * and nothing is stored until commit(). Doubles are kept as strings and parsed back on read, since
 * SharedPreferences has no double type. The singleton and the editor field are not synchronized.
 */
package com.braneza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.services.Utils;

public class PreferencesManager {

    /**
     * The file name every read and write uses; changing it points the manager at a different file,
     * so values saved under the old name stop being visible.
     */
    private static final String SETTINGS_NAME = Utils.PREF_NAME;
    /**
     * Null until initSharedPreferencesManager or getInstance first runs; after that it is never
     * reset.
     */
    private static PreferencesManager sSharedPrefs;

    private SharedPreferences mPref;
    /**
     * Null whenever no write is open outside a batch: doEdit creates it, and doCommit and commit()
     * set it back to null.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * True only between edit() and commit(); while set, doEdit and doCommit do nothing, so changes
     * accumulate on the one editor.
     */
    private boolean mBulkUpdate = false;

    private PreferencesManager(Context context) {
        mPref = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, return
     * without effect.
     */
    public static void initSharedPreferencesManager(Context context) {
        if (sSharedPrefs == null) {
            // The application context is stored so that the long-lived static does not keep an
            // Activity alive.
            sSharedPrefs = new PreferencesManager(context.getApplicationContext());
        }
    }

    /**
     * Falls back to the application's context if nothing was initialised yet. If
     * BraneZaApplication.getAppContext() returns null, the init call throws a
     * NullPointerException from getApplicationContext().
     */
    public static PreferencesManager getInstance() {
        if (sSharedPrefs != null) {
            return sSharedPrefs;
        }
        initSharedPreferencesManager(BraneZaApplication.getAppContext());
        // After the init call sSharedPrefs is non-null, so this recursive call returns at the
        // first check and recurses only once.
        return getInstance();
    }

    /**
     * Outside a batch this writes synchronously on the calling thread; the boolean from commit is
     * not checked, so a failed write is silent.
     */
    public void put(String key, String val) {
        doEdit();
        mEditor.putString(key, val);
        doCommit();
    }

    public void put(String key, int val) {
        doEdit();
        mEditor.putInt(key, val);
        doCommit();
    }

    public void put(String key, boolean val) {
        doEdit();
        mEditor.putBoolean(key, val);
        doCommit();
    }

    public void put(String key, float val) {
        doEdit();
        mEditor.putFloat(key, val);
        doCommit();
    }

    /**
     * Stored as text, so 2.5 becomes "2.5"; read it back with getDouble, because getFloat on this
     * key would throw ClassCastException when it meets a String.
     */
    public void put(String key, double val) {
        doEdit();
        mEditor.putString(key, String.valueOf(val));
        doCommit();
    }

    public void put(String key, long val) {
        doEdit();
        mEditor.putLong(key, val);
        doCommit();
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public String getString(String key) {
        return mPref.getString(key, null);
    }

    /**
     * A missing key and a stored 0 both give 0 here; use contains to tell them apart.
     */
    public int getInt(String key) {
        return mPref.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return mPref.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return mPref.getLong(key, defaultValue);
    }

    public float getFloat(String key) {
        return mPref.getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return mPref.getFloat(key, defaultValue);
    }

    /**
     * The int literal widens to a default of 0.0.
     */
    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    /**
     * The default goes through the same string round trip: with a default of 1.5 and no key, "1.5"
     * is parsed back to 1.5. A stored string that is not a number, such as "abc", also yields the
     * default. A key written by a non-string put makes getString throw ClassCastException, which
     * is not caught.
     */
    public double getDouble(String key, double defaultValue) {
        try {
            return Double.valueOf(mPref.getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public boolean contains(String key) {
        return mPref.contains(key);
    }

    /**
     * An empty key list still opens and commits an editor with no changes; repeated or absent keys
     * are harmless.
     */
    public void remove(String... keys) {
        doEdit();
        for (String key : keys) {
            mEditor.remove(key);
        }
        doCommit();
    }

    /**
     * Removes every key in this file. Inside a batch, Android applies the clear before the puts
     * when committing, whatever order they were staged in.
     */
    public void clear() {
        doEdit();
        mEditor.clear();
        doCommit();
    }

    /**
     * Must be paired with commit(). Calling edit() again before commit() replaces the editor, so
     * changes staged on the first one are never written. Example: edit(); put("a", 1); put("b",
     * "x"); commit() gives one editor and one disk write holding both values.
     */
    public void edit() {
        mBulkUpdate = true;
        mEditor = mPref.edit();
    }

    /**
     * Writes what edit() staged; without edit() the single-call writes are already written.
     * Resetting mBulkUpdate and mEditor lets the single-call writes open their own editor again.
     */
    public void commit() {
        mBulkUpdate = false;
        // Synchronous commit, so the batch is on disk when this returns; its boolean result is
        // discarded.
        if (mEditor != null) mEditor.commit();
        mEditor = null;
    }

    private void doEdit() {
        // In a batch edit() has already supplied the editor, so this does nothing and every put
        // lands on that editor.
        if (!mBulkUpdate && mEditor == null) {
            mEditor = mPref.edit();
        }
    }

    private void doCommit() {
        // Skipped in a batch, so the change waits for commit(); otherwise the editor is committed
        // and dropped so the next write starts fresh.
        if (!mBulkUpdate && mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }

    /**
     * What is stored is each constant's value, not its field name. Changing a value orphans data
     * saved under the old string. Some values differ from their names: AZAN_VOICE uses
     * "azan_reciter" and ISUPDATEDETAILSCANCELLED uses "isupdatedetailcancelled". Always refer to
     * the constant.
     */
    public static class PrefKey {

        public static String USERPROFILE = "user_profile";
        public static String USERNAME = "username";
        public static String LASTNAME = "lastname";
        public static String ISLOGOUT = "islogout";
        /**
         * Keys are case-sensitive, so this capitalised "Login_first" and a lowercase "login_first"
         * would be two separate entries.
         */
        public static String LOGIN_FIRST = "Login_first";
        public static String USERDOB = "user_dob";
        public static String USERGENDER = "user_gender";
        public static String USER_API = "user_api";
        public static String UNAUTH_DATA = "unauth_data";
        public static String INTERNET_ISSUE = "internet_issue";
        public static final String TRENDINGVIDEOS = "trendingvideos";
        public static String EMAIL = "email";
        public static String COUNTRY_CODE = "country_code";
        public static String USER_CONTACT = "user_contact";
        public static String UPDATE_APP = "update_app";
        public static String UPDATE_APP_DATE = "update_app_date";
        public static String UPDATE_APP_DETAILS = "update_app_details";
        public static String ID = "id";

        public static String ISUPDATEDETAILSCANCELLED = "isupdatedetailcancelled";

        public static String ISEVENTINVITED = "iseventinvited";
        public static String COMMUNITYEVENT = "communityevent";
        public static String ISBUSINESS = "isbusiness";
        public static String CREATEVENT = "createevent";
        public static String CO_HOST_NAME = "coHostName";
        public static String EVENT_ID = "eventID";
        public static String ID_RSVP = "rsvpId";
        public static String ID_COMMUNITY = "communityID";
        public static String ID_CHECK = "idcheck";
        public static final String POST_PROGRESS = "post_progress";
        public static String LANGUAGE_SELECTED = "language";

        public static String NOTIFICATION_JSON = "notification_json";
        public static String FEATURELIST = "featurelist";
        public static String ACTIVTY_NAME = "activity_name";
        public static String IS_PRIVACY_CHECKED = "is_privacy_checked";
        public static String ISHA_NOTIF = "isha";
        public static String MAGRIB_NOTIF = "magrib";
        public static String FAJR_NOTIF = "fajr";
        public static String DHUHR_NOTIF = "dhuhr";
        public static String ASR_NOTIF = "asr";
        public static String FIRST_TIME_IN_QIBLA = "first_time_in_qibla";
        public static String AWS_SUB_ID = "aws_sub_id";
        public static String AWS_ID_TOKEN = "id_token";
        public static String AWS_CREDENTIAL_IDENTITY = "aws_credential_identity";
        /**
         * Upper-case value, unlike most keys here; it matches only this exact spelling.
         */
        public static String ANONYMOUS = "ANONYMOUS";
        public static String USER_COUNTRY = "user_country";
        public static String USER_CITY = "user_city";
        public static String USER_STATUS = "user_status";
        public static String COMMUNITY_MEMBER = "community_member";
        public static String COMMUNITY_HANDLE = "community_handle";

        public static String COMMUNITY_COVER_THUMBNAIL = "community_cover_thumbnail";
        public static String COMMUNITY_COVER_RESIZED = "community_cover_resized";

        public static String COMMUNITY_PROFILE_COVER = "community_profile_cover";
        public static String COMMUNITY_PROFILE_THUMBNAIL = "community_profile_thumbnail";
        public static String COMMUNITY_PROFILE_RESIZED = "community_profile_resized";

        public static String USER_PROFILE_THUMBNAIL = "user_profile_thumbnail";
        public static String USER_PROFILE_RESIZED = "user_profile_resized";
        public static String USER_SECT = "user_sect";
        public static String USER_RATING = "user_rating";
        public static String EVENTSTRING = "eventstring";
        public static String MULTIPLEADMIN = "multipleadmin";
        public static String COMMUNITY_PROFILE = "community_profile";
        public static String COMMUNITY_NAME = "community_name";
        public static String IS_EDIT_MODE = "iseditmode";
        public static String COMMUNITY_DETAILS = "community_details";
        public static String COMMUNITY_JSON = "community_json";
        public static String COMMUNITY_RESPONSE = "community_response";
        public static String UPLOADPIC = "uploadpic";
        public static String GO_TO_INVITE_MEMBER = "go_to_invite_member";
        public static String REPORTITEM = "reportitem";
        public static String COMMUNITY_ADMINROLE = "community_role";
        public static String FACEBBOK_JSON = "facebook_json";
        public static String RADIOJSON = "radiojson";
        public static String PPENPOINT = "ppendpoint";
        public static String REPORTLIST = "reportlist";
        public static String HOMEIMAGE = "image";
        public static String HOMEQUOTE = "quote";
        public static String USER_DETAILS = "user_details";
        public static String USER_SESSION = "user_session";
        public static String USER_LATITUDE = "user_latitude";
        public static String USER_LONGITUDE = "user_longitude";
        public static String USER_COMMUNITIES = "user_communities";
        public static String FIRSTTIMERUN = "firsttimerun";
        public static String COMMUNITY_NOTIF_ID = "community_notif_id";
        public static String NOTIFICATION_READ_BOOLEAN = "notification_read_boolean";
        public static String USER_UPDATED_TIME = "user_updated_time";


        public static String USER_JSON = "user_json";
        public static String USER_ID = "user_id";
        public static String USER_NAME = "user_name";
        public static String COMMUNITY_ID = "community_id";

        public static String COMMUNITY_EVENT = "community_event";
        public static String COMMUNITY_SINGLE_POST = "community_single_post";
        public static String DEEN_POST = "deen_post";
        public static String DEEN_COMMUNITY_POST = "deen_community_post";
        public static String MODERATOR_REPORT = "moderator_report";

        public static final String QIBLA_INFO = "qibla_info";
        public static final String MAP_INFO = "map_info";
        public static final String HIJRI_MANUAL = "hijri_manual";
        public static final String GLOBAL_HIJRI_MANUAL = "global_hijri_manual";
        public static final String FAJR_MANUAL = "fajr_manual";
        public static final String SUNRISE_MANUAL = "sunrise_manual";
        public static final String DHUHR_MANUAL = "dhuhr_manual";
        public static final String ASR_MANUAL = "asr_manual";
        public static final String MAGRIB_MANUAL = "magrib_manual";
        public static final String ISHA_MANUAL = "isha_manual";
        public static final String PRIVACY_POLICY = "privacy_policy";
        public static final String CLAIM_COMMUNITY = "claim_community";
        public static final String RSVPVALUE = "rsvpvalue";
        public static final String TASBEEHSOUND = "tasbeehsound";
        public static final String TASBEEHVIBRATE = "tasbeehvibrate";
        public static final String BLESSINGVIBRATE = "blessingvibrate";
        public static final String HALALBUSINESSCATEGORY = "halalbusinesscategory";
        public static final String AZAN_VOICE = "azan_reciter";
        public static String ASR_CALCULATION = "asr_calculation";
        public static final String TASBEEH_SEQUENCE = "tasbeeh_sequence";
        public static final String UPDATE_URL = "update_url";
        public static final String LINKURL = "linkurl";
        public static final String ISLAMIC_CALENDAR = "islamiccalendar";
        public static final String USER_NOT_CONFIRMED = "user_not_confirmed";
        public static final String PRAYER_ACCESSED_FIRST_TIME = "prayer_accessed_first_time";
        public static final String INTELLIGENTRSVP = "intelligentrsvp";
        public static final String CUSTOMER_TICKET = "customer_ticket";
        public static final String PREF_USER_FIRST_TIME = "pref_user_first_time";
        public static final String PREF_USER_FIRST_TIME_DEEN = "pref_user_first_time_deen";
        public static final String DEEN_FIRST = "deen_first";
        public static final String DEEN_UTILITES = "deen_utilities";
        public static final String SHOW_REFERRAL_DIALOG = "show_referral_dialog";
        public static final String PREF_IS_TUTORIAL_REQURED = "is_tutorial_required";
        public static final String PREF_IS_COMMUNITY_TUTORIAL_REQURED = "is_community_tutorial_required";
        public static final String COMMUNITY_JSON_GOOGLE = "community_json_google";
        public static final String PREF_IS_ADMIN_TUTORIAL_REQURED = "is_admin_tutorial_required";
        public static final String EXPO_ID = "expo_id";
        public static final String EXPO_TAG = "expo_tag";
        /**
         * Stored under "expo_exhibiting_country", not a name built from the field.
         */
        public static final String EXPO_EHIBITING_RESPONSE = "expo_exhibiting_country";
        public static final String EXPO_SPONSOR = "expo_sponsor";
        public static final String EXPO_SCHEDULE = "expo_schedule";
        public static final String SUGGESTEDCOMMFLAG = "suggestedcommflag";
        public static final String NOTIFICATION_DEEPDIVE_URL = "notification_deepdive_url";
        //Manage Members
        public static final String MEMBER_DESIGNATION = "member_designation";
        public static final String FROM_SCREEN = "from_screen";
        public static final String EVENT_INTERACTION_COUNT = "event_interaction_count";
        public static final String SCHEDULE_MONTH = "schedule_month";
        public static final String INTELLIGENT_EVENT_RSVP = "intelligent_event_rsvp";
        public static final String POST_IMG_JSON = "post_img_json";
        public static final String CD_GOOGLE_COMMUNITIES = "cd_google_communities";
        public static final String CD_DEEN_OBOARDING = "cd_deen_onboarding";
        public static final String CD_99_NAMES = "cd_99_names";
        public static final String CD_DEEN_VIDEOS = "cd_deen_videos";
        public static final String CD_PROFILE_COMPLETION = "cd_profile_completion";
        public static final String CD_NON_PREMIUM = "cd_non_premium";
        public static final String CD_UTILITIES_HOME = "cd_utilities_home";
        /**
         * Stored under "cd_rederral_screen"; data saved by this constant can only be found with
         * that exact string.
         */
        public static final String CD_REFERRAL_SCREENS = "cd_rederral_screen";
        public static final String CD_PROMOTIONAL_BANNERS = "cd_promotional_banner";
        public static final String CD_REFERRAL_DIALOG_SHOW = "cd_referral_dialog_show";
        public static final String CD_BUSINESS_COMMUNITY = "cd_business_community";
        public static final String CD_ANONYMOUS_SCREEN = "cd_anonymous_screens";
        public static final String CD_HWA_URL = "cd_hwa_url";
        public static final String CD_HOME_SHORTCUT = "cd_home_shortcut";
        public static final String NAMES99_LANG = "names99_lang";
        public static final String CD_COLOR_CODES = "cd_color_codes";
        public static final String NAME99_VOICE = "name99_voice";
    }
}
