package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The Deen tab of the main tabs: the first visit asks for the user's tradition, then the utility cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeenTabTest {

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
    }

    /** A signed-in user in Makkah, as sign-in and the location screen leave one; premium until the given time, if any. */
    static JsonObject user(String name, Long premiumUntil) throws Exception {
        JsonObject user = Session.signedIn(name, "Test");
        user.addProperty("type", "USER");
        if (premiumUntil != null) user.addProperty("premiumUntilTS", String.valueOf(premiumUntil));
        Session.call("PUT", "user-api/users/" + user.get("id").getAsString(), user);
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        prefs.put(PreferencesManager.PrefKey.USER_LATITUDE, "21.4225");
        prefs.put(PreferencesManager.PrefKey.USER_LONGITUDE, "39.8262");
        return user;
    }

    /**
     * An event of a seeded community in two days, the user invited to it. The events screen hides
     * its calendar button while it lists nothing, so a user reaches the calendar once invited.
     */
    static void invited(JsonObject user) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
        JsonObject event = Session.call("POST", "event-api/events", JsonParser.parseString("{\"name\":\"Family Picnic\",\"eventType\":\"PUBLIC\","
                + "\"primaryCommunityId\":\"c0a1d7e2-0001-4c1e-9a11-000000000001\",\"startDateTime\":\"" + day + "T18:00:00+0000\",\"endDateTime\":\"" + day + "T20:00:00+0000\"}").getAsJsonObject());
        Session.call("POST", "user-api/eventmembership", JsonParser.parseString("{\"eventId\":\"" + event.get("id").getAsString() + "\",\"userId\":\""
                + user.get("id").getAsString() + "\",\"relationshipStatus\":\"INVITE\"}").getAsJsonObject());
    }

    static ActivityController<MainTabsActivity> mainTabs(JsonObject user) throws Exception {
        return Session.launch();
    }

    /** Opens the Deen tab and goes through its first-visit sheet, choosing the given tradition. */
    static View deenTab(ActivityController<MainTabsActivity> tabs, int sectButton) throws Exception {
        MainTabsTest.tapTab(tabs.get(), 1);
        Screens.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.findViewById(R.id.btn_next));
        Screens.settle(300);
        Screens.tap(sheet.findViewById(sectButton));
        Screens.tap(sheet.findViewById(R.id.btn_next));
        Screens.settle(300);
        Screens.tap(sheet.findViewById(R.id.btn_next));
        Screens.settle(1500);
        return tabs.get().findViewById(R.id.scrollview);
    }

    @Test
    public void firstVisitKeepsTheTraditionAndShowsTheCards() throws Exception {
        JsonObject user = user("Amina", null);
        View deen = deenTab(mainTabs(user), R.id.btn_shia);
        assertEquals("shia", Session.call("GET", "user-api/users/" + user.get("id").getAsString(), null).get("sect").getAsString());
        assertNull(ShadowDialog.getLatestDialog().isShowing() ? "sheet still open" : null);
        List<String> texts = Screens.texts(deen);
        assertTrue(texts.toString(), texts.containsAll(List.of("JAFARI", "Prayer requests", "Holy Quran", "99 names of Allah",
                "Islamic calendar", "Ashura", "Azan voices", "Shia Azan by Noor", "Spiritual feed", "Majlis")));

        Screens.scrollAndTap(deen.findViewById(R.id.iv_increment));
        Screens.tap(deen.findViewById(R.id.iv_increment));
        assertEquals("2", Screens.texts(deen.findViewById(R.id.tv_tasbeehcount)).get(0));
        assertEquals("Allahu Akbar", Screens.texts(deen.findViewById(R.id.tv_tasbeehtitle)).get(0)); // a shia round starts with Takbir

        Screens.scrollAndTap(deen.findViewById(R.id.img_play)); // the Quran radio card: the player takes the stream at once
        assertTrue(RadioManager.with(RuntimeEnvironment.getApplication()).isPlaying());
    }

    /** An unpaid user's language choice opens the premium dialog, with its texts; a premium user's is kept. */
    @Test
    public void namesLanguageIsPremiumOnly() throws Exception {
        ActivityController<MainTabsActivity> tabs = mainTabs(user("Bilal", null));
        View deen = deenTab(tabs, R.id.btn_sunni);
        chooseNamesLanguage(deen, 1);
        assertEquals("English", Screens.texts(deen.findViewById(R.id.tv_languageSetting)).get(0));
        DialogFragment premium = (DialogFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("ReferralDialogResized");
        List<String> texts = Screens.texts(premium.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Go premium", "This is a premium feature", "Invite friends", "How does it work?")));

        deen = deenTab(mainTabs(user("Hana", System.currentTimeMillis() + 86_400_000L)), R.id.btn_sunni);
        chooseNamesLanguage(deen, 1);
        assertEquals("Français", Screens.texts(deen.findViewById(R.id.tv_languageSetting)).get(0));
        assertTrue(Screens.texts(deen.findViewById(R.id.vp_99Names)).contains("Le Tout Miséricordieux"));
    }

    /** The events' Islamic month view, opened from Home's Events, covers the list below it. */
    @Test
    public void islamicMonthViewOfTheEventsIsOpaque() throws Exception {
        JsonObject user = user("Layla", null);
        invited(user);
        ActivityController<MainTabsActivity> tabs = mainTabs(user);
        Screens.tapItem(tabs.get().findViewById(R.id.grid_view_image_text), 1); // "Events"
        Screens.settle(1500);
        Screens.tap(tabs.get().findViewById(R.id.fabSetting));
        Screens.settle(1000);
        View month = ((ViewGroup) tabs.get().findViewById(R.id.frameCalendar)).getChildAt(0);
        assertTrue(Screens.texts(month).toString(), month.isShown() && month.getBackground() != null);
    }

    private static void chooseNamesLanguage(View deen, int position) throws Exception {
        Screens.scrollAndTap(deen.findViewById(R.id.tv_languageSetting));
        Screens.settle(100); // the dialog laid out
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rv_azannames);
        assertEquals(2, languages.getAdapter().getItemCount()); // English and Français, each once
        Screens.tap(languages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name));
        Screens.settle(300);
    }

    /** A Home utility configured without a home title shows its plain title. */
    @Test
    public void homeUtilityWithoutAHomeTitleShowsItsTitle() throws Exception {
        JsonObject utilities = Backend.start().store.find("config", c -> Store.has(c, "configKey", "cd_utilities_home")).get(0);
        utilities.addProperty("configVal", utilities.get("configVal").getAsString().replace("\"titleAtHome\": \"Holy<br>Quran\", ", ""));
        ActivityController<MainTabsActivity> tabs = mainTabs(user("Zaid", null));
        assertTrue(Screens.texts(tabs.get().findViewById(R.id.grid_utilities)).contains("Holy Quran"));
    }
}
