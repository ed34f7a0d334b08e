package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.braneza.android.utils.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
        String[] ps = {"{a}", "{a}/{b}", "{a}/{b}/{c}", "{a}/{b}/{c}/{d}", "{a}/{b}/{c}/{d}/{e}", "{a}/{b}/{c}/{d}/{e}/{f}"};
        for (String m : new String[]{"GET", "POST", "PUT", "PATCH", "DELETE"})
            for (String p : ps) com.braneza.standin.Backend.start().route(m, p, r -> {
                System.out.println("UNSERVED " + r.method + " " + r.path + " " + r.query + " " + new String(r.raw));
                return com.braneza.standin.Backend.Response.status(404, "unserved");
            });
    }

    @Test
    public void signedInUserLandsOnTheMainTabs() throws Exception {
        Session.signedIn("Amina", "Khan");
        PreferencesManager.getInstance().put("pref_user_first_time", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.nextStarted(splash.get(), 20000);
        assertNotNull(next);
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainTabsActivity> tabs = Robolectric.buildActivity(MainTabsActivity.class, next).setup();
        Screens.settle(3000);
        System.out.println("TEXTS " + Screens.texts(tabs.get().getWindow().getDecorView()));
    }
}
