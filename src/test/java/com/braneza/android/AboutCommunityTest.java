/*
 * Robolectric tests of the screens an administrator reaches from her community's picture on the
 * admin tab: the About tab's details, key people, opening hours and facilities, and the Members
 * tab's search and member sheet. Each test seeds its data with AdminTabTest's helpers, which sign
 * in the administrator and store her community in the Backend, then opens the community with
 * aboutTab and finds each tab's fragment with child. Results are checked on screen and by reading
 * the stored community back by the test's own id.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.CommunityAboutFragment;
import com.braneza.android.fragment.CommunityMembersFragment;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.standin.Backend;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A community's about page with its key people, and its members, opened from the admin tab's
 * "Community Home".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutCommunityTest {

    /**
     * Runs once, before the class's first test, handing all setup to AdminTabTest.standIns so both
     * classes start from the same preparation.
     */
    @BeforeClass
    public static void standIns() {
        AdminTabTest.standIns();
    }

    /**
     * Returns the first child fragment of parent that is an instance of type, looking only in the
     * parent's child fragment manager; when none matches the test fails with an AssertionError
     * naming the type, so callers never receive null.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The administrator's community, opened from its picture on the admin tab, on its About tab tapped: the community's tabs. */
    static Fragment aboutTab(MainTabsActivity main) throws Exception {
        // Taps grid position 0, the administered community; tab() asserts the pager is on tab 4,
        // so the caller must have opened the admin tab with adminTab first.
        Screens.tapItem(AdminTabTest.tab(main).findViewById(R.id.grid_view_image_text), 0);
        Screens.settle(2500);
        // The community screen now sits in main_container_wrapper, which top() reads.
        Fragment tabs = AdminTabTest.top(main);
        TabLayout bar = tabs.getView().findViewById(R.id.tab_layout);
        // Finds the About tab by its label rather than its index; getText returns a CharSequence,
        // hence contentEquals rather than equals.
        for (int i = 0; i < bar.getTabCount(); i++) if ("About".contentEquals(bar.getTabAt(i).getText())) Screens.tap(bar.getTabAt(i).view);
        Screens.settle(500);
        // Returns the tab container rather than the About fragment, so callers can reach both the
        // About and Members children through child.
        return tabs;
    }

    @Test
    public void aboutPageShowsTheCommunityItsKeyPeopleAndMembers() throws Exception {
        // A PUBLIC community, which the page must label as Public Community.
        JsonObject community = AdminTabTest.adminCommunity("Masjid Rahma", "PUBLIC");
        String id = community.get("id").getAsString();
        JsonObject email = new JsonObject();
        email.addProperty("type", "EMAIL");
        email.addProperty("value", "info@rahma.example");
        JsonArray contacts = new JsonArray();
        contacts.add(email);
        JsonObject mobile = new JsonObject();
        mobile.addProperty("type", "MOBILE");
        mobile.addProperty("value", "+60387654321");
        contacts.add(mobile);
        // Description and contact points are written into the stored community after it was
        // created, so the page can only show them by reading the community from the backend when
        // it opens.
        Backend.start().store.get("communities", id).addProperty("description", "Daily prayers and classes");
        Backend.start().store.get("communities", id).add("contactPoints", contacts);
        JsonObject sara = AdminTabTest.user("Sara", "Khan");
        JsonObject saraIn = AdminTabTest.join(sara.get("id").getAsString(), id);
        // A third user joins with no role, so he counts as a member but not as a key person.
        AdminTabTest.join(AdminTabTest.user("Omar", "Ali").get("id").getAsString(), id);
        // Raises the first joiner to MODERATOR through the same role endpoint adminCommunity uses
        // for ADMINISTRATOR; the path takes the user id, the membership uuid returned by join, the
        // role and the community id, in that order.
        AdminTabTest.patch("user-api/communitymembership/V3/role/" + sara.get("id").getAsString() + "/" + saraIn.get("uuid").getAsString() + "/MODERATOR/" + id);

        MainTabsActivity main = AdminTabTest.adminTab();
        Fragment tabs = aboutTab(main);
        assertTrue(tabs instanceof CommunityTabFragment);

        View about = child(tabs, CommunityAboutFragment.class).getView();
        assertEquals("Masjid Rahma", ((TextView) about.findViewById(R.id.about_community1)).getText().toString());
        assertEquals("Public Community", ((TextView) about.findViewById(R.id.tv_community_visibility)).getText().toString());
        assertEquals("Daily prayers and classes", ((TextView) about.findViewById(R.id.about_community_desc)).getText().toString());
        assertEquals("info@rahma.example", ((TextView) about.findViewById(R.id.about_email_txt)).getText().toString());
        Screens.scrollAndTap(about.findViewById(R.id.phoneLayout));
        assertEquals("tel:+60387654321", Screens.nextStarted(main, 1000).getDataString());
        RecyclerView keyPeople = about.findViewById(R.id.keypeople_recycler);
        // Only members with a role are key people: the administrator and the moderator give 2
        // rows, and the plain member is left out.
        assertEquals("the administrator and the moderator", 2, keyPeople.getAdapter().getItemCount());
        // Each key-person row gives its role label and then the full name, so two rows yield four
        // texts in this order.
        assertEquals(List.of("Administrator", "Amina Admin", "Moderator", "Sara Khan"), Screens.texts(keyPeople));

        RecyclerView members = child(tabs, CommunityMembersFragment.class).getView().findViewById(R.id.rv_members);
        // The Members tab counts all three memberships: the administrator's, the moderator's and
        // the plain member's.
        assertEquals(3, members.getAdapter().getItemCount());
    }

    /** The administrator's About tab: the hours' Edit, Add hours, Thursday, Saturday and Sunday unticked, opening and closing times, Save. */
    @Test
    public void adminSetsOpeningHoursForARunOfDaysAndOneMore() throws Exception {
        String id = AdminTabTest.adminCommunity("Masjid Amin", "PUBLIC").get("id").getAsString();
        View about = child(aboutTab(AdminTabTest.adminTab()), CommunityAboutFragment.class).getView();
        Screens.scrollAndTap(about.findViewById(R.id.hours_settings));
        Screens.settle(500);
        Dialog hours = ShadowDialog.getLatestDialog();
        Screens.tap(hours.findViewById(R.id.addHours));
        Screens.settle(500);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // With Monday at position 0, positions 3, 5 and 6 are Thursday, Saturday and Sunday;
        // tapping them unticks those days in the days dialog.
        for (int day : new int[]{3, 5, 6}) Screens.tapItem(days.getListView(), day);
        Screens.tap(days.getButton(DialogInterface.BUTTON_POSITIVE));
        // Two more dialogs follow, the opening time and then the closing time; each is accepted
        // with its positive button after a settle, so the dialog being accepted is the newest one.
        for (int time = 0; time < 2; time++) {
            Screens.settle(500);
            Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        Screens.settle(500);
        Screens.scrollAndTap(hours.findViewById(R.id.communtiy_save_join));
        Screens.settle(1500);
        JsonObject schedule = Backend.start().store.get("communities", id).getAsJsonObject("operatingSchedule");
        JsonObject weekly = schedule.getAsJsonObject("weeklyOperations");
        // The unbroken run of open days, Monday to Wednesday, is stored as one weekly range given
        // by its first and last day.
        assertEquals("MONDAY-WEDNESDAY", weekly.get("startDayOfWeek").getAsString() + "-" + weekly.get("endDayOfWeek").getAsString());
        List<String> daywise = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement day : schedule.getAsJsonArray("daywiseOperations")) {
            daywise.add(day.getAsJsonObject().get("dayOfWeek").getAsString() + (day.getAsJsonObject().get("closed").getAsBoolean() ? " closed" : " open"));
        }
        // Friday is open but cut off from the run by Thursday, so it is stored day by day,
        // followed by the three unticked days marked closed; the exact order is asserted.
        assertEquals(List.of("FRIDAY open", "THURSDAY closed", "SATURDAY closed", "SUNDAY closed"), daywise);
    }

    /** The administrator's About tab: the facilities' Edit, two ticked, Confirm. */
    @Test
    public void adminEditsTheFacilities() throws Exception {
        String id = AdminTabTest.adminCommunity("Masjid Salam", "PUBLIC").get("id").getAsString();
        View about = child(aboutTab(AdminTabTest.adminTab()), CommunityAboutFragment.class).getView();
        // With no facilities stored, the empty-state view shows before any edit.
        assertTrue(about.findViewById(R.id.Nofacilitydata).isShown());
        Screens.scrollAndTap(about.findViewById(R.id.Facilities_settings));
        Screens.settle(500);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.facilitiesGrid);
        // Taps the first two choices in the grid, ticking them; the stored result below shows they
        // are the prayer hall and the wudu area.
        Screens.tap(choices.getChildAt(0).findViewById(R.id.layout_facility));
        Screens.tap(choices.getChildAt(1).findViewById(R.id.layout_facility));
        Screens.scrollAndTap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        Screens.settle(1500);
        // The stored facilities must be exactly these two, each with description, type and active
        // true, serialised in that key order.
        assertEquals("[{\"description\":\"Prayer hall\",\"type\":\"PRAYER_HALL\",\"active\":true},{\"description\":\"Wudu area\",\"type\":\"WUDU\",\"active\":true}]",
                Backend.start().store.get("communities", id).get("facilities").toString());
        assertEquals(List.of("Prayer hall", "Wudu area"), Screens.texts(about.findViewById(R.id.mainfacilitiesGrid)));
        // Once saved, the empty-state view gives way to the grid of chosen facilities.
        assertFalse(about.findViewById(R.id.Nofacilitydata).isShown());
    }

    /** The administrator's members searched by another's name, her own row not among them: that member's row opens the member's sheet. */
    @Test
    public void adminOpensAMembersSheetFromASearch() throws Exception {
        String id = AdminTabTest.adminCommunity("Masjid Nur", "PUBLIC").get("id").getAsString();
        AdminTabTest.join(AdminTabTest.user("Sara", "Khan").get("id").getAsString(), id);
        Fragment tabs = aboutTab(AdminTabTest.adminTab());
        TabLayout bar = tabs.getView().findViewById(R.id.tab_layout);
        // Switches to the Members tab by its label, as aboutTab does for About.
        for (int i = 0; i < bar.getTabCount(); i++) if ("Members".contentEquals(bar.getTabAt(i).getText())) Screens.tap(bar.getTabAt(i).view);
        Screens.settle(500);
        View members = child(tabs, CommunityMembersFragment.class).getView();
        ((EditText) members.findViewById(R.id.et_search_member)).setText("Sara");
        Screens.settle(1000);
        // The row's removeBtn opens a dialog sheet, which must be showing with its make-moderator
        // option visible.
        Screens.tap(((RecyclerView) members.findViewById(R.id.rv_members)).getChildAt(0).findViewById(R.id.removeBtn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing() && sheet.findViewById(R.id.tv_make_moderator).isShown());
    }
}
