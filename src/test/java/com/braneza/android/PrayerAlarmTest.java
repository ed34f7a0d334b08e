/*
 * Robolectric tests that drive the Deen tab and the prayer-time widget, then inspect the shadowed
 * alarm, notification and widget managers. The alarm tests switch on Fajr's azan and read the
 * AlarmManager that PrayerHelper keeps in a static field, using reflection. They find scheduled
 * alarms by the "type" extra of each pending intent, using the alarm helper, and fire them through
 * the shadow. The widget tests create PrayerTimeWidget instances through the shadow widget manager
 * and read which prayer name carries a style span. Tests that change the JVM default time zone
 * restore it in a finally block, because the default is process-wide and would otherwise carry
 * into later tests.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.braneza.android.helper.PrayerHelper;
import com.braneza.android.widget.PrayerTimeWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The azan alarm that the Deen tab schedules for each prayer, and the home-screen widget's next prayer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrayerAlarmTest {

    /**
     * Runs once before all tests of the class, unlike PrayerRequestTest, which repeats the same
     * setup before each test.
     */
    @BeforeClass
    public static void standIns() {
        DeenTabTest.standIns();
    }

    @Test
    public void fajrAlarmIsScheduledAndFiresTheAzanNotification() throws Exception {
        // Signs a user in, builds the main tabs and opens the Deen tab with the Sunni button
        // chosen; the returned view holds the bell icons tapped below.
        View deen = DeenTabTest.deenTab(DeenTabTest.mainTabs(DeenTabTest.user("Idris", null)), R.id.btn_sunni);
        Screens.tap(deen.findViewById(R.id.fajr_notif_icon)); // azan sound on for Fajr
        Field field = PrayerHelper.class.getDeclaredField("fajrAlarmManager"); // the manager the helper keeps
        field.setAccessible(true);
        // get(null) reads a static field; the shadow of that manager lists the pending alarms and
        // can fire them as if their time had come.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) field.get(null));
        // Captured before any alarm fires, so its trigger time is the baseline that the
        // rescheduled Fajr must pass.
        ShadowAlarmManager.ScheduledAlarm today = alarm(alarms, "FAJR");
        assertTrue("Fajr is scheduled", today != null);
        // Today's Fajr may have passed at the hour the test runs: Isha, the day's last alarm, schedules the next day's.
        alarms.fireAlarm(alarm(alarms, "ISHA"));
        // Gives the receiver's work time to run before the alarms are read again.
        Screens.settle(300);
        // Looked up anew, so the Fajr alarm that Isha's firing set is the one compared.
        ShadowAlarmManager.ScheduledAlarm fajr = alarm(alarms, "FAJR");
        // Two conditions: the new Fajr is later than the one captured earlier and lies in the
        // future. Together they hold whether or not today's Fajr had passed when the test started.
        assertTrue(fajr.getTriggerAtMs() > today.getTriggerAtMs() && fajr.getTriggerAtMs() > System.currentTimeMillis());
        alarms.fireAlarm(fajr);
        Screens.settle(300);
        List<Notification> shown = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only Fajr's bell was switched on, so the Fajr azan must be the single notification, with
        // nothing counted from the Isha firing above.
        assertEquals(1, shown.size());
        // The title is also the failure message, so a mismatch shows the actual text; only the
        // prefix is fixed, because the time part depends on the day's computed Fajr.
        assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TITLE), shown.get(0).extras.getString(Notification.EXTRA_TITLE).startsWith("Fajr at "));
        // Fajr's azan uses a channel of its own, distinct from the shared SUNNI_PRAYER channel
        // checked at the end.
        assertEquals("SUNNI_PRAYER_FAJR", shown.get(0).getChannelId());
        assertEquals("Sunni Fajr Prayer", ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("SUNNI_PRAYER_FAJR").getName()); // its name in the settings
        alarms.fireAlarm(alarm(alarms, "MAGHRIB")); // its bell untouched, Maghrib's azan sounds
        Screens.settle(300);
        // Maghrib's notification is expected on the shared SUNNI_PRAYER channel rather than on a
        // channel of its own.
        assertEquals("SUNNI_PRAYER", NotificationJobsTest.posted(RuntimeEnvironment.getApplication()).getChannelId());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the given "type"
     * extra, or null when none matches. Matching goes by that extra alone, so a rescheduled alarm
     * of the same type is found the same way.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, String type) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (type.equals(Shadows.shadowOf(a.operation).getSavedIntent().getStringExtra("type"))) return a;
        }
        return null;
    }

    @Test
    public void widgetHighlightsTheNextPrayer() throws Exception {
        DeenTabTest.user("Sara", null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update for a new widget id with this layout; getViewFor
        // inflates the RemoteViews it produced into a View tree that can be inspected.
        int id = widgets.createWidget(PrayerTimeWidget.class, R.layout.prayer_time_widget);
        View widget = widgets.getViewFor(id);
        // The names are gathered separately from the bold list, so the test checks both that a
        // single row is highlighted and that the rows keep prayer order.
        List<String> bold = bold(widget), names = new ArrayList<>();
        for (int label : new int[]{R.id.fajrText, R.id.dhuhrText, R.id.asrText, R.id.maghribText, R.id.ishaText}) {
            CharSequence text = ((TextView) widget.findViewById(label)).getText();
            names.add(text.toString());
        }
        // Exactly one bold name is required at whatever hour the test runs; the list itself is the
        // failure message.
        assertEquals(bold.toString(), 1, bold.size());
        assertEquals(List.of("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"), names);
        // The Fajr time must start with one or two hour digits, a colon and two minute digits; the
        // trailing .* allows anything after the minutes, such as an AM/PM marker.
        assertTrue(((TextView) widget.findViewById(R.id.appwidget_Fajrtext)).getText().toString().matches("\\d{1,2}:\\d\\d.*"));
    }

    /** The widget's prayer names shown in bold: the next prayer. */
    private static List<String> bold(View widget) {
        List<String> bold = new ArrayList<>();
        for (int label : new int[]{R.id.fajrText, R.id.dhuhrText, R.id.asrText, R.id.maghribText, R.id.ishaText}) {
            CharSequence text = ((TextView) widget.findViewById(label)).getText();
            // Any StyleSpan over the text counts as highlighted, not only bold ones; a plain
            // String that is not Spanned counts as not highlighted.
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0) bold.add(text.toString());
        }
        return bold;
    }

    @Test
    public void widgetOnADeviceInAnotherZoneHighlightsThePlacesNextPrayer() throws Exception {
        DeenTabTest.user("Sara", null);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Saved so that the finally block can restore the process-wide default.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh")); // Makkah's own zone
            // The widget rendered with the device in Makkah's zone gives the expected highlighted
            // prayer.
            List<String> there = bold(widgets.getViewFor(widgets.createWidget(PrayerTimeWidget.class, R.layout.prayer_time_widget)));
            // a device far ahead of Makkah before its noon, far behind after it: either way the next prayer differs once shifted
            TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneId.of("Asia/Riyadh")).getHour() < 12 ? "Pacific/Kiritimati" : "America/Los_Angeles"));
            // A second widget is created after the switch so its update runs under the new default
            // zone; its bold name must equal the one rendered in Makkah's zone.
            assertEquals(there, bold(widgets.getViewFor(widgets.createWidget(PrayerTimeWidget.class, R.layout.prayer_time_widget))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fajrAlarmOnADeviceInAnotherZoneIsSetForThePlacesFajr() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // 10 or 11 hours behind Makkah
        try {
            View deen = DeenTabTest.deenTab(DeenTabTest.mainTabs(DeenTabTest.user("Idris", null)), R.id.btn_sunni);
            Screens.tap(deen.findViewById(R.id.fajr_notif_icon));
            Field field = PrayerHelper.class.getDeclaredField("fajrAlarmManager");
            field.setAccessible(true);
            ShadowAlarmManager.ScheduledAlarm fajr = alarm(Shadows.shadowOf((AlarmManager) field.get(null)), "FAJR");
            // Fajr's trigger time is formatted in Makkah's zone and upper-cased to match the
            // title. For example, a trigger at 02:10 UTC formats as 5:10 AM, even though the
            // device reads 7:10 PM the day before.
            SimpleDateFormat makkah = new SimpleDateFormat("h:mm a");
            makkah.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
            assertEquals("Fajr at " + makkah.format(fajr.getTriggerAtMs()).toUpperCase(), // the time it is shown at is when it rings
                    Shadows.shadowOf(fajr.operation).getSavedIntent().getStringExtra("title"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
