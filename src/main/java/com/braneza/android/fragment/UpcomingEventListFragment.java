/*
 * Shows the user's upcoming events as a list under an Islamic month calendar that can be hidden or
 * shown. The events are read from a local Realm store, and a presenter is asked for them page by
 * page. With the calendar hidden, the list covers the current month and the next two; with it
 * shown, only the month paged to. Control starts in onViewCreated and runs to GetData, which
 * publishes cached rows or requests a date range. The success callbacks follow next-page links and
 * then rebuild the list from the store, while the calendar's page callbacks publish their month
 * and quietly prefetch the neighbouring one. startDate, endDate, calendarDisplayed and isForceCall
 * are shared by all these paths, so each request's range must be written just before the request
 * reads it.
 */
package com.braneza.android.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braneza.android.EventCalendar.EventCalendarView;
import com.braneza.android.EventCalendar.MainTabIslamicCalendar;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RealmDB.UpcomingEventRealmController;
import com.braneza.android.adapter.AdminTopAdapter;
import com.braneza.android.adapter.NewEventListAdapter;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserDetails.UserEventRelationshipList;
import com.braneza.android.presenters.UpcomingEventListPresenter;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Serves as both listeners passed to the calendar child fragment: month paging arrives in
 * onNextPage and onPrevPage, and day taps arrive in onDateSelect.
 */
public class UpcomingEventListFragment extends BaseFragment implements MainTabIslamicCalendar.OnCalendarPageChange,
        EventCalendarView.onDateSelectListener {

    /**
     * This tag is 23 characters long, which fits the limit that older Android versions place on
     * log tags.
     */
    private static final String TAG = "UpcomingEventListFragme";
    AdminTopAdapter adminTopAdapter = null;
    /**
     * Holds the event id last written by the click listener or by the publish loop, which
     * overwrites it for every row.
     */
    String eventIDData;
    UpcomingEventListPresenter presenter;
    private FloatingActionButton fabSettings;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewEventListAdapter adapter1;
    LinearLayout listLayout;
    TextView tv_detail;
    View mRoot;
    /**
     * Set in initData to the device's time zone id, which is sent as the tz argument of every
     * request.
     */
    String defaultZoneId = null;
    /**
     * startDate and endDate hold the yyyy-MM-dd range for the next request. Only the
     * setStartEndDate helpers write them, and each getEventsForUser call reads them, including the
     * next-page follow-ups.
     */
    String userID, startDate, endDate, currentDate;

    private NestedScrollView nestedScrollEvent;
    SwipeRefreshLayout swipeRefreshEvent;
    MainTabIslamicCalendar islamicCalendarFragment;
    /**
     * Maps a day of the month to the index in listData of the first event that covers that day.
     * publishDataFromLocal rebuilds it, and onDateSelect reads it to choose where to scroll.
     */
    HashMap<Integer, Integer> dateMonthArrayList = new HashMap<Integer, Integer>();
    boolean state = true;
    /**
     * Sent as the pageSize of every request, including each next page that is followed.
     */
    int PageSize = 25;
    private int currentPager = 0;
    private LinearLayout noEventsLayout1;
    /**
     * The adapter displays this same list object, so it is cleared and refilled in place and never
     * replaced.
     */
    List<UserEventRelationshipList> listData;
    private boolean isFirstTimeSwipe = true;
    /**
     * Set to true when a request goes out or a refresh starts, and set to false when a cache
     * lookup finds rows. getEventFromLocal reads it to decide whether to check the age of the
     * cache.
     */
    boolean isForceCall = false;
    FrameLayout frameCalendar;
    /**
     * calendarDisplayed is the month the list is showing. calendarNext is the neighbouring month
     * that the page callbacks prefetch.
     */
    Calendar calendarDisplayed, calendarNext;
    int displayedDays;


    /**
     * RSVP click listener; currently does nothing
     */
    private View.OnClickListener rsvpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * OnCommunityClick listener open CF
     */
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a String, the community handle set by the adapter; any other type
            // throws ClassCastException.
            String dateValue = (String) v.getTag();
            Log.i("dateValue", "" + dateValue);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, dateValue);
            CommunityTabFragment fragobj = new CommunityTabFragment();
            fragobj.setArguments(bundle);
            // The community screen is added on top with a back-stack entry rather than replacing
            // this one, so Back returns to this list as it was.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragobj).addToBackStack(TAG).commit();
        }
    };


    /**
     * OnEventClick listener opens the event detail
     */
    private View.OnClickListener onEventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer position that is still valid in listData. A tag of
            // another type throws ClassCastException, and a stale index throws
            // IndexOutOfBoundsException.
            int dateValue = (Integer) v.getTag();
            Fragment fragment = null;
            eventIDData = listData.get(dateValue).getEventId();
            Log.i("dateValue", " " + eventIDData);
            // The event id goes into preferences, while the community id and the invited flag go
            // into the fragment's arguments.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventIDData);
            fragment = new EventDetailUserV2Fragment();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack("EventUserfFragment");
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITYEVENT,
                    listData.get(dateValue).getCommunity().getId());

            bundle.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
            fragment.setArguments(bundle);
            // Replace is used here, unlike the community click, so this fragment's view is removed
            // until the transaction is popped.
            fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
            fragmentTransaction.commit();


        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, UpcomingEventListFragment.class.getSimpleName());
        // Logs the upcoming-events screen to analytics once per fragment creation, tagged with
        // this class's simple name.
        mFirebaseAnalytics.logEvent(FirebaseEventList.UPCOMING_EVENTS, bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.event_fab_admin, container, false);
        // The list must exist before initData, because initData builds the adapter around this
        // object.
        listData = new ArrayList<UserEventRelationshipList>();
        // 1. initialize view
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 2.setup Toolbar
        setUpToolbar(mRoot);

        // 3.initialize UI
        initUI();

        // 4.show progress dialog, if loading data from api call
        showProgressDialog();

        // This runs after initUI, which reads userID and wires the refresh; initData has already
        // set frameCalendar and calendarDisplayed, which GetData reads.
        GetData();

    }

    private void GetData() {
        // Posting with a 500 ms delay lets the view finish its first layout before the Realm
        // lookups and publishing run on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The lookup is given a copy, because it moves the Calendar it receives.
                List<UserEventRelationshipList> newEventsComm = getEventDataFromLocalAvailable((Calendar) calendarDisplayed.clone(), true);
                dismissProgressDialog();
                // The cache is non-empty and younger than a day, since the lookup returns an empty
                // list when it deletes stale rows. The month before and the month after today are
                // then checked, and each one is fetched silently only if its cache is empty.
                if (newEventsComm.size() > 0) {
                    publishDataFromLocal(newEventsComm);
                    Calendar lastMonthCal = Calendar.getInstance();
                    // In January this moves back to December of the
                    // previous year.
                    lastMonthCal.add(Calendar.MONTH, -1);
                    List<UserEventRelationshipList> newEventsCommLast = getEventDataFromLocalAvailable((Calendar) lastMonthCal.clone(), false);
                    if (newEventsCommLast.size() <= 0) {
                        if (frameCalendar.getVisibility() == View.VISIBLE) {
                            // With the calendar shown, the range is the whole of the previous
                            // month. With it hidden, the range runs from the same day one month
                            // ago to the end of the month after the current one.
                            setCurrentStartEndDate(lastMonthCal, false);
                        } else {
                            setCurrentStartEndDate(lastMonthCal, true);
                        }
                        getEventsForUser(0, -1,
                                userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, true, lastMonthCal);
                    }

                    Calendar nextMonthCal = Calendar.getInstance();
                    nextMonthCal.add(Calendar.MONTH, 1);
                    List<UserEventRelationshipList> newEventsCommNext = getEventDataFromLocalAvailable((Calendar) nextMonthCal.clone(), false);
                    if (newEventsCommNext.size() <= 0) {
                        if (frameCalendar.getVisibility() == View.VISIBLE) {
                            setCurrentStartEndDate(nextMonthCal, false);
                        } else {
                            setCurrentStartEndDate(nextMonthCal, true);
                        }
                        getEventsForUser(0, -1,
                                userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, true, nextMonthCal);
                    }

                } else {
                    // Nothing is cached, so the range becomes today through the last day of the
                    // month two ahead. That range is fetched with the progress dialog shown, and
                    // the list is rebuilt from the store when the last page arrives.
                    currentDate = setStartEndDateFor3Months(calendarDisplayed);

                    getEventsForUser(0, -1,
                            userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, false, calendarDisplayed);

                }

            }
        }, 500);
    }

    /**
     * Initialize all view
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        listLayout = (LinearLayout) mRoot.findViewById(R.id.listLayout);
        tv_detail = (TextView) mRoot.findViewById(R.id.tv_detail);
        fabSettings = mRoot.findViewById(R.id.fabSetting);
        // The button opens the calendar; it is hidden while the calendar is shown and returns when
        // a scroll moves up with the calendar gone.
        fabSettings.setVisibility(View.VISIBLE);
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameCalendar.getVisibility() == View.GONE) {
                    fabSettings.setVisibility(View.GONE);
                    frameCalendar.setVisibility(View.VISIBLE);
                    // Opening the calendar resets it to the current month. GetData then runs
                    // again, and because the frame is now visible, its lookups cover one month
                    // instead of three.
                    calendarDisplayed = Calendar.getInstance();
                    if (frameCalendar.getVisibility() == View.VISIBLE) {
                        tv_detail.setText(Html.fromHtml("Events displayed for the month of <b>" + new SimpleDateFormat("MMMM").format(calendarDisplayed.getTime()) + "</b>"));
                    }
                    calendarNext = Calendar.getInstance();
                    GetData();

                }
            }
        });

        // The listener above reads frameCalendar only when it is clicked, so assigning the field
        // after the listener is set is enough.
        frameCalendar = mRoot.findViewById(R.id.frameCalendar);
        presenter = new UpcomingEventListPresenter(this);


        recyclerView = (RecyclerView) mRoot.findViewById(R.id.event_recycler);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The three listeners read a tagged view on each click: a String handle for the community
        // click and an Integer position into listData for the event click.
        adapter1 = new NewEventListAdapter(getActivity(), listData, onCommunityClickListener, onEventClickListener, rsvpClickListener, this);
        recyclerView.setAdapter(adapter1);

        noEventsLayout1 = mRoot.findViewById(R.id.noEventsLayout);
        noEventsLayout1.setVisibility(View.GONE);

        nestedScrollEvent = (NestedScrollView) mRoot.findViewById(R.id.nestedScrollEvent);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the button
        // never hides on scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollEvent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down hides the button. Scrolling up brings it back, but only while
                    // the calendar is hidden, since the button can only open the calendar.
                    if (scrollY > oldScrollY) {
                        fabSettings.hide();
                    } else {
                        if (frameCalendar.getVisibility() == View.GONE) {
                            fabSettings.show();
                        }
                    }
                }
            });
        }
        swipeRefreshEvent = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipeRefreshEvent);
        calendarDisplayed = Calendar.getInstance();
        calendarNext = Calendar.getInstance();
        // TimeZone.getDefault() reads the zone once here, so a zone change while the fragment is
        // alive is not reflected in requests.
        defaultZoneId = TimeZone.getDefault().getID();
    }

    /**
     * Setup UI , related to view and data change on view
     */
    @Override
    public void initUI() {
        super.initUI();
        // The calendar child must exist before any publish, because publishDataFromLocal calls
        // clearHighLights and highLightEvents on it.
        showCalendarFragment();
        // An empty string is used when no user id is stored, and it is passed to requests as is.
        userID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        swipeRefreshEvent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-to-refresh always makes a non-silent request, whatever is in the
                // cache.
                isForceCall = true;
                if (frameCalendar.getVisibility() == View.VISIBLE) {
                    // Fetches the displayed month. With the calendar hidden it fetches from today
                    // to the end of the month two ahead.
                    setCurrentStartEndDate(calendarDisplayed, false);
                } else {
                    // With the calendar hidden, both calendars are reset to now so that the
                    // three-month window starts today.
                    calendarDisplayed = Calendar.getInstance();
                    calendarNext = Calendar.getInstance();
                    setCurrentStartEndDate(calendarDisplayed, true);
                }
                getEventsForUser(0, -1,
                        userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, false, calendarDisplayed);
            }
        });
    }

    public void showCalendarFragment() {
        // Create calendar fragment instance
        islamicCalendarFragment = new MainTabIslamicCalendar(this, this);

        // The calendar is added into frameCalendar on the child fragment manager, with an unnamed
        // back-stack entry.
        getChildFragmentManager().beginTransaction().add(R.id.frameCalendar, islamicCalendarFragment).addToBackStack("").commit();
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    public MainTabsActivity getMain() {
        // Returns the activity's static instance rather than this fragment's host, so it works
        // only after MainTabsActivity has set that instance.
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The toolbar is set up when this fragment is the activity's current fragment, or
                // when no current fragment is recorded. Both branches build the same toolbar, and
                // any exception, such as a missing activity instance, is only logged.
                Object last = getMain().getCurrentFragmentName();
                if (last instanceof UpcomingEventListFragment) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_invites)
                            .enableBack()
                            .enableRightHamburger()
                            .build(), getMain().getToolbarCD(), UpcomingEventListFragment.class.getSimpleName());

                } else if (last == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_invites)
                            .enableBack()
                            .enableRightHamburger()
                            .build(), getMain().getToolbarCD(), UpcomingEventListFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getEventsForUser(int offset, int limit, String userID, String startDate, String
            endDate, boolean expand, String tz, boolean containsDeleted, int page, int pageSize, boolean isSilent,
                                 Calendar calendar) {
        // A silent call shows no progress dialog and goes to the presenter's silent method. Its
        // follow-up pages are taken by onGetUpcomingEventSuccessSilent, which never publishes.
        if (!isSilent) showProgressDialog();
        // Every request sets isForceCall, so a later getEventFromLocal checks the age of the cache
        // even when no rows are found.
        isForceCall = true;
        if (isSilent) {
            presenter.getUpcomingEventListSilent(offset, limit,
                    userID, startDate, endDate, expand, tz, containsDeleted, page, pageSize, isSilent);

        } else {
            presenter.getUpcomingEventList(offset, limit,
                    userID, startDate, endDate, expand, tz, containsDeleted, page, pageSize, isSilent);
        }
    }

    /**
     * Returns the cached rows for the month of calendar, or for that month and the next two when
     * the calendar frame is hidden. The Calendar passed in is left two months later, which is why
     * callers that need theirs unchanged pass a clone. Rows from the first month that are 24 hours
     * old or more are deleted, and an empty list is returned in their place.
     */
    public List<UserEventRelationshipList> getEventDataFromLocalAvailable(Calendar calendar, boolean isForce) {
        // Fetch events from local data base
        String monthKey = "";

        List<UserEventRelationshipList> matchDataEvents = new ArrayList<UserEventRelationshipList>();

        // monthKey is built here but not used in the queries. The queries match on the yyyy-MM
        // strings formatted below.
        String yearPrefix = calendar.get(Calendar.YEAR) + "-";
        int i = calendar.get(Calendar.MONTH) + 1;
        if (i < 10) {
            monthKey = yearPrefix + "0" + i;
        } else {
            monthKey = yearPrefix + i;
        }
        // Each add of one month moves the Calendar passed in: a call made in November gives the
        // current month and then the following January and February.
        String currentMonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        String nextCurrentMonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        String nextNextCurrentMonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());

        Log.d(TAG, "getEventDataFromLocalAvailable() called with: startWith = [" + currentMonth + "], calendar = [" + "" + "]");

        String[] monthsData = new String[]{currentMonth, nextCurrentMonth, nextNextCurrentMonth};
        final RealmResults<UserEventRelationshipList> newEventsComm;
        if (frameCalendar.getVisibility() == View.VISIBLE) {
            // beginsWith on the stored startDateTime text finds the events whose start string
            // begins with yyyy-MM. The match is on that text, not on a date converted into local
            // time.
            newEventsComm = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                    .beginsWith("event.startDateTime", currentMonth).findAll();
            matchDataEvents = newEventsComm.subList(0, newEventsComm.size());

        } else {
            newEventsComm = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                    .beginsWith("event.startDateTime", currentMonth).findAll();
            RealmResults<UserEventRelationshipList> newEventsCommNext = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                    .beginsWith("event.startDateTime", nextCurrentMonth).findAll();

            RealmResults<UserEventRelationshipList> newEventsCommNextNext = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                    .beginsWith("event.startDateTime", nextNextCurrentMonth).findAll();
            matchDataEvents.addAll(newEventsComm.subList(0, newEventsComm.size()));
            matchDataEvents.addAll(newEventsCommNext.subList(0, newEventsCommNext.size()));
            matchDataEvents.addAll(newEventsCommNextNext.subList(0, newEventsCommNextNext.size()));
        }
        // The age of the cache is taken only from the first row of the first month. Only that
        // month's rows are deleted, yet the whole returned list is emptied, the other two months
        // included.
        if (newEventsComm.size() > 0) {
            isForceCall = false;
            long difference = System.currentTimeMillis();
            try {
                difference = difference - newEventsComm.get(0).getCreatedTime();
                // For example, a first row created 25 hours ago gives a difference of 90,000,000
                // ms, which is at least 86,400,000, so those rows are dropped.
                if (difference >= TimeUnit.HOURS.toMillis(24)) {
                    UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm1) {
                            newEventsComm.deleteAllFromRealm();
                        }
                    });
                    matchDataEvents = new ArrayList<UserEventRelationshipList>();
                }
            } catch (Exception exception) {
                // If reading the first row's created time throws, that month's rows are deleted,
                // but the list already built is still returned.
                UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm1) {
                        newEventsComm.deleteAllFromRealm();
                    }
                });
            }
        } else {
            // When the first month has no rows, this transaction deletes an empty result set, so
            // nothing is removed.
            UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm1) {
                    newEventsComm.deleteAllFromRealm();
                }
            });
        }

        return matchDataEvents;
    }

    /**
     * Returns true only when the given month has cached rows and its first row is less than 24
     * hours old. When isSilent is false, it also publishes whatever rows matched, stale or not.
     */
    public boolean getEventFromLocal(Calendar cal, boolean isSilent) {
        List<UserEventRelationshipList> matchDataEvents;
        String monthKey = "";

        String yearPrefix = cal.get(Calendar.YEAR) + "-";
        int i = cal.get(Calendar.MONTH) + 1;
        // The zero-based month becomes a two-digit key: month index 2 becomes 3, which pads to 03
        // and gives a key of the year, a dash and 03.
        if (i < 10) {
            monthKey = yearPrefix + "0" + i;
        } else {
            monthKey = yearPrefix + i;
        }

        // Fetch events from local data base
        RealmResults<UserEventRelationshipList> newEventsComm1 = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                .beginsWith("event.startDateTime", monthKey).findAll();

        Log.d(TAG, "getEventFromLocal() " + monthKey);
        Log.d(TAG, "getEventFromLocal() : newEventsComm : " + (newEventsComm1.size() - 1) + "\n\n");
        matchDataEvents = newEventsComm1.subList(0, newEventsComm1.size());

        if (!isSilent) {
            publishDataFromLocal(matchDataEvents);
        }

        // When isForceCall is set and no rows were found, get(0) throws, and the catch returns
        // false, so the caller goes on to fetch.
        if (newEventsComm1.size() > 0 || isForceCall) {
            isForceCall = false;
            long difference = System.currentTimeMillis();
            try {
                difference = difference - newEventsComm1.get(0).getCreatedTime();
                return !(difference >= TimeUnit.HOURS.toMillis(24));
            } catch (Exception exception) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets startDate and endDate to the first and last day of the month of date, working on a
     * clone. Both values of add give the same range; for example, a February calendar in a
     * non-leap year gives the 1st through the 28th. Returns today as yyyy-MM-dd.
     */
    private String setStartEndDate(Calendar date, boolean add) {
        Calendar cal = (Calendar) date.clone();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int currentMonth = cal.get(Calendar.MONTH);
        if (add) {
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
            startDate = dateFormat.format(cal.getTime());
        } else {
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
            startDate = dateFormat.format(cal.getTime());
        }
        if (add) {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
            endDate = dateFormat.format(cal.getTime());
        } else {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
            endDate = dateFormat.format(cal.getTime());
        }
        currentDate = dateFormat.format(new Date());
        return currentDate;
    }

    /**
     * The argument is not read. The range always starts today and ends on the last day of the
     * month two ahead; for example, from the 15th of a month M, it runs to the last day of M+2.
     */
    private String setStartEndDateFor3Months(Calendar cal) {
        Calendar cal1 = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int currentMonth = cal1.get(Calendar.MONTH);
        startDate = dateFormat.format(cal1.getTime());
        // If today is the 31st, adding two months lands on the last valid day of that month. The
        // next line sets the last day anyway, so the end date is unchanged.
        cal1.add(Calendar.MONTH, 2);
        cal1.set(Calendar.DAY_OF_MONTH, cal1.getActualMaximum(Calendar.DATE));
        endDate = dateFormat.format(cal1.getTime());
        currentDate = dateFormat.format(new Date());
        return currentDate;
    }

    /**
     * When add is false, the range is the whole month of date. When add is true, the range starts
     * on date's own day and ends on the last day of the month two later; for example, the 10th of
     * March gives the 10th of March through the 31st of May.
     */
    private String setCurrentStartEndDate(Calendar date, boolean add) {
        Calendar cal = (Calendar) date.clone();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int currentMonth = cal.get(Calendar.MONTH);
        if (!add) {
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        }
        startDate = dateFormat.format(cal.getTime());
        if (add) {
            cal.add(Calendar.MONTH, 2);
        }
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
        endDate = dateFormat.format(cal.getTime());
        currentDate = dateFormat.format(new Date());
        return currentDate;
    }

    /**
     * Converts the Gregorian date in cal into a day count, jd, then converts jd back into a
     * Gregorian day, month and year. It also derives a weekday and Hijri day, month and year from
     * jd, using the constants shown. The result holds, in order: day, zero-based month, year, jd -
     * 1, zero-based weekday, Hijri day, zero-based Hijri month and Hijri year.
     */
    public static double[] kuwaiticalendar(boolean today, Calendar cal) {
        int adjust = today ? 0 : 1;

        double id;
        if (today) {
            // The date is shifted by adjust days only in this branch, where adjust is 0.
            cal.setTimeInMillis(cal.getTimeInMillis() + adjust * 86400000);
        }

        double km = cal.get(Calendar.DAY_OF_MONTH);
        double mm = cal.get(Calendar.MONTH);
        mm++;// Calendar months are zero-based
        double yy = cal.get(Calendar.YEAR);

        // January and February are counted as months 13 and 14 of the previous year, so the leap
        // day falls at the end of the counted year.
        if (mm < 3) {
            yy--;
            mm += 12;
        }
        double a = Math.floor(yy / 100.);
        double b = 2 - a + Math.floor(a / 4.);

        // Years before 1583 take a correction b of 0. In 1582, months after October, and October
        // after the 4th, take -10 instead.
        if (yy < 1583) {
            b = 0;
        }

        if (yy == 1582) {
            if (mm > 10) {
                b = -10;
            }

            if (mm == 10) {
                b = 0;
                if (km > 4) {
                    b = -10;
                }
            }
        }

        double jd = Math.floor(365.25 * (yy + 4716)) + Math.floor(30.6001 * (mm + 1)) + km + b - 1524;

        b = 0;
        // Only day counts above 2299160 get the correction b before converting back; lower counts
        // convert with b = 0.
        if (jd > 2299160) {
            a = Math.floor((jd - 1867216.25) / 36524.25);
            b = 1 + a - Math.floor(a / 4);
        }

        double bb = jd + b + 1524;
        double cc = Math.floor((bb - 122.1) / 365.25);
        double dd = Math.floor(365.25 * cc);
        double ee = Math.floor((bb - dd) / 30.6001);
        double day = (bb - dd) - Math.floor(30.6001 * ee);
        double month = ee - 1;
        // An ee above 13 stands for January or February, so the month becomes ee - 13 and the year
        // moves up by one.
        if (ee > 13) {
            cc++;
            month = ee - 13;
        }
        double year = cc - 4716;

        // gmod keeps the result in 0 to 6, so wd runs from 1 to 7 and wd - 1 indexes the seven
        // weekday names.
        double wd = gmod(jd + 1, 7) + 1;

        id = jd - 1948084;
        double z = Math.floor(1.0 * id / 10631.);
        double za = (z * 30);
        a = id - 10631. * z;
        double y = Math.floor((a - 0.1335) / 354.36666666666666);
        double y2 = Math.floor(354.36666666666666 * y + 0.1335);
        double jy = za + y;
        a = a - y2;
        double jm = Math.floor((a + 28.5001) / 29.5); //up to 12
        // The month estimate can reach 13 near the end of a year, so it is capped at 12, which
        // keeps jm - 1 within the 12 month names.
        if (jm == 13) {
            jm = 12;
        }
        double mz = Math.floor(29.5001 * jm - 29);
        double jd2 = a - mz;

        return new double[]{day, month - 1,
                year, jd - 1, wd - 1,
                jd2, jm - 1, jy};
    }

    public static double gmod(double n, double m) {
        // Unlike %, the result has the sign of m: gmod(-3, 7) gives -3 % 7 = -3, then -3 + 7 = 4,
        // and 4 % 7 = 4.
        return ((n % m) + m) % m;
    }

    public static String writeIslamicDate(Calendar cal) {
        String dweekname[] = {"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
        String monthname2[] = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab",
                "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};

        // Passing true leaves cal where it is, because the shift applied is 0 days. K[5] and K[7]
        // are doubles, so they are appended with a decimal part.
        double K[] = kuwaiticalendar(true, cal);
        return dweekname[(int) K[4]] + ", " + K[5] + " " + monthname2[(int) K[6]] + " " + K[7] + " AH";
    }

    public void onGetUpcomingEventSuccess(NewEvents userEventRelationshipList, int offset, int limit, boolean isSilent) {
        // A non-empty next link means more pages remain. Its page query parameter is requested
        // again with the range fields as they stand now. A missing page parameter makes
        // Integer.parseInt throw NumberFormatException.
        if (userEventRelationshipList.getLinks() != null
                && userEventRelationshipList.getLinks().getNext() != null
                && !userEventRelationshipList.getLinks().getNext().getHref().isEmpty()) {
            Uri path = Uri.parse(userEventRelationshipList.getLinks().getNext().getHref());
            // Next pages are always requested non-silently here, so the progress dialog stays up
            // until the last page arrives.
            getEventsForUser(0, -1, userID, startDate, endDate, true, defaultZoneId, true,
                    Integer.parseInt(path.getQueryParameter("page")), PageSize, false, calendarDisplayed);

        } else {
            if (swipeRefreshEvent.isRefreshing()) {
                swipeRefreshEvent.setRefreshing(false);
            }
            dismissProgressDialog();
            // The list is rebuilt from the local store rather than from the response. With the
            // calendar hidden, it is rebuilt from today for three months.
            if (!isSilent) {
                if (frameCalendar.getVisibility() == View.GONE) {
                    calendarDisplayed = Calendar.getInstance();
                }

                publishDataFromLocal(getEventDataFromLocalAvailable((Calendar) calendarDisplayed.clone(), false));
            }
        }
    }

    public void onGetUpcomingEventSuccessSilent(NewEvents userEventRelationshipList) {
        // Only further pages are followed here, and silently. The last page ends the chain without
        // publishing, so silently fetched months appear when the user pages to them.
        if (userEventRelationshipList.getLinks() != null && userEventRelationshipList.getLinks().getNext() != null && !userEventRelationshipList.getLinks().getNext().getHref().isEmpty()) {
            Uri path = Uri.parse(userEventRelationshipList.getLinks().getNext().getHref());
            getEventsForUser(0, -1, userID, startDate, endDate, true, defaultZoneId, true,
                    Integer.parseInt(path.getQueryParameter("page")), PageSize, true, calendarDisplayed);
        }
    }

    public void onGetUpcomingEventFail(int error, String message) {
        dismissProgressDialog();
        swipeRefreshEvent.setRefreshing(false);
        // The toast is shown only while the fragment is attached, because showToast needs a
        // context.
        if (getActivity() != null) {
            showToast(message);
        }
    }


    /**
     * Clears the calendar highlights first, so an empty list leaves no day marked.
     */
    public void publishDataFromLocal(List<UserEventRelationshipList> userEventRelationshipList) {
        Log.d(TAG, "publishDataFromLocal() called with: userEventRelationshipList = [" + userEventRelationshipList.size() + "]");
        islamicCalendarFragment.clearHighLights();
        if (userEventRelationshipList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noEventsLayout1.setVisibility(View.VISIBLE);
            // With the calendar hidden and nothing to show, the button and list area are hidden
            // too, leaving only the empty-state layout.
            if (frameCalendar.getVisibility() == View.GONE) {
                fabSettings.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }

        } else {
            fabSettings.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            noEventsLayout1.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            try {
                // listData is refilled in place because the adapter holds this same list.
                listData.clear();
                listData.addAll(userEventRelationshipList);
                ArrayList<Integer> highlightDays = new ArrayList<Integer>();
                dateMonthArrayList.clear();
                SimpleDateFormat dateFormats = new SimpleDateFormat("yyyy-MMM-dd");
                SimpleDateFormat dateFormatsTime = new SimpleDateFormat("HH:mm");
                for (int k = 0; k < listData.size(); k++) {
                    eventIDData = listData.get(k).getEventId();
                    String date = listData.get(k).getEvent().getStartDateTime();
                    String dateEnd = listData.get(k).getEvent().getEndDateTime();
                    //Local View Date
                    String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date dateSTartUTC = null, EndDateUTC = null;
                    try {
                        dateSTartUTC = simpleDateFormat.parse(date);
                        EndDateUTC = simpleDateFormat.parse(dateEnd);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date dateSTArtLocal = null, endDateLocal = null;
                    simpleDateFormat.setTimeZone(TimeZone.getDefault());
                    String startDate = simpleDateFormat.format(dateSTartUTC);
                    String EndDate = simpleDateFormat.format(EndDateUTC);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    try {
                        dateSTArtLocal = sdf1.parse(String.valueOf(startDate));
                        endDateLocal = sdf1.parse(String.valueOf(EndDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The yyyy-MMM-dd format makes part 2 of the split the local day of the month,
                    // and part 1 the short month name in the default locale.
                    String dateCurrent = dateFormats.format(dateSTArtLocal);
                    String dateEndTime = dateFormats.format(endDateLocal);
                    // Event start date highlight
                    final String[] partsStartDate = dateCurrent.split("-");
                    final String[] partsEndDate = dateEndTime.split("-");
                    final int DateStart = Integer.parseInt(partsStartDate[2]);
                    final int DateEnd = Integer.parseInt(partsEndDate[2]);

                    final int k1 = k;
                    // The rows come from Realm queries, so setting display fields on them must
                    // happen inside a write transaction.
                    UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(final Realm realm1) {
                            listData.get(k1).getEvent().setDisplayEventStartDate(partsStartDate[2]);
                            listData.get(k1).getEvent().setDisplayEventStartMonth(partsStartDate[1]);
                        }
                    });
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date finalStartDateForTime = null, endTime;
                    SimpleDateFormat simpleDateFormat1;
                    //COnverting 24 hour and 12 Hour format based on user
                    try {
                        String startdate = listData.get(k).getEvent().getStartDateTime();
                        if (Utils.validateString(startdate)) {
                            // The stored text must match the yyyy-MM-dd'T'HH:mm:ss'Z' pattern once
                            // .000+0000 is replaced by Z. Otherwise parsing throws, and the catch
                            // below skips the Hijri date and the highlights for this event.
                            finalStartDateForTime = originalFormat.parse(listData.get(k).getEvent().getStartDateTime().replace(".000+0000", "Z"));
                            endTime = originalFormat.parse(listData.get(k).getEvent().getEndDateTime().replace(".000+0000", "Z"));
                            long diff = endTime.getTime() - finalStartDateForTime.getTime();
                            long seconds = (diff / 1000) % 60;
                            long minutes = (diff / (60 * 1000)) % 60;
                            // hours is the whole number of hours, while minutes is only the
                            // remainder. For example, 10:00 to 12:30 gives 9,000,000 ms, which is
                            // 2 hours and 30 minutes, and the duration shown is " (2 hour 30
                            // min),".
                            long hours = diff / (60 * 60 * 1000);


                            // Any span of a full day or more shows as days instead. For example,
                            // 26 hours is 93,600,000 ms, which divided by 86,400,000 gives 1,
                            // shown as " (1 Days), ".
                            int days = (int) ((endTime.getTime() - finalStartDateForTime.getTime()) / (1000 * 60 * 60 * 24));

                            SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy");

                            // The start time uses hh:mm a unless the device is set to a 24-hour
                            // clock.
                            if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
                                simpleDateFormat1 = new SimpleDateFormat("hh:mm a");
                            } else {
                                simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                            }


                            final int k2 = k;
                            final SimpleDateFormat finalSimpleDateFormat = simpleDateFormat1;
                            final Date finalFinalStartDate1 = finalStartDateForTime;
                            final long finalMinutes1 = minutes;
                            final long finalHours1 = hours;
                            final int finalDays = days;
                            UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(final Realm realm1) {
                                    listData.get(k2).getEvent().setDisplayEventStartTime(finalSimpleDateFormat.format(finalFinalStartDate1));
                                    if (finalDays > 0) {
                                        listData.get(k2).getEvent().setDisplayEventDuration(" (" + finalDays + " " + "Days), ");
                                    } else {
                                        if (finalMinutes1 > 0) {
                                            listData.get(k2).getEvent().setDisplayEventDuration(" (" + finalHours1 + " " + "hour " + finalMinutes1 + " min),");
                                        } else {
                                            listData.get(k2).getEvent().setDisplayEventDuration(" (" + finalHours1 + " " + "hour),");
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Skip the remaining display fields for this event
                        continue;
                    }


                    Date eventStartDate = null;
                    try {
                        eventStartDate = sdf1.parse(String.valueOf(startDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        DateHigri dateHigri = new DateHigri();
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(eventStartDate);
                        // The Hijri offset stored under global_hijri_manual, 0 by default, is
                        // passed through. Only the second comma-separated part is kept, and a
                        // result with fewer parts throws and is logged.
                        String splittableDate = DateHigri.writeIslamicDate(calendar1, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), true);
                        String[] partsIslamic = splittableDate.split(",");
                        final int k3 = k;
                        UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(final Realm realm1) {
                                listData.get(k3).getEvent().setDisplayEventIslamicDate("" + partsIslamic[1]);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each day from the start through the end is highlighted, and the first event
                    // in list order keeps a day. A start of 5 and an end of 7 marks 5, 6 and 7. A
                    // start of 30 and an end of 2 marks only 30, because the loop does not run.
                    if (DateStart != DateEnd) {

                        try {
                            if (!highlightDays.contains(DateStart)) {
                                highlightDays.add(DateStart);
                                dateMonthArrayList.put(DateStart, k);
                            }
                            for (int i = DateStart + 1; i <= DateEnd; i++) {
                                if (!highlightDays.contains(i)) {
                                    highlightDays.add(i);
                                    dateMonthArrayList.put(i, k);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (DateStart == DateEnd) {
                        try {
                            if (!highlightDays.contains(DateStart)) {
                                highlightDays.add(DateStart);
                                dateMonthArrayList.put(DateStart, k);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
                // The adapter is notified only after every row's display fields are set. The
                // highlights then go to the calendar in the order the days were first seen.
                adapter1.notifyDataSetChanged();

                islamicCalendarFragment.highLightEvents(highlightDays);
            } catch (Exception e) {
                e.printStackTrace();
                // After an error partway through the loop, the empty-state layout is shown but the
                // list stays visible.
                noEventsLayout1.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onNextPage(Calendar date) {
        // Cloned because the calendar view's own object must not move.
        calendarDisplayed = (Calendar) date.clone();
        if (frameCalendar.getVisibility() == View.VISIBLE) {
            tv_detail.setText(Html.fromHtml("Events displayed for the month of <b>" + new SimpleDateFormat("MMMM").format(date.getTime()) + "</b>"));
        }

        // The lookup is given a copy, so calendarDisplayed stays on the page shown.
        publishDataFromLocal(getEventDataFromLocalAvailable((Calendar) calendarDisplayed.clone(), false));

        // The month after the new page is prefetched. setStartEndDate sets the range to that whole
        // month before the lookup and the request read it.
        calendarNext = (Calendar) date.clone();
        calendarNext.add(Calendar.MONTH, 1);
        currentDate = setStartEndDate(calendarNext, true);
        // calendarNext itself is passed here, so the lookup leaves it two months further ahead. If
        // that month has no cache, it is fetched silently.
        List<UserEventRelationshipList> newEventsCommNext = getEventDataFromLocalAvailable(calendarNext, true);
        if (newEventsCommNext.size() <= 0) {
            getEventsForUser(0, -1,
                    userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, true, calendarNext);
        }


    }

    @Override
    public void onPrevPage(Calendar date) {
        // This mirrors onNextPage: the page is published from the cache, and the month before it
        // is prefetched.
        calendarDisplayed = (Calendar) date.clone();
        if (frameCalendar.getVisibility() == View.VISIBLE) {
            tv_detail.setText(Html.fromHtml("Events displayed for the month of <b>" + new SimpleDateFormat("MMMM").format(date.getTime()) + "</b>"));
        }
        publishDataFromLocal(getEventDataFromLocalAvailable((Calendar) calendarDisplayed.clone(), false));

        calendarNext = (Calendar) date.clone();
        calendarNext.add(Calendar.MONTH, -1);
        // The range covers the whole previous month, which is the same range add = true would
        // give.
        currentDate = setStartEndDate(calendarNext, false);
        List<UserEventRelationshipList> newEventsCommNext = getEventDataFromLocalAvailable(calendarNext, true);
        if (newEventsCommNext.size() <= 0) {
            getEventsForUser(0, -1,
                    userID, startDate, endDate, true, defaultZoneId, true, 0, PageSize, true, calendarNext);
        }

    }

    @Override
    public void onDateSelect(Calendar date) {
        try {
            // Only the day of the month is matched, so a day tap scrolls to the first row recorded
            // for that day number.
            int currentDate = date.get(Calendar.DATE);
            if (dateMonthArrayList.containsKey(currentDate)) {
                int indexForScroll = dateMonthArrayList.get(currentDate);
                // getChildAt counts the layout's attached child views. An index without a laid-out
                // child returns null, and the resulting exception is caught and logged.
                int move_value = (int) mLayoutManager.getChildAt(indexForScroll).getY();
                if (indexForScroll != 0) {
                    int previousValue = (int) mLayoutManager.getChildAt(indexForScroll - 1).getY();
                    // The gap to the previous row's Y is added once more. For example, rows at 250
                    // and 400 scroll to 550.
                    int diff = move_value - previousValue;
                    move_value = move_value + diff;
                }
                nestedScrollEvent.smoothScrollTo(0, move_value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The shared activity toolbar is hidden when this fragment detaches, and any failure
            // is only logged.
            setUpToolbar2(new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build(), getMain().getToolbarCD(), UpcomingEventListFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
