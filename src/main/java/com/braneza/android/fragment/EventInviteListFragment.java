/*
 * Lists community members who can be invited to an event, split into two tabs by gender, and sends
 * the chosen invitations. Loading is a chain of presenter callbacks: the fragment requests a
 * community's membership page, keeps approved or status-less members other than the current user,
 * asks for their user records in one bulk call, drops users who already have a status for the
 * event, and sorts the rest into brother (gender 1) and sister (gender 0) lists. The lists share
 * one selection list of user ids, which taps, select-all and remove all edit. Sending posts one
 * invite per selected id on a background thread, then sets the event's visibility to members; that
 * update's success closes the screen.
 */
package com.braneza.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.EventMembersAdapter;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.UserStatus;
import com.braneza.android.presenters.EventInviteListPresenter;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EventInviteListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "EventInviteList";
    View mRoot;
    /**
     * Memberships kept after filtering in onGetPendingRequestSuccess; each entry's userId becomes
     * one request in the bulk user call.
     */
    ArrayList<GetCommunityMembership> listGetCommunityMembership = null;
    /**
     * Every user returned by the bulk call, minus those removed because they already have an event
     * status; the gender lists below are built from it.
     */
    ArrayList<GetUser> getUsersArray = null;
    ArrayList<GetUser> getBrotherUsersArray = null;
    ArrayList<GetUser> getSisterUsersArray = null;
    EventMembersAdapter eventMembersAdapter;
    TextView tvInvitationBtn;
    LinearLayout FindBrothers;
    /**
     * User statuses already attached to the event; starts empty in initData, so no user is dropped
     * unless onGetEventMemberShipSuccess has filled it first.
     */
    List<UserStatus> listUserStatuses = null;
    String strCommunityEventID, strEventString;
    JsonObject eventJson;
    /**
     * Ids of the selected users across both tabs, shared by the row listener, select-all, remove
     * and the send task. Every add path checks contains first, so each id appears at most once.
     */
    ArrayList<String> userIds = null;
    LinearLayout llFindSisters, llSelectAll, llRemove, llBrothersTab, llSisterssTab;
    ImageView imgToolbarBack;
    TextView tvBrother, tvSister, tvToolbarRecurringName,tvFindSistersBtn,tvFindBrothersBtn;
    /**
     * Set to "brother" or "sister" when a tab is tapped and passed to each new adapter; null until
     * then.
     */
    String gender, eventId, CommunityId;
    RecyclerView userList;
    Toolbar toolbarLoc;
    View viewSister, viewBrother;
    ProgressBar progressBar;
    EventInviteListPresenter presenter;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The root view is stored before initData because initData looks every child view up
        // through mRoot, not through its parameter.
        mRoot = inflater.inflate(R.layout.event_invite_layout, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(mRoot);
    }

    /**
     * Binds every view and click listener and creates the empty lists the callbacks fill later; it
     * runs from onCreateView, so all of this exists before initUI starts the first request in
     * onViewCreated.
     */
    @Override public void initData(View view) {
        super.initData(view);

        presenter = new EventInviteListPresenter(this);
        CommunityId =
            PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        toolbarLoc = (Toolbar) mRoot.findViewById(R.id.toolbar_loc);
        getBrotherUsersArray = new ArrayList<>();
        getSisterUsersArray = new ArrayList<>();
        listUserStatuses = new ArrayList<>();
        getUsersArray = new ArrayList<>();
        userIds = new ArrayList<>();
        llSelectAll = (LinearLayout) mRoot.findViewById(R.id.llselectall);
        llSelectAll.setOnClickListener(this);
        llRemove = (LinearLayout) mRoot.findViewById(R.id.llremove);
        llRemove.setOnClickListener(this);
        tvFindSistersBtn=(TextView)mRoot.findViewById(R.id.findsistersbtn);
        tvFindSistersBtn.setOnClickListener(this);
        tvFindBrothersBtn=(TextView)mRoot.findViewById(R.id.findbrothersbtn);
        tvFindBrothersBtn.setOnClickListener(this);
        imgToolbarBack = (ImageView) mRoot.findViewById(R.id.toolbar_back_eventinvite);
        imgToolbarBack.setOnClickListener(this);
        tvToolbarRecurringName = (TextView) mRoot.findViewById(R.id.toolbar_recurring_name);
        progressBar = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        viewBrother = mRoot.findViewById(R.id.brother_view);
        viewSister = mRoot.findViewById(R.id.sister_view);
        tvBrother = (TextView) mRoot.findViewById(R.id.brother_txt);
        tvSister = (TextView) mRoot.findViewById(R.id.sister_txt);
        llBrothersTab = (LinearLayout) mRoot.findViewById(R.id.brothers_tab);
        llSisterssTab = (LinearLayout) mRoot.findViewById(R.id.sisterss_tab);
        llBrothersTab.setOnClickListener(this);
        llSisterssTab.setOnClickListener(this);
        tvInvitationBtn = (TextView) mRoot.findViewById(R.id.invitation_btn);
        tvInvitationBtn.setOnClickListener(this);
        llFindSisters = (LinearLayout) mRoot.findViewById(R.id.findsisters);
        FindBrothers = (LinearLayout) mRoot.findViewById(R.id.findBrothers);
        userList = (RecyclerView) mRoot.findViewById(R.id.userList);

        // The layout manager takes the activity from getMain, the MainTabsActivity singleton, not
        // the fragment's own context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        userList.setLayoutManager(linearLayoutManager);
        // The list stays hidden and the spinner shows until onGetUserDataBulkSuccess has data, or
        // until an empty result shows the find-members prompt.
        userList.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the event from the arguments, then starts the loading chain. With no arguments,
     * eventJson stays null, and the send task later needs its start and end times.
     */
    @Override public void initUI() {
        super.initUI();
        if (getArguments() != null) {
            eventId  = getArguments().getString("EventId");
            strCommunityEventID =  getArguments().getString(PreferencesManager.PrefKey.COMMUNITYEVENT);
            strEventString =  getArguments().getString(PreferencesManager.PrefKey.EVENTSTRING);
            JsonParser parser = new JsonParser();
            // The event arrives as a JSON string; it is parsed once here and the same object is
            // later read by the send task and edited by UpdateEventDetails.
            eventJson = parser.parse(strEventString).getAsJsonObject();
        }
        // The community event id is the context for the member request when Utils.validateString
        // accepts it; otherwise the stored community id is used.
        if (Utils.validateString(strCommunityEventID))
            getPendingRequests(strCommunityEventID);
        else
            getPendingRequests(
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
    }

    @Override public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // The toolbar is hidden only when this fragment is the activity's current one or
                // none is recorded yet. Any exception here is printed and ignored, so a visibility
                // change never crashes the screen.
                if (getMain().getCurrentFragmentName() instanceof EventInviteListFragment || getMain()
                    .getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                        .hideToolbar()
                        .build(), getMain().getToolbarCD(), EventInviteListFragment.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getEventMemberShip() {
        presenter.getEventMemberShip(eventId);
    }

    /**
     * Only starts the request; the result comes back through onGetPendingRequestSuccess or
     * onGetPendingRequestFail.
     */
    private void getPendingRequests(String strContextId) {
        presenter.getPendingRequests(strContextId);
    }

    /**
     * Handles every click registered in initData. The tab cases swap icons and indicators, and the
     * selection cases keep userIds, the rows' clickMember flags and the button and toolbar labels
     * in step.
     */
    @Override public void onClick(View view) {
        Boolean itemIsSelected;
        switch (view.getId()) {
            case R.id.toolbar_back_eventinvite:
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            // Shows the sister tab. The find-sisters prompt appears when that list is empty, and
            // the adapter is set again after the branch, so the list always shows the sister
            // array, empty or not.
            case R.id.sisterss_tab:
                tvSister.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_profile, 0, 0, 0);
                tvBrother.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_profile_hover, 0, 0, 0);
                viewSister.setVisibility(View.VISIBLE);
                viewBrother.setVisibility(View.GONE);
                gender = "sister";
                progressBar.setVisibility(View.GONE);
                if (getSisterUsersArray.size() > 0 && getSisterUsersArray != null) {
                    FindBrothers.setVisibility(View.GONE);
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                } else {
                    llFindSisters.setVisibility(View.VISIBLE);
                    FindBrothers.setVisibility(View.GONE);
                }
                eventMembersAdapter =
                    new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                userList.setAdapter(eventMembersAdapter);
                break;
            // Mirrors the sister case for brothers, showing the find-brothers prompt when the
            // brother list is empty.
            case R.id.brothers_tab:
                tvSister.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_profile_hover, 0, 0, 0);
                tvBrother.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.user_profile, 0, 0, 0);
                viewSister.setVisibility(View.GONE);
                viewBrother.setVisibility(View.VISIBLE);
                gender = "brother";
                progressBar.setVisibility(View.GONE);
                if (getBrotherUsersArray.size() > 0 && getBrotherUsersArray != null) {
                    llFindSisters.setVisibility(View.GONE);
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                } else {
                    FindBrothers.setVisibility(View.VISIBLE);
                    llFindSisters.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                eventMembersAdapter =
                    new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                userList.setAdapter(eventMembersAdapter);
                break;
            case R.id.invitation_btn:
                // With no selection the tap does nothing. Otherwise the task gets the same userIds
                // list object the fragment keeps, not a copy.
                if (userIds.size() > 0) {
                    new SendRequestAPIAsync(userIds).execute();
                }
                break;
            // Which tab is active is read from the indicator views' visibility, set in the tab
            // cases. Select-all adds only users of that tab's gender whose ids are not yet in
            // userIds, so tapping it twice adds nothing the second time.
            case R.id.llselectall:
                if (viewBrother.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < getBrotherUsersArray.size(); i++) {
                        itemIsSelected = false;
                        // Already selected users are skipped, so their rows and the labels are not
                        // touched again for them.
                        if (getBrotherUsersArray.get(i).gender == 1 && !userIds.contains(getBrotherUsersArray.get(i).id)) {
                            userIds.add(getBrotherUsersArray.get(i).id);
                            Log.i("listsize",
                                "selectall" + userIds.size() + getBrotherUsersArray.get(i).id + eventId);

                            if (userIds.size() > 0) {
                                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                                // The counters show the total across both tabs, e.g. two brothers
                                // selected earlier plus three sisters now gives "SEND INVITATION
                                // (5)" and "5 selected".
                                tvInvitationBtn.setText("SEND INVITATION (" + userIds.size() + ")");
                                tvToolbarRecurringName.setText(userIds.size() + " selected");
                                itemIsSelected = true;
                                getBrotherUsersArray.get(i).clickMember = itemIsSelected;
                                eventMembersAdapter =
                                    new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                                userList.setAdapter(eventMembersAdapter);
                            } else {
                                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                                tvInvitationBtn.setText("SEND INVITATION");
                                tvToolbarRecurringName.setText("Invite members");
                            }
                        }
                    }
                } else if (viewSister.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < getSisterUsersArray.size(); i++) {
                        itemIsSelected = false;
                        if (getSisterUsersArray.get(i).gender == 0 && !userIds.contains(getSisterUsersArray.get(i).id)) {
                            userIds.add(getSisterUsersArray.get(i).id);
                            itemIsSelected = true;
                            getSisterUsersArray.get(i).clickMember = itemIsSelected;
                            eventMembersAdapter =
                                new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                            userList.setAdapter(eventMembersAdapter);

                            if (userIds.size() > 0) {
                                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                                tvInvitationBtn.setText("SEND INVITATION (" + userIds.size() + ")");
                                tvToolbarRecurringName.setText(userIds.size() + " selected");
                            } else {
                                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                                tvInvitationBtn.setText("SEND INVITATION");
                                tvToolbarRecurringName.setText("Invite members");
                            }
                        }
                    }
                }
                break;
            // Clears every user of the visible tab: each id is removed from userIds and its
            // clickMember flag reset. Selections made on the other tab stay, so the labels can
            // still show a nonzero count afterwards.
            case R.id.llremove:
                if (viewSister.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < getSisterUsersArray.size(); i++) {
                        // List.remove with a String argument removes the first matching element
                        // and leaves the list unchanged when the id is absent.
                        userIds.remove(getSisterUsersArray.get(i).id);
                        itemIsSelected = false;
                        getSisterUsersArray.get(i).clickMember = itemIsSelected;
                        eventMembersAdapter =
                            new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                        userList.setAdapter(eventMembersAdapter);
                        if (userIds.size() > 0) {
                            tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            toolbarLoc.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                            tvInvitationBtn.setText("SEND INVITATION (" + userIds.size() + ")");
                            tvToolbarRecurringName.setText(userIds.size() + " selected");
                        } else {
                            toolbarLoc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                            tvInvitationBtn.setText("SEND INVITATION");
                            tvToolbarRecurringName.setText("Invite members");
                        }
                    }
                } else if (viewBrother.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < getBrotherUsersArray.size(); i++) {
                        userIds.remove(getBrotherUsersArray.get(i).id);
                        itemIsSelected = false;
                        getBrotherUsersArray.get(i).clickMember = itemIsSelected;
                        eventMembersAdapter =
                            new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                        userList.setAdapter(eventMembersAdapter);

                        if (userIds.size() > 0) {
                            tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            toolbarLoc.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                            tvInvitationBtn.setText("SEND INVITATION (" + userIds.size() + ")");
                            tvToolbarRecurringName.setText(userIds.size() + " selected");
                        } else {
                            toolbarLoc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                            tvInvitationBtn.setText("SEND INVITATION");
                            tvToolbarRecurringName.setText("Invite members");
                        }
                    }
                }
                break;
            // Both find buttons add a new CommunityTabFragment on top of main_container_wrapper
            // with add, not replace, and without a back stack entry, leaving this fragment
            // underneath.
            case R.id.findbrothersbtn:
                CommunityTabFragment fragment = new CommunityTabFragment();
                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_container_wrapper, fragment)
                    .commit();
                break;
            case R.id.findsistersbtn:
                CommunityTabFragment fragment1 = new CommunityTabFragment();
                getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_container_wrapper, fragment1)
                    .commit();
                break;
        }
    }

    /**
     * Runs after all invites are sent. It sets visibilityType to "MEMBERS" on the parsed event and
     * sends the whole object to the presenter; onUpdateEventJsonByIDSuccess then pops this
     * fragment.
     */
    private void UpdateEventDetails() {
        eventJson.remove("visibilityType");
        eventJson.addProperty("visibilityType", "MEMBERS");
        presenter.updateEventJsonByID(eventId, eventJson);
    }

    /**
     * Stores the event's existing user statuses and only then asks for the member list, so the
     * statuses are in place when onGetUserDataBulkSuccess filters against them. A parse failure is
     * printed and the member request is not made.
     */
    public void onGetEventMemberShipSuccess(JsonArray response) {
        try {
            Gson gson = new Gson();
            listUserStatuses = gson.fromJson(response.toString(), new TypeToken<List<UserStatus>>() {
            }.getType());
            if (Utils.validateString(strCommunityEventID))
                getPendingRequests(strCommunityEventID);
            else
                getPendingRequests(
                    PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGetEventMemberShipFail(int status, String message) {
        showToast(message);
    }

    /**
     * First filtering step of the loading chain. A member survives when their status is "APPROVED"
     * (any case) or null and their userId differs from the stored USER_ID. For example, APPROVED,
     * null and PENDING entries for three other users give two kept entries. Surviving members
     * trigger the bulk user call; none at all shows the find-brothers prompt and hides the
     * spinner.
     */
    public void onGetPendingRequestSuccess(JsonObject response) {
        listGetCommunityMembership = new ArrayList<>();
        if (Utils.validateString(response.toString())) {
            Gson gson = new Gson();
            try {
                // The members come as a page: its list is under _embedded.
                ArrayList<GetCommunityMembership> list = gson.fromJson(response.getAsJsonObject("_embedded").get("userCommunityRelationshipList"),
                    new TypeToken<List<GetCommunityMembership>>() {
                    }.getType());
                if (list.size() > 0) {
                    // Keep approved or status-less members, excluding the current user
                    for (int i = 0; i < list.size(); i++) {
                        if (Utils.validateString(list.get(i).status) && list.get(i).status.equalsIgnoreCase("APPROVED")) {
                            if (!list.get(i).userId.equalsIgnoreCase(
                                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                                listGetCommunityMembership.add(list.get(i));
                            }
                        } else if (list.get(i).status == null && !list.get(i).userId.equalsIgnoreCase(
                            PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            listGetCommunityMembership.add(list.get(i));
                        }
                    }
                    // A page that holds only the current user or only other statuses ends up here
                    // empty and is treated like an empty page.
                    if (listGetCommunityMembership.size() > 0)
                        getUserAPIBulk();
                    else {
                        llFindSisters.setVisibility(View.GONE);
                        FindBrothers.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    llFindSisters.setVisibility(View.GONE);
                    FindBrothers.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onGetPendingRequestFail(int status, String message) {
        showToast(message);
    }

    /**
     * Reached only after UpdateEventDetails, i.e. after the send task finished; popping the back
     * stack closes the invite screen.
     */
    public void onUpdateEventJsonByIDSuccess(JsonObject response) {
        getMain().getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Last step of the loading chain. Each bulk result's body is appended to getUsersArray, users
     * with an event status are dropped, and the rest are split by gender. An empty result changes
     * nothing, so the list stays hidden and the spinner keeps showing.
     */
    public void onGetUserDataBulkSuccess(JsonArray response) {
        List<GetUserBulk> getUserBulk = null;
        Gson gson = new Gson();
        getUserBulk = gson.fromJson(response.toString(), new TypeToken<List<GetUserBulk>>() {
        }.getType());
        // getUsersArray is appended to, not replaced, so a second successful bulk call would add
        // its users after the first call's users.
        if (getUserBulk.size() >= 1) {
            for (int i = 0; i < getUserBulk.size(); i++) {
                getUsersArray.add(getUserBulk.get(i).body);
            }
            // Drop users that already have a status for this event
            if (listUserStatuses.size() > 0) {
                // For each status, every user with a matching id (case-insensitive) is removed.
                // After removing at j, the next user shifts into j, so j-- makes the loop check
                // it: users [A, B, C] with a status for B removes B at j=1, then checks C at j=1.
                for (int i = 0; i < listUserStatuses.size(); i++) {
                    for (int j = 0; j < getUsersArray.size(); j++) {
                        if (listUserStatuses.get(i).getUserId().equalsIgnoreCase(getUsersArray.get(j).id)) {
                            getUsersArray.remove(j);
                            j--;
                        }
                    }
                }
            }
            // Gender 1 goes to brothers and 0 to sisters; users with any other value stay in
            // getUsersArray but appear in neither tab.
            for (int i = 0; i < getUsersArray.size(); i++) {
                if (getUsersArray.get(i).gender == 1) {
                    getBrotherUsersArray.add(getUsersArray.get(i));
                } else if (getUsersArray.get(i).gender == 0) {
                    getSisterUsersArray.add(getUsersArray.get(i));
                }
            }
            userList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Log.i("size", "api" + getBrotherUsersArray.size());
            // The brother list is shown first; gender is still null here unless a tab was tapped
            // before the data arrived.
            eventMembersAdapter =
                new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
            userList.setAdapter(eventMembersAdapter);
        }
    }

    public void onGetUserDataBulkFail(int status, String message) {
        showToast(message);
    }

    /**
     * Builds one batch entry per kept membership, each {"id": userId, "httpMethod": "Get"}, and
     * sends the whole array through the presenter with "ADMIN"; the result arrives in
     * onGetUserDataBulkSuccess.
     */
    private void getUserAPIBulk() {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < listGetCommunityMembership.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", listGetCommunityMembership.get(i).userId);
            jsonObject.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject);
        }
        presenter.getUserDataBulk(jsonArray, "ADMIN");
    }

    /**
     * Row tap listener given to every adapter. It needs the adapter to have set the row's GetUser
     * as the view tag, since it casts getTag directly. A tap toggles that user's selection, sets
     * clickMember on the matching entry in the gender list, rebuilds the adapter and refreshes the
     * labels.
     */
    private View.OnClickListener userSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean itemIsSelected;
            GetUser getUser = (GetUser) view.getTag();
            if (!getUser.clickMember) {
                itemIsSelected = true;
                if (userIds.size() > 0) {
                    // The contains check keeps ids unique, which the removal loop below relies on.
                    if (!userIds.contains(getUser.id)) {
                        userIds.add(getUser.id);
                    }
                } else {
                    userIds.add(getUser.id);
                }
                // The user's own gender picks which list is updated and shown, whatever tab is
                // active at the time of the tap.
                if (getUser.gender == 1) {
                    for (int i = 0; i < getBrotherUsersArray.size(); i++) {
                        if (getUser.id.equalsIgnoreCase(getBrotherUsersArray.get(i).id)) {
                            getBrotherUsersArray.get(i).clickMember = itemIsSelected;
                        }
                    }
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                } else if (getUser.gender == 0) {
                    for (int i = 0; i < getSisterUsersArray.size(); i++) {
                        if (getUser.id.equalsIgnoreCase(getSisterUsersArray.get(i).id)) {
                            getSisterUsersArray.get(i).clickMember = itemIsSelected;
                        }
                    }
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                }
            } else {
                itemIsSelected = false;
                if (userIds.size() > 0) {
                    // Because ids are unique, at most one entry matches, so removing at i without
                    // stepping back is enough.
                    for (int i = 0; i < userIds.size(); i++) {
                        if (getUser.id.equalsIgnoreCase(userIds.get(i))) {
                            userIds.remove(i);
                        }
                    }
                }
                if (getUser.gender == 1) {
                    for (int i = 0; i < getBrotherUsersArray.size(); i++) {
                        if (getUser.id.equalsIgnoreCase(getBrotherUsersArray.get(i).id)) {
                            getBrotherUsersArray.get(i).clickMember = itemIsSelected;
                        }
                    }
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getBrotherUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                } else if (getUser.gender == 0) {
                    for (int i = 0; i < getSisterUsersArray.size(); i++) {
                        if (getUser.id.equalsIgnoreCase(getSisterUsersArray.get(i).id)) {
                            getSisterUsersArray.get(i).clickMember = itemIsSelected;
                        }
                    }
                    eventMembersAdapter =
                        new EventMembersAdapter(getMain(), getSisterUsersArray, gender, userSelectListener);
                    userList.setAdapter(eventMembersAdapter);
                }
            }
            // The labels follow the size of userIds: three selected gives "SEND INVITATION (3)"
            // and "3 selected" on a grey toolbar; zero restores "SEND INVITATION" and "Invite
            // members".
            if (userIds.size() > 0) {
                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                tvInvitationBtn.setText("SEND INVITATION (" + userIds.size() + ")");
                tvToolbarRecurringName.setText(userIds.size() + " selected");
            } else {
                toolbarLoc.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvInvitationBtn.setBackgroundColor(getResources().getColor(R.color.pinkish_grey));
                tvInvitationBtn.setText("SEND INVITATION");
                tvToolbarRecurringName.setText("Invite members");
            }
        }
    };

    /**
     * Inner class, so it reads the fragment's eventJson and eventId as they are when
     * doInBackground runs.
     */
    class SendRequestAPIAsync extends AsyncTask<Void, Void, Void> {
        List<String> userIds;

        public SendRequestAPIAsync(List<String> userIds) {
            this.userIds = userIds;
        }

        /**
         * Sends the invites one at a time, in order. Each request carries the event's start and
         * end times, the event id, one user id and relationshipStatus "INVITE".
         */
        @Override protected Void doInBackground(Void... params) {
            // A new service is created for each run of the task, pointed at
            // Utils.URL_SERVER_ADDRESS.
            APIsInterface apIs = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            JsonObject callbackJson = null;
            for (int i = 0; i < userIds.size(); i++) {
                callbackJson = new JsonObject();
                try {
                    // If eventJson is null or lacks either time field, this throws; the catch
                    // skips that user and the loop goes on to the next id.
                    callbackJson.addProperty("startDateTime",eventJson.get("startDateTime").getAsString());
                    callbackJson.addProperty("endDateTime", eventJson.get("endDateTime").getAsString());
                    callbackJson.addProperty("eventId", eventId);
                    callbackJson.addProperty("userId", userIds.get(i));
                    callbackJson.addProperty("relationshipStatus", "INVITE");

                    Log.i("listsize", "invitation" + callbackJson);
                    // clone gives a fresh Retrofit call, and execute runs it synchronously, which
                    // is allowed here because doInBackground is off the main thread; the response
                    // body is not used.
                    JsonObject jsonObject = apIs.inviteMembersJson(callbackJson).clone().execute().body();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after every id was tried, even if some requests failed, and then
         * updates the event.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UpdateEventDetails();
        }
    }

    /**
     * Every use of the activity in this fragment goes through this static instance, not through
     * getActivity, except the back and find-button cases.
     */
    public com.braneza.android.MainTabsActivity getMain() {
        return com.braneza.android.MainTabsActivity.getInstance();
    }
}
