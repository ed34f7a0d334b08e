/*
 * Builds the event-invite screen, where members of a community are listed in Sisters and Brothers
 * tabs and the selected ones are invited to the stored event. initData binds the views and shows
 * the Sisters tab, and onViewCreated then starts the first community-member request. Each member
 * whose first role is "Member" gets a details request, then a gender-based group, then a second
 * user-data call that appends a row and rebuilds that tab's adapter. Tapping invite gathers the
 * ids the two adapters hold as selected and sends one invite request per id. The first successful
 * invite replaces this screen with the upcoming-events list.
 */
package com.braneza.android.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.EventInviteBrotherAdapter;
import com.braneza.android.adapter.EventInviteSistersAdapter;
import com.braneza.android.listener.CountListeners;
import com.braneza.android.model.EventInvitePojos.AdminPojo;
import com.braneza.android.model.EventInvitePojos.BrothersPojo;
import com.braneza.android.model.EventInvitePojos.EveryonePojo;
import com.braneza.android.model.EventInvitePojos.SistersPojo;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserStatus;
import com.braneza.android.presenters.EventInvitePresenter;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventInviteFragment extends BaseFragment
        implements CountListeners, View.OnClickListener {
    public static ArrayList<BrothersPojo> mEventListBrothersData;
    public static ArrayList<SistersPojo> mEventListSistersData;

    CheckBox cbHeader;

    private RecyclerView recyclerView;
    TextView invite_people;
    CheckBox chkAll;
    TextView tvCount;
    TextView adminhover;
    TextView admin;
    TextView everyonehover;
    TextView everyone;
    TextView brothershover;
    TextView brothers;
    TextView sistershover;
    TextView sisters;
    LinearLayout woMensCheck;
    LinearLayout mensCheck;
    CheckBox menCheckBox;
    CheckBox womensCheckBox;

    /**
     * Each tab has a pair of views: a clickable one shown while the tab is inactive and another
     * shown while it is active. The active tab is told apart by which view of its pair is visible.
     */
    LinearLayout menLayout;

    /**
     * Brothers-tab view that is visible only while Brothers is the active tab; cbHeader and the
     * user-data callback test it.
     */
    LinearLayout unhover_post;

    /**
     * Clickable Admin-tab view, hidden while Admin is active.
     */
    LinearLayout admin_hover;

    /**
     * Admin-tab view shown while Admin is active.
     */
    LinearLayout admin_unhover;


    /**
     * Sisters-tab view that is visible only while Sisters is the active tab; cbHeader and the
     * user-data callback test it.
     */
    LinearLayout duas;

    /**
     * Clickable Everyone-tab view, hidden while Everyone is active.
     */
    LinearLayout everyOneLayout;

    /**
     * Clickable Sisters-tab view, hidden while Sisters is active.
     */
    LinearLayout womenLayout;


    /**
     * Everyone-tab view shown while Everyone is active.
     */
    LinearLayout announce;

    /**
     * eventId and communityID come from preferences in initData. userId is later overwritten with
     * each id that adapterCalling invites.
     */
    String eventId, userId, communityID;
    String userSect;
    String firstName;
    String id;
    String country;

    LinearLayout listHeader;
    ProgressDialog progressDialog;


    private RecyclerView widget_listBrothers;
    EventInviteBrotherAdapter eventInviteBrotherAdapter;
    EventInviteSistersAdapter eventInviteSistersAdapter;
    /**
     * Rows for each tab. User-data responses append to them, and the Brothers and Sisters adapters
     * are rebuilt from the whole list.
     */
    private List<BrothersPojo> mensListData = null;
    private List<SistersPojo> womensListData = null;
    private List<EveryonePojo> everyOneListData = null;
    private List<AdminPojo> adminListData = null;
    EventInvitePresenter presenter;

    /**
     * Id lists: the two mStringList fields take what selectALL returns, while mBrothersList and
     * mSistersList alias the adapters' static selection lists during an invite.
     */
    List<String> mainList = null;
    List<String> mStringListBrothers = null;
    List<String> allListInvite = null;
    List<String> mStringListSisters = null;
    List<String> mBrothersList = null;
    List<String> mSistersList = null;
    /**
     * Set back to false on each invite tap, so only the first invite success after that tap opens
     * the upcoming events.
     */
    boolean invitesAnswered;

    TextView toolbar_title_name;
    ImageView toolbarInviteBack;
    String gender;
    View mRoot;


    Context mcontext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.event_invite, container, false);
        // initData reads views through the mRoot field, so mRoot must be assigned before this
        // call.
        initData(mRoot);
        return mRoot;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after initData has bound the views; apiCalling then starts
        // the member load.
        initUI();
        setUpToolbar(mRoot);
        apiCalling();

    }


    @Override
    public void initData(View view) {
        super.initData(view);
        // The event id defaults to null. org.json drops a key whose value is put as null, so an
        // invite body would then carry no eventId.
        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID,
                null);
        communityID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        presenter = new EventInvitePresenter(this);
        mainList = new ArrayList<>();
        mStringListBrothers = new ArrayList<>();
        mStringListSisters = new ArrayList<>();

        listHeader = (LinearLayout) mRoot.findViewById(R.id.listHeader);
        adminhover = (TextView) mRoot.findViewById(R.id.adminhover);
        adminhover.setTypeface(BraneZaApplication.mSemiboldFont);
        admin = (TextView) mRoot.findViewById(R.id.admin);
        admin.setTypeface(BraneZaApplication.mSemiboldFont);
        everyonehover = (TextView) mRoot.findViewById(R.id.everyonehover);
        everyonehover.setTypeface(BraneZaApplication.mSemiboldFont);
        everyone = (TextView) mRoot.findViewById(R.id.everyone);
        everyone.setTypeface(BraneZaApplication.mSemiboldFont);
        brothershover = (TextView) mRoot.findViewById(R.id.brothershover);
        brothershover.setTypeface(BraneZaApplication.mSemiboldFont);
        brothers = (TextView) mRoot.findViewById(R.id.brothers);
        brothers.setTypeface(BraneZaApplication.mSemiboldFont);
        sistershover = (TextView) mRoot.findViewById(R.id.sistershover);
        sistershover.setTypeface(BraneZaApplication.mSemiboldFont);
        sisters = (TextView) mRoot.findViewById(R.id.sisters);
        sisters.setTypeface(BraneZaApplication.mSemiboldFont);
        toolbar_title_name = (TextView) mRoot.findViewById(R.id.toolbar_title_name);
        toolbar_title_name.setTypeface(BraneZaApplication.mSemiboldFont);
        toolbarInviteBack = (ImageView) mRoot.findViewById(R.id.toolbarInviteBack);

        invite_people = (TextView) mRoot.findViewById(R.id.invite_people);
        invite_people.setTypeface(BraneZaApplication.mRegularFont);
        tvCount = (TextView) mRoot.findViewById(R.id.tvCount);



        woMensCheck = (LinearLayout) mRoot.findViewById(R.id.woMensCheck);
        mensCheck = (LinearLayout) mRoot.findViewById(R.id.mensCheck);
        chkAll = (CheckBox) mRoot.findViewById(R.id.checkbox);
        cbHeader = (CheckBox) mRoot.findViewById(R.id.cbHeader);


        menCheckBox = (CheckBox) mRoot.findViewById(R.id.menscheckbox);
        womensCheckBox = (CheckBox) mRoot.findViewById(R.id.woMenscheckbox);
        recyclerView = (RecyclerView) mRoot.findViewById(R.id.widget_list);
        admin_hover = (LinearLayout) mRoot.findViewById(R.id.Admin_hover);
        admin_unhover = (LinearLayout) mRoot.findViewById(R.id.admin_unhover);
        menLayout = (LinearLayout) mRoot.findViewById(R.id.events_post);
        unhover_post = (LinearLayout) mRoot.findViewById(R.id.unhover_eventpost);
        duas = (LinearLayout) mRoot.findViewById(R.id.dailydua_unhover);
        womenLayout = (LinearLayout) mRoot.findViewById(R.id.dailydua_hover);
        announce = (LinearLayout) mRoot.findViewById(R.id.announcement_unhover);
        everyOneLayout = (LinearLayout) mRoot.findViewById(R.id.announcement_hover);

        widget_listBrothers = (RecyclerView) mRoot.findViewById(R.id.widget_listBrothers);
        progressDialog = new ProgressDialog(getActivity());
        // Sisters tab is shown first
        womensData();
        // The row lists are created after womensData, which only changes view visibility and does
        // not read them.
        mensListData = new ArrayList<>();
        womensListData = new ArrayList<>();
        everyOneListData = new ArrayList<>();
        adminListData = new ArrayList<>();
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        widget_listBrothers.setLayoutManager(mLayoutManager1);
        mEventListBrothersData = new ArrayList<BrothersPojo>();
        mEventListSistersData = new ArrayList<SistersPojo>();


        // The header checkbox acts on whichever of the Sisters or Brothers tabs is active. With
        // Admin or Everyone active it does nothing.
        cbHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked()) {
                    if (duas.getVisibility() == View.VISIBLE) {
                        // selectALL returns the ids it selected, and they are kept here.
                        mStringListSisters = eventInviteSistersAdapter.selectALL();
                    } else if (unhover_post.getVisibility() == View.VISIBLE) {
                        mStringListBrothers = eventInviteBrotherAdapter.selectALL();
                    }

                } else {
                    if (duas.getVisibility() == View.VISIBLE) {
                        // Unchecking clears the selection in the active tab's adapter.
                        eventInviteSistersAdapter.deSelectALL();
                    } else if (unhover_post.getVisibility() == View.VISIBLE) {
                        eventInviteBrotherAdapter.deSelectALL();
                    }

                }
            }
        });


    }


    @Override
    public void initUI() {
        super.initUI();
        // Only the clickable view of each tab pair gets a listener, so the view of the active tab
        // cannot be tapped again.
        menLayout.setOnClickListener(this);
        womenLayout.setOnClickListener(this);
        everyOneLayout.setOnClickListener(this);
        admin_hover.setOnClickListener(this);
        invite_people.setOnClickListener(this);
        toolbarInviteBack.setOnClickListener(this);
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }


    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // The toolbar is hidden only when this fragment is the current one, or when no current
        // fragment is recorded.
        if (isVisible
                && (getMain().getCurrentFragmentName() instanceof EventInviteFragment
                || getMain().getCurrentFragmentName() == null)) {

            FragmentToolbarJ fragmentToolbar = new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build();
            setUpToolbar2(fragmentToolbar, getMain().getToolbarCD(),
                    EventInviteFragment.class.getSimpleName());
        }
    }

    private void apiCalling() {
        populatePeopleList(communityID);
    }

    private void prepareMensEventData() {
        // With no rows, no adapter is built, and any earlier adapter stays attached.
        if (mensListData != null && mensListData.size() > 0) {
            // A new adapter is built from the full row list on each call and given cbHeader, so a
            // response that adds a third row yields an adapter with three rows.
            eventInviteBrotherAdapter =
                    new EventInviteBrotherAdapter(mcontext, mensListData, cbHeader);
            widget_listBrothers.setAdapter(eventInviteBrotherAdapter);
        }

    }

    private void prepareWomenEventData() {
        if (womensListData != null && womensListData.size() > 0) {
            eventInviteSistersAdapter =
                    new EventInviteSistersAdapter(mcontext, womensListData, cbHeader);
            recyclerView.setAdapter(eventInviteSistersAdapter);
        }

    }

    private void prepareEveryOneEventData() {

    }

    private void prepareAdminEventData() {

    }

    /**
     * Makes Admin the active tab and shows the clickable views of the other three tabs.
     */
    private void adminData() {
        menLayout.setVisibility(View.VISIBLE);
        duas.setVisibility(View.GONE);
        unhover_post.setVisibility(View.GONE);
        announce.setVisibility(View.GONE);
        womenLayout.setVisibility(View.VISIBLE);
        everyOneLayout.setVisibility(View.VISIBLE);
        admin_unhover.setVisibility(View.VISIBLE);
        admin_hover.setVisibility(View.GONE);

    }

    /**
     * Makes Everyone the active tab, with Brothers, Sisters and Admin clickable.
     */
    private void everyOneData() {
        menLayout.setVisibility(View.VISIBLE);
        duas.setVisibility(View.GONE);
        unhover_post.setVisibility(View.GONE);
        announce.setVisibility(View.VISIBLE);
        womenLayout.setVisibility(View.VISIBLE);
        everyOneLayout.setVisibility(View.GONE);
        admin_unhover.setVisibility(View.GONE);
        admin_hover.setVisibility(View.VISIBLE);

    }

    /**
     * Makes Sisters the active tab. initData calls this so the screen opens on Sisters.
     */
    private void womensData() {
        womenLayout.setVisibility(View.GONE);
        menLayout.setVisibility(View.VISIBLE);
        unhover_post.setVisibility(View.GONE);
        everyOneLayout.setVisibility(View.VISIBLE);
        duas.setVisibility(View.VISIBLE);
        admin_unhover.setVisibility(View.GONE);
        admin_hover.setVisibility(View.VISIBLE);
        announce.setVisibility(View.GONE);
    }

    /**
     * Makes Brothers the active tab, with Sisters, Everyone and Admin clickable.
     */
    private void mensData() {
        unhover_post.setVisibility(View.VISIBLE);
        menLayout.setVisibility(View.GONE);
        duas.setVisibility(View.GONE);
        womenLayout.setVisibility(View.VISIBLE);
        announce.setVisibility(View.GONE);
        admin_unhover.setVisibility(View.GONE);
        admin_hover.setVisibility(View.VISIBLE);
        everyOneLayout.setVisibility(View.VISIBLE);
    }

    // Sends one invite request per selected user id
    private void adapterCalling(List<String> stringList) {
        // A null or empty list sends no request, and then nothing triggers navigation.
        if (stringList != null && stringList.size() > 0) {
            for (String values : stringList) {
                // The shared field is overwritten on each pass, so after the loop it holds the
                // last invited id.
                userId = values;
                JSONObject paramObject = new JSONObject();
                try {
                    // Body for one id, for example
                    // {"eventId":"e1","userId":"u7","relationshipStatus":"INVITE"}. A JSON error
                    // skips only that id.
                    paramObject.put("eventId", eventId);
                    paramObject.put("userId", userId);
                    paramObject.put("relationshipStatus", "INVITE");


                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                            String.valueOf(paramObject));
                    presenter.inviteMemberToEvent(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Invite collects sisters' ids first, then brothers' ids, into one list and sends it.
            case R.id.invite_people:
                invitesAnswered = false;
                // These alias the adapters' static selection lists rather than copying them.
                mBrothersList = EventInviteBrotherAdapter.mBrotherListData;
                mSistersList = EventInviteSistersAdapter.mSisterListData;
                allListInvite = new ArrayList<>();
                try {
                    if (mSistersList != null && mSistersList.size() > 0) {
                        allListInvite.addAll(mSistersList);
                        // Clearing after copying also empties the adapter's static list, so a
                        // second invite tap does not resend the same ids.
                        mSistersList.clear();
                    } else {
                        allListInvite.clear();
                    }

                    if (mBrothersList != null && mBrothersList.size() > 0) {
                        allListInvite.addAll(mBrothersList);
                        mBrothersList.clear();
                    }
                    // For example, sisters [a, b] and brothers [c] give [a, b, c], so three invite
                    // requests are sent.
                    adapterCalling(allListInvite);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Admin_hover:
                // The Admin list is emptied before the tab is shown.
                if (adminListData != null) {
                    adminListData.clear();
                }
                adminData();
                prepareAdminEventData();
                break;
            case R.id.announcement_hover:
                if (everyOneListData != null) {
                    everyOneListData.clear();
                }
                everyOneData();
                prepareEveryOneEventData();
                break;

            case R.id.events_post:

                // The two lists share the screen: Brothers shows widget_listBrothers and hides the
                // Sisters list.
                recyclerView.setVisibility(View.GONE);
                widget_listBrothers.setVisibility(View.VISIBLE);
                mensData();
                prepareMensEventData();
                // INVISIBLE keeps the header's space when the list is empty, unlike GONE.
                if (mensListData.size() > 0) {
                    listHeader.setVisibility(View.VISIBLE);
                } else {
                    listHeader.setVisibility(View.INVISIBLE);
                }
                // The header shows the men's select-all row for this tab and hides the women's.
                mensCheck.setVisibility(View.VISIBLE);
                woMensCheck.setVisibility(View.GONE);
                break;
            case R.id.dailydua_hover:

                // Sisters shows recyclerView and hides the brothers list.
                recyclerView.setVisibility(View.VISIBLE);
                widget_listBrothers.setVisibility(View.GONE);
                womensData();
                if (womensListData.size() > 0) {
                    listHeader.setVisibility(View.VISIBLE);
                } else {
                    listHeader.setVisibility(View.INVISIBLE);
                }
                mensCheck.setVisibility(View.GONE);
                woMensCheck.setVisibility(View.VISIBLE);

                // The Sisters adapter is rebuilt after the tab and header are switched.
                prepareWomenEventData();
                break;

            case R.id.toolbarInviteBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }


    public void onGetCommunityUserDataSuccess(List<UserCommunityData> userCommunity) {
        // A null or empty member list only shows a toast.
        if (userCommunity != null && userCommunity.size() > 0) {
            for (UserCommunityData userCommunityData : userCommunity) {
                String userId = userCommunityData.getUserId();
                List<String> nonInviteRole = userCommunityData.getUserRoles();
                try {
                    StringBuilder roles = new StringBuilder();
                    // Only the first role counts. An empty role list gives "" and the user is
                    // skipped, while a null list throws and is caught, which also skips the user.
                    if (nonInviteRole.size() > 0) {
                        String role = nonInviteRole.get(0);
                        roles = roles.append(role);
                    }

                    // The match is exact and case-sensitive, so "member" is skipped.
                    if (roles.toString().equals("Member")) {
                        // One details request and one dialog show per matching member.
                        populateUsersDetails(userId, communityID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            showToast("No Data Found");
        }

    }

    public void onGetCommunityUserDataFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * This runs once per successful invite response. Only the first one after a tap on invite
     * opens the upcoming events, so inviting N people adds one back-stack entry.
     */
    public void onInviteMemberSuccess(UserStatus userStatus) {
        if (invitesAnswered) {
            return;
        }
        invitesAnswered = true;
        UpcomingEventListFragment fragment = new UpcomingEventListFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container_wrapper, fragment);
        transaction.addToBackStack("EventListAdminFragment");
        transaction.commit();


    }

    public void onInviteMemberFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * Asks the presenter for every user of the given community.
     */
    public void populatePeopleList(String communityID) {
        presenter.getUserCommunityDataFromCommunityID(communityID);
    }

    /**
     * The same dialog object is shown again for every member. It is dismissed when a user-data
     * response lands in the sisters or brothers branch, or when a user-data request fails.
     */
    private void populateUsersDetails(String userID, String communityID) {
        progressDialog.setMax(100);
        progressDialog.setMessage("Loading....");
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The spinner stays up until a dismiss in the user-data callback or in
        // onGetUserDetailFail.
        presenter.getUserData(userID, communityID);
    }


    public MainTabsActivity getMain() {
        // Uses the activity's static instance rather than getActivity().
        return MainTabsActivity.getInstance();
    }


    /**
     * Reads the "Sisters" array. If the key is missing, a JSONException is caught and no request
     * is made.
     */
    private void getDataFromJSonSisters(JSONObject response, String keyName) {
        try {
            JSONArray dataArray = response.getJSONArray("Sisters");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject userObject = dataArray.getJSONObject(i);

                String userId = userObject.getString("userId");
                // One user-data request per array entry, tagged with the group name.
                getDataFromUserID(userId, keyName);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    private void getDataFromJSon(JSONObject response, String keyName) {
        try {
            // Same as the Sisters reader, but for the "Brothers" array.
            JSONArray dataArray = response.getJSONArray("Brothers");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject userObject = dataArray.getJSONObject(i);

                String userId = userObject.getString("userId");
                getDataFromUserID(userId, keyName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void getDataFromUserID(String userId, String groupName) {
        // A new service is built for each call. enqueue runs the request asynchronously, and
        // Retrofit on Android delivers the callback on the main thread.
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS);

        Call<UserCommunityDetails> usersDataFromUserId = apIsInterface.getUsersData(userId);
        usersDataFromUserId.enqueue(new Callback<UserCommunityDetails>() {
            @Override
            public void onResponse(Call<UserCommunityDetails> call,
                                   Response<UserCommunityDetails> response) {

                try {
                    UserCommunityDetails userCommunityDetailsList = response.body();
                    // These shared fields are overwritten by each response and read right away,
                    // before the next callback can run.
                    firstName = userCommunityDetailsList.getFirstName();
                    userSect = userCommunityDetailsList.getSects();
                    id = userCommunityDetailsList.getId();

                    // The group name is compared ignoring case, so "SISTERS" matches here and
                    // "BROTHERS" matches below. Any other name adds no row.
                    if (groupName.equalsIgnoreCase("Sisters")) {
                        SistersPojo sisterListData = new SistersPojo();
                        sisterListData.setName(firstName);
                        sisterListData.setLocation(country);
                        sisterListData.setUserID(id);
                        sisterListData.setEventID(eventId);
                        womensListData.add(sisterListData);
                        // The header is shown only when Sisters is the active tab and has at least
                        // one row.
                        listHeader.setVisibility(View.INVISIBLE);
                        if (duas.getVisibility() == View.VISIBLE && womensListData != null && womensListData.size() > 0) {
                            listHeader.setVisibility(View.VISIBLE);
                        } else {
                            listHeader.setVisibility(View.INVISIBLE);
                        }
                        // Each response rebuilds the whole adapter, so after three responses the
                        // third adapter shows all three rows.
                        prepareWomenEventData();
                        progressDialog.dismiss();
                    } else if (groupName.equalsIgnoreCase("brothers")) {
                        BrothersPojo brotherListData = new BrothersPojo();
                        brotherListData.setName(firstName);
                        brotherListData.setLocation(country);
                        brotherListData.setUserID(id);
                        brotherListData.setEventID(eventId);
                        brotherListData.setSects(userSect);
                        // New brothers rows start unchecked.
                        brotherListData.setCheckedBox(false);
                        mensListData.add(brotherListData);
                        listHeader.setVisibility(View.INVISIBLE);
                        // The header is shown only when Brothers is the active tab and has at
                        // least one row.
                        if (unhover_post.getVisibility() == View.VISIBLE && mensListData != null && mensListData.size() > 0) {
                            listHeader.setVisibility(View.VISIBLE);
                        } else {
                            listHeader.setVisibility(View.INVISIBLE);
                        }
                        prepareMensEventData();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    // An error answer has no body: no row is added, and its message is shown.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showToast(response.message());
                }
            }

            // A failed request adds no row; its message is shown.
            @Override
            public void onFailure(Call<UserCommunityDetails> call, Throwable t) {
                progressDialog.dismiss();
                showToast(t.getMessage());
            }
        });
    }

    @Override
    public void countData(int count) {
        // A count of 3 shows "Count :3".
        tvCount.setText("Count :" + count);
    }

    /**
     * msg carries the user id that is used for the group lookup.
     */
    public void onGetUserDetailSuccess(String msg, UserCommunityDetails userCommunityDetails) {
        gender = userCommunityDetails.getGender();
        // "male" in any case maps to BROTHERS.
        if (gender.equalsIgnoreCase("Male")) {
            // Reassigning gender here means the female check below cannot match in the same call.
            gender = "BROTHERS";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", msg);
                jsonObject.put("communityId", communityID);
                jsonObject.put("groupName", gender);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The array holds one object, so the loop runs once and wraps it under "Brothers" for
            // getDataFromJSon.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("Brothers", jsonArray);
                    getDataFromJSon(postData, gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        // The comparison ignores case, so "female" matches. Any gender that matches neither branch
        // adds no row.
        if (gender.equalsIgnoreCase("FeMale")) {
            gender = "SISTERS";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", msg);
                jsonObject.put("communityId", communityID);
                jsonObject.put("groupName", gender);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("Sisters", jsonArray);
                    getDataFromJSonSisters(postData, gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void onGetUserDetailFail(int code, String msg) {
        // A failed details request closes the spinner opened for that member.
        progressDialog.dismiss();
        showToast(msg);
    }
}
