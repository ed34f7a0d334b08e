/*
 * Shows a paged list of people who gave one RSVP answer for the stored event, with a shimmer
 * placeholder while the first page loads. initData reads the event id from preferences and the
 * answer from the "rsvpvalue" argument, asks UserEventInteractionPresenter for the first page,
 * then builds the list, the adapter and the scroll listener. The presenter reports back through
 * onGetInteractionsFromTypeSuccess, which advances pageIndex, appends rows to userInteractionList1
 * and switches between the shimmer, list and empty views. pageIndex, isLoading and
 * isMoreMemberExist are shared by that callback and the scroll listener.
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
import com.braneza.android.adapter.PollsResultAdapter;
import com.braneza.android.model.EmbeddedInteraction;
import com.braneza.android.model.Pages;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.UserEventInteractionPresenter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RSVPGoing extends BaseFragment {

    View mRoot;

    RecyclerView rv_interaction;
    int firstVisibleItem, lastVisibleItem;
    LinearLayout layout_nointeraction, layout_interaction;
    ShimmerFrameLayout shimmer_layout;
    int totalItemCount;
    String eventId, interactionType;
    PollsResultAdapter pollsResultAdapter;

    UserEventInteractionPresenter userEventInteractionPresenter;
    List<UserInteraction> userInteractionList1;

    /**
     * pageIndex is the next page to request, starting at 0; pageSize fixes each request at 25
     * rows.
     */
    private int pageIndex = 0, pageSize = 25;
    private boolean isMoreMemberExist = false, isLoading = false;
    /**
     * Number of rows left below the last visible one at which the next page is fetched.
     */
    private int visibleThreshold = 5;
    TextView tv_titke;
    View viewLine;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
        initData(mRoot);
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
                    if (getMain().getCurrentFragmentName() instanceof RSVPGoing || getMain().getCurrentFragmentName() == null) {
                        FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                                .hideToolbar()
                                .build();
                        setUpToolbar2(toolbarJ, getMain().getToolbarCD(), RSVPGoing.class.getSimpleName());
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
        layout_nointeraction = mRoot.findViewById(R.id.layout_nointeraction);
        layout_interaction = mRoot.findViewById(R.id.layout_interaction);

        shimmer_layout = mRoot.findViewById(R.id.shimmer_layout);
        // Until a response arrives only the shimmer shows; the list, the empty view, the title and
        // the divider start hidden.
        shimmer_layout.startShimmer();
        shimmer_layout.setVisibility(View.VISIBLE);
        layout_interaction.setVisibility(View.GONE);
        layout_nointeraction.setVisibility(View.GONE);
        tv_titke = mRoot.findViewById(R.id.tv_titke);
        tv_titke.setVisibility(View.GONE);

        viewLine = mRoot.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.GONE);

        userEventInteractionPresenter = new UserEventInteractionPresenter(RSVPGoing.this);

        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID, "");

        if (getArguments() != null) {
            interactionType = getArguments().getString("rsvpvalue");

            // Only RSVPYES, RSVPWAITLIST and RSVPNO, matched ignoring case, start a request; any
            // other value sends none and the shimmer keeps running. The callback writes to
            // userInteractionList1 and pollsResultAdapter, which are set further down, so it
            // depends on the response arriving after initData returns.
            if (interactionType.equalsIgnoreCase("RSVPYES")) {
                apiCallingBasedOnInteractionType(eventId, interactionType);
            }else if (interactionType.equalsIgnoreCase("RSVPWAITLIST")) {
                apiCallingBasedOnInteractionType(eventId, interactionType);
            }else if (interactionType.equalsIgnoreCase("RSVPNO")) {
                apiCallingBasedOnInteractionType(eventId, interactionType);
            }
        }


        userInteractionList1 = new ArrayList<>();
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
                // Fetches the next page once the last visible row is within visibleThreshold of
                // the end, e.g. 25 rows loaded with row 20 visible gives 25 <= 25. isLoading then
                // blocks repeat requests from later scroll events until the callback clears it.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (isMoreMemberExist) {
                        apiCallingBasedOnInteractionType(eventId, interactionType);
                        isLoading = true;
                    }
                }
            }
        });

        pollsResultAdapter = new PollsResultAdapter(getActivity(), userInteractionList1);
        rv_interaction.setAdapter(pollsResultAdapter);

    }



    private void apiCallingBasedOnInteractionType(String eventId, String interactionType) {
        // Requests page pageIndex of the "EVENT" interactions of this type, pageSize rows long,
        // with the user fields named in the comma-separated string.
        userEventInteractionPresenter.getPollsInteractions(eventId, "EVENT", interactionType, "firstName,lastName,media,gender,contactPoints", pageIndex, pageSize);
    }

    public void onGetInteractionsFromTypeSuccess(JsonObject jsonObject, String type) {
        Gson gson = new Gson();
        if (jsonObject.has("page")) {
            Pages page = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());

            // pageIndex still holds the page just requested, so it is compared with totalPages
            // before being moved on. With 3 pages, the responses for pages 0 and 1 set pageIndex
            // to 1 and then 2, and the response for page 2 gives 3 == 2 + 1, which stops further
            // loads.
            if (page.totalPages != pageIndex + 1) {
                pageIndex = page.number + 1;
                isMoreMemberExist = true;
            } else {
                isMoreMemberExist = false;
            }
        } else {
            // A response with no page block ends paging.
            isMoreMemberExist = false;
        }

        EmbeddedInteraction entity = gson.fromJson(jsonObject.toString(), EmbeddedInteraction.class);
        if (entity.UserInteractionList != null && entity.UserInteractionList.userInteractionList1 != null && entity.UserInteractionList.userInteractionList1.size() > 0) {
            shimmer_layout.setVisibility(View.GONE);
            layout_interaction.setVisibility(View.VISIBLE);
            layout_nointeraction.setVisibility(View.GONE);
            // isLoading is cleared only when rows arrive, so after an empty page the scroll
            // listener sends no further request.
            isLoading = false;
            userInteractionList1.addAll(entity.UserInteractionList.userInteractionList1);
            pollsResultAdapter.notifyDataSetChanged();
        } else {
            // An empty page hides the list and shows the empty view only when no earlier page had
            // rows.
            shimmer_layout.setVisibility(View.GONE);
            if (userInteractionList1.isEmpty()) {
                layout_interaction.setVisibility(View.GONE);
                layout_nointeraction.setVisibility(View.VISIBLE);
            }
        }
    }
}
