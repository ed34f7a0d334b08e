/*
 * Shows the communities near the user's stored location, in a map pager and a list that share one
 * backing list. On start it reads the stored user's memberships, asks the presenter for the app's
 * own communities and, once they arrive, for nearby places from Google, appending both to
 * nearbyCommunities. A row tap opens a community, and a row button follows or asks to join through
 * the presenter. The presenter reports back through the public on...Success and on...Fail methods.
 * A successful join fetches the user profile again, and onGetProfileSuccess stores it and rebuilds
 * the membership lists that label the rows.
 */
package com.braneza.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.ViewModels.NearbyComViewModel;
import com.braneza.android.adapter.MapListAdapter;
import com.braneza.android.adapter.MapvieeAdapter;
import com.braneza.android.fragment.BaseFragment;
import com.braneza.android.fragment.CommunityActivationPendingFargment;
import com.braneza.android.fragment.CommunityClaimFragment;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.NearByCommunityPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.MapViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Communities near the user's stored location: a pager of map cards (MapViewFragment pages over
 * MapvieeAdapter) above a list (MapListAdapter). A row opens its community, or the claim screen of
 * a place not yet on the app; its button follows a public community or asks to join another,
 * through NearByCommunityPresenter.
 */
public class NearByCommunitiesFragment extends BaseFragment {

    MapViewPager mapViewPager;
    RecyclerView communityList;
    ProgressBar loading_spinner;
    TextView tvNoCommunities;
    NearByCommunityPresenter presenter;
    MapListAdapter mapListAdapter;
    /**
     * Backs both the pager and the list adapter; a row's view tag is read as its index here, so
     * items are only appended or cleared, never reordered.
     */
    List<GoogleBraneZaModel> nearbyCommunities = new ArrayList<>();
    /**
     * These three lists are cleared and refilled in place by readMemberships, so they stay the
     * same objects that showCommunities hands to MapListAdapter.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserAdminCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserModeratorCommunities = new ArrayList<>();

    /**
     * initData runs on every new view, so a recreated view requests the communities again.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_communities, container, false);
        initData(view);
        return view;
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        mapViewPager = mRoot.findViewById(R.id.map_view_pager);
        communityList = mRoot.findViewById(R.id.communityList);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        tvNoCommunities = mRoot.findViewById(R.id.tv_no_communities);
        communityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The presenter reports back through this fragment's public on...Success and on...Fail
        // methods.
        presenter = new NearByCommunityPresenter(this);
        // A map card's follow stores the fresh user and signals it: the rows and the stored
        // communities are brought up to date as after a row's own follow.
        ViewModelProviders.of(getActivity()).get(NearbyComViewModel.class).getUpdateFrag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean update) {
                // The Boolean carried by the signal is ignored; any change reloads from the stored
                // user JSON.
                onGetProfileSuccess(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), JsonObject.class));
            }
        });
        // Memberships are read before the request, so the join labels are ready when the rows are
        // first drawn.
        readMemberships();
        loading_spinner.setVisibility(View.VISIBLE);
        // Only the app's communities are requested here; the Google request is sent from
        // onSuggestedCommunitySuccess, so app results always come before Google results in the
        // list.
        presenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""),
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""),
                "25", "FAITH", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set only while a MainTabsActivity instance exists, and again on every
        // resume.
        if (getMain() != null) {
            setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.nearby_communities).enableBack().build(),
                    getMain().getToolbarCD(), NearByCommunitiesFragment.class.getSimpleName());
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Splits the stored user's memberships into admin, moderator and all lists for the row labels.
     */
    private void readMemberships() {
        // Clearing first lets the method run again after a profile refresh without duplicating
        // memberships.
        mUserCommunities.clear();
        mUserAdminCommunities.clear();
        mUserModeratorCommunities.clear();
        String userJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
        // With no stored user all three lists stay empty, so no row shows a membership label.
        if (!Utils.validateString(userJson)) {
            return;
        }
        GetUser getUser = new Gson().fromJson(userJson, GetUser.class);
        if (getUser.userCommunities == null) {
            return;
        }
        for (GetCommunityMembership membership : getUser.userCommunities) {
            mUserCommunities.add(membership);
            // Every membership goes into mUserCommunities, but a membership goes into only one of
            // the other lists, with admin checked first. For example, roles ["Administrator",
            // "MODERATOR"] land only in the admin list.
            if (hasRole(membership.userCommunityRoles, "ADMINISTRATOR")) {
                mUserAdminCommunities.add(membership);
            } else if (hasRole(membership.userCommunityRoles, "MODERATOR")) {
                mUserModeratorCommunities.add(membership);
            }
        }
    }

    /**
     * Matches ignoring case; a null role list or a null role name counts as no match.
     */
    private boolean hasRole(List<userCommunityRoles> roles, String role) {
        if (roles != null) {
            for (userCommunityRoles communityRole : roles) {
                if (communityRole.role != null && communityRole.role.equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the communities of a response: the app's own ("_embedded" communityList) or Google's
     * ("results"), skipping those whose onboarding is incomplete.
     */
    private void addCommunities(JsonObject jsonObject, boolean isBraneZa) {
        // A response with "_embedded.communityList" is read from there; otherwise "results" is
        // used. When neither is present nothing is added, but showCommunities still hides the
        // spinner and may show the empty text.
        JsonArray array = null;
        if (jsonObject != null && jsonObject.has("_embedded") && jsonObject.getAsJsonObject("_embedded").has("communityList")) {
            array = jsonObject.getAsJsonObject("_embedded").getAsJsonArray("communityList");
        } else if (jsonObject != null && jsonObject.has("results")) {
            array = jsonObject.getAsJsonArray("results");
        }
        if (array != null) {
            List<GoogleBraneZaModel> communities = new Gson().fromJson(array, new TypeToken<List<GoogleBraneZaModel>>() {
            }.getType());
            for (GoogleBraneZaModel community : communities) {
                // A null status is kept; "incomplete" in any letter case is dropped. The isBraneZa
                // flag comes from the caller, not from which key matched.
                if (community.status == null || !community.status.equalsIgnoreCase("INCOMPLETE")) {
                    community.IsBraneZaCommunity = isBraneZa;
                    // Appends, so the Google call adds after the app's communities unless a search
                    // cleared the list first.
                    nearbyCommunities.add(community);
                }
            }
        }
        showCommunities();
    }

    /**
     * Builds fresh adapters on each call rather than notifying the old ones.
     */
    private void showCommunities() {
        loading_spinner.setVisibility(View.GONE);
        // The spinner is hidden before this check, so a response that arrives after the fragment
        // has left its activity still hides it but changes nothing else.
        if (!isAdded()) {
            return;
        }
        tvNoCommunities.setVisibility(nearbyCommunities.isEmpty() ? View.VISIBLE : View.GONE);
        mapViewPager.setAdapter(new MapvieeAdapter(getChildFragmentManager(), nearbyCommunities));
        mapListAdapter = new MapListAdapter(getActivity(), nearbyCommunities, onOpenClickListener, onJoinInviteClickListener,
                mUserAdminCommunities, mUserModeratorCommunities, mUserCommunities);
        communityList.setAdapter(mapListAdapter);
    }

    private final View.OnClickListener onOpenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold the row's position in nearbyCommunities as an Integer.
            GoogleBraneZaModel community = nearbyCommunities.get((int) v.getTag());
            if (!Utils.validateString(community.handle)) {
                // A place without a handle is not on the app yet: its claim screen opens, as from its map card.
                Bundle claim = new Bundle();
                claim.putString("claim_community", new Gson().toJson(community));
                CommunityClaimFragment fragment = new CommunityClaimFragment();
                fragment.setArguments(claim);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, fragment)
                        .addToBackStack(NearByCommunitiesFragment.class.getSimpleName()).commit();
                return;
            }
            // A place that has a handle but is not flagged as an app community does nothing on
            // tap.
            if (!community.IsBraneZaCommunity) {
                return;
            }
            Bundle args = new Bundle();
            args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, community.handle);
            // A status of "pending_activation" in any case opens the pending screen; any other
            // status, null included, opens the community tabs.
            BaseFragment fragment = "PENDING_ACTIVATION".equalsIgnoreCase(community.status)
                    ? new CommunityActivationPendingFargment() : new CommunityTabFragment();
            fragment.setArguments(args);
            // Uses add rather than replace, so this fragment stays underneath and Back returns to
            // it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container_wrapper, fragment)
                    .addToBackStack(NearByCommunitiesFragment.class.getSimpleName()).commit();
        }
    };

    /**
     * Follows a public community or asks to join any other, unless the user is already in it.
     */
    private final View.OnClickListener onJoinInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoogleBraneZaModel community = nearbyCommunities.get((int) v.getTag());
            // Only app communities whose status is active can be joined.
            if (!community.IsBraneZaCommunity || !"ACTIVE".equalsIgnoreCase(community.status)) {
                return;
            }
            // A membership with a matching community id means the user is already in it, so the
            // tap is ignored. A null community id never matches and goes on to the request.
            for (GetCommunityMembership membership : mUserCommunities) {
                if (community.id != null && community.id.equalsIgnoreCase(membership.communityId)) {
                    return;
                }
            }
            // Both views are looked up inside the tapped view, so the tagged view must contain the
            // join text and its progress bar.
            TextView joinText = v.findViewById(R.id.home_community_join);
            ProgressBar progressBar = v.findViewById(R.id.join_progressbar);
            // For example, "Public" sends FOLLOWING, while "PRIVATE" or null sends
            // PENDING_APPROVAL.
            String status = "PUBLIC".equalsIgnoreCase(community.contentVisibilityType) ? "FOLLOWING" : "PENDING_APPROVAL";
            JSONObject postobj = new JSONObject();
            // org.json's put with a null value removes the key, so a null id or creator leaves
            // that key out. If put throws, the body is sent with only the keys already added.
            try {
                postobj.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                postobj.put("communityId", community.id);
                postobj.put("invitedBy", community.createdBy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spinner stays on and the text stays hidden until a presenter callback restores
            // them.
            progressBar.setVisibility(View.VISIBLE);
            joinText.setVisibility(View.GONE);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(postobj));
            // The row's views travel with the request, so the callback updates the same row.
            presenter.communityRequest(body, community.id, joinText, v, progressBar, status);
        }
    };

    /** The app's communities come first; places nearby that are not yet on the app follow them. */
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {
        addCommunities(jsonObject, true);
        // The Google request sends latitude before longitude, the reverse of the first request's
        // argument order.
        presenter.getNearByGoogleCommunities("mosque", 25000,
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""),
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
    }

    /**
     * The Google request is never sent after this, so the list keeps whatever it held before.
     */
    public void onSuggestedCommunityFail(int returnCode, String message) {
        loading_spinner.setVisibility(View.GONE);
        showToast(message);
    }

    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {
        addCommunities(jsonObject, false);
    }

    public void onGetGoogleCommunityFail(int returnCode, String message) {
        loading_spinner.setVisibility(View.GONE);
        showToast(message);
    }

    /**
     * Searches replace the list contents instead of appending.
     */
    public void onSearchCommunitySuccess(JsonObject jsonObject) {
        nearbyCommunities.clear();
        addCommunities(jsonObject, true);
    }

    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {
        nearbyCommunities.clear();
        addCommunities(jsonObject, false);
    }

    /**
     * The spinner is not touched here.
     */
    public void onSearchCommunityGoogleFail(int returnCode, String message) {
        showToast(message);
    }

    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership, TextView view, View v, ProgressBar progressBar, String status) {
        // The row stops taking taps once the request has succeeded; a failure leaves it clickable.
        v.setClickable(false);
        if (status.equalsIgnoreCase("FOLLOWING")) {
            view.setText("Following");
        } else if (status.equalsIgnoreCase("PENDING_APPROVAL")) {
            view.setText("Pending Request");
        }
        // The stored user is fetched again so that it holds the new membership.
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        // The row's text and spinner are restored right away, before the profile reply comes back.
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public void onCommunityRequestFail(int returnCode, String message, TextView view, View v, ProgressBar progressBar, String status) {
        showToast(message);
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public void onCreateCommunityRoleSuccess(TextView view, View v, ProgressBar progressBar, String status) {
        // Role creation has no membership to pass, so null is sent and it takes the same path as a
        // join.
        onCommunityRequestSuccess(null, view, v, progressBar, status);
    }

    public void onCreateCommunityRoleFail(int returnCode, String message, TextView view, View v, ProgressBar progressBar, String status) {
        onCommunityRequestFail(returnCode, message, view, v, progressBar, status);
    }

    /**
     * The parsed user supplies the stored name, and the raw JSON replaces the stored user read by
     * readMemberships.
     */
    public void onGetProfileSuccess(JsonObject jsonObject) {
        GetUser getUser = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());
        readMemberships();
        // The adapter is null until the first response has been shown.
        if (mapListAdapter != null) {
            mapListAdapter.notifyDataSetChanged();
        }
        // The user's communities are stored again too, as every other follow path keeps them.
        MainTabsActivity.storeUserCommunities(mUserCommunities);
    }
}
