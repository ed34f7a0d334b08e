/*
 * Shows the prayer-request screen: a two-tab pager of MyPrayer lists plus a floating button for
 * adding a request. onCreateView reads the stored user JSON into getUser, then initData builds the
 * pager through setupViewPager and wires up the tabs and the button. The button's handler later
 * reads that same getUser to choose between a sign-up dialog and the create screen. The shared
 * activity toolbar gets a back button and a title when the fragment becomes visible, and onDetach
 * hides it again.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PrayerRequests extends BaseFragment {

    View mRoot;
    String TAG="PrayerRequests";

    GetUser getUser;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    FloatingActionButton floatingActionButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot =inflater.inflate(R.layout.layout_prayer_request,container,false);
        // The user is parsed only when the stored JSON passes Utils.validateString; otherwise
        // getUser stays null, which the button handler treats like an anonymous user. It is read
        // once per view creation, so a later sign-in shows up only after the view is rebuilt.
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""))) {
            getUser =new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""),GetUser.class);
        }
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            {
                try {
                    // The toolbar is set only when this fragment is the activity's current one or
                    // none is recorded, so a visibility change while another screen is on top
                    // leaves that screen's toolbar alone; any failure is printed and ignored.
                    if(getMain().getCurrentFragmentName() instanceof PrayerRequests || getMain().getCurrentFragmentName() == null){
                        FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                                .withId(R.id.toolbar_cd)
                                .enableBack()
                                .withTitle(R.string.requests_prayer)
                                .build();
                        setUpToolbar2(toolbarJ, getMain().getToolbarCD(), PrayerRequests.class.getSimpleName());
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
    public void initData(View view) {
        super.initData(view);
        tabLayout = mRoot.findViewById(R.id.tab_layout);
        viewPager = mRoot.findViewById(R.id.pager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        floatingActionButton = mRoot.findViewById(R.id.fab);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing user, or one whose type equals the ANONYMOUS key ignoring case, gets
                // the sign-up dialog. Any other user opens CreatePrayerRequestFragment in the main
                // container, pushed on the back stack under TAG so Back returns here.
                if(getUser == null || getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)){
                    SignUpDialog signUpDialog=new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                }else {
                    Fragment fragment = new CreatePrayerRequestFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, fragment)
                            .addToBackStack(TAG)
                            .commit();
                }
            }
        });
    }


    /**
     * Both tabs are MyPrayer instances told apart only by the PRAYERTYPE argument, "ALL" for the
     * first tab and "MY" for the second; tab order follows the addFrag order. The child fragment
     * manager ties the pages to this fragment's lifecycle, and only the page on screen is resumed.
     */
    private void setupViewPager(ViewPager viewPager) {
        PrayerRequests.ViewPagerAdapter adapter = new PrayerRequests.ViewPagerAdapter(getChildFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Bundle bundle=new Bundle();
        bundle.putString("PRAYERTYPE","ALL");
        MyPrayer myPrayer=new MyPrayer();
        myPrayer.setArguments(bundle);
        adapter.addFrag(myPrayer, "All");

        Bundle bundle1=new Bundle();
        bundle1.putString("PRAYERTYPE","MY");
        MyPrayer myPrayer1=new MyPrayer();
        myPrayer1.setArguments(bundle1);
        adapter.addFrag(myPrayer1, "My Prayers");
        viewPager.setAdapter(adapter);
        // A limit of 2 covers more than the two pages, so switching tabs never destroys either
        // one.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Keeps pages and titles in two parallel lists; addFrag appends to both, so one position
     * indexes the same page in each.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager,int behaviour) {
            super(manager,behaviour);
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
            return null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build();
            setUpToolbar2(toolbarJ, getMain().getToolbarCD() , PrayerRequests.class.getSimpleName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
