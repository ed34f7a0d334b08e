/*
 * Lets the user define a custom recurrence for an event and saves it as key/value pairs through
 * PreferencesManager. onCreate binds the views, shows today's month/day as the default end date,
 * highlights today's weekday and routes taps to onClick. The unit spinner writes RType. The three
 * radio images pick one end mode (never, on a date, after N occurrences) through exclusive flags.
 * The weekday chips toggle entries in weeklist and per-day preference keys. Done checks the repeat
 * count, writes the chosen mode's values, commits and finishes, while onResume blanks the weekday
 * keys when no day is picked.
 */
package com.braneza.android;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shares the weekday selection in two ways: through per-day preference keys, and through the
 * static Utils.weekConstantslist, which onClick points at this activity's weeklist.
 */
public class CustomCalenderEvent extends BaseActivity implements View.OnClickListener {
    LinearLayout returnback, date,llWeek,never,occurence;
    TextView toolbar_recurring_name,toolbar_title_done;
    TextView customRecurrence,customNever,repeatEvery,customOccuranceAfter,customOccurance;
    /**
     * End-date text in M/d form with no zero padding and no year, e.g. "3/5". It is built in
     * onCreate and rebuilt by the end-date picker.
     */
    String returnDatetime;
    /**
     * Supplies the end-date picker's initial year, month and day. It starts at the creation time
     * and changes only through the date listeners in onCreate.
     */
    private Calendar myCalendar = Calendar.getInstance();
    TextView recurringStart;
    TextView recurringEnd;
    ImageView ivDate,ivNever,ivAfter;
    /**
     * End-mode flags. Each radio case in onClick sets exactly one of them true, and Done tests
     * them in the order never, date, after. All start false, so tapping Done before any radio tap
     * saves nothing and the screen stays open.
     */
    boolean neverBval;
    boolean  afterBval;
    boolean dateBval;
    String eDate,sDate;
    TextView txtFri, txtMon, txtTue, txtWed, txtThu, txtsun, txtSat,txtends;
    TextView recurringEndDate;
    Spinner recurringSpinner;
    String itemvalue;
    EditText etAccarance;
    EditText etRepeating;
    boolean val;
    /**
     * Selected weekdays as upper-case day names, and the contains check before each add keeps
     * every day in it at most once. It is created in onCreate, so it is non-null by the time
     * onResume or onClick read it.
     */
    ArrayList<String>weeklist=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_custom_calendar);
        initData();
        weeklist=new ArrayList<>();
        // Utils.weekConstantslist is static and outlives this screen, so entries left by an
        // earlier visit are cleared before any chip can be tapped.
        if(Utils.weekConstantslist.size()>0){
            Utils.weekConstantslist.clear();
        }
        etAccarance = (EditText) findViewById(R.id.etAccarance);
        recurringEndDate = (TextView) findViewById(R.id.recurringEnd);
        recurringEndDate.setTypeface(BraneZaApplication.mDosisRegularFont);
        recurringSpinner = (Spinner) findViewById(R.id.recurringSpinner);

        // Calendar.MONTH is zero-based, hence the +1. On 5 March MONTH is 2, so the label reads
        // "3/5".
        int month=myCalendar.get(java.util.Calendar.MONTH)+1;
        int day=myCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        returnDatetime =(""+month+"/"+day);
        recurringEndDate.setText(returnDatetime);
        recurringEndDate.setTextColor(getResources().getColor(R.color.event_color_change));
        recurringEndDate.setTypeface(BraneZaApplication.mDosisRegularFont);

        txtends=(TextView)findViewById(R.id.txtends) ;
        txtends.setTypeface(BraneZaApplication.mRegularFont);
        returnback = (LinearLayout) findViewById(R.id.returnback);
        // The back control leaves without the Done checks, but values the spinner and the chips
        // already wrote stay in preferences.
        returnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCalenderEvent.this.finish();
            }
        });
        // The end-date label starts inert. Only the ivDate radio case enables it and the other two
        // disable it again, so the picker can open only in date mode.
        recurringEndDate.setEnabled(false);
        recurringEndDate.setClickable(false);
        etRepeating = (EditText) findViewById(R.id.etRepeating);
        toolbar_recurring_name = (TextView) findViewById(R.id.toolbar_recurring_name);

        ivNever = (ImageView) findViewById(R.id.ivNever);
        ivAfter = (ImageView) findViewById(R.id.ivAfter);
        ivDate = (ImageView) findViewById(R.id.ivDate);
        llWeek = (LinearLayout) findViewById(R.id.llWeek);

        toolbar_title_done = (TextView) findViewById(R.id.toolbar_title_done);
        toolbar_title_done.setTypeface(BraneZaApplication.mRegularFont);

        toolbar_recurring_name = (TextView) findViewById(R.id.toolbar_recurring_name);
        toolbar_recurring_name.setTypeface(BraneZaApplication.mSemiboldFont);

        customRecurrence = (TextView) findViewById(R.id.customRecurrence);
        customRecurrence.setTypeface(BraneZaApplication.mBoldFont);

        customNever = (TextView) findViewById(R.id.customNever);
        customNever.setTypeface(BraneZaApplication.mRegularFont);

        repeatEvery = (TextView) findViewById(R.id.repeatEvery);
        repeatEvery.setTypeface(BraneZaApplication.mRegularFont);

        customOccuranceAfter = (TextView) findViewById(R.id.customOccuranceAfter);
        customOccuranceAfter.setTypeface(BraneZaApplication.mRegularFont);

        customOccurance = (TextView) findViewById(R.id.customOccurance);
        customOccurance.setTypeface(BraneZaApplication.mRegularFont);

        date = (LinearLayout) findViewById(R.id.date);

        occurence = (LinearLayout) findViewById(R.id.occurence);

        never = (LinearLayout) findViewById(R.id.never);
        // Writes the chosen unit straight to RType on each selection, and Done reads it back from
        // there rather than from the spinner. Only Weeks shows the weekday row. An item other than
        // the three names leaves both RType and the row as they were.
        recurringSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemvalue = recurringSpinner.getSelectedItem().toString();
                if (itemvalue.equalsIgnoreCase("Days")) {
                    PreferencesManager.getInstance().put("RType", "Days");
                    llWeek.setVisibility(View.GONE);

                } else if (itemvalue.equalsIgnoreCase("Weeks")) {
                    PreferencesManager.getInstance().put("RType", "Weeks");
                    llWeek.setVisibility(View.VISIBLE);

                } else if (itemvalue.equalsIgnoreCase("Months")) {
                    PreferencesManager.getInstance().put("RType", "Months");
                    llWeek.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The activity is itself the click listener, and onClick dispatches on the view id.
        ivDate.setOnClickListener(this);
        ivNever.setOnClickListener(this);
        ivAfter.setOnClickListener(this);
        recurringEndDate.setOnClickListener(this);

        toolbar_title_done.setOnClickListener(this);
        txtsun = (TextView) findViewById(R.id.txtsun);
        txtMon = (TextView) findViewById(R.id.txtMon);

        txtTue = (TextView) findViewById(R.id.txtTue);
        txtWed = (TextView) findViewById(R.id.txtWed);
        txtThu = (TextView) findViewById(R.id.txtThu);
        txtFri = (TextView) findViewById(R.id.txtFri);
        txtSat = (TextView) findViewById(R.id.txtSat);
        txtsun.setOnClickListener(this);
        txtMon.setOnClickListener(this);
        txtTue.setOnClickListener(this);
        txtWed.setOnClickListener(this);
        txtThu.setOnClickListener(this);
        txtFri.setOnClickListener(this);
        txtSat.setOnClickListener(this);
        // Must run after the chips are bound, since it styles one of them. Only the look changes:
        // today is not added to weeklist or to the preference keys, so the first tap on today's
        // highlighted chip selects it rather than clearing it.
        calCurrentDate();

        // Copies the picked date into myCalendar field by field. monthOfYear is zero-based like
        // Calendar.MONTH, so it is stored unchanged.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelEnd();

            }

        };
    }

    private void updateLabelEnd() {
        // Two-digit month, day and year with Locale.US, so the layout and digits don't depend on
        // the device locale.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf.format(myCalendar.getTime());
        java.util.Calendar c = java.util.Calendar.getInstance();
        Date dueDate = c.getTime();
    }

    private void updateLabel() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Logs a calendar one month ahead of the current time under the checkingdate tag.
        // Calendar.add rolls the year over, so from December it lands in January of the next year.
        calendar.add(Calendar.MONTH, 1);
        Log.i("checkingdate", "" + calendar);
        sdf.format(myCalendar.getTime());
        Date dueDate1 = Calendar.getInstance().getTime();
    }

    /**
     * Wraps a Date in a Calendar built with Locale.US, which fixes locale-dependent fields such as
     * the first day of the week (Sunday).
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }
    private void calCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so exactly one branch matches and
        // exactly one chip gets the selected background and white text.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY) {
                txtsun.setBackgroundResource(R.drawable.data_selector);
                txtsun.setTextColor(getResources().getColor(R.color.colorWhite));
                txtsun.setTypeface(BraneZaApplication.mSemiboldFont);
            } else if (dayOfWeek == Calendar.MONDAY) {
                txtMon.setBackgroundResource(R.drawable.data_selector);
                txtMon.setTextColor(getResources().getColor(R.color.colorWhite));
                txtMon.setTypeface(BraneZaApplication.mRegularFont);
            } else if (dayOfWeek == Calendar.TUESDAY) {
                txtTue.setBackgroundResource(R.drawable.data_selector);
                txtTue.setTextColor(getResources().getColor(R.color.colorWhite));
                txtTue.setTypeface(BraneZaApplication.mDosisRegularFont);
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                txtWed.setBackgroundResource(R.drawable.data_selector);
                txtWed.setTextColor(getResources().getColor(R.color.colorWhite));
                txtWed.setTypeface(BraneZaApplication.mDosisRegularFont);
            } else if (dayOfWeek == Calendar.THURSDAY) {
                txtThu.setBackgroundResource(R.drawable.data_selector);
                txtThu.setTextColor(getResources().getColor(R.color.colorWhite));
                txtThu.setTypeface(BraneZaApplication.mDosisRegularFont);
            } else if (dayOfWeek == Calendar.FRIDAY) {
                txtFri.setBackgroundResource(R.drawable.data_selector);
                txtFri.setTextColor(getResources().getColor(R.color.colorWhite));
                txtFri.setTypeface(BraneZaApplication.mDosisRegularFont);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                txtSat.setBackgroundResource(R.drawable.data_selector);
                txtSat.setTextColor(getResources().getColor(R.color.colorWhite));
                txtSat.setTypeface(BraneZaApplication.mDosisRegularFont);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reachable only in date mode, because the label becomes clickable only after the
            // ivDate radio is tapped.
            case R.id.recurringEnd:
                // The picker opens at myCalendar's date, and the result becomes the same M/d label
                // as in onCreate. For example, month index 11 and day 31 show "12/31".
                DatePickerDialog mDatePicker = new DatePickerDialog(CustomCalenderEvent.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Calendar mChoosedDate = java.util.Calendar.getInstance();
                        mChoosedDate.set(selectedyear, selectedmonth, selectedday);
                        int month=selectedmonth+1;
                        returnDatetime =(""+month+"/"+selectedday);
                        recurringEndDate.setText(returnDatetime);
                        recurringEndDate.setTextColor(getResources().getColor(R.color.event_color_change));
                        recurringEndDate.setTypeface(BraneZaApplication.mDosisRegularFont);
                        updateLabelEnd();
                    }
                }, myCalendar.get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH));
                mDatePicker.show();

                break;
            case R.id.toolbar_title_done:
                // An empty repeat field blocks every mode with one toast. A non-empty value must
                // be a decimal integer, because each branch passes it to Integer.parseInt.
                if (etRepeating.getText().toString().isEmpty()) {
                    showToast("please select mandatory fields");
                }else{
                    if (neverBval) {
                        // Never mode stores the unit, EventType "Never" and the repeat count under
                        // MonthsData, whatever the unit is, then commits and leaves.
                        String prefRecurringType=PreferencesManager.getInstance().getString("RType",null);
                        int prefRecurringRepeate=Integer.parseInt(etRepeating.getText().toString());
                        PreferencesManager.getInstance().put("RType",prefRecurringType);
                        PreferencesManager.getInstance().put("EventType", "Never");
                        PreferencesManager.getInstance().put("MonthsData", prefRecurringRepeate);
                        PreferencesManager.getInstance().commit();
                        finish();
                    } else if (dateBval) {
                        if (!recurringEndDate.getText().toString().isEmpty()) {
                             // The end date is saved under eDateTest as the label's M/d text,
                             // without a year.
                             eDate = recurringEndDate.getText().toString();
                            String prefRecurringType=PreferencesManager.getInstance().getString("RType",null);
                            int prefRecurringRepeate=Integer.parseInt(etRepeating.getText().toString());
                            PreferencesManager.getInstance().put("eDateTest", eDate);
                            PreferencesManager.getInstance().put("RType",prefRecurringType);
                            PreferencesManager.getInstance().put("EventType", "Date");
                            PreferencesManager.getInstance().put("MonthsData", prefRecurringRepeate);
                            PreferencesManager.getInstance().commit();
                            finish();
                        } else {
                            showToast("Please select end date");
                        }
                    }else if(afterBval && etAccarance.getText().toString().isEmpty()){
                        showToast("Please enter number of occurrences");
                    }else if(afterBval){
                         String prefRecurringType=PreferencesManager.getInstance().getString("RType",null);
                         int prefRecurringRepeate=Integer.parseInt(etRepeating.getText().toString());
                         PreferencesManager.getInstance().put("RType",prefRecurringType);
                         PreferencesManager.getInstance().put("MonthsData", Integer.parseInt(etRepeating.getText().toString()));
                         PreferencesManager.getInstance().put("OccuranceData", Integer.parseInt(etAccarance.getText().toString()));
                         PreferencesManager.getInstance().put("EventType", "After");
                         PreferencesManager.getInstance().commit();
                         finish();
                    }
                }

                break;
            // Each of the three radio cases sets its own flag and clears the other two, restyles
            // all three images, and enables the end-date label only for ivDate.
            case R.id.ivNever:
                neverBval = true;
                afterBval = false;
                 dateBval = false;

                ivNever.setBackgroundResource(R.drawable.radio_btn_selected);
                ivDate.setBackgroundResource(R.drawable.radio_btn_unslected);
                recurringEndDate.setEnabled(false);
                recurringEndDate.setClickable(false);
                ivAfter.setBackgroundResource(R.drawable.radio_btn_unslected);
                break;
            case R.id.ivDate:
                neverBval = false;
                afterBval = false;
                 dateBval = true;

                ivNever.setBackgroundResource(R.drawable.radio_btn_unslected);
                ivDate.setBackgroundResource(R.drawable.radio_btn_selected);
                recurringEndDate.setEnabled(true);
                recurringEndDate.setClickable(true);
                ivAfter.setBackgroundResource(R.drawable.radio_btn_unslected);
                break;
            case R.id.ivAfter:
                neverBval = false;
                afterBval = true;
                dateBval = false;
                ivNever.setBackgroundResource(R.drawable.radio_btn_unslected);
                ivDate.setBackgroundResource(R.drawable.radio_btn_unslected);
                recurringEndDate.setEnabled(false);
                recurringEndDate.setClickable(false);
                ivAfter.setBackgroundResource(R.drawable.radio_btn_selected);
                break;
            case R.id.txtsun:
                // Each weekday case is a toggle. If the day is absent, it is added, its chip turns
                // selected and its key gets the three-letter name. Otherwise it is removed,
                // restyled, and its key is set to an empty string. A non-empty key therefore means
                // the day was last toggled on.
                if (!weeklist.contains("SUNDAY")) {
                    txtsun.setBackgroundResource(R.drawable.data_selector);
                    txtsun.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtsun.getText().toString();
                    weeklist.add("SUNDAY");
                    PreferencesManager.getInstance().put("SUN", "SUN");
                    val = true;
                } else {
                    txtsun.setBackgroundResource(R.drawable.data_de_selector);
                    txtsun.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtsun.getText().toString();
                    weeklist.remove("SUNDAY");
                    PreferencesManager.getInstance().put("SUN", "");
                    val = false;
                }
                break;
            case R.id.txtMon:
                if (!weeklist.contains("MONDAY")) {
                    txtMon.setBackgroundResource(R.drawable.data_selector);
                    txtMon.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtMon.getText().toString();
                    weeklist.add("MONDAY");
                    PreferencesManager.getInstance().put("MON", "MON");
                    val = true;
                } else {

                    txtMon.setBackgroundResource(R.drawable.data_de_selector);
                    txtMon.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtMon.getText().toString();
                    weeklist.remove("MONDAY");
                    PreferencesManager.getInstance().put("MON", "");
                    PreferencesManager.getInstance().commit();

                    val = false;

                }
                break;
            case R.id.txtTue:
                if (!weeklist.contains("TUESDAY")) {
                    txtTue.setBackgroundResource(R.drawable.data_selector);
                    txtTue.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtTue.getText().toString();
                    weeklist.add("TUESDAY");
                    PreferencesManager.getInstance().put("TUE", "TUE");
                    PreferencesManager.getInstance().commit();
                    val = true;
                } else {
                    txtTue.setBackgroundResource(R.drawable.data_de_selector);
                    txtTue.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtTue.getText().toString();
                    weeklist.remove("TUESDAY");
                    PreferencesManager.getInstance().put("TUE", "");
                    PreferencesManager.getInstance().commit();
                    val = false;
                }
                break;
            case R.id.txtWed:
                if (!weeklist.contains("WEDNESDAY")) {
                    txtWed.setBackgroundResource(R.drawable.data_selector);
                    txtWed.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtWed.getText().toString();
                    weeklist.add("WEDNESDAY");
                    PreferencesManager.getInstance().put("WED", "WED");
                    PreferencesManager.getInstance().commit();
                    val = true;
                } else {
                    txtWed.setBackgroundResource(R.drawable.data_de_selector);
                    txtWed.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtWed.getText().toString();
                    weeklist.remove("WEDNESDAY");
                    PreferencesManager.getInstance().put("WED", "");
                    PreferencesManager.getInstance().commit();
                    val = false;
                }
                break;
            case R.id.txtThu:
                if (!weeklist.contains("THURSDAY")) {
                    txtThu.setBackgroundResource(R.drawable.data_selector);
                    txtThu.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtThu.getText().toString();
                    weeklist.add("THURSDAY");
                    PreferencesManager.getInstance().put("THU", "THU");
                    PreferencesManager.getInstance().commit();
                    val = true;
                } else {

                    txtThu.setBackgroundResource(R.drawable.data_de_selector);
                    txtThu.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtThu.getText().toString();
                    weeklist.remove("THURSDAY");
                    PreferencesManager.getInstance().put("THU", "");
                    PreferencesManager.getInstance().commit();
                    val = false;

                }
                break;

            case R.id.txtFri:
                if (!weeklist.contains("FRIDAY")) {
                    txtFri.setBackgroundResource(R.drawable.data_selector);
                    txtFri.setTextColor(getResources().getColor(R.color.colorWhite));

                     String day = txtFri.getText().toString();
                    weeklist.add("FRIDAY");
                    PreferencesManager.getInstance().put("FRI", "FRI");
                    PreferencesManager.getInstance().commit();
                    val = true;
                } else {

                    txtFri.setBackgroundResource(R.drawable.data_de_selector);
                    txtFri.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtFri.getText().toString();
                    weeklist.remove("FRIDAY");
                    PreferencesManager.getInstance().put("FRI", "");
                    PreferencesManager.getInstance().commit();

                    val = false;

                }
                break;
            case R.id.txtSat:
                if (!weeklist.contains("SATURDAY")) {
                    txtSat.setBackgroundResource(R.drawable.data_selector);
                    txtSat.setTextColor(getResources().getColor(R.color.colorWhite));
                    String day = txtSat.getText().toString();
                    weeklist.add("SATURDAY");
                    PreferencesManager.getInstance().put("SAT", "SAT");
                    PreferencesManager.getInstance().commit();

                    val = true;
                } else {

                    txtSat.setBackgroundResource(R.drawable.data_de_selector);
                    txtSat.setTextColor(getResources().getColor(R.color.dark_grey));
                    String day = txtSat.getText().toString();
                    weeklist.remove("SATURDAY");
                    PreferencesManager.getInstance().put("SAT", "");
                    PreferencesManager.getInstance().commit();

                    val = false;

                }
                break;


            default:
                break;
        }
        // Runs after every click, not only day taps. It points the static list at this activity's
        // weeklist, so later toggles show up there without another assignment.
        Utils.weekConstantslist=(weeklist);

    }

    /**
     * All seven weekday keys are blanked and committed whenever the activity resumes with no
     * weekday selected, including the first start after onCreate. Any weekday stored here from an earlier visit is therefore
     * gone before the user can tap a day.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty weeklist means days were picked during this visit, so their keys are kept
        // when the screen resumes after being briefly left.
        if (!weeklist.isEmpty()) return;
        PreferencesManager.getInstance().put("SUN","");
        PreferencesManager.getInstance().put("MON","");
        PreferencesManager.getInstance().put("TUE","");
        PreferencesManager.getInstance().put("WED","");
        PreferencesManager.getInstance().put("THU","");
        PreferencesManager.getInstance().put("FRI","");
        PreferencesManager.getInstance().put("SAT","");
        PreferencesManager.getInstance().commit();
    }
}
