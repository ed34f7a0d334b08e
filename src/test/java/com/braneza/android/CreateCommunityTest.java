/*
 * Robolectric tests that walk the community-creation wizard inside MainTabsActivity and check the
 * community the backend stored at the end. Each step is a fragment in main_container_wrapper.
 * start signs in and taps Create community on the third tab. next asserts which step is shown
 * before tapping Next, and nameAndPlace answers the place picker that the name step starts with a
 * place JSON. created then finds the single stored community by name. The Geocoder shadow answers
 * every lookup with Karachi, Pakistan, which is where the stored city comes from. start sets main,
 * which every other helper reads, so it comes first in each test.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.AdminBusinessCategory;
import com.braneza.android.fragment.AdminCommunityCategory;
import com.braneza.android.fragment.AdminCommunityCreationSuccess;
import com.braneza.android.fragment.AdminCommunityLocation;
import com.braneza.android.fragment.AdminCommunityNameFragment;
import com.braneza.android.fragment.AdminCommunityOnBoardingFragment;
import com.braneza.android.fragment.AdminCommunityTypeSect;
import com.braneza.android.fragment.AdminCommunityVisibility;
import com.braneza.android.fragment.AdminCommunityPvtPub;
import com.braneza.android.fragment.AdminCommunitySect;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A signed-in user creates a community step by step from the Community tab, up to the success screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CreateCommunityTest.PlaceGeocoder.class)
public class CreateCommunityTest {
    /** The device's geocoder: the picked place's address. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Replaces the geocoder for the whole class: latitude, longitude and max are ignored and
         * exactly one address is returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setCountryName("Pakistan");
            address.setLocality("Karachi");
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by start; current, click and nameAndPlace all read it, so it is null until start has
     * run.
     */
    private MainTabsActivity main;

    @BeforeClass
    public static void standIns() {
        // Set before the shared setup, so any code that reads the VM name sees "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
    }


    @Test
    public void faithCommunityIsCreatedOnceStepByStepAndAnEmptyNameOrMadhabIsRefused() throws Exception {
        JsonObject user = start("Amina", "Khan");
        next(AdminCommunityOnBoardingFragment.class);
        click(R.id.mosque);
        next(AdminCommunityTypeSect.class);

        // Next on the name step with an empty name shows a toast and starts no activity for
        // result, so the place picker is not opened.
        click(R.id.btnNext);
        assertEquals("Please enter your community name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        nameAndPlace("Masjid Noor");

        next(AdminCommunityLocation.class);
        // "Other" with a typed search and no madhab picked from its results is refused
        click(R.id.tvOtherSect);
        ((EditText) current().getView().findViewById(R.id.searchEditText)).setText("Hanafi");
        next(AdminCommunitySect.class);
        assertEquals("Please select your Madhab type, before proceed.", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof AdminCommunitySect);
        // Tapping the name in the first result row is what picks the madhab.
        Screens.tap(shownList(R.id.SectrecyclerView).getChildAt(0).findViewById(R.id.name));
        next(AdminCommunitySect.class);
        // the madhab step opened the next step once: Back returns to it
        main.onBackPressed();
        Screens.settle(300);
        // the madhabs, fetched again on the way back, are each found once
        ((EditText) current().getView().findViewById(R.id.searchEditText)).setText("Hanafi");
        Screens.settle(300);
        assertEquals(1, shownList(R.id.SectrecyclerView).getAdapter().getItemCount());
        Screens.tap(shownList(R.id.SectrecyclerView).getChildAt(0).findViewById(R.id.name));
        next(AdminCommunitySect.class);
        click(R.id.tvCloseComm);
        next(AdminCommunityPvtPub.class);
        click(R.id.llHiddenComm);
        next(AdminCommunityVisibility.class);
        // The size picked here is the one stored as rangeMembersCount 250 below.
        click(R.id.tvSize3);
        click(R.id.btnNext);
        // Leaves time for the creation request and the switch to the success step.
        Screens.settle(1500);
        assertTrue(current() instanceof AdminCommunityCreationSuccess);

        // created also asserts that exactly one community has this name, which is how "created
        // once" is checked.
        JsonObject stored = created("Masjid Noor");
        assertEquals("MOSQUE", stored.get("communityType").getAsString());
        assertEquals("Hanafi", stored.get("sect").getAsString());
        assertEquals("PRIVATE", stored.get("contentVisibilityType").getAsString());
        assertTrue(stored.get("hidden").getAsBoolean());
        assertEquals(250, stored.get("rangeMembersCount").getAsInt());
        assertEquals(user.get("id").getAsString(), stored.get("createdBy").getAsString());
        // Karachi comes from the geocoder shadow, not from the picked place JSON.
        assertEquals("Karachi", stored.getAsJsonObject("location").getAsJsonObject("address").get("city").getAsString());
        // After creation the new community's id is saved as COMMUNITY_ID.
        assertEquals(stored.get("id").getAsString(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
    }

    @Test
    public void businessCommunityTakesTheChosenCategory() throws Exception {
        start("Bilal", "Ahmed");
        next(AdminCommunityOnBoardingFragment.class);
        // This choice leads to the business branch: AdminBusinessCategory follows the location
        // step, as the check below shows.
        click(R.id.mosqueCommunity);
        next(AdminCommunityTypeSect.class);
        nameAndPlace("Noor Sweets");
        // The location field joins the picked place's name and vicinity as "name, vicinity".
        assertEquals("Noor Sweets, Saddar", ((TextView) current().getView().findViewById(R.id.location_edtText)).getText().toString());
        next(AdminCommunityLocation.class);
        assertTrue(current() instanceof AdminBusinessCategory);

        // Next with no category picked is refused with a toast and the step stays.
        click(R.id.btnNext);
        assertEquals("Please select your business category", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = shownList(R.id.rv_category);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The second of the four categories is stored as FASHION.
        Screens.tap(grid.getChildAt(1).findViewById(R.id.category_layout));
        click(R.id.btnNext);
        Screens.settle(1500);
        assertTrue(current() instanceof AdminCommunityCreationSuccess);
        assertEquals("FASHION", created("Noor Sweets").get("businessCategory").getAsString());
    }

    @Test
    public void businessCommunityWithOthersTakesATypedCategory() throws Exception {
        start("Yusuf", "Ali");
        next(AdminCommunityOnBoardingFragment.class);
        click(R.id.mosqueCommunity);
        next(AdminCommunityTypeSect.class);
        nameAndPlace("Noor Books");
        next(AdminCommunityLocation.class);
        // Picking the fourth category, then Next, leads to a step where the category is typed.
        Screens.tap(shownList(R.id.rv_category).getChildAt(3).findViewById(R.id.category_layout));
        next(AdminBusinessCategory.class);
        assertTrue(current() instanceof AdminCommunityCategory);
        // the category field opens the sheet of the categories that Remote Config lists
        click(R.id.categoryEdit);
        // The sheet lists three categories.
        assertEquals(3, shownList(R.id.branezaList).getAdapter().getItemCount());
        ((EditText) current().getView().findViewById(R.id.categoryEdit)).setText("Halal bookshop");
        click(R.id.btnNext);
        Screens.settle(1500);
        assertTrue(current() instanceof AdminCommunityCreationSuccess);
        assertEquals("Halal bookshop", created("Noor Books").get("businessCategory").getAsString());
    }

    /** Signs in, opens the main screen and taps "Create community" on the Community tab. */
    private JsonObject start(String first, String last) throws Exception {
        JsonObject user = Session.signedIn(first, last);
        main = Session.launch().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Index 2 is the third tab.
        Screens.tap(tabs.getTabAt(2).view);
        Screens.settle(500);
        Screens.tap(main.findViewById(R.id.createCommunitybtn));
        Screens.settle(300);
        return user;
    }

    /** Types the name and answers the place picker with a place, as it returns one. */
    private void nameAndPlace(String name) throws Exception {
        assertTrue(current() instanceof AdminCommunityNameFragment);
        ((EditText) current().getView().findViewById(R.id.name_edit)).setText(name);
        click(R.id.btnNext);
        // Reading the started-for-result intent consumes it; the same intent object is needed to
        // deliver the result below.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PlacePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The place name equals the community name and the vicinity is "Saddar", which is where
        // "Noor Sweets, Saddar" above comes from.
        String place = "{\"place_id\":\"gp1\",\"name\":\"" + name + "\",\"vicinity\":\"Saddar\","
                + "\"geometry\":{\"location\":{\"lat\":24.86,\"lng\":67.0}}}";
        // Delivers RESULT_OK with the place JSON and auto set to false to the main screen, as the
        // picker's return would.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("place", place).putExtra("auto", false));
        Screens.settle(300);
    }

    private Fragment current() {
        // The step shown is whatever fragment sits in the wrapper container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
    }

    /** A list of the shown step. */
    private RecyclerView shownList(int id) {
        return current().getView().findViewById(id);
    }

    private void click(int id) throws Exception {
        Screens.tap(current().getView().findViewById(id));
        Screens.settle(300);
    }

    /** Taps Next on the given step, which must be the one shown. */
    private void next(Class<? extends Fragment> step) throws Exception {
        // On failure the message names both the expected step and the fragment actually shown.
        assertTrue(step.getSimpleName() + " shown, not " + current(), step.isInstance(current()));
        click(R.id.btnNext);
    }

    private static JsonObject created(String name) {
        // Searches the backend's store directly by exact name; zero or several matches fail the
        // test.
        List<JsonObject> found = Backend.start().store.find("communities", c -> c.get("name").getAsString().equals(name));
        assertEquals(1, found.size());
        assertNotNull(found.get(0).get("id"));
        return found.get(0);
    }

    /** The user goes back from the new community before its communities have come back: the app stays up on the success screen. */
    @Test
    public void goingBackFromTheNewCommunityBeforeItLoads() throws Exception {
        start("Hafsa", "Noor");
        next(AdminCommunityOnBoardingFragment.class);
        click(R.id.mosqueCommunity);
        next(AdminCommunityTypeSect.class);
        nameAndPlace("Noor Dates");
        next(AdminCommunityLocation.class);
        Screens.tap(shownList(R.id.rv_category).getChildAt(1).findViewById(R.id.category_layout));
        click(R.id.btnNext);
        Screens.settle(1500);
        PreferencesManager prefs = PreferencesManager.getInstance();
        // Resets the update time to 0 so the loop below can tell when the app writes it again.
        prefs.put(PreferencesManager.PrefKey.USER_UPDATED_TIME, 0L);
        Screens.tap(current().getView().findViewById(R.id.tvGoToCommunity));
        // a task at a time until the user comes back, when the screen asks for the communities
        long end = System.currentTimeMillis() + 10000;
        // Runs the main looper one task at a time, sleeping 5 ms while it is idle, until the time
        // becomes non-zero or 10 s pass.
        while (prefs.getLong(PreferencesManager.PrefKey.USER_UPDATED_TIME, 0L) == 0L && System.currentTimeMillis() < end) {
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // Back is pressed right after the time is written, before the communities reply has been
        // handled; the screen must still be the success step.
        main.onBackPressed();
        Screens.settle(1500);
        assertTrue(current() instanceof AdminCommunityCreationSuccess);
    }
}
