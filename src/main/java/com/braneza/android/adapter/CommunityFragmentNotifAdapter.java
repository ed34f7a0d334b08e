/*
 * Supplies a view pager with up to four community tab pages (Home, Events, About, Members),
 * building a fresh fragment for each position and giving it a title. When the three-argument
 * constructor supplies a community id, each fragment receives it in an arguments bundle under the
 * COMMUNITY_NOTIF_ID key. With the two-argument constructor no fragment gets arguments. The page
 * count comes from the caller and is not tied to the four positions that are handled.
 */
package com.braneza.android.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braneza.android.fragment.CommunityAboutFragment;
import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.fragment.CommunityHomeFragment;
import com.braneza.android.fragment.CommunityMembersFragment;
import com.braneza.android.utils.PreferencesManager;

public class CommunityFragmentNotifAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager; only positions 0 to 3 produce a fragment or a title, so
     * the caller is expected to pass a value no higher than 4.
     */
    int mNumOfTabs;
    /**
     * Stays null when the two-argument constructor is used, and that null is what stops every page
     * from receiving arguments.
     */
    String communityID;

    public CommunityFragmentNotifAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    public CommunityFragmentNotifAdapter(FragmentManager fm, int numOfTabs, String communityID) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.communityID = communityID;
    }


    @Override
    public Fragment getItem(int position) {

        // Every case follows the same pattern: the bundle is always built, but it is attached only
        // when communityID is non-null, so a fragment built without an id sees no arguments at all
        // rather than a null entry.
        switch (position) {
            case 0:
                Bundle args = new Bundle();
                args.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityID);
                CommunityHomeFragment homeFragment = new CommunityHomeFragment();
                if(communityID != null) {
                    homeFragment.setArguments(args);
                }
                return homeFragment;
            case 1:
                Bundle eventargs = new Bundle();
                eventargs.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityID);
                CommunityEventsListFragment eventsListFragment = new CommunityEventsListFragment();
                if(communityID != null) {
                    eventsListFragment.setArguments(eventargs);
                }
                return eventsListFragment;
            case 2:
                Bundle aboutArgs = new Bundle();
                aboutArgs.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityID);
                CommunityAboutFragment aboutFragment = new CommunityAboutFragment();
                if(communityID != null) {
                    aboutFragment.setArguments(aboutArgs);
                }
                return aboutFragment;
            case 3:
                Bundle memberArgs = new Bundle();
                memberArgs.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityID);
                CommunityMembersFragment memberFragment = new CommunityMembersFragment();
                if(communityID != null) {
                    memberFragment.setArguments(memberArgs);
                }
                return memberFragment;
            // Any position outside 0 to 3, for example 4 with a count of 5, yields null here.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Taken unchanged from the constructor, so it decides how many times the pager asks
        // getItem for a page.
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so tab labels line up with their
        // fragments.
        switch (position) {
            case 0:
                return "Home";
            case 1:
                return "Events";
            case 2:
                return "About";
            case 3:
                return "Members";
            default:
                return null;
        }
    }
}
