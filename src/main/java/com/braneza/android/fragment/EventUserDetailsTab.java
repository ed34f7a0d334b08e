/*
 * Inflates the user event details layout and returns it as the fragment's view, without binding or
 * filling any of its views.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.android.R;
import com.braneza.android.utils.PreferencesManager;

public class EventUserDetailsTab extends BaseFragment {

    View mRoot;
    TextView txt, new_txt, lang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the returned view to the fragment
        // manager.
        mRoot = inflater.inflate(R.layout.event_adapter_user_details, container, false);
        PreferencesManager.getInstance().getString("eventloc","");

        return mRoot;
    }
}
