package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.ReferralUsers;
import com.braneza.android.fragment.ReferralsDashBoard;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** Referrals, opened from the home screen's referral card: the dashboard, the referred users, sharing the link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReferralJobsTest {

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }


    /** A friend who signed up through the user's link (REGISTERED) or only looked (ANONYMOUS). */
    static void referred(JsonObject referrer, String name, boolean registered) throws Exception {
        JsonObject friend = new JsonObject();
        friend.addProperty("firstName", name);
        friend = Session.call("POST", registered ? "user-api/users" : "user-api/users/anon", friend);
        JsonObject activity = new JsonObject();
        activity.addProperty("activityType", "CREATE");
        activity.addProperty("resourceType", "USER");
        activity.addProperty("resourceId", friend.get("id").getAsString());
        activity.addProperty("referrerUuid", referrer.get("uuid").getAsString());
        Session.call("POST", "interaction-api/activities", activity);
    }

    static MainTabsActivity dashboard(JsonObject user) throws Exception {
        MainTabsActivity main = Session.launch().get();
        Screens.settle(2000);
        main.findViewById(R.id.referralCard).performClick();
        Screens.settle(1500);
        assertTrue(ExpoJobsTest.top(main) instanceof ReferralsDashBoard);
        return main;
    }

    @Test
    public void dashboardCountsReferralsAndShowsTheRegisteredOnes() throws Exception {
        JsonObject user = Session.signedIn("Omar", "Farooq");
        referred(user, "Yusuf", true);
        referred(user, "Maryam", true);
        referred(user, "Guest", false);
        MainTabsActivity main = dashboard(user);
        View screen = ExpoJobsTest.top(main).getView();
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_number1)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_number2)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_number3)).getText().toString());
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Yusuf", "Maryam")));
        assertTrue(!texts.contains("Guest") && screen.findViewById(R.id.tv_show_more).getVisibility() == View.GONE);
        screen.findViewById(R.id.tv_buttonHyperlink).performClick();
        Screens.settle(300);
        DialogFragment how = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ReferralDialog");
        assertTrue(Screens.texts(how.getView()).containsAll(List.of("How referrals work", "Invite", "Earn")));
    }

    @Test
    public void showMoreListsAllReferredUsers() throws Exception {
        JsonObject user = Session.signedIn("Hana", "Aziz");
        for (String name : new String[]{"Adam", "Bilqis", "Dawud", "Esa"}) referred(user, name, true);
        MainTabsActivity main = dashboard(user);
        ExpoJobsTest.top(main).getView().findViewById(R.id.tv_show_more).performClick();
        Screens.settle(1500);
        assertTrue(ExpoJobsTest.top(main) instanceof ReferralUsers);
        RecyclerView list = ExpoJobsTest.top(main).getView().findViewById(R.id.rv_sponsor);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("Adam"));
    }

    @Test
    public void inviteSharesALinkNamingTheUser() throws Exception {
        JsonObject user = Session.signedIn("Idris", "Noor");
        MainTabsActivity main = dashboard(user);
        ExpoJobsTest.top(main).getView().findViewById(R.id.layout_invite).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?referrer=" + user.get("id").getAsString()));
    }
}
