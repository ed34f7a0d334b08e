package com.braneza.android.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.R;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBirdException;
import com.sendbird.uikit.widgets.WaitingDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    CommunityHomePostAdapter communityHomePostAdapter;
    TextView tvGreetingHome, tvCommunityJoin, tvNoPost,tv_become_member;
    ImageView iv_share, iv_verify, iv_premium;
    FloatingActionButton fabChat;
    ArrayList<GetCommunityMembership> mGetKeyPeoples;

    GetCommunity getCommunity;
    GetUser getUser;

    RecyclerView rvCommunityPost;
    ProgressBar pbLoading;
    List<GetCommunitiesBulk> getCommunitiesBulks;

    NestedScrollView nestedScrollview;

    LinearLayout llCommunitySettings, llCommunityJoin, nopostLayout, llCommunitiesHome, llWritePost;

    String strCommunityHandle;

    CommunityHomePresenter presenter;

    private int pageIndex, pageSize;

    boolean isPosting;
    String postId;
    boolean  isMemberORModerator;
    String strCommunityFinalId;

/**
 * Opens a private chat with every user in _embedded.userCommunityRelationshipList. An empty list
 * creates no channel and opens nothing. Any parse or channel error is caught and only printed.
 */
public void onGetPendingRequestSuccess(JsonObject memberObject) {
    Gson gson = new Gson();


    JsonObject embeddedJson = memberObject.getAsJsonObject("_embedded");
    try {
        ArrayList<GetCommunityMembership> tempObjects = (ArrayList<GetCommunityMembership>) gson.fromJson(embeddedJson.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
        }.getType());
        if (tempObjects.size() > 0) {
            mGetKeyPeoples = new ArrayList<>();

            mGetKeyPeoples.addAll(tempObjects);

            List<String> userIds = new ArrayList<>();
            for (int i = 0; i < mGetKeyPeoples.size(); i++) {
                userIds.add(mGetKeyPeoples.get(i).userId);
            }


            // The channel URL is the stored user id, an underscore and the community id, so each
            // user gets one URL per community. Every fetched member is both a member and an
            // operator.
            GroupChannel.createChannel(new GroupChannelParams()
                    .setPublic(false)
                    .setDistinct(true)
                    .addUserIds(userIds)
                    .setOperatorUserIds(userIds)
                    .setName(getCommunity.name + " " + PreferenceUtils.getNickname())
                    .setChannelUrl(PreferencesManager.getInstance().getString(
                            PreferencesManager.PrefKey.USER_ID) + "_" + getCommunity.id), new GroupChannel.GroupChannelCreateHandler() {
                @Override
                public void onResult(GroupChannel groupChannel, SendBirdException e) {
                    // The waiting dialog is dismissed before the error check so it closes on both
                    // the failure and the success path.
                    WaitingDialog.dismiss();

                    if (e != null) {

                        showToast(e.getMessage());
                        return;
                    }

                    // The push handler is registered before the chat screen opens.
                    PushUtils.registerPushHandler(new MyFirebaseMessagingService());
                    Intent intent = ChannelActivity.newIntent(getActivity(), groupChannel.getUrl());
                    startActivity(intent);

                }
            });
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

    /**
     * A null pbLoading means the views are not bound yet, so nothing is loaded. The community
     * comes from one of three sources: a handle argument, a notification id argument, or the
     * stored COMMUNITY_ID when there are no arguments.
     */
    private void init() {
        if (pbLoading == null)
            return;

        pbLoading.setVisibility(View.VISIBLE);
        llCommunitiesHome.setVisibility(View.GONE);




        if (getArguments() != null) {
            strCommunityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
            if (Utils.validateString(strCommunityHandle)) {
                if (Utils.checkInternetConnection(getActivity())) {
                    GetCommunityHandle(strCommunityHandle);
                } else {
                    showToast("No internet connection");
                }
            } else {


                // This branch is taken for any missing or invalid handle, and it does not check
                // the connection first.
                String strCommnityNotifId = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);

                GetCommunityNotif(strCommnityNotifId);

            }
        } else {
            // Only the last visibility call counts, so the join bar ends up hidden here.
            llCommunityJoin.setVisibility(View.VISIBLE);
            llWritePost.setVisibility(View.VISIBLE);
            tvCommunityJoin.setText("Invite to Community");
            llCommunityJoin.setVisibility(View.GONE);
            tvGreetingHome.setText("Salaam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
            if (Utils.checkInternetConnection(getActivity())) {
                GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            } else {
                showToast("No internet connection");
            }

        }

    }


    private void GetCommunityHandle(String strTempCommunityHandle) {
        presenter.getCommunityHandle(strTempCommunityHandle);
    }






    List<GetCommunityMembership> listGetCommunityMembership;
    List<GetCommunitiesPost> listGetCommunityPosts;
    List<GetCommunityMembership> listRejectedCommunityMembership;

    /**
     * Decides between the member view and the follow/join view. Requires
     * listRejectedCommunityMembership and listGetCommunityMembership to be non-null. Every
     * non-member path reads getCommunity, so getCommunity must already be set.
     */
    private void getCommunityRequest(final String mCommunityId) {
        llCommunityJoin.setVisibility(View.GONE);
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser user = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (user.userCommunitiesNegative != null && user.userCommunitiesNegative.size() > 0) {
                // Rejected memberships are appended, not replaced. A later call adds to what an
                // earlier call left here.
                listRejectedCommunityMembership.addAll(user.userCommunitiesNegative);
            }

            if (user.userCommunities != null && user.userCommunities.size() > 0) {
                boolean isJoinActive = false;
                for (int i = 0; i < user.userCommunities.size(); i++) {
                    // Compares ids ignoring case. Only the first matching community is used
                    // because of the break below.
                    if (mCommunityId != null && mCommunityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                        isJoinActive = true;
                        getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                        }.getType());
                        if (getCommunitiesBulks != null) {

                            setData(mCommunityId, user.userCommunities.get(i));

                        } else {
                            getCommunitiesNameBulk(user, mCommunityId, user.userCommunities.get(i));
                        }

                        // The membership request is sent whether or not the bulk fetch above
                        // finished. When the cache was empty, this call can run before setData has
                        // added the membership.
                        presenter.getCommunityMembershipRequest(user.userCommunities.get(i).uuid);
                        break;
                    }

                }

                if (!isJoinActive) {
                    llCommunityJoin.setVisibility(View.VISIBLE);
                    isMemberORModerator = true;
                    llWritePost.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    rvCommunityPost.setVisibility(View.GONE);
                    llCommunitySettings.setVisibility(View.GONE);
                    // Public communities show Follow and load posts at once. Any other visibility,
                    // including null, shows Join Community and hides posts.
                    if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        tvCommunityJoin.setText("Follow");
                        if (Utils.checkInternetConnection(getActivity())) {
                            GetCommunityPost(getCommunity.id);
                        } else {
                            showToast("No internet connection");
                        }
                    } else {
                        tvCommunityJoin.setText("Join Community");
                        nopostLayout.setVisibility(View.VISIBLE);
                        tvNoPost.setText("Join this community to view its post");
                    }
                    llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Visibility is read again when the user taps, so the requested status
                            // follows getCommunity at click time, not at setup. PUBLIC sends
                            // FOLLOWING and anything else sends PENDING_APPROVAL.
                            if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                JoinRequest(mCommunityId, "FOLLOWING");
                            } else {
                                JoinRequest(mCommunityId, "PENDING_APPROVAL");
                            }

                        }
                    });
                }


            } else {


                isMemberORModerator = true;
                llCommunityJoin.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                rvCommunityPost.setVisibility(View.GONE);
                llCommunitySettings.setVisibility(View.GONE);
                if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                    tvCommunityJoin.setText("Follow");
                    if (Utils.checkInternetConnection(getActivity())) {
                        GetCommunityPost(getCommunity.id);
                    } else {
                        showToast("No internet connection");
                    }
                } else {
                    tvCommunityJoin.setText("Join Community");
                    nopostLayout.setVisibility(View.VISIBLE);
                    tvNoPost.setText("Join this community to view its post");
                }
                llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            JoinRequest(mCommunityId, "FOLLOWING");
                        } else {
                            JoinRequest(mCommunityId, "PENDING_APPROVAL");
                        }

                    }
                });
            }

        } else {
            llCommunityJoin.setVisibility(View.VISIBLE);
            isMemberORModerator = true;
            pbLoading.setVisibility(View.GONE);
            rvCommunityPost.setVisibility(View.GONE);
            llCommunitySettings.setVisibility(View.GONE);
            if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                tvCommunityJoin.setText("Follow");
                if (Utils.checkInternetConnection(getActivity())) {
                    GetCommunityPost(mCommunityId);
                } else {
                    showToast("No internet connection");
                }
            } else {
                tvCommunityJoin.setText("Join Community");
                nopostLayout.setVisibility(View.VISIBLE);
                tvNoPost.setText("Join this community to view its post");
            }
            llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                        JoinRequest(mCommunityId, "FOLLOWING");
                    } else {
                        JoinRequest(mCommunityId, "PENDING_APPROVAL");
                    }

                }
            });
        }
    }

    /**
     * Always adds getUsers to listGetCommunityMembership exactly once. When the id is found in the
     * bulk list, getCommunity is replaced by that body and the body is attached to the membership.
     * Neither mCommunityId nor getCommunitiesBulks may be null.
     */
    private void setData(String mCommunityId, GetCommunityMembership getUsers) {
        boolean isJoin = false;
        for (int index = 0; index < getCommunitiesBulks.size(); index++) {
            if (mCommunityId.equalsIgnoreCase(getCommunitiesBulks.get(index).id)) {
                getCommunity = getCommunitiesBulks.get(index).body;
                getUsers.community = getCommunitiesBulks.get(index).body;
                listGetCommunityMembership.add(getUsers);
                isJoin = true;
                break;
            }
        }
        if (!isJoin)
            listGetCommunityMembership.add(getUsers);
    }

    /**
     * Builds one batch request with a GET entry per community of the user. For example, two
     * communities give [{"id":"a","httpMethod":"Get"},{"id":"b","httpMethod":"Get"}].
     */
    private void getCommunitiesNameBulk(final GetUser getUser, String mCommunityId, GetCommunityMembership getUsers) {
        APIsInterface service =
                ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray userCommunityArray = new JsonArray();

        JSONObject userCommunityArrayObject = new JSONObject();
        JsonObject userCommunityObject = null;
        for (int index = 0; index < getUser.userCommunities.size(); index++) {
            userCommunityObject = new JsonObject();
            userCommunityObject.addProperty("id", getUser.userCommunities.get(index).communityId);
            userCommunityObject.addProperty("httpMethod", "Get");
            userCommunityArray.add(userCommunityObject);
        }

        Call<JsonArray> call = service.GetCOmmunitiesBulk(userCommunityArray);
        APIHelper.enqueueWithRetry(call, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // the bulk endpoint answers with 207 Multi-Status
                if (response.code() == 207) {
                    // The raw response is stored first and then parsed back from preferences, so
                    // the in-memory list always matches what later calls to getCommunityRequest
                    // read from the cache.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    Gson gson = new Gson();
                    getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                    }.getType());
                    setData(mCommunityId, getUsers);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

    private void GetCommunityPost(String mCommunityId) {

        pbLoading.setVisibility(View.VISIBLE);
        // The scroll is posted so it runs after the pending layout pass, when the content height
        // is known.
        nestedScrollview.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollview.fullScroll(View.FOCUS_DOWN);
            }
        });

        // postId is sent only while isPosting. Otherwise an empty string is passed.
        if (isPosting) {
            presenter.getCommunityPost(mCommunityId, pageSize, pageIndex, postId);
        } else {
            presenter.getCommunityPost(mCommunityId, pageSize, pageIndex, "");
        }
    }




    private void viewCommunityInteraction(View view, String interactionType, String communityUUID, String resourceType) {

        JsonObject viewInteractionObject = new JsonObject();
        viewInteractionObject.addProperty("resourceId", communityUUID);
        viewInteractionObject.addProperty("resourceType", resourceType);
        viewInteractionObject.addProperty("interactionType", interactionType);
        viewInteractionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

        // The view is handed back to the presenter with position 0.
        presenter.createViewInteractionPost(viewInteractionObject, view, 0);



    }

    /**
     * Sends the view, then updates the local counts without waiting for the server. position must
     * be a valid index into listGetCommunityPosts.
     */
    private void viewPostInteraction(final View view, GetCommunitiesPost getCommunitiesPost, String interactionType, int position) {

        JsonObject viewInteractionObject = new JsonObject();
        viewInteractionObject.addProperty("resourceId", getCommunitiesPost.id);
        viewInteractionObject.addProperty("resourceType", "POST");
        viewInteractionObject.addProperty("interactionType", interactionType);
        viewInteractionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));


        presenter.createViewInteractionPost(viewInteractionObject, view, 0);


        // No summary yet: a new one is created with VIEW set to 1 and a single interaction.
        if (listGetCommunityPosts.get(position).interactionSummary == null) {
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            InteractionCounts interactionCounts = new InteractionCounts();
            interactionCounts.setVIEW(1);
            InteractionList interactionList = new InteractionList();
            interactionList.setInteractionCounts(interactionCounts);
            interactionList.addUserInteraction(userInteraction);
            listGetCommunityPosts.get(position).setInteractionSummary(interactionList);
        } else if (listGetCommunityPosts.get(position).interactionSummary.interactionCounts == null) {
            InteractionCounts interactionCounts = new InteractionCounts();
            interactionCounts.setVIEW(1);
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            listGetCommunityPosts.get(position).interactionSummary.setInteractionCounts(interactionCounts);
            listGetCommunityPosts.get(position).interactionSummary.addUserInteraction(userInteraction);
        } else {
            // Counts exist: VIEW is incremented, so 4 becomes 5.
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            listGetCommunityPosts.get(position).interactionSummary.addUserInteraction(userInteraction);
            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.setVIEW(listGetCommunityPosts.get(position).interactionSummary.interactionCounts.getVIEW() + 1);
        }





        // Refreshes every row, not just the one at position.
        communityHomePostAdapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.followingLayout:

                // Anonymous users are offered sign-up instead of the leave sheet. getUser must be
                // non-null here.
                if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                } else {

                    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                    View sheetView = getActivity().getLayoutInflater().inflate(R.layout.leave_community_dialog, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    final Button leaveconfirm = (Button) sheetView.findViewById(R.id.leaveconfirm);
                    final ProgressBar loading_spinner = (ProgressBar) sheetView.findViewById(R.id.loading_spinner);
                    loading_spinner.setVisibility(View.GONE);
                    leaveconfirm.setVisibility(View.VISIBLE);

                    leaveconfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressDialog();
                            loading_spinner.setVisibility(View.VISIBLE);
                            leaveconfirm.setVisibility(View.GONE);
                            mBottomSheetDialog.dismiss();
                            // Leaving always uses the first membership entry, so the list must not
                            // be empty.
                            presenter.deleteCommunityMembership(listGetCommunityMembership.get(0).uuid, listGetCommunityMembership.get(0).communityId, listGetCommunityMembership.get(0).userId);


                        }
                    });


                    mBottomSheetDialog.show();




                }

                break;
            case R.id.community_settings:
                popupCommunitySettings();
                break;
            case R.id.event_newpost:

                if (Utils.checkInternetConnection(getActivity())) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    adminCommunityPost.setArguments(bundle2);
                    // The fragment is added rather than replaced and put on the back stack, so
                    // this screen stays underneath and returns on back.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, adminCommunityPost).addToBackStack("CommunityHomeFragment").commit();

                } else {
                    showToast("No internet connection");
                }


                break;
            case R.id.iv_share:
                // The user is re-read from preferences on each share, so the latest stored profile
                // is used.
                getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                Utils.shareCommunity(getCommunity, getUser, getActivity());
                break;
            case R.id.fabChat:
                openSendBirdAPI();
                break;
            case R.id.iv_verify:
                Utils.InfoDialog(getActivity());
                break;
            case R.id.iv_premium:
                Utils.InfoDialog(getActivity());
                break;

            case R.id.home_communtiy_join:
                if (Utils.checkInternetConnection(getActivity())) {
                    join_invite_community(strCommunityFinalId);
                } else {
                    showToast("No internet connection");
                }


                break;
            case R.id.tv_become_member:

                openMembershipWebview();
                break;


        }
    }

    private void openMembershipWebview() {
        if (listGetCommunityMembership.size() > 0) {
            // ViewMembership takes precedence over BecomeMember. A null or false flag counts as
            // not eligible. Only the first membership is checked, and when neither flag is set
            // nothing opens.
            if (listGetCommunityMembership.get(0).eligibility != null && listGetCommunityMembership.get(0).eligibility.ViewMembership != null && listGetCommunityMembership.get(0).eligibility.ViewMembership) {

                paymentWebview(listGetCommunityMembership.get(0).uuid, "ViewMembership",listGetCommunityMembership.get(0).userId);

            } else if (listGetCommunityMembership.get(0).eligibility != null && listGetCommunityMembership.get(0).eligibility.BecomeMember != null && listGetCommunityMembership.get(0).eligibility.BecomeMember) {

                paymentWebview(listGetCommunityMembership.get(0).uuid, "BecomeMember",listGetCommunityMembership.get(0).userId);
            }
        }
    }


}
