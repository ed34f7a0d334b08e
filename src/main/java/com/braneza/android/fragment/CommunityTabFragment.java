/*
 * Hosts a community screen as a ViewPager with tabs, and chooses which pager adapter to install
 * from the fragment arguments. A community handle gives a three-page adapter for that handle. The
 * USER_API flag fetches the user profile through CommunityTabPresenter, then calls a bulk endpoint
 * for the user's communities, and builds the four-page adapter only after that answer. Otherwise a
 * three-page notification adapter is used. The event or member flags then replace any of these
 * with the four-page adapter and select tab 1 or tab 3, and having no arguments gives the
 * four-page adapter directly. Visibility changes are forwarded to the current page, and tab 0 can
 * be refreshed on request.
 */
package com.braneza.android.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.CommunityFragmentNotifAdapter;
import com.braneza.android.adapter.CommunityFragmentPageAdapter;
import com.braneza.android.model.GetUser;
import com.braneza.android.presenters.CommunityTabPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityTabFragment extends BaseFragment {
    View mRoot;
    CommunityTabPresenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    CommunityFragmentPageAdapter communityFragmentPageAdapter;
    CommunityFragmentNotifAdapter communityFragmentNotifAdapter;
    /**
     * Read with the USER_API flag, and checked after the bulk call succeeds to jump to page 3.
     */
    private boolean isInviteMember = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.community_tabs_home, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs after initData has bound tabLayout and viewPager in onCreateView.
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new CommunityTabPresenter(this);
        tabLayout = (TabLayout) mRoot.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mRoot.findViewById(R.id.pager);
        // GRAVITY_FILL spreads the tabs across the full width of the tab bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    public void initUI() {
        super.initUI();
        if (getArguments() != null) {
            String communityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
            // Each getBoolean defaults to false when its key is absent.
            Boolean commuinityEvent = getArguments().getBoolean(PreferencesManager.PrefKey.COMMUNITY_EVENT);
            Boolean goTouser_api = getArguments().getBoolean(PreferencesManager.PrefKey.USER_API);
            Boolean commuinityMember = getArguments().getBoolean(PreferencesManager.PrefKey.COMMUNITY_MEMBER);

            // The handle branch applies only when Utils.validateString accepts the handle, and it
            // builds three pages scoped to that handle.
            if (Utils.validateString(communityHandle)) {
                getMain();
                communityFragmentPageAdapter = new CommunityFragmentPageAdapter(getChildFragmentManager(), 3, communityHandle, 1);
                // With an offscreen limit of 3, every page of a three- or four-page pager stays
                // created, because any page is at most 3 positions from the current one.
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(communityFragmentPageAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // The first color is for unselected tab text and the second for the selected tab.
                tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                        Color.parseColor("#4f80e1"));
            }

            else if (goTouser_api) {
                // No adapter is set yet in this branch. The pager is filled later in the bulk-call
                // callback.
                GetUser();

                isInviteMember = getArguments().getBoolean(PreferencesManager.PrefKey.GO_TO_INVITE_MEMBER);

            } else {
                String Notification_id = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);
                // Used when neither a valid handle nor USER_API is present, with the notification
                // id from the arguments.
                communityFragmentNotifAdapter = new CommunityFragmentNotifAdapter(getChildFragmentManager(), 3, Notification_id);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(communityFragmentNotifAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                        Color.parseColor("#4f80e1"));
            }

            // These checks run after the branch above, so either flag replaces whatever adapter
            // was just installed. An event selects tab index 1 and a member selects tab index 3.
            if (commuinityEvent){
                communityFragmentPageAdapter = new CommunityFragmentPageAdapter(getChildFragmentManager(), 4, 1);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(communityFragmentPageAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                        Color.parseColor("#4f80e1"));
                tabLayout.getTabAt(1).select();

            }
            else if (commuinityMember){
                communityFragmentPageAdapter = new CommunityFragmentPageAdapter(getChildFragmentManager(), 4, 1);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(communityFragmentPageAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                        Color.parseColor("#4f80e1"));
                tabLayout.getTabAt(3).select();
            }

        } else {
            // With no arguments at all, the default four-page adapter is shown on its first tab.
            communityFragmentPageAdapter = new CommunityFragmentPageAdapter(getChildFragmentManager(), 4, 1);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(communityFragmentPageAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                    Color.parseColor("#4f80e1"));

        }


    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Returns early if visibility changes before initData has bound the pager.
        if (viewPager == null) {
            return;
        }
        if (isVisibleToUser) {
            try {
                // Passes visibility on to the page currently shown, cast to CDFragment, when this
                // fragment is reported as current. Any exception from the lookup or cast is
                // printed and ignored.
                if (getMain().getCurrentFragmentName() instanceof CommunityTabFragment ||
                        getMain().getCurrentFragmentName() == null) {
                    ((CDFragment) communityFragmentPageAdapter.getItem(viewPager.getCurrentItem()))
                            .onUserVisibleChanged(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);

    }

    /**
     * Refreshes only when the first tab is selected, and otherwise does nothing.
     */
    public void RefreshFragment() {
        if (tabLayout.getSelectedTabPosition() == 0) {
            refreshTab(tabLayout.getSelectedTabPosition());
        }
    }

    private void GetUser() {
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void refreshTab(int tabPosition) {
        if (tabPosition == 0) {
            // instantiateItem returns the fragment already created for the current position. The
            // cast requires page 0 to be a CommunityHomeFragment.
            CommunityHomeFragment page1 = (CommunityHomeFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            page1.refreshpage();
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * The profile is parsed only to collect the user's community ids for the bulk request.
     */
    public void onGetProfileSuccess(JsonObject response) {
        Gson gson = new Gson();
        GetUser getUser = gson.fromJson(response.toString(), GetUser.class);
        getCommunitiesNameBulk(getUser);
    }

    private void getCommunitiesNameBulk(GetUser getUser) {
        APIsInterface apiInterface = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS);

        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject = new JSONObject();
        // Adds one entry per community, each with its id and the method "Get". A user with no
        // communities sends an empty array.
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject1.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject1);
        }


        APIHelper.enqueueWithRetry(apiInterface.GetCOmmunitiesBulk(jsonArray), new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // 207 Multi-Status is the bulk endpoint's success code
                if (response.code() == 207) {
                    // The raw bulk response is saved under USER_COMMUNITIES before the screen
                    // check, so it is stored even if the view is gone.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    // A response after the user has left this screen only stores the communities.
                    if (!isAdded()) return;
                    // The four-page adapter is built only after the communities are stored.
                    communityFragmentPageAdapter = new CommunityFragmentPageAdapter(getChildFragmentManager(), 4, 1);
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.setAdapter(communityFragmentPageAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabTextColors(Color.parseColor("#a0a0a0"),
                            Color.parseColor("#4f80e1"));
                    if (isInviteMember) {
                        // The pager scrolls smoothly to page 3 when the arguments asked to invite
                        // a member.
                        viewPager.setCurrentItem(3, true);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });


    }

    public void onGetProfileFail(int code, String message) {
        // Shows the presenter's error message; no pager is set up in this case.
        showToast(message);
    }

    public void onGetCommunityMemberCountSuccess(JsonObject response) {
    }

    public void onGetCommunityMemberCountFail(int code, String message) {
        showToast(message);

    }

}
