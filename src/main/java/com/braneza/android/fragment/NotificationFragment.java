/*
 * Shows the signed-in user's notifications in a paged, pull-to-refresh list and opens the screen
 * each notification points to. onCreateView wires the views and requests page 0 through
 * NotificationAPI1. Each 200 response appends to mNotificationList, which the adapter shares, and
 * reads the "page" object to decide whether scrolling near the end should fetch another page.
 * Tapping an item asks the presenter to mark it viewed, then routes by substrings of its
 * deepDiveUrl to a community, event, post or report screen; posts are fetched first by
 * getCommunitySinglePost. The onPatch callbacks update the in-memory list, save it as JSON in
 * preferences and rewrite the unread flag that decides whether the mark-all-read button shows.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braneza.android.CommunityInviteRequest;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.NotificationAdapter;
import com.braneza.android.model.EmbeddedNotification;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.NotificationModel;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.NotificationPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment {
    private static final String TAG = NotificationFragment.class.getSimpleName();
    NotificationAdapter notificationAdapter;
    /**
     * Shared by reference with NotificationAdapter, so every append, clear and viewed change made
     * here is what the adapter draws. Once an adapter holds it, the list must be changed in place,
     * not replaced.
     */
    List<NotificationModel> mNotificationList = new ArrayList<>();
    ProgressBar loading_spinner;
    RecyclerView notificationRV;
    Toolbar toolbar_1;
    ImageView lefthamburger;
    SwipeRefreshLayout simpleSwipeRefreshLayout;
    LinearLayout tvNoNotification, mark_read;
    private ShimmerFrameLayout mShimmerViewContainer;
    private static final int PAGE_START = 0;
    /**
     * Next page index to request. It starts at PAGE_START and is advanced only from a response's
     * page object. A refresh resets it to PAGE_START.
     */
    private int currentPage = PAGE_START;
    /**
     * Passed unchanged as the third argument of every GetNotification call.
     */
    private int TOTAL_PAGES = 25;
    /**
     * Gates scroll paging. Scrolling requests nothing until a 200 response reports that more pages
     * remain.
     */
    private boolean isMoreNotificationExist = false;
    /**
     * Set just before a scroll-triggered request and cleared on every response, failure or skipped
     * request. Repeated onScrolled events therefore cannot queue a second request while one is
     * pending.
     */
    private boolean isLoading = false;
    /**
     * How far short of the last item the last visible row may be and still trigger a load. With 25
     * items (positions 0 to 24), a last visible position of 24 gives 25 <= 24 + 1, so the next
     * page is requested.
     */
    private int visibleThreshold = 1;
    int totalItemCount;
    int firstVisibleItem;
    int lastVisibleItem;
    LinearLayout loading_spinner_new;
    NotificationPresenter presenter;
    View mRoot;

    /**
     * Logs a NOTIFICATION_LIST analytics event, with this class's simple name as the item name,
     * each time the fragment is created. It uses the analytics instance held by the base class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b1 = new Bundle();
        b1.putString(FirebaseAnalytics.Param.ITEM_NAME, NotificationFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.NOTIFICATION_LIST, b1);
    }

    /**
     * Inflates the layout, wires the refresh, back, mark-all-read, list and scroll handlers, and
     * starts the first page request before returning the root. The list stays hidden and the
     * shimmer placeholder shows until a response carries items.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_notification, container, false);
        presenter = new NotificationPresenter(this);
        simpleSwipeRefreshLayout = mRoot.findViewById(R.id.swipeRefreshLayout);
        simpleSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.topaz));
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: the shared list is emptied in place and the adapter
                // notified before page 0 is requested, so new results are not appended after old
                // ones. notificationAdapter is assigned further down, before any refresh gesture
                // can happen.
                mNotificationList.clear();
                notificationAdapter.notifyDataSetChanged();
                currentPage = PAGE_START;
                NotificationAPI1(PAGE_START);
            }
        });
        mShimmerViewContainer = mRoot.findViewById(R.id.shimmer_view_container);
        // A fresh list each time the view is created. It is assigned before the adapter is built
        // below because the adapter keeps this reference; replacing it afterwards would leave the
        // adapter showing the old list.
        mNotificationList = new ArrayList<>();
        currentPage = PAGE_START;
        toolbar_1 = mRoot.findViewById(R.id.toolbar_1);
        lefthamburger = toolbar_1.findViewById(R.id.lefthamburger);
        lefthamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control pops this fragment off the activity's back stack immediately.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        notificationRV = mRoot.findViewById(R.id.notificationRV);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        notificationRV.setVisibility(View.GONE);
        mark_read = toolbar_1.findViewById(R.id.mark_read);
        tvNoNotification = mRoot.findViewById(R.id.tvNoNotification);
        loading_spinner_new = mRoot.findViewById(R.id.loading_spinner_new);
        tvNoNotification.setVisibility(View.GONE);
        loading_spinner_new.setVisibility(View.GONE);
        // mark_read shows only when the stored unread flag is true. That flag is rewritten by the
        // list response and the onPatch callbacks, so the button follows the last saved state
        // rather than the page about to load.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, false)) {
            mark_read.setVisibility(View.VISIBLE);
        } else {
            mark_read.setVisibility(View.GONE);
        }
        mark_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadAllNotification();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        // The same click listener is passed to every adapter this class creates.
        notificationAdapter = new NotificationAdapter(getMain(), mNotificationList, onNotifclickListener);
        notificationRV.setAdapter(notificationAdapter);
        notificationRV.setLayoutManager(linearLayoutManager);
        notificationRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        linearLayoutManager.getChildCount();
                        linearLayoutManager.getItemCount();
                        linearLayoutManager.findFirstVisibleItemPosition();
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // Recomputed on every scroll event from the layout manager rather than cached.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Load the next page once the end of the list comes into view
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMoreNotificationExist) {
                    isLoading = true;
                    // Requests currentPage, which the previous response already advanced to the
                    // next page number.
                    NotificationAPI1(currentPage);
                }
            }
        });
        // Loads page 0, because currentPage was reset above. A view recreated from the back stack
        // therefore starts again from the first page with an empty list.
        NotificationAPI1(currentPage);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mRoot is already set when the base class sets up the
        // toolbar.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View v) {
        super.initData(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the placeholder animates only while the fragment is resumed.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // The toolbar is reconfigured only when this fragment is the activity's current one or
        // none is recorded. Any exception from that lookup is printed and ignored.
        if (isVisible) {
            try {
                if (getMain().getCurrentFragmentName() instanceof NotificationFragment ||
                        getMain().getCurrentFragmentName() == null) {
                    reflectToToolbar();
                }
            } catch (Exception w) {
                w.printStackTrace();
            }

        }
    }

    private void reflectToToolbar() {
        // Builds a toolbar configuration with hideToolbar() and applies it to the activity's
        // shared toolbar under this class's name.
        FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder().hideToolbar().build();
        setUpToolbar2(toolbarJ, getMain().getToolbarCD(), NotificationFragment.class.getSimpleName());
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    /**
     * Fetches one page of notifications for the stored user id. Every outcome stops the refresh
     * indicator and clears isLoading, including a skipped request. Only a 200 response appends
     * items and updates currentPage and isMoreNotificationExist.
     */
    private void NotificationAPI1(int PageNp) {
        APIsInterface apisInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        // Without a connection or a stored user id, no request is made; the refresh indicator is
        // stopped and further loads are allowed again.
        if (Utils.checkInternetConnection(getMain()) && Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
            // Passed with the call to APIHelper.enqueueWithRetry, whose callback below receives
            // the result.
            int retryCount = 5;
            APIHelper.enqueueWithRetry(apisInterface.GetNotification(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), PageNp, TOTAL_PAGES), retryCount, new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    // The placeholder and refresh indicator are dismissed before the status code
                    // is checked.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    simpleSwipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Only a 200 response updates the list or page state. Any other code just
                    // hides the shimmer and the refresh indicator and allows another load.
                    if (response.code() == 200) {
                        if (simpleSwipeRefreshLayout.isRefreshing()) {
                            simpleSwipeRefreshLayout.setRefreshing(false);
                        }
                        Gson gson = new Gson();
                        // The body is turned back into a string and parsed into
                        // EmbeddedNotification. The items under NotificationList.notificationList
                        // are appended after those already loaded, in the order the server sent
                        // them.
                        EmbeddedNotification notificationResponse = gson.fromJson(response.body().toString(), EmbeddedNotification.class);
                        if (notificationResponse != null && notificationResponse.NotificationList != null) {
                            mNotificationList.addAll(notificationResponse.NotificationList.notificationList);
                            String notifList = gson.toJson(notificationResponse.NotificationList.notificationList);
                            // isLoading is cleared on every response and failure, so scrolling
                            // can request again.
                            isLoading = false;
                            notificationRV.setVisibility(View.VISIBLE);
                            tvNoNotification.setVisibility(View.GONE);
                            loading_spinner_new.setVisibility(View.GONE);
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            // A 200 body without a notification list clears the stored unread flag
                            // and shows the empty message.
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, false);
                            tvNoNotification.setVisibility(View.VISIBLE);
                            loading_spinner_new.setVisibility(View.GONE);
                        }
                        // Example: with totalPages 3, requesting page 0 gives 2 != 0, so
                        // currentPage becomes page.number + 1 = 1 and more pages exist. Page 1
                        // then sets currentPage to 2, and page 2 gives 2 == 2, which stops paging.
                        // The test compares against currentPage, the page just requested, while
                        // the new value comes from page.number.
                        if (response.body().has("page")) {
                            Pages page = gson.fromJson(response.body().getAsJsonObject("page"), new TypeToken<Pages>() {
                            }.getType());
                            // A totalPages of 0, like a missing page object, ends paging.
                            if (page.totalPages != 0) {
                                if (page.totalPages - 1 != currentPage) {
                                    currentPage = page.number + 1;
                                    isMoreNotificationExist = true;
                                } else {
                                    isMoreNotificationExist = false;
                                }
                            } else {
                                isMoreNotificationExist = false;
                            }
                        } else {
                            isMoreNotificationExist = false;
                        }
                    }
                }

                // A failure only resets the loading state; the list, currentPage and the paging
                // flag keep their values. If more pages were expected, a later scroll near the end
                // requests the same page again.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    simpleSwipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            });
        } else {
            simpleSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }

    /**
     * Rebuilds the list from the notifications JSON saved in preferences instead of the server,
     * and does so only when online. Saved items are sorted newest first, appended to whatever
     * mNotificationList already holds, and shown through a new adapter. With nothing saved, the
     * empty message is shown.
     */
    public void NotificationAPI(int pageNumber) {
        if (Utils.checkInternetConnection(getMain())) {
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.NOTIFICATION_JSON, ""))) {
                Gson gson = new Gson();
                List<NotificationModel> notificationList = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.NOTIFICATION_JSON, ""), new TypeToken<List<NotificationModel>>() {
                }.getType());
                // Newest first
                Collections.sort(notificationList, new Comparator<NotificationModel>() {
                    @Override
                    public int compare(NotificationModel lhs, NotificationModel rhs) {
                        try {
                            // Timestamps must match this pattern with a literal Z, read as UTC. A
                            // value ending in +0000 is rewritten to end in Z first, so both forms
                            // parse the same way.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date s2 = sdf.parse(rhs.createdTS.replace("+0000", "Z"));
                            Date s1 = sdf.parse(lhs.createdTS.replace("+0000", "Z"));
                            // Comparing rhs to lhs reverses the natural order, putting later
                            // timestamps first.
                            return s2.compareTo(s1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A parse failure or null timestamp makes the pair compare as equal, and
                        // the stable sort then keeps them in their saved order.
                        return 0;
                    }
                });
                mNotificationList.addAll(notificationList);
                notificationRV.setVisibility(View.VISIBLE);
                tvNoNotification.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.GONE);
                // A new adapter is bound over the same list instead of notifying the existing one.
                notificationAdapter = new NotificationAdapter(getMain(), mNotificationList, onNotifclickListener);
                notificationRV.setAdapter(notificationAdapter);
            } else {
                tvNoNotification.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a tap on a notification row. An unviewed item is marked read first, then the code
     * opens the first destination whose marker appears in deepDiveUrl, checked in the order
     * written, so a URL with several markers goes to the earliest branch. Any exception, such as a
     * stale position or a null deepDiveUrl, is printed and the tap does nothing further.
     */
    private View.OnClickListener onNotifclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold an Integer row position, or the cast throws and is caught below.
            int position = (int) v.getTag();
            try {
                NotificationModel notificationModel = mNotificationList.get(position);
                if (!notificationModel.viewed) {
                    // This only starts the read request; the navigation below does not wait for
                    // it.
                    ReadNotification(notificationModel);
                }
                if (notificationModel.deepDiveUrl.contains("COMMUNITY-ACCESS_ROLE-JOIN")) {
                    // Join requests open CommunityInviteRequest as a separate activity and pass it
                    // the whole deepDiveUrl.
                    Intent i = new Intent(getActivity(), CommunityInviteRequest.class);
                    i.putExtra("notification_deepdive_url", notificationModel.deepDiveUrl);
                    startActivity(i);
                } else if (notificationModel.deepDiveUrl.contains("COMMUNITY-ACCESS_ROLE-CHANGE")) {
                    // Role changes, approvals and rejections all open CommunityTabFragment with
                    // resourceId as the community id. The transaction is kept on the back stack
                    // under NOTIFICATION, so back returns here.
                    String CommuniyId = notificationModel.resourceId;
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, CommuniyId);
                    FragmentTransaction transaction = getMain().getSupportFragmentManager().beginTransaction();
                    CommunityTabFragment fragment = new CommunityTabFragment();
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.main_container_wrapper,
                            fragment).addToBackStack("NOTIFICATION");
                    transaction.commit();
                } else if (notificationModel.deepDiveUrl.contains("APPROVED")) {
                    String CommuniyId = notificationModel.resourceId;
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, CommuniyId);
                    FragmentTransaction transaction = getMain().getSupportFragmentManager().beginTransaction();
                    CommunityTabFragment fragment = new CommunityTabFragment();
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.main_container_wrapper,
                            fragment).addToBackStack("NOTIFICATION");
                    transaction.commit();
                } else if (notificationModel.deepDiveUrl.contains("REJECTED")) {
                    String CommuniyId = notificationModel.resourceId;
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, CommuniyId);
                    FragmentTransaction transaction = getMain().getSupportFragmentManager().beginTransaction();
                    CommunityTabFragment fragment = new CommunityTabFragment();
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.main_container_wrapper,
                            fragment).addToBackStack("NOTIFICATION");
                    transaction.commit();
                } else if (notificationModel.deepDiveUrl.contains("EVENT")) {
                    // The event id is handed over through preferences, not the fragment arguments;
                    // the arguments only flag the event as invited.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, notificationModel.resourceId);
                    EventDetailUserV2Fragment eventDetailUserV2Fragment = new EventDetailUserV2Fragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("EventUserfFragment");
                    Bundle arg = new Bundle();
                    arg.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                    eventDetailUserV2Fragment.setArguments(arg);
                    transaction.replace(R.id.main_container_wrapper, eventDetailUserV2Fragment);
                    transaction.commit();
                } else if (notificationModel.deepDiveUrl.contains("POST")) {
                    // The list stays hidden behind the spinner until getCommunitySinglePost
                    // answers. Its 200 branch or a failed request shows the list again.
                    loading_spinner_new.setVisibility(View.VISIBLE);
                    notificationRV.setVisibility(View.GONE);
                    String PostId = notificationModel.resourceId;
                    getCommunitySinglePost(PostId);
                } else if (notificationModel.deepDiveUrl.contains("REPORTITEM")) {
                    // Unlike the other branches, the report screen is added on top of this
                    // fragment instead of replacing it.
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.REPORTITEM, notificationModel.resourceId);
                    ReportingActionFragment rFragment = new ReportingActionFragment();
                    rFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper,
                            rFragment).addToBackStack("NotificationFragment").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Fetches one post by id and opens the screen that matches the status code. A 200 opens
     * CommunitySinglePost with the raw response JSON as its argument, 404 opens ErrorFragment and
     * 401 opens UnauthorizedFragment. Each screen is pushed onto the back stack under
     * NotificationFragment.
     */
    private void getCommunitySinglePost(String feed_id) {
        APIsInterface apisInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        int retryCount = 2;
        APIHelper.enqueueWithRetry(apisInterface.GetCommunitySinglePost(feed_id, true), retryCount, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    loading_spinner.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    GetCommunitiesPost communitiesPost = gson.fromJson(response.body().toString(), GetCommunitiesPost.class);
                    Bundle arg = new Bundle();
                    // The target screen receives the whole body as a JSON string under DEEN_POST.
                    arg.putString(PreferencesManager.PrefKey.DEEN_POST, response.body().toString());
                    CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                    communitySinglePost.setArguments(arg);
                    FragmentManager fragmentManager = getMain().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main_container_wrapper, communitySinglePost).addToBackStack("NotificationFragment");
                    transaction.commit();
                    // The spinner and the list are restored after the commit, so the list is
                    // visible when the user navigates back.
                    loading_spinner_new.setVisibility(View.GONE);
                    notificationRV.setVisibility(View.VISIBLE);
                } else if (response.code() == 404) {
                    loading_spinner.setVisibility(View.GONE);
                    ErrorFragment errorFragment = new ErrorFragment();
                    FragmentManager fragmentManager = getMain().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.main_container_wrapper, errorFragment).addToBackStack("NotificationFragment");
                    transaction.commit();
                } else if (response.code() == 401) {
                    loading_spinner.setVisibility(View.GONE);
                    UnauthorizedFragment unauthorizedFragment = new UnauthorizedFragment();
                    Bundle arg1 = new Bundle();
                    try {
                        // The error body is read once as a string and forwarded to the
                        // unauthorized screen. If reading it throws, the exception is printed and
                        // no screen is opened.
                        arg1.putString(PreferencesManager.PrefKey.UNAUTH_DATA, response.errorBody().string());
                        unauthorizedFragment.setArguments(arg1);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.main_container_wrapper, unauthorizedFragment).addToBackStack("NotificationFragment");
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loading_spinner_new.setVisibility(View.GONE);
                notificationRV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends {"viewed": true} through the presenter for one notification, only when online and the
     * item has a valid id. The local viewed flag changes later, in onPatchNotificationSuccess.
     */
    private void ReadNotification(NotificationModel NotifiId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("viewed", true);
        if (Utils.checkInternetConnection(getMain()) && Utils.validateString(NotifiId.id)) {
            presenter.patchNotification(NotifiId.id, jsonObject);
        }
    }

    /**
     * Sends the same body as ReadNotification but addresses it by the stored user id, to mark the
     * user's notifications viewed. Nothing is sent when offline or when no user id is stored.
     */
    private void ReadAllNotification() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("viewed", true);
        if (Utils.checkInternetConnection(getMain()) && Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
            presenter.patchNotificationReadAll(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), jsonObject);
        }
    }

    /**
     * Uses the static MainTabsActivity instance instead of the fragment's host. Every context,
     * fragment-manager and toolbar lookup made through getMain depends on it.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Applies a successful single-item patch locally: the first item whose id matches
     * case-insensitively is marked viewed. The unread flag is then stored as true if any item is
     * still unviewed, and false otherwise. Example: with three items and one unviewed, patching
     * that one leaves none unviewed, so the flag becomes false. The list is saved as
     * NOTIFICATION_JSON, which NotificationAPI reads, a new adapter is attached and the options
     * menu is redrawn.
     */
    public void onPatchNotificationSuccess(String id, JsonObject response) {
        boolean hasUnread = false;
        for (int i = 0; i < mNotificationList.size(); i++) {
            if (id.equalsIgnoreCase(mNotificationList.get(i).id)) {
                mNotificationList.get(i).viewed = true;
                break;
            }
        }
        for (int z = 0; z < mNotificationList.size(); z++) {
            if (!mNotificationList.get(z).viewed) {
                hasUnread = true;
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, true);
                break;
            }
        }
        if (!hasUnread) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, false);
        }
        Gson gson = new Gson();
        String notifList = gson.toJson(mNotificationList);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_JSON, notifList);
        notificationAdapter = new NotificationAdapter(getMain(), mNotificationList, onNotifclickListener);
        notificationRV.setAdapter(notificationAdapter);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Shows the error body as a toast. The list and flags stay as they were, so the item remains
     * unviewed and tapping it sends the request again.
     */
    public void onPatchNotificationFail(int errorCode, String errorBody) {
        showToast(errorBody);
    }

    /**
     * Marks every loaded item viewed, hides the mark-all-read button, saves the list JSON, clears
     * the unread flag and binds a new adapter. Pages not yet loaded are not in the list, so they
     * are not part of the saved JSON.
     */
    public void onPatchNotificationReadAllSuccess(String supportCode, JsonObject response) {
        for (int i = 0; i < mNotificationList.size(); i++) {
            mNotificationList.get(i).viewed = true;
        }
        Gson gson = new Gson();
        mark_read.setVisibility(View.GONE);
        String notifList = gson.toJson(mNotificationList);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_JSON, notifList);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, false);
        notificationAdapter = new NotificationAdapter(getMain(), mNotificationList, onNotifclickListener);
        notificationRV.setAdapter(notificationAdapter);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Handled like the single-item failure: a toast with the error body, with mark_read left
     * visible.
     */
    public void onPatchNotificationReadAllFail(int errorCode, String errorBody) {
        showToast(errorBody);
    }
}
