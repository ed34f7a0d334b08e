/*
 * Shows the deen points screen: it logs an analytics event on creation, inflates its layout, and
 * sets the shared toolbar's title and back button when it becomes visible. The initData, initUI
 * and setUpToolbar overrides only delegate to BaseFragment.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DeenPointFragment extends BaseFragment {

    View mRoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DeenPointFragment.class.getSimpleName());
        // One analytics event is logged per creation, with this class's simple name as the item
        // name.
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_POINTS, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.deen_points_layout, container, false);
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
    public void initData(View view) {
        super.initData(view);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The toolbar is set only when the fragment is visible and is the current fragment or none
        // is recorded; unlike the other screens, there is no try/catch, so exceptions propagate to
        // the caller.
        if (isVisibleToUser) if (getMain().getCurrentFragmentName() instanceof DeenPointFragment || getMain().getCurrentFragmentName() == null) {
            FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                    .withId(R.id.toolbar_cd)
                    .withTitle(R.string.title_deen_points)
                    .enableBack()
                    .build();
            setUpToolbar2(toolbarJ, getMain().getToolbarCD(), DeenPointFragment.class.getSimpleName());
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }
}
