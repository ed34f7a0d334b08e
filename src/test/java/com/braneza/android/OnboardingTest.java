/*
 * Robolectric tests walk a new user through onboarding. The route runs from a sign-up screen and a
 * phone code to the personal info screen, then to the screen of suggested communities, and finally
 * to the main tabs or the invited community. personalInfo and fillIn are package-visible steps
 * that chain: each returns the screen or intent the next step needs. The tests check what reaches
 * the backend through Session.call, such as names, gender, year of birth, policy acceptance and
 * joined communities, as well as the screen that opens next. Three tests change shared state: the
 * config store, and the invite session parameters, which are reset to "{}" in finally blocks.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Cognito;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.branch.referral.PrefHelper;

import java.util.Calendar;
import java.util.List;

/** Onboarding after sign-up: personal info stored on the backend, then the first communities picked. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void standIns() {
        // The property is set before Screens.standIns and Cognito.start run, so anything that
        // reads it during that setup or later sees this value.
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
        Cognito.start();
    }

    /** Splash, the accept screen, sign-up with a phone number and its code: the personal info screen. */
    private static PersonalInfoActivity personalInfo() throws Exception {
        // Starts from a fresh sign-up screen from SignUpTest, so each call goes through the splash
        // and accept screens again.
        return personalInfo(SignUpTest.signUpScreen());
    }

    /** From a sign-up screen, a new phone number and its code: the personal info screen. */
    static PersonalInfoActivity personalInfo(Activity signUp) throws Exception {
        // Each call takes a new number, so repeated sign-ups in one run do not collide on the same
        // phone number.
        String number = SignUpTest.newNumber();
        Intent otp = SignUpTest.send(signUp, number);
        OTPActivityUpdated code = Robolectric.buildActivity(OTPActivityUpdated.class, otp).setup().get();
        // The number is sent without a country prefix, but the code is looked up under "+1"
        // followed by the number.
        Intent info = SignUpTest.typeCode(code, Cognito.lastCode("+1" + number));
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class, info).setup().get();
        Screens.settle(500);
        return screen;
    }

    /** Her names, female, the year the picker offers, then Next: the screen that it starts. */
    static Intent fillIn(PersonalInfoActivity info, String first, String last) throws Exception {
        ((EditText) info.findViewById(R.id.first_name)).setText(first);
        ((EditText) info.findViewById(R.id.last_name)).setText(last);
        // Tapping tv_female picks female; the first test expects the backend to store this as
        // gender 0.
        Screens.tap(info.findViewById(R.id.tv_female));
        Screens.tap(info.findViewById(R.id.etYear));
        Screens.settle(100);
        // The year dialog's apply is tapped without choosing a row, so the year the picker already
        // offers is kept.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply));
        Screens.tap(info.findViewById(R.id.next));
        // Returns the intent of the next screen, waiting with an allowance of 10000, or whatever
        // nextStarted returns if nothing starts.
        return Screens.nextStarted(info, 10000);
    }

    @Test
    public void personalInfoIsStoredOnTheBackend() throws Exception {
        // The last name is deliberately left empty, so Next must show the toast below instead of
        // moving on.
        PersonalInfoActivity screen = personalInfo();
        ((EditText) screen.findViewById(R.id.first_name)).setText("Amina");
        Screens.tap(screen.findViewById(R.id.tv_female));
        Screens.tap(screen.findViewById(R.id.etYear));
        // The year dialog needs a layout pass before its apply button can be found and tapped.
        Screens.settle(100); // the dialog is laid out
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply));
        Screens.tap(screen.findViewById(R.id.next));
        assertEquals("Please type your last name", ShadowToast.getTextOfLatestToast());
        // another year picked and applied; the list opened again and closed with its cancel keeps it
        String born = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 26);
        Screens.tap(screen.findViewById(R.id.etYear));
        Screens.settle(100);
        RecyclerView years = ShadowDialog.getLatestDialog().findViewById(R.id.rv_year);
        // find returns the visible row whose text is exactly born. scrollAndTap then picks it, and
        // the apply tap below keeps it.
        Screens.scrollAndTap(MainTabsTest.find(years, born));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply));
        Screens.tap(screen.findViewById(R.id.etYear));
        Screens.settle(100);
        // Closing the reopened list with cancel must leave the year applied before it.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel));
        assertEquals(born, ((android.widget.TextView) screen.findViewById(R.id.etYear)).getText().toString());

        ((EditText) screen.findViewById(R.id.last_name)).setText("Yusuf");
        Screens.tap(screen.findViewById(R.id.next));
        Intent next = Screens.nextStarted(screen, 10000);
        assertEquals(PreSelectedCommunities.class.getName(), next.getComponent().getClassName());
        // The stored user id selects the backend record, whose fields are checked against what was
        // typed and picked.
        String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        JsonObject stored = Session.call("GET", "user-api/users/" + id, null);
        assertEquals("Amina", stored.get("firstName").getAsString());
        assertEquals("Yusuf", stored.get("lastName").getAsString());
        assertEquals(0, stored.get("gender").getAsInt());
        assertEquals(Integer.parseInt(born), stored.get("yob").getAsInt());
        // The first policy acceptance recorded must be of type PRIVACY.
        assertEquals("PRIVACY", stored.getAsJsonArray("policyAcceptances").get(0).getAsJsonObject().get("policyType").getAsString());
    }

    @Test
    public void newUserJoinsThePickedSuggestedCommunities() throws Exception {
        // Northfield Community Centre, Riverside Masjid (public) and Riverside Youth Circle (private)
        JsonArray suggested = new JsonArray();
        // Three community ids are suggested in this order: index 1 is the one expected first among
        // the joined communities below.
        for (String id : new String[]{"c0a1d7e2-0003-4c1e-9a11-000000000003", "c0a1d7e2-0001-4c1e-9a11-000000000001",
                "c0a1d7e2-0002-4c1e-9a11-000000000002"}) suggested.add(id);
        JsonObject config = new JsonObject();
        config.addProperty("key", "LIS-FOLLOW-SUGGESTED-COMMUNITIES-ID");
        config.addProperty("val", suggested.toString());
        // The config value is the JSON array as a string, stored under the key the suggestion
        // screen reads.
        Backend.start().store.insert("config", config);
        PreSelectedCommunities screen = Robolectric.buildActivity(PreSelectedCommunities.class, fillIn(personalInfo(), "Amina", "Yusuf")).setup().get();
        Screens.settle(1500);
        Button next = screen.findViewById(R.id.next);
        // The button reads Join, which shows that the suggested communities count as picked.
        assertEquals("Join", next.getText().toString());
        // Tapping the suggested header shows its list, and the settle then lays it out.
        Screens.tap(screen.findViewById(R.id.layout_suggested));
        RecyclerView list = screen.findViewById(R.id.rv_suggested);
        Screens.settle(100); // the list is laid out
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0's box is tapped once; after Join, two of the three suggestions are expected to be
        // joined.
        Screens.tap(list.getChildAt(0).findViewById(R.id.cb_community));

        Screens.tap(next);
        Intent tabs = Screens.nextStarted(screen, 10000);
        assertEquals(MainTabsActivity.class.getName(), tabs.getComponent().getClassName());
        JsonArray joined = Session.call("GET", "user-api/users/"
                + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), null).getAsJsonArray("userCommunities");
        assertEquals(2, joined.size());
        // The first joined community must be the second id in the suggested array.
        assertEquals(suggested.get(1).getAsString(), joined.get(0).getAsJsonObject().get("communityId").getAsString());
        // her Home's search shows the communities she has just joined as hers
        MainTabsActivity home = Robolectric.buildActivity(MainTabsActivity.class, tabs).setup().get();
        Screens.settle(2000);
        List<String> found = SignUpTest.searchFromHome(home, "riverside");
        // The private community appears with Pending Request and the public one with Following, so
        // the joins show up on her Home search.
        assertTrue(found.toString(), found.containsAll(List.of("Riverside Masjid", "Following", "Riverside Youth Circle", "Pending Request")));
    }

    /** Opened from an invite to Riverside Masjid, its box is ticked before the community's details come back: it is joined once they do. */
    @Test
    public void theInvitedCommunityTickedBeforeItsDetailsArriveIsJoined() throws Exception {
        Intent next = fillIn(personalInfo(), "Amina", "Yusuf");
        // These session parameters are what the screen reads as the invite; the finally block
        // resets them so later tests see no invite.
        PrefHelper invite = PrefHelper.getInstance(RuntimeEnvironment.getApplication()); // what the app read from the invite link
        invite.setSessionParams("{\"~stage\":\"1\",\"cd_community_id\":\"c0a1d7e2-0001-4c1e-9a11-000000000001\"}");
        try {
            PreSelectedCommunities screen;
            // While this block holds the store's monitor, the community's details do not come
            // back, as the trailing comment says. The box is therefore ticked before they arrive,
            // and they come back only after the block ends.
            synchronized (Backend.start().store) { // the community's details come back only after the tap
                screen = Robolectric.buildActivity(PreSelectedCommunities.class, next).setup().get();
                Screens.tap(screen.findViewById(R.id.cb_community));
            }
            Screens.settle(1500);
            // After the settle, the invited community's name has arrived and fills the card.
            assertEquals("Riverside Masjid", ((android.widget.TextView) screen.findViewById(R.id.tv_communityname)).getText().toString());
            Screens.tap(screen.findViewById(R.id.next));
            // With an invite, Next leads to CommunityJoinActivity rather than to the main tabs.
            assertEquals(CommunityJoinActivity.class.getName(), Screens.nextStarted(screen, 10000).getComponent().getClassName());
            assertTrue(Session.call("GET", "user-api/users/" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), null)
                    .getAsJsonArray("userCommunities").toString().contains("c0a1d7e2-0001-4c1e-9a11-000000000001"));
        } finally {
            invite.setSessionParams("{}");
        }
    }

    /** Joined from an invite, her account is gone when the app reads it back: the screen still moves on to the invite. */
    @Test
    public void aFailedUserRefreshAfterJoiningFromAnInviteStillMovesOn() throws Exception {
        Intent next = fillIn(personalInfo(), "Amina", "Yusuf");
        PrefHelper invite = PrefHelper.getInstance(RuntimeEnvironment.getApplication());
        invite.setSessionParams("{\"~stage\":\"1\",\"cd_community_id\":\"c0a1d7e2-0001-4c1e-9a11-000000000001\"}");
        try {
            PreSelectedCommunities screen = Robolectric.buildActivity(PreSelectedCommunities.class, next).setup().get();
            Screens.settle(1500);
            String id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            // A set collects the ids of the communities the screen has picked, and any duplicates
            // count once.
            java.util.Set<String> picked = new java.util.HashSet<>();
            screen.selectedcommunities.forEach(c -> picked.add(c.getAsString()));
            Screens.tap(screen.findViewById(R.id.next));
            while (Backend.start().store.get("users", id).getAsJsonArray("userCommunities").size() < picked.size()) Thread.sleep(20); // joined
            // Deleting the user makes the app's later reading of the account fail; the screen must
            // still open CommunityJoinActivity.
            Backend.start().store.delete("users", id);
            assertEquals(CommunityJoinActivity.class.getName(), Screens.nextStarted(screen, 10000).getComponent().getClassName());
        } finally {
            invite.setSessionParams("{}");
        }
    }
}
