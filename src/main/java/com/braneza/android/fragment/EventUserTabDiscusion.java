/*
 * Inflates the event discussion layout, without attaching it to the container, and returns it as
 * the fragment's view.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.android.R;

public class EventUserTabDiscusion extends BaseFragment{

    View mRoot;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_adapter_user_discusion, container , false);
    }
}
