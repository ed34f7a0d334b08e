/*
 * Shows the users who answered an event invitation with a chosen RSVP, with one list per answer
 * that the user switches between by tapping three rows. initUI reads the starting answer from the
 * "rsvpvalue" argument and asks the presenter for the event's interactions, using the event id
 * stored in preferences. onGetEventInteractionsFromTypeSuccess then starts one user-detail request
 * per interaction. Each reply turns one user into an InvitePojo, appends it to the yes, maybe or
 * no list named by that interaction's own type, and rebinds the RecyclerView to the list for the
 * answer being viewed. The three lists persist across requests, and a tap clears only the tapped
 * list before refetching.
 */
package com.braneza.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.AdapterRsvp;
import com.braneza.android.model.EmbeddedInteraction;
import com.braneza.android.model.InvitePojo;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.UserInteractionPresenter;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class for user interaction
 */
public class UserInteractionFragment extends BaseFragment implements View.OnClickListener {
    boolean value;
    View mRoot;
    private static final String TAG = "UserInteractionFragment";
    TextView tvRsvpYes, tvRsvpMaybe, tvRsvpNo;
    UserInteractionPresenter presenter;
    /**
     * interactionType holds the RSVP string taken from the arguments; eventId comes from
     * preferences and is sent with every interactions request.
     */
    String interactionType,eventId;
    private RecyclerView recyclerViewRsvp;
    private AdapterRsvp rsvpAdapter;
    LinearLayout   llYesInvite, llMaybeInvite, llNoInvite;
    ImageView imgYes, imgMayBe, imgNo;
    /**
     * Users grouped by their own RSVP type; null until initData allocates them, and each
     * user-detail reply appends one entry, so a list grows one user at a time.
     */
    private List<InvitePojo> listYesListData = null;
    private List<InvitePojo> listMayBeListData = null;
    private List<InvitePojo> listNoListData = null;

    //Initialization of object
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Logging to Firebase
        Bundle params=new Bundle();
        // Logs an analytics event tagged with this class's simple name each time the fragment is
        // created; mFirebaseAnalytics is inherited.
        params.putString("item_name", UserInteractionFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.EVENT_USER_INTERACTION,params);

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs before the view is returned, so every view reference and all three lists
        // exist by the time onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.rsvpstatuslayout, container, false);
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
        presenter = new UserInteractionPresenter(this);
        // Falls back to an empty string when no event id is stored, and that value is passed on to
        // the interactions request unchanged.
        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID, "");
        //Recycleview initialization
        recyclerViewRsvp = (RecyclerView) mRoot.findViewById(R.id.rsvp_list);
        llYesInvite = (LinearLayout) mRoot.findViewById(R.id.llyesInvite);
        llMaybeInvite = (LinearLayout) mRoot.findViewById(R.id.llmaybeInvite);
        llNoInvite = (LinearLayout) mRoot.findViewById(R.id.llnoInvite);
        imgYes = (ImageView) mRoot.findViewById(R.id.imgYes);
        imgMayBe = (ImageView) mRoot.findViewById(R.id.imgMayBe);
        imgNo = (ImageView) mRoot.findViewById(R.id.imgNo);
        //Adding on click listener
        llYesInvite.setOnClickListener(this);
        llMaybeInvite.setOnClickListener(this);
        llNoInvite.setOnClickListener(this);

        tvRsvpYes = (TextView) mRoot.findViewById(R.id.rsvpYes);
        tvRsvpYes.setTypeface(BraneZaApplication.mSemiboldFont);
        tvRsvpMaybe = (TextView) mRoot.findViewById(R.id.rsvpMaybe);
        tvRsvpMaybe.setTypeface(BraneZaApplication.mSemiboldFont);
        tvRsvpNo = (TextView) mRoot.findViewById(R.id.rsvpNo);
        tvRsvpNo.setTypeface(BraneZaApplication.mSemiboldFont);
        // Fresh lists on each view creation, so a recreated view starts with no users.
        listYesListData = new ArrayList<>();
        listMayBeListData = new ArrayList<>();
        listNoListData = new ArrayList<>();

        // A default LinearLayoutManager stacks the rows vertically.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewRsvp.setLayoutManager(mLayoutManager);
    }

    @Override
    public void initUI() {
        super.initUI();
        //Reading the selected RSVP type from the arguments
        if (getArguments() != null) {
            // Expected values are "RSVPYES", "RSVPMAYBE" or "RSVPNO", compared without regard to
            // case.
            interactionType = getArguments().getString("rsvpvalue");
        }
        //Method for getUserAttentions
        if (interactionType.equalsIgnoreCase("RSVPMAYBE")) {
            getUserAttentions(eventId, interactionType);
        } else if (interactionType.equalsIgnoreCase("RSVPNO")) {
            getUserAttentions(eventId, interactionType);
        } else if (interactionType.equalsIgnoreCase("RSVPYES")) {
            getUserAttentions(eventId, interactionType);
        }

    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Sets the toolbar only while visible and only when the activity reports this fragment, or
        // no fragment, as current; any exception is printed and swallowed.
        if (isVisibleToUser) //noinspection TryWithIdenticalCatches
            try {
                if(((getMain().getCurrentFragmentName()) instanceof  UserInteractionFragment) ||(getMain().getCurrentFragmentName())==null){
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_my_invites).enableBack().build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), UserInteractionFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    //Main container of MainTabActivitys
    public MainTabsActivity getMain() {
        // Reads the activity through its static accessor rather than through this fragment's host.
        return MainTabsActivity.getInstance();
    }

    private void getUserAttentions(String eventId, String value) {
        // Shows the progress dialog that the response handlers later dismiss.
        showProgressDialog();
        if (value.equalsIgnoreCase("RSVPYES")) {
            apiCallingBasedOnInteractionType(eventId, value);
        } else if (value.equalsIgnoreCase("RSVPNO")) {
            apiCallingBasedOnInteractionType(eventId, value);
        } else if (value.equalsIgnoreCase("RSVPMAYBE")) {
            apiCallingBasedOnInteractionType(eventId, value);
        }
    }

    private void apiCallingBasedOnInteractionType(String eventId, String value) {
        //Presenter Call
        presenter.getEventInteractions(eventId, "EVENT", value);
    }
    //Getting user interation _ID and their details
    private void populateInteractionUsersDetails(String userId, String type, String valueOfRsvp) {
        // One Retrofit request per user, queued asynchronously; replies can arrive in any order,
        // so list order follows response order rather than interaction order.
        Call<UserCommunityDetails> call1 = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).getUsersData(userId);
        call1.enqueue(new Callback<UserCommunityDetails>() {
            @Override
            public void onResponse(Call<UserCommunityDetails> call, Response<UserCommunityDetails> response) {
                // A reply with no body adds nobody but still reaches the dismiss call below.
                if (response.body() != null) {
                    Log.i("TAG", "ResponseDetails" + response.code());
                    String userName = response.body().getFirstName();
                    String userID = response.body().getId();
                    String userSect = response.body().getSects();
                    InvitePojo inviteUserList = new InvitePojo();
                    inviteUserList.setName(userName);
                    inviteUserList.setSects(userSect);
                    // City is set only when location, address and a valid city string are all
                    // present; otherwise the InvitePojo gets no location.
                    if (response.body().getLocation() != null && response.body().getLocation().getAddress() != null && Utils.validateString(response.body().getLocation().getAddress().getCity())){
                        String city =response.body().getLocation().getAddress().getCity();
                        inviteUserList.setLocation(city);
                    }
                    inviteUserList.setUserID(userID);
                    // Scans every resized image and keeps the last one typed "thumbnail", ignoring
                    // case; when there is none, no picture is set.
                    if (response.body().media.profilePic != null && response.body().media.profilePic.resizedMediaList != null && response.body().media.profilePic.resizedMediaList.size() > 0) {
                        for (int j = 0; j < response.body().media.profilePic.resizedMediaList.size(); j++) {
                            if (response.body().media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                                String profilePicThumb = response.body().media.profilePic.resizedMediaList.get(j).mediaUrl;
                                inviteUserList.setUserPic(profilePicThumb);
                            }
                        }
                    }
                    // type is the interaction's own RSVP and picks both the list and the icon
                    // tint: the matching icon gets its color and the other two get #e2e2e2. With
                    // mixed results, the final tint comes from whichever reply arrived last.
                    if (type.equalsIgnoreCase("RSVPYES")) {
                        listYesListData.add(inviteUserList);
                        prepareYesListData();
                        int colorYes = Color.parseColor("#18cdca");
                        imgYes.setColorFilter(colorYes);
                        int colorNoSelect = Color.parseColor("#e2e2e2");
                        imgMayBe.setColorFilter(colorNoSelect);
                        imgNo.setColorFilter(colorNoSelect);
                    } else if (type.equalsIgnoreCase("RSVPNO")) {
                        listNoListData.add(inviteUserList);
                        prepareNoListData();
                        int colorNo = Color.parseColor("#ff5349");
                        int colorNoSelect = Color.parseColor("#e2e2e2");
                        imgYes.setColorFilter(colorNoSelect);
                        imgMayBe.setColorFilter(colorNoSelect);
                        imgNo.setColorFilter(colorNo);

                    } else if (type.equalsIgnoreCase("RSVPMAYBE")) {
                        listMayBeListData.add(inviteUserList);
                        prepareMayBeListData();
                        int colorMayBe = Color.parseColor("#ffc700");
                        int colorNoSelect = Color.parseColor("#e2e2e2");
                        imgYes.setColorFilter(colorNoSelect);
                        imgNo.setColorFilter(colorNoSelect);
                        imgMayBe.setColorFilter(colorMayBe);
                    }
                    // valueOfRsvp is the answer being viewed and decides what is shown. Example:
                    // while viewing "RSVPYES", an "RSVPNO" reply puts the user into
                    // listNoListData, prepareNoListData binds that list briefly, then this block
                    // binds listYesListData again, so the screen stays on the yes list.
                    if (valueOfRsvp.equalsIgnoreCase("RSVPNO")) {
                        rsvpAdapter = new AdapterRsvp(getActivity(), listNoListData);
                        recyclerViewRsvp.setAdapter(rsvpAdapter);
                    } else if (valueOfRsvp.equalsIgnoreCase("RSVPYES")) {
                        rsvpAdapter = new AdapterRsvp(getActivity(), listYesListData);
                        recyclerViewRsvp.setAdapter(rsvpAdapter);
                    } else if (valueOfRsvp.equalsIgnoreCase("RSVPMAYBE")) {
                        rsvpAdapter = new AdapterRsvp(getActivity(), listMayBeListData);
                        recyclerViewRsvp.setAdapter(rsvpAdapter);
                    }
                }
                // Runs once per reply, so with several users the dialog closes at the first reply
                // while the others are still loading.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<UserCommunityDetails> call, Throwable t) {
                // A failed user request adds nobody and leaves the lists as they were.
                dismissProgressDialog();
            }
        });
    }
    //On Click listener of mayBe,yes,no button for rsvp
    @Override
    public void onClick(View v) {
        // Each case tints the tapped icon, clears the shown rows and only the tapped list, then
        // refetches; the other two lists keep users from earlier fetches.
        switch (v.getId()) {
            case R.id.llyesInvite:
                int colorYes = Color.parseColor("#18cdca");
                imgYes.setColorFilter(colorYes);
                int colorNoSelect = Color.parseColor("#e2e2e2");
                imgMayBe.setColorFilter(colorNoSelect);
                imgNo.setColorFilter(colorNoSelect);
                // removeAllViewsInLayout drops the current row views without changing the
                // adapter's data.
                recyclerViewRsvp.removeAllViewsInLayout();
                listYesListData.clear();
                apiCallingBasedOnInteractionType(eventId, "RSVPYES");
                break;
            case R.id.llmaybeInvite:
                int colorMayBe = Color.parseColor("#ffc700");
                int colorNoSelect1 = Color.parseColor("#e2e2e2");
                imgYes.setColorFilter(colorNoSelect1);
                imgNo.setColorFilter(colorNoSelect1);
                imgMayBe.setColorFilter(colorMayBe);
                recyclerViewRsvp.removeAllViewsInLayout();
                listMayBeListData.clear();
                apiCallingBasedOnInteractionType(eventId, "RSVPMAYBE");
                break;
            case R.id.llnoInvite:
                int colorNo = Color.parseColor("#ff5349");
                int colorNoSelect2 = Color.parseColor("#e2e2e2");
                imgYes.setColorFilter(colorNoSelect2);
                imgMayBe.setColorFilter(colorNoSelect2);
                imgNo.setColorFilter(colorNo);
                recyclerViewRsvp.removeAllViewsInLayout();
                listNoListData.clear();
                apiCallingBasedOnInteractionType(eventId, "RSVPNO");
                break;
        }
    }



    /**
     * Each prepare method builds a new adapter over the whole list and swaps it in, rather than
     * notifying the existing adapter.
     */
    private void prepareNoListData() {
        rsvpAdapter = new AdapterRsvp(getActivity(), listNoListData);
        recyclerViewRsvp.setAdapter(rsvpAdapter);
    }

    private void prepareMayBeListData() {
        rsvpAdapter = new AdapterRsvp(getActivity(), listMayBeListData);
        recyclerViewRsvp.setAdapter(rsvpAdapter);
    }

    private void prepareYesListData() {
        rsvpAdapter = new AdapterRsvp(getActivity(), listYesListData);
        recyclerViewRsvp.setAdapter(rsvpAdapter);
    }

    /**
     * Success callback for the response of get interactions for event
     * @param json response body
     * @param valueOfRsvp selected RSVP type
     */

    public void onGetEventInteractionsFromTypeSuccess(JsonObject json, String valueOfRsvp) {
        Gson gsonObj = new Gson();
        // Parses the JSON string into EmbeddedInteraction; a response without the nested list, or
        // with an empty one, goes to the else branch.
        EmbeddedInteraction embeddedInteraction = gsonObj.fromJson(json.toString(), EmbeddedInteraction.class);
        if (embeddedInteraction.UserInteractionList != null && embeddedInteraction.UserInteractionList.userInteractionList1 != null && embeddedInteraction.UserInteractionList.userInteractionList1.size() > 0) {
            for (UserInteraction userInteraction : embeddedInteraction.UserInteractionList.userInteractionList1) {
                // Interactions typed "LIKEOPTION1" are skipped; every other interaction costs one
                // user-detail request, keyed by its user id and its own type.
                if (!userInteraction.realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                    populateInteractionUsersDetails(userInteraction.getUserId(), userInteraction.getInteractionType(), valueOfRsvp);
                }
            }
        } else {
            // With no interactions the list is unbound, so earlier rows disappear, and the dialog
            // is closed here because no user request will close it.
            showToast("No interaction");
            recyclerViewRsvp.setAdapter(null);
            dismissProgressDialog();
        }
    }

    /**
     * Failure callback for get interactions for event
     * @param errorCode error code
     * @param errorMessage error message
     */
    public void onGetEventInteractionsFromTypeFail(int errorCode, String errorMessage) {

        // Shows the message as given; errorCode is not used.
        showToast(errorMessage);
        dismissProgressDialog();
    }
/**
 * Success callback for users detail
 */
    public void onGetUserDetailSuccess(UserCommunityDetails body, String type, String valueOfRsvp) {
        // Builds the InvitePojo the same way as the inline Retrofit callback above, but files it
        // without changing the icon tints.
        String userName = body.getFirstName();
        String userID = body.getId();
        String userSect = body.getSects();
        InvitePojo inviteUserList = new InvitePojo();
        inviteUserList.setName(userName);
        inviteUserList.setSects(userSect);
        if (body.getLocation() != null && body.getLocation().getAddress() != null && Utils.validateString(body.getLocation().getAddress().getCity())){
            String city =body.getLocation().getAddress().getCity();
            inviteUserList.setLocation(city);
        }
        inviteUserList.setUserID(userID);
        if (body.media.profilePic != null && body.media.profilePic.resizedMediaList != null && body.media.profilePic.resizedMediaList.size() > 0) {
            for (int j = 0; j < body.media.profilePic.resizedMediaList.size(); j++) {
                if (body.media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                    String profilePicThumb = body.media.profilePic.resizedMediaList.get(j).mediaUrl;
                    inviteUserList.setUserPic(profilePicThumb);
                }
            }
        }
        // A type outside the three RSVP values adds nobody, yet the list for valueOfRsvp is still
        // rebound below.
        if (type.equalsIgnoreCase("RSVPYES")) {
            listYesListData.add(inviteUserList);
        } else if (type.equalsIgnoreCase("RSVPNO")) {
            listNoListData.add(inviteUserList);
        } else if (type.equalsIgnoreCase("RSVPMAYBE")) {
            listMayBeListData.add(inviteUserList);
        }
        if (valueOfRsvp.equalsIgnoreCase("RSVPNO")) {
            rsvpAdapter = new AdapterRsvp(getActivity(), listNoListData);
            recyclerViewRsvp.setAdapter(rsvpAdapter);
        } else if (valueOfRsvp.equalsIgnoreCase("RSVPYES")) {
            rsvpAdapter = new AdapterRsvp(getActivity(), listYesListData);
            recyclerViewRsvp.setAdapter(rsvpAdapter);
        } else if (valueOfRsvp.equalsIgnoreCase("RSVPMAYBE")) {
            rsvpAdapter = new AdapterRsvp(getActivity(), listMayBeListData);
            recyclerViewRsvp.setAdapter(rsvpAdapter);
        }
        dismissProgressDialog();
    }

    public void onGetUserDetailFail(int errorCode, String errorMessage) {
        // Shows the error and closes the dialog; errorCode is not read and the lists stay as they
        // were.
        showToast(errorMessage);
        dismissProgressDialog();

    }
}
