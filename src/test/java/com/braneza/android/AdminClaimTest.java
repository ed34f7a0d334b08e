package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.fragment.AdminCommunityClaim;
import com.braneza.android.fragment.CommunityClaimFragment;
import com.braneza.android.utils.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * A place nearby that is not yet a community on the app, found in the nearby list: its map card and
 * its row open its claim screen, claimed by a user who administers no community, refused to one who
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminClaimTest {

    @BeforeClass
    public static void standIns() {
        AdminTabTest.standIns();
    }

    /** From Home's "NearBy" shortcut: the nearby screen, listing the place with its claim label. */
    private static Fragment nearby(MainTabsActivity main) throws Exception {
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, "51.5074");
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, "-0.1278");
        GridView grid = main.findViewById(R.id.grid_view_image_text);
        Screens.tapItem(grid, 2); // "NearBy"
        Screens.settle(2500);
        Fragment nearby = main.getCurrentFragmentName();
        assertTrue(Screens.texts(nearby.getView().findViewById(R.id.communityList)).containsAll(List.of("Strand Prayer Room", "Available to Claim")));
        return nearby;
    }

    /** The place's map card, swiped to, showing its claim label, and tapped: the screen it opens. */
    private static Fragment claimFromCard(MainTabsActivity main) throws Exception {
        Fragment nearby = nearby(main);
        ViewPager cards = nearby.getView().findViewById(R.id.map_view_pager);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (i > 0) Screens.swipeLeft(cards);
            for (Fragment page : nearby.getChildFragmentManager().getFragments()) {
                View card = page.getView();
                if (card != null && card.getLeft() == cards.getScrollX() // the page swiped to, not its neighbour
                        && "Strand Prayer Room".equals(((TextView) card.findViewById(R.id.home_community_name)).getText().toString())) {
                    assertTrue(Screens.texts(card).contains("Available to Claim"));
                    Screens.tap(card.findViewById(R.id.card_community));
                    Screens.settle(1000);
                    return main.getCurrentFragmentName();
                }
            }
        }
        throw new AssertionError("no card for the place");
    }

    /** The place's row in the nearby list, tapped: the screen it opens. */
    private static Fragment claimFromRow(MainTabsActivity main) throws Exception {
        View row = MainTabsTest.find(nearby(main).getView().findViewById(R.id.communityList), "Strand Prayer Room");
        while (row.getId() != R.id.communityLayout) row = (View) row.getParent();
        Screens.tap(row);
        Screens.settle(1000);
        return main.getCurrentFragmentName();
    }

    @Test
    public void userClaimsAPlaceAndAnAdminIsRefused() throws Exception {
        Session.signedIn("Yusuf", "Rahman");
        PreferencesManager.getInstance().remove(PreferencesManager.PrefKey.COMMUNITY_ID); // administers none (the preferences outlive a test)
        MainTabsActivity main = AdminTabTest.main();
        Fragment claim = claimFromCard(main);
        assertTrue(claim instanceof CommunityClaimFragment);
        assertEquals("Strand Prayer Room", ((TextView) claim.getView().findViewById(R.id.home_community_name)).getText().toString());
        assertTrue(((TextView) claim.getView().findViewById(R.id.claim_txt1)).getText().toString().contains("in London you can claim"));
        assertEquals("the button's label", List.of("Claim"), Screens.texts(claim.getView().findViewById(R.id.home_btn)));
        assertTrue("no duplicate label", Collections.disjoint(Screens.texts(claim.getView()), List.of("Home", "This community already exists.")));
        Screens.tap(claim.getView().findViewById(R.id.home_btn));
        Screens.settle(500);
        assertTrue(main.getCurrentFragmentName() instanceof AdminCommunityClaim);

        AdminTabTest.adminCommunity("Masjid Nur", "PUBLIC");
        main = AdminTabTest.main();
        claim = claimFromRow(main);
        assertTrue(claim instanceof CommunityClaimFragment);
        Screens.tap(claim.getView().findViewById(R.id.home_btn));
        assertEquals("You cannot claim this community as you're already an admin of another community.", ShadowToast.getTextOfLatestToast());
    }
}
