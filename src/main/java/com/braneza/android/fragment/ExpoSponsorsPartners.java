/*
 * Lists an expo's sponsors and partners, parsed from a JSON array in the "expo_sponsor" argument,
 * in a vertical RecyclerView. When tapped, a sponsor with a website URL that passes validation
 * opens in a viewer activity. Otherwise its community opens in a CommunityTabFragment: the stored
 * user's community roles decide whether the id travels as the stored COMMUNITY_ID preference
 * (administrator) or as a fragment argument. When the fragment becomes visible, the toolbar is set
 * on whichever host activity instance exists.
 */
package com.braneza.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.SponsorPartnerAdapter;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.SponsorsAndPartner;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExpoSponsorsPartners extends BaseFragment {

    String TAG = ExpoSponsorsPartners.class.getSimpleName();

    View mRoot;
    RecyclerView rv_sponsor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
        // initData runs before the adapter is built because it binds rv_sponsor, and it reads
        // mRoot, so mRoot must be assigned first.
        initData(mRoot);
        if (getArguments() != null) {
            String sponsorList = getArguments().getString("expo_sponsor");
            // The anonymous TypeToken subclass captures the full generic type
            // List<SponsorsAndPartner>, so Gson builds SponsorsAndPartner elements instead of
            // generic maps.
            List<SponsorsAndPartner> expoSponsor = new Gson().fromJson(sponsorList, new TypeToken<List<SponsorsAndPartner>>() {
            }.getType());
            Log.e(TAG, expoSponsor.toString());
            SponsorPartnerAdapter sponsorPartnerAdapter = new SponsorPartnerAdapter(getActivity(), expoSponsor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SponsorsAndPartner sponsor = (SponsorsAndPartner) v.getTag();
                    if (Utils.validateString(sponsor.websiteUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor.websiteUrl));
                        // Without an activity that can view the URL, startActivity throws
                        // ActivityNotFoundException; it is logged, and the tap does nothing.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "No activity to view sponsor website", e);
                        }
                    } else {
                        String commId = sponsor.communityId;
                        String user = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,
                                "");
                        // With no stored user JSON, or a user with no communities, the tap on a
                        // sponsor without a website does nothing.
                        if (Utils.validateString(user)) {
                            GetUser loginDataObj = new Gson().fromJson(PreferencesManager.getInstance()
                                    .getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                            if (loginDataObj.userCommunities != null && loginDataObj.userCommunities.size() > 0) {
                                boolean is_administrator = false;
                                // Scans every community of the user and checks roles only in those
                                // whose id equals the sponsor's communityId, ignoring case. For
                                // example, with communities A (MEMBER) and B (ADMINISTRATOR) and a
                                // sponsor commId of "b", only B matches, is_administrator becomes
                                // true, and COMMUNITY_ID is stored as "B" in the user's casing.
                                for (int i = 0; i < loginDataObj.userCommunities.size(); i++) {
                                    String communityId = loginDataObj.userCommunities.get(i).communityId;
                                    if (commId != null && commId.equalsIgnoreCase(communityId)) {
                                        if (loginDataObj.userCommunities.get(i).userCommunityRoles != null && loginDataObj.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                            for (int j = 0; j < loginDataObj.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                                String role = loginDataObj.userCommunities.get(i).userCommunityRoles.get(j).role;
                                                if (role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                    is_administrator = true;
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, loginDataObj.userCommunities.get(i).communityId);
                                                    // This break ends only the role loop; the outer loop
                                                    // keeps checking the remaining communities.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // The administrator branch passes no arguments, so the community
                                // id reaches CommunityTabFragment only through the COMMUNITY_ID
                                // preference written above. The other branch passes the sponsor's
                                // commId under COMMUNITY_NOTIF_ID.
                                if (is_administrator) {
                                    CommunityTabFragment mFragment = new CommunityTabFragment();
                                    // Both branches add the fragment on top of this one and record
                                    // the transaction under TAG, so Back returns to the sponsor
                                    // list.
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, mFragment).addToBackStack(TAG).commit();

                                } else {
                                    CommunityTabFragment mFragment = new CommunityTabFragment();
                                    Bundle args = new Bundle();
                                    args.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, commId);
                                    mFragment.setArguments(args);
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, mFragment).addToBackStack(TAG).commit();

                                }
                            }
                        }
                    }
                }
            });
            rv_sponsor.setAdapter(sponsorPartnerAdapter);
        }
        return mRoot;
    }

    @Override
    public void initData(View root) {
        super.initData(root);
        // The view is looked up through mRoot, which at this point is the same view onCreateView
        // passed in as root.
        rv_sponsor = (RecyclerView) mRoot.findViewById(R.id.rv_sponsor);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_sponsor.setLayoutManager(llm);
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();

    }

    public CommunityJoinActivity getMain1() {
        return CommunityJoinActivity.getInstance();

    }

    /**
     * Prefers the CommunityJoinActivity instance and falls back to MainTabsActivity. The sponsor
     * title is set only when the host's current fragment is this class or null. Any exception is
     * printed and leaves the toolbar unchanged.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            if (getMain1() != null) {
                if (isVisibleToUser) {
                    if (getMain1().getCurrentFragmentName() instanceof ExpoSponsorsPartners
                            || getMain1().getCurrentFragmentName() == null) {

                        setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                                        .withTitle(R.string.title_sponsor)
                                        .enableBack()
                                        .build(), getMain1().getToolbarCD(),
                                ExpoSponsorsPartners.class.getSimpleName()
                        );
                    }
                }

            } else {
                if (isVisibleToUser) {
                    if (getMain().getCurrentFragmentName() instanceof ExpoSponsorsPartners
                            || getMain().getCurrentFragmentName() == null) {

                        setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd)
                                        .withTitle(R.string.title_sponsor)
                                        .enableBack()
                                        .build(), getMain().getToolbarCD(),
                                ExpoSponsorsPartners.class.getSimpleName()
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
