/*
 * Lets the user set a signed minute offset, from -60 to +60, for each of six rows (fajr, sunrise,
 * dhuhr, asr, magrib, isha) and stores them as strings in PreferencesManager under keys such as
 * "fajr_manual". When the view is inflated, each stored value is shown as "N Minutes" in its
 * TextView. Tapping a row opens a NumberPicker dialog that only rewrites that TextView. Save then
 * parses the leading number out of each of the six TextViews, writes them back to preferences and
 * pops the back stack. Until Save is pressed, the TextViews are the only place the picked values
 * live.
 */
package com.braneza.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;

/**
 * The fragment registers itself as the click listener for the six rows and the Save button, and
 * routes clicks by view id in onClick.
 */
public class ManualCorrection extends BaseFragment implements View.OnClickListener {

    View mRoot;
    /**
     * Each TextView's text is working state: saveManualCorrection reads its first space-separated
     * token back as the value. The text must keep the form "<number> Minutes", for example "-15
     * Minutes".
     */
    TextView fajrTime, sunriseTime, dhuhrTime, asrTime, magribTime, ishaaTime;
    /**
     * These are the clickable rows. Their ids select which TextView and preference key onClick
     * uses.
     */
    LinearLayout fajr_manual, sunrise_manual, dhuhr_manual, asr_manual, magrib_manual, isha_manual;
    Button saveBtn;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle selected_interest = new Bundle();
        selected_interest.putString("item_name", ManualCorrection.class
                .getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.PRAYER_TIMING_MANUAL_CORRECTION, selected_interest);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs here, before onViewCreated. Views, texts and listeners are therefore ready
        // before the toolbar is set up.
        mRoot = inflater.inflate(R.layout.manual_correction_layout, container, false);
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
     * Looks views up on mRoot rather than on the passed view, so mRoot must already be assigned. A
     * key that was never saved falls back to "0" and shows "0 Minutes".
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        fajr_manual = mRoot.findViewById(R.id.fajr_manual);
        fajr_manual.setOnClickListener(this);
        sunrise_manual = mRoot.findViewById(R.id.sunrise_manual);
        sunrise_manual.setOnClickListener(this);
        dhuhr_manual = mRoot.findViewById(R.id.dhuhr_manual);
        dhuhr_manual.setOnClickListener(this);
        asr_manual = mRoot.findViewById(R.id.asr_manual);
        asr_manual.setOnClickListener(this);
        magrib_manual = mRoot.findViewById(R.id.magrib_manual);
        magrib_manual.setOnClickListener(this);
        isha_manual = mRoot.findViewById(R.id.isha_manual);
        isha_manual.setOnClickListener(this);

        fajrTime = mRoot.findViewById(R.id.fajrTime);
        fajrTime.setText(PreferencesManager.getInstance().getString("fajr_manual", "0") + " Minutes");

        sunriseTime = mRoot.findViewById(R.id.sunriseTime);
        sunriseTime.setText(PreferencesManager.getInstance().getString("sunrise_manual", "0") + " Minutes");

        dhuhrTime = mRoot.findViewById(R.id.dhuhrTime);
        dhuhrTime.setText(PreferencesManager.getInstance().getString("dhuhr_manual", "0") + " Minutes");

        asrTime = mRoot.findViewById(R.id.asrTime);
        asrTime.setText(PreferencesManager.getInstance().getString("asr_manual", "0") + " Minutes");

        magribTime = mRoot.findViewById(R.id.magribTime);
        magribTime.setText(PreferencesManager.getInstance().getString("magrib_manual", "0") + " Minutes");

        ishaaTime = mRoot.findViewById(R.id.ishaaTime);
        ishaaTime.setText(PreferencesManager.getInstance().getString("isha_manual", "0") + " Minutes");

        saveBtn = mRoot.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Builds the toolbar only when the fragment becomes visible and the activity reports this
        // fragment, or no fragment, as current.
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof ManualCorrection || getMain().getCurrentFragmentName() == null)) {
            FragmentToolbarJ toolbar =
                    new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_deen_setting)
                            .enableBack()
                            .build();
            setUpToolbar2(toolbar, getMain()
                            .getToolbarCD(),
                    ManualCorrection.class.getSimpleName());
        }
    }

    /**
     * The picker's starting value comes from the saved preference, not the displayed text.
     * Example: with "5" saved, picking 10 shows "10 Minutes", but reopening the row before Save
     * starts the picker at 5 again. A stored value that is not an integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fajr_manual:
                PopupMinute(fajrTime, Integer.parseInt(PreferencesManager.getInstance().getString("fajr_manual", "0"))) ;
                break;

            case R.id.sunrise_manual:
                PopupMinute(sunriseTime, Integer.parseInt(PreferencesManager.getInstance().getString("sunrise_manual", "0"))) ;
                break;

            case R.id.dhuhr_manual:
                PopupMinute(dhuhrTime, Integer.parseInt(PreferencesManager.getInstance().getString("dhuhr_manual", "0"))) ;
                break;

            case R.id.asr_manual:
                PopupMinute(asrTime, Integer.parseInt(PreferencesManager.getInstance().getString("asr_manual", "0"))) ;
                break;

            case R.id.magrib_manual:
                PopupMinute(magribTime, Integer.parseInt(PreferencesManager.getInstance().getString("magrib_manual", "0"))) ;
                break;

            case R.id.isha_manual:
                PopupMinute(ishaaTime, Integer.parseInt(PreferencesManager.getInstance().getString("isha_manual", "0"))) ;
                break;

            case R.id.saveBtn:
                saveManualCorrection();
                break;
        }
    }

    /**
     * Takes the token before the first space of each TextView, so "-15 Minutes" is saved as "-15".
     * Rows the user never touched save their displayed value unchanged. popBackStackImmediate then
     * leaves this screen at once.
     */
    private void saveManualCorrection() {

        PreferencesManager.getInstance().put("fajr_manual", fajrTime.getText().toString().split(" ")[0]);
        PreferencesManager.getInstance().put("sunrise_manual", sunriseTime.getText().toString().split(" ")[0]);
        PreferencesManager.getInstance().put("dhuhr_manual", dhuhrTime.getText().toString().split(" ")[0]);
        PreferencesManager.getInstance().put("asr_manual", asrTime.getText().toString().split(" ")[0]);
        PreferencesManager.getInstance().put("magrib_manual", magribTime.getText().toString().split(" ")[0]);
        PreferencesManager.getInstance().put("isha_manual", ishaaTime.getText().toString().split(" ")[0]);
        getMain().getSupportFragmentManager().popBackStackImmediate();

    }

    /**
     * Uses MainTabsActivity's static instance instead of getActivity(). It serves as the dialog
     * context and the fragment manager used to go back.
     */
    public MainTabsActivity getMain(){
        return MainTabsActivity.getInstance();
    }

    /**
     * defaultMinutes is a signed offset, so the picker index is offset + 60. Example: 5 gives
     * index 65, and -60 gives index 0.
     */
    public void PopupMinute(final TextView prayerTime, final int defaultMinutes) {
        final Dialog d = new Dialog(getMain());
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.dialog_minutes_manual);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
        np.setMinValue(0);
        np.setMaxValue(120);

        // Picker values 0..120 map to -60..+60 minutes
        np.setValue(60 + defaultMinutes);

        // With wrapping off, scrolling past +60 stops at +60 instead of jumping to -60.
        np.setWrapSelectorWheel(false);
        // The formatter changes only the label. getValue() still returns the raw 0..120 index, for
        // example index 45 shown as "-15 Minutes".
        np.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return Integer.toString(i-60) + " Minutes";
            }
        });
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        // The confirm button converts the index back to an offset (index 75 gives "15 Minutes")
        // and writes it into the row's TextView only. Nothing reaches preferences until Save.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "NUMBER "+np.getValue()+"-60");
                prayerTime.setText((np.getValue() - 60) + " Minutes");
                d.dismiss();
            }
        });
        // The cancel button closes the dialog and leaves the row's text as it was.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
}
