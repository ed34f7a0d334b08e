package com.braneza.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.services.s3.AmazonS3Client;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GroupChannelModel;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.UserDetails.InteractionSummary;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.log.Logger;
import com.sendbird.uikit.widgets.WaitingDialog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    TextView tvCommunityJoin;
    LinearLayout llCommunityJoin;
    TextView tvFollowingCount;
    ProgressBar pbJoin;
    TextView tvViewCount;
    RecyclerView rvCommunityPost;

    View mView;
    PopupWindow mWindow;
    WindowManager mWindowManager;
    private ImageView mDownImageView;
    private ImageView mUpImageView;
    private AmazonS3Client s3;
    protected Drawable mBackgroundDrawable;
    GetCommunity getCommunity;
    List<GetCommunitiesPost> listGetCommunityPosts;
    List<GetCommunityMembership> listGetCommunityMembership;
    CommunityHomePostAdapter communityHomePostAdapter;
    /**
     * Set true only when the bulk communities request returns 207.
     */
    boolean isCommentEnabled;
    protected BusinessPosts.ShowListener showListener;
    private boolean isAdmin;
    private int pageIndex;
    CommunityHomePresenter presenter;
    String strCommunityHandle;

    /**
     * A null JSON object means no interactions yet, so the summary starts with one VIEW. Otherwise
     * the current visit is added to the stored VIEW count. The count is visible only to admins.
     * INVISIBLE keeps its place in the layout. Any parse failure hides the count.
     */
    public void onGetEventInteractionsSuccess(JsonObject jsonObject, String uid) {
        try {
            InteractionSummary interactionSummary;
            if (null != jsonObject) {
                interactionSummary = new Gson().fromJson(jsonObject, InteractionSummary.class);
                interactionSummary.getInteractionCounts().setVIEW(interactionSummary.getInteractionCounts().realmGet$VIEW() + 1);
            } else {
                interactionSummary = new InteractionSummary();
                InteractionCounts interactionCounts = new InteractionCounts();
                interactionCounts.setVIEW(1);
                interactionSummary.setInteractionCounts(interactionCounts);
            }

            if (isAdmin) {
                tvViewCount.setVisibility(View.VISIBLE);
            } else {
                tvViewCount.setVisibility(View.INVISIBLE);
            }
            tvViewCount.setText(interactionSummary.getInteractionCounts().realmGet$VIEWTOT() + "");
            // Records this visit as a COMMUNITY VIEW interaction after the count is shown.
            viewCommunityInteraction(null, "VIEW", uid, "COMMUNITY");
        } catch (Exception e) {
            e.printStackTrace();
            tvViewCount.setVisibility(View.INVISIBLE);
        }
    }

    public void onGetEventInteractionsFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            tvFollowingCount.setVisibility(View.VISIBLE);
            String countText = "";
            // Public communities show the following count. Others show the approved count, with
            // the singular label only when it is exactly "1".
            if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                countText = jsonObject.get("following").getAsString() + " Following";
            } else {
                if (jsonObject.get("approved").getAsString().equalsIgnoreCase("1")) {
                    countText = jsonObject.get("approved").getAsString() + " Member";
                } else {
                    countText = jsonObject.get("approved").getAsString() + " Members";
                }
            }
            // The first space splits the number from its label, and every suffix above starts with
            // one. For "12 Members", index is 2. The count gets the bold style and fixed size over
            // 0..2, and the label gets the regular style over 3..10.
            int index = countText.indexOf(" ");
            SpannableStringBuilder sb = new SpannableStringBuilder(countText);
            StyleSpan b = new StyleSpan(BraneZaApplication.mBoldFont.getStyle()); // style for the count
            sb.setSpan(b, 0, index, 0); // count in the bold style
            AbsoluteSizeSpan b1 = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.margin_12));
            sb.setSpan(b1, 0, index, 0); // count at a fixed size
            StyleSpan x = new StyleSpan(BraneZaApplication.mRegularFont.getStyle()); // style for the label
            sb.setSpan(x, index + 1, sb.length(), 0); // label in the regular style
            tvFollowingCount.setText(sb);
        } else {
            tvFollowingCount.setVisibility(View.GONE);
        }
    }

    public void onGetCommunityMemberCountFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Builds the tag string for a cover photo upload as key=value pairs joined by "&". With user
     * id "u1" and community id "c9", it starts
     * "uploadedBy=u1&resourceId=c9&resourceType=COMMUNITY". A missing stored user id leaves
     * uploadedBy empty.
     */
    public String getCoverObjectTag() {
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getCommunity.id + "&resourceType=COMMUNITY&type=CommunityCoverPhoto&ownerResType=COMMUNITY&ownerResId=" + getCommunity.id;
    }

    /**
     * Same layout as the cover tag. Only the type differs: CommunityProfilePic.
     */
    public String getObjectTag() {
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getCommunity.id + "&resourceType=COMMUNITY&type=CommunityProfilePic&ownerResType=COMMUNITY&ownerResId=" + getCommunity.id;
    }

    /**
     * The name and the raw profile JSON are stored before the bulk lookup, because its callback
     * reads USER_JSON back from preferences.
     */
    public void onGetProfileSuccessNew(JsonObject jsonObject) {
        GetUser fromJson = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, fromJson.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());
        getCommunitiesNameBulk(fromJson);
    }

    // region Private Method
    private void getCommunitiesNameBulk(GetUser fromJson) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray param = new JsonArray();
        JSONObject bulkRequest = new JSONObject();
        for (int i = 0; i < fromJson.userCommunities.size(); i++) {
            JsonObject subObj = new JsonObject();
            subObj.addProperty("id", fromJson.userCommunities.get(i).communityId);
            subObj.addProperty("httpMethod", "Get");
            param.add(subObj);
        }
        Call<JsonArray> call = apiService.GetCOmmunitiesBulk(param);

        APIHelper.enqueueWithRetry(call, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only a 207 multi-status reply counts as success. Any other code, like a failed
                // call, changes nothing. isCommentEnabled is set only here.
                if (response.code() == 207) {
                    isCommentEnabled = true;
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson1 = new Gson();
                        String json = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
                        GetUser getCommunitiesNew = gson1.fromJson(json, GetUser.class);
                        if (null != getCommunitiesNew.userCommunities && getCommunitiesNew.userCommunities.size() > 0) {
                            for (int i = 0; i < getCommunitiesNew.userCommunities.size(); i++) {
                                // Adds at most one membership: the first entry whose communityId
                                // matches this community, ignoring case.
                                if (getCommunity.id.equalsIgnoreCase(getCommunitiesNew.userCommunities.get(i).communityId)) {
                                    listGetCommunityMembership.add(getCommunitiesNew.userCommunities.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Failures are dropped without any message to the user.
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }


        });
    }
    // endregion

    public void onPostGroupChannel(JsonObject jsonObject) {
        presenter.getUserProfile1(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        GroupChannelModel groupChannelModel = new Gson().fromJson(jsonObject.toString(), GroupChannelModel.class);
        if (groupChannelModel.inviter != null) {
            PreferenceUtils.setUserId(groupChannelModel.inviter.userId);
            PreferenceUtils.setNickname(groupChannelModel.inviter.nickname);
            PreferenceUtils.setProfilePic(groupChannelModel.inviter.profileUrl);
            PreferenceUtils.setSessionToken(groupChannelModel.inviter.sessionToken.sessionToken);
        }
        SendBirdUIKit.connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                // The waiting dialog is dismissed on both paths. On error, nothing opens.
                if (e != null) {
                    Logger.e(e);
                    WaitingDialog.dismiss();
                    return;
                } else {
                    WaitingDialog.dismiss();
                    // The push handler is registered only after a successful connection, and then
                    // the channel opens by its URL.
                    PushUtils.registerPushHandler(new MyFirebaseMessagingService());
                    Intent intent = ChannelActivity.newIntent(getActivity(), groupChannelModel.channelUrl);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Same storing as onGetProfileSuccessNew, without the bulk communities lookup.
     */
    public void onGetProfileSuccess1(JsonObject jsonObject) {
        GetUser fromJson = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, fromJson.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());
    }

    /**
     * The failure message is expected as JSON whose details object holds ResourceId, and that
     * value is shown. Text that is not JSON, or lacks those keys, gives the generic toast. The
     * dialog is dismissed first in every case.
     */
    public void onGroupFailed(String msg) {
        WaitingDialog.dismiss();
        JSONObject reader;
        try {
            reader = new JSONObject(msg);
            JSONObject sys = reader.getJSONObject("details");
            String countryCodeStr = sys.getString("ResourceId");
            showToast(countryCodeStr);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("Something went wrong.");
        }
    }


    /**
     * With no stored user id, the join control is hidden and no request is sent. An ANONYMOUS user
     * gets the sign-up dialog instead of a request. When no user JSON is stored, the request goes
     * ahead.
     */
    private void JoinRequest(String uid, String msg) {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                if (getUser.type.equalsIgnoreCase("ANONYMOUS")) {
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                    return;
                }
            }
            // The button is swapped for the progress bar and made unclickable, so a second tap
            // cannot send another request while one is pending.
            pbJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setBackground(null);
            tvCommunityJoin.setVisibility(View.GONE);
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                jObj.put("communityId", uid);
                jObj.put("invitedBy", getCommunity.createdBy);
                ArrayList<String> assignedRolesNames = new ArrayList<>();
                assignedRolesNames.add("Member");
                JSONArray userRoleNames = new JSONArray(assignedRolesNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
            llCommunityJoin.setClickable(false);
            // The body carries userId, communityId and invitedBy as a JSON string.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jObj));
            presenter.communityRequest(body);
        } else {
            llCommunityJoin.setVisibility(View.GONE);
        }
    }

    /**
     * With a handle, the share sheet opens only when the handle matches the stored COMMUNITY_ID,
     * ignoring case; otherwise nothing happens. With a null handle, it always opens. The two paths
     * differ only in where the community handle metadata comes from: strCommunityHandle or
     * getCommunity.handle.
     */
    private void join_invite_community(String channelHandle) {

        if (channelHandle != null) {
            String image = "https://cdn.example/files/app_icon_square.png";

            if (channelHandle.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                GetUser getUser = null;
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")))
                    getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                String city = "";
                String country = "";
                // City and country stay empty when missing, so the description then has empty
                // parts between its commas.
                if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.city))
                    city = getCommunity.location.address.city;
                if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.country))
                    country = getCommunity.location.address.country;
                // The last thumbnail in the list wins. With none, the default image above is used.
                if (null != getCommunity.media.profilePic && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                        if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            image = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                        }
                    }
                }
                BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                        .setCanonicalIdentifier("cd_community/" + getUser.uuid + "_" + getCommunity.uuid)
                        .setTitle("Join " + getCommunity.name + " on BraneZa")
                        .setContentDescription("You are invited to join " + getCommunity.name + ", " + city + ", " + country + " on BraneZa App and Platform.")
                        .setContentImageUrl(image)
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setContentMetadata(new ContentMetadata()
                                .addCustomMetadata("cd_community_handle", strCommunityHandle)
                                .addCustomMetadata("cd_user_uuid_referrer", getUser.uuid)
                                .addCustomMetadata("cd_community_uuid", getCommunity.uuid));
                LinkProperties linkProperties = new LinkProperties()
                        .setChannel("facebook")
                        .setFeature("sharing")
                        .setStage("1")
                        .setCampaign("join-community")
                        .addControlParameter("$deeplink_path", "collab");

                // The URL created here is only logged. It is not passed to the share sheet.
                branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error == null) {
                            Log.i("MyApp", "got my Branch link to share: " + url);
                        } else {
                            Log.e("error", error.toString());
                        }
                    }
                });

                ShareSheetStyle ss = new ShareSheetStyle(getActivity(), "Check this out!", "Salam, join " + getCommunity.name + " on BraneZa App for all official updates and events:")
                        .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP);
                branchUniversalObject.showShareSheet(getActivity(), linkProperties, ss, new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }

                    @Override
                    public void onLinkShareResponse(String s, String s1, BranchError branchError) {
                        Log.e("LinkShared", "success");
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                    }
                });

            }

        } else {
            String image = "https://cdn.example/files/app_icon_square.png";
            GetUser getUser = null;
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")))
                getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            String city = "";
            String country = "";
            if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.city))
                city = getCommunity.location.address.city;
            if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.country))
                country = getCommunity.location.address.country;
            // The last thumbnail in the list wins. With none, the default image above is used.
            if (null != getCommunity.media.profilePic && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        image = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("cd_community/" + getUser.uuid + "_" + getCommunity.uuid)
                    .setTitle("Join " + getCommunity.name + " on BraneZa")
                    .setContentDescription("You are invited to join " + getCommunity.name + ", " + city + ", " + country + " on BraneZa App and Platform.")
                    .setContentImageUrl(image)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(new ContentMetadata()
                            .addCustomMetadata("cd_community_handle", getCommunity.handle)
                            .addCustomMetadata("cd_user_uuid_referrer", getUser.uuid)
                            .addCustomMetadata("cd_community_uuid", getCommunity.uuid));
            LinkProperties linkProperties = new LinkProperties()
                    .setChannel("facebook")
                    .setFeature("sharing")
                    .setStage("1")
                    .setCampaign("join-community")
                    .addControlParameter("$deeplink_path", "collab");

            // The URL created here is only logged. It is not passed to the share sheet.
            branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        Log.i("MyApp", "got my Branch link to share: " + url);
                    } else {
                        Log.e("error", error.toString());
                    }
                }
            });

            ShareSheetStyle ss = new ShareSheetStyle(getActivity(), "Check this out!", "Salam, join  " + getCommunity.name + " on BraneZa App for all official updates and events:")
                    .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP);
            branchUniversalObject.showShareSheet(getActivity(), linkProperties, ss, new Branch.BranchLinkShareListener() {
                @Override
                public void onShareLinkDialogLaunched() {

                }

                @Override
                public void onShareLinkDialogDismissed() {

                }

                @Override
                public void onLinkShareResponse(String s, String s1, BranchError branchError) {
                    Log.e("LinkShared", "success");
                }

                @Override
                public void onChannelSelected(String channelName) {
                }
            });

        }
    }

    /**
     * Resets paging to the first page and reloads. The adapter is detached before the list is
     * cleared, so the RecyclerView never reads a list that changed without a notify.
     */
    public void refreshpage() {
        Log.e("TAG", "OnRefresh");
        pageIndex = 0;
        communityHomePostAdapter = null;
        rvCommunityPost.setAdapter(communityHomePostAdapter);
        listGetCommunityPosts.clear();
        init();
    }

    public void setBackgroundDrawable(Drawable background) {
        mBackgroundDrawable = background;
    }

    public void setShowListener(
            BusinessPosts.ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * mWindow must already exist when this is called.
     */
    public void setContentView(View root) {
        mView = root;
        mWindow.setContentView(mView);
    }

    /**
     * Inflating with a null parent drops the layout params of the XML root view.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater =
                (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(layoutResID, null));
    }

    /**
     * Shows the popup next to the anchor, above or below it, and moves it sideways so it stays on
     * screen. preShow runs before any measuring or placement.
     */
    public void show(View anchor) {
        preShow();
        int xPos, yPos, arrowPos;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect =
                new Rect(
                        location[0],
                        location[1],
                        location[0] + anchor.getWidth(),
                        location[1] + anchor.getHeight());
        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootHeight = mView.getMeasuredHeight();
        int rootWidth = mView.getMeasuredWidth();
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        yPos = anchorRect.top - rootHeight;
        boolean onTop = true;
        // The popup sits above the anchor unless the anchor's top is in the upper half of the
        // screen. With screenHeight 2000, an anchor top of 600 puts the popup at the anchor's
        // bottom. An anchor top of 1400 with rootHeight 300 gives yPos 1100.
        if (anchorRect.top < screenHeight / 2) {
            yPos = anchorRect.bottom;
            onTop = false;
        }
        // The arrow points down when the popup sits above the anchor, and up when it sits below.
        arrowPos = onTop ? R.id.arrow_down : R.id.arrow_up;
        int centerX = anchorRect.centerX();
        View neededArrow = arrowPos == R.id.arrow_up ? mUpImageView : mDownImageView;
        View notNeededArrow = arrowPos == R.id.arrow_up ? mDownImageView : mUpImageView;
        final int arrowWidth = neededArrow.getMeasuredWidth();
        // Both arrows end up INVISIBLE. Unlike GONE, this keeps their space in the layout, so the
        // popup's measured size does not change.
        neededArrow.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) neededArrow.getLayoutParams();
        notNeededArrow.setVisibility(View.INVISIBLE);
        // If the popup would run past the right edge, its right edge is pinned to the screen's.
        // With screenWidth 1080, rootWidth 400 and anchor left 800, xPos becomes 680.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else {
            // If centring on the anchor would start left of 0, the popup starts at the anchor's
            // centre instead.
            if (anchorRect.left - (rootWidth / 2) < 0) {
                xPos = anchorRect.left + anchor.getWidth() / 2;
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            }
        }

        // Moves the arrow so its centre sits over the anchor's centre, measured from the popup's
        // left edge. With centerX 300, xPos 100 and arrowWidth 40, leftMargin is 180.
        param.leftMargin = (centerX - xPos) - (arrowWidth / 2);
        // With a transparent background, only the content view's own drawing shows around the
        // popup.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        mView.setAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.move));
    }
}
