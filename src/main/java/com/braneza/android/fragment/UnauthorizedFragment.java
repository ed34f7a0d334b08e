/*
 * Builds a "not authorized" screen from a JSON UnauthorisedModel passed in the fragment arguments.
 * The screen shows a title and a description, plus an optional link and card for a community
 * resource. The card shows the community's name, a readable type label, a location with a country
 * flag found by reverse geocoding the coordinates, and a thumbnail image. Tapping the link
 * replaces the main container with CommunityTabFragment for that community. Tapping join posts a
 * membership request. A 201 reply marks the button "Pending Request" and starts a chain of calls:
 * the user is fetched again, and the user JSON and then the user's community details are cached in
 * preferences.
 */
package com.braneza.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.braneza.android.R;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.UnauthorisedModel;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnauthorizedFragment extends BaseFragment implements View.OnClickListener {

    View mRoot;

    TextView community;
    LinearLayout community_go;
    TextView tv_title, tv_desc, tv_following_count, home_community_name, home_community_type, home_community_join, home_community_location;
    ProgressBar join_progressbar;
    LinearLayout home_communtiy_join;
    UnauthorisedModel unauthorisedModel;
    RelativeLayout layout_resource;

    CircleImageView communtiy_profile_pic;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_unauthorized, container, false);
        initData(mRoot);
        // Without arguments, or when Gson returns null (it does so for a null string), setData is
        // skipped and the views keep their layout defaults.
        if (getArguments() != null) {
            String data = getArguments().getString(PreferencesManager.PrefKey.UNAUTH_DATA);
            Gson gson = new Gson();
            unauthorisedModel = gson.fromJson(data, UnauthorisedModel.class);
            if (unauthorisedModel != null) {
                setData();
            }
        }
        return mRoot;
    }

    private void setData() {
        tv_title.setText(unauthorisedModel.details.title);
        tv_desc.setText(unauthorisedModel.details.desc);
        // The "go" link appears only when a label for it and the resource it opens are supplied.
        if (unauthorisedModel.details.goToLabel != null && unauthorisedModel.details.goToResource != null) {
            community_go.setVisibility(View.VISIBLE);
            community.setText(unauthorisedModel.details.goToLabel);
        } else {
            community_go.setVisibility(View.GONE);
        }

        // The resource card is shown only when goToResource is present. Every dereference of
        // resourceObj below relies on this check.
        if (unauthorisedModel.details.goToResource != null) {
            layout_resource.setVisibility(View.VISIBLE);
            home_community_name.setText(unauthorisedModel.details.goToResource.resourceObj.name);
            // Types are matched without regard to case, so "community_center" becomes "Community
            // Centre". Any type not listed leaves the label as it was.
            if (unauthorisedModel.details.goToResource.resourceObj.communityType != null) {
                if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("Mosque")) {
                    home_community_type.setText("Mosque");
                } else if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    home_community_type.setText("Community Centre");
                } else if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    home_community_type.setText("Mosque/Community Center");
                } else if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    home_community_type.setText("Association");
                } else if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                    home_community_type.setText("Business");
                } else if (unauthorisedModel.details.goToResource.resourceObj.communityType.equalsIgnoreCase("INFLUENCER")) {
                    home_community_type.setText("Influencer");
                }
            }
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                // The coordinates are strings parsed with Double.parseDouble. A malformed value,
                // or an IOException from the geocoder, jumps to the catch below and leaves the
                // location text unchanged.
                if (unauthorisedModel.details.goToResource.resourceObj.location.geoCoordinates != null) {
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(unauthorisedModel.details.goToResource.resourceObj.location.geoCoordinates.latitude), Double.parseDouble(unauthorisedModel.details.goToResource.resourceObj.location.geoCoordinates.longitude), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        Flag flag = new Flag(getActivity());
                        int flagResId = flag.getFlagByCountryCode(address.getCountryCode());
                        // Both the flag and the location text are set only when a flag resource is
                        // found for the geocoded country code. With a valid city and country the
                        // text is the model's city plus the geocoded code in upper case, for
                        // example "Paris, FR".
                        if (flagResId > 0) {
                            home_community_location.setCompoundDrawablesWithIntrinsicBounds(flagResId, 0, 0, 0);
                            if (Utils.validateString(unauthorisedModel.details.goToResource.resourceObj.location.address.city) && Utils.validateString(unauthorisedModel.details.goToResource.resourceObj.location.address.country)) {
                                home_community_location.setText(unauthorisedModel.details.goToResource.resourceObj.location.address.city + ", " + address.getCountryCode().toUpperCase());
                            } else if (Utils.validateString(unauthorisedModel.details.goToResource.resourceObj.location.address.country)) {
                                home_community_location.setText(unauthorisedModel.details.goToResource.resourceObj.location.address.country);
                            }
                        }
                    }
                } else {
                    // Without coordinates the model's country name is shown as is, with no flag.
                    home_community_location.setText(unauthorisedModel.details.goToResource.resourceObj.location.address.country);
                }
            } catch (Exception e) {

            }
            if (unauthorisedModel.details.goToResource.resourceObj.media.profilePic != null) {
                if (unauthorisedModel.details.goToResource.resourceObj.media.profilePic.resizedMediaList != null) {
                    if (unauthorisedModel.details.goToResource.resourceObj.media.profilePic.resizedMediaList.size() > 0) {
                        // Every entry of type "thumbnail" is loaded into the same view. Picasso
                        // cancels an earlier pending request for that view, so the last matching
                        // entry wins.
                        for (int i = 0; i < unauthorisedModel.details.goToResource.resourceObj.media.profilePic.resizedMediaList.size(); i++) {
                            if (unauthorisedModel.details.goToResource.resourceObj.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                Picasso.get().load(unauthorisedModel.details.goToResource.resourceObj.media.profilePic.resizedMediaList.get(i).mediaUrl).into(communtiy_profile_pic);
                            }
                        }
                    }
                }
            }
        } else {
            layout_resource.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(View v) {
        super.initData(v);
        community = mRoot.findViewById(R.id.community);
        layout_resource = mRoot.findViewById(R.id.layout_resource);
        tv_title = mRoot.findViewById(R.id.tv_title);
        tv_desc = mRoot.findViewById(R.id.tv_desc);
        home_community_name = mRoot.findViewById(R.id.home_community_name);
        home_community_type = mRoot.findViewById(R.id.home_community_type);
        home_community_location = mRoot.findViewById(R.id.home_community_location);
        home_community_join = mRoot.findViewById(R.id.home_community_join);
        home_communtiy_join = mRoot.findViewById(R.id.home_communtiy_join);
        community_go = mRoot.findViewById(R.id.community_go);
        community_go.setOnClickListener(this);
        home_communtiy_join.setOnClickListener(this);
        join_progressbar = mRoot.findViewById(R.id.join_progressbar);

        communtiy_profile_pic = mRoot.findViewById(R.id.communtiy_profile_pic);
        tv_following_count = mRoot.findViewById(R.id.tv_following_count);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_go:
                Bundle bundle = new Bundle();
                // This case is reachable only when the link is visible, and setData shows the link
                // only when goToResource is non-null. The transaction replaces the container
                // without a back stack entry.
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, unauthorisedModel.details.goToResource.resourceObj.id);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                CommunityTabFragment fragment = new CommunityTabFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.main_container_wrapper, fragment);
                fragmentTransaction.commit();
                break;

            case R.id.home_communtiy_join:
                // While the request is in flight, the button loses its background and a spinner
                // takes the place of its label. Both callbacks below restore the label.
                home_communtiy_join.setBackground(null);
                join_progressbar.setVisibility(View.VISIBLE);
                home_community_join.setVisibility(View.GONE);
                JoinCommunity(unauthorisedModel.details.goToResource.resourceObj);
                break;
        }
    }

    /**
     * Posts a JSON body holding the stored user id and the community id. If building the JSON
     * throws, the trace is printed and the request is still sent with whatever fields were already
     * added.
     */
    private void JoinCommunity(GetCommunity community) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            jsonObject.put("communityId", community.id);
            List<String> adminList = new ArrayList<>();
            adminList.add("Member");

            JSONArray jsonArray = new JSONArray(adminList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jsonObject));
        Call<GetCommunityMembership> call_peoples = ServiceGenerator
                .createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .CommunityRequest(body);
        APIHelper.enqueueWithRetry(call_peoples, 5, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                // Only 201 counts as success. The button is then made non-clickable so that it
                // cannot send a second request, and it is restyled with a bordered background and
                // topaz text.
                if (response.code() == 201) {
                    home_communtiy_join.setClickable(false);
                    join_progressbar.setVisibility(View.GONE);
                    home_community_join.setVisibility(View.VISIBLE);
                    home_communtiy_join.setBackground(home_communtiy_join.getResources().getDrawable(R.drawable.button_round_border));
                    home_community_join.setTextColor(home_community_join.getResources().getColor(R.color.topaz));
                    home_community_join.setText("Pending Request");
                    GetUserAPI();
                } else {
                    // Any status other than 201 shows the HTTP reason phrase, and the label comes
                    // back in place of the spinner.
                    showToast(response.message());
                    join_progressbar.setVisibility(View.GONE);
                    home_community_join.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                showToast(t.getMessage());
                join_progressbar.setVisibility(View.GONE);
                home_community_join.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the current user by the stored USER_ID. On a 200 reply it caches the raw JSON under
     * USER_JSON, parses that JSON into GetUser and passes it on to the bulk community lookup. Any
     * other status code, or a failure, ends the chain silently.
     */
    private void GetUserAPI() {
        String UserID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        Call<JsonObject> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).GetUser(UserID);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    GetUser getUser = new Gson().fromJson(response.body().toString(), GetUser.class);
                    getCommunitiesNameBulk(getUser);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    private void getCommunitiesNameBulk(GetUser response) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject = new JSONObject();
        // Builds one bulk entry per membership; for example, two memberships give
        // [{"id":"a","httpMethod":"Get"},{"id":"b","httpMethod":"Get"}].
        for (int i = 0; i < response.userCommunities.size(); i++) {
            JsonObject JC = new JsonObject();
            JC.addProperty("id", response.userCommunities.get(i).communityId);
            JC.addProperty("httpMethod", "Get");
            jsonArray.add(JC);
        }
        Call<JsonArray> call_bulk = apiService.GetCOmmunitiesBulk(jsonArray);
        APIHelper.enqueueWithRetry(call_bulk, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The bulk reply is cached only on 207 Multi-Status. Any other code leaves the
                // previously cached USER_COMMUNITIES value in place.
                if (response.code() == 207) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

}
