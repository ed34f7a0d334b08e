/*
 * Shows a help and support screen of three cards; the FAQ and contact cards open links taken from
 * a list of support entries. initData parses that list from the JSON stored under
 * "customer_ticket" and registers this fragment as each card's click listener. onClick then finds
 * the entry whose id matches the card and opens its url, either in an external viewer or in
 * WebViewActivity depending on isExt. onCreate logs an analytics event each time the fragment is
 * created, and the toolbar is set when the fragment becomes visible in MainTabsActivity.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HelpAndSupportFragment extends BaseFragment implements View.OnClickListener {

    View mRoot;
    CardView cvFAQ;
    CardView cvReportBug;
    CardView cvContactCD;
    List<CustomerSupport> customerSupportList = new ArrayList<>();
    private static final long TICKET_FIELD_APP_VERSION = 24328555L;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009L;
    private static final long TICKET_FORM_ID = 62599L;

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFirebaseAnalytics is inherited from BaseFragment and is used only after super.onCreate
        // has run.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, HelpAndSupportFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.CUSTOMER_SERVICE_HELP_AND_SUPPORT, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_help_and_support, container, false);
        initData(mRoot);
        return mRoot;
    }

    /**
     * Sets up the toolbar first and then runs initUI; both overrides here only delegate to
     * BaseFragment.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View root) {
        super.initData(root);
        // The preference must hold a JSON array of CustomerSupport. The parsed list, when present,
        // replaces the empty default list.
        String customerSupportJson = PreferencesManager.getInstance().getString("customer_ticket");
        customerSupportList = new Gson().fromJson(customerSupportJson, new TypeToken<List<CustomerSupport>>() {
        }.getType());
        // Gson returns null for a null or empty string; the fallback keeps the loops in onClick
        // working, and with an empty list the cards do nothing.
        if (customerSupportList == null) {
            customerSupportList = new ArrayList<>();
        }
        cvFAQ = (CardView) mRoot.findViewById(R.id.cvFAQ);
        cvFAQ.setOnClickListener(this);
        cvReportBug = (CardView) mRoot.findViewById(R.id.cvReportBug);
        cvReportBug.setOnClickListener(this);
        cvContactCD = (CardView) mRoot.findViewById(R.id.cvContactCD);
        cvContactCD.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void setUpToolbar(View root) {
        super.setUpToolbar(root);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Only the MainTabsActivity host is checked here. Title, back button and right hamburger
        // are applied only when its current fragment is this class or null, and any exception,
        // such as a null instance, is printed.
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof HelpAndSupportFragment
                        || getMain().getCurrentFragmentName() == null) {

                    setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_help_and_suppport)
                                    .enableBack()
                                    .enableRightHamburger()
                                    .build(), getMain().getToolbarCD(),
                            HelpAndSupportFragment.class.getSimpleName()
                    );

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvFAQ:
                // The first entry whose id equals "FAQ", ignoring case, wins: the inner break
                // stops the scan, and the outer break leaves the switch. For example, {id:"faq",
                // isExt:true, url:U} sends an ACTION_VIEW intent for U, while isExt false opens
                // WebViewActivity with extras "URL"=U and "title"="FAQ".
                for (int i = 0; i < customerSupportList.size(); i++) {
                    if (customerSupportList.get(i).id.equalsIgnoreCase("FAQ")) {
                        if (customerSupportList.get(i).isExt) {
                            Intent intt = new Intent(Intent.ACTION_VIEW);
                            intt.setData(Uri.parse(customerSupportList.get(i).url));
                            startActivity(intt);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", customerSupportList.get(i).url);
                            intent.putExtra("title", "FAQ");
                            startActivity(intent);
                        }
                        break;
                    }
                }
                break;
            case R.id.cvReportBug:
                break;
            case R.id.cvContactCD:
                // Same lookup as the FAQ card, for id "CUSTOMER_SUPPORT". An in-app page gets the
                // title "Can i help you?".
                for (int i = 0; i < customerSupportList.size(); i++) {
                    if (customerSupportList.get(i).id.equalsIgnoreCase("CUSTOMER_SUPPORT")) {
                        if (customerSupportList.get(i).isExt) {
                            Intent intt = new Intent(Intent.ACTION_VIEW);
                            intt.setData(Uri.parse(customerSupportList.get(i).url));
                            startActivity(intt);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", customerSupportList.get(i).url);
                            intent.putExtra("title", "Can i help you?");
                            startActivity(intent);
                        }
                        break;
                    }
                }
                break;
        }
    }
}
