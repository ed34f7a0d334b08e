/*
 * Lets the user switch a community between visible and hidden and send the change to the server.
 * The community arrives as a JSON string in the fragment arguments and is parsed into a
 * GetCommunity whose hidden flag seeds isHidden and the checked radio button. The two radio
 * listeners update isHidden and restyle the confirm button depending on whether the choice differs
 * from the stored flag. On confirm, the choice is written into the model, serialized and handed to
 * the presenter, which reports back through onUpdateCommunitySuccess or onUpdateCommunityFail;
 * both leave the screen, and on success the target CommunitySettingsFragment first receives the
 * updated model.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.braneza.android.presenters.CommunityVisibilitySettingPresenter;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CommunityVisibilitySettingsFragment extends BaseFragment implements View.OnClickListener {

    private View mRoot;
    CommunityVisibilitySettingPresenter presenter;
    private GetCommunity getCommunity;
    /**
     * Holds the community JSON, first as received in the arguments and later as re-serialized with
     * the new flag before the update is sent.
     */
    private String Communityresponse;

    /**
     * The user's current choice; isItValidChanges compares it with getCommunity.hidden to tell
     * whether there is anything to save.
     */
    private boolean isHidden;
    ProgressBar loading_spinner;


    //Radiobtns..
    private RadioButton rbVisibleCommunity;
    private RadioButton rbHiddenCommunity;

    //btnConfirmChanges
    private Button btnConfirmChanges;

    private static final String TAG = "CommunityVisibilitySett";

    /**
     * Logs an analytics event once per creation, with this class's simple name as the item name;
     * mFirebaseAnalytics is inherited from BaseFragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CommunityVisibilitySettingsFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_SETTINGS, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.community_visibility_settings, container, false);
        // Views are bound here, inside onCreateView, so they already exist when onViewCreated
        // calls initUI and attaches the listeners.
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
        // The presenter is given this fragment so it can call the onUpdateCommunity callbacks
        // below.
        presenter = new CommunityVisibilitySettingPresenter(this);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        btnConfirmChanges = (Button) mRoot.findViewById(R.id.btnConfirmChanges);
        btnConfirmChanges.setOnClickListener(this);
        rbVisibleCommunity = (RadioButton) mRoot.findViewById(R.id.rbVisibleCommunity);
        rbHiddenCommunity = (RadioButton) mRoot.findViewById(R.id.rbHiddenCommunity);
        // This check only logs; the target fragment is checked again and used in
        // onUpdateCommunitySuccess.
        if (this.getTargetFragment() instanceof CommunitySettingsFragment) {
            Log.d(TAG, "initData() getTargetFragment() instanceof CommunitySettingsFragment : TRUE");
        }
    }

    @Override
    public void initUI() {
        super.initUI();

        //Read the community response passed from the previous page.
        if (getArguments() != null) {
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);

            // The initial button is checked before the listeners are attached further down, so
            // this setup does not restyle the confirm button.
            if (getCommunity.hidden) {
                isHidden = true;
                rbHiddenCommunity.setChecked(true);
            } else {
                isHidden = false;
                rbVisibleCommunity.setChecked(true);
            }
        }

        // Each listener unchecks the other button itself to keep the two exclusive; the resulting
        // isChecked false call on the other listener does nothing. Example: stored hidden is true
        // and the user taps visible, so isHidden becomes false, it differs, and the button gets
        // the enabled background; tapping hidden again restores the disabled background.
        rbVisibleCommunity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHidden = false;
                    rbHiddenCommunity.setChecked(false);
                    // Only the background changes here; the button stays clickable, so onClick
                    // repeats the same check before sending.
                    if (isItValidChanges()) {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg));
                    } else {
                        btnConfirmChanges.setBackground(getResources().getDrawable(R.drawable.button_bg_disable));
                    }
                }
            }
        });

        rbHiddenCommunity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHidden = true;
                    rbVisibleCommunity.setChecked(false);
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
     * Returns true only when the selection differs from the stored flag. Comparing the strings
     * "true" and "false" gives the same result as comparing the two booleans directly.
     */
    private boolean isItValidChanges() {
        boolean b = true;
        if (String.valueOf(isHidden).equalsIgnoreCase(String.valueOf(getCommunity.hidden))) {
            b = false;
        }
        return b;
    }

    /**
     * After the base setup, installs the activity's R.id.toolbar as the support action bar; the
     * cast requires the host to be an AppCompatActivity.
     */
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
                // The toolbar is configured only when this fragment is the main activity's current
                // fragment or none is recorded; any exception is printed and ignored.
                if (getMain().getCurrentFragmentName() instanceof CommunityVisibilitySettingsFragment || getMain().getCurrentFragmentName() == null) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .enableBack()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community_visibility_settings)
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunityVisibilitySettingsFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirmChanges:
                if (isItValidChanges()) {
                    // Swapping the button for the spinner stops a second submit while the request
                    // is in flight; neither callback restores them because both leave the screen.
                    btnConfirmChanges.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.VISIBLE);
                    // The choice is written into the model before serializing, so the whole
                    // community object carrying the new flag is sent as the body for its id.
                    getCommunity.hidden = isHidden;
                    Communityresponse = new Gson().toJson(getCommunity);
                    JsonObject jsonObject = new JsonParser().parse(Communityresponse).getAsJsonObject();
                    presenter.updateCommunity(getCommunity.id, jsonObject);
                }
                break;

        }

    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Hands the locally updated model, not the response body, to the settings screen so it can
     * show the new state, then goes back.
     */
    public void onUpdateCommunitySuccess(String responseString, JsonObject jsonObject, int responseCode) {
        if (this.getTargetFragment() instanceof CommunitySettingsFragment) {
            ((CommunitySettingsFragment) this.getTargetFragment()).displayData(getCommunity, true);
        }
        this.getActivity().onBackPressed();
    }

    /**
     * On failure the server message is shown and the screen is left as well, discarding the user's
     * choice.
     */
    public void onUpdateCommunityFail(int responseCode, String mMessage) {
        showToast(mMessage);
        this.getActivity().onBackPressed();
    }
}
