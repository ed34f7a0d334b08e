/*
 * Shows the claim screen for a place passed as JSON under "claim_community". Starting a community
 * turns that place into a community JSON and opens the type/sect step with it. initData parses the
 * place into a GoogleBraneZaModel and wires the views. A link opens the community guidelines in an
 * embedded WebView, where the back key goes through the page history before leaving the screen.
 * The footer pops this screen off the back stack.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.presenters.AdminCommunityClaimPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AdminCommunityClaim extends BaseFragment implements View.OnClickListener {
    View mRoot;
    AdminCommunityClaimPresenter presenter;
    ProgressBar loading_spinner;
    TextView start_community, terms_community;
    TextView footer;
    /**
     * Parsed from the "claim_community" argument; it stays null when the fragment has no
     * arguments.
     */
    GoogleBraneZaModel googleBraneZaModel;
    WebView help_webview;
    String TAG = "AdminCommunityClaim";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.community_claim_layout, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    /**
     * Assign all initial data of this Fragment
     *
     * @param view
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new AdminCommunityClaimPresenter(this);
        if(getArguments()!= null) {
            String google_data = getArguments().getString("claim_community");
            googleBraneZaModel = new Gson().fromJson(google_data, GoogleBraneZaModel.class);
        }
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        start_community = mRoot.findViewById(R.id.start_community);
        start_community.setOnClickListener(this);
        footer = mRoot.findViewById(R.id.footer);
        footer.setOnClickListener(this);
        help_webview = mRoot.findViewById(R.id.help_webview);
        // Every event that is not a key-down is consumed, so each key press acts only once. Back
        // first goes back through the WebView's history and then falls through to the activity's
        // back handling. Other keys are not consumed.
        help_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (help_webview.canGoBack()) {
                        help_webview.goBack();
                    } else {
                        ((MainTabsActivity)getActivity()).onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        terms_community = mRoot.findViewById(R.id.terms_community);
        // The string resource holds HTML, which is rendered as formatted text so the label looks
        // like a link.
        terms_community.setText(Html.fromHtml(getString(R.string.my_link)));
        terms_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView stays hidden until this link is tapped. JavaScript is turned on
                // before the page loads.
                help_webview.setVisibility(View.VISIBLE);
                help_webview.getSettings().setJavaScriptEnabled(true);
                help_webview.loadUrl("https://app.example/pages/community-guidelines");
            }
        });
    }



    /**
     * Initialize all view of this Fragment
     */
    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(View v) {
        super.setUpToolbar(v);
    }

    /**
     * Handle visibility of Fragment View
     *
     * @param isVisibleToUser
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            setUpToolbar2(new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build(),
                    getMain().getToolbarCD(),
                    AdminCommunityClaim.class.getSimpleName());
        }
    }

    /**
     * Builds the community JSON from the claimed place and opens the type/sect step
     */
    private void CreateCommunity() {
        // Start is hidden and the spinner shown while the JSON is built. They are restored only in
        // the catch, because on success this fragment is replaced.
        loading_spinner.setVisibility(View.VISIBLE);
        start_community.setVisibility(View.GONE);
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObjectSect2 = new JsonObject();
        // createdBy comes from the stored user ID, or an empty string if none is stored.
        // "MAP_CLAIMED" marks the community as coming from a claimed map place.
        jsonObjectSect2.addProperty("createdBy", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        jsonObjectSect2.addProperty("name", googleBraneZaModel.name);
        jsonObjectSect2.addProperty("creationSourceType", "MAP_CLAIMED");
        JsonObject locatation = new JsonObject();
        JsonObject geoCod = new JsonObject();
        JsonArray coordinateJosnArray = new JsonArray();
        JsonObject addressJsonObject = new JsonObject();
        // Navigation sits in the same try as the location fields, so any missing location part
        // stops the move to the next step. The exception is printed and start is shown again.
        try {
            geoCod.addProperty("latitude", googleBraneZaModel.getLocation().getGeoCoordinates().getLatitude());
            geoCod.addProperty("longitude", googleBraneZaModel.getLocation().getGeoCoordinates().getLongitude());
            locatation.add("geoCoordinates", geoCod);
            locatation.addProperty("gplaceId", googleBraneZaModel.getLocation().getGplaceId());
            // Each address part is added only when Utils.validateString accepts it, so rejected
            // parts are left out. For example, a place with only a city and a country gives an
            // address of {city, country}. addressLine1 is also trimmed.
            if(Utils.validateString(googleBraneZaModel.getLocation().address.addressLine1)){
                addressJsonObject.addProperty("addressLine1", googleBraneZaModel.getLocation().address.addressLine1.toString().trim());
            }

            if(Utils.validateString(googleBraneZaModel.getLocation().address.city)){
                addressJsonObject.addProperty("city", googleBraneZaModel.getLocation().address.city);
            }

            if(Utils.validateString(googleBraneZaModel.getLocation().address.country)){
                addressJsonObject.addProperty("country", googleBraneZaModel.getLocation().address.country);
            }

            if(Utils.validateString(googleBraneZaModel.getLocation().address.zipcode)){
                addressJsonObject.addProperty("zipcode", googleBraneZaModel.getLocation().address.zipcode);
            }
            locatation.add("address",addressJsonObject);
            jsonObjectSect2.add("location", locatation);
            Bundle bundle = new Bundle();
            // The built JSON is handed to the type/sect step as COMMUNITY_JSON. The replace goes
            // on the back stack under TAG, so back returns to this claim screen.
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, jsonObjectSect2.toString());
            AdminCommunityTypeSect adminCommunityTypeSect = new AdminCommunityTypeSect();
            adminCommunityTypeSect.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper,adminCommunityTypeSect).addToBackStack(TAG).commit();
            // Logs the built JSON at error level under the tag "TAG" after the transaction is
            // committed.
            Log.e("TAG", jsonObjectSect2.toString() );
        } catch (Exception e) {
            e.printStackTrace();
            loading_spinner.setVisibility(View.GONE);
            start_community.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Return MainTabsActivity instance
     *
     * @return
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Handle click event of Button
     */
    @Override
    public void onClick(View v) {
        // Start builds the community and moves on. The footer pops the back stack at once through
        // the main activity's fragment manager.
        switch (v.getId()) {
            case R.id.start_community:
                CreateCommunity();
                break;
            case R.id.footer:
                getMain().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }
}
