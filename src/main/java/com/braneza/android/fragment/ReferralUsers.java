/*
 * Shows a paged list of users referred by the current user, with the same layout and scroll paging
 * as the RSVP list. onCreateView first calls initData, which creates ReferralUserPresenter, the
 * activityLists backing list and the adapter; only then does it send the first request, because
 * that call needs the presenter. The presenter answers through onGetReferredUsers, which advances
 * pageIndex and appends to activityLists. The scroll listener reads the same pageIndex, isLoading
 * and isMoreMemberExist to decide when to ask for the next page. The shared toolbar shows a back
 * button and a title while the fragment is visible, and onDetach hides it.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.ReferredUserAdapter;
import com.braneza.android.model.ActivityList;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.ReferralUserPresenter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ReferralUsers extends BaseFragment {

    View mRoot;

    RecyclerView rv_interaction;
    int firstVisibleItem, lastVisibleItem;

    int totalItemCount;
    ReferredUserAdapter referredUserAdapter;
    ReferralUserPresenter presenter;
    ArrayList<ActivityList> activityLists;
    private int pageIndex = 0, pageSize = 25;
    private boolean isMoreMemberExist = false, isLoading = false;
    private int visibleThreshold = 5;
    TextView tv_titke;
    View viewLine;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
        initData(mRoot);
        // Each request is for the stored user id with the fixed "USER", "CREATE" and "REGISTERED"
        // filter strings; the scroll listener repeats the same call with the updated pageIndex.
        presenter.getReferredUsers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID), pageIndex, pageSize, "USER", "CREATE", "REGISTERED");
        return mRoot;
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            {
                try {
                    // The toolbar is configured only when this fragment is the activity's current
                    // one or none is recorded, so it does not override another screen's toolbar;
                    // errors are printed and ignored.
                    if (getMain().getCurrentFragmentName() instanceof ReferralUsers || getMain().getCurrentFragmentName() == null) {
                        FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                                .withId(R.id.toolbar_cd)
                                .enableBack()
                                .withTitle(R.string.referred_users)
                                .build();

                        setUpToolbar2(toolbarJ, getMain().getToolbarCD(), ReferralUsers.class.getSimpleName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        tv_titke = mRoot.findViewById(R.id.tv_titke);
        viewLine = mRoot.findViewById(R.id.viewLine);
        // The shared layout's title and divider are hidden; only the list is used.
        tv_titke.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        activityLists = new ArrayList<>();
        presenter = new ReferralUserPresenter(ReferralUsers.this);
        rv_interaction = mRoot.findViewById(R.id.rv_sponsor);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_interaction.setLayoutManager(mLayoutManager);
        rv_interaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            int childCount, firstVisiblePosition, itemCount, last_item;
                            childCount = mLayoutManager.getChildCount();
                            itemCount = mLayoutManager.getItemCount();
                            firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                            last_item = childCount + firstVisiblePosition;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last visible row is within 5 of the loaded count,
                // e.g. 50 rows loaded with row 45 visible gives 50 <= 50. isLoading stays true
                // until a response with a non-null embedded block clears it.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (isMoreMemberExist) {
                        presenter.getReferredUsers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID), pageIndex, pageSize, "USER", "CREATE", "REGISTERED");
                        isLoading = true;
                    }
                }
            }
        });

        referredUserAdapter = new ReferredUserAdapter(getActivity(), activityLists);
        rv_interaction.setAdapter(referredUserAdapter);


    }

    public void onGetReferredUsers(JsonObject jsonObject){
        Gson gson = new Gson();
        if (jsonObject.has("page")) {
            Pages page = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());

            // pageIndex is still the requested page, so with totalPages 2 a response for page 0
            // sets pageIndex to 1, and the response for page 1 matches 1 + 1 and stops paging. A
            // response with no page block also stops it.
            if (page.totalPages != pageIndex + 1) {
                pageIndex = page.number + 1;
                isMoreMemberExist = true;
            } else {
                isMoreMemberExist = false;
            }
        } else {
            isMoreMemberExist = false;
        }

        Embedded entity = gson.fromJson(jsonObject.toString(), Embedded.class);
        // Rows are appended, never replaced, so each page adds to what is shown. When the body has
        // no embedded block, a "No Users" toast appears and isLoading stays set, so scrolling
        // sends no further request.
        if(entity != null && entity.embedded != null){
            activityLists.addAll(entity.embedded.activityLists);
            referredUserAdapter.notifyDataSetChanged();
            isLoading = false;
        }else{
            showToast("No Users");
        }
    }

    @Override
    public void onDetach() {
        // Hides the shared activity toolbar once the fragment leaves its activity; any exception
        // is printed and ignored.
        super.onDetach();
        try {
            FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build();

            setUpToolbar2(toolbarJ, getMain().getToolbarCD(), ReferralUsers.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
