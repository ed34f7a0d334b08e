/*
 * Drives the app's event screens under Robolectric as a signed-in community administrator,
 * checking both what the views show and what the backend's store ends up holding. `signIn` seeds a
 * community, an approved ADMINISTRATOR membership and the user's cached communities, then launches
 * the main tabs, so every test starts from them. Helpers build on each other: `communityEvents`
 * reaches the events list, `newEvent` and `bareEvent` fill the create screen, `submit` and
 * `createAddingTheRestLater` tap create, `firstEventDetails` and `editFirstEvent` reach details
 * and edit, and `event` and `invited` seed records through the event API. Each UI step is followed
 * by `Screens.settle` before the next read, and tests that change the default time zone or locale
 * restore it in a `finally`.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.braneza.standin.Store;

import java.util.Calendar;

import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Events, from the start (splash, main tabs) as a community admin: each of their jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventJobsTest {
    /**
     * The launched tabs activity; a test that recreates it must reassign this field from
     * `tabs.get()`, or later lookups use the destroyed instance.
     */
    MainTabsActivity main;
    /**
     * Kept so tests can pause, resume or recreate the activity; `pause().resume()` is how a test
     * acts out coming back from another screen.
     */
    ActivityController<MainTabsActivity> tabs;
    /**
     * Id the store assigned to this test's community; every seeded membership and event refers to
     * it.
     */
    String communityId;

    /**
     * Runs once for the class, before any per-test `signIn`.
     */
    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }

    /**
     * Order matters: the community must exist for its id, and the user must be signed in for its
     * id, before the membership can join them. Preferences are written before `Session.launch`, so
     * the tabs start with the user, the community and the first-time flag already in place.
     */
    @Before
    public void signIn() throws Exception {
        // Written straight into the backend's store rather than through an API call, so the
        // returned object already carries its generated `id`.
        JsonObject community = Backend.start().store.insert("communities",
                JsonParser.parseString("{\"name\":\"Masjid Noor\",\"handle\":\"noor\",\"business\":false,\"contentVisibilityType\":\"PRIVATE\",\"media\":{},\"location\":{\"address\":{\"addressLine1\":\"1 High St\",\"city\":\"Leeds\"}}}").getAsJsonObject());
        communityId = community.get("id").getAsString();
        JsonObject user = Session.signedIn("Amina", "Khan");
        // The `userCommunityRoles` entry with ADMINISTRATOR is what gives the signed-in user the
        // admin tab and the create button used by later helpers.
        JsonObject admin = Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId + "\",\"userId\":\""
                + user.get("id").getAsString() + "\",\"status\":\"APPROVED\",\"userCommunityRoles\":[{\"role\":\"ADMINISTRATOR\"}]}").getAsJsonObject());
        // A deep copy, so adding `community` to it leaves the membership object returned by the
        // store unchanged.
        JsonObject kept = admin.deepCopy();
        kept.add("community", community);
        // Replaces any `userCommunities` the user already had, so the cached user lists exactly
        // this one membership.
        user.add("userCommunities", new com.google.gson.JsonArray());
        user.getAsJsonArray("userCommunities").add(kept);
        // Saves the user with its communities through the user API, so later reads of the user
        // through that API return the same list as the cached JSON below.
        Session.call("PUT", "user-api/users/" + user.get("id").getAsString(), user);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityId);
        PreferencesManager.getInstance().put("pref_user_first_time", true);
        tabs = Session.launch();
        main = tabs.get();
    }

    /** The community's events tab: its home opened from its picture on the admin tab, then the second tab. */
    Fragment communityEvents() throws Exception {
        // Opens the admin tab and waits before looking for the community picture on it.
        MainTabsTest.tapTab(main, 4);
        Screens.settle(1500);
        Screens.tap(AdminTabTest.tab(main).findViewById(R.id.profilePic_AdminTab));
        Screens.settle(1500);
        Fragment tabs = AdminTabTest.top(main);
        // Taps the tab's own view, not `selectTab`, so the same click path a finger uses runs and
        // creates the events page.
        Screens.tap(((com.google.android.material.tabs.TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        Screens.settle(1500);
        // The events list lives among the pager's child fragments, so it is found by type; the
        // first match is returned, and an `AssertionError` stops the test if the pager built none.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof CommunityEventsListFragment) return f;
        throw new AssertionError("no events tab");
    }

    /**
     * One helper for both picker kinds: the latest dialog's class decides. A `DatePickerDialog`
     * takes all three values, with the month zero-based as in `Calendar.MONTH`; a
     * `TimePickerDialog` takes hour and minute, and `dayOfMonth` is ignored, so callers pass 0.
     * For example, `pick(v, R.id.event_time, 18, 0, 0)` sets 6:00 PM.
     */
    static void pick(View v, int id, int yearOrHour, int monthOrMinute, int dayOfMonth) throws Exception {
        Screens.scrollAndTap(v.findViewById(id));
        Screens.settle(100);
        // Relies on the tap having opened a dialog; any other dialog type reaching the `else`
        // branch fails with a `ClassCastException`.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(yearOrHour, monthOrMinute, dayOfMonth);
        else ((TimePickerDialog) d).updateTime(yearOrHour, monthOrMinute);
        // The positive button is tapped instead of only updating the picker, because the screen
        // changes its field only when the dialog's set listener fires.
        Screens.tap(((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.settle(100);
    }

    /** Creates an event as an admin from the community's events screen; returns the stored event. */
    JsonObject createEvent(String name) throws Exception {
        // `newEvent` also asserts that the name is not stored yet, so a second `createEvent` with
        // the same name in one test fails before submitting.
        return submit(newEvent(name), name);
    }

    /** Opens the create screen from the community's events and fills in the event; returns the screen. */
    View newEvent(String name) throws Exception {
        // Each call starts again from the tabs, so the caller needs no screen open beforehand.
        Fragment list = communityEvents();
        Screens.tap(list.getView().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        // The create screen replaces whatever fills `main_container_wrapper`, so that container's
        // current fragment is the screen just opened.
        Fragment create = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        View v = create.getView();
        // Create is tapped once with an empty form: the name error must appear and nothing with
        // this name may be stored, before any field is filled.
        Screens.scrollAndTap(v.findViewById(R.id.event_create));
        Screens.settle(300);
        assertEquals("Please enter Event name", ((EditText) v.findViewById(R.id.admin_event_name)).getError());
        assertEquals(0, Backend.start().store.find("events", e -> Store.has(e, "name", name)).size());
        ((EditText) v.findViewById(R.id.admin_event_name)).setText(name);
        ((EditText) v.findViewById(R.id.desc_event)).setText("Talk and dinner");
        ((EditText) v.findViewById(R.id.langhintadmin)).setText("English, Urdu");
        ((EditText) v.findViewById(R.id.cohost)).setText("Imam Ali, Sara");
        // Two days ahead keeps the start in the future whatever the clock says; `Calendar.add`
        // rolls over month and year ends, so the 30th of a 31-day month plus 2 lands on the 1st of
        // the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        pick(v, R.id.event_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Start 18:00, then end 20:00, which is two hours after the start and passes the screen's
        // end-time check.
        pick(v, R.id.event_time, 18, 0, 0);
        pick(v, R.id.event_etime, 20, 0, 0);
        // The location field opens a dialog fragment; after the wait it is looked up by tag in the
        // create fragment's parent manager.
        Screens.scrollAndTap(v.findViewById(R.id.event_location_admin));
        Screens.settle(500);
        DialogFragment locations = (DialogFragment) create.getParentFragmentManager().findFragmentByTag("dialog1");
        ((EditText) locations.getDialog().findViewById(R.id.et_location1)).setText("12 Mosque Road, Leeds");
        // Confirming a typed address gives the event a single location whose `name` is this text;
        // `createAnEventWithLocationLanguageAndCoHosts` checks it.
        Screens.tap(locations.getDialog().findViewById(R.id.btnConfirm));
        Screens.settle(300);
        // The screen is returned unsubmitted, so a test can change more fields before `submit`.
        return v;
    }

    /** Opens the create screen from the events list and gives the event only a name and a start two days ahead at 9:00. */
    View bareEvent(Fragment list, String name) throws Exception {
        // The caller passes the events list it already opened, so this helper does not walk the
        // tabs again.
        Screens.tap(list.getView().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        ((EditText) v.findViewById(R.id.admin_event_name)).setText(name);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        pick(v, R.id.event_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Only name, date and start time are set; with no description or location, create asks
        // about the missing fields, which `createAddingTheRestLater` answers.
        pick(v, R.id.event_time, 9, 0, 0);
        return v;
    }

    /** Taps create on a screen without description or location, and answers that the rest comes later. */
    static void createAddingTheRestLater(View v) throws Exception {
        // The dialog read after this tap is cast to `AlertDialog`; the method relies on that
        // dialog being the prompt about the missing fields.
        Screens.scrollAndTap(v.findViewById(R.id.event_create));
        Screens.settle(300);
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)); // add the rest later
        Screens.settle(2000);
    }

    /** Taps create on the filled-in screen; returns the stored event. */
    JsonObject submit(View v, String name) throws Exception {
        // `scrollAndTap` is used because the create button sits below the form's visible part.
        Screens.scrollAndTap(v.findViewById(R.id.event_create));
        Screens.settle(2000);
        // `get(0)` assumes the create succeeded; if nothing was stored, it throws
        // `IndexOutOfBoundsException`, and if several events share the name, the first one the
        // store finds is returned.
        return Backend.start().store.find("events", e -> Store.has(e, "name", name)).get(0);
    }

    @Test
    public void createAnEventWithLocationLanguageAndCoHosts() throws Exception {
        View v = newEvent("Eid Dinner");
        // The type spinner is checked on the filled screen, before submitting, while its selected
        // view is still laid out.
        android.widget.Spinner type = v.findViewById(R.id.events_spinner); // its white type text on a dark backing
        assertEquals(android.graphics.Color.WHITE, ((TextView) type.getSelectedView()).getCurrentTextColor());
        // A luminance under 0.2 keeps the white type text readable; the parent's background must
        // be a `ColorDrawable`, or the cast fails.
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) ((View) type.getParent()).getBackground()).getColor()) < 0.2f);
        JsonObject event = submit(v, "Eid Dinner");
        // The typed text "English, Urdu" is split at the comma and trimmed into a two-item array;
        // co-hosts are split the same way.
        assertEquals("[\"English\",\"Urdu\"]", event.get("languages").toString());
        assertEquals("[\"Imam Ali\",\"Sara\"]", event.get("cohosts").toString());
        assertEquals("12 Mosque Road, Leeds", event.getAsJsonArray("locations").get(0).getAsJsonObject().get("name").getAsString());
        // Creating the event also stores exactly one link record tying it to the community.
        assertEquals(1, Backend.start().store.find("communityevents", l -> Store.has(l, "eventId", event.get("id").getAsString())).size());
    }

    @Test
    public void anEndTimeBeforeAnAfternoonStartOnTheSameDayIsRefused() throws Exception {
        // `newEvent` leaves the start at 6 PM, so an end at 10:00 is eight hours earlier on the
        // same day.
        View v = newEvent("Evening Talk"); // 6 PM to 8 PM
        pick(v, R.id.event_etime, 10, 0, 0);
        assertEquals("Please select time atleast 1 hour after start time", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused pick leaves the previous end of 08:00 PM in place, and the later valid pick
        // of 21:00 replaces it.
        assertEquals("08:00 PM", ((TextView) v.findViewById(R.id.event_etime)).getText().toString());
        pick(v, R.id.event_etime, 21, 0, 0);
        assertEquals("09:00 PM", ((TextView) v.findViewById(R.id.event_etime)).getText().toString());
    }

    /** Taps an option of the dialog that a view of the screen opens. */
    static void choose(View v, int opens, int option) throws Exception {
        // Taps the field that opens the chooser, then the option found by id inside the latest
        // dialog.
        Screens.scrollAndTap(v.findViewById(opens));
        Screens.settle(100);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(option));
        Screens.settle(100);
    }

    @Test
    public void aWeeklyEventForSistersIsStoredAsWeeklyWithItsAudience() throws Exception {
        View v = newEvent("Sisters Halaqa");
        // The `daily` field opens the repeat chooser; picking weekly here is what later reaches
        // the store as `eventFrequency`.
        choose(v, R.id.daily, R.id.event_weekly);
        choose(v, R.id.event_audience, R.id.event_sisters);
        JsonObject event = submit(v, "Sisters Halaqa");
        assertEquals("WEEKLY", event.get("eventFrequency").getAsString());
        assertEquals("SISTERS", event.get("eventAudienceType").getAsString());
    }

    @Test
    public void aCustomRepeatIsSavedAndShown() throws Exception {
        View v = newEvent("Tafsir Class");
        choose(v, R.id.daily, R.id.event_custom);
        // Choosing custom starts another activity, which Robolectric does not run by itself, so
        // the test builds it from the recorded intent.
        android.content.Intent custom = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        CustomCalenderEvent repeat = Robolectric.buildActivity(CustomCalenderEvent.class, custom).setup().get();
        ((EditText) repeat.findViewById(R.id.etRepeating)).setText("2");
        ((android.widget.Spinner) repeat.findViewById(R.id.recurringSpinner)).setSelection(1);
        Screens.settle(300);
        Screens.tap(repeat.findViewById(R.id.txtMon));
        Screens.tap(repeat.findViewById(R.id.txtWed)); // a second day is selected beside the first
        Screens.tap(repeat.findViewById(R.id.ivAfter)); // ending after a count left empty: Done asks for it
        Screens.tap(repeat.findViewById(R.id.toolbar_title_done));
        // With "after" chosen and no count, Done keeps the activity open; switching to "never"
        // lets Done finish it.
        assertFalse(repeat.isFinishing());
        Screens.tap(repeat.findViewById(R.id.ivNever));
        Screens.tap(repeat.findViewById(R.id.toolbar_title_done));
        assertTrue(repeat.isFinishing());
        // Pausing and resuming the tabs acts out the return from the repeat screen, after which
        // the create screen shows the rule in its `daily` field.
        tabs.pause().resume();
        Screens.settle(300);
        // The summary string is joined with no spaces around the day codes, and it is asserted
        // exactly as the screen builds it.
        assertEquals("Repeats EveryMONWEDfor 2weeks", ((TextView) v.findViewById(R.id.daily)).getText().toString());
        JsonObject event = submit(v, "Tafsir Class");
        assertEquals("CUSTOM", event.get("eventFrequency").getAsString());
        JsonObject rule = event.getAsJsonObject("customRecurrenceDetails");
        assertEquals(2, rule.get("recurrenceValue").getAsInt());
        assertEquals("Weeks", rule.get("recurrenceDayOfMonth").getAsString());
        assertEquals("[\"MONDAY\",\"WEDNESDAY\"]", rule.get("recurrenceDaysofWeek").toString());
    }

    @Test
    public void theIntelligentRsvpSwitchOpensItsDialogAndTheLimitIsStored() throws Exception {
        View v = newEvent("Eid Prayer");
        // Turning the switch on opens the RSVP dialog at once; the dialog starts with a limit of
        // 50.
        Screens.scrollAndTap(v.findViewById(R.id.switch_rsvp));
        Screens.settle(300);
        android.app.Dialog rsvp = ShadowDialog.getLatestDialog();
        assertEquals("Intelligent RSVP", ((TextView) rsvp.findViewById(R.id.tv_header)).getText().toString());
        EditText limit = rsvp.findViewById(R.id.et_total);
        assertEquals("50", limit.getText().toString());
        limit.setText("25");
        // Checked after the limit is typed and while the dialog is still open, because
        // `assertOpaque` reads its laid-out sizes.
        assertOpaque(rsvp);
        TextView save = rsvp.findViewById(R.id.next);
        assertEquals("Save", save.getText().toString());
        Screens.tap((View) save.getParent()); // a finger on "Save" lands on the button that holds it
        Screens.settle(100);
        // The dialog's choices travel with the event: `intelligentRSVP` true, the typed limit as a
        // string, and the default first-come approval type.
        JsonObject event = submit(v, "Eid Prayer");
        assertTrue(event.get("intelligentRSVP").getAsBoolean());
        assertEquals("25", event.getAsJsonObject("rsvpSetting").get("attendeesCount").getAsString());
        assertEquals("FIRST_COME_FIRST_SERVE", event.getAsJsonObject("rsvpSetting").get("approvalType").getAsString());
    }

    @Test
    public void anIntelligentRsvpEventAsksForTheAcknowledgementBeforeGoing() throws Exception {
        // Seeded for tomorrow through the API, then switched to intelligent RSVP directly in the
        // store, so the list loads it already marked.
        String id = event("Eid Picnic", 1).get("id").getAsString();
        Backend.start().store.update("events", id, JsonParser.parseString("{\"intelligentRSVP\":true,\"rsvpSetting\":{\"attendeesCount\":\"50\",\"approvalType\":\"FIRST_COME_FIRST_SERVE\"}}").getAsJsonObject());
        androidx.recyclerview.widget.RecyclerView rows = communityEvents().getView().findViewById(R.id.rvCommunityData);
        // Row 0 is the only event, so its status text belongs to it.
        TextView status = rows.getChildAt(0).findViewById(R.id.tvGoing);
        assertEquals("GOING ?", status.getText().toString()); // not answered yet
        Screens.tap(status); // "GOING ?" opens the answers
        Screens.settle(100);
        Screens.tap(rows.getChildAt(0).findViewById(R.id.yes));
        Screens.settle(300);
        android.app.Dialog acknowledgement = ShadowDialog.getLatestDialog();
        assertEquals("Before you RSVP", ((TextView) acknowledgement.findViewById(R.id.page_header)).getText().toString());
        assertOpaque(acknowledgement);
        // Nothing is recorded before the acknowledgement is agreed to, so a cancel leaves no
        // answer behind.
        assertEquals(0, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", id)).size());
        Screens.tap(acknowledgement.findViewById(R.id.tv_agree));
        Screens.settle(1500);
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", id) && Store.has(i, "interactionType", "RSVPYES")).size());
        // The going dialog shares the tag "dialog1" with the location dialog, but it lives in the
        // activity's own fragment manager.
        DialogFragment going = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog1");
        assertEquals("You're going", ((TextView) going.getView().findViewById(R.id.tv_header)).getText().toString());
        TextView add = going.getView().findViewById(R.id.tv_button);
        assertEquals("Add to calendar", add.getText().toString());
        Screens.tap(add); // the calendar's new event, at the event's times
        android.content.Intent calendar = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        // `event` stamps its date at 18:00 and 20:00 UTC, so with `inDays` 1 the calendar intent
        // must carry tomorrow's date at those UTC instants in epoch milliseconds.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        assertEquals(android.content.Intent.ACTION_EDIT, calendar.getAction());
        assertEquals(java.time.Instant.parse(day + "T18:00:00Z").toEpochMilli(), calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(java.time.Instant.parse(day + "T20:00:00Z").toEpochMilli(), calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, 0));
        tabs.recreate(); // turned: the system rebuilds the dialog without its answer, so it closes
        Screens.settle(500);
        // Looked up on the recreated activity from `tabs.get()`, since `main` still points at the
        // old one.
        assertEquals(null, tabs.get().getSupportFragmentManager().findFragmentByTag("dialog1"));
    }

    /** The dialog's content covers its full-screen transparent window with the screen's white. */
    static void assertOpaque(android.app.Dialog dialog) {
        // The dialog's layout is the first child of `android.R.id.content`; its background must be
        // a `ColorDrawable`, or the cast fails.
        View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) content.getBackground()).getColor());
        // Equal heights mean the content fills the whole window, so nothing behind the transparent
        // window shows through.
        assertEquals(dialog.getWindow().getDecorView().getHeight(), content.getHeight());
    }

    /** A place typed into the location dialog, as the create screen sends it. */
    static final String TYPED_PLACE = "{\"name\":\"12 Mosque Road, Leeds\",\"sourceType\":\"TEXT\"}";
    /**
     * A map-picked place with coordinates and a postal address; it is the default place for seeded
     * events.
     */
    static final String MAP_PLACE = "{\"sourceType\":\"MAP\",\"geoCoordinates\":{\"latitude\":53.8,\"longitude\":-1.55},\"address\":{\"addressLine1\":\"1 High St\",\"city\":\"Leeds\"}}";

    JsonObject event(String name, int inDays) throws Exception {
        // Most tests do not care where the event is, so this overload fills in `MAP_PLACE`.
        return event(name, inDays, MAP_PLACE);
    }

    /** An event of the community, stored as the create screen sends it. */
    JsonObject event(String name, int inDays, String place) throws Exception {
        // The date is taken in the default time zone and written as `yyyy-MM-dd`, while the times
        // are fixed at 18:00 to 20:00 with offset +0000. So `inDays` 2 gives the day after
        // tomorrow, 18:00 to 20:00 UTC.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // Names and places are spliced into the JSON unescaped, so they must not contain quotes.
        // The empty `eventFrequency` stands for no repeat, and the POST's reply, carrying the new
        // `id`, is returned.
        return Session.call("POST", "event-api/events", JsonParser.parseString("{\"name\":\"" + name
                + "\",\"eventType\":\"PUBLIC\",\"primaryCommunityId\":\"" + communityId + "\",\"startDateTime\":\""
                + date + "T18:00:00+0000\",\"endDateTime\":\"" + date + "T20:00:00+0000\",\"eventFrequency\":\"\",\"languages\":[\"English\"],\"locations\":[" + place + "]}").getAsJsonObject());
    }

    /** Opens the community's events and taps the first (earliest) one; returns its detail screen. */
    View firstEventDetails() throws Exception {
        // Each call opens the list afresh from the tabs.
        Fragment list = communityEvents();
        androidx.recyclerview.widget.RecyclerView rows = list.getView().findViewById(R.id.rvCommunityData);
        // Row 0 is the earliest seeded event; the tap goes to `eventLayout` inside the row, the
        // area that opens the details.
        Screens.tap(rows.getChildAt(0).findViewById(R.id.eventLayout));
        Screens.settle(1500);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
    }

    @Test
    public void seeAnEventsDetailsFromTheCommunityListAndRsvp() throws Exception {
        // Two events are seeded so the test also shows that the first row is the nearer one, a day
        // away rather than three.
        JsonObject event = event("Quran Circle", 1);
        event("Charity Walk", 3);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Kolkata is UTC+5:30, so the stored 18:00–20:00 UTC shows as 11:30 PM to 1:30 AM the next
        // day. The end falls on a different date than the start.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata")); // 18:00-20:00 UTC is 11:30 PM to 1:30 AM the next day
        View v;
        try {
            v = firstEventDetails();
            // Both day labels are formatted under the same changed zone, so the expected start and
            // end dates match what the screen computes.
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), day = new java.text.SimpleDateFormat("dd MMM");
            java.util.Date start = utc.parse(event.get("startDateTime").getAsString()), end = utc.parse(event.get("endDateTime").getAsString());
            assertEquals(day.format(start) + " 11:30 PM - " + day.format(end) + " 1:30 AM", ((TextView) v.findViewById(R.id.tv_event_date)).getText().toString());
        } finally {
            // Restored before the RSVP steps, so an assertion failure above cannot leave the zone
            // changed for later tests.
            java.util.TimeZone.setDefault(zone);
        }
        // The counts view is fetched once and read after every tap, so the same view must update
        // in place.
        TextView counts = v.findViewById(R.id.tv_rsvp_count);
        assertEquals("Quran Circle", ((TextView) v.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("Masjid Noor", ((TextView) v.findViewById(R.id.tv_community_name)).getText().toString());
        Screens.tap(v.findViewById(R.id.tv_rsvp_yes));
        Screens.settle(1000);
        assertEquals("1 going, 0 maybe, 0 not going", counts.getText().toString());
        // Maybe moves the single answer from going to maybe rather than adding a second one.
        Screens.tap(v.findViewById(R.id.tv_rsvp_maybe));
        Screens.settle(1000);
        assertEquals("0 going, 1 maybe, 0 not going", counts.getText().toString());
        // Tapping the current answer again withdraws it, so all three counts go back to 0.
        Screens.tap(v.findViewById(R.id.tv_rsvp_maybe));
        Screens.settle(1000);
        assertEquals("0 going, 0 maybe, 0 not going", counts.getText().toString());
        Screens.tap(v.findViewById(R.id.tv_rsvp_no));
        Screens.settle(1000);
        assertEquals("0 going, 0 maybe, 1 not going", counts.getText().toString());
    }

    @Test
    public void theEventCalendarShowsTheMonthsEvents() throws Exception {
        // An event 45 days out can never fall in the current month, because no month is longer
        // than 31 days. The month calendar must therefore show exactly one event fewer than the
        // upcoming list.
        event("Jumuah Lunch", 0);
        event("Hajj Talk", 45);
        Fragment list = communityEvents();
        androidx.recyclerview.widget.RecyclerView rows = list.getView().findViewById(R.id.rvCommunityData);
        // Counted before the calendar button is tapped, because the same recycler is refilled for
        // the month view.
        int upcoming = rows.getAdapter().getItemCount();
        Screens.tap(list.getView().findViewById(R.id.fabCalendar));
        Screens.settle(1500);
        String month = new java.text.SimpleDateFormat("MMMM").format(new java.util.Date());
        assertEquals("Events displayed for the month of " + month, ((TextView) list.getView().findViewById(R.id.tv_detail)).getText().toString());
        assertEquals(upcoming - 1, rows.getAdapter().getItemCount());
    }

    /** Opens the edit screen of the community's first event from its details. */
    View editFirstEvent() throws Exception {
        // Details first, then edit, because the edit screen is only reachable from an event's
        // details.
        Screens.tap(firstEventDetails().findViewById(R.id.tv_edit));
        Screens.settle(1500);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
    }

    @Test
    public void editAnEventWithATypedPlace() throws Exception {
        // A typed place has only a `name`, so the test can check how the edit screen shows and
        // sends it.
        String id = event("Youth Night", 2, TYPED_PLACE).get("id").getAsString();
        // Type, frequency and audience are changed straight in the store, so the edit screen must
        // load them from the stored record and not from values it sent itself.
        Backend.start().store.update("events", id, JsonParser.parseString("{\"eventType\":\"PRIVATE\",\"eventFrequency\":\"WEEKLY\",\"eventAudienceType\":\"SISTERS\"}").getAsJsonObject());
        View v = editFirstEvent();
        assertEquals("12 Mosque Road, Leeds", ((TextView) v.findViewById(R.id.edited_loc)).getText().toString());
        assertEquals("Weekly", ((TextView) v.findViewById(R.id.recurringevent)).getText().toString());
        assertEquals("SISTERS", ((TextView) v.findViewById(R.id.event_audience_edit)).getText().toString());
        // The type spinner's selected item is a display string, so `PRIVATE` is shown as
        // "Private".
        assertEquals("Private", ((android.widget.Spinner) v.findViewById(R.id.events_spinner_edit)).getSelectedItem());
        ((EditText) v.findViewById(R.id.editEventName)).setText("Youth Games Night");
        ((EditText) v.findViewById(R.id.edit_event_desc_txt)).setText("Board games");
        Screens.tap(v.findViewById(R.id.langhint));
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        // The language picker is built from the recorded intent, because Robolectric does not
        // start the activity itself.
        EventLanguageActivity languages = Robolectric.buildActivity(EventLanguageActivity.class, picker).setup().get();
        android.widget.ListView names = languages.findViewById(R.id.rvUsersData);
        Screens.tapItem(names, 1);
        Screens.settle(300);
        // Removing the only pick hides the picks strip; picking the same row again must show it,
        // which checks that remove cleared the choice.
        Screens.tap(languages.findViewById(R.id.btnRemove)); // taken back, the strip of picks hides
        Screens.tapItem(names, 1);
        Screens.settle(300);
        assertTrue(languages.findViewById(R.id.editDescricao).isShown()); // picked again, it shows
        Screens.tapItem(names, 2);
        Screens.tap(languages.findViewById(R.id.submitCoHost));
        // With the picker's choice applied on resume, save goes through without a missing-field
        // prompt, because the loaded typed place counts as a location.
        tabs.pause().resume(); // back from the language picker, the loaded place stays: saved without asking
        Screens.tap(v.findViewById(R.id.event_saveedit));
        Screens.settle(1500);
        JsonObject stored = Backend.start().store.get("events", id);
        // The typed place's name comes back as the address's first line in the saved `location`.
        assertEquals("12 Mosque Road, Leeds", stored.getAsJsonObject("location").getAsJsonObject("address").get("addressLine1").getAsString());
        assertEquals("Youth Games Night", stored.get("name").getAsString());
        assertEquals("Board games", stored.get("description").getAsString());
        // Two languages remain after picking rows 1 and 2.
        assertEquals(2, stored.getAsJsonArray("languages").size());
        assertEquals("PRIVATE", stored.get("eventType").getAsString());
    }

    @Test
    public void theKeyboardsDoneKeyShowsTheEditedNameAndDescription() throws Exception {
        event("Youth Night", 2);
        View v = editFirstEvent();
        EditText name = v.findViewById(R.id.editEventName), description = v.findViewById(R.id.edit_event_desc_txt);
        name.setText("Youth Games Night");
        // The Done action is sent straight to each field, which runs the editor-action listener
        // the keyboard would trigger.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        description.setText("Board games");
        description.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Screens.settle(100);
        assertEquals("Youth Games Night", ((TextView) v.findViewById(R.id.edited_name)).getText().toString());
        assertTrue(v.findViewById(R.id.edited_name).isShown());
        assertEquals("Board games", ((TextView) v.findViewById(R.id.edit_event_desc)).getText().toString());
        assertTrue(v.findViewById(R.id.edit_event_desc).isShown());
    }

    /** Back on the edit screen from a picker, saves and answers "later" to what it asks for. */
    private void saveAddingTheRestLater(View v) throws Exception {
        // The pause and resume make the screen take in what a picker returned before save reads
        // its fields.
        tabs.pause().resume();
        Screens.settle(300);
        Screens.tap(v.findViewById(R.id.event_saveedit));
        Screens.settle(300);
        // The negative button answers "later" to the missing-field prompt, after which the save
        // goes out.
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Screens.settle(1500);
    }

    @Test
    public void coHostsArePickedFromTheCommunitysMembers() throws Exception {
        String id = event("Youth Night", 2).get("id").getAsString();
        for (String name : new String[]{"Omar", "Yusuf"}) {
            // The members are created through the user API, so the server can look up their names
            // when the co-host list loads.
            JsonObject user = Session.call("POST", "user-api/users", JsonParser.parseString("{\"firstName\":\"" + name + "\",\"lastName\":\"Ali\"}").getAsJsonObject());
            Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId
                    + "\",\"userId\":\"" + user.get("id").getAsString() + "\",\"status\":\"APPROVED\"}").getAsJsonObject());
        }
        // and a member whose account is gone: the server finds no details for her, and she is left out
        Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId
                + "\",\"userId\":\"gone\",\"status\":\"APPROVED\"}").getAsJsonObject());
        View v = editFirstEvent();
        Screens.tap(v.findViewById(R.id.eventEditCohost));
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        CoHostActivity cohosts = Robolectric.buildActivity(CoHostActivity.class, picker).setup().get();
        Screens.settle(1500);
        android.widget.ListView people = cohosts.findViewById(R.id.rvUsersData);
        // Three rows: the signed-in admin and the two new members. The membership with no user is
        // dropped.
        assertEquals(3, people.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The adapter's items are first names, so every row is tapped except the signed-in
            // admin's.
            if (!"Amina".equals(people.getAdapter().getItem(i))) Screens.tapItem(people, i);
        }
        Screens.tap(cohosts.findViewById(R.id.submitCoHost));
        // The event has no description: the screen asks, and the user adds it later.
        saveAddingTheRestLater(v);
        java.util.List<String> names = new java.util.ArrayList<>();
        Backend.start().store.get("events", id).getAsJsonArray("cohosts").forEach(n -> names.add(n.getAsString()));
        // Sorted first, because the order in which the co-hosts are stored is not what the test
        // checks.
        java.util.Collections.sort(names);
        assertEquals(java.util.List.of("Omar", "Yusuf"), names);
        // Saving co-hosts keeps the event's type as it was seeded.
        assertEquals("PUBLIC", Backend.start().store.get("events", id).get("eventType").getAsString());
    }

    @Test
    public void keepAnEventDraftAndReopenIt() throws Exception {
        Screens.tap(communityEvents().getView().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        ((EditText) v.findViewById(R.id.admin_event_name)).setText("Iftar Planning");
        ((EditText) v.findViewById(R.id.desc_event)).setText("Who brings what");
        // Leaving the create screen with text typed keeps that text as a draft; the reopened
        // screen below starts empty.
        main.onBackPressed();
        Screens.settle(500);
        Screens.tap(main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        assertEquals("", ((EditText) v.findViewById(R.id.admin_event_name)).getText().toString());
        Screens.tap(v.findViewById(R.id.tvSelectFromDraft));
        Screens.settle(500);
        androidx.recyclerview.widget.RecyclerView drafts = ShadowDialog.getLatestDialog().findViewById(R.id.tvPostDraft);
        // The last row on screen is taken as the draft just kept; tapping its card fills the same
        // create screen, which `v` already holds.
        Screens.tap(drafts.getChildAt(drafts.getChildCount() - 1).findViewById(R.id.cvEventData));
        Screens.settle(500);
        assertEquals("Iftar Planning", ((EditText) v.findViewById(R.id.admin_event_name)).getText().toString());
        assertEquals("Who brings what", ((EditText) v.findViewById(R.id.desc_event)).getText().toString());
    }

    @Test
    public void upcomingEventsAreListedAndCachedThroughRealm() throws Exception {
        // The user id stored in preferences at sign-in, used to match the invitations and the
        // cached rows.
        String user = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        for (String name : new String[]{"Family Picnic", "Sisters Halaqa"}) invited(name, 2);
        Fragment upcoming = upcoming();
        androidx.recyclerview.widget.RecyclerView rows = upcoming.getView().findViewById(R.id.event_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Screens.texts(rows.getChildAt(0)).contains("Family Picnic"));
        // Besides the list, the screen caches each invitation of this user locally, two in all,
        // queried by `userId`.
        assertEquals(2, com.braneza.android.RealmDB.UpcomingEventRealmController.getInstance().getRealm()
                .where(com.braneza.android.model.UserDetails.UserEventRelationshipList.class).equalTo("userId", user).findAll().size());
    }

    /** An event of the community, in so many days, that the signed-in user is invited to. */
    void invited(String name, int inDays) throws Exception {
        // Creates the event, then an INVITE membership for the signed-in user, which is what puts
        // the event on the user's upcoming list.
        Session.call("POST", "user-api/eventmembership", JsonParser.parseString("{\"eventId\":\"" + event(name, inDays).get("id").getAsString() + "\",\"userId\":\""
                + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "\",\"relationshipStatus\":\"INVITE\"}").getAsJsonObject());
    }

    /** Opens the upcoming events from Home's "Events" shortcut, as a user does. */
    Fragment upcoming() throws Exception {
        android.widget.GridView grid = main.findViewById(R.id.nestedScroll).findViewById(R.id.grid_view_image_text);
        // Item 1 of the home grid is the Events shortcut.
        Screens.tapItem(grid, 1);
        Screens.settle(300);
        // Advances the main looper's clock by 600 ms, so posts delayed up to that long run before
        // the wait.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Screens.settle(1500);
        Fragment upcoming = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        // The assertion stops the test early if the shortcut opened some other screen.
        assertTrue(upcoming instanceof com.braneza.android.fragment.UpcomingEventListFragment);
        return upcoming;
    }

    @Test
    public void theUpcomingScreenIsReadable() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now(), next = today.plusMonths(1);
        String[] names = {"Quran Circle", "Family Picnic", "Sisters Halaqa", "Youth Football", "Charity Dinner"};
        int[] days = {4, 10, 20, 25, 28};
        // Every event falls in next month, on days 4 to 28; every month has a 28th, so
        // `withDayOfMonth` never fails. For example, from the 15th of a 31-day month, day 10 of
        // next month is 26 days away.
        for (int i = 0; i < names.length; i++) invited(names[i], (int) java.time.temporal.ChronoUnit.DAYS.between(today, next.withDayOfMonth(days[i])));
        View root = upcoming().getView();
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fabSetting).getVisibility());
        Screens.tap(root.findViewById(R.id.fabSetting));
        Screens.settle(1500);
        View calendar = root.findViewById(R.id.frameCalendar);
        int[] at = new int[2];
        calendar.getLocationInWindow(at);
        // The calendar must have a height and lie fully inside the window, top and bottom.
        assertTrue(calendar.getHeight() > 0 && at[1] >= 0 && at[1] + calendar.getHeight() <= main.getWindow().getDecorView().getHeight());
        // Next month: its event days bold, and a tap on one with rows below it brings that event's own whole row up, its Hijri date under it.
        Screens.swipeLeft(root.findViewById(R.id.viewPager));
        // Day 10 has an event and is drawn bold; day 15 has none and stays regular.
        assertEquals(BraneZaApplication.mBoldFont, ((TextView) dayCell(root, 10).findViewById(R.id.txtDay)).getTypeface());
        assertEquals(BraneZaApplication.mRegularFont, ((TextView) dayCell(root, 15).findViewById(R.id.txtDay)).getTypeface());
        android.view.ViewGroup rows = root.findViewById(R.id.event_recycler);
        View halaqa = null;
        // The halaqa, on day 20, is found by its text among the laid-out rows; if no row matches,
        // `halaqa` stays null and the next line throws.
        for (int i = 0; i < rows.getChildCount(); i++) if (Screens.texts(rows.getChildAt(i)).contains("Sisters Halaqa")) halaqa = rows.getChildAt(i);
        android.graphics.Rect shown = new android.graphics.Rect(), window = new android.graphics.Rect();
        // Before the tap the row gets no visible rectangle, which shows it is off screen.
        assertTrue(!halaqa.getGlobalVisibleRect(shown)); // below the screen
        Screens.tap(dayCell(root, 20));
        Screens.settle(1000);
        root.findViewById(R.id.nestedScrollEvent).getGlobalVisibleRect(window);
        // After tapping day 20 the row must be entirely inside the scroll area, with its full
        // height shown and not cut off.
        assertTrue(halaqa.getGlobalVisibleRect(shown) && window.contains(shown) && shown.height() == halaqa.getHeight());
        // The Hijri date is expected as a space, a day number, a month name, a year and "AH".
        assertTrue(((TextView) halaqa.findViewById(R.id.islamic_date)).getText().toString().matches(" \\d+ \\D+ \\d+ AH"));
    }

    /** The calendar's cell of the day in the month on screen. */
    static View dayCell(View root, int day) {
        // The pager keeps neighbouring months as children too, so only the child with a visible
        // rectangle counts as the month on screen.
        android.view.ViewGroup pager = root.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!pager.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) continue;
            androidx.recyclerview.widget.RecyclerView days = pager.getChildAt(i).findViewById(R.id.calendarGrid);
            for (int d = 0; d < days.getChildCount(); d++) {
                // A day matches on its exact text, so 1 does not match 10.
                if (((TextView) days.getChildAt(d).findViewById(R.id.txtDay)).getText().toString().equals("" + day)) return days.getChildAt(d);
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void inviteBrothersAndSistersToAnEvent() throws Exception {
        String id = event("Community Iftar", 2).get("id").getAsString();
        // The second field is each member's `gender`, so one brother and one sister are created.
        for (String[] member : new String[][]{{"Omar", "1"}, {"Fatima", "0"}}) {
            JsonObject user = Session.call("POST", "user-api/users", JsonParser.parseString("{\"firstName\":\"" + member[0]
                    + "\",\"lastName\":\"Khan\",\"gender\":" + member[1] + "}").getAsJsonObject());
            Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId
                    + "\",\"userId\":\"" + user.get("id").getAsString() + "\",\"status\":\"APPROVED\"}").getAsJsonObject());
        }
        Screens.tap(firstEventDetails().findViewById(R.id.tv_invite));
        Screens.settle(2000);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        assertEquals("Send invitation", ((TextView) v.findViewById(R.id.invitation_btn)).getText().toString());
        // Select-all picks the members on the tab that is open; the sisters tab is opened
        // afterwards, and its first row is picked by hand.
        Screens.tap(v.findViewById(R.id.llselectall));
        Screens.tap(v.findViewById(R.id.sisterss_tab));
        Screens.settle(300);
        // One member picked by a finger on her row, which shows no box that would pick nobody.
        View row = ((androidx.recyclerview.widget.RecyclerView) v.findViewById(R.id.userList)).getChildAt(0);
        // The row's checkbox is hidden, so only a tap on the row layout can pick the member.
        assertEquals(View.GONE, row.findViewById(R.id.checkb).getVisibility());
        Screens.tap(row.findViewById(R.id.selectUserLayout));
        Screens.settle(300);
        // The button counts picks from both tabs, so the result is 2.
        assertEquals("SEND INVITATION (2)", ((TextView) v.findViewById(R.id.invitation_btn)).getText().toString());
        Screens.tap(v.findViewById(R.id.invitation_btn));
        Screens.settle(2000);
        // Sending stores one INVITE membership per picked member, two for this event.
        assertEquals(2, Backend.start().store.find("eventmemberships", m -> Store.has(m, "eventId", id) && Store.has(m, "relationshipStatus", "INVITE")).size());
    }

    @Test
    public void searchingTheCoHostsWhileMembersArriveLosesNone() throws Exception {
        event("Youth Night", 2);
        for (String name : new String[]{"Omar", "Yusuf"}) {
            JsonObject user = Session.call("POST", "user-api/users", JsonParser.parseString("{\"firstName\":\"" + name + "\",\"lastName\":\"Ali\"}").getAsJsonObject());
            Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId
                    + "\",\"userId\":\"" + user.get("id").getAsString() + "\",\"status\":\"APPROVED\"}").getAsJsonObject());
        }
        Screens.tap(editFirstEvent().findViewById(R.id.eventEditCohost));
        CoHostActivity cohosts = Robolectric.buildActivity(CoHostActivity.class, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.ListView people = cohosts.findViewById(R.id.rvUsersData);
        androidx.appcompat.widget.SearchView search = cohosts.findViewById(R.id.searchDataView);
        // Runs one main-looper task at a time, with short real sleeps, until the first results
        // reach the list. This lets the search start while later member lookups are still
        // arriving; if the adapter is never set, the loop does not end.
        while (people.getAdapter() == null) { // the first member shown, the user types before the others come back
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // A query matching nobody, then an empty one, must bring back all three members, including
        // any that arrived during the search.
        search.setQuery("zz", false);
        Screens.settle(1500);
        search.setQuery("", false);
        assertEquals(3, people.getAdapter().getCount());
        search.setQuery("yu", false);
        Screens.settle(100);
        // "yu" leaves one row; tapping it puts that member's name in the picks strip.
        Screens.tapItem(people, 0);
        assertEquals("Yusuf", ((TextView) cohosts.findViewById(R.id.editDescricao)).getText().toString());
    }

    @Test
    public void pickingAStartDateBeforeTheEndKeepsTheEndDate() throws Exception {
        // The event is three days out, so a start moved to tomorrow still comes before the end.
        event("Youth Night", 3);
        View v = editFirstEvent();
        String end = ((TextView) v.findViewById(R.id.edit_event_Edate)).getText().toString();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pick(v, R.id.edit_event_sdate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Checked as non-empty first, so the equality below cannot pass on two blank texts.
        assertFalse(end.isEmpty());
        assertEquals(end, ((TextView) v.findViewById(R.id.edit_event_Edate)).getText().toString());
    }

    @Test
    public void anInvitationThatCannotBeSentSaysSo() throws Exception {
        event("Community Iftar", 2);
        JsonObject omar = Session.call("POST", "user-api/users", JsonParser.parseString("{\"firstName\":\"Omar\",\"lastName\":\"Khan\",\"gender\":1}").getAsJsonObject());
        Backend.start().store.insert("memberships", JsonParser.parseString("{\"communityId\":\"" + communityId
                + "\",\"userId\":\"" + omar.get("id").getAsString() + "\",\"status\":\"APPROVED\"}").getAsJsonObject());
        Screens.tap(firstEventDetails().findViewById(R.id.tv_invite));
        Screens.settle(2000);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        Screens.tap(v.findViewById(R.id.llselectall));
        // Set after the invite screen has loaded its members, so only the send fails.
        Screens.offline(main);
        Screens.tap(v.findViewById(R.id.invitation_btn));
        Screens.settle(2000);
        assertEquals("No Internet Connection", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Turned, the community's events screen is rebuilt by the system: its calendar still pages to the next month. */
    @Test
    public void aTurnedEventsCalendarStillPagesToTheNextMonth() throws Exception {
        communityEvents();
        tabs.recreate();
        // Recreating replaces the activity, so `main` is taken again and the list fragment is
        // searched for anew below.
        main = tabs.get();
        Screens.settle(2000);
        Fragment list = null;
        for (Fragment f : AdminTabTest.top(main).getChildFragmentManager().getFragments()) if (f instanceof CommunityEventsListFragment) list = f;
        Screens.tap(list.getView().findViewById(R.id.fabCalendar));
        Screens.settle(1500);
        Screens.swipeLeft(list.getView().findViewById(R.id.viewPager));
        android.view.ViewGroup pager = list.getView().findViewById(R.id.viewPager);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) shown = pager.getChildAt(i);
        // The visible page's first text is its month heading, compared with next month's full
        // English name.
        assertEquals(java.time.LocalDate.now().plusMonths(1).getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH), Screens.texts(shown).get(0).trim());
    }

    @Test
    public void aRowTakingAnAnsweredRowsPlaceShowsItsOwnAnswer() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now(), next = today.plusMonths(1);
        String user = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        // The bazaar is next month with an RSVPYES answer; the retreat, a month later, has only a
        // VIEW.
        String[] names = {"Eid Bazaar", "Winter Retreat"}, answers = {"RSVPYES", "VIEW"}; // going; a month later, only seen
        java.time.LocalDate[] days = {next.withDayOfMonth(4), next.plusMonths(1).withDayOfMonth(10)};
        for (int i = 0; i < 2; i++) {
            invited(names[i], (int) java.time.temporal.ChronoUnit.DAYS.between(today, days[i]));
            String name = names[i], id = Backend.start().store.find("events", e -> Store.has(e, "name", name)).get(0).get("id").getAsString();
            // The answers are written straight into the store as interactions for the signed-in
            // user, so the rows load them.
            Backend.start().store.insert("interactions", JsonParser.parseString("{\"resourceId\":\"" + id + "\",\"userId\":\"" + user
                    + "\",\"resourceType\":\"EVENT\",\"interactionType\":\"" + answers[i] + "\"}").getAsJsonObject());
        }
        View root = upcoming().getView();
        Screens.tap(root.findViewById(R.id.fabSetting));
        Screens.settle(1500);
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.event_recycler);
        // Grey is the colour of an unanswered yes; the bazaar's yes must differ from it.
        int grey = main.getResources().getColor(R.color.warm_grey);
        Screens.swipeLeft(root.findViewById(R.id.viewPager)); // the bazaar's month: going
        assertTrue(Screens.texts(list.getChildAt(0)).contains("Eid Bazaar"));
        assertTrue(grey != ((TextView) list.getChildAt(0).findViewById(R.id.yes)).getCurrentTextColor());
        // On the next page the retreat takes row 0, where the bazaar was; its yes must be grey
        // again, so the reused row does not keep the bazaar's answer.
        Screens.swipeLeft(root.findViewById(R.id.viewPager)); // the retreat's month, in the bazaar's row
        assertTrue(Screens.texts(list.getChildAt(0)).contains("Winter Retreat"));
        assertEquals(grey, ((TextView) list.getChildAt(0).findViewById(R.id.yes)).getCurrentTextColor());
    }

    @Test
    public void timesAtFivePastKeepTheirMinutesInTheSentStamps() throws Exception {
        View v = newEvent("Afternoon Talk");
        // Moving the start to 15:05 shifts the end to one hour later, keeping its minutes.
        pick(v, R.id.event_time, 15, 5, 0); // the end moves to 04:05 PM
        JsonObject event = submit(v, "Afternoon Talk");
        // Times are sent as numbers in hours-and-minutes form: 15:05 becomes 1505 and 16:05
        // becomes 1605, with the minutes kept.
        assertEquals(1505, event.get("startTime").getAsInt());
        assertEquals(1605, event.get("endTime").getAsInt());
    }

    @Test
    public void anEventMadeFromADraftTakesTheDraftsDates() throws Exception {
        View v = bareEvent(communityEvents(), "Quran Night");
        // Backing out of the bare event keeps it as a draft, which the test reopens below.
        main.onBackPressed();
        Screens.settle(500);
        Screens.tap(main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        v = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView();
        Screens.tap(v.findViewById(R.id.tvSelectFromDraft));
        Screens.settle(500);
        androidx.recyclerview.widget.RecyclerView drafts = ShadowDialog.getLatestDialog().findViewById(R.id.tvPostDraft);
        Screens.tap(drafts.getChildAt(drafts.getChildCount() - 1).findViewById(R.id.cvEventData));
        Screens.settle(500);
        createAddingTheRestLater(v);
        JsonObject event = Backend.start().store.find("events", e -> Store.has(e, "name", "Quran Night")).get(0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), shown = new java.text.SimpleDateFormat("dd/MM/yyyy");
        // The stored start is parsed and shown in the default zone, so it reads as the day after
        // tomorrow at 09:00, as it was picked.
        assertEquals(shown.format(day.getTime()) + " 09:00", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(utc.parse(event.get("startDateTime").getAsString())));
        // No end time was picked, so only the end's date is checked, and it must be the start's
        // day.
        assertEquals(shown.format(day.getTime()), shown.format(utc.parse(event.get("endDateTime").getAsString())));
    }

    @Test
    public void editedTimesAtFivePastKeepTheirMinutesInTheSentStamps() throws Exception {
        String id = event("Youth Night", 2).get("id").getAsString();
        View v = editFirstEvent();
        // Start, then end, in that order, so the end at 16:05 comes after the new start.
        pick(v, R.id.edit_event_stime, 15, 5, 0);
        pick(v, R.id.edit_event_ETime, 16, 5, 0);
        saveAddingTheRestLater(v);
        assertEquals(1505, Backend.start().store.get("events", id).get("startTime").getAsInt());
        assertEquals(1605, Backend.start().store.get("events", id).get("endTime").getAsInt());
    }

    @Test
    public void anEditThatCannotBeSavedSaysSoAndCanBeSavedAgain() throws Exception {
        event("Youth Night", 2);
        View v = editFirstEvent();
        // Goes offline after the edit screen has loaded, so only the save fails.
        Screens.offline(main);
        saveAddingTheRestLater(v);
        assertEquals("No Internet Connection", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failure the save button is shown again, so the user can retry.
        assertTrue(v.findViewById(R.id.event_saveedit).isShown());
    }

    @Test
    public void anEventThatCannotBeLoadedForEditingLetsGoOfTheScreen() throws Exception {
        String id = event("Youth Night", 2).get("id").getAsString();
        View details = firstEventDetails();
        // Removed from the store after the details loaded, so the edit screen's own load fails.
        Backend.start().store.delete("events", id); // deleted meanwhile, elsewhere
        Screens.tap(details.findViewById(R.id.tv_edit));
        Screens.settle(1500);
        // The loading dialog is dismissed instead of being left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingToAddTheDescriptionNowLeavesTheEditSavable() throws Exception {
        event("Youth Night", 2);
        View v = editFirstEvent();
        Screens.tap(v.findViewById(R.id.event_saveedit));
        Screens.settle(300);
        // The positive button means "add it now", so nothing is sent and the screen stays open.
        Screens.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.settle(300);
        assertTrue(v.findViewById(R.id.event_saveedit).isShown());
        // The spinner hidden and the save button shown mean a later save can still be tapped.
        assertFalse(v.findViewById(R.id.loading_spinner).isShown());
    }

    @Test
    public void anEditedStartTimeIsSavedOnADeviceInKorean() throws Exception {
        String id = event("Youth Night", 2).get("id").getAsString();
        java.util.Locale locale = java.util.Locale.getDefault();
        // The Korean locale writes AM and PM differently, so any time text read back with a fixed
        // English pattern would fail here.
        java.util.Locale.setDefault(java.util.Locale.KOREA); // AM/PM read 오전/오후
        try {
            View v = editFirstEvent();
            pick(v, R.id.edit_event_stime, 19, 30, 0);
            saveAddingTheRestLater(v);
        } finally {
            // Restored before the assertion, so a failure cannot leave the locale set for later
            // tests.
            java.util.Locale.setDefault(locale);
        }
        // The start's time in the stored stamp must be the 19:30 that was picked.
        assertTrue(Backend.start().store.get("events", id).get("startDateTime").getAsString().contains("T19:30:00"));
    }

    @Test
    public void anEventCreatedOnADeviceInKoreanKeepsItsTimes() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.KOREA);
        JsonObject stored;
        try {
            // The whole create path runs under the Korean locale, from the pickers to the request.
            stored = createEvent("Seoul Iftar");
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // The 18:00 start and 20:00 end that `newEvent` picks must be kept in the sent stamps.
        assertTrue(stored.get("startDateTime").getAsString().contains("T18:00:00"));
        assertTrue(stored.get("endDateTime").getAsString().contains("T20:00:00"));
    }

    @Test
    public void anEventRefusedOfflineCanBeCreatedAgain() throws Exception {
        View v = newEvent("Arabic Class");
        // Goes offline after the form is filled, so only the create request fails.
        Screens.offline(main);
        Screens.scrollAndTap(v.findViewById(R.id.event_create));
        Screens.settle(300);
        // The create button is back and the spinner hidden, so the event can be created again.
        assertTrue(v.findViewById(R.id.event_create).isShown());
        assertFalse(v.findViewById(R.id.loading_spinner).isShown());
    }

    @Test
    public void coHostsTypedBeforeLeavingTheScreenAreSent() throws Exception {
        View v = newEvent("Seerah Evening");
        // Resuming must not clear the co-host text typed before leaving the screen.
        tabs.pause().resume(); // back from another screen
        Screens.settle(300);
        assertEquals("[\"Imam Ali\",\"Sara\"]", submit(v, "Seerah Evening").get("cohosts").toString());
    }

    @Test
    public void anEventWithoutALocationIsCreatedWhenItsCommunityIsNotCached() throws Exception {
        Fragment list = communityEvents();
        // Replaces the cached communities with an empty list after the events screen opened, so
        // create cannot find this community in the cache.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, "[]"); // a cache without this community
        createAddingTheRestLater(bareEvent(list, "Quran Night"));
        // The event is still stored once, though it has no location.
        assertEquals(1, Backend.start().store.find("events", e -> Store.has(e, "name", "Quran Night")).size());
    }

    @Test
    public void anEditedEndMayFallOnTheNextDayAtAnEarlierHourOrWithinTheStartHour() throws Exception {
        event("Youth Night", 2);
        View v = editFirstEvent();
        TextView end = v.findViewById(R.id.edit_event_ETime);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The start is set to the seeded event's own day, two days out, at 22:00.
        pick(v, R.id.edit_event_sdate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(v, R.id.edit_event_stime, 22, 0, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        pick(v, R.id.edit_event_Edate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // An end at 01:00 on the next day is accepted, although its hour is earlier than the
        // start's.
        pick(v, R.id.edit_event_ETime, 1, 0, 0);
        assertEquals("01:00 AM", end.getText().toString());
        // Steps the calendar back one day to the start's date, so the end falls on the same day as
        // the start.
        day.add(Calendar.DAY_OF_MONTH, -1); // back to the start's day
        pick(v, R.id.edit_event_Edate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pick(v, R.id.edit_event_ETime, 22, 30, 0);
        // An end at 22:30 on the start's day, half an hour after the start, is also accepted by
        // the edit screen.
        assertEquals("10:30 PM", end.getText().toString());
    }
}
