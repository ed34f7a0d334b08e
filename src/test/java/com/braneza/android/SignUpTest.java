package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.cognitoidentityprovider.model.SMSMfaSettingsType;
import com.amazonaws.services.cognitoidentityprovider.model.SetUserMFAPreferenceRequest;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.OtpTextView;
import com.braneza.standin.Backend;
import com.braneza.standin.Cognito;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Sign-up with a phone number and the code sent, sign-in with the MFA code, and continuing as a guest, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
        Cognito.start();
    }

    /** Splash, signed out -> the accept screen. */
    static Activity acceptScreen() throws Exception {
        AWSMobileClient.getInstance().signOut();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return accept(Screens.nextStarted(splash, 20000));
    }

    /** The accept screen that the splash started. */
    static Activity accept(Intent routed) throws Exception {
        Activity accept = Robolectric.buildActivity(AcceptActivity.class, routed).setup().get();
        Screens.settle(500);
        return accept;
    }

    /** Splash -> accept screen -> "sign up": the phone number screen. */
    static Activity signUpScreen() throws Exception {
        return signUp(acceptScreen());
    }

    /** The accept screen's "sign up": the phone number screen. */
    static Activity signUp(Activity accept) throws Exception {
        Screens.tap(accept.findViewById(R.id.tv_login));
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(accept).getNextStartedActivity()).setup().get();
    }

    /** Types the number and taps "next"; returns the screen that opens. */
    static Intent send(Activity signUp, String number) throws Exception {
        ((EditText) signUp.findViewById(R.id.phone_number_edt)).setText(number);
        Screens.tap(signUp.findViewById(R.id.secured_btn));
        return Screens.nextStarted(signUp, 15000);
    }

    /** Types a code into a code screen's box, as a user does; a full code submits itself. */
    static Intent typeCode(Activity screen, String code) throws Exception {
        OtpTextView box = screen.findViewById(R.id.otpTextView);
        ((EditText) ((ViewGroup) box).getChildAt(0)).setText(code);
        return Screens.nextStarted(screen, 8000);
    }

    static String newNumber() {
        return "55501" + (10000 + new Random().nextInt(89999));
    }

    @Test
    public void newUserSignsUpWithPhoneAndCode() throws Exception {
        String number = newNumber();
        Activity signUp = signUpScreen();
        ((EditText) signUp.findViewById(R.id.phone_number_edt)).setText("555");
        Screens.tap(signUp.findViewById(R.id.secured_btn));
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.secured_btn).getVisibility());
        ((EditText) signUp.findViewById(R.id.phone_number_edt)).onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's action refuses it too
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.secured_btn).getVisibility());
        Intent otp = send(signUp, number);
        assertEquals(OTPActivityUpdated.class.getName(), otp.getComponent().getClassName());
        assertEquals("+1" + number, otp.getStringExtra("USERNAME"));

        OTPActivityUpdated screen = Robolectric.buildActivity(OTPActivityUpdated.class, otp).setup().get();
        Intent next = typeCode(screen, Cognito.lastCode("+1" + number));
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+1" + number, AWSMobileClient.getInstance().getUsername());
    }

    /** Turns SMS MFA on for the signed-in user through the SDK (no screen of the app does). */
    static void smsMfaOn(AWSMobileClient aws) throws Exception {
        AmazonCognitoIdentityProviderClient pool = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials());
        pool.setEndpoint("http://localhost:18081");
        pool.setUserMFAPreference(new SetUserMFAPreferenceRequest().withAccessToken(aws.getTokens().getAccessToken().getTokenString())
                .withSMSMfaSettings(new SMSMfaSettingsType().withEnabled(true)));
    }

    @Test
    public void returningUserSignsInWithTheMfaCode() throws Exception {
        // A user who signed up earlier: confirmed, linked to a backend user, with SMS MFA turned on.
        String number = newNumber(), username = "+1" + number;
        JsonObject user = new JsonObject();
        user.addProperty("firstName", "Bilal");
        String id = Session.call("POST", "user-api/users", user).get("id").getAsString();
        AWSMobileClient aws = Session.aws();
        aws.signUp(username, "pw", Collections.singletonMap("phone_number", username), null);
        aws.confirmSignUp(username, Cognito.lastCode(username));
        aws.signIn(username, "pw", null);
        aws.updateUserAttributes(Collections.singletonMap("custom:cdUserId", id));
        smsMfaOn(aws);

        Intent mfa = send(signUpScreen(), number);
        assertEquals(MFAActivityUpdated.class.getName(), mfa.getComponent().getClassName());
        MFAActivityUpdated screen = Robolectric.buildActivity(MFAActivityUpdated.class, mfa).setup().get();
        String code = Cognito.lastCode(username);
        assertNull(typeCode(screen, code.equals("000000") ? "111111" : "000000"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid verification code"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify).getVisibility());

        Intent next = typeCode(screen, code);
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        // back at the app's start, the signed-in user's Home has no guest banner
        MainTabsActivity main = Session.launch().get();
        assertEquals(View.GONE, main.findViewById(R.id.layout_guest).getVisibility());
    }

    /** A guest, offline at first, tries again; she relaunches into the main tabs, then signs up from Home's guest banner: her user holds her one device, and her profile lists it. */
    @Test
    public void aGuestWhoContinuedRelaunchesIntoTheMainTabsThenSignsUpWithHerOneDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c1e7a3d4e60"); // her phone's id, kept with the guest's device
        Activity accept = acceptScreen();
        ConnectivityManager network = (ConnectivityManager) accept.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // offline: continuing as a guest fails, and the screen offers its buttons again
        Screens.tap(accept.findViewById(R.id.tv_guest));
        Screens.settle(100);
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Screens.settle(500);
        assertEquals(View.GONE, accept.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(View.VISIBLE, accept.findViewById(R.id.tv_login).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        Screens.tap(accept.findViewById(R.id.tv_guest));
        Screens.settle(100); // the dialog is laid out
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(MainTabsActivity.class.getName(), Screens.nextStarted(accept, 10000).getComponent().getClassName());

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent tabs = Screens.nextStarted(again, 20000);
        assertEquals(MainTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(1, Backend.start().store.find("users", u -> Store.has(u, "type", "ANONYMOUS")).size());

        MainTabsActivity guest = Robolectric.buildActivity(MainTabsActivity.class, tabs).setup().get();
        Screens.settle(2000);
        Screens.scrollAndTap(guest.findViewById(R.id.layout_guest));
        Screens.settle(100);
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)); // "Sign up"
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, Screens.nextStarted(guest, 5000)).setup().get();
        Intent next = OnboardingTest.fillIn(OnboardingTest.personalInfo(signUp), "Hafsa", "Idris");
        assertEquals(PreSelectedCommunities.class.getName(), next.getComponent().getClassName());
        Screens.settle(1000); // her device is sent
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        assertEquals(1, Session.call("GET", "user-api/users/" + id, null).getAsJsonArray("devices").size());

        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.img_user));
        Screens.settle(1500);
        View profile = AdminTabTest.top(main).getView();
        Screens.scrollAndTap(profile.findViewById(R.id.tv_devicesCount));
        assertEquals("You're currently logged in on 1 device", ((TextView) profile.findViewById(R.id.tv_devicesCount)).getText().toString());
        RecyclerView devices = profile.findViewById(R.id.devices_rv);
        assertEquals(1, devices.getChildCount());
        assertEquals(List.of(Build.MANUFACTURER + " " + Build.MODEL, "This Device"), Screens.texts(devices.getChildAt(0)));
    }

    /** A member who logs out from her profile and signs in again with her code finds her communities from Home's search box. */
    @Test
    public void aMemberWhoLoggedOutSignsInAgainAndSearchesHerCommunities() throws Exception {
        MainTabsActivity main = ProfileJobsTest.profile("Maryam");
        String username = AWSMobileClient.getInstance().getUsername(), id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        smsMfaOn(AWSMobileClient.getInstance());
        // her communities, joined as the onboarding joins them: Riverside Masjid (public), Riverside Youth Circle (private)
        AdminTabTest.send("POST", "user-api/communitymembership/V3/newuser/" + id,
                "[\"c0a1d7e2-0001-4c1e-9a11-000000000001\",\"c0a1d7e2-0002-4c1e-9a11-000000000002\"]");

        Intent mfa = send(signUp(accept(ProfileJobsTest.loggedOut(main))), username.substring(2));
        Intent next = typeCode(Robolectric.buildActivity(MFAActivityUpdated.class, mfa).setup().get(), Cognito.lastCode(username));
        MainTabsActivity home = Robolectric.buildActivity(MainTabsActivity.class, next).setup().get();
        Screens.settle(2000);
        List<String> found = searchFromHome(home, "riverside");
        assertTrue(found.toString(), found.containsAll(List.of("Riverside Masjid", "Following", "Riverside Youth Circle", "Pending Request")));
    }

    /** Searches from Home's search box as a user does: the texts of the communities found. */
    static List<String> searchFromHome(MainTabsActivity home, String query) throws Exception {
        Screens.scrollAndTap(MainTabsTest.find(home.findViewById(R.id.rv_tutorial), "Search communities"));
        Screens.settle(500);
        home.getEtSearch().setText(query);
        home.getEtSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1500);
        return Screens.texts(home.getCurrentFragmentName().getView().findViewById(R.id.communityList));
    }

    /** Offline at the start, the accept screen stops its spinner and still offers sign-up. */
    @Test
    public void offlineAtTheStartTheAcceptScreenStillOffersSignUp() throws Exception {
        AWSMobileClient.getInstance().signOut();
        Intent routed = Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 20000);
        Screens.offline(RuntimeEnvironment.getApplication());
        Activity accept = accept(routed);
        assertEquals(View.GONE, accept.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(SignUpActivity.class.getName(), signUp(accept).getClass().getName());
    }
}
