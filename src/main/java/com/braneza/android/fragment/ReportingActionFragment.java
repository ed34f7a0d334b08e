/*
 * Shows one content report to a moderator and lets them resolve it as removed or ignored.
 * onCreateView takes the report id from the arguments, wires the views and the presenter in
 * initData, and then asks the presenter for the report with its reported item, reporter, resolver
 * and community expanded. ongetReportExpandSuccess parses that JSON into reportItemList and fills
 * the screen. The click handlers, showCommunity and showDialog all read reportItemList, so they
 * depend on that method having run first. Resolution requests go through the presenter's
 * updateReporting, and onupdateReportSuccess pops this screen off the back stack.
 */
package com.braneza.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.ReportItemList;
import com.braneza.android.presenters.ReportingListPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each clickable layout and the two action labels register this fragment as their listener in
 * initData, so every tap is routed through the single switch in onClick.
 */
public class ReportingActionFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = ReportingActionFragment.class.getSimpleName();
    View mRoot;
    TextView tv_report_text, tv_report_title, tv_report_actionTaken, tv_report_reason_title,
            tv_report_desc, tv_report_reason_desc, tv_report_reason_user, tv_resolved,
            tv_resolved_report_text, tv_removed, tv_ignore, tv_communityName, tv_communityType;
    CircleImageView iv_profile, iv_item, iv_resolved_profile, iv_Reporteditem, iv_community;
    ReportingListPresenter reportingListPresenter;
    ReportItemList reportItemList;
    /**
     * Read from the arguments under the REPORTITEM key; it stays null when no arguments were
     * passed, and the fetch in onCreateView still runs with that null.
     */
    String reportId;
    RelativeLayout layout_report, layout_resolved, layout_reportedItem, layout_item, layout_community;
    LinearLayout action_layout;
    ImageView iv_next;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.layout_report_action,container, false);
        if(getArguments() !=null){
            reportId = getArguments().getString(PreferencesManager.PrefKey.REPORTITEM);
        }
        // Must run before the fetch below, because initData is where reportingListPresenter is
        // created.
        initData(mRoot);
        // The first string lists the relations to expand into one response; reporter, resolver and
        // community are those relations, which ongetReportExpandSuccess then reads as nested
        // objects.
        reportingListPresenter.getReportListExpand(reportId, "itemReported,reporter,resolver,community", "reporter",
                "resolver", "community");
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // The presenter is given this fragment so it can hand results back to the public callback
        // methods below.
        reportingListPresenter = new ReportingListPresenter(this);
        iv_next = mRoot.findViewById(R.id.iv_next);
        action_layout = mRoot.findViewById(R.id.action_layout);
        layout_report = mRoot.findViewById(R.id.layout_report);
        // Registering a click listener makes the layout clickable; ongetReportExpandSuccess later
        // turns layout_report and layout_item back off in some cases.
        layout_report.setOnClickListener(this);
        layout_item = mRoot.findViewById(R.id.layout_item);
        layout_item.setOnClickListener(this);
        layout_reportedItem = mRoot.findViewById(R.id.layout_reportedItem);
        layout_resolved = mRoot.findViewById(R.id.layout_resolved);
        layout_resolved.setOnClickListener(this);
        layout_community = mRoot.findViewById(R.id.layout_community);
        layout_community.setOnClickListener(this);
        iv_profile = mRoot.findViewById(R.id.iv_profile);
        iv_item = mRoot.findViewById(R.id.iv_item);
        iv_Reporteditem = mRoot.findViewById(R.id.iv_Reporteditem);
        iv_resolved_profile = mRoot.findViewById(R.id.iv_resolved_profile);
        iv_community = mRoot.findViewById(R.id.iv_community);

        tv_removed = mRoot.findViewById(R.id.tv_removed);
        tv_removed.setOnClickListener(this);
        tv_ignore = mRoot.findViewById(R.id.tv_ignore);
        tv_ignore.setOnClickListener(this);

        tv_report_text = mRoot.findViewById(R.id.tv_report_text);
        tv_report_title = mRoot.findViewById(R.id.tv_report_title);
        tv_report_desc = mRoot.findViewById(R.id.tv_report_desc);
        tv_report_reason_title = mRoot.findViewById(R.id.tv_report_reason_title);
        tv_report_reason_desc = mRoot.findViewById(R.id.tv_report_reason_desc);
        tv_report_reason_user = mRoot.findViewById(R.id.tv_report_reason_user);
        tv_report_actionTaken = mRoot.findViewById(R.id.tv_report_actionTaken);
        tv_resolved_report_text = mRoot.findViewById(R.id.tv_resolved_report_text);
        tv_resolved = mRoot.findViewById(R.id.tv_resolved);
        tv_communityName = mRoot.findViewById(R.id.tv_communityName);
        tv_communityType = mRoot.findViewById(R.id.tv_communityType);
    }
    
    /**
     * Parses the expanded report and fills each section: the reporter, the item icon and text, the
     * reason, the community, and either the resolver block or the remove and ignore actions.
     */
    public void ongetReportExpandSuccess(JsonObject jsonObject){
        Gson gson = new Gson();
        // Gson parses the tree's string form into ReportItemList, and that object becomes the
        // shared state used by every click path.
        reportItemList = gson.fromJson(jsonObject.toString(), ReportItemList.class);
        tv_removed.setText("Remove " + Utils.toCamelCase(reportItemList.resourceType));
        tv_ignore.setText(
                Html.fromHtml("<u>Ignore " + Utils.toCamelCase(reportItemList.resourceType) + "</u>"));
        // When there is no reporter, the header is made unclickable so the layout_report case in
        // onClick never opens a profile with a null user.
        if(reportItemList.reporter !=null){
            if(reportItemList.reporter.media.profilePic !=null){
                // Takes the first resized entry whose type is "thumbnail" and stops there; if no
                // entry matches, iv_profile keeps whatever it already shows, because the default
                // picture is only loaded when profilePic itself is null.
                for (int i = 0; i< reportItemList.reporter.media.profilePic.resizedMediaList.size(); i++){
                    if(reportItemList.reporter.media.profilePic.resizedMediaList.get(i)
                            .type.equalsIgnoreCase("thumbnail")){
                        Picasso.get().load(reportItemList.reporter.media.profilePic.resizedMediaList.get(i).mediaUrl)
                                .into(iv_profile);
                        break;
                    }
                }
            }else {
                Picasso.get().load(R.mipmap.male_default).into(iv_profile);
            }
            tv_report_text.setText(reportItemList.reporter.firstName+" "+reportItemList.reporter.lastName );
        }else {
            layout_report.setClickable(false);
        }

        // Chooses the item icon by a case-insensitive match on resourceType; a type that matches
        // no branch leaves iv_item as the layout defines it.
        if(reportItemList.resourceType.equalsIgnoreCase("POST")){
            Picasso.get().load(R.mipmap.announcement_notif_icon).into(iv_item);
        }else if(reportItemList.resourceType.equalsIgnoreCase("EVENT")){
            Picasso.get().load(R.mipmap.event_notif_icon).into(iv_item);
        }else if(reportItemList.resourceType.equalsIgnoreCase("COMMENT")){
            Picasso.get().load(R.mipmap.comment_icon_notif).into(iv_item);
        }else if(reportItemList.resourceType.equalsIgnoreCase("POST")){
            Picasso.get().load(R.mipmap.announcement_notif_icon).into(iv_item);
        }else if (reportItemList.resourceType.equalsIgnoreCase("PRAYERREQUEST")) {
            Picasso.get().load(R.mipmap.report_prayer).into(iv_item);
        }
        Picasso.get().load(R.mipmap.report_icon_admin).into(iv_Reporteditem);
        // A null itemReported leaves the title and description untouched; otherwise the
        // description is shown as HTML only when it passes validateString, and is hidden
        // otherwise.
        if(reportItemList.itemReported!=null){
            tv_report_title.setText(reportItemList.itemReported.title);
            if(Utils.validateString(reportItemList.itemReported.description)){
                tv_report_desc.setText(Html.fromHtml(reportItemList.itemReported.description));
                tv_report_desc.setVisibility(View.VISIBLE);
            }else {
                tv_report_desc.setVisibility(View.GONE);
            }
        }

        tv_report_reason_title.setText("Reported as "+ Utils.toCamelCase(reportItemList.reasonType));
        tv_report_reason_desc.setText(Html.fromHtml("<b>Selected: </b>"
                + reportItemList.reasonTypeDesc));

        // The reporter's free-text reason is shown only when present, so the field keeps its
        // layout text for reports filed with just a reason type.
        if (Utils.validateString(reportItemList.reason)){
            tv_report_reason_user.setText(Html.fromHtml("<b>Wrote: </b>" + reportItemList.reason));
        }
        // The community section is visible only when the report has a community. That also keeps
        // the hidden layout from receiving taps, which matters because showCommunity reads
        // reportItemList.community.id without a null check.
        if(reportItemList.community !=null){
            layout_community.setVisibility(View.VISIBLE);
            if(reportItemList.community.media.profilePic !=null){
                // Uses the same first-thumbnail scan as the reporter image above.
                for (int i = 0; i < reportItemList.community.media
                        .profilePic.resizedMediaList.size(); i++){
                    if(reportItemList.community.media.profilePic.resizedMediaList.get(i)
                            .type.equalsIgnoreCase("thumbnail")){
                        Picasso.get().load(reportItemList.community.media.profilePic.resizedMediaList.get(i).mediaUrl)
                                .into(iv_community);
                        break;
                    }
                }
            }else {
                Picasso.get().load(R.mipmap.community_default_1).into(iv_community);
            }
            tv_communityName.setText(reportItemList.community.name);
            tv_communityType.setText(Utils.toCamelCase(reportItemList.community.communityType));
        }else {
            layout_community.setVisibility(View.GONE);
        }

        // A non-null resolver marks the report as already handled: the remove and ignore actions
        // are hidden and the resolver block is shown in their place.
        if(reportItemList.resolver!=null){

            // A "REMOVE" status prefixes the title with a red REMOVED label and disables opening
            // the item. Any other status is shown with a blue IGNORED prefix on the reason, and
            // the item stays openable.
            if (reportItemList.status.equalsIgnoreCase("REMOVE")){
                iv_next.setVisibility(View.GONE);
                layout_item.setClickable(false);
                tv_report_title.setText(Html.fromHtml("<font color=\"#EF4A3F\"><b>REMOVED </b></font>"
                        + (reportItemList.itemReported != null ? reportItemList.itemReported.title : "")));
                tv_report_reason_title.setText("Reported as "+ Utils.toCamelCase(reportItemList.reasonType));
            }else {
                iv_next.setVisibility(View.VISIBLE);
                layout_item.setClickable(true);
                if (reportItemList.itemReported != null) {
                    tv_report_title.setText(reportItemList.itemReported.title);
                }
                tv_report_reason_title.setText(Html.fromHtml("<font color=\"#4f80e1\"><b>IGNORED </b></font>Reported as "+ Utils.toCamelCase(reportItemList.reasonType)));
            }
            action_layout.setVisibility(View.GONE);
            tv_resolved.setVisibility(View.VISIBLE);
            layout_resolved.setVisibility(View.VISIBLE);

            // Unlike the reporter and community images, the resolver picture is loaded straight
            // from profilePic.mediaUrl, without scanning for a thumbnail.
            if(reportItemList.resolver.media.profilePic !=null){
                Picasso.get().load(reportItemList.resolver.media.profilePic.mediaUrl).into(iv_resolved_profile);
            }else {
                Picasso.get().load(R.mipmap.male_default).into(iv_resolved_profile);
            }
            tv_resolved_report_text.setText(reportItemList.resolver.firstName+" "+
                    reportItemList.resolver.lastName );
        }else {
            // Unresolved reports keep the item openable and show the action buttons so the
            // moderator can decide.
            layout_item.setClickable(true);
            iv_next.setVisibility(View.VISIBLE);
            action_layout.setVisibility(View.VISIBLE);
            tv_resolved.setVisibility(View.GONE);
            layout_resolved.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This bundle is shared by the layout_report and EVENT branches; the other branches build
        // their own.
        Bundle arguments = new Bundle();
        switch (v.getId()){
            // Sends {"status":"REMOVE","id":<report id>} through the presenter. The toast appears
            // at once, before the server answers, and the screen closes only later, when
            // onupdateReportSuccess runs.
            case R.id.tv_removed:
            JsonObject jsonRemove = new JsonObject();
                jsonRemove.addProperty("status", "REMOVE");
                jsonRemove.addProperty("id", reportItemList.id);
                reportingListPresenter.updateReporting(reportItemList.id, jsonRemove);
                showToast("Report has been removed");
                break;

            // Same request as remove, with status "IGNORE".
            case R.id.tv_ignore:
            JsonObject jsonIgnore = new JsonObject();
                jsonIgnore.addProperty("status", "IGNORE");
                jsonIgnore.addProperty("id", reportItemList.id);
                reportingListPresenter.updateReporting(reportItemList.id, jsonIgnore);
                showToast("Report has been ignored");
                break;

            // Opens the reporter's profile by passing the GetUser object as a Serializable. add()
            // keeps this fragment underneath, and the back-stack entry named TAG returns to it.
            case R.id.layout_report:
                GetUser reporter = reportItemList.reporter;
                arguments.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, reporter);
                UserDetailsFragment userDetailsFragment = new UserDetailsFragment();
                userDetailsFragment.setArguments(arguments);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, userDetailsFragment)
                        .addToBackStack(TAG)
                        .commit();
                break;

            // Same as the reporter case, but for the resolver. This block is only visible and
            // clickable once a resolver exists.
            case R.id.layout_resolved:
                GetUser resolver = reportItemList.resolver;
                Bundle bundle = new Bundle();
                bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, resolver);
                UserDetailsFragment userDetailsFragmentResolved = new UserDetailsFragment();
                userDetailsFragmentResolved.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, userDetailsFragmentResolved)
                        .addToBackStack(TAG)
                        .commit();
                break;
            case R.id.layout_community:
                showCommunity();
                break;
            // A report without an itemReported has nothing to open, so the tap is ignored.
            case R.id.layout_item:
                if (reportItemList.itemReported == null) {
                    break;
                }
                // A reported comment is opened through the post that contains it, fetched by
                // parentResourceId; a reported post is fetched by the report's own resourceId.
                if (reportItemList.itemReported.resourceType.equalsIgnoreCase("COMMENT")){
                    getCommunitySinglePost(reportItemList.itemReported.parentResourceId);
                }else if (reportItemList.itemReported.resourceType.equalsIgnoreCase("POST")){
                    getCommunitySinglePost(reportItemList.resourceId);
                }else if (reportItemList.itemReported.resourceType.equalsIgnoreCase("EVENT")){
                    String resourceId = reportItemList.resourceId;
                    // The event id is passed through preferences under EVENT_ID, not through the
                    // bundle, so the event screen must read it from there. The bundle only carries
                    // ISEVENTINVITED set to true.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID,resourceId);
                    Fragment fragment = new EventDetailUserV2Fragment();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(TAG);
                    arguments.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                    fragment.setArguments(arguments);
                    // This branch uses replace, so unlike the other branches it removes the
                    // current fragment from the container until back is pressed.
                    transaction.replace(R.id.main_container_wrapper, fragment);
                    transaction.commit();
                }else if (reportItemList.itemReported.resourceType.equalsIgnoreCase("PRAYERREQUEST")){
                    PrayerRequestSingle prayerRequestSingle = new PrayerRequestSingle();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(TAG);
                    Bundle bundlePrayer = new Bundle();
                    // The prayer request id travels under the literal key "cd_prayer_id".
                    bundlePrayer.putString("cd_prayer_id", reportItemList.resourceId);
                    prayerRequestSingle.setArguments(bundlePrayer);
                    transaction.add(R.id.main_container_wrapper, prayerRequestSingle);
                    transaction.commit();
                }
                break;
        }
    }

    /**
     * Opens the reported community from the stored user JSON. It looks for the user's membership
     * whose communityId matches the report's community. If that membership has an ADMINISTRATOR
     * role, it saves the id as COMMUNITY_ID and opens the community tabs without arguments.
     * Otherwise it passes the community handle found in the stored USER_COMMUNITIES list.
     */
    private void showCommunity(){
        // When no user JSON is stored, validateString fails and the tap does nothing.
        if(Utils.validateString(PreferencesManager.getInstance().getString
                (PreferencesManager.PrefKey.USER_JSON,""))){
            Gson gson = new Gson();
            GetUser user = gson.fromJson(PreferencesManager.getInstance().getString
                    (PreferencesManager.PrefKey.USER_JSON,""), GetUser.class);
            if(user.userCommunities !=null && user.userCommunities.size()>0){
                boolean flag = false;
                for (int i = 0; i<user.userCommunities.size(); i++){
                    // The community id comparison ignores case.
                    if(reportItemList.community.id.equalsIgnoreCase(user.userCommunities.get(i).communityId)){

                        if(user.userCommunities.get(i).userCommunityRoles !=null && user.userCommunities.get(i).userCommunityRoles.size()>0){
                            for (int j=0; j<user.userCommunities.get(i).userCommunityRoles.size(); j++){
                                // The first ADMINISTRATOR role found sets flag and ends the role
                                // scan.
                                if(user.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")){
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,
                                            user.userCommunities.get(i).communityId);
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        if(flag){
                            Fragment communityTabFragment = new CommunityTabFragment();
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.main_container_wrapper, communityTabFragment)
                                    .addToBackStack(TAG)
                                    .commit();
                        }else {
                            List<GetCommunitiesBulk> getCommunitiesBulkList = gson.fromJson(
                                    PreferencesManager.getInstance().getString(PreferencesManager.
                                            PrefKey.USER_COMMUNITIES, ""),
                                    new TypeToken<List<GetCommunitiesBulk>>() {
                                    }.getType());

                            Fragment communityTabFragment = new CommunityTabFragment();
                            Bundle bundle = new Bundle();
                            // The handle is only put in the bundle when a bulk entry's body.id
                            // matches. If several entries match, the last one wins; if none match,
                            // the community screen gets an empty bundle.
                            for (int k = 0; k<getCommunitiesBulkList.size(); k++){
                                if (getCommunitiesBulkList.get(k).body.id.equalsIgnoreCase
                                        (user.userCommunities.get(i).communityId)){
                                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE,
                                            getCommunitiesBulkList.get(k).body.handle);
                                }
                            }
                            communityTabFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.main_container_wrapper, communityTabFragment)
                                    .addToBackStack(TAG)
                                    .commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the hosting tab activity through its static instance, not through getActivity, so this
     * works only while that instance is set.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                if (getMain().getCurrentFragmentName() instanceof ReportingActionFragment
                        || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_report)
                            .enableBack()
                            .enableRightHamburger()
                            .build(), getMain().getToolbarCD(), TAG);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one community post by id and opens it on top of this screen. The call goes through
     * APIHelper.enqueueWithRetry with a value of 5, and the response arrives asynchronously in the
     * callback.
     */
    private void getCommunitySinglePost(String postId){
        Call<JsonObject> getCommunityPosts = ServiceGenerator.createService(APIsInterface.class,
                Utils.URL_SERVER_ADDRESS).GetCommunitySinglePost(postId,true);

        APIHelper.enqueueWithRetry(getCommunityPosts, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // By the time the response arrives the fragment may be detached, in which case
                // getActivity is null and no transaction can be started.
                if (getActivity() == null) {
                    return;
                }
                // Only HTTP 200 counts as success. The raw body string is passed to
                // CommunitySinglePost under DEEN_POST, while any other status code pushes an
                // ErrorFragment.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    GetCommunitiesPost getCommunitiesPosts = gson.fromJson(response.body().toString(),GetCommunitiesPost.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.DEEN_POST,response.body().toString());
                    CommunitySinglePost resultProfileFragment = new CommunitySinglePost();
                    resultProfileFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, resultProfileFragment)
                            .addToBackStack(TAG)
                            .commit();
                } else {
                    ErrorFragment errorFragment = new ErrorFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, errorFragment)
                            .addToBackStack(TAG)
                            .commit();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a confirmation dialog with a text field for the moderator's reason. The title, the
     * message and the positive button label are chosen by a case-insensitive check for "remove",
     * and any other status gets the ignore wording.
     */
    private void showDialog(String status){
        final EditText input = new EditText(getActivity());
        input.setHint("Please give reason");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(status.equalsIgnoreCase("remove")){
            builder.setTitle("Remove "+Utils.toCamelCase(reportItemList.resourceType));
            builder.setMessage("Why do you think this item needs to be reported?");
        }else {
            builder.setTitle("Ignore "+Utils.toCamelCase(reportItemList.resourceType));
            builder.setMessage("Why do you think this item needs to be ignored?");
        }


        builder.setPositiveButton(Utils.toCamelCase(status) +" "+reportItemList.resourceType,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The update is sent only when the typed reason passes validateString. The status
                // is sent exactly as it was passed in, together with the report id and the reason
                // under "decision"; an empty reason just shows a toast.
                if(Utils.validateString(input.getText().toString())){
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("status", status);
                    jsonObject.addProperty("id", reportItemList.id);
                    jsonObject.addProperty("decision", input.getText().toString());
                    reportingListPresenter.updateReporting(reportItemList.id, jsonObject);
                }else {
                    showToast("Please give us the reason");
                }
            }
        });
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        // MATCH_PARENT in both directions lets the input fill the dialog's custom view area.
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        alertDialog.setView(input);
        alertDialog.show();
    }

    /**
     * Called after the presenter confirms an update. popBackStackImmediate leaves this screen at
     * once, so the moderator returns to the previous screen.
     */
    public void onupdateReportSuccess(JsonObject jsonObject){
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(),
                    getMain().getToolbarCD(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
