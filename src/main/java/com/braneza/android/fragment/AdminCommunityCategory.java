/*
 * Collects a business category for a community whose JSON was built by an earlier step, submits it
 * through the presenter, and moves to the next screen based on the server's answer. initData reads
 * the community JSON from the arguments twice: once into a GetCommunity and once into a JsonObject
 * that can be edited. initUI loads the category list from a remote config value; tapping a row
 * copies its name into the category field and closes the bottom sheet. Pressing next adds
 * "businessCategory" and calls the presenter, whose callbacks hide the spinner and replace the
 * container with a success, pending or duplicate screen. initData must run before initUI, since
 * initUI uses the views and sheet behavior that initData looks up.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.BusinessCategoryAdapter;
import com.braneza.android.model.BusinessCategoryModel;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.presenters.AdminCommunityCategoryPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminCommunityCategory extends BaseFragment implements View.OnClickListener {
    View mRoot;
    AdminCommunityCategoryPresenter presenter;
    TextView btnNext;
    LinearLayout layoutBottomSheet;
    TextView listShow;
    /**
     * Request body for the create call. It starts as the arguments' community JSON, and each press
     * of next sets "businessCategory" on it again, replacing any earlier value.
     */
    JsonObject communityJson;
    String profileimgData;
    String profileCoverData;
    /**
     * First parsed from the arguments, then replaced by the parsed create response. The status
     * checks in the membership and role callbacks read that later value.
     */
    GetCommunity getCommunity;
    BottomSheetBehavior sheetBehavior;
    BusinessCategoryAdapter businessCategoryAdapter;
    List<BusinessCategoryModel> mBusinessCategoryArrays;
    RecyclerView mCategoryList;
    ProgressBar loading_spinner;
    TextView categoryEdit;
    String TAG = "AdminCommunityCategory";
    String Communityresponse;
    GetCommunity getCommunity2;
    /**
     * Raw text of the create response, passed on as COMMUNITY_JSON to the next screen. It is null
     * until onCreateCommunitySuccess runs.
     */
    private String respCreateCommunity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Reads the tapped row's tag as the category name String. It closes the sheet only when it is
     * expanded; the sheet callback then turns the collapse into a full hide.
     */
    private View.OnClickListener onCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String category_name = (String) v.getTag();
            categoryEdit.setText(category_name);
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                layoutBottomSheet.setVisibility(View.GONE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs here rather than in onViewCreated, so every view field is set before
        // onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.layout_business_category, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(mRoot);
    }

    /**
     * Assign all initial data of this Fragment
     *
     * @param view
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        if (getArguments() != null) {
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            profileCoverData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
        }
        presenter = new AdminCommunityCategoryPresenter(this);
        layoutBottomSheet = mRoot.findViewById(R.id.bottom_sheet);
        // The sheet starts GONE; onClick switches its visibility together with its state.
        layoutBottomSheet.setVisibility(View.GONE);
        listShow = mRoot.findViewById(R.id.listShow);
        listShow.setText("BUSINESS CATEGORY LIST");
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // This is a separate parse of the same string, so adding properties to it leaves
        // getCommunity unchanged.
        communityJson = new JsonParser().parse(Communityresponse).getAsJsonObject();
        btnNext = mRoot.findViewById(R.id.btnNext);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        mCategoryList = mRoot.findViewById(R.id.branezaList); // recyclerview of categories
        categoryEdit = mRoot.findViewById(R.id.categoryEdit);
    }

    /**
     * Initialize all view of this Fragment
     */
    @Override
    public void initUI() {
        super.initUI();
        // Only the collapsed state has an effect here, and it hides the sheet. Because onClick
        // opens the sheet from both collapsed and hidden, either way a later tap opens it again.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        // a collapsed sheet is hidden completely
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    break;
                    case BottomSheetBehavior.STATE_EXPANDED: {

                    }
                    break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        btnNext.setOnClickListener(this);
        categoryEdit.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mCategoryList.setLayoutManager(mLayoutManager);
        // get category list from remote config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero-second cache expiration makes each fetch ask the server instead of reusing a
        // cached value. The listener is tied to the main activity, so it is dropped when that
        // activity stops.
        mFirebaseRemoteConfig.fetch(0L).addOnCompleteListener(getMain(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Only a successful fetch is activated. On failure, the value read below is
                // whatever was active before.
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                }
                // to get data
                String jsonString = mFirebaseRemoteConfig.getString("CD_BUSINESS_CATEGORY");
                Gson gson = new Gson();
                Type type = new TypeToken<List<BusinessCategoryModel>>() {
                }.getType();
                // The value is parsed as a JSON array of BusinessCategoryModel. A new adapter is
                // built and set on every completion, replacing the list shown.
                mBusinessCategoryArrays = gson.fromJson(jsonString, type);
                businessCategoryAdapter = new BusinessCategoryAdapter(getMain(), mBusinessCategoryArrays, onCategoryClickListener);
                mCategoryList.setAdapter(businessCategoryAdapter);
            }
        });
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The toolbar is hidden only when the main activity reports this fragment as
                // current, or reports no fragment. Any exception along the way is printed and
                // ignored.
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityCategory || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .hideToolbar()
                                    .build(),
                            getMain().getToolbarCD(),
                            AdminCommunityCategory.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    // update comunity type section
    private void updateCommunityTypeSect() {
        // Only a category accepted by Utils.validateString is sent; otherwise a toast asks the
        // user to choose one. The spinner replaces the next button until a presenter callback
        // restores it, so next cannot be pressed again while waiting.
        if (Utils.validateString(categoryEdit.getText().toString())) {
            communityJson.addProperty("businessCategory", categoryEdit.getText().toString());
            presenter.createCommunity(communityJson);
            loading_spinner.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        } else {
            showToast("Please select category");
        }
    }

    // Request community membership for the current user
    private void AdminCommunityRole(GetCommunity communityJsonResponse) {
        // Builds {userId, communityId, userDesignations:["Member"]}, with the user ID from
        // preferences (empty string if unset) and the community ID from the given response. It
        // sends this as a UTF-8 JSON body. A JSON error is printed and no request is made.
        JSONObject jsonObjectcommuntytype = new JSONObject();
        try {
            jsonObjectcommuntytype.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            jsonObjectcommuntytype.put("communityId", communityJsonResponse.id);
            List<String> ADMIN = new ArrayList<>();
            ADMIN.add("Member");
            jsonObjectcommuntytype.put("userDesignations", new JSONArray(ADMIN));
            RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jsonObjectcommuntytype));
            presenter.communityRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is used to move user community Admin Role
     *
     * @param userId
     * @param designationType
     * @param designationName
     * @param designationFlag
     */
    private void CreateCommunityRole(String userId, String designationType, String designationName, boolean designationFlag, String communityJsonResponse, GetCommunity communityGson) {
        //For Admin Designation i need to call Assign Role API
        presenter.createCommunityRole(userId, designationType, designationName, designationFlag, communityGson.id);
    }

    /**
     * Return MainTabsActivity instance
     *
     * @return
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Handle click event of Button
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tapping the category field toggles the sheet: collapsed or hidden opens it, expanded
        // closes it. While the sheet is dragging or settling, a tap does nothing.
        switch (v.getId()) {
            case R.id.btnNext:
                updateCommunityTypeSect();
                break;
            case R.id.categoryEdit:
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    layoutBottomSheet.setVisibility(View.VISIBLE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    layoutBottomSheet.setVisibility(View.GONE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
    }

    /**
     * Handle response of creating the community.
     *
     * @param response
     */

    public void onCreateCommunitySuccess(JsonObject response) {
        // A Pinpoint event and a Firebase event are recorded before the response is parsed, so
        // both are sent whichever screen follows.
        AnalyticsEvent event =
                BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_community_business_create");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
        // Firebase analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminCommunityCategory.class.getSimpleName());
        FirebaseAnalytics.getInstance(BraneZaApplication.getAppContext()).
                logEvent(FirebaseEventList.CREATE_BUSINESS_COMMUNITY, bundle);

        // The response is kept as text for the next screen and parsed into getCommunity.
        // COMMUNITY_ID is stored in both branches below.
        respCreateCommunity = response.toString();
        getCommunity = new Gson().fromJson(response.toString(), GetCommunity.class);
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        // The status comparison ignores case, so "active" and "ACTIVE" both open the success
        // screen. Any other status opens the activation-pending screen, and only the active path
        // sets the admin tutorial flag.
        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            bundle1.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            AdminCommunityCreationSuccess adminCommunityCreationSuccess = new AdminCommunityCreationSuccess();
            adminCommunityCreationSuccess.setArguments(bundle1);
            // replace plus addToBackStack under TAG means pressing back returns to this category
            // screen.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, adminCommunityCreationSuccess)
                    .addToBackStack(TAG).commit();
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            CommunityActivationPendingFargment activationPendingFargment = new CommunityActivationPendingFargment();
            activationPendingFargment.setArguments(bundle1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, activationPendingFargment)
                    .addToBackStack(TAG).commit();
        }
    }

    public void onCreateCommunityFail(int code, String errorMessage) {
        // A 409 conflict is routed on; other codes show the error message. Its error body is taken
        // as the JSON of the community that already exists and is handed to
        // DuplicateCommunityFragment. A body that is not a JSON object ends in a toast with the
        // parse message.
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        if (code == 409) {
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                GetCommunity commu = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
                Bundle bundle = new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, jsonObject.toString());
                DuplicateCommunityFragment duplicateCommunityFragment = new DuplicateCommunityFragment();
                duplicateCommunityFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, duplicateCommunityFragment)
                        .addToBackStack(TAG).commit();
            } catch (Exception e) {
                showToast(e.getMessage());
            }

        } else {
            showToast(errorMessage);
        }
    }

    /**
     * The screen is chosen from getCommunity's status, which comes from the create response, not
     * from the membership response passed in. Unlike the create callback, this one does not store
     * COMMUNITY_ID.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership response) {
        Gson gson = new Gson();
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
            PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            bundle1.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            AdminCommunityCreationSuccess adminCommunityCreationSuccess = new AdminCommunityCreationSuccess();
            adminCommunityCreationSuccess.setArguments(bundle1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, adminCommunityCreationSuccess)
                    .addToBackStack(TAG).commit();
        } else {
            // Makes membership pending fragment
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            CommunityActivationPendingFargment activationPendingFargment = new CommunityActivationPendingFargment();
            activationPendingFargment.setArguments(bundle1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, activationPendingFargment)
                    .addToBackStack(TAG).commit();
        }
    }

    /**
     * This callback only shows the error text in a toast.
     */
    public void onCommunityRequestFail(int code, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Role creation happens in two steps. When ROLLFLAG is true, a second role named
     * "ADMINISTRATOR" is requested with the flag false. When that call succeeds, this method runs
     * again with false and goes to navigation. Example: (id, type, name, true), then
     * createCommunityRole(id, type, "ADMINISTRATOR", false, communityId), then (…, false), which
     * opens the success or pending screen.
     */
    public void onCreateCommunityRoleSuccess(String userId, String Designationtype, String DesignationName, boolean ROLLFLAG) {
        if (ROLLFLAG) {
            CreateCommunityRole(userId, Designationtype, "ADMINISTRATOR", false, respCreateCommunity, getCommunity);
        } else {
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            // As in the create callback, "ACTIVE" in any case opens the success screen with the
            // tutorial flag set; any other status opens the pending screen.
            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                PreferencesManager.getInstance().put("is_admin_tutorial_required", true);
                Bundle bundle1 = new Bundle();
                bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
                bundle1.putBoolean(PreferencesManager.PrefKey.USER_API, true);
                AdminCommunityCreationSuccess adminCommunityCreationSuccess = new AdminCommunityCreationSuccess();
                adminCommunityCreationSuccess.setArguments(bundle1);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, adminCommunityCreationSuccess)
                        .addToBackStack(TAG).commit();
            } else {
                loading_spinner.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                Bundle bundle1 = new Bundle();
                bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
                CommunityActivationPendingFargment activationPendingFargment = new CommunityActivationPendingFargment();
                activationPendingFargment.setArguments(bundle1);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, activationPendingFargment)
                        .addToBackStack(TAG).commit();
            }
        }
    }

    /**
     * Only a toast is shown; the spinner and button are left as they are.
     */
    public void onCreateCommunityRoleFail(int code, String errorMessage) {
        showToast(errorMessage);
    }
}
