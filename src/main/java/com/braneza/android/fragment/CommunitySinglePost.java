/*
 * Shows a single community post that arrives as JSON in the fragment arguments. From this screen
 * the user can react to the post, vote in its poll, share or report it, play its audio, and read
 * and write comments. onCreateView binds the views through initView, and then GetCommunity
 * resolves the owning community, either from the cached community list or from the server. It
 * passes the community to GetCommunityPost, which fills every part of the card and calls
 * updateView for the reaction row, the comment count and the audio card. The parsed post,
 * getDeenPost, is the shared state: the like, reaction, vote and delete handlers change its
 * interaction summary in place and then redraw through updateView. Network work goes through
 * CommunitySinglePostPresenter, which answers through the public on...Success and on...Fail
 * methods, while player status arrives as ExoplayerModel events between onStart and onStop.
 */
package com.braneza.android.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.adapter.CommentsAdapter;
import com.braneza.android.adapter.PollOptionsAdapter;
import com.braneza.android.dialogs.ReactionsInteractionDialogFrag;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.CommentsEmbed;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.GetUserRealm;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.Option;
import com.braneza.android.model.Pages;
import com.braneza.android.model.ProfilePicRealm;
import com.braneza.android.model.RealmMedia;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.ReportModel;
import com.braneza.android.model.ResizedMediaListRealm;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.CommunitySinglePostPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click and long-click listener for its own views. onClick dispatches by view id, and
 * onLongClick, used only for the like button, opens a reaction popup that this fragment places
 * itself through mWindow, mView and show. The fragment also holds the comments dialog, its adapter
 * and its paging fields, and rebuilds them each time the comment area is tapped.
 */
public class CommunitySinglePost extends BaseFragment implements  View.OnClickListener, View.OnLongClickListener {
    /**
     * Tag for the log call that prints each raw comments response.
     */
    private static final String TAG = CommunitySinglePost.class.getSimpleName();
    View mRoot;
    /**
     * Community that owns the post. GetCommunityPost assigns it, and the share branch of onClick
     * reads it, so it stays null until the community has been resolved.
     */
    GetCommunity getCommunityObject;
    TextView tv_audio_start, tv_audio_timer, tv_move_back, tv_move_forward,tv_total_votes;
    TextView tv_name_doc, tv_size_doc;
    ImageView iv_img;
    RelativeLayout layout_doc;
    LinearLayout layout_polls;
    CardView audio_layout;
    ProgressBar progress_audio;
    ImageView btnPlay,iv_verify,iv_premium;
    /**
     * Created lazily by updateView on the first audio redraw, then reused to post the one-second
     * progress runnable.
     */
    Handler handler;
    RecyclerView rv_poll_options;
    TextView tv_pollleft, tvNumViewPost,tvComments;
    LinearLayout deenPost, likeLayout, likescountlayout;
    ImageView post_image, deen_profile_image, type_icon_img, like_icon;
    TextView community_title, likes_count, time_post, author_name, like_txt, post_content, postType;
    GetUser getUser;
    /**
     * Gate for the like button, whatever its name suggests. PostInteraction sets it false before
     * sending a request, and updateView or either failure callback sets it true again. While a
     * like or unlike is pending, onClick therefore ignores further taps on the button.
     */
    boolean lastClickTime = true;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only reacts to
     * this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    ProgressBar loading_spinner;
    View top_header;
    YouTubeThumbnailView video_thumbnail_image_view;
    RelativeLayout video_thumbnail_layout;
    /**
     * Video id of the last YouTube link matched in the post text. It is used both to load the
     * thumbnail and as the extra handed to YoutubeDialogActivity.
     */
    String VideoURL;
    LinearLayout sharePost, comment_layout;
    PollOptionsAdapter pollOptionsAdapter;
    /**
     * Set by ongetCommentSuccess from the page info of each response. The comment list's scroll
     * listener requests another page only while it is true.
     */
    boolean isMoreCommentExist = false;
    LinearLayout layout_nocomments;
    /**
     * Top-level comments shown in the comments dialog; each entry keeps its replies in
     * childCommentLists. The list is replaced with a fresh one every time the dialog opens.
     * Placeholders added by PostReply stay here until onPostCommentSuccess replaces them with the
     * server copy.
     */
    List<CommentList> MaincommentList;
    List<CommentList> ChildcommentList;
    RecyclerView rv_comments;
    EditText et_comment;
    CommentsAdapter commentsAdapter;
    /**
     * The post being shown, parsed from the arguments. Every interaction handler changes its
     * isLiked, isVoted, interactionType and interactionSummary in place. updateView and the poll
     * adapter read those fields back, so they are the single source for what the screen shows.
     */
    GetCommunitiesPost getDeenPost;
    RadioManager radioManager;
    LinearLayout casts_container;
    Context context = getActivity();
    /**
     * Feature switches read from preferences in onCreateView; only the POST_COMMENT entry is
     * consulted.
     */
    List<RemoteFeatureList> remoteFeatureLists;
    List<Option> reportOptionList;
    /**
     * Remote POST_COMMENT switch. Together with isCommentEnabled and community membership, it
     * decides whether the comments dialog opens.
     */
    boolean isRemoteCommentEnabled = false;
    /**
     * How close to the end of the loaded comments the scroll listener starts fetching the next
     * page. With 25 items loaded, the request fires once item 20 is the last visible one.
     */
    private int visibleThreshold = 5;
    /**
     * Community-level comment switch, taken from the COMM_COMMENTS_B setting in GetCommunityPost.
     * It stays false when the community has no settings at all.
     */
    boolean isCommentEnabled = false;
    /**
     * Ids of the communities where the current user holds the ADMINISTRATOR role, rebuilt by
     * GetCommunity from the cached user JSON. The post settings sheet and the vote total click
     * compare the post's community id against this list.
     */
    ArrayList<String> mAdminIds = new ArrayList<>();
    /**
     * Read from the from_screen argument. When true, the comments dialog treats the user as a
     * member even without a matching community entry.
     */
    boolean isFromExpo = false;
    private ImageView mUpImageView;
    private ImageView mDownImageView;
    /**
     * Optional callbacks that preShow fires before the reaction popup appears; set through
     * setShowListener.
     */
    protected BusinessPosts.ShowListener showListener;
    private TextView mHelpTextView;
    WindowManager mWindowManager;
    LinearLayout post_setting;
    /**
     * Reaction popup window. A new one is created on each long press of the like button, and
     * SmileyInteraction dismisses it.
     */
    PopupWindow mWindow;
    /**
     * Content view of the reaction popup; preShow refuses to show the popup while this is null.
     */
    View mView;
    CommunitySinglePostPresenter presenter;
    int position;


    /**
     * Registering here means onEvent only receives player status while the fragment is started;
     * onStop unregisters it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated first because initView and every later lookup read their views from
        // mRoot.
        mRoot = inflater.inflate(R.layout.community_post_notif, container, false);

        // initView must run before GetCommunity, which can reach the spinner and the post
        // container at once when the community is found in the cache. Any exception in this block
        // is printed and swallowed, so the inflated view is returned even if the arguments or the
        // cached lists fail to parse.
        try {
            initView();
            if (getArguments() != null) {
                String deenPostJson = getArguments().getString(PreferencesManager.PrefKey.DEEN_POST);
                isFromExpo = getArguments().getBoolean("from_screen");
                // The post arrives as JSON under the DEEN_POST key. If that key is missing, Gson
                // yields null here, the next line throws, and the surrounding catch absorbs the
                // exception.
                getDeenPost = new Gson().fromJson(deenPostJson, GetCommunitiesPost.class);
                GetCommunity(getDeenPost.communityId);
            }

            remoteFeatureLists = new ArrayList<>();
            // Runs only when a feature list has been cached. If several entries carry
            // POST_COMMENT, the last one decides. If none does, isRemoteCommentEnabled keeps its
            // false default and the comments stay closed.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
                Gson gson = new Gson();
                remoteFeatureLists.addAll((List<RemoteFeatureList>) gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
                }.getType()));
                for (int j = 0; j < remoteFeatureLists.size(); j++) {
                    if (remoteFeatureLists.get(j).feature.equalsIgnoreCase("POST_COMMENT")) {
                        isRemoteCommentEnabled = remoteFeatureLists.get(j).active;
                    }
                }
            }
            // Picks the report options whose lang is en from the cached report list. When several
            // entries match the last one wins, and when none matches reportOptionList stays null.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
                List<ReportModel> ReportOption = new ArrayList<>();
                Gson gson = new Gson();
                ReportOption = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST), new TypeToken<List<ReportModel>>() {
                }.getType());
                for (int i = 0; i < ReportOption.size(); i++) {
                    if (ReportOption.get(i).lang.equalsIgnoreCase("en")) {
                        reportOptionList = ReportOption.get(i).options;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cached user drives the anonymous checks in the like, reaction, vote and reply
        // handlers. When no user JSON is cached, this field stays null.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }
        return mRoot;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The toolbar is reconfigured only when this fragment is the current one, or when the
        // activity has no current fragment recorded. This keeps a background instance from
        // replacing another screen's title.
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof CommunitySinglePost || getMain().getCurrentFragmentName() == null) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_community_post)
                            .enableBack()
                            .enableRightHamburger()
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunitySinglePost.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the post's community in two steps. It first looks for a case-insensitive id match
     * in the cached USER_COMMUNITIES list, which renders the post at once. Only if that fails does
     * it send a server request, whose success renders the post later. Whichever path runs, it then
     * rebuilds mAdminIds from the cached user. Doing this after rendering works because mAdminIds
     * is read only inside click handlers.
     */
    private void GetCommunity(String communityID) {
        Gson gson = new Gson();
        // Gson returns null for an empty string, so when nothing is cached the lookup falls
        // through to the network request below.
        List<GetCommunitiesBulk> communitiesBulkList = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
        }.getType());
        Boolean CommunityFound = false;
        if (communitiesBulkList != null) {
            for (int j = 0; j < communitiesBulkList.size(); j++) {
                // Uses the first cached community whose body id matches the post's community id,
                // ignoring case. The spinner is hidden and the card shown before the card is
                // filled.
                if (communityID.equalsIgnoreCase(communitiesBulkList.get(j).body.id)) {
                    loading_spinner.setVisibility(View.GONE);
                    deenPost.setVisibility(View.VISIBLE);
                    GetCommunityPost(communitiesBulkList.get(j).body);
                    CommunityFound = true;
                    break;
                }
            }
        }
        if (!CommunityFound) {
            APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            // An empty community id skips the request entirely. The spinner then keeps running and
            // no post is shown.
            if (Utils.validateString(communityID)) {
                // The call is handed to APIHelper with 5 as its retry count; this callback
                // receives only the final outcome.
                APIHelper.enqueueWithRetry(apIsInterface.GetCommunity(communityID), 5, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a 200 response with a body counts as success. Any other code hides
                        // the spinner but keeps the post container hidden and shows a toast.
                        if (response.code() == 200 && response.body() != null) {
                            loading_spinner.setVisibility(View.GONE);
                            deenPost.setVisibility(View.VISIBLE);

                            Gson gson = new Gson();
                            GetCommunity getCommunity = gson.fromJson(response.body().toString(), GetCommunity.class);
                            GetCommunityPost(getCommunity);

                        } else {
                            loading_spinner.setVisibility(View.GONE);
                            showToast("Unable to load this post");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        loading_spinner.setVisibility(View.GONE);
                        showToast("Unable to load this post");
                    }
                });
            }
        }

        // Admin ids are recalculated from the cached user on every call. Each user community that
        // lists an ADMINISTRATOR role, compared ignoring case, adds its community id once for
        // every such role.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            mAdminIds = new ArrayList<>();
            for (int j = 0; j < getUser.userCommunities.size(); j++) {
                if (getUser.userCommunities.get(j).userCommunityRoles != null && getUser.userCommunities.get(j).userCommunityRoles.size() > 0) {
                    for (int k = 0; k < getUser.userCommunities.get(j).userCommunityRoles.size(); k++) {
                        if (getUser.userCommunities.get(j).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                            mAdminIds.add(getUser.userCommunities.get(j).communityId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the player that initView created; onPause, onDetach and onDestroy stop it again.
        radioManager.bind();
    }

    /**
     * Fills the whole post card from the community and the post. It first derives the comment
     * switch and the user's like and vote state, then calls updateView for the reaction row. After
     * that it sets the header, badges, text, YouTube preview, time, images and documents, and for
     * POLL posts the poll block. Click listeners set up here capture the community and read
     * getDeenPost when they fire.
     */
    private void GetCommunityPost(GetCommunity finalGetCommunity) {
        // Only the first COMM_COMMENTS_B setting is examined, and the loop stops on it whether its
        // value is true or false. A community that has settings but no such key leaves
        // isCommentEnabled unchanged.
        if (finalGetCommunity.settings != null && finalGetCommunity.settings.size() > 0) {
            for (int i = 0; i < finalGetCommunity.settings.size(); i++) {
                if (finalGetCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                    if (finalGetCommunity.settings.get(i).value) {
                        isCommentEnabled = true;
                    }
                    break;
                }
            }
        } else {
            isCommentEnabled = false;
        }

        getCommunityObject = finalGetCommunity;
        // Brand and influencer communities hide the type label here; further down it is hidden
        // again for every post.
        if (finalGetCommunity != null && (finalGetCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND") || finalGetCommunity.communityType.equalsIgnoreCase("INFLUENCER"))) {
            postType.setVisibility(View.GONE);
        }

        // Every resized entry of type thumbnail is loaded into the avatar, so when there are
        // several the last request wins. A list with no thumbnail entry loads nothing. A missing
        // list falls back to the business or the community default image.
        if (finalGetCommunity != null && finalGetCommunity.media.profilePic != null && finalGetCommunity.media.profilePic.resizedMediaList != null && finalGetCommunity.media.profilePic.resizedMediaList.size() > 0) {
            for (int i = 0; i < finalGetCommunity.media.profilePic.resizedMediaList.size(); i++) {
                if (finalGetCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(finalGetCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(deen_profile_image);
                }
            }
        } else if (finalGetCommunity.business) {
            Picasso.get().load(R.mipmap.business_default).into(deen_profile_image);
        } else {
            Picasso.get().load(R.mipmap.community_default).into(deen_profile_image);
        }

        // Derives the user's reaction and vote from the interaction list. Any entry that is
        // neither VIEW nor of sub type POLL counts as a reaction, and the last such entry sets
        // interactionType. A POLL entry counts as a vote only when its user id matches the stored
        // user id. For the entries VIEW, LIKEOPTION3 and a POLLOPTION2 with sub type POLL by this
        // user, the result is isLiked true, type LIKEOPTION3 and isVoted true.
        if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.userInteractionList != null) {

            for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
                if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")
                        && (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null || !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType().equalsIgnoreCase("POLL"))) {
                    getDeenPost.isLiked = true;
                    getDeenPost.interactionType = getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType();
                }
                if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() != null && getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType().equalsIgnoreCase("POLL") && getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$userId().equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                    getDeenPost.isVoted = true;
                }
            }

        } else {
            // Without a summary the post is shown as not liked, while isVoted keeps whatever value
            // the JSON held.
            getDeenPost.isLiked = false;
        }

        // Drawn before the rest of the card so that the reaction row and comment count reflect the
        // state just derived.
        updateView();

        try {
            // The view counter is shown when the VIEW count is positive, but the number it prints
            // is VIEWTOT. Using INVISIBLE instead of GONE keeps the layout from shifting when
            // there are no views.
            if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts != null && getDeenPost.interactionSummary.interactionCounts.getVIEW() > 0) {
                tvNumViewPost.setVisibility(View.VISIBLE);
                tvNumViewPost.setText(String.valueOf(getDeenPost.interactionSummary.interactionCounts.realmGet$VIEWTOT()));
            } else {
                tvNumViewPost.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (finalGetCommunity != null) {
            // The badges treat a null Boolean as false, so only an explicit true shows them.
            if (finalGetCommunity != null && finalGetCommunity.verified != null && finalGetCommunity.verified) {
                iv_verify.setVisibility(View.VISIBLE);
            } else {
                iv_verify.setVisibility(View.GONE);
            }

            if (finalGetCommunity != null && finalGetCommunity.premium != null && finalGetCommunity.premium) {
                iv_premium.setVisibility(View.VISIBLE);
            } else {
                iv_premium.setVisibility(View.GONE);
            }


            author_name.setText(finalGetCommunity.name);
            // Tapping the author opens the community by its handle. The tab fragment is added over
            // main_container_wrapper rather than replacing it, so the back stack entry returns
            // here when the user presses back.
            author_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, finalGetCommunity.handle);
                    Fragment communityTab = new CommunityTabFragment();
                    communityTab.setArguments(args);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communityTab).addToBackStack("CommunitySinglePost").commit();
                }
            });
        }

        if (Utils.validateString(getDeenPost.title)) {
            community_title.setText(getDeenPost.title);
        }

        // Only ANNOUNCEMENT, REGULAR and POLL change the icon; any other type leaves type_icon_img
        // as the layout set it.
        if (getDeenPost.postType.equalsIgnoreCase("ANNOUNCEMENT")) {
            type_icon_img.setVisibility(View.VISIBLE);
            Picasso.get().load(R.mipmap.announcement_notif_icon).into(type_icon_img);
            postType.setText("Announcement");
        } else if (getDeenPost.postType.equalsIgnoreCase("REGULAR")) {
            type_icon_img.setVisibility(View.GONE);
            postType.setText("Daily Inspiration");
        } else if (getDeenPost.postType.equalsIgnoreCase("POLL")) {
            type_icon_img.setVisibility(View.VISIBLE);
            Picasso.get().load(R.mipmap.polls_notif_icon).into(type_icon_img);
        }

        // The type label is hidden for every post, so the texts set just above are never visible.
        postType.setVisibility(View.GONE);

        // A community name stored on the post itself, trimmed, replaces the community's name set
        // earlier on the author label.
        if (Utils.validateString(getDeenPost.communityName)) {
            author_name.setText(getDeenPost.communityName.trim());
        }

        // Newlines become <br> so that line breaks survive HTML rendering. Jsoup removes every img
        // tag so pictures are not drawn inline; the first image is shown in post_image further
        // down instead. The result is rendered with Html.fromHtml, and trimSpannable strips
        // leading and trailing newlines.
        if (Utils.validateString(getDeenPost.contentHTML)) {
            String html = getDeenPost.contentHTML.replaceAll("\n", "<br>");
            Document doc = null;
            if (html != null) {
                doc = Jsoup.parse(html);
                doc.select("img").remove();
                html = doc.toString();
            }
            post_content.setVisibility(View.VISIBLE);
            final SpannableStringBuilder sb = trimSpannable(new SpannableStringBuilder(Html.fromHtml(html)));
            post_content.setText(sb, TextView.BufferType.SPANNABLE);
        } else {
            post_content.setVisibility(View.GONE);
        }

        // The settings sheet is built on each tap. Admins of the post's community see no items at
        // all. Other users see only the report item, and only when they did not create the post.
        // Edit and delete stay hidden for everyone.
        post_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GetCommunitiesPost getCommunitiesPost = getDeenPost;
                boolean isAdmin = false;

                // The loop continues after a match, so isAdmin ends true whenever any stored admin
                // id equals the post's community id, ignoring case.
                if (mAdminIds.size() > 0) {
                    for (int i = 0; i < mAdminIds.size(); i++) {
                        if (getCommunitiesPost.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                            isAdmin = true;
                        }
                    }
                }

                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
                mBottomSheetDialog.setContentView(sheetView);
                LinearLayout report_post = (LinearLayout) sheetView.findViewById(R.id.report_post);
                LinearLayout edit_post = (LinearLayout) sheetView.findViewById(R.id.edit_post);
                LinearLayout delete_post = (LinearLayout) sheetView.findViewById(R.id.delete_post);

                if (isAdmin) {
                    report_post.setVisibility(View.GONE);
                    edit_post.setVisibility(View.GONE);
                    delete_post.setVisibility(View.GONE);
                } else {
                    String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
                    if (userId.equalsIgnoreCase(getCommunitiesPost.createdBy)) {
                        report_post.setVisibility(View.GONE);
                    } else {
                        report_post.setVisibility(View.VISIBLE);
                    }
                    edit_post.setVisibility(View.GONE);
                    delete_post.setVisibility(View.GONE);
                }
                report_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        // The report sheet receives the community id, the post id, the type POST
                        // and the shared resource version.
                        ReportingDialogSheet.newInstance(getCommunitiesPost.communityId, getCommunitiesPost.id, "POST", Utils.resourceVersion).show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                    }
                });
                mBottomSheetDialog.show();
            }
        });

        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";

        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        if (Utils.validateString(getDeenPost.contentHTML)) {
            // The pattern runs on the rendered text, so a link that appears only inside an href
            // attribute is not found.
            Matcher matcher = compiledPattern.matcher(Html.fromHtml(getDeenPost.contentHTML));

            while (matcher.find()) {
                String matchedLink = matcher.group();
                String videoViewId = matcher.group(1);
                // Each match rewrites the content as plain text from the original HTML with that
                // link removed, which drops the spans set earlier. Every pass starts again from
                // the original HTML, so with two links only the one matched last is missing from
                // the final text.
                post_content.setText(Html.fromHtml(getDeenPost.contentHTML.replaceAll("\n", "<br>")).toString().replace(matchedLink, ""));

                if (Utils.validateString(videoViewId)) {
                    // With several links, VideoURL ends up holding the last id, and that id is the
                    // one the thumbnail listeners and the click handler use.
                    VideoURL = videoViewId;
                    video_thumbnail_image_view.initialize(videoViewId, new YouTubeThumbnailView.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                            youTubeThumbnailLoader.setVideo(VideoURL);
                            youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                @Override
                                public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                    // The preview container becomes visible only after a thumbnail
                                    // actually loads; on a load error it stays hidden. The loader
                                    // is released in both cases.
                                    video_thumbnail_layout.setVisibility(View.VISIBLE);
                                    youTubeThumbnailLoader.release();
                                }

                                @Override
                                public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                    Log.e("TAG", "Youtube Thumbnail Error");
                                    youTubeThumbnailLoader.release();
                                }
                            });
                        }

                        @Override
                        public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                            Log.e("TAG", "Youtube Initialization Failure");
                        }
                    });
                }

                // Opens the video in YoutubeDialogActivity with the id under the extra video_id.
                video_thumbnail_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), YoutubeDialogActivity.class)
                                .putExtra("video_id", VideoURL));
                    }
                });
            }

        }
        // Timestamps are read as UTC with a literal Z. Replacing +0000 with Z lets the same format
        // accept both spellings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            if (Utils.validateString(getDeenPost.publishedTS)) {
                Date createdDate = formatter.parse(getDeenPost.publishedTS.replace("+0000", "Z"));
                // The current time goes through the same formatter, so both dates share precision
                // and time zone before they are subtracted.
                Date currentDate = formatter.parse(formatter.format(new Date()));

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat timeFormat;
                if (DateFormat.is24HourFormat(getActivity())) {
                    timeFormat = new SimpleDateFormat("HH:mm");
                } else {
                    timeFormat = new SimpleDateFormat("hh:mm a");
                }
                time_post.setVisibility(View.VISIBLE);
                // Picks a label from the age of the post. At 48 hours or more it shows the full
                // date and time, and from 24 to 47 hours it shows Yesterday. Under 2 minutes it
                // shows A moment ago, other ages under an hour show minutes, and the rest under 24
                // hours show hours. For 90 minutes, hours is 1 and the label reads 1 hour ago. For
                // 30 hours, days is 1, so the Yesterday branch applies.
                long diff = currentDate.getTime() - createdDate.getTime();
                long seconds = diff / 1000 % 60;
                long minutes = diff / (60 * 1000) % 60;
                long hours = diff / (60 * 60 * 1000);
                // days uses integer division by 86,400,000, which fits in an int, so days > 1
                // means the post is at least 48 hours old.
                int days = (int) ((currentDate.getTime() - createdDate.getTime()) / (60 * 60 * 1000 * 24));

                if (days > 1) {
                    // The time is written in 24-hour or 12-hour style, following the device
                    // setting read above.
                    time_post.setText(dateFormat.format(createdDate) + " at " + timeFormat.format(createdDate));
                } else if (hours >= 24 && hours < 48) {
                    time_post.setText("Yesterday at " + timeFormat.format(createdDate));
                } else if (hours < 1) {
                    if (minutes < 2) {
                        time_post.setText("A moment ago");
                    } else {
                        time_post.setText(minutes + " minutes ago");
                    }
                } else if (hours < 24) {
                    if (hours == 1) {
                        time_post.setText(hours + " hour ago");
                    } else {
                        time_post.setText(hours + " hours ago");
                    }
                }
            } else {
                time_post.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first src attribute in the raw HTML is taken as the image. The substring runs from
        // just after src=" to the next quote, so <img src="a.jpg"> yields a.jpg. The check only
        // needs the text img src to appear somewhere, while the index search finds the first src="
        // anywhere in the string.
        if (Utils.validateString(getDeenPost.contentHTML)) {
            if (getDeenPost.contentHTML.contains("img src")) {
                post_image.setVisibility(View.VISIBLE);
                int firstImgIndex = getDeenPost.contentHTML.indexOf("src=\"") + 5;
                int lastImageIndex = getDeenPost.contentHTML.indexOf("\"", firstImgIndex);
                String imgSrc = getDeenPost.contentHTML.substring(firstImgIndex, lastImageIndex);
                Picasso.get().load(imgSrc).into(post_image);
            } else {
                post_image.setVisibility(View.GONE);
            }
        } else {
            post_image.setVisibility(View.GONE);
        }

        // A cover photo takes over post_image through its resized entries, with the last entry
        // winning. When there is no cover photo the image view is hidden, which also hides any
        // inline image loaded just above.
        if (getDeenPost.media.coverPhoto != null) {
            if (getDeenPost.media.coverPhoto.resizedMediaList != null && getDeenPost.media.coverPhoto.resizedMediaList.size() > 0) {
                post_image.setVisibility(View.VISIBLE);
                for (int i = 0; i < getDeenPost.media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getDeenPost.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        Picasso.get().load(getDeenPost.media.coverPhoto.resizedMediaList.get(i).mediaUrl).into(post_image);
                    }
                }
            }
        } else {
            post_image.setVisibility(View.GONE);
        }

        // Extra images are drawn as rows in casts_container. The container is emptied first so
        // that a second call does not duplicate the rows. Each row's resized entries load into its
        // image, and tapping the image opens ZoomImageActivity with a shared-element transition
        // named media_url.
        if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            casts_container.removeAllViews();
            for (int i = 0; i < getDeenPost.media.imgs.size(); i++) {
                LinearLayout v1 = (LinearLayout) vi.inflate(R.layout.row_ads_layout, null);

                ImageView img = (ImageView) v1.findViewById(R.id.image);
                for (int j = 0; j < getDeenPost.media.imgs.get(i).resizedMediaList.size(); j++) {
                    if (getDeenPost.media.imgs.get(i).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                        Picasso.get().load(getDeenPost.media.imgs.get(i).resizedMediaList.get(j).mediaUrl).into(img);
                        // Copies of the loop indexes for the listener, which looks the URL up
                        // again when the image is tapped.
                        final int finalI = i;
                        final int finalJ = j;
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                                intent.putExtra("media_url", getDeenPost.media.imgs.get(finalI).resizedMediaList.get(finalJ).mediaUrl);
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), img, "media_url");
                                getActivity().startActivity(intent, options.toBundle());
                            }
                        });
                    }
                }
                casts_container.addView(v1);
            }
        }

        // The icon is chosen from the text after the last dot of each URL, ignoring case: doc or
        // docx, xls or xlsx, pdf, or a generic icon. There is only one document row, so with
        // several documents the last one's icon, name, tag and size are what remain.
        if (getDeenPost.media != null && getDeenPost.media.docs != null && getDeenPost.media.docs.size() > 0) {
            for (int i = 0; i < getDeenPost.media.docs.size(); i++) {
                String extension = getDeenPost.media.docs.get(i).mediaUrl.substring(getDeenPost.media.docs.get(i).mediaUrl.lastIndexOf("."));
                if (extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")) {
                    Picasso.get().load(R.mipmap.doc_icon).into(iv_img);
                } else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")) {
                    Picasso.get().load(R.mipmap.xls_icon).into(iv_img);
                } else if (extension.equalsIgnoreCase(".pdf")) {
                    Picasso.get().load(R.mipmap.pdf_icon).into(iv_img);
                } else {
                    Picasso.get().load(R.mipmap.otherfile_icon).into(iv_img);
                }
                layout_doc.setVisibility(View.VISIBLE);
                // The URL is stored as the row's tag for onDocumentClickListener to read back.
                layout_doc.setOnClickListener(onDocumentClickListener);
                layout_doc.setTag(getDeenPost.media.docs.get(i).mediaUrl);
                tv_name_doc.setText(URLUtil.guessFileName(getDeenPost.media.docs.get(i).mediaUrl, null, null));
                // The size label is filled in by a background request for the file's content
                // length.
                FileSize fileSize = new FileSize(tv_size_doc, getDeenPost.media.docs.get(i).mediaUrl);
                fileSize.execute();
            }
        } else {
            layout_doc.setVisibility(View.GONE);
        }
        // The vote total sums the five poll option counts. Exactly 1 reads Vote, and any other
        // number, 0 included, reads Votes.
        if (getDeenPost.postType.equalsIgnoreCase("POLL")) {

            if (getDeenPost.interactionSummary != null) {
                int totalVotes = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1() + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()
                        + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3() + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()
                        + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                if (totalVotes == 1) {
                    tv_total_votes.setText(totalVotes + " Vote");
                } else {
                    tv_total_votes.setText(totalVotes + " Votes");
                }
            } else {
                tv_total_votes.setText("0 Votes");
            }

            // Time left is the end time minus now, split into whole days, hours modulo 24 and
            // minutes modulo 60. For 26 hours 30 minutes the label reads 1 days 2 hours left, and
            // for 45 minutes it reads 45 minutes left. A past end date gives negative parts, shows
            // Poll ended and marks the poll expired, and so does an end date that fails to parse.
            // With no end date the label is empty and the poll stays open.
            boolean expired = false;
            if (Utils.validateString(getDeenPost.poll.pollEndsDateTime)) {
                try {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date createdDate = formatter1.parse(getDeenPost.poll.pollEndsDateTime.replace("+0000", "Z"));
                    Date currentDate = formatter1.parse(formatter1.format(new Date()));

                    long difference = createdDate.getTime() - currentDate.getTime();
                    long seconds = difference / 1000 % 60;
                    long minutes = difference / (60 * 1000) % 60;
                    long hours = difference / (60 * 60 * 1000) % 24;
                    int days = (int) (difference / (60 * 60 * 1000 * 24));
                    if (days > 0) {
                        tv_pollleft.setText(days + " days " + hours + " hours left");
                    } else if (days <= 0 && hours >= 1) {
                        tv_pollleft.setText(hours + " hours left");
                    } else if (days <= 0 && hours <= 0 && minutes > 0) {
                        tv_pollleft.setText(minutes + " minutes left");
                    } else {
                        tv_pollleft.setText("Poll ended");
                        expired = true;
                    }
                } catch (Exception e) {
                    expired = true;
                    e.printStackTrace();
                }
            } else {
                tv_pollleft.setText("");
            }

            layout_polls.setVisibility(View.VISIBLE);
            community_title.setVisibility(View.VISIBLE);
            post_content.setTypeface(BraneZaApplication.mRegularFont);
            rv_poll_options.setVisibility(View.VISIBLE);
            // The adapter receives the vote state, the counts and the expiry, plus
            // onPollOptionClickListener so that option taps come back to this fragment.
            pollOptionsAdapter = new PollOptionsAdapter(context, getDeenPost.poll.pollOptions, getDeenPost.isVoted,
                    getDeenPost.interactionSummary, onPollOptionClickListener, getDeenPost, expired);
            rv_poll_options.setAdapter(pollOptionsAdapter);

        } else {
            layout_polls.setVisibility(View.GONE);
            post_content.setTypeface(BraneZaApplication.mRegularFont);
            community_title.setVisibility(View.VISIBLE);
            rv_poll_options.setVisibility(View.GONE);
        }
    }

    /**
     * Once storage permission is granted, starts BackgroundNotificationService with the document
     * URL under the extra TEST. Without the permission it only asks for it. The download does not
     * start after the grant, so the user has to tap again.
     */
    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkPermission()) {
                String url = (String) view.getTag();
                Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
                intent.putExtra("TEST", url);
                getActivity().startService(intent);
            } else {
                requestPermission();
            }
        }
    };

    /**
     * True only when WRITE_EXTERNAL_STORAGE has already been granted to the app.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Handles only the storage request code. Only a denial or an empty result gets a response,
     * which is a toast; a grant does nothing further here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("Permission Denied");
                }
                break;
        }
    }


    /**
     * Removes leading and trailing newline characters while keeping the spans. It counts them on a
     * plain copy and then deletes the same ranges from the builder. For two newlines, then Hi,
     * then one newline, it counts 2 at the start and 1 at the end and returns Hi. Text made only
     * of newlines is consumed entirely by the first loop and comes back empty.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder sb) {
        String trim = sb.toString();
        int trimStart = 0;
        int trimEnd = 0;

        while (trim.length() > 0 && trim.startsWith("\n")) {
            trim = trim.substring(1);
            trimStart += 1;
        }

        while (trim.length() > 0 && trim.endsWith("\n")) {
            trim = trim.substring(0, trim.length() - 1);
            trimEnd += 1;
        }

        // The second delete measures the length after the first delete, so both counts apply to
        // the right positions.
        return sb.delete(0, trimStart).delete(sb.length() - trimEnd, sb.length());
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Binds the card's views, creates the player manager and the presenter, and wires the clicks.
     * It must run before GetCommunity and GetCommunityPost, which write to these fields. It also
     * leaves the spinner visible and the post hidden until the community has been resolved.
     */
    private void initView() {
        casts_container = (LinearLayout) mRoot.findViewById(R.id.casts_container);
        iv_premium = (ImageView) mRoot.findViewById(R.id.iv_premium);
        iv_premium.setOnClickListener(this);

        iv_verify = (ImageView) mRoot.findViewById(R.id.iv_verify);
        iv_verify.setOnClickListener(this);

        tvNumViewPost = (TextView) mRoot.findViewById(R.id.tvNumViewPost);
        post_setting = (LinearLayout) mRoot.findViewById(R.id.post_setting);
        tvComments = (TextView) mRoot.findViewById(R.id.tvComments);
        radioManager = RadioManager.with(getActivity());
        iv_img = (ImageView) mRoot.findViewById(R.id.iv_img);
        tv_audio_start = (TextView) mRoot.findViewById(R.id.tv_audio_start);
        audio_layout = (CardView) mRoot.findViewById(R.id.audio_layout);
        progress_audio = (ProgressBar) mRoot.findViewById(R.id.progress_audio);
        btnPlay = (ImageView) mRoot.findViewById(R.id.btnPlay);
        tv_audio_timer = (TextView) mRoot.findViewById(R.id.tv_audio_timer);
        tv_move_back = (TextView) mRoot.findViewById(R.id.tv_move_back);
        tv_move_forward = (TextView) mRoot.findViewById(R.id.tv_move_forward);
        tv_name_doc = (TextView) mRoot.findViewById(R.id.tv_name_doc);
        tv_size_doc = (TextView) mRoot.findViewById(R.id.tv_size_doc);
        layout_doc = (RelativeLayout) mRoot.findViewById(R.id.layout_doc);
        type_icon_img = (ImageView) mRoot.findViewById(R.id.type_icon_img);
        // The presenter holds this fragment and reports results by calling its public on...Success
        // and on...Fail methods.
        presenter = new CommunitySinglePostPresenter(this);
        rv_poll_options = (RecyclerView) mRoot.findViewById(R.id.rv_poll_options);
        tv_pollleft = (TextView) mRoot.findViewById(R.id.tv_pollleft);
        tv_total_votes = (TextView) mRoot.findViewById(R.id.tv_total_votes);
        tv_total_votes.setOnClickListener(this);
        layout_polls = (LinearLayout) mRoot.findViewById(R.id.layout_polls);
        rv_poll_options = (RecyclerView) mRoot.findViewById(R.id.rv_poll_options);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_poll_options.setLayoutManager(layoutManager);
        sharePost = (LinearLayout) mRoot.findViewById(R.id.sharePost);
        sharePost.setOnClickListener(this);
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);

        likescountlayout = (LinearLayout) mRoot.findViewById(R.id.likescountlayout);
        // Shows who reacted, using the three hash maps from the interaction counts; any fragment
        // already tagged dialog is removed first. When the post has no interaction summary the
        // call throws, the exception is only printed, and nothing opens.
        likescountlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    ReactionsInteractionDialogFrag.newInstance(getDeenPost.interactionSummary.interactionCounts.getTotalLikeOptionHash(), getDeenPost.interactionSummary.interactionCounts.getImgLikeOptionHash(),
                            getDeenPost.interactionSummary.interactionCounts.getColorLikeOptionHash()).show(fragmentManager, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        top_header = mRoot.findViewById(R.id.top_header);
        // The top header is always hidden on this screen.
        top_header.setVisibility(View.GONE);
        comment_layout = (LinearLayout) mRoot.findViewById(R.id.comment_layout);
        // Tapping the comment area runs the same handler that opens the comments dialog.
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommentClickListener.onClick(view);
            }
        });

        likes_count = (TextView) mRoot.findViewById(R.id.likes_count);
        video_thumbnail_layout = (RelativeLayout) mRoot.findViewById(R.id.video_thumbnail_layout);
        video_thumbnail_image_view = (YouTubeThumbnailView) mRoot.findViewById(R.id.video_thumbnail_image_view);
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.likeLayout);
        // A tap goes to onClick and a long press to onLongClick; both dispatch on this view's id.
        likeLayout.setOnClickListener(this);
        likeLayout.setOnLongClickListener(this);
        author_name = (TextView) mRoot.findViewById(R.id.author_name);
        author_name.setTypeface(BraneZaApplication.mSemiboldFont);
        like_icon = (ImageView) mRoot.findViewById(R.id.like_icon);
        deenPost = (LinearLayout) mRoot.findViewById(R.id.deenPost);
        // The spinner is on and the card off until GetCommunity, or its network callback, switches
        // them.
        loading_spinner.setVisibility(View.VISIBLE);
        deenPost.setVisibility(View.GONE);
        like_txt = (TextView) mRoot.findViewById(R.id.like_txt);
        like_txt.setTypeface(BraneZaApplication.mDosisRegularFont);
        community_title = (TextView) mRoot.findViewById(R.id.community_title);
        community_title.setTypeface(BraneZaApplication.mSemiboldFont);
        time_post = (TextView) mRoot.findViewById(R.id.time_post);
        time_post.setTypeface(BraneZaApplication.mRegularFont);
        post_content = (TextView) mRoot.findViewById(R.id.post_content);
        post_content.setTypeface(BraneZaApplication.mRegularFont);
        postType = (TextView) mRoot.findViewById(R.id.postType);
        postType.setTypeface(BraneZaApplication.mRegularFont);
        deen_profile_image = (ImageView) mRoot.findViewById(R.id.deen_profile_image);
        post_image = (ImageView) mRoot.findViewById(R.id.post_image);
    }

    /**
     * Dispatches clicks by view id for the badges, the like button, sharing and the vote total.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_premium:
                Utils.InfoDialog(getActivity());
                break;

            case R.id.iv_verify:
                Utils.InfoDialog(getActivity());
                break;

            case R.id.likeLayout:
                // Taps are ignored while a like request is pending; see lastClickTime.
                if (lastClickTime) {
                    PostInteraction();
                }
                break;
            case R.id.sharePost:
                // Sharing copies the community's name, id and profile picture onto the post and
                // passes the cached user to Utils.shareCommunityPost. The two branches differ only
                // in the last argument: false when content visibility is PUBLIC, and true for
                // anything else, a null type included. Without a cached user nothing happens.
                if (getCommunityObject.contentVisibilityType != null && getCommunityObject.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson = new Gson();
                        GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        getDeenPost.communityName = getCommunityObject.name;
                        getDeenPost.communityId = getCommunityObject.id;
                        if (getCommunityObject.media.profilePic != null) {
                            getDeenPost.profilePic = getCommunityObject.media.profilePic;
                        }
                        Utils.shareCommunityPost(getUser, getActivity(), getDeenPost, getDeenPost.profilePic, false);
                    }
                } else {
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Gson gson = new Gson();
                        GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        getDeenPost.communityName = getCommunityObject.name;
                        getDeenPost.communityId = getCommunityObject.id;
                        if (getCommunityObject.media.profilePic != null) {
                            getDeenPost.profilePic = getCommunityObject.media.profilePic;
                        }
                        Utils.shareCommunityPost(getUser, getActivity(), getDeenPost, getDeenPost.profilePic, true);
                    }
                }
                break;
            // Only admins of the post's community can open the results. PollsResults receives the
            // whole post as a Serializable argument and is added over main_container_wrapper with
            // a back stack entry. Taps by other users do nothing.
            case R.id.tv_total_votes:
                boolean isAdmin = false;
                if (mAdminIds.size() > 0) {
                    for (int i = 0; i < mAdminIds.size(); i++) {
                        if (getDeenPost.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                            isAdmin = true;
                        }
                    }
                }


                if (isAdmin) {
                    Bundle args = new Bundle();
                    PollsResults pollsResults = new PollsResults();
                    args.putSerializable(PreferencesManager.PrefKey.DEEN_POST, getDeenPost);
                    pollsResults.setArguments(args);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, pollsResults).addToBackStack("CommunitySinglePost").commit();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the popup content and hands it to the window. mWindow must already exist, which
     * onLongClick ensures by creating it first.
     */
    public void setContentView(View root) {
        mView = root;
        mWindow.setContentView(root);
    }

    /**
     * Inflates the layout without a parent and passes it to the View overload.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator =
                (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }


    //show up
    public void show(View anchor) {
        // preShow validates and configures the window before any measuring happens.
        preShow();

        int[] location = new int[2];

        // The anchor's screen position plus its size form anchorRect, the reference for all
        // placement below.
        anchor.getLocationOnScreen(location);

        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                        + anchor.getHeight());

        // The content is measured before display so that its width and height can drive the
        // placement.
        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = mView.getMeasuredHeight();
        int rootWidth = mView.getMeasuredWidth();

        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // By default the popup sits above the anchor, with its bottom touching the anchor's top.
        // When the anchor's top lies in the upper half of the screen, the popup goes just below
        // the anchor instead. On a screen 2000 pixels high, an anchor at 800 puts the popup below
        // it, and one at 1200 puts it above.
        int yPos = anchorRect.top - rootHeight;
        boolean onTop = true;

        if (anchorRect.top < screenHeight / 2) {
            yPos = (anchorRect.bottom);
            onTop = false;
        }

        int arrowPos;
        // The arrow follows the side: a popup above the anchor points down at it, and one below
        // points up.
        if (onTop) {
            arrowPos = R.id.arrow_down;
        } else {
            arrowPos = R.id.arrow_up;
        }

        View showArrow;
        View hideArrow;
        int arrowWidth;
        int xPos;
        int whichArrow = arrowPos == R.id.arrow_up ? R.id.arrow_up : R.id.arrow_down;
        int requestedX = anchorRect.centerX();

        showArrow = (whichArrow == R.id.arrow_up) ? mUpImageView : mDownImageView;
        hideArrow = (whichArrow == R.id.arrow_up) ? mDownImageView : mUpImageView;

        arrowWidth = showArrow.getMeasuredWidth();

        // Both arrows are set INVISIBLE, so neither is drawn, but both keep their space in the
        // layout.
        showArrow.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        hideArrow.setVisibility(View.INVISIBLE);

        // Horizontal placement has three cases. If the popup, started at the anchor's left edge,
        // would run past the right edge of the screen, it is pinned to that edge. Otherwise, if
        // centring it on the anchor would cross the left edge, it starts at the anchor's centre.
        // Otherwise it is centred on the anchor. With a 1080 pixel screen, a 600 pixel popup and
        // an anchor spanning 100 to 300, 100 - 300 is negative, so xPos is 200.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = (screenWidth - rootWidth);
        } else {
            if ((anchorRect.left - (rootWidth / 2)) < 0) {
                xPos = anchorRect.left + (anchor.getWidth() / 2);
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            }
        }


        // Places the arrow under the anchor's centre, measured from the popup's left edge. For an
        // anchor centred at 700 and an xPos of 480, the margin is 220 minus half the arrow width.
        param.leftMargin = (requestedX - xPos) - (arrowWidth / 2);
        // A transparent background replaces whatever preShow set, so only the content's own
        // drawing shows.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        // The content plays the move animation as it appears.
        mView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move));
    }


    /**
     * Shared setup before the popup appears. It requires content, notifies the show listener and
     * sets a background. It then sizes the window to its content and makes it focusable and
     * dismissible by touches outside it. show later replaces the background with a transparent
     * one.
     */
    protected void preShow() {
        if (mView == null) {
            throw new IllegalStateException(
                    "view undefined");
        }
        // onPreShow and onShow are both called here, back to back, before the window is actually
        // shown.
        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }
        // Without a custom drawable an empty BitmapDrawable is used, so the window always has some
        // background set.
        if (mBackgroundDrawable == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            mWindow.setBackgroundDrawable(mBackgroundDrawable);
        }

        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mView);
    }

    /**
     * Popup lifecycle callbacks: before showing, on show and on dismiss.
     */
    public interface ShowListener {
        void onPreShow();

        void onShow();

        void onDismiss();
    }


    /**
     * Handles a plain tap on the like button; anonymous users get the sign-up dialog and no
     * request is sent. Otherwise the like state is derived again from the interaction list. Then
     * either a LIKEOPTION1 interaction is created or every existing reaction entry is deleted. A
     * tap therefore either likes with the first option or removes whatever reaction the user had.
     */
    private void PostInteraction() {

        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
            SignUpDialog signUpDialog = new SignUpDialog();
            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
            return;
        }
        // Closed here, and reopened by updateView or by a failure callback.
        lastClickTime = false;
        // Unlike GetCommunityPost, only entries with no sub type count here, so a POLL vote is not
        // taken for a like. If a summary exists but holds no such entry, isLiked keeps its current
        // value.
        if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.userInteractionList != null) {
            for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
                if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                    if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                        getDeenPost.isLiked = true;
                        getDeenPost.interactionType = getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType();
                    }
                }
            }
        } else {
            getDeenPost.isLiked = false;
        }

        // Request body for creating the reaction. The presenter posts it and reports back through
        // onCreateInteractionPostSuccess or onCreateInteractionPostFail.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId", getDeenPost.id);
        jsonObject.addProperty("resourceType", "POST");
        // A plain tap always uses the first reaction option; the other options come from the
        // long-press popup.
        jsonObject.addProperty("interactionType", "LIKEOPTION1");
        jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

        if (!getDeenPost.isLiked) {
            presenter.createInteractionPost(jsonObject, 1);
        } else {
            // A delete is sent for each non-VIEW entry without a sub type. Several stored
            // reactions therefore produce several requests, each ending in its own success
            // callback.
            if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.userInteractionList != null && getDeenPost.interactionSummary.userInteractionList.size() > 0) {
                for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
                    if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                        if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null)
                            presenter.deleteInteractionPost(getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$id());
                    }
                }
            }
        }
    }

    /**
     * Applies a newly created interaction, either a reaction or a poll vote, to the local post. A
     * non-POLL result marks the post liked with the returned type. Reaction counters are matched
     * ignoring case, so LIKEOPTION2 raises the second counter by one. A POLLOPTION result matches
     * none of the counters, because the vote click has already counted it. The interaction is then
     * stored and the card redrawn.
     */
    public void onCreateInteractionPostSuccess(JsonObject jsonObject, int mode) {
        Gson gson = new Gson();
        UserInteraction userInteraction = gson.fromJson(jsonObject.toString(), UserInteraction.class);
        if (userInteraction.realmGet$resourceSubType() == null || !userInteraction.realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
            getDeenPost.isLiked = true;
            getDeenPost.interactionType = userInteraction.realmGet$interactionType();
        }
        // With no summary yet, a new one is built that holds only this interaction and, for a
        // reaction, a count of 1 for its option.
        if (getDeenPost.interactionSummary == null) {
            InteractionList interactionList = new InteractionList();
            InteractionCounts interactionCounts = new InteractionCounts();
            if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                interactionCounts.realmGet$lIKEOPTION1();
                interactionCounts.realmSet$lIKEOPTION1(interactionCounts.realmGet$lIKEOPTION1() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                interactionCounts.realmGet$lIKEOPTION2();
                interactionCounts.realmSet$lIKEOPTION2(interactionCounts.realmGet$lIKEOPTION2() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                interactionCounts.realmGet$lIKEOPTION3();
                interactionCounts.realmSet$lIKEOPTION3(interactionCounts.realmGet$lIKEOPTION3() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                interactionCounts.realmGet$lIKEOPTION4();
                interactionCounts.realmSet$lIKEOPTION4(interactionCounts.realmGet$lIKEOPTION4() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                interactionCounts.realmGet$lIKEOPTION5();
                interactionCounts.realmSet$lIKEOPTION5(interactionCounts.realmGet$lIKEOPTION5() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                interactionCounts.realmGet$lIKEOPTION6();
                interactionCounts.realmSet$lIKEOPTION6(interactionCounts.realmGet$lIKEOPTION6() + 1);
            }
            interactionList.interactionCounts = interactionCounts;
            getDeenPost.interactionSummary = interactionList;
            List<UserInteraction> userInteractionList = new ArrayList<>();
            userInteractionList.add(userInteraction);
            getDeenPost.interactionSummary.userInteractionList = userInteractionList;
        } else {
            if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + 1);
            } else if (userInteraction.realmGet$interactionType() != null && userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + 1);
            }
            // With an existing list, all POLL entries are removed before the new interaction is
            // appended. For a vote, this swaps the local placeholder made by the click handler for
            // the server's entry. For a like, it also drops any POLL entries from the list.
            if (getDeenPost.interactionSummary.userInteractionList == null) {
                List<UserInteraction> userInteractionList = new ArrayList<>();
                userInteractionList.add(userInteraction);
                getDeenPost.interactionSummary.userInteractionList = userInteractionList;
            } else {
                for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
                    if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() != null && getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                        getDeenPost.interactionSummary.userInteractionList.remove(i);
                        // Stepping back one index keeps the loop from skipping the entry that slid
                        // into the removed slot.
                        i--;
                    }
                }
                getDeenPost.interactionSummary.userInteractionList.add(userInteraction);
            }
        }
        updateView();
    }


    /**
     * Redraws the like button, the reaction icon row with its total, the comment count and the
     * audio card from getDeenPost, then reopens the like gate. It runs after every change to the
     * post's interaction or playback state.
     */
    private void updateView() {
        // When liked, the button shows a 30dp icon plus a label and colour for the option,
        // LIKEOPTION1 to LIKEOPTION6, compared ignoring case. A type outside those six keeps the
        // previous icon and label text.
        if (getDeenPost.isLiked) {
            int heightWidth30 = Utils.dp(getActivity(), 30);
            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth30, heightWidth30);
            like_icon.setLayoutParams(likeLayoutParams);
            like_txt.setTypeface(BraneZaApplication.mSemiboldFont);
            if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION1")) {
                like_txt.setText("Peace");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.peace_color));
                like_icon.setImageResource(R.mipmap.peace_icon);
            } else if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION2")) {
                like_txt.setText("MashaAllah");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.mashallah_color));
                like_icon.setImageResource(R.mipmap.mashallah_icon);
            } else if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION3")) {
                like_txt.setText("Mubarak");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.grateful_color));
                like_icon.setImageResource(R.mipmap.grateful_icon);
            } else if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION4")) {
                like_txt.setText("Prayers");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.prayer_color));
                like_icon.setImageResource(R.mipmap.prayers_icon);
            } else if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION5")) {
                like_txt.setText("Thank You");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.thanks_color));
                like_icon.setImageResource(R.mipmap.thankyou_icon);
            } else if (getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION6")) {
                like_txt.setText("Sad");
                like_txt.setTextColor(getActivity().getResources().getColor(R.color.sad_color));
                like_icon.setImageResource(R.mipmap.sad_icon);
            }
        } else {
            // When not liked, the button shows the plain 20dp Like. The row and the icon list are
            // cleared here, and they are rebuilt below whenever a summary exists.
            like_txt.setTypeface(BraneZaApplication.mRegularFont);
            likescountlayout.removeAllViews();
            getDeenPost.InteractionsArray.clear();
            int heightWidth20 = Utils.dp(getActivity(), 20);
            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
            like_icon.setLayoutParams(likeLayoutParams);
            like_txt.setText("Like");
            like_icon.setImageResource(R.mipmap.like_icon);
            like_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
        }
        // An option appears in the row when its count is positive or when it is the user's current
        // reaction, always in the fixed order 1 to 6. Counts of 2, 0, 1, 0, 0, 0 on a post the
        // user has not liked give peace_icon and grateful_icon followed by the text 3.
        if (getDeenPost.interactionSummary != null) {
            int heightWidth20 = Utils.dp(getActivity(), 20);
            getDeenPost.InteractionsArray.clear();
            /*Interaction Summary likes*/
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION1"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION1");
            }
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION2"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION2");
            }
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION3"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION3");
            }
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION4"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION4");
            }
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION5"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION5");
            }
            if ((getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6() > 0)
                    || (getDeenPost.isLiked && getDeenPost.interactionType.equalsIgnoreCase("LIKEOPTION6"))) {
                getDeenPost.InteractionsArray.add("lIKEOPTION6");
            }
            // The row is cleared before icons are added, so repeated redraws do not stack
            // duplicates.
            likescountlayout.removeAllViews();
            for (int j = 0; j < getDeenPost.InteractionsArray.size(); j++) {
                if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION1")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION2")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION3")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION4")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION5")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION6")) {
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                    imageView.setLayoutParams(likeLayoutParams);
                    Picasso.get().load(R.mipmap.sad_icon).into(imageView);
                    likescountlayout.addView(imageView);
                } else {
                    likescountlayout.removeAllViews();
                }
            }
            // The total is shown in a text view with a 5 pixel left margin, sized to the margin_5
            // dimension in pixels.
            LinearLayout.LayoutParams countlikeLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            countlikeLayout.setMargins(5, 0, 0, 0);
            TextView like_count_value = new TextView(getActivity());
            like_count_value.setLayoutParams(countlikeLayout);
            like_count_value.setTextColor(getActivity().getResources().getColor(R.color.brownish_grey));
            like_count_value.setTypeface(BraneZaApplication.mRegularFont);
            like_count_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.margin_5));
            int like_valueMain = (getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() +
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() +
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() +
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6());
            // A zero total empties the whole row, icons included.
            if (like_valueMain > 0) {
                like_count_value.setText("" + like_valueMain);
                likescountlayout.addView(like_count_value);
            } else {
                likescountlayout.removeAllViews();
            }
            // The comment counter shows the COMMENTTOT value when it is present and positive;
            // otherwise it is hidden.
            if (getDeenPost.interactionSummary.interactionCounts.realmGet$cOMMENTTOT() != null) {
                int commentCount = getDeenPost.interactionSummary.interactionCounts.realmGet$cOMMENTTOT();
                if (commentCount > 0) {
                    tvComments.setVisibility(View.VISIBLE);
                    tvComments.setText(commentCount + " comments");
                } else {
                    tvComments.setVisibility(View.GONE);
                }
            } else {
                tvComments.setVisibility(View.GONE);
            }
        } else {
            tvComments.setVisibility(View.GONE);
            likescountlayout.removeAllViews();
        }

        // Only the first audio attachment is used. Once the player has delivered a model through
        // onEvent, the timer, progress bar and seek buttons are wired to it.
        if (getDeenPost.media != null && getDeenPost.media.auds != null && getDeenPost.media.auds.size() > 0) {
            audio_layout.setVisibility(View.VISIBLE);

            if (getDeenPost.media.auds.get(0).exoplayerModel != null) {
                // The duration here is in milliseconds, so the bar's first maximum is in
                // milliseconds too; while the audio plays, the runnable below switches it to
                // seconds. For 185,000 ms the maximum starts at 185000 and then becomes 185.
                int totalDuration = (int) getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.getDuration();
                tv_audio_timer.setText(Utils.stringForTime(totalDuration));
                progress_audio.setProgress(0);
                progress_audio.setMax(totalDuration);

                if (handler == null) {
                    handler = new Handler();
                }

                // Refreshes the audio progress every second while playing
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getDeenPost.media.auds.get(0).exoplayerModel != null && getDeenPost.media.auds.get(0).exoplayerModel.getExoPlayer() != null && getDeenPost.media.auds.get(0).isPlaying) {
                            // From here on, the maximum and the progress are both in whole
                            // seconds.
                            progress_audio.setMax((int) getDeenPost.media.auds.get(0).getExoplayerModel().getExoPlayer().getDuration() / 1000);

                            int mCurrentPosition = (int) getDeenPost.media.auds.get(0).getExoplayerModel().getExoPlayer().getCurrentPosition() / 1000;
                            progress_audio.setProgress(mCurrentPosition);

                            long timeLeft = getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.getDuration() - getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.getContentPosition();

                            tv_audio_start.setText(Utils.stringForTime((int) getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.getCurrentPosition()));
                            // The seek buttons are bound again on each tick with that tick's
                            // position, so they jump 15 seconds from the last whole second seen.
                            // At 42.7 s, back seeks to 27,000 ms and forward seeks to 57,000 ms.
                            tv_move_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.seekTo((mCurrentPosition - 15) * 1000);
                                }
                            });


                            tv_move_forward.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDeenPost.media.auds.get(0).exoplayerModel.exoPlayer.seekTo((mCurrentPosition + 15) * 1000);
                                }
                            });
                            // The loop posts itself again only while the audio is playing; a pause
                            // or stop ends it at the next check.
                            handler.postDelayed(this, 1000);
                        }
                    }
                });
            }

            // Shows the pause icon while playing and the play icon otherwise.
            if (getDeenPost.media.auds.get(0).isPlaying) {
                Picasso.get().load(R.mipmap.pause_audio_btn).into(btnPlay);
            } else {
                Picasso.get().load(R.mipmap.play_audio_btn).into(btnPlay);
            }
        } else {
            audio_layout.setVisibility(View.GONE);
        }
        btnPlay.setOnClickListener(onAudioPlayClickListener);
        // Reopening the like gate here means that any redraw, not only a like result, makes the
        // button active again.
        lastClickTime = true;

    }

    /**
     * Plays or pauses the first audio through the shared RadioManager. The request is tagged with
     * this class name so that onEvent can pick out its own PLAYING events.
     */
    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            radioManager.playOrPause(getDeenPost.media.auds.get(0).mediaUrl, false, CommunitySinglePost.class.getName());
        }
    };
    int oldposition = -1;
    /**
     * Handles a tap on a poll option. It sends a POLLOPTION vote and updates the local counts
     * before the server answers, so the results show at once. The option index comes from the view
     * tags, so index 2 sends POLLOPTION3. After the local update it recomputes the time label and
     * the vote total and sets a fresh adapter.
     */
    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }

            // Tags set by the poll adapter: the post, the option index and the post's position.
            GetCommunitiesPost getCommunitiesPost = (GetCommunitiesPost) view.getTag(R.id.mainPost);
            int pollposition = (int) view.getTag(R.id.childPollposition);
            int mainPostposition = (int) view.getTag(R.id.mainPostpostion);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", getCommunitiesPost.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("resourceSubType", "POLL");
            // Option indexes start at 0, while the interaction names start at 1.
            jsonObject.addProperty("interactionType", "POLLOPTION" + (pollposition + 1));
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            // The tapped option is made unclickable so the same vote is not sent twice.
            view.setClickable(false);

            presenter.createInteractionPost(jsonObject, 1);

            Gson gson = new Gson();
            // Local copy of the vote, built from the request body, so it has no server id yet.
            UserInteraction userInteraction = gson.fromJson(jsonObject.toString(), UserInteraction.class);

            getDeenPost.isVoted = true;
            // There are three cases. With a summary and a list, the count rises only if no POLL
            // entry exists yet, so a user who has already voted sees no change in the counts.
            // Without a summary, one is created with a count of 1 for the chosen option. With a
            // summary but no list, the count rises and a new list is created.
            if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.userInteractionList != null) {
                boolean isPresent = false;
                for (int j = 0; j < getDeenPost.interactionSummary.userInteractionList.size(); j++) {
                    if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                        isPresent = true;
                    }
                }
                if (!isPresent) {
                    if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                        int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1() + 1;
                        getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION1(totalPolOptionCount);
                    } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                        int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2() + 1;
                        getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION2(totalPolOptionCount);
                    } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                        int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3() + 1;
                        getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION3(totalPolOptionCount);
                    } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                        int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4() + 1;
                        getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION4(totalPolOptionCount);
                    } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                        int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5() + 1;
                        getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION5(totalPolOptionCount);
                    }
                    // The local vote is appended only for a first vote;
                    // onCreateInteractionPostSuccess later replaces the POLL entries with the
                    // server's entry.
                    getDeenPost.interactionSummary.userInteractionList.add(userInteraction);
                }
            } else if (getDeenPost.interactionSummary == null) {
                InteractionList interactionList = new InteractionList();
                InteractionCounts interactionCounts = new InteractionCounts();

                if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                    int totalPolOptionCount = interactionCounts.realmGet$POLLOPTION1();
                    totalPolOptionCount = totalPolOptionCount + 1;
                    interactionCounts.realmSet$POLLOPTION1(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                    int totalPolOptionCount = interactionCounts.realmGet$POLLOPTION2();
                    totalPolOptionCount = totalPolOptionCount + 1;
                    interactionCounts.realmSet$POLLOPTION2(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                    int totalPolOptionCount = interactionCounts.realmGet$POLLOPTION3();
                    totalPolOptionCount = totalPolOptionCount + 1;
                    interactionCounts.realmSet$POLLOPTION3(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                    int totalPolOptionCount = interactionCounts.realmGet$POLLOPTION4();
                    totalPolOptionCount = totalPolOptionCount + 1;
                    interactionCounts.realmSet$POLLOPTION4(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                    int totalPolOptionCount = interactionCounts.realmGet$POLLOPTION5();
                    totalPolOptionCount = totalPolOptionCount + 1;
                    interactionCounts.realmSet$POLLOPTION5(totalPolOptionCount);
                }

                interactionList.interactionCounts = interactionCounts;
                getDeenPost.interactionSummary = interactionList;
                List<UserInteraction> userInteractionList = new ArrayList<>();
                userInteractionList.add(userInteraction);
                getDeenPost.interactionSummary.userInteractionList = userInteractionList;
            } else if (getDeenPost.interactionSummary.userInteractionList == null) {
                if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                    int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1() + 1;
                    getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION1(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                    int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2() + 1;
                    getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION2(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                    int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3() + 1;
                    getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION3(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                    int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4() + 1;
                    getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION4(totalPolOptionCount);
                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                    int totalPolOptionCount = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5() + 1;
                    getDeenPost.interactionSummary.interactionCounts.realmSet$POLLOPTION5(totalPolOptionCount);
                }

                if (getDeenPost.interactionSummary.userInteractionList == null) {
                    getDeenPost.interactionSummary.userInteractionList = new ArrayList<>();
                    getDeenPost.interactionSummary.userInteractionList.add(userInteraction);
                } else
                    getDeenPost.interactionSummary.userInteractionList.add(userInteraction);
            }

            boolean isExpired = false;
            // The same calculation as in GetCommunityPost, but the label reads Ends in ... instead
            // of ... left. With 3 hours 10 minutes remaining it reads Ends in 3 hours.
            if (Utils.validateString(getDeenPost.poll.pollEndsDateTime)) {
                try {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date createdDate = formatter1.parse(getDeenPost.poll.pollEndsDateTime.replace("+0000", "Z"));
                    Date currentDate = formatter1.parse(formatter1.format(new Date()));

                    long difference = createdDate.getTime() - currentDate.getTime();
                    long seconds = difference / 1000 % 60;
                    long minutes = difference / (60 * 1000) % 60;
                    long hours = difference / (60 * 60 * 1000) % 24;
                    int days = (int) (difference / (60 * 60 * 1000 * 24));
                    if (days > 0) {
                        tv_pollleft.setText("Ends in " + days + " days " + hours + " hours");
                    } else if (days <= 0 && hours >= 1) {
                        tv_pollleft.setText("Ends in " + hours + " hours");
                    } else if (days <= 0 && hours <= 0 && minutes > 0) {
                        tv_pollleft.setText("Ends in " + minutes + " minutes");
                    } else {
                        tv_pollleft.setText("Poll ended");
                        isExpired = true;
                    }
                } catch (Exception e) {
                    isExpired = true;
                    e.printStackTrace();
                }
            } else {
                tv_pollleft.setText("");
            }

            if (getDeenPost.postType.equalsIgnoreCase("POLL")) {

                if (getDeenPost.interactionSummary != null) {
                    int totalVotes = getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION1() + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION2()
                            + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION3() + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION4()
                            + getDeenPost.interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                    if (totalVotes == 1) {
                        tv_total_votes.setText(totalVotes + " Vote");
                    } else {
                        tv_total_votes.setText(totalVotes + " Votes");
                    }
                } else {
                    tv_total_votes.setText("0 Votes");
                }
            }

            // A new adapter is set instead of notifying the old one, so the vote state and expiry
            // it receives are current.
            pollOptionsAdapter = new PollOptionsAdapter(context, getDeenPost.poll.pollOptions, getDeenPost.isVoted,
                    getDeenPost.interactionSummary, onPollOptionClickListener, getDeenPost, isExpired);
            rv_poll_options.setAdapter(pollOptionsAdapter);
        }
    };

    /**
     * Reopens the like gate so the user can try again, and shows the server's message.
     */
    public void onCreateInteractionPostFail(int errorCode, String message) {
        lastClickTime = true;
        showToast(message);
    }

    /**
     * Runs after each successful delete. Every non-VIEW entry without a sub type is removed, and
     * the count for its option, matched on LIKEOPTION1 to LIKEOPTION6 ignoring case, drops by one.
     * The post ends up not liked and with no reaction type. PostInteraction may send several
     * deletes, so later callbacks find nothing left to remove.
     */
    public void onDeleteInteractionSuccess(String message) {
        getDeenPost.UserInteraction = null;
        getDeenPost.isLiked = false;
        for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
            if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")
                    && getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() - 1);
                } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() - 1);
                } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() - 1);
                } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() - 1);
                } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() - 1);
                } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                    getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                    getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6() - 1);
                }
                getDeenPost.interactionSummary.userInteractionList.remove(i);
                // Steps back one index so that the entry which moved into this slot is checked
                // too.
                i--;
                getDeenPost.interactionType = null;
                getDeenPost.isLiked = false;
            }
        }
        updateView();
    }

    public void onDeleteInteractionFail(int errorCode, String message) {
        lastClickTime = true;
        showToast(message);
    }

    /**
     * Background for the reaction popup; when it is null, preShow falls back to an empty
     * BitmapDrawable.
     */
    protected Drawable mBackgroundDrawable = null;

    public void setBackgroundDrawable(Drawable background) {
        mBackgroundDrawable = background;
    }

    /**
     * Stores the callbacks that preShow fires.
     */
    public void setShowListener(BusinessPosts.ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Builds a new reaction popup on every long press. The six icons map in order to LIKEOPTION1
     * through LIKEOPTION6, and the popup is anchored on the long-pressed like button. The press is
     * consumed, so no click (a plain like) follows on release.
     */
    @Override
    public boolean onLongClick(final View view) {
        switch (view.getId()) {
            case R.id.likeLayout:
                // A new window is made on every long press, so no state carries over between
                // popups.
                mWindow = new PopupWindow(getActivity());
                mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Needs mWindow, which is created just above.
                setContentView(R.layout.dialog_reaction);
                mHelpTextView = (TextView) mView.findViewById(R.id.text);
                mUpImageView = (ImageView) mView.findViewById(R.id.arrow_up);
                mDownImageView = (ImageView) mView.findViewById(R.id.arrow_down);
                ImageView ivReaction1 = (ImageView) mView.findViewById(R.id.ivReaction1);
                ImageView ivReaction2 = (ImageView) mView.findViewById(R.id.ivReaction2);
                ImageView ivReaction3 = (ImageView) mView.findViewById(R.id.ivReaction3);
                ImageView ivReaction4 = (ImageView) mView.findViewById(R.id.ivReaction4);
                ImageView ivReaction5 = (ImageView) mView.findViewById(R.id.ivReaction5);
                ImageView ivReaction6 = (ImageView) mView.findViewById(R.id.ivReaction6);

                // All six icons share one animation instance, so they animate together.
                final Animation growFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.move);

                ivReaction1.startAnimation(growFromBottom);
                ivReaction2.startAnimation(growFromBottom);
                ivReaction3.startAnimation(growFromBottom);
                ivReaction4.startAnimation(growFromBottom);
                ivReaction5.startAnimation(growFromBottom);
                ivReaction6.startAnimation(growFromBottom);

                ivReaction1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION1");
                    }
                });

                ivReaction2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION2");
                    }
                });

                ivReaction3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION3");
                    }
                });

                ivReaction4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION4");
                    }
                });
                ivReaction5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION5");
                    }
                });
                ivReaction6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        SmileyInteraction(view, getDeenPost, "LIKEOPTION6");
                    }
                });
                // The popup is shown anchored to the like button that was long-pressed.
                show(view);
                break;
        }
        return true;
    }

    /**
     * Applies the reaction chosen in the popup, and anonymous users get the sign-up dialog. A post
     * not yet liked gets a new interaction of the chosen type. A post already liked has its
     * existing reaction changed through an update call. Only after that call responds are the
     * local counts moved from the old type to the new one.
     */
    private void SmileyInteraction(final View view, GetCommunitiesPost getCommunitiesPost, String type) {
        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
            SignUpDialog signUpDialog = new SignUpDialog();
            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId", getCommunitiesPost.id);
        jsonObject.addProperty("resourceType", "POST");
        jsonObject.addProperty("interactionType", type);
        jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        // The long-pressed like button is made unclickable here.
        view.setClickable(false);

        if (!getCommunitiesPost.isLiked) {
            presenter.createInteractionPost(jsonObject, 1);
            // Dismissed as soon as the create request is queued; the result arrives in
            // onCreateInteractionPostSuccess.
            mWindow.dismiss();
        } else {
            APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            String interactionId = "";
            // The id used for the update comes from the last non-VIEW entry with no sub type in
            // the list.
            for (int i = 0; i < getCommunitiesPost.interactionSummary.userInteractionList.size(); i++) {
                if (getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")
                        && getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                    interactionId = getCommunitiesPost.interactionSummary.userInteractionList.get(i).realmGet$id();
                }
            }

            // The interaction id is sent both in the path and in the body.
            jsonObject.addProperty("id", interactionId);
            // The update is queued with 3 as its retry count. On any response, the counts move
            // from the old type to the new one. A failure leaves the local state untouched.
            APIHelper.enqueueWithRetry(apIsInterface.UpdateInteractionsPost(interactionId, jsonObject), 3, new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Every response, whatever its status code, first lowers the count for the
                    // type of each current reaction entry. Switching an entry from LIKEOPTION1 to
                    // LIKEOPTION4, with counts of 5 and 2, makes them 4 and 2 at this step.
                    for (int i = 0; i < getDeenPost.interactionSummary.userInteractionList.size(); i++) {
                        if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW")
                                && getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                            if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() - 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() - 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() - 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() - 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() - 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6() - 1);
                            }
                        }
                    }
                    getDeenPost.interactionType = type;
                    // Next, each reaction entry is rewritten to the new type and that type's count
                    // is raised, giving 4 and 3 in the same example.
                    for (int j = 0; j < getDeenPost.interactionSummary.userInteractionList.size(); j++) {
                        if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")
                                && getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                            getDeenPost.interactionSummary.userInteractionList.get(j).realmSet$interactionType(type);
                            if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + 1);
                            } else if (getDeenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                getDeenPost.interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + 1);
                            }
                        }
                    }
                    updateView();
                    mWindow.dismiss();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
            // The popup closes right after the update is queued, without waiting for its response.
            mWindow.dismiss();
        }
    }

    /**
     * Comment being replied to. The reply button sets it, and PostReply clears it after sending.
     */
    CommentList mReplyComment = null;
    /**
     * Targets of the options sheet: the top-level comment or the reply that was long-pressed.
     */
    CommentList mOptionComment = null;
    CommentList mOptionChildComment = null;

    /**
     * Reply button of a top-level comment; its tag is the comment's index in MaincommentList. That
     * comment becomes the reply target, the input takes focus, and the keyboard is forced open for
     * the dialog's focused view.
     */
    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            mReplyComment = MaincommentList.get(position);
            isChildComment = true;
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };

    /**
     * Long press on a comment. A view carrying both the parent position tag and the child id tag
     * is a reply. For any other view, the plain tag is a top-level index. Returning false reports
     * the long press as not consumed.
     */
    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (view.getTag(R.id.mainCommentpostion) != null && view.getTag(R.id.childCommentposition) != null) {
                showChildOptionDialog((int) view.getTag(R.id.mainCommentpostion), (String) view.getTag(R.id.childCommentposition));
            } else {
                showOptionsDialog((int) view.getTag());
            }
            return false;
        }

        // Finds the reply by id among its parent's children and shows its options. The sheet opens
        // only when the parent has children. If no id matches, the previous target is used again.
        // Dismissing the sheet always refreshes the adapter.
        private void showChildOptionDialog(int mainCommentViewPosition, String childCommentViewId) {

            CommentList commentList = MaincommentList.get(mainCommentViewPosition);
            if (commentList.childCommentLists != null && commentList.childCommentLists.size() > 0) {
                for (int i = 0; i < commentList.childCommentLists.size(); i++) {
                    if (commentList.childCommentLists.get(i).id.equalsIgnoreCase(childCommentViewId)) {
                        mOptionChildComment = commentList.childCommentLists.get(i);
                    }
                }


                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commentsAdapter.notifyDataSetChanged();
                    }
                });
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
                TextView edit_comment = (TextView) sheetView.findViewById(R.id.edit_comment);
                TextView delete_comment = (TextView) sheetView.findViewById(R.id.delete_comment);
                TextView report_comment = (TextView) sheetView.findViewById(R.id.report_comment);

                Gson gson = new Gson();
                GetUser mGetUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                boolean isModerator = false;
                // The user counts as a moderator for the comment's community when the first
                // matching membership lists MODERATOR or ADMINISTRATOR.
                if (mGetUser.userCommunities != null && mGetUser.userCommunities.size() > 0) {
                    for (int j = 0; j < mGetUser.userCommunities.size(); j++) {
                        if (mOptionChildComment.communityId.equalsIgnoreCase(mGetUser.userCommunities.get(j).communityId)) {
                            if (mGetUser.userCommunities.get(j).userCommunityRoles != null && mGetUser.userCommunities.get(j).userCommunityRoles.size() > 0) {
                                for (int k = 0; k < mGetUser.userCommunities.get(j).userCommunityRoles.size(); k++) {
                                    if (mGetUser.userCommunities.get(j).userCommunityRoles.get(k).role.equalsIgnoreCase("MODERATOR") || mGetUser.userCommunities.get(j).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        isModerator = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Authors can edit and delete their own reply but not report it. Other users can
                // report it, and moderators can also delete it.
                if (mOptionChildComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                    edit_comment.setVisibility(View.VISIBLE);
                    delete_comment.setVisibility(View.VISIBLE);
                    report_comment.setVisibility(View.GONE);

                } else {
                    edit_comment.setVisibility(View.GONE);
                    if (isModerator) {
                        delete_comment.setVisibility(View.VISIBLE);
                    } else {
                        delete_comment.setVisibility(View.GONE);
                    }
                    report_comment.setVisibility(View.VISIBLE);
                }
                report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        ReportingDialogSheet.newInstance(mOptionChildComment.communityId, mOptionChildComment.id, "COMMENT", Utils.resourceVersion).show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                    }
                });
                delete_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure you want to delete this comment?");

                        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete request is sent and the reply is removed from the
                                // local list at once, without waiting for the server.
                                presenter.deleteComment(mOptionChildComment.id);
                                for (int i = 0; i < MaincommentList.get(mainCommentViewPosition).childCommentLists.size(); i++) {
                                    if (mOptionChildComment.id.equalsIgnoreCase(MaincommentList.get(mainCommentViewPosition).childCommentLists.get(i).id)) {
                                        MaincommentList.get(mainCommentViewPosition).childCommentLists.remove(i);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                mBottomSheetDialog.dismiss();

                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                mBottomSheetDialog.dismiss();
                            }
                        });
                        AlertDialog ad = builder.create();
                        ad.show();
                    }
                });

                edit_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View promptsView = li.inflate(R.layout.dialog_edit_comment, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setView(promptsView);
                        alertDialogBuilder.setTitle("Edit comment");
                        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                        // The editor starts with the comment's current html as plain text.
                        userInput.setText(mOptionChildComment.html);

                        alertDialogBuilder.setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // An empty edit is refused with a toast. Otherwise the whole
                                // comment is serialized, its html replaced, and sent, and the
                                // local copy is updated immediately.
                                if (Utils.validateString(userInput.getText().toString())) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(mOptionChildComment);
                                    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                                    jsonObject.remove("html");
                                    jsonObject.addProperty("html", userInput.getText().toString());
                                    presenter.editComment(mOptionChildComment.id, jsonObject);

                                    for (int i = 0; i < MaincommentList.get(mainCommentViewPosition).childCommentLists.size(); i++) {
                                        if (MaincommentList.get(mainCommentViewPosition).childCommentLists.get(i).id.equalsIgnoreCase(mOptionChildComment.id)) {
                                            MaincommentList.get(mainCommentViewPosition).childCommentLists.get(i).html = userInput.getText().toString();
                                            commentsAdapter.notifyDataSetChanged();
                                            mBottomSheetDialog.dismiss();
                                            break;
                                        }
                                    }
                                } else {
                                    showToast("Please write something");
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                mBottomSheetDialog.dismiss();
                            }
                        });

                        final AlertDialog alertDialog = alertDialogBuilder.create();

                        // Disables Update while the text is empty or equal to the stored html. The
                        // watcher fires only on changes, so until the first edit the button keeps
                        // its default enabled state. For that reason the Update handler checks for
                        // empty text itself.
                        userInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        alertDialog.show();
                    }
                });

                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        }

        // Options sheet for the top-level comment at the given index. Its visibility rules and
        // moderator check match those of the reply sheet.
        private void showOptionsDialog(int position) {
            mOptionComment = MaincommentList.get(position);

            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

            View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
            TextView edit_comment = (TextView) sheetView.findViewById(R.id.edit_comment);
            TextView delete_comment = (TextView) sheetView.findViewById(R.id.delete_comment);
            TextView report_comment = (TextView) sheetView.findViewById(R.id.report_comment);

            Gson gson = new Gson();
            GetUser mGetUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            boolean isModerator = false;
            if (mGetUser.userCommunities != null && mGetUser.userCommunities.size() > 0) {
                for (int j = 0; j < mGetUser.userCommunities.size(); j++) {
                    if (mOptionComment.communityId.equalsIgnoreCase(mGetUser.userCommunities.get(j).communityId)) {
                        if (mGetUser.userCommunities.get(j).userCommunityRoles != null && mGetUser.userCommunities.get(j).userCommunityRoles.size() > 0) {
                            for (int k = 0; k < mGetUser.userCommunities.get(j).userCommunityRoles.size(); k++) {
                                if (mGetUser.userCommunities.get(j).userCommunityRoles.get(k).role.equalsIgnoreCase("MODERATOR") || mGetUser.userCommunities.get(j).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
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
                edit_comment.setVisibility(View.VISIBLE);
                delete_comment.setVisibility(View.VISIBLE);
                report_comment.setVisibility(View.GONE);

            } else {
                edit_comment.setVisibility(View.GONE);
                if (isModerator) {
                    delete_comment.setVisibility(View.VISIBLE);
                } else {
                    delete_comment.setVisibility(View.GONE);
                }
                report_comment.setVisibility(View.VISIBLE);
            }

            delete_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to delete this comment?");

                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Sends the delete and removes the comment locally at once;
                            // onCommentDeletedSuccess only shows a toast.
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
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            });

            edit_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.dialog_edit_comment, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setTitle("Edit comment");
                    final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                    userInput.setText(mOptionComment.html);

                    alertDialogBuilder.setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Follows the same update flow as for replies: empty text is refused,
                            // and otherwise the full comment with its new html is sent and the
                            // local entry changed right away.
                            if (Utils.validateString(userInput.getText().toString())) {
                                Gson gson = new Gson();
                                String json = gson.toJson(mOptionComment);
                                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                                jsonObject.remove("html");
                                jsonObject.addProperty("html", userInput.getText().toString());
                                presenter.editComment(mOptionComment.id, jsonObject);

                                for (int i = 0; i < MaincommentList.size(); i++) {
                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mOptionComment.id)) {
                                        MaincommentList.get(i).html = userInput.getText().toString();
                                        commentsAdapter.notifyDataSetChanged();
                                        mBottomSheetDialog.dismiss();
                                        break;
                                    }
                                }
                            } else {
                                showToast("Please write something");
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            mBottomSheetDialog.dismiss();
                        }
                    });

                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    userInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
                                alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        // Update is disabled while the text is empty or unchanged from the stored
                        // html.
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (TextUtils.isEmpty(s) || s.toString().equals(mOptionComment.html)) {
                                alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    alertDialog.show();
                }
            });

            // Opens the report sheet for this comment with the type COMMENT.
            report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet.newInstance(mOptionComment.communityId, mOptionComment.id, "COMMENT", Utils.resourceVersion).show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    };

    /**
     * Comment paging state. isCommentLoading blocks a second page request while one is pending,
     * and is cleared when ongetCommentSuccess receives comments. commentPageIndex is the next page
     * to fetch.
     */
    boolean isChildComment = false, isCommentLoading = false;
    int commentPageIndex = 0;
    int commentPageSize = 25;
    /**
     * Opens the comments dialog after resetting paging, making a new comment list and dropping the
     * old adapter. The user must be a member of the post's community, with status FOLLOWING or
     * APPROVED, or have arrived with from_screen set. Both comment switches must also be on. A
     * non-member is told to join, and a member whose comments are switched off is told they are
     * disabled.
     */
    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commentPageIndex = 0;
            commentPageSize = 25;
            if (MaincommentList != null) {
                MaincommentList.clear();
            }
            MaincommentList = new ArrayList<>();
            commentsAdapter = null;
            final GetCommunitiesPost getCommunitiesPost = getDeenPost;
            boolean isJoined = false;
            Gson gson = new Gson();
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser mGetUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

                if (mGetUser.userCommunities != null && mGetUser.userCommunities.size() > 0) {
                    for (int j = 0; j < mGetUser.userCommunities.size(); j++) {
                        // Only the first membership with this community id is checked, ignoring
                        // case.
                        if (mGetUser.userCommunities.get(j).communityId.equalsIgnoreCase(getDeenPost.communityId)) {
                            if (mGetUser.userCommunities.get(j).status != null && (mGetUser.userCommunities.get(j).status.equalsIgnoreCase("FOLLOWING") || mGetUser.userCommunities.get(j).status.equalsIgnoreCase("APPROVED"))) {
                                isJoined = true;
                            }
                            break;
                        }
                    }
                }
            }

            // Arriving with from_screen set counts as membership.
            if (isFromExpo) {
                isJoined = true;
            }
            if (isJoined && isCommentEnabled && isRemoteCommentEnabled) {
                // The dialog fills the window with a 20 pixel transparent inset, centred and with
                // no background blur.
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.popup_comment); //layout for dialog
                final Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(backgroundColor, 20);
                dialog.getWindow().setBackgroundDrawable(inset);
                TextView tv_liked = (TextView) dialog.findViewById(R.id.tv_liked);
                rv_comments = (RecyclerView) dialog.findViewById(R.id.rv_comments);
                et_comment = (EditText) dialog.findViewById(R.id.et_comment);
                ImageView iv_send = (ImageView) dialog.findViewById(R.id.iv_send);
                layout_nocomments = (LinearLayout) dialog.findViewById(R.id.layout_nocomments);
                LinearLayout likescountlayout = (LinearLayout) dialog.findViewById(R.id.likescountlayout);
                // The dialog header copies the reaction icons from InteractionsArray as updateView
                // last built it, plus the total. It therefore shows the state at the moment the
                // dialog opens.
                if (getDeenPost.interactionSummary != null && getDeenPost.interactionSummary.interactionCounts != null) {

                    int heightWidth20 = Utils.dp(dialog.getContext(), 20);
                    for (int j = 0; j < getDeenPost.InteractionsArray.size(); j++) {
                        if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION1")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                            likescountlayout.addView(imageView);

                        } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION2")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                            likescountlayout.addView(imageView);

                        } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION3")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                            likescountlayout.addView(imageView);

                        } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION4")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION5")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getDeenPost.InteractionsArray.get(j).equalsIgnoreCase("lIKEOPTION6")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(heightWidth20, heightWidth20);
                            imageView.setLayoutParams(likeLayoutParams);
                            Picasso.get().load(R.mipmap.sad_icon).into(imageView);
                            likescountlayout.addView(imageView);

                        } else {
                            likescountlayout.removeAllViews();
                        }
                    }

                    LinearLayout.LayoutParams countlikeLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    countlikeLayout.setMargins(5, 0, 0, 0);
                    TextView like_count_value = new TextView(dialog.getContext());
                    like_count_value.setLayoutParams(countlikeLayout);
                    like_count_value.setTextColor(dialog.getContext().getResources().getColor(R.color.brownish_grey));
                    like_count_value.setTypeface(BraneZaApplication.mRegularFont);
                    like_count_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimension(R.dimen.margin_5));
                    int like_valueMain = (getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION1() +
                            getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                            getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION3() +
                            getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                            getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION5() +
                            getDeenPost.interactionSummary.interactionCounts.realmGet$lIKEOPTION6());
                    // With no reactions, the header invites the first one instead of showing a
                    // count.
                    if (like_valueMain == 0) {
                        likescountlayout.setVisibility(View.GONE);
                        tv_liked.setVisibility(View.VISIBLE);
                        tv_liked.setText("Be the first one to like this post");
                    } else {
                        likescountlayout.setVisibility(View.VISIBLE);
                        tv_liked.setVisibility(View.GONE);
                        like_count_value.setText("" + like_valueMain);
                        likescountlayout.addView(like_count_value);
                    }
                }else {
                    likescountlayout.setVisibility(View.GONE);
                    tv_liked.setVisibility(View.VISIBLE);
                    tv_liked.setText("Be the first one to like this post");
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page", 0);
                jsonObject.addProperty("size", 10);

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                rv_comments.setLayoutManager(linearLayoutManager);
                rv_comments.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                try {
                                    int visibleItemCount = linearLayoutManager.getChildCount();
                                    int totalItemCount = linearLayoutManager.getItemCount();
                                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalCommentCount = linearLayoutManager.getItemCount();
                        lastVisibleComment = linearLayoutManager.findLastVisibleItemPosition();
                        // The next page is requested when nothing is loading, more pages exist,
                        // and the last visible item is within visibleThreshold of the end. With 25
                        // comments loaded and item 20 the last visible, 25 <= 25 triggers the
                        // request.
                        if (!isCommentLoading && (totalCommentCount <= (lastVisibleComment + visibleThreshold)) && isMoreCommentExist) {
                            // End has been reached
                            presenter.getComments(getCommunitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                            isCommentLoading = true;
                        }
                    }
                });
                // The first page, with index 0 and page size 25, loads as soon as the dialog is
                // built.
                presenter.getComments(getCommunitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);

                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostReply();
                    }

                    // Sends a new comment or a reply and shows it at once as a local placeholder.
                    // Anonymous users get the sign-up dialog, and empty text gets a toast.
                    private void PostReply() {
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog signUpDialog = new SignUpDialog();
                            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                            return;
                        }

                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            // If the current user is not yet in Realm, a record is built from the
                            // cached user JSON with names and profile picture sizes. It is stored
                            // under the user's id and then refreshed from the server.
                            // ongetCommentSuccess looks up comment authors in the same store.
                            GetUserBulkRealm getUserRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            if (getUserRealm == null) {
                                Realm.getDefaultInstance().beginTransaction();
                                GetUserRealm getUser = new GetUserRealm();
                                GetUserBulkRealm getUserBulkRealm = new GetUserBulkRealm();

                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    Gson gson = new Gson();
                                    GetUser mGetUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    getUser.setFirstName(mGetUser.firstName);
                                    getUser.setLastName(mGetUser.lastName);

                                    if (mGetUser.media.profilePic != null) {
                                        RealmMedia realmMedia = new RealmMedia();
                                        RealmList<ResizedMediaListRealm> resizedMediaListRealms = new RealmList<ResizedMediaListRealm>();
                                        for (int j = 0; j < mGetUser.media.profilePic.resizedMediaList.size(); j++) {
                                            ResizedMediaListRealm resizedMediaListRealm = new ResizedMediaListRealm();
                                            resizedMediaListRealm.setType(mGetUser.media.profilePic.resizedMediaList.get(j).type);
                                            resizedMediaListRealm.setMediaUrl(mGetUser.media.profilePic.resizedMediaList.get(j).mediaUrl);
                                            resizedMediaListRealms.add(resizedMediaListRealm);
                                        }
                                        realmMedia.realmSet$profilePic(new ProfilePicRealm());
                                        realmMedia.realmGet$profilePic().setResizedMediaList(resizedMediaListRealms);
                                        getUser.setMedia(realmMedia);
                                    }
                                    getUserBulkRealm.setId(mGetUser.id);
                                    getUserBulkRealm.setBody(getUser);
                                    Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealm);
                                    Realm.getDefaultInstance().commitTransaction();
                                    JsonArray jsonArray = new JsonArray();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                    jsonObject.addProperty("httpMethod", "Get");
                                    jsonArray.add(jsonObject);
                                    presenter.getUserDataBulkNew(jsonArray, "PUBLIC");
                                }
                            }

                            Gson gson = new Gson();
                            Random random = new Random();
                            // Random tag from 0 to 19 that links the placeholder to the server's
                            // copy in onPostCommentSuccess, which looks for an entry with this tag
                            // and no id.
                            int pos = random.nextInt(20);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("html", et_comment.getText().toString());
                            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

                            jsonObject.addProperty("communityId", getCommunitiesPost.communityId);
                            jsonObject.addProperty("resourceType", "POST");
                            jsonObject.addProperty("resourceId", getCommunitiesPost.id);

                            CommentList commentList;

                            // For a reply, parentId is added, the placeholder goes at the end of
                            // the parent's children, and the parent is marked visible. The list
                            // then scrolls to the top.
                            if (mReplyComment != null) {
                                jsonObject.addProperty("parentId", mReplyComment.id);
                                presenter.postComment(jsonObject, rv_comments, pos, true, mReplyComment.id);

                                commentList = gson.fromJson(jsonObject.toString(), CommentList.class);
                                TimeZone tz = TimeZone.getTimeZone("UTC");
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                df.setTimeZone(tz);
                                String nowAsISO = df.format(new Date());

                                // The placeholder's creation time is now in UTC, in the same
                                // format the post dates use.
                                commentList.createdTS = nowAsISO;
                                commentList.local = pos;

                                for (int i = 0; i < MaincommentList.size(); i++) {
                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mReplyComment.id)) {
                                        MaincommentList.get(i).isVisible = true;
                                        MaincommentList.get(i).childCommentLists.add(commentList);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                rv_comments.smoothScrollToPosition(0);
                            } else {
                                // For a top-level comment, the placeholder is appended to the end
                                // of the list. If no adapter exists yet, one is made with only the
                                // list, without the reply and options listeners.
                                presenter.postComment(jsonObject, rv_comments, pos, false, "");
                                commentList = gson.fromJson(jsonObject.toString(), CommentList.class);
                                TimeZone tz = TimeZone.getTimeZone("UTC");
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                df.setTimeZone(tz);
                                String nowAsISO = df.format(new Date());

                                commentList.createdTS = nowAsISO;
                                commentList.local = pos;

                                MaincommentList.add(commentList);
                                if (commentsAdapter != null) {
                                    commentsAdapter.notifyDataSetChanged();
                                } else {
                                    commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList);
                                    rv_comments.setAdapter(commentsAdapter);
                                }
                                rv_comments.smoothScrollToPosition(0);
                            }
                            // Clearing the reply target makes the next send a top-level comment
                            // again.
                            et_comment.setText("");
                            mReplyComment = null;
                            // Hides the keyboard inside the comments dialog.
                            Utils.hideSoftKeyboardInDialog(getActivity(), dialog);
                        } else {
                            showToast("Please write something");
                        }
                    }
                });
                dialog.show();
            } else if (!isJoined) {
                showToast("Join this community to see comments");
            } else {
                showToast("Comments are disabled for this community");
            }
        }
    };

    int totalCommentCount, lastVisibleComment;
    Dialog dialog;

    /**
     * Appends a page of top-level comments. Authors missing from Realm are requested in one bulk
     * call, one entry per such comment, so an author of three uncached comments is listed three
     * times. In that case the adapter is created in onGetUserDataBulkSuccess; when all authors are
     * cached it is made here. Each comment on this page that has replies gets its first page of
     * replies. Finally, the page info sets the next index and whether more pages exist.
     */
    public void ongetCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments) {
        Log.e(TAG, jsonObject.toString());
        Gson gson = new Gson();
        CommentsEmbed commentsEmbed = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (commentsEmbed != null && commentsEmbed.embedded != null && commentsEmbed.embedded.commentList != null && commentsEmbed.embedded.commentList.size() > 0) {
            layout_nocomments.setVisibility(View.GONE);
            MaincommentList.addAll(commentsEmbed.embedded.commentList);

            JsonArray jsonArray = new JsonArray();
            // The whole list is checked, not only the new page, so authors from earlier pages who
            // are still not cached are requested again.
            for (int i = 0; i < MaincommentList.size(); i++) {
                GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", MaincommentList.get(i).userId).findFirst();
                if (getUserBulkRealm == null) {
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("id", MaincommentList.get(i).userId);
                    jsonObject1.addProperty("httpMethod", "Get");
                    jsonArray.add(jsonObject1);
                }
            }
            // Cleared only when comments arrived; an empty page leaves the flag as it was.
            isCommentLoading = false;
            if (jsonArray.size() > 0) {
                presenter.getUserDataBulk(jsonArray, "PUBLIC");

                // Start index of the page just added. With 25 comments held and 25 received, the
                // loop runs over indexes 25 to 49.
                for (int i = MaincommentList.size() - commentsEmbed.embedded.commentList.size(); i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, rv_comments, i);
                    }
                }
            } else {

                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);

                for (int i = MaincommentList.size() - commentsEmbed.embedded.commentList.size(); i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, rv_comments, i);
                    }
                }
            }
        } else {
            // An empty response shows the no-comments layout, even when it answers a later page.
            layout_nocomments.setVisibility(View.VISIBLE);
        }

        // Page bookkeeping. When totalPages is nonzero and differs from the current index plus
        // one, the next index becomes number plus one and more pages exist. With 3 pages, index 0
        // and number 0 give a next index of 1, and index 1 gives 2. At index 2, totalPages equals
        // index plus one, 3 = 3, so paging stops.
        if (jsonObject.has("page")) {
            Pages pages = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {}.getType());
            if (pages.totalPages != 0) {
                if (pages.totalPages != commentPageIndex + 1) {
                    commentPageIndex = pages.number + 1;
                    isMoreCommentExist = true;
                } else {
                    isMoreCommentExist = false;
                }
            } else {
                isMoreCommentExist = false;
            }
        } else {
            isMoreCommentExist = false;
        }
    }

    private Animation animShow, animHide, animShowRev, animHideRev;

    /**
     * Loads the four show and hide animations, forward and reverse, into the fields above.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide_rev);
    }

    /**
     * Replaces a placeholder with the server's comment. For a top-level comment, the server copy
     * is added at the front even when no placeholder matched. For a reply, it is added only when
     * its placeholder is found among the parent's children.
     */
    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments, int pos, boolean isChildComment, String parentID) {
        layout_nocomments.setVisibility(View.GONE);
        if (!isChildComment) {
            Gson gson = new Gson();
            CommentList commentList = gson.fromJson(jsonObject, CommentList.class);
            for (int i = 0; i < MaincommentList.size(); i++) {
                // The placeholder added by PostReply is found by its local tag and its missing id,
                // and removed. The server copy is inserted at index 0, whatever position the
                // placeholder had.
                if (MaincommentList.get(i).local == pos && MaincommentList.get(i).id == null) {
                    MaincommentList.remove(i);
                    break;
                }
            }
            MaincommentList.add(0, commentList);
        } else {
            Gson gson = new Gson();
            CommentList commentList = gson.fromJson(jsonObject, CommentList.class);
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).id.equalsIgnoreCase(parentID)) {
                    for (int j = 0; j < MaincommentList.get(i).childCommentLists.size(); j++) {
                        // The reply placeholder is found by its local tag and its missing id
                        // inside the parent's child list. The server copy goes to the front of that list.
                        if (MaincommentList.get(i).childCommentLists.get(j).local == pos && MaincommentList.get(i).childCommentLists.get(j).id == null) {
                            MaincommentList.get(i).childCommentLists.remove(j);
                            MaincommentList.get(i).childCommentLists.add(0, commentList);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // The adapter is notified once, after either branch.
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a page of replies to the parent found through the first reply's parentId. The Realm
     * lookup for missing authors is posted to the UI thread, and any missing authors are requested
     * in one bulk call.
     */
    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments, int pos) {
        Gson gson = new Gson();
        CommentsEmbed commentsEmbed = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (commentsEmbed != null && commentsEmbed.embedded != null && commentsEmbed.embedded.commentList != null && commentsEmbed.embedded.commentList.size() > 0) {
            // A local list that shadows the field of the same name.
            List<CommentList> ChildcommentList = new ArrayList<>();
            ChildcommentList.addAll(commentsEmbed.embedded.commentList);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonArray jsonArray = new JsonArray();
                    for (int i = 0; i < ChildcommentList.size(); i++) {
                        GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", ChildcommentList.get(i).userId).findFirst();
                        if (getUserBulkRealm == null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("id", ChildcommentList.get(i).userId);
                            jsonObject.addProperty("httpMethod", "Get");
                            jsonArray.add(jsonObject);
                        }
                    }
                    if (jsonArray.size() > 0) {
                        presenter.getUserDataBulk(jsonArray, "PUBLIC");
                    }
                }
            });

            // All replies are taken to share the first reply's parent, and they are appended after
            // any replies already held.
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (ChildcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(i).id)) {
                    MaincommentList.get(i).childCommentLists.addAll(ChildcommentList);
                    break;
                }
            }

            // Replies can arrive before the author fetch has created the adapter, so the adapter
            // is notified only if it exists.
            if (commentsAdapter != null)
                commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the fetched authors in Realm in one transaction, replacing existing records with the
     * same id. It then creates the comments adapter with the reply and options listeners, or
     * refreshes the existing one.
     */
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getUserBulkRealmList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GetUserBulkRealm>>() {}.getType());
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealmList);
            Realm.getDefaultInstance().commitTransaction();

            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);
            } else {
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores fetched users without touching the comment list; PostReply's refresh of the current
     * user lands here.
     */
    public void onGetUserDataBulkSuccessNew(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getUserBulkRealmList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GetUserBulkRealm>>() {}.getType());
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealmList);
            Realm.getDefaultInstance().commitTransaction();
        }
    }


    /**
     * Receives player status. A model with a positive duration is attached to the first audio and
     * the card is redrawn. PLAYING counts only when it comes from this class. STOPPED and PAUSED
     * always mark the audio as not playing, ERROR shows a toast, and LOADING does nothing.
     */
    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        if (exoplayerModel.getExoPlayer().getDuration() > 0) {
            getDeenPost.media.auds.get(0).setExoplayerModel(exoplayerModel);
            updateView();
        }

        String status = exoplayerModel.getStatus();
        switch (status) {
            case "PlaybackStatus_LOADING":
                break;

            case "PlaybackStatus_STOPPED":
                getDeenPost.media.auds.get(0).isPlaying = false;
                updateView();

                break;

            case "PlaybackStatus_PLAYING":
                // Playback started under another class name leaves this card untouched.
                if (exoplayerModel.getClassName().equalsIgnoreCase(CommunitySinglePost.class.getName())) {
                    getDeenPost.media.auds.get(0).isPlaying = true;
                    updateView();
                }
                break;
            case "PlaybackStatus_PAUSED":
                getDeenPost.media.auds.get(0).isPlaying = false;
                updateView();
                break;
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }
    }

    /**
     * Leaving the screen stops the player and redraws the card as paused; onDetach and onDestroy
     * do the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (radioManager != null) {
            radioManager.stop();
            if (getDeenPost.media.auds != null) {
                getDeenPost.media.auds.get(0).isPlaying = false;
            }
            updateView();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (radioManager != null) {
            radioManager.stop();
            if (getDeenPost.media.auds != null) {
                getDeenPost.media.auds.get(0).isPlaying = false;
            }
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (radioManager != null) {
            radioManager.stop();
            if (getDeenPost.media.auds != null) {
                getDeenPost.media.auds.get(0).isPlaying = false;
            }
            updateView();
        }
    }

    /**
     * The deletion is already shown locally, so success only shows a toast.
     */
    public void onCommentDeletedSuccess(String message) {
        showToast("Comment deleted succesfully");
    }

    private void showReportingDialog() {
    }

    public void onEditCommentSuccess(JsonObject jsonObject) {
    }

    /**
     * Fetches a document's size in the background for the size label. It opens a connection to the
     * URL, reads the content length, disconnects HTTP connections and posts the formatted size to
     * the UI thread. URLConnection reports -1 when the length is unknown. Errors are printed and
     * leave the label as it was.
     */
    class FileSize extends AsyncTask<Integer, Integer, String> {
        String doc;
        TextView tv_size_doc;
        long file_size = 0;

        FileSize(TextView textview, String doc) {
            this.tv_size_doc = textview;
            this.doc = doc;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                URL URL1 = new URL(doc);
                URLConnection connection = URL1.openConnection();
                connection.connect();

                // The length comes from the response headers; no body is read.
                file_size = connection.getContentLength();
                // Only HTTP connections have a disconnect call to make.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }

                // Views may only be changed on the UI thread, so the label update is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_size_doc.setText(Utils.getFileSize(file_size));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
