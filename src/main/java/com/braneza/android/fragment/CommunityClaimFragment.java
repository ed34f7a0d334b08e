/*
 * Shows a community that nobody has claimed yet and lets the user start a claim on it. The
 * community arrives as a GoogleBraneZaModel in Gson JSON form. onCreateView inflates the layout
 * and initData binds the views. onViewCreated then calls initUI, which fills in the name, the
 * description, the reverse-geocoded address, the country flag, the profile picture and a bold HTML
 * prompt. initUI needs the views that initData bound, so that order is required. A tap on home_btn
 * checks stored preferences before it adds AdminCommunityClaim on top with the same model, and the
 * toolbar is hidden while this fragment is current.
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
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class CommunityClaimFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CommunityClaim";
    /**
     * Root view from onCreateView; initData looks up views through this field, not through its
     * parameter, so it must be set before initData runs.
     */
    View mRoot;
    ProgressBar loading_spinner,loading_spinner1;
    TextView claim_txt1,claim_mosqueName,claim_mosque_about,claim_mosque_address,home_community_location,home_community_name,home_community_type;
    LinearLayout  home_btn;
    TextView btnJoin,pendingText;
    ImageView communtiy_profile_pic,communityCoverPic;
    /**
     * Set only in initUI, and only when arguments exist; onClick serializes it into the claim
     * fragment's arguments.
     */
    GoogleBraneZaModel googleBraneZaModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRoot = inflater.inflate(R.layout.layout_community_claim, container, false);
        initData(mRoot);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        // Runs after onCreateView has returned, so every field that initData bound is already
        // non-null here.
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        loading_spinner1 = mRoot.findViewById(R.id.loading_spinner1);

        claim_txt1 = mRoot.findViewById(R.id.claim_txt1);
        claim_mosqueName = mRoot.findViewById(R.id.claim_mosqueName);
        claim_mosque_about = mRoot.findViewById(R.id.claim_mosque_about);
        claim_mosque_address = mRoot.findViewById(R.id.claim_mosque_address);

        home_btn = mRoot.findViewById(R.id.home_btn);
        // Clicks on home_btn are handled by this fragment's onClick switch.
        home_btn.setOnClickListener(this);
        home_community_type = mRoot.findViewById(R.id.home_community_type);
        home_community_location = mRoot.findViewById(R.id.home_community_location);
        pendingText =mRoot.findViewById(R.id.pendingText);
        home_community_name = mRoot.findViewById(R.id.home_community_name);
        communityCoverPic = mRoot.findViewById(R.id.communityCoverPic);
        communtiy_profile_pic = mRoot.findViewById(R.id.communtiy_profile_pic);


    }

    @Override
    public void initUI() {
        super.initUI();
        if (getArguments() != null) {
            Gson gson = new Gson();
            // The argument is a Gson JSON string of GoogleBraneZaModel. onClick forwards the
            // same object under the same key to AdminCommunityClaim.
            googleBraneZaModel = gson.fromJson(getArguments().getString("claim_community"), GoogleBraneZaModel.class);

            home_community_name.setText(googleBraneZaModel.getName());
            claim_mosqueName.setText("About "+googleBraneZaModel.getName());
            // The Geocoder uses the device's default locale, so the address line comes back in the
            // user's language.
            Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
            try {

                // Latitude and longitude are stored as strings and parsed here, asking for at most
                // one result. A parse error, a geocoder I/O error or an empty result list (get(0)
                // then throws) all jump to the catch, which skips the address, the flag and both
                // picture loads.
                List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(googleBraneZaModel.location.geoCoordinates.latitude), Double.parseDouble(googleBraneZaModel.location.geoCoordinates.longitude), 1);

                Address address = addresses.get(0);
                String add1 = address.getAddressLine(0);
                claim_mosque_address.setText(add1);
                Flag flag = new Flag(getMain());
                // Maps the geocoder's country code to a drawable resource id; only values above 0
                // count as a flag found.
                int flagd = flag.getFlagByCountryCode(address.getCountryCode());
                if (flagd > 0) {
                    home_community_location.setCompoundDrawablesWithIntrinsicBounds(flagd, 0, 0, 0);
                    // City plus the geocoder's upper-cased code, for example city "Leeds" with
                    // code "gb" gives "Leeds, GB". The branch requires both the model's city and
                    // its country to pass validateString.
                    if (googleBraneZaModel.location.address != null && Utils.validateString(googleBraneZaModel.location.address.city) && Utils.validateString(googleBraneZaModel.location.address.country)) {
                        home_community_location.setText(googleBraneZaModel.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    } else if (googleBraneZaModel.location.address != null && Utils.validateString(googleBraneZaModel.location.address.country)) {
                        home_community_location.setText(googleBraneZaModel.location.address.country);
                    }
                } else {
                    // With no flag, a generic location icon is used and the location text is left
                    // unset.
                    home_community_location.setCompoundDrawablesWithIntrinsicBounds(getMain().getResources().getDrawable(R.mipmap.location_on_material), null, null, null);
                }
                // Picasso loads asynchronously into the ImageView; a null photo falls back to the
                // bundled default image.
                if (googleBraneZaModel.getPhoto() != null) {
                    Picasso.get().load(googleBraneZaModel.getPhoto()).into(communtiy_profile_pic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(communtiy_profile_pic);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the description fails validateString, the view is set to GONE so that it takes
            // no layout space.
            if (Utils.validateString(googleBraneZaModel.getDescription())) {

                claim_mosque_about.setVisibility(View.VISIBLE);
                claim_mosque_about.setText(googleBraneZaModel.getDescription());
            } else {
                claim_mosque_about.setVisibility(View.GONE);
            }

            // The prompt names the most specific place the model holds, city first, then country,
            // then no place. These branches test only for null.
            if (googleBraneZaModel.getLocation().address != null && googleBraneZaModel.getLocation().address.city != null) {
                // Html.fromHtml renders the b tags as bold; the name and city are concatenated
                // into the markup as they are.
                claim_txt1.setText(Html.fromHtml("We are waiting for <b>" + googleBraneZaModel.getName()+"</b> to approve this community. If you are part of the team leading the <b>" + googleBraneZaModel.getName() +"</b> in <b>" + googleBraneZaModel.getLocation().address.city + "</b> you can claim your community."));
            } else if (googleBraneZaModel.getLocation().address != null && googleBraneZaModel.getLocation().address.country != null) {
                claim_txt1.setText(Html.fromHtml("We are waiting for <b>" + googleBraneZaModel.getName()+"</b> to approve this community. If you are part of the team leading the <b>" + googleBraneZaModel.getName() +"</b> in <b>" + googleBraneZaModel.getLocation().address.country + "</b> you can claim your community."));
            } else {
                claim_txt1.setText(Html.fromHtml("We are waiting for <b>" + googleBraneZaModel.getName()+"</b> to approve this community. If you are part of the team leading the <b>" + googleBraneZaModel.getName() + "</b> you can claim your community."));
            }
        }


    }



    @Override
    public void setUpToolbar(View view) {
       super.setUpToolbar(view);

    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);

        // The toolbar is changed only when this fragment is the activity's current one or none is
        // recorded, so another fragment's toolbar is left alone.
        if (isVisible && (getMain().getCurrentFragmentName() instanceof CommunityClaimFragment || getMain().getCurrentFragmentName() == null)) {
            setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(),
                    getMain().getToolbarCD(),
                    CommunityClaimFragment.class.getSimpleName());
        }
    }

    /**
     * Uses the static MainTabsActivity instance rather than getActivity.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_btn:

                // Defaults to an empty string when no community id is stored.
                String commId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
                // A stored id means the user already administers a community, so only a toast is
                // shown and no navigation happens.
                if (Utils.validateString(commId)) {
                    showToast("You cannot claim this community as you're already an admin of another community.");
                } else {
                    Gson gson = new Gson();
                    // The current user is parsed from the USER_JSON preference to read its type.
                    GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    // anonymous users have to sign up before claiming
                    if (getUser.type != null && getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                        new SignUpDialog().show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                    } else {
                        Bundle bundle = new Bundle();
                        // Forwards the model under the same key that initUI reads, so the next
                        // screen can parse it the same way.
                        bundle.putString("claim_community", gson.toJson(googleBraneZaModel));
                        AdminCommunityClaim fragment = new AdminCommunityClaim();
                        fragment.setArguments(bundle);
                        // add rather than replace keeps this fragment underneath, and
                        // addToBackStack lets Back return here.
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment)
                                .addToBackStack("").commit();
                    }
                }
                break;

        }
    }
}
