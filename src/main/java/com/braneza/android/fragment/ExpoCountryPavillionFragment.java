/*
 * Shows an expo's country pavilion as two four-column grids, exhibiting countries and coming-soon
 * countries. onCreateView reads the expo tag and id from the arguments, binds the views and starts
 * a shimmer placeholder in initData, takes the user's country from the stored user JSON, and asks
 * the presenter for the pavilion data. When onGetExpoCountryPavilionSuccess receives the response,
 * it swaps the shimmer for the details and installs an adapter for each list present. Tapping an
 * exhibiting country adds ExpoCountryCommunties, which gets that country as JSON.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.ExpoCountryCommunties;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.CountryPavilionAdapter;
import com.braneza.android.model.ComingSoon;
import com.braneza.android.model.CountryPavilionModel;
import com.braneza.android.model.GetUser;
import com.braneza.android.presenters.ExpoCountryPavillionPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ExpoCountryPavillionFragment extends BaseFragment {

    private static final String TAG = "ExpoCountryPavillion";
    View mRoot;
    RecyclerView rv_exhibitors, rc_comingsoon;
    LinearLayout layout_detail;
    ShimmerFrameLayout shimmer_view_container;
    ExpoCountryPavillionPresenter expoCountryPavillionPresenter;
    String expoTag, mCommunityId;
    CountryPavilionModel countryPavilionModel;
    String countryName = "";

    /**
     * Returns the MainTabsActivity singleton; onUserVisibleChanged falls back to it when no
     * CommunityJoinActivity instance exists.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();

    }

    public CommunityJoinActivity getMain1() {
        return CommunityJoinActivity.getInstance();

    }

    /**
     * Uses the CommunityJoinActivity instance when there is one, otherwise MainTabsActivity, and
     * replaces the toolbar only when that host's current fragment is this class or is null. Any
     * exception, including a null MainTabsActivity instance, is caught and printed, so the toolbar
     * then stays as it was.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            if (getMain1() != null) {
                if (isVisibleToUser) {
                    if (getMain1().getCurrentFragmentName() instanceof ExpoCountryPavillionFragment
                            || getMain1().getCurrentFragmentName() == null) {

                        setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                                        .withTitle(R.string.title_expo_country_pavilion)
                                        .enableBack()
                                        .build(), getMain1().getToolbarCD(),
                                ExpoCountryPavillionFragment.class.getSimpleName()
                        );
                    }
                }

            } else {
                if (isVisibleToUser) {
                    if (getMain().getCurrentFragmentName() instanceof ExpoCountryPavillionFragment
                            || getMain().getCurrentFragmentName() == null) {

                        setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                                        .withTitle(R.string.title_expo_country_pavilion)
                                        .enableBack()
                                        .build(), getMain().getToolbarCD(),
                                ExpoCountryPavillionFragment.class.getSimpleName()
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_country_pavilion, container, false);
        // Without arguments, expoTag and mCommunityId stay null, and the pavilion request below is
        // still made with a null id.
        if (getArguments() != null) {
            expoTag = getArguments().getString("expo_tag");
            mCommunityId = getArguments().getString("expo_id");

        }

        // initData has to run before the presenter call further down, because initData is where
        // expoCountryPavillionPresenter is created.
        initData(mRoot);
        String userData = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");

        // countryName stays "" when no user JSON is stored, or when the stored user has no
        // homeLocation.address.
        if (Utils.validateString(userData)) {
            GetUser user = new Gson().fromJson(userData, GetUser.class);
            if (user != null && user.homeLocation != null && user.homeLocation.address != null) {
                countryName = user.homeLocation.address.country;
            }
        }


        // The request is sent even when countryName is still "". For example, a stored user with
        // no homeLocation gives getExpoCountryPavilion(id, "").
        expoCountryPavillionPresenter.getExpoCountryPavilion(mCommunityId, countryName);


        return mRoot;
    }

    @Override
    public void initData(View root) {
        super.initData(root);

        // The shimmer stays visible and the details stay hidden until
        // onGetExpoCountryPavilionSuccess swaps them.
        layout_detail = (LinearLayout) root.findViewById(R.id.layout_detail);
        shimmer_view_container = root.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.setVisibility(View.VISIBLE);
        layout_detail.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        expoCountryPavillionPresenter = new ExpoCountryPavillionPresenter(this);
        rv_exhibitors = (RecyclerView) root.findViewById(R.id.rv_exhibitors);
        // With four columns, ten countries lay out as rows of 4, 4 and 2. Turning nested scrolling
        // off keeps the grid from scrolling on its own inside a scrolling parent.
        rv_exhibitors.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_exhibitors.setNestedScrollingEnabled(false);
        rc_comingsoon = (RecyclerView) root.findViewById(R.id.rc_comingsoon);
        rc_comingsoon.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rc_comingsoon.setNestedScrollingEnabled(false);
    }

    /**
     * Parses the response by turning the JsonObject back into a string for Gson. A list missing
     * from the response stays null and gets no adapter, so its grid stays empty.
     */
    public void onGetExpoCountryPavilionSuccess(JsonObject object) {
        shimmer_view_container.setVisibility(View.GONE);
        layout_detail.setVisibility(View.VISIBLE);
        shimmer_view_container.stopShimmer();
        countryPavilionModel = new Gson().fromJson(object.toString(), CountryPavilionModel.class);
        if (countryPavilionModel.exhibiting != null) {
            // Only the exhibiting grid gets true and the click listener; the coming-soon adapter
            // below is built with false and no listener.
            CountryPavilionAdapter exhibitingAdapter = new CountryPavilionAdapter(getActivity(), countryPavilionModel.exhibiting, true, onCountryClickListener);
            rv_exhibitors.setAdapter(exhibitingAdapter);
        }
        if (countryPavilionModel.comingSoon != null) {
            CountryPavilionAdapter comingSoonAdapter = new CountryPavilionAdapter(getActivity(), countryPavilionModel.comingSoon, false);
            rc_comingsoon.setAdapter(comingSoonAdapter);
        }
    }

    /**
     * Casts the tapped view's tag to ComingSoon, so the adapter must have tagged each clickable
     * cell with one. That object goes to ExpoCountryCommunties as JSON under
     * "expo_exhibiting_country", together with the expo tag.
     */
    private View.OnClickListener onCountryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ExpoCountryCommunties expoCountryCommunities = new ExpoCountryCommunties();
            ComingSoon comingSoon = (ComingSoon) view.getTag();
            Gson gson = new Gson();
            String mExhibitingCountry = gson.toJson(comingSoon);
            Bundle countryData = new Bundle();
            countryData.putString("expo_tag", expoTag);
            countryData.putString("expo_exhibiting_country", mExhibitingCountry);
            expoCountryCommunities.setArguments(countryData);
            // The communities fragment is added on top rather than replacing this one, so this
            // fragment stays in the container, and Back pops the transaction recorded under TAG.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, expoCountryCommunities).addToBackStack(TAG).commit();

        }
    };


}
