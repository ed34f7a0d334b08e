package com.braneza.android.InfinitePager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, given an InfinitePagerAdapter, starts in the middle of the virtual range so
 * that it can be swiped both ways for many rounds. Item numbers given and returned are real page
 * positions. With any other adapter it is a plain ViewPager.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            super.setCurrentItem(getRealCount() * (InfinitePagerAdapter.REPEATS / 2));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toVirtual(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toVirtual(item), smoothScroll);
    }

    /**
     * The virtual position at offset item from the start of the current round.
     */
    private int toVirtual(int item) {
        int realCount = getRealCount();
        int current = super.getCurrentItem();
        return realCount > 0 ? current - current % realCount + item : item;
    }

    @Override
    public int getCurrentItem() {
        int realCount = getRealCount();
        return realCount > 0 ? super.getCurrentItem() % realCount : super.getCurrentItem();
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : 0;
    }
}
