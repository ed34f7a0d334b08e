/*
 * Shows an expo schedule as one swipeable tab per month. onCreateView inflates the layout and
 * calls initData. initData reads the "expo_schedule" JSON text from the fragment arguments, makes
 * one ScheduleProgramFragment for each top-level key whose value is an array, and ties the tab
 * strip to the pager so tab titles come from those keys. onViewCreated then sets up the toolbar,
 * and onUserVisibleChanged sets the schedule title and back button on whichever host activity
 * instance is found.
 */
package com.braneza.android;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.fragment.BaseFragment;
import com.braneza.android.fragment.ScheduleProgramFragment;
import com.braneza.android.model.Schedule;
import com.braneza.android.utils.FragmentToolbarJ;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpoScheduleProgram extends BaseFragment {


    View mRoot;
    /**
     * Holds the raw schedule JSON; it keeps its initial value when the fragment has no arguments.
     */
    String mResponse = "";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    Schedule schedule;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be assigned here before initData runs, because initData looks up the tab and
        // pager views through mRoot rather than through its parameter.
        mRoot = inflater.inflate(R.layout.layout_schedule_tab, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View root) {
        super.initData(root);

        if (getArguments() != null) {
            mResponse = getArguments().getString("expo_schedule");
        }

        tabLayout = (TabLayout) mRoot.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mRoot.findViewById(R.id.pager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab pages belong to this fragment's child fragment manager, so they are created and
        // removed along with this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), 1);

        Gson gson = new Gson();
        try {
            // Each key holding an array is a month tab
            JSONObject jsonResponse = new JSONObject(mResponse);
            Iterator monthIterator = jsonResponse.keys();
            while (monthIterator.hasNext()) {
                String key = (String) monthIterator.next();
                // Keys holding anything other than an array are skipped; for example
                // {"March":[...],"venue":"Hall A"} gives a single tab titled "March".
                if (jsonResponse.get(key) instanceof JSONArray) {
                    Bundle bundle = new Bundle();
                    // Each tab receives only its own month's array, serialized back to text under
                    // "schedule_month".
                    bundle.putString("schedule_month",((JSONArray) jsonResponse.get(key)).toString());
                    ScheduleProgramFragment programFragment = new ScheduleProgramFragment();
                    programFragment.setArguments(bundle);
                    adapter.addFrag(programFragment, key);
                }
            }

        } catch (JSONException e) {
            // On malformed JSON the loop stops, and the pager still gets the adapter with any tabs
            // added before the failure, possibly none.
            e.printStackTrace();
        }

        viewPager.setAdapter(adapter);

        // Keeps up to four pages on each side of the current one alive, so nearby months are not
        // recreated when swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initUI() {
        super.initUI();
        if (getArguments() != null) {
            getArguments().getString("expo_schedule");
            Gson gson = new Gson();
        }

    }

    /**
     * Keeps two parallel lists in which index i holds both a page fragment and its tab title;
     * addFrag is the only writer and appends to both, so they stay the same length.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager, int behavior) {
            super(manager, behavior);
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

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state of its own; pages come only
            // from the lists filled in setupViewPager.
            return null;
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    public CommunityJoinActivity getMain1() {
        return CommunityJoinActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            // The community join activity's instance takes precedence, and the main tabs activity
            // is used only when that instance is null.
            if (getMain1() != null) {
                // The toolbar is set only when this fragment becomes visible and the host reports
                // this fragment, or nothing, as current.
                if (isVisibleToUser && (getMain1().getCurrentFragmentName() instanceof ExpoScheduleProgram || getMain1().getCurrentFragmentName() == null)) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_schedule)
                            .enableBack()
                            .build();
                    setUpToolbar2(toolbarJ, getMain1().getToolbarCD(),ExpoScheduleProgram.class.getSimpleName());
                }
            } else {
                if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof ExpoScheduleProgram || getMain().getCurrentFragmentName() == null)) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_schedule)
                            .enableBack()
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(),ExpoScheduleProgram.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
