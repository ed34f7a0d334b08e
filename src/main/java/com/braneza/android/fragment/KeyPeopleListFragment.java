/*
 * Lists a community's key people and lets the signed-in user change a member's designation, access
 * role or admin status through bottom sheets. Member pages come from
 * KeyPeopleListPresenter.getMembers for the COMMUNITY_ID preference. onGetPendingRequestSuccess
 * sorts each page into three shared lists (key people, moderators, admins) and rebuilds the
 * AssignedMemberList adapter, while a scroll listener asks for the next page. Tapping a row runs
 * onApproveClickListener, whose sheets call the presenter or Retrofit through APIHelper; the
 * presenter answers through the public success and fail methods. An admin transfer first grants
 * the role to the chosen member and only then demotes the signed-in user, ending on a sheet that
 * reopens MainTabsActivity.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.graphics.Typeface;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.AssignedMemberList;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.KeyPeopleListPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyPeopleListFragment extends BaseFragment {
    /**
     * Also the back stack name recorded when the floating button replaces this fragment, so Back
     * returns here.
     */
    String TAG = "KeyPeopleList";
    View mRoot;
    RecyclerView rvselectedkeypeople;
    ProgressBar loading_spinner;
    KeyPeopleListPresenter presenter;
    private FloatingActionButton fabkeypeople;
    String communityID = null;
    /**
     * Key people shown in the list; the adapter and onApproveClickListener index into it by row
     * position. Because of the filter in onGetPendingRequestSuccess, every entry has a non-null
     * userCommunityRoles list with at least one role.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    /**
     * Every loaded member holding a Moderator role, case ignored, across all pages so far; its
     * size decides whether another moderator may be added and which branch transferAdminRole
     * takes.
     */
    ArrayList<GetCommunityMembership> mGetCommunityModerator;
    /**
     * Every loaded member holding ADMINISTRATOR, case ignored; searched by USER_ID to find the
     * signed-in user's own membership and read its owner flag.
     */
    ArrayList<GetCommunityMembership> mGetAdminCommunityMembership;

    /**
     * User records handed to the adapter beside the memberships; only onGetUserDataBulkSuccess
     * adds to it, so it stays empty until that handler runs.
     */
    ArrayList<GetUser> getUsersArray;
    String communityName;
    /**
     * Rewritten by the scroll listener on every scroll and compared with visibleThreshold to
     * decide when to fetch more.
     */
    int totalItemCount, lastVisibleItem;
    /**
     * Result codes passed to presenter.createCommunityRole and dispatched on in
     * onCreateCommunityRoleSuccess; of the four, only TYPE_4 is passed anywhere in this class.
     */
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    private final int TYPE_3 = 3;
    private final int TYPE_4 = 4;
    /**
     * pageIndex is the zero-based page to request next, reset by getPendingRequestCommunityMembers
     * and advanced from the server's page number; each request asks for 25 entries.
     */
    private int pageIndex = 0, pageSize = 25;
    /**
     * isMoreMemberExist follows the page info of the last response. isLoading blocks a second
     * scroll request until a response or a failure clears it.
     */
    private boolean isMoreMemberExist = false, isLoading = false;
    /**
     * How many rows may remain past the last visible one before the next page is requested.
     */
    private int visibleThreshold = 5;
    int firstVisibleItem;

    public KeyPeopleListFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the static MainTabsActivity instance, not this fragment's host activity;
     * onUserVisibleChanged asks it for the current fragment and the toolbar.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // One analytics event per fragment creation, tagged with this class's simple name as the
        // item name; mFirebaseAnalytics is inherited from BaseFragment.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, KeyPeopleListFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_KEY_PEOPLE, bundle);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be set first because initData looks its views up on mRoot. initData must also
        // run before the request, since it creates the presenter that
        // getPendingRequestCommunityMembers calls.
        mRoot = inflater.inflate(R.layout.selectedkeypeoplelist, container, false);
        initData(mRoot);
        getPendingRequestCommunityMembers();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI relies on the views found in initData. It installs the layout manager and scroll
        // listener, and hides the list until a page with key people arrives.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new KeyPeopleListPresenter(this);
        getUsersArray = new ArrayList<>();
        // Kept for the name lookup below; the first-page and scroll requests read the preference
        // again instead of this field.
        communityID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        rvselectedkeypeople = (RecyclerView) mRoot.findViewById(R.id.rvselectedkeypeople);
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        fabkeypeople = (FloatingActionButton) mRoot.findViewById(R.id.fabkeypeople);

        String mUserCommunities = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, "");
        // USER_COMMUNITIES holds a JSON array of GetCommunitiesBulk items. The loop takes the name
        // of the first item whose body id equals COMMUNITY_ID, case ignored; with no match
        // communityName stays null.
        List<GetCommunitiesBulk> mGetCommunitiesBulk = new Gson().fromJson(mUserCommunities,
                new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());
        for (int i = 0; i < mGetCommunitiesBulk.size(); i++) {
            if (communityID.equalsIgnoreCase(mGetCommunitiesBulk.get(i).body.id)) {
                communityName = mGetCommunitiesBulk.get(i).body.name;
                break;
            }
        }
    }

    @Override
    public void initUI() {
        super.initUI();


        // The scroll listener captures this layout manager and reads item counts and positions
        // from it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvselectedkeypeople.setLayoutManager(mLayoutManager);
        rvselectedkeypeople.setOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // The item count is the number of adapter rows, meaning key people after
                // filtering, not the raw members per page, so a page that yields few key people
                // fills the threshold sooner.
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // load the next page when the end of the list comes near
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMoreMemberExist) {
                    // Example: with 12 rows and the last visible row at position 7, 12 <= 7 + 5,
                    // so page pageIndex is requested with 25 entries. isLoading then stays true
                    // until onGetPendingRequestSuccess gets a non-empty filtered page or a failure
                    // handler runs.
                    presenter.getMembers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), true,
                            "user.media.proImg", pageIndex, pageSize);
                    isLoading = true;
                }
            }
        });

        // Stays hidden until onGetPendingRequestSuccess or onGetUserDataBulkSuccess has rows to
        // show, so an empty community shows no list.
        rvselectedkeypeople.setVisibility(View.GONE);
        fabkeypeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the shared main_container_wrapper with KeyCommunityMembersFragment and
                // records the step under TAG. Pressing Back pops to this fragment, whose view and
                // list are then built again.
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                KeyCommunityMembersFragment fragment = new KeyCommunityMembersFragment();
                ft.replace(R.id.main_container_wrapper, fragment).addToBackStack(TAG).commit();
            }
        });
    }

    @Override
    public void setUpToolbar(View v) {
        super.setUpToolbar(v);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // The shared toolbar is rebuilt with back and right-hamburger buttons only when this
        // fragment becomes visible and MainTabsActivity reports it, or nothing, as the current
        // fragment. Any exception is printed and the toolbar is left as it was.
        if (isVisible) {
            try {
                if (getMain().getCurrentFragmentName() instanceof KeyPeopleListFragment || getMain().getCurrentFragmentName() == null) {
                    FragmentToolbarJ mToolbar = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .enableRightHamburger()
                            .build();
                    setUpToolbar2(mToolbar, getMain().getToolbarCD(), KeyPeopleListFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the progress dialog and requests the first page with pageSize items, into empty lists,
     * as each new view lists the key people again. The success and fail handlers below dismiss the
     * dialog.
     */
    private void getPendingRequestCommunityMembers() {
        showProgressDialog();
        pageIndex = 0;
        mGetCommunityMembership = new ArrayList<>();
        mGetCommunityModerator = new ArrayList<>();
        mGetAdminCommunityMembership = new ArrayList<>();
        presenter.getMembers(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), true,
                "user.media.proImg", pageIndex, pageSize);
    }

    private void getUserAPIBulk() {
        showProgressDialog();
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", mGetCommunityMembership.get(i).userId);
            jsonObject.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject);
        }
        presenter.getUserDataBulk(jsonArray, "ADMIN");
    }

    /**
     * Returns true when any of the membership's roles equals role, case ignored, and false for a
     * null or empty roles list. For example, roles MEMBER and MODERATOR checked with Moderator
     * give true.
     */
    private boolean isModerator(GetCommunityMembership getCommunityMembership, String role) {
        boolean ifModerator = false;
        if (getCommunityMembership.userCommunityRoles != null &&
                getCommunityMembership.userCommunityRoles.size() > 0) {
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase(role)) {
                    ifModerator = true;
                    break;
                }
            }
        }
        return ifModerator;
    }

    /**
     * Row click handler given to AssignedMemberList. It opens the main action sheet for the tapped
     * membership and wires three paths: edit designation, change access role and transfer admin.
     * Each path dismisses the main sheet before opening its own.
     */
    private View.OnClickListener onApproveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The row view's tag must hold an Integer position in mGetCommunityMembership, or the
            // cast and lookup fail.
            final int position = (Integer) view.getTag();
            final GetCommunityMembership getCommunityMembership = mGetCommunityMembership.get(position);
            // The user object embedded in the membership; the sheets read its names, home
            // location, gender and media directly from it.
            final GetUser getUser = getCommunityMembership.getUser;
            // get the bottom sheet view
            final BottomSheetDialog mBottomSheetMainDialog = new BottomSheetDialog(getActivity());
            View sheetView = getLayoutInflater().inflate(R.layout.newkeypeopledata, null);

            LinearLayout lleditdesignation = (LinearLayout) sheetView.findViewById(R.id.newlleditdesignation);
            LinearLayout llaccessrole = (LinearLayout) sheetView.findViewById(R.id.newllaccessrole);
            LinearLayout removeDesignation = (LinearLayout) sheetView.findViewById(R.id.removeDesignation);
            if (getCommunityMembership.userDesignations != null && getCommunityMembership.userDesignations.size() > 0) {
                removeDesignation.setVisibility(View.GONE);
            } else {
                removeDesignation.setVisibility(View.GONE);
            }

            removeDesignation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetMainDialog.dismiss();
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                    View sheetView1 = getLayoutInflater().inflate(R.layout.transferrolelayout, null);
                    TextView title = (TextView) sheetView1.findViewById(R.id.tv_title);
                    title.setText("Remove Designation");
                    TextView transfertext1 = (TextView) sheetView1.findViewById(R.id.transfertext1);
                    transfertext1.setText("Are you sure you want to remove " + getUser.firstName + " designation?");
                    TextView transfername = (TextView) sheetView1.findViewById(R.id.transfername);
                    transfername.setText(getUser.firstName);
                    TextView trans = (TextView) sheetView1.findViewById(R.id.transferusersect);
                    TextView note = (TextView) sheetView1.findViewById(R.id.note);
                    note.setVisibility(View.GONE);
                    Button confirm = sheetView1.findViewById(R.id.transferconfirm);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    if (getUser.homeLocation != null) {
                        trans.setText(getUser.homeLocation.address.country);
                    }
                    ImageView transferimg = (ImageView) sheetView1.findViewById(R.id.transferRole);
                    if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                            if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(transferimg);
                            } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                            }
                        }
                    } else {
                        if (getUser.getGender() == 1) {
                            Picasso.get().load(R.mipmap.male_default).into(transferimg);
                        } else {
                            Picasso.get().load(R.mipmap.female_default).into(transferimg);
                        }
                    }
                    mBottomSheetDialog.setContentView(sheetView1);
                    mBottomSheetDialog.show();
                }
            });
            LinearLayout lltransferadmin = (LinearLayout) sheetView.findViewById(R.id.newlltransferadmin);
            boolean ifMember = false;
            boolean ifOwner = false;
            // Every entry in mGetCommunityMembership has a non-null roles list, so this loop needs
            // no null check. ifMember becomes true when the tapped member already holds
            // ADMINISTRATOR, case ignored.
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    ifMember = true;
                    break;
                }
            }
            // ifOwner is set when the signed-in user (USER_ID) appears among the loaded admins
            // with an owner flag that is true. A null flag counts as not owner.
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID).equalsIgnoreCase(mGetAdminCommunityMembership.get(i).userId)) {
                    // There is no break here, so every role of the matching admin is checked, and
                    // any one with owner true is enough.
                    for (int j = 0; j < mGetAdminCommunityMembership.get(i).userCommunityRoles.size(); j++) {
                        if (mGetAdminCommunityMembership.get(i).userCommunityRoles.get(j).owner != null &&
                                mGetAdminCommunityMembership.get(i).userCommunityRoles.get(j).owner) {
                            ifOwner = true;
                        }
                    }
                }
            }
            // Outcome: if the tapped member is an admin, neither access role nor transfer is
            // shown. Another member with a signed-in owner shows both. Another member with a
            // non-owner shows access role only.
            if (ifMember) {
                llaccessrole.setVisibility(View.GONE);
                lltransferadmin.setVisibility(View.GONE);
            } else {
                llaccessrole.setVisibility(View.VISIBLE);
                if (ifOwner) {
                    lltransferadmin.setVisibility(View.VISIBLE);
                } else {
                    lltransferadmin.setVisibility(View.GONE);
                }
            }
            // Opens the designation picker. Each row sends the displayed text of its own TextView
            // as the new designation, so changing a label string changes the value sent to the
            // server.
            lleditdesignation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    mBottomSheetMainDialog.dismiss();
                    final BottomSheetDialog mBottomSheeDesignationtDialog = new BottomSheetDialog(getActivity());
                    View sheetView3 = getLayoutInflater().inflate(R.layout.communitydesignations, null);
                    LinearLayout presidentlayout = (LinearLayout) sheetView3.findViewById(R.id.llrolepresident);
                    LinearLayout vp1layout = (LinearLayout) sheetView3.findViewById(R.id.llrolevp1);
                    LinearLayout vp2layout = (LinearLayout) sheetView3.findViewById(R.id.llrolevp2);
                    LinearLayout scretarylayout = (LinearLayout) sheetView3.findViewById(R.id.llsecretary);
                    LinearLayout digitallayout = (LinearLayout) sheetView3.findViewById(R.id.lllibrarian);
                    LinearLayout activeYouthLayout = (LinearLayout) sheetView3.findViewById(R.id.llalim);
                    LinearLayout officeAdminLeyout = (LinearLayout) sheetView3.findViewById(R.id.llofficeadmin);
                    LinearLayout memberlayout = (LinearLayout) sheetView3.findViewById(R.id.llmember);

                    final TextView prestxt = (TextView) sheetView3.findViewById(R.id.rolepresident);
                    final TextView vise1txt = (TextView) sheetView3.findViewById(R.id.rolevp1);
                    final TextView vise2txt = (TextView) sheetView3.findViewById(R.id.rolevp2);
                    final TextView screty = (TextView) sheetView3.findViewById(R.id.rolescretary);
                    final TextView digitaltxt = (TextView) sheetView3.findViewById(R.id.librarian);
                    final TextView activeYouthTxt = (TextView) sheetView3.findViewById(R.id.alim);
                    final TextView officeAdminTxt = (TextView) sheetView3.findViewById(R.id.officeadmin);
                    final TextView membertxt = (TextView) sheetView3.findViewById(R.id.memnber);

                    // Each row calls callDesignationChangeAPI before closing the picker; the
                    // result arrives later in onUpdateCommunityMembershipReqSuccess or its fail
                    // handler.
                    vp1layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String Vice1 = vise1txt.getText().toString();
                            Log.i("DESIGN", "" + Vice1);
                            callDesignationChangeAPI(getCommunityMembership, Vice1);
                            mBottomSheeDesignationtDialog.dismiss();

                        }
                    });
                    vp2layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String Vice2 = vise2txt.getText().toString();
                            callDesignationChangeAPI(getCommunityMembership, Vice2);
                            mBottomSheeDesignationtDialog.dismiss();

                        }
                    });
                    scretarylayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String Scrtery = screty.getText().toString();
                            Log.i("DESIGN", "" + Scrtery);
                            callDesignationChangeAPI(getCommunityMembership, Scrtery);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });
                    digitallayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String librian = digitaltxt.getText().toString();
                            Log.i("DESIGN", "" + librian);
                            callDesignationChangeAPI(getCommunityMembership, librian);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });
                    activeYouthLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String alim = activeYouthTxt.getText().toString();
                            Log.i("DESIGN", "" + alim);
                            callDesignationChangeAPI(getCommunityMembership, alim);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });
                    officeAdminLeyout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String officeadmin = officeAdminTxt.getText().toString();
                            callDesignationChangeAPI(getCommunityMembership, officeadmin);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });

                    memberlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String membertxt1 = membertxt.getText().toString();
                            Log.i("DESIGN", "" + membertxt1);
                            ArrayList<String> listdata = new ArrayList<String>();
                            listdata.add(membertxt1);
                            JSONArray jArray = new JSONArray(listdata);
                            // A Member designation is sent like the others. The member stays in
                            // the current list, since the update handler only edits the entry. On
                            // the next load a member with one role and designation Member is
                            // filtered out, while one with two roles stays.
                            callDesignationChangeAPI(getCommunityMembership, membertxt1);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });
                    presidentlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pres = prestxt.getText().toString();
                            Log.i("DESIGN", "" + pres);
                            callDesignationChangeAPI(getCommunityMembership, pres);
                            mBottomSheeDesignationtDialog.dismiss();
                        }
                    });
                    mBottomSheeDesignationtDialog.setContentView(sheetView3);
                    mBottomSheeDesignationtDialog.show();
                }
            });

            // Opens the access role sheet for the tapped member; both rows pass their label text
            // on to callAccessRoleChangeAPI.
            llaccessrole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    mBottomSheetMainDialog.dismiss();
                    final BottomSheetDialog accessRoleDialog = new BottomSheetDialog(getActivity());
                    View moderatorlayout = getLayoutInflater().inflate(R.layout.moderatorlayout, null);
                    // The limit layout is inflated in advance so the same dialog can switch to it
                    // when the moderator count is reached.
                    View moderator_error_layoout = getLayoutInflater().inflate(R.layout.moderator_error_layoout, null);
                    LinearLayout llaccessroleuser = (LinearLayout) moderatorlayout.findViewById(R.id.llaccessroleuser);
                    LinearLayout llmember = (LinearLayout) moderatorlayout.findViewById(R.id.llmember);

                    TextView moderator = (TextView) moderatorlayout.findViewById(R.id.moderartor);
                    final TextView user = (TextView) moderatorlayout.findViewById(R.id.memebers);
                    TextView errortxt = (TextView) moderator_error_layoout.findViewById(R.id.errortxt);
                    errortxt.setTypeface(BraneZaApplication.mRegularFont);
                    ImageView newimg = (ImageView) moderator_error_layoout.findViewById(R.id.back_moderator);
                    ImageView accessimg = (ImageView) moderatorlayout.findViewById(R.id.accessroleimg);
                    accessimg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                    // The moderator row is hidden for a member who already holds Moderator, case
                    // ignored, so the role cannot be requested twice from here.
                    boolean Ismoderator = isModerator(getCommunityMembership, "Moderator");
                    if (Ismoderator) {
                        llaccessroleuser.setVisibility(View.GONE);
                    } else {
                        llaccessroleuser.setVisibility(View.VISIBLE);
                    }

                    llaccessroleuser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            // The count comes from mGetCommunityModerator, which covers every
                            // loaded page. With 0 or 1 moderators the role is
                            // requested; with 2 or more, the same dialog switches to the limit
                            // message.
                            if (mGetCommunityModerator.size() >= 0 && mGetCommunityModerator != null) {
                                Log.i("testrole", "coming inside if" + mGetCommunityModerator.size());
                                // only a limited number of moderators may be added
                                if (mGetCommunityModerator.size() < 2) {
                                    // The label text is passed on as it is;
                                    // callAccessRoleChangeAPI acts only when it reads Moderator or
                                    // Member, case ignored.
                                    String moderator1 = moderator.getText().toString();
                                    callAccessRoleChangeAPI(getCommunityMembership, moderator1);
                                    accessRoleDialog.dismiss();
                                } else {
                                    convertStringToSpannableText("You've reached the maximum limit (total 3) allowed to add Admin/Moderator accounts. You can " +
                                            "re-assign roles to the most active admin/moderator. If you need to create more accounts, please reach " +
                                            "out to our friendly support team.", errortxt);
                                    accessRoleDialog.setContentView(moderator_error_layoout);
                                    accessRoleDialog.show();
                                    // The close listener is attached each time the limit is hit;
                                    // calling setOnClickListener again replaces the previous one.
                                    newimg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            accessRoleDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    accessRoleDialog.setContentView(moderatorlayout);
                    accessRoleDialog.show();
                    // Example: a member holding two roles, one of them Moderator, sees the member
                    // row, and choosing it deletes the Moderator role. A single-role member never
                    // sees the row, so it cannot be set back to Member here.
                    if (getCommunityMembership.userCommunityRoles.size() > 1) {
                        llmember.setVisibility(View.VISIBLE);
                    } else {
                        llmember.setVisibility(View.GONE);
                    }

                    llmember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view3) {
                            String member = user.getText().toString();
                            callAccessRoleChangeAPI(getCommunityMembership, member);
                            accessRoleDialog.dismiss();
                        }
                    });

                }
            });
            // Opens the transfer confirmation for the tapped member; only the confirm button
            // starts the change, and it dismisses the sheet first.
            lltransferadmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetMainDialog.dismiss();
                    // set the bottom sheet view
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                    View sheetView = getLayoutInflater().inflate(R.layout.transferrolelayout, null);
                    TextView transfername = (TextView) sheetView.findViewById(R.id.transfername);
                    TextView trans = (TextView) sheetView.findViewById(R.id.transferusersect);
                    TextView transfertext = (TextView) sheetView.findViewById(R.id.transfertext);
                    transfertext.setTypeface(BraneZaApplication.mRegularFont);
                    ImageView transferimg = (ImageView) sheetView.findViewById(R.id.transferRole);

                    ImageView modNewimg = (ImageView) sheetView.findViewById(R.id.transferimg);
                    modNewimg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                    Button confirm = sheetView.findViewById(R.id.transferconfirm);
                    TextView note = (TextView) sheetView.findViewById(R.id.note);

                    transfername.setText(getUser.firstName + " " + getUser.lastName);
                    // The country line is filled only when homeLocation is set; otherwise the
                    // layout's own text stays.
                    if (getUser.homeLocation != null) {
                        trans.setText(getUser.homeLocation.address.country);
                    }

                    // The question is built from communityName followed by the member's first and
                    // last name; wrapping it in a SpannableString adds no styling.
                    String newData = communityName + " admin role to " + getUser.firstName + " " + getUser.lastName + "?";
                    Spannable wordtoSpan = new SpannableString(newData);
                    transfertext.setText(wordtoSpan);


                    // Span indices 0 to 10 cover the word Important and the space after it (9
                    // letters plus 1). That part is bold and coral, and the rest keeps the
                    // TextView's style.
                    String s = "Important : By transfering admin role, you no longer  will be able to edit community information, post  updates or add members to the community.";
                    SpannableStringBuilder str = new SpannableStringBuilder(s);
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.coral));
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    str.setSpan(bss, 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    str.setSpan(fcsRed, 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    note.setText(str);

                    // Without profilePic or its resized list, the image falls back on gender:
                    // getGender() of 1 gives the male default and any other value the female one.
                    // Otherwise the thumbnail URL is written to USER_PROFILE_THUMBNAIL and loaded
                    // back from that preference, and a resized URL goes to USER_PROFILE_RESIZED.
                    // With no thumbnail entry, the image keeps its layout default.
                    if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                            if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(transferimg);
                            } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                            }
                        }
                    } else {
                        if (getUser.getGender() == 1) {
                            Picasso.get().load(R.mipmap.male_default).into(transferimg);
                        } else {
                            Picasso.get().load(R.mipmap.female_default).into(transferimg);
                        }
                    }
                    // Confirm passes ADMINISTRATOR to callAdminChangeAPI, which grants the role to
                    // this member before the signed-in user is demoted.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mBottomSheetDialog.dismiss();
                            callAdminChangeAPI(getCommunityMembership, "ADMINISTRATOR");
                        }
                    });

                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();
                }
            });
            // The main sheet is shown last, after every row's listener is in place.
            mBottomSheetMainDialog.setContentView(sheetView);
            mBottomSheetMainDialog.show();
        }
    };

    /**
     * Grants role to the given membership and, after a 200 response, demotes the signed-in user's
     * own admin membership through transferAdminRole. A null roles list sends nothing. A non-200
     * response does nothing and a failure is only logged, so the signed-in user keeps the admin
     * role whenever the grant does not go through.
     */
    private void callAdminChangeAPI(final GetCommunityMembership getCommunityMembership, String role) {
        APIsInterface apiInterface = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS);
        if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() < 2) {
            APIHelper.enqueueWithRetry(apiInterface.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, role,
                    getCommunityMembership.communityId, true), 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                            // The signed-in user is matched against the loaded admins by USER_ID,
                            // case ignored. If they are not among them, no demotion
                            // happens.
                            if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                                transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });
        } else if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 1) {
            APIHelper.enqueueWithRetry(apiInterface.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, role,
                    getCommunityMembership.communityId, true), 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                            if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                                transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                                break;
                            }
                        }
                        // Only members with more than one role reach this branch. Example: a
                        // member holding two roles, one of them MODERATOR, has that role's uuid
                        // sent to deleteOldRole after the grant succeeds; the other role stays.
                        for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                            if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("MODERATOR")) {
                                deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                                        getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });
        }
    }

    /**
     * Demotes the given admin membership. With fewer than 2 moderators on the loaded pages, it
     * first grants MODERATOR and deletes ADMINISTRATOR only after a 200. Otherwise it deletes
     * ADMINISTRATOR at once, leaving the user without that role. Either path ends on the success
     * sheet that sends the user home.
     */
    private void transferAdminRole(final GetCommunityMembership getCommunityMembership, String role) {
        APIsInterface apiInterface = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS);
        if (mGetCommunityModerator.size() < 2) {
            APIHelper.enqueueWithRetry(apiInterface.CommunityRole(getCommunityMembership.userId, getCommunityMembership.uuid, "MODERATOR",
                    getCommunityMembership.communityId), 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        // The success sheet is built inside the loop, once for each ADMINISTRATOR
                        // role found, right after its delete has been started and without waiting
                        // for it. If no such role exists, nothing is deleted and no sheet appears.
                        for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                            if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                                        getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                                View sheetView = getLayoutInflater().inflate(R.layout.successlayout, null);
                                LinearLayout cancel_keypeople = (LinearLayout) sheetView.findViewById(R.id.cancel_keypeople);
                                ImageView modNewimg = (ImageView) sheetView.findViewById(R.id.successimg);
                                // The sheet cannot be cancelled, so the user can leave it only
                                // through cancel_keypeople.
                                mBottomSheetDialog.setCancelable(false);
                                modNewimg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                                cancel_keypeople.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view4) {
                                        // Clears COMMUNITY_ID, starts MainTabsActivity and
                                        // finishes the current activity, leaving this community
                                        // screen behind.
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, "");
                                        Intent mHome = new Intent(getActivity(), MainTabsActivity.class);
                                        startActivity(mHome);
                                        getActivity().finish();
                                    }
                                });
                                mBottomSheetDialog.setContentView(sheetView);
                                mBottomSheetDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });
        } else {
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                            getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                    View sheetView = getLayoutInflater().inflate(R.layout.successlayout, null);
                    LinearLayout cancel_keypeople = (LinearLayout) sheetView.findViewById(R.id.cancel_keypeople);
                    ImageView modNewimg = (ImageView) sheetView.findViewById(R.id.successimg);
                    modNewimg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                    cancel_keypeople.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view4) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, "");
                            Intent mHome = new Intent(getActivity(), MainTabsActivity.class);
                            startActivity(mHome);
                            getActivity().finish();
                        }
                    });
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();
                }
            }
        }
    }

    /**
     * Sends DeleteCommunityRole for one role uuid of a membership. Callers do not wait on it: the
     * response is not passed back and a failure is only logged.
     */
    private void deleteOldRole(String userId, String uuid, String uuid1, String communityId) {
        APIsInterface apiInterface = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS);
        APIHelper.enqueueWithRetry(apiInterface.DeleteCommunityRole(userId, uuid, uuid1, communityId), 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                response.code();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Wraps the text in a SpannableString with no spans, so the TextView shows it as plain text.
     */
    private void convertStringToSpannableText(String newData, TextView textview) {
        Spannable wordtoSpan = new SpannableString(newData);
        textview.setText(wordtoSpan);
    }

    /**
     * Maps the chosen label to a request. Moderator creates a MODERATOR role with TYPE_4, whose
     * success shows a toast and pops the back stack. Member deletes every Moderator role, passing
     * 2, but only for a member holding more than one role. Any other text, or Member on a
     * single-role member, sends nothing.
     */
    private void callAccessRoleChangeAPI(GetCommunityMembership getCommunityMembership, String value) {
        if (value.equalsIgnoreCase("Moderator")) {
            presenter.createCommunityRole(getCommunityMembership, getCommunityMembership.userId, getCommunityMembership.uuid,
                    "MODERATOR", TYPE_4);
        } else if (value.equalsIgnoreCase("Member")) {
            if (getCommunityMembership.userCommunityRoles.size() > 1) {
                for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                    if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("Moderator")) {
                        presenter.deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                                getCommunityMembership.userCommunityRoles.get(i).uuid, 2, getCommunityMembership.communityId);
                    }
                }
            }
        }
    }

    /**
     * Builds the update body from the whole membership as serialized by Gson and replaces
     * userDesignations with a one-entry array holding value. The request therefore also carries
     * every other local field as it stands. Example: designations X and Y with value Z send only
     * Z. On a JSONException the error is printed and nothing is sent.
     */
    private void callDesignationChangeAPI(GetCommunityMembership getCommunityMembership,
                                          String value) {
        Gson gson = new Gson();
        String membershipJson = gson.toJson(getCommunityMembership);
        try {
            JSONObject mainObject = new JSONObject(membershipJson);
            mainObject.remove("userDesignations");
            ArrayList<String> listdata = new ArrayList<>();
            listdata.add(value);
            mainObject.put("userDesignations", new JSONArray(listdata));

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                    String.valueOf(mainObject));

            presenter.updateCommunityMembershipRequest(getCommunityMembership.uuid, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles one page of memberships. It updates the paging state, drops REJECTED entries,
     * adds this page's moderators and admins to their lists, and shows the members that count as
     * key people. Each call appends to all three lists, so every loaded page's members are
     * listed and counted.
     */
    public void onGetPendingRequestSuccess(JsonObject response) {
        ArrayList<GetCommunityMembership> mArrGetCommunityMembership = new ArrayList<>();
        Gson gson = new Gson();
        JsonObject jsonObject = response.getAsJsonObject("_embedded");
        // Example: with totalPages 3, the first response arrives with pageIndex 0; 3 is not 1, so
        // pageIndex becomes number + 1 = 1 and more pages exist. When page 2 arrives, pageIndex is
        // 2 and 3 equals 2 + 1, so paging stops. With totalPages 1 the first response ends paging,
        // and a response without a page object also ends it.
        if (response.has("page")) {
            Pages page = gson.fromJson(response.getAsJsonObject("page"), Pages.class);
            if (page.totalPages != pageIndex + 1) {
                pageIndex = page.number + 1;
                isMoreMemberExist = true;
            } else {
                isMoreMemberExist = false;
            }
        } else {
            isMoreMemberExist = false;
        }
        try {
            if (jsonObject != null) {
                // With no _embedded object the page counts as empty, which only dismisses the
                // dialog further down.
                mArrGetCommunityMembership.addAll((Collection<? extends GetCommunityMembership>) gson.fromJson(jsonObject.getAsJsonArray("userCommunityRelationshipList"),
                        new TypeToken<List<GetCommunityMembership>>() {
                        }.getType()));
            }
            if (mArrGetCommunityMembership.size() > 0) {
                for (int i = 0; i < mArrGetCommunityMembership.size(); i++) {
                    // The i-- after a removal re-checks the entry that moved into the freed slot.
                    // Example: two REJECTED entries, then one other: both REJECTED entries are
                    // removed at index 0 and the third is kept.
                    if (mArrGetCommunityMembership.get(i).status != null &&
                            mArrGetCommunityMembership.get(i).status.equalsIgnoreCase("REJECTED")) {
                        mArrGetCommunityMembership.remove(i);
                        i--;
                    }
                }
            }
            if (mArrGetCommunityMembership.size() > 0) {
                // Cleared here only for a page that still has entries after the REJECTED ones are
                // removed; the catch block and the fail handler also clear it.
                isLoading = false;
                for (int i = 0; i < mArrGetCommunityMembership.size(); i++) {
                    if (mArrGetCommunityMembership.get(i).userCommunityRoles != null && mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < mArrGetCommunityMembership.get(i).userCommunityRoles.size(); j++) {
                            // The break adds a member at most once per list even if several roles
                            // match, but one member can be in both the moderator and the admin
                            // list.
                            if (mArrGetCommunityMembership.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("Moderator")) {
                                mGetCommunityModerator.add(mArrGetCommunityMembership.get(i));
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < mArrGetCommunityMembership.size(); i++) {
                    if (mArrGetCommunityMembership.get(i).userCommunityRoles != null && mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < mArrGetCommunityMembership.get(i).userCommunityRoles.size(); j++) {
                            if (mArrGetCommunityMembership.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                mGetAdminCommunityMembership.add(mArrGetCommunityMembership.get(i));
                                break;
                            }
                        }
                    }
                }
                // A member counts as a key person when it holds more than one role, or exactly one
                // role with a first designation other than Member, case ignored. Example: one role
                // with any other designation is listed, one role with Member is not, and two roles
                // are listed with or without designations. Null or empty roles are never listed.
                for (int i = 0; i < mArrGetCommunityMembership.size(); i++) {
                    // A non-empty userDesignations list is read at index 0.
                    if (mArrGetCommunityMembership.get(i).userDesignations != null && !mArrGetCommunityMembership.get(i).userDesignations.isEmpty() && mArrGetCommunityMembership.get(i).userDesignations.get(0) != null) {
                        if (mArrGetCommunityMembership.get(i).userCommunityRoles != null && mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 0) {
                            if (mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 1) {
                                mGetCommunityMembership.add(mArrGetCommunityMembership.get(i));
                            } else if (!mArrGetCommunityMembership.get(i).userDesignations.get(0).equalsIgnoreCase("Member")) {
                                mGetCommunityMembership.add(mArrGetCommunityMembership.get(i));
                            }
                        }
                    } else {
                        if (mArrGetCommunityMembership.get(i).userCommunityRoles != null && mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 0 && mArrGetCommunityMembership.get(i).userCommunityRoles.size() > 1) {
                            mGetCommunityMembership.add(mArrGetCommunityMembership.get(i));
                        }
                    }
                }
                // On each page a new adapter is built over the whole accumulated list instead of
                // notifying the old one.
                if (mGetCommunityMembership != null && mGetCommunityMembership.size() > 0) {
                    rvselectedkeypeople.setVisibility(View.VISIBLE);
                    AssignedMemberList mAssignedMemberList = new AssignedMemberList(getActivity(), getUsersArray, mGetCommunityMembership, onApproveClickListener);
                    rvselectedkeypeople.setAdapter(mAssignedMemberList);
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                }
            } else {
                dismissProgressDialog();
            }
        } catch (Exception e) {
            // Any parse or cast error ends loading and hides the dialog; entries already added to
            // the three lists stay.
            e.printStackTrace();
            isLoading = false;
            dismissProgressDialog();
        }
    }

    /**
     * Used for both first-page and later-page failures. It clears isLoading so scrolling can
     * request again, and shows the message only while attached to an activity.
     */
    public void onGetPendingRequestForCommunityFail(int code, String message) {
        isLoading = false;
        dismissProgressDialog();
        if (getActivity() != null) {
            showToast(message);
        }
    }

    /**
     * Each bulk item's body is appended, so repeated calls grow getUsersArray. An empty array
     * leaves the list unchanged and only hides the dialog.
     */
    public void onGetUserDataBulkSuccess(JsonArray response) {
        List<GetUserBulk> mGetUserBulk = new Gson().fromJson(response.toString(),
                new TypeToken<List<GetUserBulk>>() {
                }.getType());
        if (mGetUserBulk.size() >= 1) {
            for (int i = 0; i < mGetUserBulk.size(); i++) {
                getUsersArray.add(mGetUserBulk.get(i).body);
            }
            rvselectedkeypeople.setVisibility(View.VISIBLE);
            AssignedMemberList mAssignedMemberList = new AssignedMemberList(getActivity(), getUsersArray, mGetCommunityMembership, onApproveClickListener);
            rvselectedkeypeople.setAdapter(mAssignedMemberList);
        }
        dismissProgressDialog();
    }

    public void onGetUserDataBulkFail(int code, String message) {
        dismissProgressDialog();
        if (getActivity() != null) {
            showToast(message);
        }
    }

    /**
     * Dispatches on the code given when the role was requested. TYPE_1 demotes the signed-in
     * user's admin membership. TYPE_2 does the same and also deletes the given member's MODERATOR
     * roles. TYPE_3 deletes the given membership's ADMINISTRATOR roles and shows the success
     * sheet, which cannot be cancelled. TYPE_4 shows a toast and pops the back stack; other values
     * do nothing.
     */
    public void onCreateCommunityRoleSuccess(GetCommunityMembership getCommunityMembership, int value) {
        if (value == TYPE_1) {
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                    transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                    break;
                }
            }
        } else if (value == TYPE_2) {
            for (int i = 0; i < mGetAdminCommunityMembership.size(); i++) {
                if (mGetAdminCommunityMembership.get(i).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                    transferAdminRole(mGetAdminCommunityMembership.get(i), "");
                    break;

                }
            }
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("MODERATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                            getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                }
            }
        } else if (value == TYPE_3) {
            for (int i = 0; i < getCommunityMembership.userCommunityRoles.size(); i++) {
                if (getCommunityMembership.userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                    deleteOldRole(getCommunityMembership.userId, getCommunityMembership.uuid,
                            getCommunityMembership.userCommunityRoles.get(i).uuid, getCommunityMembership.communityId);
                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                    View sheetView = getLayoutInflater().inflate(R.layout.successlayout, null);
                    LinearLayout cancel_keypeople = (LinearLayout) sheetView.findViewById(R.id.cancel_keypeople);
                    ImageView modNewimg = (ImageView) sheetView.findViewById(R.id.successimg);
                    mBottomSheetDialog.setCancelable(false);
                    modNewimg.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brownish_grey));
                    cancel_keypeople.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view4) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, "");
                            Intent mHome = new Intent(getActivity(), MainTabsActivity.class);
                            startActivity(mHome);
                            getActivity().finish();
                        }
                    });
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();
                }
            }
        } else if (value == TYPE_4) {
            showToast("Accessrole updated successfully");
            // popBackStackImmediate returns to the previous back stack entry; with nothing on the
            // stack it pops nothing.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void onCreateCommunityRoleFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }

    /**
     * The value is ignored, so every role deletion reported here ends the same way: a toast and a
     * pop of the back stack.
     */
    public void onDeleteRoleSuccess(int value) {
        showToast("Accessrole updated successfully");
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    public void onDeleteRoleFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }


    /**
     * Adds the returned designations to the matching local membership (uuid, case ignored),
     * creating the list when it is null. It then rebuilds the adapter so the row shows them.
     * Designations already held locally are replaced.
     */
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership response) {
        showToast("Designation updated successfully");
        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            // The loop has no break, so every entry with a matching uuid is updated. A response
            // whose uuid matches nothing only shows the toast and redraws the list.
            if (mGetCommunityMembership.get(i).uuid.equalsIgnoreCase(response.uuid)) {
                if (mGetCommunityMembership.get(i).userDesignations != null) {
                    mGetCommunityMembership.get(i).userDesignations.clear();
                    mGetCommunityMembership.get(i).userDesignations.addAll(response.userDesignations);
                } else {
                    mGetCommunityMembership.get(i).userDesignations = new ArrayList<>();
                    mGetCommunityMembership.get(i).userDesignations.addAll(response.userDesignations);
                }
            }
        }
        // The rebuilt adapter keeps listing the member even when the new designation would now
        // exclude it, because the key-people filter runs only when pages load.
        AssignedMemberList mAssignedMemberList = new AssignedMemberList(getActivity(), getUsersArray, mGetCommunityMembership, onApproveClickListener);
        rvselectedkeypeople.setAdapter(mAssignedMemberList);
    }

    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }
}
