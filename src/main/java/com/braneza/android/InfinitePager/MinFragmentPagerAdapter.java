/*
 * Wraps another FragmentPagerAdapter and repeats its pages when it has one to three, so a looping
 * pager gets at least four slots.
 */
package com.braneza.android.InfinitePager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MinFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * setAdapter must run before getCount or getItem is called.
     */
    private FragmentPagerAdapter adapter;

    public MinFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();

        // For example, three pages become six, and position 4 maps to 4 % 3 = 1.
        if (count == 1) {
            return 4;
        } else if (count == 2 || count == 3) {
            return count * 2;
        } else {
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return adapter.isViewFromObject(view, o);
    }

    @Override
    public Fragment getItem(int position) {
        int count = adapter.getCount();
        if (count == 1) {
            return adapter.getItem(0);
        } else if (count == 2 || count == 3) {
            return adapter.getItem(position % count);
        } else {
            return adapter.getItem(position);
        }
    }
}
