/*
 * Lists a community's members who hold exactly one role and either no designation or the "Member"
 * designation, and lets the current user change a member's designation, add or drop the moderator
 * role, or hand over the administrator role. onCreateView wires the RecyclerView and asks the
 * presenter for the first page. onGetPendingRequestSuccess filters each page into shared lists
 * that the adapter, the scroll listener and the dialogs all read. Tapping a row stores that
 * membership in getCommunityMembership and opens a bottom sheet whose choices lead either to
 * presenter calls or to direct Retrofit calls through APIHelper. The presenter reports back
 * through the public on...Success and on...Fail methods, which show toasts, pop the back stack, or
 * show the invite or success views; when no member qualifies, the community is fetched so an
 * invite-sharing row can be shown instead.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.MemberAdapterKeyPeople;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.KeyCommunityMembersPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyCommunityMembersFragment
        extends BaseFragment {

    /**
     * Built in initData over getUsersArray and mGetCommunityMembership. onGetUserDataBulkSuccess
     * sets a separately built adapter on the RecyclerView, and after that this field no longer
     * refers to the adapter being shown.
     */
    MemberAdapterKeyPeople adapter;

    /**
     * Every list, user, community, role and membership request that goes through the presenter
     * starts here, and its results come back through the public callback methods below. It is
     * created in initData, so getCommunityMembers must not run before initData.
     */
    KeyCommunityMembersPresenter presenter;

    /**
     * communityID is read from the COMMUNITY_ID preference in initData. communityName is looked up
     * in the cached USER_COMMUNITIES list; if no entry matches it stays null, and string
     * concatenation then prints it as "null" in the transfer prompt.
     */
    String communityID, communityName;

    /**
     * Visible from initData until either a non-empty member list or the community response for the
     * invite row arrives.
     */
    ProgressBar loading_spinner_keypeople;

    /**
     * Starts hidden and is shown only by onGetCommunitySuccess, which is reached when no loaded
     * membership passes the filter; tapping it shares an invite text.
     */
    LinearLayout inviteCommunity;

    RecyclerView recyclerView;

    /**
     * Membership of the row last tapped, set by onApproveClickListener. The designation and
     * access-role dialogs, callDesignationChangeAPI and branches 2 and 3 of
     * onCreateCommunityRoleSuccess read it later, so a row must have been tapped before any of
     * those run.
     */
    GetCommunityMembership getCommunityMembership;

    /**
     * User bodies returned by the bulk user request and appended in onGetUserDataBulkSuccess;
     * initData replaces it with a fresh list before the adapter is built.
     */
    ArrayList<GetUser> getUsersArray = new ArrayList<>();

    /**
     * Memberships shown in the list; each row's view tag is an index into this list.
     * onGetPendingRequestSuccess only appends to it, so every page loaded by scrolling adds to the
     * entries already present.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership = new ArrayList<>();

    /**
     * Memberships holding a Moderator role, compared ignoring case and rebuilt from the current
     * page on each response. Its size limits adding a moderator (allowed only below 2) and decides
     * whether transferAdminRole gives the outgoing admin the moderator role.
     */
    ArrayList<GetCommunityMembership> mGetCommunityModerator = new ArrayList<>();
    /**
     * Memberships holding an ADMINISTRATOR role, rebuilt from the current page on each response.
     * The owner check and the admin handover search it for the entry whose userId matches the
     * USER_ID preference.
     */
    ArrayList<GetCommunityMembership> mGetAdminCommunityMembership = new ArrayList<>();

    /**
     * Page number sent with the next member request. onGetPendingRequestSuccess advances it to the
     * server's page number plus one while more pages remain.
     */
    private int pageIndex = 0;
    private int pageSize = 25;

    /**
     * Set from the page block of each response; the scroll listener requests another page only
     * while it is true.
     */
    private boolean isMoreMemberExist = false;
    /**
     * Set right after a scroll-triggered request and cleared only when a response carries at least
     * one membership, which stops one scroll gesture from sending several requests.
     */
    private boolean isLoading = false;

    /**
     * Number of items from the end at which the next page is requested; see onScrolled for a
     * worked example.
     */
    private int visibleThreshold = 5;

    /**
     * Only totalItemCount and lastVisibleItem are written, both in onScrolled; firstVisibleItem is
     * never assigned in this class.
     */
    int firstVisibleItem, lastVisibleItem, totalItemCount;


    /**
     * Request codes handed to the presenter with a role creation and returned to
     * onCreateCommunityRoleSuccess to pick the follow-up step. The only role creation this class
     * sends itself uses TYPE_ROLE_4.
     */
    private static final int TYPE_ROLE_1 = 1;
    private static final int TYPE_ROLE_2 = 2;
    private static final int TYPE_ROLE_3 = 3;
    private static final int TYPE_ROLE_4 = 4;

    /**
     * Request codes handed to the presenter with a role deletion; onDeleteRoleSuccess shows its
     * toast and closes the screen for any code other than TYPE_DELETE_1.
     */
    private static final int TYPE_DELETE_1 = 1;
    private static final int TYPE_DELETE_2 = 2;


    /**
     * Root view inflated in onCreateView. initData and onViewCreated look their views up in this
     * field rather than in the view passed to them.
     */
    View mRoot;

    /**
     * Returns the MainTabsActivity singleton rather than getActivity(); the toolbar setup and the
     * back-stack pops after a successful update go through it.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // Each creation logs the analytics event with this class's simple name as item_name.
        bundle.putString("item_name", KeyCommunityMembersFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_KEY_COMMUNITY_MEMBERS, bundle);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initData creates the presenter and finds the views that the response
        // callbacks use, so it must run before the first page request.
        mRoot = inflater.inflate(R.layout.keypeoplelist, container, false);
        initData(mRoot);
        getCommunityMembers();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRoot is the view that onCreateView returned, so it is the same view passed in here.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new KeyCommunityMembersPresenter(this);
        // The new list is assigned before the adapter is built, so the adapter and
        // onGetUserDataBulkSuccess share the same instance.
        getUsersArray = new ArrayList<>();
        recyclerView = (RecyclerView) mRoot.findViewById(R.id.rvCkeyMemebers);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new MemberAdapterKeyPeople(getActivity(), getUsersArray, mGetCommunityMembership, onApproveClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        mLayoutManager.getChildCount();
                        mLayoutManager.getItemCount();
                        mLayoutManager.findFirstVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads fresh values on every scroll event rather than caching them, because the
                // item count grows as pages arrive.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // For example, with 25 items loaded and the last visible item at position 20, 25
                // <= 20 + 5, so the next page is requested. isLoading is set straight after, so
                // further scroll events skip the request until a non-empty page arrives.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMoreMemberExist) {
                    // Uses the same COMMUNITY_ID preference, flag and include path as
                    // getCommunityMembers, but with the pageIndex advanced by the previous
                    // response.
                    presenter.getMembers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), true, "user.media.proImg", pageIndex, pageSize);
                    isLoading = true;
                }
            }
        });

        communityID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        inviteCommunity = (LinearLayout) mRoot.findViewById(R.id.inviteCommunity);
        inviteCommunity.setVisibility(View.GONE);

        loading_spinner_keypeople = (ProgressBar) mRoot.findViewById(R.id.loading_spinner_keypeople);
        // The list stays hidden and the spinner shows until the first response decides between the
        // member list and the invite row.
        loading_spinner_keypeople.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        Gson gson = new Gson();
        // The cached USER_COMMUNITIES preference holds a JSON array of communities; it is parsed
        // here only to find the display name of the current community.
        List<GetCommunitiesBulk> response = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
        }.getType());

        // The first entry whose body id matches communityID, ignoring case, supplies the name; if
        // nothing matches, communityName keeps its previous value.
        for (int i = 0; i < response.size(); i++) {
            if (communityID.equalsIgnoreCase(response.get(i).body.id)) {
                communityName = response.get(i).body.name;
                break;
            }
        }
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
        // The toolbar is built only while this fragment is visible and the activity reports this
        // fragment, or none, as the current one, so another fragment shown on top keeps its own
        // toolbar.
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof KeyCommunityMembersFragment || getMain().getCurrentFragmentName() == null)) {
            FragmentToolbarJ toolbarUiModel =
                    new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .enableRightHamburger()
                            .build();
            // The toolbar has a back button and a right-side hamburger, with the my-community
            // title.
            setUpToolbar2(toolbarUiModel, getMain().getToolbarCD(), KeyCommunityMembersFragment.class.getSimpleName());


        }
    }

    private void getCommunityMembers() {
        // Requests the page at pageIndex with pageSize entries for the stored community, asking
        // for "user.media.proImg" to be included; the response arrives in
        // onGetPendingRequestSuccess.
        presenter.getMembers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), true, "user.media.proImg", pageIndex, pageSize);
    }

    private void getUserAPIBulk() {
        // Builds one bulk entry per listed membership, shaped as {"id": userId, "httpMethod":
        // "Get"}. The presenter sends them together and the user bodies arrive in
        // onGetUserDataBulkSuccess.
        JsonArray bulkRequestJsonArray = new JsonArray();
        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            JsonObject objUserRequest = new JsonObject();
            objUserRequest.addProperty("id", mGetCommunityMembership.get(i).userId);
            objUserRequest.addProperty("httpMethod", "Get");
            bulkRequestJsonArray.add(objUserRequest);
        }
        presenter.getUserDataBulk(bulkRequestJsonArray, "ADMIN");
    }

    private View.OnClickListener onApproveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter must tag each clickable row view with its Integer position in
            // mGetCommunityMembership; a non-Integer tag throws on this cast.
            int position = (Integer) view.getTag();

            getCommunityMembership = mGetCommunityMembership.get(position);

            // getUser is captured here and later read by the transfer sheet for the name, country
            // and picture.
            GetUser getUser = getCommunityMembership.getUser;


            final BottomSheetDialog mBottomSheetMainDialog = new BottomSheetDialog(getActivity());
            View mMainSheetView = getLayoutInflater().inflate(R.layout.newkeypeopledata, null);

            LinearLayout editDesignation = mMainSheetView.findViewById(R.id.newlleditdesignation);
            LinearLayout accessRole = mMainSheetView.findViewById(R.id.newllaccessrole);
            LinearLayout transferAdmin = mMainSheetView.findViewById(R.id.newlltransferadmin);
            // checkModerator ends up true when the tapped member holds an ADMINISTRATOR role,
            // compared ignoring case.
            boolean checkModerator = false;
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    checkModerator = true;
                    break;
                }
            }

            // checkOwner ends up true when the current user's own entry in
            // mGetAdminCommunityMembership has any role whose owner flag is true. Roles with a
            // null owner flag are skipped rather than unboxed.
            boolean checkOwner = false;
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID).equalsIgnoreCase(mGetAdminCommunityMembership.get(i).userId)) {
                    for (int j = 0; j < mGetAdminCommunityMembership.get(i).userCommunityRoles.size(); j++) {

                        if (mGetAdminCommunityMembership.get(i).userCommunityRoles.get(j).owner != null)
                            if (mGetAdminCommunityMembership.get(i).userCommunityRoles.get(j).owner)
                                checkOwner = true;

                    }
                }
            }

            // For example, a tapped plain member seen by an owner shows both access role and
            // transfer; the same member seen by a non-owner admin shows only access role; a tapped
            // administrator shows neither. Edit designation is left visible in every case.
            if (!checkModerator) {
                accessRole.setVisibility(View.VISIBLE);
                if (checkOwner) {
                    transferAdmin.setVisibility(View.VISIBLE);
                } else {
                    transferAdmin.setVisibility(View.GONE);
                }
            } else {
                accessRole.setVisibility(View.GONE);
                transferAdmin.setVisibility(View.GONE);
            }

            editDesignation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The main sheet closes before the designation sheet opens, so only one sheet
                    // is shown at a time.
                    mBottomSheetMainDialog.dismiss();
                    final BottomSheetDialog mBottomSheeDesignationtDialog = new BottomSheetDialog(getActivity());
                    View mSheetView = getLayoutInflater().inflate(R.layout.communitydesignations, null);
                    LinearLayout mPresident = (LinearLayout) mSheetView.findViewById(R.id.llrolepresident);
                    LinearLayout mVp1 = (LinearLayout) mSheetView.findViewById(R.id.llrolevp1);
                    LinearLayout mVp2 = (LinearLayout) mSheetView.findViewById(R.id.llrolevp2);
                    LinearLayout msecretary = (LinearLayout) mSheetView.findViewById(R.id.llsecretary);
                    LinearLayout mlibarian = (LinearLayout) mSheetView.findViewById(R.id.lllibrarian);
                    LinearLayout malim = (LinearLayout) mSheetView.findViewById(R.id.llalim);
                    LinearLayout mofficeadmin = (LinearLayout) mSheetView.findViewById(R.id.llofficeadmin);
                    LinearLayout mMember = (LinearLayout) mSheetView.findViewById(R.id.llmember);

                    final TextView mPresidentText = (TextView) mSheetView.findViewById(R.id.rolepresident);
                    final TextView mVp1Text = (TextView) mSheetView.findViewById(R.id.rolevp1);
                    final TextView mVp2Text = (TextView) mSheetView.findViewById(R.id.rolevp2);
                    final TextView msecretaryText = (TextView) mSheetView.findViewById(R.id.rolescretary);
                    final TextView mlibarianText = (TextView) mSheetView.findViewById(R.id.librarian);
                    final TextView malimText = (TextView) mSheetView.findViewById(R.id.alim);
                    final TextView mofficeadminText = (TextView) mSheetView.findViewById(R.id.officeadmin);
                    final TextView mMemberText = (TextView) mSheetView.findViewById(R.id.memnber);

                    /*Vp1 Click Event*/
                    mVp1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each designation row sends the text shown on its label rather than a
                            // fixed code, so the strings in the layout are exactly what
                            // callDesignationChangeAPI writes into userDesignations.
                            String designation = mVp1Text.getText().toString();
                            Log.i("DESIGN",""+designation);
                            callDesignationChangeAPI(designation);
                            // The sheet closes once the request has been started; the result
                            // arrives in onUpdateCommunityMembershipReqSuccess, which shows a
                            // toast and pops the back stack.
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Vp2 Click Event*/
                    mVp2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = mVp2Text.getText().toString();
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Secretary Click Event*/
                    msecretary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = msecretaryText.getText().toString();
                            Log.i("DESIGN",""+designation);
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Librarian Click Event*/
                    mlibarian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = mlibarianText.getText().toString();
                            Log.i("DESIGN",""+designation);
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Alim Click Event*/
                    malim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = malimText.getText().toString();
                            Log.i("DESIGN",""+designation);
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Office Admin Click Event*/
                    mofficeadmin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = mofficeadminText.getText().toString();
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*Member Click Event*/
                    mMember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The Member row builds its own one-element list and JSON array here,
                            // but the request still goes through callDesignationChangeAPI with
                            // only the label text, which builds its array again.
                            String designation = mMemberText.getText().toString();
                            Log.i("DESIGN",""+designation);
                            List<String> mUpdatedDesignationList = new ArrayList<>();
                            mUpdatedDesignationList.add(designation);


                            JSONArray mDesignationJsonArray = new JSONArray(mUpdatedDesignationList);
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    /*President Click Event*/
                    mPresident.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String designation = mPresidentText.getText().toString();
                            Log.i("DESIGN",""+designation);
                            callDesignationChangeAPI(designation);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });


                    // The sheet is shown only after every row has its listener.
                    mBottomSheeDesignationtDialog.setContentView(mSheetView);
                    mBottomSheeDesignationtDialog.show();


                }
            });

            accessRole.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // As with the other choices, the main sheet closes before the
                            // access-role sheet opens.
                            mBottomSheetMainDialog.dismiss();
                            final BottomSheetDialog mBottomSheetAcceesDialog = new BottomSheetDialog(getActivity());
                            View accessView = getLayoutInflater().inflate(R.layout.moderatorlayout, null);
                            // The error view is inflated up front so that the same dialog can
                            // switch to it when the moderator limit is reached.
                            View erroView = getLayoutInflater().inflate(R.layout.moderator_error_layoout, null);

                            LinearLayout mModaratorUser = accessView.findViewById(R.id.llaccessroleuser);

                            LinearLayout mMember = accessView.findViewById(R.id.llmember);
                            final TextView moderator = accessView.findViewById(R.id.moderartor);
                            final TextView memebers = accessView.findViewById(R.id.memebers);

                            TextView txtErrorMssgTV = erroView.findViewById(R.id.errortxt);
                            // The error text uses the application's regular font.
                            txtErrorMssgTV.setTypeface(BraneZaApplication.mRegularFont);

                            ImageView backImg = erroView.findViewById(R.id.back_moderator);
                            ImageView accessImg = accessView.findViewById(R.id.accessroleimg);
                            accessImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));

                            // The Moderator row is hidden when the tapped member already holds a
                            // Moderator role, compared ignoring case, so a member cannot be given
                            // the role twice.
                            if (isModerator(getCommunityMembership, "Moderator")) {
                                mModaratorUser.setVisibility(View.GONE);
                            } else {
                                mModaratorUser.setVisibility(View.VISIBLE);

                            }

                            mModaratorUser.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if ((mGetCommunityModerator.size() >= 0 && mGetCommunityModerator != null)) {
                                        Log.i("testrole", "coming inside if" + mGetCommunityModerator.size());
                                        // The count comes from the moderators on the last loaded
                                        // page. With one existing moderator the role is requested;
                                        // with two, the error message is shown instead.
                                        if (mGetCommunityModerator.size() < 2) {

                                            // callAccessRoleChangeAPI acts only when this label
                                            // reads "Moderator", ignoring case.
                                            String accessRole = moderator.getText().toString();
                                            callAccessRoleChangeAPI(getCommunityMembership, accessRole);
                                            mBottomSheetAcceesDialog.dismiss();

                                        } else {
                                            String Mssg = "You've reached the maximum limit (total 3) allowed to add Admin/Moderator accounts. You can re-assign roles to the most active admin/moderator. If you need to create more accounts, please reach out to our friendly support team.";
                                            convertStringToSpannableText(Mssg, txtErrorMssgTV);
                                            // setContentView swaps the error view into the dialog
                                            // that is already showing, replacing the access sheet;
                                            // the back image on the error view just dismisses the
                                            // dialog.
                                            mBottomSheetAcceesDialog.setContentView(erroView);
                                            mBottomSheetAcceesDialog.show();

                                            backImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    mBottomSheetAcceesDialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                            });

                            // The dialog is shown before the Member row's visibility is set; the
                            // change applies to the view already on screen.
                            mBottomSheetAcceesDialog.setContentView(accessView);
                            mBottomSheetAcceesDialog.show();

                            // The Member row appears only when the tapped member holds more than
                            // one role, since choosing it deletes that member's MODERATOR roles
                            // and leaves the remaining roles in place.
                            if (getCommunityMembership.userCommunityRoles.size() > 1) {
                                mMember.setVisibility(View.VISIBLE);
                            } else {
                                mMember.setVisibility(View.GONE);
                            }

                            mMember.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // callAccessRoleChangeAPI acts only when this label reads
                                    // "Member", ignoring case.
                                    String accessRole = memebers.getText().toString();

                                    callAccessRoleChangeAPI(getCommunityMembership, accessRole);

                                    mBottomSheetAcceesDialog.dismiss();
                                }
                            });

                        }
                    });

            transferAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The main sheet closes before the transfer confirmation opens.
                    mBottomSheetMainDialog.dismiss();
                    final BottomSheetDialog transferAdminDialog = new BottomSheetDialog(getActivity());
                    View transferView = getLayoutInflater().inflate(R.layout.transferrolelayout, null);
                    TextView transferName = transferView.findViewById(R.id.transfername);
                    TextView transferSectName = transferView.findViewById(R.id.transferusersect);
                    TextView transfertext = transferView.findViewById(R.id.transfertext);
                    transfertext.setTypeface(BraneZaApplication.mRegularFont);


                    ImageView transferImg = transferView.findViewById(R.id.transferRole);
                    ImageView arrowImg = transferView.findViewById(R.id.transferimg);
                    arrowImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));


                    Button transferBtn = transferView.findViewById(R.id.transferconfirm);
                    TextView mNote = transferView.findViewById(R.id.note);


                    // The country line is filled only when homeLocation is present; its address is
                    // then read without a null check.
                    transferName.setText(getUser.firstName + " " + getUser.lastName);
                    if (getUser.homeLocation != null)
                        transferSectName.setText(getUser.homeLocation.address.country);

                    // The prompt embeds communityName, which initData resolved from the cached
                    // community list.
                    String transferText = communityName + " admin role to " + getUser.firstName + " " + getUser.lastName + "?";
                    SpannableString transferConvert = new SpannableString(transferText);
                    transfertext.setText(transferConvert);

                    String text = "Important : By transfering admin role, you no longer " +
                            " will be able to edit community information, post " +
                            " updates or add members to the community.";

                    // The span range 0 to 10 covers exactly "Important " (nine letters and a
                    // space), so only that word is bold and coral and the colon keeps the default
                    // style.
                    SpannableStringBuilder str = new SpannableStringBuilder(text);
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(
                            getResources().getColor(R.color.coral));
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    str.setSpan(bss, 0, 10,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(fcsRed, 0, 10,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    mNote.setText(str);

                    // Thumbnail and resized URLs of the tapped member are written into the
                    // USER_PROFILE_THUMBNAIL and USER_PROFILE_RESIZED preferences, overwriting
                    // whatever those keys held; the thumbnail is then loaded from the preference
                    // into the transfer image.
                    if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {

                            if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(transferImg);
                            } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                            }

                        }
                    } else {
                        // Without a picture list, gender 1 gets the male default image and any
                        // other value gets the female one.
                        if (getUser.getGender() == 1) {
                            Picasso.get().load(R.mipmap.male_default).into(transferImg);
                        } else {
                            Picasso.get().load(R.mipmap.female_default).into(transferImg);
                        }
                    }

                    // Confirming closes the sheet and grants ADMINISTRATOR to the tapped member.
                    // The current user's demotion runs only after that grant returns 200, inside
                    // callAdminChangeAPI.
                    transferBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transferAdminDialog.dismiss();
                            callAdminChangeAPI(getCommunityMembership, "ADMINISTRATOR");

                        }
                    });
                    transferAdminDialog.setContentView(transferView);
                    transferAdminDialog.show();
                }
            });
            // The main sheet is filled and shown last, after all three option listeners have been
            // attached.
            mBottomSheetMainDialog.setContentView(mMainSheetView);
            mBottomSheetMainDialog.show();

        }
    };

    /**
     * Returns true as soon as any role name equals the given name ignoring case, and false for a
     * null or empty role list. The parameter shadows the getCommunityMembership field.
     */
    private boolean isModerator(GetCommunityMembership getCommunityMembership, String moderator) {
        boolean isExis = false;

        if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 0) {
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase(moderator)) {
                    isExis = true;
                    break;
                }
            }
        }

        return isExis;
    }

    /**
     * Grants the given permission to the passed membership, which shadows the field, and then
     * hands over the current user's own admin entry. The two branches cover every non-null role
     * list: 0 or 1 roles take the first, 2 or more take the second. A null list sends no request.
     */
    private void callAdminChangeAPI(GetCommunityMembership getCommunityMembership, String permission) {
        APIsInterface apis = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<Void> mCall = null;
        if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() < 2) {
            // The same 5-argument role call, with true, is used in both branches; only the
            // follow-up after a 200 differs.
            mCall = apis.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, permission, getCommunityMembership.communityId, true);
            APIHelper.enqueueWithRetry(mCall, 5, new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only a 200 response continues the handover; any other code ends it without a
                    // message.
                    if (response.code() == 200) {
                        // Finds the current user's own entry among the loaded admins by USER_ID,
                        // ignoring case; if none is found, the current user keeps the
                        // administrator role.
                        for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                            if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                                transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });


        } else if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 1) {
            // For a member who held two or more roles, each of their MODERATOR roles is also
            // deleted after the grant.
            mCall = apis.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, permission, getCommunityMembership.communityId, true);
            APIHelper.enqueueWithRetry(mCall, 5, new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                            if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                                transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                                break;
                            }
                        }
                        // Each matching role gets its own delete request; these are sent without
                        // waiting for the handover requests above and report only failures, to the
                        // log.
                        for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                            if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("MODERATOR")) {
                                deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });


        }
    }

    private void GetCommunity(String id) {
        // The argument is only validated; the request uses the communityID field, and both come
        // from the COMMUNITY_ID preference in this file's only call. The result goes to
        // onGetCommunitySuccess.
        if (Utils.validateString(id)) {
            presenter.getCommunity(communityID, 1);


        }
    }

    /**
     * Demotes the current user's own admin membership, passed in and shadowing the field. With
     * fewer than 2 loaded moderators, it first grants the MODERATOR role and removes ADMINISTRATOR
     * only after that grant returns 200; with 2 or more, it removes ADMINISTRATOR straight away
     * and gives no moderator role.
     */
    private void transferAdminRole(GetCommunityMembership getCommunityMembership, String permission) {

        APIsInterface apis = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<GetCommunityMembership> mCall = null;
        if (mGetCommunityModerator.size() < 2) {
            // This 4-argument role call returns the updated membership; the response body is not
            // read, only its status code.
            mCall = apis.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, "MODERATOR", getCommunityMembership.communityId);
            APIHelper.enqueueWithRetry(mCall, 5, new Callback<GetCommunityMembership>() {
                @Override
                public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                    if (response.code() == 200) {
                        // For each ADMINISTRATOR role on the outgoing admin, a delete is sent and
                        // a success sheet is shown without waiting for the delete's result.
                        for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                            if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                                final BottomSheetDialog transferAdminDialog = new BottomSheetDialog(getActivity());
                                View transferView = getLayoutInflater().inflate(R.layout.successlayout, null);
                                LinearLayout closeImg = transferView.findViewById(R.id.cancel_keypeople);
                                ImageView successImg = transferView.findViewById(R.id.successimg);

                                // The sheet cannot be dismissed by tapping outside or pressing
                                // back, so the user has to press its close row.
                                transferAdminDialog.setCancelable(false);
                                successImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                                closeImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closing clears COMMUNITY_ID and starts MainTabsActivity
                                        // afresh, finishing the current activity.
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,"");

                                        Intent intent = new Intent(getActivity(),MainTabsActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();

                                    }
                                });


                                transferAdminDialog.setContentView(transferView);
                                transferAdminDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });


        } else {
            // This branch shows the same success sheet, but does not make it non-cancelable.
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                    final BottomSheetDialog transferAdminDialog = new BottomSheetDialog(getActivity());
                    View transferView = getLayoutInflater().inflate(R.layout.successlayout, null);
                    LinearLayout closeImg = transferView.findViewById(R.id.cancel_keypeople);
                    ImageView successImg = transferView.findViewById(R.id.successimg);
                    successImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));

                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,"");

                            Intent intent = new Intent(getActivity(),MainTabsActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });


                    transferAdminDialog.setContentView(transferView);
                    transferAdminDialog.show();
                }
            }
        }
    }

    /**
     * Sends the role deletion directly rather than through the presenter, so neither
     * onDeleteRoleSuccess nor onDeleteRoleFail runs. A response of any code is ignored, and a
     * failure is only logged.
     */
    private void deleteOldRole(String userId, String uuid, String roleId, String communityId) {
        APIsInterface apis = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<Void> mCall = apis.DeleteCommunityRole(userId, uuid, roleId, communityId);
        APIHelper.enqueueWithRetry(mCall, 5, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                response.code();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }


    /*Call Success API*/

    public void onGetPendingRequestSuccess(JsonObject response) {
        // Handles one page of memberships: reads paging, drops rejected and pending entries,
        // rebuilds the moderator and admin lists, appends the listed members, then shows the list
        // or falls back to the invite row.
        List<GetCommunityMembership> getCommunityMemberships = new ArrayList<>();
        Gson gson = new Gson();
        JsonObject embedded = response.getAsJsonObject("_embedded");
        if (response.has("page")) {
            Pages pages = gson.fromJson(response.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // Example with totalPages 3: at pageIndex 0, 3 != 1, so pageIndex becomes number 0 + 1
            // = 1 and more pages remain; at 1 it becomes 2; at 2, 3 == 3, so loading stops.
            if (pages.totalPages != pageIndex + 1) {
                pageIndex = pages.number + 1;
                isMoreMemberExist = true;
            } else {
                isMoreMemberExist = false;
            }
        } else {
            isMoreMemberExist = false;
        }


        // A response without "_embedded" adds nothing, and the code below then works on an empty
        // page.
        if (embedded != null) {
            getCommunityMemberships.addAll(gson.fromJson(embedded.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
            }.getType()));
        }

        if (getCommunityMemberships.size() > 0) {
            // isLoading is cleared only when the page held entries, so an empty page leaves scroll
            // loading blocked.
            isLoading = false;
            for (int i = 0; i < getCommunityMemberships.size(); i++) {
                // remove(i--) steps the index back so the entry that slides into slot i is checked
                // too; for example, two consecutive PENDING_APPROVAL entries are both removed.
                // Entries with a null status are kept.
                if (getCommunityMemberships.get(i).status != null)
                    if (getCommunityMemberships.get(i).status.equalsIgnoreCase("REJECTED") || getCommunityMemberships.get(i).status.equalsIgnoreCase("PENDING_APPROVAL"))
                        getCommunityMemberships.remove(i--);
            }
        }
        // These two lists are rebuilt from this page alone, while mGetCommunityMembership keeps
        // the entries of earlier pages.
        mGetCommunityModerator = new ArrayList<>();
        mGetAdminCommunityMembership = new ArrayList<>();
        for (int i = 0; i < getCommunityMemberships.size(); i++) {
            if (getCommunityMemberships.get(i).userCommunityRoles != null && getCommunityMemberships.get(i).userCommunityRoles.size() > 0) {
                for (int j = 0; j < getCommunityMemberships.get(i).userCommunityRoles.size(); j++) {
                    // break adds a membership once even if it carries several Moderator roles; the
                    // admin loop below does the same for ADMINISTRATOR.
                    if (getCommunityMemberships.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("Moderator")) {
                        mGetCommunityModerator.add(getCommunityMemberships.get(i));
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < getCommunityMemberships.size(); i++) {
            if (getCommunityMemberships.get(i).userCommunityRoles != null && getCommunityMemberships.get(i).userCommunityRoles.size() > 0) {
                for (int j = 0; j < getCommunityMemberships.get(i).userCommunityRoles.size(); j++) {
                    if (getCommunityMemberships.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                        mGetAdminCommunityMembership.add(getCommunityMemberships.get(i));
                        break;
                    }
                }
            }
        }

        // An entry is listed only when it holds exactly one role and its first designation is
        // "Member" (ignoring case) or there is no usable designation. For example, roles [MEMBER]
        // with ["President"] is left out, and roles [MEMBER, MODERATOR] is always left out.
        if (getCommunityMemberships.size() > 0) {
            for (int i = 0; i < getCommunityMemberships.size(); i++) {
                if (getCommunityMemberships.get(i).userDesignations != null && !getCommunityMemberships.get(i).userDesignations.isEmpty() && getCommunityMemberships.get(i).userDesignations.get(0) != null) {

                    if (getCommunityMemberships.get(i).userCommunityRoles != null && getCommunityMemberships.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < getCommunityMemberships.get(i).userCommunityRoles.size(); j++) {
                            // The role count must be exactly 1 (above 0 and below 2), so the inner
                            // loop runs once and adds the membership at most once.
                            if (getCommunityMemberships.get(i).userCommunityRoles.size() < 2 && getCommunityMemberships.get(i).userDesignations.get(0).equalsIgnoreCase("Member")) {
                                mGetCommunityMembership.add(getCommunityMemberships.get(i));
                            }
                        }
                    }
                } else {
                    if (getCommunityMemberships.get(i).userCommunityRoles != null && getCommunityMemberships.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < getCommunityMemberships.get(i).userCommunityRoles.size(); j++) {
                            if (getCommunityMemberships.get(i).userCommunityRoles.size() < 2) {
                                mGetCommunityMembership.add(getCommunityMemberships.get(i));
                            }
                        }
                    }
                }
            }
        }

        // Any listed member shows the list; otherwise the community is fetched so the invite row
        // can be offered.
        if (mGetCommunityMembership.size() > 0) {
            inviteCommunity.setVisibility(View.GONE);
            loading_spinner_keypeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            // The community id is read again from the preference here rather than taken from the
            // communityID field.
            GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        }


    }

    public void onGetPendingRequestFail(int errorCode, String message) {
        // Only a toast is shown; isLoading is not cleared here, so after a failed scroll request
        // no further page is requested by scrolling.
        showToast(message);
    }

    public void onGetUserDataBulkSuccess(JsonArray response) {
        Gson gson = new Gson();
        // Each bulk item wraps one user in its body, in the order the server returns them.
        List<GetUserBulk> getCommunityMemberships = gson.fromJson(response.toString(), new TypeToken<List<GetUserBulk>>() {
        }.getType());

        // An empty response leaves the list and spinner as they were.
        if (getCommunityMemberships.size() >= 1) {

            for (int i = 0; i < getCommunityMemberships.size(); i++) {
                // For example, two bulk items append two users, each going after those already in
                // getUsersArray.
                getUsersArray.add(getCommunityMemberships.get(i).body);
            }

            loading_spinner_keypeople.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter over the same shared lists replaces the one set in initData; the
            // adapter field still refers to the earlier instance.
            MemberAdapterKeyPeople adapter = new MemberAdapterKeyPeople(getActivity(), getUsersArray, mGetCommunityMembership, onApproveClickListener);
            recyclerView.setAdapter(adapter);

        }
    }

    public void onGetUserDataBulkFail(int errorCode, String message) {
        showToast(message);
    }

    public void onGetCommunitySuccess(JsonObject response, int size) {
        Gson gson = new Gson();
        // The parsed community supplies the name and handle for the invite text; the size argument
        // is not read.
        final GetCommunity getCommunity = gson.fromJson(response.toString(), GetCommunity.class);

        loading_spinner_keypeople.setVisibility(View.GONE);
        // Only the spinner and the invite row change; the list stays hidden.
        inviteCommunity.setVisibility(View.VISIBLE);
        inviteCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text through the system chooser, with a subject and a body naming
                // the community and linking to its handle, so the user picks which app sends it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // to set email subject
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Unityhub");

                // to set email body
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "\nSalam, join the " + getCommunity.name + " community on Unityhub App for FREE now at\n\n"
                                + "http://unityhub.example/community/" + getCommunity.handle);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        });

    }

    public void onGetCommunityFail(int errorCode, String message) {
        // Only a toast is shown; the spinner keeps running.
        showToast(message);
    }

    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership response) {
        // Reached after callDesignationChangeAPI; a toast confirms and the screen is popped off
        // the back stack.
        showToast("Designation updated successfully");
        getMain().getSupportFragmentManager().popBackStackImmediate();
    }

    public void onUpdateCommunityMembershipReqFail(int errorCode, String message) {
        showToast(message);
    }

    public void onDeleteRoleSuccess(int code) {
        // Toasts and pops only for codes other than TYPE_DELETE_1, such as TYPE_DELETE_2 sent by
        // callAccessRoleChangeAPI; each successful delete for that code pops the back stack once
        // more.
        if (code != TYPE_DELETE_1) {
            showToast("Access role updated successfully");
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Failures of role deletions are ignored without a message.
     */
    public void onDeleteRoleFail(int errorCode, String message) {

    }

    public void onCreateCommunityRoleSuccess(String response, String userID, String uuidnum, boolean member, int code) {

        // Codes 1 and 2 repeat the follow-ups of callAdminChangeAPI, code 3 repeats the demotion
        // step of transferAdminRole, and code 4 just confirms and closes.
        if (code == TYPE_ROLE_1) {
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                    transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                    break;
                }
            }
        } else if (code == TYPE_ROLE_2) {
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                    transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                    break;
                }
            }
            // Uses the getCommunityMembership field, the last tapped member, and deletes each of
            // that member's MODERATOR roles.
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("MODERATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                }
            }
        } else if (code == TYPE_ROLE_3) {
            // Deletes the ADMINISTRATOR roles of the last tapped member held in the field, then
            // shows the same non-cancelable success sheet as transferAdminRole.
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                    final BottomSheetDialog transferAdminDialog = new BottomSheetDialog(getActivity());
                    View transferView = getLayoutInflater().inflate(R.layout.successlayout, null);
                    LinearLayout closeImg = transferView.findViewById(R.id.cancel_keypeople);
                    ImageView successImg = transferView.findViewById(R.id.successimg);
                    transferAdminDialog.setCancelable(false);
                    successImg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,"");

                            Intent intent = new Intent(getActivity(),MainTabsActivity.class);
                            startActivity(intent);
                            getActivity().finish();


                        }
                    });


                    transferAdminDialog.setContentView(transferView);
                    transferAdminDialog.show();
                }
            }
        } else if (code == TYPE_ROLE_4) {
            // The toast and pop after a moderator role was added through callAccessRoleChangeAPI.
            showToast("Access role updated successfully");
            getMain().getSupportFragmentManager().popBackStackImmediate();
        }

    }

    /**
     * Failures of role creation are ignored without a message.
     */
    public void onCreateCommunityRoleFail(int errorCode, String message) {
    }

    private void convertStringToSpannableText(String masterString, TextView txtView) {
        // Wraps the message without adding any spans, so it is shown as plain text.
        SpannableString convert = new SpannableString(masterString);
        txtView.setText(convert);
    }

    private void callAccessRoleChangeAPI(GetCommunityMembership getCommunityMembership, String accessRole) {
        APIsInterface apis = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        // The choice is made from the label text ignoring case; text that reads neither
        // "Moderator" nor "Member" sends nothing.
        if (accessRole.equalsIgnoreCase("Moderator")) {
            // Adds the role with false and TYPE_ROLE_4, so onCreateCommunityRoleSuccess confirms
            // with a toast and pops the screen.
            presenter.createCommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, "MODERATOR", false, TYPE_ROLE_4, getCommunityMembership.communityId);
        } else if (accessRole.equalsIgnoreCase("Member")) {
            // With a single role, no delete is sent; otherwise each MODERATOR role gets its own
            // delete tagged TYPE_DELETE_2.
            if (getCommunityMembership.userCommunityRoles.size() > 1) {
                for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                    if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("MODERATOR")) {
                        presenter.deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid, getCommunityMembership.userCommunityRoles.get(i).uuid, TYPE_DELETE_2, getCommunityMembership.communityId);
                    }
                }

            }

        }

    }

    private void callDesignationChangeAPI(String designation) {
        Gson gson = new Gson();
        // The whole tapped membership is serialized through Gson, so every field Gson writes goes
        // back to the server along with the new designation.
        String obj = gson.toJson(getCommunityMembership);
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // The existing designations are dropped and replaced by a one-element array, so a
            // member ends up with exactly the chosen designation.
            jsonObject.remove("userDesignations");

            List<String> mUpdatedDesignationList = new ArrayList<>();
            mUpdatedDesignationList.add(designation);
            jsonObject.put("userDesignations", new JSONArray(mUpdatedDesignationList));

            // The body is sent as UTF-8 JSON, keyed by the membership uuid; the result arrives in
            // onUpdateCommunityMembershipReqSuccess or onUpdateCommunityMembershipReqFail.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jsonObject));
            presenter.updateCommunityMembershipRequest(getCommunityMembership.uuid,body);


        } catch (JSONException e) {
            // A JSONException while rebuilding the object is only printed, and no request is sent.
            e.printStackTrace();
        }
    }


}
