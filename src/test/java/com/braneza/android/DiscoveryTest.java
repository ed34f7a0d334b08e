/*
 * Drives the main tabs with Robolectric to find communities by typed name, by nearness on the
 * NearBy list and map cards, and by a notification deep link, then checks join and follow results
 * on screen and in the user record the backend returns. Each test begins with home, which writes a
 * London position to preferences before launching the tabs. The helpers mapCard, join and
 * openFound climb from a visible name up the view tree to the row or card that owns its join
 * control. Tests insert backend rows directly when they need a state the screens cannot create,
 * such as a community still pending activation or an approved membership.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.SearchCommunityFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finding communities from the home screen: by name, near the user, and joining them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoveryTest {

    @BeforeClass
    public static void standIns() {
        // Runs once for the class, before any test, with the same setup the other screen tests
        // call.
        Screens.standIns();
    }

    /** Signs in a user placed in central London, as the location screen leaves one, and opens the tabs. */
    private MainTabsActivity home(String name) throws Exception {
        // Sign-in comes first so the user id is stored; the coordinates are written before launch
        // so the first load of home and NearBy reads this position.
        Session.signedIn(name, "Test");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, "51.5074");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, "-0.1278");
        return Session.launch().get();
    }

    @Test
    public void searchCommunitiesByName() throws Exception {
        MainTabsActivity main = home("Sara");
        Screens.scrollAndTap(MainTabsTest.find(main.findViewById(R.id.rv_tutorial), "Search communities"));
        Screens.settle(500);
        TextView search = main.getEtSearch();
        // An empty box must stop at the toast without opening results, so nothing is settled here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please Type Something", ShadowToast.getTextOfLatestToast());

        search.setText("riverside");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Gives the search request time to answer and the result list time to lay out before its
        // texts are read.
        Screens.settle(1500);
        List<String> texts = Screens.texts(main.getCurrentFragmentName().getView().findViewById(R.id.communityList));
        assertTrue(texts.containsAll(List.of("Riverside Masjid", "Riverside Youth Circle")));
        // This community is seeded in range but its name lacks the query, so it shows the search
        // filters by name and not by place.
        assertTrue(!texts.contains("Northfield Community Centre"));
    }

    @Test
    public void nearbyCommunitiesAreListedAndJoined() throws Exception {
        MainTabsActivity main = home("Yusuf");
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        Screens.tapItem(grid, 2); // "NearBy"
        Screens.settle(1500);
        View list = main.getCurrentFragmentName().getView().findViewById(R.id.communityList);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Riverside Masjid", "Riverside Youth Circle", "Northfield Community Centre")));
        assertTrue("Manchester is beyond 25 km", !texts.contains("Harbour Masjid"));

        // This community is private, so the tap records a request that stays PENDING_APPROVAL,
        // while the public one followed from its card becomes FOLLOWING.
        join(list, "Riverside Youth Circle");
        Screens.settle(1500);
        // Riverside Masjid followed from its map card, the second one, swiped to: then its row reads "Following"
        View cards = main.findViewById(R.id.map_view_pager);
        Screens.swipeLeft(cards);
        View card = MainTabsTest.find(cards, "Riverside Masjid");
        while (card.getId() != R.id.card_community) card = (View) card.getParent();
        Screens.tap(card.findViewById(R.id.pending_community));
        Screens.settle(1500);
        texts = Screens.texts(list);
        assertTrue(texts.containsAll(List.of("Following", "Pending Request")));
        // Builds a name to status map from the stored memberships; Map.equals then also fails if a
        // third membership exists.
        Map<String, String> statuses = new HashMap<>();
        for (JsonElement m : stored().getAsJsonArray("userCommunities")) {
            statuses.put(m.getAsJsonObject().getAsJsonObject("community").get("name").getAsString(), m.getAsJsonObject().get("status").getAsString());
        }
        assertEquals(Map.of("Riverside Masjid", "FOLLOWING", "Riverside Youth Circle", "PENDING_APPROVAL"), statuses);

        // Tapping an already followed row must not post again, so the stored count stays at the
        // two memberships made above.
        join(list, "Riverside Masjid"); // already followed: no second request
        Screens.settle(1000);
        Screens.png(main, "nearby");
        // Read from the backend, not the screen, so a duplicate request would show here even if
        // the row looked unchanged.
        assertEquals(2, stored().getAsJsonArray("userCommunities").size());

        main.onBackPressed(); // then the search box, which reads the followed communities
        Screens.settle(500);
        // The texts are those of the result list before its row is opened, so both rows' statuses
        // come from the followed communities the search reads.
        texts = openFound(main, "riverside", "Riverside Youth Circle");
        assertTrue(texts.toString(), texts.containsAll(List.of("Riverside Masjid", "Following", "Riverside Youth Circle", "Pending Request")));
        // Opening a found row replaces the search with the community's own page.
        assertTrue(main.getCurrentFragmentName() instanceof CommunityTabFragment);
    }

    @Test
    public void aPendingCommunityAskedToJoinShowsTheRequestFromItsMapCard() throws Exception {
        MainTabsActivity main = home("Zainab");
        // Placed at the user's exact coordinates, so it is the nearest community and its card can
        // be reached on NearBy; PENDING_ACTIVATION is the state the request text below describes.
        JsonObject pending = Backend.start().store.insert("communities", com.google.gson.JsonParser.parseString("{\"name\":\"Canal Masjid\","
                + "\"handle\":\"canalmasjid\",\"communityType\":\"MOSQUE\",\"status\":\"PENDING_ACTIVATION\",\"contentVisibilityType\":\"PRIVATE\","
                + "\"media\":{},\"location\":{\"geoCoordinates\":{\"latitude\":\"51.5074\",\"longitude\":\"-0.1278\"},"
                + "\"address\":{\"city\":\"London\",\"country\":\"United Kingdom\"}}}").getAsJsonObject());
        JsonObject request = new JsonObject();
        request.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        request.addProperty("communityId", pending.get("id").getAsString());
        // The request is made through the API before the card is opened, so the community page
        // loads with it already recorded.
        Session.call("POST", "user-api/communitymembership", request);
        Screens.tap(mapCard(main, "Canal Masjid"));
        Screens.settle(1500);
        View screen = main.getCurrentFragmentName().getView();
        assertEquals("REQUEST SENT", ((TextView) screen.findViewById(R.id.btnJoin)).getText().toString());
        // Compared exactly, including the two spaces after the name, so any change to the message
        // template breaks this test.
        assertEquals("Your request to join Canal Masjid  has been recorded. You will be notified when the community is active and approved.",
                ((TextView) screen.findViewById(R.id.pendingText)).getText().toString());
    }

    @Test
    public void theToolbarSearchBoxOpensSearch() throws Exception {
        // community leaves the main screen on its Community tab, where the toolbar box is meant to
        // be shown.
        MainTabsActivity main = community(home("Hana"));
        View box = main.findViewById(R.id.llToolbarEditText);
        assertEquals(View.VISIBLE, box.getVisibility());
        Screens.tap(box);
        Screens.settle(500);
        assertTrue(main.getCurrentFragmentName() instanceof SearchCommunityFragment);
    }

    @Test
    public void aRecommendedCardOpensItsCommunity() throws Exception {
        MainTabsActivity main = community(home("Idris"));
        // The recommended list lives in the page the tabs' pager currently shows, not in the
        // activity's own layout.
        View cards = ((Fragment) MainTabsTest.current(main, main.findViewById(R.id.view_pager))).getView().findViewById(R.id.rv_nearbyComm);
        View card = MainTabsTest.find(cards, "Riverside Masjid");
        while (card.getId() != R.id.community_layout) card = (View) card.getParent();
        Screens.tap(card);
        // A longer wait, since opening a community loads its page and its content.
        Screens.settle(2500);
        Fragment opened = main.getCurrentFragmentName();
        assertTrue(opened instanceof CommunityTabFragment);
        assertTrue(Screens.texts(opened.getView()).contains("Riverside Masjid"));
    }

    /** Finds a community as a user does, with the toolbar's search box on the Community tab, and opens its row: the texts found. */
    static List<String> openFound(MainTabsActivity main, String query, String name) throws Exception {
        // Switches to the Community tab first; the toolbar box is looked up only after the switch.
        Screens.tap(community(main).findViewById(R.id.llToolbarEditText));
        Screens.settle(500);
        main.getEtSearch().setText(query);
        main.getEtSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1500);
        View found = main.getCurrentFragmentName().getView().findViewById(R.id.communityList);
        List<String> texts = Screens.texts(found);
        // The row is found among the results just read, then climbed to its root layout, whose tap
        // opens the community.
        View row = MainTabsTest.find(found, name);
        while (row.getId() != R.id.communityLayout) row = (View) row.getParent();
        Screens.tap(row);
        Screens.settle(2500);
        // Returns the list read before the tap, because after it the current fragment is the
        // community page.
        return texts;
    }

    /** The main screen on its Community tab. */
    static MainTabsActivity community(MainTabsActivity main) throws Exception {
        MainTabsTest.tapTab(main, 2);
        Screens.settle(2500);
        return main;
    }

    @Test
    public void aCommunityOpenedFromANotificationIsFollowed() throws Exception {
        home("Omar"); // the app has run before: its configuration is kept
        Intent push = new Intent(RuntimeEnvironment.getApplication(), CommunityJoinActivity.class);
        // The deep link names the community by handle, the same handle the stored membership is
        // checked against below.
        push.putExtra("DEEPLINK", "COMMUNITY/riversidemasjid");
        push.putExtra("NOTIF_ID", "n1");
        // setup takes the activity through create, start and resume, so it fetches the community
        // from the intent at once.
        CommunityJoinActivity page = Robolectric.buildActivity(CommunityJoinActivity.class, push).setup().get();
        Screens.settle(2000);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(List.of("Riverside Masjid", "Follow")));
        Screens.tap(page.findViewById(R.id.home_communtiy_join));
        Screens.settle(1500);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("Following"));
        // The user is new in this test, so the first stored membership is the one this follow
        // made.
        JsonObject membership = stored().getAsJsonArray("userCommunities").get(0).getAsJsonObject();
        assertEquals("riversidemasjid", membership.getAsJsonObject("community").get("handle").getAsString());
        assertEquals("FOLLOWING", membership.get("status").getAsString());
    }

    /**
     * Taps the join control of the row that shows the given name.
     */
    private static void join(View list, String community) {
        TextView name = MainTabsTest.find(list, community);
        // The community name is the failure message, so a missing row says which one.
        assertNotNull(community, name);
        View row = name;
        while (row.getParent() != list) row = (View) row.getParent();
        Screens.tap(row.findViewById(R.id.pending_community));
    }

    private static JsonObject stored() throws Exception {
        // Fetches the signed-in user's record by the stored id; the memberships tests assert on
        // come from its userCommunities array.
        return Session.call("GET", "user-api/users/" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), null);
    }

    /** A user in no community yet follows a public community from its map card: its Following button then offers the invite sheet. */
    @Test
    public void aFirstCommunityIsFollowedFromItsMapCard() throws Exception {
        MainTabsActivity main = home("Bashir");
        View card = mapCard(main, "Riverside Masjid");
        // The first tap follows, since the community is public and the user has none yet.
        Screens.tap(card.findViewById(R.id.pending_community));
        Screens.settle(1500);
        assertEquals("Following", ((TextView) card.findViewById(R.id.home_community_join)).getText().toString());
        // The same control, now reading Following, opens a dialog instead of posting another
        // request.
        Screens.tap(card.findViewById(R.id.pending_community));
        Screens.settle(500);
        assertTrue("invite sheet shown", org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A user asks to join a private community from its map card and goes back before the answer: the app stays up. */
    @Test
    public void goingBackBeforeAJoinFromAMapCardIsAnswered() throws Exception {
        MainTabsActivity main = home("Ruqayya");
        Screens.tap(mapCard(main, "Riverside Youth Circle").findViewById(R.id.pending_community));
        // Back is pressed before any settle, so the join's answer arrives after the user has left
        // the NearBy screen.
        main.onBackPressed();
        Screens.settle(1500);
        // The home grid showing again means the late answer did not take the app down.
        assertTrue(main.findViewById(R.id.grid_view_image_text).isShown());
    }

    /** Opens NearBy from the home grid: the map card of the community, swiped to past any community nearer than it. */
    private static View mapCard(MainTabsActivity main, String name) throws InterruptedException {
        Screens.tapItem(main.findViewById(R.id.grid_view_image_text), 2); // "NearBy"
        Screens.settle(1500);
        View cards = main.findViewById(R.id.map_view_pager);
        View card = MainTabsTest.find(cards, name);
        // At most four swipes, stopping once the name is found and getGlobalVisibleRect reports it
        // visible; a card two places to the right, for example, needs two swipes.
        for (int i = 0; i < 4 && (card == null || !card.getGlobalVisibleRect(new android.graphics.Rect())); i++) {
            Screens.swipeLeft(cards);
            card = MainTabsTest.find(cards, name);
        }
        while (card.getId() != R.id.card_community) card = (View) card.getParent();
        return card;
    }

    @Test
    public void aJoinThatCannotBeSentShowsItsButtonAgain() throws Exception {
        MainTabsActivity main = home("Bilal");
        Screens.scrollAndTap(MainTabsTest.find(main.findViewById(R.id.rv_tutorial), "Search communities"));
        Screens.settle(500);
        main.getEtSearch().setText("riverside");
        main.getEtSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1500);
        View list = main.getCurrentFragmentName().getView().findViewById(R.id.communityList);
        // Goes offline only after the results are loaded, so the search succeeds and only the join
        // request fails.
        Screens.offline(main);
        join(list, "Riverside Masjid");
        Screens.settle(1500);
        View row = MainTabsTest.find(list, "Riverside Masjid");
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The progress bar that replaced the button during the request must be hidden again and
        // the button restored.
        assertEquals(View.GONE, row.findViewById(R.id.join_progressbar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_community_join).getVisibility());
    }

    @Test
    public void aJoinFromAMapCardThatCannotBeSentShowsItsButtonAgain() throws Exception {
        MainTabsActivity main = home("Safiya");
        View card = mapCard(main, "Riverside Youth Circle");
        Screens.offline(main);
        Screens.tap(card.findViewById(R.id.pending_community));
        Screens.settle(1500);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.findViewById(R.id.join_progressbar).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_community_join).getVisibility());
        // The control keeps its background after the failure, so it still reads as a button.
        assertNotNull(card.findViewById(R.id.pending_community).getBackground());
    }

    /** The community's request was already made elsewhere, so the server refuses a second one (409). */
    @Test
    public void aJoinFromAMapCardThatTheServerRefusesShowsItsButtonAgain() throws Exception {
        MainTabsActivity main = home("Halima");
        View card = mapCard(main, "Riverside Youth Circle");
        JsonObject request = new JsonObject();
        request.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        request.addProperty("communityId", Backend.start().store.find("communities", c -> Store.has(c, "name", "Riverside Youth Circle")).get(0).get("id").getAsString());
        // The same request the app sends, made first through the API, so the app's own request is
        // the second one.
        Session.call("POST", "user-api/communitymembership", request);
        Screens.tap(card.findViewById(R.id.pending_community));
        Screens.settle(1500);
        assertEquals("Please try again after sometime", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.findViewById(R.id.join_progressbar).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_community_join).getVisibility());
    }

    /** A member approved with the plain Member role, as the app's last fetch of her profile keeps her: the map card offers the invite, as a tap on it does. */
    @Test
    public void anApprovedMemberIsOfferedTheInviteOnItsMapCard() throws Exception {
        MainTabsActivity main = home("Khadija");
        // The membership is inserted in the store directly as APPROVED with the plain Member role,
        // a state no screen here can create.
        Backend.start().store.insert("memberships", com.google.gson.JsonParser.parseString("{\"userId\":\""
                + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "\",\"communityId\":\""
                + Backend.start().store.find("communities", c -> Store.has(c, "name", "Riverside Youth Circle")).get(0).get("id").getAsString()
                + "\",\"status\":\"APPROVED\",\"userCommunityRoles\":[{\"role\":\"Member\"}]}").getAsJsonObject());
        // The stored user and the static community list are both refreshed from the backend before
        // NearBy opens, since the card reads what the app kept rather than refetching.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, stored().toString());
        MainTabsActivity.storeUserCommunities(new com.google.gson.Gson().fromJson(stored(), com.braneza.android.model.GetUser.class).userCommunities);
        Screens.settle(1000);
        View card = mapCard(main, "Riverside Youth Circle");
        // An approved Member sees the invite label in place of Follow or Pending Request.
        assertEquals("Invite to Community", ((TextView) card.findViewById(R.id.home_community_join)).getText().toString());
    }
}
