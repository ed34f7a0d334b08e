package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as Android runs it: the Application, then the launcher SplashActivity, which
 * routes a new user to the accept screen. Also the README's start command: it prints the texts of
 * that first screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }

    @Test
    public void newUserIsRoutedToTheAcceptScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.nextStarted(splash.get(), 20000);
        assertNotNull("the splash screen routes somewhere", next);
        assertEquals(AcceptActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AcceptActivity> accept = Robolectric.buildActivity(AcceptActivity.class, next).setup();
        Screens.settle(1000);
        System.out.println("First screen: " + Screens.texts(accept.get().getWindow().getDecorView()));
        System.out.println("Saved: " + Screens.png(accept.get(), "start"));
    }

    /** A signed-in user's splash routes to the main tabs and closes; when she later logs out, only the splash that the logout restarts opens a screen. */
    @Test
    public void aClosedSplashOpensNoScreenWhenTheUserLaterLogsOut() throws Exception {
        Session.signedIn("Asiya", "Rahman");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent tabs = Screens.nextStarted(splash.get(), 20000);
        splash.pause().stop().destroy(); // Android closes the splash that finished itself
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, tabs).setup().get();
        Screens.settle(2000);
        Screens.tap(main.findViewById(R.id.img_user));
        Screens.settle(1500);
        Screens.scrollAndTap(AdminTabTest.top(main).getView().findViewById(R.id.tvLogout));
        Screens.settle(100);
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // "Yes, from this device"
        Screens.settle(500);
        List<String> started = new ArrayList<>();
        for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(SplashActivity.class.getName()));
        assertFalse(started.toString(), started.contains(AcceptActivity.class.getName()) || started.contains(SignUpActivity.class.getName()));
    }
}
