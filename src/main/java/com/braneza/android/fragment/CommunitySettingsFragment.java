/*
 * Shows and edits the settings of the community whose id is stored as COMMUNITY_ID: its name,
 * type, location, madhab field, privacy, visibility and comment switch. The community comes first
 * from the cached bulk list in preferences and then, if present, from the fragment arguments.
 * displayData fills the views and keeps getCommunity and its JSON copy Communityresponse in step.
 * Type, location and madhab pickers are bottom sheets that store pending choices in
 * mCommunityType, mNewLocation and mMadhab, and MailBtnVisibility compares these with getCommunity
 * to show or hide the send button. The comment switch sends a put or post through presenter, and
 * the two response handlers update the label and refresh the cached community list with a batch
 * request.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.PlacePickerActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.SectsAdapter;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PlacesVC;
import com.braneza.android.model.Setting;
import com.braneza.android.presenters.CommunitySettingsPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunitySettingsFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "CommunitySettingsFragme";
    private TextView  communityNameedt,communityTypeedt,communityLocationedt,communityMadhabedt,communityDelete;
    private View mRoot;
    private EditText searchEditText;
    private RecyclerView SectrecyclerView;
    /**
     * Current community model; replaced by getCommunitiesBulk, initUI and displayData, and read by
     * every picker and by the comment switch.
     */
    private GetCommunity getCommunity;
    /**
     * JSON copy of getCommunity, handed to the visibility screen so it starts from the same data.
     */
    private String Communityresponse;
    private Button sendmail;
    ProgressBar loading_spinner;
    LinearLayout madhabLayout;
    Switch switch_comment;
    TextView tv_comment_sets;
    CommunitySettingsPresenter presenter;
    /**
     * Parsed form of the cached USER_COMMUNITIES list; kept only so the matching entry can be
     * found.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009;
    private LinearLayout llCommunityVisibility, llCommunityPrivacy;
    private TextView tvCommunityPrivacy, tvCommunityVisibility;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        // The event carries this class's simple name as item name; mFirebaseAnalytics is inherited
        // from BaseFragment.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, CommunitySettingsFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_SETTINGS, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.community_admin_layout, container, false);
        // initData must run before getCommunitiesBulk, because the latter writes into
        // tv_comment_sets and switch_comment found here.
        initData(mRoot);
        getCommunitiesBulk();

        return mRoot;
    }

    private void getCommunitiesBulk() {
        Gson gson = new Gson();
        String json = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, "");
        // A TypeToken is needed because the generic List element type is erased at runtime and
        // Gson could not otherwise build GetCommunitiesBulk items.
        Type type = new TypeToken<List<GetCommunitiesBulk>>() {
        }.getType();
        getCommunitiesBulks = gson.fromJson(json, type);

        for (int j = 0; j < getCommunitiesBulks.size(); j++) {
            // Matches the stored community id case-insensitively; the first match is used and the
            // break stops the scan.
            if (getCommunitiesBulks.get(j).body.id.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,""))) {
                getCommunity = getCommunitiesBulks.get(j).body;
                if(getCommunitiesBulks.get(j).body.settings!=null&&getCommunitiesBulks.get(j).body.settings.size() > 0){
                for (int s = 0; s < getCommunitiesBulks.get(j).body.settings.size();s++) {
                    if (getCommunitiesBulks.get(j).body.settings.get(s).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        // setChecked(true) fires onCheckedChanged when the switch was not already
                        // checked, since initData attached the listener first; with the stored
                        // value true that handler finds no difference and sends no put.
                        if(getCommunitiesBulks.get(j).body.settings.get(s).value) {
                            tv_comment_sets.setText("Enabled");
                            switch_comment.setChecked(true);
                        }else{
                            tv_comment_sets.setText("Disabled");
                        }
                    }
                }}else{
                    // A community with a null or empty settings list is shown as Disabled and the
                    // switch is left as it is.
                    tv_comment_sets.setText("Disabled");
                }
                break;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRoot is the same view passed in, so the toolbar lookup runs on the inflated layout.
        setUpToolbar(mRoot);
        initUI();
    }


    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        tv_comment_sets = mRoot.findViewById(R.id.tv_comment_sets);
        switch_comment = mRoot.findViewById(R.id.switch_comment);
        switch_comment.setOnCheckedChangeListener(this);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        communityNameedt = mRoot.findViewById(R.id.communityNameedt);
        madhabLayout = mRoot.findViewById(R.id.madhabLayout);
        communityTypeedt = mRoot.findViewById(R.id.communityTypeedt);
        communityTypeedt.setOnClickListener(this);
        communityLocationedt = mRoot.findViewById(R.id.communityLocationedt);
        communityLocationedt.setOnClickListener(this);
        communityMadhabedt = mRoot.findViewById(R.id.communityMadhabedt);
        communityMadhabedt.setOnClickListener(this);
        communityDelete = mRoot.findViewById(R.id.communityDelete);
        sendmail = mRoot.findViewById(R.id.sendmail);
        sendmail.setOnClickListener(this);

        llCommunityVisibility = mRoot.findViewById(R.id.llCommunityVisibility);
        llCommunityPrivacy = mRoot.findViewById(R.id.llCommunityPrivacy);

        llCommunityPrivacy.setOnClickListener(this);
        llCommunityVisibility.setOnClickListener(this);

        tvCommunityPrivacy = mRoot.findViewById(R.id.tvCommunityPrivacy);
        tvCommunityVisibility = mRoot.findViewById(R.id.tvCommunityVisibility);

    }


    @Override
    public void initUI() {
        super.initUI();
        communityNameedt.setOnClickListener(this);
        // Every name change, including the setText done by displayData, re-evaluates whether the
        // send button should appear.
        communityNameedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MailBtnVisibility();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Arguments override the community picked from the cache, and displayData is called
        // without a broadcast because nothing has changed yet.
        if (getArguments() != null) {
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
            displayData(getCommunity, false);
        }
        // Also evaluated when there are no arguments, so the button state matches the cached
        // community.
        MailBtnVisibility();
    }

    /**
     * Stores the model and its JSON copy together; with changedMsg true it also sends a local
     * "community-setting-change" broadcast carrying the community JSON, so receivers in the same
     * process can update.
     */
    public void displayData(GetCommunity community, boolean changedMsg) {
        getCommunity = community;
        Communityresponse = new Gson().toJson(getCommunity);
        if (changedMsg) {
            Intent intent = new Intent("community-setting-change");
            intent.putExtra("community", new Gson().toJson(community));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        }
        // Business communities hide the madhab row entirely.
        if (getCommunity.business) {
            madhabLayout.setVisibility(View.GONE);
        } else {
            madhabLayout.setVisibility(View.VISIBLE);
        }
        if (Utils.validateString(community.name)) {
            communityNameedt.setText(community.name);

        }
        if (Utils.validateString(community.communityType)) {
            // replace swaps every underscore, so "COMMUNITY_CENTER" is shown as "COMMUNITY
            // CENTER".
            if (community.communityType.contains("_")) {
                communityTypeedt.setText(community.communityType.replace("_", " "));
            } else {
                communityTypeedt.setText(community.communityType);

            }
        }
        if (Utils.validateString(community.madhadType)) {
            communityMadhabedt.setText(community.madhadType);
        }
        if (community.location != null && community.location.address != null) {
            // The city is checked but addressLine1 is what is shown; when the city is empty the
            // field keeps its previous text.
            if (Utils.validateString(community.location.address.city)) {
                communityLocationedt.setText(community.location.address.addressLine1);
            }
        }
        // The privacy label shows the raw contentVisibilityType; "public" hides the visibility
        // row, and any other value shows it as Hidden or Visible from the hidden flag.
        tvCommunityPrivacy.setText(getCommunity.contentVisibilityType);
        if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            llCommunityVisibility.setVisibility(View.GONE);
            llCommunityPrivacy.setVisibility(View.VISIBLE);
        } else {
            llCommunityPrivacy.setVisibility(View.VISIBLE);
            if (getCommunity.hidden) {
                tvCommunityVisibility.setText("Hidden");
            } else {
                tvCommunityVisibility.setText("Visible");
            }
            llCommunityVisibility.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setUpToolbar(View root) {

        super.setUpToolbar(root);
        ((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void onUserVisibleChanged(boolean userVisible) {
        super.onUserVisibleChanged(userVisible);
        if (userVisible) {
            try {
                // The toolbar is rebuilt only when this fragment is the current one or no current
                // fragment is recorded; any exception from these lookups is printed and ignored.
                if (getMain().getCurrentFragmentName() instanceof CommunitySettingsFragment || getMain().getCurrentFragmentName() == null) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .enableBack()
                            .withTitle(R.string.title_my_community_settings)
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunitySettingsFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // The send button is shown only when an edited field differs from the saved community.
    private void MailBtnVisibility() {

        // Checks run in order: name, location, type, madhab; the first difference shows the
        // button. A null pending value counts as unchanged, and comparisons ignore case, so
        // "hanafi" against a saved "Hanafi" keeps the button hidden. If the saved location is
        // null, any non-null mNewLocation shows it.
        if (communityNameedt == null || communityNameedt.getText().toString().equalsIgnoreCase(getCommunity.name)) {

            if (mNewLocation == null || (getCommunity.location != null && getCommunity.location.address != null && mNewLocation.equalsIgnoreCase(getCommunity.location.address.addressLine1))) {

                if (mCommunityType == null || mCommunityType.equalsIgnoreCase(getCommunity.communityType)) {

                    if (mMadhab == null || mMadhab.equalsIgnoreCase(getCommunity.madhadType)) {
                        sendmail.setVisibility(View.GONE);
                    } else {
                        sendmail.setVisibility(View.VISIBLE);

                    }
                } else {
                    sendmail.setVisibility(View.VISIBLE);

                }
            } else {
                sendmail.setVisibility(View.VISIBLE);

            }
        } else {
            sendmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code used when starting the place picker and checked again in onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 1;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.llCommunityPrivacy:
                // Privacy cannot be edited here; the row only shows a toast.
                showToast("Your community privacy cannot be changed at the moment, please open a ticket to get support.");


                break;
            case R.id.llCommunityVisibility:
                // The visibility screen gets the current JSON and this fragment as its target with
                // request code 101; it is added over the container and pushed on the back stack
                // under TAG, so Back returns here.
                CommunityVisibilitySettingsFragment communityVisibilitySettingsFragment = new CommunityVisibilitySettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE, Communityresponse);
                communityVisibilitySettingsFragment.setArguments(bundle);
                communityVisibilitySettingsFragment.setTargetFragment(this, 101);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityVisibilitySettingsFragment).addToBackStack(TAG).commit();

                break;
            case R.id.communityMadhabedt:
                popupMadhab();
                break;
            case R.id.communityLocationedt:
                popupLocation();
                break;
            case R.id.communityTypeedt:
                popUpType(getCommunity.communityType);
                break;
            case R.id.sendmail:
                // The click only re-checks the edits, hides the button and shows the spinner; this
                // method starts no request itself.
                MailBtnVisibility();
                sendmail.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Kept as a field so putLocationData, which runs after the picker returns, can write into the
     * open location sheet; null until popupLocation has run.
     */
    private TextView location_txt = null;

    private void popupMadhab() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_community_madhab, null);
        mBottomSheetDialog.setContentView(sheetView);


        // Fixed list of names the search box filters against; the sheet's search box and list are
        // also stored in fields, because mSectOnClickListener uses them.
        ArrayList<String> searchNames = new ArrayList<>();
        searchNames.add("Hanafi");
        searchNames.add("Hanbali");
        searchNames.add("Maliki");
        searchNames.add("Shafii");
        searchNames.add("Jaafri");
        searchNames.add("Sufi");
        searchNames.add("Zaidiyyah");
        searchNames.add("Chisht\u00ef");
        searchNames.add("Khawarij");
        searchNames.add("Ibadiyya");
        searchNames.add("Ismaili");
        searchNames.add("Tayyibi");
        searchNames.add("Alawi");
        searchNames.add("Barelvi");

        TextView sunni_txt = sheetView.findViewById(R.id.sunni_txt);
        TextView shia_txt = sheetView.findViewById(R.id.shia_txt);
        TextView other_txt = sheetView.findViewById(R.id.other_txt);
        LinearLayout otherSectlayout = sheetView.findViewById(R.id.otherSectlayout);

        searchEditText = sheetView.findViewById(R.id.searchEditText);
        SectrecyclerView = sheetView.findViewById(R.id.SectrecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        SectrecyclerView.setLayoutManager(linearLayoutManager);
        Button saveMadhab = sheetView.findViewById(R.id.saveMadhab);
        saveMadhab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed search text wins; otherwise a value already held in mMadhab, from a sect
                // tap or a list pick, is shown. If both are empty, the field stays as it was.
                if (Utils.validateString(searchEditText.getText().toString())) {
                    mMadhab = searchEditText.getText().toString();
                    communityMadhabedt.setText(searchEditText.getText().toString());
                } else if (Utils.validateString(mMadhab)){
                    communityMadhabedt.setText(mMadhab);
                }
                MailBtnVisibility();
                mBottomSheetDialog.dismiss();
            }
        });

        // A one-element array lets the anonymous listeners write to a local that must be
        // effectively final.
        final String[] mSectSelected = {""};

        sunni_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sunni_txt.setBackground(getResources().getDrawable(R.drawable.popup_selected));
                shia_txt.setBackgroundColor(Color.TRANSPARENT);
                other_txt.setBackgroundColor(Color.TRANSPARENT);
                otherSectlayout.setVisibility(View.GONE);
                mSectSelected[0] = "SUNNI";
                // Choosing a sect sets mMadhab at once, even if the sheet is later closed without
                // saving.
                mMadhab = mSectSelected[0];
            }
        });
        shia_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sunni_txt.setBackgroundColor(Color.TRANSPARENT);
                shia_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                other_txt.setBackgroundColor(Color.TRANSPARENT);
                otherSectlayout.setVisibility(View.GONE);
                mSectSelected[0] = "SHIA";
                mMadhab = mSectSelected[0];

            }
        });
        other_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sunni_txt.setBackgroundColor(Color.TRANSPARENT);
                shia_txt.setBackgroundColor(Color.TRANSPARENT);
                other_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                // Other only reveals the search area; mMadhab is set later by typing or by a list
                // pick.
                otherSectlayout.setVisibility(View.VISIBLE);


            }
        });

        // Preselection uses performClick, so the listeners above run and mMadhab takes the saved
        // value; for other values the search text is filled before the watcher below is attached,
        // so no filtering runs for it.
        if (getCommunity.madhadType != null) {
            if (getCommunity.madhadType.equalsIgnoreCase("SHIA")) {
                shia_txt.performClick();
            } else if (getCommunity.madhadType.equalsIgnoreCase("SUNNI")) {
                sunni_txt.performClick();
            } else {
                other_txt.performClick();
                searchEditText.setText(getCommunity.madhadType);
            }
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Filtering starts at three characters; shorter input leaves the list as it was.
                if (searchEditText.getText().toString().length() >= 3) {

                    AlterAdapter();

                }
            }

            private void AlterAdapter() {
                if (searchEditText.getText().toString().isEmpty()) {
                    partialNames.clear();
                } else {
                    partialNames.clear();
                    for (int j = 0; j < searchNames.size(); j++) {
                        // The match is a case-insensitive substring, so "han" matches Hanafi and
                        // Hanbali.
                        if (searchNames.get(j).toString().toUpperCase().contains(searchEditText.getText().toString().toUpperCase())) {
                            partialNames.add(searchNames.get(j).toString());
                        }
                        // A fresh adapter is set after each name, so the last one set holds every
                        // match.
                        customAdapter = new SectsAdapter(getMain(), partialNames, mSectOnClickListener, "");

                        SectrecyclerView.setAdapter(customAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Shared between the filter and mSectOnClickListener so a tapped row can rebuild the same
     * list.
     */
    private ArrayList<String> partialNames = new ArrayList<>();
    private SectsAdapter customAdapter;

    private View.OnClickListener mSectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped row's tag holds the name; it is passed as the selected entry, written
            // into the search box and kept as mMadhab.
            String selectSect = v.getTag().toString();
            customAdapter = new SectsAdapter(getMain(), partialNames, mSectOnClickListener, selectSect);
            SectrecyclerView.setAdapter(customAdapter);
            searchEditText.setText(selectSect);
            mMadhab = selectSect;
        }
    };

    private void popupLocation() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_community_location, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The sheet's text is filled by putLocationData after the picker returns, not by this
        // method.
        location_txt = sheetView.findViewById(R.id.location_txt);
        Button sendMail = sheetView.findViewById(R.id.sendMail);
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the text view holds is taken, so saving without picking stores an empty
                // string, which differs from any non-empty saved address and shows the send
                // button.
                mNewLocation = location_txt.getText().toString();
                communityLocationedt.setText(mNewLocation);
                MailBtnVisibility();
                mBottomSheetDialog.dismiss();
            }
        });

        location_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getActivity(), PlacePickerActivity.class);
                    startActivityForResult(i, PLACE_PICKER_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are used; the intent carries the place JSON under "place"
        // and an auto-detect flag under "auto".
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            putLocationData(data.getStringExtra("place"), data.getBooleanExtra("auto", false));
        }
    }

    /**
     * Coordinates are kept as strings and parsed back to doubles for the Geocoder.
     */
    private String UpdateLat, UpdatedLong, UpdatedPlaceId;

    private void putLocationData(String data, boolean isAutoDetect) {
        PlacesVC.PlacesResult placeVC = new Gson().fromJson(data, PlacesVC.PlacesResult.class);
        // Auto-detected places read getManLat, getManLng and getId; searched places read the
        // geometry location and getPlaceId.
        if (isAutoDetect) {
            UpdateLat = String.valueOf(placeVC.getManLat());
            UpdatedLong = String.valueOf(placeVC.getManLng());
            UpdatedPlaceId = placeVC.getId();
        } else {
            UpdateLat = String.valueOf(placeVC.getGeometry().getLocation().getLat());
            UpdatedLong = String.valueOf(placeVC.getGeometry().getLocation().getLng());
            UpdatedPlaceId = placeVC.getPlaceId();
        }
        String postalCode = "", city = "", stateCode = "", country = "", name = "", vicinity = "";
        StringBuilder result = new StringBuilder();
        // String.format with %s turns a null name into the text "null"; a null vicinity stays empty.
        name = String.format("%s", placeVC.getName());
        vicinity = placeVC.getVicinity() == null ? "" : placeVC.getVicinity();
        // Geocoder.getFromLocation is synchronous and runs on the calling thread; at most one
        // address is asked for.
        Geocoder gcd = new Geocoder(getMain(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(Double.parseDouble(UpdateLat), Double.parseDouble(UpdatedLong), 1);
            if (addresses != null && addresses.size() > 0) {
                stateCode = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                city = addresses.get(0).getLocality();
                // An address without a country counts as a failed lookup; otherwise only the place
                // name and vicinity go into the sheet.
                if (TextUtils.isEmpty(country)) {
                    showToast("Fetching Location fail!\nSelect location again");
                } else {
                    // For name "Central Hall" and vicinity "12 High St" this gives "Central Hall,
                    // 12 High St"; with an empty vicinity it gives just "Central Hall".
                    result.append(name).append(name.isEmpty() || vicinity.isEmpty() ? "" : ", ").append(vicinity);
                    location_txt.setText(result.toString());
                }
            } else {
                showToast("Fetching Location fail!\nSelect location again");

            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Fetching Location fail!\nSelect location again");
        }
    }

    private void popUpType(String selCommunityType) {

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_community_type, null);
        mBottomSheetDialog.setContentView(sheetView);


        final TextView communityCenter_txt,comunity_mosque_txt,mosque_txt,association_txt;
        communityCenter_txt = sheetView.findViewById(R.id.communityCenter_txt);
        comunity_mosque_txt = sheetView.findViewById(R.id.comunity_mosque_txt);
        mosque_txt = sheetView.findViewById(R.id.mosque_txt);
        association_txt = sheetView.findViewById(R.id.association_txt);

        // Holds the code to save; each option's listener highlights its row and writes its code
        // here.
        final String[] typeSelected = {""};

        communityCenter_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communityCenter_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                comunity_mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                association_txt.setBackgroundColor(Color.TRANSPARENT);
                typeSelected[0] = "COMMUNITY_CENTER";
            }
        });
        comunity_mosque_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communityCenter_txt.setBackgroundColor(Color.TRANSPARENT);
                comunity_mosque_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                association_txt.setBackgroundColor(Color.TRANSPARENT);
                typeSelected[0] = "BUSINESS_BRAND";

            }
        });
        mosque_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communityCenter_txt.setBackgroundColor(Color.TRANSPARENT);
                comunity_mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                mosque_txt.setBackground(getResources().getDrawable(R.drawable.popup_selected));
                association_txt.setBackgroundColor(Color.TRANSPARENT);
                typeSelected[0] = "MOSQUE";
            }
        });

        association_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                communityCenter_txt.setBackgroundColor(Color.TRANSPARENT);
                comunity_mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                mosque_txt.setBackgroundColor(Color.TRANSPARENT);
                association_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                typeSelected[0] = "INFLUENCER";

            }
        });

        // Each branch clicks an option and then sets typeSelected itself, overriding the
        // listener's code. For "MOSQUE_AND_COMMUNITY_CENTER" the click writes "BUSINESS_BRAND" and
        // the branch restores the saved code. An unknown type leaves typeSelected empty, so a tap
        // is needed before saving.
        if (selCommunityType.equalsIgnoreCase("Mosque")) {
            mosque_txt.performClick();
            typeSelected[0] = "MOSQUE";
        } else if (selCommunityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
            communityCenter_txt.performClick();
            typeSelected[0] = "COMMUNITY_CENTER";
        } else if (selCommunityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
            comunity_mosque_txt.performClick();
            typeSelected[0] = "MOSQUE_AND_COMMUNITY_CENTER";
        } else if (selCommunityType.equalsIgnoreCase("ASSOCIATION")) {
            association_txt.performClick();
            typeSelected[0] = "ASSOCIATION";
        }else if (selCommunityType.equalsIgnoreCase("BUSINESS_BRAND")) {
            comunity_mosque_txt.performClick();
            typeSelected[0] = "BUSINESS_BRAND";
        }else if (selCommunityType.equalsIgnoreCase("INFLUENCER")) {
            association_txt.performClick();
            typeSelected[0] = "INFLUENCER";
        }

        Button sendMail = sheetView.findViewById(R.id.sendMail);
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection a toast is shown and the sheet stays open.
                if (Utils.validateString(typeSelected[0].toString())) {
                    mCommunityType = typeSelected[0].toString();
                    if (mCommunityType.contains("_")) {
                        communityTypeedt.setText(mCommunityType.replace("_", " "));
                    } else {
                        communityTypeedt.setText(mCommunityType);
                    }
                    MailBtnVisibility();
                    mBottomSheetDialog.dismiss();
                } else {
                    showToast("Please select community Type");
                }
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Pending edits from the pickers; null means the user has not changed that field, which
     * MailBtnVisibility relies on.
     */
    private String mNewLocation, mCommunityType, mMadhab;

    public MainTabsActivity getMain() {
        // Returns the activity's static instance, not getActivity, so it does not depend on this
        // fragment being attached.
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key", "COMM_COMMENTS_B");
            // With a non-empty settings list a put is sent only when the stored COMM_COMMENTS_B
            // value differs. If the key is absent, state stays false and a put is sent. With a
            // null or empty list a post creates the setting.
            if(getCommunity.settings!=null&&getCommunity.settings.size() > 0){
            jsonObject.addProperty("value", true);
            jsonArray.add(jsonObject);
            boolean state = false;
            for (int i = 0; i < getCommunity.settings.size(); i++) {
                if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                    state = getCommunity.settings.get(i).value;
                }
            }
            if (isChecked != state) {
                presenter.putCommunitySettings(getCommunity.id, jsonArray);
            }}else{
                jsonObject.addProperty("value", true);
                jsonArray.add(jsonObject);
                presenter.postCommunitySettings(getCommunity.id, jsonArray);
            }

        } else {
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key", "COMM_COMMENTS_B");
            // Unchecking sends a put whenever the list is non-null, even when empty, and at once
            // sets the local copy to false; only a null list leads to a post.
            if(getCommunity.settings!=null) {
                jsonObject.addProperty("value", false);
                jsonArray.add(jsonObject);
                presenter.putCommunitySettings(getCommunity.id, jsonArray);
                for (int i = 0; i < getCommunity.settings.size(); i++) {
                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        getCommunity.settings.get(i).value = false;
                    }
                }
            }else {
                jsonObject.addProperty("value", false);
                jsonArray.add(jsonObject);
                presenter.postCommunitySettings(getCommunity.id, jsonArray);
            }
        }
    }

    /**
     * Parses the returned array as Setting items, shows COMM_COMMENTS_B as Enabled or Disabled,
     * then refreshes the cached community list for the user stored in preferences.
     */
    public void onPostSettingsResponse(JsonArray jsonArray) {
        Gson gson = new Gson();
        Type userType = new TypeToken<List<Setting>>() {}.getType();
        List<Setting> settings = gson.fromJson(jsonArray.toString(), userType);
        for (int t = 0; t < settings.size(); t++) {
            if (settings.get(t).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                if(settings.get(t).value) {
                    tv_comment_sets.setText("Enabled");
                }else{
                    tv_comment_sets.setText("Disabled");
                }
            }
        }

        GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        getCommunitiesNameBulk(user);
    }


    /**
     * Same handling as the post response: the label follows the returned value and the cache is
     * refreshed.
     */
    public void onPutSettingsResponse(JsonArray jsonArray) {
        Gson gson = new Gson();
        Type userType = new TypeToken<List<Setting>>() {}.getType();
        List<Setting> settings = gson.fromJson(jsonArray.toString(), userType);
        for (int t = 0; t < settings.size(); t++) {
            if (settings.get(t).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                if(settings.get(t).value) {
                    tv_comment_sets.setText("Enabled");
                }else{
                    tv_comment_sets.setText("Disabled");
                }
            }
        }


        GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        getCommunitiesNameBulk(user);

    }

    /**
     * Builds one batch request with an {id, httpMethod "Get"} entry per user community; two
     * memberships give two entries.
     */
    private void getCommunitiesNameBulk(GetUser getUser) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject1.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject1);
        }
        Call<JsonArray> jsonCall = apiService.GetCOmmunitiesBulk(jsonArray);
        // The call goes through APIHelper.enqueueWithRetry; failures are ignored, so the cache
        // keeps its old contents.
        APIHelper.enqueueWithRetry(jsonCall, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only a 207 Multi-Status reply overwrites USER_COMMUNITIES, which
                // getCommunitiesBulk reads the next time the view is created.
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
