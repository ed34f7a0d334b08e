package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneza.android.fragment.HelpAndSupportFragment;
import com.braneza.android.fragment.KycVerifyInfoFragment;
import com.braneza.android.fragment.Settings;
import com.braneza.android.fragment.UserProfileFragment;
import com.braneza.android.fragment.User_Settings;
import com.braneza.android.fragment.WebViewActivity;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's profile (with devices), the settings reached from the left hamburger, and help and support. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest {

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }


    static MainTabsActivity profile(String first) throws Exception {
        JsonObject user = Session.signedIn(first, "Rahman");
        user.add("devices", JsonParser.parseString("[{\"uuid\":\"d1\",\"deviceName\":\"Pixel 8\"},{\"uuid\":\"d2\",\"deviceName\":\"Galaxy Tab\"}]"));
        Session.call("PUT", "user-api/users/" + user.get("id").getAsString(), user);
        MainTabsActivity main = Session.launch().get();
        Screens.settle(2000);
        main.findViewById(R.id.img_user).performClick();
        Screens.settle(1500);
        assertTrue(ExpoJobsTest.top(main) instanceof UserProfileFragment);
        return main;
    }

    static void confirm(int field, String value) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(field)).setText(value);
        sheet.findViewById(R.id.btnConfirm).performClick();
        Screens.settle(1500);
    }

    @Test
    public void profileShowsDevicesAndSavesAnEditedName() throws Exception {
        MainTabsActivity main = profile("Zainab");
        View screen = ExpoJobsTest.top(main).getView();
        assertEquals("You're currently logged in on 2 device", ((TextView) screen.findViewById(R.id.tv_devicesCount)).getText().toString());
        screen.findViewById(R.id.edit_name).performClick();
        confirm(R.id.etFirstName, "Zaynab");
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        assertEquals("Zaynab", Session.call("GET", "user-api/users/" + id, null).get("firstName").getAsString());
        assertEquals("Zaynab", ((TextView) ExpoJobsTest.top(main).getView().findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void anInvalidEmailIsRefused() throws Exception {
        MainTabsActivity main = profile("Khadija");
        ExpoJobsTest.top(main).getView().findViewById(R.id.edit_email).performClick();
        confirm(R.id.etEmail, "khadija@mail");
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        assertFalse(Session.call("GET", "user-api/users/" + id, null).get("contactPoints").toString().contains("khadija@mail"));
    }

    @Test
    public void leftHamburgerOpensSettingsAndThenTheProfile() throws Exception {
        Session.signedIn("Musa", "Karim");
        MainTabsActivity main = Session.launch().get();
        Screens.settle(1500);
        main.getLlLeftHamburger().performClick();
        Screens.settle(500);
        assertTrue(ExpoJobsTest.top(main) instanceof Settings);
        ExpoJobsTest.top(main).getView().findViewById(R.id.user_setting_btn).performClick();
        Screens.settle(500);
        assertTrue(ExpoJobsTest.top(main) instanceof User_Settings);
        ExpoJobsTest.top(main).getView().findViewById(R.id.user_profile).performClick();
        Screens.settle(1500);
        assertTrue(ExpoJobsTest.top(main) instanceof UserProfileFragment);
    }

    /** Opens the screen over the tabs, as the app opens its screens, and taps the button; returns the page it opens. */
    static Intent support(Fragment screen, int button) throws Exception {
        Session.signedIn("Ayub", "Salem");
        MainTabsActivity main = Session.launch().get();
        Screens.settle(1500);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, screen).commitNow();
        screen.getView().findViewById(button).performClick();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void helpAndSupportOpensTheFaq() throws Exception {
        assertEquals("http://localhost/help/faq", support(new HelpAndSupportFragment(), R.id.cvFAQ).getStringExtra("URL"));
    }

    @Test
    public void kycGetStartedOpensTheVerificationPage() throws Exception {
        assertEquals("http://localhost/help/kyc", support(new KycVerifyInfoFragment(), R.id.get_started_btn).getStringExtra("URL"));
    }
}
