/*
 * Settings screen that shows its setting labels in the app's regular font and makes only the
 * profile row clickable. onCreateView binds the views through initData, and onViewCreated then
 * sets up the toolbar. When the screen becomes visible, the toolbar gets the user-settings title
 * and a back button. Tapping the profile row swaps UserProfileFragment into the main container and
 * records the change on the back stack.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.utils.FragmentToolbarJ;

public class User_Settings extends BaseFragment implements View.OnClickListener {
    private final String TAG = "User_Settings";
    View mRoot;
    TextView profile, autoupdate,
            webpage, nearbycommunity, notifaction, userlang, legal;
    RelativeLayout user_profile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_user_settings, container, false);
        // Called before the view is returned, so the views are bound before onViewCreated runs.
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

        user_profile = (RelativeLayout) mRoot.findViewById(R.id.user_profile);
        legal = (TextView) mRoot.findViewById(R.id.legal);
        legal.setTypeface(BraneZaApplication.mRegularFont);
        nearbycommunity = (TextView) mRoot.findViewById(R.id.nearbycommunity);
        nearbycommunity.setTypeface(BraneZaApplication.mRegularFont);
        webpage = (TextView) mRoot.findViewById(R.id.webpage);
        webpage.setTypeface(BraneZaApplication.mRegularFont);
        autoupdate = (TextView) mRoot.findViewById(R.id.autoupdate);
        autoupdate.setTypeface(BraneZaApplication.mRegularFont);
        notifaction = (TextView) mRoot.findViewById(R.id.notifaction);
        notifaction.setTypeface(BraneZaApplication.mRegularFont);
        userlang = (TextView) mRoot.findViewById(R.id.userlang);
        userlang.setTypeface(BraneZaApplication.mRegularFont);
        profile = (TextView) mRoot.findViewById(R.id.profile);
        profile.setTypeface(BraneZaApplication.mRegularFont);
        // Only user_profile gets a click listener; the other labels are styled text with no action
        // here.
        user_profile.setOnClickListener(this);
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
        // Applies the toolbar only when the activity reports this screen, or no screen, as
        // current; exceptions are printed and ignored.
        if (isVisibleToUser) //noinspection TryWithIdenticalCatches
            try {
                if (((getMain().getCurrentFragmentName() instanceof User_Settings) || (getMain().getCurrentFragmentName()) == null)) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_user_setting).enableBack().build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), User_Settings.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Cases are matched by view id; ids without a case do nothing.
        switch (v.getId()) {

            case R.id.user_profile:

                UserProfileFragment UserProfileFrag = new UserProfileFragment();
                // Replacing the container and adding the transaction to the back stack under
                // "User_Settings" lets the back button return to this screen; getActivity() must
                // be non-null when the tap arrives.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, UserProfileFrag).addToBackStack("User_Settings").commit();
                break;
        }

    }



}
