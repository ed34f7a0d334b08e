/*
 * Lets the user pick a place from the Places autocomplete widget, saves its address parts and
 * coordinates into PreferencesManager, then closes. onCreate calls initData, which reads the
 * "LocationData" extra into key and sets up the toolbar, then initUI, which wires the back button,
 * starts Places and configures the fragment. When a place is chosen, key picks one of three paths.
 * "EventListAdminFragment" and "EventEditLocation" read the place's own address components and
 * also store "neweventloc". "DeenSettings" geocodes the address text into the *Prayer keys.
 * Results reach the caller only through these preference keys, not through a result intent.
 */
package com.braneza.android;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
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

public class EventLocationTemp extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "EventLocation";
    ImageView toolbar_back_btnLoc;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Holds the address text of the latest selection and is set just before each conversion call.
     */
    private String etAddress;
    /**
     * Set from the launching intent; it decides the toolbar title and which save path runs when a
     * place is picked.
     */
    private String key;
    private TextView toolbar_title_loc;

    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(0, 0), new LatLng(0, 0));

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_location);

        // initData must run first, because initUI uses toolbar_back_btnLoc and the listener reads
        // key; in the reverse order both would still be null.
        this.initData();
        this.initUI();

    }

    @Override
    public void initData() {
        super.initData();

        // The activity must be started with a "LocationData" extra; getExtras() returns null when
        // the intent has no extras, and this line would then throw.
        key = getIntent().getExtras().getString("LocationData");

        toolbar_back_btnLoc = findViewById(R.id.toolbar_back_btnLoc);
        toolbar_title_loc = findViewById(R.id.toolbar_title_loc);
        toolbar_title_loc.setTypeface(BraneZaApplication.mSemiboldFont);

        // Only "DeenSettings" changes the title; the other keys keep the layout's title.
        if(key.equals("DeenSettings"))
        {
            toolbar_title_loc.setText("Search Location");
        }

    }

    @Override
    public void initUI() {
        super.initUI();

        toolbar_back_btnLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way writes nothing, so the preferences keep their earlier values.
                finish();
            }
        });

        // Places is set up once per process with the API key from resources, so reopening this
        // screen does not initialize it again.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_api));
        }

        initFragment();
    }

    private void initFragment() {
        // The layout must declare an AutocompleteSupportFragment with this id for the cast and the
        // calls below to work.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        // Only the requested fields are filled on the Place; the handlers need LAT_LNG, ADDRESS
        // and ADDRESS_COMPONENTS, and dropping one makes its getter return null.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,
                Place.Field.TYPES, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS);
        autocompleteFragment.setPlaceFields(fields);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {

                if (place != null && place.getLatLng() != null) {
                    // A key other than the three handled ones saves nothing and leaves the
                    // activity open.
                    if(key.equals("EventListAdminFragment")) {
                        String id = place.getId();
                        String placeAddress = place.getAddress();
                        etAddress = placeAddress.toString();

                        // The conversion writes its keys before "neweventloc" is stored and
                        // finish() runs, so every value is in place when the caller resumes.
                        convertAddressToLatLng(etAddress, place);

                        PreferencesManager.getInstance().put("neweventloc", placeAddress);
                        finish();
                    }else if(key.equals("DeenSettings"))
                    {
                        String id = place.getId();
                        String placeAddress = place.getAddress();
                        etAddress = placeAddress.toString();

                        // This path geocodes the address text instead of reading components, and
                        // it does not store "neweventloc".
                        convertAddressToLatLngPrayer(etAddress);

                        finish();
                    }else if(key.equals("EventEditLocation"))
                    {
                        String id = String.valueOf(place.getId());
                        String placeAddress = place.getAddress();
                        etAddress = placeAddress.toString();

                        convertAddressToLatLng(etAddress, place);

                        PreferencesManager.getInstance().put("neweventloc", placeAddress);
                        finish();
                    }

                }else showToast("Location not found");
            }

            // Widget errors are ignored, so the screen stays open for another search.
            @Override
            public void onError(@NonNull Status status) {
            }
        });
    }

    /**
     * Geocodes the address text, takes the first of up to five matches, and stores its parts and
     * coordinates under the *Prayer keys.
     */
    private void convertAddressToLatLngPrayer(String add) {
        Geocoder coder = new Geocoder(this, Locale.getDefault());

        List<Address> address;

        try {
            address = coder.getFromLocationName(add, 5);

            // Geocoder gives no result for addresses it cannot resolve
            if (address == null || address.isEmpty()) {
                return;
            }

            double lat = address.get(0).getLatitude();
            double lng = address.get(0).getLongitude();

            String country = address.get(0).getCountryName();
            String zipcode = address.get(0).getPostalCode();
            String add1 = address.get(0).getAddressLine(0);
            String add2 = address.get(0).getSubAdminArea();
            String city = address.get(0).getLocality();
            String state = address.get(0).getAdminArea();

            PreferencesManager.getInstance().put("countryPrayer",country);
            PreferencesManager.getInstance().put("zipcodePrayer",zipcode);
            PreferencesManager.getInstance().put("addPrayer1",add1);
            PreferencesManager.getInstance().put("addPrayer2",add2);
            PreferencesManager.getInstance().put("cityPrayer",city);
            PreferencesManager.getInstance().put("statePrayer",state);
            // Coordinates are stored as float, which keeps about seven significant digits; for
            // example, 12.9715987 becomes about 12.971599.
            PreferencesManager.getInstance().put("latPrayer",(float) lat);
            PreferencesManager.getInstance().put("lngPrayer",(float) lng);

        } catch (IOException e) {
            // On failure nothing is written, so the earlier *Prayer values stay.
            e.printStackTrace();
        }
    }
    /**
     * Uses the coordinates and address components that come with the Place, with no geocoding
     * step.
     */
    private void convertAddressToLatLng(String add, Place place) {
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        try {
            Log.d(TAG, "convertAddressToLatLng() called with: address = [" + add + "], place = [" + place.getAddressComponents().asList().toString() + "]");
            double lat = place.getLatLng().latitude;
            double lng = place.getLatLng().longitude;

            String country = "";
            String zipcode = "";
            String add1 = "";
            String add2 = "";
            String city = "";
            String state = "";
            // Each component's types are checked, and a matching type assigns that component's
            // name, with later components overwriting earlier ones. For example, [Koramangala:
            // sublocality_level_1], [Bengaluru Urban: administrative_area_level_2] and [Karnataka:
            // administrative_area_level_1] give add1 Koramangala, city Bengaluru Urban and state
            // Karnataka.
            for (int j = 0; j < place.getAddressComponents().asList().size(); j++) {

                int Jsize = place.getAddressComponents().asList().get(j).getTypes().size();
                for (int Kposition = 0; Kposition < Jsize; Kposition++) {

                    // "country" and "locality" types are matched but nothing is assigned, and no
                    // type sets zipcode, so country and zipcode are stored as empty strings.
                    if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("country")) {
                        // country is not stored
                    }else if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("locality")) {
                        // locality is not stored
                    } else if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("administrative_area_level_1")) {
                        state = place.getAddressComponents().asList().get(j).getName();
                    } else if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("administrative_area_level_2")) {
                        city = place.getAddressComponents().asList().get(j).getName();
                    } else if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("sublocality_level_1")) {
                        add1 = place.getAddressComponents().asList().get(j).getName();
                    } else if (place.getAddressComponents().asList().get(j).getTypes().get(Kposition).equalsIgnoreCase("sublocality_level_2")) {
                        add2 = place.getAddressComponents().asList().get(j).getName();
                    }
                }

            }
            // Both event paths write this marker key along with the address parts.
            PreferencesManager.getInstance().put("EventEditLocation", "EventEditLocation");
            PreferencesManager.getInstance().put("country",country);
            PreferencesManager.getInstance().put("zipcode",zipcode);
            PreferencesManager.getInstance().put("add1",add1);
            PreferencesManager.getInstance().put("add2",add2);
            PreferencesManager.getInstance().put("city",city);
            PreferencesManager.getInstance().put("state",state);
            PreferencesManager.getInstance().put("lat",(float) lat);
            PreferencesManager.getInstance().put("lng",(float) lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; the back button uses its own anonymous listener instead.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Back closes the screen without saving, the same as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
