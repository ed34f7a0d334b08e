/*
 * Edits one existing event: it fetches the event by an id held in preferences, fills the form,
 * lets the user change fields through pickers, dialogs and other screens, then sends the whole
 * event back as one JSON update. onCreateView binds the views and starts the fetch, and
 * onViewCreated wires the listeners, so the fetch callback and the listeners work on views that
 * already exist. onResume copies values that other screens leave in preferences (location, custom
 * recurrence, languages, co-hosts) into the form. Saving runs onClick, then ShowDialog if needed,
 * then EditEventApi, which turns the date and time labels into offset timestamps and numeric
 * stamps before building the body. After a successful update, a cropped cover photo (ImageUri) is
 * uploaded to S3 and tagged, and UploadListener then closes the screen; with no photo the screen
 * closes at once.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.SetObjectTaggingRequest;
import com.amazonaws.services.s3.model.Tag;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.CustomCalenderEvent;
import com.braneza.android.CoHostActivity;
import com.braneza.android.EventLanguageActivity;
import com.braneza.android.EventLocation;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.Person;
import com.braneza.android.R;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the views routed through the switch in onClick, and as the
 * search listener that forwards query text to myAdapter.
 */
public class EventEditFragment extends BaseFragment implements SearchView.OnQueryTextListener, View.OnClickListener {
    /**
     * Spinner dialog for the initial fetch; it is created in initData(View), so it exists before
     * getEditEventDataByID shows it, and it is dismissed in every callback branch of that fetch.
     */
    ProgressDialog progressDoalog;
    TextView tvYes, tvno;
    HorizontalScrollView hsvData;
    LinearLayout linearLayoutFormData , eventEditCohost, edit_event_lang ,cancel_eventedit, llViewData,saveBtnLayout, ll_pic;
    SearchView searchData;
    /**
     * timeZoneoffSet first holds the server's offset and is then overwritten at save by the device
     * offset in "Z" form, such as "+0530", which is what the update body carries.
     */
    String timeZoneoffSet, occurance,defaultValue1;
    TextView event_audience_edit, event_audience, custom,deleteEvent,recurringEvent,location, edited_name, edited_lang, edit_setdate, edit_enddate, edit_starttime, edit_endtime, edited_loc;
    EditText editEventName, langhint, edit_txt, editCo_Host;
    ImageView event_edit_pic, imgnotrepeat, imgdaily, imgweekly, imgmonthly,imgcustom;
    TextView notrepeat, weekly,dailyEvent, monthly, edit_event_desc, mButton_cancel;
    Button mButton_saveedit;
    View mRoot;
    Context context;
    MyAdapter myAdapter;
    Spinner spinnerEvent;
    ProgressBar loading_spinner;
    /**
     * startDateTimeEdit and endDateTimeEdit hold the server's UTC strings after loading and are
     * replaced at save by local "yyyy-MM-dd'T'HH:mm:ss" strings plus an offset. lat and lng are
     * the server coordinates, used when no picked coordinates are stored.
     */
    String endDateTimeEdit, editEventType, startDateTimeEdit, defaultZoneId, startDateInMonthEdit, endDateInMonthEdit, languageNameEdit, lat, lng, weekData;
    /**
     * The two stamp fields hold the joined-digit integers made by toMinsStart and toMins, for
     * example 1405 for 14:05, and go into the body as startTime and endTime.
     */
    int endStampNewEdit, startStampNewEdit,occuranceValue, recurringValue;
    /**
     * Shared by both date pickers and both time pickers as their starting value. Only the time
     * listeners write hour and minute back into it, so its date part stays at the day the fragment
     * was created and a time picker reopens at the last chosen time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    //api parameters
    String eventId, editEventstartDate, editEventEndDate, editEventUrl, eventEditedName, editEventStartTime, editEventEndTime,
            editGetRecurrance, eventEditDescription, editAdress, editRecurring, pincode, cityEdit,
            countryEdit, eventType, languageNameEdittext,recurrance, eventCommunityId;
    /**
     * setDateEdit is the start-date label text as read by the start-time listener, and
     * returnDatetimeStart is a copy of it. endDate is the end-date label as read by the end
     * pickers.
     */
    String setDateEdit, editSetDate, endDate, returnDatetimeStart;
    /**
     * Set only by the two time pickers, never by the server load, which writes the time labels
     * through showTime and endshowTime directly.
     */
    int startHour, startMinute, endHour, endMinute;
    String returnDatetime, recurringNew;
    /**
     * The AM or PM suffix. showTime and endshowTime each overwrite it before using it, so the
     * value left over from an earlier call never leaks into a label.
     */
    private String format = "";
    private TransferUtility sTransferUtility;
    private AmazonS3Client s3;



    List<String> list = null;
    ArrayList<Person> mPersonArrayList = null;
    /**
     * Insertion-ordered set of language display names built from the device locales. A language
     * shared by many locales appears once.
     */
    LinkedHashSet<String> mLinkedHashSet = new LinkedHashSet<>();
    List<String> mrecurranceWeeksEdit = null;
    List<String> mLangList = null;

    private final String TAG = "EventEditFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData(View) has to run before the fetch: it creates progressDoalog, reads eventId and
        // binds the views that the fetch callback fills.
        mRoot = inflater.inflate(R.layout.event_edit_admin, container, false);
        initData(mRoot);
        getEditEventDataByID(eventId);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired after the view exists. The fetch started in onCreateView may answer
        // before or after this point, because its callback only sets view contents.
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View view) {
        // Binds every form view, builds the S3 client and transfer helper, and reads the event id.
        // It needs mRoot set by onCreateView, and everything else in the fragment relies on these
        // fields being non-null.
        super.initData(view);
        //Set root background color
        mRoot.setBackgroundColor(Color.WHITE);
        context = getActivity();

        // This list is cleared and refilled by the no-argument initData() each time an upload
        // starts.
        transferRecordMaps = new ArrayList<HashMap<String, Object>>();

        mLangList = new ArrayList<>();
        mrecurranceWeeksEdit = new ArrayList<>();
        mPersonArrayList = new ArrayList<>();
        // linkedHashSetData adds into this same field and returns it, so the assignment keeps one
        // instance, and list is an ordered copy of its names.
        mLinkedHashSet = linkedHashSetData();
        list = new ArrayList<>(mLinkedHashSet);

        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        saveBtnLayout = mRoot.findViewById(R.id.saveBtnLayout);

        appHelper = new AppHelper();
        // s3 is used later by UploadListener to tag the uploaded object, and transferUtility by
        // beginUpload and by the lookup of upload transfers. Both are obtained through the main
        // activity from getMain().
        s3 = appHelper.getS3Client(getMain());
        transferUtility = appHelper.getTransferUtility(getMain());
        progressDoalog = new ProgressDialog(getActivity());

        // The event id comes from preferences written elsewhere, not from fragment arguments. The
        // same value is used for the fetch, the update, the cancel request and the S3 tag.
        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID, "");
        recurringEvent = mRoot.findViewById(R.id.recurringevent);
        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);

        deleteEvent = mRoot.findViewById(R.id.deleteEvent);
        deleteEvent.setTypeface(BraneZaApplication.mRegularFont);

        editEventName = mRoot.findViewById(R.id.editEventName);
        editEventName.setTypeface(BraneZaApplication.mRegularFont);
        edited_name = mRoot.findViewById(R.id.edited_name);

        edited_loc = mRoot.findViewById(R.id.edited_loc);
        edited_loc.setTypeface(BraneZaApplication.mRegularFont);

        searchData = mRoot.findViewById(R.id.searchDataView);

        hsvData = mRoot.findViewById(R.id.hsvData);

        linearLayoutFormData = mRoot.findViewById(R.id.linearLayoutFormData);

        langhint = mRoot.findViewById(R.id.langhint);
        langhint.setTypeface(BraneZaApplication.mRegularFont);
        langhint.setTypeface(BraneZaApplication.mRegularFont);
        langhint.setTextColor(getResources().getColor(R.color.event_color_change));

        //cancel popup
        cancel_eventedit = mRoot.findViewById(R.id.cancel_eventEdit);

        eventEditCohost = mRoot.findViewById(R.id.eventEditCohost);
        editCo_Host = mRoot.findViewById(R.id.editCo_Host);
        editCo_Host.setTypeface(BraneZaApplication.mRegularFont);

        edit_event_lang = mRoot.findViewById(R.id.llLayout);

        ll_pic = mRoot.findViewById(R.id.add_pic_admin);

        // The event type cannot be changed on this screen. The fetch sets the selection from the
        // server value, and EditEventApi reads it back, so the stored type round-trips unchanged.
        spinnerEvent = mRoot.findViewById(R.id.events_spinner_edit);
        spinnerEvent.setEnabled(false);
        spinnerEvent.setClickable(false);

        // Clearing the background with a transparent CLEAR filter hides the spinner's drawn
        // background, so it shows like a plain label.
        spinnerEvent.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        // edit screen
        mButton_saveedit = mRoot.findViewById(R.id.event_saveedit);
        mButton_saveedit.setTypeface(BraneZaApplication.mRegularFont);

        mButton_cancel = mRoot.findViewById(R.id.cancel_event);
        mButton_cancel.setTypeface(BraneZaApplication.mRegularFont);

        edit_setdate = mRoot.findViewById(R.id.edit_event_sdate);
        edit_setdate.setTypeface(BraneZaApplication.mRegularFont);

        edit_enddate = mRoot.findViewById(R.id.edit_event_Edate);
        edit_enddate.setTypeface(BraneZaApplication.mRegularFont);

        edit_starttime = mRoot.findViewById(R.id.edit_event_stime);
        edit_starttime.setTypeface(BraneZaApplication.mRegularFont);

        edit_endtime = mRoot.findViewById(R.id.edit_event_ETime);
        edit_endtime.setTypeface(BraneZaApplication.mRegularFont);

        edit_txt = mRoot.findViewById(R.id.edit_event_desc_txt);
        edit_txt.setTypeface(BraneZaApplication.mRegularFont);
        edit_event_desc = mRoot.findViewById(R.id.edit_event_desc);

        event_edit_pic = mRoot.findViewById(R.id.event_edit_pic);

        event_audience_edit = mRoot.findViewById(R.id.event_audience_edit);
        event_audience_edit.setTypeface(BraneZaApplication.mRegularFont);
    }

    @Override
    public void initUI() {
        super.initUI();

        //  For Audiance Popup
        event_audience_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event_audience_edit.setVisibility(View.VISIBLE);

                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.custom_audience_list);

                final TextView brothers = dialog.findViewById(R.id.event_brothers);
                brothers.setTypeface(BraneZaApplication.mRegularFont);

                final TextView sisters = dialog.findViewById(R.id.event_sisters);
                sisters.setTypeface(BraneZaApplication.mRegularFont);

                final TextView withfamily = dialog.findViewById(R.id.event_withfamily);
                withfamily.setTypeface(BraneZaApplication.mRegularFont);


                // for brothers
                brothers.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String level = brothers.getText().toString();
                        event_audience_edit.setText("BROTHERS");
                        event_audience_edit.setTextColor(getResources().getColor(R.color.event_color_change));
                        event_audience_edit.setTypeface(BraneZaApplication.mRegularFont);
                        PreferencesManager.getInstance().put("audienceType", "BROTHERS");
                        dialog.dismiss();
                    }

                });

                // for sisters
                sisters.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String sis = sisters.getText().toString();
                        event_audience_edit.setText("SISTERS");
                        event_audience_edit.setTextColor(getResources().getColor(R.color.event_color_change));
                        event_audience_edit.setTypeface(BraneZaApplication.mRegularFont);
                        PreferencesManager.getInstance().put("audienceType", "SISTERS");
                        dialog.dismiss();
                    }

                });

                //for withFamily
                withfamily.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String family = withfamily.getText().toString();
                        event_audience_edit.setText("FAMILY_WITH_KIDS");
                        event_audience_edit.setTextColor(getResources().getColor(R.color.event_color_change));
                        event_audience_edit.setTypeface(BraneZaApplication.mRegularFont);
                        PreferencesManager.getInstance().put("audienceType", "FAMILY_WITH_KIDS");
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
        });

        mButton_cancel.setOnClickListener(this);

        langhint.setOnClickListener(this);

        eventEditCohost.setOnClickListener(this);

        //location
        edited_loc.setOnClickListener(this);

        //recurring
        recurringEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides which option is highlighted. Any text other than the
                // four fixed ones, including a loaded custom summary such as "Repeats
                // Every2Weeks…", highlights Custom.
                recurringNew = recurringEvent.getText().toString();
                Log.i("editrecurrance", "" + recurringNew);
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.custom_event_dialog);

                notrepeat = dialog.findViewById(R.id.event_notrepeat);
                notrepeat.setTypeface(BraneZaApplication.mRegularFont);

                weekly = dialog.findViewById(R.id.event_weekly);
                weekly.setTypeface(BraneZaApplication.mRegularFont);

                dailyEvent = (TextView) dialog.findViewById(R.id.event_Daily);
                dailyEvent.setTypeface(BraneZaApplication.mRegularFont);

                monthly = dialog.findViewById(R.id.event_monthly);
                monthly.setTypeface(BraneZaApplication.mRegularFont);

                custom = (TextView) dialog.findViewById(R.id.event_custom);
                custom.setTypeface(BraneZaApplication.mRegularFont);

                //image view
                imgnotrepeat = dialog.findViewById(R.id.imgnotrepeat);
                imgdaily = dialog.findViewById(R.id.imgdaily);
                imgweekly = dialog.findViewById(R.id.imgweekly);
                imgmonthly = dialog.findViewById(R.id.imgmonthly);
                imgcustom = (ImageView) dialog.findViewById(R.id.imgcustom);

                //for custom color
                if (recurringNew.equals("Does not repeat")) {
                    notrepeat.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgnotrepeat.setVisibility(View.VISIBLE);
                } else if (recurringNew.equals("Daily")) {
                    dailyEvent.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgdaily.setVisibility(View.VISIBLE);
                } else if (recurringNew.equals("Weekly")) {
                    weekly.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgweekly.setVisibility(View.VISIBLE);
                } else if (recurringNew.equals("Monthly")) {
                    monthly.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgmonthly.setVisibility(View.VISIBLE);
                } else {
                    custom.setTextColor(getResources().getColor(R.color.colorPrimary));
                    imgcustom.setVisibility(View.VISIBLE);
                }

                // Picking an option copies the option's own text into the label. EditEventApi maps
                // only the exact texts "Does not repeat", "Daily", "Weekly" and "Monthly" to their
                // constants and sends anything else as CUSTOM, so option text that differs from
                // these would be saved as CUSTOM.
                notrepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notrepeat.setTextColor(getResources().getColor(R.color.colorPrimary));
                        String notrepeats = notrepeat.getText().toString();
                        recurringEvent.setText(notrepeats);
                        weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dailyEvent.setTextColor(getResources().getColor(R.color.dark_grey));
                        monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dialog.dismiss();

                    }
                });
                weekly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String weeklyrepeat = weekly.getText().toString();
                        recurringEvent.setText(weeklyrepeat);
                        notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                        weekly.setTextColor(getResources().getColor(R.color.colorPrimary));
                        dailyEvent.setTextColor(getResources().getColor(R.color.dark_grey));
                        monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dialog.dismiss();

                    }
                });
                dailyEvent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dailyRepeat = dailyEvent.getText().toString();
                        recurringEvent.setText(dailyRepeat);
                        notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                        weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dailyEvent.setTextColor(getResources().getColor(R.color.colorPrimary));
                        monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dialog.dismiss();

                    }
                });
                monthly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String monthlyRepeat = monthly.getText().toString();
                        recurringEvent.setText(monthlyRepeat);
                        notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                        weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                        dailyEvent.setTextColor(getResources().getColor(R.color.dark_grey));
                        monthly.setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.dismiss();

                    }
                });
                // Custom opens a separate screen and leaves the label unchanged here. onResume
                // later rebuilds the label from the RType, MonthsData, OccuranceData and EventType
                // preferences, and EditEventApi sends those same preferences as
                // customRecurrenceDetails.
                custom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String customRepeat = custom.getText().toString();
                        startActivity(new Intent(getActivity(), CustomCalenderEvent.class));
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        //cancel popup functionality
        cancel_eventedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_cancel_event, null);
                mBottomSheetDialog.setContentView(sheetView);

                TextView tvYes = sheetView.findViewById(R.id.location_next_community);
                EditText edtCancelReason = sheetView.findViewById(R.id.edtCancelReason);

                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APIsInterface apii = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("cancelReason",edtCancelReason.getText().toString());

                        Call<JsonObject> cancelEvent = null;

                        // A reason that passes Utils.validateString is sent in a body with the key
                        // cancelReason. Otherwise the overload without a body is called.
                        if (Utils.validateString(edtCancelReason.getText().toString())){
                            cancelEvent = apii.cancelEvent(eventId,jsonObject);
                        } else {
                            cancelEvent = apii.cancelEvent(eventId);
                        }

                        // Passes 5 as the retry count to the helper. Only a 200 response closes
                        // both the screen and the sheet; any other code or a failure leaves the
                        // sheet open, and a failure is only logged.
                        APIHelper.enqueueWithRetry(cancelEvent,5, new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.code() == 200) {
                                    getMain().getSupportFragmentManager().popBackStackImmediate();
                                    mBottomSheetDialog.dismiss();

                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                Log.e("TAG", "EXCEPTION " + t.toString());
                            }
                        });
                    }
                });

                mBottomSheetDialog.show();

            }
        });


        //date picker

        // button on click
        edit_setdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start-date picker opens on myCalendar's date. The chosen date is stored as
                // dd/MM/yyyy text, the same format the end picker, the start-time listener and
                // EditEventApi parse.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Calendar newDate = Calendar.getInstance();
                        // Calendar months are zero-based, and so is monthOfYear from the picker,
                        // so it is passed through without adding one.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        returnDatetime = dateFormat.format(newDate.getTime());

                        edit_setdate.setText(returnDatetime);
                        editEventstartDate = edit_setdate.getText().toString();
                        //Date to String
                        if (!edit_enddate.getText().toString().isEmpty()) {
                            String endDate = edit_enddate.getText().toString();
                            try {
                                Date date1 = dateFormat.parse(editEventstartDate);
                                Date date2 = dateFormat.parse(endDate);
                                compareStartAndEndDate(date1, date2, dateFormat);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }

                        // Kept in yyyy-MM-dd form, although EditEventApi recomputes it from the
                        // label text when saving.
                        SimpleDateFormat dateInMonth = new SimpleDateFormat("yyyy-MM-dd");
                        startDateInMonthEdit = dateInMonth.format(newDate.getTime());

                        edit_setdate.setTextColor(getResources().getColor(R.color.event_color_change));
                        updateLabel();
                    }

                },
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // The minimum is one second before now, so today itself is still selectable and
                // only earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                datePickerDialog.show();


            }

        });

        // end date
        edit_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-date picker accepts the picked day only when it is on or after the start
                // label's date. A later start clears the end label and shows a toast.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        returnDatetime = dateFormat.format(newDate.getTime());

                        // Captures the label before it changes, so this is the previous end date,
                        // not the one just picked.
                        endDate = edit_enddate.getText().toString();

                        SimpleDateFormat dateInMonth = new SimpleDateFormat("yyyy-MM-dd");
                        endDateInMonthEdit = dateInMonth.format(newDate.getTime());


                        try {
                            if (edit_setdate != null) {
                                editSetDate = edit_setdate.getText().toString();
                                returnDatetimeStart = editSetDate;
                                //Date to String
                                Date date1 = dateFormat.parse(returnDatetime);
                                Date date2 = dateFormat.parse(returnDatetimeStart);
                                System.out.println("date1 : " + dateFormat.format(date2));
                                System.out.println("date2 : " + dateFormat.format(date1));
                                if (date2.equals(date1)) {
                                    System.out.println("Date1 is equal Date2");
                                    System.out.println("Date1" + date2);
                                    System.out.println("Date2" + date1);
                                    edit_enddate.setText(returnDatetime);
                                    edit_enddate.setTextColor(getResources().getColor(R.color.event_color_change));
                                    updateLabelEnd();


                                } else if (date2.after(date1)) {
                                    System.out.println("Date1 is after Date2");
                                    System.out.println("Date1" + date2);
                                    System.out.println("Date2" + date1);
                                    edit_enddate.setText("");
                                    showToast("Please select end date after start date");


                                } else if (date2.before(date1)) {
                                    System.out.println("Date1 is before Date2");
                                    System.out.println("Date1" + date2);
                                    System.out.println("Date2" + date1);
                                    edit_enddate.setText(returnDatetime);
                                    edit_enddate.setTextColor(getResources().getColor(R.color.event_color_change));

                                    updateLabelEnd();


                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                },
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // The same one-second margin as the start picker, so the end date can also be
                // today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                datePickerDialog.show();
            }
        });
        //edit name
        editEventName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                edited_name.setVisibility(View.VISIBLE);
                editEventName.setVisibility(View.GONE);

                String name = editEventName.getText().toString();
                edited_name.setText(name);
                return false;
            }
        });


        //edit discription
        edit_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                edit_event_desc.setVisibility(View.VISIBLE);
                edit_txt.setVisibility(View.GONE);
                String txt = edit_txt.getText().toString();
                edit_event_desc.setText(txt);

                return false;
            }
        });

        // edit photo
        ll_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseImageIntent = CropImage.activity(null)
                        .setAspectRatio(4, 3)
                        .getIntent(getContext());
                startActivityForResult(chooseImageIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });
        //start time calender

        final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance();
                Calendar cal1 = Calendar.getInstance();
                startHour = hourOfDay;
                startMinute = minute;

                //compare values
                myCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                myCalendar.set(Calendar.MINUTE, startMinute);

                // Today is formatted in the same dd/MM/yyyy pattern as the start label, so a plain
                // string comparison tells whether the start is today.
                String curr = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

                // date1 takes its date and its seconds from myCalendar, which was created with the
                // fragment, so the comparison with the current instant is on today's date.
                Date date1 = new Date(myCalendar.getTimeInMillis());
                Date date2 = new Date(cal1.getTimeInMillis());

                try {
                    if (edit_setdate != null) {
                        setDateEdit = edit_setdate.getText().toString();
                        returnDatetimeStart = setDateEdit;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (curr.equals(setDateEdit)) {

                    if (date1.equals(date2)) {

                        cal1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal1.set(Calendar.MINUTE, minute);

                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);

                        showTime(hourOfDay, minute);


                    } else if (date1.after(date2)) {

                        cal1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal1.set(Calendar.MINUTE, minute);

                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        showTime(hourOfDay, minute);

                    } else {
                        edit_starttime.setText("Start Time");
                        showToast("Invalid Time");


                    }
                } else {

                    showTime(hourOfDay, minute);

                }


            }


        };
        // Opens a 24-hour picker, because the last argument is true, starting from the hour and
        // minute last written into myCalendar.
        edit_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(getContext(), time, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();


            }
        });

        // end time calender

        final TimePickerDialog.OnTimeSetListener endtimeevent = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);

                endHour = hourOfDay;
                endMinute = minute;

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Date currentDate = new Date();
                defaultValue1 = sdf.format(currentDate);

                endDate = edit_enddate.getText().toString();

                // The dates are compared as text. When they are the same, the end time has to be
                // later than startHour:startMinute. When they differ, the end is on a later day and
                // any time is taken. startHour and startMinute stay 0 until the start picker is used.
                if (edit_setdate.getText().toString().equals(endDate)) {

                    // end date edit
                    if (startHour == endHour) {

                        if (startMinute < endMinute) {

                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            edit_endtime.setHint("End Time");
                            endshowTime(hourOfDay, minute);

                        } else {
                            edit_endtime.setText("End Time");
                            showToast("Please select Time is greater than start time");
                        }

                    } else if (startHour > endHour) {
                        showToast("Please select Time");
                        edit_endtime.setText("End Time");

                    } else if (startHour < endHour) {

                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        endshowTime(hourOfDay, minute);

                    }


                } else {

                    endshowTime(hourOfDay, minute);

                }


            }


        };

        // Same 24-hour picker for the end time, seeded from myCalendar, which the start-time
        // listener may have just moved.
        edit_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(getContext(), endtimeevent, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();


            }
        });


        //save button

        mButton_saveedit.setOnClickListener(this);


    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    /**
     * Hides the shared toolbar when this fragment is the current one or when none is recorded. Any
     * exception from the main activity lookups is printed and ignored.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof EventEditFragment ||
                        getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), EventEditFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * date1 is the start and date2 is the end. Equal dates rewrite the end in the highlight
     * colour, a start after the end clears the end and shows a toast, and a start before the end
     * keeps the end in the dark colour.
     */
    private void compareStartAndEndDate(Date date1, Date date2, SimpleDateFormat dateFormat) {
        if (date1.equals(date2)) {
            String dateEnd = dateFormat.format(date2);
            edit_enddate.setText(dateEnd);
            edit_enddate.setTextColor(getResources().getColor(R.color.event_color_change));
            updateLabelEnd();

        } else if (date1.after(date2)) {
            edit_enddate.setText("");
            showToast("Please select a date after start date");

        } else if (date1.before(date2)) {
            edit_enddate.setText(dateFormat.format(date2));
            edit_enddate.setTextColor(getResources().getColor(R.color.dark));

        }
    }


    /**
     * Only a successful crop changes anything. ImageUri receives the cropped file's path first,
     * and its being non-null is what makes a successful save upload a photo. A cancelled or failed
     * crop leaves ImageUri and the preview as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    ImageUri = result.getUri().getPath();
                    Uri resultUri = result.getUri();
                    MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    event_edit_pic.setImageURI(result.getUri());

                } catch (Exception e) {
                }
            }
        }
    }

    private List<TransferObserver> observers;
    private AppHelper appHelper;
    private ArrayList<HashMap<String, Object>> transferRecordMaps;
    private TransferUtility transferUtility;
    File file1, file;
    /**
     * Uploads the file to the fixed bucket under its own file name as the key. file1 is kept in a
     * field so UploadListener can tag the same key later. A null path returns without starting a
     * transfer.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            return;
        }
        file1 = new File(filePath);
        observer = transferUtility.upload(
                "cu-cd-pr-ugc-sg",
                file1.getName(),
                file1);
    }

    TransferObserver observer;
    String ImageUri;
    /**
     * This no-argument overload is separate from initData(View). It starts the photo upload and
     * then attaches UploadListener to every upload transfer the TransferUtility knows of that is
     * still waiting or in progress, including the one just started.
     */
    private void initData() {

        beginUpload(ImageUri);
        // Cleared before refilling, so the maps describe only the current list of observers and
        // not those of an earlier upload.
        transferRecordMaps.clear();

        // Gets only the upload type transfers that were made over the life of the
        // app.
        observers = transferUtility
                .getTransfersWithType(TransferType.UPLOAD);
        // One listener instance is shared by all observers. It ignores the transfer id, so a
        // completion from any observer it is attached to leads to tagging file1's key and leaving
        // the screen.
        TransferListener listener = new UploadListener();
        for (TransferObserver observer : observers) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            appHelper.fillMap(map, observer, false);
            transferRecordMaps.add(map);

            // Sets listeners to in progress transfers
            if (TransferState.WAITING.equals(observer.getState())
                    || TransferState.WAITING_FOR_NETWORK.equals(observer
                    .getState())
                    || TransferState.IN_PROGRESS.equals(observer.getState())) {
                observer.setTransferListener(listener);
            }
        }
    }

    /**
     * Detaches the listeners so that no completion callback reaches a paused fragment. The
     * transfers are not cancelled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (observers != null && !observers.isEmpty()) {
            for (TransferObserver observer : observers) {
                observer.cleanTransferListener();
            }
        }
    }

    /**
     * Only onStateChanged acts. Errors and progress are ignored, so a failed upload leaves the
     * loading spinner showing and the screen open.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            String state = newState.name();

            // Compares the enum name to "COMPLETED" without regard to case, so only a finished
            // upload triggers the tagging.
            if (state.equalsIgnoreCase("COMPLETED")) {
                // setObjectTagging is a blocking network call, and Android does not allow network
                // access on the main thread, so the tagging runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The object is tagged with the event id and the type "EventCoverPhoto". A
                        // tagging failure is only printed, and the screen is still closed below.
                        List<Tag> tags = new ArrayList<>();
                        tags.add(new Tag("eventId", eventId));
                        tags.add(new Tag("type", "EventCoverPhoto"));



                        ObjectTagging objectTagging = new ObjectTagging(tags);
                        try {
                            s3.setObjectTagging(
                                    new SetObjectTaggingRequest("cu-cd-pr-ugc-sg", file1.getName(), objectTagging));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The screen is left on the main thread, and only while it is still shown.
                        getMain().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }


    //Event Api works Here
    private void EditEventApi() {

        // Coordinates picked on the location screen are read from preferences with 0 as the
        // default. If either one is 0, the body falls back to the lat and lng strings loaded from
        // the server.
        float pickedLat = PreferencesManager.getInstance().getFloat("lat", 0);
        float pickedLng = PreferencesManager.getInstance().getFloat("lng", 0);
        JSONObject geoCoordinates = new JSONObject();
        JSONObject address = new JSONObject();
        if (pickedLat != 0 && pickedLng != 0) {

            try {
                geoCoordinates.put("latitude", pickedLat);
                geoCoordinates.put("longitude", pickedLng);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                geoCoordinates.put("latitude", lat);
                geoCoordinates.put("longitude", lng);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //api parameters
        eventEditedName = editEventName.getText().toString();
        eventEditDescription = edit_txt.getText().toString();
        editEventstartDate = edit_setdate.getText().toString();
        editEventEndDate = edit_enddate.getText().toString();
        editEventStartTime = edit_starttime.getText().toString();
        editEventEndTime = edit_endtime.getText().toString();
        editAdress = edited_loc.getText().toString();
        String coHostText = editCo_Host.getText().toString();


        // The labels are in dd/MM/yyyy form. The next lines reformat the same day, month and year
        // as yyyy-MM-dd for the timestamp strings.
        Date date1 = null, date2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date1 = sdf.parse(editEventEndDate);
            date2 = sdf.parse(editEventstartDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat dateInMonth = new SimpleDateFormat("yyyy-MM-dd");
        endDateInMonthEdit = dateInMonth.format(date1);

        startDateInMonthEdit = dateInMonth.format(date2);


        Log.i("DateTimezone", "start" + startDateInMonthEdit + "tvStartTime" + editEventStartTime);
        // Start Date and Time
        convertStartdateStartTimeIntoUTCFormatEventEdit(startDateInMonthEdit, editEventStartTime);

        // end Date and Time
        convertEndDateEndTimeIntoUTCFormatEventEdit(endDateInMonthEdit, editEventEndTime);

        //for Json Array
        JSONArray cohost = null;
        // Co-hosts are split on commas with any whitespace around them, so "A , B" gives
        // ["A","B"]. Empty text leaves cohost null.
        if (!coHostText.isEmpty()) {
            List<String> cohostlist = Arrays.asList(coHostText.split("\\s*,\\s*"));
            cohost = new JSONArray();

            String[] cohostAd = cohostlist.toArray(new String[cohostlist.size()]);


            for (int index = 0; index < cohostAd.length; index++) {
                cohost.put(cohostAd[index]);


            }

        }


        //event audiance type
        String selectAudiance = event_audience_edit.getText().toString();

        // for  Rcurrance
        int data = PreferencesManager.getInstance().getInt("OccuranceData",0);
        String recurrenceType = PreferencesManager.getInstance().getString("RType","");
        String eDate = PreferencesManager.getInstance().getString("eDateTest",null);
        String country = PreferencesManager.getInstance().getString("country", null);
        String zipcode = PreferencesManager.getInstance().getString("zipcode", null);
        String add1 = PreferencesManager.getInstance().getString("add1", null);
        String add2 = PreferencesManager.getInstance().getString("add2", null);
        String city = PreferencesManager.getInstance().getString("city", null);
        String state = PreferencesManager.getInstance().getString("state", null);
        eventType = spinnerEvent.getSelectedItem().toString();

        int months = 0;
        months = PreferencesManager.getInstance().getInt("MonthsData",0);


        try {


            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONObject customRecurrenceDetails = new JSONObject();

            // The custom details are built and sent for every frequency, not only CUSTOM.
            // neverEnds is false in every case.
            customRecurrenceDetails.put("recurrenceValue", months);
            customRecurrenceDetails.put("recurrenceDayOfMonth", recurrenceType);
            customRecurrenceDetails.put("neverEnds", false);
            customRecurrenceDetails.put("endDate", eDate);
            customRecurrenceDetails.put("numberofOccurrenceToEnd", data);

            JSONArray daysOfWeek;
            // The days come from the shared static Utils.weekConstantslist. When it is empty,
            // daysOfWeek is null, and the put below then leaves the key out.
            if (Utils.weekConstantslist.size() > 0){
                String[] cs = Utils.weekConstantslist.toArray(new String[Utils.weekConstantslist.size()]);
                daysOfWeek = new JSONArray();
                for (int index = 0; index < cs.length; index++) {
                    daysOfWeek.put(cs[index]);
                }

            } else {
                daysOfWeek = null;
            }

            if (eventType.equals("Private")){
                eventType = "PRIVATE";
                jsonObject.put("eventType",eventType);
            }else if (eventType.equals("Public")){
                eventType = "PUBLIC";
                jsonObject.put("eventType",eventType);
            }


            customRecurrenceDetails.put("recurrenceDaysofWeek",daysOfWeek);
            jsonObject1.put("geoCoordinates", geoCoordinates);
            // address is stored by reference, so the address fields put into it on the next
            // lines still appear in the serialized body.
            jsonObject1.put("address", address);
            // Android's org.json JSONObject.put with a null value removes the key instead of
            // storing a JSON null. Every null put here and in the body therefore leaves that key
            // out of the serialized request.
            address.put("createdTS", null);
            address.put("updatedTS", null);
            address.put("createdBy", null);
            address.put("updatedBy",null);
            address.put("addressType",null);
            address.put("addressLine1", editAdress);
            address.put("addressLine2", null);
            address.put("addressLine3", null);
            address.put("city", cityEdit);
            address.put("state", "");
            address.put("country", countryEdit);
            address.put("zipcode", pincode);
            address.put("active", true);



            // languages for event

            languageNameEdittext = langhint.getText().toString();
            // getText().toString() never returns null, so an array is always built. Empty text
            // splits into one empty string, so languages becomes [""]. Text such as "English,
            // Arabic", which is how the fetch joins them, splits back into two entries.
            JSONArray language = null;
            if (languageNameEdittext != null) {
                List<String> languagelist = Arrays.asList(languageNameEdittext.split("\\s*,\\s*"));
                language = new JSONArray();

                String[] languageAd = languagelist.toArray(new String[languagelist.size()]);


                for (int index = 0; index < languageAd.length; index++) {
                    language.put(languageAd[index]);


                }

            }

            // The audience label text is sent as it is shown. An empty label leaves the key out.
            if (selectAudiance.isEmpty()) {
                jsonObject.put("eventAudienceType", null);
            } else {
                jsonObject.put("eventAudienceType", selectAudiance);

            }

            // The label is mapped back to a frequency constant. A custom summary such as "Repeats
            // Every2Days…" matches none of the fixed texts and is sent as CUSTOM.
            editRecurring = recurringEvent.getText().toString();
            if (editRecurring.isEmpty()) {
                jsonObject.put("eventFrequency", null);
            } else if (editRecurring.equals("Monthly")){
                editRecurring = "MONTHLY";
                jsonObject.put("eventFrequency",editRecurring);
            }else if (editRecurring.equals("Daily")){
                editRecurring = "DAILY";
                jsonObject.put("eventFrequency",editRecurring);
            }else if (editRecurring.equals("Weekly")){
                editRecurring = "WEEKLY";
                jsonObject.put("eventFrequency",editRecurring);
            }else if (editRecurring.equals("Does not repeat")){
                editRecurring = "DOES_NOT_REPEAT";
                jsonObject.put("eventFrequency",editRecurring);
            }else {
                editRecurring = "CUSTOM";
                jsonObject.put("eventFrequency",editRecurring);
            }

            // Both date-time strings end with a "Z"-style offset, such as "…T14:05:00+0530", and
            // the stamps are joined digits, such as 1405.
            jsonObject.put("startDateTime", startDateTimeEdit);
            jsonObject.put("endDateTime", endDateTimeEdit);
            jsonObject.put("startTime", startStampNewEdit);
            jsonObject.put("endTime", endStampNewEdit);
            jsonObject.put("timeZoneId", defaultZoneId);
            jsonObject.put("timeZoneOffset", timeZoneoffSet);

            jsonObject.put("id", eventId);
            jsonObject.put("name", eventEditedName);
            jsonObject.put("description", eventEditDescription);
            // startDate and endDate carry the dd/MM/yyyy label text, while startDateTime and
            // endDateTime carry the ISO form built above.
            jsonObject.put("startDate", editEventstartDate);
            jsonObject.put("endDate", editEventEndDate);
            // startTimeStamp and endTimeStamp carry the "hh:mm a" display text, while startTime
            // and endTime carry the joined int stamps.
            jsonObject.put("startTimeStamp", editEventStartTime);
            jsonObject.put("endTimeStamp", editEventEndTime);
            jsonObject.put("duration", null);
            jsonObject.put("allDayEvent", false);
            jsonObject.put("webSiteUrl", editEventUrl);

            //Json Array languages
            jsonObject.put("languages", language);
            jsonObject.put("cohosts", cohost);
            jsonObject.put("eventType", eventType);
            jsonObject.put("keywords", null);
            jsonObject.put("contacts", null);
            jsonObject.put("eventBanner", null);
            jsonObject.put("location", jsonObject1);


            jsonObject.put("customRecurrenceDetails",customRecurrenceDetails);
            jsonObject.put("eventAmenities", null);
            jsonObject.put("active", true);



            Log.i("inviteEdit", "" + jsonObject);
            MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

            // The JSONObject's serialized text is sent as an application/json body, so keys
            // removed by null puts never reach the server.
            RequestBody requestBody = RequestBody.create(JSON, String.valueOf(jsonObject));

            Call<Events> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).updateEventDataByID(eventId, requestBody);

            APIHelper.enqueueWithRetry(call, 5, new Callback<Events>() {


                @Override
                public void onResponse(Call<Events> call, Response<Events> response) {

                    // On 200 with a cropped photo, the upload starts and the screen stays open
                    // with the spinner showing until UploadListener sees the upload complete.
                    // Without a photo the screen closes at once. Any other code or a failure
                    // restores the save button.
                    if (response.code() == 200) {
                        if (ImageUri != null) {
                            initData();
                        } else {
                            getMain().getSupportFragmentManager().popBackStack();
                        }


                    } else {
                        loading_spinner.setVisibility(View.GONE);
                        saveBtnLayout.setVisibility(View.VISIBLE);
                        showToast("Something went wrong.");
                    }
                }

                @Override
                public void onFailure(Call<Events> call, Throwable t) {
                    loading_spinner.setVisibility(View.GONE);
                    saveBtnLayout.setVisibility(View.VISIBLE);
                    showToast(t.getMessage());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * tvEndTime must be in the "hh:mm a" form that endshowTime writes. For example "02:05 PM"
     * becomes 14:05:00 with a stamp of 1405 from toMins. The result is "yyyy-MM-dd'T'HH:mm:ss"
     * followed by the offset. If parsing fails, the previous endDateTimeEdit and stamp are kept.
     */
    private void convertEndDateEndTimeIntoUTCFormatEventEdit(String endDateTime, String tvEndTime) {


        // The zone id and the offset are those of the device now, taken from the current instant
        // rather than from the event's date.
        defaultZoneId = TimeZone.getDefault().getID();
        Log.i("convertDate", "coming inside method" + endDateTime + tvEndTime);
        timeZoneoffSet = new SimpleDateFormat("Z").format(System.currentTimeMillis());

        SimpleDateFormat f24Hours = null;
        SimpleDateFormat f24Hour = null;
        try {
            f24Hours = new SimpleDateFormat("HH:mm:ss");
            f24Hour = new SimpleDateFormat("HH:mm");
            Date date = null;
            // Locale.ENGLISH makes "AM" and "PM" parse on any device locale. The labels always end
            // in those literals because showTime and endshowTime write them.
            date = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(tvEndTime);
            endDateTimeEdit = endDateTime + "T" + f24Hours.format(date) + timeZoneoffSet;
            toMins(f24Hour.format(date));
            Log.i("convertDate", "End" + endDateTimeEdit + f24Hour.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /*joins the hour and minute digits of "HH:mm" into one int, returns the hour*/

    private int toMins(String time){
        // The hour is turned into an int, so its leading zero vanishes, and the two minute digits
        // follow: "14:30" gives 1430, "09:05" gives 905, "10:05" gives 1005.
        String arr[] = time.split(":");
        String tv = "";
        int hours = Integer.parseInt(arr[0]);
        tv += hours;
        tv += arr[1];
        endStampNewEdit = Integer.parseInt (tv);
        Log.i("convertDate", "End" + endStampNewEdit);

        return hours;
    }



    /**
     * Same conversion as for the end, but for the start label. It writes startDateTimeEdit and,
     * through toMinsStart, startStampNewEdit. For example "09:05 AM" with date text "yyyy-MM-dd"
     * gives that date plus "T09:05:00" and the device offset, and a stamp of 905.
     */
    private void convertStartdateStartTimeIntoUTCFormatEventEdit(String startDateTime, String tvStartTime) {

        Log.i("convertDate", "coming inside method" + startDateTime + tvStartTime);
        defaultZoneId = TimeZone.getDefault().getID();
        // The offset is computed into a local here. timeZoneoffSet itself is set by the end
        // conversion that EditEventApi calls right after this one.
        String defaultValue = new SimpleDateFormat("Z").format(System.currentTimeMillis());


        SimpleDateFormat f24Hours = null;
        SimpleDateFormat f24Hour = null;
        try {
            f24Hours = new SimpleDateFormat("HH:mm:ss");
            f24Hour = new SimpleDateFormat("HH:mm");
            Date date = null;
            date = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(tvStartTime);
            startDateTimeEdit = startDateTime + "T" + f24Hours.format(date) + defaultValue;


            Log.i("convertDate", "start" + startDateTimeEdit + f24Hour.format(date));
            toMinsStart(f24Hour.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same digit joining as toMins, but it writes startStampNewEdit. "00:30" gives hour 0, so the
     * text is "0"+"30" and the stamp is 30.
     */
    private int toMinsStart(String time){
        String arr[] = time.split(":");
        String tv = "";
        int hours = Integer.parseInt(arr[0]);
        tv += hours;
        tv += arr[1];
        startStampNewEdit = Integer.parseInt (tv);
        Log.i("convertDate", "End" + startStampNewEdit);

        return hours;
    }


    /**
     * Fetches the event and fills the form. The non-cancelable spinner blocks input until the
     * answer arrives, and every branch of the callback dismisses it.
     */
    private void getEditEventDataByID(String id) {
        Call<Events> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).getEventDataByID(id);

        progressDoalog.setMax(100);
        progressDoalog.setMessage("Loading....");
        progressDoalog.setTitle("");
        progressDoalog.setCancelable(false);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();

        APIHelper.enqueueWithRetry(call, 5, new Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, Response<Events> response) {
                if (response.code() == 200) {
                    progressDoalog.dismiss();


                    // All fields are filled in one try block in a fixed order: photo, name,
                    // description, address, start, end, zone, languages, address parts,
                    // recurrence, audience, type. An exception at any step is printed, and the
                    // fields after that step stay unfilled.
                    try {
                        eventCommunityId = response.body().primaryCommunityId;
                        //event image
                        if (response.body().coverPhoto != null && response.body().coverPhoto.resizedMediaList != null && response.body().coverPhoto.resizedMediaList.size() > 0) {
                            for (int i = 0; i < response.body().coverPhoto.resizedMediaList.size(); i++) {
                                if (response.body().coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                    Picasso.get()
                                            .load(response.body().coverPhoto.resizedMediaList.get(i).mediaUrl)
                                            .into(event_edit_pic);
                                }
                            }
                        }

                        //Event name
                        String prevName = response.body().getName();
                        editEventName.setText(prevName);
                        editEventName.setTextColor(getResources().getColor(R.color.event_color_change));

                        //Event Discription
                        String prevDiscription = response.body().getDescription();
                        edit_txt.setText(prevDiscription);
                        edit_txt.setTextColor(getResources().getColor(R.color.event_color_change));

                        //event address
                        String prevAddress = response.body().getLocation().getAddress().getAddressLine1();
                        edited_loc.setText(prevAddress);

                        //start status
                        startDateTimeEdit = response.body().getStartDateTime();
                        if (startDateTimeEdit != null) {
                            Log.i("dayOfWeek", "EventDetails" + startDateTimeEdit);
                            // The server time is parsed as UTC and formatted again in the device
                            // zone, then parsed back to split the time from the date. On a device
                            // at +05:30, "…T08:30:00.000" becomes 14:00, which showTime shows as
                            // "02:00 PM".
                            SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String sourceString = startDateTimeEdit;
                            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                            formatTo.setTimeZone(TimeZone.getTimeZone("UTC"));

                            // If the server string does not match the millisecond pattern, dt
                            // stays null, the format call below throws, and the outer catch stops
                            // the remaining fields.
                            Date dt = null;
                            try {
                                dt = formatTo.parse(sourceString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            formatTo.setTimeZone(TimeZone.getDefault());

                            sourceString = formatTo.format(dt);
                            Log.i("dayOfWeek", "EventDetails" + sourceString);
                            Date date = null;
                            try {
                                date = dateFormatNew.parse(String.valueOf(sourceString));
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                            String eventHomeTimes = simpleTimeFormat.format(date);
                            String eventHomeDate = simpleDateFormat.format(date);

                            try {
                                String[] splitTime = eventHomeTimes.split(":");
                                Log.i("dayOfWeek", "event" + splitTime[0] + ":" + splitTime[1]);
                                int startTimeHours = Integer.parseInt("" + splitTime[0]);
                                int startTimeMins = Integer.parseInt("" + splitTime[1]);
                                showTime(startTimeHours, startTimeMins);

                                String[] spliteDate = eventHomeDate.split("-");
                                Log.i("dayOfWeek", "edit" + spliteDate[0] + "/" + spliteDate[1] + "/" + spliteDate[2]);
                                // The label is rebuilt as dd/MM/yyyy from the yyyy-MM-dd parts,
                                // the same form the date pickers write and EditEventApi parses.
                                edit_setdate.setText(spliteDate[2] + "/" + spliteDate[1] + "/" + spliteDate[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        //end status
                        endDateTimeEdit = response.body().getEndDateTime();
                        Log.i("dayOfWeek", "edit" +endDateTimeEdit);
                        // Same UTC-to-local conversion for the end, written to the end labels
                        // through endshowTime.
                        if (endDateTimeEdit != null) {
                            Log.i("dayOfWeek", "EventDetails" + endDateTimeEdit);
                            SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String sourceString = endDateTimeEdit;
                            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                            formatTo.setTimeZone(TimeZone.getTimeZone("UTC"));

                            Date dt = null;
                            try {
                                dt = formatTo.parse(sourceString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            formatTo.setTimeZone(TimeZone.getDefault());

                            sourceString = formatTo.format(dt);
                            Log.i("dayOfWeek", "EventDetails" + sourceString);
                            Date date = null;
                            try {
                                date = dateFormatNew.parse(String.valueOf(sourceString));
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                            String eventHomeTimes = simpleTimeFormat.format(date);
                            String eventHomeDate = simpleDateFormat.format(date);
                            try {
                                String[] splitTime = eventHomeTimes.split(":");
                                Log.i("dayOfWeek", "event" + splitTime[0] + ":" + splitTime[1]);
                                int startTimeHours = Integer.parseInt("" + splitTime[0]);
                                int startTimeMins = Integer.parseInt("" + splitTime[1]);
                                endshowTime(startTimeHours, startTimeMins);

                                String[] spliteDate = eventHomeDate.split("-");
                                Log.i("dayOfWeek", "edit" + spliteDate[0] + "/" + spliteDate[1] + "/" + spliteDate[2]);
                                edit_enddate.setText(spliteDate[2] + "/" + spliteDate[1] + "/" + spliteDate[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        //time stamp Zone id
                        defaultZoneId = response.body().getTimeZoneId();

                        //time stamp and zone id
                        timeZoneoffSet = response.body().getTimeZoneOffset();

                        //language
                        mLangList = response.body().getLanguages();
                        StringBuilder builder = new StringBuilder();
                        int size = mLangList.size();

                        if (size > 0) {
                            builder.append(mLangList.get(0));
                            for (int i = 1; i < size; i++) {
                                builder.append(", ").append(mLangList.get(i));
                            }
                        }

                        String lang = builder.toString();
                        langhint.setText(lang);

                        // edit address and location
                        String editAddress = response.body().getLocation().getAddress().getAddressLine1();
                        // Postcode, country and city are kept only in fields for the save body.
                        // onResume may replace them with values from the location screen.
                        pincode = response.body().getLocation().getAddress().getZipcode();
                        countryEdit = response.body().getLocation().getAddress().getCountry();
                        cityEdit = response.body().getLocation().getAddress().getCity();

                        edited_loc.setText(editAddress);

                        // edit  address latLong
                        lat = response.body().getLocation().getGeoCoordinates().getLatitude();
                        lng = response.body().getLocation().getGeoCoordinates().getLongitude();


                        Log.i("invite", "" + cityEdit + countryEdit + editAddress);

                        // recurrence and visibility

                        editGetRecurrance = response.body().getEventFrequency();

                        // An empty frequency leaves the recurrence label with its layout text.
                        if (editGetRecurrance.isEmpty()) {


                        } else {

                            // Builds a readable summary from the custom details. An end date takes
                            // precedence, then an occurrence count, then the interval alone. For
                            // example: interval 2, type "Weeks", days [MON, WED], 3 occurrences
                            // and no end date give "Repeats Every2Weekson MON, WEDfor3Times".
                            if (editGetRecurrance.equalsIgnoreCase("CUSTOM")) {

                                String days = null;

                                mrecurranceWeeksEdit = response.body().getCustomRecurrenceDetails().getRecurrenceDaysofWeek();

                                if (mrecurranceWeeksEdit != null) {
                                    // The week days are joined with ", ", so [MON, WED] becomes
                                    // "MON, WED". A null list leaves days null, and null is what
                                    // the summary then contains.
                                    StringBuilder build = new StringBuilder();
                                    int sizes = mrecurranceWeeksEdit.size();

                                    if (sizes > 0) {
                                        build.append(mrecurranceWeeksEdit.get(0));
                                        for (int j = 1; j < sizes; j++) {
                                            build.append(", ").append(mrecurranceWeeksEdit.get(j));
                                        }
                                    }

                                    days = build.toString();

                                }
                                occuranceValue = response.body().getCustomRecurrenceDetails().getNumberofOccurrenceToEnd();
                                 occurance = String.valueOf(occuranceValue);

                                recurringValue = response.body().getCustomRecurrenceDetails().getRecurrenceValue();
                                recurrance = String.valueOf(recurringValue);


                                Object recurranceType = response.body().getCustomRecurrenceDetails().getRecurrenceDayOfMonth();
                                Object endDate = response.body().getCustomRecurrenceDetails().getEndDate();





                                if (recurranceType.equals("Days")) {

                                    if (endDate != null) {

                                        recurringEvent.setText("Repeats Every" + recurrance + recurranceType +"untill" + endDate);
                                    } else if (occuranceValue > 0 && recurringValue > 0) {

                                        recurringEvent.setText("Repeats Every" + recurrance +recurranceType+"for " + occurance +"Times");

                                    }else if (recurringValue > 0){
                                        recurringEvent.setText("Repeats Every" + recurrance + recurranceType);
                                    }

                                } else if (recurranceType.equals("Weeks")) {

                                    if (endDate != null) {

                                        recurringEvent.setText("Repeats Every" + recurrance + recurranceType + "on" + days + "untill" + endDate);
                                    } else if (recurringValue > 0 && occuranceValue > 0) {

                                        recurringEvent.setText("Repeats Every" + recurrance + recurranceType + "on " + days +"for" + occurance + "Times");

                                    }else if (recurringValue > 0){
                                        recurringEvent.setText("Repeats Every" + days + "for "+recurrance + recurranceType);
                                    }

                                }
                                if (recurranceType.equals("Months")) {

                                    if (endDate != null) {

                                        recurringEvent.setText("Repeats Every" + recurrance +recurranceType + "untill" + endDate);
                                    } else if (recurringValue > 0 && occuranceValue > 0) {

                                        recurringEvent.setText("Repeats Every" + recurrance +recurranceType + "for "+ occurance + "Times");

                                    }else if (recurringValue > 0){
                                        recurringEvent.setText("Repeats Every" + recurrance + recurranceType);
                                    }

                                }
                                // The highlight colour is applied even when the type is none of
                                // Days, Weeks or Months and no summary text was set.
                                recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));

                            } else if (editGetRecurrance.equals("MONTHLY")) {
                                editGetRecurrance = "Monthly";
                                recurringEvent.setText(editGetRecurrance);
                                recurringEvent.setTextColor(getResources().getColor(R.color.dark));


                            } else if (editGetRecurrance.equals("WEEKLY")) {
                                editGetRecurrance = "Weekly";
                                recurringEvent.setText(editGetRecurrance);
                                recurringEvent.setTextColor(getResources().getColor(R.color.dark));

                            } else if (editGetRecurrance.equals("DAILY")) {
                                editGetRecurrance = "Daily";
                                recurringEvent.setText(editGetRecurrance);
                                recurringEvent.setTextColor(getResources().getColor(R.color.dark));

                            } else if (editGetRecurrance.equals("DOES_NOT_REPEAT")) {
                                editGetRecurrance = "Does not repeat";
                                recurringEvent.setText(editGetRecurrance);
                                recurringEvent.setTextColor(getResources().getColor(R.color.dark));

                            }


                        }
                        // for audiance type
                        String eventAudienceType = response.body().getEventAudienceType();
                        event_audience_edit.setText(eventAudienceType);

                        //event type
                        editEventType = response.body().getEventType();
                        // "PUBLIC" selects position 1, and every other value, including "PRIVATE",
                        // selects position 0.
                        if (editEventType.equals("PUBLIC")) {
                            spinnerEvent.setSelection(1);

                        } else {
                            spinnerEvent.setSelection(0);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    progressDoalog.dismiss();
                    showToast("Something went wrong.");
                }
            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                progressDoalog.dismiss();
                showToast(t.getMessage());
            }
        });

    }

    /**
     * Fills the field set with each available locale's language name in the device language.
     * Locales that share a language, such as several regional English locales, add one entry.
     */
    private LinkedHashSet linkedHashSetData() {

        Locale[] availableLocales = Locale.getAvailableLocales();
        for (Locale loc : availableLocales) {
            mLinkedHashSet.add(loc.getDisplayLanguage());
        }
        return mLinkedHashSet;

    }


    private void updateLabelEnd() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf.format(myCalendar.getTime());
        Date date = Calendar.getInstance().getTime();


    }


    /**
     * Uses the activity's static instance rather than getActivity(), for the S3 helpers, the
     * fragment manager, the toolbar and the save dialog.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Converts 24-hour values to the zero-padded "hh:mm a" text that the save conversion parses.
     * (0,5) gives "12:05 AM", (12,0) gives "12:00 PM", (14,30) gives "02:30 PM" and (9,7) gives
     * "09:07 AM".
     */
    private void endshowTime(int hour, int min) {

        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        // The four branches pad the hour and the minute separately, so each part always has two
        // digits.
        if (hour <= 9 && min <= 9) {
            edit_endtime.setText(0 + "" + hour + ":" + 0 + "" + min + " " + format);
        } else if (hour > 9 && min <= 9) {
            edit_endtime.setText(hour + ":" + 0 + "" + min + " " + format);
        } else if (hour <= 9 && min > 9) {
            edit_endtime.setText(0 + "" + hour + ":" + min + " " + format);
        } else {
            edit_endtime.setText(hour + ":" + min + " " + format);
        }
        edit_endtime.setTextColor(getResources().getColor(R.color.dark));


    }


    /**
     * Same 12-hour formatting as endshowTime, written to the start label. It is public and is also
     * called by the fetch with the converted local start time.
     */
    public void showTime(int hour, int min) {

        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        if (hour <= 9 && min <= 9) {
            edit_starttime.setText(0 + "" + hour + ":" + 0 + "" + min + " " + format);
        } else if (hour > 9 && min <= 9) {
            edit_starttime.setText(hour + ":" + 0 + "" + min + " " + format);
        } else if (hour <= 9 && min > 9) {
            edit_starttime.setText(0 + "" + hour + ":" + min + " " + format);
        } else {
            edit_starttime.setText(hour + ":" + min + " " + format);

        }
        edit_starttime.setTextColor(getResources().getColor(R.color.dark));
    }

    private void updateLabel() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf.format(myCalendar.getTime());
        Date date = Calendar.getInstance().getTime();


    }


    /**
     * Submitting does nothing extra. Returning false leaves the default submit handling to the
     * SearchView.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each text change filters the adapter in place. Nothing happens while myAdapter is null.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (myAdapter != null) {
            myAdapter.filter(newText);
        }
        return false;
    }


    /**
     * String adapter with two ways to filter. filter() rebuilds the live list in place from the
     * snapshot taken at construction, and ArrayFilter replaces the live list with a newly filtered
     * one.
     */
    class MyAdapter extends ArrayAdapter<String> {

        //adapter
        Context mContext;
        int layout;
        private List<String> arraylist;
        List<String> mPersonArrayList;
        LayoutInflater inflater;
        private ArrayFilter mFilter;
        private ArrayList<String> mOriginalValues;
        private final Object mLock = new Object();
        public String mSearchText = null;
        boolean val;

        /**
         * The caller's list becomes the live list, and a copy is kept in arraylist as the source
         * that filter() rebuilds from. filter() clears the live list, so the caller's list changes
         * too.
         */
        public MyAdapter(@NonNull Context context, int resource, @NonNull List<String> mPersonArrayList) {
            super(context, R.layout.list_item, mPersonArrayList);
            mContext = context;
            layout = resource;
            inflater = LayoutInflater.from(mContext);
            arraylist = new ArrayList<String>();
            this.mPersonArrayList = mPersonArrayList;

            this.arraylist.addAll(mPersonArrayList);

        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            View converterView = null;

            converterView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);

            String str = getItem(position);

            ((TextView) converterView.findViewById(R.id.tvData)).setText(str);

            return converterView;
        }

        /**
         * The count and the items come from the live list field rather than from ArrayAdapter's
         * own storage, so both filter paths change what the list shows.
         */
        @Override
        public int getCount() {
            return mPersonArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public String getItem(int position) {
            return mPersonArrayList.get(position);
        }

        /*
        Filter
        * */
        public void filter(String charText) {

            mPersonArrayList.clear();
            charText = charText.toLowerCase(Locale.getDefault());
            if (charText.length() == 0) {
                mPersonArrayList.addAll(arraylist);
            } else {
                for (String string : arraylist) {
                    if (string.toLowerCase().contains(charText)) {
                        mPersonArrayList.add(string);
                    }
                }

            }
            notifyDataSetChanged();

        }


        /**
         * Keeps values whose whole text or any space-separated word starts with the prefix. "sign"
         * keeps "American Sign Language" through its second word. performFiltering runs on a
         * worker thread, so the shared list is copied under mLock.
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The snapshot is taken once, from the live list at the first filtering. Later
                // calls filter from that snapshot, not from the current results.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<String>(mPersonArrayList);
                    }
                }

                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list;
                    synchronized (mLock) {
                        list = new ArrayList<String>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    mSearchText = prefixString;

                    ArrayList<String> values;
                    synchronized (mLock) {
                        values = new ArrayList<String>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<String>();

                    for (int i = 0; i < count; i++) {
                        final String value = values.get(i).toString();
                        final String valueText = value.toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;



                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();

                }


                return results;

            }


            /**
             * Runs on the main thread and points the live list at the results. An empty result
             * invalidates the list instead of only refreshing it.
             */
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                mPersonArrayList = (List<String>) results.values;


                if (results.count > 0) {

                    notifyDataSetChanged();
                } else {

                    notifyDataSetInvalidated();
                }
            }
        }

        // View Holder
        public class ViewHolder {
            TextView tvData;
        }

        //linked Method
        public boolean contains(String edtLanguages) {
            if (mPersonArrayList.contains(edtLanguages)) {
                return val;
            }
            return val;
        }


    }

    /**
     * Runs on every resume, including right after creation. It copies into the form what the
     * location, custom recurrence, language and co-host screens left in preferences. Any exception
     * skips the remaining updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            String eventEditLocation = PreferencesManager.getInstance().getString("EventEditLocation", null);

            // Values from the location screen replace the server's postcode, country and city for
            // the save body. EditEventApi still reads the address line from the location label.
            if (eventEditLocation != null) {
                countryEdit = PreferencesManager.getInstance().getString("country", null);
                pincode = PreferencesManager.getInstance().getString("zipcode", null);
                editAdress = PreferencesManager.getInstance().getString("add1", null);
                cityEdit = PreferencesManager.getInstance().getString("city", null);


            }

            String location = PreferencesManager.getInstance().getString("neweventloc", null);
            // for  Rcurrance
            String getSUN = "";
            String getMON = "";
            String getTUE = "";
            String getWED = "";
            String getTHU = "";
            String getFRI = "";
            String getSAT = "";

            int months = 0;
            months = PreferencesManager.getInstance().getInt("MonthsData",0);
            int data = PreferencesManager.getInstance().getInt("OccuranceData",0);
            String endType = PreferencesManager.getInstance().getString("EventType",null);

            String eventTypes = PreferencesManager.getInstance().getString("RType",null);

            String cohostNameEdit = PreferencesManager.getInstance().getString("coHostName",null);
            languageNameEdit = PreferencesManager.getInstance().getString("languageName",null);


            if (eventTypes != null) {
                String eDate = PreferencesManager.getInstance().getString("eDateTest",null);
                //recurring everyday

                String EverDay = eventTypes;
                // For Days, the end rule uses a null-safe comparison. With RType "Days", EventType
                // "After", MonthsData 2 and OccuranceData 5, the label becomes "Repeats
                // Every2for5times".
                if (EverDay.equals("Days")) {
                    if ("Never".equals(endType)){
                        recurringEvent.setText("Repeats Every" + months +"Days");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }else if("Date".equals(endType))
                    {
                        recurringEvent.setText("Repeats Every" + months +"untill" + eDate);
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }else if ("After".equals(endType)){
                        recurringEvent.setText("Repeats Every" + months +"for" +data+"times");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }

                } else if (EverDay.equals("Weeks")) {

                    //  for Weekly
                    StringBuilder builder = new StringBuilder();
                    // weekData joins the seven stored day strings in order from Sunday to Saturday
                    // with no separator, and the summary label uses that text.
                    getSUN = PreferencesManager.getInstance().getString("SUN",null);
                    getMON = PreferencesManager.getInstance().getString("MON",null);
                    getTUE = PreferencesManager.getInstance().getString("TUE",null);
                    getWED = PreferencesManager.getInstance().getString("WED",null);
                    getTHU = PreferencesManager.getInstance().getString("THU",null);
                    getFRI = PreferencesManager.getInstance().getString("FRI",null);
                    getSAT = PreferencesManager.getInstance().getString("SAT",null);
                    weekData = getSUN+getMON+getTUE+getWED+getTHU+getFRI+getSAT;

                    if (!getSUN.isEmpty()) {
                        builder.append(getSUN);
                    }
                    if (!getMON.isEmpty()) {
                        builder.append(getMON);
                    }
                    if (!getTUE.isEmpty()) {
                        builder.append(getTUE);
                    }
                    if (!getWED.isEmpty()) {
                        builder.append(getWED);
                    }
                    if (!getTHU.isEmpty()) {
                        builder.append(getTHU);
                    }
                    if (!getFRI.isEmpty()) {
                        builder.append(getFRI);
                    }
                    if (!getSAT.isEmpty()) {
                        builder.append(getSAT);
                    }

                    // In the Weeks and Months branches, endType.equals throws when the EventType
                    // preference is null. The outer catch then skips the location, language and
                    // co-host updates below.
                    if (endType.equals("Never")){

                        recurringEvent.setText("Repeats Every"+weekData + "for " + months +"weeks");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));

                    }else if (endType.equals("Date")){

                        recurringEvent.setText("Repeats Every"+weekData +"for "+ months + "until" + eDate);
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));

                    }else if (endType.equals("After")){

                        recurringEvent.setText("Repeats Every"+months + "weeks" +"on"+ weekData+"for" +data+"times");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));

                    }




                } else if (EverDay.equals("Months")) {

                    if (endType.equals("Never")){
                        recurringEvent.setText("Repeats Every" + months +"months");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }else if(endType.equals("Date")){
                        recurringEvent.setText("Repeats Every" + months +"until" + eDate);
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }else if(endType.equals("After")){
                        recurringEvent.setText("Repeats Every" + months +"monthsfor" +data+"times");
                        recurringEvent.setTypeface(BraneZaApplication.mRegularFont);
                        recurringEvent.setTextColor(getResources().getColor(R.color.event_color_change));
                    }

                }

            }


            // Runs on every resume. A null preference keeps the shown location; a null co-host
            // preference shows an empty editCo_Host.
            if (location != null) {
                edited_loc.setText(location);
            }
            edited_loc.setTypeface(BraneZaApplication.mRegularFont);
            edited_loc.setTextColor(getResources().getColor(R.color.event_color_change));

            if (languageNameEdit != null) {
                langhint.setText(languageNameEdit);
            }
            editCo_Host.setText(cohostNameEdit);
            editCo_Host.setTypeface(BraneZaApplication.mRegularFont);
            editCo_Host.setTextColor(getResources().getColor(R.color.event_color_change));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the clicks of the views that initUI registered with this fragment: the cancel
        // button, the language hint, the co-host row, the location label and the save button.
        switch (v.getId()) {

            case R.id.cancel_event:

                // Leaves the screen at once, without sending anything to the server.
                getActivity().getSupportFragmentManager().popBackStackImmediate();

                break;

            case R.id.langhint:
                // The chosen languages return through the "languageName" preference, which
                // onResume puts into the language label.
                startActivity(new Intent(getActivity(), EventLanguageActivity.class));
                break;

            case R.id.eventEditCohost:
                // The community id comes from the fetched event, so it is null if this row is
                // tapped before the fetch has answered.
                startActivity(new Intent(getActivity(), CoHostActivity.class).putExtra(PreferencesManager.PrefKey.COMMUNITY_ID, eventCommunityId));
                break;

            case R.id.edited_loc:
                Intent cohost = new Intent(getActivity(), EventLocation.class);
                // Opens the location screen with a marker extra. onResume reads the results back
                // from the "neweventloc" and "EventEditLocation" preferences.
                cohost.putExtra("LocationData", "EventEditLocation");
                getActivity().startActivity(cohost);
                break;

            case R.id.event_saveedit:

                // All four date and time labels must pass Utils.validateString. A missing
                // description or location asks the user first through ShowDialog, and otherwise
                // the update is sent at once.
                if (Utils.validateString(edit_starttime.getText().toString()) && Utils.validateString(edit_setdate.getText().toString()) && Utils.validateString(edit_enddate.getText().toString()) && Utils.validateString(edit_endtime.getText().toString())) {

                    Log.i("values", "" + edit_enddate.getText().toString());

                    loading_spinner.setVisibility(View.VISIBLE);
                    saveBtnLayout.setVisibility(View.GONE);
                    if (!Utils.validateString(edit_txt.getText().toString()) && !Utils.validateString(edited_loc.getText().toString())){
                        ShowDialog("all");
                    }else if (!Utils.validateString(edit_txt.getText().toString())){
                        ShowDialog("<Description>");
                    }else if (!Utils.validateString(edited_loc.getText().toString())){
                        ShowDialog("<Location>");
                    }else {
                        EditEventApi();
                    }


                } else {

                    showToast("All fields are required");

                }


                break;

        }

    }

    public void ShowDialog(String value){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getMain());
        alertDialog.setTitle("Are you sure");
        alertDialog.setMessage("It would help the members if you add " + (value.equalsIgnoreCase("all") ? "<Location, <Description>" : value)  + " to the Event. Do you want to?\n").setCancelable(false).setPositiveButton("Yes, I will", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                loading_spinner.setVisibility(View.GONE);
                saveBtnLayout.setVisibility(View.VISIBLE);
            }
        }).setNegativeButton("No, I will add later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                EditEventApi();

            }
        });

        AlertDialog alert = alertDialog.create();
        alert.setTitle("Are you sure?");
        alert.show();

    }
}
