/*
 * Feeds a state-saving view pager with the same four community pages (Home, Events, About,
 * Members), passing the caller's behaviour flag through to FragmentStatePagerAdapter. Each
 * constructor sets only one extra field: the page count alone, a community handle, or the userAPI
 * flag. Every page gets the handle under COMMUNITY_HANDLE when one was given. Only the Home page
 * also receives the USER_API boolean. Positions outside 0 to 3 produce no fragment and no title.
 */
package com.braneza.android.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braneza.android.fragment.CommunityAboutFragment;
import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.fragment.CommunityHomeFragment;
import com.braneza.android.fragment.CommunityMembersFragment;
import com.braneza.android.utils.PreferencesManager;

public class CommunityFragmentPageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String communityID;
    /**
     * Defaults to false and is set only by the userAPI constructor, so with the other two
     * constructors it never causes the Home page to get arguments.
     */
    boolean userAPI;
    /**
     * The last int is handed to the superclass as its behaviour mode, so the caller picks how
     * off-screen pages are resumed.
     */
    public CommunityFragmentPageAdapter(FragmentManager fm, int numOfTabs,int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = numOfTabs;
    }

    public CommunityFragmentPageAdapter(FragmentManager fm, int numOfTabs, String communityID,int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = numOfTabs;
        this.communityID = communityID;
    }

    /**
     * This constructor leaves communityID null, so every page except Home is built without
     * arguments.
     */
    public CommunityFragmentPageAdapter(FragmentManager fm, int numOfTabs, boolean userAPI,int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = numOfTabs;
        this.userAPI = userAPI;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                Bundle args = new Bundle();
                args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, communityID);
                CommunityHomeFragment homeFragment = new CommunityHomeFragment();
                // The bundle is attached only when a handle exists, because an absent handle would
                // otherwise be passed on as a null string.
                if(communityID != null) {
                    homeFragment.setArguments(args);
                }
                // The flag goes into the same bundle as the handle, and the bundle is attached
                // again when userAPI is true. With the userAPI constructor, for example, the
                // bundle holds a null handle and USER_API true, and Home still receives it even
                // though communityID is null.
                args.putBoolean(PreferencesManager.PrefKey.USER_API, userAPI);
                if(userAPI) {
                    homeFragment.setArguments(args);
                }
                return homeFragment;
            case 1:
                Bundle eventargs = new Bundle();
                eventargs.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, communityID);
                CommunityEventsListFragment eventsListFragment = new CommunityEventsListFragment();
                // The remaining pages take only the handle, so the USER_API flag reaches the Home
                // page alone.
                if(communityID != null) {
                    eventsListFragment.setArguments(eventargs);
                }
                return eventsListFragment;
            case 2:
                Bundle aboutArgs = new Bundle();
                aboutArgs.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, communityID);
                CommunityAboutFragment aboutFragment = new CommunityAboutFragment();
                if(communityID != null) {
                    aboutFragment.setArguments(aboutArgs);
                }
                return aboutFragment;
            case 3:
                Bundle memberArgs = new Bundle();
                memberArgs.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, communityID);
                CommunityMembersFragment memberFragment = new CommunityMembersFragment();
                if(communityID != null) {
                    memberFragment.setArguments(memberArgs);
                }
                return memberFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Comes straight from the constructor; getItem handles only positions 0 to 3.
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Home";
            case 1:
                return "Events";
            case 2:
                return "About";
            case 3:
                return  "Members";
            default:
                return null;
        }
    }
}
