/*
 * Hosts a two-page tab strip and pager for community lists. onCreateView inflates the layout and
 * stores it in mRoot before initData looks up the tab and pager views. onViewCreated then sets up
 * the toolbar and builds the adapter in initUI, so the views exist before the adapter is attached.
 * Visibility changes are passed on to the page being shown. A refresh re-runs the shown page's
 * onResume, and detaching hides the shared toolbar.
 */
package com.braneza.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.CustomFragmentMycommunityAdapter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.google.android.material.tabs.TabLayout;

public class MyCommunitiesTab extends BaseFragment {
    private TabLayout tabLayout;

    private ViewPager viewPager;

    CustomFragmentMycommunityAdapter communityFragmentPageAdapter;

    View mRoot;

    public MyCommunitiesTab() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be set here first, because initData and setUpToolbar read this field rather
        // than their parameter.
        mRoot = inflater.inflate(R.layout.community_tabs_home, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View v) {
        super.initData(v);
        tabLayout = mRoot.findViewById(R.id.tab_layout);
        viewPager = mRoot.findViewById(R.id.pager);
    }

    @Override
    public void initUI() {
        super.initUI();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Pages are created through the child fragment manager, so they live inside this fragment
        // rather than directly in the activity.
        communityFragmentPageAdapter = new CustomFragmentMycommunityAdapter(getChildFragmentManager(), 2);
        viewPager.setAdapter(communityFragmentPageAdapter);

        // setupWithViewPager takes tab titles from the adapter and keeps the selected tab and the
        // pager's current item in step, which RefreshFragment and refreshTab rely on.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"), Color.parseColor("#4f80e1"));
    }

    @Override
    public void onUserVisibleChanged(boolean userVisible) {
        super.onUserVisibleChanged(userVisible);
        try {
            // Forwards only when initUI has built the pager, the tab has become visible, and the
            // activity's current fragment is this tab or unset. Any failure here, such as a page
            // that is not a CDFragment, is printed and ignored.
            if (viewPager != null && userVisible && (getMain().getCurrentFragmentName() instanceof MyCommunitiesTab
                    || getMain().getCurrentFragmentName() == null))
                ((CDFragment) communityFragmentPageAdapter.getItem(viewPager.getCurrentItem())).onUserVisibleChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RefreshFragment() {
        final int pos = tabLayout.getSelectedTabPosition();
        refreshTab(pos);
    }

    public void refreshTab(int pos) {
        // pos only picks which type to cast to, while the fragment itself comes from the pager's
        // current item. Positions other than 0 and 1 do nothing.
        switch (pos) {
            case 0:
                MyCommunitiesFragment myCommunitiesFragment = (MyCommunitiesFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                myCommunitiesFragment.onResume();
                break;
            case 1:
                MyBusinessCommuntiesFragment myBusiness = (MyBusinessCommuntiesFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                myBusiness.onResume();
                break;
        }
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // On detach the shared toolbar is hidden and tagged with this class name; any failure
            // is only printed.
            setUpToolbar2(new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build(),
                    getMain().getToolbarCD(),
                    MyCommunitiesTab.class.getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
