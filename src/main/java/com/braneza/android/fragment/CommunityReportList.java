/*
 * Loads moderation reports, keeps only the pending ones and lists them, and tapping a row opens
 * ReportingActionFragment for that report. onCreateView binds views through initData, which shows
 * the spinner and hides the list, then asks ReportingListPresenter for page 0 of 25 items. The
 * request uses the moderator overload when the MODERATOR_REPORT argument is true, and otherwise
 * the stored community id. The presenter answers through ongetReportListSuccess, which hides the
 * spinner and shows either the list or the empty-state layout. The toolbar is set when the screen
 * becomes visible and hidden again on detach.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.ReportingListAdapter;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.model.ReportItemList;
import com.braneza.android.presenters.ReportingListPresenter;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CommunityReportList extends BaseFragment {
    private static final String TAG = "CommunityReportList";

    ReportingListPresenter reportingListPresenter;
    RecyclerView reportingRV;
    LinearLayout loading_spinner_new;
    View mRoot;
    /**
     * The request always asks for the first page, page 0, with 25 items.
     */
    int page = 0;
    int size = 25;

    /**
     * Pending items are appended here on each success callback rather than replacing the earlier
     * contents.
     */
    ArrayList<ReportItemList> reportItemList = new ArrayList<>();
    LinearLayout tvNoReporting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_reporting_list, container, false);

        // initData must run first because it creates the presenter used just below.
        initData(mRoot);
        if (getArguments() != null) {

            // getBoolean defaults to false, so a missing flag falls through to the community
            // request.
            if (getArguments().getBoolean(PreferencesManager.PrefKey.MODERATOR_REPORT, false)) {
                reportingListPresenter.getReportList(page, size);
            } else {
                // If no community id is stored, an empty string is sent.
                reportingListPresenter.getReportList(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), page, size);
            }
        } else {

            reportingListPresenter.getReportList(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), page, size);
        }

        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        reportingListPresenter = new ReportingListPresenter(this);
        loading_spinner_new = (LinearLayout) mRoot.findViewById(R.id.loading_spinner_new);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        reportingRV = (RecyclerView) mRoot.findViewById(R.id.reportingRV);
        reportingRV.setLayoutManager(llm);

        // The spinner stays visible and the list hidden until a response arrives.
        loading_spinner_new.setVisibility(View.VISIBLE);
        reportingRV.setVisibility(View.GONE);

        tvNoReporting = (LinearLayout) mRoot.findViewById(R.id.tvNoReporting);


    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    public void ongetReportListSuccess(JsonObject jsonObject) {
        loading_spinner_new.setVisibility(View.GONE);
        Gson gson = new Gson();
        // The JsonObject is turned back into text so Gson can map it onto the ReportEmbedded
        // model.
        ReportEmbedded reportEmbedded = gson.fromJson(jsonObject.toString(), ReportEmbedded.class);

        // A missing wrapper, embedded object or item list at any level shows the empty state.
        if (reportEmbedded != null && reportEmbedded.embedded != null && reportEmbedded.embedded.reportItemList != null) {
            reportingRV.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportEmbedded.embedded.reportItemList.size(); i++) {
                ReportItemList item = reportEmbedded.embedded.reportItemList.get(i);
                // Only items whose status is "PENDING", ignoring case, are kept. For example,
                // statuses PENDING, RESOLVED and pending keep 2 of the 3 items.
                if (item.status.equalsIgnoreCase("PENDING")) {
                    reportItemList.add(reportEmbedded.embedded.reportItemList.get(i));
                }
            }

            // An adapter is attached only when at least one pending item remains. Otherwise the
            // empty-state layout is shown over the now visible list.
            if (reportItemList.size() > 0) {
                ReportingListAdapter reportingListAdapter = new ReportingListAdapter(getActivity(), reportItemList, onReportClickListener);
                reportingRV.setAdapter(reportingListAdapter);
            } else {
                tvNoReporting.setVisibility(View.VISIBLE);

            }


        } else {

            tvNoReporting.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Handed to the adapter, and it requires each clicked view's tag to hold its ReportItemList;
     * any other tag fails the cast.
     */
    private View.OnClickListener onReportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportItemList reportItemList = (ReportItemList) v.getTag();

            Bundle bundle = new Bundle();
            // Only the report id is passed, under the REPORTITEM key.
            bundle.putString(PreferencesManager.PrefKey.REPORTITEM, reportItemList.id);

            ReportingActionFragment detailFragment = new ReportingActionFragment();
            detailFragment.setArguments(bundle);
            // Uses add rather than replace so this list stays underneath, and the back-stack entry
            // lets back return to it.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, detailFragment).addToBackStack("CommunityReportList").commit();
        }
    };

    /**
     * Expanded-report responses are accepted but ignored here.
     */
    public void ongetReportExpandSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        if (isVisibleToUser) {

            try {
                // The toolbar is set only when this fragment is reported as current, or none is,
                // so it does not overwrite another screen's toolbar.
                if (getMain().getCurrentFragmentName() instanceof CommunityReportList ||
                        getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()


                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_report)
                                    .enableBack()
                                    .enableRightHamburger()

                                    .build(), getMain().getToolbarCD(),
                            CommunityReportList.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // On detach the shared toolbar is hidden, and any failure is printed and ignored.
            setUpToolbar2(new FragmentToolbarJ.Builder()


                            .hideToolbar()
                            .build(), getMain().getToolbarCD(),
                    CommunityReportList.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
