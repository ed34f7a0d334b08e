package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.CommunityTabFragment;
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
 * A member reports a post from the post's sheet; the community's administrator finds the report in
 * the report list and removes the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminReportTest {

    @BeforeClass
    public static void standIns() {
        AdminTabTest.standIns();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
    }

    @Test
    public void memberReportsAPostAndTheAdminRemovesIt() throws Exception {
        JsonObject community = AdminTabTest.adminCommunity("Masjid Salam", "PUBLIC");
        String communityId = community.get("id").getAsString();
        String adminJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
        JsonObject post = new JsonObject();
        post.addProperty("communityId", communityId);
        post.addProperty("contentHTML", "Buy cheap watches");
        post.addProperty("postType", "TEXT");
        post.addProperty("active", true);
        post = Session.call("POST", "post-api/posts", post);
        JsonObject sara = Session.signedIn("Sara", "Khan");
        AdminTabTest.join(sara.get("id").getAsString(), communityId);
        PreferencesManager.getInstance().remove(PreferencesManager.PrefKey.COMMUNITY_ID); // she administers none

        // The member opens the community, as its lists add it by handle, and reports the post from its menu.
        MainTabsActivity main = AdminTabTest.main();
        Bundle args = new Bundle();
        args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, community.get("handle").getAsString());
        CommunityTabFragment tabs = new CommunityTabFragment();
        tabs.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, tabs).addToBackStack(null).commit();
        Screens.settle(2500);
        tabs.getView().findViewById(R.id.post_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_post).performClick();
        Screens.settle(500);
        View sheet = ((ReportingDialogSheet) main.getSupportFragmentManager().findFragmentByTag("ReportingDialogSheet")).getView();
        RecyclerView reasons = sheet.findViewById(R.id.rv_report_parent);
        layout(reasons);
        assertEquals(2, reasons.getAdapter().getItemCount());
        reasons.getChildAt(1).findViewById(R.id.layout_report).performClick();
        sheet.findViewById(R.id.tv_report).performClick();
        Screens.settle(500);
        assertTrue("a reason is required first", Backend.start().store.find("reports", r -> true).stream()
                .noneMatch(r -> communityId.equals(r.get("communityId").getAsString())));
        ((EditText) sheet.findViewById(R.id.edtCancelReason)).setText("Selling watches");
        sheet.findViewById(R.id.tv_report).performClick();
        Screens.settle(1500);

        // The administrator finds it from the admin tab.
        JsonObject admin = new com.google.gson.Gson().fromJson(adminJson, JsonObject.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, admin.get("id").getAsString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, adminJson);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityId);
        main = AdminTabTest.adminTab();
        AdminTabTest.tab(main).findViewById(R.id.layout_report).performClick();
        Screens.settle(1500);
        Fragment list = AdminTabTest.top(main);
        RecyclerView reports = list.getView().findViewById(R.id.reportingRV);
        layout(reports);
        assertEquals(1, reports.getAdapter().getItemCount());
        reports.getChildAt(0).findViewById(R.id.reportLayout).performClick();
        Screens.settle(1500);
        Fragment action = AdminTabTest.top(main);
        assertTrue(action instanceof ReportingActionFragment);
        assertEquals("Remove Post", ((android.widget.TextView) action.getView().findViewById(R.id.tv_removed)).getText().toString());
        action.getView().findViewById(R.id.tv_removed).performClick();
        Screens.settle(1500);
        JsonObject report = Backend.start().store.find("reports", r -> communityId.equals(r.get("communityId").getAsString())).get(0);
        assertEquals("REMOVE", report.get("status").getAsString());
        assertEquals("Selling watches", report.get("reason").getAsString());
        assertFalse(Backend.start().store.get("posts", post.get("id").getAsString()).get("active").getAsBoolean());
    }
}
