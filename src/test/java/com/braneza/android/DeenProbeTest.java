package com.braneza.android;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeenProbeTest {
    @BeforeClass
    public static void standIns() { Screens.standIns(); }

    @Test
    public void probe() throws Exception {
        com.google.gson.JsonObject u = Session.signedIn("Amina", "Khan");
        String claims = "{\"custom:cdUserId\":\"" + u.get("id").getAsString() + "\"}";
        com.braneza.android.utils.PreferencesManager.getInstance().put(com.braneza.android.utils.PreferencesManager.PrefKey.AWS_ID_TOKEN,
                "e30." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes()) + ".x");
        com.braneza.android.utils.PreferencesManager.getInstance().put(com.braneza.android.utils.PreferencesManager.PrefKey.USER_LATITUDE, "21.4225");
        com.braneza.android.utils.PreferencesManager.getInstance().put(com.braneza.android.utils.PreferencesManager.PrefKey.USER_LONGITUDE, "39.8262");
        ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).setup();
        Screens.settle(3000);
        ViewPager vp = c.get().findViewById(R.id.view_pager);
        vp.setCurrentItem(1);
        Screens.settle(3000);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + d + " " + (d.getWindow()==null?"":Screens.texts(d.getWindow().getDecorView())));
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            System.out.println("TOP " + f);
            for (Fragment g : f.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + g + " " + (g.getView() == null ? "" : Screens.texts(g.getView())));
        }
    }
}
