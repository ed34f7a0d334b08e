/*
 * Lets the admin choose whether the new community is open or closed, and routes to the next step
 * to match. The community JSON from the arguments is parsed into a mutable JsonObject and the open
 * option is selected by default. Taps on the two options keep strPrivacyType, isPrivate, the
 * selection state and the description text in step. Next writes the chosen visibility into the
 * JSON and passes it on: closed communities go to the visibility step, while open ones are marked
 * not hidden and go to the size step.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdminCommunityPvtPub extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AdminCommunityPvtPub";
    View mRoot;
    Button btnNext;
    ProgressBar loading_spinner;
    JsonObject communityJson;
    TextView tvCloseComm, tvOpenComm, tv_desc;

    String strPrivacyType = "PUBLIC";

    String profileimgData, Communityresponse, profileCoverData;
    GetCommunity getCommunity;
    boolean isPrivate = false;
    LinearLayout llCommunityPvtPub, llSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_communtiy_pub_pvt_privacy, container, false);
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
    public void initData(View mRoot) {
        super.initData(mRoot);
        if (getArguments() != null) {
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            profileCoverData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            // The Gson model is parsed here, but the JSON object built below is the copy that gets
            // edited and forwarded.
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
        }
        tv_desc = mRoot.findViewById(R.id.tv_desc);
        JsonParser jsonParser = new JsonParser();
        // Parsing needs Communityresponse, so the arguments must carry COMMUNITY_JSON for this
        // line to yield an object.
        communityJson = jsonParser.parse(Communityresponse).getAsJsonObject();

        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        btnNext = mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        tvCloseComm = (TextView) mRoot.findViewById(R.id.tvCloseComm);
        tvOpenComm = (TextView) mRoot.findViewById(R.id.tvOpenComm);
        tvCloseComm.setOnClickListener(this);
        tvOpenComm.setOnClickListener(this);
        // Simulates a tap that runs onClick's open branch, so the screen starts as PUBLIC with its
        // description shown. It must come after tv_desc and both option views are found and the
        // listener is set.
        tvOpenComm.performClick();

        llCommunityPvtPub = (LinearLayout) mRoot.findViewById(R.id.llCommunityPvtPub);
        llSwitch = (LinearLayout) mRoot.findViewById(R.id.llSwitch);
    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (isVisible) {
            // Hides the shared toolbar when the activity reports this fragment as current, or
            // reports none.
            if (getMain().getCurrentFragmentName() instanceof AdminCommunityPvtPub || getMain().getCurrentFragmentName() == null) {
                setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), AdminCommunityPvtPub.class.getSimpleName());
            }
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnNext:
                CreateCommunity();
                break;
            case R.id.tvCloseComm:
                tvOpenComm.setSelected(false);
                tvCloseComm.setSelected(true);
                // strPrivacyType and isPrivate are always set together, so isPrivate is true
                // exactly when the type is PRIVATE.
                strPrivacyType = "PRIVATE";
                isPrivate = true;
                tv_desc.setText("A closed community intentionally limits links with outsiders and outside communities." +
                        " Only members or invited members are accepted");
                break;
            case R.id.tvOpenComm:
                strPrivacyType = "PUBLIC";
                isPrivate = false;
                tvOpenComm.setSelected(true);
                tvCloseComm.setSelected(false);
                tv_desc.setText("Open community allows anyone to join and contribute to the community");
                break;
        }
    }

    private void CreateCommunity() {
        // addProperty replaces any earlier value, so calling this again overwrites rather than
        // duplicates. For example, an open choice adds contentVisibilityType PUBLIC and hidden
        // false.
        communityJson.addProperty("contentVisibilityType", strPrivacyType);
        // Closed communities go to AdminCommunityVisibility with no hidden field set here; open
        // ones get hidden set to false before going to AdminCommunitySize.
        if (isPrivate) {
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
            AdminCommunityVisibility adminCommunityVisibility = new AdminCommunityVisibility();
            adminCommunityVisibility.setArguments(bundle);
            // Each branch adds its transaction to the back stack under TAG, so the back button
            // returns to this choice.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container_wrapper, adminCommunityVisibility)
                    .addToBackStack(TAG)
                    .commit();
        } else {
            communityJson.addProperty("hidden", false);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
            AdminCommunitySize adminCommunitySize = new AdminCommunitySize();
            adminCommunitySize.setArguments(bundle);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container_wrapper, adminCommunitySize)
                    .addToBackStack(TAG)
                    .commit();
        }

    }

}
