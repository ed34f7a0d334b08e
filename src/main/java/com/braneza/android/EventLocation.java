/*
 * Hosts a Places autocomplete widget and, once a place is picked, geocodes its address and passes
 * the result on according to the LocationData extra. For EventListAdminFragment it returns a JSON
 * description as the activity result, with LocationNumber echoed back. For DeenSettings it writes
 * the prayer location preferences, and for EventEditLocation it writes the event location
 * preferences and the address. Calls run onCreate, then initData, which reads the extras, then
 * initUI, which starts Places and lets initFragment attach the listener. Geocoding runs on the
 * calling thread through Geocoder and uses the first of up to five matches.
 */
package com.braneza.android;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EventLocation extends BaseActivity implements View.OnClickListener{

    /**
     * Echoed back unchanged as LocNumb; 0 when the extra is absent.
     */
    int number;
    private TextView toolbar_title_loc;
    /**
     * Value of the LocationData extra; it selects the title and the branch taken when a place is
     * picked.
     */
    private String key;
    ImageView toolbar_back_btnLoc;

    protected GoogleApiClient mGoogleApiClient;
    private String etAddress;

    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(0, 0), new LatLng(0, 0));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_location);
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        // Requires the extras: a null getExtras() or a missing LocationData makes this lookup or
        // the equals calls below throw.
        key = getIntent().getExtras().getString("LocationData");
        number = getIntent().getExtras().getInt("LocationNumber");

        toolbar_back_btnLoc = (ImageView) findViewById(R.id.toolbar_back_btnLoc);

        toolbar_title_loc = (TextView) findViewById(R.id.toolbar_title_loc);
        toolbar_title_loc.setTypeface(BraneZaApplication.mSemiboldFont);

        // Any other key keeps the title set by the layout.
        if(key.equals("DeenSettings"))
        {
            toolbar_title_loc.setText("Search Location");
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        toolbar_back_btnLoc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Places is set up once per process with the key from string resources; the check avoids
        // initializing it again on later visits.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_api));
        }

        initFragment();

    }

    /**
     * Initialize the fragment that contains the autocomplete text view.
     */
    private void initFragment() {
        // The fragment comes from the layout. The fields set below are all a picked Place will
        // carry, so getAddress and getLatLng depend on them.
        AutocompleteSupportFragment autocompleteFragment =
                (AutocompleteSupportFragment) getSupportFragmentManager().
                        findFragmentById(R.id.place_autocomplete_fragment);

        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID,
                Place.Field.NAME,Place.Field.LAT_LNG,
                Place.Field.ADDRESS,Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {

            @Override
            public void onPlaceSelected(@NonNull Place place) {
                // A place without coordinates counts as not found, even though the branches below
                // geocode the address text and never read getLatLng.
                if (place == null || place.getLatLng() == null){
                    showToast("Location not found");

                }else {
                    // Result branch. convertAddressToLatLng also writes the event preferences as a
                    // side effect, and then the address is geocoded a second time here. A key
                    // matching none of the three branches makes a pick do nothing.
                    if(key.equals("EventListAdminFragment")){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            String locationID = place.getId();
                            String locationAddress = place.getAddress().toString();

                            etAddress = locationAddress.toString();
                            convertAddressToLatLng(etAddress, place);

                            Geocoder geocoder = new Geocoder(EventLocation.this, Locale.getDefault());

                            // Uses the first of up to 5 matches. With no match, get(0) throws, the
                            // catch below reports it, and the screen stays open with no result
                            // set.
                            List<Address> list = geocoder.getFromLocationName(etAddress, 5);
                            double lat = list.get(0).getLatitude();
                            double lng = list.get(0).getLongitude();
                            String country = list.get(0).getCountryName();
                            String zipcode = list.get(0).getPostalCode();
                            String streetAddress = list.get(0).getAddressLine(0);
                            String streetAddress2 = list.get(0).getSubAdminArea();
                            String city = list.get(0).getLocality();
                            String state = list.get(0).getAdminArea();

                            // Builds {geoCoordinates:{latitude, longitude}, address:{...},
                            // sourceType:"MAP"}. In org.json, putting a null value removes the
                            // key, so addressType, addressLine3 and any null part, such as a
                            // missing zipcode, are absent from the output.
                            JSONObject jsonObjectAddress = new JSONObject();
                            JSONObject jsonObjectGeoCode = new JSONObject();
                            jsonObjectGeoCode.put("latitude", lat);
                            jsonObjectGeoCode.put("longitude", lng);
                            jsonObject.put("geoCoordinates", jsonObjectGeoCode);
                            jsonObjectAddress.put("addressType", null);
                            jsonObjectAddress.put("addressLine1", etAddress);
                            jsonObjectAddress.put("addressLine3", null);
                            jsonObjectAddress.put("city", city);
                            jsonObjectAddress.put("state", state);
                            jsonObjectAddress.put("country", country);
                            jsonObjectAddress.put("zipcode", zipcode);
                            jsonObjectAddress.put("active", true);
                            jsonObject.put("address", jsonObjectAddress);
                            jsonObject.put("sourceType","MAP");

                            // The number from the LocationNumber extra comes back as LocNumb, next
                            // to the JSON string in LocDetails.
                            Intent intent = new Intent();
                            intent.putExtra("LocNumb",number);
                            intent.putExtra("LocDetails",jsonObject.toString());
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("Location not found");
                        }
                    }
                    else if (key.equals("DeenSettings")) {
                        String locationID = place.getId();
                        String locationAddress = place.getAddress().toString();
                        etAddress = locationAddress.toString();
                        // Geocoding runs synchronously; the screen finishes only once the prayer
                        // preferences are written.
                        convertAddressToLatLngPrayer(etAddress);
                    }
                    else if(key.equals("EventEditLocation")){
                        // The screen finishes here even when geocoding found no match or hit an
                        // IOException. In that case only neweventloc is new, and the other event
                        // keys keep their earlier values.
                        String locationID = String.valueOf(place.getId());
                        String locationAddress = place.getAddress();

                        etAddress = locationAddress.toString();
                        convertAddressToLatLng(etAddress, place);
                        PreferencesManager.getInstance().put("neweventloc",locationAddress);
                        finish();
                    }
                }

            }

            // Widget errors are ignored and the screen stays open.
            @Override
            public void onError(@NonNull Status status) {
            }
        });
    }


    /**
     * Stores the first geocoder match under the *Prayer keys, plus the user latitude and
     * longitude, then finishes. Any failure, including no match, is reported, leaves earlier values
     * in place and keeps the screen open.
     */
    private void convertAddressToLatLngPrayer(String address) {

        Geocoder coder = new Geocoder(this, Locale.getDefault());
        try {
            // May throw an IOException
            List<Address> list = coder.getFromLocationName(address, 5);
            double lat = list.get(0).getLatitude();
            double lng = list.get(0).getLongitude();
            String country = list.get(0).getCountryName();
            String zipcode = list.get(0).getPostalCode();
            String streetAddress = list.get(0).getAddressLine(0);
            String streetAddress2 = list.get(0).getSubAdminArea();
            String city = list.get(0).getLocality();
            String state = list.get(0).getAdminArea();
            PreferencesManager.getInstance().put("countryPrayer", country);
            PreferencesManager.getInstance().put("zipcodePrayer", zipcode);
            PreferencesManager.getInstance().put("addPrayer1", streetAddress);
            PreferencesManager.getInstance().put("addPrayer2", streetAddress2);
            PreferencesManager.getInstance().put("cityPrayer", city);
            PreferencesManager.getInstance().put("statePrayer", state);
            // Coordinates are stored twice: as floats under latPrayer and lngPrayer, which keep
            // about seven significant digits, and as decimal strings under the user location keys,
            // so 12.9716 becomes "12.9716".
            PreferencesManager.getInstance().put("latPrayer", (float) lat);
            PreferencesManager.getInstance().put("lngPrayer", (float) lng);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, String.valueOf(lat));
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, String.valueOf(lng));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Location not found");
        }


    }

    /**
     * Geocodes address and writes the parts of the first match to the event keys, plus the
     * EventEditLocation key as a marker. With no match or an IOException it returns without
     * writing anything; any other exception reaches the caller. place is not read.
     */
    private void convertAddressToLatLng(String address, Place place) {

        Geocoder coder = new Geocoder(this, Locale.getDefault());
        try {
            // May throw an IOException
            List<Address> list = coder.getFromLocationName(address, 5);
            // The geocoder may find no match for the address
            if (list == null || list.isEmpty()) {
                return;
            }
            double lat = list.get(0).getLatitude();
            double lng = list.get(0).getLongitude();
            String country = list.get(0).getCountryName();
            String zipcode = list.get(0).getPostalCode();
            String streetAddress = list.get(0).getAddressLine(0);
            String streetAddress2 = list.get(0).getSubAdminArea();
            String city = list.get(0).getLocality();
            String state = list.get(0).getAdminArea();
            PreferencesManager.getInstance().put("EventEditLocation", "EventEditLocation");
            PreferencesManager.getInstance().put("country", country);
            PreferencesManager.getInstance().put("zipcode", zipcode);
            PreferencesManager.getInstance().put("add1", streetAddress);
            PreferencesManager.getInstance().put("add2", streetAddress2);
            PreferencesManager.getInstance().put("city", city);
            PreferencesManager.getInstance().put("state", state);
            PreferencesManager.getInstance().put("lat", (float) lat);
            PreferencesManager.getInstance().put("lng", (float) lng);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the default back handling. No result is set, so a caller waiting for one receives
     * RESULT_CANCELED, as it does after the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
