package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.braneza.android.fragment.PrayerRequestSingle;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Prayer requests from the Deen tab: write one, see it among one's own, pray for another's, open one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrayerRequestTest {

    @BeforeClass
    public static void standIns() {
        DeenTabTest.standIns();
    }

    @Test
    public void writtenRequestWaitsForReviewAmongTheAuthorsOwn() throws Exception {
        JsonObject user = DeenTabTest.user("Maryam", null);
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.btn_addprayer).performClick();
        Screens.settle(300);
        tabs.get().findViewById(R.id.secured_btn).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        ((EditText) tabs.get().findViewById(R.id.et_prayer)).setText("Please pray for my father's recovery");
        tabs.get().findViewById(R.id.secured_btn).performClick();
        Screens.settle(800);
        List<JsonObject> stored = Backend.start().store.find("prayerRequests", p -> Store.has(p, "createdBy", user.get("id").getAsString()));
        assertEquals(1, stored.size());
        assertEquals("PENDING", stored.get(0).getAsJsonObject("review").get("status").getAsString());

        tabs.get().getSupportFragmentManager().popBackStackImmediate();
        Screens.settle(300);
        tabs.get().findViewById(R.id.btn_seeprayer).performClick();
        Screens.settle(1000);
        List<String> texts = Screens.texts(tabs.get().findViewById(R.id.main_container_wrapper));
        assertTrue(texts.toString(), texts.contains("Please pray for my father's recovery"));
    }

    @Test
    public void approvedRequestIsPrayedForOnceAndOpens() throws Exception {
        JsonObject author = DeenTabTest.user("Khalid", null);
        JsonObject request = new JsonObject();
        request.addProperty("title", "Pray for rain in our village");
        request.addProperty("createdBy", author.get("id").getAsString());
        JsonObject review = new JsonObject();
        review.addProperty("status", "APPROVED");
        request.add("review", review);
        String id = Backend.start().store.insert("prayerRequests", request).get("id").getAsString();

        JsonObject user = DeenTabTest.user("Zainab", null);
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        View stack = DeenTabTest.deenTab(tabs, R.id.btn_sunni).findViewById(R.id.swipeStack);
        assertTrue(Screens.texts(stack).toString(), Screens.texts(stack).contains("Pray for rain in our village"));
        swipeRight(stack);
        Screens.settle(800);
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", id)
                && Store.has(i, "userId", user.get("id").getAsString()) && Store.has(i, "interactionType", "PRAYERDONE")).size());

        PrayerRequestSingle single = new PrayerRequestSingle();
        Bundle args = new Bundle();
        args.putString("cd_prayer_id", id);
        single.setArguments(args);
        tabs.get().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, single).commit();
        Screens.settle(800);
        List<String> texts = Screens.texts(single.getView());
        assertTrue(texts.toString(), texts.contains("Khalid invited you to pray") && texts.contains("Pray for rain in our village"));
        single.getView().findViewById(R.id.likeLayout).performClick();
        assertEquals("You have already prayed for this.", ShadowToast.getTextOfLatestToast());
    }

    private static void swipeRight(View stack) {
        long t = SystemClock.uptimeMillis();
        stack.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 50, 0));
        stack.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, 50, 0));
    }
}
