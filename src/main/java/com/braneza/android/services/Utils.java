package com.braneza.android.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.ProfilePic;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Shared settings and helpers. The server addresses are settings: each is read from a system
 * property and defaults to a server on this machine.
 */
public class Utils {

    public static String URL_SERVER_ADDRESS = System.getProperty("braneza.server.url", "http://localhost:18080/");
    public static String URL_GOOGLE_SERVER_ADDRESS = System.getProperty("braneza.google.url", URL_SERVER_ADDRESS);
    public static String URL_LAT = System.getProperty("braneza.geoip.url", URL_SERVER_ADDRESS);
    /** Base of the links put into shared texts. */
    public static String URL_SHARE = System.getProperty("braneza.share.url", "https://portal.example/");
    public static final String IP_STACK_KEY = "YOUR_API_KEY";
    public static final String PREF_NAME = "BraneZaPrefs";
    /** Version sent with every report of a post or comment. */
    public static int resourceVersion = 1;
    /** Week days picked in the custom recurrence screen. */
    public static ArrayList<String> weekConstantslist = new ArrayList<>();
    /** Languages picked for an event. */
    public static List<String> mStringList = new ArrayList<>();

    private static final String SERVER_TS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /** True for a string with text in it; null, blank and "null" fail. */
    public static boolean validateString(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return validateString(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Premium lasts while premiumUntilTS (a server timestamp) lies in the future. */
    public static boolean isUserPremium(String premiumUntilTS) {
        Date until = parseServerDate(premiumUntilTS);
        return until != null && until.after(new Date());
    }

    /**
     * True when the date stored for the next referral reminder is absent or past, that is when the
     * user comes back after the reminder's days.
     */
    public static boolean isUserComingAfterfewDays() {
        String stored = PreferencesManager.getInstance().getString("cd_referral_dialog_show", "");
        if (!validateString(stored)) {
            return true;
        }
        try {
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").parse(stored);
            return date == null || !date.after(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    public static void InfoDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Verified and premium")
                .setMessage("A verified badge marks a community whose details were checked. A premium badge marks a premium member.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void FireBaseAnalytics(FirebaseAnalytics firebaseAnalytics, String itemName, String eventName) {
        if (firebaseAnalytics == null || !validateString(eventName)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /** "Hello wORLD" gives "Hello World"; underscores count as spaces. */
    public static String toCamelCase(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : text.replace('_', ' ').toLowerCase(Locale.ROOT).split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboardInDialog(Activity activity, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** A byte count as "12 B", "1.5 KB", "3.2 MB"...; an unknown (negative) size gives "0 B". */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String getFileName(Uri uri, Context context) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /** The first web address in the text as "url,start,end", or "" when there is none. */
    public static String extractUrls(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (matcher.find()) {
            return matcher.group() + "," + matcher.start() + "," + matcher.end();
        }
        return "";
    }

    /** Seconds an image post may take to upload: the seconds for one image times the images. */
    public static int calculatePostImageDuration(int secondsPerImage, int total) {
        return secondsPerImage * total;
    }

    /** A server timestamp as a relative time such as "5 minutes ago". */
    public static String Formattime(String createdTS, Context context) {
        Date date = parseServerDate(createdTS);
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The device's offset from UTC as "+05:30". */
    public static String getCurrentTimezoneOffset() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
    }

    private static Date parseServerDate(String ts) {
        if (!validateString(ts)) {
            return null;
        }
        for (String pattern : new String[]{SERVER_TS_FORMAT, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(ts);
            } catch (ParseException ignored) {
            }
        }
        try {
            return new Date(Long.parseLong(ts.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Sharing: each share opens the system chooser with a text and a link that names the sharer.

    private static String referral(GetUser getUser) {
        return getUser != null && validateString(getUser.id) ? "?referrer=" + getUser.id : "";
    }

    private static void share(Activity activity, String subject, String text) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void shareBraneZa(GetUser getUser, Activity activity) {
        share(activity, "BraneZa", "Join me on BraneZa: " + URL_SHARE + referral(getUser));
    }

    public static void sharePremiumBraneZa(GetUser getUser, Activity activity) {
        share(activity, "BraneZa Premium", "Get BraneZa Premium: " + URL_SHARE + "premium" + referral(getUser));
    }

    public static void shareCommunity(GetCommunity getCommunity, GetUser getUser, Activity activity) {
        String path = validateString(getCommunity.handle) ? getCommunity.handle : "communities/" + getCommunity.id;
        share(activity, getCommunity.name, "Join " + getCommunity.name + " on BraneZa: " + URL_SHARE + path + referral(getUser));
    }

    /** A post only members may see is shared as a link to its community. */
    public static void shareCommunityPost(GetUser getUser, Activity activity, GetCommunitiesPost post, ProfilePic profilePic, boolean membersOnly) {
        String link = membersOnly ? URL_SHARE + "communities/" + post.communityId : URL_SHARE + "posts/" + post.id;
        String title = validateString(post.title) ? post.title : "A post on BraneZa";
        share(activity, title, title + ": " + link + referral(getUser));
    }

    public static void shareDeenUtilities(GetUser getUser, Activity activity, ExpoPrimaryCTA cta) {
        String title = validateString(cta.title) ? cta.title : "BraneZa";
        share(activity, title, title + " on BraneZa: " + URL_SHARE + "deen/" + cta.id + referral(getUser));
    }

    public static void sharePrayerRequest(GetUser getUser, Activity activity, PrayerRequestList prayerRequest) {
        share(activity, "Prayer request", "Pray with me: " + prayerRequest.title + " " + URL_SHARE + "prayer-requests/" + prayerRequest.id + referral(getUser));
    }

    public static void shareMembershipPlan(GetUser getUser, Activity activity, JSONObject plan) {
        share(activity, "BraneZa membership", "BraneZa membership: " + URL_SHARE + "membership/" + plan.optString("featureId") + referral(getUser));
    }
}
