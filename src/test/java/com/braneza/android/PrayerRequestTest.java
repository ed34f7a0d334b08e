/*
 * Robolectric tests of prayer requests on the Deen tab, run against the Backend returned by
 * Backend.start(), whose store they seed and query directly. The request helper inserts requests
 * that are already reviewed, DeenTabTest signs users in and builds the main tabs, and the Screens
 * helpers tap, scroll and wait. The ALL and MY list pages are located as MyPrayer fragments by
 * their PRAYERTYPE argument. Assertions check the visible texts, the toasts, and the
 * prayerRequests and interactions collections in the store. Swipes are built from raw motion
 * events sent to the swipe stack view.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.MyPrayer;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Prayer requests from the Deen tab: an empty list, writing one and its review state, praying for another's from the list and the stack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrayerRequestTest {

    @Before
    public void standIns() { // each test starts from the seed alone
        // Unlike the other prayer tests, this setup is repeated before every test, because each
        // test inserts requests or interactions of its own.
        DeenTabTest.standIns();
    }

    @Test
    public void emptyListShowsOnlyItsEmptyState() throws Exception {
        // A new user with no requests, so the MY page has nothing to list.
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Nadia", null));
        Screens.scrollAndTap(DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.btn_seeprayer));
        Screens.settle(1000);
        // The MY page, taken from the child fragments of the current main fragment.
        View mine = list(tabs, "MY").getView();
        // The two empty-state lines must be the only visible texts; any row or button text would
        // make the lists differ.
        assertEquals(List.of("No prayers", "You have not created any prayers. Please create prayers for yourself."), Screens.texts(mine));
        // The interaction bar is hidden entirely when there is nothing to interact with.
        assertEquals(View.GONE, mine.findViewById(R.id.layout_interaction).getVisibility());
    }

    @Test
    public void writtenRequestIsPendingBesideTheAuthorsApprovedOne() throws Exception {
        JsonObject user = DeenTabTest.user("Maryam", null);
        // The author already has one approved request, so the MY list later shows both review
        // states side by side.
        request(user, "Pray for my exams", "APPROVED");
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        Screens.scrollAndTap(DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.btn_addprayer));
        Screens.settle(300);
        // Submitting before any text is entered is refused with a toast.
        Screens.tap(tabs.get().findViewById(R.id.secured_btn));
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        ((EditText) tabs.get().findViewById(R.id.et_prayer)).setText("Please pray for my father's recovery");
        Screens.tap(tabs.get().findViewById(R.id.secured_btn));
        Screens.settle(800);
        // Found by its title, since the test does not know the id the backend gave the new
        // request.
        List<JsonObject> stored = Backend.start().store.find("prayerRequests", p -> Store.has(p, "title", "Please pray for my father's recovery"));
        // A request written in the app is stored with review status PENDING.
        assertEquals("PENDING", stored.get(0).getAsJsonObject("review").get("status").getAsString());
        // The success dialog is the latest one shown; the texts of its whole root view must be
        // exactly the single message.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Your prayer request is sent for review. The community sees it once it is approved."),
                Screens.texts(done.findViewById(R.id.tv_success).getRootView()));

        Screens.tap(done.findViewById(R.id.iv_cancel));
        Screens.settle(300);
        // After the dialog is closed, the Deen tab's button opens the list pages.
        Screens.scrollAndTap(tabs.get().findViewById(R.id.btn_seeprayer));
        Screens.settle(1000);
        List<String> mine = Screens.texts(list(tabs, "MY").getView());
        // Counts the distinct status labels among the row texts: 2 means one row reads Approved
        // and another Pending. The full text list is the failure message.
        assertEquals(mine.toString(), 2, mine.stream().filter(t -> t.equals("Approved") || t.equals("Pending")).distinct().count());
    }

    @Test
    public void prayingFromTheListIsStoredAndShown() throws Exception {
        // Khalid's approved request is the only one seeded, so it is at adapter position 0 of
        // Zainab's ALL list.
        String id = request(DeenTabTest.user("Khalid", null), "Pray for rain in our village", "APPROVED");
        JsonObject user = DeenTabTest.user("Zainab", null);
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        Screens.scrollAndTap(DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.btn_seeprayer));
        Screens.settle(1000);
        RecyclerView rows = list(tabs, "ALL").getView().findViewById(R.id.rv_sponsor);
        // The like layout of the first row is the action that records the prayer.
        Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeLayout));
        Screens.settle(800);
        // Exactly one PRAYERDONE interaction ties this user to this request's id.
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", id)
                && Store.has(i, "userId", user.get("id").getAsString()) && Store.has(i, "interactionType", "PRAYERDONE")).size());
        // The row is read again after the tap, so its texts reflect the stored prayer.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).containsAll(List.of("Prayed", "1 Prayed")));
        // A second tap on the same row must not pray again; it only shows a toast.
        Screens.tap(row.findViewById(R.id.likeLayout));
        assertEquals("You have already prayed for this.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipingRightPraysForTheRequest() throws Exception {
        String id = request(DeenTabTest.user("Yahya", null), "Pray for rain in our village", "APPROVED");
        JsonObject user = DeenTabTest.user("Ruqayya", null);
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        // The seeded request must be among the stack's texts before it is swiped.
        View stack = DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.swipeStack);
        assertTrue(Screens.texts(stack).toString(), Screens.texts(stack).contains("Pray for rain in our village"));
        swipeRight(stack);
        Screens.settle(800);
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", id)
                && Store.has(i, "userId", user.get("id").getAsString()) && Store.has(i, "interactionType", "PRAYERDONE")).size());
    }

    /** A request of the given user, as the backend keeps it once reviewed; returns its id. */
    private static String request(JsonObject author, String title, String status) {
        JsonObject request = new JsonObject();
        request.addProperty("title", title);
        request.addProperty("createdBy", author.get("id").getAsString());
        JsonObject review = new JsonObject();
        review.addProperty("status", status);
        request.add("review", review);
        // insert returns the stored object, with the id the store assigned; the request carries
        // only a title, an author and a review status.
        return Backend.start().store.insert("prayerRequests", request).get("id").getAsString();
    }

    /** The page of the prayer requests screen showing the given list ("ALL" or "MY"). */
    private static Fragment list(ActivityController<MainTabsActivity> tabs, String type) {
        // Searches the child fragments of the fragment from getCurrentFragmentName for a MyPrayer
        // whose PRAYERTYPE argument matches; a missing page fails the test instead of returning
        // null.
        for (Fragment f : tabs.get().getCurrentFragmentName().getChildFragmentManager().getFragments()) {
            if (f instanceof MyPrayer && type.equals(f.getArguments().getString("PRAYERTYPE"))) return f;
        }
        throw new AssertionError("no " + type + " page");
    }

    /**
     * Three events share one down time: a press at x=10, a move to x=400 after 50 ms and a release
     * at x=700 after 100 ms, all at y=50. The 690 px of horizontal travel makes a rightward swipe,
     * sent straight to the stack's onTouchEvent.
     */
    private static void swipeRight(View stack) {
        long t = SystemClock.uptimeMillis();
        stack.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 50, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, 50, 0));
    }

    @Test
    public void aSwipeThatCannotBeSentSaysSo() throws Exception {
        request(DeenTabTest.user("Yahya", null), "Pray for rain in our village", "APPROVED");
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user("Ruqayya", null));
        View stack = DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.swipeStack);
        // The activity is put offline before the swipe, so sending the prayer fails and the
        // connection toast is shown.
        Screens.offline(tabs.get());
        swipeRight(stack);
        Screens.settle(800);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
