/*
 * Lets the user search for a place with the Places autocomplete widget and hands the choice back
 * to the calling screen. On selection it returns RESULT_OK with "auto" set to true and "place"
 * holding a Gson-serialized PlacesVC.PlacesResult: the place id, an empty name, the address as
 * vicinity, and the coordinates.
 */
package com.braneza.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.braneza.android.model.PlacesVC;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;

import java.util.Arrays;

public class SearchPlaceActivity extends BaseActivity {


    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);
        // initData binds the toolbar, which initUI then installs as the action bar, so the order
        // matters.
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        toolbar = findViewById(R.id.toolbar);

    }

    @Override
    public void initUI() {
        super.initUI();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Places is initialized once per process, using the API key from string resources; later
        // launches reuse that setup.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_api));

        }

        Places.createClient(this);
        initFragment();


    }


    private void initFragment(){
        AutocompleteSupportFragment autocompleteFragment =
                (AutocompleteSupportFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.place_autocomplete_fragment);

        // A selected Place carries only the fields listed here, so getLatLng and getAddress below
        // depend on LAT_LNG and ADDRESS staying in this list.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {


                // Without coordinates nothing is returned; a toast is shown and the screen stays
                // open for another search.
                if (place == null || place.getLatLng() == null) {
                    showToast("Location not found");
                } else {

                    Intent resultIntent = new Intent();
                    Gson gson = new Gson();

                    PlacesVC.PlacesResult results = new PlacesVC.PlacesResult();

                    results.setId(place.getId());
                    results.setName("");
                    results.setVicinity(place.getAddress());
                    results.setManLat(place.getLatLng().latitude);
                    results.setManLng(place.getLatLng().longitude);

                    resultIntent.putExtra("auto", true);
                    resultIntent.putExtra("place", gson.toJson(results));
                    // The result is set before finish so the caller receives it with the place
                    // JSON.
                    setResult(RESULT_OK, resultIntent);
                    finish();

                }

            }


            @Override
            public void onError(@NonNull Status status) {


            }
        });


    }


}
