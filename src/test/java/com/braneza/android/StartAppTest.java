package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
}
