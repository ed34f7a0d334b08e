/*
 * Tests the referrals screens reached from the home screen's referral card, against users and
 * activities seeded on the backend. A test signs a user in with Session, seeds friends with
 * referred, then opens the dashboard through a full app launch. referred posts a friend and a
 * CREATE activity on that friend naming the referrer's uuid, which is what the dashboard counts.
 * Links are checked through the WebviewURL activity the tap records, and sharing through fields
 * read by reflection from the Branch singleton. The order matters: the user must exist and be
 * signed in before friends are seeded and before launch.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.ReferralUsers;
import com.braneza.android.fragment.ReferralsDashBoard;
import com.google.gson.JsonObject;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Referrals, opened from the home screen's referral card: the dashboard, the referred users, sharing the link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReferralJobsTest {

    @BeforeClass
    public static void standIns() {
        // Sets the VM name to "Dalvik" and resets the backend's store, so each class starts from
        // the backend's seed data.
        Screens.standIns();
    }


    /** A friend who signed up through the user's link (REGISTERED) or only looked (ANONYMOUS). */
    static void referred(JsonObject referrer, String name, boolean registered) throws Exception {
        JsonObject friend = new JsonObject();
        friend.addProperty("firstName", name);
        // Registered friends go to user-api/users, others to user-api/users/anon; friend is
        // replaced by the server's answer because its id is only known from there.
        friend = Session.call("POST", registered ? "user-api/users" : "user-api/users/anon", friend);
        JsonObject activity = new JsonObject();
        activity.addProperty("activityType", "CREATE");
        activity.addProperty("resourceType", "USER");
        activity.addProperty("resourceId", friend.get("id").getAsString());
        // This uuid links the activity to the referrer; without it the friend would not count for
        // the signed-in user.
        activity.addProperty("referrerUuid", referrer.get("uuid").getAsString());
        Session.call("POST", "interaction-api/activities", activity);
    }

    static MainTabsActivity dashboard(JsonObject user) throws Exception {
        MainTabsActivity main = Session.launch().get();
        Screens.scrollAndTap(main.findViewById(R.id.referralCard));
        // Gives the dashboard's backend calls time to answer before the top fragment is checked.
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof ReferralsDashBoard);
        return main;
    }

    /** "Signed-up" and the day the referrals were recorded: today. */
    static String signedUpToday() {
        // Formatted with the default locale: two-digit day, short month name, four-digit year.
        return "Signed-up " + new SimpleDateFormat("dd MMM yyyy").format(new Date());
    }

    @Test
    public void dashboardCountsReferralsAndShowsTheRegisteredOnes() throws Exception {
        JsonObject user = Session.signedIn("Omar", "Farooq");
        referred(user, "Yusuf", true);
        referred(user, "Maryam", true);
        // Three referrals, two of them registered, which the two counts below must reflect.
        referred(user, "Guest", false);
        MainTabsActivity main = dashboard(user);
        View screen = AdminTabTest.top(main).getView();
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_number1)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_number2)).getText().toString());
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Yusuf", "Maryam", signedUpToday(), "3", "Still needed for premium")));
        // Only registered friends are listed, and with two of them the premium card and "Show
        // more" stay hidden.
        assertTrue(!texts.contains("Guest") && !texts.contains("Premium") && screen.findViewById(R.id.tv_show_more).getVisibility() == View.GONE);
        Screens.scrollAndTap(screen.findViewById(R.id.tv_footerlink));
        assertOpened(main, "http://localhost/help/referral-terms");
        Screens.scrollAndTap(screen.findViewById(R.id.tv_buttonHyperlink));
        Screens.settle(300);
        // Found by the tag the dialog was shown with; the settle before it lets the fragment
        // transaction finish.
        DialogFragment how = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ReferralDialog");
        assertTrue(Screens.texts(how.getView()).containsAll(List.of("How referrals work", "Invite", "Earn")));
    }

    /** The page that the last tap opened: the app's web view on the link. */
    static void assertOpened(MainTabsActivity main, String link) {
        // getNextStartedActivity removes the intent it returns, so each call checks the activity
        // started after the one before.
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewURL.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("linkurl"));
    }

    /** Five registered referrals earn the premium card; "Show more" lists them all. */
    @Test
    public void premiumCardAndShowMoreListingAllReferredUsers() throws Exception {
        JsonObject user = Session.signedIn("Hana", "Aziz");
        // Five registered friends; the assertions below expect this many to earn the premium card.
        for (String name : new String[]{"Adam", "Bilqis", "Dawud", "Esa", "Fatima"}) referred(user, name, true);
        MainTabsActivity main = dashboard(user);
        View screen = AdminTabTest.top(main).getView();
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Premium", "Invite friends to earn premium", "Adam", signedUpToday()))
                && !texts.contains("Still needed for premium"));
        Screens.scrollAndTap(screen.findViewById(R.id.card_premium));
        assertOpened(main, "http://localhost/help/premium");
        // Plain tap, not scrollAndTap: "Show more" must already be on screen after the premium
        // card was scrolled to.
        Screens.tap(screen.findViewById(R.id.tv_show_more));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof ReferralUsers);
        RecyclerView list = AdminTabTest.top(main).getView().findViewById(R.id.rv_sponsor);
        // The full list holds all five friends.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Adam"));
    }

    /**
     * What the app last handed to Branch's share sheet: the object's custom metadata, with the
     * link's stage and campaign as Branch names them (its share manager keeps both in the
     * sheet's listener).
     */
    static Map<String, String> sharedThroughBranch() throws Exception {
        // Private fields of Branch's classes, read by name; a renamed field makes getDeclaredField
        // throw NoSuchFieldException.
        Object listener = field(field(Branch.getInstance(), "shareLinkManager_"), "callback_");
        // this$0 holds the instance the listener was created inside: the BranchUniversalObject
        // that was shared.
        BranchUniversalObject object = (BranchUniversalObject) field(listener, "this$0");
        LinkProperties link = (LinkProperties) field(listener, "linkProperties_");
        // A new map, so adding the two link keys leaves the object's own metadata unchanged.
        Map<String, String> shared = new HashMap<>(object.getContentMetadata().getCustomMetadata());
        shared.put("~stage", link.getStage());
        shared.put("~campaign", link.getCampaign());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && Screens.texts(sheet.getWindow().getDecorView()).toString().contains("Copy link"));
        // Dismissed so the sheet does not stay open for later steps.
        sheet.dismiss();
        return shared;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's runtime class, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void inviteSharesTheAppThroughBranchNamingTheReferrer() throws Exception {
        JsonObject user = Session.signedIn("Idris", "Noor");
        MainTabsActivity main = dashboard(user);
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.layout_invite));
        Screens.settle(300);
        Map<String, String> shared = sharedThroughBranch();
        assertEquals("3", shared.get("~stage"));
        // The shared object names the signed-in user as the referrer.
        assertEquals(user.get("uuid").getAsString(), shared.get("cd_user_uuid_referrer"));
        assertEquals("", shared.get("cd_community_handle"));
    }
}
