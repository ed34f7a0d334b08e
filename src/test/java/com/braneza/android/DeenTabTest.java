package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    static ActivityController<MainTabsActivity> mainTabs(JsonObject user) throws Exception {
        ActivityController<MainTabsActivity> tabs = Session.launch();
        return tabs;
    }

    /** Opens the Deen tab and goes through its first-visit sheet, choosing the given tradition. */
    static View deenTab(ActivityController<MainTabsActivity> tabs, int sectButton) throws Exception {
        ((ViewPager) tabs.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_next).performClick();
        Screens.settle(300);
        sheet.findViewById(sectButton).performClick();
        sheet.findViewById(R.id.btn_next).performClick();
        Screens.settle(300);
        sheet.findViewById(R.id.btn_next).performClick();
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

        deen.findViewById(R.id.iv_increment).performClick();
        deen.findViewById(R.id.iv_increment).performClick();
        assertEquals("2", Screens.texts(deen.findViewById(R.id.tv_tasbeehcount)).get(0));
        assertEquals("Allahu Akbar", Screens.texts(deen.findViewById(R.id.tv_tasbeehtitle)).get(0)); // a shia round starts with Takbir

        deen.findViewById(R.id.img_play).performClick(); // the Quran radio card: the player takes the stream at once
        assertTrue(RadioManager.with(RuntimeEnvironment.getApplication()).isPlaying());
    }

    @Test
    public void namesLanguageIsPremiumOnly() throws Exception {
        View deen = deenTab(mainTabs(user("Bilal", null)), R.id.btn_sunni);
        chooseNamesLanguage(deen, 1);
        assertEquals("English", Screens.texts(deen.findViewById(R.id.tv_languageSetting)).get(0));

        deen = deenTab(mainTabs(user("Hana", System.currentTimeMillis() + 86_400_000L)), R.id.btn_sunni);
        chooseNamesLanguage(deen, 1);
        assertEquals("Français", Screens.texts(deen.findViewById(R.id.tv_languageSetting)).get(0));
        assertTrue(Screens.texts(deen.findViewById(R.id.vp_99Names)).contains("Le Tout Miséricordieux"));
    }

    private static void chooseNamesLanguage(View deen, int position) throws Exception {
        deen.findViewById(R.id.tv_languageSetting).performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rv_azannames);
        languages.measure(0, 0);
        languages.layout(0, 0, 720, 480);
        languages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
        Screens.settle(300);
    }
}
