/*
 * Shows suggested communities as clustered pins on a Google map and lets the user open one in
 * CommunityTabFragment. onCreate fires two independent requests: getCommunity loads suggested
 * communities from the app server and, on HTTP 200, reveals the map and calls getMapReady, while
 * getNearbyGoogleMosques loads nearby places from the Google server address into
 * nearBycommunities. Each callback strips nearby places whose place id matches a suggested
 * community, so the filter runs whichever response arrives second. getMapReady waits for the map,
 * sets up a ClusterManager with PersonRenderer, adds a cluster item carrying its JSON as snippet
 * for each community with nonzero coordinates, and builds a custom info window from
 * clickedClusterItem, which the item-click listener sets. Deep-link intents and the info window's
 * book button each replace the screen content with CommunityTabFragment for a community handle.
 */
package com.braneza.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.CommunitiesCluster;
import com.braneza.android.model.CommunityModel;
import com.braneza.android.model.CommunityVersion;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.NearbyGoogle.GoogleMosques;
import com.braneza.android.model.NearbyGoogle.Result;
import com.braneza.android.model.Suggestedcommunity;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.MapWrapperLayout;
import com.braneza.android.views.OnInfoWindowElemTouchListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a LocationListener this activity receives the GPS updates requested in getLocation, but all
 * four location callbacks are empty.
 */
public class SuggestedCommunity extends FragmentActivity implements  LocationListener , ClusterManager.OnClusterClickListener<CommunitiesCluster>{
    /**
     * Assigned only inside onMapReady, so it is null until the map has loaded; code running
     * earlier, such as the permission branch in getMapReady, has to check it.
     */
    private GoogleMap googleMap;
    Button getLocationBtn, nextButton;
    /**
     * Request code used by checkLocationPermission and its rationale dialog;
     * onRequestPermissionsResult reacts only to this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    TextView showList;
    LocationManager locationManager;
    double CurrentLat, CurrentLong;
    /**
     * One inflated view reused as the info window for every marker; getInfoWindow rewrites its
     * text and image each time, so a field it leaves unset keeps the previous marker's value.
     */
    private ViewGroup mInfoWidow;
    private OnInfoWindowElemTouchListener infoBookButtonListener,infoCloseButtonListener;
    /**
     * Created in onMapReady; PersonRenderer passes this field to its superclass in its
     * constructor, so the renderer must be built after it is assigned.
     */
    private ClusterManager<CommunitiesCluster> mClusterManager;
    private Marker myMarker;
    ImageView mCloseButton,CommunityImageView;
    TextView mCommunityName,mCommunityDesc;
     ArrayList<CommunityModel> community = new ArrayList<>();
    /**
     * Starts as an empty list and is replaced by the server list in getCommunity; getMapReady
     * plots from it and dropSuggestedFromNearby compares against it.
     */
    List<GetCommunity> suggestedcommunities=new ArrayList<>();
    CommunityVersion communityVersion;
    GetUser getUser;
     ProgressBar loading_spinner;
    /**
     * Replaced wholesale by the Google response; both network callbacks then remove entries from
     * it in place.
     */
    List<Result> nearBycommunities = new ArrayList<>();

    /**
     * Set by the cluster-item click listener before the map asks for an info window; the info
     * window adapter and both click handlers read its snippet JSON. It stays null until the first
     * item click.
     */
    private CommunitiesCluster clickedClusterItem;

    /**
     * Copied from the incoming intent only when the extra is present, then forwarded unchanged to
     * MainTabsActivity by the next button.
     */
    String userJson;


    /**
     * Shows the spinner and hides the map until getCommunity gets an HTTP 200, restores the user
     * passed in as JSON, wires the next button, and then starts both network requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.suggested_community);

        loading_spinner = findViewById(R.id.loading_spinner);
        loading_spinner.setVisibility(View.VISIBLE);

        findViewById(R.id.mapLayout).setVisibility(View.GONE);

        showList=findViewById(R.id.showList);
        showList.setTypeface(BraneZaApplication.mLightFont);
        Intent intent=getIntent();
        nextButton = findViewById(R.id.nextButton);

        Gson gson = new Gson();
        // If the USER_DETAILS extra is missing, Gson receives null and returns null, so getUser is
        // null and the next button forwards that.
        getUser = gson.fromJson(getIntent().getStringExtra(PreferencesManager.PrefKey.USER_DETAILS), GetUser.class);

        if (getIntent().getStringExtra(PreferencesManager.PrefKey.USER_JSON) != null)
            userJson = getIntent().getStringExtra(PreferencesManager.PrefKey.USER_JSON);

        intent.getBooleanExtra("FromMain", false);

        // When the caller sets FromMain, the next button is hidden and this screen offers no
        // forward path to MainTabsActivity.
        if (intent.getBooleanExtra("FromMain", false)) {
            nextButton.setVisibility(View.GONE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Gson gson = new Gson();

                Intent intent = new Intent(SuggestedCommunity.this, MainTabsActivity.class);
                // NEW_TASK together with CLEAR_TASK discards this activity and the rest of the
                // task, so back from MainTabsActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(getUser));
                intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson);
                startActivity(intent);

            }
        });

        // The two requests run concurrently and may complete in either order; each callback
        // performs the duplicate filtering so both orders end with the same nearby list.
        getNearbyGoogleMosques();

        getCommunity();
    }

    /**
     * Queries the Google server address for places near the stored user position and keeps the
     * results in nearBycommunities. The location argument is latitude, a comma, then longitude
     * from preferences; with nothing stored it is just a comma. The call goes through
     * APIHelper.enqueueWithRetry with a count of 5, and failures are ignored.
     */
    private void getNearbyGoogleMosques() {
        APIsInterface apiInt = ServiceGenerator.createService(APIsInterface.class, Utils.URL_GOOGLE_SERVER_ADDRESS);

        Call<JsonObject> responseCall = apiInt.GetNearByGoogleCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")+","+PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""),5000, "YOUR_GOOGLE_PLACES_API_KEY",  "mosque");

        APIHelper.enqueueWithRetry(responseCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Gson gson = new Gson();

                // Retrofit gives a null body for non-success statuses, so an error response leaves
                // nearBycommunities unchanged.
                if (response.body() == null) return;

                GoogleMosques googleMosques = gson.fromJson(response.body().toString(), GoogleMosques.class);

                // Replaces the list wholesale, then drops places already suggested. getCommunity
                // also removes entries from this same list in place.
                nearBycommunities = googleMosques.results;
                dropSuggestedFromNearby();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Covers the order where the server list arrived first; if it has not, suggestedcommunities is
     * still the empty initial list, the loop does nothing, and getCommunity does the removal
     * instead. Any exception, such as a null place id, ends the whole pass and is only logged.
     */
    private void dropSuggestedFromNearby() {
        try {
            for (GetCommunity suggested : suggestedcommunities) {
                for (int m = 0; m < nearBycommunities.size(); m++) {
                    if (nearBycommunities.get(m).placeId.equalsIgnoreCase(suggested.location.gplaceId)) {
                        // Decrementing after remove re-checks the same index, which now holds the
                        // next element: removing index 1 from A, B, C moves C to index 1, and m--
                        // followed by the loop's ++ brings m back to 1.
                        nearBycommunities.remove(m);
                        m--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a data intent delivered to this running activity by treating the text after the last
     * slash as a community handle. For a data string ending in /abc the handle is abc; with no
     * slash lastIndexOf gives -1, the substring starts at 0, and the whole string is used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        intent.getAction();
        String data = intent.getDataString();
        if (data != null) {

            String comminityHandle = data.substring(data.lastIndexOf("/")+1);

            Bundle bundle=new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, comminityHandle);
            CommunityTabFragment communityTabFragment=new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            // Replacing android.R.id.content covers the entire layout, and addToBackStack lets the
            // back button return to the map; the info window handlers below open the fragment the
            // same way.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,communityTabFragment).addToBackStack("").commit();
        }

    }
    /**
     * Loads suggested communities from the app server using the stored longitude and latitude,
     * with fixed fallback strings when none are stored. Only status 200 is handled; any other
     * status keeps the spinner showing and the map hidden, while a transport failure hides the
     * spinner and shows a toast.
     */
    private void getCommunity() {


        APIsInterface apiInt = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        // Longitude is passed before latitude here, the reverse of the location string built in
        // getNearbyGoogleMosques.
        Call<JsonObject> responseCall = apiInt.GetSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "72.856163"),PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "19.0176144"),"5","FAITH", 0,25);

        APIHelper.enqueueWithRetry(responseCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                switch (response.code()) {
                    case 200:

                        // The map is revealed on any 200, even when the body later proves empty
                        // and nothing is plotted.
                        loading_spinner.setVisibility(View.GONE);
                        findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);

                        if (response.body() != null && Utils.validateString(response.body().toString())){

                            Gson gson = new Gson();
                            try {
                                Embedded embedded = gson.fromJson(response.body().toString(), Embedded.class);
                                // Replaces the initial empty list; getMapReady plots whatever this
                                // holds when it runs.
                                suggestedcommunities = embedded.embedded.communities;

                                // Drop nearby places that are already suggested communities
                                for (int k = 0; k < suggestedcommunities.size(); k++) {

                                    for (int m = 0; m < nearBycommunities.size(); m++) {

                                        // Mirror of dropSuggestedFromNearby for the order where
                                        // the Google response arrived first; if it has not arrived
                                        // yet, nearBycommunities is empty and the inner loop does
                                        // nothing. The same m-- keeps the index on the element
                                        // shifted into the removed slot.
                                        if (suggestedcommunities.get(k).location.gplaceId.equalsIgnoreCase(nearBycommunities.get(m).placeId)) {
                                            nearBycommunities.remove(m);
                                            m--;
                                        }
                                    }
                                }

                                Log.e("TAG", "SIZE = "+nearBycommunities.size());


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Placed outside the try, so a parse failure still sets up the map,
                            // with suggestedcommunities holding whatever it held before.
                            getMapReady();
                        }

                        break;
                }
            }

            // A transport failure hides the spinner but leaves the map hidden, so the screen shows
            // only the toast and the list label.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.e("TAG","RESPONSE "+t.toString());
                loading_spinner.setVisibility(View.GONE);
                Toast.makeText(SuggestedCommunity.this, "Could not load communities", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Requests location permission when neither location permission is held, starts GPS updates,
     * then configures the map asynchronously once it is ready. Everything that touches googleMap
     * happens inside onMapReady.
     */
    private void getMapReady(){

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 101 is not MY_PERMISSIONS_REQUEST_LOCATION, so this result matches no
            // case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        }
        // Runs whether or not permission is held; without it requestLocationUpdates throws
        // SecurityException, which getLocation catches.
        getLocation();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Stored in the field first because PersonRenderer's constructor, called a few
                // lines below, reads this field.
                SuggestedCommunity.this.googleMap=googleMap;

                // Below API 23 permissions are granted at install time, so the my-location layer
                // is enabled without a runtime check.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (ContextCompat.checkSelfPermission(SuggestedCommunity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    } else {
                        checkLocationPermission();
                    }
                } else
                    googleMap.setMyLocationEnabled(true);

                // clear removes any markers left from an earlier call before clustering is set up
                // again.
                SuggestedCommunity.this.googleMap.clear();
                SuggestedCommunity.this.googleMap.getUiSettings().setZoomControlsEnabled(true);
                SuggestedCommunity.this.googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
                SuggestedCommunity.this.googleMap.getUiSettings().setCompassEnabled(true);
                SuggestedCommunity.this.googleMap.getUiSettings().setMapToolbarEnabled(true);
                SuggestedCommunity.this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                SuggestedCommunity.this.googleMap.getUiSettings().setAllGesturesEnabled(true);

                mClusterManager = new ClusterManager<CommunitiesCluster>(SuggestedCommunity.this, googleMap);
                // The marker manager forwards info window requests to the collection that owns
                // each marker; the cluster manager's marker collection gets its own adapter
                // further down.
                googleMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

                mClusterManager.setRenderer(new PersonRenderer());

                // With these listeners the cluster manager re-clusters when the camera stops and
                // dispatches marker clicks to the click listeners registered on it.
                googleMap.setOnCameraIdleListener(mClusterManager);
                googleMap.setOnMarkerClickListener(mClusterManager);
                // This info window listener is replaced by the one set after the info window views
                // are inflated, and a later set call replaces an earlier one.
                googleMap.setOnInfoWindowClickListener(mClusterManager);

                mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CommunitiesCluster>() {
                    public boolean onClusterClick(Cluster<CommunitiesCluster> cluster) {

                        // Zooms to fit every item in the tapped cluster with 100 px of padding;
                        // returning true stops the default marker-click handling. newLatLngBounds
                        // throws if the map has not been laid out yet, which the catch absorbs.
                        final LatLngBounds.Builder builder = LatLngBounds.builder();
                        for (ClusterItem item : cluster.getItems()) {
                            builder.include(item.getPosition());
                        }
// Get the LatLngBounds
                        final LatLngBounds bounds = builder.build();

// Move camera to the bounds
                        try {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

                mClusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<CommunitiesCluster>() {
                    @Override
                    public void onClusterInfoWindowClick(Cluster<CommunitiesCluster> cluster) {

                    }
                });

                mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CommunitiesCluster>() {
                    @Override
                    public boolean onClusterItemClick(CommunitiesCluster item) {
                        // Remembering the item lets getInfoWindow and the click handlers read its
                        // snippet; returning false keeps the default behaviour, which opens the
                        // item's info window.
                        clickedClusterItem=item;
                        return false;
                    }
                });

                mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<CommunitiesCluster>() {
                    @Override
                    public void onClusterItemInfoWindowClick(CommunitiesCluster item) {

                    }
                });

                final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
                // getPixelsFromDp converts a fixed 40 dp to pixels for this call.
                mapWrapperLayout.init(googleMap, getPixelsFromDp(getApplicationContext()));

                // Inflated once with no parent; the same view is returned from getInfoWindow for
                // every marker.
                mInfoWidow = (ViewGroup)getLayoutInflater().inflate(R.layout.popup_suggest_community_layout, null);

                mCommunityName = (TextView)mInfoWidow.findViewById(R.id.communityname);
                mCommunityName.setTypeface(BraneZaApplication.mBoldFont);
                CommunityImageView = (ImageView)mInfoWidow.findViewById(R.id.CommunityImageView);

                mCommunityDesc = (TextView)mInfoWidow.findViewById(R.id.communitydesc);
                mCommunityDesc.setTypeface(BraneZaApplication.mRegularFont);

                mCloseButton=(ImageView) mInfoWidow.findViewById(R.id.closeButton);

                final LinearLayout bookNowLayout=(LinearLayout) mInfoWidow.findViewById(R.id.bookNowButton);

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // The snippet is the GetCommunity JSON written when the item was added, so
                        // deserializing it gives back the community and its handle.
                        String snippet=clickedClusterItem.getSnippet();

                        Gson gson = new Gson();

                        GetCommunity suggestedcommunity = gson.fromJson(snippet, GetCommunity.class);

                        Bundle bundle=new Bundle();
                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, suggestedcommunity.handle);
                        CommunityTabFragment communityTabFragment=new CommunityTabFragment();
                        communityTabFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,communityTabFragment).addToBackStack("").commit();

                    }
                });

                // Both listeners get the info window view and two identical drawables; their
                // marker is set each time getInfoWindow runs.
                infoCloseButtonListener = new OnInfoWindowElemTouchListener(mInfoWidow,
                        getResources().getDrawable((R.mipmap.close_icon)), getResources().getDrawable((R.mipmap.close_icon))) {

                    @Override
                    protected void onClickConfirmed(Marker marker) {

                      marker.hideInfoWindow();
                    }



                };

                mCloseButton.setOnTouchListener(infoCloseButtonListener);

                infoBookButtonListener = new OnInfoWindowElemTouchListener(mInfoWidow,
                        getResources().getDrawable((R.mipmap.infowindow_booknow)), getResources().getDrawable((R.mipmap.infowindow_booknow))) {

                    @Override
                    protected void onClickConfirmed(Marker marker) {
                        // Without a clicked item there is no snippet to parse, so a book tap
                        // before any item click does nothing.
                        if(clickedClusterItem!=null) {

                            String snippet=clickedClusterItem.getSnippet();

                            Gson gson = new Gson();

                            GetCommunity suggestedcommunity = gson.fromJson(snippet, GetCommunity.class);

                            Bundle bundle=new Bundle();
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, suggestedcommunity.handle);
                            CommunityTabFragment communityTabFragment=new CommunityTabFragment();
                            communityTabFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,communityTabFragment).addToBackStack("").commit();

                            marker.hideInfoWindow();
                        }
                    }



                };

                bookNowLayout.setOnTouchListener(infoBookButtonListener);

                // Collects the position of every plotted community so the first camera move can
                // centre on all of them.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (int k = 0; k < suggestedcommunities.size(); k++) {
                    // Overlapping markers are grouped by the cluster manager.
                    double Lat = Double.parseDouble(suggestedcommunities.get(k).location.geoCoordinates.latitude);
                    // Each community is plotted at its own coordinates.
                    double Lang = Double.parseDouble(suggestedcommunities.get(k).location.geoCoordinates.longitude);
                    // Communities with a zero coordinate are skipped.
                    if (Lat != 0 && Lang != 0) {

                        Gson gson = new Gson();


                        // This MarkerOptions is used only to read back the position for the
                        // bounds; the pins on the map come from the cluster items added below.
                        MarkerOptions mark = new MarkerOptions().snippet(gson.toJson(suggestedcommunities.get(k))).title(suggestedcommunities.get(k).name).position(new LatLng(Lat, Lang)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_map_icon));

                        LatLng latLng = mark.getPosition();
                        builder.include(latLng);

                        // The JSON snippet travels with the cluster item; the renderer copies it
                        // into the marker title and the info window parses it back.
                        CommunitiesCluster communitiesCluster = new CommunitiesCluster(new LatLng(Lat,Lang), gson.toJson(suggestedcommunities.get(k)),R.mipmap.ic_launcher);
                        mClusterManager.addItem(communitiesCluster);
                    }
                }

                final LatLngBounds.Builder finalBuilder =builder;

                try{
                    // Fires on the first camera change, clusters the items, and centres on the
                    // middle of all plotted communities at zoom 10, bearing 0 and tilt 30. With no
                    // community included, build() throws IllegalStateException and the inner catch
                    // only logs it.
                    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // Move camera.
                            try {
                                mClusterManager.cluster();
                                CameraPosition cameraPositionNew = new CameraPosition.Builder()
                                        .target(finalBuilder.build().getCenter())
                                        .zoom(10)
                                        .bearing(0)
                                        .tilt(30)
                                        .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionNew));

                                // Remove listener after the first camera change.
                                googleMap.setOnCameraChangeListener(null);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }

                // Builds the custom window from clickedClusterItem; returning null when nothing
                // has been clicked makes the map fall back to getInfoContents and then to its
                // default window.
                mClusterManager.getMarkerCollection()
                        .setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(final Marker marker) {
                                if(clickedClusterItem!=null){
                                    String snippet=clickedClusterItem.getSnippet();
                                    Gson gson = new Gson();
                                    // Parses the same snippet into Suggestedcommunity, a different
                                    // class from the GetCommunity used by the click handlers, to
                                    // read name, madhadType and profile picture fields.
                                    Suggestedcommunity suggestedcommunity = gson.fromJson(snippet, Suggestedcommunity.class);
                                     if (Utils.validateString(suggestedcommunity.name))
                                    mCommunityName.setText(suggestedcommunity.name);
                                    if (Utils.validateString(suggestedcommunity.madhadType))
                                    mCommunityDesc.setText(suggestedcommunity.madhadType);
                                    if(suggestedcommunity.profilePic!=null&&suggestedcommunity.profilePic.resizedMediaList!=null&&suggestedcommunity.profilePic.resizedMediaList.size()>0){
                                        // The map draws the returned view once as a bitmap, so an
                                        // image that finishes loading later shows only after
                                        // showInfoWindow is called again. building is true while
                                        // this method runs; a load that completes during the call
                                        // skips the refresh because the view is about to be drawn
                                        // anyway.
                                        final boolean[] building = {true};
                                        for(int k=0;k<suggestedcommunity.profilePic.resizedMediaList.size();k++) {
                                            // Every thumbnail entry is loaded into the same
                                            // ImageView, so the last load to finish decides the
                                            // picture.
                                            if(suggestedcommunity.profilePic.resizedMediaList.get(k).type.equalsIgnoreCase("thumbnail")){
                                                Picasso.get().load(suggestedcommunity.profilePic.resizedMediaList.get(k).mediaUrl).into(CommunityImageView, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        if (!building[0] && marker.isInfoWindowShown()) marker.showInfoWindow();
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                    }
                                                });
                                            }
                                        }
                                        // From here on, a completed image load re-shows the window
                                        // if it is still open.
                                        building[0] = false;
                                    }

                                    // The listeners need the current marker so onClickConfirmed
                                    // can hide its window or act on it.
                                    infoBookButtonListener.setMarker(marker);
                                    infoCloseButtonListener.setMarker(marker);
                                    // setBackground exists from API 16; older versions use
                                    // setBackgroundDrawable for the same effect.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        mInfoWidow.setBackground(null);
                                    } else {
                                        mInfoWidow.setBackgroundDrawable(null);
                                    }

                                    // The marker and the view are registered with MapWrapperLayout
                                    // before the view is handed back to the map.
                                    mapWrapperLayout.setMarkerWithInfoWindow(marker, mInfoWidow);

                                    return mInfoWidow;
                                }else{
                                    return null;
                                }

                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                // The map calls this only when getInfoWindow returns null;
                                // returning null here as well selects the default window, which
                                // shows the marker title.
                                return null;
                            }
                        });
            }
        });
    }


    /**
     * Asks for fine location, first showing an explanation dialog when Android reports that a
     * rationale is due; the dialog's OK button then makes the same request with
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SuggestedCommunity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Enables the my-location layer once fine location is granted under
     * MY_PERMISSIONS_REQUEST_LOCATION, or shows a toast on denial. That request is made only from
     * code reached through onMapReady, so googleMap is already set when this result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        googleMap.setMyLocationEnabled(true);
                    }

                } else {

                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Registers this activity for GPS updates with zero minimum time and distance, so each fix is
     * delivered to the empty onLocationChanged. A missing permission throws SecurityException,
     * which is caught and logged here.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so the location manager stops calling a destroyed activity;
        // locationManager stays null if getLocation never ran.
        if (locationManager != null) locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {


    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Converts a fixed 40 dp to pixels with rounding to nearest: density 2.0 gives 80.5, cast to
     * 80; density 2.625 gives 105.5, cast to 105.
     */
    public static int getPixelsFromDp(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (40 * scale + 0.5f);
    }


    @Override
    public boolean onClusterClick(Cluster<CommunitiesCluster> cluster) {


        return false;
    }


    /**
     * Renders single items as the location icon inside a fixed-size ImageView and clusters as a
     * pin image labelled with the item count, both drawn to bitmaps by IconGenerator. Its
     * constructor reads googleMap and mClusterManager, so it must be created after both are set in
     * onMapReady.
     */
    private class PersonRenderer extends DefaultClusterRenderer<CommunitiesCluster> {
        private final IconGenerator mIconGenerator = new IconGenerator(SuggestedCommunity.this);
        private final IconGenerator mClusterIconGenerator = new IconGenerator(SuggestedCommunity.this);
        private final ImageView mImageView;
        private final ImageView mClusterImageView;
        private final int mDimension;

        public PersonRenderer() {
            super(SuggestedCommunity.this, googleMap, mClusterManager);

            View multiProfile = getLayoutInflater().inflate(R.layout.multi_profile, null);
            mClusterIconGenerator.setContentView(multiProfile);
            mClusterImageView = (ImageView) multiProfile.findViewById(R.id.image);
            mImageView = new ImageView(SuggestedCommunity.this);
            // The single-item icon is a square of margin_50 on each side with margin_2 of padding
            // all round.
            mDimension = (int) getResources().getDimension(R.dimen.margin_50);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            int padding = (int) getResources().getDimension(R.dimen.margin_2);
            mImageView.setPadding(padding, padding, padding, padding);
            // A null background draws only the image, without IconGenerator's default bubble.
            mIconGenerator.setBackground(null);
            mIconGenerator.setContentView(mImageView);
        }

        @Override
        protected void onBeforeClusterItemRendered(CommunitiesCluster person, MarkerOptions markerOptions) {
            // Draw a single community; the marker title carries its snippet.

            mImageView.setImageResource(R.mipmap.location_map_icon);

            // makeIcon renders the same reused ImageView with the same resource each time, so
            // every single pin gets an identical bitmap.
            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(person.getSnippet());

        }

        @Override
        protected void onBeforeClusterRendered(Cluster<CommunitiesCluster> cluster, MarkerOptions markerOptions) {
            // Draw a cluster pin labelled with its size.
            try {
                // Counts above 99 use the hotelpin_three pin and text style; for example 150 takes
                // this branch, while 42 and 5 take the other two branches, which use the same
                // drawable and style.
                if (cluster.getSize() > 99) {

                    Drawable drawable = getResources().getDrawable(R.mipmap.hotelpin_three);
                    mClusterImageView.setImageDrawable(drawable);
                    mClusterIconGenerator.setBackground(null);
                    mClusterIconGenerator.setTextAppearance(R.style.nusapin_three);

                    Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

                } else if (cluster.getSize() > 9) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.hotelpin_two);
                    mClusterImageView.setImageDrawable(drawable);
                    mClusterIconGenerator.setBackground(null);
                    mClusterIconGenerator.setTextAppearance(R.style.nusapin_two);
                    Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.hotelpin_two);
                    mClusterImageView.setImageDrawable(drawable);
                    mClusterIconGenerator.setBackground(null);
                    mClusterIconGenerator.setTextAppearance(R.style.nusapin_two);
                    Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster whenever more than one item is grouped.
            return cluster.getSize() > 1;
        }
    }

}
