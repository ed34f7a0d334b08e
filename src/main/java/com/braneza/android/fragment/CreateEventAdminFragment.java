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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.braneza.android.BaseActivity;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.CustomCalenderEvent;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.Person;
import com.braneza.android.R;
import com.braneza.android.RealmDB.UpcomingEventRealmController;
import com.braneza.android.RoomDB.RoomEntities.EventDraftEntity;
import com.braneza.android.Utility;
import com.braneza.android.dialogs.LocationDialogFragment;
import com.braneza.android.dialogs.SpeakersDialogfragment;
import com.braneza.android.dialogs.SponsorsDialogFragment;
import com.braneza.android.listener.ItemListener;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.IntelligentRSVPModel;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.Location;
import com.braneza.android.model.PlacesVC;
import com.braneza.android.model.UserDetails.UserEventRelationshipList;
import com.braneza.android.presenters.CreateEventAdminPresenter;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.LinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import io.realm.Realm;
import io.realm.RealmResults;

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
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener for several widgets. One onClick switch serves the draft
 * link, speakers, sponsors, cancel, create and save views. onItemSelected updates the visibility
 * message when the event type spinner changes, and onQueryTextChange filters the language list
 * shown in the bottom sheet.
 */
public class CreateEventAdminFragment extends BaseFragment implements ItemListener, View.OnClickListener,AdapterView.OnItemSelectedListener,SearchView.OnQueryTextListener {
    private TextView tvStartDate, tvEndDate, tvStartTime, tvEndTime, tvInfoMessage, tvLocation, tvDaily, tvCancelEvent, tvEditPhoto,tvEventAudience,tvSelectFromDraft;
    TextView tv_address;
    private EditText tvLangHint, etEventName, etEventDesc, etCoHost;
    private Button btnCreateEvent;
    private ProgressDialog progressDoalog;
    /**
     * Scratch holders for dd/MM/yyyy text produced by the date pickers and the start time
     * listener; they are compared as parsed dates before any value is copied into strStartDate or
     * strEndDate.
     */
    String returnDatetime,returnDatetimeStart;
    /**
     * Shared calendar. The start time listener writes its hour and minute, and pickers with no
     * earlier value open at its date or time, so after a start time is chosen the end picker also
     * defaults to that time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * AM or PM suffix written by both showTime and endshowTime, so it holds whichever of the two
     * ran last; each writes it before using it.
     */
    private String format = "";
    /**
     * startTime holds the start label text such as "02:30 PM", set by showTime or a draft; the UTC
     * converters parse it with the pattern "hh:mm a". The recurrence and edit strings here are set
     * by onGetEventSuccess, EditEventApi or the create request builder.
     */
    String startTime, endDate, setDateElse, recurring, recurrance, name, strWeekData, languageName, editGetRecurrance, editEventType, editAdress, cityEdit, countryEdit, pincode, editRecurring, defaultValue1, eventCreateId;
    private String eventId;
    private LinearLayout cancel_eventedit;
    LinearLayout madd_pic, llLayout;
    private ImageView imgEventRecurring, imgEventPic, imgEventAudience, imgEventCoHost;
    String userId;
    SharedPreferences sharedpreferences;
    private TransferUtility transferUtility;
    Button mButton_saveedit;
    /**
     * moderatorComId comes from the "communityIDEvents" preference; when it is empty the event is
     * tied to COMMUNITY_ID instead. timeZoneoffSet is written by the end time converter or by a
     * loaded event and sent as timeZoneOffset.
     */
    String lat, lng, timeZoneoffSet, moderatorComId, communityID;
    /**
     * Time zone id sent as timeZoneId; filled from the device zone by
     * convertEndDateEndTimeIntoUTCFormat, or from the event being edited in onGetEventSuccess.
     */
    String defaultZoneId = null;
    /**
     * Request code that selects the place result branch of onActivityResult, which reads a "place"
     * JSON extra.
     */
    private int PLACE_PICKER_REQUEST = 21;
    JSONArray mSpeakerArray, mSponsorArray;
    /**
     * Speakers and sponsors together, each a JSON object with a "type" field. Each dialog result
     * drops the entries of its own type and appends the new list, so the other type survives. The
     * array is sent as "actors" only when non-empty.
     */
    JSONArray mActorArray = new JSONArray();
    /**
     * Locations chosen in LocationDialogFragment or loaded with an edited event. The create
     * request falls back to the community location when it is empty; the edit request always sends
     * it.
     */
    JSONArray mLocationArray = new JSONArray();
    /**
     * Parsed from the "intelligentrsvp" preference. Section 0 supplies the attendee label and its
     * initial count, section 1 the approval buttons, so the stored JSON must have both sections
     * for the dialog and defaults to work.
     */
    IntelligentRSVPModel intelligentRSVPModel;
    /**
     * isIntelligentRSVP mirrors the switch and decides whether the request carries intelligentRSVP
     * and rsvpSetting. isItInEditMode comes from the arguments and keeps the dialog closed when
     * onGetEventSuccess checks the switch in code.
     */
    boolean isIntelligentRSVP = false,isItInEditMode;
    /**
     * Holds "attendeesCount" and "approvalType". It can be filled by model defaults, the dialog,
     * community metadata or the loaded event, and each writer except the dialog and the edit
     * loader only fills it while empty.
     */
    JSONObject rsvpSettingobj = new JSONObject();
    /**
     * Request code 20 is given to the speakers dialog; its result branch removes SPEAKER actors
     * before adding the returned list.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 20;
    /**
     * The speaker and sponsor extras share the key "message", so onActivityResult tells their
     * results apart only by the request code, 20 or 23.
     */
    private static final String EXTRA_SPEAKER_MESSAGE = "message";
    private static final String EXTRA_SPONSOR_MESSAGE ="message";
    /**
     * Request code 23 is given to the sponsors dialog, and its result branch removes SPONSOR
     * actors; 24 is given to the location dialog.
     */
    private static final int TARGET_FRAGMENT_SPEAKER_REQUEST_CODE = 23;
    private static final int TARGET_FRAGMENT_LOCATION_REQUEST_CODE = 24;
    private static final String EXTRA_LOCATION_MESSAGE ="location";
    private static final String TAG = "CreateEventAdmin";
    /**
     * Display names of every available locale, kept once each in first-seen order; it is the
     * source for the language list in the bottom sheet.
     */
    private LinkedHashSet<String> mLinkedHashSet = new LinkedHashSet<>();
    String mCommunityType;
    String firstname;
    String gender;
    private List<String> mrecurranceWeeksEdit;
    private List<String> list = null;
    /**
     * One Person per language added as a chip; a chip's remove button finds entries here by name.
     */
    private ArrayList<Person> mPersonArrayList = new ArrayList<>();
    Location communityLocation;
    /**
     * Community location converted to org.json with gplaceId removed; the create request sends it,
     * tagged sourceType MAP, when no location was chosen.
     */
    JSONObject communityJSON;
    List<String> mLangList = null;
    /**
     * ImageUri is the file path of the cropped cover, and a non-null value makes the success
     * callbacks upload before navigating. newEventIdTag is the created or updated event id and
     * goes into the S3 tag. primaryCommunityId comes from the created or loaded event and is sent
     * with cancel and edit requests.
     */
    String strDailyText,visibilityType,zoneID,weekData,occurance,eventType,ImageUri,newEventIdTag,primaryCommunityId;
    /**
     * One map per upload observer, filled by AppHelper.fillMap and rebuilt on each upload start.
     */
    private ArrayList<HashMap<String, Object>> transferRecordMaps = new ArrayList<>();
    TextView tv_speakers,tv_sponsors;
    Switch switch_rsvp;
    private AppHelper appHelper = new AppHelper();
    /**
     * strStartDate and strEndDate hold dd/MM/yyyy text matching the date labels; the InMonth pair
     * holds the same days as yyyy-MM-dd for the converters. strEndTime is the end label text, such
     * as "03:30 PM".
     */
    String strStartDate, strEndDate, strStartDateInMonth, strEndDateInMonth, strEndTime;
    View mRoot;
    private CreateEventAdminPresenter presenter;
    private AmazonS3Client s3;
    ProgressBar loading_spinner;
    File file;
    Uri uri;
    /**
     * Stay -1 until a time is picked or loaded. The start time click handler opens the picker at
     * these values once both are non-negative, otherwise at myCalendar's hour and minute.
     */
    int startHour = -1, startMinute = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and runs initData before returning, so the presenter and every
        // view reference exist by the time onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.events_create_admin,null,false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI needs the views and presenter from initData. The time listeners are assigned
        // next, before the user can tap a time field.
        initUI();
        setUpToolbar(mRoot);
        setUpTimePickerDialogListener();
    }

    /**
     * Date taken when the fragment is created; it seeds the yyyy-MM-dd strings before any date is
     * picked and is the fallback when a draft date fails to parse.
     */
    Calendar newDate = Calendar.getInstance();
    /**
     * Occurrence count and repeat interval of a loaded custom recurrence, used only to build the
     * tvDaily description in onGetEventSuccess.
     */
    private int occuranceValue=0;
    private int recurringValue=0;
    /**
     * Drafts read through the presenter. The draft adapter receives this same list, so its
     * removals shrink it, and tvSelectFromDraft is hidden once it is empty.
     */
    List<EventDraftEntity> eventEntitiesList = new ArrayList<>();

    @Override
    public void initData(View mView) {
        super.initData(mView);
        // Any later read of sections 0 and 1 depends on this parse; the model is read again on
        // every switch toggle, dialog opening and request.
        intelligentRSVPModel = new Gson().fromJson(PreferencesManager.getInstance().getString("intelligentrsvp"), IntelligentRSVPModel.class);
        switch_rsvp = mRoot.findViewById(R.id.switch_rsvp);
        card_intelligent = mRoot.findViewById(R.id.card_intelligent);
        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID,"");

        if(eventId == null){
            presenter.getCommunityMetaData(moderatorComId);
        }

        // The card reopens the RSVP dialog only while the switch is on, so settings can be changed
        // after the first entry.
        card_intelligent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isIntelligentRSVP){
                    showIntelligentRSVPDialog();
                }
            }
        });

        // Turning the switch on seeds defaults when nothing is stored yet and opens the dialog
        // unless the form is editing. Turning it off only clears the flag, so rsvpSettingobj keeps
        // its values for a later re-enable.
        switch_rsvp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isIntelligentRSVP = true;
                    // Defaults come from the model only when no other source has filled the
                    // object, so values from the loaded event or community metadata are not
                    // replaced.
                    if(rsvpSettingobj.length() == 0){
                        try {
                            rsvpSettingobj.put("attendeesCount",intelligentRSVPModel.intelligentRsvp.sections.get(0).labels.get(0).initialValue);
                            rsvpSettingobj.put("approvalType",intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // In edit mode onGetEventSuccess checks the switch in code; skipping the
                    // dialog here stops it from opening while the event loads.
                    if(!isItInEditMode){
                        showIntelligentRSVPDialog();
                    }
                }else{
                    isIntelligentRSVP = false;
                }
            }
        });

       tv_sponsors = (TextView) mRoot.findViewById(R.id.tv_sponsors);
       tv_sponsors.setOnClickListener(this);
       tv_speakers = (TextView) mRoot.findViewById(R.id.tv_speakers);
       tv_speakers.setOnClickListener(this);
       // Created here, before initUI runs; initUI, the draft list and all requests use it, and it
       // calls the public success and fail methods back.
       presenter = new CreateEventAdminPresenter(this);
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        loading_spinner_update = (ProgressBar) mRoot.findViewById(R.id.loading_spinner_update);
        // The S3 client uses the AWSMobileClient credentials; the TransferUtility from AppHelper
        // is what beginUpload uses to send the cover image.
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());
        transferUtility = appHelper.getTransferUtility(getActivity());
        tvSelectFromDraft = mRoot.findViewById(R.id.tvSelectFromDraft);
        tvSelectFromDraft.setOnClickListener(this);
        progressDoalog = new ProgressDialog(getActivity());
        userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,"");
        // Preference reads that decide the community used for location, metadata, the request's
        // primaryCommunityId and the upload tag.
        eventCreateId = PreferencesManager.getInstance().getString("eventID", null);
        moderatorComId = PreferencesManager.getInstance().getString("communityIDEvents", "");
        communityID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,"");
        spinner = mRoot.findViewById(R.id.events_spinner);
        tvInfoMessage = (TextView) mRoot.findViewById(R.id.infomessage);
        tvDaily = mRoot.findViewById(R.id.daily);
        tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
        tvEditPhoto = (TextView) mRoot.findViewById(R.id.edit);
        tvEditPhoto.setTypeface(BraneZaApplication.mLightFont);
        imgEventRecurring = mRoot.findViewById(R.id.eventRecurring);
        imgEventCoHost = (ImageView) mRoot.findViewById(R.id.eventCoHost);
        imgEventAudience = (ImageView) mRoot.findViewById(R.id.eventAudience);
        tvEventAudience = mRoot.findViewById(R.id.event_audience);
        tvEventAudience.setTypeface(BraneZaApplication.mRegularFont);
        searchData = mRoot.findViewById(R.id.searchDataView);
        cancel_eventedit = (LinearLayout) mRoot.findViewById(R.id.cancel_eventEdit);
        setupSearchView();
        hsvData = (HorizontalScrollView) mRoot.findViewById(R.id.hsvData);
        mButton_saveedit = (Button) mRoot.findViewById(R.id.event_saveedit);
        mButton_saveedit.setOnClickListener(this);
        mButton_saveedit.setTypeface(BraneZaApplication.mRegularFont);
        linearLayoutFormData = (LinearLayout) mRoot.findViewById(R.id.linearLayoutFormData);
        // Fills mLinkedHashSet from the locales and returns the same set; the list built from it
        // must exist before bottomNavigationSetUp creates the adapter.
        mLinkedHashSet = linkedHashSetData();
        list = new ArrayList<>(mLinkedHashSet);
        // Builds the language bottom sheet and its adapter from mLinkedHashSet, so it has to run
        // after the set is filled.
        bottomNavigationSetUp(mRoot);
        tvLangHint = (EditText) mRoot.findViewById(R.id.langhintadmin);
        tvLangHint.setTypeface(BraneZaApplication.mRegularFont);
        tvLangHint.setTextColor(getResources().getColor(R.color.event_color_change));
        tvStartDate = (TextView) mRoot.findViewById(R.id.event_date);
        tvStartDate.setTypeface(BraneZaApplication.mRegularFont);
        tvEndDate = (TextView) mRoot.findViewById(R.id.event_stime);
        tvEndDate.setTypeface(BraneZaApplication.mRegularFont);
        tvStartTime = (TextView) mRoot.findViewById(R.id.event_time);
        tvStartTime.setTypeface(BraneZaApplication.mRegularFont);
        tvEndTime = (TextView) mRoot.findViewById(R.id.event_etime);
        tvEndTime.setTypeface(BraneZaApplication.mRegularFont);
        // Seeds strEndTime with the label's initial text, so validation and the converters see a
        // value even before an end time is picked.
        strEndTime = tvEndTime.getText().toString();
        etCoHost = (EditText) mRoot.findViewById(R.id.cohost);
        etCoHost.setTypeface(BraneZaApplication.mRegularFont);
        btnCreateEvent = (Button) mRoot.findViewById(R.id.event_create);
        imgEventPic = (ImageView) mRoot.findViewById(R.id.event_picture_admin);
        madd_pic = (LinearLayout) mRoot.findViewById(R.id.add_pic);
        etEventName = (EditText) mRoot.findViewById(R.id.admin_event_name);
        etEventName.setTypeface(BraneZaApplication.mRegularFont);
        etEventName.setTextColor(getResources().getColor(R.color.event_color_change));
        etEventName.setFocusable(true);
        etEventName.setFocusableInTouchMode(true);
        etEventName.requestFocus();
        // Opens the soft keyboard on the name field, which is focused just above.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etEventName, InputMethodManager.SHOW_IMPLICIT);
        tvLocation = (TextView) mRoot.findViewById(R.id.event_location_admin);
        etEventDesc = (EditText) mRoot.findViewById(R.id.desc_event);
        // While a finger is on the description, the parent is told not to intercept touches, so
        // the field scrolls its own text inside the scrolling form. Interception is allowed again
        // on ACTION_UP. Returning false lets the EditText still handle the touch.
        etEventDesc.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.desc_event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        Log.i("charlength", "" + etEventDesc.getText().length());

        etEventDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        etEventDesc.setTextColor(getResources().getColor(R.color.event_color_change));
        etEventDesc.setTypeface(BraneZaApplication.mRegularFont);
        llLayout = (LinearLayout) mRoot.findViewById(R.id.llLayout);
        tvCancelEvent = (TextView) mRoot.findViewById(R.id.cancel_event);
        tvCancelEvent.setTypeface(BraneZaApplication.mRegularFont);
        // Tints the spinner's background white; the public-community and edit branches of initUI
        // clear this tint when they lock the spinner.
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
    }
    public MyAdapter myAdapter;
    SearchView searchData;
    CardView card_intelligent;
    ListView recyclerView;
    HorizontalScrollView hsvData;
    LinearLayout linearLayoutFormData;
    Spinner spinner;
    BottomSheetBehavior behavior;
    CoordinatorLayout coordinatorLayout;
    View bottomSheet;

    /**
     * Builds a full-screen, transparent RSVP dialog whose texts all come from
     * intelligentRSVPModel. The count field shows the stored attendeesCount; a missing key only
     * logs the JSONException. Tapping the secured button validates the count and writes both
     * settings before closing.
     */
    private void showIntelligentRSVPDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_intelligent_rsvp);
        TextView tv_firstcome,tv_waitlist,tv_label_intelligent,tv_header,tv_label2,tv_label3,tv_label_approval,tv_label_2_approval,next;
        tv_firstcome = (TextView) dialog.findViewById(R.id.tv_firstcome);
        tv_waitlist = (TextView) dialog.findViewById(R.id.tv_waitlist);
        tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        tv_label_intelligent = (TextView) dialog.findViewById(R.id.tv_label_intelligent);
        tv_label2 = (TextView) dialog.findViewById(R.id.tv_label2);
        EditText et_total = (EditText) dialog.findViewById(R.id.et_total);
        et_total.requestFocus();
        tv_label3 = (TextView) dialog.findViewById(R.id.tv_label3);
        tv_label_approval = (TextView) dialog.findViewById(R.id.tv_label_approval);
        tv_label_2_approval = (TextView) dialog.findViewById(R.id.tv_label_2_approval);
        next = (TextView) dialog.findViewById(R.id.next);
        tv_header.setText(intelligentRSVPModel.intelligentRsvp.pageHeader);
        tv_label_intelligent.setText(intelligentRSVPModel.intelligentRsvp.sections.get(0).header);
        tv_label2.setText(intelligentRSVPModel.intelligentRsvp.sections.get(0).labels.get(0).text);
        try {
            et_total.setText(rsvpSettingobj.getString("attendeesCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_label_approval.setText(intelligentRSVPModel.intelligentRsvp.sections.get(1).header);
        tv_label_2_approval.setText(intelligentRSVPModel.intelligentRsvp.sections.get(1).subHeader);
        tv_firstcome.setText(intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).label);

        if(intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).defaultSelected){
            tv_firstcome.performClick();
        }

        tv_waitlist.setText(intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(1).label);
        next.setText(intelligentRSVPModel.intelligentRsvp.footer.buttons.primary.label);
        // One-element array so the anonymous click listeners can write the chosen approval value;
        // tv_firstcome sets it, and the secured button saves it.
        final String[] selectedCriteria = new String[1];
        LinearLayout securedBtn = (LinearLayout) dialog.findViewById(R.id.secured_btn);

        securedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty count stays 0. Any text is parsed as an int, so "25" saves
                // attendeesCount as the string "25" and approvalType as the chosen value.
                int totalCount = 0;

                if(Utils.validateString(et_total.getText().toString())){
                    totalCount = Integer.parseInt(et_total.getText().toString());
                }

                // An empty field or a count of zero or less keeps the dialog open with a toast;
                // only a positive count is saved.
                if(!Utils.validateString(et_total.getText().toString()) || totalCount <= 0 ){
                    showToast("Please insert attendees limit");
                }else{
                    try {
                        rsvpSettingobj.put("attendeesCount",String.valueOf(totalCount));
                        rsvpSettingobj.put("approvalType",selectedCriteria[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }
        });

        // Selects the first approval button: stores its value, swaps the two button styles and
        // shows its help text below.
        tv_firstcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCriteria[0] = intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).value;
                tv_firstcome.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                tv_firstcome.setTextColor(getResources().getColor(R.color.white_three));
                tv_waitlist.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                tv_waitlist.setTextColor(getResources().getColor(R.color.greyish_brownn));
                tv_label3.setText(intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).onSelectHelpText);
            }
        });

        // The second button only shows its toast; it never changes selectedCriteria, so the saved
        // approvalType is always the first button's value.
        tv_waitlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast(intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(1).onSelectToastMsg);
            }
        });

        // Runs the first button's listener before the dialog appears, so selectedCriteria is set
        // and the help text is shown even if the user taps nothing.
        tv_firstcome.performClick();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so content behind the dialog is not blurred; the window is centred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(wlp);
        // Fills the screen with a transparent background, so only the layout's own card is visible
        // over the form.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void initUI() {
        super.initUI();

        // The community used for the location is moderatorComId when set, otherwise COMMUNITY_ID,
        // and only the second branch requests community metadata. Both branches read the cached
        // USER_COMMUNITIES list only when USER_JSON is non-empty. The loops do not stop at a
        // match, so the last community with a matching id supplies the location.
        if (Utils.validateString(moderatorComId)) {
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""))){
                Gson tempGson = new Gson();
                List<GetCommunitiesBulk> list = tempGson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES,""), new TypeToken<List<GetCommunitiesBulk>>() {}.getType());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Ids match case-insensitively. Unlike the other branch, this loop reads
                        // body without a null check.
                        if (list.get(i).body.id.equalsIgnoreCase(moderatorComId)) {
                            communityLocation = list.get(i).body.location;
                            String jsonString = tempGson.toJson(communityLocation);
                            JsonObject object = new JsonParser().parse(jsonString).getAsJsonObject();
                            // gplaceId is removed before the location becomes a JSONObject, so it
                            // is never sent in the fallback location.
                            object.remove("gplaceId");
                            try {
                                communityJSON = new JSONObject(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }else{
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""))){
                Gson tempGson = new Gson();
                // Community metadata arrives in onGetCommunityMetaDataSuccess, which fills
                // rsvpSettingobj only while it is still empty.
                presenter.getCommunityMetaData(communityID);
                List<GetCommunitiesBulk> list = tempGson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES,""), new TypeToken<List<GetCommunitiesBulk>>() {}.getType());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).body != null && list.get(i).body.id.equalsIgnoreCase(communityID)) {
                            communityLocation = list.get(i).body.location;
                            String jsonString = tempGson.toJson(communityLocation);
                            JsonObject object = new JsonParser().parse(jsonString).getAsJsonObject();
                            object.remove("gplaceId");
                            try {
                                communityJSON = new JSONObject(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Without arguments, neither the public lock nor the mode setup runs, and the create and
        // save buttons keep their layout visibility.
        if (getArguments() != null) {
            mCommunityType = getArguments().getString(PreferencesManager.PrefKey.ISBUSINESS);
            isItInEditMode = getArguments().getBoolean(PreferencesManager.PrefKey.IS_EDIT_MODE);

            // A "public" community type locks the spinner at position 1, shows the private-style
            // message and copies the selected text into eventType.
            if (mCommunityType != null && mCommunityType.equalsIgnoreCase("public")) {
                spinner.setEnabled(false);
                spinner.setClickable(false);
                tvInfoMessage.setVisibility(View.VISIBLE);
                tvInfoMessage.setText("Only visible to the members in your community who you choose to invite.");
                spinner.setSelection(1);
                spinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                eventType = spinner.getSelectedItem().toString();
            }

            // Edit mode hides the draft link, locks the spinner, swaps the create button for save,
            // shows the cancel-event row and starts loading the event named by the EVENT_ID
            // preference.
            if(isItInEditMode){
                tvSelectFromDraft.setVisibility(View.GONE);
                spinner.setEnabled(false);
                spinner.setClickable(false);
                spinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                btnCreateEvent.setVisibility(View.GONE);
                mButton_saveedit.setVisibility(View.VISIBLE);
                cancel_eventedit.setVisibility(View.VISIBLE);
                getEditEventDataByID(eventId);
            } else {
                // Create mode shows the draft link only when at least one draft is stored.
                eventEntitiesList = presenter.getAllEventDrafts();
                tvSelectFromDraft.setVisibility((eventEntitiesList.isEmpty()) ? View.GONE : View.VISIBLE);
                btnCreateEvent.setVisibility(View.VISIBLE);
                mButton_saveedit.setVisibility(View.GONE);
                cancel_eventedit.setVisibility(View.GONE);
            }
        }
        // An empty listener makes the chip row consume taps, so they do not reach views behind it.
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomEventDialog();
            }
        });
        // Needs a start date first. The picker opens at the last start time once one exists,
        // otherwise at myCalendar's time, in 12-hour mode.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.validateString(tvStartDate.getText().toString())) {
                if (startHour >= 0 && startMinute >= 0) {
                    new TimePickerDialog(getContext(), startTimeSetListener, startHour, startMinute, false).show();
                } else {
                    new TimePickerDialog(getContext(), startTimeSetListener, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
                }} else {
                    showToast("Please select start date");
                }

            }
        });

        // Needs an end date and a start time. The picker opens at the last end time, otherwise at
        // myCalendar's time, in 12-hour mode.
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tvEndDate.getText().toString().isEmpty() && TextUtils.isEmpty(tvEndDate.getText().toString())){
                    showToast("Please select end date");
                } else {
                    if(!Utils.validateString(tvStartTime.getText().toString())) {
                        showToast("Please select start time");
                    }else {
                    if (endHour >= 0 && endMinute >= 0) {
                        new TimePickerDialog(getContext(), endTimeSetListener, endHour, endMinute, false).show();
                    } else {
                        new TimePickerDialog(getContext(), endTimeSetListener, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
                    }
                } }
            }
        });

        // The picker opens at today's date while strEndDate is empty, otherwise at the parsed
        // strStartDate; a parse failure falls back to today.
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            int year, month, day;
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(strEndDate)) {
                    year = myCalendar.get(Calendar.YEAR);
                    month = myCalendar.get(Calendar.MONTH);
                    day = myCalendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    try {
                        Date d = dateFormat.parse(strStartDate);
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        year = myCalendar.get(Calendar.YEAR);
                        month = myCalendar.get(Calendar.MONTH);
                        day = myCalendar.get(Calendar.DAY_OF_MONTH);
                    }
                }
                // Choosing a start date also sets the end date to the same day, so a later start
                // date always resets the end date.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The chosen day is kept in two forms: dd/MM/yyyy for the labels and
                        // comparisons, yyyy-MM-dd for the request's date-time strings.
                        Calendar myDate = Calendar.getInstance();
                        myDate.set(i, i1, i2);
                        returnDatetimeStart = dateFormat.format(myDate.getTime());
                        tvStartDate.setText(returnDatetimeStart);
                        tvEndDate.setText(returnDatetimeStart);
                        strStartDate = tvStartDate.getText().toString();
                        DateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        strStartDateInMonth = simpleDateFormat1.format(myDate.getTime());

                        strEndDate = tvEndDate.getText().toString();
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        strEndDateInMonth = simpleDateFormat2.format(myDate.getTime());
                        tvStartDate.setTextColor(getResources().getColor(R.color.dark));
                        tvEndDate.setTextColor(getResources().getColor(R.color.dark));

                        updateLabel();

                        // An event starting at 23h ends on the next day
                        if(start24hour == 23 && strStartDate.equalsIgnoreCase(strEndDate)){
                            // With a 23:xx start, the end moves to the next day in both forms,
                            // since the default end of start plus one hour passes midnight.
                            try {
                                Calendar myDate1 = Calendar.getInstance();
                                myDate1.setTime(dateFormat.parse(strStartDate));
                                myDate1.add(Calendar.DAY_OF_MONTH, 1);
                                myDate1.getTime();
                                myDate.set(myDate1.get(Calendar.YEAR), myDate1.get(Calendar.MONTH), myDate1.get(Calendar.DAY_OF_MONTH));
                                returnDatetimeStart = dateFormat.format(myDate.getTime());
                                tvEndDate.setText(returnDatetimeStart);
                                strEndDate = tvEndDate.getText().toString();
                                DateFormat simpleDateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
                                strEndDateInMonth = simpleDateFormat11.format(myDate.getTime());
                                tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                                updateLabel();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }, year, month, day);
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });

        // Initial values read the labels' layout text, and the yyyy-MM-dd forms use newDate, so
        // the request has dates even if no picker is opened.
        strStartDate = tvStartDate.getText().toString();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        strStartDateInMonth = simpleDateFormat1.format(newDate.getTime());
        strEndDate = tvEndDate.getText().toString();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        strEndDateInMonth = simpleDateFormat2.format(newDate.getTime());
        // The picker opens at the parsed strEndDate, or today when it is empty or unparsable. The
        // chosen day is then compared with the start before it is accepted.
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            int year, month, day;

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(strEndDate)) {
                    year = myCalendar.get(Calendar.YEAR);
                    month = myCalendar.get(Calendar.MONTH);
                    day = myCalendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    try {
                        Date d = dateFormat.parse(strEndDate);
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        year = myCalendar.get(Calendar.YEAR);
                        month = myCalendar.get(Calendar.MONTH);
                        day = myCalendar.get(Calendar.DAY_OF_MONTH);
                    }
                }
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        Calendar myDate = Calendar.getInstance();
                        myDate.set(i, i1, i2);
                        // returnDatetime holds the picked day; strEndDate still holds the old
                        // label text at this point and is replaced only by the comparison below.
                        returnDatetime = dateFormat.format(myDate.getTime());
                        strEndDate = tvEndDate.getText().toString();
                        DateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                        strEndDateInMonth = simpleDateFormat3.format(myDate.getTime());

                        try {
                            if (tvStartDate != null) {
                                // A start label reading "TODAY" stands for today's date, formatted
                                // as dd/MM/yyyy for the comparison.
                                if (tvStartDate.getText().toString().equalsIgnoreCase("TODAY")) {
                                    Date today = new Date();
                                    strStartDate = dateFormat.format(today);
                                    returnDatetimeStart = strStartDate;
                                } else {
                                    strStartDate = tvStartDate.getText().toString();
                                    returnDatetimeStart = strStartDate;
                                }
                                Date date = dateFormat.parse(returnDatetime);
                                Date getDate = dateFormat.parse(returnDatetimeStart);
                                // The same day or a later day is accepted and shown; an earlier
                                // day clears the end label, resets strEndDate to the start date
                                // and shows a toast.
                                if (getDate.equals(date)) {
                                    strEndDate = returnDatetime;
                                    tvEndDate.setText(returnDatetime);
                                    tvEndDate.setTextColor(getResources().getColor(R.color.event_color_change));
                                    updateLabelEnd();
                                } else if (getDate.after(date)) {
                                    strEndDate = strStartDate;
                                    tvEndDate.setText("");
                                    showToast("Please select a date after start date");
                                } else if (getDate.before(date)) {
                                    strEndDate = returnDatetime;
                                    tvEndDate.setText(returnDatetime);
                                    tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                                    updateLabelEnd();
                                }

                                // The same next-day rule as in the start date picker: a 23:xx
                                // start on the same day pushes the end to the following day.
                                if(start24hour == 23 && strStartDate.equalsIgnoreCase(strEndDate)){
                                    try {
                                        Calendar myDate1 = Calendar.getInstance();
                                        myDate1.setTime(dateFormat.parse(strStartDate));
                                        myDate1.add(Calendar.DAY_OF_MONTH, 1);
                                        myDate1.getTime();
                                        myDate.set(myDate1.get(Calendar.YEAR), myDate1.get(Calendar.MONTH), myDate1.get(Calendar.DAY_OF_MONTH));
                                        returnDatetimeStart = dateFormat.format(myDate.getTime());
                                        tvEndDate.setText(returnDatetimeStart);
                                        strEndDate = tvEndDate.getText().toString();
                                        DateFormat simpleDateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
                                        strEndDateInMonth = simpleDateFormat11.format(myDate.getTime());
                                        tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                                        updateLabel();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }, year, month, day);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

            }
        });

        tvEventAudience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEventAudienceDialog();
            }
        });

        searchData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchData.onActionViewExpanded();
            }
        });
        spinner.setOnItemSelectedListener(this);
        // Leaves the form at once by popping the back stack; nothing is saved.
        tvCancelEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Asks for an optional reason in a bottom sheet. Both branches send the cancel request
        // with the reason and primaryCommunityId, so an empty reason is sent as an empty
        // cancelReason.
        cancel_eventedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_cancel_event, null);
                mBottomSheetDialog.setContentView(sheetView);
                TextView location_next = sheetView.findViewById(R.id.location_next_community);
                EditText edtCancelReason = sheetView.findViewById(R.id.edtCancelReason);
                location_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JsonObject json = new JsonObject();
                        json.addProperty("cancelReason",edtCancelReason.getText().toString());
                        json.addProperty("primaryCommunityId",primaryCommunityId);
                        if(Utils.validateString(edtCancelReason.getText().toString())){
                            presenter.cancelEvent(
                                    eventId,
                                    json,
                                    mBottomSheetDialog
                            );
                        }else {
                            json.addProperty("primaryCommunityId",primaryCommunityId);
                            presenter.cancelEvent(
                                    eventId,
                                    json,
                                    mBottomSheetDialog
                            );
                        }
                    }
                });

                mBottomSheetDialog.show();
            }
        });

        // Opens the cropper with a 4:3 aspect ratio; the cropped result arrives in
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        madd_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CropImage.activity(null)
                        .setAspectRatio(4, 3)
                        .getIntent(getContext());
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);


            }
        });

        // Any fragment tagged "dialog1" is removed first; the sponsors dialog uses the same tag.
        // The location dialog starts from the current mLocationArray and returns its result with
        // request code 24.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog1");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                LocationDialogFragment dialog = LocationDialogFragment.newInstance(mLocationArray);
                dialog.setTargetFragment(CreateEventAdminFragment.this,TARGET_FRAGMENT_LOCATION_REQUEST_CODE);
                dialog.show(ft, "dialog1");
            }
        });

        btnCreateEvent.setOnClickListener(this);
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Hides the toolbar when the fragment becomes visible and the activity reports this
        // fragment, or no fragment, as current.
        if (visible && (((BaseActivity) getActivity()).getCurrentFragmentName() instanceof CreateEventAdminFragment || ((BaseActivity) getActivity()).getCurrentFragmentName() == null)) {
            FragmentToolbarJ fragmentToolbarJ = new FragmentToolbarJ.Builder().hideToolbar()
                    .build();
            setUpToolbar2(fragmentToolbarJ, (Toolbar) getActivity().findViewById(R.id.toolbar_cd), CreateEventAdminFragment.class.getSimpleName());
        }
    }
    /**
     * Shows a bottom sheet dialog of event drafts
     */
    private void showEventDraftBottomSheetDialog() {
        // Reloads drafts on each opening. The adapter receives the same list object as
        // eventEntitiesList, so deletions in the adapter are reflected when the draft link's
        // visibility is rechecked.
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.event_draft_bottom_sheet, null);

        RecyclerView tvPostDraft = sheetView.findViewById(R.id.tvPostDraft);

        tvPostDraft.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvPostDraft.setNestedScrollingEnabled(false);
        tvPostDraft.setHasFixedSize(true);
        eventEntitiesList = presenter.getAllEventDrafts();
        EventDraftAdapter eventDraftAdapter = new EventDraftAdapter(getContext(),eventEntitiesList);
        tvPostDraft.setAdapter(eventDraftAdapter);

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    TimePickerDialog.OnTimeSetListener startTimeSetListener;
    TimePickerDialog.OnTimeSetListener endTimeSetListener;
    private String endDateTimeEdit;

    /**
     * Shows a non-cancellable spinner dialog until onGetEventSuccess or onGetEventFail dismisses
     * it.
     */
    private void getEditEventDataByID(String event_id) {

        progressDoalog.setMax(100);
        progressDoalog.setMessage("Loading....");
        progressDoalog.setTitle("");
        progressDoalog.setCancelable(false);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        presenter.getEventDataById(event_id);
    }

    /**
     * Start hour on the 0-23 clock from the last time pick or the event loaded for editing, or -1
     * before either. Both date pickers read it for the 23:xx next-day rule, and the end time
     * picker compares with it, because showTime later rewrites startHour to the 12-hour clock.
     */
    int start24hour = -1;

    /**
     * Builds both time listeners; both must exist before the time fields are clicked, because the
     * click handlers pass them to TimePickerDialog.
     */
    private void setUpTimePickerDialogListener() {

        startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                Calendar myTime = Calendar.getInstance();
                Calendar myDate = Calendar.getInstance();
                // start24hour keeps the 0-23 hour, because showTime later rewrites startHour to
                // the 12-hour clock.
                startHour = i;
                start24hour = i;
                startMinute = i1;
                myCalendar.set(Calendar.HOUR_OF_DAY, i);
                myCalendar.set(Calendar.MINUTE, i1);
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String date = dateFormat.format(new Date());

                Date dt = new Date(myCalendar.getTimeInMillis());
                // getDate is the current moment, since myTime was created just now; dt is the
                // picked time on myCalendar's date.
                Date getDate = new Date(myTime.getTimeInMillis());
                try {
                    // For a "TODAY" label, both start date strings are set to today. Otherwise
                    // only setDateElse and returnDatetimeStart take the label, and strStartDate
                    // keeps what the date picker set.
                    if (tvStartDate != null) {
                        if (tvStartDate.getText().toString().equalsIgnoreCase("TODAY")) {
                            DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                            Date date22 = new Date();
                            strStartDate = dateFormat1.format(date22);
                            strStartDateInMonth = dateFormat2.format(date22);
                            returnDatetimeStart = strStartDate;
                        } else {
                            setDateElse = tvStartDate.getText().toString();
                            returnDatetimeStart = setDateElse;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The picked hour is still 0-23 here, so 23 means 11 PM; the end date then moves
                // to the next day.
                if(startHour == 23 && strStartDate.equalsIgnoreCase(strEndDate)){
                    Calendar myDate1 = Calendar.getInstance();
                    try {
                        myTime.setTime(dateFormat.parse(strStartDate));
                        myTime.add(Calendar.DAY_OF_MONTH, 1);
                        Date date11 = myTime.getTime();
                        myDate1.set(myTime.get(Calendar.YEAR), myTime.get(Calendar.MONTH), myTime.get(Calendar.DAY_OF_MONTH));
                        returnDatetimeStart = dateFormat.format(myDate1.getTime());
                        tvEndDate.setText(returnDatetimeStart);
                        SimpleDateFormat simpleDateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
                        strEndDate = tvEndDate.getText().toString();
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        strEndDateInMonth = simpleDateFormat2.format(myDate1.getTime());
                        tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                        updateLabel();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Only a start on today's date is checked against the clock: a time equal to or
                // after now is accepted, and an earlier one shows "Invalid Time" and resets the
                // label. The end is set one hour after the start, so picking 14:30 shows "02:30
                // PM" and "03:30 PM".
                if (date.equals(strStartDate)) {
                    if (dt.equals(getDate)) {
                        myTime.set(Calendar.HOUR_OF_DAY, i);
                        myTime.set(Calendar.MINUTE, i1);
                        myCalendar.set(Calendar.HOUR_OF_DAY, i);
                        myCalendar.set(Calendar.MINUTE, i1);
                        showTime(i, i1);
                        endshowTime(i + 1, i1);
                    } else if (dt.after(getDate)) {
                        myTime.set(Calendar.HOUR_OF_DAY, i);
                        myTime.set(Calendar.MINUTE, i1);
                        myCalendar.set(Calendar.HOUR_OF_DAY, i);
                        myCalendar.set(Calendar.MINUTE, i1);
                        showTime(i, i1);
                        endshowTime(i + 1, i1);
                    } else {
                        // The label is reset, but startHour, start24hour and myCalendar already
                        // hold the refused time.
                        showToast("Invalid Time");
                        tvStartTime.setText("Start Time");
                    }
                } else {
                    showTime(i, i1);
                    endshowTime(i + 1, i1);
                }
            }
        };

        // When the start label and end date text match, the end time is shown only if its hour is
        // strictly greater than the start's 0-23 hour, start24hour. Minutes are not compared, so a
        // same-day end at 10:45 after a 10:00 start is refused. When the dates differ, any end
        // time is accepted.
        endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                Date dt = myCalendar.getTime();
                endHour = i;
                endMinute = i1;
                SimpleDateFormat newDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                Date date = new Date();
                defaultValue1 = newDate.format(date);

                // The end date is read from its label and compared with the start label text, so
                // both must use the same dd/MM/yyyy form for the same-day rule to apply.
                strEndDate = tvEndDate.getText().toString();
                if(tvStartDate.getText().toString().equals(strEndDate)) {
                    if(start24hour != endHour && start24hour <= endHour){
                        endshowTime(i, i1);
                    }else{
                        showToast("Please select time atleast 1 hour after start time");
                    }
                } else {
                    endshowTime(i, i1);
                }
            }
        };
    }

    /**
     * The current choice is highlighted by matching tvDaily's text. Any text other than the four
     * presets, such as a custom description from onResume, highlights the custom row.
     */
    private void showCustomEventDialog() {
        strDailyText = tvDaily.getText().toString();
        Log.i("invite", "" + strDailyText);
        Dialog dialog = new Dialog(getContext());
        TextView notrepeat,daily,weekly,monthly,custom;
        ImageView imgnotrepeat,imgdaily,imgweekly,imgmonthly,imgcustom;
        dialog.setContentView(R.layout.custom_event_dialog);
        notrepeat = (TextView) dialog.findViewById(R.id.event_notrepeat);
        notrepeat.setTypeface(BraneZaApplication.mRegularFont);
        weekly = (TextView) dialog.findViewById(R.id.event_weekly);
        weekly.setTypeface(BraneZaApplication.mRegularFont);
        daily = (TextView) dialog.findViewById(R.id.event_Daily);
        daily.setTypeface(BraneZaApplication.mRegularFont);
        monthly = (TextView) dialog.findViewById(R.id.event_monthly);
        monthly.setTypeface(BraneZaApplication.mRegularFont);
        custom = (TextView) dialog.findViewById(R.id.event_custom);
        custom.setTypeface(BraneZaApplication.mRegularFont);
        imgnotrepeat = dialog.findViewById(R.id.imgnotrepeat);
        imgdaily = dialog.findViewById(R.id.imgdaily);
        imgweekly = dialog.findViewById(R.id.imgweekly);
        imgmonthly = dialog.findViewById(R.id.imgmonthly);
        imgcustom = dialog.findViewById(R.id.imgcustom);


        // The preset labels must match these strings exactly, because the create and edit requests
        // map the same texts to DAILY, WEEKLY, MONTHLY and DOES_NOT_REPEAT.
        if(strDailyText.equals("Does not repeat")){
            Log.i("invite","" + strDailyText);
            notrepeat.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgnotrepeat.setVisibility(View.VISIBLE);
        }else if(strDailyText.equals("Daily")){
            daily.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgdaily.setVisibility(View.VISIBLE);
        }else if(strDailyText.equals("Weekly")){
            weekly.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgweekly.setVisibility(View.VISIBLE);
        }else if(strDailyText.equals("Monthly")){
            monthly.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgmonthly.setVisibility(View.VISIBLE);
        }else {
            custom.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgcustom.setVisibility(View.VISIBLE);
        }


        // Each preset copies its own label into tvDaily and closes the dialog; that label later
        // selects the eventFrequency constant.
        notrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customGetdata = notrepeat.getText().toString();
                tvDaily.setText(customGetdata);
                tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                notrepeat.setTextColor(getResources().getColor(R.color.colorPrimary));
                weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                daily.setTextColor(getResources().getColor(R.color.dark_grey));
                monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                dialog.dismiss();
            }
        });

        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customGetdata = weekly.getText().toString();
                tvDaily.setText(customGetdata);
                tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                weekly.setTextColor(getResources().getColor(R.color.colorPrimary));
                daily.setTextColor(getResources().getColor(R.color.dark_grey));
                monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                dialog.dismiss();
            }
        });

        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customGetdata = daily.getText().toString();
                tvDaily.setText(customGetdata);
                tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                daily.setTextColor(getResources().getColor(R.color.colorPrimary));
                monthly.setTextColor(getResources().getColor(R.color.dark_grey));
                dialog.dismiss();
            }
        });

        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customGetdata = monthly.getText().toString();
                imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                tvDaily.setText(customGetdata);
                tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                notrepeat.setTextColor(getResources().getColor(R.color.dark_grey));
                weekly.setTextColor(getResources().getColor(R.color.dark_grey));
                daily.setTextColor(getResources().getColor(R.color.dark_grey));
                monthly.setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.dismiss();
            }
        });

        // Custom only opens CustomCalenderEvent; its choices come back through preferences that
        // onResume reads to describe the recurrence.
        custom.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                String customGetdata = custom.getText().toString();
                imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                Intent intent = new Intent(getActivity(),CustomCalenderEvent.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The chosen label is shown and later sent as eventAudienceType, while a separate
     * "audienceType" preference is also written.
     */
    private void showEventAudienceDialog() {

        tvEventAudience.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(getContext());
        TextView brothers,sisters,withfamily;
        dialog.setContentView(R.layout.custom_audience_list);
        brothers = (TextView) dialog.findViewById(R.id.event_brothers);
        brothers.setTypeface(BraneZaApplication.mRegularFont);
        sisters = (TextView) dialog.findViewById(R.id.event_sisters);
        sisters.setTypeface(BraneZaApplication.mRegularFont);
        withfamily = (TextView) dialog.findViewById(R.id.event_withfamily);
        withfamily.setTypeface(BraneZaApplication.mRegularFont);

        brothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventAudiance = brothers.getText().toString();
                tvEventAudience.setText(eventAudiance);
                tvEventAudience.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventAudience.setColorFilter(getContext().getResources().getColor(R.color.dark));
                tvEventAudience.setTypeface(BraneZaApplication.mRegularFont);
                // Stores the constant BROTHERS; the sisters row stores SISTERS, and the family row
                // stores its label text unchanged.
                PreferencesManager.getInstance().put("audienceType","BROTHERS");
                dialog.dismiss();
            }
        });

        sisters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventAudiance = sisters.getText().toString();
                tvEventAudience.setText(eventAudiance);
                tvEventAudience.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventAudience.setColorFilter(getContext().getResources().getColor(R.color.dark));
                tvEventAudience.setTypeface(BraneZaApplication.mRegularFont);
                PreferencesManager.getInstance().put("audienceType","SISTERS");
                dialog.dismiss();
            }
        });

        withfamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventAudiance = withfamily.getText().toString();
                tvEventAudience.setText(eventAudiance);
                tvEventAudience.setTextColor(getResources().getColor(R.color.event_color_change));
                imgEventAudience.setColorFilter(getContext().getResources().getColor(R.color.dark));
                tvEventAudience.setTypeface(BraneZaApplication.mRegularFont);
                PreferencesManager.getInstance().put("audienceType",eventAudiance);
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Picks the message from the eventsType array entry at the selected position: "Private", in
     * any case, gets the invite-only text, and any other entry gets the public text.
     */
    private void highlightSnackbar(AdapterView<?> parent, View view, int position) {
        String type = getResources().getStringArray(R.array.eventsType)[position];

        if (type.equalsIgnoreCase("Private")) {
            tvInfoMessage.setVisibility(View.VISIBLE);
            tvInfoMessage.setText("Only visible to the members in your community who you choose to invite.");

        } else {
            tvInfoMessage.setText("Visible to everyone on Kinloop and shareable with a link");
            tvInfoMessage.setVisibility(View.VISIBLE);
        }
        // Colours the spinner's shown text white; a missing child view only logs the exception.
        try {
            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        highlightSnackbar(arg0, arg1, arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemClick(String s) {
    }

    private void createInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Internet");
        builder.setMessage("Please Check your Internet Connectivity");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends communityId and eventId as a UTF-8 JSON body; the result comes back through
     * onLinkCommunityWithEventsSuccess or onLinkCommunityWithEventsFail.
     */
    private void linkCommunityWithEvents(String communityId, String eventID) {
        Log.d(TAG, "linkCommunityWithEvents() called with: communityID = [" + communityId + "], eventID = [" + eventID + "]");
        try {
            JSONObject json = new JSONObject();
            json.put("communityId", communityId);
            json.put("eventId", eventID);
            Log.i("moderator", "" + json);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(json));
            presenter.linkCommunityWithEvents(requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the analytics event, stores the new id, then uploads the cover or opens the event
     * detail screen. eventType at this point holds the constant the request builder set, PUBLIC or
     * PRIVATE.
     */
    public void onCreateEventSuccess(Events events) {
        /**
         * Firebase events tracking
         */
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CreateEventAdminFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.CREATE_EVENT, bundle);

        Bundle b = new Bundle();
        // The id and community are kept because the upload tag and a later cancel need them.
        primaryCommunityId = events.primaryCommunityId;
        newEventIdTag = events.getId();
        // The event detail screen opened below reads the event id from preferences.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, newEventIdTag);
        loading_spinner.setVisibility(View.GONE);

        // Public events open the detail screen with ISEVENTINVITED true and private ones with
        // false; the community id and CREATEVENT go in both bundles.
        if (eventType.equalsIgnoreCase("PUBLIC")) {
            if(ImageUri != null){
                // The no-argument initData starts the cover upload; navigation then waits for
                // UploadListener to see the upload complete.
                initData();
            } else {
                EventDetailUserV2Fragment communityFragment = new EventDetailUserV2Fragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                b.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, moderatorComId);
                b.putBoolean(PreferencesManager.PrefKey.CREATEVENT, true);
                b.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                communityFragment.setArguments(b);
                fragmentTransaction.replace(R.id.main_container_wrapper, communityFragment);
                fragmentTransaction.commit();
            }
        } else {
            if(ImageUri != null){
                initData();
            } else {
                EventDetailUserV2Fragment communityFragment = new EventDetailUserV2Fragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                b.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, moderatorComId);
                b.putBoolean(PreferencesManager.PrefKey.CREATEVENT, true);
                b.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, false);
                communityFragment.setArguments(b);
                fragmentTransaction.replace(R.id.main_container_wrapper, communityFragment);
                fragmentTransaction.commit();
            }
        }
    }

    public void onCreateEventFail(int error, String message) {

    }

    /**
     * Logs the edit analytics event; with a new cover it uploads before navigating, otherwise it
     * returns to the previous screen.
     */
    public void onUpdateEventSuccess(Events events) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CreateEventAdminFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.EDIT_EVENT, bundle);
        newEventIdTag = events.getId();
        if (ImageUri != null) {
            initData();
        }else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void onUpdateEventFail(int error, String message) {

    }


    /**
     * Follows the same path as a successful create: upload when a cover was chosen, otherwise
     * replace the container with the detail screen.
     */
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

       loading_spinner.setVisibility(View.GONE);

            if (eventType.equalsIgnoreCase("PUBLIC")) {
                if (ImageUri != null) {
                    initData();
                } else {
                    EventDetailUserV2Fragment communityFragment = new EventDetailUserV2Fragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle b = new Bundle();
                    b.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, moderatorComId);
                    b.putBoolean(PreferencesManager.PrefKey.CREATEVENT, true);
                    b.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                    communityFragment.setArguments(b);
                    fragmentTransaction.replace(R.id.main_container_wrapper, communityFragment);
                    fragmentTransaction.commit();
                }
            } else {
                if (ImageUri != null) {
                    initData();
                } else {
                    EventDetailUserV2Fragment communityFragment = new EventDetailUserV2Fragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle b = new Bundle();
                    b.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, moderatorComId);
                    b.putBoolean(PreferencesManager.PrefKey.CREATEVENT, true);
                    b.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, false);
                    communityFragment.setArguments(b);
                    fragmentTransaction.replace(R.id.main_container_wrapper, communityFragment);
                    fragmentTransaction.commit();
                }
            }


    }


    public void onLinkCommunityWithEventsFail(int error, String message) {

        showToast(message);
    }

    public MainTabsActivity getMain() {return MainTabsActivity.getInstance();}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result: the file path is kept for the upload and the preview shows the cropped
        // image; a failure while loading is dropped silently.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // beginUpload reads this path; a non-null value also switches the success
                    // callbacks to upload before they navigate.
                    ImageUri = result.getUri().getPath();
                    Uri selectedImage = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    BitmapDrawable bdrawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                    imgEventPic.setImageURI(result.getUri());
                } catch (Exception e){

                }
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The place arrives as JSON in the "place" extra. When this fragment's arguments
                // carry "auto" set to true, the coordinates come from the manual fields, otherwise
                // from the place geometry.
                if(data.hasExtra("place")) {
                    boolean isAutoComplete = data.getBooleanExtra("auto",false);
                    String strPlace = data.getStringExtra("place");
                    PlacesVC.PlacesResult location = new Gson().fromJson(strPlace,PlacesVC.PlacesResult.class);

                    if(location == null) {
                        showToast("Fetching Location fail!\\nSelect location again");
                        return;
                    }
                    tvLocation.setText(location.getVicinity());
                    tvLocation.setTypeface(BraneZaApplication.mRegularFont);
                    tvLocation.setTextColor(getResources().getColor(R.color.event_color_change));
                    String latitude ;
                    String longitude ;
                    // This reads getArguments() without a null check, so the fragment needs
                    // arguments to reach this branch.
                    if(getArguments().containsKey("auto") && getArguments().getBoolean("auto")) {
                        latitude = String.valueOf(location.getManLat());
                        longitude = String.valueOf(location.getManLng());
                        String placeId = location.getId();
                    } else {
                        latitude = String.valueOf(location.getGeometry().getLocation().getLat());
                        longitude = String.valueOf(location.getGeometry().getLocation().getLng());
                        String id = location.getPlaceId();
                    }
                    /**
                     * For getting Event Address
                     */
                    if(tv_address != null) {
                        secured_btn.setClickable(true);
                        secured_btn.setBackgroundResource(R.color.colorPrimary);
                        tv_address.setText(location.getVicinity());
                    }

                    // A reverse geocode of the coordinates fills the country, zipcode, add1, city
                    // and state preferences that callCreateEventApi reads; no result or an
                    // exception shows a toast and leaves those keys unchanged.
                    Geocoder gcd = new Geocoder(getMain(), Locale.getDefault());

                    try {
                        List<Address> addresses = gcd.getFromLocation(Double.parseDouble(latitude),Double.parseDouble(longitude), 1);
                        if (addresses != null && addresses.size() > 0) {
                            PreferencesManager.getInstance().put("country",addresses.get(0).getCountryName());
                            PreferencesManager.getInstance().put("zipcode",addresses.get(0).getPostalCode());
                            PreferencesManager.getInstance().put("add1",location.getVicinity());
                            PreferencesManager.getInstance().put("city",addresses.get(0).getLocality());
                            PreferencesManager.getInstance().put("state",addresses.get(0).getAdminArea());
                        } else {
                            showToast("Fetching Location fail!\nSelect location again");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("Fetching Location fail!\nSelect location again");
                    }
                    // Coordinates are stored as floats; EditEventApi uses them only when both are
                    // non-zero.
                    PreferencesManager.getInstance().put("EventEditLocation","EventEditLocation");
                    PreferencesManager.getInstance().put("lat",Float.parseFloat(latitude));
                    PreferencesManager.getInstance().put("lng",Float.parseFloat(longitude));
                }
                else {
                    showToast("Location not found");
                }
            }
        } else if (requestCode == TARGET_FRAGMENT_REQUEST_CODE){
            // Removes every SPEAKER actor. k is decremented after each removal so the element that
            // shifts into slot k is checked too: for SPEAKER, SPEAKER, SPONSOR, both speakers go
            // and the sponsor stays.
            try {
                for(int k = 0; k<mActorArray.length(); k++) {
                    JSONObject obj = new JSONObject(mActorArray.get(k).toString());
                    if(obj.get("type").toString().equalsIgnoreCase("SPEAKER")) {
                        mActorArray.remove(k);
                        k--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned speakers replace the old ones in mActorArray, and the label shows the
            // new count, as in "Speakers (3)".
            String getNewSpeaker = data.getStringExtra(EXTRA_SPEAKER_MESSAGE);
            try {
                mSpeakerArray = new JSONArray(getNewSpeaker);
                for(int k = 0; k<mSpeakerArray.length(); k++) {
                    JSONObject obj = new JSONObject(mSpeakerArray.get(k).toString());
                    mActorArray.put(obj);
                }
                tv_speakers.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_speakers.setText("Speakers (" + mSpeakerArray.length()+")");


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (requestCode == TARGET_FRAGMENT_SPEAKER_REQUEST_CODE){
            // Same as the speaker branch with SPONSOR, under request code 23: old sponsors are
            // removed, the new ones appended, and the label shows the count.
            try {
                for(int k = 0; k<mActorArray.length(); k++) {
                    JSONObject obj = new JSONObject(mActorArray.get(k).toString());
                    if(obj.get("type").toString().equalsIgnoreCase("SPONSOR")) {
                        mActorArray.remove(k);
                        k--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String getNewSpeaker = data.getStringExtra(EXTRA_SPONSOR_MESSAGE);
            try {
                mSponsorArray = new JSONArray(getNewSpeaker);
                for(int k = 0; k<mSponsorArray.length(); k++) {
                    JSONObject obj = new JSONObject(mSponsorArray.get(k).toString());
                    mActorArray.put(obj);
                }
                tv_sponsors.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_sponsors.setText("Sponsors (" + mSponsorArray.length()+")");


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (requestCode == TARGET_FRAGMENT_LOCATION_REQUEST_CODE){

            // The returned array replaces mLocationArray entirely; the label changes only when at
            // least one location came back.
            String getNewSpeaker = data.getStringExtra(EXTRA_LOCATION_MESSAGE);
            try {
                mLocationArray = new JSONArray(getNewSpeaker);
                if(mLocationArray.length()>0){
                    tvLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvLocation.setText("Locations (" + mLocationArray.length()+")");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Static builders the dialogs can use for their result intents. Speaker and sponsor use the
     * same "message" key, and location uses "location".
     */
    public static Intent newSpeakerIntent(String message) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SPEAKER_MESSAGE, message);
        return data;
    }
    public static Intent newSponsorIntent(String message) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SPONSOR_MESSAGE, message);
        return data;
    }
    public static Intent newLocationIntent(String message) {
        Intent data = new Intent();
        data.putExtra(EXTRA_LOCATION_MESSAGE, message);
        return data;
    }

    /*****      TransferUtility     *****/
    TransferObserver observer;
    private List<TransferObserver> observers;

    /**
     * Starts the upload, then attaches one listener to every UPLOAD transfer that is waiting,
     * waiting for network or in progress, which can include transfers started earlier.
     * transferRecordMaps is cleared and refilled with one map per observer.
     */
    private void initData() {
        beginUpload(ImageUri);
        transferRecordMaps.clear();
        // Gets the list of pending, in-progress and waiting uploads.
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        // A single listener instance is shared by every attached observer, so any of those
        // transfers completing opens the detail screen.
        UploadListener transferListener = new UploadListener();
        for (TransferObserver observer : observers) {
            HashMap<String, Object> map = new HashMap<>();
            appHelper.fillMap(map, observer, false);
            transferRecordMaps.add(map);
            if (TransferState.WAITING.equals(observer.getState())
                    || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                    || TransferState.IN_PROGRESS.equals(observer.getState())) {
                observer.setTransferListener(transferListener);
            }
        }
    }

    File file1;
    String fileName;

    /**
     * A null path means no cover was chosen and nothing is sent.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            return;
        }
        file1 = new File(filePath);
        // The key is "public/img/or/", the identity id, a random UUID, then the file's extension
        // with its dot, so "crop.jpg" ends the key with the UUID followed by ".jpg".
        fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));

        ObjectMetadata myObjectMetadata = new ObjectMetadata();
        // The tag includes newEventIdTag, so this must run after a success callback has set the
        // event id.
        myObjectMetadata.addUserMetadata("x-amz-tagging", getObjectTag());

        // The upload is queued through TransferUtility, and its progress is reported through
        // observers.
        observer = transferUtility.upload(fileName, file1, myObjectMetadata);
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view registered with this listener in initData or initUI.
        switch (view.getId()) {
            case R.id.tvSelectFromDraft:
                showEventDraftBottomSheetDialog();
                break;
            // Any fragment tagged "dialog" is removed first; the speakers dialog starts from all
            // actors and returns with request code 20.
            case R.id.tv_speakers:
                FragmentTransaction ftSpeaker = getFragmentManager().beginTransaction();
                Fragment prevSpeaker = getFragmentManager().findFragmentByTag("dialog");
                if (prevSpeaker != null) {
                    ftSpeaker.remove(prevSpeaker);
                }
                ftSpeaker.addToBackStack(null);
                SpeakersDialogfragment dialogSpeaker = SpeakersDialogfragment.newInstance(mActorArray);
                dialogSpeaker.setTargetFragment(CreateEventAdminFragment.this,TARGET_FRAGMENT_REQUEST_CODE);
                dialogSpeaker.show(ftSpeaker, "dialog");
                break;
                // The sponsors dialog uses the tag "dialog1", the same as the location dialog, and
                // returns with request code 23.
                case R.id.tv_sponsors:
                FragmentTransaction ftSponsor = getFragmentManager().beginTransaction();
                Fragment prevSponsor = getFragmentManager().findFragmentByTag("dialog1");
                if (prevSponsor != null) {
                    ftSponsor.remove(prevSponsor);
                }
                ftSponsor.addToBackStack(null);
                SponsorsDialogFragment dialogSponsor = SponsorsDialogFragment.newInstance(mActorArray);
                dialogSponsor.setTargetFragment(CreateEventAdminFragment.this,TARGET_FRAGMENT_SPEAKER_REQUEST_CODE);
                dialogSponsor.show(ftSponsor, "dialog1");
                break;
            case R.id.cancel_event:

                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            // Checks run in order name, start date, end date, start time, end time, and the first
            // gap stops with an error. A missing description or location only prompts through
            // ShowDialog, which can still go on to create.
            case R.id.event_create:
                if (!Utils.validateString(etEventName.getText().toString().trim())) {

                    etEventName.setError("Please enter Event name");

                } else if (!Utils.validateString(tvStartDate.getText().toString())) {

                    showToast("Please set start date");

                } else if (!Utils.validateString(tvEndDate.getText().toString())) {

                    showToast("Please set end date");

                } else if (!Utils.validateString(tvStartTime.getText().toString())) {

                    showToast("Please set start time");

                } else if (!Utils.validateString(tvEndTime.getText().toString())) {

                    showToast("Please set end time");

                } else if (!Utils.validateString(etEventDesc.getText().toString()) && mLocationArray.length() == 0) {
                    ShowDialog("all",false);
                }else if(!Utils.validateString(etEventDesc.getText().toString())){
                    ShowDialog("Description",false);
                }else if(mLocationArray.length() == 0){
                    ShowDialog("Location",false);
                }else {
                    callCreateEventApi(false);
                }
                break;
            // The save path checks the same fields, but judges the location by tvLocation's text
            // rather than by mLocationArray, and continues to EditEventApi.
            case R.id.event_saveedit:
                if (!Utils.validateString(etEventName.getText().toString().trim())) {

                    etEventName.setError("Please enter Event name");

                } else if (!Utils.validateString(tvStartDate.getText().toString())) {

                    showToast("Please set start date");

                } else if (!Utils.validateString(tvEndDate.getText().toString())) {

                    showToast("Please set end date");

                } else if (!Utils.validateString(tvStartTime.getText().toString())) {

                    showToast("Please set start time");

                } else if (!Utils.validateString(tvEndTime.getText().toString())) {

                    showToast("Please set end time");

                } else if (!Utils.validateString(etEventDesc.getText().toString()) && !Utils.validateString(tvLocation.getText().toString())) {
                    ShowDialog("all",true);
                }else if(!Utils.validateString(etEventDesc.getText().toString())){
                    ShowDialog("Description",true);
                }else if(!Utils.validateString(tvLocation.getText().toString())){
                    ShowDialog("Location",true);
                }else {
                    EditEventApi();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves name, dates, times, location, description and language label text as a draft only when
     * isValidToSaveAsDraft allows it. When backToPrevious is set, the screen is left whether or
     * not a draft was saved.
     */
    public void saveEventLocally(boolean backToPrevious) {
        if (isValidToSaveAsDraft()) {
            EventDraftEntity eventDraftEntity = new EventDraftEntity(etEventName.getText().toString().trim(),
                    tvStartDate.getText().toString().trim(),
                    tvEndDate.getText().toString().trim(),
                    tvStartTime.getText().toString().trim(),
                    tvEndTime.getText().toString().trim(),
                    tvLocation.getText().toString().trim(),
                    etEventDesc.getText().toString().trim(),
                    tvLangHint.getText().toString()
            );
            presenter.insert(eventDraftEntity);
            if (backToPrevious) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }else{
            if (backToPrevious) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**  Returns true if the event name is valid and the create button is shown, otherwise false
     * @return boolean
     */
    public boolean isValidToSaveAsDraft() {
        // The create button is visible only in create mode, so edits of existing events are never
        // saved as drafts.
        return Utils.validateString(etEventName.getText().toString()) && btnCreateEvent.getVisibility() == View.VISIBLE;
    }

    public void ShowDialog(String Error, boolean isUpdate) {
        final boolean isEdit = isUpdate;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("A few details are missing");
        // For example, "Description" gives "It would help the members if you add event
        // Description. Do you want to add now?".
        if(Error.equalsIgnoreCase("all")){
            Error = "Location and Description";
        }
        String alertMsg = "It would help the members if you add event " + Error + ". Do you want to add now?\n";
        builder.setMessage(alertMsg)
                .setCancelable(false)
                .setPositiveButton("Add now ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("I will add later", new DialogInterface.OnClickListener() {
                    // This is the only path from the prompt to a request.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(!isEdit){
                            callCreateEventApi(isEdit);
                        }else{
                            EditEventApi();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("A few details are missing");
        alert.show();
    }

    /**
     * Converts the dates and times first, since the request reads the resulting startDateTime,
     * endDateTime and packed times. The create button is hidden and the spinner shown until a
     * callback, or the offline check, restores them.
     */
    private void callCreateEventApi(boolean isUpdate) {
        // Uses the yyyy-MM-dd strings and label times, so a start of "02:30 PM" becomes a
        // startDateTime ending in "T14:30:00" plus the device offset, and startStampNew becomes
        // 1430.
        convertStartdateStartTimeIntoUTCFormat(strStartDateInMonth, startTime);
        convertEndDateEndTimeIntoUTCFormat(strEndDateInMonth, strEndTime);
        String eventName = etEventName.getText().toString();
        loading_spinner.setVisibility(View.VISIBLE);
        btnCreateEvent.setVisibility(View.GONE);

        if (Utils.validateString(eventName)) {
            // When offline, the button and spinner are restored and a dialog is shown; no request
            // is built.
            if (!Utility.isInternetcheckAvailability(getActivity())) {
                loading_spinner.setVisibility(View.GONE);
                btnCreateEvent.setVisibility(View.VISIBLE);
                createInternetDialog();
            } else {
                // Without a picked place these default to 0.0, and that is sent as the
                // coordinates.
                float pickedLat = PreferencesManager.getInstance().getFloat("lat", 0.0f);
                float pickedLng = PreferencesManager.getInstance().getFloat("lng", 0.0f);
                List<String> mlang = new ArrayList<>();
                String description = etEventDesc.getText().toString();
                String country = PreferencesManager.getInstance().getString("country","");
                String zipcode = PreferencesManager.getInstance().getString("zipcode","");
                String add1 = PreferencesManager.getInstance().getString("add1","");
                String add2 = PreferencesManager.getInstance().getString("add2","");
                // The recurrence end date, count, interval and type come from preferences left by
                // the custom recurrence screen; onCreate clears them, so a new form starts with
                // defaults.
                String recurrenceEndDate = PreferencesManager.getInstance().getString("eDateTest",null);
                String city = PreferencesManager.getInstance().getString("city","");
                String state = PreferencesManager.getInstance().getString("state","");
                String audiance = tvEventAudience.getText().toString();
                int Months = PreferencesManager.getInstance().getInt("MonthsData",0);
                name = etEventName.getText().toString();
                int Occurance = PreferencesManager.getInstance().getInt("OccuranceData",0);
                String Rtype = PreferencesManager.getInstance().getString("RType","");
                eventType = spinner.getSelectedItem().toString();
                String arrayLang  =  tvLangHint.getText().toString();
                String coHostValue = etCoHost.getText().toString();



                try {
                    JSONObject entities = new JSONObject();
                    JSONObject location = new JSONObject();
                    JSONObject coordinate = new JSONObject();
                    JSONObject address = new JSONObject();

                    // Recurrence details are sent with every create, even for a preset frequency;
                    // neverEnds is always false.
                    JSONObject customRecurrence = new JSONObject();
                    customRecurrence.put("recurrenceValue",Months);
                    customRecurrence.put("recurrenceDayOfMonth",Rtype);
                    customRecurrence.put("neverEnds",false);
                    customRecurrence.put("endDate",recurrenceEndDate);
                    customRecurrence.put("numberofOccurrenceToEnd",Occurance);
                    JSONArray daysOfWeek = null;
                    // The days come from the shared Utils.weekConstantslist in its own order.
                    if(Utils.weekConstantslist.size()>0) {
                        String[] items = Utils.weekConstantslist.toArray(new String[Utils.weekConstantslist.size()]);
                        daysOfWeek = new JSONArray();
                        for (int i = 0; i < items.length; i++) {
                            daysOfWeek.put(items[i]);
                        }
                    }
                    // daysOfWeek stays null when Utils.weekConstantslist is empty. Putting null
                    // removes recurrenceDaysofWeek from customRecurrence in that case.
                    customRecurrence.put("recurrenceDaysofWeek",daysOfWeek);

                    // location, coordinate and address are filled in but only referenced here; the
                    // request's locations come from mLocationArray or communityJSON.
                    location.put("geoCoordinates", coordinate)
                            .put("address", address);
                    coordinate.put("latitude", pickedLat)
                            .put("longitude", pickedLng);
                    address.put("addressType", null)
                            .put("addressLine1", add1)
                            .put("addressLine2", add2)
                            .put("addressLine3", null)
                            .put("city", city)
                            .put("state", state)
                            .put("country", country)
                            .put("zipcode", zipcode)
                            .put("active", true);

                    JSONArray languages = null;
                    if (arrayLang != null) {
                        // Splits on commas with any surrounding whitespace, so "English , Urdu"
                        // becomes ["English","Urdu"]; an empty label becomes one empty string,
                        // [""].
                        List<String> myArray = Arrays.asList(arrayLang.split("\\s*,\\s*"));
                        languages = new JSONArray();
                        String[] items1 = myArray.toArray(new String[myArray.size()]);
                        for (int i = 0; i < items1.length; i++) {
                            languages.put(items1[i]);
                        }
                    }

                    JSONArray cohosts = null;

                    // An empty co-host text leaves cohosts null, and putting null removes the key,
                    // so cohosts is then absent.
                    if(!coHostValue.isEmpty()){
                        List<String> myArray = Arrays.asList(coHostValue.split("\\s*,\\s*"));
                        cohosts = new JSONArray();
                        String[] items1 = myArray.toArray(new String[myArray.size()]);
                        for (int i = 0; i < items1.length; i++) {
                            cohosts.put(items1[i]);
                        }
                    }

                    // A "TODAY" label is sent as today's date in "dd MMM yyyy" form; otherwise the
                    // label text, dd/MM/yyyy, is sent.
                    if(tvStartDate.getText().toString().equalsIgnoreCase("TODAY")){
                        Date date = new Date();
                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        strStartDate= dateFormat.format(date);
                    }else{
                        strStartDate = tvStartDate.getText().toString();
                    }

                    // ISO-style date-times with the device offset, and packed start and end times
                    // such as 1430, along with the zone id and offset from the converters.
                    entities.put("startDateTime", startDateTime);
                    entities.put("endDateTime", endDateTime);
                    entities.put("startTime",startStampNew);
                    entities.put("endTime",endStampNew);
                    entities.put("timeZoneId",defaultZoneId);
                    entities.put("timeZoneOffset",timeZoneoffSet);

                    // actors is sent only when at least one speaker or sponsor is set.
                    if(mActorArray.length()>0) {
                        entities.put("actors", mActorArray);
                    }
                    entities.put("name", name)
                            .put("description", description)
                            .put("startDate", strStartDate)
                            .put("endDate",strEndDate)
                            .put("startTimeStamp", startTime)
                            .put("endTimeStamp", strEndTime)
                            .put("duration", null)
                            .put("allDayEvent", false)
                            .put("languages", languages)
                            .put("cohosts", cohosts);
                    // An empty audience label is put as null, which removes eventAudienceType from
                    // the body.
                    if(audiance.isEmpty()){
                        entities.put("eventAudienceType", null);
                    }else {
                        entities.put("eventAudienceType", audiance);
                    }
                    recurring = tvDaily.getText().toString();

                    Log.i("invite", "" + recurring);
                    // Maps the tvDaily text to a frequency constant. An empty label sends "", the
                    // four preset labels send their constants, and any other text, such as a
                    // custom description, sends CUSTOM.
                    if(recurring.isEmpty()){
                        entities.put("eventFrequency", "");
                    }else if (recurring.equals("Monthly")) {
                        recurring = "MONTHLY";
                        entities.put("eventFrequency", recurring);
                    }else if (recurring.equals("Daily")){
                        recurring = "DAILY";
                        entities.put("eventFrequency", recurring);
                    }else if (recurring.equals("Weekly")){
                        recurring = "WEEKLY";
                        entities.put("eventFrequency", recurring);
                    }else if (recurring.equals("Does not repeat")){
                        recurring = "DOES_NOT_REPEAT";
                        entities.put("eventFrequency", recurring);
                    }else{
                        recurring = "CUSTOM";
                        entities.put("eventFrequency", recurring);
                    }
                    // Spinner texts "Private" and "Public" become PRIVATE and PUBLIC; any other
                    // text leaves eventType unsent.
                    if (eventType.equals("Private")){
                        eventType = "PRIVATE";
                        entities.put("eventType", eventType);
                    }else if (eventType.equals("Public")){
                        eventType = "PUBLIC";
                        entities.put("eventType", eventType);
                    }
                    // These three puts with null remove keys rather than sending null values.
                    entities.put("keywords", null)
                            .put("contacts", null)
                            .put("eventBanner", null);
                            // With no chosen locations, the community's own location, marked with
                            // sourceType MAP, is appended to mLocationArray. It stays in that
                            // field after this call. A community missing from the cached list has
                            // no known location, so the event is then sent without locations.
                            if (mLocationArray.length() > 0) {
                                entities.put("locations", mLocationArray);
                            }else if (communityJSON != null) {
                                communityJSON.put("sourceType","MAP");
                                mLocationArray.put(communityJSON);
                                entities.put("locations", mLocationArray);
                            }
                    entities.put("customRecurrenceDetails", customRecurrence)
                            .put("eventAmenities", null)
                            .put("active", true);

                    // An empty moderatorComId sends COMMUNITY_ID as primaryCommunityId, otherwise
                    // moderatorComId is sent.
                    if("".equals(moderatorComId)){
                        moderatorComId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,"");
                        entities.put("primaryCommunityId", communityID);
                    }else {
                        entities.put("primaryCommunityId", moderatorComId);
                    }
                    // When on, rsvpSetting is sent as stored, or the model defaults are filled in
                    // first when nothing is stored.
                    if(isIntelligentRSVP){
                        entities.put("intelligentRSVP",true);

                        if(rsvpSettingobj.length() != 0){
                            entities.put("rsvpSetting",rsvpSettingobj);
                        }else{
                            rsvpSettingobj.put("attendeesCount",intelligentRSVPModel.intelligentRsvp.sections.get(0).labels.get(0).initialValue);
                            rsvpSettingobj.put("approvalType",intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).value);
                            entities.put("rsvpSetting",rsvpSettingobj);
                        }
                    }
                    Log.i("invite", "" + entities);
                    Log.d(TAG, "callCreateEventApi() called : " + entities);
                    // The body is serialized here, so keys put after this line are not part of it;
                    // isUpdate picks the update or create call.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(entities));
                    if(isUpdate){
                        entities.put("id", eventId);
                        presenter.updateEventByAdmin(eventId, requestBody);
                    }else{
                        presenter.createEventByAdmin(requestBody);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by the converters, as in "<yyyy-MM-dd>T15:30:00+0530" for a "03:30 PM" end with a +0530
     * device offset.
     */
    String startDateTime,endDateTime;
    /**
     * Packed times, hour times 100 plus minutes: 14:30 gives 1430 and 09:05 gives 905.
     */
    int startStampNew,endStampNew;
    /**
     * Builds the update body from the form and the loaded event's extra fields, then sends it with
     * the event id. The spinner replaces the save button while the request is in flight.
     */
    private void EditEventApi() {
        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Rebuilds yyyy-MM-dd forms from the dd/MM/yyyy strings; a parse failure keeps the
            // earlier values and only logs.
            strStartDateInMonth = simpleDateFormat.format(dateFormat.parse(strStartDate));
            strEndDateInMonth = simpleDateFormat.format(dateFormat.parse(strEndDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        convertStartdateStartTimeIntoUTCFormat(strStartDateInMonth, startTime);
        convertEndDateEndTimeIntoUTCFormat(strEndDateInMonth, strEndTime);
        loading_spinner_update.setVisibility(View.VISIBLE);
        mButton_saveedit.setVisibility(View.GONE);

        float pickedLat = PreferencesManager.getInstance().getFloat("lat", 0.0f);
        float pickedLng = PreferencesManager.getInstance().getFloat("lng", 0.0f);

        JSONObject geocoord = new JSONObject();
        JSONObject address = new JSONObject();
        // Coordinates from a newly picked place are used when both are non-zero; otherwise the lat
        // and lng fields are used.
        if (pickedLat != 0.0 && pickedLng != 0.0) {
            try {
                geocoord.put("latitude", pickedLat);
            geocoord.put("longitude", pickedLng); }
            catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                geocoord.put("latitude", lat);
                geocoord.put("longitude", lng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        editAdress = tvLocation.getText().toString();
        String coHostValue = etCoHost.getText().toString();

        JSONArray cohosts = null;

        // Co-hosts are split like in the create request; empty text leaves cohosts null, so the
        // key is removed.
        if(!coHostValue.isEmpty()){
            List<String> myArray = Arrays.asList(coHostValue.split("\\s*,\\s*"));
            cohosts = new JSONArray();
            String[] items1 = myArray.toArray(new String[myArray.size()]);
            for (int i = 0; i < items1.length; i++) {
                cohosts.put(items1[i]);
            }
        }
        String audience = tvEventAudience.getText().toString();
        int occurance = PreferencesManager.getInstance().getInt("OccuranceData",0);
        String Rtype = PreferencesManager.getInstance().getString("RType","");
        String recurrenceEndDate = PreferencesManager.getInstance().getString("eDateTest",null);
        String country = PreferencesManager.getInstance().getString("country",null);
        String zipcode =  PreferencesManager.getInstance().getString("zipcode",null);
        String address1 = PreferencesManager.getInstance().getString("add1",null);
        String address2 = PreferencesManager.getInstance().getString("add2",null);
        String city =  PreferencesManager.getInstance().getString("city",null);
        String state = PreferencesManager.getInstance().getString("state",null);
        eventType = spinner.getSelectedItem().toString();
        int Months = PreferencesManager.getInstance().getInt("MonthsData",0);
        try {
            JSONObject entities = new JSONObject();
            JSONObject customRecurrenceDetails = new JSONObject();
            JSONObject physicalLocation = new JSONObject();

            // Recurrence details use the same preference keys as the create request.
            customRecurrenceDetails.put("recurrenceValue",Months);
            customRecurrenceDetails.put("recurrenceDayOfMonth",Rtype);
            customRecurrenceDetails.put("neverEnds",false);
            customRecurrenceDetails.put("endDate",recurrenceEndDate);
            customRecurrenceDetails.put("numberofOccurrenceToEnd",occurance);
            JSONArray daysOfWeek = null;
            if(Utils.weekConstantslist.size()>0) {
                        String[] items = Utils.weekConstantslist.toArray(new String[Utils.weekConstantslist.size()]);
                        daysOfWeek = new JSONArray();
                         for (int i = 0; i < items.length; i++) {
                            daysOfWeek.put(items[i]);
                          }
             }

            if (eventType.equals("Private")){
                eventType = "PRIVATE";
                entities.put("eventType", eventType);
            }else if (eventType.equals("Public")){
                eventType = "PUBLIC";
                entities.put("eventType", eventType);
            }

            customRecurrenceDetails.put("recurrenceDaysofWeek",daysOfWeek);
            physicalLocation.put("geoCoordinates", geocoord);
            physicalLocation.put("address", address);
            // The address object is put into physicalLocation before its fields are set;
            // JSONObject holds the reference, so the later puts still show up in it.
            address.put("createdTS", null);
            address.put("updatedTS", null);
            address.put("createdBy", null);
            address.put("updatedBy", null);
            address.put("addressType", null);
            address.put("addressLine1",editAdress);
            address.put("addressLine2", null);
            address.put("addressLine3", null);
            address.put("city",cityEdit);
            address.put("state", "");
            address.put("country", countryEdit);
            address.put("zipcode",pincode);
            address.put("active", true);
            languageName = tvLangHint.getText().toString();
            JSONArray languages = null;
            if (languageName != null) {
                List<String> myArray = Arrays.asList(languageName.split("\\s*,\\s*"));
                languages = new JSONArray();
                        String[] items1 = myArray.toArray(new String[myArray.size()]);
                         for (int i = 0; i < items1.length; i++) {
                            languages.put(items1[i]);
                        }
            }
            if(audience.isEmpty()){
                entities.put("eventAudienceType", null);
            }else {
                entities.put("eventAudienceType", audience);
            }
            editRecurring = tvDaily.getText().toString();

            // Unlike the create request, an empty label here puts null, which removes
            // eventFrequency from the body; other texts map as in create.
            if(editRecurring.isEmpty()){
                entities.put("eventFrequency", null);
            }else if (editRecurring.equals("Monthly")) {
                editRecurring = "MONTHLY";
                entities.put("eventFrequency", editRecurring);
            }else if (editRecurring.equals("Daily")){
                editRecurring = "DAILY";
                entities.put("eventFrequency", editRecurring);
            }else if (editRecurring.equals("Weekly")){
                editRecurring = "WEEKLY";
                entities.put("eventFrequency", editRecurring);
            } else if (editRecurring.equals("Does not repeat")) {
                editRecurring = "DOES_NOT_REPEAT";
                entities.put("eventFrequency", editRecurring);
            } else {
                editRecurring = "CUSTOM";
                entities.put("eventFrequency", editRecurring);
            }
            name = etEventName.getText().toString();
            if(mActorArray.length()>0) {
                entities.put("actors", mActorArray);
            }
                entities.put("primaryCommunityId", primaryCommunityId);
                entities.put("startDateTime", startDateTime);
                entities.put("endDateTime", endDateTime);
                entities.put("startTime",startStampNew);
                entities.put("endTime",endStampNew);
                entities.put("timeZoneId",defaultZoneId);
                entities.put("timeZoneOffset",timeZoneoffSet);
                // The id, name, description, dates and label times are sent with locations, even
                // when mLocationArray is empty; "active" is put twice and keeps true.
                entities.put("id", eventId)
                        .put("name", name)
                        .put("description", etEventDesc.getText().toString())
                        .put("startDate", strStartDate)
                        .put("endDate",strEndDate)
                        .put("startTimeStamp", startTime)
                        .put("endTimeStamp", strEndTime)
                        .put("duration", null)
                        .put("allDayEvent", false)
                        .put("webSiteUrl", null)
                        .put("languages",languages)
                        .put("cohosts", cohosts)
                        .put("eventType", eventType)
                        .put("keywords", null)
                        .put("contacts", null)
                        .put("eventBanner", null)
                        .put("locations", mLocationArray)
                        .put("customRecurrenceDetails",customRecurrenceDetails)
                        .put("eventAmenities", null)
                        .put("active", true)
                        .put("active", true);
                // visibilityType is sent only when the loaded event had one.
                if (Utils.validateString(visibilityType)) {
                    entities.put("visibilityType", visibilityType);
                }
                    // RSVP settings follow the same rule as in create: stored values are sent, or
                    // model defaults are filled in first.
                    if(isIntelligentRSVP){
                        entities.put("intelligentRSVP",true);
                if(rsvpSettingobj.length() != 0){
                            entities.put("rsvpSetting",rsvpSettingobj);
                        }else{
                            rsvpSettingobj.put("attendeesCount",intelligentRSVPModel.intelligentRsvp.sections.get(0).labels.get(0).initialValue);
                            rsvpSettingobj.put("approvalType",intelligentRSVPModel.intelligentRsvp.sections.get(1).buttons.get(0).value);
                            entities.put("rsvpSetting",rsvpSettingobj);
                        }
                    }
                Log.i("inviteEdit","" + entities);

                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(entities));
                presenter.updateEventByAdmin(eventId,requestBody);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FOR EVENT CREATE UTC FORMAT API
     */


    private void convertEndDateEndTimeIntoUTCFormat(String strEndDateInMonth, String strEndTime) {
        // The zone id and offset are those of the device at this moment, and the end is written as
        // local time with that offset appended, not shifted to UTC.
        defaultZoneId = TimeZone.getDefault().getID();
        long time = System.currentTimeMillis();
        // Pattern "Z" gives the offset in +HHMM form for the current instant, such as "+0530" or
        // "-0400".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        timeZoneoffSet = simpleDateFormat.format(time);
        try {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
            // The label must look like "03:30 PM". A parse failure, such as a placeholder label,
            // leaves endDateTime and endStampNew unchanged and only logs.
            Date date = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(strEndTime);
            // For "03:30 PM" on a given day, this gives "<yyyy-MM-dd>T15:30:00" plus the offset,
            // and toMins("15:30") sets endStampNew to 1530.
            endDateTime = strEndDateInMonth +"T"+ simpleDateFormat2.format(date)+timeZoneoffSet;
            toMins(simpleDateFormat1.format(date));
            Log.i("DateTimezone","End" + endDateTime +simpleDateFormat1.format(date) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the end time as the hour followed by two minute digits. "15:30" gives 1530, "15:05"
     * gives 1505, and "09:05" gives 905, as the hour takes no leading zero. Only the side
     * effect on endStampNew is used; the caller ignores the returned hour.
     */
    private int toMins(String s) {
        String[] hourMin = s.split(":");
        int hour = Integer.parseInt(hourMin[0]);
        int mins = Integer.parseInt(hourMin[1]);
        endStampNew = hour * 100 + mins;
        Log.i("DateTimezone","End" + endStampNew);
        return hour;
    }

    /**
     * Works like the end converter, but keeps the offset in a local variable and does not change
     * defaultZoneId or timeZoneoffSet. Any exception is swallowed.
     */
    private void convertStartdateStartTimeIntoUTCFormat(String strStartDateInMonth, String strStartTime) {
        long time1 = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("Z");
        String timeZoneoffSet1 = simpleDateFormat3.format(time1);

        try {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
            // "hh:mm a" in English: "12:05 AM" parses to 00:05, so the string gets "T00:05:00" and
            // startStampNew becomes 5.
            Date date = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(strStartTime);
            startDateTime = strStartDateInMonth +"T"+ simpleDateFormat2.format(date) +timeZoneoffSet1;
            Log.i("DateTimezone", "start" + startDateTime);
            toMinsStart(simpleDateFormat1.format(date));
            System.out.println();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Packs the start time the same way into startStampNew. "14:30" gives 1430, "14:05" gives
     * 1405, and "08:00" gives 800.
     */
    private int toMinsStart(String s) {
        String[] hourMin = s.split(":");
        int hour = Integer.parseInt(hourMin[0]);
        int mins = Integer.parseInt(hourMin[1]);
        startStampNew = hour * 100 + mins;
        Log.i("DateTimezone","End" + startStampNew);
        return hour;
    }

    /**
     * Only closes the loading dialog; the form stays empty.
     */
    public void onGetEventFail(int error, String message) {
        if (progressDoalog != null && progressDoalog.isShowing()) {
            progressDoalog.dismiss();
        }
    }

    /**
     * Fills the form from a loaded event. The model is serialized back to JSON to read the actor,
     * speaker, sponsor and location arrays. The date-times are converted from UTC to the device
     * zone and fill the date and time labels and the hour fields. Languages, frequency, audience
     * and type are mapped to their labels. Most of the body runs in one try, so an exception stops
     * the remaining fields from filling.
     */
    public void onGetEventSuccess(Events eventsData) {
        if (progressDoalog != null && progressDoalog.isShowing()) {
            progressDoalog.dismiss();
        }
        // Serializing with Gson gives keys matching the model's field names, which the has()
        // checks below depend on.
        String mModelData = new Gson().toJson(eventsData);
        JSONArray array1 = new JSONArray();
        JSONArray array2 = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject(mModelData);
            // mActorArray takes the loaded actors as they are, so later speaker or sponsor edits
            // replace entries by type within them.
            if(jsonObject.has("actors")) {
                mActorArray = jsonObject.getJSONArray("actors");
                }
                if(jsonObject.has("speakers")) {
                    array1 = jsonObject.getJSONArray("speakers");
                }
                if(jsonObject.has("sponsors")) {
                    array2 = jsonObject.getJSONArray("sponsors");
                }
                if(jsonObject.has("locations")) {
                    mLocationArray = jsonObject.getJSONArray("locations");
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The settings are copied before setChecked(true), so the listener sees a non-empty
            // object and skips its defaults; edit mode also keeps it from opening the dialog.
            if (eventsData.intelligentRSVP) {
                JSONObject jsonObject = new JSONObject(mModelData);
                rsvpSettingobj.put("approvalType",jsonObject.getJSONObject("rsvpSetting").getString("approvalType"));
                rsvpSettingobj.put("attendeesCount",jsonObject.getJSONObject("rsvpSetting").getString("attendeesCount"));
                switch_rsvp.setChecked(true);
            } else {
                switch_rsvp.setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The counts only change labels; a zero count leaves the layout's own text.
        if(mLocationArray.length()>0){
            tvLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvLocation.setText("Locations (" + mLocationArray.length()+")");
        }

        if(array1.length()>0) {
            tv_speakers.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_speakers.setText("Speakers (" + array1.length() + ")");
        }

        if(array2.length()>0) {
            tv_sponsors.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_sponsors.setText("Sponsors (" + array2.length() + ")");
        }

        primaryCommunityId = eventsData.primaryCommunityId;
        try {
            // Every cover entry of type "resized" is loaded into the same view, so the last such
            // entry is what stays shown.
            if (eventsData.media.coverPhoto != null) {
                if(eventsData.media.coverPhoto.resizedMediaList != null && eventsData.media.coverPhoto.resizedMediaList.size() > 0){

                    for(int ii = 0; ii < eventsData.media.coverPhoto.resizedMediaList.size(); ii++){
                        if(eventsData.media.coverPhoto.resizedMediaList.get(ii).type.equalsIgnoreCase("resized")){
                            Picasso.get()
                                    .load(eventsData.media.coverPhoto.resizedMediaList.get(ii).mediaUrl)
                                    .into(imgEventPic);
                        }
                    }

                }
                }
                if(Utils.validateString(eventsData.visibilityType)){
                    visibilityType = eventsData.visibilityType;
                }
                String dataEventName = eventsData.getName();
                etEventName.setText(dataEventName);
                etEventName.setTextColor(getResources().getColor(R.color.event_color_change));
                String eventDesc = eventsData.getDescription();
                etEventDesc.setText(eventDesc);
                etEventDesc.setTextColor(getResources().getColor(R.color.event_color_change));
                startDateTime = eventsData.getStartDateTime();
                // The server time is parsed as UTC with the pattern "yyyy-MM-dd'T'HH:mm:ss.SSS";
                // DateFormat.parse ignores any text after the pattern, so a trailing zone letter
                // is accepted.
                if(startDateTime != null) {
                    Log.i("dayOfWeek","EventDetails" + startDateTime );
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    String dataSource = startDateTime;
                    SimpleDateFormat sdf;
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                    // With a +0530 device zone, "T09:00:00.000" in UTC becomes 14:30 local, so the
                    // start label shows "02:30 PM" and start24hour becomes 14.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date serverDate = null;
                    try {
                        serverDate = sdf.parse(dataSource);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Formatting in the device zone and parsing again without a zone gives a Date
                    // whose HH:mm and yyyy-MM-dd are the local values.
                    sdf.setTimeZone(TimeZone.getDefault());
                    String format1 = sdf.format(serverDate);
                    Log.i("dayOfWeek","EventDetails" + format1);
                    Date date1 = null;
                    try {
                        date1 = simpleDateFormat.parse(String.valueOf(format1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String timeValue = simpleDateFormat1.format(date1);
                    String dateText = simpleDateFormat2.format(date1);
                    try {
                        String[] split = timeValue.split(":");
                        Log.i("dayOfWeek","event" + split[0] + ":" + split[1]);
                        // start24hour keeps 14 while showTime turns startHour into 2; the end time
                        // check and the next-day rule use start24hour.
                        int hour = Integer.parseInt(""+split[0]);
                        int Minute = Integer.parseInt(""+split[1]);
                        startHour = hour;
                        start24hour = hour;
                        startMinute = Minute;
                        showTime(hour,Minute);
                        String[] split1 = dateText.split("-");
                        Log.i("dayOfWeek","edit" + split1[0] +"/"+ split1[1] + "/" + split1[2]);
                        // The yyyy-MM-dd parts are reordered into dd/MM/yyyy, matching what the
                        // date pickers write.
                        strStartDate = split1[2] +"/"+ split1[1] + "/" + split1[0];
                        tvStartDate.setText(split1[2] +"/"+ split1[1] + "/" + split1[0]);
                        tvStartDate.setTextColor(getResources().getColor(R.color.dark));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            endDateTimeEdit = eventsData.getEndDateTime();
            Log.i( "dayOfWeek","edit"  + endDateTimeEdit  );
                // The end goes through the same UTC-to-local conversion, filling the end label,
                // endHour, endMinute and strEndDate.
                if(endDateTimeEdit != null) {
                    Log.i("dayOfWeek","EventDetails" + endDateTimeEdit);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                    String dataSource = endDateTimeEdit;
                    SimpleDateFormat sdf;
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date serverDate = null;
                    try {
                        serverDate = sdf.parse(dataSource);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    sdf.setTimeZone(TimeZone.getDefault());
                    String format1 = sdf.format(serverDate);
                    Log.i("dayOfWeek","EventDetails" + format1);
                    Date date1 = null;
                    try {
                        date1 = simpleDateFormat.parse(String.valueOf(format1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String timeValue = simpleDateFormat1.format(date1);
                    String dateText = simpleDateFormat2.format(date1);
                    try {
                        String[] split = timeValue.split(":");
                        Log.i("dayOfWeek","event" + split[0] + ":" + split[1]);
                        int hour = Integer.parseInt(""+split[0]);
                        int Minute = Integer.parseInt(""+split[1]);
                        endHour = hour;
                        endMinute = Minute;
                        endshowTime(hour,Minute);
                        String[] split1 = dateText.split("-");
                        Log.i("dayOfWeek","edit" + split1[0] +"/"+ split1[1] + "/" + split1[2]);
                        strEndDate = split1[2] +"/"+ split1[1] + "/" + split1[0];
                        tvEndDate.setText(split1[2] +"/"+ split1[1] + "/" + split1[0]);
                        tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The loaded zone id and offset replace the device values until a save runs the
                // end converter again.
                defaultZoneId = eventsData.getTimeZoneId();
                timeZoneoffSet = eventsData.getTimeZoneOffset();
                mLangList = eventsData.getLanguages();
                StringBuilder builder = new StringBuilder();
                String Langdata;
                // Languages are joined with ", ", which the request builders split again with the
                // same separator. A null list throws here, and the shared try catches it, so the
                // remaining fields stay unfilled.
                int size = mLangList.size();
                if (size > 0) {
                    builder.append(mLangList.get(0));
                    for (int i = 1; i < size; i++) {
                        builder.append(", ");
                        builder.append(mLangList.get(i));
                    }
                }
                Langdata = builder.toString();
                tvLangHint.setText(Langdata);
                tvLangHint.setTextColor(getResources().getColor(R.color.dark));
                editGetRecurrance = eventsData.getEventFrequency();
                // CUSTOM builds a "Repeats Every" description from the recurrence details. The
                // four presets map back to labels the frequency dialog and the request builders
                // recognize.
                if (!editGetRecurrance.isEmpty()) {
                    if (editGetRecurrance.equalsIgnoreCase("CUSTOM")) {
                        mrecurranceWeeksEdit = eventsData.getCustomRecurrenceDetails().getRecurrenceDaysofWeek();
                        String weekConstantLIst = null;
                        if (mrecurranceWeeksEdit != null) {
                            StringBuilder builder1 = new StringBuilder();
                            int size1 = mrecurranceWeeksEdit.size();
                            if (size1 > 0) {
                                builder1.append(mrecurranceWeeksEdit.get(0));
                                for (int i = 1; i < size1; i++) {
                                    builder1.append(", ");
                                    builder1.append(mrecurranceWeeksEdit.get(i));
                                }
                            }
                            weekConstantLIst = builder1.toString();
                        }
                        occuranceValue = eventsData.getCustomRecurrenceDetails().getNumberofOccurrenceToEnd();
                        occurance = String.valueOf(occuranceValue);
                        recurringValue = eventsData.getCustomRecurrenceDetails().getRecurrenceValue();
                        recurrance = String.valueOf(recurringValue);
                        Object recuranceType = eventsData.getCustomRecurrenceDetails().getRecurrenceDayOfMonth();
                        Object endDate2 = eventsData.getCustomRecurrenceDetails().getEndDate();
                        // The recurrence type must be "Days", "Weeks" or "Months". An end date
                        // takes priority over a count, for example an interval of 2 with 5
                        // occurrences in days gives "Repeats Every2Daysfor 5Times".
                        if (recuranceType.equals("Days")) {
                            if (endDate2 != null) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "untill" + endDate2);
                            } else if (occuranceValue > 0 && recurringValue > 0) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "for " + occurance + "Times");
                            } else if (recurringValue > 0) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType);
                            }
                        } else if (recuranceType.equals("Weeks")) {
                            if (endDate2 != null) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "on" + weekConstantLIst + "untill" + endDate2);
                            } else if (recurringValue > 0 && occuranceValue > 0) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "on " + weekConstantLIst + "for" + occurance + "Times");
                            } else if (recurringValue > 0) {
                                tvDaily.setText("Repeats Every" + weekConstantLIst + "for " + recurrance + recuranceType);
                            }
                        }
                        if (recuranceType.equals("Months")) {
                            if (endDate2 != null) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "untill" + endDate2);
                            } else if (recurringValue > 0 && occuranceValue > 0) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType + "for " + occurance + "Times");
                            } else if (recurringValue > 0) {
                                tvDaily.setText("Repeats Every" + recurrance + recuranceType);
                            }
                        }
                        tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                    } else if (editGetRecurrance.equals("MONTHLY")) {
                        editGetRecurrance = "Monthly";
                        tvDaily.setText(editGetRecurrance);
                        tvDaily.setTextColor(getResources().getColor(R.color.dark));
                    } else if (editGetRecurrance.equals("WEEKLY")) {
                        editGetRecurrance = "Weekly";
                        tvDaily.setText(editGetRecurrance);
                        tvDaily.setTextColor(getResources().getColor(R.color.dark));
                    } else if (editGetRecurrance.equals("DAILY")) {
                        editGetRecurrance = "Daily";
                        tvDaily.setText(editGetRecurrance);
                        tvDaily.setTextColor(getResources().getColor(R.color.dark));
                    } else if (editGetRecurrance.equals("DOES_NOT_REPEAT")) {
                        editGetRecurrance = "Does not repeat";
                        tvDaily.setText(editGetRecurrance);
                        tvDaily.setTextColor(getResources().getColor(R.color.dark));
                    }
                }

                // The audience is shown as stored and is sent back unchanged on save.
                String editeventAudience = eventsData.getEventAudienceType();
                tvEventAudience.setText(editeventAudience);

                editEventType = eventsData.getEventType();

                // PUBLIC selects position 1 and every other type position 0; the spinner is
                // already locked in edit mode.
                if (editEventType.equals("PUBLIC")){
                    spinner.setSelection(1);
                } else {
                    spinner.setSelection(0);
                }

        }catch (Exception e){
                e.printStackTrace();
        }
    }


    /**
     * Copies cancelled, cancelReason, cancelledBy and userInvited from the response onto the
     * locally cached event, then leaves the form and closes the sheet. With no cached event, only
     * the navigation runs.
     */
    public void onCancelEventSuccess(JsonObject eventData, BottomSheetDialog mBottomSheetDialog) {
        final RealmResults<UserEventRelationshipList> lists = UpcomingEventRealmController.getInstance().getEventFromIdFromLocal(eventId);
        if (lists != null && lists.size() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(eventData.toString());

                final JSONObject finalJsonObj = jsonObj;
                // Realm objects may only be changed inside a write transaction, so the four
                // setters run in executeTransaction; a missing key stops the remaining setters and
                // is only logged.
                UpcomingEventRealmController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            lists.get(0).getEvent().setCancelled(finalJsonObj.getBoolean("cancelled"));
                            lists.get(0).getEvent().setCancelReason(finalJsonObj.getString("cancelReason"));
                            lists.get(0).getEvent().setCancelledBy(finalJsonObj.getString("cancelledBy"));
                            lists.get(0).getEvent().setUserInvited(finalJsonObj.getBoolean("userInvited"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The screen is popped before the sheet is dismissed.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
        mBottomSheetDialog.dismiss();
    }

    public void onCancelEventFail(int error, String message) {
    }

    /**
     * Lists stored drafts in the bottom sheet. Tapping a card copies its non-empty fields into the
     * form and deletes the draft; the delete icon only deletes it.
     */
    class EventDraftAdapter extends RecyclerView.Adapter<EventDraftAdapter.MyViewHolder> {

        Context mContext;
        List<EventDraftEntity> entityArrayList;

        public EventDraftAdapter(Context context, List<EventDraftEntity> eventDraftEntities) {
            mContext = context;
            entityArrayList = eventDraftEntities;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_event_draft, null, false);
            MyViewHolder holder = new MyViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Name, dates and times are always bound; language, location and description are set
            // only when non-empty, so empty ones keep the row layout's text.
            holder.tvEventName.setText(entityArrayList.get(position).getEventName());
            holder.tvStartDate.setText(entityArrayList.get(position).getStartDate());
            holder.tvEndDate.setText(entityArrayList.get(position).getEndDate());
            holder.tvStartTime.setText(entityArrayList.get(position).getStartTime());
            holder.tvEndTime.setText(entityArrayList.get(position).getEndTime());

            if(!TextUtils.isEmpty(entityArrayList.get(position).getLanguage())){
                holder.tvLang.setText(entityArrayList.get(position).getLanguage());
            }

            if(!TextUtils.isEmpty(entityArrayList.get(position).getLocation())){
                holder.tvLocation.setText(entityArrayList.get(position).getLocation());
            }

            if(!TextUtils.isEmpty(entityArrayList.get(position).getDesc())){
                holder.tvDesc.setText(entityArrayList.get(position).getDesc());
            }

            // position is captured when the row is bound. The sheet is dismissed right after a
            // removal, so stale positions are not used again.
            holder.cvEventData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(entityArrayList.get(position).getEventName())) {
                        etEventName.setText(entityArrayList.get(position).getEventName());
                        etEventName.setTextColor(getResources().getColor(R.color.event_color_change));
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getDesc())) {
                        etEventDesc.setText(entityArrayList.get(position).getDesc());
                        etEventDesc.setTextColor(getResources().getColor(R.color.event_color_change));
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getLocation())) {
                        tvLocation.setText(entityArrayList.get(position).getLocation());
                        tvLocation.setTextColor(getResources().getColor(R.color.dark));
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getLanguage())) {
                        tvLangHint.setText(entityArrayList.get(position).getLanguage());
                        tvLangHint.setTextColor(getResources().getColor(R.color.dark));
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getLanguage())) {
                        tvLangHint.setText(entityArrayList.get(position).getLanguage());
                    }

                    // A draft date also refreshes the yyyy-MM-dd form; unparsable text falls back
                    // to newDate's day.
                    if (!TextUtils.isEmpty(entityArrayList.get(position).getStartDate())) {
                        tvStartDate.setText(entityArrayList.get(position).getStartDate());
                        tvStartDate.setTextColor(getResources().getColor(R.color.dark));
                        strStartDate = tvStartDate.getText().toString();
                        DateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            strStartDateInMonth = simpleDateFormat1.format(new SimpleDateFormat("dd/MM/yyyy").parse(strStartDate));
                        } catch (ParseException e) {
                            strStartDateInMonth = simpleDateFormat1.format(newDate.getTime());
                        }
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getStartTime())) {
                        tvStartTime.setText(entityArrayList.get(position).getStartTime());
                        tvStartTime.setTextColor(getResources().getColor(R.color.dark));
                        startTime = tvStartTime.getText().toString();
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getEndDate())) {
                        tvEndDate.setText(entityArrayList.get(position).getEndDate());
                        tvEndDate.setTextColor(getResources().getColor(R.color.dark));
                        strEndDate = tvEndDate.getText().toString();
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            strEndDateInMonth = simpleDateFormat2.format(new SimpleDateFormat("dd/MM/yyyy").parse(strEndDate));
                        } catch (ParseException e) {
                            strEndDateInMonth = simpleDateFormat2.format(newDate.getTime());
                        }
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getEndTime())) {
                        tvEndTime.setText(entityArrayList.get(position).getEndTime());
                        tvEndTime.setTextColor(getResources().getColor(R.color.dark));
                        strEndTime = tvEndTime.getText().toString();
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getEventName())) {
                        etEventName.setText(entityArrayList.get(position).getEventName());
                        etEventName.setTextColor(getResources().getColor(R.color.event_color_change));
                    }

                    /**
                     * Removing draft if draft is used to create fresh event
                     */
                    presenter.deleteEventDraft(entityArrayList.get(position));
                    // Removing from entityArrayList also empties eventEntitiesList, the same list
                    // object, which the visibility check below reads.
                    entityArrayList.remove(position);
                    notifyItemRemoved(position);
                    tvSelectFromDraft.setVisibility((eventEntitiesList.isEmpty()) ? View.GONE : View.VISIBLE);
                    bottomSheetDialog.dismiss();
                }
            });

            // Deletes the draft from the store and the list, updates the draft link and closes the
            // sheet, leaving the form as it was.
            holder.ivDeletePEventDraft1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.deleteEventDraft(entityArrayList.get(position));
                    entityArrayList.remove(position);
                    notifyItemRemoved(position);
                    tvSelectFromDraft.setVisibility((eventEntitiesList.isEmpty()) ? View.GONE : View.VISIBLE);
                    bottomSheetDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return entityArrayList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvEventName, tvStartDate, tvEndDate, tvStartTime, tvEndTime, tvLang, tvLocation, tvDesc;
            ImageView ivDeleteEventDraft,ivDeletePEventDraft1;
            CardView cvEventData;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvEventName = itemView.findViewById(R.id.tvEventName);
                tvStartDate = itemView.findViewById(R.id.tvStartDate);
                tvEndDate = itemView.findViewById(R.id.tvEndDate);
                tvStartTime = itemView.findViewById(R.id.tvStartTime);
                tvEndTime = itemView.findViewById(R.id.tvEndTime);
                tvLang = itemView.findViewById(R.id.tvLang);
                tvLocation = itemView.findViewById(R.id.tvLocation);
                tvDesc = itemView.findViewById(R.id.tvDesc);
                ivDeleteEventDraft = itemView.findViewById(R.id.ivDeleteEventDraft);
                ivDeletePEventDraft1 = itemView.findViewById(R.id.ivDeletePEventDraft1);
                cvEventData = itemView.findViewById(R.id.cvEventData);
            }
        }
    }

    /**
     * Builds the S3 object tag as a query string: uploadedBy is the user id, resourceId the event
     * id, ownerResId the community. The community is moderatorComId, or COMMUNITY_ID when
     * moderatorComId is empty.
     */
    public String getObjectTag() {
        String comId = "";
        if(Utils.validateString(moderatorComId)){
            comId = moderatorComId;
        }else {
            comId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,"");
        }
        // For example
        // "uploadedBy=U&resourceId=E&resourceType=EVENT&type=EventCoverPhoto&ownerResType=COMMUNITY&ownerResId=C".
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,"")
                + "&resourceId=" + newEventIdTag +
                "&resourceType=EVENT&type=EventCoverPhoto&ownerResType=COMMUNITY&ownerResId=" + comId;
    }

    /**
     * Community defaults fill rsvpSettingobj only while it is empty, so settings of a loaded event
     * or of the dialog that came first are kept.
     */
    public void onGetCommunityMetaDataSuccess(JsonObject jsonObject) {
        // Fills the settings only while they are empty; a response without these keys throws in
        // get(), and only JSONException is caught here.
        if (jsonObject != null && rsvpSettingobj.length() == 0) {
            try {
                rsvpSettingobj.put("approvalType", jsonObject.get("approvalType").getAsString());
                rsvpSettingobj.put("attendeesCount", jsonObject.get("attendeesCount").getAsString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens to upload observers; errors are only logged and progress is ignored.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {

            Log.e(TAG, "Error during upload: " + id, e);

        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // On COMPLETED it opens the event detail screen with ISEVENTINVITED set to true,
            // whatever the event type; other states do nothing.
            if (state.name().equalsIgnoreCase("COMPLETED")) {

                Log.e("TAG", "COMPLETED");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventDetailUserV2Fragment communityFragment = new EventDetailUserV2Fragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Bundle b = new Bundle();
                        b.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, moderatorComId);
                        b.putBoolean(PreferencesManager.PrefKey.CREATEVENT, true);
                        b.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                        communityFragment.setArguments(b);
                        fragmentTransaction.replace(R.id.main_container_wrapper, communityFragment);
                        fragmentTransaction.commit();
                    }
                }).start();

            }

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Builds the language bottom sheet; its callbacks are empty, so the sheet is shown or hidden
     * only by visibility changes.
     */
    private void bottomNavigationSetUp(View view) {

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        bottomSheet = view.findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        adapterCalling();
    }


    /**
     * The adapter's list is a fresh copy of the locale set. Tapping a row adds that language as a
     * chip and, when the sheet is visible, hides both it and the language hint.
     */
    private void adapterCalling() {
        list = new ArrayList<>(mLinkedHashSet);
        myAdapter = new MyAdapter(getActivity(),R.layout.list_item, list);
        recyclerView.setAdapter(myAdapter);
        // i is the row position in the filtered list, which is the same list object as list, so
        // list.get(i) returns the shown name.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemsDataRemoving(i);
                if (bottomSheet.getVisibility() == View.VISIBLE) {
                    tvLangHint.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Adds the tapped language as a chip unless one with the same tag is already in the row, in
     * which case a notice dialog is shown instead.
     */
    private void itemsDataRemoving(int i) {

        String getdata = list.get(i).toString();

        boolean isExist = false;

        // Chips are tagged with their language name, so the loop finds a duplicate by tag.
        if (linearLayoutFormData.getChildCount() > 0) {
            for (int j = 0; j < linearLayoutFormData.getChildCount(); j++) {
                View v = linearLayoutFormData.getChildAt(j);
                if (v.getTag().toString().equals(getdata)) {
                    isExist = true;
                    break;
                }
            }
        }

        // Each chip is followed by one spacer view tagged "". Before adding, a trailing spacer is
        // removed, so adding to [chip1, spacer] gives [chip1, chip2, spacer].
        if (!isExist) {
            View view = new View(getActivity());
            Person person = new Person();
            person.setpName(getdata);
            mPersonArrayList.add(person);

            view.setTag("");

            llLayout.setVisibility(View.VISIBLE);

            final LinearLayout newView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.row_details, null);
            newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView tvName = (TextView) newView.findViewById(R.id.editDescricao);
            ImageView btnRemove = (ImageView) newView.findViewById(R.id.btnRemove);

            // The remove button and the chip both carry the language name, so the click handler
            // knows which Person entries to drop.
            btnRemove.setTag(getdata);
            newView.setTag(getdata);

            tvName.setText("" + getdata);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(llLayout.getWindowToken(), 0);

            hsvData.postDelayed(new Runnable() {
                public void run() {
                    hsvData.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100L);

            // Removes the tapped language: all Person entries with that name and the chip itself.
            // When only the spacer is left, the row is cleared.
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Two children means this chip and its spacer, so removing the last chip hides
                    // the row and shows the hint again.
                    int count = linearLayoutFormData.getChildCount() - 2;
                    if (count == 0) {
                        llLayout.setVisibility(View.GONE);
                        tvLangHint.setVisibility(View.VISIBLE);
                    }
                    String getdata = v.getTag().toString();

                    for (int i = 0; i < mPersonArrayList.size(); i++) {
                        if (mPersonArrayList.get(i).getpName().equals(getdata)) {

                            try {
                                mPersonArrayList.remove(i);
                                linearLayoutFormData.removeView(newView);
                                // After the last chip goes, only the spacer remains, and
                                // removeAllViews empties the row.
                                if (linearLayoutFormData.getChildCount() == 1) {
                                    linearLayoutFormData.removeAllViews();
                                }
                                linearLayoutFormData.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });

            if (linearLayoutFormData.getChildCount() < 0) {
                llLayout.setVisibility(View.GONE);
                tvLangHint.setVisibility(View.VISIBLE);
            }
            // Drops the previous trailing spacer so only one stays after the newest chip.
            if (linearLayoutFormData.getChildCount() > 1) {
                linearLayoutFormData.removeViewAt(linearLayoutFormData.getChildCount() - 1);
            }
            view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llLayout.setVisibility(View.GONE);
                }
            });
            // Spacer size in pixels, 175 wide and 45 high.
            int height = 45;
            int width = 175;
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
            view.setLayoutParams(parms);
            // The chip goes in first and the spacer after it, keeping the spacer as the last
            // child.
            linearLayoutFormData.addView(newView);
            linearLayoutFormData.addView(view);
            hsvData.postDelayed(new Runnable() {
                public void run() {
                    hsvData.pageScroll(View.FOCUS_RIGHT);
                }
            }, 100L);
            hsvData.pageScroll(HorizontalScrollView.FOCUS_RIGHT);

        } else {
            // A duplicate leaves the row visible and shows a non-cancellable notice whose OK
            // button only closes it.
            llLayout.setVisibility(View.VISIBLE);
            final Dialog mDialog;
            mDialog = new Dialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.card_layout);
            mDialog.setCancelable(false);
            TextView btnOk = (TextView) mDialog.findViewById(R.id.tvOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
        // Refreshes the list rows after every tap, added or refused.
        myAdapter.notifyDataSetChanged();
    }
    /**
     * Language list adapter. mPersonArrayList points to the caller's list and is changed in place
     * by filter(), while arraylist keeps a full copy to filter from.
     */
    public class MyAdapter extends ArrayAdapter {
        Context mContext;
        int layout;
        LayoutInflater inflater;
        private List<String> arraylist;
        boolean val;
        private final Object mLock = new Object();

        List<String> mPersonArrayList;

        /**
         * The layout is always list_item, whatever resource is passed.
         */
        public MyAdapter(Context context, int resource, List<String> objects) {
            super(context, R.layout.list_item, objects);
            this.mContext = context;
            layout = resource;
            inflater = LayoutInflater.from(this.mContext);
            arraylist = new ArrayList<>();
            // Holds the caller's list object rather than a copy, so filtering also changes the
            // list that itemsDataRemoving reads.
            this.mPersonArrayList = objects;
            arraylist.addAll(objects);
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
        public View getView(int position,  @Nullable View convertView,  @NonNull ViewGroup parent) {
            // Inflates a fresh row for every position and shows the name at that position in the
            // current list.
            View convert = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
            String getdata = getItem(position);
            TextView Data = convert.findViewById(R.id.tvData);
            Data.setText(getdata);
            return convert;
        }

        @Override
        public int getCount() {
            return mPersonArrayList.size();
        }

        @Override
        public String getItem(int position) {
            return mPersonArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Lowercases the query, clears the shared list and refills it: all names for an empty
         * query, otherwise names containing the text, so "ur" keeps both "Urdu" and "Turkish".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            mPersonArrayList.clear();

            if (charText.length() == 0) {
                mPersonArrayList.addAll(arraylist);
            } else {
                for (String wp : arraylist) {
                    if (wp.toLowerCase().contains(charText)) {
                        mPersonArrayList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public boolean contains(String getdata){
            if(mPersonArrayList.contains(getdata)){
                return val;
            }
            return val;
        }

        private MyAdapter.ArrayFilter mFilter;

        private ArrayList<String> mOriginalValues;

        public String mSearchText = null;


        /**
         * A prefix filter working on a snapshot taken the first time it runs.
         */
        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final FilterResults results = new FilterResults();
                // The snapshot is taken once, so later filtering starts from the list as it was at
                // that point.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<String>(mPersonArrayList);
                    }
                }
                if (charSequence == null || charSequence.length() == 0) {
                    ArrayList<String> list;
                    synchronized (mLock) {
                        list = new ArrayList<String>(mOriginalValues);
                    }

                    results.values = list;
                    results.count = list.size();
                } else {
                    // A name matches when it, or any word in it, starts with the lowercased text:
                    // "en" matches "English" and "Old English", but not "Slovenian".
                    final String prefixString = charSequence.toString().toLowerCase();
                    mSearchText = prefixString;
                    ArrayList<String> values;
                    synchronized (mLock) {
                        values = new ArrayList<String>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<String>();

                    // Matches values starting with the prefix or containing a word that starts with it
                    for (int i = 0; i < count; i++) {
                        String value = values.get(i).toString();
                        String value1 = value.toLowerCase();
                        if (value1.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            String[] words = value1.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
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

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter's list reference with the result instead of changing the
                // shared list in place.
                mPersonArrayList = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
        }
        public class ViewHolder {
            TextView tvData;
        }
    }
    /**
     * Adds the display language of every available locale; region variants share a name, so en_US
     * and en_GB add "English" once.
     */
    private LinkedHashSet linkedHashSetData() {
        for (Locale locale : Locale.getAvailableLocales()) {
            mLinkedHashSet.add(locale.getDisplayLanguage());
        }
        return mLinkedHashSet;
    }


    /**
     * Shows a 0-23 hour on the 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, 13-23 lose 12 and
     * are PM, and 1-11 are AM. It also sets startTime from the new label.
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

        // startHour and startMinute now hold the 12-hour values, which the start time click
        // handler passes back to the picker.
        startHour = hour;
        startMinute = min;

        // Hours and minutes of 9 or less get a leading zero, so (9, 5) shows "09:05 AM" and (14,
        // 30) shows "02:30 PM".
        if(hour <=9 && min <=9){
            tvStartTime.setText(new StringBuilder().append(0).append(hour).append(":").append(0).append(min).append(" ").append(format));
        }else if(hour > 9 && min <=9){
            tvStartTime.setText(new StringBuilder().append(hour).append(":").append(0).append(min).append(" ").append(format));
        }else if(hour <=9 && min > 9){
            tvStartTime.setText(new StringBuilder().append(0).append(hour).append(":").append(min).append(" ").append(format));
        }else{
            tvStartTime.setText(new StringBuilder().append(hour).append(":").append(min).append(" ").append(format));
        }
        startTime = tvStartTime.getText().toString();
        tvStartTime.setTextColor(getResources().getColor(R.color.dark));

    }

    // Used to convert 24hr format to 12hr format with AM/PM values
    int endHour = -1, endMinute = -1;

    /**
     * Same conversion for the end label, plus hour 24, which appears when the start is 23:xx and
     * the default end is the start plus one hour: (24, 15) shows "12:15 AM".
     */
    private void endshowTime(int hour, int min) {
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour == 24) {
            hour -= 12;
            format = "AM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        endHour = hour;
        endMinute = min;

        if(hour <=9 && min <=9){
            tvEndTime.setText(new StringBuilder().append(0).append(hour).append(":").append(0).append(min).append(" ").append(format));
        }else if(hour > 9 && min <=9){
            tvEndTime.setText(new StringBuilder().append(hour).append(":").append(0).append(min).append(" ").append(format));
        }else if(hour <=9 && min > 9){
            tvEndTime.setText(new StringBuilder().append(0).append(hour).append(":").append(min).append(" ").append(format));
        }else{
            tvEndTime.setText(new StringBuilder().append(hour).append(":").append(min).append(" ").append(format));
        }

        // strEndTime follows the label, so the end converter reads exactly what is shown.
        strEndTime = tvEndTime.getText().toString();
        tvEndTime.setTextColor(getResources().getColor(R.color.dark));

    }

    private void updateLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Date date1 = Calendar.getInstance().getTime();
        Calendar cal1 = getCalendar(myCalendar.getTime());
        Calendar cal2 = getCalendar(date1);
    }

    /**
     * Returns a Calendar for the US locale set to the given date.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }



    private void updateLabelEnd() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Date date1 = Calendar.getInstance().getTime();
        Calendar cal1 = getCalendar(myCalendar.getTime());
        Calendar cal2 = getCalendar(date1);
    }

    ProgressBar loading_spinner_update;
    BottomSheetDialog bottomSheetDialog;
    LinearLayout secured_btn;


    /**
     * Clears preference keys a previous form may have left, including co-host, language, location,
     * recurrence and coordinates, so a new form does not inherit them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesManager.getInstance().remove("coHostName");
        PreferencesManager.getInstance().remove("languageName");
        PreferencesManager.getInstance().remove("neweventloc");
        PreferencesManager.getInstance().remove("MonthsData");
        PreferencesManager.getInstance().remove("OccuranceData");
        PreferencesManager.getInstance().remove("EventType");
        PreferencesManager.getInstance().remove("RType");
        PreferencesManager.getInstance().remove("lat");
        PreferencesManager.getInstance().remove("lng");
        PreferencesManager.getInstance().remove("add1");
        PreferencesManager.getInstance().remove("eDateTest");
    }

    /**
     * Re-reads the preferences written by the custom recurrence, co-host and location screens each
     * time the form returns to the front. RType picks days, weeks or months, and EventType picks
     * never, until a date, or after a count. Missing values throw inside the try and are only
     * logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        firstname = PreferencesManager.getInstance().getString("firstname",null);
        String eventLoc = PreferencesManager.getInstance().getString("neweventloc",null);
        int monthsData = PreferencesManager.getInstance().getInt("MonthsData",0);
        int OccuranceData = PreferencesManager.getInstance().getInt("OccuranceData",0);
        String EventType = PreferencesManager.getInstance().getString("EventType",null);
        String RType = PreferencesManager.getInstance().getString("RType",null);
        String CoHostName = PreferencesManager.getInstance().getString("coHostName",null);
        languageName = PreferencesManager.getInstance().getString("languageName",null);
        try {
                // For RType Days and EventType After with interval 2 and count 5, the label
                // becomes "Repeats Every2DAYSfor5times".
                if(RType != null){
                String recurrenceEndDate = PreferencesManager.getInstance().getString("eDateTest",null);

            if(RType.equals("Days")) {
                if(EventType.equals("Never")) {
                    tvDaily.setText("Repeats Every" +  monthsData + "Days" );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("Date")){
                    tvDaily.setText("Repeats Every" +  monthsData + "DAYS" + "untill" + recurrenceEndDate );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("After")){
                    tvDaily.setText("Repeats Every" +  monthsData + "DAYS" + "for" + OccuranceData + "times" );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                }
            }
            else if(RType.equals("Weeks")){
                // Each weekday preference holds a day's text; builder joins only the non-empty
                // ones, and strWeekData joins all seven.
                String mon = null;
                String tue = null;
                String Wed = null;
                String thu = null;
                String fri = null;
                String sat = null;
                StringBuilder builder = new StringBuilder();
                String sun = PreferencesManager.getInstance().getString("SUN",null);
                mon = PreferencesManager.getInstance().getString("MON",null);
                tue = PreferencesManager.getInstance().getString("TUE",null);
                Wed = PreferencesManager.getInstance().getString("WED",null);
                thu = PreferencesManager.getInstance().getString("THU",null);
                fri = PreferencesManager.getInstance().getString("FRI",null);
                sat = PreferencesManager.getInstance().getString("SAT",null);
                // strWeekData feeds the Never and After labels, and builder the Date label.
                strWeekData = sun+mon+tue+Wed+thu+fri+sat;
                if (!sun.isEmpty())
                    builder.append(sun);
                if (!mon.isEmpty())
                    builder.append(mon);
                if (!tue.isEmpty())
                    builder.append(tue);
                if (!Wed.isEmpty())
                    builder.append(Wed);
                if (!thu.isEmpty())
                    builder.append(thu);
                if (!fri.isEmpty())
                    builder.append(fri);
                if (!sat.isEmpty())
                    builder.append(sat);
                // Each ending type sets its own label text and the same font, icon tint and text
                // colour.
                if(EventType.equals("Never")) {
                    tvDaily.setText("Repeats Every"  + strWeekData + "for " + monthsData + "weeks");
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("Date")){
                    tvDaily.setText("Repeats Every" +  monthsData + RType + "on" + builder + "until" + recurrenceEndDate );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("After")){
                    tvDaily.setText("Repeats Every" +  monthsData + "weeks" + "on" + strWeekData + "for" + OccuranceData + "times" );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                }
            } else if(RType.equals("Months")){
                if(EventType.equals("Never")) {
                    tvDaily.setText("Repeats Every" + monthsData + "months" );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("Date")){
                    tvDaily.setText("Repeats Every" + monthsData + "monthsuntil"+ recurrenceEndDate );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                } else if(EventType.equals("After")){
                    tvDaily.setText("Repeats Every" +  monthsData + "monthsfor" + OccuranceData + "times" );
                    tvDaily.setTypeface(BraneZaApplication.mRegularFont);
                    imgEventRecurring.setColorFilter(getContext().getResources().getColor(R.color.dark));
                    tvDaily.setTextColor(getResources().getColor(R.color.event_color_change));
                }
            }
                }
        } catch (Exception e){
            e.printStackTrace();
        }

        /**
         * Set Co-Host Name
         */

        if(CoHostName != null) {
        // A co-host chosen elsewhere replaces the field's text; the icon and text styling below
        // run either way.
        etCoHost.setText(CoHostName);
        }
        imgEventCoHost.setColorFilter(getContext().getResources().getColor(R.color.dark));
        etCoHost.setTypeface(BraneZaApplication.mRegularFont);
        etCoHost.setTextColor(getResources().getColor(R.color.event_color_change));

        /**
         * set Event Loction
         */

                if(eventLoc != null) {
                // A location saved under "neweventloc" replaces the location label.
                tvLocation.setText(eventLoc);
                tvLocation.setTypeface(BraneZaApplication.mRegularFont);
                tvLocation.setTextColor(getResources().getColor(R.color.event_color_change));
                }

                /**  set first name on Co-Host when none was chosen or typed **/

                if(etCoHost.length() == 0) {
                // With no co-host chosen or typed, the user's first name is filled in.
                etCoHost.setText(firstname);
                }
                etCoHost.setTypeface(BraneZaApplication.mRegularFont);
                etCoHost.setTextColor(getResources().getColor(R.color.event_color_change));

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }


    /**
     * Each query change filters the language list in place; returning false leaves the default
     * handling to the SearchView.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (myAdapter != null) {
            myAdapter.filter(newText);
        }
        return false;
    }
    /**
     * Registers this fragment for query changes; it runs from initData, before the language
     * adapter exists, which is why onQueryTextChange checks myAdapter for null.
     */
    private void setupSearchView() {
        searchData.setOnQueryTextListener(this);

    }
}
