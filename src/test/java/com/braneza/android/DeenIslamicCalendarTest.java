package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The Islamic calendar of the events screen: this month's days with their Hijri dates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeenIslamicCalendarTest {

    @BeforeClass
    public static void standIns() {
        DeenTabTest.standIns();
    }

    @Test
    public void eventsShowTheMonthWithHijriDates() throws Exception {
        JsonObject user = DeenTabTest.user("Layla", null);
        DeenTabTest.invited(user);
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(user);
        GridView grid = tabs.get().findViewById(R.id.grid_view_image_text);
        Screens.tapItem(grid, 1); // "Events"
        Screens.settle(1500);
        Screens.tap(tabs.get().findViewById(R.id.fabSetting)); // the events list opens with its calendar hidden
        Screens.settle(1000);
        View calendar = tabs.get().findViewById(R.id.frameCalendar);
        List<String> texts = Screens.texts(calendar);
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(new Date());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.trim().equals(month)));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("Muharram|Safar|Rabi.*|Jumad.*|Rajab|Sha.ban|Ramadan|Shawwal|Dhu.*")));
        assertTrue(texts.toString(), texts.contains("29") && texts.contains("1")); // a month's days beside the Hijri days they fall on
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.startsWith("Frag Position")));
        View pager = calendar.findViewById(R.id.viewPager), days = calendar.findViewById(R.id.calendarGrid);
        int bottom = days.getHeight(); // the month grid's bottom within the pager that pages the months
        for (View v = days; v != pager; v = (View) v.getParent()) bottom += v.getTop();
        assertTrue(bottom + " > " + pager.getHeight(), bottom <= pager.getHeight());
        // Every week of the month laid out, each day a seventh of the grid wide, so its number reads.
        androidx.recyclerview.widget.RecyclerView cells = (androidx.recyclerview.widget.RecyclerView) days;
        assertEquals(cells.getAdapter().getItemCount(), cells.getChildCount());
        assertTrue(cells.getChildAt(0).getWidth() * 8 > cells.getWidth());
        for (int i = 0; i < cells.getChildCount(); i++) { // today's cell, its highlight behind its days, as tall as the others
            assertEquals(cells.getChildAt(0).getHeight(), cells.getChildAt(i).getHeight());
        }
    }
}
