/*
 * Lists the signed-in user's business-brand and influencer communities in two lists: one for
 * communities where the user holds a moderator or administrator role, and one for the rest. On
 * each onResume, getUser1 rebuilds the data from the user JSON and the cached community bulk JSON
 * in PreferencesManager. It keeps the memberships whose status or role qualifies. A non-empty
 * result goes to the showcommunities AsyncTask, which splits it by role, looks up country codes
 * with Geocoder off the main thread, then publishes the lists to the fragment fields and builds
 * one MyCommunitiesAdapter per list. Row and invite clicks use the row's position tag to find the
 * matching bulk entry by id, then open or share that community.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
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

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.SuggestedCommunity;
import com.braneza.android.adapter.MyCommunitiesAdapter;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.MyBusinessCommunityPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyBusinessCommuntiesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Memberships shown in the lower list. onPostExecute replaces this field with the task's list,
     * and the position tags read by onCommunityClickListener and onInviteClickListener index into
     * it, so the adapter and this field must hold the same list.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserAdminCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserWoAdminCommunities = new ArrayList<>();
    List<GetCommunityMembership> mUserModeratorCommunities = new ArrayList<>();
    /**
     * Memberships with a moderator or administrator role, backing the upper list; set only in
     * onPostExecute and indexed by the admin click and invite listeners.
     */
    List<GetCommunityMembership> mAdminCommunties = new ArrayList<>();

    LinearLayout layout_admin;
    LinearLayout layout_communities;

    RecyclerView my_community_admin_recyclerview;

    MyBusinessCommunityPresenter presenter;
    RecyclerView communityList;

    MyCommunitiesAdapter myCommunitiesAdapter;
    private static final String TAG = "MyBusinessCommuntiesFra";
    View mRoot;
    LinearLayout noBusinesspost;
    TextView communityText1;
    TextView communityText2;
    /**
     * Community records parsed from the USER_COMMUNITIES preference in getUser1 and replaced on
     * each run; every click listener scans it for the entry whose id matches the tapped
     * membership's communityId, ignoring case.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    ProgressBar loading_spinner;

    public MyBusinessCommuntiesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the screen-open analytics event, with this class's simple name as the item name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MyBusinessCommuntiesFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_LIFESTYLE_COMMUNITY, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_my_communities, container, false);
        // Views are looked up here, before onViewCreated runs initUI, which needs them non-null.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        // initUI shows the spinner and hides the lower list until the background task finishes or
        // getUser1 finds nothing to show.
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new MyBusinessCommunityPresenter(this);
        my_community_admin_recyclerview = mRoot.findViewById(R.id.my_community_admin_recyclerview);
        layout_communities = mRoot.findViewById(R.id.layout_communities);
        layout_admin = mRoot.findViewById(R.id.layout_admin);
        mUserCommunities = new ArrayList<>();
        mUserAdminCommunities = new ArrayList<>();
        mUserWoAdminCommunities = new ArrayList<>();
        mUserModeratorCommunities = new ArrayList<>();
        noBusinesspost = mRoot.findViewById(R.id.noBusinesspost);
        communityText1 = mRoot.findViewById(R.id.communityText1);
        communityText2 = mRoot.findViewById(R.id.communityText2);

        communityList = mRoot.findViewById(R.id.my_community_recyclerview);

        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
    }

    @Override
    public void initUI() {
        super.initUI();
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMain());
        communityList.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getMain());
        my_community_admin_recyclerview.setLayoutManager(mLayoutManager1);
        loading_spinner.setVisibility(View.VISIBLE);
        communityList.setVisibility(View.GONE);
    }

    @Override
    public void setUpToolbar(View v) {
        super.setUpToolbar(v);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The toolbar is set only when the tab's child fragment at index 1 is this screen
                // or MyCommunitiesTab; any exception from the lookup is printed and the toolbar is
                // left as it was.
                if (getMain().getCurrentChildFragmentName(1) instanceof MyBusinessCommuntiesFragment || getMain().getCurrentChildFragmentName(1) instanceof MyCommunitiesTab) {
                    FragmentToolbarJ fragmentToolbarJ = new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_my_communities).enableBack().enableRightHamburger().build();
                    setUpToolbar2(fragmentToolbarJ, getMain().getToolbarCD(), MyBusinessCommuntiesFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpToolbar(mRoot);
        // Both lists are rebuilt on every resume, so changes stored in preferences while the
        // screen was away show on return.
        getUser1();
    }

    /**
     * Opens the tapped lower-list community, and the matching bulk entry's status chooses the
     * screen. ACTIVE opens CommunityTabFragment, PENDING_ACTIVATION opens the pending-activation
     * screen with the community as JSON, and any other status does nothing.
     */
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GetCommunity getCommunity = null;
            // The row position, stored by the adapter as an Integer tag, indexes mUserCommunities.
            final int position = (Integer) v.getTag();
            Bundle bundle = null;
            bundle = new Bundle();
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                if (mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")) {
                        CommunityTabFragment fragment = null;
                        fragment = new CommunityTabFragment();
                        if (mUserCommunities.get(position).userCommunityRoles != null && mUserCommunities.get(position).userCommunityRoles.size() > 0) {
                            // For an ADMINISTRATOR the community is passed through the
                            // COMMUNITY_ID preference instead of fragment arguments, and the
                            // method returns at once; other members get the community handle in
                            // the bundle.
                            if (MyBusinessCommuntiesFragment.this.isModerator(mUserCommunities.get(position).userCommunityRoles, "ADMINISTRATOR")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, mUserCommunities.get(position).communityId);
                                // The tab fragment is added over the current screen, while the
                                // pending-activation branch below uses replace.
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                                return;
                            } else {
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                                fragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                            }
                        } else {
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                        }
                    } else if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                        getCommunity = getCommunitiesBulks.get(i).body;
                        Gson gson = new Gson();
                        // The whole community body is serialized with Gson so the pending screen
                        // can rebuild it from the COMMUNITY_JSON argument.
                        String jsonData = gson.toJson(getCommunity);
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, jsonData);
                        CommunityActivationPendingFargment fargment = new CommunityActivationPendingFargment();
                        fargment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fargment).addToBackStack(TAG).commit();
                    }
                }
            }
        }
    };

    /**
     * Same routing as onCommunityClickListener, except that the row position indexes
     * mAdminCommunties, the list behind the upper RecyclerView.
     */
    private View.OnClickListener onAdminCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GetCommunity getCommunity = null;
            final int position = (Integer) v.getTag();
            Bundle bundle = null;
            bundle = new Bundle();
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                if (mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")) {
                        CommunityTabFragment fragment = null;
                        fragment = new CommunityTabFragment();
                        if (mAdminCommunties.get(position).userCommunityRoles != null && mAdminCommunties.get(position).userCommunityRoles.size() > 0) {
                            if (MyBusinessCommuntiesFragment.this.isModerator(mAdminCommunties.get(position).userCommunityRoles, "ADMINISTRATOR")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, mAdminCommunties.get(position).communityId);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                                return;
                            } else {
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                                fragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                            }
                        } else {
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
                        }
                    } else if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                        getCommunity = getCommunitiesBulks.get(i).body;
                        Gson gson = new Gson();
                        String jsonData = gson.toJson(getCommunity);
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, jsonData);
                        CommunityActivationPendingFargment fargment = new CommunityActivationPendingFargment();
                        fargment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, fargment).addToBackStack(TAG).commit();
                    }
                }
            }
        }
    };


    /**
     * Shares an ACTIVE community from the lower list; other statuses do nothing. The user passed
     * to Utils.shareCommunity is parsed from USER_JSON, or is null when no valid string is stored.
     */
    private View.OnClickListener onInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                if (mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    if (mUserCommunities.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                        if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")) {
                            GetUser getUser = null;
                            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                final Gson gson = new Gson();
                                final GetUser getUser1 = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                getUser = getUser1;
                            }
                            Utils.shareCommunity(getCommunitiesBulks.get(i).body, getUser, getMain());
                        }
                    }
                }
            }
        }
    };


    /**
     * Invite handler for the upper list, indexing mAdminCommunties; otherwise it works like
     * onInviteClickListener.
     */
    private View.OnClickListener onAdminInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                if (mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                    if (mAdminCommunties.get(position).communityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                        if (getCommunitiesBulks.get(i).body.status.equalsIgnoreCase("ACTIVE")) {
                            GetUser getUser = null;
                            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                final Gson gson = new Gson();
                                final GetUser getUser1 = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                getUser = getUser1;
                            }
                            Utils.shareCommunity(getCommunitiesBulks.get(i).body, getUser, getMain());
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds the candidate list on the main thread from cached preferences. It then either starts
     * showcommunities or, when nothing qualifies, clears both lists and picks the empty-state
     * view. When USER_JSON holds no valid string, neither branch runs and the views keep their
     * current state.
     */
    private void getUser1() {
        // Starts from a new list so repeated onResume calls do not stack duplicate entries. The
        // list is local, so the field keeps backing the shown rows until the background task ends.
        List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            final Gson gson = new Gson();
            final GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                // The bulk list is parsed only when the user has memberships; each membership is
                // then compared with every bulk entry by id, ignoring case. If two bulk entries
                // share an id, the membership is added once per match.
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                        if (getUser.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                            // An entry counts only if it has a body and its community type is
                            // missing, BUSINESS_BRAND or INFLUENCER, compared ignoring case.
                            if (getCommunitiesBulks.get(j).body != null && (getCommunitiesBulks.get(j).body.communityType == null || getCommunitiesBulks.get(j).body.communityType.equalsIgnoreCase("BUSINESS_BRAND") || getCommunitiesBulks.get(j).body.communityType.equalsIgnoreCase("INFLUENCER") )) {
                                // A membership qualifies by status APPROVED or FOLLOWING, or
                                // otherwise by holding a Moderator or ADMINISTRATOR role, so a
                                // non-approved member who moderates is still kept. Each kept
                                // membership gets the matching body in its community field, which
                                // the task's geocoding reads.
                                if (getUser.userCommunities.get(i).status != null && (getUser.userCommunities.get(i).status.equalsIgnoreCase("APPROVED") || getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING"))) {
                                    getUser.userCommunities.get(i).community = getCommunitiesBulks.get(j).body;
                                    mUserCommunities.add(getUser.userCommunities.get(i));
                                } else if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                    if ((MyBusinessCommuntiesFragment.this.isModerator(getUser.userCommunities.get(i).userCommunityRoles, "Moderator")) || (MyBusinessCommuntiesFragment.this.isModerator(getUser.userCommunities.get(i).userCommunityRoles, "ADMINISTRATOR"))) {
                                        getUser.userCommunities.get(i).community = getCommunitiesBulks.get(j).body;
                                        mUserCommunities.add(getUser.userCommunities.get(i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A non-empty list is handed to the task through its field before execute; an empty
            // one takes the else branch and no task starts.
            if (mUserCommunities != null && mUserCommunities.size() > 0) {
                showcommunities task = new showcommunities();
                task.mUserCommunities = mUserCommunities;
                task.execute();
            } else {
                // Empty state: both adapters are removed so rows from an earlier resume disappear.
                loading_spinner.setVisibility(View.GONE);
                layout_admin.setVisibility(View.GONE);
                my_community_admin_recyclerview.setAdapter(null);
                communityList.setAdapter(null);
                // The no-communities panel stays hidden while a COMMUNITY_ID preference is stored,
                // which the administrator click path writes.
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                    noBusinesspost.setVisibility(View.GONE);
                } else {
                    noBusinesspost.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns true when any role in the list equals the given role ignoring case, so "Moderator"
     * matches "MODERATOR"; returns false for a null or empty list.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRoles, String role) {
        if (userCommunityRoles != null && userCommunityRoles.size() > 0) {
            for (int j = 0; j < userCommunityRoles.size(); j++) {
                if (userCommunityRoles.get(j).role.equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns MainTabsActivity's static instance, which is used for layout managers, adapters, the
     * toolbar and sharing.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Handles two buttons by view id: find-communities starts SuggestedCommunity with FromMain
        // set to true, and create-community replaces the main container with the onboarding
        // fragment. Other ids are ignored.
        switch (v.getId()) {
            case R.id.findcommunitiesbtn:
                Intent i = new Intent(getActivity(), SuggestedCommunity.class);
                i.putExtra("FromMain", true);
                startActivity(i);
                break;
            case R.id.createCommunitybtn:
                AdminCommunityOnBoardingFragment adminCommunityOnBoardingFragment = new AdminCommunityOnBoardingFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, adminCommunityOnBoardingFragment).addToBackStack(TAG).commit();
                break;
        }
    }

    private void ShowCommunityList(List<GetCommunityMembership> mUserCommunities) {

    }

    /**
     * Runs the role split and the Geocoder lookups off the main thread, since getFromLocation can
     * block on a network lookup. onPostExecute then hands the results to the fragment on the main
     * thread.
     */
    public class showcommunities extends AsyncTask<Void, Void, Void> {

        // Lists for this run only; the fragment's fields take them in onPostExecute.
        List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
        List<GetCommunityMembership> mAdminCommunties = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {

            // A membership goes to the admin list if any role matches Moderator, or else
            // Administrator, ignoring case. Because Moderator is tested first, a membership with
            // both roles gets keyName Moderator.
            mAdminCommunties = new ArrayList<>();
            for (int i = 0; i < mUserCommunities.size(); i++) {
                if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                    if (MyBusinessCommuntiesFragment.this.isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator")) {
                        mUserCommunities.get(i).keyName = "Moderator";
                        mAdminCommunties.add(mUserCommunities.get(i));
                    } else if (MyBusinessCommuntiesFragment.this.isModerator(mUserCommunities.get(i).userCommunityRoles, "Administrator")) {
                        mUserCommunities.get(i).keyName = "Administrator";
                        mAdminCommunties.add(mUserCommunities.get(i));
                    }
                }
            }
            if (mAdminCommunties.size() > 0) {
                // Admin and moderator communities are shown in their own list
                for (int i = 0; i < mUserCommunities.size(); i++) {
                    for (int j = 0; j < mAdminCommunties.size(); j++) {
                        // After remove(i) the next element shifts into slot i, so i-- makes the
                        // loop recheck that slot. With [A, B, C] and admin [B], B is removed at i
                        // = 1, i drops to 0, and the next pass checks C at index 1.
                        if (mAdminCommunties.get(j).communityId.equalsIgnoreCase(mUserCommunities.get(i).communityId)) {
                            mUserCommunities.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }

            if (mAdminCommunties.size() > 0) {
                for (int i = 0; i < mAdminCommunties.size(); i++) {
                    // Admin lookups are skipped while the fragment is detached, because Geocoder
                    // needs a Context.
                    if(getActivity() != null) {
                        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // Coordinates are stored as strings and parsed here; only one result
                            // is requested, and its country code overwrites the address's
                            // countryCode.
                            addresses = gcd.getFromLocation(Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mAdminCommunties.get(i).community.location.geoCoordinates.longitude), 1);
                            String address_registration_country = addresses.get(0).getCountryCode();
                            mAdminCommunties.get(i).community.location.address.countryCode = address_registration_country;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Same lookup for the remaining memberships; the Geocoder is built inside the try, so
            // a failure for one community does not stop the others.
            for (int i = 0; i < mUserCommunities.size(); i++) {
                List<Address> addresses = null;
                try {
                    Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                    addresses = gcd.getFromLocation(Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.latitude), Double.parseDouble(mUserCommunities.get(i).community.location.geoCoordinates.longitude), 1);
                    String address_registration_country = addresses.get(0).getCountryCode();
                    mUserCommunities.get(i).community.location.address.countryCode = address_registration_country;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The lists are published here, on the main thread, which keeps the click listeners'
            // position lookups in step with the adapters created below.
            MyBusinessCommuntiesFragment.this.mUserCommunities = mUserCommunities;
            MyBusinessCommuntiesFragment.this.mAdminCommunties = mAdminCommunties;
            loading_spinner.setVisibility(View.GONE);
            communityList.setVisibility(View.VISIBLE);

            // The upper list appears only when some community has a moderator or administrator
            // role; otherwise its layout is hidden.
            if (mAdminCommunties.size() > 0) {
                layout_admin.setVisibility(View.VISIBLE);
                myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mAdminCommunties, onAdminCommunityClickListener, onAdminInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
                my_community_admin_recyclerview.setAdapter(myCommunitiesAdapter);
            } else {
                layout_admin.setVisibility(View.GONE);
            }

            // The lower list is always rebuilt, even when it is empty after admin communities were
            // removed; both adapters share the same three role lists.
            myCommunitiesAdapter = new MyCommunitiesAdapter(getMain(), mUserCommunities, onCommunityClickListener, onInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserWoAdminCommunities);
            communityList.setAdapter(myCommunitiesAdapter);
        }
    }
}
