package com.braneza.android.services;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;

/**
 * Tells the application when it enters the foreground (the first activity starts) and the
 * background (the UI is hidden, as onTrimMemory reports it).
 */
public abstract class AbstractApplicationLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    private boolean inForeground;

    public AbstractApplicationLifeCycleHelper(final Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    protected abstract void applicationEnteredForeground();

    protected abstract void applicationEnteredBackground();

    /**
     * Called from Application.onTrimMemory: TRIM_MEMORY_UI_HIDDEN means no activity of the app is
     * visible any more.
     */
    public void handleOnTrimMemory(final int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && inForeground) {
            inForeground = false;
            applicationEnteredBackground();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!inForeground) {
            inForeground = true;
            applicationEnteredForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
