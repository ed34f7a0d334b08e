/*
 * Holds the MainTabsActivity passed in and does nothing else with it.
 */
package com.braneza.android.presenters;

import com.braneza.android.MainTabsActivity;

public class MainTabsActivityPresenter {
    MainTabsActivity activity;

    public MainTabsActivityPresenter(MainTabsActivity activity){
        this.activity =activity;
    }
}
