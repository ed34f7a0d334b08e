/*
 * Wraps the Google map view in a transparent frame so that a registered listener hears each touch
 * press and release on the map. The wrapper reports first and then returns the normal dispatch
 * result, so map gestures work unchanged. setListener may be called at any time; with no listener
 * set, nothing is reported.
 */
package com.braneza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View originalContentView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper touchableWrapper = new TouchableWrapper(getActivity());
        // The transparent wrapper holds the whole map view as its child, so it sees every
        // touch first.
        touchableWrapper.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Match-parent params keep the map filling the whole wrapper.
        touchableWrapper.addView(originalContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return touchableWrapper;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mListener != null) {

                // Only down and up are reported, so a single tap calls onTouch twice; moves and
                // other actions pass through silently.
                switch (ev.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        mListener.onTouch();

                        break;

                    case MotionEvent.ACTION_UP:

                        mListener.onTouch();

                        break;

                }
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    public interface OnTouchListener {

        void onTouch();

    }


    public void setListener(MySupportMapFragment.OnTouchListener listener) {
        mListener = listener;
    }

    MySupportMapFragment.OnTouchListener mListener;
}
