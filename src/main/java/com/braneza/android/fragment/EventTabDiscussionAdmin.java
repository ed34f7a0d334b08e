/*
 * Fragment that only inflates the event admin discussion-tab layout and returns its root view,
 * which it keeps in mRoot. It adds no listeners or data of its own.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.android.R;

public class EventTabDiscussionAdmin extends BaseFragment {

    View mRoot;

    public EventTabDiscussionAdmin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRoot = inflater.inflate(R.layout.event_admin_tab_discusion, container, false);

        return mRoot;
    }
}
