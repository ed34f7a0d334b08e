/*
 * Shows an information screen with a collapsing app bar and a button that opens a support link.
 * onCreateView inflates the layout and stores it in mRoot before calling initData, because
 * initData looks up every view through mRoot rather than through its argument. initData reads a
 * JSON list of customer support entries from preferences. Its button handler opens the entry whose
 * id is "COMM_KYC", either with an external ACTION_VIEW intent or in WebViewActivity. setUpToolbar
 * installs the layout's own Toolbar as the activity's action bar and relies on mAppBarLayout
 * having been set by initData first.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class KycVerifyInfoFragment extends BaseFragment {
    AppBarLayout mAppBarLayout;

    View mRoot;

    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Starts empty but is replaced by the Gson result in initData, which may be null; the click
     * handler checks for that.
     */
    List<CustomerSupport> customerSupportList = new ArrayList<>();

    LinearLayout get_started_btn;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the menu holds an action_notif item, since findItem's result is used without a
        // null check.
        menu.findItem(R.id.action_notif).setVisible(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUserVisibleChanged(boolean makeVisible) {
        super.onUserVisibleChanged(makeVisible);
        try {
            if (makeVisible) {
                // The shared toolbar is only changed when this fragment is the activity's current
                // one, or when none is recorded. Any exception from the activity lookup is caught
                // and printed.
                if (getMain().getCurrentFragmentName() instanceof KycVerifyInfoFragment || getMain().getCurrentFragmentName() == null) {
                    KycVerifyInfoFragment.this.setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar()
                                    .build(),
                            getMain().getToolbarCD(), KycVerifyInfoFragment.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be assigned before initData runs, because initData and setUpToolbar both
        // search inside it.
        mRoot = inflater.inflate(R.layout.layout_kyc, container, false);

        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009; //storage
    private static final long TICKET_FIELD_APP_VERSION = 24328555; //app version


    @Override
    public void initData(View view) {
        super.initData(view);

        Gson gson = new Gson();
        // The list is rebuilt from the "customer_ticket" preference each time the view is created,
        // so the button always uses the most recently stored entries.
        customerSupportList = gson.fromJson(PreferencesManager.getInstance().getString("customer_ticket"), new TypeToken<List<CustomerSupport>>() {
        }.getType());


        get_started_btn = mRoot.findViewById(R.id.get_started_btn);

        get_started_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerSupportList == null) {
                    return;
                }
                // Scans the entries in order and acts on the first id that matches "COMM_KYC"
                // ignoring case; the break stops a later duplicate from opening a second screen.
                for (int i = 0; i < customerSupportList.size(); i++) {
                    if (customerSupportList.get(i).id.equalsIgnoreCase("COMM_KYC")) {
                        // isExt picks the route: true hands the URL to whatever app handles
                        // ACTION_VIEW, false loads it in the in-app WebViewActivity with the title
                        // "KYC".
                        if (customerSupportList.get(i).isExt) {
                            Intent callPhone = new Intent(Intent.ACTION_VIEW);
                            callPhone.setData(Uri.parse(customerSupportList.get(i).url));
                            startActivity(callPhone);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", customerSupportList.get(i).url);
                            intent.putExtra("title", "KYC");
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });

        mAppBarLayout = mRoot.findViewById(R.id.app_bar);
        collapsingToolbarLayout = mRoot.findViewById(R.id.toolbar_layout);


        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar_kyc);


        collapsingToolbarLayout.setTitle("What is a verified community?");


    }


    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(final View view) {
        super.setUpToolbar(view);
        Toolbar toolbar = mRoot.findViewById(R.id.toolbar);

        getMain().setSupportActionBar(toolbar);


        toolbar.setNavigationIcon(R.mipmap.arrow_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                                     boolean isShow = false;
                                                     int scrollRange = -1;

                                                     @Override
                                                     public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                                         // The scroll range is read once, on the first offset
                                                         // callback, and reused after that.
                                                         if (scrollRange == -1) {
                                                             scrollRange = appBarLayout.getTotalScrollRange();
                                                         }
                                                         // verticalOffset runs from 0 when fully expanded to
                                                         // minus the total range when fully collapsed. For a
                                                         // range of 300, an offset of -300 gives a sum of 0
                                                         // and sets isShow, and any later offset such as -120
                                                         // clears it again.
                                                         if (scrollRange + verticalOffset == 0) {
                                                             isShow = true;

                                                         } else if (isShow) {
                                                             isShow = false;

                                                         }
                                                     }


                                                 }

        );
    }

    /**
     * Returns the activity through its static accessor rather than getActivity(), so it works the
     * same whichever activity hosts the fragment.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }
}
