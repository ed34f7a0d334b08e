/*
 * Follows the Home screen's Quran card into SurahActivity and checks what the surah download
 * leaves on screen. The helper surahList finds the card by its item id, taps it, grants storage
 * permission and builds SurahActivity from the intent the tap recorded. Each test then takes the
 * service intent that activity started and runs BackgroundNotificationService on it by hand. Only
 * after that does it settle the looper and read the screen. One test checks the loaded list and
 * one surah's ayahs; the other destroys the activity before the service runs and checks its
 * progress text stays empty.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.services.BackgroundNotificationService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Reading the Quran: the Home card opens the surah list, downloaded from the server, and a surah opens its ayahs over it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuranTest {

    @BeforeClass
    public static void standIns() {
        // Uses DeenTabTest's class setup, so these tests start from the same state that class's
        // tests do.
        DeenTabTest.standIns();
    }

    @Test
    public void homeCardOpensTheSurahsAndASurahItsAyahs() throws Exception {
        ActivityController<SurahActivity> surah = surahList("Yusuf");
        // Robolectric records started services instead of running them, so the download waits here
        // until the test runs it below.
        Intent download = Shadows.shadowOf(surah.get()).getNextStartedService();
        assertNotNull("the database is fetched first", download);
        // handleIntent runs the service's work synchronously on this thread; the settle that
        // follows lets anything it posted to the main looper reach the views.
        Robolectric.buildIntentService(BackgroundNotificationService.class, download).create().handleIntent();
        Screens.settle(500);
        RecyclerView suras = surah.get().findViewById(R.id.rv_quran_sura);
        // A non-null background on the list's parent is what this test takes as covering the
        // screen beneath.
        assertNotNull("opaque over the screen below", ((View) suras.getParent()).getBackground());
        List<String> texts = Screens.texts(suras);
        assertTrue(texts.toString(), texts.contains("Al-Faatiha") && texts.contains("Al-Ikhlaas"));
        // The spinner, progress bar and progress text must all be off screen once the list is
        // filled.
        for (int bar : new int[]{R.id.loading_spinner, R.id.progress, R.id.progress_text}) {
            assertFalse("hidden once loaded", surah.get().findViewById(bar).isShown());
        }

        // The second row must already be laid out, or findViewHolderForAdapterPosition returns
        // null; the test expects that row to open the surah whose ayahs are checked next.
        Screens.tap(suras.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_item));
        Screens.settle(300);
        View ayahs = surah.get().findViewById(R.id.rv_quran_ayah);
        texts = Screens.texts(ayahs);
        assertTrue(texts.toString(), texts.contains("قُلْ هُوَ اللَّهُ أَحَدٌ") && texts.contains("Nor is there to Him any equivalent."));
        assertNotNull("opaque over the surahs", ((View) ayahs.getParent()).getBackground());
    }

    /** The surah list left while its database downloads takes no more of the download's progress. */
    @Test
    public void surahListLeftDuringTheDownloadTakesNoProgress() throws Exception {
        // A different user from the first test, so the two tests do not share one account.
        ActivityController<SurahActivity> surah = surahList("Maryam");
        Intent download = Shadows.shadowOf(surah.get()).getNextStartedService();
        // Held before the activity is destroyed, so the same view can still be read after the
        // download has run.
        TextView progress = surah.get().findViewById(R.id.progress_text);
        Screens.tap(surah.get().findViewById(R.id.lefthamburger));
        surah.pause().stop().destroy();
        // The service runs only after destroy, so any progress it reports can no longer belong to
        // a live screen.
        Robolectric.buildIntentService(BackgroundNotificationService.class, download).create().handleIntent();
        Screens.settle(500);
        assertEquals("", progress.getText().toString());
    }

    /** Home's Quran card, tapped, opens the surah list, with storage allowed. */
    private static ActivityController<SurahActivity> surahList(String user) throws Exception {
        ActivityController<MainTabsActivity> tabs = DeenTabTest.mainTabs(DeenTabTest.user(user, null));
        GridView grid = tabs.get().findViewById(R.id.grid_utilities);
        // Searching the adapter by id keeps the test independent of where the Quran card sits
        // among the Home cards.
        int quran = 0; // the Home cards are the configured cd_utilities_home, the Quran's among them
        while (!((ExpoPrimaryCTA) grid.getAdapter().getItem(quran)).id.equals("quran")) quran++;
        // Grid children are counted from the first visible card: a card at adapter position 5 with
        // position 2 first visible is child 3.
        Screens.tap(grid.getChildAt(quran - grid.getFirstVisiblePosition()));
        Intent next = Shadows.shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(SurahActivity.class.getName(), next.getComponent().getClassName());

        // Granted before setup, so any permission check SurahActivity makes while it is created
        // and resumed already finds it.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SurahActivity.class, next).setup();
    }
}
