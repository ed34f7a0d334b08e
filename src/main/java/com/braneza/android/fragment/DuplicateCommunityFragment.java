/*
 * Shows a community's profile, passed in as JSON, inside a "duplicate community" notice, and can
 * fill a key-people list from presenter callbacks. onCreateView calls initData to bind every view,
 * and onViewCreated then calls initUI, which parses the GetCommunity and fills the name, flagged
 * location, type label, images, address, website, email and phone. Pending requests that the
 * presenter returns reach onGetPendingRequestSuccess, which keeps designated members and
 * administrators, removes duplicates and asks for their users in bulk. onGetUserDataBulkSuccess
 * then hands the kept memberships and the fetched users to the key-people adapter; the three list
 * fields carry this state between the callbacks.
 */
package com.braneza.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.CommuntiyAboutKeyPeople;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.presenters.DuplicateCommunityPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DuplicateCommunityFragment extends BaseFragment implements View.OnClickListener {
    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009;
    private static final String TAG = "DuplicateCommunity";
    View mRoot;
    ProgressBar loading_spinner;
    LinearLayout home_btn,duplicateLabel;
    TextView home_community_name,home_community_location,home_community_type,pendingText,claim_mosque_about,btnJoin;
    TextView claim_mosque_address,claim_mosqueName,claim_mosque_website,claim_txt1,claim_mosque_phone,claim_mosque_email;
    ImageView communtiy_profile_pic,communityCoverPic;
    LinearLayout keyPeopleLayout;
    /**
     * Users are appended each time onGetUserDataBulkSuccess runs; only initData resets this list.
     */
    ArrayList<GetUser> getUsersArray = new ArrayList<>();
    DuplicateCommunityPresenter presenter;
    RecyclerView keypeople_recycler;
    ProgressBar loading_spinner1;
    /**
     * Memberships that hold an ADMINISTRATOR role; onGetPendingRequestSuccess adds to this list
     * without clearing it, so entries build up across calls and are not deduplicated.
     */
    ArrayList<GetCommunityMembership> mAdminCommunity;
    /**
     * Rebuilt on each pending-request success and later given to the adapter next to
     * getUsersArray.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.layout_community_claim, container, false);
        // Views must be bound here because onViewCreated calls initUI next, and initUI writes into
        // them.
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
        presenter = new DuplicateCommunityPresenter(this);
        // Lookups go through mRoot, not the parameter; this works because onCreateView assigns
        // mRoot before it calls initData.
        keyPeopleLayout = mRoot.findViewById(R.id.keyPeopleLayout);
        keypeople_recycler = mRoot.findViewById(R.id.keypeople_recycler);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        loading_spinner1 = mRoot.findViewById(R.id.loading_spinner1);
        mAdminCommunity = new ArrayList<>();
        mGetCommunityMembership = new ArrayList<>();
        getUsersArray = new ArrayList<>();
        claim_txt1 = mRoot.findViewById(R.id.claim_txt1);
        btnJoin = mRoot.findViewById(R.id.btnJoin);
        // The button label is set in code and replaces whatever text the layout gives it.
        btnJoin.setText("CONTACT US");
        claim_mosque_email = mRoot.findViewById(R.id.claim_mosque_email);
        claim_mosque_phone  = mRoot.findViewById(R.id.claim_mosque_phone);
        claim_mosque_website  = mRoot.findViewById(R.id.claim_mosque_website);
        claim_mosqueName  = mRoot.findViewById(R.id.claim_mosqueName);
        claim_mosque_about  = mRoot.findViewById(R.id.claim_mosque_about);
        claim_mosque_address  = mRoot.findViewById(R.id.claim_mosque_address);
        home_btn = mRoot.findViewById(R.id.home_btn);
        home_btn.setOnClickListener(this);
        duplicateLabel = mRoot.findViewById(R.id.duplicateLabel);
        duplicateLabel.setVisibility(View.VISIBLE);
        home_community_type = mRoot.findViewById(R.id.home_community_type);
        home_community_location = mRoot.findViewById(R.id.home_community_location);
        home_community_name = mRoot.findViewById(R.id.home_community_name);
        pendingText = mRoot.findViewById(R.id.pendingText);
        communityCoverPic = mRoot.findViewById(R.id.communityCoverPic);
        communtiy_profile_pic = mRoot.findViewById(R.id.communtiy_profile_pic);
    }

    @Override
    public void initUI() {
        super.initUI();
        // With no orientation argument, LinearLayoutManager lays items out vertically.
        LinearLayoutManager keypeopleHorizontalManager = new LinearLayoutManager(getMain());
        keypeople_recycler.setLayoutManager(keypeopleHorizontalManager);

        // getArguments() must not be null; if the COMMUNITY_JSON key is missing, no view is filled
        // and all keep their layout state.
        if (getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON) != null) {
            String comm = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            // Later steps read nested fields such as media directly, so the JSON must contain
            // them.
            GetCommunity getCommunity = new Gson().fromJson(comm, GetCommunity.class);
            home_community_name.setText(getCommunity.name);
            claim_mosqueName.setText("About "+getCommunity.name);
            loading_spinner = mRoot.findViewById(R.id.loading_spinner);
            // Html.fromHtml turns the <b> tags around the community name into bold text.
            claim_txt1.setText(Html.fromHtml("We found similar community already exists. If you are the rightful admin of <b>"+getCommunity.name+"</b> Please contact us."));

            // A reverse geocode of the stored coordinates, which are kept as strings and parsed to
            // doubles, supplies the country code that picks the flag.
            Geocoder gcd = new Geocoder(getMain(), Locale.getDefault());
            Address address = null;

            // Any exception in this block leaves the location view as it was. This covers
            // unparsable coordinates, an empty result list at get(0), a missing location, or a
            // geocoder failure.
            try {
                address = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude), Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1).get(0);
                Flag mFlag = new Flag(getMain());
                // A result above zero is taken as a found flag resource id.
                int flag = mFlag.getFlagByCountryCode(address.getCountryCode());
                if (flag > 0) {
                    home_community_location.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
                    // The city comes from the stored address, but the country code comes from the
                    // geocoder. For example, city "Leeds" with a geocoded code "gb" is shown as
                    // "Leeds, GB".
                    if (Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                        home_community_location.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    } else if (Utils.validateString(getCommunity.location.address.country)) {
                        home_community_location.setText(getCommunity.location.address.country);
                    }
                } else {
                    // If no flag is found, the stored country name is shown with a generic
                    // location pin icon.
                    home_community_location.setText(getCommunity.location.address.country);
                    home_community_location.setCompoundDrawablesWithIntrinsicBounds(getMain().getResources().getDrawable(R.mipmap.location_on_material), null, null, null);
                }
            } catch (Exception ignore) {
            }

            // Only a null description hides the about text; an empty string still leaves the view
            // visible.
            if (getCommunity.description != null) {
                claim_mosque_about.setVisibility(View.VISIBLE);
                claim_mosque_about.setText(getCommunity.description);
            } else {
                claim_mosque_about.setVisibility(View.GONE);
            }

            // The match ignores case, so "community_center" also shows "Community Centre"; any
            // unrecognised type falls back to "Mosque".
            if (getCommunity.communityType != null) {
                home_community_type.setVisibility(View.VISIBLE);
                if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                    home_community_type.setText("Mosque");
                } else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    home_community_type.setText("Community Centre");
                } else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    home_community_type.setText("Mosque/Community Center");
                } else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    home_community_type.setText("Association");
                } else {
                    home_community_type.setText("Mosque");
                }
            } else {
                home_community_type.setVisibility(View.GONE);
            }

            // The profile picture uses the "thumbnail" variant. If several entries match, each
            // load targets the same view, and Picasso cancels the earlier request, so the last
            // match wins.
            if (getCommunity.media.profilePic != null) {
                if (getCommunity.media.profilePic.resizedMediaList != null) {
                    if (getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                        for (int a = 0; a < getCommunity.media.profilePic.resizedMediaList.size(); a++) {
                            if (getCommunity.media.profilePic.resizedMediaList.get(a).type.equalsIgnoreCase("thumbnail")) {
                                Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(a).mediaUrl).into(communtiy_profile_pic);
                            }
                        }
                    }
                }
            }

            // The cover photo uses the "resized" variant instead of the thumbnail.
            if (getCommunity.media.coverPhoto != null) {
                if (getCommunity.media.coverPhoto.resizedMediaList != null) {
                    if (getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                        for (int a = 0; a < getCommunity.media.coverPhoto.resizedMediaList.size(); a++) {
                            if (getCommunity.media.coverPhoto.resizedMediaList.get(a).type.equalsIgnoreCase("resized")) {
                                Picasso.get().load(getCommunity.media.coverPhoto.resizedMediaList.get(a).mediaUrl).into(communityCoverPic);
                            }
                        }
                    }
                }
            }

            // With no location or address, the address view keeps its layout text.
            if (getCommunity.location != null && getCommunity.location.address != null) {
                // displayAddressLine is preferred, and addressLine1 is used only when it is null.
                if (getCommunity.location.address.displayAddressLine != null) {
                    claim_mosque_address.setText(getCommunity.location.address.displayAddressLine);
                } else {
                    claim_mosque_address.setText(getCommunity.location.address.addressLine1);
                }
            }

            // The website row is shown only when Utils.validateString accepts the URL.
            if (Utils.validateString(getCommunity.webSiteUrl)) {
                claim_mosque_website.setText(getCommunity.webSiteUrl);
                claim_mosque_website.setVisibility(View.VISIBLE);
            } else {
                claim_mosque_website.setVisibility(View.GONE);
            }

            // The loop hides the email row for each entry that is not EMAIL, and at the first
            // EMAIL entry it shows the row and stops. For example, [MOBILE, EMAIL] ends with the
            // row visible and holding the EMAIL value; with no EMAIL entry the row stays hidden.
            if (getCommunity.contactPoints != null) {
                if (getCommunity.contactPoints.size() > 0) {
                    for (int b = 0; b < getCommunity.contactPoints.size(); b++) {
                        if (getCommunity.contactPoints.get(b).realmGet$type().equalsIgnoreCase("EMAIL")) {
                            claim_mosque_email.setVisibility(View.VISIBLE);
                            claim_mosque_email.setText(getCommunity.contactPoints.get(b).realmGet$value());
                            break;
                        } else {
                            claim_mosque_email.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An empty or null contact list hides both the phone and email rows.
                    claim_mosque_phone.setVisibility(View.GONE);
                    claim_mosque_email.setVisibility(View.GONE);
                }
            } else {
                claim_mosque_phone.setVisibility(View.GONE);
                claim_mosque_email.setVisibility(View.GONE);
            }

            // A second, separate scan does the same for the first MOBILE entry, so the phone
            // result does not depend on the email loop.
            if (getCommunity.contactPoints != null) {
                if (getCommunity.contactPoints.size() > 0) {
                    for (int c = 0; c < getCommunity.contactPoints.size(); c++) {
                        if (getCommunity.contactPoints.get(c).realmGet$type().equalsIgnoreCase("MOBILE")) {
                            claim_mosque_phone.setVisibility(View.VISIBLE);
                            claim_mosque_phone.setText(getCommunity.contactPoints.get(c).realmGet$value());
                            break;
                        } else {
                            claim_mosque_phone.setVisibility(View.GONE);
                        }
                    }
                } else {
                    claim_mosque_phone.setVisibility(View.GONE);
                    claim_mosque_email.setVisibility(View.GONE);
                }
            } else {
                claim_mosque_phone.setVisibility(View.GONE);
                claim_mosque_email.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // When the fragment becomes visible, the toolbar is hidden through the builder. Any
        // exception is printed, and the fragment goes on without the toolbar change.
        if (isVisibleToUser) {
            try {
                setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), DuplicateCommunityFragment.class.getSimpleName());
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Context comes from the static MainTabsActivity instance rather than getActivity(); initUI
     * and the adapter both use it.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    private void getPendinRequests(String communitiyId) {
        presenter.getPendingRequests(communitiyId);
    }

    /**
     * The request array has one object per kept membership, each of the form {"id": userId,
     * "httpMethod": "Get"}; for example, two memberships make an array of two. "PUBLIC" is passed
     * through to the presenter unchanged.
     */
    private void getUserAPIBulk() {
        JsonArray bulkArray = new JsonArray();
        for (int a = 0; a < mGetCommunityMembership.size(); a++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", mGetCommunityMembership.get(a).userId);
            jsonObject.addProperty("httpMethod", "Get");
            bulkArray.add(jsonObject);
        }
        presenter.getUserDataBulk(bulkArray, "PUBLIC");
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void onGetPendingRequestSuccess(JsonObject object) {
        mGetCommunityMembership = new ArrayList<>();
        if (Utils.validateString(object.toString())) {
            Gson gson = new Gson();
            try {
                // The list is read from _embedded.userCommunityRelationshipList. If either is
                // missing, the exception is caught and printed below.
                List<GetCommunityMembership> memberships = gson.fromJson(object.getAsJsonObject("_embedded").get("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
                }.getType());
                if (memberships.size() > 0) {
                    for (int a = 0; a < memberships.size(); a++) {
                        if (memberships.get(a).userDesignations != null) {
                            if (memberships.get(a).userDesignations.size() > 0) {
                                // Only the first designation is tested. ["Imam","Member"] is kept,
                                // but ["Member","Imam"] is not kept by this test.
                                if (!memberships.get(a).userDesignations.get(0).equalsIgnoreCase("Member")) {
                                    mGetCommunityMembership.add(memberships.get(a));
                                }
                            }
                        }
                        if (memberships.get(a).userCommunityRoles != null) {
                            if (memberships.get(a).userCommunityRoles.size() > 0) {
                                for (int b = 0; b < memberships.get(a).userCommunityRoles.size(); b++) {
                                    // Each ADMINISTRATOR role adds the membership again, so one
                                    // member can appear several times before the set step.
                                    if (memberships.get(a).userCommunityRoles.get(b).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        mGetCommunityMembership.add(memberships.get(a));
                                        mAdminCommunity.add(memberships.get(a));
                                    }
                                }
                            }
                        }
                    }

                    // drop entries added twice (designated and administrator)
                    Set<GetCommunityMembership> set = new HashSet<GetCommunityMembership>();
                    // Each repeat is the same object instance, so default identity equality is
                    // enough to collapse the repeats. The HashSet does not keep the original list
                    // order.
                    set.addAll(mGetCommunityMembership);
                    mGetCommunityMembership.clear();
                    mGetCommunityMembership.addAll(set);
                    // The bulk user request starts only after filtering and deduplication have
                    // finished, so it asks only for the kept members.
                    getUserAPIBulk();
                } else {
                    // With no relationships at all, the spinner is hidden and no user request is
                    // made.
                    loading_spinner1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onGetPendingRequestFail(int code, String error) {
        // The error text from the presenter is shown as it is, as a toast.
        showToast(error);
    }

    public void onGetUserDataBulkSuccess(JsonArray object) {
        Gson gson = new Gson();
        if (object != null) {
            // Each bulk entry wraps a user in its body field, and only that body is kept.
            List<GetUserBulk> mGetGetUserArray = gson.fromJson(object.toString(), new TypeToken<List<GetUserBulk>>() {
            }.getType());
            if (mGetGetUserArray.size() >= 1) {
                for (int a = 0; a < mGetGetUserArray.size(); a++) {
                    getUsersArray.add(mGetGetUserArray.get(a).body);
                }
                keyPeopleLayout.setVisibility(View.VISIBLE);
                // The adapter gets the membership list and the user list as two separate lists.
                CommuntiyAboutKeyPeople people = new CommuntiyAboutKeyPeople(getMain(), mGetCommunityMembership, getUsersArray);
                keypeople_recycler.setAdapter(people);
            } else {
                // An empty response hides the key-people section.
                keyPeopleLayout.setVisibility(View.GONE);
            }
        } else {
            keyPeopleLayout.setVisibility(View.GONE);
        }
    }

    public void onGetUserDataBulkFail(int code, String error) {
        // A failed bulk request only shows the error text; the key-people section keeps its
        // current visibility.
        showToast(error);
    }
}
