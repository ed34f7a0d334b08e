/*
 * Shows the settings menu and sends each row to its destination. Terms, privacy and
 * acknowledgements open a page in WebviewURL, while user settings and deen settings replace the
 * main container with their fragment and push it on the back stack. Creating the fragment logs an
 * analytics event. initData binds the rows with this class as their click listener, and initUI
 * hides the user settings row unless the stored user has a name or a birth date. The toolbar gets
 * its title and back button only while this fragment is the current one.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.WebviewURL;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;

public class Settings extends BaseFragment implements View.OnClickListener {
    View mRoot;
    TextView tvDeenSetting, tvAdminSetting, tvUserSetting,tvCommunication,tvPrivacy;
    RelativeLayout rlUserSetting, rlAdminSetting, rlDeenSetting, privacy_setting_btn, term_setting_btn, acknowledgement_setting_btn;
    private final String TAG = "Settings";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the settings-and-privacy event on each creation, naming this class as the item,
        // through the inherited mFirebaseAnalytics.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", Settings.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.SETTING_AND_PRIVACY, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_setting_main, container, false);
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
        // Every row uses this fragment as its click listener, so onClick tells the rows apart by
        // view id.
        rlUserSetting = mRoot.findViewById(R.id.user_setting_btn);
        rlUserSetting.setOnClickListener(this);
        tvDeenSetting = mRoot.findViewById(R.id.deensetting);
        tvDeenSetting.setTypeface(BraneZaApplication.mRegularFont);
        tvAdminSetting = mRoot.findViewById(R.id.adminsetting);
        tvAdminSetting.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunication = mRoot.findViewById(R.id.communication);
        tvCommunication.setTypeface(BraneZaApplication.mRegularFont);
        tvPrivacy = mRoot.findViewById(R.id.privacy);
        tvPrivacy.setTypeface(BraneZaApplication.mRegularFont);
        tvUserSetting = mRoot.findViewById(R.id.usersetting);
        tvUserSetting.setTypeface(BraneZaApplication.mRegularFont);
        rlAdminSetting = mRoot.findViewById(R.id.admin_setting_btn);
        rlAdminSetting.setOnClickListener(this);
        rlDeenSetting = mRoot.findViewById(R.id.deen_setting_btn);
        rlDeenSetting.setOnClickListener(this);
        privacy_setting_btn = mRoot.findViewById(R.id.privacy_setting_btn);
        privacy_setting_btn.setOnClickListener(this);
        term_setting_btn = mRoot.findViewById(R.id.term_setting_btn);
        term_setting_btn.setOnClickListener(this);
        acknowledgement_setting_btn = mRoot.findViewById(R.id.acknowledgement_setting_btn);
        acknowledgement_setting_btn.setOnClickListener(this);
    }
    @Override
    public void initUI() {
        super.initUI();
            // No stored user, or a stored user without a first name, last name or date of birth,
            // means the user settings row is removed.
            if(!checkUserData()){
                rlUserSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

   @Override
   public void onUserVisibleChanged(boolean isVisibleToUser) {
       super.onUserVisibleChanged(isVisibleToUser);
       if (isVisibleToUser) {
           try {
                   // Applied only when the activity reports this fragment or nothing as current,
                   // so a sub-screen shown over this menu keeps its own toolbar. Exceptions are
                   // printed, not thrown.
                   if (getMain().getCurrentFragmentName() instanceof Settings || getMain().getCurrentFragmentName() == null) {
                       setUpToolbar2(
                               new FragmentToolbarJ
                                       .Builder()
                                       .withId(R.id.toolbar_cd)
                                       .withTitle(R.string.title_setting)
                                       .enableBack()
                                       .build(),
                               getMain().getToolbarCD(), Settings.class.getSimpleName());
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }


    /**
     * Returns true only if USER_JSON is non-empty and at least one of firstName, lastName or
     * dateOfBirth passes Utils.validateString. Example: a record with just lastName set gives
     * true, and an empty preference gives false without any parsing.
     */
    private boolean checkUserData() {
        boolean isUserProfilePresent = false;
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (Utils.validateString(user.firstName) || Utils.validateString(user.lastName) || Utils.validateString(user.dateOfBirth)) {
                isUserProfilePresent = true;
            } else {
                isUserProfilePresent = false;
            }
        }
        return isUserProfilePresent;
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.term_setting_btn:
                // The three web rows differ only in the page passed under the "linkurl" extra.
                Intent i = new Intent(view.getContext(), WebviewURL.class);
                i.putExtra("linkurl", "https://portal.example/pages/terms");
                view.getContext().startActivity(i);
                break;

            case R.id.privacy_setting_btn:
                Intent i1 = new Intent(view.getContext(), WebviewURL.class);
                i1.putExtra("linkurl", "https://portal.example/pages/privacy-policy");
                view.getContext().startActivity(i1);
                break;
            case R.id.user_setting_btn:
                Fragment usersetting_fragment = new User_Settings();
                // The back-stack entry named "Settings" lets the back button return from user
                // settings to this menu.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, usersetting_fragment).addToBackStack("Settings").commit();
                break;
            case R.id.admin_setting_btn:
                Fragment adminsetting_fragment = new AdminSettings();
                break;

            case R.id.deen_setting_btn:
                Fragment deensetting_fragment = new DeenSettings();
                // Deen settings uses the same replace-and-push as user settings, so back returns
                // here too.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, deensetting_fragment).addToBackStack("Settings").commit();
                break;
            case R.id.acknowledgement_setting_btn:
                Intent i2 = new Intent(view.getContext(), WebviewURL.class);
                i2.putExtra("linkurl", "https://portal.example/pages/acknowledgements-android");
                view.getContext().startActivity(i2);
                break;
        }

    }

}
