/*
 * Writes a prayer request and submits it either as a new request or as an edit of an existing one.
 * If the arguments carry a "PrayerRequest" JSON, the fragment is in edit mode: the text is
 * prefilled and submit calls the update endpoint with the existing id; otherwise it creates.
 * initData loads the cached Utilities JSON, which openDialog later uses to pick the result label,
 * and reverse-geocodes the stored user coordinates to show a country. The presenter reports
 * success through a bottom sheet whose close button pops this screen, and reports failure by
 * restoring the submit button and showing a server message.
 */
package com.braneza.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.UnauthorisedModel;
import com.braneza.android.model.Utilities;
import com.braneza.android.presenters.CreatePrayerPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CreatePrayerRequestFragment extends BaseFragment implements View.OnClickListener {

    View mRoot;
    EditText et_prayer;
    TextView tv_charactersleft,tv_country;
    CreatePrayerPresenter presenter;
    /**
     * Non-null only in edit mode; onClick uses this to choose between the create and update calls.
     */
    PrayerRequestList prayerRequestList;
    LinearLayout secured_btn;
    ProgressBar loading_spinner;
    /**
     * Label configuration read from preferences, used only by openDialog to choose the success
     * text.
     */
    Utilities utilities;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_prayerrequest, container, false);
        // initData must run before the arguments are read because it binds et_prayer, which the
        // edit-mode prefill writes to.
        initData(mRoot);
        if (getArguments() != null) {
            String prayerrequest = getArguments().getString("PrayerRequest");
            prayerRequestList = new Gson().fromJson(prayerrequest, PrayerRequestList.class);
            et_prayer.setText(prayerRequestList.title);
        }
        return mRoot;
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof CreatePrayerRequestFragment || getMain().getCurrentFragmentName() == null) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .enableBack()
                            .withTitle(R.string.title_create_prayer)
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunitySettingsFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // Read from the "deen_utilities" preference and parsed once here, so openDialog relies on
        // this cached copy.
        String jsonUtilities = PreferencesManager.getInstance().getString("deen_utilities", "");
        utilities = new Gson().fromJson(jsonUtilities, Utilities.class);
        presenter = new CreatePrayerPresenter(this);
        secured_btn = mRoot.findViewById(R.id.secured_btn);
        secured_btn.setOnClickListener(this);
        tv_charactersleft = mRoot.findViewById(R.id.tv_charactersleft);
        et_prayer = mRoot.findViewById(R.id.et_prayer);
        tv_country = mRoot.findViewById(R.id.tv_country);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        // Coordinates are stored as strings with a default of "0" and parsed to Float for the
        // geocoder.
        Float lat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
        Float longi = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));

        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // Asks for at most one address; any failure, including an empty result list where
            // get(0) throws, is printed and leaves tv_country unchanged.
            List<Address> addresses = geocoder.getFromLocation(lat, longi, 1);
            tv_country.setText(addresses.get(0).getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        et_prayer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how many characters remain out of 200, for example 15 typed characters
                // give "185/200".
                tv_charactersleft.setText(String.valueOf(200 - charSequence.length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.secured_btn:
                // Input rejected by Utils.validateString shows a toast and sends nothing;
                // otherwise the spinner replaces the button until a callback answers.
                if (Utils.validateString(et_prayer.getText().toString())) {
                    loading_spinner.setVisibility(View.VISIBLE);
                    secured_btn.setVisibility(View.GONE);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("title", et_prayer.getText().toString());
                    // timeZoneId is the device zone ID, such as "Europe/Paris".
                    jsonObject.addProperty("timeZoneId", TimeZone.getDefault().getID());
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
                    Date currentLocalTime = cal.getTime();
                    // The "Z" pattern formats in the formatter's zone, which is the device
                    // default, not the calendar's GMT; the Date is only an instant, so the result
                    // is the device offset, for example "+0530" in India.
                    DateFormat formate = new SimpleDateFormat("Z");
                    String localTime = formate.format(currentLocalTime);
                    jsonObject.addProperty("timeZoneOffset", localTime);
                    // Create when no existing request was passed in; otherwise the id is added
                    // both to the body and to the update call.
                    if (prayerRequestList == null){
                        presenter.CreatePrayerRequest(jsonObject);
                    }else{
                        jsonObject.addProperty("id", prayerRequestList.id);
                        presenter.UpdatePrayerRequest(prayerRequestList.id,jsonObject);
                    }
                } else {
                    showToast("Please write something");
                }

                break;
        }
    }

    public void onCreatePrayerSuccess(JsonObject jsonObject) {
        openDialog( jsonObject);
    }

    /**
     * Hides the shared activity toolbar when this fragment leaves; exceptions are printed and
     * ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            FragmentToolbarJ toolbarj = new FragmentToolbarJ.Builder()
                    .hideToolbar()
                    .build();
            setUpToolbar2(toolbarj, getMain().getToolbarCD(), CreatePrayerRequestFragment.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreateFail(String toString) {
        try {
            // The button and spinner are restored first, so the user can retry even if parsing the
            // error body fails.
            loading_spinner.setVisibility(View.GONE);
            secured_btn.setVisibility(View.VISIBLE);
            UnauthorisedModel unauthorisedModel = new Gson().fromJson(toString, UnauthorisedModel.class);
            showToast(unauthorisedModel.details.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUpdatePrayerSuccess(JsonObject jsonObject) {
        openDialog( jsonObject);
    }

    /**
     * Maps the returned review status to PENDING or APPROVED, and to an empty string for any other
     * value. The "pending" label is used for PENDING and the "success" label for every other case;
     * if several labels match, the last one wins.
     */
    private void openDialog( JsonObject jsonObject) {

        PrayerRequestList prayerRequest = new Gson().fromJson(jsonObject, PrayerRequestList.class);
        String review = "";
        if (prayerRequest.review.status.equalsIgnoreCase("PENDING")) {
            review = "PENDING";
        } else if (prayerRequest.review.status.equalsIgnoreCase("APPROVED")) {
            review = "APPROVED";
        }

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_succes_members, null);
        mBottomSheetDialog.setContentView(view);
        // Because the sheet cannot be cancelled, iv_cancel is the only way to close it, and
        // closing it also pops this screen off the back stack.
        mBottomSheetDialog.setCancelable(false);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        TextView tv_success;
        tv_success = view.findViewById(R.id.tv_success);
        for (int i = 0; i < utilities.prayerRequest.labels.size(); i++) {
            if (review.equalsIgnoreCase("PENDING")) {
                if (utilities.prayerRequest.labels.get(i).id.equalsIgnoreCase("pending")) {
                    tv_success.setText(utilities.prayerRequest.labels.get(i).label);
                }
            } else {
                if (utilities.prayerRequest.labels.get(i).id.equalsIgnoreCase("success")) {
                    tv_success.setText(utilities.prayerRequest.labels.get(i).label);
                }
            }

        }

        mBottomSheetDialog.show();
    }
}
