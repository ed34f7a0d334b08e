/*
 * Robolectric tests of reports passing between a member and a community's administrator, run
 * against the Backend store. The first test creates the community and a post as the administrator,
 * switches the session to a member who reports the post from its menu, then restores the
 * administrator's saved user JSON and community id so she can review the report from the admin tab
 * and remove the post. The second seeds a reported prayer request directly and checks that praying
 * for it offline shows a toast. Sign-in, community setup and navigation all come from
 * AdminTabTest's helpers.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.ReportingActionFragment;
import com.braneza.android.fragment.ReportingDialogSheet;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member reports a post from the post's sheet; the community's administrator, and only they, find
 * the report with its reporter and reason in the report list, and remove the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminReportTest {

    /**
     * Runs once for the class and hands all setup to AdminTabTest.standIns.
     */
    @BeforeClass
    public static void standIns() {
        AdminTabTest.standIns();
    }

    @Test
    public void memberReportsAPostAndTheAdminRemovesIt() throws Exception {
        JsonObject community = AdminTabTest.adminCommunity("Masjid Salam", "PUBLIC");
        String communityId = community.get("id").getAsString();
        // Saves the administrator's user JSON now, because signing the member in replaces it and
        // it is needed later to sign the administrator back in.
        String adminJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
        JsonObject post = new JsonObject();
        post.addProperty("communityId", communityId);
        post.addProperty("contentHTML", "Buy cheap watches");
        post.addProperty("postType", "TEXT");
        post.addProperty("active", true);
        // Posted through the API while the administrator is signed in, so the post exists in the
        // community before the member joins.
        post = Session.call("POST", "post-api/posts", post);
        JsonObject sara = Session.signedIn("Sara", "Khan");
        AdminTabTest.join(sara.get("id").getAsString(), communityId);
        // Clears the community id that adminCommunity stored, so the member is treated as
        // administering no community.
        PreferencesManager.getInstance().remove(PreferencesManager.PrefKey.COMMUNITY_ID); // she administers none

        // The member finds the community with the toolbar's search box and opens it.
        MainTabsActivity main = AdminTabTest.main();
        DiscoveryTest.openFound(main, "Salam", "Masjid Salam");
        Fragment tabs = AdminTabTest.top(main);
        Screens.tap(tabs.getView().findViewById(R.id.post_setting));
        Screens.settle(100); // the post menu is laid out
        // The menu's report item opens the ReportingDialogSheet, which is then found by its
        // fragment tag.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.report_post));
        Screens.settle(500);
        View sheet = ((ReportingDialogSheet) main.getSupportFragmentManager().findFragmentByTag("ReportingDialogSheet")).getView();
        RecyclerView reasons = sheet.findViewById(R.id.rv_report_parent);
        // The sheet offers two reasons; position 1 is the one the report list later names Other.
        assertEquals(2, reasons.getAdapter().getItemCount());
        Screens.tap(reasons.getChildAt(1).findViewById(R.id.layout_report));
        Screens.settle(300);
        // This first Report tap is made with no reason text, so the check below requires that no
        // report for this community reached the store.
        Screens.tap(sheet.findViewById(R.id.tv_report));
        Screens.settle(500);
        // Scans every stored report; none may carry this community's id.
        assertTrue("a reason is required first", Backend.start().store.find("reports", r -> true).stream()
                .noneMatch(r -> communityId.equals(r.get("communityId").getAsString())));
        ((EditText) sheet.findViewById(R.id.edtCancelReason)).setText("Selling watches");
        Screens.tap(sheet.findViewById(R.id.tv_report));
        Screens.settle(1500);

        // The member, who moderates nothing, has no reports to review.
        assertEquals(View.GONE, AdminTabTest.main().findViewById(R.id.layout_report).getVisibility());

        // The administrator signs in again and finds it from the admin tab, with its reporter and reason.
        Session.signIn(new com.google.gson.Gson().fromJson(adminJson, JsonObject.class));
        // Both preferences are restored along with the session: USER_JSON for who is signed in and
        // COMMUNITY_ID for the community the admin tab shows.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, adminJson);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityId);
        main = AdminTabTest.adminTab();
        // The administrator sees the Reports to review entry that the member saw GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_report).getVisibility()); // Home's "Reports to review"
        Screens.tap(AdminTabTest.tab(main).findViewById(R.id.layout_report));
        Screens.settle(1500);
        Fragment list = AdminTabTest.top(main);
        RecyclerView reports = list.getView().findViewById(R.id.reportingRV);
        assertEquals(1, reports.getAdapter().getItemCount());
        // The row text is built from the reporter's full name, the resource type and the reason
        // category; the free text the member typed is not part of it.
        assertEquals("Sara Khan has reported Post as Other", ((TextView) reports.getChildAt(0).findViewById(R.id.reportText)).getText().toString());
        Screens.tap(reports.getChildAt(0).findViewById(R.id.reportLayout));
        Screens.settle(1500);
        Fragment action = AdminTabTest.top(main);
        assertTrue(action instanceof ReportingActionFragment);
        // The settle inside the block runs while the store's lock is still held; the delayed
        // answer can only arrive after the block ends, and the steps that follow check that the
        // report list still works.
        synchronized (Backend.start().store) { // the reported post comes back only after the admin has gone back
            Screens.tap(action.getView().findViewById(R.id.layout_item));
            main.onBackPressed();
            Screens.settle(300);
        }
        Screens.settle(1500); // and the report list stays
        // Reuses the list view captured before the round trip; tapping its first row again must
        // still open the action screen.
        Screens.tap(reports.getChildAt(0).findViewById(R.id.reportLayout));
        Screens.settle(1500);
        action = AdminTabTest.top(main);
        assertEquals("Sara Khan", ((TextView) action.getView().findViewById(R.id.tv_report_text)).getText().toString());
        assertEquals("Selected: Other", ((TextView) action.getView().findViewById(R.id.tv_report_reason_desc)).getText().toString());
        assertEquals("Remove Post", ((TextView) action.getView().findViewById(R.id.tv_removed)).getText().toString());
        // Remove Post must mark the report REMOVE and deactivate the post, both read back from the
        // store below.
        Screens.tap(action.getView().findViewById(R.id.tv_removed));
        Screens.settle(1500);
        JsonObject report = Backend.start().store.find("reports", r -> communityId.equals(r.get("communityId").getAsString())).get(0);
        assertEquals("REMOVE", report.get("status").getAsString());
        // The free text typed on the second attempt is stored as the report's reason.
        assertEquals("Selling watches", report.get("reason").getAsString());
        assertFalse(Backend.start().store.get("posts", post.get("id").getAsString()).get("active").getAsBoolean());
    }

    @Test
    public void prayingForAReportedPrayerRequestOfflineSaysSo() throws Exception {
        String communityId = AdminTabTest.adminCommunity("Masjid Iman", "PUBLIC").get("id").getAsString();
        // The prayer request is inserted straight into the store with an APPROVED review and
        // another user as creator, so there is content to show without posting it through the app.
        JsonObject prayer = com.google.gson.JsonParser.parseString("{\"title\":\"Pray for my mother\",\"review\":{\"status\":\"APPROVED\"}}").getAsJsonObject();
        prayer.addProperty("createdBy", AdminTabTest.user("Sara", "Khan").get("id").getAsString());
        String prayerId = Backend.start().store.insert("prayerRequests", prayer).get("id").getAsString();
        // Reported through the interaction API with resourceType PRAYERREQUEST, so the admin's
        // report list gets a row for the prayer request.
        Session.call("POST", "interaction-api/reportItems", com.google.gson.JsonParser.parseString("{\"communityId\":\"" + communityId
                + "\",\"resourceId\":\"" + prayerId + "\",\"resourceType\":\"PRAYERREQUEST\",\"reasonType\":\"OTHER\"}").getAsJsonObject());
        MainTabsActivity main = AdminTabTest.adminTab();
        Screens.tap(AdminTabTest.tab(main).findViewById(R.id.layout_report));
        Screens.settle(1500);
        Screens.tap(((RecyclerView) AdminTabTest.top(main).getView().findViewById(R.id.reportingRV)).getChildAt(0).findViewById(R.id.reportLayout));
        Screens.settle(1500);
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.layout_item));
        Screens.settle(1500);
        // Going offline only after the prayer request has loaded means it is the like tap, not the
        // loading, that meets the missing connection.
        Screens.offline(main);
        // On this screen likeLayout is the pray action; offline, it must show the no-connection
        // toast.
        Screens.tap(AdminTabTest.top(main).getView().findViewById(R.id.likeLayout));
        Screens.settle(800);
        assertEquals("No Internet Connection", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
