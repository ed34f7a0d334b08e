/*
 * Inflates the analytics layout and hands its root to the base class's initData before returning
 * it. The fragment itself binds no views and starts no requests.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.R;

public class CommunityAnalytics extends BaseFragment {

    View mRoot;
    LinearLayout loading_spinner;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_analytics, container, false);
        // Called before the view is returned, so the base setup finishes before onViewCreated
        // runs.
        initData(mRoot);
        return mRoot;
    }
    @Override
    public void initData(View view) {
        super.initData(view);

    }
}
