package com.braneza.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braneza.android.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Pager for the main tabs. The fragments are created by the caller; numOfTabs shows only the
 * first numOfTabs of them. Tabs carry icons, not titles.
 */
public class CustomFragmentPageAdapter extends FragmentPagerAdapter {
    ArrayList<BaseFragment> fragmentArrayList;
    int mNumOfTabs;

    public CustomFragmentPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentArrayList, int numOfTabs) {
        super(fm);
        this.fragmentArrayList = fragmentArrayList;
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
