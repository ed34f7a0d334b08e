/*
 * Loads the events of one community for a date range and shows them as a list, alongside a child
 * Islamic calendar view whose days are highlighted where events fall. Each fetch starts at
 * GetData, which works out the range from calendarDisplayed and picks the community from the
 * fragment arguments or stored preferences. It then resolves the user's membership through GetUser
 * and getCommunityRequest, and ends in a presenter call whose result comes back through
 * onCommunityEventListSuccess. That handler keeps fetching pages while the response carries a next
 * link, appending to newUserListData. Only after the last page does it map each day of the month
 * to a list position for onDateSelect. Every caller resets currentPage and clears newUserListData
 * before calling GetData, because responses only append.
 */
package com.braneza.android.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.EventCalendar.EventCalendarView;
import com.braneza.android.EventCalendar.MainTabIslamicCalendar;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.EventCommunityListAdapter;
import com.braneza.android.listener.AnimListeners;
import com.braneza.android.listener.RoleListeners;
import com.braneza.android.model.EventCreatedListPojo;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserDetails.CommunityEventRelationshipList;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.presenters.CommunityEventsListPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityEventsListFragment extends BaseFragment implements AnimListeners, RoleListeners, MainTabIslamicCalendar.OnCalendarPageChange, EventCalendarView.onDateSelectListener {

    private final String TAG = CommunityEventsListFragment.class.getSimpleName();
    View mRoot;
    CommunityEventsListPresenter presenter;
    RecyclerView rvCommunityData;
    ProgressBar loading_spinner;
    LinearLayout listLayout, noEventsLayout;
    FrameLayout frameCalendar;
    private LinearLayoutManager mLayoutManager;
    private EventCommunityListAdapter adapter1;
    private NestedScrollView nestedScrollEvent;
    SwipeRefreshLayout swipeRefreshEvent;
    FloatingActionButton fabCalendar;
    String userID;
    String startDate, endDate, currentDate;
    MainTabIslamicCalendar islamicCalendarFragment;
    /**
     * Maps a day of the month to the adapter position of the first event found covering that day;
     * it is rebuilt after the last page of each fetch and read by onDateSelect to scroll the list.
     * Keys carry no month, so in a range spanning several months the same day number from
     * different months collapses to one entry.
     */
    HashMap<Integer, Integer> dateMonthArrayList = new HashMap<>();
    /**
     * Passed to the presenter alongside currentPage on every events request, including the
     * follow-up requests for later pages.
     */
    private int TOTAL_PAGES = 25;
    /**
     * Page index of the next events request; reset to 0 before each new query and then replaced by
     * the page number read from the response's next link.
     */
    private int currentPage = 0;
    /**
     * Cleared at the start of every page response and set again only when that response carries a
     * next link.
     */
    private boolean isMoreEventAvailable;
    private String eventIDData;
    /**
     * mCommunityHandle and expoTag are re-read from the arguments on every GetData call; which of
     * them is non-empty decides how the community is resolved and which toolbar title is shown.
     */
    String mCommunityHandle = "", mCommunityId = "", expoTag;
    ShimmerFrameLayout shimmer_view_container;
    private FloatingActionButton fabSettings;
    TextView tv_detail, Noeventtxt;
    GetCommunity getCommunity;
    String communityHandleProfilePic;
    /**
     * Becomes true after the first successful RSVP post; together with rsvpEventId it decides
     * whether a later answer is sent as a post or a put.
     */
    boolean interacted = false;
    /**
     * postedEventId records the event of the RSVP post in flight, and rsvpEventId receives it only
     * when that post succeeds.
     */
    String strRelationshipStatus, strResourceType, strRsvpPut, expand, strId, rsvpEventId, postedEventId;
    String communityEventsUser, commumityID;
    /**
     * Events gathered over every page of the current query; the adapter, the highlight pass and
     * the event click handler all index into this same list.
     */
    List<CommunityEventRelationshipList> newUserListData = new ArrayList<>();
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * isAdmin and isModerator control the settings button: they are set in GetUser from the stored
     * roles, or isAdmin is forced true when no arguments are given.
     */
    boolean isAdmin = false, isModerator = false, isMember = false, isAdministrator = false, isMod = false;
    String moderatorKey;

    /**
     * calendarDisplayed holds the month whose range GetData requests; closing the calendar resets
     * both calendars to now, and the calendar page callbacks set them to the page shown.
     */
    Calendar calendarDisplayed, calendarNext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = CommunityEventsListFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("item_name", name);
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_EVENT_LIST, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be assigned before initData runs, because initData looks up every view
        // through mRoot rather than through its parameter.
        mRoot = inflater.inflate(R.layout.layout_community_events, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(view);
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        listLayout = (LinearLayout) mRoot.findViewById(R.id.listLayout);
        tv_detail = (TextView) mRoot.findViewById(R.id.tv_detail);
        frameCalendar = (FrameLayout) mRoot.findViewById(R.id.frameCalendar);
        fabCalendar = (FloatingActionButton) mRoot.findViewById(R.id.fabCalendar);
        // The presenter reports back through the public on...Success and on...Fail methods of this
        // fragment.
        presenter = new CommunityEventsListPresenter(this);
        newUserListData = new ArrayList();
        currentPage = 0;
        rvCommunityData = (RecyclerView) mRoot.findViewById(R.id.rvCommunityData);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvCommunityData.setLayoutManager(mLayoutManager);
        // With nested scrolling off, the enclosing NestedScrollView does the scrolling, so its
        // scroll offsets are what drive the button listener below and the scroll target in
        // onDateSelect.
        rvCommunityData.setNestedScrollingEnabled(false);
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        // Spinner and shimmer stay visible until a response or failure handler hides them through
        // stopLoadingIndicators or the success path.
        loading_spinner.setVisibility(View.VISIBLE);

        shimmer_view_container = (ShimmerFrameLayout) mRoot.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        shimmer_view_container.setVisibility(View.VISIBLE);

        noEventsLayout = (LinearLayout) mRoot.findViewById(R.id.noEventsLayout);
        Noeventtxt = (TextView) mRoot.findViewById(R.id.Noeventtxt);

        nestedScrollEvent = (NestedScrollView) mRoot.findViewById(R.id.nestedScrollEvent);
        swipeRefreshEvent = mRoot.findViewById(R.id.swipeRefreshEvent);

        swipeRefreshEvent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from page 0 with an empty list, in the same mode as
                // the screen shows: month mode while the calendar is open, otherwise the upcoming
                // range.
                currentPage = 0;
                newUserListData.clear();
                if (frameCalendar.getVisibility() == View.VISIBLE) {
                    GetData(false);
                } else {
                    GetData(true);
                }
            }
        });

        fabSettings = (FloatingActionButton) mRoot.findViewById(R.id.fabSetting);

        try {
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // buttons stay as they are while scrolling.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                nestedScrollEvent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // Scrolling down hides both buttons; scrolling up brings back the calendar
                        // button, and brings back the settings button only for administrators and
                        // moderators.
                        if (scrollY > oldScrollY) {
                            fabSettings.hide();
                            fabCalendar.hide();

                        } else {
                            if (isAdmin || isModerator) {
                                fabSettings.show();
                            }
                            fabCalendar.show();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once when the view is created; communityEventsUser and commumityID are not
        // consulted again by the fetch path, which reads the preferences anew in GetData.
        communityEventsUser = PreferencesManager.getInstance().getString("communityID", null);
        // Comma-separated list of related fields sent unchanged as the expand argument of every
        // events request.
        expand = "event-visibilityType,event-isIntelligentRSVP,event-rsvpSetting,event-isUserInvited,event-isCancelled,event-cancelReason,event-name,event-startDateTime,event-endDateTime,event-eventType,community-name,community-handle,community-location,community-madhadType,media-resizedMediaList.type,media-resizedMediaList.mediaUrl";
        commumityID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        Log.i("handleCommunity", "" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        userID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        // Both calendars start at the current moment, so the first fetch covers the current month
        // and the two after it.
        calendarDisplayed = Calendar.getInstance();
        calendarNext = Calendar.getInstance();

        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                CreateEventAdminFragment myFragment = new CreateEventAdminFragment();
                // Reads getCommunity, which is filled only once a community has been resolved, so
                // this handler depends on a fetch having got that far first.
                bundle.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.contentVisibilityType);
                myFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, myFragment).addToBackStack(CommunityEventsListFragment.class.getSimpleName()).commit();
            }
        });

        fabCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the calendar hides the settings button and reloads just the month
                // currently held in calendarDisplayed; closing it resets both calendars to now and
                // reloads the three-month upcoming range from page 0.
                if (frameCalendar.getVisibility() == View.GONE) {
                    fabSettings.setVisibility(View.GONE);
                    frameCalendar.setVisibility(View.VISIBLE);
                    currentPage = 0;
                    newUserListData.clear();
                    GetData(false);
                } else {
                    tv_detail.setText("Events - Upcoming 90 days");
                    calendarDisplayed = Calendar.getInstance();
                    calendarNext = Calendar.getInstance();
                    frameCalendar.setVisibility(View.GONE);
                    currentPage = 0;
                    newUserListData.clear();
                    GetData(true);
                }
            }
        });

        // The calendar child is attached before the first fetch, because the response handlers
        // call islamicCalendarFragment to set or clear highlights.
        showCalendarFragment();

        GetData(true);

    }

    /**
     * Sets startDate and endDate first, then resolves which community to load. Three argument
     * cases are checked in turn: a community handle is looked up through the presenter, an expo
     * tag fetches that expo's events with visibility "all", and otherwise a notification community
     * id is matched against the cached community list. With no arguments at all, the user's own
     * stored community is loaded with admin rights.
     */
    private void GetData(boolean isUpcomingEvent) {
        // The returned date string is not used here; only the startDate and endDate fields this
        // call sets matter to the requests below.
        setStartEndDateForCurrentMonths(calendarDisplayed, isUpcomingEvent);
        if (getArguments() != null) {
            mCommunityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
            expoTag = getArguments().getString("expo_tag");
            // The handle case continues asynchronously in onGetCommunityHandleSuccess, which then
            // runs GetUser.
            if (Utils.validateString(mCommunityHandle)) {
                GetCommunityHandle(mCommunityHandle);
                fabSettings.hide();
            } else {
                // Expo events skip the membership check and request visibility "all" directly,
                // with the id taken from the "expo_id" argument.
                if (Utils.validateString(expoTag)) {
                    fabSettings.hide();
                    mCommunityId = getArguments().getString("expo_id");
                    getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "all");
                } else {
                    fabSettings.hide();
                    mCommunityId = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);
                    boolean isFound = false;
                    // The cached community list is only consulted when a user JSON is stored; the
                    // match is case-insensitive and stops at the first hit.
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson = new Gson();
                        getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                        }.getType());
                        if (getCommunitiesBulks != null && getCommunitiesBulks.size() > 0) {
                            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                                if (mCommunityId.equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                                    getCommunity = getCommunitiesBulks.get(i).body;
                                    // Stored under "communityIDEvents", the same key that
                                    // onGetCommunityHandleSuccess writes in the handle case.
                                    PreferencesManager.getInstance().put("communityIDEvents", getCommunity.id);
                                    isFound = true;
                                    break;
                                }
                            }
                        }

                        // GetUser needs getCommunity to be set, which only the loop above does;
                        // without a cached match the community is resolved through
                        // getCommunityRequest instead.
                        if (isFound) {
                            GetUser();
                        } else {
                            getCommunityRequest(mCommunityId);
                        }
                    }
                }
            }
        } else {
            // No arguments means the user's own community from preferences, so the settings button
            // is shown and admin rights are assumed without checking roles.
            isAdmin = true;
            fabSettings.setVisibility(View.VISIBLE);
            getCommunityRequest(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        }
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    public void showCalendarFragment() {
        // Reuses a calendar already attached to the frame, for example after the view is rebuilt,
        // so a second copy is not stacked on top.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.frameCalendar);
        if (existing instanceof MainTabIslamicCalendar) {
            islamicCalendarFragment = (MainTabIslamicCalendar) existing;
            return;
        }
        islamicCalendarFragment = new MainTabIslamicCalendar(this, this);
        // The child transaction is added to the child back stack under an empty name.
        getChildFragmentManager().beginTransaction().add(R.id.frameCalendar, islamicCalendarFragment).addToBackStack("").commit();
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean visibility) {
        super.onUserVisibleChanged(visibility);
        try {
            if (getMain1() != null) {
                if (Utils.validateString(expoTag)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_expo_event)
                            .enableBack()
                            .build(), getMain1().getToolbarCD(), CommunityEventsListFragment.class.getSimpleName());
                } else {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .build(), getMain1().getToolbarCD(), CommunityEventsListFragment.class.getSimpleName());
                }

            } else {
                if (Utils.validateString(expoTag)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_expo_event)
                            .enableBack()
                            .build(), getMain().getToolbarCD(), CommunityEventsListFragment.class.getSimpleName());
                } else {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .build(), getMain().getToolbarCD(), CommunityEventsListFragment.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both getters return static activity instances rather than the attached activity; getMain1
     * returns null when no CommunityJoinActivity instance is held, which selects the
     * MainTabsActivity path above.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    public CommunityJoinActivity getMain1() {
        return CommunityJoinActivity.getInstance();
    }

    /**
     * Sends the device's time zone id with every request, and adds the expo tag as an extra
     * argument only when one is set; the result comes back in onCommunityEventListSuccess or
     * onCommunityEventListFail.
     */
    private void getEventsDataByCommunityID(String mCommunityId, String userID, String startDate, String endDate, int currentPage, int TOTAL_PAGES, String visibility) {
        if (Utils.validateString(expoTag)) {
            presenter.getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, visibility, expand, TimeZone.getDefault().getID(), expoTag);
        } else {
            presenter.getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, visibility, expand, TimeZone.getDefault().getID());
        }

    }

    /**
     * Precondition: getCommunity is already set. Finds the stored membership whose communityId
     * equals getCommunity.id, sets isMember, and raises isAdmin or isModerator from its role
     * names, compared case-insensitively. Every path through this method that has a stored user
     * ends in getCommunityRequest for that community, which picks the visibility of the events
     * request.
     */
    private void GetUser() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                for (GetCommunityMembership membership : getUser.userCommunities) {

                    if (membership.communityId.equals(getCommunity.id)) {
                        isMember = true;
                        if (membership.userCommunityRoles != null && membership.userCommunityRoles.size() > 0) {
                            for (int i = 0; i < membership.userCommunityRoles.size(); i++) {
                                // A membership with both roles counts as administrator, because
                                // the isAdmin check comes first below.
                                if (membership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                }
                                if (membership.userCommunityRoles.get(i).role.equalsIgnoreCase("Moderator")) {
                                    isModerator = true;
                                }
                            }
                        }

                        // moderatorKey takes the highest role found: "ADMINISTRATOR", then
                        // "Moderator", else "Member"; only the first two make the settings button
                        // visible.
                        if (isAdmin) {
                            moderatorKey = "ADMINISTRATOR";
                            Log.i("commid", "else" + moderatorKey);
                            getCommunityRequest(getCommunity.id);
                            fabSettings.setVisibility(View.VISIBLE);

                        } else if (isModerator) {
                            moderatorKey = "Moderator";
                            Log.i("commid", "if" + moderatorKey);
                            getCommunityRequest(getCommunity.id);
                            fabSettings.setVisibility(View.VISIBLE);

                        } else {
                            moderatorKey = "Member";
                            getCommunityRequest(getCommunity.id);
                            fabSettings.setVisibility(View.GONE);

                        }
                    }
                }
                // A user who is not a member of this community still gets a request, resolved
                // there as public events.
                if (!isMember) {
                    getCommunityRequest(getCommunity.id);
                }
            } else {
                getCommunityRequest(getCommunity.id);
            }
        }

    }

    /**
     * Sets startDate and endDate to the first and last day of the month held in cal, works on a
     * clone so cal is untouched, and returns today's date. Both branches of isNextDate do the same
     * thing. For a calendar in February of a leap year this gives the 1st and the 29th.
     */
    private String setStartEndDate(Calendar cal, boolean isNextDate) {
        Calendar calendar = (Calendar) cal.clone();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int month = calendar.get(Calendar.MONTH);
        if (isNextDate) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            this.startDate = formatter.format(calendar.getTime());
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            this.startDate = formatter.format(calendar.getTime());
        }

        if (isNextDate) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endDate = formatter.format(calendar.getTime());


        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endDate = formatter.format(calendar.getTime());
        }

        this.currentDate = formatter.format(new Date());
        return currentDate;
    }

    /**
     * Works on a clone, so cal keeps its value. startDate is the first day of cal's month. In
     * upcoming mode the end moves two months on, so a calendar in November gives the 1st of
     * November up to the 31st of January of the next year. In month mode the end is the last day
     * of the same month, and the label shows that month's name. Returns today's date in the same
     * format.
     */
    private String setStartEndDateForCurrentMonths(Calendar cal, boolean isUpcomingEvent) {
        Calendar calendar = (Calendar) cal.clone();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int month = calendar.get(Calendar.MONTH);

        // The day is set to the 1st before the month moves, so the later month change cannot spill
        // over from a long month into the one after it.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        this.startDate = formatter.format(calendar.getTime());

        if (isUpcomingEvent) {
            month = month + 2;
            // Calendar is lenient by default, so a month value past 11 rolls into the next year
            // instead of failing.
            calendar.set(Calendar.MONTH, month);
        }
        // getActualMaximum is read after the month change, so the end day matches the target
        // month's own length, such as 28, 29, 30 or 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        if (!isUpcomingEvent) {
            SimpleDateFormat dateFormat1m = new SimpleDateFormat("MMMM");
            String textMonth = dateFormat1m.format(calendar.getTime());
            tv_detail.setText("Events displayed for the month of " + textMonth);
        }
        this.endDate = formatter.format(calendar.getTime());

        this.currentDate = formatter.format(new Date());
        return currentDate;
    }


    /**
     * Modulo whose result has the sign of m, unlike Java's %, which follows n; for example
     * gmod(-3, 7) gives ((-3 % 7) + 7) % 7 = 4, and gmod(10, 7) gives 3.
     */
    public static double gmod(double n, double m) {
        double mod = ((n % m) + m) % m;
        return mod;
    }

    // Returns {day, month, year, julianDay, weekDay, islamicDay, islamicMonth, islamicYear}; note that it shifts the given calendar in place.
    public static double[] kuwaiticalendar(boolean adjust, Calendar selectedCal) {
        int adjustmentDays = !adjust ? 1 : 0;
        if (adjust) {
            selectedCal.setTimeInMillis(selectedCal.getTimeInMillis() + adjustmentDays * 86400000);
        }

        // Month is made 1-based here; January and February are then counted as months 13 and 14 of
        // the previous year, as the Julian day formula below requires. For example January becomes
        // month 13 of the year before.
        double day = selectedCal.get(Calendar.DATE);
        double month = selectedCal.get(Calendar.MONTH) + 1.0;
        double year = selectedCal.get(Calendar.YEAR);
        double islamicMonth = 12.0;
        if (month < 3.0) {
            year -= 1.0;
            month += 12.0;
        }

        // The century term adds the Gregorian leap-year correction, 2 - century + floor(century /
        // 4), to the Julian day count.
        double century = Math.floor(year / 100.0);
        double gregorianShift = 2.0 - century + Math.floor(century / 4.0);
        double correction = 0.0;
        // Dates before 1583 get no Gregorian correction. In 1582 the correction of -10 applies
        // from November onward and from the 5th of October.
        if (year < 1583.0) {
            gregorianShift = 0.0;
        }
        if (year == 1582.0) {
            if (month > 10.0) {
                gregorianShift = -10.0;
            }
            if (month == 10.0) {
                gregorianShift = day > 4.0 ? -10.0 : 0.0;
            }
        }

        // Julian day number of the given date, built from the shifted year and month and the
        // Gregorian correction.
        double julianDay = Math.floor((year + 4716.0) * 365.25) + Math.floor((month + 1.0) * 30.6001) + day + gregorianShift - 1524.0;
        // Above this Julian day the alpha correction is added before converting back, for the
        // Gregorian calendar's dropped leap years.
        if (julianDay > 2299160.0) {
            double alpha = Math.floor((julianDay - 1867216.25) / 36524.25);
            correction = alpha + 1.0 - Math.floor(alpha / 4.0);
        }

        // Turns the Julian day back into Gregorian day, month and year. A monthPart above 13 means
        // January or February, which belongs to the next year.
        double shiftedDay = julianDay + correction + 1524.0;
        double yearPart = Math.floor((shiftedDay - 122.1) / 365.25);
        double dayOfYear = shiftedDay - Math.floor(365.25 * yearPart);
        double monthPart = Math.floor(dayOfYear / 30.6001);
        double gregorianDay = dayOfYear - Math.floor(30.6001 * monthPart);
        double gregorianMonth = monthPart - 1.0;
        if (monthPart > 13.0) {
            yearPart += 1.0;
            gregorianMonth = monthPart - 13.0;
        }
        double gregorianYear = yearPart - 4716.0;
        // Weekday from the Julian day, in the range 1 to 7 because gmod returns 0 to 6.
        double weekDay = gmod(julianDay + 1.0, 7.0) + 1.0;

        // Islamic date by arithmetic: days counted from Julian day 1948084 are split into 30-year
        // cycles of 10631 days. The year length is 10631 / 30 = 354.3666..., and month lengths are
        // treated as 29.5 days.
        double daysSinceEpoch = julianDay - 1948084.0;
        double cycle = Math.floor(daysSinceEpoch / 10631.0);
        double dayInCycle = daysSinceEpoch - 10631.0 * cycle;
        double yearInCycle = Math.floor((dayInCycle - 0.1335) / 354.3666666666667);
        double islamicYear = cycle * 30.0 + yearInCycle;
        double dayInYear = dayInCycle - Math.floor(yearInCycle * 354.3666666666667 + 0.1335);
        double computedMonth = Math.floor((dayInYear + 28.5001) / 29.5);
        // A computed month of 13 keeps the default of 12, so the last days of a long year stay in
        // month 12.
        if (computedMonth != 13.0) {
            islamicMonth = computedMonth;
        }

        // Returns, in this order: Gregorian day, zero-based Gregorian month, Gregorian year,
        // Julian day minus 1, zero-based weekday, Islamic day of the month, zero-based Islamic
        // month and Islamic year. The zero-based Islamic month indexes monthNames in
        // writeIslamicDate directly.
        return new double[]{
                gregorianDay, gregorianMonth - 1.0, gregorianYear, julianDay - 1.0, weekDay - 1.0,
                dayInYear - Math.floor(29.5001 * islamicMonth - 29.0), islamicMonth - 1.0, islamicYear};
    }

    /**
     * Formats a date as weekday, Islamic day, month name, year and the suffix AH. Only indexes 0
     * to 6 of weekDays and 0 to 11 of monthNames are filled, which matches the ranges used below.
     */
    public static String writeIslamicDate(Calendar mVisibleDate) {
        String weekDays[] = new String[10];
        String monthNames[] = new String[20];
        weekDays[0] = "Sun";
        weekDays[1] = "Mon";
        weekDays[2] = "Tue";
        weekDays[3] = "Wed";
        weekDays[4] = "Thu";
        weekDays[5] = "Fri";
        weekDays[6] = "Sat";

        monthNames[0] = "Muharram";
        monthNames[1] = "Safar";
        monthNames[2] = "Rabi'ul Awwal";
        monthNames[3] = "Rabi'ul Akhir";
        monthNames[4] = "Jumadal Ula";
        monthNames[5] = "Jumadal Akhira";
        monthNames[6] = "Rajab";
        monthNames[7] = "Sha'ban";
        monthNames[8] = "Ramadan";
        monthNames[9] = "Shawwal";
        monthNames[10] = "Dhul Qa'ada";
        monthNames[11] = "Dhul Hijja";

        // kuwaiticalendar runs before DAY_OF_WEEK is read, so the weekday comes from the calendar
        // as kuwaiticalendar leaves it.
        double islamicDate[] = kuwaiticalendar(true, mVisibleDate);
        int day = mVisibleDate.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from "Sun" to "Sat".
        String weekday = weekDays[day - 1];
        return (weekday + ", " + (int) islamicDate[5] + " " + monthNames[(int) islamicDate[6]] + " " + (int) islamicDate[7] + " AH");
    }


    /**
     * The result arrives in onGetCommunityHandleSuccess or onGetCommunityHandleFail.
     */
    private void GetCommunityHandle(final String strCommunityId) {
        presenter.getCommunityHandle(strCommunityId);
    }

    /**
     * Chooses the events visibility from the user's stored memberships. If a membership matches
     * this id case-insensitively, setData decides, using the cached community list or fetching it
     * first when the cache is empty. With no stored user, no memberships or no match, only
     * "public" events are requested.
     */
    private void getCommunityRequest(final String mCommunityId) {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                boolean isCommunityExist = false;
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    // The loop stops at the first matching membership, so only that membership's
                    // status is used.
                    if (mCommunityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                        getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                        }.getType());
                        if (getCommunitiesBulks != null && getCommunitiesBulks.size() > 0) {
                            setData(mCommunityId, getUser.userCommunities.get(i));
                        } else {
                            getCommunitiesNameBulk(getUser, mCommunityId, getUser.userCommunities.get(i));
                        }
                        isCommunityExist = true;
                        break;
                    }
                }
                if (!isCommunityExist) {
                    getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "public");
                }
            } else {
                getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "public");
            }

        } else {
            getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "public");
        }
    }

    /**
     * Asks the server for every community the user belongs to in one bulk request, one entry per
     * membership with the "Get" method. The reply is cached under USER_COMMUNITIES before setData
     * runs for the requested community.
     */
    private void getCommunitiesNameBulk(GetUser getUser, final String mCommunityId, GetCommunityMembership gcm) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject1.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject1);
        }
        Call<JsonArray> call = apiService.GetCOmmunitiesBulk(jsonArray);
        APIHelper.enqueueWithRetry(call, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only a 207 multi-status reply is treated as success; any other code, or a
                // network failure, just stops the loading indicators without fetching events.
                if (response.code() == 207) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    // The list is parsed back from the string just stored, so the field and the
                    // cache hold the same content.
                    Gson gson = new Gson();
                    getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                    }.getType());
                    setData(mCommunityId, gcm);
                } else {
                    stopLoadingIndicators();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                stopLoadingIndicators();
            }
        });
    }

    /**
     * Picks getCommunity from the cached list by id, case-insensitively, falling back to the
     * community inside the membership only when that membership has no status. Then chooses
     * visibility from the status: "APPROVED" or "FOLLOWING" fetch "all" events, "PENDING_APPROVAL"
     * or "REJECTED" fetch "public" only, and an empty status also fetches "all".
     */
    private void setData(final String mCommunityId, GetCommunityMembership gcm) {
        boolean isFound = false;
        for (int j = 0; j < getCommunitiesBulks.size(); j++) {
            if (mCommunityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                getCommunity = getCommunitiesBulks.get(j).body;
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            if (gcm.status == null) {
                getCommunity = gcm.community;
            }
        }
        // Reached only through a matching membership, so the user counts as a member whatever the
        // status is.
        isMember = true;
        if (Utils.validateString(gcm.status)) {
            if (gcm.status.equalsIgnoreCase("APPROVED") || gcm.status.equalsIgnoreCase("FOLLOWING")) {
                getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "all");
            } else if (gcm.status.equalsIgnoreCase("PENDING_APPROVAL") || gcm.status.equalsIgnoreCase("REJECTED")) {
                getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "public");
            }
        } else {
            getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, currentPage, TOTAL_PAGES, "all");
        }
    }

    @Override
    public void loadView(String interaction, String eventId) {
        // Rsvp Details

        doInteractions(interaction, eventId);

        Log.i("dateValue", "" + interaction + "eventID" + eventId);
    }

    /**
     * After an RSVP post succeeds, later answers on that same event are sent as a put with the
     * stored RSVP id; an answer on any other event is sent as a new post.
     */
    private void doInteractions(String interaction, String eventId) {
        // Each answer, "Yes", "Maybe" or "No" compared case-insensitively, maps to the interaction
        // type RSVPYES, RSVPMAYBE or RSVPNO on resource type EVENT. Any other string sends
        // nothing.
        if (interaction.equalsIgnoreCase("Yes")) {
            strRelationshipStatus = "RSVPYES";
            strResourceType = "EVENT";
            if (!interacted || !eventId.equals(rsvpEventId)) {
                // ID_CHECK is written and read straight back into strId before the post is sent.
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ID_CHECK, "1001");
                strId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.ID_CHECK, null);
                postUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            } else {
                // The put uses the RSVP id stored in preferences under "rsvpIdUser", which goes
                // both into the request body and into the presenter call.
                strRsvpPut = PreferencesManager.getInstance().getString("rsvpIdUser", null);

                putUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            }
        }
        if (interaction.equalsIgnoreCase("Maybe")) {
            strRelationshipStatus = "RSVPMAYBE";
            strResourceType = "EVENT";
            if (!interacted || !eventId.equals(rsvpEventId)) {
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ID_CHECK, "1001");
                strId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.ID_CHECK, null);
                postUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            } else {
                strRsvpPut = PreferencesManager.getInstance().getString("rsvpIdUser", null);
                putUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            }
        }
        if (interaction.equalsIgnoreCase("No")) {
            strRelationshipStatus = "RSVPNO";
            strResourceType = "EVENT";
            if (!interacted || !eventId.equals(rsvpEventId)) {
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ID_CHECK, "1001");
                strId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.ID_CHECK, null);
                postUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            } else {
                strRsvpPut = PreferencesManager.getInstance().getString("rsvpIdUser", null);
                putUserStatusInfo(eventId, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), strRelationshipStatus, strResourceType);
            }
        }
    }

    /**
     * Builds the RSVP post body with resourceId, userId, resourceType and interactionType, and
     * sends it as UTF-8 JSON; a JSON error is printed and nothing is sent.
     */
    private void postUserStatusInfo(String eventId, String userId, String relationshipStatus, String resourceType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resourceId", eventId);
            jsonObject.put("userId", userId);
            jsonObject.put("resourceType", resourceType);
            jsonObject.put("interactionType", relationshipStatus);
            // Recorded before the request, so the success callback can mark this event as answered
            // and later answers on it become puts.
            postedEventId = eventId;
            Log.i("dateValue", "" + jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jsonObject));
            presenter.postUserStatusInfo(body);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same body as the post plus the stored RSVP id, which the presenter also receives as its
     * first argument.
     */
    private void putUserStatusInfo(String eventId, String userId, String relationshipStatus, String resourceType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", strRsvpPut);
            jsonObject.put("resourceId", eventId);
            jsonObject.put("userId", userId);
            jsonObject.put("resourceType", resourceType);
            jsonObject.put("interactionType", relationshipStatus);

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jsonObject));
            presenter.putUserStatusInfo(strRsvpPut, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles one page of events. An empty response shows "No Events" and clears the calendar
     * highlights. Otherwise the page is appended to newUserListData and a new adapter is set. If a
     * next link exists, the following page is requested with the same range and visibility. Only
     * the final page runs the highlight pass, so highlights and dateMonthArrayList always cover
     * the complete list.
     */
    public void onCommunityEventListSuccess(NewEvents response, final String mCommunityId, String userID, int currentPage, int TOTAL_PAGES, String strEventVisibility, String expand) {

        if (swipeRefreshEvent.isRefreshing()) {
            swipeRefreshEvent.setRefreshing(false);
        }
        isMoreEventAvailable = false;

        // Gson leaves out null fields by default, so "{}" means every field of the response was
        // null.
        if (new Gson().toJson(response).equals("{}") || response.getEmbedded() == null) {

            // With the calendar hidden, the whole list area and the calendar button are hidden;
            // with the calendar open, only the empty message is shown, so the calendar stays
            // usable for paging to other months.
            if (frameCalendar.getVisibility() != View.VISIBLE) {

                listLayout.setVisibility(View.GONE);
                noEventsLayout.setVisibility(View.VISIBLE);
                fabCalendar.setVisibility(View.GONE);
            } else {
                noEventsLayout.setVisibility(View.VISIBLE);
            }
            Noeventtxt.setText("No Events");
            rvCommunityData.setVisibility(View.GONE);
            loading_spinner.setVisibility(View.GONE);

            shimmer_view_container.stopShimmer();
            shimmer_view_container.setVisibility(View.GONE);

            islamicCalendarFragment.clearHighLights();

        } else {
            loading_spinner.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
            shimmer_view_container.setVisibility(View.GONE);
            if (response.getEmbedded() != null && response.getEmbedded().getCommunityEventRelationshipList() != null) {
                fabCalendar.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                rvCommunityData.setVisibility(View.VISIBLE);
                noEventsLayout.setVisibility(View.GONE);
                // Pages accumulate in the list; a fresh adapter over the same list is set on each
                // page.
                newUserListData.addAll(response.getEmbedded().getCommunityEventRelationshipList());
                adapter1 = new EventCommunityListAdapter(getActivity(), newUserListData, onCommunityClickListener, onEventClickListener);
                rvCommunityData.setAdapter(adapter1);
                if (response.getLinks() != null && response.getLinks().getNext() != null && response.getLinks().getNext().getHref() != null) {
                    Uri uri = Uri.parse(response.getLinks().getNext().getHref());
                    Uri selectedUri = Uri.parse(uri.toString());
                    String page = selectedUri.getQueryParameter("page");
                    // The next page number is read from the "page" query parameter of the next
                    // link, so the server's link decides the paging rather than a local counter.
                    this.currentPage = Integer.parseInt(page);
                    isMoreEventAvailable = true;
                    getEventsDataByCommunityID(mCommunityId, userID, startDate, endDate, this.currentPage, this.TOTAL_PAGES, strEventVisibility);
                } else {

                    try {
                        ArrayList<Integer> highLightdays = new ArrayList<>();
                        // Rebuilt from scratch over the whole accumulated list; a day already
                        // claimed by an earlier event keeps that event's position.
                        dateMonthArrayList.clear();
                        for (int m = 0; m < newUserListData.size(); m++) {
                            eventIDData = newUserListData.get(m).getEventId();
                            String startDateServer = newUserListData.get(m).getEvent().getStartDateTime();
                            String endDateServer = newUserListData.get(m).getEvent().getEndDateTime();

                            // Server times are read as UTC and reformatted in the device zone.
                            // SimpleDateFormat.parse ignores text after the pattern, such as an
                            // offset suffix. For example, 22:30 UTC on the 10th becomes 01:30 on
                            // the 11th at UTC+3, so day 11 is the one highlighted.
                            SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                            formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date startUTC = null;
                            Date endUTC = null;
                            try {
                                startUTC = formatterUTC.parse(startDateServer);
                                endUTC = formatterUTC.parse(endDateServer);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            formatterUTC.setTimeZone(TimeZone.getDefault());
                            String startDateUTCLatest = formatterUTC.format(startUTC);
                            String startEndDateUTCLatest = formatterUTC.format(endUTC);

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            Date startDate = null;
                            Date endDate = null;
                            try {

                                // Parsing the local text again without a zone gives a Date whose
                                // default-zone fields are the local wall-clock values; the day of
                                // the month is then the third part after splitting "yyyy-MMM-dd"
                                // on "-".
                                startDate = formatter.parse(String.valueOf(startDateUTCLatest));
                                endDate = formatter.parse(String.valueOf(startEndDateUTCLatest));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                            String dateFormatted = dateFormat.format(startDate);
                            String dateFormatted2 = dateFormat.format(endDate);


                            String[] slice = dateFormatted.split("-");
                            String[] slice2 = dateFormatted2.split("-");
                            int currentDay = Integer.parseInt(slice[2]);
                            int endDayLatest = Integer.parseInt(slice2[2]);

                            SimpleDateFormat formatterUTCDefault = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                            formatterUTCDefault.setTimeZone(TimeZone.getTimeZone("UTC"));

                            try {

                                if (Utils.validateString(newUserListData.get(m).getEvent().getStartDateTime())) {

                                    // Strict check of the timestamp shape: after ".000+0000" is
                                    // replaced by "Z", the text must match the pattern exactly up
                                    // to the literal Z, or the catch below skips this event's
                                    // highlight.
                                    Date date1 = formatterUTCDefault.parse(newUserListData.get(m).getEvent().getStartDateTime().replace(".000+0000", "Z"));
                                    Date date2 = formatterUTCDefault.parse(newUserListData.get(m).getEvent().getEndDateTime().replace(".000+0000", "Z"));

                                    long durationUTC = date2.getTime() - date1.getTime();
                                    long seconds = durationUTC / 1000 % 60;
                                    long minutes = durationUTC / (60 * 1000) % 60;
                                    long hours = durationUTC / (60 * 60 * 1000);
                                    long days2 = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);

                                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                                    SimpleDateFormat timeFormat1;
                                    if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                                        timeFormat1 = new SimpleDateFormat("hh:mm a");
                                    } else {
                                        timeFormat1 = new SimpleDateFormat("HH:mm");
                                    }

                                }


                            } catch (Exception e) {
                                // A failed duration parse skips highlighting this event
                                continue;
                            }


                            try {

                                Date newStartDate = null;
                                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                                try {
                                    newStartDate = formatter2.parse(String.valueOf(startDateUTCLatest));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Calendar calendarDateAlert = Calendar.getInstance();
                                calendarDateAlert.setTime(newStartDate);

                                DateHigri dateHAlert = new DateHigri();
                                int offset = PreferencesManager.getInstance().getInt("global_hijri_manual", 0);
                                String hijiriDateAlert = dateHAlert.writeIslamicDate(calendarDateAlert, offset, true);
                                String[] dateDataAlert = hijiriDateAlert.split(",");

                            } catch (Exception e) {

                            }

                            // Marks every day from the start day to the end day. Because the loop
                            // runs only while b <= endDayLatest, an event from the 28th to the 2nd
                            // marks only the 28th. For example, an event from the 5th to the 7th
                            // at list position 3 maps days 5, 6 and 7 to position 3, unless an
                            // earlier event already claimed them.
                            try {
                                if (currentDay != endDayLatest) {
                                    if (!highLightdays.contains(currentDay)) {
                                        highLightdays.add(currentDay);
                                        dateMonthArrayList.put(currentDay, m);
                                    }

                                    for (int b = currentDay + 1; b <= endDayLatest; b++) {
                                        if (!highLightdays.contains(b)) {
                                            highLightdays.add(b);
                                            dateMonthArrayList.put(b, m);
                                        }
                                    }

                                } else {
                                    if (!highLightdays.contains(currentDay)) {
                                        highLightdays.add(currentDay);
                                        dateMonthArrayList.put(currentDay, m);
                                    }
                                }
                            } catch (Exception eAdded) {
                            }
                        }

                        // The adapter is refreshed and the collected day numbers are handed to the
                        // calendar in one call, after the whole list has been scanned.
                        adapter1.notifyDataSetChanged();
                        islamicCalendarFragment.highLightEvents(highLightdays);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * Stops every loading indicator, including the pull-to-refresh spinner, and shows the failure
     * message.
     */
    public void onCommunityEventListFail(int code, String message) {
        stopLoadingIndicators();
        showToast(message);
    }

    /**
     * Shared by every failure path so no spinner, shimmer or refresh animation is left running
     * after an error.
     */
    private void stopLoadingIndicators() {
        swipeRefreshEvent.setRefreshing(false);
        loading_spinner.setVisibility(View.GONE);
        shimmer_view_container.stopShimmer();
        shimmer_view_container.setVisibility(View.GONE);
    }

    /**
     * Parses the community found by handle and keeps the URL of the "thumbnail" entry of its
     * profile picture; if several match, the last one wins. Then stores its id and continues to
     * the membership check in GetUser.
     */
    public void onGetCommunityHandleSuccess(JsonObject body) {

        getCommunity = new Gson().fromJson(body.toString(), GetCommunity.class);
        if (getCommunity.media.profilePic != null &&
                getCommunity.media.profilePic.resizedMediaList != null &&
                getCommunity.media.profilePic.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    communityHandleProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                }
            }
        }

        PreferencesManager.getInstance().put("communityIDEvents", getCommunity.id);

        GetUser();

    }


    /**
     * The view tag carries the community handle, which opens that community's page on top of this
     * list; add is used instead of replace, so this fragment stays underneath.
     */
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String dateValue = (String) v.getTag();
            Log.i("dateValue", "" + dateValue);

            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, dateValue);
            Fragment fr = new CommunityTabFragment();
            fr.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container_wrapper, fr).addToBackStack(CommunityEventsListFragment.class.getSimpleName()).commit();

        }
    };

    private View.OnClickListener onEventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // The view tag carries the adapter position, which indexes newUserListData, the
                // same list the adapter shows.
                int position = (int) v.getTag();
                String eventID = newUserListData.get(position).getEventId();
                Log.i("dateValue", "" + eventID);
                // The event id is handed over through preferences under EVENT_ID, and the
                // community id through the bundle.
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventID);
                Fragment fr = new EventDetailUserV2Fragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack("EventUserfFragment");
                Bundle bundle = new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, newUserListData.get(position).getCommunityId());

                // The invited flag goes into the bundle only when it is true; otherwise the key is
                // left out.
                if (newUserListData.get(position).getEvent().getUserInvited()) {
                    bundle.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, newUserListData.get(position).getEvent().getUserInvited());
                }
                fr.setArguments(bundle);
                // The detail screen replaces this fragment in the main container, with a back
                // stack entry named "EventUserfFragment".
                ft.replace(R.id.main_container_wrapper, fr);
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onGetCommunityHandleFail(int code, String message) {
        showToast(message);
    }

    @Override
    public void onClickItem(EventCreatedListPojo eventCreatedListPojo) {

    }

    /**
     * Switches later RSVP answers on the posted event from post to put.
     */
    public void onPostUserStatusInfoSuccess(RsvpStatus response) {
        interacted = true;
        rsvpEventId = postedEventId;
    }

    public void onPostUserStatusInfoFail(int code, String message) {
        showToast(message);
    }

    public void onPutUserStatusInfoSuccess(RsvpStatus response) {

    }

    public void onPutUserStatusInfoFail(int code, String message) {
        showToast(message);
    }

    @Override
    public void onNextPage(Calendar cal) {
        calendarDisplayed = (Calendar) cal.clone();
        calendarNext = (Calendar) cal.clone();
        currentDate = setStartEndDate(calendarNext, true);
        currentPage = 0;
        newUserListData.clear();
        GetData(false);
    }


    @Override
    public void onPrevPage(Calendar cal) {
        // Same as onNextPage for an earlier month; the direction flag given to setStartEndDate
        // does not change its result.
        calendarDisplayed = (Calendar) cal.clone();
        calendarNext = (Calendar) cal.clone();
        currentDate = setStartEndDate(calendarNext, false);
        currentPage = 0;
        newUserListData.clear();
        GetData(false);
    }

    /**
     * Runs the same highlight pass as the last-page branch of onCommunityEventListSuccess, over
     * the current newUserListData, inside doInBackground, with the same date parsing and day
     * rules.
     */
    public class calendarEventAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<Integer> highLightdays = new ArrayList<>();
                String startDateServer = "";
                String endDateServer = "";
                // Cleared before the rebuild, so positions always refer to the list as it is
                // during this pass.
                dateMonthArrayList.clear();

                for (int m = 0; m < newUserListData.size(); m++) {
                    eventIDData = newUserListData.get(m).getEventId();
                    startDateServer = newUserListData.get(m).getEvent().getStartDateTime();
                    endDateServer = newUserListData.get(m).getEvent().getEndDateTime();

                    SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                    formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date startUTC = null;
                    Date endUTC = null;
                    try {
                        startUTC = formatterUTC.parse(startDateServer);
                        endUTC = formatterUTC.parse(endDateServer);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    formatterUTC.setTimeZone(TimeZone.getDefault());
                    String startDateUTCLatest = formatterUTC.format(startUTC);
                    String startEndDateUTCLatest = formatterUTC.format(endUTC);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    Date startDate = null;
                    Date endDate = null;
                    try {

                        startDate = formatter.parse(String.valueOf(startDateUTCLatest));
                        endDate = formatter.parse(String.valueOf(startEndDateUTCLatest));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    String dateFormatted = dateFormat.format(startDate);
                    String dateFormatted2 = dateFormat.format(endDate);


                    String[] slice = dateFormatted.split("-");
                    String[] slice2 = dateFormatted2.split("-");
                    int currentDay = Integer.parseInt(slice[2]);
                    int endDayLatest = Integer.parseInt(slice2[2]);

                    SimpleDateFormat formatterUTCDefault = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    formatterUTCDefault.setTimeZone(TimeZone.getTimeZone("UTC"));

                    try {

                        if (Utils.validateString(newUserListData.get(m).getEvent().getStartDateTime())) {

                            Date date1 = formatterUTCDefault.parse(newUserListData.get(m).getEvent().getStartDateTime().replace(".000+0000", "Z"));
                            Date date2 = formatterUTCDefault.parse(newUserListData.get(m).getEvent().getEndDateTime().replace(".000+0000", "Z"));

                            long durationUTC = date2.getTime() - date1.getTime();
                            long seconds = durationUTC / 1000 % 60;
                            long minutes = durationUTC / (60 * 1000) % 60;
                            long hours = durationUTC / (60 * 60 * 1000);
                            long days2 = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);

                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                            SimpleDateFormat timeFormat1;
                            if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                                timeFormat1 = new SimpleDateFormat("hh:mm a");
                            } else {
                                timeFormat1 = new SimpleDateFormat("HH:mm");
                            }

                        }


                    } catch (Exception e) {
                        // A failed duration parse skips highlighting this event
                        continue;
                    }

                    try {

                        Date newStartDate = null;
                        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                        try {
                            newStartDate = formatter2.parse(String.valueOf(startDateUTCLatest));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calendarDateAlert = Calendar.getInstance();
                        calendarDateAlert.setTime(newStartDate);

                        DateHigri dateHAlert = new DateHigri();
                        int offset = PreferencesManager.getInstance().getInt("global_hijri_manual", 0);
                        String hijiriDateAlert = dateHAlert.writeIslamicDate(calendarDateAlert, offset, true);
                        String[] dateDataAlert = hijiriDateAlert.split(",");

                    } catch (Exception e) {

                    }

                    try {
                        if (currentDay != endDayLatest) {
                            if (!highLightdays.contains(currentDay)) {
                                highLightdays.add(currentDay);
                                dateMonthArrayList.put(currentDay, m);
                            }

                            for (int b = currentDay + 1; b <= endDayLatest; b++) {
                                if (!highLightdays.contains(b)) {
                                    highLightdays.add(b);
                                    dateMonthArrayList.put(b, m);
                                }
                            }

                        } else {
                            if (!highLightdays.contains(currentDay)) {
                                highLightdays.add(currentDay);
                                dateMonthArrayList.put(currentDay, m);
                            }
                        }
                    } catch (Exception eAdded) {
                    }
                }

                // Refreshes the adapter and sends the collected days to the calendar once the
                // whole list has been scanned.
                adapter1.notifyDataSetChanged();
                islamicCalendarFragment.highLightEvents(highLightdays);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onDateSelect(Calendar calendar) {

        try {
            int dateMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (dateMonthArrayList.containsKey(dateMonthDay)) {
                int position = dateMonthArrayList.get(dateMonthDay);
                View child = mLayoutManager.getChildAt(position);
                int scrollBy = (int) child.getY();
                // For a later item, one more item gap is added: with the child at y=600 and the
                // previous one at y=400, the scroll goes to 600 + (600 - 400) = 800.
                if (position != 0) {
                    View child2 = mLayoutManager.getChildAt(position - 1);
                    int scrollByNext = (int) child2.getY();
                    int finalScroll = scrollBy + (scrollBy - scrollByNext);
                    nestedScrollEvent.smoothScrollTo(0, finalScroll);
                } else {
                    nestedScrollEvent.smoothScrollTo(0, scrollBy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
