/*
 * Lists the prayer-timing convention codes and lets the user pick one; tapping a row stores its
 * code under the "PName" preference and pops back to the previous screen. initData fills
 * mPrayerList and finds the RecyclerView, then onViewCreated calls initUI, which attaches the
 * adapter and the click listener over that same list, so initData must run first. onCreate logs a
 * screen event to Firebase Analytics. Whenever the fragment becomes visible, the shared toolbar
 * gets a title and a back button.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.PrayerListAdapter;
import com.braneza.android.listener.RecyclerItemClickListener;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PrayerTimeConventionFragment extends BaseFragment {

    View mRoot;
    RecyclerView rvPrayerDetailsList;
    ArrayList<String> mPrayerList=null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout file's root are not resolved
        // against a container.
        mRoot=inflater.inflate(R.layout.prayertiming_convention,null,false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }


    @Override
    public void initData(View view) {
        super.initData(view);
        mPrayerList=new ArrayList<>();
        rvPrayerDetailsList=mRoot.findViewById(R.id.rvPrayerDetailsList);
        addPrayerDataList();
    }

    @Override
    public void initUI() {
        super.initUI();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        rvPrayerDetailsList.setLayoutManager(linearLayoutManager);
        PrayerListAdapter prayerListAdapter=new PrayerListAdapter(getActivity(),mPrayerList);
        rvPrayerDetailsList.setAdapter(prayerListAdapter);

        rvPrayerDetailsList.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes mPrayerList directly, which works because
                        // the adapter was built on the same list in the same order; the stored
                        // value is the literal code, e.g. position 1 stores "ISNA".
                        String item=mPrayerList.get(position);
                        PrayerTimings prayerTimings=new PrayerTimings();
                        PreferencesManager.getInstance().put("PName",item);
                        // The choice is handed back only through the "PName" preference, not
                        // through a result or argument, before this screen is popped
                        // synchronously.
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                })
        );
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            {
                try {
                    // The toolbar is set only when this fragment is current or none is recorded;
                    // failures are printed and ignored.
                    if(getMain().getCurrentFragmentName() instanceof PrayerTimeConventionFragment || getMain().getCurrentFragmentName() == null){
                        FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                                .withId(R.id.toolbar_cd)
                                .withTitle(R.string.title_prayer_timing_conventions)
                                .enableBack()
                                .build();
                        setUpToolbar2(toolbarJ, getMain().getToolbarCD(), PrayerTimeConventionFragment.class.getSimpleName());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public MainTabsActivity getMain(){
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, PrayerTimeConventionFragment.class.getSimpleName());
        // mFirebaseAnalytics is inherited from BaseFragment; the event carries this class's simple
        // name as the item name and is logged once per fragment creation.
        mFirebaseAnalytics.logEvent(FirebaseEventList.PRAYER_TIMING_CONVENTION, params);
    }

    /**
     * This order is both the on-screen order and the position-to-code mapping used by the click
     * handler; the eight codes are stored as-is.
     */
    private void addPrayerDataList(){
        mPrayerList.add("MWL");
        mPrayerList.add("ISNA");
        mPrayerList.add("EGYPT");
        mPrayerList.add("KARACHI");
        mPrayerList.add("JAFARI");
        mPrayerList.add("TEHRAN");
        mPrayerList.add("UOIF");
        mPrayerList.add("UMM_AL_QURA");
    }
}
