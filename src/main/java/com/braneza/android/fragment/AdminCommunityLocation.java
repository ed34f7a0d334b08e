/*
 * Second step of community creation. It takes the community name, the community JSON and a chosen
 * place from the arguments. putLocationData pulls the coordinates and place ID out of the place,
 * then reverse-geocodes them with the Android Geocoder to get state, country, postal code and
 * city, and shows the place name and vicinity in the location field. Tapping that field sends the
 * user back to AdminCommunityNameFragment in edit mode to pick again. Next checks the location
 * fields, and CreateCommunity then adds creator, name, source type, location, address and contact
 * points to the JSON tree. It chooses the next screen from the community type. Two objects are
 * parsed from the same argument string: communityJson, the tree that grows and is forwarded, and
 * getCommunity, a typed copy read only for its communityType.
 */
package com.braneza.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.PlacesVC;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Locale;

public class AdminCommunityLocation extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    View mRoot;
    private static final String TAG = "AdminCommunityLocation";
    private int PLACE_PICKER_REQUEST = 1;
    Button btnNext;
    private int AUTOCOMPLETE_REQUEST_CODE = 1212;
    TextView location_edtText;
    ProgressBar loading_spinner;
    /**
     * All of these are text. latitude, longitude, gplaceId and the geocoded address parts are set
     * by putLocationData, and CreateCommunity copies any of them that pass validateString into the
     * JSON.
     */
    String latitude, longitude, locationImage,CommunityState,CommunityCountry,CommunityCity,COmmunityZipCOde,CommunityPhoneNumber,CommunityWebsite;
    String Communityaddress,gplaceId;
    String mCommunityName;
    EditText exact_edtText1;
    GetCommunity getCommunity;
    /**
     * This tree is changed in place by CreateCommunity and serialized into the arguments of the
     * next screen.
     */
    JsonObject communityJson;
    ImageView location_community_icon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_location, container, false);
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
        // Views are found through mRoot, which onCreateView assigns just before it calls initData.
        exact_edtText1 = mRoot.findViewById(R.id.exact_edtText1);
        location_edtText = mRoot.findViewById(R.id.location_edtText);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        location_edtText.setTypeface(BraneZaApplication.mRegularFont);
        location_community_icon = mRoot.findViewById(R.id.location_community_icon);
        btnNext = mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        if (getArguments() != null) {
            mCommunityName = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NAME);
            // The arguments are expected to carry COMMUNITY_JSON as a JSON object string, and both
            // parses read that same string.
            communityJson = new JsonParser().parse((getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON))).getAsJsonObject();
            getCommunity = new Gson().fromJson(getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON), GetCommunity.class);
            // "place" is present only when the name screen received a picker result. Because this
            // runs inside initData, location_edtText has already been found by the time
            // putLocationData writes to it.
            if (getArguments().containsKey("place"))
                putLocationData();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        // Sends the current JSON back to the name screen with edit_mode true. That screen refills
        // the name and reopens the place picker at once, and this transaction adds no back-stack
        // entry.
        location_edtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
                bundle.putBoolean("edit_mode", true);
                AdminCommunityNameFragment fragment = new AdminCommunityNameFragment();
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container_wrapper, fragment)
                        .commit();
            }
        });
    }

    @Override
    public void setUpToolbar(View root) {

        super.setUpToolbar(root);
    }

    @Override
    public void onUserVisibleChanged(boolean isFragmentVisible) {
        super.onUserVisibleChanged(isFragmentVisible);
        if (isFragmentVisible) {

            // Unlike the sibling screens, this check has no try/catch, so any exception from the
            // activity calls propagates.
            if (getMain().getCurrentFragmentName() instanceof AdminCommunityLocation ||
                    getMain().getCurrentFragmentName() == null) {
                setUpToolbar2(new FragmentToolbarJ.Builder()
                        .hideToolbar()
                        .build(), getMain().getToolbarCD(), AdminCommunityLocation.class.getSimpleName());
            }
        }
    }

    /**
     * Accepts two shapes of place result. When "auto" is true it reads getManLat, getManLng and
     * getId; otherwise it reads the nested geometry location and getPlaceId. For example, a
     * non-auto place whose geometry latitude is 24.5 gives latitude "24.5".
     */
    private void putLocationData() {
        String place = getArguments().getString("place");
        PlacesVC.PlacesResult selectedPlacesDetails = new Gson().fromJson(place, PlacesVC.PlacesResult.class);
        if (getArguments().containsKey("auto") && getArguments().getBoolean("auto")) {
            latitude = String.valueOf(selectedPlacesDetails.getManLat());
            longitude = String.valueOf(selectedPlacesDetails.getManLng());
            gplaceId = selectedPlacesDetails.getId();
        } else {
            latitude = String.valueOf(selectedPlacesDetails.getGeometry().getLocation().getLat());
            longitude = String.valueOf(selectedPlacesDetails.getGeometry().getLocation().getLng());
            gplaceId = selectedPlacesDetails.getPlaceId();
        }
        // The full address is assembled only after the geocoder returns a country.
        StringBuilder fullAddress = new StringBuilder();
        // "%s" renders a null as the text "null", so name is never null after this line. A
        // missing vicinity leaves Communityaddress empty.
        String name = String.format("%s", selectedPlacesDetails.getName());
        Communityaddress = selectedPlacesDetails.getVicinity() == null ? "" : String.format("%s", selectedPlacesDetails.getVicinity());


        // getFromLocation is a blocking lookup and runs on the calling thread here. It is limited
        // to one result.
        Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            // The coordinates are stored as text, so they are parsed back to doubles here. A
            // non-numeric string throws, and the catch below shows the retry toast.
            addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);

            if (addresses != null && addresses.size() > 0) {

                // State, country, postal code and city are all taken from the first address, and
                // any of them may be null.
                CommunityState = addresses.get(0).getAdminArea();
                CommunityCountry = addresses.get(0).getCountryName();
                COmmunityZipCOde = addresses.get(0).getPostalCode();
                CommunityCity = addresses.get(0).getLocality();


                // A missing country counts as a failed lookup, and the location field stays
                // unchanged. The other geocoded parts are still kept, but Next rejects the
                // location because it checks CommunityCountry.
                if (TextUtils.isEmpty(CommunityCountry)) {
                    showToast("Fetching Location fail!\n" + "Select location again");
                } else {
                    fullAddress.append(name);
                    if (!TextUtils.isEmpty(Communityaddress))
                        fullAddress.append(name.isEmpty() ? "" : ", ").append(Communityaddress);
                    location_edtText.setText(fullAddress.toString());
                }
            } else {
                showToast("Fetching Location fail!\n" + "Select location again");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Fetching Location fail!\n" + "Select location again");
        }

    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // gplaceId and the geocoded country are both required, so a place whose reverse lookup
            // failed cannot move forward.
            if (!Utils.validateString(latitude) || !Utils.validateString(longitude) || !Utils.validateString(gplaceId) || !Utils.validateString(CommunityCountry)) {
                showToast("Fetching Location fail!\n" + "Select location again");
            }else {
                CreateCommunity();
            }
        }
    }

    /**
     * The spinner is shown and Next is hidden, and they are reset only in the catch below. On
     * success this fragment is replaced.
     */
    private void CreateCommunity() {
        loading_spinner.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
        JsonArray jsonArray =new JsonArray();
        // createdBy falls back to an empty string when no USER_ID is stored.
        communityJson.addProperty("createdBy", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        communityJson.addProperty("name", mCommunityName);
        communityJson.addProperty("creationSourceType", "USER_CREATED");
        if (Utils.validateString(CommunityWebsite)){
            communityJson.addProperty("webSiteUrl",CommunityWebsite);
        }

        JsonObject locationObject = new JsonObject();
        JsonObject geo_codeobject = new JsonObject();
        JsonObject contactObject = new JsonObject();
        JsonObject addressObject = new JsonObject();

        // Any exception during building or routing, including a null communityType, is printed,
        // the Next button is shown again, and no navigation happens.
        try {
            geo_codeobject.addProperty("latitude", latitude);
            geo_codeobject.addProperty("longitude", longitude);
            locationObject.add("geoCoordinates", geo_codeobject);
            locationObject.addProperty("gplaceId", gplaceId);

            // The free-text line is checked before trimming and stored after trimming.
            if (Utils.validateString(exact_edtText1.getText().toString())){
                addressObject.addProperty("displayAddressLine",exact_edtText1.getText().toString().trim());
            }if (Utils.validateString(Communityaddress))
                addressObject.addProperty("addressLine1", Communityaddress);
            if (Utils.validateString(CommunityCity))
                addressObject.addProperty("city", CommunityCity);
            if (Utils.validateString(CommunityCountry))
                addressObject.addProperty("country", CommunityCountry);
            if (Utils.validateString(COmmunityZipCOde))
                addressObject.addProperty("zipcode", COmmunityZipCOde);
            // contactPoints is added only when a phone number is set, as a one-element array with
            // type MOBILE.
            if (Utils.validateString(CommunityPhoneNumber)){
                JsonObject jsonObject = new JsonObject();
                try{
                    jsonObject.addProperty("type","MOBILE");
                    jsonObject.addProperty("value",CommunityPhoneNumber);
                }catch (Exception e){
                    e.printStackTrace();
                }
                jsonArray.add(jsonObject);
                communityJson.add("contactPoints",jsonArray);
             }

            locationObject.add("address", addressObject);
              communityJson.add("location", locationObject);

            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());

            // Types are matched ignoring case. A type outside these four matches neither branch,
            // so nothing is committed and the spinner stays visible.
            if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER") || getCommunity.communityType.equalsIgnoreCase("MOSQUE")) {
                AdminCommunitySect adminCommunitySect = new AdminCommunitySect();
                adminCommunitySect.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container_wrapper, adminCommunitySect)
                        .addToBackStack(TAG)
                        .commit();
            } else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND") || getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                AdminBusinessCategory businessCategory = new AdminBusinessCategory();
                businessCategory.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container_wrapper, businessCategory)
                        .addToBackStack(TAG)
                        .commit();
            }
         } catch (Exception E) {
            E.printStackTrace();
            loading_spinner.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }

    }
}
