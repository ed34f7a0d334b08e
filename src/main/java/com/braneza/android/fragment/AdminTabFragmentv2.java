/*
 * Shows the administration tab for a community the user administers. It inflates the layout,
 * fetches a list of admin actions from the server into a four-column grid, and fills a header
 * (profile image, cover and name) from the community whose id is stored under COMMUNITY_ID.
 * Community data comes from two stored JSON preferences: the user record, filtered down to active
 * communities where the user holds an ADMINISTRATOR role, and the stored communities list, whose
 * fuller community bodies replace the ones in the user record. A toolbar button opens a dialog for
 * switching communities; a pick is saved to preferences and updates getCommunity,
 * Communityresponse and the header, which grid items and the create dialog later read. initData
 * must run before the data loads, because it creates the lists and finds the views that the
 * loaders fill.
 */
package com.braneza.android.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.AdminCommunitiesAdapterv2;
import com.braneza.android.adapter.AdminItemsGridAdapter;
import com.braneza.android.model.AdminItem;
import com.braneza.android.model.AdminTabModel;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PreferencesManager.PrefKey;
import com.braneza.android.views.CustomLayout;
import com.braneza.android.views.ExpandableHeightGridView;
import com.braneza.android.views.LinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.braneza.android.utils.PreferencesManager.PrefKey.COMMUNITY_ID;
import static com.braneza.android.utils.PreferencesManager.PrefKey.USER_JSON;

public class AdminTabFragmentv2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AdminTabFragmentv2";
    /**
     * Request code passed by requestPermission and matched in onRequestPermissionsResult to tell
     * this storage request apart from others the activity may route here.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Each label sits at the same index as its icon in gridViewImageId; both arrays hold 11
     * entries, and the Donations and Invite positions point to the same icon.
     */
    String[] gridViewString = {"Create", "Events", "Members", "Milestone", "Key People", "Poster", "Payment",
            "Analytics", "Donations", "Invite", "Settings"};

    int[] gridViewImageId = {
            R.mipmap.plus_icon, R.mipmap.events_icon_v3, R.mipmap.members_icon_v3, R.mipmap.milestone_icon_v3, R.mipmap.keypeople_icon_v3, R.mipmap.poster_icon_v3, R.mipmap.payment_icons_v3,
            R.mipmap.analytics_icon_v3, R.mipmap.donations_icons_v3, R.mipmap.donations_icons_v3, R.mipmap.settings_icon_v3
    };
    View mRoot;
    LinearLayout loading_spinner;
    ExpandableHeightGridView gv_admin_items;
    ImageView iv_communityprofile, communities_tool;
    CustomLayout iv_communitycover;
    TextView tv_communityname;
    /**
     * Kept as a field so onCommunityClickListener can dismiss it after a pick; a new dialog
     * replaces it on every tap of the toolbar button.
     */
    Dialog communitySelectionDialog;
    /**
     * Admin memberships filtered from the user record, whose community bodies are swapped for the
     * fuller ones from USER_COMMUNITIES; searched by id when a community is picked in the dialog.
     */
    List<GetCommunityMembership> getAdminCommunitiesBulks;
    /**
     * Parsed from the USER_COMMUNITIES preference and used only as the lookup source for that
     * swap.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Community currently shown; stays null until a stored COMMUNITY_ID matches an admin
     * membership or the user picks one in the dialog.
     */
    GetCommunity getCommunity;

    /**
     * Gson JSON of getCommunity, rewritten whenever getCommunity changes, and handed to the
     * settings screen under COMMUNITY_RESPONSE.
     */
    String Communityresponse;
    RelativeLayout layout_adminPost;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be assigned before initData, because initData looks up every view on mRoot rather
        // than on its argument.
        mRoot = inflater.inflate(R.layout.admin_tab_v2, container, false);
        // Initializing view component
        initData(mRoot);
        // Get admin module data
        getAdminData();
        // Setting up community data
        setCommunityData();
        return mRoot;
    }

    private void getAdminData() {
        // Retrofit queues the request off the main thread and on Android delivers the callbacks on
        // the main thread, so the grid can be touched directly in onResponse.
        APIsInterface apis = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = apis.getAdminItems(true);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only status 200 fills the grid; any other status leaves it empty without a log
                // line, and network failures are only logged.
                if (response.code() == 200) {
                    Log.e(TAG, response.body().toString());
                    // The body is turned back into a string and parsed into AdminTabModel; its
                    // items become the grid data, and each cell reports clicks to
                    // onItemClickListener, which reads the AdminItem from the clicked view's tag.
                    AdminTabModel res = new Gson().fromJson(response.body().toString(), AdminTabModel.class);
                    AdminItemsGridAdapter adapter = new AdminItemsGridAdapter(getActivity(), res.items, onItemClickListener);
                    gv_admin_items.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    private void setCommunityData() {
        Gson gson = new Gson();
        // The user record comes from the USER_JSON preference, with an empty string as the
        // default.
        GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(USER_JSON, ""), GetUser.class);
        // With no communities, both lists stay empty, getCommunity stays null and the header keeps
        // its layout contents; the toolbar listener below is attached either way.
        if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
            boolean isAdmin;
            // Filters the list in place: a membership stays only if any of its roles is
            // ADMINISTRATOR, ignoring case, and its community status is ACTIVE. Example: [A admin
            // active, B member, C admin inactive] loses B at i=1, then C moves to index 1 and is
            // removed too, leaving [A].
            for (int i = 0; i < getUser.userCommunities.size(); i++) {
                // Reset for each membership so one community's admin role never carries over to
                // the next.
                isAdmin = false;
                if (getUser.userCommunities.get(i).userCommunityRoles != null
                        && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                    for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                        if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                            if (getUser.userCommunities.get(i).community != null && getUser.userCommunities.get(i).community.status != null
                                    && getUser.userCommunities.get(i).community.status.equalsIgnoreCase("ACTIVE")) {
                                isAdmin = true;
                            }
                        }
                    }
                }
                if (!isAdmin) {
                    getUser.userCommunities.remove(i);
                    // Removal shifts the next membership into slot i, so the index steps back;
                    // without this the entry after each removed one would escape the check.
                    i--;
                }
            }
            // addAll copies references, so the memberships here are the same objects as in
            // getUser.userCommunities, and the body swap below is also seen through that list in
            // the header lookup and the dialog adapter.
            getAdminCommunitiesBulks.addAll(getUser.userCommunities);

            // TypeToken gives Gson the generic List type, which a class literal cannot carry
            // because of type erasure.
            getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
            }.getType());
            // user_json does not hold the complete community information (e.g. poster and video),
            // so take it from the stored user communities list, which does
            for (int i = 0; i < getAdminCommunitiesBulks.size(); i++) {
                for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                    // Ids are compared ignoring case and the first match wins; a membership with
                    // no match keeps the community from user_json.
                    if (getAdminCommunitiesBulks.get(i).community.id.equalsIgnoreCase(getCommunitiesBulks.get(j).body.id)) {
                        getAdminCommunitiesBulks.get(i).community = getCommunitiesBulks.get(j).body;
                        break;
                    }
                }
            }
            // The header is filled only when a community id is stored and it matches a surviving
            // admin membership; otherwise getCommunity stays null.
            if (Utils.validateString(PreferencesManager.getInstance().getString(COMMUNITY_ID, ""))) {
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (PreferencesManager.getInstance().getString(COMMUNITY_ID, "").equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                        getCommunity = getUser.userCommunities.get(i).community;
                        // Serialized at the same moment as getCommunity is set so the settings
                        // screen gets the same community the header shows.
                        Communityresponse = gson.toJson(getCommunity);
                        SetTopHeaderData(getUser.userCommunities.get(i).community);
                        break;
                    }
                }
            }
        }
        communities_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, so the list always reflects the current
                // membership list and stored COMMUNITY_ID.
                communitySelectionDialog = new Dialog(getActivity());
                Window w = communitySelectionDialog.getWindow();
                w.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // With TOP gravity, the y value set below is an offset from the top edge, placing
                // the dialog 100 pixels down.
                w.setGravity(Gravity.TOP);

                WindowManager.LayoutParams wmlp = communitySelectionDialog.getWindow().getAttributes();
                wmlp.y = 100;
                communitySelectionDialog.getWindow().setAttributes(wmlp);
                communitySelectionDialog.setContentView(R.layout.dialog_communities_selection);
                communitySelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                RecyclerView rv_communities = communitySelectionDialog.findViewById(R.id.rv_communities);
                rv_communities.setLayoutManager(new LinearLayoutManager(getMain()));
                // The adapter receives the filtered membership list, onCommunityClickListener, and
                // the stored COMMUNITY_ID as it stands when the dialog opens.
                AdminCommunitiesAdapterv2 adapter = new AdminCommunitiesAdapterv2(getMain(), getUser.userCommunities, onCommunityClickListener,
                        PreferencesManager.getInstance().getString(COMMUNITY_ID, ""));
                rv_communities.setAdapter(adapter);
                communitySelectionDialog.show();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The spinner is shown when leaving for the community screen, so hiding it here clears it
        // when the tab is shown again; the null check covers calls made before onCreateView has
        // found the view.
        if (isVisibleToUser) {
            if (loading_spinner != null) {
                loading_spinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the activity's static instance rather than getActivity(); dialogs, permission checks
     * and the download service all use it as their Context.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    private boolean checkPermission() {
        // True only when WRITE_EXTERNAL_STORAGE is already granted.
        int result = ContextCompat.checkSelfPermission(getMain(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getMain(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which arrives when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImageDownload();
                } else {
                    showToast("Permission Denied");
                }
                break;
        }
    }

    private void startImageDownload() {
        Intent intent = new Intent(getMain(), BackgroundNotificationService.class);
        // The poster URL travels under the extra key "TEST"; getCommunity and its poster must be
        // non-null here.
        intent.putExtra("TEST", getCommunity.poster.mediaUrl);
        getMain().startService(intent);
    }

    /**
     * Builds the create chooser; its five options act as a single choice through their selected
     * state, and the create button then branches on which one is selected.
     */
    private void InfoDialog() {
        final Dialog dialog = new Dialog(getMain());
        dialog.setContentView(R.layout.dialog_create_commandbox);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancelDialog);
        final TextView announcement = (TextView) dialog.findViewById(R.id.announcement);
        final TextView events = (TextView) dialog.findViewById(R.id.events);
        final TextView polls = (TextView) dialog.findViewById(R.id.polls);
        final TextView Group = (TextView) dialog.findViewById(R.id.Group);
        final TextView giving = (TextView) dialog.findViewById(R.id.giving);
        LinearLayout createlayout = (LinearLayout) dialog.findViewById(R.id.layout_create);
        // Each option's listener selects itself and clears the other four, so at most one option
        // is selected at a time.
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.setSelected(false);
                announcement.setSelected(true);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.setSelected(true);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        polls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(true);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(true);
                giving.setSelected(false);
            }
        });
        giving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(true);
            }
        });
        createlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the announcement and events branches read getCommunity, so only they
                // require a community to be chosen first.
                if ((announcement.isSelected() || events.isSelected()) && getCommunity == null) {
                    showToast("Please select a community");
                } else if (announcement.isSelected()) {
                    Bundle bundle = new Bundle();
                    // The moderatorcommunityID preference is cleared before the post screen opens.
                    PreferencesManager.getInstance().remove("moderatorcommunityID");
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    // The ISBUSINESS key carries communityType for the post screen, while the
                    // event screen below gets contentVisibilityType under the same key.
                    bundle.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    adminCommunityPost.setArguments(bundle);
                    // replace with a back stack entry, so Back returns to this tab.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityPost)
                            .addToBackStack("AdminTabFragmentv2").commit();
                } else if (events.isSelected()) {
                    Bundle bundle = new Bundle();
                    CreateEventAdminFragment createEventAdminFragment = new CreateEventAdminFragment();
                    bundle.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.contentVisibilityType);
                    createEventAdminFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, createEventAdminFragment)
                            .addToBackStack("AdminTabFragmentv2").commit();
                } else if (polls.isSelected()) {
                    showToast("Coming soon");
                } else if (Group.isSelected()) {
                    showToast("Coming soon");
                } else if (giving.isSelected()) {
                    showToast("Coming soon");
                } else {
                    showToast("Please select from given options");
                }
                // The dialog closes after any tap on create, including taps that only show a
                // toast.
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag while keeping the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // A full-screen window with a transparent background lets the layout's own content define
        // the visible shape of the dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * For both images, every entry whose type is "thumbnail" is loaded into the view in turn;
     * Picasso cancels the earlier request for the same target, so the last thumbnail in the list
     * is the one shown. A non-empty list with no thumbnail leaves the view unchanged, and a
     * missing list shows ic_cover. The community's media must be non-null.
     */
    private void SetTopHeaderData(GetCommunity getCommunity) {
        if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null
                && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(iv_communityprofile);
                }
            }
        } else {
            Picasso.get().load(R.mipmap.ic_cover).into(iv_communityprofile);
        }

        if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null
                && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl).into(iv_communitycover);
                }
            }
        } else {
            Picasso.get().load(R.mipmap.ic_cover).into(iv_communitycover);
        }
        // The name is set last and does not depend on either image branch.
        tv_communityname.setText(getCommunity.name);
    }

    public void reflectToToolbar() {
        // Hides the toolbar through the builder and passes the activity's toolbar and this class's
        // simple name to setUpToolbar2.
        setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(),
                getMain().getToolbarCD(), AdminTabFragmentv2.class.getSimpleName());
    }

    /**
     * Initializing views and click listeners
     */
    @Override
    public void initData(View v) {
        super.initData(v);
        // Both lists are created here, because setCommunityData appends to
        // getAdminCommunitiesBulks and would fail on a null list.
        getCommunitiesBulks = new ArrayList<>();
        layout_adminPost = (RelativeLayout) mRoot.findViewById(R.id.layout_adminPost);
        // This view, the name and the profile image all route clicks to this fragment's onClick,
        // which tells them apart by id.
        layout_adminPost.setOnClickListener(this);
        loading_spinner = (LinearLayout) mRoot.findViewById(R.id.loading_spinner);
        // Starts hidden; clicks on the header show it before leaving the tab.
        loading_spinner.setVisibility(View.GONE);

        getAdminCommunitiesBulks = new ArrayList<>();
        communities_tool = (ImageView) mRoot.findViewById(R.id.communities_tool);
        tv_communityname = (TextView) mRoot.findViewById(R.id.tv_communityname);
        tv_communityname.setOnClickListener(this);
        iv_communitycover = (CustomLayout) mRoot.findViewById(R.id.iv_communitycover);
        iv_communityprofile = (ImageView) mRoot.findViewById(R.id.iv_communityprofile);
        iv_communityprofile.setOnClickListener(this);

        gv_admin_items = (ExpandableHeightGridView) mRoot.findViewById(R.id.gv_admin_items);
        gv_admin_items.setExpanded(false);
        // The grid is set to four columns before getAdminData's callback supplies the adapter.
        gv_admin_items.setNumColumns(4);
    }

    /**
     * Dispatches on the id of the AdminItem stored in the clicked cell's tag; an id that no case
     * matches does nothing.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdminItem item = (AdminItem) view.getTag();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            Bundle bundle;
            switch (item.id) {
                case "comm-event":
                    bundle = new Bundle();
                    // The flag tells CommunityTabFragment to open its events view; the members
                    // case below passes COMMUNITY_MEMBER in the same way.
                    bundle.putBoolean(PreferencesManager.PrefKey.COMMUNITY_EVENT, true);
                    communityTabFragment.setArguments(bundle);
                    // add rather than replace, so this tab stays in the container beneath the new
                    // fragment until Back pops it.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, communityTabFragment)
                            .addToBackStack(CommunityTabFragment.class.getSimpleName()).commit();
                    break;
                case "comm-members-items":
                    bundle = new Bundle();
                    bundle.putBoolean(PreferencesManager.PrefKey.COMMUNITY_MEMBER, true);
                    communityTabFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, communityTabFragment)
                            .addToBackStack(CommunityTabFragment.class.getSimpleName()).commit();
                    break;
                case "comm-join-requests":
                    // Features gated on verification all show the same requirement toast and open
                    // nothing.
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-milestone-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-poster-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-payment-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-document-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-photos-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-videos-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-analytics-items":
                    CommunityAnalytics communityAnalytics = new CommunityAnalytics();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, communityAnalytics)
                            .addToBackStack("AdminTabFragmentv2").commit();
                    break;
                case "comm-donation-items":
                    showToast("1) Confirm that your Community is verified \n2) Your community will need to have at least 1,000 subscribers");
                    break;
                case "comm-invite-items":
                    // The user record is read again from preferences and becomes null when
                    // USER_JSON is empty; getCommunity is null if no community has been chosen
                    // yet.
                    GetUser getUser = Utils.validateString(PreferencesManager.getInstance().getString(USER_JSON, "")) ? new Gson().fromJson(PreferencesManager.getInstance().getString(USER_JSON, ""), GetUser.class) : null;
                    Utils.shareCommunity(getCommunity, getUser, getMain());
                    break;
                case "comm-settings-items":
                    CommunitySettingsFragment communitySettingsFragment = new CommunitySettingsFragment();
                    bundle = new Bundle();
                    // Communityresponse is null until a community is shown in the header or picked
                    // in the dialog.
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE, Communityresponse);
                    communitySettingsFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, communitySettingsFragment)
                            .addToBackStack("AdminTabFragmentv2").commit();
                    break;
                case "comm-management-items":
                    KeyPeopleListFragment keyPeopleListFragment = new KeyPeopleListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, keyPeopleListFragment)
                            .addToBackStack("AdminTabFragmentv2").commit();
                    break;
            }
        }
    };

    /**
     * Handles a pick in the selection dialog; the view's tag holds the community id.
     */
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String communityId = (String) view.getTag();
            // The id is saved before the lookup, so the stored choice changes even when no admin
            // membership matches it.
            PreferencesManager.getInstance().put(PrefKey.COMMUNITY_ID, communityId);
            for (int i = 0; i < getAdminCommunitiesBulks.size(); i++) {
                // Searches getAdminCommunitiesBulks, whose entries carry the fuller community
                // bodies from USER_COMMUNITIES.
                if (communityId.equalsIgnoreCase(getAdminCommunitiesBulks.get(i).community.id)) {
                    getCommunity = getAdminCommunitiesBulks.get(i).community;
                    Gson gson = new Gson();
                    Communityresponse = gson.toJson(getCommunity);
                    // The header is refreshed with the same thumbnail and placeholder rules as
                    // SetTopHeaderData.
                    if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null
                            && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                        for (int j = 0; j < getCommunity.media.profilePic.resizedMediaList.size(); j++) {
                            if (getCommunity.media.profilePic.resizedMediaList.get(j).type.equalsIgnoreCase("thumbnail")) {
                                Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(j).mediaUrl).into(iv_communityprofile);
                            }
                        }
                    } else {
                        Picasso.get().load(R.mipmap.ic_cover).into(iv_communityprofile);
                    }
                    if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null
                            && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                        for (int k = 0; k < getCommunity.media.coverPhoto.resizedMediaList.size(); k++) {
                            if (getCommunity.media.coverPhoto.resizedMediaList.get(k).type.equalsIgnoreCase("thumbnail")) {
                                Picasso.get().load(getCommunity.media.coverPhoto.resizedMediaList.get(k).mediaUrl).into(iv_communitycover);
                            }
                        }
                    } else {
                        Picasso.get().load(R.mipmap.ic_cover).into(iv_communitycover);
                    }
                    tv_communityname.setText(getCommunity.name);
                    // The dialog is dismissed only on a match; with no match it stays open and the
                    // header is unchanged.
                    communitySelectionDialog.dismiss();
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initData: the post area opens the create chooser,
        // and the profile image and name both open the community screen.
        switch (v.getId()) {
            case R.id.layout_adminPost:
                InfoDialog();
                break;
            case R.id.iv_communityprofile:
                // The spinner shows while the community screen replaces this tab;
                // setUserVisibleHint hides it when the tab is shown again.
                loading_spinner.setVisibility(View.VISIBLE);
                CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, communityTabFragment)
                        .addToBackStack("AdminTabFragmentv2").commit();
                break;
            case R.id.tv_communityname:
                loading_spinner.setVisibility(View.VISIBLE);
                CommunityTabFragment communityTabFragment1 = new CommunityTabFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, communityTabFragment1)
                        .addToBackStack("AdminTabFragmentv2").commit();
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
