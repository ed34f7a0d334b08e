/*
 * Shows a community's join requests in status PENDING_APPROVAL as a paged list and lets an admin
 * approve or reject each one, or open the requester's details. onCreateView runs initData before
 * getPendingRequest because the response callback uses the spinner and adapter that initData
 * creates. Each response appends rows to mGetCommunityMembership and moves pageIndex forward, and
 * the scroll listener asks for more only while isMoreMemberExist is set and isLoading is clear.
 * Approve and reject send the row back with a new status through the presenter, and
 * onUpdateCommunityMembershipReqSuccess drops the row and closes the screen once none remain.
 */
package com.braneza.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.JoinRequestAdapter;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.AdminJoinRequestPresenter;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminJoinRequestsFragment extends BaseFragment implements Serializable {

    private static final String TAG = "AdminJoinRequestsFragme";
    View mRoot;
    JoinRequestAdapter joinRequestAdapter;
    RecyclerView recyclerview_join;
    TextView takemehomeBtn;
    AdminJoinRequestPresenter presenter;
    /**
     * Rows in the order they were fetched; the view tags set for the click listeners are indexes
     * into this list.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership = new ArrayList<>();
    ArrayList<GetUser> getUsersArray;
    /**
     * Zero-based number of the next page to request, moved forward only from the page block of a
     * successful response.
     */
    private int pageIndex = 0;
    private int pageSize = 25;
    /**
     * Starts false, so scrolling fetches nothing until a response reports that more pages remain.
     */
    private boolean isMoreMemberExist = false;
    ProgressBar loading_spinner;
    int firstVisibleItem, lastVisibleItem, totalItemCount;
    /**
     * The next page is requested once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    /**
     * Set while a page request is in flight so scroll events don't start a second one.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_joinrequest, container, false);
        initData(mRoot);
        getPendingRequest();
        return mRoot;
    }

    private void getPendingRequest() {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        String communityId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        // Asks for page pageIndex with pageSize rows per page, filtered to status
        // PENDING_APPROVAL, for the community id stored in preferences.
        Call<JsonObject> callFeeds = apiService.CommunityPendingRequest(communityId, true, "user.media.proImg,user.homeLocation", pageIndex, pageSize, "PENDING_APPROVAL", "homeLocation,contactPoints");
        // Retrofit's enqueue runs the call off the main thread and on Android delivers the
        // callback on the main thread, so the callback may touch views directly.
        callFeeds.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                isLoading = false;
                // A response with no body, as Retrofit gives for an unsuccessful status, only
                // hides the spinner and leaves the paging flags as they were.
                if (response.body() == null) {
                    loading_spinner.setVisibility(View.GONE);
                    return;
                }
                Gson gson = new Gson();
                if (response.body().has("page")) {
                    Pages page = gson.fromJson(response.body().getAsJsonObject("page"), new TypeToken<Pages>() {
                    }.getType());
                    // Example with totalPages 3: the first response (pageIndex 0, number 0) gives
                    // 3 != 1, so pageIndex becomes 1; the next gives pageIndex 2; the third finds
                    // 3 == 3 and stops paging.
                    if (page.totalPages == (pageIndex + 1)) {
                        isMoreMemberExist = false;
                    } else {
                        pageIndex = page.number + 1;
                        isMoreMemberExist = true;
                    }
                } else {
                    // With no page block the response is treated as the last page.
                    isMoreMemberExist = false;
                }
                try {
                    // Gson's getAsJsonObject returns null when "_embedded" is absent, which ends
                    // the load with the spinner hidden.
                    JsonObject responseObject = response.body().getAsJsonObject("_embedded");
                    if (responseObject == null) {
                        loading_spinner.setVisibility(View.GONE);
                        return;
                    } else {
                        ArrayList<GetCommunityMembership> userCommunityRelationShip = gson.fromJson(responseObject.getAsJsonArray("userCommunityRelationshipList"),new TypeToken<List<GetCommunityMembership>>() {}.getType());
                        int lastIndex = mGetCommunityMembership.size();
                        // An empty page adds nothing, and the spinner is hidden here only when at
                        // least one row came back.
                        if (userCommunityRelationShip.size() > 0) {
                            loading_spinner.setVisibility(View.GONE);
                            mGetCommunityMembership.addAll(userCommunityRelationShip);
                            joinRequestAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any parse error is only printed; the paging flags set above stay as they
                    // are.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // pageIndex is left as it was and isMoreMemberExist is set, so the next qualifying
                // scroll asks for the same page again.
                isLoading = false;
                isMoreMemberExist = true;
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The toolbar is rebuilt only when this fragment is the activity's current one, or when
        // none is recorded yet.
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof AdminJoinRequestsFragment || getMain().getCurrentFragmentName() == null)) {
            FragmentToolbarJ fragmentToolbar = new FragmentToolbarJ.Builder().
                    withId(R.id.toolbar_cd).
                    withTitle(R.string.title_admin).
                    enableBack().
                    enableRightHamburger().
                    build();
            // The toolbar is prepared under AdminTabFragment's name rather than this fragment's.
            setUpToolbar2(fragmentToolbar, getMain().getToolbarCD(), AdminTabFragment.class.getSimpleName());
        }
    }

    @Override
    public void setUpToolbar(View mRoot) {
        // Only delegates to the base hook, which is empty.
        super.setUpToolbar(mRoot);
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        // The presenter is handed this fragment, whose public update callbacks take a row
        // position.
        presenter = new AdminJoinRequestPresenter(this);
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        recyclerview_join = (RecyclerView) mRoot.findViewById(R.id.recyclerview_join);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMain());
        recyclerview_join.setLayoutManager(mLayoutManager);
        takemehomeBtn = (TextView) mRoot.findViewById(R.id.takemehomeBtn);
        // The spinner shows from creation until the first response settles.
        loading_spinner.setVisibility(View.VISIBLE);
        recyclerview_join.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 25 rows loaded and row 20 the last visible, 25 <= 20 + 5, so the
                // next page is requested if one exists.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMoreMemberExist) {
                    // Near the end of the list: load the next page
                    getPendingRequest();

                    // Set right after enqueueing; the callback runs later on the main thread and
                    // clears it, so scroll events in between start no second request.
                    isLoading = true;
                }
            }
        });
        // The three listeners are field initializers, so they already exist when initData runs
        // from onCreateView.
        joinRequestAdapter = new JoinRequestAdapter(getMain(), mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
        recyclerview_join.setAdapter(joinRequestAdapter);
    }

    @Override
    public void initUI() {
        super.initUI();
        takemehomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves this screen by popping the back stack at once.
                getMain().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Firebase Analytics
        Bundle bundle5 = new Bundle();
        bundle5.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminJoinRequestsFragment.class.getSimpleName());
        // Runs from onViewCreated, so the event is logged each time the view is created.
        mFirebaseAnalytics.logEvent(FirebaseEventList.COMMUNITY_PENDING_REQUEST, bundle5);
    }

    private View.OnClickListener onApproveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The progress bar is looked up from the tapped view itself, not from the row's
            // parent.
            ProgressBar progressBar = view.findViewById(R.id.approve_progressbar);
            progressBar.setVisibility(View.VISIBLE);
            // The tag is read as an Integer position into mGetCommunityMembership.
            int tag = (int) view.getTag();
            Gson gson = new Gson();
            // The whole row is serialized with Gson and turned into an org.json object, so the
            // request carries every field unchanged except status.
            String json = gson.toJson(mGetCommunityMembership.get(tag));
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                obj.remove("status");
                obj.put("status", "APPROVED");
                MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                RequestBody body = RequestBody.create(mediaType, String.valueOf(obj));
                showProgressDialog();
                // The record is addressed by its uuid; the tapped position is passed along with
                // it.
                presenter.updateCommunityMembershipRequest(mGetCommunityMembership.get(tag).uuid, body, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rejecting needs a confirmation first, unlike approving.
            int tag = (int) view.getTag();
            ConfirmRejectDialog(view, tag);
        }
    };
    private View.OnClickListener onUserClickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            // The requester's user object is sent to the details screen as a Serializable under
            // the USER_DETAILS key.
            GetUser getUser = mGetCommunityMembership.get(position).getUser;
            Bundle bundle = new Bundle();
            bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, getUser);
            UserDetailsFragment fragment = new UserDetailsFragment();
            fragment.setArguments(bundle);
            // add, not replace, keeps this list under the details screen, so Back returns to it
            // with its rows and paging state as they were.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper,
                    fragment).addToBackStack("CommunityMembersFragment").commit();
        }
    };

    private void ConfirmRejectDialog(View view, int tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Reject Request to Join");
        // The requester's first and last name are shown in bold through Html.fromHtml, and the
        // dialog can't be dismissed by Back or an outside tap.
        builder.setMessage(Html.fromHtml("Are you sure you want to Reject the 'Join community' request from <b>" + mGetCommunityMembership.get(tag).getUser.firstName + " " + mGetCommunityMembership.get(tag).getUser.lastName + "</b>?"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same steps as approval, with status REJECTED and the reject progress
                        // bar.
                        ProgressBar progressBar = view.findViewById(R.id.reject_progressbar);
                        progressBar.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        String json = gson.toJson(mGetCommunityMembership.get(tag));
                        JSONObject obj;
                        try {
                            obj = new JSONObject(json);
                            obj.remove("status");
                            obj.put("status", "REJECTED");
                            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                            RequestBody body = RequestBody.create(mediaType, String.valueOf(obj));
                            showProgressDialog();
                            presenter.updateCommunityMembershipRequest(mGetCommunityMembership.get(tag).uuid, body, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog without sending anything.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Reject Request to Join");
        alert.show();
    }

    /**
     * Returns the activity from MainTabsActivity.getInstance() rather than from getActivity().
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Removes the handled row, found by its uuid as rows above it may have gone since the tap, and
     * binds every row again against the shortened list. When the last request is gone, the screen
     * pops itself off the back stack.
     */
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership model, int position) {
        dismissProgressDialog();
        // A null model keeps the passed position; otherwise the row whose uuid matches wins.
        // Example: row 3 was tapped and rows 0 and 1 were handled since, so the match sets
        // position to 1.
        for (int i = 0; model != null && i < mGetCommunityMembership.size(); i++) {
            if (mGetCommunityMembership.get(i).uuid.equals(model.uuid)) position = i;
        }
        mGetCommunityMembership.remove(position);
        // A new adapter over the shortened list rebinds every row, so the position tags on the
        // views match the list again.
        joinRequestAdapter = new JoinRequestAdapter(getMain(), mGetCommunityMembership, onApproveClickListener, onRejectClickListener, onUserClickListerner);
        recyclerview_join.setAdapter(joinRequestAdapter);
        if (mGetCommunityMembership.size() == 0) {
            // With no rows left the screen closes itself.
            getMain().getSupportFragmentManager().popBackStackImmediate();
        }
    }


    public void onUpdateCommunityMembershipReqFail(int position, String errorMsg) {
        dismissProgressDialog();
        // The row stays in the list and the server's error message is shown as a toast.
        showToast(errorMsg);
    }
}
