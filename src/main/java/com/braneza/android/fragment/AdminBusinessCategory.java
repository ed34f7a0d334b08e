/*
 * One step of community creation, where the user picks a business category from a three-column
 * grid. The category list is a JSON array stored in preferences under "halalbusinesscategory", and
 * the community being built arrives as a JSON string in the fragment arguments. On Next, "Others"
 * forwards the community JSON unchanged to AdminCommunityCategory. Any other category is written
 * into that JSON as "businessCategory" and sent through AdminBusinessCategoryPresenter, which
 * answers with onCreateCommunitySuccess or onCreateCommunityFail. On success the fragment stores
 * the new community id and opens either the creation-success screen or the activation-pending
 * screen, depending on the returned status.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.adapter.BusinessNewCategoryUpdates;
import com.braneza.android.model.BusinessCategoryModel;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.presenters.AdminBusinessCategoryPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdminBusinessCategory extends BaseFragment implements View.OnClickListener {
    JsonObject communityJson;
    AdminBusinessCategoryPresenter presenter;
    String Communityresponse;
    View mRoot;
    String TAG = "AdminBusinessCategory";
    BusinessNewCategoryUpdates adapterViewAndroid;
    RecyclerView rv_category;
    String selectedCategory;
    ArrayList<BusinessCategoryModel> businessCategoryModels;
    Button btnNext;
    GetCommunity getCommunity;
    private String respCreateCommunity;
    ProgressBar loading_spinner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_business_category_new, container, false);
        String data = PreferencesManager.getInstance().getString("halalbusinesscategory");
        presenter = new AdminBusinessCategoryPresenter(this);
        // The argument string is parsed twice: into the GetCommunity model and into a mutable
        // JsonObject that later receives the chosen category and is sent or forwarded.
        if (getArguments() != null) {
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
            communityJson = new JsonParser().parse(Communityresponse).getAsJsonObject();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BusinessCategoryModel objects rather than untyped maps.
        Type listType = new TypeToken<List<BusinessCategoryModel>>() {
        }.getType();
        businessCategoryModels = gson.fromJson(data, listType);
        initData(mRoot);
        setData();
        return mRoot;
    }

    private void setData() {
    }

    @Override
    public void initData(View parent) {
        super.initData(parent);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        btnNext = mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        rv_category = mRoot.findViewById(R.id.rv_category);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rv_category.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets this same list instance, so the isSelected flags changed by
        // onSelectedClickListener show once notifyDataSetChanged runs.
        adapterViewAndroid = new BusinessNewCategoryUpdates(getActivity(), businessCategoryModels, onSelectedClickListener);
        rv_category.setAdapter(adapterViewAndroid);
    }


    // Marks only the tapped category (position stored in the view tag) as selected
    private View.OnClickListener onSelectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is unboxed from an Integer. The loop clears every flag before setting one,
            // so only one category is selected at a time. For example, tapping position 2 after
            // position 0 leaves only 2 selected, and selectedCategory takes item 2's category
            // text.
            int position = (int) view.getTag();
            for (int i = 0; i < businessCategoryModels.size(); i++) {
                businessCategoryModels.get(i).isSelected = false;
            }
            businessCategoryModels.get(position).isSelected = true;
            selectedCategory = businessCategoryModels.get(position).category;
            adapterViewAndroid.notifyDataSetChanged();

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // selectedCategory is set only by the grid listener, so a toast asks for a choice
                // until a tile has been tapped.
                if (Utils.validateString(selectedCategory)) {
                    // The comparison ignores case. The transaction is added to the back stack
                    // under TAG, so Back returns to this grid with the selection still held in
                    // memory.
                    if (selectedCategory.equalsIgnoreCase("Others")){
                        Bundle bundle = new Bundle();
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
                        Fragment fragment = new AdminCommunityCategory();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                    } else {
                        // The spinner takes Next's place while the request runs, so it cannot be
                        // tapped twice. Both presenter callbacks restore it.
                        loading_spinner.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        // Line breaks in the label become spaces before sending; for example,
                        // "Food\nServices" is stored as "Food Services".
                        communityJson.addProperty("businessCategory", selectedCategory.replaceAll("\n", " "));
                        presenter.createCommunity(communityJson);
                    }
                } else {
                    showToast("Please select your business category");
                }
                break;
        }
    }


    /**
     * Logs the creation to Firebase Analytics first. The response is then kept as a string for the
     * next screen and parsed again to read the status and id.
     */
    public void onCreateCommunitySuccess(JsonObject jsonObj) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminBusinessCategory.class.getSimpleName());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BraneZaApplication.getAppContext());
        mFirebaseAnalytics.logEvent(FirebaseEventList.CREATE_BUSINESS_COMMUNITY, bundle);
        respCreateCommunity = jsonObj.toString();
        getCommunity = new Gson().fromJson(jsonObj.toString(), GetCommunity.class);
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        // Only an "ACTIVE" status, in any letter case, also sets the admin tutorial flag and
        // passes USER_API = true.
        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            PreferencesManager.getInstance().put("is_admin_tutorial_required", true);

            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            bundle1.putBoolean(PreferencesManager.PrefKey.USER_API, true);
            Fragment fragment = new AdminCommunityCreationSuccess();
            fragment.setArguments(bundle1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        } else {
            // Any other status stores the id and shows CommunityActivationPendingFargment with the
            // raw response.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getCommunity.id);
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            Bundle bundle1 = new Bundle();
            bundle1.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, respCreateCommunity);
            Fragment fragment = new CommunityActivationPendingFargment();
            fragment.setArguments(bundle1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
        }
    }

    /**
     * A failed creation shows Next again, so the user can retry.
     */
    public void onCreateCommunityFail(int code, String errorMessage) {
        // The code and message are not shown to the user; only the button state is restored.
        loading_spinner.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
    }
}
