package com.braneza.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braneza.standin.Backend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helpers: the stand-ins started, waiting for the next screen, a screen's texts and picture. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the stand-ins of stubs/ on this machine (once per process), the backend holding its
     * seed alone, as at its start, for each test class. Retrofit delivers its
     * callbacks on the main thread only on Android, which it tells by the VM's name: the name is
     * set before the app first uses Retrofit.
     */
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Backend.start().store.reset();
    }

    /** Runs the main looper until the activity starts another one (background callbacks included). */
    public static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            frame();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper for a while, its clock moving on by that time however loaded the machine, so that background calls come back and animations end. */
    public static void settle(long ms) throws InterruptedException {
        for (long step = 0; step < ms; step += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            frame();
            Thread.sleep(20);
        }
    }

    /** The device loses its network, as the app's own connection check sees it from this context. */
    public static void offline(Context context) {
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** What a display's frame does beside drawing: each window's views take their scroll's next step. */
    private static void frame() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) computeScroll(windows.getRootView(name));
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Taps the view as a finger does: it is shown, has a size and lies on the screen, or no touch reaches it. */
    public static void tap(View view) {
        assertShown(view);
        view.performClick();
    }

    /** Scrolls the view onto the screen, as a finger does on what holds it, and taps it. */
    public static void scrollAndTap(View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
        settle(100);
        tap(view);
    }

    /** Swipes a finger from the view's right edge leftwards across it, as to the next page of a pager. */
    public static void swipeLeft(View view) throws InterruptedException {
        assertShown(view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, view.getWidth() - 20 - i * 60, view.getHeight() / 2f, 0));
        }
        settle(1000);
    }

    /** Taps the list's row at the position, as a finger on its shown row does. */
    public static void tapItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertShown(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void assertShown(View view) {
        assertTrue(view + " is shown", view.isShown());
        assertTrue(view + " has a size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        Rect onScreen = new Rect();
        View window = view.getRootView();
        assertTrue(view + " lies on the screen: " + onScreen + " in " + window.getWidth() + "x" + window.getHeight(),
                view.getGlobalVisibleRect(onScreen) && onScreen.intersect(0, 0, window.getWidth(), window.getHeight()));
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/NAME.png and returns the file. */
    public static File png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        assertTrue("laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File(System.getProperty("screenshot.dir", "target"), name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
