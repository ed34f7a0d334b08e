/*
 * Lets an admin choose a community size while creating a community, then submits the community
 * with that size. The fragment arguments carry the community JSON. initData parses it into a
 * GetCommunity and into a mutable JsonObject, and initUI loads the size labels and selects the
 * first one. Next turns the selected label into a rangeMembersCount integer, adds it to the
 * JsonObject and passes it to AdminCommunitySizePresenter. The presenter answers through the
 * public success and fail callbacks, which show Next again and replace this screen with the
 * success, activation-pending or duplicate screen, keeping this one on the back stack.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.presenters.AdminCommunitySizePresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the click listener for Next and all six size views, and onClick tells them apart
 * by view id.
 */
public class AdminCommunitySize extends BaseFragment implements View.OnClickListener {
    /**
     * Used as the back-stack entry name for every transaction this screen commits.
     */
    String TAG =AdminCommunitySize.class.getSimpleName();
    View mRoot;
    private TextView tvSize1,tvSize2,tvSize3,tvSize4,tvSize5,tvSize6;
    /**
     * Filled from R.array.wordsArray; onClick reads indexes 0 to 5, so the array needs at least
     * six entries.
     */
    String[] arrCommunitySize;
    /**
     * Null until a size view is clicked; initUI's performClick sets it to the first label.
     */
    String strCommunitySize;
    /**
     * Payload for presenter.createCommunity; each Next press adds rangeMembersCount again,
     * replacing the earlier value.
     */
    JsonObject communityJson;
    private Button btnNext;
    private ProgressBar loading_spinner;
    String Communityresponse;
    AdminCommunitySizePresenter presenter;
    /**
     * First parsed from the arguments, then replaced by the create response in
     * onCreateCommunitySuccess; later callbacks read its status and id.
     */
    GetCommunity getCommunity;
    /**
     * Raw create-response text, passed as COMMUNITY_JSON to whichever screen follows; null until
     * creation succeeds.
     */
    private String respCreateCommunity;
    String profileimgData,profileCoverData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_size, container, false);
        // initData runs here, before onViewCreated, so views and listeners exist by the time
        // initUI fires its click.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        // Must follow initData: initUI clicks tvSize1, which needs its listener and the size array
        // in place.
        initUI();

    }

    @Override
    public void initData(View root) {
        super.initData(root);
        presenter = new AdminCommunitySizePresenter(this);
        // Without arguments the GetCommunity stays null and the raw JSON string stays null.
        if (getArguments() != null) {
            profileimgData=getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            profileCoverData =getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            Gson gson = new Gson();
            getCommunity = gson.fromJson(Communityresponse, GetCommunity.class);
        }
        loading_spinner = (ProgressBar) root.findViewById(R.id.loading_spinner);
        btnNext=(Button)root.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        // Runs outside the null check, so the arguments must carry COMMUNITY_JSON holding a JSON
        // object, or parsing fails here.
        communityJson = new JsonParser().parse(Communityresponse).getAsJsonObject();
        tvSize1=(TextView)root.findViewById(R.id.tvSize1);
        tvSize2=(TextView)root.findViewById(R.id.tvSize2);
        tvSize3=(TextView)root.findViewById(R.id.tvSize3);
        tvSize4=(TextView)root.findViewById(R.id.tvSize4);
        tvSize5=(TextView)root.findViewById(R.id.tvSize5);
        tvSize6=(TextView)root.findViewById(R.id.tvSize6);
        // All six size views share this listener, so only one selection handler exists.
        tvSize1.setOnClickListener(this);
        tvSize2.setOnClickListener(this);
        tvSize3.setOnClickListener(this);
        tvSize4.setOnClickListener(this);
        tvSize5.setOnClickListener(this);
        tvSize6.setOnClickListener(this);

    }
    @Override
    public void initUI() {
        super.initUI();

        // Loaded before the click below, because onClick indexes this array.
        arrCommunitySize=getResources().getStringArray(R.array.wordsArray);
        // Selects the first size by default, so Next always has a value unless the array is empty.
        tvSize1.performClick();

    }
    @Override
    public void setUpToolbar(View root) {
        super.setUpToolbar(root);

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Hides the toolbar only when this screen becomes visible and the activity's current
        // fragment is this class or not yet set.
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof AdminCommunitySize || getMain().getCurrentFragmentName()==null)) {
            setUpToolbar2(new FragmentToolbarJ
                    .Builder()
                    .hideToolbar()
                    .build(), getMain().getToolbarCD(),AdminCommunitySize.class.getSimpleName());
        }
    }

    /**
     * Uses the MainTabsActivity singleton rather than getActivity(), so it works even if this
     * fragment is not attached to that activity.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Each size case stores the label at its index and selects only its own view, so exactly
        // one size view is selected at a time.
        switch (v.getId()) {
            case R.id.btnNext:
                CreateCommunity();
                break;
            case R.id.tvSize1:
                // tvSize1 maps to index 0, and so on up to tvSize6 at index 5.
                strCommunitySize=arrCommunitySize[0];
                tvSize1.setSelected(true);
                tvSize2.setSelected(false);
                tvSize3.setSelected(false);
                tvSize4.setSelected(false);
                tvSize5.setSelected(false);
                tvSize6.setSelected(false);
                break;

            case R.id.tvSize2:
                strCommunitySize=arrCommunitySize[1];
                tvSize1.setSelected(false);
                tvSize2.setSelected(true);
                tvSize3.setSelected(false);
                tvSize4.setSelected(false);
                tvSize5.setSelected(false);
                tvSize6.setSelected(false);
                break;
            case R.id.tvSize3:
                strCommunitySize=arrCommunitySize[2];
                tvSize1.setSelected(false);
                tvSize2.setSelected(false);
                tvSize3.setSelected(true);
                tvSize4.setSelected(false);
                tvSize5.setSelected(false);
                tvSize6.setSelected(false);
                break;
            case R.id.tvSize4:
                strCommunitySize=arrCommunitySize[3];
                tvSize1.setSelected(false);
                tvSize2.setSelected(false);
                tvSize3.setSelected(false);
                tvSize4.setSelected(true);
                tvSize5.setSelected(false);
                tvSize6.setSelected(false);
                break;
            case R.id.tvSize5:
                strCommunitySize=arrCommunitySize[4];
                tvSize1.setSelected(false);
                tvSize2.setSelected(false);
                tvSize3.setSelected(false);
                tvSize4.setSelected(false);
                tvSize5.setSelected(true);
                tvSize6.setSelected(false);
                break;
            case R.id.tvSize6:
                strCommunitySize=arrCommunitySize[5];
                tvSize1.setSelected(false);
                tvSize2.setSelected(false);
                tvSize3.setSelected(false);
                tvSize4.setSelected(false);
                tvSize5.setSelected(false);
                tvSize6.setSelected(true);
                break;
        }
    }
    /**
     * Converts the selected label into an integer member count and starts creation; without a
     * valid selection it only shows a toast.
     */
    private void CreateCommunity() {
        if(Utils.validateString(strCommunitySize)){
            int tempCnt = 0;
            // Dash form: the count is the number after the dash, so "51-100" gives 100. If that
            // part contains "fewer", the count is 250.
            if(strCommunitySize.contains("-")){
                String[] arrTemp = strCommunitySize.split("-");
                // The part after the dash must be a bare integer, or parseInt throws
                // NumberFormatException and the request is never sent.
                tempCnt = arrTemp[1].contains("fewer") ? 250 : Integer.parseInt(arrTemp[1]);
            }else if(strCommunitySize.contains(" or ")){
                // " or " form: used only when the label has no dash.
                String[] arrTemp = strCommunitySize.split(" or ");
                // If the second part says "more" or "fewer", the first number is used, so "1000 or
                // more" gives 1000; otherwise the second number is used.
                tempCnt = (arrTemp[1].contains("more") || arrTemp[1].contains("fewer")) ? Integer.parseInt(arrTemp[0]) : Integer.parseInt(arrTemp[1]);
            }
            // A label matching neither form sends 0.
            communityJson.addProperty("rangeMembersCount",tempCnt);
            // Hiding Next blocks repeat submissions until a callback makes it visible again.
            loading_spinner.setVisibility(View.VISIBLE); btnNext.setVisibility(View.GONE);
            presenter.createCommunity(communityJson);
        }else{
            showToast("Please select size");
        }
    }

    /**
     * Builds a JSON body with the stored user id (empty string if none) and the given community's
     * id, and sends it through presenter.communityRequest; results arrive in
     * onCommunityRequestSuccess or onCommunityRequestFail.
     */
    private void AdminCommunityRole(String communityId, GetCommunity getCommunity) {
        JSONObject requestDataObj = new JSONObject();
        try {

            requestDataObj.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            requestDataObj.put("communityId", getCommunity.id);
            List<String> permissions = new ArrayList<String>();
            permissions.add("Member");
            JSONArray dataAsArray = new JSONArray(permissions);
        } catch (Exception ex) {
            // A failed put is only logged, and the body is still sent with whatever fields were
            // added.
            ex.printStackTrace();
        }
        // The body is sent as JSON with a UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestDataObj.toString());
        presenter.communityRequest(body);
    }

    private void CreateCommunityRole(String userId, String communityId, String roleId, boolean requiresApproval, String permission, GetCommunity getCommunity) {

        // The id of the GetCommunity argument is passed as the presenter's last argument.
        presenter.createCommunityRole(userId, communityId, roleId, requiresApproval, getCommunity.id);

    }

    /**
     * Records creation in Pinpoint and Firebase, stores the response, and routes by the returned
     * status.
     */
    public void onCreateCommunitySuccess(JsonObject responseJson) {
        AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_community_faith_create");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        // submitEvents sends the recorded event now rather than waiting for a later batch.
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();


        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminCommunitySize.class.getSimpleName());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BraneZaApplication.getAppContext());
        mFirebaseAnalytics.logEvent(FirebaseEventList.CREATE_FAITH_COMMUNITY, params);

        respCreateCommunity = responseJson.toString();
        Gson gson = new Gson();
        // Replaces the argument-based GetCommunity, so later callbacks see the server's id and
        // status.
        getCommunity = gson.fromJson(responseJson.toString(), GetCommunity.class);

        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        // The response must include a status, since equalsIgnoreCase is called on it; any value
        // other than ACTIVE, in any case, goes to the pending screen.
        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
            // The new community id is saved on both branches before navigating.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
            Bundle bundle=new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            bundle.putBoolean(PreferencesManager.PrefKey.USER_API,true);
            AdminCommunityCreationSuccess fragment = new AdminCommunityCreationSuccess();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // addToBackStack lets Back return to this size screen.
            transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            Bundle bundle=new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,respCreateCommunity);
            CommunityActivationPendingFargment fragment = new CommunityActivationPendingFargment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        }

    }

    /**
     * Routes by the status from the earlier create response, not by the membership passed in. It
     * relies on getCommunity and respCreateCommunity having been set by onCreateCommunitySuccess.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership respGetCommunity) {

        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
            PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
            Bundle bundle=new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            bundle.putBoolean(PreferencesManager.PrefKey.USER_API,true);
            AdminCommunityCreationSuccess fragment = new AdminCommunityCreationSuccess();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        } else {
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            Bundle bundle=new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,respCreateCommunity);
            CommunityActivationPendingFargment fragment = new CommunityActivationPendingFargment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        }

    }

    /**
     * Next is shown again for any code. A 409 conflict opens the duplicate screen with the
     * server's JSON body. A body that is not a JSON object is reported as a toast.
     */
    public void onCreateCommunityFail(int code, String response) {
        // Undoes the loading state set in CreateCommunity.
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        if (code == 409) {
            try {
                // Parsing into JSONObject is what rejects a non-object body before any navigation
                // happens.
                JSONObject jsonObject = new JSONObject(response);
                Gson gson = new Gson();
                Bundle bundle=new Bundle();
                // The duplicate screen receives the body as re-serialized by JSONObject, not the
                // raw string.
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,jsonObject.toString());
                DuplicateCommunityFragment fragment = new DuplicateCommunityFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();

            } catch (Exception e) {
                showToast(e.getMessage());
            }
        }
    }

    /**
     * Does nothing; the spinner and Next keep whatever visibility they had.
     */
    public void onCommunityRequestFail(int code, String response) {
    }

    /**
     * Chains role creation: when approval is required, a second request asks for the ADMINISTRATOR
     * role with requiresApproval false; otherwise it navigates as the other success callbacks do.
     */
    public void onCreateCommunityRoleSuccess(String userId, String communityId, String roleId, boolean requiresApproval) {
        if (requiresApproval){
            // respCreateCommunity goes into the unused permission slot of CreateCommunityRole;
            // only the ids, the role and the flag reach the presenter.
            CreateCommunityRole(userId, communityId, "ADMINISTRATOR", false, respCreateCommunity,getCommunity);

        }else {
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            // Uses the status stored from the create response, so onCreateCommunitySuccess must
            // have run first.
            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
                Bundle bundle=new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
                bundle.putBoolean(PreferencesManager.PrefKey.USER_API,true);
                AdminCommunityCreationSuccess fragment = new AdminCommunityCreationSuccess();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
            } else {
                loading_spinner.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                Bundle bundle=new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,respCreateCommunity);
                CommunityActivationPendingFargment fragment = new CommunityActivationPendingFargment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
            }
        }

    }

    /**
     * Does nothing; no message is shown and the view state is unchanged.
     */
    public void onCreateCommunityRoleFail(int code, String response) {
    }
}
