/*
 * Shows a paged list of pending prayer requests that the user can approve or reject, with a
 * shimmer placeholder until the first page arrives and an empty-state layout when none exist.
 * initData wires the views, asks the presenter for page 0 and installs a scroll listener that
 * requests the next page near the end of the list. onGetPrayerRequest receives each page, advances
 * the paging state and appends rows to the list the adapter displays. The reject and approve
 * handlers send a status for one row, drop it from that list, and leave the screen once the list
 * is empty.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.PrayersAdapter;
import com.braneza.android.model.Pages;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.presenters.PrayerInquiryPresenter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class  PrayerInquiry extends BaseFragment {
    View mRoot;
    RecyclerView rv_interaction;
    TextView tv_button, tv_desc, tv_titke;
    LinearLayout layout_nointeraction, layout_interaction;
    /**
     * Created in initData with this fragment, so its responses come back through
     * onGetPrayerRequest.
     */
    PrayerInquiryPresenter presenter;
    /**
     * The one list object handed to the adapter; rows are added and removed in place so the
     * adapter sees each change after notifyDataSetChanged.
     */
    ArrayList<PrayerRequestList> prayerRequestLists;
    PrayersAdapter prayersAdapter;
    /**
     * Page number for the next request, advanced only by onGetPrayerRequest from the server's page
     * block.
     */
    private int pageIndex = 0;
    private int pageSize = 25;
    /**
     * isMorePrayerExist starts false, so scrolling cannot ask for more before the first response
     * sets it; isLoading blocks a second request while one is in flight.
     */
    private boolean isMorePrayerExist = false, isLoading = false;
    ShimmerFrameLayout shimmer_layout;
    View viewLine;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    int totalItemCount, lastVisibleItem, firstVisibleItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        // The empty-state label and description are written in code over whatever the layout
        // holds.
        tv_button = (TextView) this.mRoot.findViewById(R.id.tv_button);
        tv_button.setText("No Prayer Request found");
        tv_desc = (TextView) this.mRoot.findViewById(R.id.tv_desc);
        tv_desc.setText("Currently there are no prayer request to review. Please check back " +
                "later.");
        presenter = new PrayerInquiryPresenter(this);
        layout_nointeraction = (LinearLayout) this.mRoot.findViewById(R.id.layout_nointeraction);
        layout_interaction = (LinearLayout) this.mRoot.findViewById(R.id.layout_interaction);
        prayerRequestLists = new ArrayList<>();
        tv_titke = (TextView) this.mRoot.findViewById(R.id.tv_titke);
        viewLine=this.mRoot.findViewById(R.id.viewLine);
        // The divider and title in this layout are not used by this screen and are hidden.
        viewLine.setVisibility(View.GONE);
        tv_titke.setVisibility(View.GONE);
        shimmer_layout = (ShimmerFrameLayout) this.mRoot.findViewById(R.id.shimmer_layout);
        shimmer_layout.startShimmer();
        rv_interaction = (RecyclerView) this.mRoot.findViewById(R.id.rv_sponsor);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_interaction.setLayoutManager(mLayoutManager);
        // Only the shimmer is visible until the first response decides between the list and the
        // empty-state layout.
        shimmer_layout.setVisibility(View.VISIBLE);
        layout_interaction.setVisibility(View.GONE);
        layout_nointeraction.setVisibility(View.GONE);
        // First page: index 0, 25 rows.
        presenter.getPrayerRequest(pageIndex,pageSize, true);

        rv_interaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    try{
                        int visibleItemCount=mLayoutManager.getChildCount();
                        int totalItemCount=mLayoutManager.getItemCount();
                        int firstVisibleItemPosition=mLayoutManager.findFirstVisibleItemPosition();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 25 rows loaded and last visible row 20 gives 25 <= 20 + 5, so the next
                // page is requested if no load is running and more pages exist.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMorePrayerExist == true) {
                    presenter.getPrayerRequest(pageIndex,pageSize, true);
                    // Cleared again in onGetPrayerRequest, which lets the next threshold crossing
                    // fire.
                    isLoading = true;
                }

            }
        });
        // Built after the scroll listener but sharing prayerRequestLists, and given the two click
        // handlers below for each row.
        prayersAdapter = new PrayersAdapter(getActivity(), prayerRequestLists, onRejectClickListener, onApproveClickListener);
        rv_interaction.setAdapter(prayersAdapter);
    }
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);

        if (isVisible) {
            try {
                // The toolbar is set up only when the activity reports this fragment type, or no
                // fragment, as current; any failure is printed and the toolbar is left as it was.
                if (getMain().getCurrentFragmentName() instanceof PrayerInquiry || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .enableBack()
                            .withTitle(R.string.requests_prayer)
                            .build(), getMain().getToolbarCD(), PrayerInquiry.class.getSimpleName());
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * The response's page block sets whether another page exists, then any embedded rows are
     * appended.
     */
    public void onGetPrayerRequest(JsonObject response){
        if (response.has("page")) {
            Pages pages = new Gson().fromJson(response.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());

            int totalPages = pages.totalPages;
            // Example: totalPages 3. With pageIndex 0 and number 0, pageIndex becomes 1; with
            // number 1 it becomes 2; then 3 equals 2 + 1, so paging stops.
            if (totalPages != pageIndex + 1) {
                pageIndex = pages.number + 1;
                isMorePrayerExist = true;
            } else {
                isMorePrayerExist = false;
            }
        } else {
            // Without a page block no further pages are requested.
            isMorePrayerExist = false;
        }

        isLoading = false;
        // Rows from this response are appended to the list that the adapter and the click
        // handlers index into.
        ReportEmbedded reportEmbedded = new Gson().fromJson(response, ReportEmbedded.class);
        // A missing embedded object, a missing list or an empty list all show the empty-state
        // layout while no rows are loaded.
        if(reportEmbedded.embedded != null && reportEmbedded.embedded.prayerRequestList != null && reportEmbedded.embedded.prayerRequestList.size() > 0) {
            shimmer_layout.setVisibility(View.GONE);
            layout_interaction.setVisibility(View.VISIBLE);
            layout_nointeraction.setVisibility(View.GONE);
            prayerRequestLists.addAll(reportEmbedded.embedded.prayerRequestList);
            prayersAdapter.notifyDataSetChanged();

        }else if (prayerRequestLists.isEmpty()) {
            shimmer_layout.setVisibility(View.GONE);
            layout_interaction.setVisibility(View.GONE);
            layout_nointeraction.setVisibility(View.VISIBLE);
        }

    }
    public void onUpdatePrayerStatus(JsonObject response){

    }
    private View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag is read as the row's index in prayerRequestLists.
            int id = (int) v.getTag();
            PrayerRequestList  requestList = prayerRequestLists.get(id);
            // The row's id goes to the presenter with the status REJECTED.
            presenter.getPrayerRequest(requestList.id,"REJECTED");
            // The row is removed locally right after the request is sent, without waiting for its
            // result.
            prayerRequestLists.remove(id);
            prayersAdapter.notifyDataSetChanged();
            if(prayerRequestLists.size() == 0) {
                // Once the last row is handled, the screen is popped off the back stack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    };

    /**
     * Same steps as the reject handler, with the status APPROVED.
     */
    private View.OnClickListener onApproveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = (int) v.getTag();
            PrayerRequestList  requestList = prayerRequestLists.get(id);
            presenter.getPrayerRequest(requestList.id,"APPROVED");
            prayerRequestLists.remove(id);
            prayersAdapter.notifyDataSetChanged();
            if(prayerRequestLists.size() == 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Leaving the fragment hides the shared toolbar; any failure is only printed.
            setUpToolbar2(new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build(), getMain().getToolbarCD(), PrayerInquiry.class.getSimpleName());
        } catch (Exception e){
            e.printStackTrace();
        }


    }

}
