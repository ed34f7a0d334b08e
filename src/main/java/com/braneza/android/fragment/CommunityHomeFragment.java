/*
 * Shows one community's home screen, driven by CommunityHomePresenter callbacks. initUI loads the
 * community by handle, by notification id or from the stored community id. The community callbacks
 * then fill getCommunity and the header, and getCommunityRequest and onGetCommunityMembership set
 * the join, follow or member state and decide whether GetCommunityPost pages posts into
 * listGetCommunityPosts. Post listeners change entries of that list in place, send the matching
 * interaction call and redraw the row through communityHomePostAdapter. The comments dialog works
 * the same way on MaincommentList, swapping local placeholder comments for server copies. A
 * reaction popup, S3 image uploads, chat and a payment dialog use the same shared state.
 */
package com.braneza.android.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.CommentsAdapter;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.model.BraneZaBusinessCommunity;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetInteractionCount;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Option;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.AppHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import com.braneza.android.R;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.GetUserRealm;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.ProfilePicRealm;
import com.braneza.android.model.RealmMedia;
import com.braneza.android.model.ResizedMediaListRealm;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.realm.Realm;
import io.realm.RealmList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.model.ReportModel;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Button;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PushUtils;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.SendBirdException;
import com.sendbird.uikit.widgets.WaitingDialog;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.amazonaws.mobile.client.results.Device;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.braneza.android.dialogs.WebviewDIalog;
import com.braneza.android.model.CustomerSupport;
import com.theartofdev.edmodo.cropper.CropImage;
import java.util.UUID;
import android.location.Address;
import android.location.Geocoder;
import androidx.core.app.ActivityOptionsCompat;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.model.EmbeddedDeenPost;
import com.braneza.android.model.Flag;
import com.braneza.android.model.Pages;
import java.util.Locale;
import android.util.TypedValue;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import com.braneza.android.model.GroupChannelModel;
import com.braneza.android.model.UserDetails.InteractionSummary;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.sendbird.uikit.log.Logger;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONArray;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.model.CommentsEmbed;
import com.braneza.android.model.ExoplayerModel;
import org.greenrobot.eventbus.Subscribe;

/**
 * Community home screen: holds the views, adapters, state flags and listeners
 * for a community's posts and comments.
 *
 * Shows one community's posts and handles their likes, reactions, poll votes, sharing, the
 * comments dialog and per-post settings. Every listener here updates entries of
 * listGetCommunityPosts in place and then redraws the row through the adapter.
 *
 * Home screen of one community: header, paged post list and a banner for a post upload still
 * running in the background.
 *
 * Community home screen that shows the join, follow, invite and membership controls and the post
 * list, all driven by the current user's membership and roles in the shown community.
 *
 * Shows a community's home feed and join state, and applies the results of interaction, membership
 * and post-delete calls to the post list held here.
 */
// Loads and displays community details, profile and cover images, and community posts.
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CommunityHomeFragment";
    /**
     * Request code passed to ActivityCompat.requestPermissions when storage access is missing, and
     * matched again in onRequestPermissionsResult. Any other request code reaching that method is
     * ignored, so it must stay unique among the codes this screen uses.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Supplies the TransferUtility that beginUpload uses for cover and profile picture uploads to
     * S3. It is created in initData, so uploads can only start after the view exists.
     */
    private AppHelper appHelper;

    /**
     * The comment input and the comment list views below are reassigned each time
     * onCommentClickListener builds a new comments dialog. Callbacks that read these fields
     * therefore act on the dialog opened last, not on any earlier one.
     */
    EditText et_comment;
    ImageView iv_posting, iv_share, iv_premium, iv_verify;
    RecyclerView rv_comments, rvCommunityPost;
    RelativeLayout layout_posting;
    /**
     * Layouts toggled by the membership logic. nopostLayout replaces the feed with a message,
     * llWritePost and llCommunitySettings appear only for managers or members, and llCommunityJoin
     * carries the Follow, Join, Pending or invite action depending on state.
     */
    LinearLayout layout_nocomments, nopostLayout, llFollowingLayout, llWritePost, llCommunityJoin, llCommunitiesHome, llCommunityPosts, llCommunitySettings;
    NestedScrollView nestedScrollview;
    TextView tv_posting, tvGreetingHome, tvViewCount, tv_become_member, tv_post_count;
    /**
     * pbImage and pbCover cover the profile and cover pictures while an upload runs, pbJoin
     * replaces the join label while a join request is in flight, and pbLoading shows while
     * community data or a post page is loading.
     */
    ProgressBar pb_post, pbLoading, pbCover, pbImage, pbJoin;
    LinearLayoutManager linearLayoutManager;
    List<BraneZaBusinessCommunity> listBraneZaBusinessCommunities;
    List<GetInteractionCount> listGetInteractionCountsArray;
    /**
     * position is written by onAudioPlayClickListener and read by onEvent, so player events are
     * applied to the post whose audio was tapped last. The two comment counters are refreshed on
     * every scroll of the comment list and feed the paging check there.
     */
    int lastVisibleComment, totalCommentCount, position;
    /**
     * strCommunityFinalId is set from the loaded community's id and is what the invite row passes
     * to join_invite_community. strUserId is the stored user id that getInteraction sends with its
     * request. strCommunityProfilePic is the thumbnail URL handed to the post adapter.
     */
    String strCommunityId, strCommunityFinalId, strUserId, strCommunityHandle, strCommunityProfilePic;
    /**
     * The community currently shown. Most listeners and callbacks dereference it without a null
     * check, so they rely on one of the community success callbacks having run first. setData can
     * replace it with the body cached under USER_COMMUNITIES.
     */
    GetCommunity getCommunity;
    TextView tvCommunityName, tvCommunityLocation, tvNoPost, tvFollowingCount, tvFollowingTxt, tvCommunityTime, tvCommunityType, tvCommunityJoin;
    ImageView imgCommunityCoverPic, imgCommunityProfilePic;
    List<RemoteFeatureList> remoteFeatureLists;
    View mView, mRoot;
    String strCommunityResponse;
    /**
     * Filled by onGetPendingRequestSuccess with the relationships in the presenter's answer. Their
     * user ids become both the members and the operators of the chat channel created there.
     */
    ArrayList<GetCommunityMembership> mGetKeyPeoples;
    /**
     * Optional hooks that preShow calls just before the reaction popup appears; when it is null no
     * hooks run and the popup still shows.
     */
    protected BusinessPosts.ShowListener showListener;
    /**
     * MaincommentList holds the top-level comments of the open comments dialog, each carrying its
     * replies in childCommentLists. It is replaced by a new empty list every time the dialog
     * opens, so comments from a previously opened post never mix in.
     */
    List<CommentList> MaincommentList, ChildcommentList;
    GetUser getUser;
    /**
     * The reaction popup and the window manager used to read the screen size when placing it. Both
     * are created anew on every long press, and show and preShow require them to exist.
     */
    PopupWindow mWindow;
    WindowManager mWindowManager;
    /**
     * Rebuilt after each loaded page and after a post delete, and set to null by refreshpage. The
     * post listeners call it without a null check, so they only work while rows are on screen.
     */
    CommunityHomePostAdapter communityHomePostAdapter;
    CommunityHomePresenter presenter;
    /**
     * True only when the fragment was created without arguments, as set in initUI. It gates the
     * polls results screen and whether the community view count is visible.
     */
    private boolean isAdmin;
    CommentsAdapter commentsAdapter;
    /**
     * Argument flag. When it is set, initUI shows the write-post and settings rows and asks for
     * the user's profile.
     */
    boolean userAPI;
    /**
     * Report reasons taken from the cached REPORTLIST entry whose language is en. It stays null
     * when no such entry is cached.
     */
    List<Option> reportOptionList;
    String fileName;
    /**
     * fileName is the S3 key of the upload in progress and file1 the local file being uploaded;
     * beginUpload sets both on each upload.
     */
    File file1;
    /**
     * The comments dialog opened last. PostReply hides the keyboard in it and onReplyClickListener
     * asks it for the focused view.
     */
    Dialog dialog;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Parsed copy of the USER_COMMUNITIES preference. When it is non-null, getCommunityRequest
     * reads the community from it instead of calling the bulk endpoint.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Chat button. onGetCommunitySuccess and onGetCommunityHandleSuccess show it only for premium
     * communities with all three chat flags on, and tapping it opens the chat through
     * openSendBirdAPI.
     */
    FloatingActionButton fabChat;
    private static final String EXTRA_SPEAKER_MESSAGE = "message";
    /**
     * Loaded by initAnimation from the getMain() activity.
     */
    private Animation animShow, animHide, animShowRev, animHideRev;
    private ImageView mUpImageView, mDownImageView;
    private TextView mHelpTextView;
    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    /**
     * Request code attached to the payment WebviewDIalog as its target fragment request code.
     * onActivityResult uses it to route that dialog's result to showSuccessDialog.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 30;
    String strImageUri;
    /**
     * Shared audio player. It is bound in onResume, used to play post audio, and stopped before
     * the edit screen opens so audio does not keep playing under the editor.
     */
    RadioManager radioManager;




    /**
     * The posts shown in the feed, in server order, with each page appended. Listeners find a post
     * by id here, change it in place and then notify the adapter. onCreateView starts it empty and
     * refreshpage clears it.
     */
    List<GetCommunitiesPost> listGetCommunityPosts = new ArrayList<>();
    Context context = getActivity();
    /**
     * Memberships of the current user for this community. The leave action, the settings sheet and
     * the membership button read its first entry, so those actions need at least one entry.
     */
    List<GetCommunityMembership> listGetCommunityMembership = new ArrayList<>();
    /**
     * Rejected memberships gathered from the cached user and from rejected membership answers;
     * entries are only ever appended here.
     */
    List<GetCommunityMembership> listRejectedCommunityMembership = new ArrayList<GetCommunityMembership>();
    /**
     * Set by ongetCommentSuccess from the page block of the response. The comment list's scroll
     * listener requests another page only while it is true.
     */
    private boolean isMoreCommentExist = false;
    /**
     * The chat and comment flags come from the FEATURELIST preference in initData, except
     * isAdminChatEnabled, which only a community setting can turn on. The chat button needs all
     * three chat flags together with a premium community.
     */
    boolean isRemoteCommentEnabled = false, isChatEnabled = false, isUniversalChatEnabled = false, isAdminChatEnabled = false;
    /**
     * How close to the end the comment list may scroll before the next page is fetched. With 25
     * comments loaded and the last visible one at index 20, the check 25 <= 20 + 5 holds and a
     * request goes out.
     */
    private int visibleThreshold = 5;
    /**
     * Set from the community's COMM_COMMENTS_B setting, and also turned on by a successful bulk
     * community fetch. The comments dialog opens only when this flag and the remote POST_COMMENT
     * flag are both true.
     */
    boolean isCommentEnabled = false;
    /**
     * Zero-based index of the next post page to request. onGetCommunityPostSuccess moves it to the
     * returned page number plus one, and refreshpage resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Posts per page; with 25, the second request asks for posts 25 to 49.
     */
    private int pageSize = 25;
    /**
     * Stops the scroll listener from sending overlapping page requests. It is set when a request
     * is sent from scrolling and cleared only when a response says more pages exist.
     */
    boolean isLoading = false;
    /**
     * Set from the page block of each post response; the scroll listener only asks for another
     * page while it is true.
     */
    boolean isMorePostExist = false;
    /**
     * True while a post upload for this community is still counting down in checkPostProgress.
     * GetCommunityPost then sends postId with the page request.
     */
    boolean isPosting = false;
    /**
     * Both values are passed to presenter.getCommunity, and onGetCommunitySuccess picks its branch
     * from the same values. TYPE_COMM_NOTIFY is also the value sent with each interaction create
     * call.
     */
    private final int TYPE_COMM_NOTIFY = 1;
    private final int TYPE_COMM = 2;
    /**
     * Id of the upload shown in the banner; empty when no upload for this community is running.
     */
    String postId = "";
    /**
     * From the CD_BUYMEMBERSHIP remote feature. The membership button is shown only when it is
     * true.
     */
    boolean isMemebershipEnabled = false;

    /**
     * The row's tag is the post's position in listGetCommunityPosts. Storing it in the field lets
     * onEvent know which row to update, and the class name passed to playOrPause is what onEvent
     * compares to ignore events meant for other screens.
     */
    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            position = (int) view.getTag();
            // Plays or pauses the first audio item of the post; a post with several audio items
            // only uses index 0.
            radioManager.playOrPause(listGetCommunityPosts.get(position).media.auds.get(0).mediaUrl, false, CommunityHomeFragment.class.getName());
        }
    };




    /**
     * Casts a poll vote. Anonymous users get the sign-up dialog instead. The button's tags carry
     * the post, the zero-based option index and the post's row. The request is sent before the
     * local counts change, so the feed updates without waiting for the server.
     */
    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
            } else {
                final GetCommunitiesPost interactionPost = (GetCommunitiesPost) view.getTag(R.id.mainPost);
                // Option index 2 becomes interaction type POLLOPTION3, because the types are
                // numbered from 1.
                int position = (int) view.getTag(R.id.childPollposition);
                final int mainPostPosition = (int) view.getTag(R.id.mainPostpostion);
                JsonObject interactionObject = new JsonObject();
                interactionObject.addProperty("resourceId", interactionPost.id);
                interactionObject.addProperty("resourceType", "POST");
                interactionObject.addProperty("resourceSubType", "POLL");
                interactionObject.addProperty("interactionType", "POLLOPTION" + (position + 1));
                interactionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                // The button stays unclickable until the create success callback turns it back on,
                // which blocks a second vote while the first is in flight.
                view.setClickable(false);
                presenter.createInteractionPost(interactionObject, view, TYPE_COMM_NOTIFY);
                // Same fields as the request body, parsed into a UserInteraction so it can be
                // stored in the post's own interaction list.
                UserInteraction interactionModel = new Gson().fromJson(interactionObject.toString(), UserInteraction.class);


                // Matching by id, ignoring case, rather than by row position finds the right post
                // even if rows have shifted. The loop stops at the first match.
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(interactionPost.id)) {
                        // isVoted flips before the counts below, so the row shows results even
                        // when an earlier vote means no count is raised.
                        listGetCommunityPosts.get(i).isVoted = true;
                        // First case: the post already has an interaction list. A count is added
                        // only when no POLL entry is present yet, so a user who already voted does
                        // not raise a count again. For example, POLLOPTION2 at 4 becomes 5 on a
                        // first vote.
                        if (listGetCommunityPosts.get(i).interactionSummary != null && listGetCommunityPosts.get(i).interactionSummary.userInteractionList != null) {
                            boolean isPoll = false;
                            for (int h = 0; h < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); h++) {
                                if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(h).realmGet$resourceSubType() != null && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(h).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                    isPoll = true;
                                }
                            }
                            if (!isPoll) {
                                if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                    int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                                    val += 1;
                                    listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(val);
                                } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                    int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                                    val += 1;
                                    listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(val);
                                } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                    int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                                    val += 1;
                                    listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(val);
                                } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                    int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                                    val += 1;
                                    listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(val);
                                } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                    int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                                    val += 1;
                                    listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(val);
                                }

                                // Recording the vote as a POLL entry lets the isPoll check above
                                // find it on the next tap.
                                listGetCommunityPosts.get(i).interactionSummary.userInteractionList.add(interactionModel);
                            }
                        } else if (listGetCommunityPosts.get(i).interactionSummary == null) {
                            InteractionList interactionList = new InteractionList();
                            InteractionCounts counts = new InteractionCounts();
                            if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                int val = counts.realmGet$POLLOPTION1();
                                val = val + 1;
                                counts.realmSet$POLLOPTION1(counts.realmGet$POLLOPTION1() + 1);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                int val = counts.realmGet$POLLOPTION2();
                                val = val + 1;
                                counts.realmSet$POLLOPTION2(counts.realmGet$POLLOPTION2() + 1);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                int val = counts.realmGet$POLLOPTION3();
                                val = val + 1;
                                counts.realmSet$POLLOPTION3(counts.realmGet$POLLOPTION3() + 1);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                int val = counts.realmGet$POLLOPTION4();
                                val = val + 1;
                                counts.realmSet$POLLOPTION4(counts.realmGet$POLLOPTION4() + 1);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                int val = counts.realmGet$POLLOPTION5();
                                val = val + 1;
                                counts.realmSet$POLLOPTION5(counts.realmGet$POLLOPTION5() + 1);
                            }
                            interactionList.interactionCounts = counts;
                            listGetCommunityPosts.get(i).interactionSummary = interactionList;
                            List<UserInteraction> userInteractionList = new ArrayList<>();
                            userInteractionList.add(interactionModel);
                            listGetCommunityPosts.get(i).interactionSummary.userInteractionList = userInteractionList;
                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList == null) {
                            if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                                val += 1;
                                listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(val);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                                val += 1;
                                listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(val);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                                val += 1;
                                listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(val);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                                val += 1;
                                listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(val);
                            } else if (interactionModel.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                                val += 1;
                                listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(val);
                            }
                            if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList == null) {
                                listGetCommunityPosts.get(i).interactionSummary.userInteractionList = new ArrayList<>();
                                listGetCommunityPosts.get(i).interactionSummary.userInteractionList.add(interactionModel);
                            } else {
                                listGetCommunityPosts.get(i).interactionSummary.userInteractionList.add(interactionModel);
                            }
                        }

                        // Redraws the row from the mainPostpostion tag; the break ends the search
                        // once the post is updated.
                        communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.mainPostpostion));
                        break;
                    }
                }
            }

        }
    };


    /**
     * Opens the poll results screen for the tagged post, but only in the admin view of this
     * fragment. For other users a tap does nothing.
     */
    private View.OnClickListener onPollsResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            GetCommunitiesPost getDeenPost = (GetCommunitiesPost) view.getTag();

            if (isAdmin) {
                PollsResults pollsResults = new PollsResults();
                bundle.putSerializable(PreferencesManager.PrefKey.DEEN_POST, getDeenPost);
                pollsResults.setArguments(bundle);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The results screen is added over this one and put on the back stack under this
                // fragment's name, so Back returns here with the feed state kept.
                fm.beginTransaction().add(R.id.main_container_wrapper, pollsResults).addToBackStack("CommunityHomeFragment").commit();
            }

        }
    };




    /**
     * Shares a post by its row position. The community's name, id and profile picture are copied
     * onto the post object itself before the share call, so the list entry keeps those values
     * afterwards.
     */
    private View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            GetCommunitiesPost getDeenPost = listGetCommunityPosts.get(position);


            // The last argument to shareCommunityPost is false only for communities whose
            // contentVisibilityType is PUBLIC; a null visibility takes the non-public branch.
            if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                // Without a cached user JSON nothing happens, because the share needs the parsed
                // user.
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    getDeenPost.communityName = getCommunity.name;
                    getDeenPost.communityId = getCommunity.id;
                    if (getCommunity.media.profilePic != null) {
                        getDeenPost.profilePic = getCommunity.media.profilePic;
                    }
                    Utils.shareCommunityPost(dataCache, getActivity(), getDeenPost, getDeenPost.profilePic, false);
                }
            } else {
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    getDeenPost.communityName = getCommunity.name;
                    getDeenPost.communityId = getCommunity.id;
                    if (getCommunity.media.profilePic != null) {
                        getDeenPost.profilePic = getCommunity.media.profilePic;
                    }
                    Utils.shareCommunityPost(dataCache, getActivity(), getDeenPost, getDeenPost.profilePic, true);
                }
            }

        }
    };



    /**
     * A plain tap on the like button toggles a LIKEOPTION1 like. Anonymous users get the sign-up
     * dialog. The local state flips first and the row is redrawn, so the tap responds before the
     * server answers.
     */
    private View.OnClickListener onInteractionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
            } else {
                final GetCommunitiesPost interactionPost = (GetCommunitiesPost) view.getTag(R.id.post);
                JsonObject interactionObject = new JsonObject();
                interactionObject.addProperty("resourceId", interactionPost.id);
                interactionObject.addProperty("resourceType", "POST");
                interactionObject.addProperty("interactionType", "LIKEOPTION1");
                interactionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                // The create and delete success callbacks, which receive this view, set it
                // clickable again.
                view.setClickable(false);

                // Not liked yet: the post is marked as liked and a create call is sent. The counts
                // are raised later, in onCreateInteractionPostSuccess, from the server's reply.
                if (!interactionPost.isLiked) {
                    for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                        if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(interactionPost.id)) {
                            listGetCommunityPosts.get(i).isLiked = true;
                            listGetCommunityPosts.get(i).interactionType = "LIKEOPTION1";
                            break;
                        }
                    }
                    communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.position));
                    presenter.createInteractionPost(interactionObject, view, TYPE_COMM_NOTIFY);

                } else {
                    for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                        if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(interactionPost.id)) {
                            listGetCommunityPosts.get(i).isLiked = false;
                            listGetCommunityPosts.get(i).interactionType = null;
                            break;
                        }
                    }
                    communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.position));
                    // Every entry that is not a VIEW and has no sub type counts as the user's
                    // like, so each such entry gets its own delete call. Poll votes carry a sub
                    // type and are kept.
                    if (interactionPost.interactionSummary != null && interactionPost.interactionSummary.userInteractionList != null && interactionPost.interactionSummary.userInteractionList.size() > 0) {
                        for (int i = 0; i < interactionPost.interactionSummary.userInteractionList.size(); i++) {
                            if (!interactionPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW") && interactionPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                                presenter.deleteInteractionPost(interactionPost.interactionSummary.userInteractionList.get(i).realmGet$id(), view);
                            }
                        }
                    }
                }
            }


        }
    };

    /**
     * Background for the reaction popup. preShow falls back to an empty BitmapDrawable when it is
     * null.
     */
    protected Drawable mBackgroundDrawable = null;
    /**
     * A long press on a post opens a popup with six reactions. A new PopupWindow is made on every
     * press, and setContentView must come after it because that call puts the inflated layout into
     * mWindow.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View clickView) {
            final GetCommunitiesPost deenPost = (GetCommunitiesPost) clickView.getTag(R.id.post);
            final Context activity = getActivity();
            mWindow = new PopupWindow(activity);
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates dialog_reaction into mView; the lookups that follow search that view, not
            // the fragment's root.
            setContentView(R.layout.dialog_reaction);
            mHelpTextView = (TextView) mView.findViewById(R.id.text);
            mUpImageView = (ImageView) mView.findViewById(R.id.arrow_up);
            mDownImageView = (ImageView) mView.findViewById(R.id.arrow_down);
            final ImageView ivreaction1 = (ImageView) mView.findViewById(R.id.ivReaction1);
            final ImageView ivreaction2 = (ImageView) mView.findViewById(R.id.ivReaction2);
            final ImageView ivreaction3 = (ImageView) mView.findViewById(R.id.ivReaction3);
            final ImageView ivreaction4 = (ImageView) mView.findViewById(R.id.ivReaction4);
            final ImageView ivreaction5 = (ImageView) mView.findViewById(R.id.ivReaction5);
            final ImageView ivreaction6 = (ImageView) mView.findViewById(R.id.ivReaction6);


            // One Animation instance is started on all six icons, so they move together.
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.move);
            ivreaction1.startAnimation(myAnim);
            ivreaction2.startAnimation(myAnim);
            ivreaction3.startAnimation(myAnim);
            ivreaction4.startAnimation(myAnim);
            ivreaction5.startAnimation(myAnim);
            ivreaction6.startAnimation(myAnim);

            // Each icon maps to one reaction type, LIKEOPTION1 through LIKEOPTION6 in order.
            ivreaction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION1");
                }
            });
            ivreaction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION2");
                }
            });
            ivreaction3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION3");
                }
            });
            ivreaction4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION4");
                }
            });
            ivreaction5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION5");
                }
            });
            ivreaction6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(clickView, deenPost, "LIKEOPTION6");
                }
            });


            show(clickView);
            // The long press is consumed, so the view's click handler (a plain like) doesn't run
            // when the finger lifts.
            return true;
        }

        // Applies a chosen reaction. If the post is not liked yet, it is created like a plain like
        // but with this type. If it is liked, the existing like is changed to the new type through
        // the update endpoint.
        private void SmileyInteraction(final View clickView, final GetCommunitiesPost deenPost, final String reaction) {
            JsonObject interactionObject = new JsonObject();
            interactionObject.addProperty("resourceId", deenPost.id);
            interactionObject.addProperty("resourceType", "POST");
            interactionObject.addProperty("interactionType", reaction);
            interactionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            clickView.setClickable(false);

            if (!deenPost.isLiked) {
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                        listGetCommunityPosts.get(i).isLiked = true;
                        listGetCommunityPosts.get(i).interactionType = reaction;
                        break;
                    }
                }
                // The row redraws before the create call, so the chosen reaction shows at once.
                communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                presenter.createInteractionPost(interactionObject, clickView, TYPE_COMM_NOTIFY);
                mWindow.dismiss();
            } else {
                // The loop does not stop at a match, so when several like entries exist the last
                // one's id is used.
                String interactionid = "";
                // Only likes count here, so entries with a sub type such as POLL are skipped.
                // When isLiked is true, this path needs interactionSummary and its
                // userInteractionList to be non-null.
                for (int j = 0; j < deenPost.interactionSummary.userInteractionList.size(); j++) {
                    if (deenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && deenPost.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                        if (!deenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                            interactionid = deenPost.interactionSummary.userInteractionList.get(j).realmGet$id();

                        }
                    }
                }

                // The id is sent in the body as well as in the update call's path.
                interactionObject.addProperty("id", interactionid);
                // Kept so onFailure can restore the reaction the row showed before this change.
                final String previousType = deenPost.interactionType;
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                        listGetCommunityPosts.get(i).isLiked = true;
                        listGetCommunityPosts.get(i).interactionType = reaction;
                        break;
                    }
                }
                communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                // This change skips the presenter and calls the update endpoint directly, so no
                // presenter callback runs; the handler below adjusts the counts itself.
                APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                Call<JsonObject> call = apIsInterface.UpdateInteractionsPost(interactionid, interactionObject);
                // onFailure puts back the reaction type the row had before, and the counts keep
                // their earlier values.
                APIHelper.enqueueWithRetry(call, 3, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        // First pass: for every non-VIEW entry of the post, the count of its
                        // current type drops by one. Poll entries have POLLOPTION types, which
                        // match none of the six branches, so only like counts change.
                        for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                            if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                                for (int j = 0; j < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (!listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                                        listGetCommunityPosts.get(i).isLiked = true;
                                        if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(val);
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(val);
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(val);
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(val);
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(val);
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            val -= 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(val);
                                        }

                                    }
                                }
                                // The row's reaction follows the new choice even before the second
                                // pass retypes the stored entry.
                                listGetCommunityPosts.get(i).interactionType = reaction;
                                // This second pass retypes only the first non-VIEW like entry to the
                                // new reaction and raises that reaction's count. The break below
                                // stops after that one entry. For example, with entries [VIEW,
                                // LIKEOPTION2] and reaction LIKEOPTION4, the first pass takes
                                // LIKEOPTION2 from 7 to 6, and this pass takes LIKEOPTION4 from 3
                                // to 4.
                                for (int j = 0; j < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (!listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                                        listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmSet$interactionType(reaction);
                                        if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(val);
                                            break;
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(val);
                                            break;
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(val);
                                            break;
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(val);
                                            break;
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(val);
                                            break;
                                        } else if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            int val = listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            val += 1;
                                            listGetCommunityPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(val);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Redraws the row and closes the popup once the counts are updated.
                        communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                        mWindow.dismiss();

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Finds the post again by id, since the list may have changed while the
                        // call was in flight.
                        for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                            if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                                listGetCommunityPosts.get(i).interactionType = previousType;
                                break;
                            }
                        }
                        communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));

                    }
                });

                // The popup closes as soon as the request is queued; the dismiss in onResponse is
                // then called on a window that is already closed.
                mWindow.dismiss();
            }
        }
    };

    /**
     * The tag holds a YouTube video id, passed to YoutubeDialogActivity as the video_id extra.
     */
    private View.OnClickListener onYouTubeThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String youTubeVideoId = (String) v.getTag();
            startActivity(new Intent(getActivity(), YoutubeDialogActivity.class)
                    .putExtra("video_id", youTubeVideoId));
        }
    };

    /**
     * Per-post menu in a bottom sheet. Which of edit, delete and report are shown depends on
     * isModeratorORAdmin, the post's type and whether the current user wrote the post.
     */
    private View.OnClickListener OnSettingpostclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null));
            final GetCommunitiesPost getDeenPost = (GetCommunitiesPost) view.getTag();
            LinearLayout edit_post = (LinearLayout) mBottomSheetDialog.findViewById(R.id.edit_post);
            LinearLayout report_post = null;
            final BottomSheetDialog bottomDialog = new BottomSheetDialog(getActivity());
            View bottomSheetData = getActivity().getLayoutInflater().inflate(R.layout.generic_bottom_dialog, null);
            report_post = (LinearLayout) mBottomSheetDialog.findViewById(R.id.report_post);

            // Moderators and admins see edit for every post type except POLL.
            if (isModeratorORAdmin) {
                report_post.setVisibility(View.GONE);

                if (!getDeenPost.postType.equalsIgnoreCase("POLL")) {
                    edit_post.setVisibility(View.VISIBLE);
                } else {
                    edit_post.setVisibility(View.GONE);

                }
            } else {
                // For other users, report is hidden on their own posts and edit is hidden in every
                // case.
                String userID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
                if (userID.equalsIgnoreCase(getDeenPost.createdBy)) {
                    report_post.setVisibility(View.GONE);
                } else {
                    report_post.setVisibility(View.VISIBLE);
                }
                edit_post.setVisibility(View.GONE);
            }
            edit_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any playing audio before the editor opens over this screen.
                    if (radioManager.isPlaying()) {
                        radioManager.stop();
                    }
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    // The editor gets the post as JSON plus the community type under ISBUSINESS,
                    // the same key used when a new post is written.
                    bundle.putString(PreferencesManager.PrefKey.DEEN_COMMUNITY_POST, gson.toJson(getDeenPost));
                    bundle.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    adminCommunityPost.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, adminCommunityPost).addToBackStack("CommunityHomeFragment").commit();
                    mBottomSheetDialog.dismiss();

                }
            });
            LinearLayout delete_post = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_post);
            // This check runs after the one above, so its setting is the one report_post ends up
            // with. Report shows for every user without a moderator or admin role and is hidden
            // for those with one, while delete shows only for them.
            if (isModeratorORAdmin) {
                report_post.setVisibility(View.GONE);
                delete_post.setVisibility(View.VISIBLE);

            } else {
                report_post.setVisibility(View.VISIBLE);
                delete_post.setVisibility(View.GONE);
            }
            delete_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    // The post is removed from the feed only in onDeleteCommunityPostSuccess,
                    // after the server confirms the delete.
                    presenter.deleteCommunityPost(getDeenPost.id, getDeenPost, getDeenPost.communityId);

                }
            });

            report_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    // Reports are filed against the post's community id and the post id, with
                    // resource type POST.
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(getDeenPost.communityId, getDeenPost.id, "POST", Utils.resourceVersion);
                    reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.show();


        }
    };

    /**
     * Opens the single-post screen with the post as JSON and the current moderator flag, so that
     * screen can offer the same actions.
     */
    private View.OnClickListener OnTextclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GetCommunitiesPost getDeenPost = (GetCommunitiesPost) view.getTag();
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String deenpostjson = gson.toJson(getDeenPost);
            bundle.putString(PreferencesManager.PrefKey.DEEN_POST, deenpostjson);
            bundle.putBoolean("isModeratorORAdmin", isModeratorORAdmin);
            CommunitySinglePost sinlepost = new CommunitySinglePost();
            sinlepost.setArguments(bundle);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().add(R.id.main_container_wrapper, sinlepost).addToBackStack("CommunityHomeFragment").commit();

        }
    };


    /**
     * mReplyComment is the top-level comment a reply is aimed at. It is set by
     * onReplyClickListener and cleared after each send, so the next send without tapping Reply
     * posts a top-level comment.
     */
    boolean isChildComment = false;
    CommentList mReplyComment = null;
    /**
     * mOptionComment and mOptionChildComment hold the comment whose options sheet is open, so its
     * edit and delete handlers can still reach it after the method that opened the sheet returns.
     */
    CommentList mOptionComment = null;
    CommentList mOptionChildComment = null;
    /**
     * Comment paging state for the open dialog: isCommentLoading blocks overlapping page requests,
     * and the index is the next page to fetch.
     */
    boolean isCommentLoading = false;
    int commentPageIndex = 0;
    /**
     * Comments per page; onCommentClickListener sets it back to 25 on each opening.
     */
    int commentPageSize = 25;
    /**
     * Opens the comments dialog for the tagged post. Comment paging and the comment list are reset
     * and the old adapter dropped first, so each opening starts again from the first page.
     */
    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            commentPageIndex = 0;
            commentPageSize = 25;

            if (MaincommentList != null) {
                MaincommentList.clear();
            }
            MaincommentList = new ArrayList<>();
            commentsAdapter = null;

            final GetCommunitiesPost getDeenpost = listGetCommunityPosts.get(position);

            Gson gson = new Gson();

            // Membership is read from the cached user JSON: the post's community must appear among
            // the user's communities with status FOLLOWING or APPROVED.
            boolean isMember = false;

            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser dataCache = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                if (dataCache.userCommunities != null && dataCache.userCommunities.size() > 0) {
                    for (int i = 0; i < dataCache.userCommunities.size(); i++) {
                        if (dataCache.userCommunities.get(i).communityId.equalsIgnoreCase(getDeenpost.communityId)) {
                            if (dataCache.userCommunities.get(i).status != null && (dataCache.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING") || dataCache.userCommunities.get(i).status.equalsIgnoreCase("APPROVED"))) {
                                isMember = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Comments open only for members or moderators, and only when comments are enabled both locally and remotely
            if ((!isMember && !isModeratorORAdmin) || !isCommentEnabled || !isRemoteCommentEnabled) {
                // The disabled message goes only to users who are both members and moderators;
                // everyone else turned away here sees the join message.
                if (isMember && isModeratorORAdmin) {
                    showToast("Comments are disabled for this community");
                } else {
                    showToast("Join this community to see comments");
                }
            } else {
                // A full-screen Dialog with a transparent background inset by 20 pixels, so the
                // content sits slightly in from the screen edges.
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.popup_comment);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Clears the blur flag so the screen behind the dialog is not blurred.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(back, 20);
                dialog.getWindow().setBackgroundDrawable(inset);
                TextView tv_liked = dialog.findViewById(R.id.tv_liked);
                rv_comments = dialog.findViewById(R.id.rv_comments);
                et_comment = dialog.findViewById(R.id.et_comment);
                ImageView iv_send = dialog.findViewById(R.id.iv_send);
                layout_nocomments = dialog.findViewById(R.id.layout_nocomments);
                // Shows the sum of all six reaction counts. The int additions run before the text
                // is appended, so counts 3, 0, 1, 0, 0 and 2 give "6 likes this post".
                if (listGetCommunityPosts.get(position).interactionSummary != null && listGetCommunityPosts.get(position).interactionSummary.interactionCounts != null) {
                    tv_liked.setText(listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + " likes this post");
                } else {
                    tv_liked.setText("Be the first one to like this post");
                }
                final JsonObject obj = new JsonObject();
                obj.addProperty("page", 0);
                obj.addProperty("size", 10);
                // A local layout manager for the comment list; it hides the post list's field of
                // the same name inside this listener.
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                rv_comments.setLayoutManager(linearLayoutManager);
                rv_comments.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            try {
                                int visibleItemCount = linearLayoutManager.getChildCount();
                                int totalItemCount = linearLayoutManager.getItemCount();
                                int mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Loads the next comment page when the list is within visibleThreshold
                        // rows of its end, no page is in flight, and the last response said more
                        // exist.
                        totalCommentCount = linearLayoutManager.getItemCount();
                        lastVisibleComment = linearLayoutManager
                                .findLastVisibleItemPosition();
                        if (!isCommentLoading
                                && totalCommentCount <= (lastVisibleComment + visibleThreshold)
                                && isMoreCommentExist) {
                            presenter.getComments(getDeenpost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                            isCommentLoading = true;
                        }

                    }
                });
                // Requests the first page of comments for this post, passing the dialog's list
                // view along.
                presenter.getComments(getDeenpost.id, "POST", commentPageIndex, commentPageSize, rv_comments);

                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Anonymous users are asked to sign up instead of posting.
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog signUpDialog = new SignUpDialog();
                            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                        } else {
                            PostReply();

                        }

                    }

                    // Sends the typed text as a comment, or as a reply when mReplyComment is set,
                    // and shows a local copy at once. Empty text only shows a toast.
                    private void PostReply() {
                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            // The comments adapter reads author data from Realm, so the current
                            // user's record is written there first if it is missing. It is built
                            // from the cached user JSON, and a fresh copy is then requested from
                            // the server.
                            Realm realm = Realm.getDefaultInstance();
                            GetUserBulkRealm getUserResult = realm.where(GetUserBulkRealm.class).equalTo("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            if (getUserResult == null) {
                                realm.beginTransaction();
                                GetUserRealm getUserRealm = new GetUserRealm();
                                GetUserBulkRealm getUserBulkRealm = new GetUserBulkRealm();
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    getUserRealm.setFirstName(dataCache.firstName);
                                    getUserRealm.setLastName(dataCache.lastName);
                                    if (dataCache.media.profilePic != null) {
                                        RealmMedia realmMedia = new RealmMedia();
                                        ResizedMediaListRealm resizedMediaListRealm = new ResizedMediaListRealm();
                                        RealmList<ResizedMediaListRealm> resizedMediaListRealmRealmList = new RealmList<>();

                                        // Copies every resized profile picture variant into Realm
                                        // objects, keeping each one's type and URL.
                                        for (int k = 0; k < dataCache.media.profilePic.resizedMediaList.size(); k++) {
                                            resizedMediaListRealm = new ResizedMediaListRealm();
                                            resizedMediaListRealm.setType(dataCache.media.profilePic.resizedMediaList.get(k).type);
                                            resizedMediaListRealm.setMediaUrl(dataCache.media.profilePic.resizedMediaList.get(k).mediaUrl);
                                            resizedMediaListRealmRealmList.add(resizedMediaListRealm);
                                        }
                                        realmMedia.realmSet$profilePic(new ProfilePicRealm());
                                        realmMedia.realmGet$profilePic().setResizedMediaList(resizedMediaListRealmRealmList);


                                        getUserRealm.setMedia(realmMedia);
                                    }


                                    getUserBulkRealm.setId(dataCache.id);
                                    getUserBulkRealm.setBody(getUserRealm);
                                    // copyToRealmOrUpdate replaces a record with the same id
                                    // rather than adding a second one.
                                    realm.copyToRealmOrUpdate(getUserBulkRealm);
                                    realm.commitTransaction();
                                    JsonArray reqArray = new JsonArray();
                                    JsonObject reqObj = new JsonObject();
                                    reqObj.addProperty("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                    reqObj.addProperty("httpMethod", "Get");
                                    reqArray.add(reqObj);
                                    presenter.getUserDataBulkNew(reqArray, "PUBLIC");
                                }
                            }
                            realm.close();
                            Gson gson = new Gson();
                            Random random = new Random();
                            // A number from 0 to 19 tags the local copy; onPostCommentSuccess uses
                            // it to find and replace that copy when the server's version arrives.
                            int local = random.nextInt(20);
                            JsonObject object = new JsonObject();
                            object.addProperty("html", et_comment.getText().toString());
                            object.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                            object.addProperty("communityId", getDeenpost.communityId);
                            object.addProperty("resourceType", "POST");
                            object.addProperty("resourceId", getDeenpost.id);
                            // Reply path: the request carries parentId, and the local copy is
                            // appended to the parent's replies with the parent marked visible, so
                            // its replies show expanded.
                            if (mReplyComment != null) {
                                object.addProperty("parentId", mReplyComment.id);
                                presenter.postComment(object, rv_comments, local, true, mReplyComment.id);
                                CommentList childCommentList = gson.fromJson(object.toString(), CommentList.class);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date = new Date();
                                childCommentList.local = local;
                                for (int i = 0; i < MaincommentList.size(); i++) {
                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mReplyComment.id)) {
                                        MaincommentList.get(i).isVisible = true;
                                        MaincommentList.get(i).childCommentLists.add(childCommentList);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                rv_comments.smoothScrollToPosition(0);
                            } else {
                                presenter.postComment(object, rv_comments, local, false, "");
                                CommentList commentList = gson.fromJson(object.toString(), CommentList.class);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                commentList.createdTS = formatter.format(new Date());
                                commentList.local = local;
                                MaincommentList.add(commentList);
                                // When the thread loaded empty no adapter exists yet, so one is
                                // made here from MaincommentList.
                                if (commentsAdapter != null) {
                                    commentsAdapter.notifyDataSetChanged();
                                } else {
                                    commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList);
                                    rv_comments.setAdapter(commentsAdapter);
                                }
                                rv_comments.smoothScrollToPosition(0);
                            }
                            // Clears the input and the reply target, then hides the keyboard
                            // inside the dialog.
                            et_comment.setText("");
                            mReplyComment = null;
                            Utils.hideSoftKeyboardInDialog(getActivity(), dialog);
                        } else {
                            showToast("Please write something");
                        }
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * The tag is the comment's position in MaincommentList. Setting mReplyComment makes the next
     * send a reply to that comment, and the keyboard is forced open on the focused input.
     */
    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            mReplyComment = MaincommentList.get(position);
            isChildComment = true;
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };

    /**
     * Child comment rows carry two tags, the parent's position and the child's id string, while
     * top-level rows carry only their position. The presence of both tags decides which options
     * sheet opens.
     */
    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            if (view.getTag(R.id.mainCommentpostion) != null && view.getTag(R.id.childCommentposition) != null) {
                int mainCommentPosition = (int) view.getTag(R.id.mainCommentpostion);
                String commentid = (String) view.getTag(R.id.childCommentposition);
                showChildOptionDialog(mainCommentPosition, commentid);
            } else {
                int position = (int) view.getTag();
                showOptionsDialog(position);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }


        // Options for a reply. The reply is found by id among its parent's children, with the last
        // match winning, and nothing opens when the parent has no replies.
        private void showChildOptionDialog(final int mainCommentPosition, String childId) {
            CommentList comment = MaincommentList.get(mainCommentPosition);
            if (comment.childCommentLists != null && comment.childCommentLists.size() > 0) {
                for (int k = 0; k < comment.childCommentLists.size(); k++) {
                    if (comment.childCommentLists.get(k).id.equalsIgnoreCase(childId)) {
                        mOptionChildComment = comment.childCommentLists.get(k);
                    }
                }

                // A MODERATOR or ADMINISTRATOR role in the reply's community, read from the cached
                // user JSON, allows deleting other people's replies.
                boolean isModerator = false;
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                // Refreshes the list whenever the sheet closes, so changes made from it show up.
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commentsAdapter.notifyDataSetChanged();
                    }
                });
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
                TextView textView_edit = sheetView.findViewById(R.id.edit_comment);
                TextView textView_delete = sheetView.findViewById(R.id.delete_comment);
                TextView textView_report = sheetView.findViewById(R.id.report_comment);

                GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                if (dataCache.userCommunities != null && dataCache.userCommunities.size() > 0) {
                    for (int m = 0; m < dataCache.userCommunities.size(); m++) {
                        if (mOptionChildComment.communityId.equalsIgnoreCase(dataCache.userCommunities.get(m).communityId)) {
                            if (dataCache.userCommunities.get(m).userCommunityRoles != null && dataCache.userCommunities.get(m).userCommunityRoles.size() > 0) {
                                for (int y = 0; y < dataCache.userCommunities.get(m).userCommunityRoles.size(); y++) {
                                    if (dataCache.userCommunities.get(m).userCommunityRoles.get(y).role.equalsIgnoreCase("MODERATOR")
                                            || dataCache.userCommunities.get(m).userCommunityRoles.get(y).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        isModerator = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }


                // Authors can edit and delete their own reply but not report it. Others can report
                // it and, with a role, also delete it.
                if (mOptionChildComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                    textView_edit.setVisibility(View.VISIBLE);
                    textView_delete.setVisibility(View.VISIBLE);
                    textView_report.setVisibility(View.GONE);
                } else {
                    textView_edit.setVisibility(View.GONE);


                    if (!isModerator) {
                        textView_delete.setVisibility(View.GONE);
                    } else {
                        textView_delete.setVisibility(View.VISIBLE);
                    }
                    textView_report.setVisibility(View.VISIBLE);
                }
                textView_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionChildComment.communityId, mOptionChildComment.id, "COMMENT", Utils.resourceVersion);
                        reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                    }
                });
                textView_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage("Are you sure you want to delete this comment?");
                        alertDialogBuilder.setPositiveButton("DELETE",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // The reply is removed locally right after the delete call
                                        // is sent, without waiting for the answer;
                                        // onCommentDeletedSuccess only shows a toast.
                                        presenter.deleteComment(mOptionChildComment.id);

                                        for (int i = 0; i < MaincommentList.get(mainCommentPosition).childCommentLists.size(); i++) {
                                            if (mOptionChildComment.id.equalsIgnoreCase(MaincommentList.get(mainCommentPosition).childCommentLists.get(i).id)) {
                                                MaincommentList.get(mainCommentPosition).childCommentLists.remove(i);
                                                commentsAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        mBottomSheetDialog.dismiss();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mBottomSheetDialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });

                // Edit opens an input prefilled with the reply's current text.
                textView_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                        View view = layoutInflaterAndroid.inflate(R.layout.dialog_edit_comment, null);
                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                        alertDialogBuilderUserInput.setView(view);
                        alertDialogBuilderUserInput.setTitle("Edit comment");


                        final EditText userInputDialogEditText = (EditText) view.findViewById(R.id.editTextDialogUserInput);
                        userInputDialogEditText.setText(mOptionChildComment.html);
                        alertDialogBuilderUserInput
                                .setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        if (Utils.validateString(userInputDialogEditText.getText().toString())) {
                                            Gson gson = new Gson();
                                            // The whole stored reply is sent back with only its
                                            // html replaced, so its other fields are resubmitted
                                            // unchanged.
                                            String str = gson.toJson(mOptionChildComment);
                                            JsonObject properties = new JsonParser().parse(str).getAsJsonObject();
                                            properties.remove("html");
                                            properties.addProperty("html", userInputDialogEditText.getText().toString());
                                            presenter.editComment(mOptionChildComment.id, properties);

                                            for (int i = 0; i < MaincommentList.get(mainCommentPosition).childCommentLists.size(); i++) {
                                                if (MaincommentList.get(mainCommentPosition).childCommentLists.get(i).id.equalsIgnoreCase(mOptionChildComment.id)) {
                                                    // The local copy is updated at once, and the sheet
                                                    // closes when the match is found.
                                                    MaincommentList.get(mainCommentPosition).childCommentLists.get(i).html = userInputDialogEditText.getText().toString();
                                                    commentsAdapter.notifyDataSetChanged();
                                                    mBottomSheetDialog.dismiss();
                                                    break;
                                                }
                                            }
                                        } else {
                                            showToast("Please write something");
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                dialogBox.cancel();
                                                mBottomSheetDialog.dismiss();
                                            }
                                        });

                        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                        // Attached after the text is prefilled, so filling in the original text
                        // does not run it.
                        userInputDialogEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Update is enabled only for non-empty text that differs from the
                                // stored text.
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        alertDialogAndroid.show();

                    }
                });

                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        }

        // Options for a top-level comment. The same role and author rules as for replies apply,
        // acting on MaincommentList directly.
        private void showOptionsDialog(int position) {
            mOptionComment = MaincommentList.get(position);
            boolean isModerator = false;
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
            TextView textView_edit = sheetView.findViewById(R.id.edit_comment);
            TextView textView_delete = sheetView.findViewById(R.id.delete_comment);
            TextView textView_report = sheetView.findViewById(R.id.report_comment);

            GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (dataCache.userCommunities != null && dataCache.userCommunities.size() > 0) {
                for (int m = 0; m < dataCache.userCommunities.size(); m++) {
                    if (mOptionComment.communityId.equalsIgnoreCase(dataCache.userCommunities.get(m).communityId)) {
                        if (dataCache.userCommunities.get(m).userCommunityRoles != null && dataCache.userCommunities.get(m).userCommunityRoles.size() > 0) {
                            for (int y = 0; y < dataCache.userCommunities.get(m).userCommunityRoles.size(); y++) {
                                if (dataCache.userCommunities.get(m).userCommunityRoles.get(y).role.equalsIgnoreCase("MODERATOR")
                                        || dataCache.userCommunities.get(m).userCommunityRoles.get(y).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isModerator = true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }


            if (mOptionComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                textView_edit.setVisibility(View.VISIBLE);
                textView_delete.setVisibility(View.VISIBLE);
                textView_report.setVisibility(View.GONE);
            } else {
                textView_edit.setVisibility(View.GONE);


                if (!isModerator) {
                    textView_delete.setVisibility(View.GONE);
                } else {
                    textView_delete.setVisibility(View.VISIBLE);
                }
                textView_report.setVisibility(View.VISIBLE);
            }
            textView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Are you sure you want to delete this comment?");
                    alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Removes the comment from the list as soon as the delete call is
                            // sent.
                            presenter.deleteComment(mOptionComment.id);

                            for (int i = 0; i < MaincommentList.size(); i++) {
                                if (mOptionComment.id.equalsIgnoreCase(MaincommentList.get(i).id)) {
                                    MaincommentList.remove(i);
                                    commentsAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
            textView_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionComment.communityId, mOptionComment.id, "COMMENT", Utils.resourceVersion);
                    reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            textView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                    View view = layoutInflaterAndroid.inflate(R.layout.dialog_edit_comment, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                    alertDialogBuilderUserInput.setView(view);
                    alertDialogBuilderUserInput.setTitle("Edit comment");

                    final EditText userInputDialogEditText = (EditText) view.findViewById(R.id.editTextDialogUserInput);
                    userInputDialogEditText.setText(mOptionComment.html);
                    alertDialogBuilderUserInput
                            .setCancelable(false)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    if (Utils.validateString(userInputDialogEditText.getText().toString())) {
                                        Gson gson = new Gson();
                                        // The full comment object is resent with its html swapped
                                        // for the new text.
                                        String str = gson.toJson(mOptionComment);
                                        JsonObject properties = new JsonParser().parse(str).getAsJsonObject();
                                        properties.remove("html");
                                        properties.addProperty("html", userInputDialogEditText.getText().toString());
                                        presenter.editComment(mOptionComment.id, properties);

                                        for (int i = 0; i < MaincommentList.size(); i++) {
                                            if (MaincommentList.get(i).id.equalsIgnoreCase(mOptionComment.id)) {
                                                MaincommentList.get(i).html = userInputDialogEditText.getText().toString();
                                                commentsAdapter.notifyDataSetChanged();
                                                mBottomSheetDialog.dismiss();
                                                break;
                                            }
                                        }
                                    } else {
                                        showToast("Please write something");
                                    }
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            dialogBox.cancel();
                                            mBottomSheetDialog.dismiss();
                                        }
                                    });

                    final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    userInputDialogEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
                                alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Update stays disabled for empty text or for text equal to the stored
                            // comment.
                            if (TextUtils.isEmpty(s) || s.toString().equals(mOptionComment.html)) {
                                alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    alertDialogAndroid.show();

                }
            });

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    };

    /**
     * Index of the post whose audio was last marked as stopped because another one started. It is
     * -1 until onEvent first sets it, and afterwards it keeps its last value.
     */
    int oldposition = -1;
    /**
     * The tag holds a download URL, handed to BackgroundNotificationService under the TEST extra.
     * Without storage permission only the request is made and nothing is downloaded, so the user
     * has to tap again after granting.
     */
    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkPermission()) {
                String downloadurl = (String) view.getTag();
                Intent serviceIntent = new Intent(getActivity(), BackgroundNotificationService.class);
                serviceIntent.putExtra("TEST", downloadurl);
                getActivity().startService(serviceIntent);
            } else {
                requestPermission();
            }
        }
    };





    /**
     * Unregisters from EventBus, matching the register in onStart, so player events stop reaching
     * this fragment while it is stopped.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Logs a screen event for this fragment to Firebase Analytics.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString("item_name", CommunityHomeFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_HOME, params);
    }

    /**
     * Inflates the layout and binds views in initData before onViewCreated runs initUI, which
     * starts the first loads.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_home, container, false);
        // Each new view starts with an empty post list.
        listGetCommunityPosts = new ArrayList<>();
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        // initUI depends on the views bound in initData, so it must run after them.
        initUI();
    }

    /**
     * Binds the screen's views, reads cached flags and report options, and creates the presenter.
     * Nothing is loaded from the network here.
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        // getUser is set only when a user JSON is cached; the anonymous checks in the listeners
        // read getUser.type and so expect it to be set.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }

        tv_become_member = mRoot.findViewById(R.id.tv_become_member);
        tv_become_member.setOnClickListener(this);

        iv_share = mRoot.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        tv_post_count = mRoot.findViewById(R.id.tv_post_count);
        layout_posting = mRoot.findViewById(R.id.layout_posting);
        tv_posting = mRoot.findViewById(R.id.tv_posting);
        pb_post = mRoot.findViewById(R.id.pb_post);
        iv_posting = mRoot.findViewById(R.id.iv_posting);

        nestedScrollview = mRoot.findViewById(R.id.nestedScrollview);
        // Load the next page of posts once the user scrolls down to the bottom
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child is the content, and the bottom is reached when
                // scrollY is at or past that child's height minus the viewport's. With 3000 of
                // content and a 1200 viewport, scrolling down past 1800 qualifies.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvCommunityPost.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        // Once the last visible row is the end of the loaded list, isLoading is
                        // set even when no more pages exist, so the check does not repeat on every
                        // scroll event.
                        if (!isLoading) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                if (isMorePostExist) {
                                    GetCommunityPost(getCommunity.id);
                                }
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
        mGetKeyPeoples = new ArrayList<>();
        fabChat = mRoot.findViewById(R.id.fabChat);
        fabChat.setOnClickListener(this);
        radioManager = RadioManager.with(getActivity());
        remoteFeatureLists = new ArrayList<>();
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            Gson gson = new Gson();
            String featureListStr = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST);
            remoteFeatureLists.addAll(gson.fromJson(featureListStr, new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
            // Each known feature name sets one flag; for a name listed more than once the last
            // entry wins.
            for (int i = 0; i < remoteFeatureLists.size(); i++) {
                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("POST_COMMENT")) {
                    isRemoteCommentEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_CHAT")) {
                    isChatEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_UNIVERSAL_CHAT")) {
                    isUniversalChatEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_BUYMEMBERSHIP")) {
                    isMemebershipEnabled = remoteFeatureLists.get(i).active;
                }
            }
        }
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            Gson gson = new Gson();
            String reportListStr = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST);
            List<ReportModel> mReportModels = gson.fromJson(reportListStr, new TypeToken<List<ReportModel>>() {
            }.getType());
            // Keeps the options of the last entry whose lang is en.
            for (int i = 0; i < mReportModels.size(); i++) {
                if (mReportModels.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = mReportModels.get(i).options;
                }
            }
        }

        iv_premium = mRoot.findViewById(R.id.iv_premium);
        iv_verify = mRoot.findViewById(R.id.iv_verify);
        iv_verify.setOnClickListener(this);
        iv_premium.setOnClickListener(this);

        // The presenter gets this fragment as its view; the public success and fail methods below
        // are the ones it calls back.
        presenter = new CommunityHomePresenter(CommunityHomeFragment.this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Stored community id, used when no arguments name a community.
        strCommunityId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        strUserId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        listGetCommunityMembership = new ArrayList<>();
        listRejectedCommunityMembership = new ArrayList<>();
        appHelper = new AppHelper();
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());

        llCommunityPosts = mRoot.findViewById(R.id.event_newpost);
        rvCommunityPost = mRoot.findViewById(R.id.communityPost_recyclerview);
        tvGreetingHome = mRoot.findViewById(R.id.greeting_home);
        llCommunitySettings = mRoot.findViewById(R.id.community_settings);
        llCommunitySettings.setOnClickListener(this);
        pbImage = mRoot.findViewById(R.id.image_progressbar);
        pbImage.setVisibility(View.GONE);
        pbCover = mRoot.findViewById(R.id.cover_progressbar);
        pbCover.setVisibility(View.GONE);
        pbJoin = mRoot.findViewById(R.id.join_progressbar);
        pbJoin.setVisibility(View.GONE);
        tvFollowingTxt = mRoot.findViewById(R.id.followingtxt);
        llFollowingLayout = mRoot.findViewById(R.id.followingLayout);
        llFollowingLayout.setOnClickListener(this);
        tvFollowingCount = mRoot.findViewById(R.id.tv_following_count);

        // Clears the stored communityIDEvents value.
        PreferencesManager.getInstance().remove("communityIDEvents");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        listGetInteractionCountsArray = new ArrayList<>();
        rvCommunityPost.setLayoutManager(linearLayoutManager);
        imgCommunityProfilePic = mRoot.findViewById(R.id.communtiy_profile_pic);
        imgCommunityCoverPic = mRoot.findViewById(R.id.communityCoverPic);
        llCommunityPosts.setVisibility(View.VISIBLE);
        llCommunityJoin = mRoot.findViewById(R.id.home_communtiy_join);
        llCommunityJoin.setVisibility(View.GONE);
        tvNoPost = mRoot.findViewById(R.id.noPost);
        nopostLayout = mRoot.findViewById(R.id.nopostLayout);
        pbLoading = mRoot.findViewById(R.id.loading_spinner);
        llCommunitiesHome = mRoot.findViewById(R.id.community_home);
        // The spinner stays and the home content stays hidden until a community callback makes the
        // content visible.
        pbLoading.setVisibility(View.VISIBLE);
        llCommunitiesHome.setVisibility(View.GONE);
        tvCommunityName = mRoot.findViewById(R.id.home_community_name);
        tvCommunityName.setTypeface(BraneZaApplication.mSemiboldFont);
        tvCommunityType = mRoot.findViewById(R.id.home_community_type);
        tvCommunityType.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityLocation = mRoot.findViewById(R.id.home_community_location);
        tvCommunityLocation.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityTime = mRoot.findViewById(R.id.home_community_time);
        tvCommunityTime.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityJoin = mRoot.findViewById(R.id.home_community_join);
        tvCommunityJoin.setTypeface(BraneZaApplication.mRegularFont);
        tvViewCount = mRoot.findViewById(R.id.tvViewCount);
        llWritePost = mRoot.findViewById(R.id.writePost);
    }

    // Shows the progress of a post upload for this community that is still running
    private void checkPostProgress() {
        // post_progress describes one upload in flight: its community, start time, image path, id
        // and total. post_img_json holds the shared upload message and duration settings.
        String jsonString = PreferencesManager.getInstance().getString("post_progress");
        String jsonImgeString = PreferencesManager.getInstance().getString("post_img_json");
        if (Utils.validateString(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // If either stored value is not valid JSON, the JSONException is caught and the
                // banner is left as it was.
                JSONObject jsonObjectCommon = new JSONObject(jsonImgeString);
                String communityId = jsonObject.getString("communityId");
                // Only an upload for the community now shown puts up the banner; uploads for other
                // communities are left alone.
                if (getCommunity.id.equalsIgnoreCase(communityId)) {
                    long postTime = jsonObject.getLong("time");
                    long currentTime = System.currentTimeMillis();
                    String imgPath = jsonObject.getString("imgPath");
                    Log.e("CommunityHomeFragment", "posting second " + postTime);
                    Log.e("CommunityHomeFragment", "currentTime second " + currentTime);
                    // postDuration is the expected length of the upload in seconds, derived by
                    // Utils from the configured upload seconds and this upload's total.
                    int postDuration = Utils.calculatePostImageDuration(jsonObjectCommon.getInt("uploadDurationInSeconds"), jsonObject.getInt("total"));
                    Log.e("CommunityHomeFragment", "post duration " + postDuration);
                    // This is the number of seconds since the upload started: 12000 ms elapsed
                    // gives 12.
                    int remainSeconds = (int) ((currentTime - postTime) / 1000);
                    Log.e("CommunityHomeFragment", "Remaining posting second " + remainSeconds);
                    // While the upload should still be running, the banner shows elapsed over
                    // expected. With 12 elapsed of 30, the bar starts at 12 of 30 and the timer
                    // runs the remaining 18000 ms.
                    if (remainSeconds < postDuration) {
                        File imgFile = new File(imgPath);

                        if (imgFile.exists()) {
                            Picasso.get().load(imgFile).into(iv_posting);
                        }
                        tv_posting.setText(jsonObjectCommon.getString("postImageUploadMessage"));
                        isPosting = true;
                        postId = jsonObject.getString("Id");
                        layout_posting.setVisibility(View.VISIBLE);
                        pb_post.setMax(postDuration);
                        pb_post.setProgress(remainSeconds);
                        int seconds = (postDuration - remainSeconds) * 1000;
                        Log.e("CommunityHomeFragment", "Remaining Seconds " + seconds);
                        new CountDownTimer(seconds, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Progress is the expected total minus the whole seconds still
                                // left; with 30 expected and 9000 ms left, the bar shows 21.
                                int finishedSeconds = (int) (millisUntilFinished / 1000);
                                Log.e("CommunityHomeFragment", "Total " + (pb_post.getMax() - finishedSeconds));
                                pb_post.setProgress(pb_post.getMax() - finishedSeconds);
                            }

                            @Override
                            public void onFinish() {
                                // The timer can outlive the fragment's attachment, so the reload
                                // and view changes run only while it is added. refreshpage reloads
                                // the feed so the finished post appears.
                                if (isAdded()) {
                                    refreshpage();
                                    isPosting = false;
                                    postId = "";
                                    layout_posting.setVisibility(View.GONE);
                                    PreferencesManager.getInstance().put("post_progress", "");
                                }
                            }
                        }.start();
                    } else {
                        // Time is up: the banner is hidden and the stored progress cleared.
                        isPosting = false;
                        postId = "";
                        layout_posting.setVisibility(View.GONE);
                        PreferencesManager.getInstance().put("post_progress", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No upload stored: the posting state is reset and the banner hidden.
            isPosting = false;
            postId = "";
            layout_posting.setVisibility(View.GONE);
            PreferencesManager.getInstance().put("post_progress", "");
        }
    }

    /**
     * Chooses how the community is loaded. With arguments, a handle wins over a notification id.
     * Without arguments the stored community id is used and the screen acts as the admin view.
     */
    @Override
    public void initUI() {
        super.initUI();
        llCommunityPosts.setOnClickListener(this);
        if (getArguments() != null) {
            isAdmin = false;
            strCommunityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
            userAPI = getArguments().getBoolean(PreferencesManager.PrefKey.USER_API);
            if (Utils.validateString(strCommunityHandle)) {
                if (Utils.checkInternetConnection(getActivity())) {
                    GetCommunityHandle(strCommunityHandle);
                } else {
                    showToast("No internet connection");
                }
            } else {
                GetCommunityNotif(getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID));
            }

            // The join row is made visible and hidden again within this block, so it ends hidden.
            if (userAPI) {
                llCommunityJoin.setVisibility(View.VISIBLE);
                llCommunityJoin.setOnClickListener(this);
                llWritePost.setVisibility(View.VISIBLE);
                llCommunitySettings.setVisibility(View.VISIBLE);
                llCommunityJoin.setVisibility(View.GONE);
                tvGreetingHome.setText("Salam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
                if (Utils.checkInternetConnection(getActivity())) {
                    GetUser();
                } else {
                    showToast("No internet connection");
                }
            }
        } else {
            isAdmin = true;
            llCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setOnClickListener(this);
            llWritePost.setVisibility(View.VISIBLE);
            llCommunitySettings.setVisibility(View.VISIBLE);
            tvCommunityJoin.setText("Invite to Community");
            llCommunityJoin.setVisibility(View.GONE);
            tvGreetingHome.setText("Salam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
            if (Utils.checkInternetConnection(getActivity())) {
                GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            } else {
                showToast("No internet connection");
            }
        }
        // Scrolling is left to the surrounding NestedScrollView, which is where the post paging
        // listener sits.
        rvCommunityPost.setNestedScrollingEnabled(false);
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);

    }

    /**
     * Puts up the community toolbar only when the top child fragment is this screen, the events
     * list or the community tab. Any failure here is logged and ignored.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentChildFragmentName(0) instanceof CommunityHomeFragment || getMain().getCurrentChildFragmentName(0) instanceof CommunityEventsListFragment || getMain().getCurrentChildFragmentName(0) instanceof CommunityTabFragment) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .enableRightHamburger()
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunityHomeFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the presenter for the stored user's profile.
     */
    private void GetUser() {
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
    }

    /**
     * Loads a community by id with TYPE_COMM_NOTIFY, which selects the first branch of
     * onGetCommunitySuccess.
     */
    private void GetCommunityNotif(String communityId) {
        presenter.getCommunity(communityId, TYPE_COMM_NOTIFY);
    }












/**
 * Opens a private chat with the people in the presenter's answer. The channel is distinct, so the
 * same member set reuses an existing channel. Its URL joins the current user id and the community
 * id with an underscore.
 */
public void onGetPendingRequestSuccess(JsonObject memberObject) {
    Gson gson = new Gson();


    JsonObject embeddedJson = memberObject.getAsJsonObject("_embedded");
    try {
        ArrayList<GetCommunityMembership> tempObjects = (ArrayList<GetCommunityMembership>) gson.fromJson(embeddedJson.getAsJsonArray("userCommunityRelationshipList"), new TypeToken<List<GetCommunityMembership>>() {
        }.getType());
        // An empty list creates no channel.
        if (tempObjects.size() > 0) {
            mGetKeyPeoples = new ArrayList<>();

            mGetKeyPeoples.addAll(tempObjects);

            List<String> userIds = new ArrayList<>();
            for (int i = 0; i < mGetKeyPeoples.size(); i++) {
                userIds.add(mGetKeyPeoples.get(i).userId);
            }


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
                    // Closes the waiting dialog opened by openSendBirdAPI before the result is
                    // handled.
                    WaitingDialog.dismiss();

                    if (e != null) {

                        showToast(e.getMessage());
                        return;
                    }

                    // Registers the push handler before opening the channel screen.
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
     * Reload used by refreshpage. It does nothing when views are not bound yet; otherwise it
     * repeats the community load from initUI without touching isAdmin or the userAPI flag.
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


                String strCommnityNotifId = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);

                GetCommunityNotif(strCommnityNotifId);

            }
        } else {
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


    /**
     * Loads a community by its handle through the presenter.
     */
    private void GetCommunityHandle(String strTempCommunityHandle) {
        presenter.getCommunityHandle(strTempCommunityHandle);
    }







    /**
     * Decides the membership state from the cached user. If the user has a relationship with this
     * community, its details are loaded and the relationship is requested by uuid. Otherwise the
     * screen shows a Follow or Join button.
     */
    private void getCommunityRequest(final String mCommunityId) {
        llCommunityJoin.setVisibility(View.GONE);
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser user = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (user.userCommunitiesNegative != null && user.userCommunitiesNegative.size() > 0) {
                // Rejected memberships are appended on every call, not replaced.
                listRejectedCommunityMembership.addAll(user.userCommunitiesNegative);
            }

            if (user.userCommunities != null && user.userCommunities.size() > 0) {
                boolean isJoinActive = false;
                for (int i = 0; i < user.userCommunities.size(); i++) {
                    if (mCommunityId != null && mCommunityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)) {
                        isJoinActive = true;
                        getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                        }.getType());
                        // With a cached bulk list, setData runs at once; otherwise the bulk
                        // endpoint is called and setData runs in its callback.
                        if (getCommunitiesBulks != null) {

                            setData(mCommunityId, user.userCommunities.get(i));

                        } else {
                            getCommunitiesNameBulk(user, mCommunityId, user.userCommunities.get(i));
                        }

                        // Fetches this relationship by its uuid through the presenter.
                        presenter.getCommunityMembershipRequest(user.userCommunities.get(i).uuid);
                        break;
                    }

                }

                // No relationship with this community: the feed and settings are hidden and
                // joining is offered.
                if (!isJoinActive) {
                    llCommunityJoin.setVisibility(View.VISIBLE);
                    isMemberORModerator = true;
                    llWritePost.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    rvCommunityPost.setVisibility(View.GONE);
                    llCommunitySettings.setVisibility(View.GONE);
                    // Public communities show Follow and still load their posts; others show Join
                    // and a message in place of the feed.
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
                            // Public communities are followed at once; others get a join request
                            // that waits for approval.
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
     * Finds the community in the cached bulk list, makes its body the shown community and attaches
     * it to the membership. The membership is added to listGetCommunityMembership whether or not
     * the community was found.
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
     * Fetches every community the user belongs to in one bulk call, stores the answer in
     * USER_COMMUNITIES, and then runs setData for the community shown. A failure is ignored and
     * leaves the membership list unchanged.
     */
    private void getCommunitiesNameBulk(final GetUser getUser, String mCommunityId, GetCommunityMembership getUsers) {
        APIsInterface service =
                ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray userCommunityArray = new JsonArray();

        JSONObject userCommunityArrayObject = new JSONObject();
        JsonObject userCommunityObject = null;
        // One GET entry per community id in the user's list.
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
                    // The raw body is stored first and then parsed back, so the cache and
                    // getCommunitiesBulks hold the same data.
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

    /**
     * Requests the next page of posts for the given community. The spinner is shown, and the
     * scroll to the bottom is posted to run after layout so the spinner under the list is in view.
     */
    private void GetCommunityPost(String mCommunityId) {

        pbLoading.setVisibility(View.VISIBLE);
        nestedScrollview.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollview.fullScroll(View.FOCUS_DOWN);
            }
        });

        // While an upload for this community is running, the upload's post id goes with the
        // request.
        if (isPosting) {
            presenter.getCommunityPost(mCommunityId, pageSize, pageIndex, postId);
        } else {
            presenter.getCommunityPost(mCommunityId, pageSize, pageIndex, "");
        }
    }




    /**
     * Records an interaction of the given type, such as VIEW, against a resource such as the
     * community itself. No view is passed, since nothing on screen waits for it.
     */
    private void viewCommunityInteraction(View view, String interactionType, String communityUUID, String resourceType) {

        JsonObject viewInteractionObject = new JsonObject();
        viewInteractionObject.addProperty("resourceId", communityUUID);
        viewInteractionObject.addProperty("resourceType", resourceType);
        viewInteractionObject.addProperty("interactionType", interactionType);
        viewInteractionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

        presenter.createViewInteractionPost(viewInteractionObject, view, 0);



    }

    /**
     * Records a view of a post and raises its local view count by one, creating the interaction
     * summary or counts when they are missing, then redraws the whole list.
     */
    private void viewPostInteraction(final View view, GetCommunitiesPost getCommunitiesPost, String interactionType, int position) {

        JsonObject viewInteractionObject = new JsonObject();
        viewInteractionObject.addProperty("resourceId", getCommunitiesPost.id);
        viewInteractionObject.addProperty("resourceType", "POST");
        viewInteractionObject.addProperty("interactionType", interactionType);
        viewInteractionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));


        presenter.createViewInteractionPost(viewInteractionObject, view, 0);


        // No summary: new counts with one view and a list holding the view entry.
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
            // Both present: the entry is added and VIEW goes up by one, for example from 7 to 8.
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            listGetCommunityPosts.get(position).interactionSummary.addUserInteraction(userInteraction);
            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.setVIEW(listGetCommunityPosts.get(position).interactionSummary.interactionCounts.getVIEW() + 1);
        }





        communityHomePostAdapter.notifyDataSetChanged();
    }



    /**
     * Click router for the views that use this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.followingLayout:

                // Anonymous users are offered sign-up instead of leaving.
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
                            // Leaves using the first stored membership, so
                            // listGetCommunityMembership must not be empty when this runs.
                            presenter.deleteCommunityMembership(listGetCommunityMembership.get(0).uuid, listGetCommunityMembership.get(0).communityId, listGetCommunityMembership.get(0).userId);


                        }
                    });


                    mBottomSheetDialog.show();




                }

                break;
            case R.id.community_settings:
                popupCommunitySettings();
                break;
            // Opens the post composer over this screen, passing the community type under
            // ISBUSINESS.
            case R.id.event_newpost:

                if (Utils.checkInternetConnection(getActivity())) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    adminCommunityPost.setArguments(bundle2);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, adminCommunityPost).addToBackStack("CommunityHomeFragment").commit();

                } else {
                    showToast("No internet connection");
                }


                break;
            case R.id.iv_share:
                // Re-reads the user from the cache before sharing the community.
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

            // The invite row shares a link for strCommunityFinalId, which is only set once a
            // community has loaded.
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

    /**
     * With a stored membership, ViewMembership takes priority over BecomeMember: if both are true,
     * the ViewMembership page opens. With neither, nothing happens.
     */
    private void openMembershipWebview() {
        if (listGetCommunityMembership.size() > 0) {
            if (listGetCommunityMembership.get(0).eligibility != null && listGetCommunityMembership.get(0).eligibility.ViewMembership != null && listGetCommunityMembership.get(0).eligibility.ViewMembership) {

                paymentWebview(listGetCommunityMembership.get(0).uuid, "ViewMembership",listGetCommunityMembership.get(0).userId);

            } else if (listGetCommunityMembership.get(0).eligibility != null && listGetCommunityMembership.get(0).eligibility.BecomeMember != null && listGetCommunityMembership.get(0).eligibility.BecomeMember) {

                paymentWebview(listGetCommunityMembership.get(0).uuid, "BecomeMember",listGetCommunityMembership.get(0).userId);
            }
        }
    }






    /**
     * Builds the payment request and shows it in WebviewDIalog. Tokens are read first, then the
     * signed-in device, and each step moves back to the UI thread before the next. An error at
     * either step shows nothing.
     */
    private void paymentWebview(String uuid, String featurelist, String userId) {
        JsonObject paymentObject = new JsonObject();

        AWSMobileClient.getInstance().getTokens(new com.amazonaws.mobile.client.Callback<Tokens>() {
            @Override
            public void onResult(Tokens result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retrieve the device that is currently signed in to add its key to the payment request.
                        AWSMobileClient.getInstance().getDeviceOperations().get(new com.amazonaws.mobile.client.Callback<Device>() {
                            @Override
                            public void onResult(final Device device) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The request names the membership, its user, the
                                            // community and the feature to open, plus the pool and
                                            // client settings, the user's stored sub id, the three
                                            // session tokens and the device key.
                                            paymentObject.addProperty("communitymembershipuuid", uuid);
                                            paymentObject.addProperty("communitymemberuserid", userId);
                                            paymentObject.addProperty("communityid", getCommunity.id);
                                            paymentObject.addProperty("featureid", featurelist);
                                            paymentObject.addProperty("userpoolid", "YOUR_USER_POOL_ID");
                                            paymentObject.addProperty("identitypoolid", "YOUR_IDENTITY_POOL_ID");
                                            paymentObject.addProperty("clientid", "YOUR_CLIENT_ID");
                                            paymentObject.addProperty("region", "ap-southeast-1");
                                            paymentObject.addProperty("sub", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_SUB_ID));
                                            paymentObject.addProperty("idtoken", result.getIdToken().getTokenString());
                                            paymentObject.addProperty("accesstoken", result.getAccessToken().getTokenString());
                                            paymentObject.addProperty("refreshtoken", result.getRefreshToken().getTokenString());
                                            paymentObject.addProperty("devicekey", device.getDeviceKey());

                                            // Any existing fragment tagged dialog is removed in
                                            // the same transaction, so only one payment dialog
                                            // shows.
                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);
                                            WebviewDIalog dialogFragment = WebviewDIalog.newInstance(paymentObject.toString());
                                            // Setting this fragment as the target lets the dialog
                                            // hand its result to onActivityResult with
                                            // TARGET_FRAGMENT_REQUEST_CODE.
                                            dialogFragment.setTargetFragment(CommunityHomeFragment.this, TARGET_FRAGMENT_REQUEST_CODE);
                                            dialogFragment.show(ft, "dialog");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final Exception e) {
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Exception e) {
            }
        });


    }

    /**
     * Builds a result intent with the JSON under the message key, the key onActivityResult reads
     * for the payment result.
     */
    public static Intent newWebViewIntent(String jsonExtra) {
        Intent intent = new Intent();
        intent.putExtra("message", jsonExtra);
        return intent;
    }

    /**
     * Shows the waiting dialog and asks for the community's chat channel. WaitingDialog.dismiss is
     * called in onPostGroupChannel, onGroupFailed and onGetPendingRequestSuccess.
     */
    private void openSendBirdAPI() {
        WaitingDialog.show(getActivity());
        presenter.getGroupChannel(getCommunity.id);
    }

    /**
     * Community settings sheet. It reads the first stored membership, so at least one must exist,
     * and shows either member actions (leave and reports) or admin actions (photos and settings).
     */
    private void popupCommunitySettings() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_community_settings, null);
        mBottomSheetDialog.setContentView(sheetView);
        TextView coverph = (TextView) sheetView.findViewById(R.id.cover_photo);
        TextView profph = (TextView) sheetView.findViewById(R.id.update_profile);
        TextView lv = (TextView) sheetView.findViewById(R.id.leave_community);


        BottomSheetDialog mBottomSheetDialog1 = new BottomSheetDialog(getActivity());
        View sheetView1 = getActivity().getLayoutInflater().inflate(R.layout.generic_bottom_dialog, null);

        // Fills in the membership's community from getCommunity when missing, so the visibility
        // check below has data.
        if (listGetCommunityMembership.get(0).community == null) {
            listGetCommunityMembership.get(0).community = getCommunity;
        }
        // Public communities are unfollowed, others left.
        if (listGetCommunityMembership.get(0).community.contentVisibilityType != null && listGetCommunityMembership.get(0).community.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
            lv.setText("Unfollow Community");
        }
        else {
            lv.setText("Leave Community");
        }
        TextView communitySetting = (TextView) sheetView.findViewById(R.id.community_settings);


        TextView reportcoverph = (TextView) sheetView.findViewById(R.id.report_cover_photo);
        TextView reportprofph = (TextView) sheetView.findViewById(R.id.report_profile_photo);
        TextView reportcom = (TextView) sheetView.findViewById(R.id.report_community);
        // Report community is hidden for moderators and admins here, but both branches below set
        // it again.
        if (isModeratorORAdmin) {
            reportcom.setVisibility(View.GONE);
        } else {
            reportcom.setVisibility(View.VISIBLE);
        }


        // Member view, once the business list has loaded: no photo or settings edits, and the
        // leave action is hidden when this community is an active business community.
        if (isMemberORModerator && listBraneZaBusinessCommunities != null) {

            coverph.setVisibility(View.GONE);
            profph.setVisibility(View.GONE);
            communitySetting.setVisibility(View.GONE);

            boolean isPresent = false;

            // Any active entry whose collabdeenid matches hides the leave action.
            for (int i = 0; i < listBraneZaBusinessCommunities.size(); i++) {
                if (listGetCommunityMembership.get(0).communityId.equalsIgnoreCase(listBraneZaBusinessCommunities.get(i).collabdeenid)) {
                    if (listBraneZaBusinessCommunities.get(i).active) {
                        lv.setVisibility(View.GONE);
                        isPresent = true;
                    }
                }
            }

            if (!isPresent) {
                lv.setVisibility(View.VISIBLE);
            }
            reportcoverph.setVisibility(View.VISIBLE);
            reportprofph.setVisibility(View.VISIBLE);
            reportcom.setVisibility(View.VISIBLE);

        } else {
            // Otherwise the admin actions show and leaving and reporting are hidden.
            coverph.setVisibility(View.VISIBLE);
            profph.setVisibility(View.VISIBLE);
            communitySetting.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);

            reportcoverph.setVisibility(View.GONE);
            reportprofph.setVisibility(View.GONE);
            reportcom.setVisibility(View.GONE);

        }

        // Report cover photo and report profile photo both close this sheet and open the second
        // sheet built above.
        reportcoverph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                mBottomSheetDialog1.setContentView(sheetView1);
                mBottomSheetDialog1.show();

            }
        });
        reportprofph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                mBottomSheetDialog1.setContentView(sheetView1);
                mBottomSheetDialog1.show();

            }
        });
        reportcom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

                // Reports the whole community, with an empty first id and resource type COMMUNITY.
                ReportingDialogSheet.newInstance("", listGetCommunityMembership.get(0).communityId, "COMMUNITY", Utils.resourceVersion).show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");

            }
        });
        coverph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // Cover photos are cropped at 4:3 and tagged UPLOADPIC 0, profile photos at 1:1
                // and tagged 1; onActivityResult reads the tag to pick where the image goes.
                Intent intent = CropImage.activity(null)
                        .setAspectRatio(4, 3)
                        .getIntent(getContext());

                intent.putExtra(PreferencesManager.PrefKey.UPLOADPIC, 0);
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        profph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

                Intent intent = CropImage.activity(null)
                        .setAspectRatio(1, 1)
                        .getIntent(getContext());
                intent.putExtra(PreferencesManager.PrefKey.UPLOADPIC, 1);
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        lv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Anonymous users are sent to sign-up before the leave sheet opens.
                if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                    return;
                }
                BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                View sheet = getActivity().getLayoutInflater().inflate(R.layout.leave_community_dialog, null);
                dialog.setContentView(sheet);
                Button leaveconfirm = (Button) sheet.findViewById(R.id.leaveconfirm);

                final ProgressBar loading_spinner = (ProgressBar) sheet.findViewById(R.id.loading_spinner);
                loading_spinner.setVisibility(View.GONE);
                leaveconfirm.setVisibility(View.VISIBLE);

                leaveconfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgressDialog();

                        loading_spinner.setVisibility(View.VISIBLE);
                        leaveconfirm.setVisibility(View.GONE);
                        dialog.dismiss();
                        mBottomSheetDialog.dismiss();
                        // Both sheets are closed before the delete call, which removes the first
                        // stored membership.
                        presenter.deleteCommunityMembership(listGetCommunityMembership.get(0).uuid, listGetCommunityMembership.get(0).communityId, listGetCommunityMembership.get(0).userId);
                    }
                });

                dialog.show();

            }
        });

        communitySetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                List<CustomerSupport> lisdata = new ArrayList<>();
                Gson gson = new Gson();
                // The customer_ticket list holds support links. The COMM_SETTING entry opens in an
                // outside browser when isExt is true, and otherwise in the in-app web view.
                lisdata = gson.fromJson(PreferencesManager.getInstance().getString("customer_ticket"), new TypeToken<List<CustomerSupport>>() {
                }.getType());

                for (int i = 0; i < lisdata.size(); i++) {
                    if (lisdata.get(i).id.equalsIgnoreCase("COMM_SETTING")) {
                        if (lisdata.get(i).isExt) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(lisdata.get(i).url));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", lisdata.get(i).url);
                            intent.putExtra("title", "Community Setting");
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Handles the two results this screen asks for: a cropped image and the payment dialog's
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // Which image was cropped: 0 or a missing extra means the cover, 1 the profile
                    // picture.
                    int uploadValue = data.getIntExtra(PreferencesManager.PrefKey.UPLOADPIC, 0);
                    strImageUri = result.getUri().getPath();

                    Uri resultUri = result.getUri();


                    // The bitmap is loaded now and shown by UploadListener once the upload
                    // completes.
                    Bitmap imgbitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);


                    // The profile picture is hidden behind its spinner during the upload; the
                    // cover keeps showing with its spinner on top.
                    if (uploadValue == 1) {
                        imgCommunityProfilePic.setVisibility(View.GONE);
                        pbImage.setVisibility(View.VISIBLE);
                    } else if (uploadValue == 0) {
                        pbCover.setVisibility(View.VISIBLE);
                    }
                    beginUpload(strImageUri, uploadValue, imgbitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TARGET_FRAGMENT_REQUEST_CODE) {
            // Shows the message the payment dialog returned.
            showSuccessDialog(data.getStringExtra("message"));

        }
    }

    /**
     * Shows the payment outcome from the returned JSON: displayHtml becomes the body, and the
     * label reads Success only when success equals true, ignoring case. The sheet cannot be
     * cancelled and closes only through its close icon.
     */
    private void showSuccessDialog(String message) {
        BottomSheetDialog dialogBottom = new BottomSheetDialog(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_succes_members, null);
        dialogBottom.setContentView(layout);
        dialogBottom.setCancelable(false);
        TextView tvContainer = (TextView) layout.findViewById(R.id.tv_success);
        TextView tvLabell = (TextView) layout.findViewById(R.id.tv_label);

        try {
            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.has("displayHtml")) {
                tvContainer.setText(Html.fromHtml(jsonObject.getString("displayHtml")));
            }
            if (jsonObject.has("success")) {
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    tvLabell.setText("Success");
                } else {
                    tvLabell.setText("Failed");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // From API 26, reordering is turned off so the detach and attach run in order, and
                // the fragment's view is rebuilt with fresh data.
                if (Build.VERSION.SDK_INT >= 26) {
                    ft.setReorderingAllowed(false);
                }
                ft.detach(CommunityHomeFragment.this).attach(CommunityHomeFragment.this).commit();
            }
        });

        dialogBottom.show();
    }

    /**
     * Registers for player events on EventBus and reloads the business community list each time
     * the fragment starts.
     */
    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);

        try {
            getMultiAdminValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the cached business community list; it is null when nothing is cached, which the
     * loops that read it check for.
     */
    private void getMultiAdminValue() {

        String json = PreferencesManager.getInstance().getString("cd_business_community");
        Gson gson = new Gson();
        listBraneZaBusinessCommunities = new ArrayList<>();
        listBraneZaBusinessCommunities = gson.fromJson(json, new TypeToken<List<BraneZaBusinessCommunity>>() {
        }.getType());


    }

    // Attaches a file to the upload request
    private void beginUpload(String filePath, int uploadValue, Bitmap imgbitmap) {
        if (filePath == null) {
            return;
        }
        file1 = new File(filePath);

        transferUtility = this.appHelper.getTransferUtility(getActivity());
        ObjectMetadata metadata = new ObjectMetadata();
        if (uploadValue == 0) {
            metadata.addUserMetadata("x-amz-tagging", getCoverObjectTag());
            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        } else if (uploadValue == 1) {
            metadata.addUserMetadata("x-amz-tagging", getObjectTag());
            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        }

        // UploadListener keeps the target and the bitmap, so completion can show the image without
        // reloading it.
        TransferObserver observer = transferUtility.upload(fileName, file1,metadata);
        observer.setTransferListener(new UploadListener(uploadValue, imgbitmap));



    }

    /**
     * Saves the returned profile as the cached user along with its first name, closes the progress
     * dialog and navigates back.
     */
    public void onGetProfileSuccess(JsonObject response) {
        final Gson gson = new Gson();
        GetUser logUser = gson.fromJson(response.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, logUser.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.toString());
        dismissProgressDialog();
        getActivity().onBackPressed();
    }



    /**
     * Fills the header from a loaded community. The notification branch and the TYPE_COMM branch
     * do mostly the same work; the latter also stores the handle and thumbnail and reloads
     * membership from the stored community id.
     */
    public void onGetCommunitySuccess(JsonObject jsonObject, int flag) {

        if (flag == TYPE_COMM_NOTIFY) {
            llCommunitiesHome.setVisibility(View.VISIBLE);

            // getCommunity must be set before checkPostProgress, which compares the stored
            // upload's community with it.
            getCommunity = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
            checkPostProgress();
            // Settings can only switch comments and admin chat on, never off
            if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
                for(int i=0;i<getCommunity.settings.size();i++){
                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunity.settings.get(i).value) {
                            isCommentEnabled = true;
                        }
                    } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                            && getCommunity.settings.get(i).value){
                        isAdminChatEnabled = true;
                    }
                }
            }else {
                isCommentEnabled = false;
            }

            if (getCommunity == null) {
                return;
            }

            // Requests the member count shown beside the header.
            presenter.getCommunityMemberCount(getCommunity.id,0);

            if (getCommunity.verified != null && getCommunity.verified) {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
            }
            else {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
            }

            if (getCommunity.premium != null && getCommunity.premium) {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

                // Chat needs a premium community and all three chat flags.
                if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                    fabChat.show();
                } else {
                    fabChat.hide();
                }
            }
            else {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
                fabChat.hide();
            }

            strCommunityFinalId = getCommunity.id;
            // Stored under communityID for other screens.
            PreferencesManager.getInstance().put("communityID",strCommunityFinalId);
            tvCommunityName.setText(getCommunity.name);
            tvCommunityType.setText(getCommunity.communityType);
            // The first address for the community's coordinates gives its country code and flag.
            // Any failure, such as missing coordinates or no address, leaves the location text
            // unchanged.
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            try {
                List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
                Address address = addresses.get(0);
                Flag flag1 = new Flag(getActivity());
                int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
                if(resourceId > 0){
                    tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                    if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                        // Shows the city and the upper-cased country code, for example "Lyon, FR";
                        // without a city, the stored country name is shown instead.
                        tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    }else if(Utils.validateString(getCommunity.location.address.country)){
                        tvCommunityLocation.setText(getCommunity.location.address.country);
                    }
                }
            }
            catch (Exception e) {

            }

            // Known type codes get readable labels; unknown ones keep the raw code set above.
            if (getCommunity.communityType != null) {
                if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                    tvCommunityType.setText("Mosque");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Community Centre");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Mosque/Community Center");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    tvCommunityType.setText("Association");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                    tvCommunityType.setText("Business");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                    tvCommunityType.setText("Influencer");
                }
            }

            // Works out the membership state once the header data is in place.
            getCommunityRequest(getCommunity.id);

            // Uses the thumbnail variant; if several exist the last one wins, and its URL is kept
            // for the post adapter.
            if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                        strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            else {
                // Without a profile picture, a default image is chosen by the business flag.
                if(getCommunity.business) {
                    Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
                }
            }

            // The resized cover variant is loaded, and tapping it opens the zoomed view.
            if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                        Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                        setUpZoomImage(mediaUrl);
                    }
                }
            }
        }
        else if (flag == TYPE_COMM) {
            llCommunitiesHome.setVisibility(View.VISIBLE);

            getCommunity = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
            checkPostProgress();
            if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
                for(int i=0;i<getCommunity.settings.size();i++){
                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunity.settings.get(i).value) {
                            isCommentEnabled = true;
                        }
                    } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                            && getCommunity.settings.get(i).value){
                        isAdminChatEnabled = true;
                    }
                }
            }else {
                isCommentEnabled = false;
            }

            if (getCommunity == null) {
                return;
            }

            presenter.getCommunityMemberCount(getCommunity.id,0);

            if (getCommunity.verified != null && getCommunity.verified) {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
            }
            else {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
            }

            if (getCommunity.premium != null && getCommunity.premium) {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

                if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                    fabChat.show();
                } else {
                    fabChat.hide();
                }
            }
            else {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
                fabChat.hide();
            }

            strCommunityResponse = jsonObject.toString();
            // Stops here if the fragment was detached while the request ran.
            if (!isAdded()) {
                return;
            }
            // Keeps the handle so later screens can refer to this community.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_HANDLE,getCommunity.handle);
            tvCommunityName.setText(getCommunity.name);
            if (getCommunity.communityType != null) {
                if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                    tvCommunityType.setText("Mosque");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Community Centre");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Mosque/Community Center");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    tvCommunityType.setText("Association");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                    tvCommunityType.setText("Business");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                    tvCommunityType.setText("Influencer");
                }
            }
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            try {
                List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
                Address address = addresses.get(0);
                Flag flag1 = new Flag(getActivity());
                int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
                if(resourceId > 0){
                    tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                    if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                        tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    }else if(Utils.validateString(getCommunity.location.address.country)){
                        tvCommunityLocation.setText(getCommunity.location.address.country);
                    }
                }
            }
            catch (Exception e) {

            }

            if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        // The thumbnail URL is also saved for other screens.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_PROFILE_THUMBNAIL,getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl);
                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                        strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            else {
                if(getCommunity.business) {
                    Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
                }
            }

            if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                        Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                        setUpZoomImage(mediaUrl);
                    }
                }
            }

            // Membership is read for the stored community id, and the moderator marker is cleared
            // right after; onGetCommunityMembership may store it again later.
            getCommunityRequest(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,""));
            PreferencesManager.getInstance().remove("moderatorcommunityID");

        }

        // Loads the community's interaction summary for the view counter, for either branch.
        if(getCommunity!=null){
            getInteraction(getCommunity.id);
        }
    }

    /**
     * Tapping the cover opens the zoom screen with a shared-element transition named media_url.
     */
    private void setUpZoomImage(final String mediaUrl) {
        imgCommunityCoverPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("media_url",mediaUrl);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imgCommunityCoverPic, "media_url");

                startActivity(intent, options.toBundle());
            }
        });
    }

    public void onGetCommunityFail(int code, String message) {
        showToast(message);
    }

    /**
     * The same header work for a community loaded by handle, without the upload banner check.
     */
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {
        llCommunitiesHome.setVisibility(View.VISIBLE);
        getCommunity = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
        if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
            for(int i=0;i<getCommunity.settings.size();i++){
                if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                    if (getCommunity.settings.get(i).value) {
                        isCommentEnabled = true;
                    }
                } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                        && getCommunity.settings.get(i).value){
                    isAdminChatEnabled = true;
                }
            }
        }else {
            isCommentEnabled = false;
        }

        // The interaction summary and member count requests go out before the header is filled.
        getInteraction(getCommunity.id);

        presenter.getCommunityMemberCount(getCommunity.id,0);

        if (getCommunity.verified != null && getCommunity.verified) {
            mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
        }
        else {
            mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
        }

        if (getCommunity.premium != null && getCommunity.premium) {
            mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

            if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                fabChat.show();
            } else {
                fabChat.hide();
            }
        }
        else {
            mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
            fabChat.hide();
        }

        strCommunityResponse = jsonObject.toString();
        strCommunityFinalId = getCommunity.id;
        PreferencesManager.getInstance().put("communityID",strCommunityFinalId);
        tvCommunityName.setText(getCommunity.name);
        tvCommunityType.setText(getCommunity.communityType);
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
            Address address = addresses.get(0);
            Flag flag1 = new Flag(getActivity());
            int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
            if(resourceId > 0){
                tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                    tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                }else if(Utils.validateString(getCommunity.location.address.country)){
                    tvCommunityLocation.setText(getCommunity.location.address.country);
                }
            }
        }
        catch (Exception e) {

        }

        if (getCommunity.communityType != null) {
            if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                tvCommunityType.setText("Mosque");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                tvCommunityType.setText("Community Centre");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                tvCommunityType.setText("Mosque/Community Center");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                tvCommunityType.setText("Association");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                tvCommunityType.setText("Business");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                tvCommunityType.setText("Influencer");
            }
        }

        getCommunityRequest(getCommunity.id);

        if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                    strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                }
            }
        }
        else {
            if(getCommunity.business) {
                Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
            } else {
                Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
            }
        }

        if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                    final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                    Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                    setUpZoomImage(mediaUrl);
                }
            }
        }

    }

    public void onGetCommunityHandleFail(int code, String message) {
        showToast(message);
    }

    /**
     * Appends one page of posts. If the list holds any posts, GetpostSuccess works out the liked
     * and voted flags off the main thread and then installs a fresh adapter.
     */
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {
        Gson gson = new Gson();
        EmbeddedDeenPost embeddedDeenPost = gson.fromJson(jsonObject.toString(),EmbeddedDeenPost.class);
        try {
            if (embeddedDeenPost.PostList != null) {
                listGetCommunityPosts.addAll(embeddedDeenPost.PostList.postList);
                if (listGetCommunityPosts.size() > 0) {
                    GetpostSuccess getpostSuccess = new GetpostSuccess();
                    getpostSuccess.execute();
                }
                else {
                    // An empty first page shows the no-posts message instead of the list.
                    nopostLayout.setVisibility(View.VISIBLE);
                    tvNoPost.setText("No posts");
                    rvCommunityPost.setVisibility(View.GONE);
                }
            }
            else {
                nopostLayout.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                rvCommunityPost.setVisibility(View.GONE);
            }

            if(jsonObject.has("page")) {
                Pages pages = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
                }.getType());
                // pageIndex is still the page just requested. With 3 pages, after page 0 the check
                // passes and the next index becomes number + 1 = 1. After page 2, 3 equals 2 + 1,
                // so paging stops and isLoading stays set.
                if ((pages.totalPages != pageIndex + 1)) {
                    isLoading = false;
                    pageIndex = pages.number + 1;
                    isMorePostExist = true;
                } else {
                    isLoading = true;
                    isMorePostExist = false;
                }

                // Shows the total with the number in bold, for example 42 Posts.
                if(pages.totalElements > 0){
                    tv_post_count.setVisibility(View.VISIBLE);
                    tv_post_count.setText(Html.fromHtml("<b>" +pages.totalElements+ "</b> Posts"));
                }
            }else{
                // No page block means no further pages.
                isMorePostExist = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * isModeratorORAdmin is set in onGetCommunityMembership when the user holds either role, and
     * it gates comments and post moderation. isMemberORModerator picks between member and admin
     * actions in popupCommunitySettings.
     */
    boolean isMemberORModerator = false, isModeratorORAdmin = false;







    /**
     * Updates the community screen for the user's membership: membership button,
     * role-based actions (moderator/administrator), join/follow state and post loading.
     */
    public void onGetCommunityMembership(final GetCommunityMembership getCommunityMembership) {

        // Only the newest membership is kept, so later code that reads the first entry sees this
        // one.
        listGetCommunityMembership.clear();
        listGetCommunityMembership.add(getCommunityMembership);
        if (getCommunityMembership.status != null) {
            if (getCommunityMembership.status.equalsIgnoreCase("FOLLOWING") || getCommunityMembership.status.equalsIgnoreCase("APPROVED")) {
                // Only for FOLLOWING or APPROVED memberships: ViewMembership takes priority over
                // BecomeMember, both need the membership feature flag, and the button is hidden
                // otherwise.
                if (getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.ViewMembership!=null && getCommunityMembership.eligibility.ViewMembership && isMemebershipEnabled){
                    tv_become_member.setVisibility(View.VISIBLE);
                    tv_become_member.setText("My Membership");
                    tv_become_member.setBackground(null);
                    tv_become_member.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_become_member.setTypeface(BraneZaApplication.mSemiboldFont);
                    tv_become_member.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv_become_member.setPadding(0,4,8,4);
                }else if (getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.BecomeMember!=null && getCommunityMembership.eligibility.BecomeMember && isMemebershipEnabled){
                    tv_become_member.setVisibility(View.VISIBLE);
                    tv_become_member.setText("Become Member");
                    tv_become_member.setTypeface(BraneZaApplication.mRegularFont);
                }else{
                    tv_become_member.setVisibility(View.GONE);
                }
            }
        }
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            final GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // With roles present, a Moderator or ADMINISTRATOR role, matched ignoring case, makes
            // the user a manager; other roles fall through to the status checks.
            if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 0) {
                boolean isAdmin = false;
                boolean isModerator = false;
                for (int m = 0; m < getCommunityMembership.userCommunityRoles.size(); m++) {
                    if (getCommunityMembership.userCommunityRoles.get(m).role.equalsIgnoreCase("ADMINISTRATOR")) {
                        isAdmin = true;
                    }
                    if (getCommunityMembership.userCommunityRoles.get(m).role.equalsIgnoreCase("Moderator")) {
                        isModerator = true;
                    }
                }
                // A moderator's or admin's community id is saved under moderatorcommunityID for
                // other screens.
                if (isModerator) {
                    PreferencesManager.getInstance().put("moderatorcommunityID", getCommunityMembership.communityId);
                    isMemberORModerator = true;
                    llFollowingLayout.setVisibility(View.VISIBLE);
                } else if (isAdmin) {
                    PreferencesManager.getInstance().put("moderatorcommunityID", getCommunityMembership.communityId);
                    isMemberORModerator = false;

                }

                // No managing role: the membership status decides what shows.
                if (!isAdmin && !isModerator) {
                    llWritePost.setVisibility(View.GONE);
                    if (com.braneza.android.services.Utils.validateString(getCommunityMembership.status)) {
                        // Approved members get the feed and settings, and the hidden invite row
                        // shares the community.
                        if (getCommunityMembership.status.equalsIgnoreCase("APPROVED")) {
                            llFollowingLayout.setVisibility(View.VISIBLE);
                            isMemberORModerator = true;
                            tvCommunityJoin.setText("Invite to Community");
                            llCommunityJoin.setVisibility(View.GONE);
                            llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.shareCommunity(getCommunity, getUser, getActivity());
                                }
                            });
                            llCommunitySettings.setVisibility(View.VISIBLE);
                            if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                                GetCommunityPost(getCommunity.id);
                            } else {
                                showToast("No internet connection");
                            }
                        } else if (getCommunityMembership.status.equalsIgnoreCase("PENDING_APPROVAL")) {
                            nopostLayout.setVisibility(View.VISIBLE);
                            tvNoPost.setText("Join this community to view its post");
                            pbLoading.setVisibility(View.GONE);
                            rvCommunityPost.setVisibility(View.GONE);
                            llCommunitySettings.setVisibility(View.GONE);
                            llCommunityJoin.setVisibility(View.VISIBLE);
                            llCommunityJoin.setBackground(getActivity().getResources().getDrawable(R.drawable.button_round_border));
                            tvCommunityJoin.setTextColor(getActivity().getResources().getColor(R.color.topaz));
                            tvCommunityJoin.setText("Pending Request");
                        } else if (getCommunityMembership.status.equalsIgnoreCase("rejected")) {
                            listRejectedCommunityMembership.add(getCommunityMembership);
                            llCommunitySettings.setVisibility(View.GONE);
                            pbLoading.setVisibility(View.GONE);
                            rvCommunityPost.setVisibility(View.GONE);
                            if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                                tvCommunityJoin.setText("Follow");
                                if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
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
                                    if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                                        JoinRequest(getCommunityMembership.communityId, "FOLLOWING");
                                    } else {
                                        JoinRequest(getCommunityMembership.communityId, "PENDING_APPROVAL");
                                    }
                                }
                            });
                        } else if (getCommunityMembership.status.equalsIgnoreCase("following")) {
                            isMemberORModerator = true;
                            tvCommunityJoin.setText("Invite to community");
                            llCommunityJoin.setVisibility(View.GONE);
                            tvCommunityJoin.setVisibility(View.GONE);
                            tvCommunityJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.shareCommunity(getCommunity, getUser, getActivity());
                                }
                            });
                            llFollowingLayout.setVisibility(View.VISIBLE);
                            tvFollowingTxt.setText("Following");
                            pbLoading.setVisibility(View.GONE);
                            rvCommunityPost.setVisibility(View.GONE);
                            llCommunitySettings.setVisibility(View.VISIBLE);
                            if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                                GetCommunityPost(getCommunity.id);
                            } else {
                                showToast("No internet connection");
                            }


                        } else {
                            llCommunitySettings.setVisibility(View.GONE);
                            nopostLayout.setVisibility(View.VISIBLE);
                            tvNoPost.setText("Join this community to view its post");
                            pbLoading.setVisibility(View.GONE);
                            rvCommunityPost.setVisibility(View.GONE);
                            if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                tvCommunityJoin.setText("Follow");
                            } else {
                                tvCommunityJoin.setText("Join Community");
                            }
                            if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                if (Utils.checkInternetConnection(getActivity())) {
                                    GetCommunityPost(getCommunity.id);
                                } else {
                                    showToast("No internet connection");
                                }
                            }

                            llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                        JoinRequest(getCommunityMembership.communityId, "FOLLOWING");
                                    } else {
                                        JoinRequest(getCommunityMembership.communityId, "PENDING_APPROVAL");
                                    }
                                }
                            });
                        }
                    } else {
                        tvCommunityJoin.setText("Invite to Community");
                        llCommunityJoin.setVisibility(View.GONE);
                        llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.shareCommunity(getCommunity, getUser, getActivity());
                            }
                        });
                        if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                            GetCommunityPost(getCommunity.id);
                        } else {
                            showToast("No internet connection");
                        }

                    }
                } else {
                    isModeratorORAdmin = true;
                    llCommunityJoin.setVisibility(View.VISIBLE);
                    llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.shareCommunity(getCommunity, getUser, getActivity());
                        }
                    });
                    llWritePost.setVisibility(View.VISIBLE);
                    llCommunitySettings.setVisibility(View.VISIBLE);
                    tvCommunityJoin.setText("Invite to Community");
                    llCommunityJoin.setVisibility(View.GONE);

                    tvGreetingHome.setText("Salaam, " + getUser.firstName + " " + getUser.getLastName());
                    if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                        GetCommunityPost(getCommunity.id);
                    } else {
                        showToast("No internet connection");
                    }
                }
            } else {
                llWritePost.setVisibility(View.GONE);
                if (com.braneza.android.services.Utils.validateString(getCommunityMembership.status)) {
                    if (getCommunityMembership.status.equalsIgnoreCase("APPROVED")) {
                        llFollowingLayout.setVisibility(View.VISIBLE);
                        isMemberORModerator = true;
                        tvCommunityJoin.setText("Invite to Community");
                        llCommunityJoin.setVisibility(View.GONE);
                        llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.shareCommunity(getCommunity, getUser, getActivity());
                            }
                        });
                        llCommunitySettings.setVisibility(View.VISIBLE);
                        if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                            GetCommunityPost(getCommunity.id);
                        } else {
                            showToast("No internet connection");
                        }
                    } else if (getCommunityMembership.status.equalsIgnoreCase("PENDING_APPROVAL")) {
                        nopostLayout.setVisibility(View.VISIBLE);
                        tvNoPost.setText("Join this community to view its post");
                        pbLoading.setVisibility(View.GONE);
                        rvCommunityPost.setVisibility(View.GONE);
                        llCommunitySettings.setVisibility(View.GONE);
                        llCommunityJoin.setBackground(getActivity().getResources().getDrawable(R.drawable.button_round_border));
                        tvCommunityJoin.setTextColor(getActivity().getResources().getColor(R.color.topaz));
                        tvCommunityJoin.setText("Pending Request");
                    } else if (getCommunityMembership.status.equalsIgnoreCase("rejected")) {
                        listRejectedCommunityMembership.add(getCommunityMembership);
                        llCommunitySettings.setVisibility(View.GONE);
                        pbLoading.setVisibility(View.GONE);
                        rvCommunityPost.setVisibility(View.GONE);
                        if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                            tvCommunityJoin.setText("Follow");
                            if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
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
                                if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                                    JoinRequest(getCommunityMembership.communityId, "FOLLOWING");
                                } else {
                                    JoinRequest(getCommunityMembership.communityId, "PENDING_APPROVAL");
                                }
                            }
                        });

                    } else if (getCommunityMembership.status.equalsIgnoreCase("following")) {
                        isMemberORModerator = true;
                        tvCommunityJoin.setText("Invite to community");
                        llCommunityJoin.setVisibility(View.GONE);
                        tvCommunityJoin.setVisibility(View.GONE);
                        tvCommunityJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.shareCommunity(getCommunity, getUser, getActivity());
                            }
                        });
                        llFollowingLayout.setVisibility(View.VISIBLE);
                        tvFollowingTxt.setText("Following");
                        pbLoading.setVisibility(View.GONE);
                        rvCommunityPost.setVisibility(View.GONE);
                        llCommunitySettings.setVisibility(View.VISIBLE);
                        if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                            GetCommunityPost(getCommunity.id);
                        } else {
                            showToast("No internet connection");
                        }
                    } else {
                        llCommunitySettings.setVisibility(View.GONE);
                        nopostLayout.setVisibility(View.VISIBLE);
                        tvNoPost.setText("Join this community to view its post");
                        pbLoading.setVisibility(View.GONE);
                        rvCommunityPost.setVisibility(View.GONE);
                        if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            tvCommunityJoin.setText("Follow");
                        } else {
                            tvCommunityJoin.setText("Join Community");
                        }
                        if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                            if (Utils.checkInternetConnection(getActivity())) {
                                GetCommunityPost(getCommunity.id);
                            } else {
                                showToast("No internet connection");
                            }
                        }
                        llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                                    JoinRequest(getCommunityMembership.communityId, "FOLLOWING");
                                } else {
                                    JoinRequest(getCommunityMembership.communityId, "PENDING_APPROVAL");
                                }
                            }
                        });
                    }
                } else {
                    tvCommunityJoin.setText("Invite to Community");
                    llCommunityJoin.setVisibility(View.GONE);
                    llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.shareCommunity(getCommunity, getUser, getActivity());
                        }
                    });
                    if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                        GetCommunityPost(getCommunity.id);
                    } else {
                        showToast("No internet connection");
                    }
                }
            }
        }

        // An active business community entry for this community hides the following row, whatever
        // the status handling above set.
        for (int c = 0; listBraneZaBusinessCommunities != null && c < listBraneZaBusinessCommunities.size(); c++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(c).collabdeenid)) {
                if (listBraneZaBusinessCommunities.get(c).active) {
                    llFollowingLayout.setVisibility(View.GONE);
                }

            }
        }


    }


    public void onGetCommunityPostFail(int code, String message) {
        showToast(message);
    }



    /**
     * After leaving, the user's profile is fetched again.
     */
    public void onDeleteCommunityMembershipSuccess() {
        GetUser();
    }

    /**
     * The progress dialog opened before the leave call is closed on failure too.
     */
    public void onDeleteCommunityMembershipFail(int code, String message) {
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * Updates the join row after a membership update: public communities show Following and the
     * invite share, others show Pending Request.
     */
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership) {
        pbJoin.setVisibility(View.GONE);
        if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tvCommunityJoin.setText("Invite to community");
            llCommunityJoin.setVisibility(View.GONE);
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                Gson gson = new Gson();
                final GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.shareCommunity(getCommunity, getUser, getActivity());
                    }
                });
            }
            llFollowingLayout.setVisibility(View.VISIBLE);
            tvFollowingTxt.setText("Following");
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);

        } else {
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            tvCommunityJoin.setTextColor(getResources().getColor(R.color.topaz));
            tvCommunityJoin.setText("Pending Request");
        }
        for (int c = 0; listBraneZaBusinessCommunities != null && c < listBraneZaBusinessCommunities.size(); c++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(c).collabdeenid)) {
                if (listBraneZaBusinessCommunities.get(c).active) {
                    llFollowingLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        showToast(message);
    }










    /**
     * Updates the screen after a join or follow request. The membership button follows the same
     * rules as in onGetCommunityMembership. Public communities switch to Following and raise the
     * shown count, others show Pending Request, and both refresh the cached user.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {
        pbJoin.setVisibility(View.GONE);
        if(getCommunityMembership.status != null && (getCommunityMembership.status.equalsIgnoreCase("FOLLOWING") || getCommunityMembership.status.equalsIgnoreCase("APPROVED") )){
            if(getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.ViewMembership != null && getCommunityMembership.eligibility.ViewMembership && isMemebershipEnabled ) {
                tv_become_member.setVisibility(View.VISIBLE);
                tv_become_member.setText("My Membership");
                tv_become_member.setBackground(null);
                tv_become_member.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_become_member.setTypeface(BraneZaApplication.mSemiboldFont);
                tv_become_member.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                tv_become_member.setPadding(0,4,8,4);


            }
            else if(getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.BecomeMember != null && getCommunityMembership.eligibility.BecomeMember && isMemebershipEnabled  ){
                tv_become_member.setVisibility(View.VISIBLE);
                tv_become_member.setText("Become Member");
                tv_become_member.setTypeface(BraneZaApplication.mRegularFont);
            } else {
                tv_become_member.setVisibility(View.GONE);
            }
        }
        if(getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tvCommunityJoin.setText("Invite to community");
            llCommunityJoin.setVisibility(View.GONE);
            llFollowingLayout.setVisibility(View.VISIBLE);
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

                llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.shareCommunity(getCommunity, getUser, getActivity());
                    }
                });
            }

            if(communityHomePostAdapter != null) {
                communityHomePostAdapter.notifyDataSetChanged();
            }

            llFollowingLayout.setVisibility(View.VISIBLE);
            tvFollowingTxt.setText("Following");
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);

            // The count is the first word of the shown text, so "12 Following" becomes 13
            // following with 13 in bold; with no text it starts at 1.
            if(Utils.validateString(tvFollowingCount.getText().toString())){
                int count = Integer.parseInt(tvFollowingCount.getText().toString().split(" ")[0]);
                tvFollowingCount.setText(Html.fromHtml("<b>"+ (count + 1) + "</b> following"));
            } else {
                tvFollowingCount.setText(Html.fromHtml("<b>1</b> following"));
            }
            presenter.getUserProfileBulk(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        } else {
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            tvCommunityJoin.setTextColor(getResources().getColor(R.color.topaz));
            tvCommunityJoin.setText("Pending Request");
            presenter.getUserProfileBulk(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        }
        // Runs after both branches, so the join row has no click listener afterwards, including
        // the one set in the public branch.
        llCommunityJoin.setOnClickListener(null);
        for (int index = 0; listBraneZaBusinessCommunities != null && index < listBraneZaBusinessCommunities.size(); index++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(index).collabdeenid) && listBraneZaBusinessCommunities.get(index).active) {
                llFollowingLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onCommunityRequestFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * The same join row update after a role is created, without touching the membership button or
     * the count.
     */
    public void onCreateCommunityRoleSuccess() {
        pbJoin.setVisibility(View.GONE);
        if(getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tvCommunityJoin.setText("Invite to community");
            llCommunityJoin.setVisibility(View.GONE);
            if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                llCommunityJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.shareCommunity(getCommunity, getUser, getActivity());
                    }
                });
            }

            llFollowingLayout.setVisibility(View.VISIBLE);
            tvFollowingTxt.setText("Following");
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);


        } else {
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            tvCommunityJoin.setTextColor(getResources().getColor(R.color.topaz));
            tvCommunityJoin.setText("Pending Request");
        }
        llCommunityJoin.setOnClickListener(null);
        for (int index = 0; listBraneZaBusinessCommunities != null && index < listBraneZaBusinessCommunities.size(); index++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(index).collabdeenid) && listBraneZaBusinessCommunities.get(index).active) {
                llFollowingLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onCreateCommunityRoleFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Applies a created interaction from the server. The button becomes clickable again, and the
     * post with the returned resourceId gets its like state and counts. Poll votes change neither
     * the like flag nor any count here, since the poll listener already raised their counts.
     */
    public void onCreateInteractionPostSuccess(JsonObject result, View v, int position) {
        dismissProgressDialog();
        if (result != null) {
            v.setClickable(true);
            UserInteraction UserInteraction = new Gson().fromJson(result.toString(), UserInteraction.class);

            for (int index = 0; index < listGetCommunityPosts.size(); index++) {
                if (listGetCommunityPosts.get(index) != null && listGetCommunityPosts.get(index).id.equalsIgnoreCase(UserInteraction.realmGet$resourceId())) {

                    if(UserInteraction.realmGet$resourceSubType() != null && UserInteraction.realmGet$resourceSubType().equalsIgnoreCase("POLL")){

                    } else {
                        listGetCommunityPosts.get(index).isLiked = true;
                        listGetCommunityPosts.get(index).interactionType = UserInteraction.realmGet$interactionType();
                    }
                    if (listGetCommunityPosts.get(index).interactionSummary == null) {
                        InteractionList summary = new InteractionList();
                        InteractionCounts interactionCount = new InteractionCounts();
                        // equalsIgnoreCase makes these lower-case l names match the LIKEOPTION
                        // types the listeners send.
                        if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            interactionCount.realmSet$lIKEOPTION1(interactionCount.realmGet$lIKEOPTION1() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            interactionCount.realmSet$lIKEOPTION2(interactionCount.realmGet$lIKEOPTION2() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            interactionCount.realmSet$lIKEOPTION3(interactionCount.realmGet$lIKEOPTION3() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            interactionCount.realmSet$lIKEOPTION4(interactionCount.realmGet$lIKEOPTION4() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            interactionCount.realmSet$lIKEOPTION5(interactionCount.realmGet$lIKEOPTION5() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            interactionCount.realmSet$lIKEOPTION6(interactionCount.realmGet$lIKEOPTION6() + 1);
                        }
                        summary.interactionCounts = interactionCount;
                        listGetCommunityPosts.get(index).interactionSummary = summary;
                        List<UserInteraction> list = new ArrayList<>();
                        list.add(UserInteraction);
                        listGetCommunityPosts.get(index).interactionSummary.userInteractionList = list;
                    } else {
                        if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + 1);
                        } else if (UserInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + 1);
                        }

                        // With no list yet, the new entry starts one.
                        if(listGetCommunityPosts.get(index).interactionSummary.userInteractionList == null){
                            List<UserInteraction> list = new ArrayList<>();
                            list.add(UserInteraction);
                            listGetCommunityPosts.get(index).interactionSummary.userInteractionList = list;
                        } else {
                            // Earlier poll votes are replaced by the new interaction
                            for (int interactionIndex = 0; interactionIndex < listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size(); interactionIndex++) {
                                if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$resourceSubType() != null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                    listGetCommunityPosts.get(index).interactionSummary.userInteractionList.remove(interactionIndex);
                                    interactionIndex--;
                                }
                            }
                            listGetCommunityPosts.get(index).interactionSummary.userInteractionList.add(UserInteraction);
                        }
                    }

                }
            }
            // Redraws by whichever position tag the view carries: like buttons carry position,
            // poll options mainPostpostion.
            if (v.getTag(R.id.position) != null) {
                communityHomePostAdapter.notifyItemChanged((Integer) v.getTag(R.id.position));
            }
            if (v.getTag(R.id.mainPostpostion) != null) {
                communityHomePostAdapter.notifyItemChanged((Integer) v.getTag(R.id.mainPostpostion));
            }
        }

    }

    public void onCreateInteractionPostFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * Removes a deleted like. Each post is searched for a non-VIEW entry with the deleted id; the
     * matching type's count drops by one, for example LIKEOPTION3 from 5 to 4, and the entry and
     * like state are cleared.
     */
    public void onDeleteInteractionPostSuccess(String id, View view) {
        view.setClickable(true);


        for (int index = 0; index < listGetCommunityPosts.size(); index++) {
            if(listGetCommunityPosts.get(index) != null && listGetCommunityPosts.get(index).interactionSummary!= null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList != null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size() > 0) {
                for (int interactionIndex = 0; interactionIndex < listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size(); interactionIndex++) {
                    if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType() != null && !listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("VIEW") && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$id().equalsIgnoreCase(id)) {

                        listGetCommunityPosts.get(index).UserInteraction = null;
                        listGetCommunityPosts.get(index).isLiked = false;

                        if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() - 1);
                        } else if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() - 1);
                        } else if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() - 1);
                        } else if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() - 1);
                        } else if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() - 1);
                        } else if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                            listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(listGetCommunityPosts.get(index).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() - 1);
                        }

                        listGetCommunityPosts.get(index).interactionSummary.userInteractionList.remove(interactionIndex);
                        listGetCommunityPosts.get(index).interactionType = null;
                        // Stops searching this post's entries; other posts are still scanned.
                        break;
                    }
                }
            }
        }
        // Redraws the row from the tapped view's position tag.
        communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.position));
    }

    public void onDeleteInteractionPostFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * Stores the returned interaction on every post with the same resource id and redraws the
     * list.
     */
    public void onUpdateInteractionPostSuccess(JsonObject result) {

        UserInteraction UserInteraction = new Gson().fromJson(result.toString(), UserInteraction.class);

        for (int index = 0; index < listGetCommunityPosts.size(); index++) {
            if (listGetCommunityPosts.get(index).id.equalsIgnoreCase(UserInteraction.realmGet$resourceId())) {

                    listGetCommunityPosts.get(index).UserInteraction = UserInteraction;
                }
        }
        communityHomePostAdapter.notifyDataSetChanged();
    }

    public void onUpdateInteractionPostFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * Removes the first post with the deleted id and builds a new adapter over the list, so the
     * positions stored in row tags start fresh.
     */
    public void onDeleteCommunityPostSuccess(String postId) {
        for(int j = 0; j < listGetCommunityPosts.size(); j++){
            if(postId.equalsIgnoreCase(listGetCommunityPosts.get(j).id)){
                listGetCommunityPosts.remove(j);
                break;
            }
        }
        communityHomePostAdapter = new CommunityHomePostAdapter(getActivity(), listGetCommunityPosts, OnSettingpostclickListener, onInteractionClickListener, onLongClickListener, OnTextclickListener, onYouTubeThumbnailClickListener,getCommunity.name,strCommunityProfilePic,getCommunity.communityType,onShareClickListener, onCommentClickListener, onPollOptionClickListener, onDocumentClickListener, onAudioPlayClickListener,onPollsResultClickListener,getCommunity);
        rvCommunityPost.setAdapter(communityHomePostAdapter);
    }

    public void onDeleteCommunityPostFail(int code, String msg) {
        showToast(msg);
    }





    /**
     * Shows the community's total views and records this visit. A null summary counts as a first
     * view. The count is visible only in the admin view; for others it keeps its space as
     * INVISIBLE.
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
            // Shows the VIEWTOT total, not the VIEW value raised above.
            tvViewCount.setText(interactionSummary.getInteractionCounts().realmGet$VIEWTOT() + "");
            viewCommunityInteraction(null, "VIEW", uid, "COMMUNITY");
        } catch (Exception e) {
            e.printStackTrace();
            tvViewCount.setVisibility(View.INVISIBLE);
        }
    }

    public void onGetEventInteractionsFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Shows the follower count for public communities and the approved member count for others,
     * with Member for exactly 1 and Members otherwise: 1 Member, 12 Members.
     */
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            tvFollowingCount.setVisibility(View.VISIBLE);
            String countText = "";
            if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
                countText = jsonObject.get("following").getAsString() + " Following";
            } else {
                if (jsonObject.get("approved").getAsString().equalsIgnoreCase("1")) {
                    countText = jsonObject.get("approved").getAsString() + " Member";
                } else {
                    countText = jsonObject.get("approved").getAsString() + " Members";
                }
            }
            // The spans cover the text before the first space, which is the number, and the text
            // after it, which is the label.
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
     * Tag string for the cover upload, in key=value pairs joined with &, naming the uploader, the
     * community as resource and owner, and the photo type; getCommunity must be loaded.
     */
    public String getCoverObjectTag() {
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getCommunity.id + "&resourceType=COMMUNITY&type=CommunityCoverPhoto&ownerResType=COMMUNITY&ownerResId=" + getCommunity.id;
    }

    /**
     * Same tag layout as the cover tag, with type CommunityProfilePic.
     */
    public String getObjectTag() {
        return "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getCommunity.id + "&resourceType=COMMUNITY&type=CommunityProfilePic&ownerResType=COMMUNITY&ownerResId=" + getCommunity.id;
    }

    /**
     * Saves the returned profile and then reloads the user's community list.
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
        // fromJson.userCommunities must be non-null, since its size is read directly.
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
                if (response.code() == 207) {
                    isCommentEnabled = true;
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson1 = new Gson();
                        String json = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
                        GetUser storedUser = gson1.fromJson(json, GetUser.class);
                        if (null != storedUser.userCommunities && storedUser.userCommunities.size() > 0) {
                            for (int i = 0; i < storedUser.userCommunities.size(); i++) {
                                if (getCommunity.id.equalsIgnoreCase(storedUser.userCommunities.get(i).communityId)) {
                                    listGetCommunityMembership.add(storedUser.userCommunities.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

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
                if (e != null) {
                    Logger.e(e);
                    WaitingDialog.dismiss();
                    return;
                } else {
                    WaitingDialog.dismiss();
                    PushUtils.registerPushHandler(new MyFirebaseMessagingService());
                    Intent intent = ChannelActivity.newIntent(getActivity(), groupChannelModel.channelUrl);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Saves the profile only, without navigating away.
     */
    public void onGetProfileSuccess1(JsonObject jsonObject) {
        GetUser fromJson = new Gson().fromJson(jsonObject.toString(), GetUser.class);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, fromJson.firstName);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, jsonObject.toString());
    }

    /**
     * Closes the waiting dialog and shows details.ResourceId from the error JSON; any other
     * message shape gives a generic toast.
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
     * Sends a join or follow request for the stored user. Anonymous users get sign-up instead. The
     * body names the user, the community and the community's creator as inviter, and the join row
     * is disabled and replaced by a spinner until a callback updates it. Without a stored user id
     * the join row is hidden.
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
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jObj));
            presenter.communityRequest(body);
        } else {
            llCommunityJoin.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a share sheet with a deep link inviting others to the community. With an id that
     * differs from the stored community id nothing happens; with a null id the link is built from
     * getCommunity alone.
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
                if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.city))
                    city = getCommunity.location.address.city;
                if (null != getCommunity.location.address && Utils.validateString(getCommunity.location.address.country))
                    country = getCommunity.location.address.country;
                // Prefers the community's thumbnail over the default image, with the last
                // thumbnail winning.
                if (null != getCommunity.media.profilePic && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                        if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            image = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                        }
                    }
                }
                // The canonical id and the metadata pair the referring user's uuid with the
                // community's uuid and handle, so an opened link carries who invited whom to which
                // community.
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

                // The short link made here is only logged; the share sheet below is given the same
                // object and link properties.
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

                // The sheet lists the Facebook and WhatsApp options first.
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
            if (null != getCommunity.media.profilePic && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        image = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            // This path takes the handle from getCommunity rather than strCommunityHandle.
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
     * Reloads the feed from the first page: paging, adapter and list are reset, and init requests
     * the community again.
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
     * mWindow must exist before this is called.
     */
    public void setContentView(View root) {
        mView = root;
        mWindow.setContentView(mView);
    }

    /**
     * Inflates a layout with no parent and uses it as the popup content.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater =
                (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(layoutResID, null));
    }

    /**
     * Places the reaction popup next to the pressed view. It goes above the anchor unless the
     * anchor's top is in the upper half of the screen, in which case it goes below. Horizontally
     * it is centred on the anchor but kept on screen.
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
        // With a 2000-pixel screen and the anchor's top at 600, 600 < 1000, so the popup goes
        // below and the up arrow is chosen.
        if (anchorRect.top < screenHeight / 2) {
            yPos = anchorRect.bottom;
            onTop = false;
        }
        arrowPos = onTop ? R.id.arrow_down : R.id.arrow_up;
        int centerX = anchorRect.centerX();
        View neededArrow = arrowPos == R.id.arrow_up ? mUpImageView : mDownImageView;
        View notNeededArrow = arrowPos == R.id.arrow_up ? mDownImageView : mUpImageView;
        final int arrowWidth = neededArrow.getMeasuredWidth();
        neededArrow.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) neededArrow.getLayoutParams();
        notNeededArrow.setVisibility(View.INVISIBLE);
        // With a 1080 screen, an 800-wide popup and the anchor's left edge at 400, 400 + 800 >
        // 1080, so xPos becomes 280 to keep the right edge on screen.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else {
            if (anchorRect.left - (rootWidth / 2) < 0) {
                xPos = anchorRect.left + anchor.getWidth() / 2;
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            }
        }

        // The arrow's left margin lines its centre up with the anchor's: a centre of 700, xPos 280
        // and arrow width 40 give 400.
        param.leftMargin = (centerX - xPos) - (arrowWidth / 2);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        mView.setAnimation(
                AnimationUtils.loadAnimation(getActivity(), R.anim.move));
    }









    /**
     * Prepares the popup window before showing. It throws if no content view was set, calls the
     * show hooks, and makes the window focusable and dismissable by an outside touch. A background
     * is set in every case, which PopupWindow needs for outside touches on older Android versions.
     */
    protected void preShow() {
        if (mView == null) throw new IllegalStateException("view undefined");

        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }
        if (mBackgroundDrawable == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else mWindow.setBackgroundDrawable(mBackgroundDrawable);
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mView);
    }

    /**
     * Loads a community by id with TYPE_COMM; an empty id sends nothing and the spinner keeps
     * showing.
     */
    private void GetCommunity(String communityId) {
        if (Utils.validateString(communityId)) {
            presenter.getCommunity(communityId, TYPE_COMM);
        }
    }

    /**
     * Requests the interaction summary for the given id, here the community's, on behalf of
     * strUserId.
     */
    private void getInteraction(String postId) {
        presenter.getEventInteractions(strUserId, postId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the audio player each time the fragment resumes.
        radioManager.bind();
    }

    /**
     * Appends a page of top-level comments. Authors missing from Realm are requested in bulk
     * first, and the adapter is then created in onGetUserDataBulkSuccess so rows have names. When
     * all authors are stored, the adapter is made here. Replies are requested for each comment
     * with a positive reply count.
     */
    public void ongetCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments) {
        Log.e("CommunityHomeFragment",jsonObject.toString());
        Gson gson = new Gson();
        CommentsEmbed cmtlist = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (cmtlist != null && cmtlist.embedded != null && cmtlist.embedded.commentList != null && cmtlist.embedded.commentList.size() > 0) {
            layout_nocomments.setVisibility(View.GONE);
            MaincommentList.addAll(cmtlist.embedded.commentList);


            JsonArray jsonArray = new JsonArray();
            Realm realm = Realm.getDefaultInstance();
            // Every loaded comment is checked, not only the new page, so an author from an earlier
            // page is skipped only if already stored in Realm.
            for (int i = 0; i < MaincommentList.size(); i++) {
                //check if user exist
                GetUserBulkRealm getUserBulk = realm.where(GetUserBulkRealm.class).equalTo("id", MaincommentList.get(i).userId).findFirst();
                if (getUserBulk == null) {
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("id", MaincommentList.get(i).userId);
                    jsonObject1.addProperty("httpMethod", "Get");
                    jsonArray.add(jsonObject1);
                }
            }

            realm.close();

            // The scroll listener may request again from here on.
            isCommentLoading = false;

            if (jsonArray.size() > 0) {
                presenter.getUserDataBulk(jsonArray, "PUBLIC");
                for (int i = 0; i < MaincommentList.size(); i++) {
                    if(MaincommentList.get(i).interactionSummary!=null&&
                            MaincommentList.get(i).interactionSummary.interactionCounts!=null
                            && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        // The index i lets the reply callback know the parent's position.
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, commentPageIndex, commentPageSize, rv_comments, i);
                    }
                }
            } else {
                //got already all data of user
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);
                for (int i = 0; i < MaincommentList.size(); i++) {
                    if(MaincommentList.get(i).interactionSummary!=null&&
                            MaincommentList.get(i).interactionSummary.interactionCounts!=null
                            && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, commentPageIndex, commentPageSize, rv_comments, i);
                    }
                }
            }

        } else {
            layout_nocomments.setVisibility(View.VISIBLE);
        }
        // With 4 pages, after page 0 the next index is number + 1 = 1 and more exist; after page
        // 3, 4 equals 3 + 1 and paging stops. Zero pages or a missing page block means no more.
        if (jsonObject.has("page")) {
            Pages page = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            if (page.totalPages != 0) {
                if (page.totalPages != commentPageIndex + 1) {
                    commentPageIndex = page.number;
                    commentPageIndex = commentPageIndex + 1;
                    isMoreCommentExist = true;
                } else {
                    isMoreCommentExist = false;
                }
            } else
                isMoreCommentExist = false;

        } else
            isMoreCommentExist = false;


    }

    /**
     * Loads the four show and hide animations from the activity.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getMain(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide_rev);
    }

    /**
     * Swaps a local placeholder comment for the server's copy. Top-level copies go to the top of
     * MaincommentList, and replies replace their placeholder at the top of the parent's replies.
     * The placeholder is found by the local number set in PostReply.
     */
    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments, int local, boolean isReply, String parentCommentId) {
        layout_nocomments.setVisibility(View.GONE);

        if (!isReply) {
            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);

            //remove dummy comment by local id
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).local == local) {
                    MaincommentList.remove(i);
                    break;
                }
            }

            this.MaincommentList.add(0, commentList);
        } else {

            // For a reply, the server copy is added only where a placeholder with the same local
            // number is found.
            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).id.equalsIgnoreCase(parentCommentId)) {
                    //remove dummy comment by local id
                    for (int j = 0; j < MaincommentList.get(i).childCommentLists.size(); j++) {
                        if (MaincommentList.get(i).childCommentLists.get(j).local == local) {
                            MaincommentList.get(i).childCommentLists.remove(j);
                            MaincommentList.get(i).childCommentLists.add(0, commentList);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches a page of replies to their parent, found by the first reply's parentId. Reply
     * authors missing from Realm are requested in bulk from the UI thread.
     */
    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView rv_childcomments, int parentpostion) {
        CommentsEmbed cmtlist1 = new Gson().fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (cmtlist1 != null && cmtlist1.embedded != null && cmtlist1.embedded.commentList != null && cmtlist1.embedded.commentList.size() > 0) {

            List<CommentList> ChildcommentList = new ArrayList<>();
            ChildcommentList.addAll(cmtlist1.embedded.commentList);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonArray jsonArray = new JsonArray();
                    Realm realm = Realm.getDefaultInstance();
                    for (int j = 0; j < ChildcommentList.size(); j++) {
                        GetUserBulkRealm getUserBulk = realm.where(GetUserBulkRealm.class).equalTo("id", ChildcommentList.get(j).userId).findFirst();
                        if (getUserBulk == null) {
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("id", ChildcommentList.get(j).userId);
                            jsonObject1.addProperty("httpMethod", "Get");
                            jsonArray.add(jsonObject1);
                        }
                    }
                    realm.close();
                    if (jsonArray.size() > 0) {
                        presenter.getUserDataBulk(jsonArray, "PUBLIC");
                    }
                }
            });
            // Every reply in the page is taken to share the first one's parent, since each request
            // asks for one parent's replies.
            for (int j = 0; j < MaincommentList.size(); j++) {
                if (ChildcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(j).id)) {
                    MaincommentList.get(j).childCommentLists.addAll(ChildcommentList);
                    break;
                }
            }

            if (commentsAdapter != null)
                commentsAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Stores fetched users in Realm, then creates the comments adapter or refreshes it so rows can
     * show author names and pictures.
     */
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {

            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getUserData = gson.fromJson(jsonArray.toString(), new TypeToken<List<GetUserBulkRealm>>() {
            }.getType());
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserData);
            Realm.getDefaultInstance().commitTransaction();

            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);
            } else
                commentsAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Stores fetched users in Realm without touching the comments list; it follows the profile
     * fetch that PostReply starts for the current user.
     */
    public void onGetUserDataBulkSuccessNew(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getUserData = gson.fromJson(jsonArray.toString(), new TypeToken<List<GetUserBulkRealm>>() {
            }.getType());
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserData);
            Realm.getDefaultInstance().commitTransaction();
        }
    }

    /**
     * The main activity instance, used as context and for toolbar access.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Only a toast; the comment was already removed locally when the delete was sent.
     */
    public void onCommentDeletedSuccess(String commentId) {
        showToast("Comment deleted succesfully");
    }

    public void onEditCommentSuccess(JsonObject jsonObject) {
    }

    private void CreateCommunityRole(String communityId, String role, String userId, boolean isApproved, String replaceId) {

    }

    private void showReportingDialog() {

    }

    /**
     * True when write access to shared storage is granted to the activity.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getMain(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getMain(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only a denial gets feedback; a grant does not start the download, which needs another tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("Permission Denied");
            }
        }
    }

    /**
     * Works out the liked and voted state for the loaded posts, then installs a fresh adapter. The
     * snapshot holds the same post objects as the field, so flags set in the background show up in
     * the list the adapter uses.
     */
    public class GetpostSuccess extends AsyncTask<Void, Void, Void> {
        private final List<GetCommunitiesPost> posts = new ArrayList<>(listGetCommunityPosts);

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            nopostLayout.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            rvCommunityPost.setVisibility(View.VISIBLE);

            // A new adapter is built for each page, over the whole list.
            communityHomePostAdapter = new CommunityHomePostAdapter(getActivity(), listGetCommunityPosts, OnSettingpostclickListener, onInteractionClickListener, onLongClickListener
                    , OnTextclickListener, onYouTubeThumbnailClickListener, getCommunity.name, strCommunityProfilePic,
                    getCommunity.communityType,
                    onShareClickListener, onCommentClickListener, onPollOptionClickListener,onDocumentClickListener,onAudioPlayClickListener,
                    onPollsResultClickListener, getCommunity);
            rvCommunityPost.setAdapter(communityHomePostAdapter);


        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Works on the copy taken on the main thread when the task was created.
            List<GetCommunitiesPost> listGetCommunityPosts = posts;

            // For each post, the last non-VIEW entry without a sub type sets the like state and
            // type, and a POLL entry by the current user marks the post voted.
            for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                if (listGetCommunityPosts.get(i).interactionSummary != null &&
                        listGetCommunityPosts.get(i).interactionSummary.userInteractionList != null) {
                    for (int j = 0; j < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                        if (!listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")
                                && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType()==null) {
                            listGetCommunityPosts.get(i).isLiked = true;
                            listGetCommunityPosts.get(i).interactionType = listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType();
                        }


                        if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType()!=null && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType()
                                .equalsIgnoreCase("POLL") && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$userId()
                                .equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            listGetCommunityPosts.get(i).isVoted = true;
                        }

                    }

                }
            }
            return null;
        }


    }

    /**
     * Popup show hooks; the showListener field uses BusinessPosts.ShowListener rather than this
     * nested interface.
     */
    public interface ShowListener {
        abstract void onPreShow();

        abstract void onShow();

        abstract void onDismiss();

    }

    // profileCover: 0 for the cover picture, 1 for the profile picture
    private class UploadListener implements TransferListener {
        /**
         * Which image the upload is for, and the bitmap to show when it completes.
         */
        int profileCover;
        Bitmap bitmap;

        public UploadListener(int profileCover, Bitmap bitmap) {
            this.profileCover = profileCover;
            this.bitmap = bitmap;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only completion updates the views here; errors are handled in onError and progress
            // is ignored.
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                Log.e("TAG", "COMPLETED");
                if (profileCover == 0) {
                    imgCommunityCoverPic.setVisibility(View.VISIBLE);
                    pbCover.setVisibility(View.GONE);
                    imgCommunityCoverPic.setImageBitmap(bitmap);
                } else if (profileCover == 1) {
                    imgCommunityProfilePic.setVisibility(View.VISIBLE);
                    pbImage.setVisibility(View.GONE);
                    imgCommunityProfilePic.setImageBitmap(bitmap);
                }
            }
        }

        /**
         * A failed upload only hides the spinner; the profile picture, hidden when the upload
         * began, is shown again with its old image.
         */
        @Override
        public void onError(int id, Exception ex) {
            Log.e("TAG", "Upload failed", ex);
            if (profileCover == 0) {
                pbCover.setVisibility(View.GONE);
            } else if (profileCover == 1) {
                imgCommunityProfilePic.setVisibility(View.VISIBLE);
                pbImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }
    }

    /**
     * Applies audio player events to the post whose audio was tapped last. Events from other
     * screens, or a position with no audio, are ignored.
     */
    @Subscribe
    public void onEvent(ExoplayerModel model) {
        if (!CommunityHomeFragment.class.getName().equalsIgnoreCase(model.getClassName())
                || position >= listGetCommunityPosts.size()
                || listGetCommunityPosts.get(position) == null
                || listGetCommunityPosts.get(position).media == null
                || listGetCommunityPosts.get(position).media.auds == null
                || listGetCommunityPosts.get(position).media.auds.isEmpty()) {
            return;
        }
        // Once the duration is known, the player model is attached to the audio item so the row
        // can show progress.
        if (model.getExoPlayer().getDuration() > 0) {
            listGetCommunityPosts.get(position).media.auds.get(0).setExoplayerModel(model);
            communityHomePostAdapter.notifyItemChanged(position);
        }

        switch (model.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            // Marks this post as playing and clears the playing flag on any other post, redrawing
            // both rows.
            case "PlaybackStatus_PLAYING":
                if (model.getClassName().equalsIgnoreCase(CommunityHomeFragment.class.getName())) {
                    listGetCommunityPosts.get(position).media.auds.get(0).isPlaying = true;
                    listGetCommunityPosts.get(position).media.auds.get(0).isPaused = false;
                    for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                        if (listGetCommunityPosts.get(i).media != null
                                && listGetCommunityPosts.get(i).media.auds != null
                                && i != position
                                && listGetCommunityPosts.get(i).media.auds.get(0).isPlaying) {
                            oldposition = i;
                            listGetCommunityPosts.get(i).media.auds.get(0).isPlaying = false;
                        }

                    }
                    communityHomePostAdapter.notifyItemChanged(position);
                    if (oldposition >= 0)
                        communityHomePostAdapter.notifyItemChanged(oldposition);
                }
                break;
            // Pausing keeps isPlaying, so the row can show a paused state instead of a stopped
            // one.
            case "PlaybackStatus_PAUSED":
                listGetCommunityPosts.get(position).media.auds.get(0).isPaused = true;
                communityHomePostAdapter.notifyItemChanged(position);
                break;
            // Stopped and idle both clear the playing and paused flags, returning the row to its
            // start state.
            case "PlaybackStatus_STOPPED":
                listGetCommunityPosts.get(position).media.auds.get(0).isPlaying = false;
                listGetCommunityPosts.get(position).media.auds.get(0).isPaused = false;
                communityHomePostAdapter.notifyItemChanged(position);

                break;
            case "PlaybackStatus_IDLE":
                listGetCommunityPosts.get(position).media.auds.get(0).isPlaying = false;
                listGetCommunityPosts.get(position).media.auds.get(0).isPaused = false;
                communityHomePostAdapter.notifyItemChanged(position);

                break;
            // Playback errors only show a toast; the row's flags are left as they were.
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }




}
