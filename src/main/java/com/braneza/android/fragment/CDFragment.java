/*
 * Turns the fragment's visibility hint and view lifecycle into three hooks for subclasses.
 * onUserFirstSight runs the first time the hint turns true. onViewCreatedFirstSight runs once the
 * fragment has both been seen and has a view. onUserVisibleChanged runs on every hint. Two flags
 * carry this state between setUserVisibleHint, onViewCreated and onDestroyView. onAttach and
 * onResume re-send the current hint, so the hooks fire even when nothing else sets it.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CDFragment extends Fragment{
    private static final String TAG = "CDFragment";
    private boolean mUserSeen = false;
    private boolean mViewCreated = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // The first-sight branch runs only on the first true hint; later hints skip it until
        // onDestroyView clears mUserSeen.
        if (!mUserSeen && isVisibleToUser)
        {
            mUserSeen = true;
            onUserFirstSight();
            // Covers the case where the view already exists; if it does not yet, onViewCreated
            // makes this same call later, so the hook fires whichever event comes second.
            tryViewCreatedFirstSight();
        }

        // Runs on every call, so a repeated hint, such as the one re-sent on each resume, reports
        // the same value again.
        onUserVisibleChanged(isVisibleToUser);
    }

    public void onUserFirstSight() {}

    public void onViewCreatedFirstSight(View view) {}

    public void onUserVisibleChanged(boolean isVisible) {}


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        mViewCreated = true;
        tryViewCreatedFirstSight();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Replays the current hint so a fragment that is already visible when attached still gets
        // its first-sight hooks.
        setUserVisibleHint(getUserVisibleHint());

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends the hint on each resume, which calls onUserVisibleChanged again with an
        // unchanged value.
        setUserVisibleHint(getUserVisibleHint());

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets the next view, together with the next true hint, fire
        // onUserFirstSight and onViewCreatedFirstSight again.
        mViewCreated = false;
        mUserSeen = false;

    }

    // Fires onViewCreatedFirstSight once the fragment has been seen and its view exists
    private void tryViewCreatedFirstSight() {
        if (mUserSeen && mViewCreated) onViewCreatedFirstSight(getView());
    }
}
