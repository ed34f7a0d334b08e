/*
 * Backs a two-tab pager of the user's communities. Position 0 builds MyCommunitiesFragment, titled
 * "FAITH", and position 1 builds MyBusinessCommuntiesFragment, titled "LIFESTYLE". Each request
 * gets a new fragment. The page count is taken from the caller, and any other position returns
 * null for both the fragment and the title.
 */
package com.braneza.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braneza.android.fragment.MyBusinessCommuntiesFragment;
import com.braneza.android.fragment.MyCommunitiesFragment;

public class CustomFragmentMycommunityAdapter extends FragmentPagerAdapter {
    /**
     * Reported as the page count; only positions 0 and 1 are handled, so a value above 2 yields
     * null pages.
     */
    int mNumOfTabs;

    public CustomFragmentMycommunityAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyCommunitiesFragment();
            case 1:
                return new MyBusinessCommuntiesFragment();

            // Positions past 1 return null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Returned unchanged from the constructor.
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        switch (position) {
            case 0:
                return "FAITH";
            case 1:
                return "LIFESTYLE";
            default:
                return null;
        }
    }

}
