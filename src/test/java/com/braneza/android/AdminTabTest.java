/*
 * Robolectric tests of an administrator's admin tab, plus static helpers that other test classes
 * use to build the same setup. adminCommunity signs in a user, stores a community in the Backend,
 * makes her a member with the ADMINISTRATOR role through the API, and writes the user, the
 * community id and her communities into preferences; main and adminTab then launch the app and
 * open tab 4. join, user, patch and send reach the backend over HTTP, with send covering requests
 * Session.call cannot make; tab and top find the admin tab's view and the screen opened above it.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.fragment.AdminJoinRequestsFragment;
import com.braneza.android.fragment.CommunityMainSettings;
import com.braneza.android.fragment.MilestoneFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The admin tab of an administrator (a member whose membership carries the ADMINISTRATOR role):
 * the community's header and join requests, approved and rejected, the community's settings and its
 * milestones.
 * The helpers set up such an administrator for other test classes too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminTabTest {

    /**
     * Runs once for this class; the other test classes call it from their own setup as well.
     */
    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }

    /** A community that the signed-in user administers, stored as creating it would leave it. */
    static JsonObject adminCommunity(String name, String visibility) throws Exception {
        // Signs the administrator in first; the id of the returned user is used for the membership
        // and role calls below.
        JsonObject admin = Session.signedIn("Amina", "Admin");
        JsonObject community = new JsonObject();
        community.addProperty("name", name);
        // The handle comes from the name lower-cased with spaces turned into hyphens, so Masjid
        // Noor becomes masjid-noor.
        community.addProperty("handle", name.toLowerCase().replace(' ', '-'));
        community.addProperty("status", "ACTIVE");
        community.addProperty("communityType", "MOSQUE");
        community.addProperty("contentVisibilityType", visibility);
        community.addProperty("business", false);
        community.addProperty("hidden", false);
        community.add("media", new JsonObject());
        community.add("location", com.google.gson.JsonParser.parseString("{\"address\":{\"displayAddressLine\":\"1 Main Road\",\"country\":\"Malaysia\"}}"));
        // Stored directly in the Backend rather than through a create request; the returned object
        // carries the id the store assigned.
        community = Backend.start().store.insert("communities", community);
        // The administrator first joins as an ordinary member, and the uuid of that membership is
        // then used to raise her role to ADMINISTRATOR.
        JsonObject membership = join(admin.get("id").getAsString(), community.get("id").getAsString());
        patch("user-api/communitymembership/V3/role/" + admin.get("id").getAsString() + "/" + membership.get("uuid").getAsString()
                + "/ADMINISTRATOR/" + community.get("id").getAsString());
        // Reads the user again after the role change, so the USER_JSON saved below reflects the
        // user as she is after it.
        JsonObject user = Session.call("GET", "user-api/users/" + admin.get("id").getAsString(), null);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        // COMMUNITY_ID names the community this user administers; other tests remove it to make
        // the user administer none.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, community.get("id").getAsString());
        // The user's communities as the community screens keep them (CommunityTabFragment, ...).
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES,
                send("POST", "community-api/communities/bulk", "[{\"id\":\"" + community.get("id").getAsString() + "\",\"httpMethod\":\"Get\"}]"));
        return community;
    }

    /** A user who asks to join the community, as the join screen sends it. */
    static JsonObject join(String userId, String communityId) throws Exception {
        // The request carries an empty designations array; the answer holds the membership's uuid
        // and status, and a join to a PRIVATE community starts as PENDING_APPROVAL in the test
        // below.
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        request.addProperty("communityId", communityId);
        request.add("userDesignations", new JsonArray());
        return Session.call("POST", "user-api/communitymembership", request);
    }

    /**
     * Each created user has a home in Ipoh, Malaysia, which the single-request card shows as its
     * location line; gender is sent as the number 2.
     */
    static JsonObject user(String first, String last) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("firstName", first);
        user.addProperty("lastName", last);
        user.addProperty("gender", 2);
        user.add("homeLocation", com.google.gson.JsonParser.parseString("{\"address\":{\"city\":\"Ipoh\",\"country\":\"Malaysia\"}}"));
        return Session.call("POST", "user-api/users", user);
    }

    /**
     * Sends a PATCH with an empty JSON body, because the role endpoints carry everything they need
     * in the path.
     */
    static void patch(String path) throws Exception {
        send("PATCH", path, "");
    }

    /** Sends a request that Session.call cannot (a PATCH, an array); returns the answer's text. */
    static String send(String method, String path, String body) throws Exception {
        // Every request is given a body, even the empty one patch passes, because OkHttp's
        // method() rejects a null body for PATCH and POST.
        Request request = new Request.Builder().url(Backend.start().url() + path)
                .method(method, RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build();
        // Executed synchronously on the test thread, so the answer is complete by the time send
        // returns.
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();
        // Any status outside 2xx fails the test here rather than surfacing later as a parse error.
        assertTrue(response.isSuccessful());
        return response.body().string();
    }

    /** The main screen, started as for a signed-in user. */
    static MainTabsActivity main() throws Exception {
        return Session.launch().get();
    }

    /** The main screen on its admin tab (tab 4, which a community's administrator has). */
    static MainTabsActivity adminTab() throws Exception {
        MainTabsActivity main = main();
        // Index 4 is the admin tab, the same index tab() asserts.
        MainTabsTest.tapTab(main, 4);
        Screens.settle(2500);
        return main;
    }

    /** The admin tab's own view (the other tabs hold views with the same ids). */
    static View tab(MainTabsActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Guards callers that skipped adminTab: the view is read only when tab 4 is the current
        // page.
        assertEquals(4, pager.getCurrentItem());
        // Reads the view from the adapter's item at position 4 rather than from the activity, so
        // an id found here belongs to the admin tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    /** The screen on top of the main screen. */
    static Fragment top(MainTabsActivity main) {
        // Returns whichever fragment was last placed in main_container_wrapper, or null if none is
        // there.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
    }

    static String status(String membershipUuid) throws Exception {
        // Reads a membership's current status by its uuid, which the tests use to confirm an
        // approval or rejection.
        return Session.call("GET", "user-api/communitymembership/V3/" + membershipUuid, null).get("status").getAsString();
    }

    @Test
    public void adminApprovesAndRejectsJoinRequests() throws Exception {
        // PRIVATE makes each join wait for approval; the first request is checked to be
        // PENDING_APPROVAL.
        JsonObject community = adminCommunity("Masjid Noor", "PRIVATE");
        String id = community.get("id").getAsString();
        JsonObject sara = join(user("Sara", "Khan").get("id").getAsString(), id);
        JsonObject omar = join(user("Omar", "Ali").get("id").getAsString(), id);
        JsonObject hana = join(user("Hana", "Umar").get("id").getAsString(), id);
        assertEquals("PENDING_APPROVAL", sara.get("status").getAsString());

        MainTabsActivity main = adminTab();
        View root = tab(main);
        assertEquals("Masjid Noor", ((TextView) root.findViewById(R.id.communityName)).getText().toString());
        // With three pending requests the tab shows the multiple-requests summary rather than a
        // single requester's card.
        assertEquals("Masjid Noor has multiple join requests.", ((TextView) root.findViewById(R.id.multiplereq)).getText().toString());

        Screens.tap(root.findViewById(R.id.multipleRequestLayout));
        Screens.settle(2000);
        Fragment requests = top(main);
        assertTrue(requests instanceof AdminJoinRequestsFragment);
        List<String> shown = Screens.texts(requests.getView()); // nothing there hides, shows or listens to Menu and Back
        assertTrue(shown.toString(), !shown.contains("Menu") && !shown.contains("Back"));
        RecyclerView list = requests.getView().findViewById(R.id.recyclerview_join);
        assertEquals(3, list.getAdapter().getItemCount());
        // The list reaches its parent's bottom, so no loading spinner takes up space below it.
        assertEquals("no spinner below the list", ((View) list.getParent()).getHeight(), list.getBottom());
        // the second approval goes out, the wait dialog put back, before the first one's answer
        Screens.tap(list.getChildAt(0).findViewById(R.id.request_approve));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        Screens.tap(list.getChildAt(2).findViewById(R.id.request_approve));
        Screens.settle(1500);
        assertEquals("APPROVED", status(sara.get("uuid").getAsString()));
        assertEquals("APPROVED", status(hana.get("uuid").getAsString()));
        // Both approved rows leave the list, leaving only the middle request at position 0.
        assertEquals(1, list.getAdapter().getItemCount());

        // Rejecting asks for confirmation first; the positive button of that alert sends the
        // rejection.
        Screens.tap(list.getChildAt(0).findViewById(R.id.request_reject));
        Screens.settle(300);
        Screens.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Screens.settle(1500);
        assertEquals("REJECTED", status(omar.get("uuid").getAsString()));
    }

    @Test
    public void aSingleRequestIsApprovedOnTheAdminTabItself() throws Exception {
        String id = adminCommunity("Masjid Amal", "PRIVATE").get("id").getAsString();
        JsonObject bilal = join(user("Bilal", "Musa").get("id").getAsString(), id);
        View tab = tab(adminTab());
        // A single pending request is shown on the tab itself, with the requester's full name and
        // home city and country.
        assertEquals("Bilal Musa", ((TextView) tab.findViewById(R.id.SinglejoinRequest)).getText().toString());
        assertEquals("Ipoh, Malaysia", ((TextView) tab.findViewById(R.id.location_user)).getText().toString());
        Screens.tap(tab.findViewById(R.id.approve));
        Screens.settle(1500);
        assertEquals("APPROVED", status(bilal.get("uuid").getAsString()));
        // Once approved, the single-request card is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.singleRequestLayout).getVisibility());
    }

    @Test
    public void aRequesterWithNoHomeIsApprovedOnTheAdminTabToo() throws Exception {
        String id = adminCommunity("Masjid Falah", "PRIVATE").get("id").getAsString();
        // This requester is created without the homeLocation that user() adds, so approval must
        // work for a user with no location.
        JsonObject yusuf = new JsonObject();
        yusuf.addProperty("firstName", "Yusuf");
        yusuf.addProperty("lastName", "Idris");
        JsonObject request = join(Session.call("POST", "user-api/users", yusuf).get("id").getAsString(), id);
        View tab = tab(adminTab());
        Screens.tap(tab.findViewById(R.id.approve));
        Screens.settle(1500);
        assertEquals("APPROVED", status(request.get("uuid").getAsString()));
    }

    @Test
    public void adminTurnsCommentsOnInTheSettingsAndReportsAProblem() throws Exception {
        String id = adminCommunity("Masjid Iman", "PUBLIC").get("id").getAsString();
        MainTabsActivity main = adminTab();
        android.widget.GridView grid = tab(main).findViewById(R.id.grid_view_image_text);
        // Position 2 of the admin tab's grid opens the community's settings.
        Screens.tapItem(grid, 2);
        Screens.settle(1000);
        Fragment settings = top(main);
        assertTrue(settings instanceof CommunityMainSettings);
        Screens.tap(settings.getView().findViewById(R.id.switch_comment));
        Screens.settle(1500);
        assertEquals("Enabled", ((TextView) settings.getView().findViewById(R.id.tv_comment_sets)).getText().toString());
        // Turning comments on stores a settings array with the single key COMM_COMMENTS_B set to
        // true.
        assertEquals("[{\"key\":\"COMM_COMMENTS_B\",\"value\":true}]",
                Backend.start().store.get("communities", id).get("settings").toString());
        Screens.scrollAndTap(settings.getView().findViewById(R.id.layout_report));
        // The report-a-problem row must open the help page for community settings.
        ProfileJobsTest.assertWebPage(main, "http://localhost/help/community-settings");
    }

    @Test
    public void adminTurnsEnabledCommentsOffAndOnAgain() throws Exception {
        String id = adminCommunity("Masjid Taqwa", "PUBLIC").get("id").getAsString();
        // Comments start enabled here, so the first tap turns them off and the second turns them
        // back on; the stored array ends as it began.
        Backend.start().store.get("communities", id).add("settings", com.google.gson.JsonParser.parseString("[{\"key\":\"COMM_COMMENTS_B\",\"value\":true}]"));
        MainTabsActivity main = adminTab();
        Screens.tapItem(tab(main).findViewById(R.id.grid_view_image_text), 2);
        Screens.settle(1000);
        View settings = top(main).getView();
        Screens.tap(settings.findViewById(R.id.switch_comment));
        Screens.settle(1500);
        Screens.tap(settings.findViewById(R.id.switch_comment));
        Screens.settle(1500);
        assertEquals("Enabled", ((TextView) settings.findViewById(R.id.tv_comment_sets)).getText().toString());
        assertEquals("[{\"key\":\"COMM_COMMENTS_B\",\"value\":true}]", Backend.start().store.get("communities", id).get("settings").toString());
    }

    @Test
    public void theMilestoneCardShowsTheNextLevelAndOpensTheMilestones() throws Exception {
        adminCommunity("Masjid Huda", "PUBLIC");
        MainTabsActivity main = adminTab();
        View card = tab(main).findViewById(R.id.llMilestone);
        // A community with one member shows 1 reached, 100 for the next level and 100 - 1 = 99
        // still to go.
        assertEquals("1 member of the next level's 100", List.of("1", "99", "100"), Screens.texts(card));
        Screens.tap(card);
        Screens.settle(1000);
        assertTrue(top(main) instanceof MilestoneFragment);
        // 1 member out of the next level's 100 is 1%.
        assertEquals("Your community has reached 1% of its next milestone.", ((TextView) top(main).getView().findViewById(R.id.tvMsgMilestone)).getText().toString());
        View level = MainTabsTest.find(top(main).getView(), "Level 1");
        while (level.getId() != R.id.layout_milestone) level = (View) level.getParent();
        // Level 1 needs 100 members, and its invite line repeats the same 100 - 1 = 99.
        assertEquals("the current level", List.of("Level 1", "100 members", "Invite 99 more members to unlock this level."), Screens.texts(level));
        // its lock card shows the colour behind it, on which its texts read
        assertEquals(Color.TRANSPARENT, ((CardView) level.findViewById(R.id.cvMileStoneLock)).getCardBackgroundColor().getDefaultColor());
        // The level row's own background colour, which shows through the transparent lock card.
        int behind = ((ColorDrawable) level.getBackground()).getColor();
        for (int text : new int[]{R.id.tvheader, R.id.tvTotalPointsLock, R.id.tvPointToUnlock}) {
            // Each of the lock card's texts must differ in colour from that background so it can
            // be read.
            assertNotEquals(behind, ((TextView) level.findViewById(text)).getCurrentTextColor());
        }
    }
}
