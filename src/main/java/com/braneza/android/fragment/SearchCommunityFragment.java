/*
 * Runs a paged community search and shows the results in a RecyclerView, where each row can be
 * opened, joined or followed, or shared. When the view is created, the cached user JSON and the
 * cached bulk community data in PreferencesManager are read to build the user's membership lists.
 * The search action on the activity's toolbar field resets paging and asks
 * SearchCommunityPresenter for page 0. The presenter reports back through onSearchCommunitySuccess
 * and onSearchCommunityFail, which fill suggestedcommunities, build the adapter on the first page
 * and install a load-more listener driven by currentPage, lastPage and lastLoad. A successful join
 * or follow restyles the row and refetches the profile, which rewrites the cached user JSON and
 * the bulk community cache used on the next view creation.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.UserType;
import com.braneza.android.adapter.SearchCommunityAdapter;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.listener.OnLoadMoreListener;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.SearchCommunityPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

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
 * Implements View.OnClickListener for the find button. The public on...Success and on...Fail
 * methods are written as the callbacks that the SearchCommunityPresenter built in initData calls
 * with its results.
 */
public class SearchCommunityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The search box is not part of this fragment's layout; initData takes it from the host
     * activity's toolbar.
     */
    EditText etSearchCommunity;
    TextView findcommunitiesbtn;
    RecyclerView communityList;
    View mRoot;
    /**
     * Shown while a first-page search runs, and hidden again on both success and failure.
     */
    ProgressBar loading_spinner;
    SearchCommunityPresenter presenter;
    private static final String TAG = "SearchCommunity";
    /**
     * Backing data for the result rows. While a load-more request is in flight, its last element
     * is a null placeholder row. A new search replaces it with a fresh list.
     */
    List<GetCommunity> suggestedcommunities = new ArrayList<>();
    /**
     * Re-created empty in initData and rebuilt by GetUserCall. It goes to the adapter and is
     * checked before a join request so that admins of a community send none.
     */
    List<GetCommunityMembership> mUserAdminCommunities = new ArrayList<>();
    /**
     * Built together with mUserAdminCommunities. A membership holding the moderator role blocks
     * the join request in the same way.
     */
    List<GetCommunityMembership> mUserModeratorCommunities = new ArrayList<>();
    /**
     * Memberships that getUser1 keeps from the cached user. They decide whether opening a row
     * passes a community id or a handle, and whether a join request is sent.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    /**
     * Collects rejected memberships on every join click, both from userCommunitiesNegative and
     * from rejected entries in mUserCommunities, so entries can repeat.
     */
    List<GetCommunityMembership> mRejectedCommunityMembership = new ArrayList<>();
    /**
     * Parsed from the USER_COMMUNITIES preference in getUser1 and stays null when the cached user
     * has no communities. The page-0 loop in onSearchCommunitySuccess reads it only while
     * mUserCommunities has entries, and getUser1 adds entries only after assigning it.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;

    SearchCommunityAdapter searchCommunityAdapter;

    /**
     * Page to request next. It is 0 for a new search and is afterwards taken from the response's
     * next link.
     */
    int currentPage = 0;
    /**
     * Page number read from the response's last link. A value of 0 means no further page is known,
     * and onLoadMore then does nothing.
     */
    int lastPage = 0;
    /**
     * Allows exactly one request when currentPage has reached lastPage. It is set to false once
     * that request goes out, and onSearchCommunityFail sets it back to true.
     */
    boolean lastLoad = true;

    // Firebase analytics
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event carries this class's simple name as its ITEM_NAME parameter and uses
        // the mFirebaseAnalytics instance inherited from BaseFragment.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, SearchCommunityFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.SEARCH_COMMUNITY, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be assigned before initData, because initData looks up the list and the
        // spinner on mRoot.
        mRoot = inflater.inflate(R.layout.community_search_layout, container, false);
        initData(mRoot);
        // Reads only cached preferences, no network. It appends to the mUserCommunities list that
        // initData has just emptied.
        getUser1();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both initUI and setUpToolbar only defer to BaseFragment; the real toolbar setup happens
        // in onUserVisibleChanged.
        initUI();
        setUpToolbar(mRoot);// set toolbar
    }

    @Override
    public void initData(View viewRoot) {
        super.initData(viewRoot);
        // The presenter keeps this fragment so it can call the public result methods below.
        presenter = new SearchCommunityPresenter(this);
        // Starting with empty lists means a re-created view does not keep results or memberships
        // from an earlier view. mRejectedCommunityMembership and getCommunitiesBulks are not reset
        // here.
        suggestedcommunities = new ArrayList<>();
        mUserCommunities = new ArrayList<>();
        mUserAdminCommunities = new ArrayList<>();
        mUserModeratorCommunities = new ArrayList<>();
        // The field comes from MainTabsActivity's singleton, so it is shared with the activity's
        // toolbar and outlives this fragment's view.
        etSearchCommunity = getMain().getEtSearch();
        communityList = (RecyclerView) mRoot.findViewById(R.id.communityList);
        communityList.setLayoutManager(new LinearLayoutManager(getMain()));
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);

        // The list stays hidden until SearchCommunityAPI makes it visible for the first request.
        communityList.setVisibility(View.GONE);

        // Trigger touch event inside EditText
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A DOWN event followed by an UP event at the field's top-left corner makes a full
                // tap, so the field reacts as if the user had touched it. The 200 ms delay posts
                // the tap after the current view setup has returned.
                float x = 0.0f;
                float y = 0.0f;
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, x, y, 0);
                etSearchCommunity.dispatchTouchEvent(motionEvent);

                motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, x, y, 0);
                etSearchCommunity.dispatchTouchEvent(motionEvent);
            }
        }, 200);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Acts only when the fragment becomes visible, and only if the activity reports this
        // fragment or nothing as current, so the toolbar is not reconfigured while another
        // fragment is in front.
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof SearchCommunityFragment || getMain().getCurrentFragmentName() == null) {
                    // Turns the activity's CD toolbar into a search bar with the searchCommunity
                    // hint and a back button, tagged with this class's name.
                    setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).enableSearch(getResources().getString(R.string.searchCommunity)).enableBack().build(), getMain().getToolbarCD(), SearchCommunityFragment.class.getSimpleName());
                    etSearchCommunity.requestFocus();

                    // The listener is installed again on every visible change; a TextView holds
                    // one editor-action listener, so the new one replaces the old.
                    etSearchCommunity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                // Only text that Utils.validateString accepts starts a search;
                                // anything else shows a toast and falls through to return false.
                                if (Utils.validateString(etSearchCommunity.getText().toString())) {
                                    loading_spinner.setVisibility(View.VISIBLE);
                                    // A new query restarts paging from page 0 and lets the final
                                    // page be fetched once more.
                                    suggestedcommunities = new ArrayList<>();
                                    currentPage = 0;
                                    lastPage = 0;
                                    lastLoad = true;
                                    SearchCommunityAPI(currentPage);
                                    // Detaching the adapter clears rows that point at the old
                                    // list. onSearchCommunitySuccess attaches a new adapter when
                                    // page 0 arrives.
                                    communityList.setAdapter(null);
                                    Utils.hideKeyboard(getMain());
                                    // Returning true consumes the search action. Other actions, or
                                    // rejected text, return false and get the default editor
                                    // handling.
                                    return true;
                                } else {
                                    showToast("Please Type Something");
                                }
                            }
                            return false;
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception during toolbar or listener setup is only printed, and the search
                // action may then stay unbound.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Keeps only cached memberships whose community id appears in the cached bulk list. A status
     * of REJECTED, APPROVED, PENDING_APPROVAL or FOLLOWING is enough; otherwise an administrator
     * or moderator role is needed. For example, a FOLLOWING membership is kept, a null-status
     * membership with role ADMINISTRATOR is kept, and any other status with no roles is dropped.
     */
    private void getUser1() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                Gson gson3 = new Gson();
                // USER_COMMUNITIES is written by getCommunitiesNameBulk after a profile refresh,
                // as a JSON array of bulk entries holding an id and a body.
                getCommunitiesBulks = gson3.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());

                for (int k = 0; k < getUser.userCommunities.size(); k++) {
                    for (int m = 0; m < getCommunitiesBulks.size(); m++) {
                        // Ids are compared ignoring case. A membership that matches several bulk
                        // entries is added once per match.
                        if (getUser.userCommunities.get(k).communityId.equalsIgnoreCase(getCommunitiesBulks.get(m).id)) {
                            if (getUser.userCommunities.get(k).status != null && (getUser.userCommunities.get(k).status.equalsIgnoreCase("REJECTED") || getUser.userCommunities.get(k).status.equalsIgnoreCase("APPROVED") || getUser.userCommunities.get(k).status.equalsIgnoreCase("PENDING_APPROVAL") || getUser.userCommunities.get(k).status.equalsIgnoreCase("FOLLOWING"))) {
                                mUserCommunities.add(getUser.userCommunities.get(k));
                            } else if (getUser.userCommunities.get(k).userCommunityRoles != null && getUser.userCommunities.get(k).userCommunityRoles.size() > 0) {
                                boolean isModeratorContain = isModerator(getUser.userCommunities.get(k).userCommunityRoles, "Moderator");
                                boolean isModeratorAdmin = isModerator(getUser.userCommunities.get(k).userCommunityRoles, "ADMINISTRATOR");

                                if (isModeratorContain || isModeratorAdmin) {
                                    mUserCommunities.add(getUser.userCommunities.get(k));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the admin and moderator lists from the cached user and then strips admin and
     * moderator memberships out of mUserCommunities. Unlike getUser1 it also accepts a null
     * status, and it appends to mUserCommunities without clearing it first.
     */
    private void GetUserCall() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson1 = new Gson();
            GetUser getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            mUserAdminCommunities = new ArrayList<>();
            mUserModeratorCommunities = new ArrayList<>();

            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    // A null status counts as a membership here, while getUser1 treats a null
                    // status as needing a role.
                    if (getUser.userCommunities.get(i).status == null || getUser.userCommunities.get(i).status.equalsIgnoreCase("REJECTED") || getUser.userCommunities.get(i).status.equalsIgnoreCase("APPROVED") || getUser.userCommunities.get(i).status.equalsIgnoreCase("PENDING_APPROVAL") || getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING")) {

                        mUserCommunities.add(getUser.userCommunities.get(i));
                    }

                    // Role names are compared ignoring case, so a stored MODERATOR or Moderator
                    // both match.
                    boolean isAdmin = false;
                    boolean isModerator = false;
                    if (getUser.userCommunities.get(i).userCommunityRoles != null) {
                        for (int k = 0; k < getUser.userCommunities.get(i).userCommunityRoles.size(); k++) {
                            if (getUser.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                isAdmin = true;
                            }
                            if (getUser.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("Moderator")) {
                                isModerator = true;
                            }
                        }
                    }

                    // A membership that holds both roles goes into both lists.
                    if (isAdmin) {
                        mUserAdminCommunities.add(getUser.userCommunities.get(i));
                    }
                    if (isModerator) {
                        mUserModeratorCommunities.add(getUser.userCommunities.get(i));
                    }
                }
                //mUserCommunities Membership remove admin and moderator
                if (mUserCommunities.size() > 0) {
                    for (int i = 0; i < mUserCommunities.size(); i++) {
                        boolean isAdmin = false;
                        boolean isModerator = false;
                        if (mUserCommunities.get(i).userCommunityRoles != null) {
                            for (int k = 0; k < mUserCommunities.get(i).userCommunityRoles.size(); k++) {
                                if (mUserCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                }
                                if (mUserCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("Moderator")) {
                                    isModerator = true;
                                }
                            }
                        }
                        if (isAdmin || isModerator) {
                            // Decrementing i makes the loop re-check the element that shifted into
                            // slot i. With [A(admin), B], A is removed, i becomes -1, and the next
                            // pass checks B at index 0.
                            mUserCommunities.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any role entry equals adminModerator ignoring case; a null or empty
     * list gives false. It is used for the administrator role as well as the moderator role.
     */
    private boolean isModerator(List<userCommunityRoles> userCommunityRolesList, String adminModerator) {
        if (userCommunityRolesList != null && userCommunityRolesList.size() > 0) {
            for (int i = 0; i < userCommunityRolesList.size(); i++) {
                if (userCommunityRolesList.get(i).role.equalsIgnoreCase(adminModerator)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts 5 characters after the last "page=" (the length of "page=") and reads the run of
     * digits that follows. For ".../communities?page=12&size=25" it stops at "&" and returns 12.
     * If no digit follows, Integer.valueOf throws NumberFormatException, which the catch in
     * onSearchCommunitySuccess prints.
     */
    private int pageFromHref(String href) {
        int start = href.lastIndexOf("page=") + 5;
        int end = start;
        while (end < href.length() && Character.isDigit(href.charAt(end))) {
            end++;
        }
        return Integer.valueOf(href.substring(start, end));
    }

    // SearchCommunity
    @Override
    public void onClick(View v) {
        // Unlike the keyboard search action, this path clears the result list but leaves
        // currentPage, lastPage and lastLoad unchanged, so the request uses whatever page the
        // previous search reached.
        switch (v.getId()) {
            case R.id.findcommunitiesbtn:
                if (Utils.validateString(etSearchCommunity.getText().toString())) {
                    loading_spinner.setVisibility(View.VISIBLE);
                    suggestedcommunities = new ArrayList<>();
                    SearchCommunityAPI(currentPage);
                    Utils.hideKeyboard(getMain());
                } else {
                    showToast("Please Type Something");
                }
                break;
        }
    }

    /**
     * Returns the activity through MainTabsActivity's static instance rather than getActivity(),
     * so it does not depend on this fragment being attached.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    // Search Community API hit
    private void SearchCommunityAPI(int page) {
        communityList.setVisibility(View.VISIBLE);
        // Sends longitude before latitude, both read from preferences with an empty default,
        // together with the current query text, the fixed "-1" argument, the page number and a
        // page size of 25.
        presenter.searchCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""), etSearchCommunity.getText().toString(), "-1", page, 25);
    }

    // OnClick function for Item communities
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores each row's position as the view tag; it indexes
            // suggestedcommunities, and the cast requires an Integer tag.
            int pos = (int) v.getTag();
            Bundle args = new Bundle();
            boolean CommunityExist = false;
            GetCommunity getCommunity = suggestedcommunities.get(pos);
            Gson gson1 = new Gson();
            final String jsonCommunityDetail = gson1.toJson(getCommunity);
            // Only ACTIVE and PENDING_ACTIVATION communities navigate anywhere; a click on any
            // other status does nothing.
            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {

                CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                // Picks how CommunityTabFragment learns its community. A member holding the
                // ADMINISTRATOR role gets the id through the COMMUNITY_ID preference. Everyone
                // else, member or not, gets the handle as an argument.
                if (mUserCommunities.size() > 0) {
                    for (int i = 0; i < mUserCommunities.size(); i++) {
                        // Check the clicked community is exist in own user community list or not. If yes then check the user is Admin or not.
                        if (getCommunity.id.equalsIgnoreCase(mUserCommunities.get(i).communityId)) {
                            CommunityExist = true;

                            if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                                if (isModerator(mUserCommunities.get(i).userCommunityRoles, "ADMINISTRATOR")) {
                                    // The admin branch sets no arguments, so COMMUNITY_ID in
                                    // preferences is the only thing that tells the opened fragment
                                    // which community to show.
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, mUserCommunities.get(i).communityId);
                                    // add rather than replace keeps this fragment and its results
                                    // under the new one, and the back-stack entry lets back return
                                    // to them.
                                    getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.main_container_wrapper, communityTabFragment)
                                            .addToBackStack(TAG)
                                            .commit();
                                } else {
                                    args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunity.handle);
                                    communityTabFragment.setArguments(args);
                                    getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.main_container_wrapper, communityTabFragment)
                                            .addToBackStack(TAG)
                                            .commit();
                                }
                            } else {
                                args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunity.handle);
                                communityTabFragment.setArguments(args);
                                getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.main_container_wrapper, communityTabFragment)
                                        .addToBackStack(TAG)
                                        .commit();
                            }
                            // Stops at the first membership for this community, so at most one
                            // fragment is opened from the loop.
                            break;
                        }
                    }
                    // The user holds memberships, but none of them is for this community, so the
                    // tab is opened by handle like for any outsider.
                    if (!CommunityExist) {
                        args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunity.handle);
                        communityTabFragment.setArguments(args);
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment)
                                .addToBackStack(TAG)
                                .commit();
                    }
                } else {
                    args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunity.handle);
                    communityTabFragment.setArguments(args);
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.main_container_wrapper, communityTabFragment)
                            .addToBackStack(TAG)
                            .commit();
                }
            } else if (getCommunity.status.equalsIgnoreCase("PENDING_ACTIVATION")) {
                // A community waiting for activation gets the whole serialized GetCommunity from
                // above instead of a handle.
                args.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, jsonCommunityDetail);// Community details pass
                CommunityActivationPendingFargment communityActivationPendingFargment = new CommunityActivationPendingFargment();
                communityActivationPendingFargment.setArguments(args);

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_container_wrapper, communityActivationPendingFargment)
                        .addToBackStack(TAG)
                        .commit();
            }
        }
    };

    // OnClick here for join and invite
    private View.OnClickListener onJoinInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cached user JSON is parsed on every click, so a profile refresh after an earlier
            // join is seen here.
            Gson gson = new Gson();
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

            // Anonymous users get the sign-up dialog and no request is sent.
            if (getUser.type.equalsIgnoreCase(UserType.ANONYMOUS.toString())) {
                SignUpDialog dialog = new SignUpDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }

            // The button, the pending layout and the progress bar are looked up inside the clicked
            // view, so the listener must be set on a row container that holds those ids.
            int pos = (int) v.getTag();

            TextView view = v.findViewById(R.id.home_community_join);
            LinearLayout linearLayout = v.findViewById(R.id.pending_community);
            ProgressBar progressBar = v.findViewById(R.id.join_progressbar);
            GetCommunity getCommunity = suggestedcommunities.get(pos);

            // Join requests are sent only for ACTIVE communities.
            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                // Rejected List Here
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")) && getUser.userCommunitiesNegative != null && getUser.userCommunitiesNegative.size() > 0) {
                    // The rejected list is appended to on every click, so repeated clicks add the
                    // same memberships again.
                    mRejectedCommunityMembership.addAll(getUser.userCommunitiesNegative);
                }

                //Check user is Admin in community, if yes then prevent it.
                if (mUserAdminCommunities.size() > 0) {
                    for (int i = 0; i < mUserAdminCommunities.size(); i++) {
                        if (getCommunity.id.equalsIgnoreCase(mUserAdminCommunities.get(i).communityId) && isModerator(mUserAdminCommunities.get(i).userCommunityRoles, "ADMINISTRATOR") && getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                Gson gson1 = new Gson();
                                getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                            }
                            // A community where the user is an administrator never gets a join
                            // request.
                            return;
                        }
                    }
                }

                //Check user is Moderator in community, if yes then prevent it.
                if (mUserModeratorCommunities.size() > 0) {
                    for (int i = 0; i < mUserModeratorCommunities.size(); i++) {
                        // "MODERATOR" matches the stored "Moderator" role because isModerator
                        // ignores case.
                        if (getCommunity.id.equalsIgnoreCase(mUserModeratorCommunities.get(i).communityId) && isModerator(mUserModeratorCommunities.get(i).userCommunityRoles, "MODERATOR") && getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                            if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    Gson gson1 = new Gson();
                                    getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                }
                            }
                            return;
                        }
                    }
                }

                // For the matching membership: PENDING_APPROVAL suppresses the request, APPROVED
                // or FOLLOWING returns at once, REJECTED is recorded and the request still goes
                // out, and an admin or moderator role returns. For example, a REJECTED membership
                // in a PUBLIC community sends a new FOLLOWING request.
                if (mUserCommunities.size() > 0) {
                    boolean isPending = false;
                    for (int i = 0; i < mUserCommunities.size(); i++) {
                        if (mUserCommunities.get(i).communityId.equalsIgnoreCase(getCommunity.id)) {
                            //Check Membership status "Pending" and "Rejected" both exists.
                            if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status.equalsIgnoreCase("PENDING_APPROVAL")) {
                                isPending = true;
                            } else if (mUserCommunities.get(i).status != null && (mUserCommunities.get(i).status.equalsIgnoreCase("APPROVED") || mUserCommunities.get(i).status.equalsIgnoreCase("FOLLOWING"))) {
                                if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                        Gson gson1 = new Gson();
                                        getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    }
                                    return;
                                }
                            } else if (mUserCommunities.get(i).status != null && mUserCommunities.get(i).status.equalsIgnoreCase("rejected")) {
                                mRejectedCommunityMembership.add(mUserCommunities.get(i));
                            } else if (mUserCommunities.get(i).userCommunityRoles != null && mUserCommunities.get(i).userCommunityRoles.size() > 0) {
                                if (isModerator(mUserCommunities.get(i).userCommunityRoles, "ADMINISTRATOR") || isModerator(mUserCommunities.get(i).userCommunityRoles, "Moderator")) {
                                    if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                                        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                            Gson gson1 = new Gson();
                                            getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // isPending is the only flag checked, so any membership not handled by an
                    // early return above leads to a new request.
                    if (!isPending) {
                        // The spinner replaces the button until a success callback hides it and
                        // shows the button again.
                        progressBar.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        // A PUBLIC content visibility type follows straight away; any other value,
                        // including null, asks for approval.
                        if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            joinInviteCommunity(getCommunity, view, v, progressBar, "FOLLOWING", linearLayout);
                        } else {
                            joinInviteCommunity(getCommunity, view, v, progressBar, "PENDING_APPROVAL", linearLayout);
                        }
                    }
                } else {
                    // A user with no memberships at all makes the same follow-or-request choice
                    // without any checks.
                    progressBar.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        joinInviteCommunity(getCommunity, view, v, progressBar, "FOLLOWING", linearLayout);
                    } else {
                        joinInviteCommunity(getCommunity, view, v, progressBar, "PENDING_APPROVAL", linearLayout);
                    }
                }
            }
        }
    };

    // Join this community onclick
    private void joinInviteCommunity(GetCommunity getCommunity, TextView view, View v, ProgressBar progressBar, String status, LinearLayout linearLayout) {
        // The request body carries the current USER_ID, the community id and the community's
        // creator as invitedBy.
        JSONObject postobj = new JSONObject();// for community admin and membership in JSON object.
        // for membershipType in JSON array
        try {
            postobj.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            postobj.put("communityId", getCommunity.id);
            postobj.put("invitedBy", getCommunity.createdBy);
            List<String> membershipType = new ArrayList<>();
            membershipType.add("Member");
            new JSONArray(membershipType);
        } catch (Exception e) {
            // A JSON error is only printed, and the body is then sent with whichever fields were
            // already added.
            e.printStackTrace();
        }
        // The JSONObject is sent as its JSON text with a JSON media type in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(postobj));
        // The row's views and the chosen status travel through the presenter so that
        // onCommunityRequestSuccess can update the same row.
        presenter.communityRequest(body, getCommunity.id, view, v, progressBar, status, linearLayout);
    }

    // OnClick here for all share fragment
    private View.OnClickListener onInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getUser stays null when no user JSON is cached, and Utils.shareCommunity then
            // receives null.
            int pos = (int) v.getTag();
            GetUser getUser = null;
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                Gson gson1 = new Gson();
                getUser = gson1.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            }
            Utils.shareCommunity(suggestedcommunities.get(pos), getUser, getMain());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the query text but leaves the current results and paging state as
        // they are.
        etSearchCommunity.setText("");
    }

    // Create Community Role
    private void CreateCommunityRole(String communityId, String role, String description, boolean temporaryMembership, TextView view, View v, ProgressBar progressBar, String status, String membershipId) {
        // The row's views, the status and membershipId go to the presenter together with the role
        // request.
        presenter.createCommunityRole(communityId, role, description, view, v, progressBar, status, membershipId);
    }

    /**
     * Parses the page into Embedded, merges it into suggestedcommunities and updates paging. At
     * this point currentPage is still the page just requested. Example: the first search returns
     * next page=1, so currentPage becomes 1. Scrolling adds a placeholder and requests page 1, and
     * when that answer arrives currentPage is 1, so the placeholder is removed first.
     */
    public void onSearchCommunitySuccess(JsonObject jsonObject) {
        Gson gson = new Gson();
        try {
            Embedded embedded = gson.fromJson(jsonObject.toString(), Embedded.class);

            if (embedded != null && embedded.embedded != null) {
                if(currentPage > 0){
                    suggestedcommunities.remove(suggestedcommunities.size() - 1);
                    // After the removal the size equals the index the placeholder had, which is
                    // the position to report as removed.
                    searchCommunityAdapter.notifyItemRemoved(suggestedcommunities.size());
                }

                suggestedcommunities.addAll(embedded.embedded.communities);

                //Remove INCOMPLETE status items here
                for(int i=0; i < suggestedcommunities.size();i++){
                    // The whole list is scanned on every page. Decrementing i after a removal
                    // re-checks the element that moved into that slot, so [A(INCOMPLETE), B] ends
                    // as [B].
                    if(suggestedcommunities.get(i).status != null && suggestedcommunities.get(i).status.equalsIgnoreCase("INCOMPLETE")){
                        suggestedcommunities.remove(i);
                        i--;
                    }
                }

                loading_spinner.setVisibility(View.GONE);
                // The first page builds a new adapter; later pages only notify the existing one.
                if (currentPage == 0) {
                    loading_spinner.setVisibility(View.GONE);
                    communityList.setVisibility(View.VISIBLE);
                    // Attach the cached community details to the user's memberships
                    for (int j = 0; j < mUserCommunities.size(); j++) {
                        for (int m = 0; m < getCommunitiesBulks.size(); m++) {
                            if (mUserCommunities.get(j).communityId.equalsIgnoreCase(getCommunitiesBulks.get(m).id)) {
                                // Each of the user's memberships takes its community body from the
                                // cached bulk entry with the same id; when several entries match,
                                // the last one wins.
                                mUserCommunities.get(j).community = null;
                                mUserCommunities.get(j).community = getCommunitiesBulks.get(m).body;
                            }
                        }
                    }

                    // The adapter gets the three click listeners and the admin, moderator and
                    // member lists, which it uses to draw each row's membership state.
                    searchCommunityAdapter = new SearchCommunityAdapter(getMain(), communityList, suggestedcommunities, onCommunityClickListener, onJoinInviteClickListener, onInviteClickListener, mUserAdminCommunities, mUserModeratorCommunities, mUserCommunities);
                    communityList.setAdapter(searchCommunityAdapter);
                } else {
                    searchCommunityAdapter.notifyDataSetChanged();
                    searchCommunityAdapter.setLoaded();
                }
            } else {
                // A response without embedded results only hides the spinner and shows a toast.
                loading_spinner.setVisibility(View.GONE);
                showToast("No Community Found");
            }

            //Pagination work start here
            if (embedded.links != null && embedded.links.next != null && embedded.links.next.href != null) {
                // lastPage is read from the last link, and only when a next link is present;
                // without a next link, lastPage and currentPage keep their values.
                lastPage = pageFromHref(embedded.links.last.href);
            }

            if (embedded.links != null && embedded.links.next != null && embedded.links.next.href != null) {
                // Reads the digits after the last "page=" in the next link, so
                // ".../search?page=3" sets currentPage to 3. That value is then the page requested
                // by the next load-more.
                currentPage = pageFromHref(embedded.links.next.href);
            }

            // The listener is installed again after every response on the adapter created for page
            // 0.
            searchCommunityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // With pages 0 to 3 and lastPage 3, the page-2 response sets currentPage to 3.
                    // The first branch then clears lastLoad and requests page 3, and the second
                    // branch is skipped. The page-3 response has no next link, so no further
                    // request is made. A lastPage of 0 means paging never starts.
                    if (lastPage != 0 && lastPage >= currentPage) {
                        if (lastLoad && lastPage == currentPage) {
                            lastLoad = false;
                            suggestedcommunities.add(null);
                            searchCommunityAdapter.notifyItemInserted(suggestedcommunities.size() - 1);
                            SearchCommunityAPI(currentPage);
                        }
                        if (lastLoad) {
                            suggestedcommunities.add(null);
                            searchCommunityAdapter.notifyItemInserted(suggestedcommunities.size() - 1);
                            SearchCommunityAPI(currentPage);
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onSearchCommunityFail(int returnCode, String message) {
        showToast(message);
        loading_spinner.setVisibility(View.GONE);
        // A trailing null means a load-more request failed. Removing it and restoring lastLoad
        // lets the same page be requested again; a first-page failure only hides the spinner.
        if (!suggestedcommunities.isEmpty() && suggestedcommunities.get(suggestedcommunities.size() - 1) == null) {
            suggestedcommunities.remove(suggestedcommunities.size() - 1);
            searchCommunityAdapter.notifyItemRemoved(suggestedcommunities.size());
            searchCommunityAdapter.setLoaded();
            lastLoad = true;
        }
    }

    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership, TextView view, View v, ProgressBar progressBar, String status, LinearLayout linearLayout) {
        // Making the row unclickable stops the same row from sending another request.
        v.setClickable(false);
        // FOLLOWING and PENDING_APPROVAL each get their own border drawable, text colour and
        // label; any other status leaves the row's look unchanged.
        if (status.equalsIgnoreCase("FOLLOWING")) {
            linearLayout.setBackground(getResources().getDrawable(R.drawable.button_round_blue_border));
            view.setTextColor(getResources().getColor(R.color.colorPrimary));
            view.setText("Following");
        } else if (status.equalsIgnoreCase("PENDING_APPROVAL")) {
            linearLayout.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            view.setTextColor(getResources().getColor(R.color.topaz));
            view.setText("Pending Request");
        }

        // Get User profile
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        // The spinner is hidden and the button shown again right after the profile refresh is
        // requested, without waiting for its result.
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public void onCommunityRequestFail(int returnCode, String message) {
        // Only the message is shown; the row keeps the state the join click gave it.
        showToast(message);
    }

    public void onCreateCommunityRoleSuccess(TextView view, View v, String status, ProgressBar progressBar) {
        // Same flow as onCommunityRequestSuccess, but only the label changes; the border and text
        // colour stay as they were.
        v.setClickable(false);
        if (status.equalsIgnoreCase("FOLLOWING")) {
            view.setText("Following");
        } else if (status.equalsIgnoreCase("PENDING_APPROVAL")) {
            view.setText("Pending Request");
        }

        // Get User profile
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public void onGetProfileSuccess(JsonObject jsonObject) {
        Gson gson1 = new Gson();

        // The refreshed profile overwrites USER_NAME and USER_JSON, which the join and share
        // listeners and the next getUser1 run read. The membership lists already in memory are not
        // rebuilt here.
        GetUser getUser = gson1.fromJson(jsonObject.toString(), GetUser.class);

        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());

        getCommunitiesNameBulk(getUser);
    }

    // Fetch the user's communities in one bulk call and cache the result
    private void getCommunitiesNameBulk(GetUser getUser) {
        // A new service is created for each call against Utils.URL_SERVER_ADDRESS.
        APIsInterface apii = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        new JSONObject();
        // Builds one entry per membership. Two memberships give
        // [{"id":c1,"httpMethod":"Get"},{"id":c2,"httpMethod":"Get"}], and no memberships give an
        // empty array.
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject);
        }

        Call<JsonArray> call = apii.GetCOmmunitiesBulk(jsonArray);
        // The call is sent through APIHelper.enqueueWithRetry with the callback below.
        APIHelper.enqueueWithRetry(call, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The cache is rewritten only on HTTP 207 Multi-Status; any other code, or a
                // failure, leaves the previous USER_COMMUNITIES value in place.
                if(response.code() == 207){
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                }
            }

            // Failures are ignored, so getUser1 keeps reading the older cached bulk data.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }


    public void onCreateCommunityRoleFail(int returnCode, String message) {
        // Only the message is shown; the row's spinner and button are not touched.
        showToast(message);
    }

    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership, TextView view, View v, ProgressBar progressBar, String status) {
        // Only the label is updated and the profile refetched; the row's clickability and styling
        // stay as they were.
        if (status.equalsIgnoreCase("FOLLOWING")) {
            view.setText("Following");
        } else if (status.equalsIgnoreCase("PENDING_APPROVAL")) {
            view.setText("Pending Request");
        }

        // Get User profile
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
