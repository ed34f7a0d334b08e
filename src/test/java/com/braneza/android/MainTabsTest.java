/*
 * Robolectric tests drive a signed-in user's main screen: landing on it from the splash, the tab
 * count and switching tabs, the home feed's shortcuts, banners, tip and trending videos, and the
 * Communities view of a user who belongs to none. Each test signs a user in through Session,
 * launches MainTabsActivity, and then reads views by id or by their visible text. Two tests change
 * shared state that outlives them: a config record in the backend's Store and the
 * remoteconfig.file system property. Both restore it in a finally block, so later tests see the
 * original values. The static helpers current and find are package-visible, and OnboardingTest
 * reuses find.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.fragment.HomeFragment;
import com.braneza.android.fragment.MyCommunitiesFragment;
import com.braneza.android.fragment.WeCommunityTab;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** A signed-in user's main screen: the tabs and the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {

    /**
     * JUnit runs this once, before any test in the class, so every test shares what
     * Screens.standIns sets up.
     */
    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }

    @Test
    public void signedInUserLandsOnTheTabsAndMovesBetweenThem() throws Exception {
        Session.signedIn("Amina", "Khan");
        // The first-time preference is stored before the splash is built, so the splash can
        // already read it during setup.
        PreferencesManager.getInstance().put("pref_user_first_time", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait allowance is 20000. If no next activity was started within it, the
        // assertNotNull below fails the test.
        Intent next = Screens.nextStarted(splash.get(), 20000);
        assertNotNull(next);
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the splash's own intent, so it receives whatever extras
        // the splash put there.
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, next).setup().get();
        Screens.settle(2000);

        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // With no community of the user's own, four tabs are expected, as the message says.
        assertEquals("no admin tab without a community of one's own", 4, tabs.getTabCount());
        assertTrue(current(main, pager) instanceof HomeFragment);
        // Index 2 is the third tab. The labels are checked too, so a reordered tab list fails here
        // and not only on the page index.
        Screens.tap(tabs.getTabAt(2).view);
        Screens.settle(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Community", tabs.getTabAt(2).getText().toString());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        // current asks the adapter for the item at the pager's current page; only its class is
        // checked.
        assertTrue(current(main, pager) instanceof WeCommunityTab);
        Screens.png(main, "tabs");
    }

    @Test
    public void homeFeedShowsTheConfiguredShortcutsAndBanners() throws Exception {
        Session.signedIn("Bilal", "Ahmed");
        MainTabsActivity main = Session.launch().get();
        View home = main.findViewById(R.id.nestedScroll);
        List<String> texts = Screens.texts(home);
        // The Qibla shortcut's label contains a line break, so the expected text has one as well.
        assertTrue(texts.containsAll(List.of("Communities", "NearBy", "Qibla\nfinder", "Search communities")));
        ViewPager banners = main.findViewById(R.id.vp_banners);
        // Two banners are expected, the number configured in the backend the app talks to.
        assertEquals(2, banners.getAdapter().getCount());
        Screens.png(main, "home");
    }

    /** With no promotional banners configured, home opens without them and stays up as their timer ticks. */
    @Test
    public void homeOpensWithNoBannersConfigured() throws Exception {
        // The store is shared by every test in the run. The removed record is therefore put back
        // in the finally block even when an assertion fails.
        Store store = Backend.start().store;
        // get(0) throws IndexOutOfBoundsException if no config record has this configKey, which
        // fails the test before anything is deleted.
        JsonObject banners = store.find("config", c -> Store.has(c, "configKey", "cd_promotional_banner")).get(0);
        store.delete("config", banners.get("id").getAsString());
        try {
            Session.signedIn("Hamza", "Yusuf");
            MainTabsActivity main = Session.launch().get();
            Screens.settle(1000);
            assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_banners)).getAdapter().getCount());
            assertTrue(Screens.texts(main.findViewById(R.id.nestedScroll)).contains("Communities"));
        } finally {
            // The same JsonObject is reinserted, including its id field.
            store.insert("config", banners);
        }
    }

    /** A new member, in no community yet, opens Communities from home: the call to discover some, not an endless spinner. */
    @Test
    public void aNewMembersCommunitiesInviteToDiscoverSome() throws Exception {
        Session.signedIn("Yusuf", "Malik");
        MainTabsActivity main = Session.launch().get();
        // Grid position 0 is the Communities shortcut, as the trailing comment notes.
        Screens.tapItem(main.findViewById(R.id.grid_view_image_text), 0); // "Communities"
        Screens.settle(1500);
        // The child fragments of the top fragment are searched for MyCommunitiesFragment. get()
        // throws NoSuchElementException if none is attached.
        View faith = AdminTabTest.top(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyCommunitiesFragment).findFirst().get().getView();
        // The empty-state view must be on screen and the spinner must not be, so a load that never
        // ends fails the test.
        assertTrue(faith.findViewById(R.id.noBusinesspost).isShown());
        assertFalse(faith.findViewById(R.id.loading_spinner).isShown());
    }

    @Test
    public void homeShowsTheTipOfTheDayAndTwoTrendingVideos() throws Exception {
        // Ramadan starts today on the Remote Config console: day 0's tip is shown.
        String values = System.getProperty("remoteconfig.file");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(values)), StandardCharsets.UTF_8)).getAsJsonObject();
        // Setting the start to the current time makes today day 0, whose tip is the one the
        // assertion below expects.
        config.addProperty("CD_RAMADHAN_DATE", new SimpleDateFormat("yyyy MM dd HH:mm:ss").format(new Date()));
        // The changed config goes into a copy under target, which leaves the original file
        // untouched; the property is then pointed at the copy.
        Path today = Files.write(Paths.get("target", "remote-config-ramadan.json"), config.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", today.toString());
        try {
            Session.signedIn("Maryam", "Ali");
            MainTabsActivity main = Session.launch().get();
            // Only the first child of the tip list is read, and it must hold exactly the heading
            // and the tip text, in that order.
            assertEquals(List.of("Tip of the day", "Eat a light suhoor before dawn and include slow-release foods."),
                    Screens.texts(((RecyclerView) main.findViewById(R.id.rcv_tip)).getChildAt(0)));
            RecyclerView videos = main.findViewById(R.id.rv_videos);
            assertEquals(2, videos.getAdapter().getItemCount());
            assertTrue(Screens.texts(main.findViewById(R.id.trendingvideoCard)).contains("Preparing for Ramadan"));
        } finally {
            System.setProperty("remoteconfig.file", values);
        }
    }

    /**
     * The adapter is cast to FragmentPagerAdapter, so a pager with any other adapter type throws
     * ClassCastException.
     */
    static Object current(MainTabsActivity main, ViewPager pager) {
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps the main screen's tab at the position, as a finger does. */
    static void tapTab(Activity main, int position) {
        // Tabs are indexed from 0; getTabAt returns null for a position past the last tab, and
        // reading .view on it then throws.
        Screens.tap(((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).view);
    }

    /**
     * Searches depth-first, pre-order, and returns the first TextView whose whole text equals the
     * given string, or null if none does. Only each view's own visibility is checked, so a visible
     * child of a hidden parent can still match, and hidden ViewGroups are still searched. For
     * example, with a visible list of year rows "1999" and "2000", find(list, "2000") returns the
     * second row, while "200" matches nothing because no partial match is made.
     */
    static TextView find(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen is turned while its configuration is still loading: the tabs open all the same. */
    @Test
    public void turningTheScreenWhileItLoadsStillOpensTheTabs() throws Exception {
        Session.signedIn("Zaid", "Omar");
        // The splash runs first and the main screen receives its intent, as in the first test.
        Intent next = Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 20000);
        // recreate comes right after create and before start, which imitates a configuration
        // change while the screen is still loading. get returns the recreated instance.
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, next).create()
                .recreate().start().postCreate(null).resume().visible().get(); // turned as it opens
        Screens.settle(2000);
        // isShown is true only when the tabs and every one of their ancestors are visible.
        assertTrue(main.findViewById(R.id.tabs).isShown());
    }
}
