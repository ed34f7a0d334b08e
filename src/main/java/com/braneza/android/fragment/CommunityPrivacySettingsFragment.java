/*
 * Shows whether a community is public or private as two radio buttons and lets the user pick the
 * other setting. onCreateView binds the views through initData. onViewCreated then sets the
 * toolbar and calls initUI, which parses the community JSON from the arguments, checks the
 * matching button and only then attaches the change listeners. Each listener records the choice in
 * newPrivacy, unchecks the opposite button and restyles the confirm button according to
 * isItValidChanges. Presenter results come back through onUpdateCommunitySuccess and
 * onUpdateCommunityFail, which both pop back.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.presenters.CommunityPrivacySettingPresenter;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class CommunityPrivacySettingsFragment extends BaseFragment implements View.OnClickListener {

    private View mRoot;
    private Button btnConfirmChanges;
    private CommunityPrivacySettingPresenter presenter;
    private RadioButton rbPrivateCommunity, rbPublicCommunity;
    /**
     * Raw community JSON taken from the arguments in initUI; getCommunity holds its parsed form,
     * and isItValidChanges compares against that form.
     */
    private String Communityresponse;
    private GetCommunity getCommunity;
    ProgressBar loading_spinner;

    /**
     * Stays empty until the user checks a button, and an empty value counts as no pending change.
     */
    String newPrivacy = "";

    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a screen event whose item name is this class's simple name.
        Bundle newParams = new Bundle();
        newParams.putString(FirebaseAnalytics.Param.ITEM_NAME, CommunityPrivacySettingsFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_SETTINGS, newParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.community_privacy_settings, container, false);
        // Views must be bound here, before onViewCreated runs initUI, because initUI reads the
        // radio buttons and the confirm button.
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
        // The presenter gets this fragment so it can call the update callbacks below.
        presenter = new CommunityPrivacySettingPresenter(this);

        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        btnConfirmChanges = (Button) mRoot.findViewById(R.id.btnConfirmChanges);
        btnConfirmChanges.setOnClickListener(this);

        rbPublicCommunity = (RadioButton) mRoot.findViewById(R.id.rbPublicCommunity);
        rbPrivateCommunity = (RadioButton) mRoot.findViewById(R.id.rbPrivateCommunity);


    }

    @Override
    public void initUI() {
        super.initUI();

        // With no arguments neither button is preselected and getCommunity stays unset.
        if (getArguments() != null) {
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE);

            Gson gson = new Gson();
            getCommunity = gson.fromJson(Communityresponse, GetCommunity.class);

            // The comparison ignores case, and any value other than "public" checks the private
            // button.
            if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                rbPublicCommunity.setChecked(true);
            } else {
                rbPrivateCommunity.setChecked(true);
            }
        }

        // The listeners are attached only after the preselection above, so the initial setChecked
        // call neither fills newPrivacy nor restyles the button.
        rbPrivateCommunity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPrivacy = "PRIVATE";
                    // Unchecking the other button fires its listener with isChecked false, which
                    // does nothing. This keeps the pair exclusive without a radio group.
                    rbPublicCommunity.setChecked(false);

                    // Example: the stored visibility is "public" and the user taps private.
                    // "PRIVATE" differs, so the active background is shown. Tapping public again
                    // gives "PUBLIC", which equals "public" ignoring case, so the disabled
                    // background returns.
                    if (isItValidChanges()) {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg));
                    } else {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg_disable));
                    }
                }
            }
        });

        rbPublicCommunity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPrivacy = "PUBLIC";
                    rbPrivateCommunity.setChecked(false);

                    if (isItValidChanges()) {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg));
                    } else {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg_disable));
                    }
                }
            }
        });


    }

    /**
     * True only when a choice has been made and it differs, ignoring case, from the visibility
     * parsed in initUI.
     */
    private boolean isItValidChanges() {

        return !TextUtils.isEmpty(newPrivacy) && !newPrivacy.equalsIgnoreCase(getCommunity.contentVisibilityType);
    }


    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        if (isVisibleToUser) {

            try {
                // The toolbar is set only when MainTabsActivity reports this fragment as current,
                // or reports no fragment, so another screen's toolbar is not overwritten.
                if (getMain().getCurrentFragmentName() instanceof CommunityPrivacySettingsFragment ||
                        getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .enableBack()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community_privacy_settings)
                            .build(), getMain().getToolbarCD(), CommunityPrivacySettingsFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                // Any failure while looking up the activity or building the toolbar is printed and
                // otherwise ignored.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnConfirmChanges:
                // Swaps the confirm button for the spinner while the change is in progress.
                btnConfirmChanges.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    public void onUpdateCommunitySuccess(String msg, JsonObject body, int code) {

        // On success the fragment simply pops back to the previous screen.
        getActivity().onBackPressed();

    }

    public void onUpdateCommunityFail(int code, String errorMessage) {
        // On failure the server message is shown before popping back, so the user does not stay on
        // the screen.
        showToast(errorMessage);
        getActivity().onBackPressed();
    }


}
