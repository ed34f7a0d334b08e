/*
 * Robolectric tests that sign a user in through Session, launch the main tabs and change the
 * profile. Each test checks both the screen and the user document that Session reads back from the
 * user API. Shared static helpers open the profile with two devices seeded, fill and confirm the
 * latest bottom sheet, pick a row of a sheet's list, log out through the splash, and check the
 * page the web view opens; other test classes can reuse them because they are package-visible.
 * Further tests cover the email code sheet, the privacy icons, a verify link, the settings reached
 * from the left hamburger and the KYC page of a community's About tab.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.braneza.android.fragment.CommunityAboutFragment;
import com.braneza.android.fragment.KycVerifyInfoFragment;
import com.braneza.android.fragment.Settings;
import com.braneza.android.fragment.UserProfileFragment;
import com.braneza.android.fragment.User_Settings;
import com.braneza.android.fragment.WebViewActivity;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Cognito;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's profile (with devices, the email change and the verify link), the settings reached from the left hamburger, and KYC. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest {

    @BeforeClass
    public static void standIns() {
        // Runs once for the class, calling Screens.standIns directly rather than the Deen tab's
        // setup.
        Screens.standIns();
    }


    static MainTabsActivity profile(String first) throws Exception {
        // Signs in with the given first name and the surname Rahman; the returned user object is
        // then edited and sent back.
        JsonObject user = Session.signedIn(first, "Rahman");
        // Two entries with distinct uuids, so the profile has two devices to count.
        user.add("devices", JsonParser.parseString("[{\"uuid\":\"d1\",\"deviceName\":\"Pixel 8\"},{\"uuid\":\"d2\",\"deviceName\":\"Galaxy Tab\"}]"));
        // The edited user is PUT back whole, so the devices are stored before the app loads the
        // user.
        Session.call("PUT", "user-api/users/" + user.get("id").getAsString(), user);
        MainTabsActivity main = Session.launch().get();
        // img_user on the main screen opens the profile; the long wait lets it load the user
        // before the check.
        Screens.tap(main.findViewById(R.id.img_user));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof UserProfileFragment);
        return main;
    }

    /**
     * Fills the given EditText of the latest dialog and presses its btnConfirm. It is used for the
     * name and email sheets, so the sheet must already have been opened by the caller's tap.
     */
    static void confirm(int field, String value) throws Exception {
        Screens.settle(100); // the sheet laid out
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(field)).setText(value);
        Screens.tap(sheet.findViewById(R.id.btnConfirm));
        Screens.settle(1500);
    }

    @Test
    public void profileShowsDevicesAndSavesAnEditedNameAndGender() throws Exception {
        MainTabsActivity main = profile("Zainab");
        View screen = AdminTabTest.top(main).getView();
        // The sentence counts the two devices PUT by profile.
        assertEquals("You're currently logged in on 2 device", ((TextView) screen.findViewById(R.id.tv_devicesCount)).getText().toString());
        Screens.scrollAndTap(screen.findViewById(R.id.edit_name));
        confirm(R.id.etFirstName, "Zaynab");
        // The signed-in user's id, kept in preferences, addresses the user document for every
        // later read.
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        // The backend holds the new name, and the profile view below has redrawn it.
        assertEquals("Zaynab", Session.call("GET", "user-api/users/" + id, null).get("firstName").getAsString());
        assertEquals("Zaynab", ((TextView) AdminTabTest.top(main).getView().findViewById(R.id.userName)).getText().toString());

        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.edit_gender));
        Screens.settle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.findViewById(R.id.tvFemale));
        Screens.tap(sheet.findViewById(R.id.btnConfirm)); // the first press asks to confirm, the second sends
        assertEquals("Are you sure you want to change your gender to Female?", ((TextView) sheet.findViewById(R.id.tvGenderConfirmation)).getText().toString());
        Screens.tap(sheet.findViewById(R.id.btnConfirm));
        Screens.settle(1500);
        // Female is stored as gender 0.
        assertEquals(0, Session.call("GET", "user-api/users/" + id, null).get("gender").getAsInt());
    }

    @Test
    public void anEmailChangeIsRefusedWhenInvalidAndReachesTheCodeSheet() throws Exception {
        MainTabsActivity main = profile("Khadija");
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.edit_email));
        // An address without a domain suffix is refused with a toast, and the backend's contact
        // points do not gain it.
        confirm(R.id.etEmail, "khadija@mail");
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        assertFalse(Session.call("GET", "user-api/users/" + id, null).get("contactPoints").toString().contains("khadija@mail"));

        // The same sheet is confirmed again with a complete address, which is stored and followed
        // by the secure-code sheet.
        confirm(R.id.etEmail, "khadija@mail.example");
        Screens.settle(2000);
        JsonObject user = Session.call("GET", "user-api/users/" + id, null);
        assertTrue(user.get("contactPoints").toString().contains("khadija@mail.example"));
        // The signed-in username keys Cognito.lastCode, which must hold a code sent for this
        // change.
        String username = AWSMobileClient.getInstance().getUsername();
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.tvHeaderSecureCode);
        assertEquals("Enter the secure code\nsent to your email", header.getText().toString());
        assertNotNull("a code was sent to " + username, Cognito.lastCode(username));
    }

    /** Taps the row of the open sheet's list that shows the text. */
    static void pick(String text) throws Exception {
        // Lets the sheet lay out its rows before they are read.
        Screens.settle(100);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        View row = null;
        // Only rows laid out as children are searched, and the last matching row is kept; when
        // none matches, row stays null and the tap throws.
        for (int i = 0; i < rows.getChildCount(); i++) if (Screens.texts(rows.getChildAt(i)).contains(text)) row = rows.getChildAt(i);
        Screens.tap(row.findViewById(R.id.llLayout));
        Screens.settle(1500);
    }

    @Test
    public void jobDesignationAndHomeLocationAreStoredAndShown() throws Exception {
        MainTabsActivity main = profile("Maryam");
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.edit_job));
        // Picking a field stores it at once and reloads the profile.
        pick("Healthcare");
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.edit_designation));
        pick("Nurse"); // the designations of the field chosen
        JsonObject user = Session.call("GET", "user-api/users/" + id, null);
        assertEquals("Healthcare", user.get("profField").getAsString());
        assertEquals("Nurse", user.get("profDesignation").getAsString());
        View screen = AdminTabTest.top(main).getView();
        assertEquals("Healthcare", ((TextView) screen.findViewById(R.id.userJob)).getText().toString());
        assertEquals("Nurse", ((TextView) screen.findViewById(R.id.userDesignation)).getText().toString());
        Screens.scrollAndTap(screen.findViewById(R.id.edit_job));
        pick("Education"); // another field: its designation is dropped, on the backend and on the reloaded profile
        // has() being false means the designation is removed, not set to an empty string.
        assertFalse(Session.call("GET", "user-api/users/" + id, null).has("profDesignation"));
        screen = AdminTabTest.top(main).getView();
        assertEquals("Education", ((TextView) screen.findViewById(R.id.userJob)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.userDesignation)).getText().toString());

        // the device's last position, as onboarding keeps it, is what the chosen home location sends
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, "3.139");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, "101.6869");
        // Opens the location sheet after the position has been stored in preferences.
        Screens.scrollAndTap(screen.findViewById(R.id.edit_location));
        Screens.settle(100);
        EditText place = ShadowDialog.getLatestDialog().findViewById(R.id.place_autocomplete_fragment);
        Screens.tap(place);
        // The typed coordinates differ from the stored ones; the checks below show that the stored
        // ones are what the backend receives.
        place.setText("3.1478,101.6953");
        // IME_ACTION_SEARCH submits the field as the keyboard's search key would.
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1500);
        // homeLocation.geoCoordinates holds the sent position, with each value read back as a
        // string.
        JsonObject home = Session.call("GET", "user-api/users/" + id, null).getAsJsonObject("homeLocation").getAsJsonObject("geoCoordinates");
        assertEquals("3.139", home.get("latitude").getAsString());
        assertEquals("101.6869", home.get("longitude").getAsString());
    }

    @Test
    public void aPrivacyIconStoresEachChoiceAndIsRedrawn() throws Exception {
        MainTabsActivity main = profile("Sumayya");
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        ImageView icon = AdminTabTest.top(main).getView().findViewById(R.id.privacy_job);
        // Each pair is the sheet row to tap and the mipmap the icon must show afterwards.
        int[][] choices = {{R.id.rl_private, R.mipmap.private_lock}, {R.id.rl_community, R.mipmap.mycommunitynew}};
        String[] values = {"NONE", "COMMUNITY"}; // "Only me" is created, the next choice replaces it
        for (int i = 0; i < 2; i++) {
            Screens.scrollAndTap(icon);
            Screens.settle(100);
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(choices[i][0]));
            Screens.settle(1500);
            // After each pass privacySettings holds a single profField entry, so the second choice
            // replaces the first rather than adding to it.
            assertEquals("[{\"key\":\"profField\",\"value\":\"" + values[i] + "\"}]",
                    Session.call("GET", "user-api/users/" + id, null).get("privacySettings").toString());
            // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
            // checked by its source rather than by its pixels.
            assertEquals(choices[i][1], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /** Logout at the profile's foot, confirmed "Yes, from this device": the app starts again at its splash; returns the screen that splash routes to. */
    static Intent loggedOut(MainTabsActivity main) throws Exception {
        // Opens the logout alert at the foot of the profile.
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.tvLogout));
        Screens.settle(100);
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // "Yes, from this device"
        Screens.settle(500);
        Intent splash = null; // the first launch's splash, still listening, also answers the sign-out
        // Drains every activity started from main; the last splash intent found is kept, because
        // more than one start may be queued.
        for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            if (SplashActivity.class.getName().equals(next.getComponent().getClassName())) splash = next;
        }
        assertNotNull("the app starts again at its splash", splash);
        // The splash is built from that intent and set up; Screens.nextStarted returns the intent
        // that splash starts, with a limit of 20000.
        return Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class, splash).setup().get(), 20000);
    }

    @Test
    public void logoutReachesTheAcceptScreenSignedOut() throws Exception {
        Intent next = loggedOut(profile("Asiya"));
        // Signed out, the splash routes to AcceptActivity, the client reports no sign-in and the
        // stored user id is empty.
        assertEquals(AcceptActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AWSMobileClient.getInstance().isSignedIn());
        assertEquals("", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
    }

    @Test
    public void aVerifyLinkOpensTheProfilesCodeSheetWithItsCode() throws Exception {
        Session.signedIn("Hafsa", "Noor");
        // A VIEW intent for the verify path launches the main tabs directly; the last path segment
        // is the code expected in otpView.
        MainTabsActivity main = Session.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/verify/482913"))).get();
        Screens.settle(2000);
        assertTrue(AdminTabTest.top(main) instanceof UserProfileFragment);
        assertEquals("482913", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.otpView)).getText().toString());
    }

    @Test
    public void leftHamburgerOpensSettingsAndThenTheProfile() throws Exception {
        Session.signedIn("Musa", "Karim");
        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.lefthamburger)); // Home's menu button
        Screens.settle(500);
        assertTrue(AdminTabTest.top(main) instanceof Settings);
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.user_setting_btn));
        Screens.settle(500);
        assertTrue(AdminTabTest.top(main) instanceof User_Settings);
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.user_profile));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof UserProfileFragment);
    }

    /** An administrator of an unverified community: its About tab, "Get verified", then "Get started". */
    @Test
    public void kycOpensFromTheAboutTabAndGetStartedOpensTheVerificationPage() throws Exception {
        // AdminTabTest sets up Masjid Nur as a PUBLIC community; adminTab returns the main
        // activity on its admin tab.
        AdminTabTest.adminCommunity("Masjid Nur", "PUBLIC");
        MainTabsActivity main = AdminTabTest.adminTab();
        // The About tab holds child fragments; the button is tapped on each CommunityAboutFragment
        // among them.
        for (Fragment f : AboutCommunityTest.aboutTab(main).getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityAboutFragment) Screens.tap(f.getView().findViewById(R.id.get_started_btn));
        }
        Screens.settle(500);
        assertTrue(AdminTabTest.top(main) instanceof KycVerifyInfoFragment);
        View kyc = AdminTabTest.top(main).getView();
        assertNotNull("opaque over the About tab", kyc.getBackground());
        CollapsingToolbarLayout bar = kyc.findViewById(R.id.toolbar_layout);
        // The collapsing toolbar must be shown and laid out with a height, not just present in the
        // view tree.
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertEquals("What is a verified community?", String.valueOf(bar.getTitle()));
        // The options menu is opened so that the notification item's visibility can be read while
        // the KYC page is on top.
        main.openOptionsMenu();
        Screens.settle(200);
        assertFalse(Shadows.shadowOf(main).getOptionsMenu().findItem(R.id.action_notif).isVisible());
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.get_started_btn));
        // The KYC page's own get_started_btn opens the help address in the app's web view.
        assertWebPage(main, "http://localhost/help/kyc");
    }

    /** The page that the last tap opened: the app's web view on the address. */
    static void assertWebPage(MainTabsActivity main, String url) {
        // Consumes the next started activity, so the tap that opened the page must be the last
        // start queued before this call.
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("URL"));
    }
}
