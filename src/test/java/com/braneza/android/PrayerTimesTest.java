/*
 * Robolectric tests of the prayer times that the Deen tab, the Home card and the PrayerTimings
 * screen compute for a place in Makkah's zone. One test changes the Asr method, the convention and
 * a manual Fajr correction through the prayer settings screens, checks each value beside its
 * label, and compares the times before and after the change. The zone tests read the next prayer
 * first with the JVM default zone set to Riyadh, then with a zone chosen so that the device clock
 * points to another part of the day, and require the same text both times; the old default is
 * restored in finally. A user with no stored latitude and longitude must still reach the settings
 * and Home's times.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.PrayerTimings;
import com.braneza.android.utils.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Today's prayer times for the user's place on the Deen tab, with another convention, the Hanafi Asr and a manual correction, each shown under its row of the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrayerTimesTest {

    @BeforeClass
    public static void standIns() {
        // Runs once for the whole class; each test signs in its own user.
        DeenTabTest.standIns();
    }

    @Test
    public void timesForThePlaceFollowTheConventionAndTheCorrection() throws Exception {
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Omar", null));
        View deen = DeenTabTest.deenTab(tabs, R.id.btn_sunni);
        // MWL is the convention a new user starts with.
        assertEquals("MWL", text(deen, R.id.prayer_convention));
        assertTrue(Screens.texts(deen).containsAll(List.of("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"))); // each time beside its prayer
        assertTrue(text(deen, R.id.dhuhrTime), text(deen, R.id.dhuhrTime).startsWith("12:")); // Makkah's noon, in Makkah's time
        // Kept for the end: Isha must move with the convention, and Fajr must move by exactly the
        // manual correction.
        String fajr = text(deen, R.id.fajrTime), isha = text(deen, R.id.ishaTime);

        Screens.tap(deen.findViewById(R.id.iv_prayer_settings));
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.asr_calculation_setting_btn));
        Screens.settle(300);
        // Picks Hanafi in the Asr dialog; only its row in the settings is checked, not the Asr
        // time.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hanafi_txt));
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.convention_setting_btn));
        Screens.settle(300);
        tap(tabs.get().findViewById(R.id.rvPrayerDetailsList), 3); // KARACHI: Fajr at 18 degrees as MWL, Isha at 18 (MWL 17)
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.corrections_setting_btn));
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.fajr_manual));
        Screens.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(62);
        // button1 closes the picker with its value; saveBtn then stores the corrections.
        Screens.tap(picker.findViewById(R.id.button1));
        Screens.tap(tabs.get().findViewById(R.id.saveBtn));
        Screens.settle(300);
        List<String> settings = Screens.texts(AdminTabTest.top(tabs.get()).getView()); // each value right after its own row's label
        // indexOfSubList requires each label to be followed immediately by its value in the
        // screen's text order; the full list is the failure message.
        for (List<String> row : List.of(List.of("Calculation convention", "KARACHI"), List.of("Manual corrections", "(2, 0, 0, 0, 0, 0)"), List.of("Asr calculation", "Hanafi")))
            assertTrue(settings.toString(), Collections.indexOfSubList(settings, row) >= 0);
        // Popping the settings returns to the Deen tab, which is given time to recompute its
        // times.
        tabs.get().getSupportFragmentManager().popBackStackImmediate();
        Screens.settle(1000);

        // The Deen tab is looked up anew after the back navigation, rather than reusing the
        // earlier reference.
        deen = tabs.get().findViewById(R.id.scrollview);
        assertEquals("KARACHI", text(deen, R.id.prayer_convention));
        assertNotEquals(isha, text(deen, R.id.ishaTime));
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        // Both texts are parsed as times on the same default day, so their difference is the
        // correction alone: for example 5:11 AM and 5:13 AM differ by 120000 ms.
        assertEquals(time.parse(fajr).getTime() + 2 * 60_000, time.parse(text(deen, R.id.fajrTime)).getTime());
    }

    @Test
    public void homeCardOpensTheNamedTimesOverHome() throws Exception {
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Hamza", null));
        DeenTabTest.deenTab(tabs, R.id.btn_sunni); // the first Deen visit keeps the user's tradition, which the card asks for
        // Tab 0 holds the prayer timings card.
        MainTabsTest.tapTab(tabs.get(), 0);
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.prayer_timings_me_card));
        Screens.settle(500);
        List<Fragment> shown = tabs.get().getSupportFragmentManager().getFragments();
        // The last fragment in the activity's manager is taken to be the screen on top.
        Fragment top = shown.get(shown.size() - 1);
        assertTrue(top.toString(), top instanceof PrayerTimings);
        View screen = top.getView();
        assertNotNull("opaque over Home", screen.getBackground());
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha", "MWL")));
        assertTrue(text(screen, R.id.dhuhrTime), text(screen, R.id.dhuhrTime).startsWith("12:"));
        // Today's full weekday name in the default locale and zone, for example "Friday".
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(screen, R.id.weekday_tv)); // today's name beside its date
    }

    /** A user whose own place was never stored still opens the prayer settings and Home's prayer times. */
    @Test
    public void settingsAndTimesOpenBeforeTheUsersPlaceIsKnown() throws Exception {
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Yusra", null));
        // The stored position is removed after sign-in, so the screens below run with no known
        // place.
        PreferencesManager.getInstance().remove(PreferencesManager.PrefKey.USER_LATITUDE, PreferencesManager.PrefKey.USER_LONGITUDE);
        Screens.tap(DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.iv_prayer_settings));
        Screens.settle(300);
        // With no place, the settings still show the default convention.
        assertEquals("MWL", text(AdminTabTest.top(tabs.get()).getView(), R.id.selectedConvention));
        tabs.get().getSupportFragmentManager().popBackStackImmediate();
        Screens.settle(1000);
        MainTabsTest.tapTab(tabs.get(), 0);
        Screens.settle(300);
        Screens.tap(tabs.get().findViewById(R.id.prayer_timings_me_card));
        Screens.settle(500);
        // Only reaching the screen is checked.
        assertTrue(AdminTabTest.top(tabs.get()) instanceof PrayerTimings);
    }

    @Test
    public void nextPrayerOnADeviceInAnotherZoneIsThePlacesNext() throws Exception {
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Hamza", null));
        DeenTabTest.deenTab(tabs, R.id.btn_sunni);
        MainTabsTest.tapTab(tabs.get(), 0);
        Screens.settle(300);
        // Saved before any change so that finally restores it.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh")); // Makkah's own zone
            Screens.tap(tabs.get().findViewById(R.id.prayer_timings_me_card));
            Screens.settle(500);
            // prayer_type names the next prayer as computed with the device in Makkah's zone.
            String there = text(AdminTabTest.top(tabs.get()).getView(), R.id.prayer_type);
            // The screen is popped so that the card's next tap builds it again under the new zone.
            tabs.get().getSupportFragmentManager().popBackStackImmediate();
            Screens.settle(500);
            // a device far ahead of Makkah before its noon, far behind after it: either way the next prayer differs once shifted
            TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneId.of("Asia/Riyadh")).getHour() < 12 ? "Pacific/Kiritimati" : "America/Los_Angeles"));
            Screens.tap(tabs.get().findViewById(R.id.prayer_timings_me_card));
            Screens.settle(500);
            assertEquals(there, text(AdminTabTest.top(tabs.get()).getView(), R.id.prayer_type));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deenTabsNextPrayerOnADeviceInAnotherZoneIsThePlacesNext() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh")); // Makkah's own zone
            ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Omar", null));
            DeenTabTest.deenTab(tabs, R.id.btn_sunni);
            String there = text(tabs.get().findViewById(R.id.scrollview), R.id.prayer_type);
            // as in the test above, a zone from which the shifted next prayer differs
            TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneId.of("Asia/Riyadh")).getHour() < 12 ? "Pacific/Kiritimati" : "America/Los_Angeles"));
            // A new main tabs activity with another user is built after the switch, so the Deen
            // tab is created and computed under the shifted zone.
            tabs = DeenTabTest.mainTabs(DeenTabTest.user("Amira", null));
            DeenTabTest.deenTab(tabs, R.id.btn_sunni);
            assertEquals(there, text(tabs.get().findViewById(R.id.scrollview), R.id.prayer_type));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static String text(View root, int id) {
        // The view must be a TextView under root; a missing id throws instead of returning null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row by dispatching a down and an up event to the list at x=20 and the row's vertical
     * centre, in the list's coordinates, so the list's own touch handling decides the click. The
     * row at the position must already be laid out, or findViewHolderForAdapterPosition returns
     * null.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
    }
}
