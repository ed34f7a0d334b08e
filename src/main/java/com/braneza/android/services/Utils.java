/*
 * Static helpers and mutable static settings: string and email checks, connectivity, keyboard
 * hiding, analytics events, and formatting of times, sizes and the timezone offset. Server
 * timestamps, read both for premium status and for relative times, go through parseServerDate.
 * That method tries several ISO patterns in UTC and then falls back to epoch milliseconds. Every
 * share method builds a link object with shareObject and link properties with shareLink, then
 * passes both to share, which opens the share sheet. The public static lists and resourceVersion
 * are one copy held by the class, so every reader and writer sees the same values.
 */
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

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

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

    /**
     * Read once when the class loads, so setting the property later changes nothing unless the
     * field itself is reassigned.
     */
    public static String URL_SERVER_ADDRESS = System.getProperty("braneza.server.url", "http://localhost:18080/");
    /**
     * Falls back to the server address resolved just above, so with neither property set, all
     * three addresses are the same.
     */
    public static String URL_GOOGLE_SERVER_ADDRESS = System.getProperty("braneza.google.url", URL_SERVER_ADDRESS);
    public static String URL_LAT = System.getProperty("braneza.geoip.url", URL_SERVER_ADDRESS);
    public static final String IP_STACK_KEY = "YOUR_API_KEY";
    public static final String PREF_NAME = "BraneZaPrefs";
    /** Version sent with every report of a post or comment. */
    public static int resourceVersion = 1;
    /** Week days picked in the custom recurrence screen. */
    public static ArrayList<String> weekConstantslist = new ArrayList<>();
    /** Languages picked for an event. */
    public static List<String> mStringList = new ArrayList<>();

    /**
     * The 'Z' is a quoted literal, not a zone pattern, so parseServerDate sets UTC on the
     * formatter itself. Without that, the text would be read in the device's zone.
     */
    private static final String SERVER_TS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /** True for a string with text in it; null, blank and "null" fail. */
    public static boolean validateString(String value) {
        // The value is trimmed before both checks, so " null " and a string of only spaces are
        // rejected as well.
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    /**
     * Looks only at the active network's connected flag. A missing ConnectivityManager or no
     * active network gives false, which makes the HTTP interceptor fail the call.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // validateString runs first, so null or blank input never reaches the pattern matcher.
        return validateString(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Premium lasts while premiumUntilTS (a server timestamp) lies in the future. */
    public static boolean isUserPremium(String premiumUntilTS) {
        // An empty or unparseable timestamp gives null and counts as not premium. A time exactly
        // equal to now is not after it, so it is not premium either.
        Date until = parseServerDate(premiumUntilTS);
        return until != null && until.after(new Date());
    }

    /**
     * True when the date stored for the next referral reminder is absent or past, that is when the
     * user comes back after the reminder's days.
     */
    public static boolean isUserComingAfterfewDays() {
        // Stored under this preference key. An empty or missing value means no reminder date has
        // been set, and that counts as due.
        String stored = PreferencesManager.getInstance().getString("cd_referral_dialog_show", "");
        if (!validateString(stored)) {
            return true;
        }
        try {
            // The pattern matches the form produced by Date.toString. The formatter uses the
            // default locale and zone, and any parse failure below counts as due.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").parse(stored);
            return date == null || !date.after(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * The context must be able to show a window, such as an activity. The single button only
     * closes the dialog.
     */
    public static void InfoDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Verified and premium")
                .setMessage("A verified badge marks a community whose details were checked. A premium badge marks a premium member.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static int dp(Context context, int dp) {
        // Converts density-independent units to pixels and truncates the result. For example, 10
        // at a density of 2.625 gives 26.25, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void FireBaseAnalytics(FirebaseAnalytics firebaseAnalytics, String itemName, String eventName) {
        // Nothing is logged without an analytics instance or with an empty event name. itemName is
        // passed on as it is, even when null.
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
        // Example: "NEW__york" becomes "new  york" and splits into "new", "", "york". The empty
        // piece is skipped, so the result is "New York". Leading, trailing and doubled spaces
        // disappear the same way.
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
            // When nothing has focus, a new unattached view stands in, so getWindowToken is never
            // called on null.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboardInDialog(Activity activity, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        // Uses the dialog's own focus, or else its decor view. When the dialog has neither,
        // nothing happens. The activity only supplies the input method service.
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
        // Negative input is clamped to 0, and integer division drops the milliseconds. For
        // example, 3,725,000 ms gives 3725 s and "1:02:05", while 65,000 ms gives "1:05". Minutes
        // are not zero-padded in the short form.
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
        // The group is the floor of log base 1024, capped at TB. For example, 1536 gives a ratio
        // of about 1.06, so group 1 and "1.5 KB". 1023 gives group 0, so "1,023 B" in an English
        // locale.
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String getFileName(Uri uri, Context context) {
        String result = null;
        // Only content Uris are queried, for the provider's display name. Try-with-resources
        // closes the cursor even when it has no rows or no name column.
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
        // Covers file Uris and providers that report no name. The last path segment may itself be
        // null, and then null is returned.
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
        // Only the first match is reported; the start is inclusive and the end exclusive. For
        // example, "see example.com now" gives "example.com,4,15".
        if (matcher.find()) {
            return matcher.group() + "," + matcher.start() + "," + matcher.end();
        }
        return "";
    }

    /** Seconds an image post may take to upload: the seconds for one image times the images. */
    public static int calculatePostImageDuration(int secondsPerImage, int total) {
        // Plain int multiplication with no bounds check. For example, 20 seconds per image and 3
        // images give 60.
        return secondsPerImage * total;
    }

    /** A server timestamp as a relative time such as "5 minutes ago". */
    public static String Formattime(String createdTS, Context context) {
        // Unparseable or empty timestamps give "". Otherwise the span is measured against the
        // current clock, with minutes as the smallest unit shown.
        Date date = parseServerDate(createdTS);
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The device's offset from UTC as "+05:30". */
    public static String getCurrentTimezoneOffset() {
        // The offset includes daylight saving at this moment; milliseconds are divided down to
        // whole minutes. For example, +330 minutes gives "+05:30" and -210 gives "-03:30".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
    }

    private static Date parseServerDate(String ts) {
        if (!validateString(ts)) {
            return null;
        }
        // The patterns are tried in order, each on a fresh UTC, US-locale formatter, and the first
        // one that parses wins. Text without milliseconds fails the first pattern and matches the
        // second. Text with no trailing Z is still read as UTC.
        for (String pattern : new String[]{SERVER_TS_FORMAT, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(ts);
            } catch (ParseException ignored) {
            }
        }
        try {
            // When no pattern fits, a plain number is read as milliseconds since the epoch.
            // Anything else gives null, which every caller here treats as absent.
            return new Date(Long.parseLong(ts.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Sharing: each share hands Branch an object and link properties with the metadata and stage
    // that the link's readers take (SplashActivity, MFAVerification, CommunityJoinActivity,
    // PreSelectedCommunities, PersonalInfoActivity, DeenUtilities, PrayerRequestSingle), as
    // CommunityHomeFragment shares a community: stage "1" a community, "3" the app, "4" a post,
    // "5" a deen utility, "6" a prayer request.

    private static final String SHARE_IMAGE = "https://cdn.example/files/app_icon_square.png";

    /** An object whose metadata names the sharer as referrer and the community handle ("" for none). */
    private static BranchUniversalObject shareObject(GetUser getUser, String id, String title, String description, String communityHandle, String campaign) {
        // A missing user or a blank uuid gives an empty referrer. For example, id "cd_post/42"
        // with uuid "abc" gives canonical id "cd_post/42/abc", and with no user it gives
        // "cd_post/42/".
        String referrer = getUser != null && validateString(getUser.uuid) ? getUser.uuid : "";
        return new BranchUniversalObject()
                .setCanonicalIdentifier(id + "/" + referrer)
                .setTitle(title)
                .setContentDescription(description)
                .setContentImageUrl(SHARE_IMAGE)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("cd_community_handle", communityHandle == null ? "" : communityHandle)
                        .addCustomMetadata("cd_user_uuid_referrer", referrer)
                        .addCustomMetadata("campaign", campaign));
    }

    /**
     * Every share uses the same channel, feature and deep-link path. Only the stage and campaign
     * tell one kind of share from another.
     */
    private static LinkProperties shareLink(String stage, String campaign) {
        return new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .setStage(stage)
                .setCampaign(campaign)
                .addControlParameter("$deeplink_path", "collab");
    }

    private static void share(Activity activity, BranchUniversalObject object, LinkProperties link, String message) {
        // Without an activity, no sheet can be shown, so the share is dropped silently.
        if (activity == null) {
            return;
        }
        ShareSheetStyle style = new ShareSheetStyle(activity, "Check this out!", message)
                .setMoreOptionStyle(activity.getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP);
        object.showShareSheet(activity, link, style, new Branch.BranchLinkShareListener() {
            @Override
            public void onShareLinkDialogLaunched() {
            }

            @Override
            public void onShareLinkDialogDismissed() {
            }

            @Override
            public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
            }

            @Override
            public void onChannelSelected(String channelName) {
            }
        });
    }

    public static void shareBraneZa(GetUser getUser, Activity activity) {
        share(activity, shareObject(getUser, "cd_user", "Join me on BraneZa", "You are invited to BraneZa App and Platform.", "", "referral"),
                shareLink("3", "referral"), "Salam, join me on BraneZa App:");
    }

    public static void sharePremiumBraneZa(GetUser getUser, Activity activity) {
        share(activity, shareObject(getUser, "cd_premium", "BraneZa Premium", "Get BraneZa Premium on BraneZa App and Platform.", "", "premium"),
                shareLink("3", "premium"), "Salam, get BraneZa Premium:");
    }

    public static void shareCommunity(GetCommunity getCommunity, GetUser getUser, Activity activity) {
        // getCommunity must be non-null. Its uuid is added to the metadata next to the handle, so
        // a reader can find the community either way.
        share(activity, shareObject(getUser, "cd_community/" + getCommunity.uuid, "Join " + getCommunity.name + " on BraneZa",
                        "You are invited to join " + getCommunity.name + " on BraneZa App and Platform.", getCommunity.handle, "join-community")
                        .addContentMetadata("cd_community_uuid", getCommunity.uuid),
                shareLink("1", "join-community"), "Salam, join " + getCommunity.name + " on BraneZa App for all official updates and events:");
    }

    /** A post only members may see is shared as a link to its community. */
    public static void shareCommunityPost(GetUser getUser, Activity activity, GetCommunitiesPost post, ProfilePic profilePic, boolean membersOnly) {
        // A missing title falls back to a generic one. The community name comes from
        // communityName, then the nested community, then "".
        String title = validateString(post.title) ? post.title : "A post on BraneZa";
        String handle = post.community != null ? post.community.handle : "";
        String name = validateString(post.communityName) ? post.communityName : post.community != null ? post.community.name : "";
        // A members-only post is identified by its community rather than by the post itself. It
        // also gets the join campaign, so readers of the link land on the community.
        BranchUniversalObject object = shareObject(getUser, (membersOnly ? "cd_community/" + post.communityId : "cd_post/" + post.id), title,
                title + " in " + name + " on BraneZa App and Platform.", handle, membersOnly ? "join-community" : "share-post");
        if (membersOnly) {
            // Stage "1" carries only the community id, so the post id never leaves in a
            // members-only link.
            share(activity, object.addContentMetadata("cd_community_id", post.communityId), shareLink("1", "join-community"),
                    "Salam, join " + name + " on BraneZa App to see this post:");
        } else {
            share(activity, object.addContentMetadata("cd_post_id", post.id).addContentMetadata("cd_community_id", post.communityId)
                    .addContentMetadata("cd_community_name", name), shareLink("4", "share-post"), "Salam, see this post on BraneZa App:");
        }
    }

    public static void shareDeenUtilities(GetUser getUser, Activity activity, ExpoPrimaryCTA cta) {
        // A missing title falls back to the app name, which is used in the object title, the
        // description and the message.
        String title = validateString(cta.title) ? cta.title : "BraneZa";
        share(activity, shareObject(getUser, "cd_utility/" + cta.id, title + " on BraneZa", title + " on BraneZa App and Platform.", "", "deen-utility")
                .addContentMetadata("cd_utility", cta.id), shareLink("5", "deen-utility"), "Salam, try " + title + " on BraneZa App:");
    }

    public static void sharePrayerRequest(GetUser getUser, Activity activity, PrayerRequestList prayerRequest) {
        share(activity, shareObject(getUser, "cd_prayer/" + prayerRequest.id, "Prayer request", "Pray with me: " + prayerRequest.title, "", "prayer-request")
                .addContentMetadata("cd_prayerId", prayerRequest.id), shareLink("6", "prayer-request"), "Salam, pray with me on BraneZa App:");
    }

    public static void shareMembershipPlan(GetUser getUser, Activity activity, JSONObject plan) {
        // optString returns "" for a missing featureId, so the canonical id then becomes
        // "cd_membership/" followed by the referrer.
        share(activity, shareObject(getUser, "cd_membership/" + plan.optString("featureId"), "BraneZa membership",
                "BraneZa membership on BraneZa App and Platform.", "", "membership"), shareLink("3", "membership"), "Salam, see this BraneZa membership:");
    }
}
