/*
 * Robolectric tests that drive the expo screens end to end. Each test seeds data through Session
 * calls or by editing the Backend store, opens the expo with openExpo, taps views through Screens,
 * and lets work finish with Screens.settle. It then checks the top fragment from AdminTabTest.top
 * and the records in the store. Tests that need data on the expo home seed it before openExpo. The
 * helpers post, event, cta and scheduleRow build that data or find the views to tap.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.ExpoCountryPavillionFragment;
import com.braneza.android.fragment.ExpoFragment;
import com.braneza.android.fragment.ExpoPostFragment;
import com.braneza.android.fragment.ExpoSponsorsPartners;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The expo, opened from the home screen's expo banner: its home, posts, events, pavilions, sponsors and schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpoJobsTest {
    /**
     * Community id used as the author of every post made by post(), and as the community joined in
     * the sponsor and schedule tests. A shared post must report it as cd_community_id, with the
     * name Crescent Foods.
     */
    static final String EXHIBITOR = "e0a1d7e2-0101-4c1e-9a11-000000000101";

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }


    /** Signs in a user who lives in the United Kingdom, starts the tabs and taps the expo banner. */
    static MainTabsActivity openExpo() throws Exception {
        // United Kingdom is one of the four countries the pavilion screen lists, so the default
        // user sees a populated pavilion list.
        return openExpo("United Kingdom");
    }

    /** Signs in a user who lives in the country, starts the tabs and taps the expo banner. */
    static MainTabsActivity openExpo(String country) throws Exception {
        // Session.signedIn returns the user as JSON, and the home location is replaced with one
        // holding only address.country.
        JsonObject user = Session.signedIn("Sara", "Malik");
        user.add("homeLocation", JsonParser.parseString("{\"address\":{\"country\":\"" + country + "\"}}"));
        // The edited user is PUT back so the backend agrees with the copy kept in preferences.
        Session.call("PUT", "user-api/users/" + user.get("id").getAsString(), user);
        // The app-side user is the USER_JSON preference; the no-home-location test later edits
        // only this copy.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        MainTabsActivity main = Session.launch().get();
        // scrollAndTap is used because the expo banner may sit below the visible part of the home
        // screen.
        Screens.scrollAndTap(main.findViewById(R.id.card_expo));
        // The wait lets the fragment transaction and the expo loads finish before the assertion
        // reads the top fragment.
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof ExpoFragment);
        return main;
    }

    /**
     * Creates a REGULAR post in the EXHIBITOR community through post-api, with its title wrapped
     * in a paragraph as contentHTML. Tests later find the post in the store by this title, and
     * take the first match.
     */
    static void post(String title) throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("communityId", EXHIBITOR);
        post.addProperty("title", title);
        post.addProperty("contentHTML", "<p>" + title + "</p>");
        post.addProperty("postType", "REGULAR");
        Session.call("POST", "post-api/posts", post);
    }

    @Test
    public void expoHomeShowsExhibitorsAndTheirPosts() throws Exception {
        post("Taste our dates");
        post("New spice range");
        post("Stall 12 photos");
        // The store lookup takes the first post with this title, so each title a test posts must
        // be unique.
        Backend.start().store.find("posts", p -> Store.has(p, "title", "Stall 12 photos")).get(0).remove("contentHTML"); // a post with no text
        Backend.start().store.get("expos", "e0a1d7e2-0001-4c1e-9a11-000000000001").getAsJsonArray("primaryCTAs").get(2).getAsJsonObject()
                .addProperty("iconRef", "programme"); // an icon this app lacks
        MainTabsActivity main = openExpo();
        List<String> texts = Screens.texts(AdminTabTest.top(main).getView());
        // The home's section headings and an exhibitor name must all appear among the screen's
        // texts. The list is printed on failure.
        assertTrue(texts.toString(), texts.containsAll(List.of("Trending exhibitors", "Crescent Foods", "Latest from exhibitors", "Country pavilions")));
        // Exactly four trending exhibitors are expected from the seeded expo.
        assertEquals(4, ((RecyclerView) AdminTabTest.top(main).getView().findViewById(R.id.rv_trending)).getAdapter().getItemCount());
        RecyclerView posts = AdminTabTest.top(main).getView().findViewById(R.id.rv_posts);
        // At least the three posts made above; other seeded posts may add to the count.
        assertTrue(posts.getAdapter().getItemCount() >= 3);
        // Only laid-out rows have texts, so the list is swiped left up to ten times until the post
        // without text comes into view.
        for (int i = 0; i < 10 && !Screens.texts(posts).contains("Stall 12 photos"); i++) Screens.swipeLeft(posts);
        assertTrue(Screens.texts(posts).toString(), Screens.texts(posts).contains("Stall 12 photos"));
        Screens.png(main, "expo-home");
        RecyclerView trending = AdminTabTest.top(main).getView().findViewById(R.id.rv_trending);
        // Both buttons are taken from the first two laid-out trending rows, before any tap.
        TextView first = trending.getChildAt(0).findViewById(R.id.tv_cta), second = trending.getChildAt(1).findViewById(R.id.tv_cta);
        Screens.scrollAndTap(first);
        Screens.tap(second); // before the first join is answered
        Screens.settle(1500);
        // Both buttons must end as Following, so a tap made while the first join is still pending
        // is not lost.
        assertEquals("Following", first.getText().toString());
        assertEquals("Following", second.getText().toString());
    }

    /** A user who has set no home location opens the country pavilions. */
    @Test
    public void pavilionsOpenForAUserWithNoHomeLocation() throws Exception {
        MainTabsActivity main = openExpo();
        // After the expo opens, homeLocation is removed from the preference copy only; the backend
        // user still has it.
        JsonObject user = JsonParser.parseString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")).getAsJsonObject();
        user.remove("homeLocation");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        // cta index 0 is the pavilions button on the expo home.
        Screens.tap(cta(main, 0));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof ExpoCountryPavillionFragment);
        // Without a home location the list must still show other countries, with Malaysia checked
        // here.
        assertTrue(Screens.texts(AdminTabTest.top(main).getView()).contains("Malaysia"));
    }

    @Test
    public void expoPostsListTheExhibitorsPosts() throws Exception {
        post("Open day on Friday");
        // The pattern writes a literal Z, so the formatter must use UTC for the timestamp to be
        // true.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // publishedTS is set to (24 * 60 + 30) minutes back, so 1470 min × 60 × 1000 = 88,200,000
        // ms before now. That is half an hour past one day, which the list shows as "Yesterday at
        // ...".
        Backend.start().store.find("posts", p -> Store.has(p, "title", "Open day on Friday")).get(0)
                .addProperty("publishedTS", utc.format(new Date(System.currentTimeMillis() - (24 * 60 + 30) * 60 * 1000L))); // posted yesterday
        MainTabsActivity main = openExpo();
        // The posts "view all" link replaces the home with ExpoPostFragment.
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.tv_posts_viewall));
        Screens.settle(2000);
        assertTrue(AdminTabTest.top(main) instanceof ExpoPostFragment);
        List<String> texts = Screens.texts(AdminTabTest.top(main).getView());
        assertTrue(texts.toString(), texts.contains("Open day on Friday"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Yesterday at ")));
    }

    /**
     * A user in Turkey opens the pavilions, then the own country's pavilion (listed first), follows an
     * exhibitor there and opens it by its name; each screen covers the one below.
     */
    @Test
    public void ownCountryPavilionOpensAndItsCommunityIsJoined() throws Exception {
        // A user in Turkey, whose own pavilion should be listed first.
        MainTabsActivity main = openExpo("Turkey");
        Screens.tap(cta(main, 0));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof ExpoCountryPavillionFragment);
        // A non-null background on the pavilion view keeps the expo below from showing through.
        assertNotNull("opaque over the expo", AdminTabTest.top(main).getView().getBackground());
        List<String> texts = Screens.texts(AdminTabTest.top(main).getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Turkey", "Malaysia", "United Kingdom", "Saudi Arabia")));
        RecyclerView countries = AdminTabTest.top(main).getView().findViewById(R.id.rv_exhibitors);
        // Position 0 of the countries list is the user's own country, Turkey.
        Screens.tap(countries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_country));
        Screens.settle(1500);
        // ExpoCountryCommunties lives in this test's package, so it needs no import.
        assertTrue(AdminTabTest.top(main) instanceof ExpoCountryCommunties);
        assertNotNull("opaque over the pavilions", AdminTabTest.top(main).getView().getBackground());
        texts = Screens.texts(AdminTabTest.top(main).getView());
        // The Turkey pavilion lists only its own exhibitors; Crescent Foods, shown for other
        // countries, must be absent.
        assertTrue(texts.toString(), texts.containsAll(List.of("Turkey pavilion, sponsored by Anatolia Sweets", "Anatolia Sweets", "Follow"))
                && !texts.contains("Crescent Foods"));
        RecyclerView rows = AdminTabTest.top(main).getView().findViewById(R.id.my_community_recyclerview);
        // The list's bottom, offset by its parent's top, must equal the screen height, so the
        // exhibitor list reaches the bottom edge.
        assertEquals(AdminTabTest.top(main).getView().getHeight(), ((View) rows.getParent()).getTop() + rows.getBottom()); // the exhibitors down the screen
        // pending_community is the row's Follow button.
        Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pending_community));
        Screens.settle(1500);
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).contains("Following"));
        String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        // Exactly one membership for this user and community, so the tap creates one and no
        // duplicate.
        assertEquals(1, Backend.start().store.find("memberships", m -> Store.has(m, "userId", userId)
                && Store.has(m, "communityId", "e0a1d7e2-0103-4c1e-9a11-000000000103")).size());
        // Tapping the row body, not its button, opens the community itself.
        Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.communityLayout));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof CommunityTabFragment);
        // The opened community's id is passed in the fragment arguments under the
        // COMMUNITY_NOTIF_ID key.
        assertEquals("e0a1d7e2-0103-4c1e-9a11-000000000103", AdminTabTest.top(main).getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID));
    }

    /** A follower of an exhibitor shares it from its pavilion, then shares an exhibitor's post: both through Branch. */
    @Test
    public void exhibitorAndItsPostAreSharedThroughBranch() throws Exception {
        post("Taste our dates");
        MainTabsActivity main = openExpo();
        // The sharer's uuid, which every Branch link must carry as cd_user_uuid_referrer.
        String referrer = JsonParser.parseString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))
                .getAsJsonObject().get("uuid").getAsString();
        Screens.tap(cta(main, 0));
        Screens.settle(1500);
        for (int visit = 0; visit < 2; visit++) {  // the first tap follows, the second (a follower's) shares
            RecyclerView countries = AdminTabTest.top(main).getView().findViewById(R.id.rv_exhibitors);
            Screens.tap(countries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_country));
            Screens.settle(1500);
            RecyclerView rows = AdminTabTest.top(main).getView().findViewById(R.id.my_community_recyclerview);
            Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pending_community));
            Screens.settle(1500);
            // After the first visit the community list is popped, so the next pass finds the
            // pavilion list again. After the second visit nothing is popped.
            if (visit == 0) main.getSupportFragmentManager().popBackStack();
            Screens.settle(500);
        }
        // The parameters of the last link shared through Branch; ~stage "1" marks a shared
        // community.
        Map<String, String> shared = ReferralJobsTest.sharedThroughBranch();
        assertEquals("1", shared.get("~stage"));
        assertEquals("greenvalley", shared.get("cd_community_handle"));
        assertEquals(Backend.start().store.get("communities", "e0a1d7e2-0102-4c1e-9a11-000000000102").get("uuid").getAsString(),
                shared.get("cd_community_uuid"));
        assertEquals(referrer, shared.get("cd_user_uuid_referrer"));

        // Two pops leave the community list and the pavilions, back to the expo home.
        main.getSupportFragmentManager().popBackStack();
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(1000);
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.tv_posts_viewall));
        Screens.settle(2000);
        RecyclerView posts = AdminTabTest.top(main).getView().findViewById(R.id.community_post_recyclerview);
        // Shares the first post in the expo's post list.
        Screens.tap(posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sharePost));
        Screens.settle(300);
        shared = ReferralJobsTest.sharedThroughBranch();
        // ~stage "4" marks a shared post, which carries the post id and its community's id and
        // name.
        assertEquals("4", shared.get("~stage"));
        assertEquals(Backend.start().store.find("posts", p -> Store.has(p, "title", "Taste our dates")).get(0).get("id").getAsString(), shared.get("cd_post_id"));
        assertEquals(EXHIBITOR, shared.get("cd_community_id"));
        assertEquals("Crescent Foods", shared.get("cd_community_name"));
        assertEquals(referrer, shared.get("cd_user_uuid_referrer"));
    }

    /** A member of a community opens the sponsors, listed down to the screen's bottom, and a sponsor opens its community. */
    @Test
    public void sponsorsAndPartnersAreListedAndOneOpensItsCommunity() throws Exception {
        MainTabsActivity main = openExpo();
        String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        // Joins directly in the store without tapping Follow.
        AdminTabTest.join(userId, EXHIBITOR); // following Crescent Foods, as its Follow button does
        // The user is fetched again and stored in USER_JSON so the app sees the new membership.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, Session.call("GET", "user-api/users/" + userId, null).toString());
        // cta index 1 is the sponsors button.
        Screens.tap(cta(main, 1));
        Screens.settle(500);
        assertTrue(AdminTabTest.top(main) instanceof ExpoSponsorsPartners);
        View screen = AdminTabTest.top(main).getView();
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Crescent Foods", "Green Valley Farms")));
        RecyclerView sponsors = screen.findViewById(R.id.rv_sponsor);
        // The sponsor list must reach the screen's bottom, measured as in the pavilion test.
        assertEquals(screen.getHeight(), ((View) sponsors.getParent()).getTop() + sponsors.getBottom());

        // The second sponsor row opens its community.
        Screens.tap(sponsors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_details));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof CommunityTabFragment);
        assertEquals("e0a1d7e2-0102-4c1e-9a11-000000000102", AdminTabTest.top(main).getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID));
    }

    /** The programme has a page a month; its rows open an expo event, an exhibitor's community and a web page. */
    @Test
    public void scheduleHasAPagePerMonthWhoseRowsOpenTheirLinks() throws Exception {
        MainTabsActivity main = openExpo();
        String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        AdminTabTest.join(userId, EXHIBITOR); // a community link opens only for a member of some community
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, Session.call("GET", "user-api/users/" + userId, null).toString());
        // cta index 2 is the programme button.
        Screens.tap(cta(main, 2));
        Screens.settle(500);
        assertNotNull("opaque over the expo", AdminTabTest.top(main).getView().getBackground());
        ViewPager pager = AdminTabTest.top(main).getView().findViewById(R.id.pager);
        // One pager page per month: two pages, the first titled October.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("October", pager.getAdapter().getPageTitle(0).toString());

        // A row linked to an expo event opens the event details, with the name of its community.
        Screens.tap(scheduleRow(pager, "Opening talk"));
        Screens.settle(1500);
        View event = AdminTabTest.top(main).getView();
        assertEquals("Opening talk", ((TextView) event.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("Crescent Foods", ((TextView) event.findViewById(R.id.tv_community_name)).getText().toString());
        // Pops back to the programme, whose pager is still the one held in pager.
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(500);
        // A row linked to a community opens that community, which works only because of the join
        // above.
        Screens.tap(scheduleRow(pager, "Halal finance panel"));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof CommunityTabFragment);
        assertEquals("e0a1d7e2-0102-4c1e-9a11-000000000102", AdminTabTest.top(main).getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID));
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(500);
        // The second month's page holds the row whose link is a web page.
        Screens.swipeLeft(pager);
        Screens.tap(scheduleRow(pager, "Food tasting"));
        // A web link starts a VIEW activity, which Robolectric records; it is read without
        // settling.
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost/expo/food-tasting", page.getDataString());
    }

    /** The exhibitors' events show on the expo home and one opens its details; "View all" lists the expo's events, no other community's. */
    @Test
    public void exhibitorsEventsShowOnTheHomeAndViewAllListsTheExposAlone() throws Exception {
        // One event in an expo exhibitor and one in a community outside the expo, made through the
        // events API before the home loads.
        event("Spice workshop", EXHIBITOR);
        event("Riverside family day", "c0a1d7e2-0001-4c1e-9a11-000000000001"); // a community outside the expo
        MainTabsActivity main = openExpo();
        RecyclerView events = AdminTabTest.top(main).getView().findViewById(R.id.rv_events);
        assertEquals(3, events.getAdapter().getItemCount()); // the two that the stand-in holds, and the new one
        // The first laid-out event row shows its event name and community name.
        assertTrue(Screens.texts(events.getChildAt(0)).toString(), Screens.texts(events.getChildAt(0)).containsAll(List.of("Opening talk", "Crescent Foods")));
        // Event rows reuse the card_expo id for their tappable card.
        Screens.scrollAndTap(events.getChildAt(0).findViewById(R.id.card_expo));
        Screens.settle(1500);
        assertEquals("Opening talk", ((TextView) AdminTabTest.top(main).getView().findViewById(R.id.tv_event_name)).getText().toString());
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(500);

        // The events "view all" link opens CommunityEventsListFragment.
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.tv_viewall_events));
        Screens.settle(2000);
        assertTrue(AdminTabTest.top(main) instanceof CommunityEventsListFragment);
        List<String> texts = Screens.texts(AdminTabTest.top(main).getView().findViewById(R.id.rvCommunityData));
        // The list shows the exhibitor's event but not the outside community's event.
        assertTrue(texts.toString(), texts.contains("Spice workshop") && !texts.contains("Riverside family day"));
    }

    /** An event of the community tomorrow, as the create screen sends it. */
    static void event(String name, String communityId) throws Exception {
        // Tomorrow's date as yyyy-MM-dd, from the system clock's default zone.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        // The body is built as a JSON string: a public event running 18:00 to 20:00 at offset
        // +0000 on that day, with the given primary community.
        Session.call("POST", "event-api/events", JsonParser.parseString("{\"name\":\"" + name + "\",\"eventType\":\"PUBLIC\",\"primaryCommunityId\":\""
                + communityId + "\",\"startDateTime\":\"" + day + "T18:00:00+0000\",\"endDateTime\":\"" + day + "T20:00:00+0000\"}").getAsJsonObject());
    }

    /** The programme row of that title, on whichever page of the pager holds it. */
    static View scheduleRow(ViewPager pager, String title) {
        // Only pages the ViewPager has created are its children, so a row on a page not yet built
        // is not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each programme page keeps its rows in a list with the rv_sponsor id.
            RecyclerView rows = pager.getChildAt(i).findViewById(R.id.rv_sponsor);
            for (int j = 0; j < rows.getChildCount(); j++) {
                // Returns the row's layout_details view, the part that opens its link, from the
                // first laid-out row whose texts include the title.
                if (Screens.texts(rows.getChildAt(j)).contains(title)) return rows.getChildAt(j).findViewById(R.id.layout_details);
            }
        }
        // An AssertionError fails the test and names the missing row.
        throw new AssertionError("no programme row " + title);
    }

    /**
     * Returns the child at that index in the top fragment's layout_primary bar. The tests use 0
     * for pavilions, 1 for sponsors and 2 for the programme.
     */
    static View cta(MainTabsActivity main, int index) {
        return ((ViewGroup) AdminTabTest.top(main).getView().findViewById(R.id.layout_primary)).getChildAt(index);
    }
}
