/*
 * Lets the user pick a place, either from places near the stored location or through a name search
 * in SearchPlaceActivity. The nearby request runs once from initUI and fills a list that the
 * adapter shares. Tapping a row, or a search that finishes with RESULT_OK, finishes this activity
 * with that result; a cancelled search keeps the picker open.
 */
package com.braneza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.adapter.PlacesVCPickerAdapter;
import com.braneza.android.model.PlacesVC;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.LatLongService;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a place: lists the places near the user's stored location, or opens SearchPlaceActivity
 * to search by name. It returns RESULT_OK with "place" holding a PlacesResult as JSON and "auto"
 * false for a listed place (SearchPlaceActivity's own result, "auto" true, is passed on).
 */
public class PlacePickerActivity extends BaseActivity implements PlacesVCPickerAdapter.PlaceVCSelectListener {

    /**
     * Tells the search result apart in onActivityResult.
     */
    private static final int SEARCH_PLACE_REQUEST = 1;
    private static final int NEARBY_RADIUS = 1500;

    Toolbar toolbar;
    RecyclerView rvPlaces;
    ProgressBar loading_spinner;
    TextView tvSearchPlace;
    /**
     * The same list is given to the adapter and refilled in place, so notifyDataSetChanged shows
     * the new contents.
     */
    ArrayList<PlacesVC.PlacesResult> places = new ArrayList<>();
    PlacesVCPickerAdapter placesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        // initData must run first, since initUI uses the views it finds.
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        toolbar = findViewById(R.id.toolbar);
        rvPlaces = findViewById(R.id.rv_places);
        loading_spinner = findViewById(R.id.loading_spinner);
        tvSearchPlace = findViewById(R.id.tv_search_place);
    }

    @Override
    public void initUI() {
        super.initUI();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvPlaces.setLayoutManager(new LinearLayoutManager(this));
        placesAdapter = new PlacesVCPickerAdapter(this, this, places);
        rvPlaces.setAdapter(placesAdapter);
        tvSearchPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PlacePickerActivity.this, SearchPlaceActivity.class), SEARCH_PLACE_REQUEST);
            }
        });
        getNearbyPlaces();
    }

    private void getNearbyPlaces() {
        String lat = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "");
        String lng = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "");
        // With no stored coordinates no request is made and the list stays empty; searching still
        // works.
        if (!Utils.validateString(lat) || !Utils.validateString(lng)) {
            return;
        }
        loading_spinner.setVisibility(View.VISIBLE);
        // The location is sent as one "lat,lng" string.
        Call<JsonObject> call = LatLongService.createService(APIsInterface.class, Utils.URL_GOOGLE_SERVER_ADDRESS)
                .GetNearByGoogleCommunities(lat + "," + lng, NEARBY_RADIUS, getString(R.string.google_api), null);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loading_spinner.setVisibility(View.GONE);
                // A non-200 code, an empty body or a body without "results" leaves the list
                // unchanged.
                if (response.code() == 200 && response.body() != null && response.body().has("results")) {
                    List<PlacesVC.PlacesResult> results = new Gson().fromJson(response.body().getAsJsonArray("results"),
                            new TypeToken<List<PlacesVC.PlacesResult>>() {
                            }.getType());
                    // Clearing before adding keeps a repeated response from duplicating places.
                    places.clear();
                    places.addAll(results);
                    placesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure only hides the spinner; no message is shown.
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPlaceVCSelect(PlacesVC.PlacesResult place, int index) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("auto", false);
        resultIntent.putExtra("place", new Gson().toJson(place));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search returns here and the picker stays open.
        if (requestCode == SEARCH_PLACE_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
