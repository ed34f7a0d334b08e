/*
 * Shows and edits the prayer-time settings screen: it fills each row from PreferencesManager and
 * sends row taps to dialogs, other fragments or a location activity. onCreateView runs initData,
 * which binds the views, attaches this class as the click listener and reads the sect into
 * mUserSect. onViewCreated then runs initUI, which needs those views and mUserSect to be set
 * already. initUI and onResume both reverse-geocode the stored prayer coordinates into a city
 * name, so the location row is rebuilt whenever the screen resumes. Choices made in the Hijri and
 * Asr pickers are written straight to preferences and to the matching row text, with no separate
 * save step.
 */
package com.braneza.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.EventLocation;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click listener for its own rows; onClick dispatches on the view id. The view
 * fields below are bound once in initData and are then reused by initUI, onResume and the dialog
 * handlers.
 */
public class DeenSettings extends BaseFragment implements View.OnClickListener {
    View mRoot;
    TextView txt_hijri;
    RelativeLayout hijri_setting_btn;
    TextView prayertypeConventions;
    RelativeLayout corrections_setting_btn, convention_setting_btn;
    TextView imsak,
            manualcorrection,
            selectedLocation,
            prayername,
            prayertime,
            selectedConvention;
    RelativeLayout sect_layout;
    RelativeLayout location_setting_btn;
    TextView manualTime;
    RelativeLayout prayer_time_setting_btn;
    private final String TAG = DeenSettings.class.getSimpleName();
    RelativeLayout asr_calculation_setting_btn;
    TextView deenLocation;
    TextView hanafiText;
    TextView sectText;
    /**
     * Sect read from preferences in initData; initUI chooses the default convention from it, so
     * initData must run first.
     */
    String mUserSect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags the analytics event with this class name under the item_name key.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", DeenSettings.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_SETTINGS, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs here rather than in onViewCreated, so every field is bound before
        // onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.layout_deen_settings, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        // All lookups go through mRoot, which onCreateView assigns before calling this method, not
        // through the view parameter.
        prayer_time_setting_btn = mRoot.findViewById(R.id.prayer_time_setting_btn);
        hijri_setting_btn = mRoot.findViewById(R.id.hijri_setting_btn);
        hijri_setting_btn.setOnClickListener(this);
        txt_hijri = mRoot.findViewById(R.id.txt_hijri);
        // Shows the stored Hijri day offset, or 0 when none is stored; for example, a stored 1
        // shows "1 Day".
        txt_hijri.setText(PreferencesManager.getInstance().getInt("hijri_manual", 0) + " Day");

        prayertypeConventions = mRoot.findViewById(R.id.prayertypeConventions);
        prayertypeConventions.setTypeface(BraneZaApplication.mRegularFont);

        corrections_setting_btn = mRoot.findViewById(R.id.corrections_setting_btn);
        corrections_setting_btn.setOnClickListener(this);

        imsak = mRoot.findViewById(R.id.imsak);
        imsak.setTypeface(BraneZaApplication.mRegularFont);

        hanafiText = mRoot.findViewById(R.id.hanafiText);
        sectText = mRoot.findViewById(R.id.sectText);
        // ASR_CALCULATION set to true means the Hanafi method; false or unset shows the standard
        // label.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false)) {
            hanafiText.setText("Hanafi");
        } else {
            hanafiText.setText("Standard (Shafi, Maliki, Hanbali)");
        }
        mUserSect = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_SECT, "");
        if (mUserSect != null) {
            // Appends " Mode" to the stored sect; for example, a stored "Shia" shows "Shia Mode".
            sectText.setText(mUserSect + " Mode");
        } else {
            sectText.setText("");
        }
        manualcorrection = mRoot.findViewById(R.id.manualcorrection);
        manualcorrection.setTypeface(BraneZaApplication.mRegularFont);

        selectedLocation = mRoot.findViewById(R.id.selectedLocation);
        selectedLocation.setTypeface(BraneZaApplication.mRegularFont);

        selectedConvention = mRoot.findViewById(R.id.selectedConvention);
        selectedConvention.setTypeface(BraneZaApplication.mRegularFont);

        prayername = mRoot.findViewById(R.id.prayername);
        prayername.setTypeface(BraneZaApplication.mRegularFont);

        prayertime = mRoot.findViewById(R.id.prayertime);
        prayertime.setTypeface(BraneZaApplication.mRegularFont);

        asr_calculation_setting_btn = mRoot.findViewById(R.id.asr_calculation_setting_btn);
        asr_calculation_setting_btn.setOnClickListener(this);
        sect_layout = mRoot.findViewById(R.id.sect_layout);
        sect_layout.setOnClickListener(this);

        deenLocation = mRoot.findViewById(R.id.deenLocation);
        deenLocation.setTypeface(BraneZaApplication.mRegularFont);
        manualTime = mRoot.findViewById(R.id.manualTime);
        location_setting_btn = mRoot.findViewById(R.id.location_setting_btn);
        location_setting_btn.setOnClickListener(this);
        convention_setting_btn = mRoot.findViewById(R.id.convention_setting_btn);
        convention_setting_btn.setOnClickListener(this);
        prayertypeConventions.setOnClickListener(this);
        prayer_time_setting_btn.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        super.initUI();
        // A stored pair of exactly 0 and 0 counts as no prayer location, so the user's own
        // coordinates are tried next.
        float fLatPrayer = PreferencesManager.getInstance().getFloat("latPrayer", 0);
        float fLngPrayer = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
        try {
            // Fall back to the user's own location when no prayer location is stored
            if (fLatPrayer == 0 && fLngPrayer == 0) {
                // Float.valueOf throws NumberFormatException on an empty or non-numeric string;
                // the catch below then leaves the location text unchanged, and the method carries
                // on with the convention rows.
                fLatPrayer = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                fLngPrayer = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
            }
            PreferencesManager.getInstance().getString("cityPrayer", "");
            PreferencesManager.getInstance().getString("statePrayer", "");

            // Asks for at most one reverse-geocoding result; an IOException, for example when no
            // network is available, is logged and skipped.
            Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(fLatPrayer, fLngPrayer, 1);
            if (addresses != null && addresses.size() > 0) {
                String city = addresses.get(0).getLocality();
                addresses.get(0).getAdminArea();
                // Only the locality of the first match is shown; a null locality leaves the row
                // blank.
                selectedLocation.setText(city);
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // A saved convention name takes priority, with each underscore shown as a space; for
        // example, "A_B" is displayed as "A B".
        if (Utils.validateString(PreferencesManager.getInstance().getString("PName", ""))) {
            if (PreferencesManager.getInstance().getString("PName", "").contains("_")) {
                selectedConvention.setText(PreferencesManager.getInstance().getString("PName", "").replace("_", " "));
            } else {
                selectedConvention.setText(PreferencesManager.getInstance().getString("PName", ""));
            }
        } else {
            // With no saved convention, the default follows the sect: "shia" in any letter case
            // gets JAFARI, and everything else, including null, gets MWL.
            if (mUserSect == null || mUserSect.equalsIgnoreCase("sunni")) {
                selectedConvention.setText("MWL");
            } else if (mUserSect.equalsIgnoreCase("shia")) {
                selectedConvention.setText("JAFARI");
            } else {
                selectedConvention.setText("MWL");
            }
        }
        // The sect row is shown only when Utils.validateString accepts the stored user id;
        // otherwise it is removed from the layout.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
            sect_layout.setVisibility(View.VISIBLE);
        } else {
            sect_layout.setVisibility(View.GONE);
        }
        // Fills the manual-offset summary last, after the location and convention rows.
        manualCorrectionPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats initUI's location lookup each time the screen resumes, so the row reflects the
        // current prayer coordinates. Unlike initUI, an unparsable fallback coordinate makes the
        // method return early, skipping geocoding altogether.
        float fLatPrayer = PreferencesManager.getInstance().getFloat("latPrayer", 0);
        float fLngPrayer = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
        if (fLatPrayer == 0 && fLngPrayer == 0) {
            try {
                fLatPrayer = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                fLngPrayer = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
            } catch (NumberFormatException e) {
                return;
            }
        }
        PreferencesManager.getInstance().getString("cityPrayer", "");
        PreferencesManager.getInstance().getString("statePrayer", "");
        Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Only IOException is caught here; the coordinates have already been parsed above.
            addresses = geocoder.getFromLocation(fLatPrayer, fLngPrayer, 1);
            if (addresses != null && addresses.size()>0){
                String city = addresses.get(0).getLocality();
                addresses.get(0).getAdminArea();
                selectedLocation.setText(city);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpToolbar(View rootView) {
        super.setUpToolbar(rootView);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            try {
                // The toolbar is set up only when this screen is the current fragment or none is
                // recorded. Any exception from the activity lookup is logged and ignored, so a
                // missing activity leaves the toolbar untouched.
                if (getMain().getCurrentFragmentName() instanceof DeenSettings || getMain().getCurrentFragmentName() == null)
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_deen_setting)
                                    .enableBack()
                                    .build(),
                            getMain().getToolbarCD(),
                            DeenSettings.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void manualCorrectionPreference() {
        // Joins the six stored per-prayer offsets, in key order fajr_manual through isha_manual,
        // into one bracketed list. Each missing key counts as "0", so a fresh install shows "(0,
        // 0, 0, 0, 0, 0)".
        manualTime.setText("(" + PreferencesManager.getInstance().getString("fajr_manual", "0") + ", " +
                PreferencesManager.getInstance().getString("sunrise_manual", "0") + ", " +
                PreferencesManager.getInstance().getString("dhuhr_manual", "0") + ", " +
                PreferencesManager.getInstance().getString("asr_manual", "0") + ", " +
                PreferencesManager.getInstance().getString("magrib_manual", "0") + ", " +
                PreferencesManager.getInstance().getString("isha_manual", "0") + ")");
    }

    /**
     * Returns the activity held by MainTabsActivity's static instance, not the result of
     * getActivity().
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Each fragment case replaces main_container_wrapper and adds the transaction to the back
        // stack, so pressing Back returns to this screen.
        switch (v.getId()) {
            case R.id.corrections_setting_btn:
                ManualCorrection fragment = new ManualCorrection();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, fragment).addToBackStack("PrayerTimeConventionFragment").commit();

                break;
            case R.id.convention_setting_btn:
                PrayerTimeConventionFragment fragment_convention = new PrayerTimeConventionFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, fragment_convention).addToBackStack("PrayerTimeConventionFragment").commit();
                break;
            case R.id.hijri_setting_btn:
                // Passes the currently stored offset so the picker opens on it.
                PopupHijriCorrection(txt_hijri, PreferencesManager.getInstance().getInt("hijri_manual", 0));
                break;
            case R.id.asr_calculation_setting_btn:
                PopupAsrCalculation();
                break;
            case R.id.sect_layout:
                SectSelectionFragment fragment_sect = new SectSelectionFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, fragment_sect).addToBackStack("DeenSettings").commit();
                break;
            case R.id.location_setting_btn:
                // Hands EventLocation the extra LocationData set to "DeenSettings"; when this
                // screen comes back, onResume re-reads the prayer coordinates.
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "DeenSettings");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Shows a picker for the Hijri offset in days and saves it only on confirm. txt_hijri is the
     * row label to update, and i is the current offset.
     */
    private void PopupHijriCorrection(TextView txt_hijri, int i) {
        final Dialog d = new Dialog(getMain());
        d.setTitle("Hijri Correction");
        d.setContentView(R.layout.dialog_minutes_manual);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        TextView pTime = (TextView) d.findViewById(R.id.textView);
        pTime.setText("Hijri Correction");
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
        // The range is set before setValue so that an offset from -2 to 2 lands on an index from 0
        // to 4.
        np.setMinValue(0);
        np.setMaxValue(4);
        // Picker values 0..4 stand for a correction of -2..+2 days
        np.setValue(i + 2);
        np.setWrapSelectorWheel(false);

        // Displays the signed day count instead of the raw index; for example, index 1 shows "-1
        // Day" and index 4 shows "2 Day".
        np.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return Integer.toString(value - 2) + " Day";
            }
        });
        // The change listener does nothing; the value is read only when the confirm button is
        // pressed.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "NUMBER "+np.getValue()+"-2");
                // Converts the index back to a signed offset; for example, index 3 saves 1 and the
                // row shows "1 Day".
                int days = np.getValue() - 2;
                txt_hijri.setText(days+ " Day");
                // Stored as an int, which matches the getInt reads in initData and onClick.
                PreferencesManager.getInstance().put("hijri_manual", days);
                d.dismiss();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without writing anything, so the stored offset and the
                // row stay as they were.
                d.dismiss();
            }
        });
        d.show();
    }

    private void PopupAsrCalculation() {
        // Bottom sheet offering the two Asr methods. Each choice updates its highlight,
        // ASR_CALCULATION and the hanafiText row, then closes the sheet.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_asr_calculation, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView standard_txt = (TextView) sheetView.findViewById(R.id.standard_txt);
        TextView hanafi_txt = (TextView) sheetView.findViewById(R.id.hanafi_txt);
        standard_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the standard row and clears the Hanafi one, so only one row is marked
                // at a time.
                standard_txt.setBackground(getResources().getDrawable(R.drawable.popup_selected));
                hanafi_txt.setBackgroundColor(Color.TRANSPARENT);
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_CALCULATION, false);
                hanafiText.setText("Standard (Shafi, Maliki, Hanbali)");
                mBottomSheetDialog.dismiss();
            }
        });
        hanafi_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standard_txt.setBackgroundColor(Color.TRANSPARENT);
                // The Hanafi row is highlighted with a colour, while the standard row uses a
                // drawable.
                hanafi_txt.setBackgroundColor(getResources().getColor(R.color.pale_grey));
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_CALCULATION, true);
                hanafiText.setText("Hanafi");
                mBottomSheetDialog.dismiss();
            }
        });
        // Runs the handler of the stored choice so that its row starts out highlighted before the
        // sheet is shown.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false)) {
            hanafi_txt.performClick();
        } else {
            standard_txt.performClick();
        }

        mBottomSheetDialog.show();
    }
}
