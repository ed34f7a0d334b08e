/*
 * Shows a community that is not yet active, built from JSON passed in the arguments under one of
 * two keys, and lets the user send a join request. onCreateView inflates the layout and initData
 * binds the views. onViewCreated then sets up the toolbar and runs initUI, which parses the JSON,
 * fills the name, type, location and images, and asks the presenter to check the user's
 * membership. The presenter answers through the public callbacks, which pick the message and
 * button label. When no membership exists, the callbacks rewire home_btn so a tap posts a join
 * request. The parsed getCommunity is shared state that the callbacks and the join request both
 * read.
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

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.presenters.CommunityActivationPendingPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityActivationPendingFargment extends BaseFragment {
    /**
     * Root of the inflated layout; initData and initUI look up views through this field rather
     * than through their view argument.
     */
    View mRoot;
    private static final String TAG ="CommunityActivationPend" ;
   CommunityActivationPendingPresenter presenter;
    TextView home_community_name, btnJoin, home_community_type, home_community_location;
    TextView pendingText;
    ImageView communtiy_profile_pic;
    ImageView communityCoverPic;
    LinearLayout home_btn;
    ProgressBar loading_spinner;
    /**
     * Set only when the arguments use the community_json_google key; in that branch it drives the
     * header, location and images.
     */
    GoogleBraneZaModel getGoogleBraneZaModel;
    /**
     * Read by the membership callbacks and the join request, so initUI must parse it before any
     * presenter callback arrives.
     */
    GetCommunity getCommunity;
    String Communityresponse;
    /**
     * Replaced by the parsed list in onGetCommunityCheckRequestSuccess; only its first entry is
     * ever inspected.
     */
    List<GetCommunityMembership> mGetCommunityMembership = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_activation_pending, container, false);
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
        presenter = new CommunityActivationPendingPresenter(this);
        home_community_name = mRoot.findViewById(R.id.home_community_name);
        btnJoin = mRoot.findViewById(R.id.btnJoin);
        home_community_type = mRoot.findViewById(R.id.home_community_type);
        home_community_location = mRoot.findViewById(R.id.home_community_location);
        pendingText = mRoot.findViewById(R.id.pendingText);
        communityCoverPic = mRoot.findViewById(R.id.communityCoverPic);
        communtiy_profile_pic = mRoot.findViewById(R.id.communtiy_profile_pic);
        home_btn = mRoot.findViewById(R.id.home_btn);
        // Default action goes back; onGetCommunityCheckRequestSuccess swaps in a join listener
        // when the user has no membership.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMain().onBackPressed();

            }
        });

    }

    @Override
    public void initUI() {
        super.initUI();
        // With no arguments, or with neither JSON key present, nothing is parsed, no check request
        // is made and loading_spinner stays unbound.
        if (getArguments() != null) {
            if (getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON) != null) {
                Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
                getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
                home_community_name.setText(getCommunity.name);
                // The spinner is bound here rather than in initData, so the presenter callbacks
                // that toggle it depend on one of these branches having run.
                loading_spinner = mRoot.findViewById(R.id.loading_spinner);
                // Starts the membership check; the result comes back through
                // onGetCommunityCheckRequestSuccess or onGetCommunityCheckRequestFail.
                getCommunityRequest(getCommunity.id);
                loading_spinner.setVisibility(View.VISIBLE);
                btnJoin.setVisibility(View.GONE);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getMain(), Locale.getDefault());

                try {
                    // Coordinates are stored as strings and parsed here; a bad number, an empty
                    // result list from get(0) or a geocoder failure all land in the empty catch,
                    // leaving the location text and icon unset.
                    addresses = geocoder.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude), Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1); // Here 1 represent max location result to returned
                    Address address = addresses.get(0);
                    int resourceId = new Flag(getMain()).getFlagByCountryCode(address.getCountryCode());

                    // A positive id means a flag matched the country code. With city and country
                    // both valid the text becomes city plus the upper-cased code, e.g. city Leeds
                    // and code gb give "Leeds, GB". With only the country valid, the country name
                    // is shown.
                    if (resourceId > 0) {
                        home_community_location.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                        if (Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                            home_community_location.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                        } else if (Utils.validateString(getCommunity.location.address.country)) {
                            home_community_location.setText(getCommunity.location.address.country);

                        }

                    } else {
                        // No flag for the code, so a generic location icon is shown and no
                        // location text is set.
                        home_community_location.setCompoundDrawablesWithIntrinsicBounds(getMain().getResources().getDrawable(R.mipmap.location_on_material), null, null, null);
                    }
                } catch (Exception e) {

                }
                // Compared case-insensitively. Any unrecognised value falls back to "Mosque",
                // while a null type leaves the view's text as it is in the layout.
                if (getCommunity.communityType != null) {
                    if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                        home_community_type.setText("Mosque");
                    } else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                        home_community_type.setText("Community Centre");
                    } else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                        home_community_type.setText("Mosque/Community Center");
                    } else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                        home_community_type.setText("Association");
                    } else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                        home_community_type.setText("Business");
                    } else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                        home_community_type.setText("Influencer");
                    } else {
                        home_community_type.setText("Mosque");
                    }

                }
                // Assumes media itself is non-null. Only entries whose type is "thumbnail" are
                // loaded; if several match, each starts a new load into the same view.
                if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                        if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(communtiy_profile_pic);
                        }
                    }
                }
                // Same scan for the cover photo, matching entries whose type is "resized".
                if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                        if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl).into(communityCoverPic);
                        }
                    }
                }
            } else if (getArguments().getString("community_json_google") != null) {

                Communityresponse = getArguments().getString("community_json_google");
                // This model keeps profilePic and coverPhoto at the top level rather than under
                // media. The callbacks read the same JSON as a GetCommunity.
                getGoogleBraneZaModel = new Gson().fromJson(Communityresponse, GoogleBraneZaModel.class);
                getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
                home_community_name.setText(getGoogleBraneZaModel.name);
                loading_spinner = mRoot.findViewById(R.id.loading_spinner);
                // Uses the id from the google-shaped model, while the callbacks and join request
                // read fields from getCommunity parsed from the same JSON.
                getCommunityRequest(getGoogleBraneZaModel.id);
                loading_spinner.setVisibility(View.VISIBLE);
                btnJoin.setVisibility(View.GONE);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getMain(), Locale.getDefault());

                try {
                    addresses = geocoder.getFromLocation(Double.parseDouble(getGoogleBraneZaModel.location.geoCoordinates.latitude), Double.parseDouble(getGoogleBraneZaModel.location.geoCoordinates.longitude), 1); // Here 1 represent max location result to returned
                    Address address = addresses.get(0);
                    int resourceId = new Flag(getMain()).getFlagByCountryCode(address.getCountryCode());

                    if (resourceId > 0) {
                        home_community_location.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                        if (Utils.validateString(getGoogleBraneZaModel.location.address.city) && Utils.validateString(getGoogleBraneZaModel.location.address.country)) {
                            home_community_location.setText(getGoogleBraneZaModel.location.address.city + ", " + address.getCountryCode().toUpperCase());
                        } else if (Utils.validateString(getGoogleBraneZaModel.location.address.country)) {
                            home_community_location.setText(getGoogleBraneZaModel.location.address.country);

                        }

                    } else {
                        home_community_location.setCompoundDrawablesWithIntrinsicBounds(getMain().getResources().getDrawable(R.mipmap.location_on_material), null, null, null);
                    }
                } catch (Exception e) {

                }
                if (getGoogleBraneZaModel.communityType != null) {
                    if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("Mosque")) {
                        home_community_type.setText("Mosque");
                    } else if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                        home_community_type.setText("Community Centre");
                    } else if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                        home_community_type.setText("Mosque/Community Center");
                    } else if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("ASSOCIATION")) {
                        home_community_type.setText("Association");
                    } else if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                        home_community_type.setText("Business");
                    } else if (getGoogleBraneZaModel.communityType.equalsIgnoreCase("INFLUENCER")) {
                        home_community_type.setText("Influencer");
                    } else {
                        home_community_type.setText("Mosque");
                    }

                }

                // Reads profilePic and coverPhoto from the model's top level, unlike the first
                // branch, which goes through media.
                if (getGoogleBraneZaModel.profilePic != null && getGoogleBraneZaModel.profilePic.resizedMediaList != null && getGoogleBraneZaModel.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getGoogleBraneZaModel.profilePic.resizedMediaList.size(); i++) {
                        if (getGoogleBraneZaModel.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            Picasso.get().load(getGoogleBraneZaModel.profilePic.resizedMediaList.get(i).mediaUrl).into(communtiy_profile_pic);
                        }
                    }
                }
                if (getGoogleBraneZaModel.coverPhoto != null && getGoogleBraneZaModel.coverPhoto.resizedMediaList != null && getGoogleBraneZaModel.coverPhoto.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getGoogleBraneZaModel.coverPhoto.resizedMediaList.size(); i++) {
                        if (getGoogleBraneZaModel.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getGoogleBraneZaModel.coverPhoto.resizedMediaList.get(i).mediaUrl).into(communityCoverPic);
                        }
                    }
                }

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
        // Each time the fragment becomes visible, it installs its own toolbar title on the
        // activity's shared toolbar. A failure is only printed, so the screen still opens.
        if (isVisibleToUser){
            try {
                setUpToolbar2(
                        new FragmentToolbarJ.Builder()
                                .withId(R.id.toolbar_cd)
                                .withTitle(R.string.title_my_community)
                                .build()
                        ,getMain().getToolbarCD(),CommunityActivationPendingFargment.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void getCommunityRequest(String communityId) {
        // Falls back to an empty user id when none is stored, and sends that to the presenter
        // unchanged.
        String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");

        presenter.getCommunityCheckRequest(communityId, userId);
    }

    /**
     * Posts a JSON body carrying userId, communityId and invitedBy, with invitedBy taken from the
     * community's creator. home_btn is made unclickable first, so a second tap cannot send another
     * request while this one is pending.
     */
    private void join_invite_community(String communityId, String following) {
        JSONObject invite_json = new JSONObject();
        try {
            invite_json.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            invite_json.put("communityId", communityId);
            invite_json.put("invitedBy", getCommunity.createdBy);
            ArrayList<String> tempRole = new ArrayList<>();
            tempRole.add("Member");
            JSONArray jsonArray = new JSONArray(tempRole);


        } catch (Exception e) {
            e.printStackTrace();
        }
        home_btn.setClickable(false);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), invite_json.toString());
        presenter.communityRequest(requestBody);

    }

    /**
     * Forwards to the presenter, always passing false as the active flag.
     */
    private void CreateCommunityRole(String communityId, String userId, String tempRole, boolean valueOf, String createdBy) {
        presenter.createCommunityRole(communityId, userId, tempRole, false, createdBy);
    }

    /**
     * Returns true when any of the membership's roles equals role, ignoring case. For example,
     * roles Member and administrator checked against "Administrator" match at the second entry. A
     * null or empty role list gives false.
     */
    private boolean isModerator(GetCommunityMembership getCommunityMembership, String role) {

        if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 0) {
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    public MainTabsActivity getMain() {

        // Returns the activity's static instance rather than the fragment's own host. The geocoder
        // context, resources and back navigation all come from it.
        return MainTabsActivity.getInstance();

    }

    /**
     * Hides the spinner and shows the label, then reads _embedded.userCommunityRelationshipList.
     * Only the first membership is checked. An Administrator role wins over any status. After that
     * come PENDING_APPROVAL, which is honoured only while the fragment is added, and then
     * FOLLOWING. Any other status leaves the text and listener unchanged.
     */
    public void onGetCommunityCheckRequestSuccess(JsonObject response) {
        loading_spinner.setVisibility(View.GONE);
        btnJoin.setVisibility(View.VISIBLE);
        Gson gson = new Gson();

        JsonObject mJsonObjectEmb = response.getAsJsonObject("_embedded");
        if (mJsonObjectEmb != null) {
            mGetCommunityMembership = gson.fromJson(mJsonObjectEmb.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
            }.getType());
            if (mGetCommunityMembership != null && mGetCommunityMembership.size() > 0) {
                // The creator's view: the label becomes a way home, and home_btn keeps its
                // back-navigation listener from initData.
                if (isModerator(mGetCommunityMembership.get(0), "Administrator")) {
                    // Built as HTML so the bold tags render; "&amp;" is needed to show a literal
                    // ampersand.
                    pendingText.setText(Html.fromHtml("Thank you for creating <b>" + getCommunity.name + "</b> in <b>" + getCommunity.location.address.country + "</b>. " + "We currently have exceeded " + "number of communities for your " +
                                    "location, we\u2019ll notify you the status as " +
                                    "soon as your community is active, " +
                                    "this could take several weeks. Salams &amp; Peace."
                            )
                    );
                    btnJoin.setText("TAKE ME HOME");
                }
              else  if (isAdded() && mGetCommunityMembership.get(0).status.equalsIgnoreCase("PENDING_APPROVAL")) {
                    // Greyed out and made unclickable because the request has already been sent.
                    home_btn.setBackgroundColor(getMain().getResources().getColor(R.color.cool_grey));
                    home_btn.setClickable(false);
                    pendingText.setText("Your request to join " + getCommunity.name + "  has been recorded. You will be notified when the community is active and approved.");
                    btnJoin.setText("REQUEST SENT");
                }
               else if (mGetCommunityMembership.get(0).status.equalsIgnoreCase("FOLLOWING")) {
                    home_btn.setBackgroundColor(getMain().getResources().getColor(R.color.cool_grey));
                    home_btn.setClickable(false);
                    pendingText.setText("Your request to join " + getCommunity.name + "  has been recorded. You will be notified when the community is active and approved.");
                    btnJoin.setText("FOLLOWING");
                }

            } else {
                // The user has no membership, so the label offers to join and the back listener is
                // replaced with one that sends a join request.
                pendingText.setText("This community is pending activation. You can send " +
                        "a Join request, and you will be notified when the " +
                        "community is active and approved.");                btnJoin.setText("JOIN");
                home_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loading_spinner.setVisibility(View.VISIBLE);
                        btnJoin.setVisibility(View.GONE);
                        // The chosen status is passed on, but the body built by
                        // join_invite_community is the same either way.
                        if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            join_invite_community(getCommunity.id, "FOLLOWING");

                        } else {
                            join_invite_community(getCommunity.id, "PENDING_APPROVAL");
                        }
                    }
                });

            }
        } else {
            // Same join prompt when the response has no _embedded object at all.
            pendingText.setText("This community is pending activation. You can send " +
                    "a Join request, and you will be notified when the " +
                    "community is active and approved.");                btnJoin.setText("JOIN");
            home_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loading_spinner.setVisibility(View.VISIBLE);
                    btnJoin.setVisibility(View.GONE);
                    if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        join_invite_community(getCommunity.id, "FOLLOWING");

                    } else {
                        join_invite_community(getCommunity.id, "PENDING_APPROVAL");
                    }
                }
            });
        }
    }
    /**
     * Only shows the message; the spinner and the hidden label stay as initUI left them.
     */
    public void onGetCommunityCheckRequestFail(int errorCode, String message) {
        showToast(message);
    }

    /**
     * Restores the label and greys home_btn. It stays unclickable, since join_invite_community
     * disabled clicks before sending.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {
        loading_spinner.setVisibility(View.GONE);
        btnJoin.setVisibility(View.VISIBLE);
        home_btn.setBackgroundColor(getMain().getResources().getColor(R.color.cool_grey));
        pendingText.setText("Your request to join " + getCommunity.name + " has been recorded. You will be notified when the community is active and approved.");                btnJoin.setText("REQUEST SENT");
    }

    /**
     * Only shows the message; home_btn remains unclickable and the spinner stays visible.
     */
    public void onCommunityRequestFail(int errorCode, String message) {
        showToast(message);
    }

    /**
     * Leaves the screen in the same request-sent state as onCommunityRequestSuccess.
     */
    public void onCreateCommunityRoleSuccess(String communityId, String userId, String role, boolean isActive) {
        loading_spinner.setVisibility(View.GONE);
        btnJoin.setVisibility(View.VISIBLE);
        home_btn.setBackgroundColor(getMain().getResources().getColor(R.color.cool_grey));
        pendingText.setText("Your request to join " + getCommunity.name + " has been recorded. You will be notified when the community is active and approved.");                btnJoin.setText("REQUEST SENT");
    }
}
