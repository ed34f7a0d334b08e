/*
 * Pages over a list of fragments, with an optional looping mode that maps pager positions back
 * onto list positions. getItem returns the list entry at the position, or null when the position
 * is out of range. destroyItem takes the fragment's view out of the container and caches it by
 * view type, unless a data-set change is in progress. Since getItemPosition always reports
 * POSITION_NONE, each notifyDataSetChanged makes the pager rebuild its pages.
 */
package com.braneza.android.EventCalendar;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Page count: five when looping is on and the list holds more than one fragment, otherwise the
 * list size.
 */
public abstract class LoopingPagerAdapter<T> extends FragmentPagerAdapter {

    protected Context context;
    protected List<Fragment> itemList;
    /**
     * Holds one view per view type, with later puts replacing earlier ones, and is reset whenever
     * the list is replaced.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();
    protected boolean isInfinite = false;
    protected boolean canInfinite = true;

    /**
     * True only while notifyDataSetChanged runs, so views destroyed during a rebuild are not
     * cached.
     */
    private boolean dataSetChangeLock = false;

    public LoopingPagerAdapter(FragmentManager fm, Context context,List<Fragment> itemList, boolean isInfinite) {
        super(fm);
        this.context = context;
        this.isInfinite = isInfinite;
        setItemList(itemList);
    }

    public void setItemList(List<Fragment> itemList) {
        viewCache = new SparseArray<View>();
        this.itemList = itemList;
        // Looping needs at least two fragments; with one or none, getCount falls back to the list
        // size.
        canInfinite = itemList.size() > 1 ? true : false;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= itemList.size()) {
            return null;
        }

        return itemList.get(position);
    }

    protected int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // In looping mode the pager position is turned into a list position before the superclass
        // call and the view-type lookup.
        position = isInfinite && canInfinite ? getListPosition(position) : position;
        // Removing view and detaching the child from it's parents if it has any.
        View view = ((Fragment) object).getView();
        container.removeView(view);
        super.destroyItem(container, position, object);

        // If we are not doing some major data change
        // Then we can safely cache this object, keyed by its view type
        if (!dataSetChangeLock) {
            // With the default getItemViewType every view shares key 0, so only the last destroyed
            // view stays cached.
            int viewCacheCode = getItemViewType(position);
            viewCache.put(viewCacheCode, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        dataSetChangeLock = true;
        super.notifyDataSetChanged();
        dataSetChangeLock = false;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and re-create all pages after a data
        // change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getCount() {
        return isInfinite && canInfinite ? 5 : getListCount();
    }

    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * With getCount 5: position 0 maps to 5-1-2 = 2, position 4 (greater than 3) maps to 0, and
     * positions 1 to 3 each drop by one to give 0 to 2.
     */
    private int getListPosition(int position) {
        if (isInfinite && canInfinite) {
            if (position == 0)
                position = getCount() - 1 - 2;
            else if (position > getCount() - 2)
                position = 0;
            else
                position--;
        }

        return position;
    }

    public int getLastItemPosition() {
        // Looping mode returns the list size, otherwise the size minus one; an empty list in
        // non-looping mode gives -1.
        if (isInfinite) {
            return itemList == null ? 0 : itemList.size();
        } else {
            return itemList == null ? 0 : itemList.size() - 1;
        }
    }

    public boolean isInfinite() {
        return isInfinite;
    }
}
