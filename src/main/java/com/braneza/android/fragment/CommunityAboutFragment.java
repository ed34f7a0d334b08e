/*
 * Shows the About page of a community and, for the user's own community, lets an administrator
 * edit its details and contacts, social links, opening hours and facilities. onStart fetches
 * remote config and then asks CommunityAboutPresenter for the community by handle, by notification
 * id or by the stored community id. The presenter answers through the public on...Success and
 * on...Fail callbacks. Those parse the JSON into getCommunity and call GetCommunityDetails, which
 * fills the views and requests the member list. Each edit sheet changes the shared communityJson
 * copy of the last drawn community and sends it whole through updateCommunity, whose success
 * callback redraws the page. The facility catalogues come from remote config and carry the
 * isSelected marks that both the read-only grid and the edit sheet use.
 */
package com.braneza.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.CommuntiyAboutKeyPeople;
import com.braneza.android.adapter.FacilityRecyclerAdapter;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.model.FacilityModel;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.GroupChannelModel;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.presenters.CommunityAboutPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.log.Logger;
import com.sendbird.uikit.widgets.WaitingDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements View.OnClickListener itself, so every view registered with this in initData is
 * handled by the single onClick switch on view id; the presenter calls back into the public on...
 * methods when each request completes.
 */
public class CommunityAboutFragment extends BaseFragment implements View.OnClickListener {


    RecyclerView keypeople_recycler, mainfacilitiesGrid;
    /**
     * One sheet instance is shared by the details, social and facilities editors; each editor
     * replaces its content view before showing it, and the update callbacks dismiss whichever
     * editor is open.
     */
    private BottomSheetDialog bottomSheetDialog;
    ArrayList<GetCommunityMembership> mAdminCommunity;
    LinearLayout addressLayout, emailLayout, phoneLayout, websiteLayout, openingHourslayout, Nofacilitydata;

    TextView about_community_desc, about_address_txt, about_country_txt, about_website_txt, about_phone_txt, about_email_txt, about_no_data;
    TextView tv_community_visibility, adminName, adminMobile, NoFacility, Notime;
    TextView tv_community_verified, tv_community_premium;
    ProgressBar loading_spinner, loading_spinner1;
    LinearLayout communities_about, keyPeople, NoSocialdata;
    ImageView profileAdmin, iv_cancel2, iv_cancel3, iv_cancel4, iv_cancel5;
    LinearLayout about_settings, social_settings, keypeople_settings, hours_settings, Facilities_settings;
    RelativeLayout kycLayout, layout_communitydetails, facilityLayout, socialLayout;
    String coomid;
    LinearLayout get_started_btn;
    boolean active;
    CommunityAboutPresenter presenter;
    LinearLayout layout_choice1, layout_choice2, layout_choice3, layout_choice4, layout_choice5;
    TextView tv_add_social, about_community1, tv_NoSocial, categoryName;

    View mRoot;

    GetCommunity getCommunity;
    /**
     * Day indexes, 0 for Monday to 6 for Sunday, picked in the current opening-hours popup;
     * popupHours starts a new list each time it opens and each OK appends to it, so the closed-day
     * pass skips every day chosen in any earlier round of that popup.
     */
    List<Integer> WeekDayslist = new ArrayList<>();
    CardView cvGoogleMap;
    int lastVisibleItem, totalItemCount, firstVisibleItem;
    private List<FacilityModel> facilityModels1;
    FloatingActionButton fabChat;
    String mCommunityHandle;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    TextView communitySect;
    String[] description = {"Separate women's corner ", "Offers Congregational (Jamaat) Prayers", "Offers Jumu'ah"};
    String[] type = {"Prayer Facilities", "Prayer Facilities", "Prayer Facilities"};
    /**
     * Catalogues of selectable facilities, one for regular and one for business communities,
     * replaced by getFacilitiesRC from remote config. Their items carry the isSelected mark that
     * GetCommunityDetails sets and the facilities edit sheet reads.
     */
    List<FacilityModel> facilityArray = new ArrayList<>();
    List<FacilityModel> BusinessfacilityArray = new ArrayList<>();
    /**
     * Profiles returned by the bulk user request; onGetUserDataBulkSuccess appends to it and
     * initData starts it afresh.
     */
    ArrayList<GetUser> getUsersArray=new ArrayList<>();

    String TAG = "Community_About";
    /**
     * Request type codes handed to presenter.getCommunity and echoed back to
     * onGetCommunitySuccess, which draws the page only for TYPE_COMMUNITY and
     * TYPE_COMMUNITY_NOTIFY.
     */
    private int TYPE_COMMUNITY = 1, TYPE_COMMUNITY_NOTIFY = 2, TYPE_COMMUNITY_HANDLE = 3;
    /**
     * Codes telling updateCommunity which editor sent the change; onUpdateCommunitySuccess handles
     * all three the same way.
     */
    private int TYPE_ABOUT = 1, TYPE_OPENING_HOURS = 2, TYPE_FACILITIES = 3;
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        // Logs the screen-open analytics event with item_name set to the simple class name,
        // CommunityAboutFragment.
        params.putString("item_name", CommunityAboutFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_ABOUT, params);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_about, container, false);
        // Creates mFirebaseRemoteConfig and starts the asynchronous catalogue fetch;
        // getMultiAdminValue in onStart uses that same instance, so this call must run before the
        // fragment starts.
        getFacilitiesRC();
        // Views are bound here rather than in onViewCreated because initUI, called from
        // onViewCreated, already needs keypeople_recycler.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        // Reads the feature flag list stored as JSON in preferences; when the stored string fails
        // Utils.validateString the list stays empty and both chat flags keep their false defaults.
        List<RemoteFeatureList> mFeatureList = new ArrayList<>();
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST)))
            mFeatureList.addAll(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));

        // Later entries with the same feature name, compared without case, overwrite earlier ones;
        // both flags feed the chat button check in GetCommunityDetails.
        for (int i = 0; i < mFeatureList.size(); i++) {
            if (mFeatureList.get(i).feature.equalsIgnoreCase("CD_CHAT")) {
                isChatEnabled = mFeatureList.get(i).active;
            } else if (mFeatureList.get(i).feature.equalsIgnoreCase("CD_UNIVERSAL_CHAT")) {
                isUniversalChatEnabled = mFeatureList.get(i).active;
            }
        }

        fabChat = view.findViewById(R.id.fabChat);
        fabChat.setOnClickListener(this);
        socialLayout = view.findViewById(R.id.socialLayout);
        tv_community_premium = view.findViewById(R.id.tv_community_premium);
        tv_NoSocial = view.findViewById(R.id.tv_NoSocial);
        NoSocialdata = view.findViewById(R.id.NoSocialdata);
        social_settings = view.findViewById(R.id.social_settings);
        social_settings.setOnClickListener(this);
        tv_community_verified = view.findViewById(R.id.tv_community_verified);
        layout_communitydetails = view.findViewById(R.id.layout_communitydetails);

        // The presenter is created here, before onStart sends its first request through it.
        presenter = new CommunityAboutPresenter(this);
        mAdminCommunity = new ArrayList<>();
        // Started afresh on each view creation so profiles from an earlier view are not carried
        // over.
        getUsersArray= new ArrayList<>();
        categoryName=view.findViewById(R.id.categoryName);

        Nofacilitydata = view.findViewById(R.id.Nofacilitydata);
        NoFacility = view.findViewById(R.id.NoFacility);
        NoFacility.setTypeface(BraneZaApplication.mRegularFont);

        communitySect = view.findViewById(R.id.communitySect);

        mainfacilitiesGrid = (RecyclerView) view.findViewById(R.id.mainfacilitiesGrid);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());

        mainfacilitiesGrid.setLayoutManager(linearLayoutManager1);

        Facilities_settings = view.findViewById(R.id.Facilities_settings);
        Facilities_settings.setOnClickListener(this);

        profileAdmin = view.findViewById(R.id.profileAdmin);

        kycLayout = view.findViewById(R.id.kycLayout);
        get_started_btn = view.findViewById(R.id.get_started_btn);
        get_started_btn.setOnClickListener(this);

        keyPeople = view.findViewById(R.id.keyPeople);
        loading_spinner1 = view.findViewById(R.id.loading_spinner1);
        // Key people stay hidden behind loading_spinner1 until the member list arrives in
        // onGetPendingRequestSuccess.
        keyPeople.setVisibility(View.GONE);
        loading_spinner1.setVisibility(View.VISIBLE);

        facilityLayout = view.findViewById(R.id.facilityLayout);
        addressLayout = view.findViewById(R.id.addressLayout);
        websiteLayout = view.findViewById(R.id.websiteLayout);

        emailLayout = view.findViewById(R.id.emailLayout);
        emailLayout.setOnClickListener(this);
        phoneLayout = view.findViewById(R.id.phoneLayout);
        phoneLayout.setOnClickListener(this);
        Notime = view.findViewById(R.id.Notime);
        Notime.setVisibility(View.GONE);
        openingHourslayout = view.findViewById(R.id.openingHourslayout);

        // Created once per view and reused by all edit sheets.
        bottomSheetDialog = new BottomSheetDialog(getActivity());

        about_community1 = view.findViewById(R.id.about_community1);
        tv_community_visibility = view.findViewById(R.id.tv_community_visibility);

        loading_spinner = view.findViewById(R.id.loading_spinner);
        communities_about = view.findViewById(R.id.communities_about);
        // The main content stays hidden behind loading_spinner until a community response has been
        // drawn.
        loading_spinner.setVisibility(View.VISIBLE);
        communities_about.setVisibility(View.GONE);

        about_community_desc = view.findViewById(R.id.about_community_desc);
        about_community_desc.setTypeface(BraneZaApplication.mRegularFont);
        about_no_data = view.findViewById(R.id.about_no_data);
        about_no_data.setTypeface(BraneZaApplication.mRegularFont);
        about_address_txt = view.findViewById(R.id.about_address_txt);
        about_address_txt.setTypeface(BraneZaApplication.mRegularFont);
        about_country_txt = view.findViewById(R.id.about_country_txt);
        about_country_txt.setTypeface(BraneZaApplication.mRegularFont);
        about_phone_txt = view.findViewById(R.id.about_phone_txt);
        about_phone_txt.setTypeface(BraneZaApplication.mRegularFont);
        about_email_txt = view.findViewById(R.id.about_email_txt);
        about_email_txt.setTypeface(BraneZaApplication.mRegularFont);
        about_website_txt = view.findViewById(R.id.about_website_txt);
        about_website_txt.setTypeface(BraneZaApplication.mRegularFont);

        about_settings = view.findViewById(R.id.about_settings);
        about_settings.setOnClickListener(this);

        keypeople_settings = view.findViewById(R.id.keypeople_settings);
        keypeople_settings.setOnClickListener(this);

        hours_settings = view.findViewById(R.id.hours_settings);
        hours_settings.setOnClickListener(this);

        cvGoogleMap = view.findViewById(R.id.ivGoogleMap);
        cvGoogleMap.setOnClickListener(this);

        keypeople_recycler = view.findViewById(R.id.keypeople_recycler);
    }

    @Override
    public void initUI() {
        super.initUI();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // keypeople_recycler must already be bound, which holds because onCreateView runs initData
        // before onViewCreated calls this.
        keypeople_recycler.setLayoutManager(linearLayoutManager);


    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
        getMain();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (isVisible) {
            try {
                // The toolbar is replaced only when getCurrentChildFragmentName(2) returns this
                // fragment or a CommunityTabFragment; it then gets the my-community title, back
                // and right hamburger on the activity's CD toolbar. Any exception while asking the
                // activity is printed and the toolbar is left as is.
                if (getMain().getCurrentChildFragmentName(2) instanceof CommunityAboutFragment || getMain().getCurrentChildFragmentName(2) instanceof CommunityTabFragment)
                    setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_my_community).enableBack().enableRightHamburger().build(), getMain().getToolbarCD(), CommunityAboutFragment.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every start, so returning to the fragment reloads remote config and the
            // community; exceptions are printed rather than thrown.
            getMultiAdminValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMultiAdminValue() {
        // fetch(0) uses a cache expiration of zero seconds, so values are always requested from
        // the server. When the fetch fails, the flag read and the source choice below still run,
        // reading the values last activated or the defaults.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    Log.d(TAG, "onComplete: Failed=" + task.getException().getMessage());
                }
                active = mFirebaseRemoteConfig.getBoolean("CD_APP_FEATURE_MULTI_MODERATORS");

                // The community source depends on the arguments: a valid handle loads by handle,
                // otherwise the notification id is used, and both hide the three edit buttons. No
                // arguments means the user's own community from preferences, with the edit buttons
                // shown.
                if (getArguments()!= null){

                    mCommunityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);

                    if (Utils.validateString(mCommunityHandle)){
                        GetCommunityHandle(mCommunityHandle);
                        about_settings.setVisibility(View.GONE);
                        hours_settings.setVisibility(View.GONE);
                        Facilities_settings.setVisibility(View.GONE);
                    }else {
                        String mCommunityNotif = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);
                        GetCommunityNotif(mCommunityNotif);
                        about_settings.setVisibility(View.GONE);
                        hours_settings.setVisibility(View.GONE);
                        Facilities_settings.setVisibility(View.GONE);
                    }


                }else {
                    // The editors save to the same COMMUNITY_ID preference, so editing is only
                    // offered in this branch, where the page shows that community.
                    GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
                    about_settings.setVisibility(View.VISIBLE);
                    hours_settings.setVisibility(View.VISIBLE);
                    Facilities_settings.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls the toolbar each time the fragment resumes.
        setUpToolbar(mRoot);
    }

    private void GetCommunityNotif(String mCommunityId) {
        // An id that fails Utils.validateString sends no request, so the loading spinner stays
        // shown.
        if(Utils.validateString(mCommunityId))
        presenter.getCommunity(mCommunityId, TYPE_COMMUNITY);
    }

    private void GetCommunityHandle(String mHandleName) {
        // No validation here; getMultiAdminValue only calls this with a handle that passed
        // Utils.validateString.
        presenter.getCommunityHandle(mHandleName);
    }


    /**
     * Fills every section from getCommunity, which the caller must parse from the same JSON before
     * calling, and keeps that JSON as communityJson for the editors. It ends by requesting the
     * first member page, so the key people section is refreshed on every draw.
     */
    public void GetCommunityDetails(String community) {
        boolean isAdmin = false;
        // The user counts as administrator when the stored user profile lists this community with
        // an ADMINISTRATOR role, compared without case. The inner break only ends the role loop;
        // the outer loop keeps scanning. With no stored profile isAdmin stays false.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // mAdminIds is started afresh on each draw.
            mAdminIds = new ArrayList<>();
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (getCommunity.id.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                        if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                            for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }

        // Only a true COMM_CHAT_USR2COM_B setting changes isAdminChatEnabled; a false or missing
        // setting keeps its current value.
        if (getCommunity.settings != null && getCommunity.settings.size() > 0) {
            for (int i = 0; i < getCommunity.settings.size(); i++) {
                if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")) {
                    if (getCommunity.settings.get(i).value) {
                        isAdminChatEnabled = getCommunity.settings.get(i).value;
                    }
                }
            }
        }

        // Draws one 120 by 120 pixel icon per social connection, loaded with Picasso from
        // iconSmallUrl, with 8 pixel side margins. removeAllViews first keeps icons from a
        // previous draw, such as after an update, from piling up.
        if (getCommunity.socialConnections != null && getCommunity.socialConnections.size() > 0) {
            socialLayout.setVisibility(View.VISIBLE);
            NoSocialdata.setVisibility(View.VISIBLE);
            tv_NoSocial.setVisibility(View.GONE);
            NoSocialdata.removeAllViews();
            for (int j = 0; j < getCommunity.socialConnections.size(); j++) {
                final ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 0, 8, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.getLayoutParams().height = 120;
                imageView.getLayoutParams().width = 120;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.get().load(getCommunity.socialConnections.get(j).iconSmallUrl).into(imageView);
                // finalI copies the loop index so the click listener can read it later.
                final int finalI = j;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = getCommunity.socialConnections.get(finalI).url;
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });

                NoSocialdata.addView(imageView);
            }
        } else {
            // With no connections, only administrators see the section, with the no-data text as a
            // prompt.
            if (isAdmin)
                socialLayout.setVisibility(View.VISIBLE);
            else
                socialLayout.setVisibility(View.GONE);
            NoSocialdata.setVisibility(View.VISIBLE);
            tv_NoSocial.setVisibility(View.VISIBLE);
        }

        // Business communities relabel the row as Category and show businessCategory. For others,
        // any non-empty madhadType is shown while the fragment is added, as all three branches set
        // the same text; an empty one hides the row.
        if(getCommunity.business){
            categoryName.setText("Category");
            communitySect.setText(getCommunity.businessCategory);
        }
        else{
            if (Utils.validateString(getCommunity.madhadType)) {
                if (isAdded() && getCommunity.madhadType.equalsIgnoreCase("shia")) {
                    communitySect.setText(getCommunity.madhadType);
                } else if (isAdded() && getCommunity.madhadType.equalsIgnoreCase("sunni")) {
                    communitySect.setText(getCommunity.madhadType);
                }else
                {
                    if (isAdded())
                        communitySect.setText(getCommunity.madhadType);
                }
            } else communitySect.setVisibility(View.GONE);
        }

        // communityJson is a separate tree parsed from the raw string; the editors change it and
        // send it whole, so every field the server returned goes back unchanged except the one
        // edited.
        communityJson = new JsonParser().parse(community.toString()).getAsJsonObject();

        // Prefers displayAddressLine, then addressLine1; if neither is valid, or the fragment is
        // not added, the address row is hidden.
        if (isAdded() && Utils.validateString(getCommunity.location.address.displayAddressLine))
            about_address_txt.setText(getCommunity.location.address.displayAddressLine);
        else if(isAdded() && Utils.validateString(getCommunity.location.address.addressLine1))
            about_address_txt.setText(getCommunity.location.address.addressLine1);
        else
            addressLayout.setVisibility(View.GONE);


        if (Utils.validateString(getCommunity.webSiteUrl)) {
            websiteLayout.setVisibility(View.VISIBLE);
            about_website_txt.setText(getCommunity.webSiteUrl);
        } else websiteLayout.setVisibility(View.GONE);

        // An empty description shows a placeholder only to administrators; others lose the whole
        // details block. When the page was loaded through arguments, the placeholder reads
        // Community details not available.
        if (TextUtils.isEmpty(getCommunity.description)) {
            if (getArguments()!= null){
                about_no_data.setText("Community details not available.");
            }
            if (isAdmin) {
                layout_communitydetails.setVisibility(View.VISIBLE);
                about_no_data.setVisibility(View.VISIBLE);
                about_community_desc.setVisibility(View.GONE);
            } else layout_communitydetails.setVisibility(View.GONE);
        } else {
            about_community_desc.setText(getCommunity.description);
            about_no_data.setVisibility(View.GONE);
            about_community_desc.setVisibility(View.VISIBLE);
        }

        about_community1.setText(getCommunity.name);

        // Only a visibility type equal to public, ignoring case, is shown as public; any other
        // value is shown as private with its own icon.
        if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tv_community_visibility.setText("Public Community");
            tv_community_visibility.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.public_comm_icon), null, null, null);
        } else {
            tv_community_visibility.setText("Private Community");
            tv_community_visibility.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.pvt_comm_icon), null, null, null);
        }

        // A missing schedule shows the Notime text and skips showTime.
        if (getCommunity.operatingSchedule!=null){

            Notime.setVisibility(View.GONE);
            showTime(getCommunity);
        }else {
            Notime.setVisibility(View.VISIBLE);
        }


        // Each pass stops at the first matching contact, so only the first EMAIL and the first
        // MOBILE are shown. Entries before the match hide the row and the match shows it again;
        // with no match the row ends hidden. Example: contacts [MOBILE, EMAIL] hide email at index
        // 0 and show it at index 1.
        if (getCommunity.contactPoints != null && getCommunity.contactPoints.size() > 0) {
            for (int i = 0; i < getCommunity.contactPoints.size(); i++) {
                if (getCommunity.contactPoints.get(i).realmGet$type().equalsIgnoreCase("EMAIL")) {
                    emailLayout.setVisibility(View.VISIBLE);
                    about_email_txt.setText(getCommunity.contactPoints.get(i).realmGet$value());
                    break;
                } else emailLayout.setVisibility(View.GONE);
            }
        } else {
            // No contacts at all hides both rows; the MOBILE block below repeats this.
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }

        if (getCommunity.contactPoints != null && getCommunity.contactPoints.size() > 0) {
            for (int i = 0; i < getCommunity.contactPoints.size(); i++) {
                if (getCommunity.contactPoints.get(i).realmGet$type().equalsIgnoreCase("MOBILE")) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    about_phone_txt.setText(getCommunity.contactPoints.get(i).realmGet$value());
                    break;
                } else phoneLayout.setVisibility(View.GONE);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }

        // The chat button appears only for premium communities with all three flags true: CD_CHAT,
        // CD_UNIVERSAL_CHAT and the community's COMM_CHAT_USR2COM_B setting.
        if (getCommunity.premium != null && getCommunity.premium) {
            tv_community_premium.setVisibility(View.VISIBLE);
            if (isChatEnabled && isUniversalChatEnabled && isAdminChatEnabled)
                fabChat.show();
            else fabChat.hide();
        } else {
            fabChat.hide();
            tv_community_premium.setVisibility(View.GONE);
        }

        // The verified label is always visible; only its text changes.
        if (getCommunity.verified != null && getCommunity.verified) {
            tv_community_verified.setVisibility(View.VISIBLE);
            tv_community_verified.setText("Verified");
        } else {
            tv_community_verified.setVisibility(View.VISIBLE);
            tv_community_verified.setText("Not Verified");
        }

        // Rebuilt on each draw from the catalogue that matches the community kind.
        facilityModels1 = new ArrayList<FacilityModel>();

        try {
            if(!getCommunity.business) {
                if (getCommunity.facilities != null) {
                    // For each facility of the community, the first catalogue item with the same
                    // description, ignoring case, is added and marked isSelected; the facilities
                    // edit sheet starts from these marks. A facility with no catalogue match is
                    // dropped. Matching uses the catalogue lists as they are at this moment, so it
                    // depends on whether getFacilitiesRC has finished.
                    for (int fvalue = 0; fvalue < getCommunity.facilities.size(); fvalue++) {
                        for (int mvalue = 0; mvalue < facilityArray.size(); mvalue++) {

                            if (getCommunity.facilities.get(fvalue).description.equalsIgnoreCase(facilityArray.get(mvalue).description)) {
                                facilityModels1.add(facilityArray.get(mvalue));
                                facilityArray.get(mvalue).isSelected = true;
                                break;
                            }

                        }
                    }
                }
            }
            else{
                if (getCommunity.facilities != null) {
                    for (int fvalue = 0; fvalue < getCommunity.facilities.size(); fvalue++) {
                        for (int mvalue = 0; mvalue < BusinessfacilityArray.size(); mvalue++) {

                            if (getCommunity.facilities.get(fvalue).description.equalsIgnoreCase(BusinessfacilityArray.get(mvalue).description)) {
                                facilityModels1.add(BusinessfacilityArray.get(mvalue));
                                BusinessfacilityArray.get(mvalue).isSelected = true;
                                break;
                            }

                        }
                    }
                }
            }

            FacilityRecyclerAdapter f1 = new FacilityRecyclerAdapter(getActivity(), facilityModels1, false);
            mainfacilitiesGrid.setAdapter(f1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no matched facilities the grid hides; administrators still see the section with its
        // no-data prompt.
        if (facilityModels1.size() == 0) {
            mainfacilitiesGrid.setVisibility(View.GONE);
            if (isAdmin) {
                facilityLayout.setVisibility(View.VISIBLE);
                Nofacilitydata.setVisibility(View.VISIBLE);
            } else {
                facilityLayout.setVisibility(View.GONE);
            }
        } else {
            mainfacilitiesGrid.setVisibility(View.VISIBLE);
            Nofacilitydata.setVisibility(View.GONE);
        }

        // Requests the first page, pageIndex 0 with pageSize 25, of members; the answer arrives in
        // onGetPendingRequestSuccess.
        presenter.getMembers(getCommunity.id, true, "user.media.proImg", pageIndex, pageSize);

    }

    private void GetCommunity(String mCommunityId) {
        // Skips the request when the id fails Utils.validateString, leaving the spinner shown.
        if (Utils.validateString(mCommunityId))
            presenter.getCommunity(mCommunityId, TYPE_COMMUNITY);
    }

    /**
     * Builds a batch body with one object per loaded membership, holding its userId and httpMethod
     * Get, in membership order, and sends it with PUBLIC to getUserDataBulk; two memberships give
     * a two-element array. mGetCommunityMembership must already be loaded.
     */
    private void getUserAPIBulk() {
        JsonArray json = new JsonArray();
        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            JsonObject transObj = new JsonObject();
            transObj.addProperty("id", mGetCommunityMembership.get(i).userId);
            transObj.addProperty("httpMethod", "Get");
            json.add(transObj);
        }
        presenter.getUserDataBulk(json, "PUBLIC");
    }

    /**
     * Rebuilds the weeklydata container: first the rows for the weekly range, then one row per
     * daywise entry. Each row pairs the day with the opens and closes of the first shift, joined
     * by two spaces. Any exception is printed and stops drawing, leaving the rows added so far.
     */
    private void showTime(GetCommunity getCommunity) {
        try {
            LinearLayout linearLayout = mRoot.findViewById(R.id.weeklydata);
            // Clearing first keeps rows from an earlier draw out of the list.
            linearLayout.removeAllViews();
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            CharSequence[] week = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
            List<String> SelectedWeekday = new ArrayList<>();
            if(getCommunity.operatingSchedule.weeklyOperations!=null) {
                // expectedDay holds the next day expected in the range, starting at
                // startDayOfWeek. Walking Monday to Sunday, each matching day gets a row and moves
                // the expectation to the following day. The row for endDayOfWeek stops the walk.
                // Example: MONDAY to WEDNESDAY draws Monday, Tuesday and Wednesday.
                String expectedDay = getCommunity.operatingSchedule.weeklyOperations.startDayOfWeek;
                for (int i = 0; i < week.length; i++) {
                    LinearLayout week_layout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    week_layout.setOrientation(LinearLayout.HORIZONTAL);
                    params.setMargins(5, 0, 0, 0);
                    week_layout.setLayoutParams(params);

                    if (expectedDay.equalsIgnoreCase(week[i].toString())) {
                        if (!getCommunity.operatingSchedule.weeklyOperations.endDayOfWeek.equalsIgnoreCase(week[i].toString())) {
                            SelectedWeekday.add(week[i].toString());
                            expectedDay = week[i + 1].toString();
                            TextView tvDayofweek = new TextView(getActivity());
                            tvDayofweek.setTypeface(BraneZaApplication.mRegularFont);
                            tvDayofweek.setTextColor(getResources().getColor(R.color.brownish_grey));
                            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            tvParams.topMargin = 12;
                            tvParams.bottomMargin = 12;
                            tvDayofweek.setLayoutParams(tvParams);
                            tvDayofweek.setText(week[i] + "    ");
                            week_layout.addView(tvDayofweek);

                            TextView tvtime = new TextView(getActivity());
                            tvtime.setTypeface(BraneZaApplication.mRegularFont);
                            tvtime.setTextColor(getResources().getColor(R.color.brownish_grey));
                            LinearLayout.LayoutParams tvTimeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            tvTimeParams.topMargin = 12;
                            tvTimeParams.bottomMargin = 12;
                            tvtime.setLayoutParams(tvTimeParams);
                            // Every day in the weekly range shows the same times, taken from
                            // operatingShifts index 0.
                            tvtime.setText(getCommunity.operatingSchedule.weeklyOperations.operatingShifts.get(0).opens + "  " + getCommunity.operatingSchedule.weeklyOperations.operatingShifts.get(0).closes);
                            week_layout.addView(tvtime);
                            linearLayout.addView(week_layout);
                        } else if (getCommunity.operatingSchedule.weeklyOperations.endDayOfWeek.equalsIgnoreCase(week[i].toString())) {
                            SelectedWeekday.add(getCommunity.operatingSchedule.weeklyOperations.endDayOfWeek.toLowerCase());
                            TextView tvDayofweek = new TextView(getActivity());
                            tvDayofweek.setTypeface(BraneZaApplication.mRegularFont);
                            tvDayofweek.setTextColor(getResources().getColor(R.color.brownish_grey));
                            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            tvParams.topMargin = 12;
                            tvParams.bottomMargin = 12;
                            tvDayofweek.setLayoutParams(tvParams);
                            tvDayofweek.setText(week[i] + "    ");
                            week_layout.addView(tvDayofweek);

                            TextView tvtime = new TextView(getActivity());
                            tvtime.setTypeface(BraneZaApplication.mRegularFont);
                            tvtime.setTextColor(getResources().getColor(R.color.brownish_grey));
                            LinearLayout.LayoutParams tvTimeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            tvTimeParams.topMargin = 12;
                            tvTimeParams.bottomMargin = 12;
                            tvtime.setLayoutParams(tvTimeParams);
                            tvtime.setText(getCommunity.operatingSchedule.weeklyOperations.operatingShifts.get(0).opens + "  " + getCommunity.operatingSchedule.weeklyOperations.operatingShifts.get(0).closes);
                            week_layout.addView(tvtime);
                            linearLayout.addView(week_layout);
                            break;
                        }
                    }
                    }
            }

        // Daywise rows come after the weekly rows in the same container.
        if(getCommunity.operatingSchedule.daywiseOperations!=null){
            for (int i = 0; i < getCommunity.operatingSchedule.daywiseOperations.size(); i++) {
                LinearLayout linearLayout1 = new LinearLayout(getActivity());
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 0, 0);
                linearLayout1.setLayoutParams(params);

                TextView tvDay = new TextView(getActivity());
                tvDay.setTypeface(BraneZaApplication.mRegularFont);
                tvDay.setTextColor(getResources().getColor(R.color.brownish_grey));
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tvParams.topMargin = 12;
                tvParams.bottomMargin = 12;
                tvDay.setLayoutParams(tvParams);
                // Day names are shown with only the first letter upper case: FRIDAY becomes
                // Friday.
                tvDay.setText(getCommunity.operatingSchedule.daywiseOperations.get(i).dayOfWeek.substring(0, 1).toUpperCase() + getCommunity.operatingSchedule.daywiseOperations.get(i).dayOfWeek.substring(1).toLowerCase() + "    ");
                linearLayout1.addView(tvDay);

                TextView tvOpening= new TextView(getActivity());
                tvOpening.setTypeface(BraneZaApplication.mRegularFont);
                tvOpening.setTextColor(getResources().getColor(R.color.brownish_grey));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                textParams.topMargin = 12;
                textParams.bottomMargin = 12;
                tvOpening.setLayoutParams(textParams);


        // A day without shifts is shown as closed; with shifts only the first one is shown.
        if(getCommunity.operatingSchedule.daywiseOperations.get(i).operatingShifts!=null){
            tvOpening.setText(getCommunity.operatingSchedule.daywiseOperations.get(i).operatingShifts.get(0).opens + "  " +getCommunity.operatingSchedule.daywiseOperations.get(i).operatingShifts.get(0).closes);
            linearLayout1.addView(tvOpening);
            linearLayout.addView(linearLayout1);

        }else
        {
            tvOpening.setText("closed");
            linearLayout1.addView(tvOpening);
            linearLayout.addView(linearLayout1);
        }
            }
      }

    } catch(Exception e) {
        e.printStackTrace();
    }
}

    @Override
    public void onClick(View v) {

        // Dispatches on view id; each listed view registers this fragment as its listener in
        // initData or in onCreateView's binding.
        switch (v.getId()) {
            case R.id.Facilities_settings:
                showFacilitiesBottomSheetDialog();

                break;
            case R.id.about_settings:
                showAboutBottomSheetDialog();

                break;
            case R.id.emailLayout:

                // ACTION_SENDTO with a mailto uri limits the chooser to email apps; the shown
                // address and a fixed subject are prefilled. When no app can take it, the catch
                // shows a toast instead of letting the exception escape.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto", about_email_txt.getText().toString(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Regarding Community Change");
                try {
                    startActivity(Intent.createChooser(intent, "Send email..."));
                    Log.v("MainActivity", "Sharing the order summary to email");
                } catch (ActivityNotFoundException ex) {
                    Log.d("MainActivity", "No email app installed!");
                    showToast("Uh...No email app?");
                }
                break;

            case R.id.phoneLayout:
                // ACTION_DIAL opens the dialer with the shown number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + about_phone_txt.getText().toString()));
                startActivity(callIntent);
                break;

            case R.id.ivGoogleMap:
                // Builds a maps query from the coordinates with the shown address as a label.
                // parseDouble normalises the stored strings, so a latitude of 12.50 is written as
                // 12.5.
                String strUri = "http://maps.google.com/maps?q=loc:" + Double.parseDouble(getCommunity.location.geoCoordinates.latitude)
                        + "," + Double.parseDouble(getCommunity.location.geoCoordinates.longitude) + " (" + about_address_txt.getText().toString() + ")";
                Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                startActivity(intent1);
                break;

            case R.id.social_settings:
                showSocialAccountDialog();

                break;
            case R.id.keypeople_settings:
                // Key people and KYC screens are added over main_container_wrapper and pushed on
                // the back stack under TAG, so back returns to this page.
                KeyPeopleListFragment keyPeopleListFragment = new KeyPeopleListFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, keyPeopleListFragment).addToBackStack(TAG).commit();
                break;

            case R.id.hours_settings:
                popupHours();

                break;

            case R.id.fabChat:
                // The chat button only starts the channel request; the rest happens in
                // onPostGroupChannel.
                openSendBirdAPI();
                break;

            case R.id.get_started_btn:
                KycVerifyInfoFragment kycVerifyInfoFragment = new KycVerifyInfoFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, kycVerifyInfoFragment).addToBackStack(TAG).commit();
                break;

            default:
                break;
        }
    }

    private void openSendBirdAPI() {
        // Shows a blocking wait dialog and asks the presenter for the community's group channel;
        // the result comes to onPostGroupChannel or onGroupFailed, which both dismiss the dialog.
        WaitingDialog.show(getActivity());
        presenter.getGroupChannel(getCommunity.id);
    }

    /**
     * Lets an administrator build an operating schedule in rounds: each Add hours click picks
     * days, then an opening and a closing time, and adds the result to operatingSchedule and a
     * preview row. Save replaces operatingSchedule in communityJson and sends it. Exceptions while
     * building the dialog are printed and the dialog is not shown.
     */
    private void popupHours() {
        Dialog d = null;

        try {

            d = new Dialog(getActivity());
            d.setContentView(R.layout.popup_time_community);

            TextView addtime = d.findViewById(R.id.addHours);
            LinearLayout save = d.findViewById(R.id.communtiy_save_join);

            LinearLayout lnCategories = d.findViewById(R.id.weekNames);

            // open1 and close1 are never added to a layout; they only hold the chosen times as
            // text, and textView holds the day summary.
            final TextView open1 = new TextView(getActivity());
            final TextView close1 = new TextView(getActivity());
            final TextView textView = new TextView(getActivity());
            JsonArray jsWeeklyoperatingshifts = new JsonArray();
            List<String> selectedItemstxt = new ArrayList<>();
            CharSequence[] week = {" Monday ", " Tuesday ", " Wednesday ", " Thursday ", " Friday ", " Saturday ", " Sunday "};
            // All seven days start checked, and the array keeps the user's choices across rounds
            // of this popup.
            final boolean[] checked_state = {true, true, true, true, true, true, true};


            final JsonObject operatingSchedule = new JsonObject();
            final JsonObject weeklyOperations = new JsonObject();

            // Starts a fresh day list each time the popup opens.
            WeekDayslist = new ArrayList<>();

            addtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new daywise array is made for each round.
                    final JsonArray daywiseOperations = new JsonArray();
                    AlertDialog.Builder build = new AlertDialog.Builder(v.getContext())
                            .setTitle("Select Days")
                            .setMultiChoiceItems(week, checked_state, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    checked_state[which] = isChecked;
                                }
                            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    List<Integer> newWeeks = new ArrayList<>();
                                    // Turns the checked flags into day indexes in week order, 0
                                    // for Monday. Example: Monday to Wednesday plus Friday and
                                    // Sunday give [0, 1, 2, 4, 6].
                                    for (int i = 0; i < 7; i++) {
                                        if (checked_state[i]) {
                                            newWeeks.add(i);
                                        }
                                    }
                                    WeekDayslist.addAll(newWeeks);

                                    int runWeek = 1;
                                    List<String> listdata = new ArrayList<String>();
                                    String selecteditem = "";
                                    // Only positions with at least two days after them can start a
                                    // range. From i, j walks while each index is one more than the
                                    // previous and runWeek counts the run; three or more become
                                    // first-last and i jumps to the run's end. Example: [0, 1, 2,
                                    // 4, 6] at i=0 counts 3 and j stops at 3, giving
                                    // Monday-Wednesday with i=2; Friday and Sunday are then added
                                    // singly.
                                    for (int i = 0; i < newWeeks.size(); i++) {
                                        if (i < newWeeks.size() - 2) {
                                            int j = 0;
                                            for (j = i + 1; j < newWeeks.size(); j++) {
                                                if (newWeeks.get(j) == newWeeks.get(j - 1) + 1) {
                                                    runWeek = runWeek + 1;
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (runWeek >= 3) {
                                                listdata.add(newWeeks.get(i) + "-" + newWeeks.get(j - 1));
                                                if (selecteditem != "")
                                                    selecteditem = selecteditem + "," + week[newWeeks.get(i)] + "-" + week[newWeeks.get(j - 1)];
                                                else
                                                    selecteditem = selecteditem + week[newWeeks.get(i)] + "-" + week[newWeeks.get(j - 1)];
                                                i = j - 1;
                                            } else {
                                                listdata.add(newWeeks.get(i) + "");
                                                if (selecteditem != "")
                                                    selecteditem = selecteditem + "," + week[newWeeks.get(i)];
                                                else
                                                    selecteditem = selecteditem + week[newWeeks.get(i)];

                                            }
                                        } else {
                                            listdata.add(newWeeks.get(i) + "");

                                            if (selecteditem != "")
                                                selecteditem = selecteditem + "," + week[newWeeks.get(i)];
                                            else
                                                selecteditem = selecteditem + week[newWeeks.get(i)];

                                        }
                                        // Reset so each start position counts its own run.
                                        runWeek = 1;
                                    }
                                    /* Runs of three or more consecutive days are joined with "-", other days are listed with "," */
                                    textView.setText(selecteditem);
                                    dialog.dismiss();
                                    // The opening picker starts at the current time; its result is
                                    // then handed to a closing picker.
                                    final JsonObject jsWeeklyoperatingshifts1 = new JsonObject();
                                    final Calendar mcurrentTime = Calendar.getInstance();
                                    final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                    final int minute = mcurrentTime.get(Calendar.MINUTE);
                                    final String[] ts = new String[1];
                                    TimePickerDialog openingTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int selectedHour,
                                                              int selectedMinute) {
                                            // Formats a 24-hour pick as zero-padded 12-hour text:
                                            // 9:05 gives 09 : 05 AM, 0:00 gives 00 : 00 AM, 12:30
                                            // gives 12 : 30 PM and 17:30 gives 05 : 30 PM.
                                            String minutes = "";
                                            if (selectedMinute < 10) {
                                                minutes = "0" + selectedMinute;
                                            } else {
                                                minutes = selectedMinute + "";
                                            }
                                            if (selectedHour >= 0 && selectedHour < 12) {
                                                if (selectedHour < 10)
                                                    ts[0] = "0" + selectedHour + " : " + minutes + " AM";
                                                else
                                                    ts[0] = selectedHour + " : " + minutes + " AM";

                                            } else {
                                                if (selectedHour == 12) {
                                                    ts[0] = selectedHour + " : " + minutes + " PM";
                                                } else if (selectedHour > 12) {

                                                    if (selectedHour - 12 < 10) {
                                                        ts[0] = "0" + (selectedHour - 12) + " : " + minutes + " PM";
                                                    } else
                                                        ts[0] = (selectedHour - 12) + " : " + minutes + " PM";
                                                }

                                            }
                                            open1.setText(ts[0]);

                                            // The closing picker opens only after an opening time
                                            // is set; it starts at the current hour with the
                                            // chosen opening minute.
                                            TimePickerDialog closingTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int cSelectedHour,
                                                                      int cSelectedMinute) {
                                                    // Same 12-hour formatting as the opening time.
                                                    String cminutes = "";
                                                    if (cSelectedMinute < 10) {
                                                        cminutes = "0" + cSelectedMinute;
                                                    } else {
                                                        cminutes = cSelectedMinute + "";
                                                    }
                                                    String cts = "";
                                                    if (cSelectedHour >= 0 && cSelectedHour < 12) {
                                                        if (cSelectedHour < 10)
                                                            cts = "0" + cSelectedHour + " : " + cminutes + " AM";
                                                        else
                                                            cts = cSelectedHour + " : " + cminutes + " AM";
                                                    } else {
                                                        if (cSelectedHour == 12) {
                                                            cts = cSelectedHour + " : " + cminutes + " PM";
                                                        } else if (cSelectedHour > 12) {

                                                            if (cSelectedHour - 12 < 10) {
                                                                cts = "0" + (cSelectedHour - 12) + " : " + cminutes + " PM";
                                                            } else
                                                                cts = (cSelectedHour - 12) + " : " + cminutes + " PM";
                                                        }

                                                    }
                                                    close1.setText(cts);

                                                    // Adds a preview to weekNames: the day summary above
                                                    // the opening and closing times.
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                    lnCategories.setLayoutParams(params);

                                                    LinearLayout layout1 = new LinearLayout(getActivity());
                                                    layout1.setOrientation(layout1.VERTICAL);

                                                    final TextView open = new TextView(getActivity());
                                                    final TextView close = new TextView(getActivity());
                                                    final TextView days = new TextView(getActivity());
                                                    days.setText(textView.getText().toString());
                                                    layout1.addView(days);

                                                    LinearLayout layout2 = new LinearLayout(getActivity());
                                                    params.setMargins(0, 0, 0, 20);
                                                    layout2.setLayoutParams(params);
                                                    layout2.setOrientation(layout2.HORIZONTAL);

                                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                    params1.setMargins(0, 0, 30, 0);
                                                    open.setLayoutParams(params1);
                                                    open.setText(open1.getText().toString());

                                                    layout2.addView(open);
                                                    close.setText(cts);
                                                    layout2.addView(close);

                                                    layout1.addView(layout2);
                                                    lnCategories.addView(layout1);

                                                    // A "-" in the summary means it contains a range.
                                                    // The last comma part before the first "-" becomes
                                                    // startDayOfWeek after uppercasing and trimming.
                                                    // Example: " Monday - Wednesday , Friday , Sunday "
                                                    // splits into [" Monday ", " Wednesday , Friday ,
                                                    // Sunday "]. That gives startDayOfWeek "MONDAY".
                                                    if(textView.getText().toString().contains("-")){
                                                        final String selitem = textView.getText().toString();

                                                        // Example: all seven days give " Monday - Sunday ",
                                                        // so startDayOfWeek MONDAY, endDayOfWeek SUNDAY and
                                                        // no daywise open days.
                                                        String[] selecteditemdata = selitem.split("-");

                                                        jsWeeklyoperatingshifts1.addProperty("strName", "Morning");
                                                        jsWeeklyoperatingshifts1.addProperty("opens", open1.getText().toString());
                                                        jsWeeklyoperatingshifts1.addProperty("closes", cts);

                                                        // weeklyOperations is one object shared by every
                                                        // round of this popup, so a later range replaces the
                                                        // start and end days set by an earlier one.
                                                        // Single days listed before the range go to daywise entries.
                                                        String[] mstart = selecteditemdata[0].split(",");
                                                        for (int m = 0; m < mstart.length - 1; m++) {
                                                            addOpenDay(daywiseOperations, mstart[m], open1.getText().toString(), cts);
                                                        }
                                                        weeklyOperations.addProperty("startDayOfWeek", mstart[mstart.length - 1].toUpperCase().trim());

                                                        // With no comma after the range, the second part is
                                                        // the end day; otherwise its first comma part is the
                                                        // end day and the rest become open daywise days.
                                                        // Example: " Wednesday , Friday , Sunday " gives
                                                        // endDayOfWeek WEDNESDAY and daywise FRIDAY and
                                                        // SUNDAY.
                                                        if (!selecteditemdata[1].contains(",")) {
                                                            weeklyOperations.addProperty("endDayOfWeek", selecteditemdata[1].toUpperCase().trim());
                                                        }
                                                        else
                                                        {
                                                            String[] mcomma = selecteditemdata[1].split(",");
                                                            weeklyOperations.addProperty("endDayOfWeek", mcomma[0].toUpperCase().trim());

                                                            for (int m = 1; m < mcomma.length; m++) {
                                                                addOpenDay(daywiseOperations, mcomma[m], open1.getText().toString(), cts);
                                                            }
                                                        }

                                                        // The weekly object and its shift are attached to
                                                        // operatingSchedule only when the summary holds a
                                                        // range.
                                                        jsWeeklyoperatingshifts.add(jsWeeklyoperatingshifts1);
                                                        weeklyOperations.add("operatingShifts", jsWeeklyoperatingshifts);
                                                        operatingSchedule.add("weeklyOperations", weeklyOperations);
                                                    }else {
                                                        // Without a range, each comma part of the summary is sent as
                                                        // one day name after uppercasing and trimming.
                                                        // Example: " Friday " becomes "FRIDAY".
                                                        for (String mday : textView.getText().toString().split(",")) {
                                                            addOpenDay(daywiseOperations, mday, open1.getText().toString(), cts);
                                                        }
                                                    }

                                                    // Every day that was not selected is sent as closed
                                                    CharSequence[] week = {" Monday ", " Tuesday ", " Wednesday ", " Thursday ", " Friday ", " Saturday ", " Sunday "};
                                                    for(int j=0;j<7;j++){
                                                        LinearLayout linearLayout = new LinearLayout(getActivity());
                                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                        boolean assign=false;
                                                        // Membership is checked against WeekDayslist, which
                                                        // holds the days of every round so far in this
                                                        // popup, not just this one.
                                                        for (int k = 0;k<WeekDayslist.size();k++){
                                                            int day=j;
                                                            if(day==WeekDayslist.get(k)){
                                                                assign=true;
                                                                break;
                                                            }
                                                        }
                                                        if(!assign){
                                                            final JsonObject jsDaywise= new JsonObject();
                                                            jsDaywise.addProperty("dayOfWeek",week[j].toString().toUpperCase().trim());
                                                            jsDaywise.addProperty("closed",true);
                                                            daywiseOperations.add(jsDaywise);
                                                        }
                                                    }
                                                    // Attaching the array under daywiseOperations
                                                    // replaces the array from any earlier round, since
                                                    // Gson's add overwrites an existing key.
                                                    operatingSchedule.add("daywiseOperations",daywiseOperations);
                                                }
                                            }, hour, selectedMinute, false);

                                            closingTimePicker.setTitle("Closes at");
                                            closingTimePicker.show();

                                        }
                                    }, hour, minute, false);
                                    openingTimePicker.setTitle("Opens at");

                                    openingTimePicker.show();

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog show = build.create();
                    show.show();
                }
            });


            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Removing and adding replaces the stored schedule with the one built in
                        // this popup; with no rounds done, an empty schedule object is sent. The
                        // id comes from COMMUNITY_ID, the same one GetCommunity loaded.
                        communityJson.remove("operatingSchedule");
                        communityJson.add("operatingSchedule", operatingSchedule);
                        presenter.updateCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), communityJson, TYPE_OPENING_HOURS);


                }
            });
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one open day to daywiseOperations: the day name is uppercased and trimmed, so "
     * Friday " becomes FRIDAY, with a single Morning shift of the given times and closed false.
     */
    private void addOpenDay(JsonArray daywiseOperations, String day, String opens, String closes) {
        JsonObject jsShift = new JsonObject();
        jsShift.addProperty("opens", opens);
        jsShift.addProperty("closes", closes);
        jsShift.addProperty("strName", "Morning");
        JsonArray jsShifts = new JsonArray();
        jsShifts.add(jsShift);
        JsonObject jsDaywise = new JsonObject();
        jsDaywise.addProperty("dayOfWeek", day.toUpperCase().trim());
        jsDaywise.add("operatingShifts", jsShifts);
        jsDaywise.addProperty("closed", false);
        daywiseOperations.add(jsDaywise);
    }

    /**
     * Returns the activity through its static getInstance rather than through getActivity.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Opens the social links editor with five url slots; existing connections fill slots in order
     * and any beyond the fifth are not shown. The isChoice flags mark which slots are in use; they
     * are fields, so they keep values from earlier openings of this dialog.
     */
    private void showSocialAccountDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_social_media, null);
        iv_cancel2 = view.findViewById(R.id.iv_cancel2);
        iv_cancel3 = view.findViewById(R.id.iv_cancel3);
        iv_cancel4 = view.findViewById(R.id.iv_cancel4);
        iv_cancel5 = view.findViewById(R.id.iv_cancel5);

        EditText et_choice1 = view.findViewById(R.id.et_choice1);
        EditText et_choice2 = view.findViewById(R.id.et_choice2);
        EditText et_choice3 = view.findViewById(R.id.et_choice3);
        EditText et_choice4 = view.findViewById(R.id.et_choice4);
        EditText et_choice5 = view.findViewById(R.id.et_choice5);

        layout_choice1 = view.findViewById(R.id.layout_choice1);
        layout_choice2 = view.findViewById(R.id.layout_choice2);
        layout_choice3 = view.findViewById(R.id.layout_choice3);
        layout_choice4 = view.findViewById(R.id.layout_choice4);
        layout_choice5 = view.findViewById(R.id.layout_choice5);

        tv_add_social = view.findViewById(R.id.tv_add_social);

        if (getCommunity.socialConnections != null && getCommunity.socialConnections.size() > 0) {
            for (int i = 0; i < getCommunity.socialConnections.size(); i++) {
                // Slot order follows list position: connection 0 fills slot 1, connection 4 fills
                // slot 5.
                if (i == 0) {
                    et_choice1.setText(getCommunity.socialConnections.get(i).url);
                    layout_choice1.setVisibility(View.VISIBLE);
                    isChoice1 = true;
                } else if (i == 1) {
                    et_choice2.setText(getCommunity.socialConnections.get(i).url);
                    layout_choice2.setVisibility(View.VISIBLE);
                    isChoice2 = true;
                } else if (i == 2) {
                    et_choice3.setText(getCommunity.socialConnections.get(i).url);
                    layout_choice3.setVisibility(View.VISIBLE);
                    isChoice3 = true;
                } else if (i == 3) {
                    et_choice4.setText(getCommunity.socialConnections.get(i).url);
                    layout_choice4.setVisibility(View.VISIBLE);
                    isChoice4 = true;
                } else if (i == 4) {
                    et_choice5.setText(getCommunity.socialConnections.get(i).url);
                    layout_choice5.setVisibility(View.VISIBLE);
                    isChoice5 = true;
                }
            }
        }

        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonArray jsSocials = new JsonArray();
                // Slots are checked in order against Patterns.WEB_URL; the first invalid one shows
                // a toast and ends the click without saving. Empty slots are skipped, so the saved
                // list keeps slot order without gaps.
                if (Utils.validateString(et_choice1.getText().toString())) {
                    if (!Patterns.WEB_URL.matcher(et_choice1.getText().toString()).matches()) {
                        showToast("Please add valid URL");
                        return;
                    } else {
                        JsonObject jsSocial = new JsonObject();
                        jsSocial.addProperty("url", et_choice1.getText().toString());
                        jsSocials.add(jsSocial);
                    }
                }
                if (Utils.validateString(et_choice2.getText().toString())) {
                    if (!Patterns.WEB_URL.matcher(et_choice2.getText().toString()).matches()) {
                        showToast("Add valid URL");
                        return;
                    } else {
                        JsonObject jsSocial = new JsonObject();
                        jsSocial.addProperty("url", et_choice2.getText().toString());
                        jsSocials.add(jsSocial);
                    }
                }
                if (Utils.validateString(et_choice3.getText().toString())) {
                    if (!Patterns.WEB_URL.matcher(et_choice3.getText().toString()).matches()) {
                        showToast("Add valid URL");
                        return;
                    } else {
                        JsonObject jsSocial = new JsonObject();
                        jsSocial.addProperty("url", et_choice3.getText().toString());
                        jsSocials.add(jsSocial);
                    }
                }
                if (Utils.validateString(et_choice4.getText().toString())) {
                    if (!Patterns.WEB_URL.matcher(et_choice4.getText().toString()).matches()) {
                        showToast("Add valid URL");
                        return;
                    } else {
                        JsonObject jsSocial = new JsonObject();
                        jsSocial.addProperty("url", et_choice4.getText().toString());
                        jsSocials.add(jsSocial);
                    }
                }
                if (Utils.validateString(et_choice5.getText().toString())) {
                    if (!Patterns.WEB_URL.matcher(et_choice5.getText().toString()).matches()) {
                        showToast("Add valid URL");
                        return;
                    } else {
                        JsonObject jsSocial = new JsonObject();
                        jsSocial.addProperty("url", et_choice5.getText().toString());
                        jsSocials.add(jsSocial);
                    }
                }
                // With no urls the sheet just closes and nothing is sent; otherwise
                // socialConnections in communityJson is replaced and sent as TYPE_ABOUT.
                if (jsSocials.size() == 0) {
                    bottomSheetDialog.dismiss();
                } else {
                    communityJson.remove("socialConnections");
                    communityJson.add("socialConnections", jsSocials);
                    presenter.updateCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), communityJson, TYPE_ABOUT);
                }
            }
        });

        // Slot 1 has no remove button. Removing a slot hides it, clears its flag and text, then
        // the add link is shown again since not all five are visible.
        iv_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice2.setVisibility(View.GONE);
                isChoice2 = false;
                et_choice2.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else tv_add_social.setVisibility(View.VISIBLE);
            }
        });
        iv_cancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice3.setVisibility(View.GONE);
                isChoice3 = false;
                et_choice3.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else tv_add_social.setVisibility(View.VISIBLE);
            }
        });
        iv_cancel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice4.setVisibility(View.GONE);
                isChoice4 = false;
                et_choice4.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else tv_add_social.setVisibility(View.VISIBLE);
            }
        });
        iv_cancel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice5.setVisibility(View.GONE);
                isChoice5 = false;
                et_choice5.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else tv_add_social.setVisibility(View.VISIBLE);
            }
        });

        // The add link is hidden only when all five slots are visible.
        if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
            tv_add_social.setVisibility(View.GONE);
        } else tv_add_social.setVisibility(View.VISIBLE);

        tv_add_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the lowest of slots 2 to 5 whose flag is false; slot 1 is never revealed
                // here, as its flag starts true.
                if (!isChoice2) {
                    isChoice2 = true;
                    layout_choice2.setVisibility(View.VISIBLE);
                } else if (!isChoice3) {
                    isChoice3 = true;
                    layout_choice3.setVisibility(View.VISIBLE);
                } else if (!isChoice4) {
                    isChoice4 = true;
                    layout_choice4.setVisibility(View.VISIBLE);
                } else if (!isChoice5) {
                    isChoice5 = true;
                    layout_choice5.setVisibility(View.VISIBLE);
                }

                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else tv_add_social.setVisibility(View.VISIBLE);
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Slot 1 counts as in use from the start; the others start free.
     */
    boolean isChoice1 = true, isChoice2 = false, isChoice3 = false, isChoice4 = false, isChoice5 = false;
    /**
     * Mutable JSON of the last drawn community, set in GetCommunityDetails; every editor changes
     * it in place and sends the whole object, so it is null until a community has been drawn.
     */
    JsonObject communityJson;

    /**
     * Opens the details editor prefilled from the texts currently shown on the page.
     */
    private void showAboutBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_about_community, null);
        final EditText about_community_edt = view.findViewById(R.id.about_community_edt);
        about_community_edt.setText(about_community_desc.getText().toString());
        TextView about_community = view.findViewById(R.id.about_community);
        about_community.setText(about_community1.getText().toString());
        final EditText about_address_edt = view.findViewById(R.id.about_address_edt);
        about_address_edt.setText(about_address_txt.getText().toString());
        final EditText about_country_edt = view.findViewById(R.id.about_country_edt);
        about_country_edt.setText(about_country_txt.getText().toString());
        final EditText about_website_edt = view.findViewById(R.id.about_website_edt);
        about_website_edt.setText(about_website_txt.getText().toString());
        final EditText about_phone_edt = view.findViewById(R.id.about_phone_edt);
        about_phone_edt.setText(about_phone_txt.getText().toString());

        final EditText about_email_edt = view.findViewById(R.id.about_email_edt);
        about_email_edt.setText(about_email_txt.getText().toString());


        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks description, then email, then address; the first failure marks that field
                // and stops. Only after all pass is the button swapped for the progress bar.
                if (!Utils.validateString(about_community_edt.getText().toString())) {
                    about_community_edt.setError("Can not be Empty.");
                    return;
                }
                if (!Utils.isValidEmail(about_email_edt.getText().toString())) {
                    about_email_edt.setError("Invalid Email Address.");
                    return;
                }

                if (!Utils.validateString(about_address_edt.getText().toString())) {
                    about_address_edt.setError("Can not be Empty.");
                    return;
                }

                    // Hiding the button keeps a second tap from sending again while the update
                    // runs; both update callbacks close the sheet.
                    btnConfirm.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    communityJson.remove("description");
                    communityJson.addProperty("description", about_community_edt.getText().toString());

                    // contactPoints is replaced only when email or phone is non-empty, so clearing
                    // both keeps the old contacts. webSiteUrl is always replaced, even with an
                    // empty field.
                    JsonArray jsContacts = new JsonArray();
                    JsonObject jsContact = new JsonObject();
                    if (Utils.validateString(about_email_edt.getText().toString())) {
                        jsContact.addProperty("type", "EMAIL");
                        jsContact.addProperty("value", about_email_edt.getText().toString());
                        jsContacts.add(jsContact);
                    }
                    JsonObject jsCatContact = new JsonObject();
                    if (Utils.validateString(about_phone_edt.getText().toString())) {
                        jsCatContact.addProperty("type", "MOBILE");
                        jsCatContact.addProperty("value", about_phone_edt.getText().toString());
                        jsContacts.add(jsCatContact);
                    }
                    if (jsContacts.size() > 0) {
                        communityJson.remove("contactPoints");
                        communityJson.add("contactPoints", jsContacts);
                    }
                    communityJson.remove("webSiteUrl");
                    communityJson.addProperty("webSiteUrl", about_website_edt.getText().toString());
                    // The address goes into location.address.displayAddressLine, the field read
                    // first when drawing.
                    communityJson.getAsJsonObject("location").getAsJsonObject("address").addProperty("displayAddressLine", about_address_edt.getText().toString());
                    presenter.updateCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), communityJson, TYPE_ABOUT);

            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void showOpeningHoursBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_facilities_community, null);

        bottomSheetDialog.setContentView(view);

    }

    /**
     * Opens the facility picker on the catalogue for the community kind; the confirm handler reads
     * isSelected from the adapter's list, which starts from the marks set in GetCommunityDetails.
     */
    private void showFacilitiesBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.popup_facilities_community, null);
        final RecyclerView facilitiesGrid = view.findViewById(R.id.facilitiesGrid);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        facilitiesGrid.setLayoutManager(linearLayoutManager);
        final FacilityRecyclerAdapter f;
        if(!getCommunity.business) {
            f = new FacilityRecyclerAdapter(getActivity(), facilityArray, true);
            facilitiesGrid.setAdapter(f);
        }
        else {
            f = new FacilityRecyclerAdapter(getActivity(), BusinessfacilityArray, true);
            facilitiesGrid.setAdapter(f);
        }
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button keeps a second tap from sending again; the update callbacks
                // close the sheet.
                btnConfirm.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                List<FacilityModel> lData = f.getArrayList();
                JsonArray jsContacts = new JsonArray();
                // Every selected item is sent with description, type and active; the facilities
                // array is replaced whole, and an empty selection sends an empty array.
                for (int i = 0; i < lData.size(); i++) {
                    if (lData.get(i).isSelected) {
                        JsonObject jsFacilities = new JsonObject();
                        jsFacilities.addProperty("description", lData.get(i).description);
                        jsFacilities.addProperty("type", lData.get(i).type);
                        jsFacilities.addProperty("active", lData.get(i).active);
                        jsContacts.add(jsFacilities);

                    }
                }

                communityJson.remove("facilities");
                communityJson.add("facilities", jsContacts);
                presenter.updateCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), communityJson, TYPE_FACILITIES);

            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * Loads both facility catalogues from remote config as JSON lists of FacilityModel. clear()
     * empties the old list before the field is replaced, so if parsing throws the field keeps that
     * emptied list.
     */
    private void getFacilitiesRC(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // On failure the getString calls below read the last activated or default
                    // values.
                    mFirebaseRemoteConfig.activateFetched();
                }
                String facilityData = mFirebaseRemoteConfig.getString("CD_COMMUNITY_FACILITIES");
                String businessfacilityData = mFirebaseRemoteConfig.getString("CD_BUSINESS_FACILITIES");
                try {
                    facilityArray.clear();
                    facilityArray = new Gson().fromJson(facilityData, new TypeToken<List<FacilityModel>>() {
                    }.getType());

                    BusinessfacilityArray.clear();
                    BusinessfacilityArray = new Gson().fromJson(businessfacilityData, new TypeToken<List<FacilityModel>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the request held in callGetCommunity, if one is set, when the fragment leaves
        // its activity.
        if (callGetCommunity != null)
            callGetCommunity.cancel();
    }

    Call<JsonObject> callGetCommunity;

    /**
     * Draws the page for both community types: hides the spinner, shows the content, parses the
     * JSON into getCommunity and then calls GetCommunityDetails, which needs getCommunity set
     * first. Other type codes are ignored.
     */
    public void onGetCommunitySuccess(JsonObject communityObject, int type) {

        if(type==TYPE_COMMUNITY_NOTIFY){
            loading_spinner.setVisibility(View.GONE);
            loading_spinner.setVisibility(View.GONE);
            communities_about.setVisibility(View.VISIBLE);
            getCommunity = new Gson().fromJson(communityObject.toString(), GetCommunity.class);
            GetCommunityDetails(communityObject.toString());
        }else if(type == TYPE_COMMUNITY){
            loading_spinner.setVisibility(View.GONE);
            communities_about.setVisibility(View.VISIBLE);
            getCommunity = new Gson().fromJson(communityObject.toString(), GetCommunity.class);
            GetCommunityDetails(communityObject.toString());
        }
    }

    /**
     * Only toasts while attached; the spinner stays shown.
     */
    public void onGetCommunityFail(int code, String errorMessage) {
        if (getActivity() != null)
            showToast(errorMessage);
    }

    /**
     * Handle lookups draw the page the same way as onGetCommunitySuccess.
     */
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {
        loading_spinner.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.GONE);
        communities_about.setVisibility(View.VISIBLE);
        getCommunity = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
        GetCommunityDetails(jsonObject.toString());
    }

    public void onGetCommunityHandleFail(int code, String errorMessage) {
        if (getActivity() != null)
            showToast(errorMessage);
    }

    /**
     * Null until the first member response; getUserAPIBulk and the bulk user callback read it.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    /**
     * Page requested by GetCommunityDetails: index 0 with 25 members.
     */
    private int pageIndex = 0;
    private int pageSize = 25;
    private boolean isMoreMemberExist = false, isLoading = false;
    private int visibleThreshold = 5;
    ArrayList<String> mAdminIds = new ArrayList<>();


    /**
     * Parses the member page from _embedded.userCommunityRelationshipList. If the current user,
     * matched by USER_ID, holds an ADMINISTRATOR role, the KYC prompt shows only for unverified
     * communities and the social edit button shows; key people editing stays hidden for everyone.
     * An exception before the adapter is set is printed and leaves the spinner shown.
     */
    public void onGetPendingRequestSuccess(JsonObject jsonObject) {
        // Started afresh so each response replaces the previous members instead of adding to them.
        mGetCommunityMembership = new ArrayList<>();
        if (Utils.validateString(jsonObject.toString())) {
            Gson gson = new Gson();
            JsonObject jsonObject1 = jsonObject.getAsJsonObject("_embedded");
            try {
                List<GetCommunityMembership> myList = gson.fromJson(jsonObject1.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
                }.getType());
                if (myList.size() > 0) {
                    mGetCommunityMembership.addAll(myList);

                    boolean isAdmin = false;
                    for (int i = 0; i < mGetCommunityMembership.size(); i++) {
                        if (mGetCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID)) && mGetCommunityMembership.get(i).userCommunityRoles.size() > 0) {
                            for (int j = 0; j < mGetCommunityMembership.get(i).userCommunityRoles.size(); j++) {
                                if (mGetCommunityMembership.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isAdmin) {
                        if (getCommunity.verified != null && getCommunity.verified) {
                            kycLayout.setVisibility(View.GONE);
                        } else kycLayout.setVisibility(View.VISIBLE);

                        keypeople_settings.setVisibility(View.GONE);
                        social_settings.setVisibility(View.VISIBLE);

                    } else {
                        kycLayout.setVisibility(View.GONE);
                        keypeople_settings.setVisibility(View.GONE);
                        social_settings.setVisibility(View.GONE);
                    }

                    keyPeople.setVisibility(View.VISIBLE);
                    loading_spinner1.setVisibility(View.GONE);
                    // getUsersArray may still be empty here; the bulk user callback rebuilds the
                    // adapter once profiles arrive.
                    CommuntiyAboutKeyPeople communtiyAboutKeyPeople = new CommuntiyAboutKeyPeople(getActivity(), mGetCommunityMembership, getUsersArray);
                    keypeople_recycler.setAdapter(communtiyAboutKeyPeople);

                } else loading_spinner1.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onGetPendingRequestFail(int code, String errorMessage) {
        if (getActivity() != null)
            showToast(errorMessage);
    }

    /**
     * Saves the first name and the whole profile JSON; GetCommunityDetails reads that JSON for its
     * administrator check.
     */
    public void onGetProfileSuccess(JsonObject jsonObject) {
        GetUser getUser = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());

    }

    /**
     * Appends each result's body to getUsersArray, so repeated responses add more entries. The
     * adapter is rebuilt only when there is at least one profile; a null response changes nothing.
     */
    public void onGetUserDataBulkSuccess(JsonArray jsonObject) {
        Gson gson = new Gson();

        if (jsonObject != null) {
            List<GetUserBulk> myList = gson.fromJson(jsonObject.toString(), new TypeToken<List<GetUserBulk>>() {
            }.getType());
            if (myList.size() >= 1) {
                for (int i = 0; i < myList.size(); i++) {
                    getUsersArray.add(myList.get(i).body);
                }
            }
            keyPeople.setVisibility(View.VISIBLE);
            loading_spinner1.setVisibility(View.GONE);

            if (getUsersArray != null && getUsersArray.size() > 0) {
                CommuntiyAboutKeyPeople communtiyAboutKeyPeople = new CommuntiyAboutKeyPeople(getActivity(), mGetCommunityMembership, getUsersArray);
                keypeople_recycler.setAdapter(communtiyAboutKeyPeople);
            }

        }
    }

    /**
     * Redraws from the server's copy, which also resets communityJson, and closes the open editor;
     * the type code does not change the handling.
     */
    public void onUpdateCommunitySuccess(String oCommunityId, JsonObject community, int type) {

        getCommunity = new Gson().fromJson(community.toString(), GetCommunity.class);
        GetCommunityDetails(community.toString());
        bottomSheetDialog.dismiss();

    }

    /**
     * Only closes the editor; communityJson keeps the unsent edits until the next draw.
     */
    public void onUpdateCommunityFail(int error, String errorMessage) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Requests a profile refresh, saved later by onGetProfileSuccess, then connects to SendBird
     * using the inviter credentials stored from the response when present. On connect error it
     * logs and closes the wait dialog; on success it registers the push handler and opens
     * ChannelActivity for channelUrl.
     */
    public void onPostGroupChannel(final JsonObject jsonObject) {
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        final GroupChannelModel groupChannelModel = new Gson().fromJson(jsonObject.toString(), GroupChannelModel.class);

        if (groupChannelModel.inviter != null) {
            PreferenceUtils.setUserId(groupChannelModel.inviter.userId);
            PreferenceUtils.setNickname(groupChannelModel.inviter.nickname);
            PreferenceUtils.setProfilePic(groupChannelModel.inviter.profileUrl);
            // The session token is read from the nested sessionToken object of the inviter.
            PreferenceUtils.setSessionToken(groupChannelModel.inviter.sessionToken.sessionToken);
        }
        SendBirdUIKit.connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {
                    Logger.e(e);
                    WaitingDialog.dismiss();
                    return;
                }

                WaitingDialog.dismiss();
                PushUtils.registerPushHandler(new MyFirebaseMessagingService());

                final Intent intent = ChannelActivity.newIntent(getActivity(), groupChannelModel.channelUrl);

                startActivity(intent);
            }
        });
    }

    /**
     * Expects err as JSON and shows details.ResourceId; if err is not JSON or lacks that path, a
     * generic toast is shown instead.
     */
    public void onGroupFailed(String err) {
        WaitingDialog.dismiss();
        try {
            JSONObject jsonObj = new JSONObject(err);
            showToast(jsonObj.getJSONObject("details").getString("ResourceId"));
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            showToast("Something went wrong.");
        }

    }

    /**
     * All false until initData and GetCommunityDetails set them; the chat button needs all three
     * true.
     */
    boolean isChatEnabled = false, isAdminChatEnabled = false, isUniversalChatEnabled = false;


}
