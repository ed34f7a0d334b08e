/*
 * A fragment that lists, page by page, the communities of one country pavilion at an expo, and
 * lets the user follow, request to join, share, or open each community. onCreateView binds the
 * views, reads the pavilion's ComingSoon metadata from the arguments, logs analytics and shows the
 * flag and sponsor, then builds the adapter over two lists the fragment keeps mutating:
 * getCommunities and mUserCommunities. getUser1 fills the membership list from the cached profile
 * and asks the presenter for page 0; presenter callbacks append results and advance pageIndex, and
 * the scroll listener asks for the next page. A join click goes through the presenter, then
 * refreshes the cached profile and the bulk community cache in preferences.
 */
package com.braneza.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.adapter.ExpoCountryAdapter;
import com.braneza.android.fragment.BaseFragment;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.ComingSoon;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Pages;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.ExpoCountryCommuntiesPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the BaseFragment hooks initData and onUserVisibleChanged; the presenter calls back
 * into the public on…Success methods with server results.
 */
public class ExpoCountryCommunties extends BaseFragment {

    View mRoot;
    LinearLayout layout_details;
    ShimmerFrameLayout shimmer_view_container;
    TextView tv_countryCount,tv_countryName;
    ImageView iv_map;
    ExpoCountryCommuntiesPresenter presenter;
    RecyclerView my_community_recyclerview;
    ExpoCountryAdapter expoCountryAdapter;
    /**
     * TAG is also the back-stack name used when a CommunityTabFragment is pushed; expoTag comes
     * from the "expo_tag" argument and is passed with every page request.
     */
    String TAG = "ExpoCountryCommunties", expoTag;
    /**
     * pageIndex is the next page to request and starts at 0; it only moves forward in
     * onGetCountryCommunitiesSuccess. Each page asks for pageSize items.
     */
    int pageIndex = 0, pageSize=25;
    int totalItemCount, lastVisibleItem, firstVisibleItem;
    List<GetCommunity> getCommunities;
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * The adapter holds this same list object, so items added to it later appear in the rows
     * without passing a new list.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    ComingSoon comingSoon;
    /**
     * Stays false until the first page response reports more pages, so the scroll listener cannot
     * start paging before then.
     */
    boolean isMorePostExist = false;
    /**
     * Set just after a page request from the scroll listener and cleared when a page with an
     * embedded list arrives. It keeps repeated onScrolled calls from sending duplicate requests.
     */
    boolean isLoading = false;
    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    int visibleThreshold = 5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.layout_expo_country_communties, container, false);
        // initData must run before the arguments are handled, because it binds iv_map and
        // tv_countryName, which are filled just below.
        initData(mRoot);
        if(getArguments()!=null){
            expoTag = getArguments().getString("expo_tag");
            String exhibatngCountry = getArguments().getString("expo_exhibiting_country");
            // The pavilion arrives as a JSON string and is parsed into ComingSoon. Its country is
            // later used for every page request.
            comingSoon = new Gson().fromJson(exhibatngCountry, ComingSoon.class);

            Bundle bundle = new Bundle();
            // The same event name, a fixed prefix plus the pavilion display name, goes to both
            // Firebase and Pinpoint. submitEvents asks Pinpoint to send the recorded event now.
            String name = "cd_ihe_country-pavilion_"+comingSoon.metadata.mdDisplayName;
            bundle.putString("item_name", name);
            mFirebaseAnalytics.logEvent(name, bundle);

            final AnalyticsEvent analyticsEvent = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(name);
            BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(analyticsEvent);
            BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();

            Picasso.get().load(comingSoon.metadata.mdFlagIconUrl).into(iv_map);
            // The sponsor label is server-supplied HTML rendered through Html.fromHtml.
            tv_countryName.setText(Html.fromHtml(comingSoon.metadata.mdPavilionSponsor.displayHtml));
            tv_countryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sponsor website URL takes precedence and opens in a browser. Only without
                    // one does the click resolve to the sponsor's community.
                    if(Utils.validateString(comingSoon.metadata.mdPavilionSponsor.websiteUrl)){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(comingSoon.metadata.mdPavilionSponsor.websiteUrl));
                        startActivity(browserIntent);
                    } else{

                        String communityId = comingSoon.metadata.mdPavilionSponsor.communityId;
                        // Nothing happens unless a cached user profile exists and lists at least
                        // one community. Among those, an ADMINISTRATOR role on the sponsor
                        // community stores its id under COMMUNITY_ID and opens the tab without
                        // arguments. Any other case passes the id through COMMUNITY_NOTIF_ID.
                        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {

                            GetUser cachedProfile = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                            boolean isAdmin = false;

                            if (cachedProfile.userCommunities != null && cachedProfile.userCommunities.size() > 0) {
                                for (int i = 0; i < cachedProfile.userCommunities.size(); i++) {
                                    if (communityId.equalsIgnoreCase(cachedProfile.userCommunities.get(i).communityId)) {
                                        if (cachedProfile.userCommunities.get(i).userCommunityRoles != null && cachedProfile.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                            for (int k = 0; k < cachedProfile.userCommunities.get(i).userCommunityRoles.size(); k++) {
                                                if (cachedProfile.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, cachedProfile.userCommunities.get(i).communityId);
                                                    isAdmin = true;
                                                    // The break only leaves the role loop; the outer
                                                    // loop keeps scanning the remaining memberships.
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                                if (!isAdmin) {
                                    CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                                    Bundle args = new Bundle();
                                    args.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                    communityTabFragment.setArguments(args);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(TAG)
                                            .commit();
                                } else if (isAdmin) {
                                    CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(TAG)
                                            .commit();
                                }

                            }

                        }
                    }
                }
            });
        }
        getCommunities = new ArrayList<>();
        // The adapter gets the live list references plus both click listeners. Rows must set the
        // position as the tag on the join view and the community id as the tag on the name view,
        // because the listeners cast those tags.
        expoCountryAdapter = new ExpoCountryAdapter(getActivity(), getCommunities, mUserCommunities,
                onCommuntiyNameClickListener, onJoinInviteClickListener);
        my_community_recyclerview.setAdapter(expoCountryAdapter);
        // Loads the membership list, then fires the first page request, so memberships are in
        // place before any rows appear.
        getUser1();

        return mRoot;
    }
    /**
     * Decides per row what the join button does, based on the user's known memberships. Only
     * ACTIVE communities react. For an APPROVED or FOLLOWING membership, or an ADMINISTRATOR or
     * Moderator role, the community is shared. A PENDING_APPROVAL membership does nothing.
     * Anything else sends a join request.
     */
    private View.OnClickListener onJoinInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's position is stored as the view tag and indexes straight into
            // getCommunities.
            int position = (int) v.getTag();
            TextView textView = (TextView) v.findViewById(R.id.home_community_join);
            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.join_progressbar);
            GetCommunity getCommunity = getCommunities.get(position);
            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {

                // With no memberships loaded, the loop is skipped and the else branch sends a join
                // request directly.
                if (mUserCommunities.size() > 0) {
                    boolean isJoiningRequested = false;
                    for (int i = 0; i < mUserCommunities.size(); i++) {
                        if (mUserCommunities.get(i).communityId.equalsIgnoreCase(getCommunity.id)) {
                            if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status
                                    .equalsIgnoreCase("PENDING_APPROVAL")) {
                                isJoiningRequested = true;

                            } else if (mUserCommunities.get(i).status != null && (mUserCommunities.get(i).status
                                    .equalsIgnoreCase("APPROVED") || mUserCommunities.get(i).status
                                    .equalsIgnoreCase("FOLLOWING"))) {

                                if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {

                                    GetUser getUser = null;
                                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    }
                                    Utils.shareCommunity(getCommunity, getUser, getMain());
                                    return;
                                }

                            } else if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0 &&
                                    (isModerator(mUserCommunities.get(i).userCommunityRoles, "ADMINISTRATOR")
                                            || isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator"))) {

                                GetUser getUser = null;
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                }
                                Utils.shareCommunity(getCommunity, getUser, getMain());
                                return;
                            }
                        }
                    }

                    // Reached when no membership matched, or one matched without a sharable status
                    // or role. The button swaps to a progress bar until onCommunityRequestSuccess
                    // restores it.
                    if (!isJoiningRequested) {
                        progressBar.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        // A PUBLIC community is followed at once, shown as "FOLLOWING". Any other
                        // or null visibility creates a "PENDING_APPROVAL" request.
                        if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            joinInviteCommunity(getCommunity, textView, v, progressBar, "FOLLOWING");
                        } else {
                            joinInviteCommunity(getCommunity, textView, v, progressBar, "PENDING_APPROVAL");
                        }
                    }

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        joinInviteCommunity(getCommunity, textView, v, progressBar, "FOLLOWING");
                    } else {
                        joinInviteCommunity(getCommunity, textView, v, progressBar, "PENDING_APPROVAL");
                    }

                }
            }
        }
    };

    /**
     * Builds the membership request body (current user id, community id, and the community's
     * creator as invitedBy) and hands it to the presenter together with the row views. The
     * presenter later returns those views to onCommunityRequestSuccess along with the requested
     * state.
     */
    private void joinInviteCommunity(GetCommunity getCommunity, TextView textView, View v, ProgressBar progressBar, String state) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("userId", PreferencesManager.getInstance().getString(
                    PreferencesManager.PrefKey.USER_ID, ""));
            jsonParams.put("communityId", getCommunity.id);
            jsonParams.put("invitedBy", getCommunity.createdBy);
            List<String> roles = new ArrayList<>();
            roles.add("Member");
            new JSONArray(roles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JSONObject.toString produces the JSON text sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                String.valueOf(jsonParams));
        presenter.communityRequest(body, getCommunity.id, textView, v, progressBar, state);
    }

    /**
     * Returns true if any role in the list equals the given name, ignoring case, so "Moderator"
     * also matches "MODERATOR". A null or empty list gives false.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRoles, String role) {

        if (userCommunityRoles != null && userCommunityRoles.size() > 0) {
            for (int i = 0; i < userCommunityRoles.size(); i++) {
                if (userCommunityRoles.get(i).role.equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the tapped community, whose id is the view tag. It resolves the admin case the same
     * way as the sponsor click above: an administrator gets COMMUNITY_ID stored and no arguments,
     * anyone else gets the id through COMMUNITY_NOTIF_ID. It does nothing without a cached profile
     * that has communities.
     */
    private View.OnClickListener onCommuntiyNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String communityId = (String) v.getTag();
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser cachedProfile = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                boolean isAdmin = false;

                if (cachedProfile.userCommunities != null && cachedProfile.userCommunities.size() > 0) {
                    for (int i = 0; i < cachedProfile.userCommunities.size(); i++) {
                        if (communityId.equalsIgnoreCase(cachedProfile.userCommunities.get(i).communityId)) {
                            if (cachedProfile.userCommunities.get(i).userCommunityRoles != null && cachedProfile.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                for (int k = 0; k < cachedProfile.userCommunities.get(i).userCommunityRoles.size(); k++) {
                                    if (cachedProfile.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, cachedProfile.userCommunities.get(i).communityId);
                                        isAdmin = true;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                    if (!isAdmin) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                        Bundle args = new Bundle();
                        args.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                        communityTabFragment.setArguments(args);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(TAG)
                                .commit();
                    } else if (isAdmin) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(TAG)
                                .commit();
                    }

                }

            }
        }
    };


    private void getCommunities() {
        // Requests page pageIndex of size pageSize for the pavilion's country, both sent as
        // strings. The result arrives in onGetCountryCommunitiesSuccess.
        presenter.getExpoCountryCommunities(comingSoon.country, pageIndex + "", pageSize + "", true, expoTag);
    }

    /**
     * Copies the cached profile's memberships into mUserCommunities, which the adapter already
     * holds. The page request is sent whether or not a profile is cached.
     */
    private void getUser1() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                // The bulk community list is read from the preference string written by
                // getCommunitiesNameBulk.
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());
                mUserCommunities.addAll(getUser.userCommunities);
            }
        }
        getCommunities();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        layout_details = (LinearLayout) mRoot.findViewById(R.id.layout_details);
        shimmer_view_container = (ShimmerFrameLayout) mRoot.findViewById(R.id.shimmer_view_container);
        // Details stay hidden behind the shimmer placeholder until the first page response
        // arrives.
        layout_details.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        shimmer_view_container.setVisibility(View.VISIBLE);
        iv_map = (ImageView) mRoot.findViewById(R.id.iv_map);
        tv_countryName = (TextView) mRoot.findViewById(R.id.tv_countryName);
        tv_countryCount = (TextView) mRoot.findViewById(R.id.tv_countryCount);

        // The presenter keeps a reference to this fragment and reports results through its public
        // callback methods.
        presenter = new ExpoCountryCommuntiesPresenter(this);
        my_community_recyclerview = mRoot.findViewById(R.id.my_community_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        my_community_recyclerview.setLayoutManager(linearLayoutManager);
        my_community_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 25 items loaded and row 20 the last one visible, 25 <= 20 + 5
                // holds, so page pageIndex is requested, as long as no request is in flight and
                // the last response reported more pages.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && isMorePostExist) {
                    getCommunities();
                    isLoading = true;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Handles one page of results. It shows the details, stops the shimmer, and appends the
     * communities to the shared list.
     */
    public void onGetCountryCommunitiesSuccess(JsonObject embedded) {
        Log.e(TAG, embedded.toString());
        Gson gson = new Gson();
        Embedded embeddedList = gson.fromJson(embedded.toString(), Embedded.class);
        layout_details.setVisibility(View.VISIBLE);
        shimmer_view_container.stopShimmer();
        shimmer_view_container.setVisibility(View.GONE);
        // isLoading is cleared only when the payload has an embedded list. Otherwise it keeps
        // whatever value it had.
        if (embeddedList != null && embeddedList.embedded != null) {

            getCommunities.addAll(embeddedList.embedded.communities);
            expoCountryAdapter.notifyDataSetChanged();
            isLoading = false;
        }

        // Paging follows the response's page block. Example: with pageIndex 0 and totalPages 3,
        // the values differ, so more pages exist and pageIndex becomes number + 1 = 1. With
        // totalPages 1 they are equal and paging stops. Without a page block paging also stops.
        if (embedded.has("page")){
        Pages pages = gson.fromJson(embedded.getAsJsonObject("page"), new TypeToken<Pages>() {
        }.getType());
        if (pages.totalPages == (pageIndex + 1)){
            isMorePostExist = false;
        }else{
            isMorePostExist = true;
            pageIndex = pages.number + 1;
        }

    }else{
        isMorePostExist = false;
    }
}

    /**
     * Both accessors return the activity's static instance, which may be null when that activity
     * isn't running.
     */
    public MainTabsActivity getMain() {
        MainTabsActivity activity = MainTabsActivity.getInstance();
        return activity;
    }

    public CommunityJoinActivity getMain1() {
        CommunityJoinActivity activity = CommunityJoinActivity.getInstance();
        return activity;
    }

    /**
     * When the fragment becomes visible, it sets the "community pavilion" toolbar with a back
     * button. It uses the CommunityJoinActivity instance if one exists, otherwise
     * MainTabsActivity. The toolbar is set only if that activity reports this fragment, or none,
     * as current. Any exception is printed and ignored.
     */
    @Override
    public void onUserVisibleChanged(boolean isUserVisible) {
        super.onUserVisibleChanged(isUserVisible);
        try {
            if (getMain1() != null) {
                if (!isUserVisible) {
                    return;
                }
                if (getMain1().getCurrentFragmentName() instanceof ExpoCountryCommunties ||
                        getMain1().getCurrentFragmentName() == null) {

                    this.setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_community_pavilion)
                            .enableBack()
                            .build(), getMain1().getToolbarCD(), ExpoCountryCommunties.class.getSimpleName());
                }
            } else {
                if (!isUserVisible) {
                    return;
                }

                if (getMain().getCurrentFragmentName() instanceof ExpoCountryCommunties ||
                        getMain().getCurrentFragmentName() == null) {

                    this.setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_community_pavilion)
                            .enableBack()
                            .build(), getMain().getToolbarCD(), ExpoCountryCommunties.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reflectToToolbar() {
        setUpToolbar2(new FragmentToolbarJ.Builder()
                .hideToolbar()
                .build(), getMain().getToolbarCD(), ExpoCountryCommunties.class.getSimpleName());

    }

    /**
     * Called by the presenter after a join or follow request succeeds. The row view stops taking
     * clicks, and the label shows the requested state. The profile is then refetched so the cached
     * membership data includes the new membership.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership communityRequestResponse, TextView textView, View v, ProgressBar progressBar, String state) {
        v.setClickable(false);
        if (state.equalsIgnoreCase("FOLLOWING")) {
            textView.setText("Following");
        } else if (state.equalsIgnoreCase("PENDING_APPROVAL")) {
            textView.setText("Pending Request");
        }
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the fresh profile (first name and the full JSON) before starting the bulk fetch, so
     * later taps on names read the updated memberships. The join-button checks still use
     * mUserCommunities, which only getUser1 fills.
     */
    public void onGetProfileSuccess(JsonObject jsonObject) {
        GetUser getUser = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());
        getCommunitiesNameBulk(getUser);
    }

    /**
     * Sends one batch request with an entry {id, httpMethod "Get"} for each of the user's
     * communities. An empty membership list sends an empty array.
     */
    private void getCommunitiesNameBulk(GetUser getUser) {
        APIsInterface api = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        JsonArray jsonArray = new JsonArray();
        JSONObject request = new JSONObject();
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("id", getUser.userCommunities.get(i).communityId);
            object.addProperty("httpMethod", "Get");
            jsonArray.add(object);
        }

        Call<JsonArray> call = api.GetCOmmunitiesBulk(jsonArray);
        APIHelper.enqueueWithRetry(call, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // Only a 207 (Multi-Status) reply is cached, as its raw JSON text under
                // USER_COMMUNITIES, which getUser1 reads. Other codes and failures leave the
                // previous cache in place.
                if (response.code() == 207) {

                    PreferencesManager.getInstance().put(
                            PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }
}
