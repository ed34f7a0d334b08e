/*
 * Shows who answered an event's RSVP as tabs (Going, an optional Waitlist, No), each an RSVPGoing
 * page filtered by an rsvpvalue argument. The arguments carry the interaction counts and the event
 * as JSON, plus a flag that turns on the waitlist tab and the download button. The activity's
 * shared toolbar is hidden in favour of this layout's own toolbar, whose left button goes back.
 * The download button checks the storage permission, asks for it if missing, and otherwise shows a
 * spinner and asks the presenter for the event's RSVP data. The presenter answers through
 * onDownloadEventData, which closes the spinner and hands the returned media URL to
 * BackgroundNotificationService.
 */
package com.braneza.android.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.UserInteractionsCount;
import com.braneza.android.presenters.UserEventsInteractionNewPresenter;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserEventsInteractionNew extends BaseFragment implements View.OnClickListener {
    View mRoot;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    UserEventsInteractionNewPresenter presenter;
    Events events;
    /**
     * Parsed from the event_interaction_count argument. setupViewPager reads it without a null
     * check, so that argument is required.
     */
    UserInteractionsCount mTotaluserInteraction;
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }
    ImageView lefthamburger;
    Toolbar toolbar_1;
    LinearLayout rsvpList;
    /**
     * Read from the arguments before the toolbar and tabs are built. It decides whether the
     * download button and the waitlist tab appear.
     */
    boolean isIntelligentRsvp = false;

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_event_interaction_tab, container, false);
        initData(mRoot);
        return mRoot;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        // The activity's shared toolbar is hidden here and again whenever the fragment becomes
        // visible, so only this layout's own toolbar shows.
        setUpToolbar(mRoot);
        try {
            FragmentToolbarJ toolbarInfo = new FragmentToolbarJ.Builder()
                    .hideToolbar().build();
            setUpToolbar2(toolbarInfo, getMain().getToolbarCD(), UserEventsInteractionNew.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new UserEventsInteractionNewPresenter(this);
        if (getArguments() != null) {
            Gson gson = new Gson();
            mTotaluserInteraction = gson.fromJson(getArguments().getString("event_interaction_count"), UserInteractionsCount.class);
            isIntelligentRsvp = getArguments().getBoolean("intelligent_event_rsvp");
            // The event supplies the id and primaryCommunityId used by the download.
            events = gson.fromJson(getArguments().getString(PreferencesManager.PrefKey.EVENTSTRING), Events.class);

        }
        toolbar_1 = mRoot.findViewById(R.id.toolbar_1);
        lefthamburger = toolbar_1.findViewById(R.id.lefthamburger);
        lefthamburger.setOnClickListener(this);

        rsvpList = toolbar_1.findViewById(R.id.rsvpList);
        rsvpList.setOnClickListener(this);

        if (isIntelligentRsvp)
            rsvpList.setVisibility(View.VISIBLE);
        else
            rsvpList.setVisibility(View.GONE);


        tabLayout = mRoot.findViewById(R.id.tab_layout);
        viewPager = mRoot.findViewById(R.id.pager);

        // The adapter and its pages must be set before setupWithViewPager, which builds one tab
        // per page using getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void onUserVisibleChanged(boolean visibleToUser) {
        super.onUserVisibleChanged(visibleToUser);
        if (visibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof UserEventsInteractionNew ||
                        getMain().getCurrentFragmentName() == null) {

                    FragmentToolbarJ toolbarInfo = new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build();
                    setUpToolbar2(toolbarInfo, getMain().getToolbarCD(), UserEventsInteractionNew.class.getSimpleName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Only the page on screen is resumed; pages beside it are kept no further than started.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT); //BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT=1

        RSVPGoing going = new RSVPGoing();
        Bundle args = new Bundle();
        args.putString("rsvpvalue", "RSVPYES");
        going.setArguments(args);
        // A positive count is added to the title, e.g. an RSVPYES count of 12 gives "Going (12)";
        // a null or zero count gives plain "Going".
        if (mTotaluserInteraction.getInteractionCounts().getRSVPYES() != null &&
                mTotaluserInteraction.getInteractionCounts().getRSVPYES()>0)
            adapter.addFrag(going, "Going ("+mTotaluserInteraction.getInteractionCounts().getRSVPYES() + ")");
        else
            adapter.addFrag(going, "Going");


        // The waitlist tab sits between Going and No only for intelligent RSVP events, so the No
        // tab is at position 1 or 2.
        if (isIntelligentRsvp) {
            RSVPGoing waitingList = new RSVPGoing();
            Bundle args1 = new Bundle();
            args1.putString("rsvpvalue", "RSVPWAITLIST");
            waitingList.setArguments(args1);
            if (mTotaluserInteraction.getInteractionCounts().getRSVPWAITLIST() != null &&
                    mTotaluserInteraction.getInteractionCounts().getRSVPWAITLIST() > 0)
                adapter.addFrag(waitingList, "Waitlist (" + mTotaluserInteraction.getInteractionCounts().getRSVPWAITLIST() + ")");
            else
                adapter.addFrag(waitingList, "Waitlist");
        }

        RSVPGoing notGoing = new RSVPGoing();
        Bundle args2 = new Bundle();
        args2.putString("rsvpvalue", "RSVPNO");
        notGoing.setArguments(args2);

        if (mTotaluserInteraction.getInteractionCounts().getRSVPNO() != null &&
                mTotaluserInteraction.getInteractionCounts().getRSVPNO()>0)
            adapter.addFrag(notGoing, "No (" + mTotaluserInteraction.getInteractionCounts().getRSVPNO() + ")");
        else
            adapter.addFrag(notGoing, "No");

        viewPager.setAdapter(adapter);
        // With at most three tabs, a limit of 3 keeps every page alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Pages and titles are held in two parallel lists, kept aligned by addFrag, so the same
     * position gives a fragment and its title.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager, int behaviorResumeOnlyCurrentFragment) {
            super(manager,behaviorResumeOnlyCurrentFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state for later restoration.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lefthamburger:
                // The left toolbar button acts as back.
                getActivity().onBackPressed();
                break;
            case R.id.rsvpList:
                // The download only starts once write-storage permission is granted; otherwise the
                // permission is requested and the answer goes through onRequestPermissionsResult.
                if (checkPermission()) {
                    startEventRSVPDownload();
                } else {
                    requestPermission();
                }
                break;
        }
    }

    public void onDownloadEventData(JsonObject response) {
        // Closes the spinner from startEventRSVPDownload, if it is still showing, before handing
        // off.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Expects a mediaUrl string in the presenter's response, passed to the service under the
        // extra key TEST.
        String s = response.get("mediaUrl").getAsString();
        Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
        intent.putExtra("TEST", s);
        getActivity().startService(intent);


    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getMain(), WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getMain(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private void startEventRSVPDownload() {
        // Uses the progressDialog field inherited from BaseFragment; it is not null-checked here,
        // unlike in onDownloadEventData.
        progressDialog.setMax(100);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        presenter.downloadEventData(events.id, events.primaryCommunityId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is cancelled, counts as denied, so
                // the download starts only on an explicit grant.
                boolean storageAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (storageAccepted) {
                    startEventRSVPDownload();
                } else {
                    showToast("Permission Denied");
                }
                break;
        }

    }
}
