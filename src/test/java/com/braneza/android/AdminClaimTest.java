package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneza.android.fragment.AdminCommunityClaim;
import com.braneza.android.fragment.CommunityClaimFragment;
import com.braneza.android.utils.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A place that is not yet a community on the app, as the map's card opens it: its claim screen,
 * claimed by a user who administers no community, refused to one who does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminClaimTest {
    private static final String PLACE = "{\"name\":\"Masjid Al Falah\",\"description\":\"A mosque by the river\","
            + "\"location\":{\"geoCoordinates\":{\"latitude\":\"3.139\",\"longitude\":\"101.686\"},"
            + "\"address\":{\"city\":\"Kuala Lumpur\",\"country\":\"Malaysia\"}}}";

    @BeforeClass
    public static void standIns() {
        AdminTabTest.standIns();
    }

    /**
     * The claim screen over the main screen, added as the nearby map's card adds it for a place
     * without a handle (the nearby screen lists only the app's own communities, which have one).
     */
    private static MainTabsActivity claimScreen() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("claim_community", PLACE);
        CommunityClaimFragment claim = new CommunityClaimFragment();
        claim.setArguments(bundle);
        MainTabsActivity main = AdminTabTest.main();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, claim).addToBackStack("").commit();
        Screens.settle(1000);
        return main;
    }

    @Test
    public void userClaimsAPlaceAndAnAdminIsRefused() throws Exception {
        Session.signedIn("Yusuf", "Rahman");
        PreferencesManager.getInstance().remove(PreferencesManager.PrefKey.COMMUNITY_ID); // administers none (the preferences outlive a test)
        MainTabsActivity main = claimScreen();
        Fragment claim = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        assertEquals("Masjid Al Falah", ((TextView) claim.getView().findViewById(R.id.home_community_name)).getText().toString());
        assertTrue(((TextView) claim.getView().findViewById(R.id.claim_txt1)).getText().toString().contains("in Kuala Lumpur you can claim"));
        claim.getView().findViewById(R.id.home_btn).performClick();
        Screens.settle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper) instanceof AdminCommunityClaim);

        AdminTabTest.adminCommunity("Masjid Nur", "PUBLIC");
        main = claimScreen();
        main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getView().findViewById(R.id.home_btn).performClick();
        assertEquals("You cannot claim this community as you're already an admin of another community.", ShadowToast.getTextOfLatestToast());
    }
}
