/*
 * Lets a community admin or moderator write a new community post, or edit one passed in the
 * arguments, as an announcement, a regular post or a poll, with images, one document or one audio
 * clip attached. initData(View) reads the stored feature switches and cached communities, finds
 * every view and picks a default type, and initUI then fills the form from the post being edited.
 * The send button checks the input and calls PostApi, UpdatePost or postPollApi. When the server
 * answers with media still pending, initData(String, String) queues S3 uploads tagged with the
 * post id, and UploadListener returns to the previous screen once they finish. getDeenPost,
 * mURIlist, mDocumentURI and mAudioURI carry the form's state between these steps, and uploads can
 * only start once a response has set getDeenPost.
 */
package com.braneza.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.SetObjectTaggingRequest;
import com.amazonaws.services.s3.model.Tag;
import com.bumptech.glide.Glide;
import com.braneza.android.BaseActivity;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;
import com.braneza.android.imagecropper.CropImages;
import com.braneza.android.linkpreview.LinkPreviewCallback;
import com.braneza.android.linkpreview.SourceContent;
import com.braneza.android.linkpreview.TextCrawler;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.ProfilePic;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.presenters.AdminCommunityPostPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FileUtils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.KeyboardUtils;
import com.braneza.android.views.LinearLayoutManager;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.noties.markwon.Markwon;

/**
 * One instance acts as the click listener for every view wired with setOnClickListener(this), as
 * the text watcher that runs link detection on the body editor, and as the ExoPlayer listener for
 * the attached audio clip, so the three roles share this class's fields.
 */
public class AdminCommunityPost extends BaseFragment implements View.OnClickListener, TextWatcher, Player.EventListener {

    View mRoot;
    EditText editPost;
    TextView event, announcement,daily_dua, next;
    TextView polls;
    LinearLayout secured_btn;
    TextView sharesomething;
    String mDocumentURI;
    ImageView adddocument, addphotos, profilepic;
    TransferObserver observer;
    FrameLayout frame_progress;
    ProgressBar progress_s3;
    /**
     * Request codes matched in onActivityResult. SELECT_FILE is the system document picker and
     * SELECT_AUDIO_FILE is the system audio picker used below Android Q.
     */
    private static final int SELECT_AUDIO_FILE = 2;
    private static final int SELECT_FILE = 1;
    ImageView addaudio, iv_img;
    BottomSheetDialog mAddItems;
    CardView audio_layout;
    TextView tv_audio_start, tv_audio_timer, tv_name_doc, tv_size_doc;
    ProgressBar progress_audio;
    ImageView btnPlay;
    ImageView iv_cancel_doc, iv_cancel_audio;
    ImageButton btn_close;
    FrameLayout postImageLayout;
    ImageView postImage;
    EditText titlePost;
    TextView greeting_adminTab;
    TextView remainingtext;
    /**
     * Post kind sent to the server: "ANNOUNCEMENT", "REGULAR" or "POLL", set by the type buttons
     * in onClick. The send button, draft saving and PostApi all read it.
     */
    String postType;
    /**
     * Community kind from the fragment arguments. The values "business_brand" and "influencer"
     * restrict posting to the REGULAR type. It stays null when the fragment has no arguments.
     */
    String mCommunityType;
    String mAudioURI;
    /**
     * Community id stored for a moderator. When it is empty, the stored COMMUNITY_ID is used
     * instead for the avatar, for new posts and for upload tags.
     */
    String moderatorCommunityId;
    TextView tvSelectFromDraft;
    TextView tv_timelimit;
    private AppHelper appHelper;
    LinearLayout layout_choice1, layout_choice2, layout_choice3, layout_choice4, layout_choice5;
    ImageView iv_cancel, iv_create2, iv_create3, iv_create4;
    /**
     * Cleared by the cover photo close button, the image branch of the delete dialog and the poll
     * button, and handed to initData(String, String) after a successful create or update.
     */
    String ImageUri;
    EditText et_choice1, et_choice2, et_choice3, et_choice4, et_choice5;
    /**
     * Raw editor text. It is saved when the keyboard hides outside markdown mode and put back into
     * the editor when the keyboard shows. In markdown mode with the keyboard closed, the submit
     * paths read the content from here instead of from the editor.
     */
    String htmlEditBox;
    /**
     * Post being edited, parsed from the arguments; null means a new post is being created.
     * PostApi and UpdatePost replace it with the server's copy. Upload tags and the upload
     * progress record read its id, so uploads start only from those response handlers.
     */
    GetCommunitiesPost getDeenPost;
    String fileName;
    AdminCommunityPostPresenter postPresenter;
    File file1;
    List<RemoteFeatureList> remoteFeatureLists;
    JSONObject imageUploadLimitJson;
    FloatingActionButton fab;

    BottomSheetDialog bottomSheetDialog;
    TextView markdown_rules;
    /**
     * True when the edited post came with contentMarkdown. The editor then shows Markwon-rendered
     * text while the keyboard is closed, and the submit paths send the markdown plus HTML rendered
     * from it.
     */
    boolean markBoolean = false;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    View includedLayout;
    ProgressBar progress_bar;
    Pattern p = Pattern.compile(URL_REGEX);
    private final String TAG = "AdminCommunityPost";
    /**
     * Saved drafts loaded from the presenter. Their count decides whether the "select from draft"
     * link is shown.
     */
    List<PostDraftEntity> postEntitiesList = new ArrayList<>();
    LinearLayout titleLayout;
    ProgressBar loading_spinner;
    LinearLayout casts_container;
    /**
     * Title character limit: 35 for announcement and regular posts, 100 for polls. The type
     * buttons install it as a LengthFilter, and the title watcher counts down from it.
     */
    int maxLength = 35;
    RelativeLayout layout_polls, layout_photo_markdown, layout_doc;
    /**
     * Soft keyboard state from the toggle listener in initUI. In markdown mode it decides whether
     * submit reads the editor text or htmlEditBox.
     */
    boolean isOpen;

    /**
     * Feature switches taken from the stored FEATURELIST. They start false, so a missing or
     * unparsed list hides polls, audio and document upload.
     */
    boolean isRemotePollEnabled = false;
    boolean isRemoteAudioUpload = false;
    boolean isRemoteDocUpload = false;
    Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated and every view is found in initData here, before onViewCreated,
        // so initUI can rely on the fields that initData sets.
        mRoot = inflater.inflate(R.layout.layout_community_post, container, false);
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
    public void setUpToolbar(View v) {
        super.setUpToolbar(v);

    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);

        // Image upload limits kept as JSON in preferences. A malformed value is caught and only
        // logged, leaving imageUploadLimitJson unset.
        String post_img_json = PreferencesManager.getInstance().getString("post_img_json");
        try {
            imageUploadLimitJson = new JSONObject(post_img_json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        casts_container = mRoot.findViewById(R.id.casts_container);
        addaudio = mRoot.findViewById(R.id.addaudio);
        iv_img = mRoot.findViewById(R.id.iv_img);
        frame_progress = mRoot.findViewById(R.id.frame_progress);
        tv_audio_start = mRoot.findViewById(R.id.tv_audio_start);
        progress_s3 = mRoot.findViewById(R.id.progress_s3);
        iv_cancel_audio = mRoot.findViewById(R.id.iv_cancel_audio);
        iv_cancel_audio.setOnClickListener(this);
        tv_audio_timer = mRoot.findViewById(R.id.tv_audio_timer);
        audio_layout = mRoot.findViewById(R.id.audio_layout);
        btnPlay = mRoot.findViewById(R.id.btnPlay);
        progress_audio = mRoot.findViewById(R.id.progress_audio);

        remoteFeatureLists = new ArrayList<>();
        // Parses the stored feature list with Gson and checks every entry. Feature names match
        // case-insensitively, and when a name appears twice the later entry decides the switch.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            Gson gson = new Gson();
            remoteFeatureLists.addAll((Collection<? extends RemoteFeatureList>) gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));

            for (int i = 0; i < remoteFeatureLists.size(); i++) {

                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("POLLS")) {
                    isRemotePollEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("AUDIO_UPLOAD")) {
                    isRemoteAudioUpload = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("DOC_UPLOAD")) {
                    isRemoteDocUpload = remoteFeatureLists.get(i).active;
                }
            }

        }
        layout_doc = mRoot.findViewById(R.id.layout_doc);
        tv_name_doc = mRoot.findViewById(R.id.tv_name_doc);
        tv_size_doc = mRoot.findViewById(R.id.tv_size_doc);
        iv_cancel_doc = mRoot.findViewById(R.id.iv_cancel_doc);
        iv_cancel_doc.setOnClickListener(this);
        layout_photo_markdown = mRoot.findViewById(R.id.layout_photo_markdown);
        layout_photo_markdown.setOnClickListener(this);

        tvSelectFromDraft = mRoot.findViewById(R.id.tvSelectFromDraft);
        tvSelectFromDraft.setOnClickListener(this);

        titleLayout = mRoot.findViewById(R.id.titleLayout);
        et_choice1 = mRoot.findViewById(R.id.et_choice1);
        et_choice2 = mRoot.findViewById(R.id.et_choice2);
        et_choice3 = mRoot.findViewById(R.id.et_choice3);
        et_choice4 = mRoot.findViewById(R.id.et_choice4);
        et_choice5 = mRoot.findViewById(R.id.et_choice5);
        tv_timelimit = mRoot.findViewById(R.id.tv_timelimit);
        tv_timelimit.setOnClickListener(this);
        layout_choice1 = mRoot.findViewById(R.id.layout_choice1);
        layout_choice2 = mRoot.findViewById(R.id.layout_choice2);
        layout_choice3 = mRoot.findViewById(R.id.layout_choice3);
        layout_choice4 = mRoot.findViewById(R.id.layout_choice4);
        layout_choice5 = mRoot.findViewById(R.id.layout_choice5);
        iv_cancel = mRoot.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        iv_create2 = mRoot.findViewById(R.id.iv_create2);
        iv_create2.setOnClickListener(this);
        iv_create3 = mRoot.findViewById(R.id.iv_create3);
        iv_create3.setOnClickListener(this);
        iv_create4 = mRoot.findViewById(R.id.iv_create4);
        iv_create4.setOnClickListener(this);
        layout_polls = mRoot.findViewById(R.id.layout_polls);
        postPresenter = new AdminCommunityPostPresenter(AdminCommunityPost.this);
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        profilepic = mRoot.findViewById(R.id.profilepic);
        greeting_adminTab = mRoot.findViewById(R.id.greeting_adminTab);
        // Avatar source: the moderator's community when one is stored, otherwise the user's own
        // COMMUNITY_ID. Both are looked up in the cached USER_COMMUNITIES list through
        // getCommunity.
        moderatorCommunityId = PreferencesManager.getInstance().getString("moderatorcommunityID", "");
        if ("".equals(moderatorCommunityId)) {

            GetCommunity getCommunity = getCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            try {
                // Every resized entry of type "thumbnail" issues a Picasso load into the same
                // avatar view. If the list has entries but none of that type, the view is left as
                // it is, and only a missing or empty list falls back to the default icon. The
                // catch covers a null media object or entry type.
                if (getCommunity != null && getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                        if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {

                            Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(profilepic);
                        }
                    }
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(profilepic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GetCommunity getCommunity = getCommunity(moderatorCommunityId);
            try {
                if (getCommunity != null && getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                        if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {

                            Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(profilepic);

                        }
                    }
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(profilepic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sharesomething = mRoot.findViewById(R.id.sharesomething);

        appHelper = new AppHelper();
        // S3 client and TransferUtility are built once per view. beginUpload queues files on
        // transferUtility, and ObJectTaggingAsync calls s3 directly.
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());
        transferUtility = appHelper.getTransferUtility(getActivity());
        transferRecordMaps = new ArrayList<>();

        includedLayout = mRoot.findViewById(R.id.linkPreview);

        addphotos = mRoot.findViewById(R.id.addphotos);
        titlePost = mRoot.findViewById(R.id.titlePost);
        titlePost.setTypeface(BraneZaApplication.mSemiboldFont);
        remainingtext = mRoot.findViewById(R.id.remainingtext);
        remainingtext.setTypeface(BraneZaApplication.mSemiboldFont);
        // Title watcher that keeps the "(n char)" label in step with maxLength.
        titlePost.addTextChangedListener(mTextEditorWatcher);
        secured_btn = mRoot.findViewById(R.id.secured_btn);
        secured_btn.setOnClickListener(this);
        adddocument = mRoot.findViewById(R.id.adddocument);
        adddocument.setOnClickListener(this);
        event = mRoot.findViewById(R.id.event);
        editPost = mRoot.findViewById(R.id.editPost);
        editPost.setTypeface(BraneZaApplication.mRegularFont);
        event.setOnClickListener(this);
        daily_dua = mRoot.findViewById(R.id.daily_dua);
        daily_dua.setTypeface(BraneZaApplication.mRegularFont);
        daily_dua.setOnClickListener(this);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        next = mRoot.findViewById(R.id.next);
        next.setTypeface(BraneZaApplication.mRegularFont);
        polls = mRoot.findViewById(R.id.polls);
        polls.setOnClickListener(this);
        // The remote switches decide the initial visibility of the poll, document and audio
        // buttons. AddItemsDialog applies the document and audio switches again to its own
        // options.
        if (isRemotePollEnabled) {
            polls.setVisibility(View.VISIBLE);
        } else {
            polls.setVisibility(View.GONE);
        }

        if (isRemoteDocUpload) {
            adddocument.setVisibility(View.VISIBLE);
        } else {
            adddocument.setVisibility(View.GONE);
        }
        if (isRemoteAudioUpload) {
            addaudio.setVisibility(View.VISIBLE);

        } else {
            addaudio.setVisibility(View.GONE);

        }
        announcement = mRoot.findViewById(R.id.announcement);
        announcement.setTypeface(BraneZaApplication.mRegularFont);
        announcement.setOnClickListener(this);
        // A simulated tap makes ANNOUNCEMENT the default type. That onClick branch touches
        // titleLayout, layout_polls, remainingtext, titlePost and the other type buttons, so this
        // call has to stay after all of them are found.
        announcement.performClick();
        postEntitiesList = postPresenter.getAllPostDrafts();
        // The draft link appears only when at least one draft is stored.
        tvSelectFromDraft.setVisibility(postEntitiesList.isEmpty() ? View.GONE : View.VISIBLE);
        postImage = mRoot.findViewById(R.id.postImage);
        postImageLayout = mRoot.findViewById(R.id.postImageLayout);
        btn_close = mRoot.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        textCrawler = new TextCrawler();

        progress_bar = mRoot.findViewById(R.id.progress_bar);

        // The fragment itself watches the body, so onTextChanged below scans the whole text for a
        // link after every edit.
        editPost.addTextChangedListener(this);

        markdown_rules = mRoot.findViewById(R.id.markdown_rules);
        markdown_rules.setOnClickListener(this);

        if (getArguments() != null) {
            mCommunityType = getArguments().getString(PreferencesManager.PrefKey.ISBUSINESS);

            // For business and influencer communities only the REGULAR type is offered. The
            // announcement and event buttons are hidden and the regular button's click handler
            // restyles the form.
            if (mCommunityType.equalsIgnoreCase("business_brand") || mCommunityType.equalsIgnoreCase("influencer")) {
                announcement.setVisibility(View.GONE);
                event.setVisibility(View.GONE);
                daily_dua.setVisibility(View.VISIBLE);
                postType = "REGULAR";
                editPost.setHint("Share something with your community");
                daily_dua.performClick();
            }
            String getPost = getArguments().getString(PreferencesManager.PrefKey.DEEN_COMMUNITY_POST);
            Gson gson = new Gson();
            // Gson returns null for a missing post string, which keeps the fragment in create
            // mode.
            getDeenPost = gson.fromJson(getPost, GetCommunitiesPost.class);

            if (getDeenPost != null) {
                // When an announcement or regular post is edited, the poll button is hidden so the
                // post cannot be turned into a poll. Other post types follow the remote poll
                // switch.
                if (getDeenPost.postType.equalsIgnoreCase("ANNOUNCEMENT") || getDeenPost.postType.equalsIgnoreCase("REGULAR")) {
                    polls.setVisibility(View.GONE);
                } else {
                    if (isRemotePollEnabled) {
                        polls.setVisibility(View.VISIBLE);
                    } else {
                        polls.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            // Without arguments the event button only gets its grey calendar icon.
            event.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.calendar_small_icon, getResources().getColor(R.color.pinkish_grey)), null, null, null);
        }

    }


    /**
     * Parses the cached USER_COMMUNITIES JSON on every call and returns the first body whose id
     * matches case-insensitively. It returns null when the cache is empty or nothing matches.
     * Callers pass an empty-string default, because a null communityId would fail in
     * equalsIgnoreCase.
     */
    public GetCommunity getCommunity(String communityId) {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""))) {
            Gson gson = new Gson();
            List<GetCommunitiesBulk> bulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
            }.getType());
            if (bulks != null && bulks.size() > 0) {
                for (int i = 0; i < bulks.size(); i++) {
                    if (communityId.equalsIgnoreCase(bulks.get(i).body.id)) {
                        return bulks.get(i).body;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void initUI() {
        super.initUI();

        // Both toolbar shortcuts route through layout_photo_markdown's click, so they open the
        // same AddItemsDialog with the same media rules.
        addphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_photo_markdown.performClick();
            }
        });
        adddocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_photo_markdown.performClick();
            }
        });

        // Swaps between raw and rendered text. When the keyboard opens, the saved raw text goes
        // back into the editor for editing. When it closes, markdown posts are rendered in place
        // with Markwon, and plain posts have their raw text kept in htmlEditBox for the next
        // opening.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    isOpen = true;
                    if (Utils.validateString(htmlEditBox)) {
                        editPost.setText(htmlEditBox);
                    }
                } else {
                    isOpen = false;
                    if (markBoolean) {


                        Markwon.setMarkdown(editPost, editPost.getText().toString());
                    } else {

                        htmlEditBox = editPost.getText().toString();
                    }
                }
                Log.d("keyboard", "keyboard visible: " + isVisible);
            }
        });
        // Edit mode: fills the form from the passed post. Markdown content goes into the editor as
        // raw text, and HTML content goes in as styled text.
        if (getDeenPost != null) {
            addphotos.setVisibility(View.VISIBLE);
            if (Utils.validateString(getDeenPost.contentMarkdown)) {

                markBoolean = true;

                editPost.setText(getDeenPost.contentMarkdown);

            } else {
                markBoolean = false;
                // Plain posts fill the editor from contentHTML parsed by Html.fromHtml. Blank or
                // whitespace-only HTML is set as it is.
                if (Utils.validateString(getDeenPost.contentHTML)) {
                    if (getDeenPost.contentHTML.trim().length() > 0) {
                        editPost.setText(Html.fromHtml(getDeenPost.contentHTML));
                    } else {
                        editPost.setText(getDeenPost.contentHTML);
                    }

                } else {
                    editPost.setText(getDeenPost.contentHTML);
                }

            }
            // Server images are drawn first and counted against the image limit, which also hides
            // the document and audio options.
            if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                hideUnhideViews(getDeenPost.media.imgs.size());
                setImages(getDeenPost.media.imgs);
            }
            // Each server document is written into the single document row, so with several
            // documents the row keeps the last one's URL tag and guessed name. The size is fetched
            // off the main thread by FileSize.
            if (getDeenPost.media != null && getDeenPost.media.docs != null) {
                layout_photo_markdown.setVisibility(View.GONE);
                for (int i = 0; i < getDeenPost.media.docs.size(); i++) {
                    layout_doc.setVisibility(View.VISIBLE);
                    layout_doc.setTag(getDeenPost.media.docs.get(i).mediaUrl);
                    tv_name_doc.setText(URLUtil.guessFileName(getDeenPost.media.docs.get(i).mediaUrl, null, null));
                    new FileSize(tv_size_doc, getDeenPost.media.docs.get(i).mediaUrl).execute();
                }
            }
            if (getDeenPost.media != null && getDeenPost.media.auds != null) {
                layout_photo_markdown.setVisibility(View.GONE);

                // Each audio gets its own player; the one before is released, and exoPlayer keeps
                // the last.
                for (int i = 0; i < getDeenPost.media.auds.size(); i++) {
                    audio_layout.setVisibility(View.VISIBLE);
                    prepareExoPlayerFromFileUri(Uri.parse(getDeenPost.media.auds.get(i).mediaUrl));
                }
            }
            // The type buttons are styled to match the post's stored type, and only that type's
            // button stays visible. Any type other than REGULAR or ANNOUNCEMENT shows the event
            // button alone.
            titlePost.setText(getDeenPost.title);
            if (getDeenPost.postType.equalsIgnoreCase("REGULAR")) {
                event.setVisibility(View.GONE);
                polls.setVisibility(View.GONE);
                announcement.setVisibility(View.GONE);
                daily_dua.setVisibility(View.VISIBLE);
                daily_dua.setBackgroundResource(R.drawable.button_bg_hover);
                daily_dua.setTextColor(getResources().getColor(R.color.white));
                announcement.setBackgroundResource(R.drawable.button_bg_white);
                editPost.setHint("Share something with your community");
            } else if (getDeenPost.postType.equalsIgnoreCase("ANNOUNCEMENT")) {
                event.setVisibility(View.GONE);
                polls.setVisibility(View.GONE);
                announcement.setVisibility(View.VISIBLE);
                announcement.setBackgroundResource(R.drawable.button_bg_hover);
                announcement.setTextColor(getResources().getColor(R.color.white));
                daily_dua.setVisibility(View.GONE);
                daily_dua.setBackgroundResource(R.drawable.button_bg_white);
                editPost.setHint("Share something with your community");
            } else {
                polls.setVisibility(View.GONE);
                event.setVisibility(View.VISIBLE);
                announcement.setVisibility(View.GONE);
                daily_dua.setVisibility(View.GONE);
            }
            // Applies the business and influencer override again, because initUI runs after
            // initData and the styling above could show other type buttons.
            if (mCommunityType.equalsIgnoreCase("business_brand") || mCommunityType.equalsIgnoreCase("influencer")) {
                announcement.setVisibility(View.GONE);
                event.setVisibility(View.GONE);
                daily_dua.setVisibility(View.VISIBLE);
                editPost.setHint("Share something with your community");
                postType = "REGULAR";
                daily_dua.performClick();
            }
        }
    }


    /**
     * Applies the attachment rules from the total image count. At or above CropImages.MAX_IMAGES
     * the add-media row is hidden. With at least one image, the document and audio buttons are
     * hidden because a post carries one kind of media, and with none they come back. Callers pass
     * local plus server counts, so 2 server images and 1 new image give 3.
     */
    private void hideUnhideViews(int listSize) {
        if (listSize >= CropImages.MAX_IMAGES) {
            layout_photo_markdown.setVisibility(View.GONE);

        } else {
            if (listSize > 0) {
                adddocument.setVisibility(View.GONE);
                addaudio.setVisibility(View.GONE);
            } else {
                adddocument.setVisibility(View.VISIBLE);
                addaudio.setVisibility(View.VISIBLE);
            }
            layout_photo_markdown.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Sets the admin toolbar only when this fragment is the current one or no current fragment
        // is recorded. A failed cast or a missing toolbar is caught and logged.
        if (isVisibleToUser) {
            try {
                if (((BaseActivity) getActivity()).getCurrentFragmentName() instanceof AdminCommunityPost || ((BaseActivity) getActivity()).getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_admin)
                                    .enableBack()
                                    .build(),
                            getMain().getToolbarCD(), AdminCommunityPost.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Cropped images picked in this session and not yet uploaded. They are drawn after any server
     * images, counted against the image limit, and uploaded in order by initData(String, String).
     */
    ArrayList<Uri> mURIlist = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result. On success the new URIs are added to mURIlist and the image strip is
        // rebuilt. On the cropper's error code a toast shows the error.
        if (requestCode == CropImages.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImages.ActivityResult result = CropImages.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                // A link preview and images are not shown together, so adding images hides the
                // preview card.
                if (includedLayout.getVisibility() == View.VISIBLE) {
                    includedLayout.setVisibility(View.GONE);
                }
                postImageLayout.setVisibility(View.VISIBLE);
                mURIlist.addAll(result.getResultUri());
                // The strip is rebuilt from scratch with server images first and local ones after,
                // which matches the order of the display ranks the uploads receive.
                casts_container.removeAllViews();
                if (getDeenPost != null && getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                    setImages(getDeenPost.media.imgs);
                }
                setImages(result.getResultUri());
                if (getDeenPost == null) {
                    hideUnhideViews(mURIlist.size());

                } else {
                    if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                        int size = mURIlist.size() + getDeenPost.media.imgs.size();
                        hideUnhideViews(size);

                    } else {
                        hideUnhideViews(mURIlist.size());
                    }
                }

            } else if (resultCode == CropImages.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showToast("Cropping failed: " + result.getError());
            }
        } else if (requestCode == SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a single selected document is handled. Its content URI is resolved to a
                // file path for the later upload, while the URI itself is used to read the name
                // and size.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                        Uri resultsUri = data.getClipData().getItemAt(i).getUri();
                        Log.d("filesUri [" + resultsUri + "] : ", String.valueOf(resultsUri));

                    }
                } else {
                    Uri resultsUri = data.getData();
                    mDocumentURI = FileUtils.getPath(getActivity(), resultsUri);
                    AddDocumentDetails(resultsUri, false);
                    Log.e(TAG, mDocumentURI);

                }
            }
        } else if (requestCode == SELECT_AUDIO_FILE) {
            // The chosen audio is resolved to a file path, replaces the add-media row and is
            // loaded into the preview player.
            if (resultCode == Activity.RESULT_OK) { // Get the Uri of the selected file
                Uri uri = data.getData();
                mAudioURI = FileUtils.getPath(getActivity(), uri);
                layout_photo_markdown.setVisibility(View.GONE);

                AddAudioDetails(Uri.fromFile(new File(mAudioURI)));
            }
        }

    }

    /**
     * Draws the locally picked images. Each row's delete button removes its own index from
     * mURIlist, recomputes the option visibility and redraws the whole strip, so every row gets
     * its index again after a delete.
     */
    private void setImages(ArrayList<Uri> imgs) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < mURIlist.size(); i++) {
            CardView convertView = (CardView) inflater.inflate(R.layout.row_images_post, null);
            ImageView castImage = convertView.findViewById(R.id.image);
            ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
            final int finalI = i;
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mURIlist.remove(finalI);
                    if (getDeenPost == null) {
                        hideUnhideViews(mURIlist.size());
                    } else {
                        if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                            int size = mURIlist.size() + getDeenPost.media.imgs.size();

                            hideUnhideViews(size);

                        } else {
                            hideUnhideViews(mURIlist.size());
                        }
                    }

                    casts_container.removeAllViews();
                    if (getDeenPost != null) {
                        if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                            setImages(getDeenPost.media.imgs);
                        }
                    }
                    setImages(mURIlist);
                }
            });
            Glide.with(getActivity()).load(mURIlist.get(i).toString()).into(castImage);
            casts_container.addView(convertView);
        }
    }

    /**
     * Draws server images using each one's "resized" variant. Deleting goes through the confirm
     * dialog with the row's index, and the dialog also asks the server to delete the image.
     */
    private void setImages(List<ProfilePic> imgs) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < imgs.size(); i++) {
            CardView convertView = (CardView) inflater.inflate(R.layout.row_images_post, null);
            ImageView castImage = convertView.findViewById(R.id.image);
            ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
            final int finalI = i;
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConfirmDeleteDialog("image", finalI);
                }
            });
            for (int j = 0; j < imgs.get(i).resizedMediaList.size(); j++) {

                if (imgs.get(i).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                    Glide.with(getActivity()).load(imgs.get(i).resizedMediaList.get(j).mediaUrl).into(castImage);

                }

            }
            casts_container.addView(convertView);
        }
    }


    /**
     * Shows the audio card and builds a player for the file so the clip can be previewed before
     * posting.
     */
    private void AddAudioDetails(Uri fileUri) {

        audio_layout.setVisibility(View.VISIBLE);
        prepareExoPlayerFromFileUri(fileUri);

    }

    /**
     * Bandwidth meter shared by every data source factory this fragment builds.
     */
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    boolean isPlaying;
    private SimpleExoPlayer exoPlayer;
    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    /**
     * Observers of all upload transfers, refreshed in initData(String, String). The maps hold the
     * state that AppHelper.fillMap writes for each of them.
     */
    private List<TransferObserver> observers;
    private ArrayList<HashMap<String, Object>> transferRecordMaps;

    /**
     * Builds a new player on every call, releasing the one before, with this fragment listening
     * for state changes.
     * STATE_READY sets the progress range once the duration is known. The separate FileDataSource
     * open does not feed playback, and a failure there, as for a remote URL in edit mode, is only
     * logged. Playback goes through DefaultDataSourceFactory, which handles both file and http
     * URIs.
     */
    private void prepareExoPlayerFromFileUri(Uri uri) {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector());
        exoPlayer.addListener(this);

        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(getActivity(), getUserAgent(), BANDWIDTH_METER);
        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(factory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(uri);
        exoPlayer.prepare(audioSource);
        initMediaControls();


    }

    /**
     * User agent for the ExoPlayer data source, built from the app context and this class's simple
     * name.
     */
    private String getUserAgent() {
        return Util.getUserAgent(getActivity(), this.getClass().getSimpleName());
    }

    private void initMediaControls() {
        initPlayButton();
        initSeekBar();
    }

    /**
     * The bar counts whole seconds. Before the player is ready the duration is not known yet, so
     * setProgress sets the range again on STATE_READY.
     */
    private void initSeekBar() {
        progress_audio.setMax(0);
        progress_audio.setMax((int) exoPlayer.getDuration() / 1000);

    }

    /**
     * The play button flips isPlaying. Each new player rebinds the listener, and the handler reads
     * the current exoPlayer field, so it always controls the newest clip.
     */
    private void initPlayButton() {

        btnPlay.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPlayPause(!isPlaying);
            }
        });
    }


    /**
     * isPlaying is the only play state this class tracks. Starting playback also restarts the
     * once-per-second progress loop through setProgress.
     */
    private void setPlayPause(boolean play) {
        isPlaying = play;
        exoPlayer.setPlayWhenReady(isPlaying);
        if (!isPlaying) {
            btnPlay.setImageResource(R.mipmap.play_audio_btn);
        } else {
            setProgress();
            btnPlay.setImageResource(R.mipmap.pause_audio_btn);

        }
    }

    /**
     * Resets the bar and labels, then posts a runnable that posts itself again every 1000 ms while
     * playing, and stops once isPlaying is false or the player is gone. For a 95000 ms clip the
     * bar's max is 95, and the position label moves one step per second. The handler is created
     * lazily on the main thread, where this runs.
     */
    private void setProgress() {
        progress_audio.setProgress(0);
        progress_audio.setMax((int) exoPlayer.getDuration() / 1000);

        tv_audio_timer.setText(Utils.stringForTime((int) exoPlayer.getDuration()));
        tv_audio_start.setText("00:00");
        if (handler == null)
            handler = new Handler();
        //Make sure you update Seekbar on UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null && isPlaying) {
                    progress_audio.setMax((int) exoPlayer.getDuration() / 1000);
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    progress_audio.setProgress(mCurrentPosition);
                    tv_audio_start.setText(Utils.stringForTime((int) exoPlayer.getCurrentPosition()));

                    handler.postDelayed(this, 1000);

                }
            }
        });
    }


    /**
     * Shows the document row. The icon comes from the extension after the last dot in
     * mDocumentURI, so mDocumentURI must be set first; ".DOCX" matches the doc icon, for example.
     * isChooser true means a plain path from FilePickerDialog, sized with File.length; false means
     * a content URI from the system picker, sized through the resolver.
     */
    private void AddDocumentDetails(Uri localFileUri, boolean isChooser) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        File file = new File(localFileUri.getPath());
        String docFormat = mDocumentURI.substring(mDocumentURI.lastIndexOf("."));

        if (docFormat.equalsIgnoreCase(".doc") || docFormat.equalsIgnoreCase(".docx")) {
            Picasso.get().load(R.mipmap.doc_icon).into(this.iv_img);
        } else if (docFormat.equalsIgnoreCase(".xls") || docFormat.equalsIgnoreCase(".xlsx")) {
            Picasso.get().load(R.mipmap.xls_icon).into(this.iv_img);
        } else if (docFormat.equalsIgnoreCase(".pdf")) {
            Picasso.get().load(R.mipmap.pdf_icon).into(this.iv_img);
        } else {
            Picasso.get().load(R.mipmap.otherfile_icon).into(this.iv_img);
        }
        tv_name_doc.setText(Utils.getFileName(localFileUri, getActivity()));
        if (!isChooser) {
            try {
                InputStream in = contentResolver.openInputStream(localFileUri);
                String mime = contentResolver.getType(localFileUri);
                long length;
                try {
                    length = getContentLength(contentResolver, localFileUri, in);
                } finally {
                    in.close();
                }
                // Whole megabytes by integer division: 27000000 bytes gives 25 and passes, while
                // 27262976 bytes gives 26 and is rejected with a toast, which leaves the document
                // row hidden.
                long lengthInMB = length / (1024 * 1024);
                if (lengthInMB > 25) {
                    showToast("Please select file size less than 25 mb");
                    return;
                } else {
                    layout_photo_markdown.setVisibility(View.GONE);
                    tv_size_doc.setText(Utils.getFileSize(length));
                }
            } catch (FileNotFoundException fnfe) {

                fnfe.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            long length = new File(localFileUri.getPath()).length();

            layout_photo_markdown.setVisibility(View.GONE);
            tv_size_doc.setText(Utils.getFileSize(length));
        }


        layout_doc.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the provider's SIZE column. When there is no cursor, no row or a null size, it reads
     * the whole stream in 8192-byte chunks and counts the bytes. This uses up the stream, which
     * the caller closes.
     */
    private long getContentLength(ContentResolver contentResolver, Uri uri, InputStream in) throws IOException {
        Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        long total = 0;
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            total += read;
        }
        return total;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Starts every pending upload for the post now in getDeenPost and attaches the listener. Image
     * ranks continue after the existing ones: if the last server image has displayRank 3, two new
     * images get 4 and 5; if its rank is 0, the number of server images is used as the base
     * instead. Documents and audio get rank -1, and a null path is skipped.
     */
    private void initData(String imgUri, String docUri) {
        int pos = 0;
        if (getDeenPost != null) {

            if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                pos = getDeenPost.media.imgs.get(getDeenPost.media.imgs.size() - 1).displayRank > 0 ? getDeenPost.media.imgs.get(getDeenPost.media.imgs.size() - 1).displayRank : getDeenPost.media.imgs.size();
            }
        }
        if (mURIlist != null && mURIlist.size() > 0) {

            for (int i = 0; i < mURIlist.size(); i++) {
                pos = pos + 1;
                beginUpload(mURIlist.get(i).getPath(), "image", pos);
            }
        }
        beginUpload(docUri, "document", -1);
        beginUpload(mAudioURI, "audio", -1);
        // The record maps are rebuilt from every UPLOAD transfer the utility knows about, not just
        // those queued here. Only transfers that are waiting or running get the listener.
        transferRecordMaps.clear();
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        UploadListener uploadListener = new UploadListener();
        for (TransferObserver observer : observers) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            appHelper.fillMap(map, observer, false);

            transferRecordMaps.add(map);

            // If you want to manage the VIEW based on Transfer State
            if (TransferState.WAITING.equals(observer.getState()) || TransferState.WAITING_FOR_NETWORK.equals(observer.getState()) || TransferState.IN_PROGRESS.equals(observer.getState())) {
                observer.setTransferListener(uploadListener);
            }
        }
    }

    /**
     * Builds the object key by type. Images and audio use a random UUID plus the original
     * extension under the user's identity id. Documents use a yyyyMMdd-HHmmss folder and the name
     * shown in the document row. A file name without a dot would make the extension lookup fail.
     */
    private void beginUpload(String filePath, String type, int pos) {
        if (filePath == null) {
            return;
        }


        file1 = new File(filePath);
        if (type.equalsIgnoreCase("image")) {
            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        } else if (type.equalsIgnoreCase("document")) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

            fileName = "public/doc/" + AWSMobileClient.getInstance().getIdentityId() + "/" + timeStamp + "/" + tv_name_doc.getText().toString();
        } else if (type.equalsIgnoreCase("audio")) {
            fileName = "public/aud/or/" + AWSMobileClient.getInstance().getIdentityId() + "/" + UUID.randomUUID().toString() + file1.getName().substring(file1.getName().lastIndexOf("."));
        }

        ObjectMetadata objectMetadata = new ObjectMetadata();

        // The tag string from getObjectTag goes into the object's user metadata under
        // x-amz-tagging. getObjectTag reads getDeenPost.id, so this call needs a post returned by
        // the server.
        String objectTag = getObjectTag(type, pos);
        objectMetadata.addUserMetadata("x-amz-tagging", objectTag);
        // observer keeps only the most recent transfer, and UploadListener checks it on
        // completion.
        observer = transferUtility.upload(fileName, file1, objectMetadata);


    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Leaving the screen pauses any playing preview so audio does not go on after detach.
        if (exoPlayer != null) {
            setPlayPause(false);
        }
    }

    /**
     * Stores the title, body and current type as a draft through the presenter when
     * isValidToSaveAsDraft allows it. With isPop the fragment pops its back stack either way.
     */
    public void savePostLocally(boolean isPop) {
        if (isValidToSaveAsDraft()) {
            PostDraftEntity entity = new PostDraftEntity();
            entity.setTitle(titlePost.getText().toString());
            entity.setDesc(editPost.getText().toString());
            entity.setType(postType);
            postPresenter.insert(entity);
            if (isPop) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        } else if (isPop) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * A draft needs a title or body with text and a visible send button. The button is hidden
     * while a request or upload runs.
     */
    public boolean isValidToSaveAsDraft() {
        return postType != "POLL" && ((Utils.validateString(titlePost.getText().toString()) || Utils.validateString(editPost.getText().toString())) && secured_btn.getVisibility() == View.VISIBLE);
    }

    /**
     * One listener instance is shared by every transfer in a batch, so the state handling below
     * runs once for each transfer.
     */
    private class UploadListener implements TransferListener {


        @Override
        public void onError(int id, Exception e) {

            Log.e(TAG, "Error during upload: " + id, e);
            frame_progress.setVisibility(View.GONE);
            loading_spinner.setVisibility(View.GONE);
            secured_btn.setVisibility(View.VISIBLE);

        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            frame_progress.setVisibility(View.VISIBLE);
            progress_s3.setVisibility(View.VISIBLE);
            progress_s3.setMax(100);
            // Rounds to the nearest percent: 1 of 3 bytes gives 33.3 plus 0.5, truncated to 33,
            // and 2 of 3 gives 67.
            int percentage = (int) (bytesCurrent * 100.0 / bytesTotal + 0.5);
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d, percentage: %d", id, bytesTotal, bytesCurrent, percentage));
            progress_s3.setProgress(percentage);
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            if (newState.name().equalsIgnoreCase("COMPLETED")) {
                // With local images pending, completions are counted in mFilesCount and the
                // handler returns until the count equals mURIlist.size(). With three images, the
                // first two COMPLETED events return early and the third goes on.
                if (mURIlist.size() > 0) {
                    mFilesCount++;
                    if (mFilesCount != mURIlist.size()) {
                        return;
                    }
                }
                frame_progress.setVisibility(View.GONE);
                showToast("Upload Completed");
                // Records the finished batch in preferences under post_progress as JSON: post id,
                // time, count, first image path, community id and business flag.
                if (mURIlist.size() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("Id", getDeenPost.id);
                        jsonObject.put("time", System.currentTimeMillis());
                        jsonObject.put("total", mFilesCount);
                        jsonObject.put("imgPath", mURIlist.get(0).getPath());
                        jsonObject.put("communityId", getDeenPost.communityId);
                        jsonObject.put("type", getDeenPost.businessCommunity);
                        PreferencesManager.getInstance().put("post_progress", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // After completion the screen goes back whether or not an observer is recorded.
                // The observer branch also hides the spinner and button and shows a second toast.
                if (observer != null) {
                    loading_spinner.setVisibility(View.GONE);
                    secured_btn.setVisibility(View.GONE);
                    getActivity().onBackPressed();
                    showToast("Upload Done.");
                } else {
                    getActivity().onBackPressed();

                }

                loading_spinner.setVisibility(View.GONE);
                secured_btn.setVisibility(View.VISIBLE);
            } else if (newState == TransferState.FAILED) {
                frame_progress.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.GONE);
                secured_btn.setVisibility(View.VISIBLE);
            } else {
                // Every state other than COMPLETED or FAILED, including waiting and in progress,
                // keeps the spinner up and the send button hidden.
                loading_spinner.setVisibility(View.VISIBLE);
                secured_btn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a tag set as key=value pairs joined by &. For an image it reads uploadedBy=<user
     * id>&resourceId=<post
     * id>&displayRank=4&resourceType=POST&type=CommunityPic&ownerResType=COMMUNITY&ownerResId=<community
     * id>. Only images carry displayRank. The owner is moderatorCommunityId when set, otherwise the stored
     * COMMUNITY_ID. Any other type returns an empty string. getDeenPost must not be null.
     */
    public String getObjectTag(String type, int displayRank) {

        String objectTag = "";
        String ownerId = "";
        if (Utils.validateString(moderatorCommunityId)) {
            ownerId = moderatorCommunityId;
        } else {
            ownerId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        }
        if (type.equalsIgnoreCase("image")) {
            objectTag = "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getDeenPost.id + "&displayRank=" + displayRank + "&resourceType=POST&type=CommunityPic&ownerResType=COMMUNITY&ownerResId=" + ownerId;

        } else if (type.equalsIgnoreCase("document")) {
            objectTag = "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getDeenPost.id + "&resourceType=POST&type=CommunityDocument&ownerResType=COMMUNITY&ownerResId=" + ownerId;

        } else if (type.equalsIgnoreCase("audio")) {
            objectTag = "uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "") + "&resourceId=" + getDeenPost.id + "&resourceType=POST&type=CommunityAudio&ownerResType=COMMUNITY&ownerResId=" + ownerId;

        }

        return objectTag;

    }


    /**
     * Sets tags on an object already uploaded, where strings[0] is the object key and strings[1]
     * the post id. The owner follows the same moderatorCommunityId-or-COMMUNITY_ID rule as getObjectTag.
     */
    class ObJectTaggingAsync extends AsyncTask<String, Integer, String> {
        /**
         * Tags an object after upload with uploader, resource type POST, the post id from
         * strings[1] and the owning community. setObjectTagging is a network call, which is why it
         * runs in the background.
         */
        @Override
        protected String doInBackground(String... strings) {
            String path = strings[0];
            List<Tag> tags = new ArrayList<>();

            String userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            tags.add(new Tag("uploadedBy", userId));
            tags.add(new Tag("resourceType", "POST"));
            String postId = strings[1];
            tags.add(new Tag("resourceId", postId));
            String user_id = "";
            if (Utils.validateString(moderatorCommunityId)) {
                user_id = moderatorCommunityId;

            } else {
                user_id = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
            }
            tags.add(new Tag("ownerResType", "COMMUNITY"));
            tags.add(new Tag("ownerResId", user_id));
            s3.setObjectTagging(new SetObjectTaggingRequest("example-media-bucket", path,
                    new ObjectTagging(tags)));
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * True only when READ_EXTERNAL_STORAGE is granted. The audio and document options check this
     * before opening a picker.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getMain(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getMain(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial only a toast is shown. On grant nothing else happens, so the user taps the
        // option again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
            } else {
                showToast("Permission Denied");
            }
        }
    }

    /**
     * The remaining Player.EventListener callbacks are required by the interface and do nothing
     * here.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_READY sets the progress range now that the duration is known. STATE_ENDED pauses
        // and seeks to 0, so the next tap plays from the start.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                Log.i(TAG, "Playback buffering!");
                break;
            case Player.STATE_IDLE:
                Log.i(TAG, "ExoPlayer idle!");
                break;
            case Player.STATE_READY:
                setProgress();
                break;
            case Player.STATE_ENDED:
                Log.i(TAG, "Playback ended!");
                setPlayPause(false);
                exoPlayer.seekTo(0);
                break;
        }
    }

    /**
     * Returns the activity's static instance, which the permission calls, the poll time dialog and
     * the toolbar setup use.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String strUrl = IsMatch(charSequence.toString(), "\\b((http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?$)");
        if (!strUrl.equalsIgnoreCase("")) {
            if (strUrl.toString().length() > 0) {
                if (!strUrl.toString().contains("http")) {
                    textCrawler.makePreview(callback, "http://" + strUrl.toString());
                } else {
                    textCrawler.makePreview(callback, strUrl.toString());
                }
            }
        } else {
            Log.e("TAG", "TExt UnMtched");
        }

    }

    private TextCrawler textCrawler;
    /**
     * onPre shows the small spinner. onPos hides it and fills the preview card with title, URL,
     * description and the first image, but only when the crawler returned a non-empty final URL.
     */
    private LinkPreviewCallback callback = new LinkPreviewCallback() {
        @Override
        public void onPre() {
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPos(final SourceContent result, boolean isNull) {
            progress_bar.setVisibility(View.GONE);
            if (!result.getFinalUrl().equals("")) {
                Bitmap[] favicon = new Bitmap[result.getImages().size()];
                includedLayout.setVisibility(View.VISIBLE);
                ImageView img = includedLayout.findViewById(R.id.image_post_set);
                TextView title = includedLayout.findViewById(R.id.title);
                TextView url = (TextView) includedLayout.findViewById(R.id.url);
                TextView description = (TextView) includedLayout.findViewById(R.id.description);
                TextView close = (TextView) includedLayout.findViewById(R.id.close);
                // Closing the preview blanks its texts and hides the card. The body text is left
                // as it is.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        title.setText("");
                        url.setText("");
                        description.setText("");
                        includedLayout.setVisibility(View.GONE);
                    }
                });

                title.setText(result.getTitle());
                url.setText(result.getUrl());
                description.setText(result.getDescription());

                if (result.getImages().size() > 0) {
                    Picasso.get().load(result.getImages().get(0)).into(img);

                }
            }
        }
    };

    /**
     * mutate() gives this drawable its own state, so tinting it does not recolour other views
     * using the same resource. SRC_IN keeps the icon's shape and replaces its colour.
     */
    public static Drawable changeDrawableColor(Context context, int icon, int newColor) {
        Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    /**
     * Count of COMPLETED events seen by UploadListener while local images are pending.
     */
    int mFilesCount = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching to a poll drops any picked audio, document and cover image and hides their
            // rows, since polls carry no media. The title limit rises to 100 and the option rows
            // appear.
            case R.id.polls:
                mAudioURI = null;
                mDocumentURI = null;
                ImageUri = null;
                audio_layout.setVisibility(View.GONE);
                layout_doc.setVisibility(View.GONE);
                postImageLayout.setVisibility(View.GONE);
                layout_photo_markdown.setVisibility(View.GONE);
                tvSelectFromDraft.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                maxLength = 100;
                remainingtext.setText("(" + 100 + " char)");
                titlePost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                titlePost.setHint("What do you want to share?");
                addphotos.setVisibility(View.GONE);
                layout_polls.setVisibility(View.VISIBLE);
                editPost.setHint("Share something with your community");
                postType = "POLL";
                daily_dua.setBackgroundResource(R.drawable.button_bg_white);
                announcement.setBackgroundResource(R.drawable.button_bg_white);
                polls.setBackgroundResource(R.drawable.button_bg_hover);

                polls.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.poll_material, getResources().getColor(R.color.white)), null, null, null);
                announcement.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.announcement_updated, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                daily_dua.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.dailydua_updated, getResources().getColor(R.color.pinkish_grey)), null, null, null);

                announcement.setTextColor(getResources().getColor(R.color.pinkish_grey));
                polls.setTextColor(getResources().getColor(R.color.white));
                daily_dua.setTextColor(getResources().getColor(R.color.pinkish_grey));
                break;
            // Selects REGULAR with a 35-character title. When an edited post already has a cover
            // photo, documents or audio, the add-media row is left as it was.
            case R.id.daily_dua:
                if (getDeenPost != null) {
                    if (getDeenPost.media.coverPhoto != null || getDeenPost.media.docs != null || getDeenPost.media.auds != null) {
                    } else {
                        layout_photo_markdown.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                }
                titleLayout.setVisibility(View.VISIBLE);
                addphotos.setVisibility(View.VISIBLE);
                maxLength = 35;
                remainingtext.setText("(" + 35 + " char)");
                titlePost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                editPost.setHint("Share something with your community");
                postType = "REGULAR";
                titlePost.setHint("What do you want to share?");
                layout_polls.setVisibility(View.GONE);

                event.setBackgroundResource(R.drawable.button_bg_white);
                daily_dua.setBackgroundResource(R.drawable.button_bg_hover);
                announcement.setBackgroundResource(R.drawable.button_bg_white);
                polls.setBackgroundResource(R.drawable.button_bg_white);

                event.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.calendar_small_icon, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                announcement.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.announcement_updated, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                daily_dua.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.dailydua_updated, getResources().getColor(R.color.white)), null, null, null);

                polls.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.poll_material, getResources().getColor(R.color.pinkish_grey)), null, null, null);

                event.setTextColor(getResources().getColor(R.color.pinkish_grey));
                announcement.setTextColor(getResources().getColor(R.color.pinkish_grey));
                daily_dua.setTextColor(getResources().getColor(R.color.white));
                polls.setTextColor(getResources().getColor(R.color.pinkish_grey));
                break;
            case R.id.tv_timelimit:
                SetPollTime();
                break;
            // Only restyles the buttons; postType is not changed here.
            case R.id.event:
                addphotos.setVisibility(View.VISIBLE);
                event.setBackgroundResource(R.drawable.button_bg_hover);
                daily_dua.setBackgroundResource(R.drawable.button_bg_white);
                announcement.setBackgroundResource(R.drawable.button_bg_white);

                event.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.calendar_small_icon, getResources().getColor(R.color.white)), null, null, null);
                announcement.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.bell_simple_line_icons_new, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                daily_dua.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.fire_simple_line_icons_new, getResources().getColor(R.color.pinkish_grey)), null, null, null);

                event.setTextColor(getResources().getColor(R.color.white));
                announcement.setTextColor(getResources().getColor(R.color.pinkish_grey));
                daily_dua.setTextColor(getResources().getColor(R.color.pinkish_grey));
                break;
            // Selects ANNOUNCEMENT with the same media rule and 35-character title limit as the
            // regular type.
            case R.id.announcement:
                if (getDeenPost != null) {
                    if (getDeenPost.media.coverPhoto != null || getDeenPost.media.docs != null || getDeenPost.media.auds != null) {
                    } else {
                        layout_photo_markdown.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                }
                titleLayout.setVisibility(View.VISIBLE);
                titlePost.setHint("What do you want to share?");
                addphotos.setVisibility(View.VISIBLE);
                editPost.setHint("Share something with your community");
                postType = "ANNOUNCEMENT";
                layout_polls.setVisibility(View.GONE);
                maxLength = 35;
                remainingtext.setText("(" + 35 + " char)");
                titlePost.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                event.setBackgroundResource(R.drawable.button_bg_white);
                daily_dua.setBackgroundResource(R.drawable.button_bg_white);
                announcement.setBackgroundResource(R.drawable.button_bg_hover);
                polls.setBackgroundResource(R.drawable.button_bg_white);

                event.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.calendar_small_icon, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                announcement.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.announcement_updated, getResources().getColor(R.color.white)), null, null, null);
                daily_dua.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.dailydua_updated, getResources().getColor(R.color.pinkish_grey)), null, null, null);
                polls.setCompoundDrawablesWithIntrinsicBounds(changeDrawableColor(getActivity(), R.mipmap.poll_material, getResources().getColor(R.color.pinkish_grey)), null, null, null);

                event.setTextColor(getResources().getColor(R.color.pinkish_grey));
                announcement.setTextColor(getResources().getColor(R.color.white));
                daily_dua.setTextColor(getResources().getColor(R.color.pinkish_grey));
                polls.setTextColor(getResources().getColor(R.color.pinkish_grey));
                break;
            case R.id.layout_photo_markdown:
                AddItemsDialog();
                break;
            case R.id.btn_close:
                // A server cover photo needs a confirmed delete, which passes -1 so only the
                // preview is cleared. A local cover is cleared at once and the add-media row
                // returns.
                if (getDeenPost != null && getDeenPost.media != null && getDeenPost.media.coverPhoto != null) {
                    ConfirmDeleteDialog("image", -1);
                } else {


                    ImageUri = null;
                    postImage.setImageDrawable(null);
                    postImageLayout.setVisibility(View.GONE);
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                }

                break;
            // In create mode a type must be set: POLL goes to postPollApi, and other types need a
            // title. Bodies longer than one character are scanned for YouTube links; more than one
            // aborts with a toast and brings the button back, while zero or one goes on to
            // PostApi. Edit mode runs the same checks and calls UpdatePost.
            case R.id.secured_btn:
                if (getDeenPost == null) {
                    int count = 0;
                    if (Utils.validateString(postType)) {
                        if (postType.equalsIgnoreCase("POLL")) {
                            postPollApi();
                        } else {
                            if (Utils.validateString(titlePost.getText().toString())) {

                                loading_spinner.setVisibility(View.VISIBLE);
                                secured_btn.setVisibility(View.GONE);
                                if (editPost.getText().toString().length() > 1) {

                                    // YouTube Start
                                    // The YouTube Regex
                                    String ytRegex = "(https?:\\/\\/)?((www\\.)?(youtube(-nocookie)?|youtube.googleapis)\\.com\\S*(v\\/|v=|vi=|vi\\/|e\\/|embed\\/|user\\/.*\\/u\\/\\d+\\/)|youtu\\.be\\/)([_0-9a-z-]+)(\\S*)?";

                                    // The Compiled YouTube Pattern
                                    Pattern ytPattern = Pattern.compile(ytRegex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

                                    // Match the YouTube Pattern
                                    Matcher ytMatcher = ytPattern.matcher(editPost.getText().toString());


                                    // Each non-empty match counts as one link, so two links to the
                                    // same video still count as 2.
                                    while (ytMatcher.find()) {
                                        String url = ytMatcher.group();
                                        String command = ytMatcher.group(7);
                                        if (url != null && !url.isEmpty()) {
                                            count++;
                                        }
                                        System.out.println("VideoID >>> " + command + "   |    URL >>> " + url);
                                    }
                                    System.out.println("Total YouTube URLs: " + count);

                                    if (count == 0) {
                                        PostApi();
                                        System.out.println("No Youtube link found");
                                    } else if (count > 1) {
                                        loading_spinner.setVisibility(View.GONE);
                                        secured_btn.setVisibility(View.VISIBLE);
                                        showToast("More than 1 Youtube link found in content, please limit to only 1 Youtube link");
                                    } else {
                                        // If exactly 1 YouTube URL, then
                                        // Print the New Content
                                        PostApi();
                                        System.out.println("NEW CONTENT:\n" + ytMatcher.replaceFirst("<strong>View the Youtube video that follows this text</strong>"));
                                    }
                                    // YouTube End
                                } else {
                                    PostApi();
                                }


                            } else {
                                showToast("Please Add Title");
                            }
                        }
                    } else {
                        showToast("Please Select Post Type");
                    }

                } else {

                    // Edit mode: the title is required, and the link check runs only for bodies
                    // longer than one character.
                    if (Utils.validateString(titlePost.getText().toString())) {
                        if (editPost.getText().toString().length() > 1) {
                            loading_spinner.setVisibility(View.VISIBLE);
                            secured_btn.setVisibility(View.GONE);
                            // YouTube Start
                            // The YouTube Regex
                            String ytRegex = "(https?:\\/\\/)?((www\\.)?(youtube(-nocookie)?|youtube.googleapis)\\.com\\S*(v\\/|v=|vi=|vi\\/|e\\/|embed\\/|user\\/.*\\/u\\/\\d+\\/)|youtu\\.be\\/)([_0-9a-z-]+)(\\S*)?";

                            // The Compiled YouTube Pattern
                            Pattern ytPattern = Pattern.compile(ytRegex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

                            // Match the YouTube Pattern
                            Matcher ytMatcher = ytPattern.matcher(editPost.getText().toString());

                            int count = 0;

                            while (ytMatcher.find()) {
                                String url = ytMatcher.group();
                                String command = ytMatcher.group(7);
                                if (url != null && !url.isEmpty()) {
                                    count++;
                                }
                                System.out.println("VideoID >>> " + command + "   |    URL >>> " + url);
                            }
                            System.out.println("Total YouTube URLs: " + count);

                            if (count == 0) {
                                UpdatePost();
                                System.out.println("No Youtube link found");
                            } else if (count > 1) {
                                loading_spinner.setVisibility(View.GONE);
                                secured_btn.setVisibility(View.VISIBLE);
                                showToast("More than 1 Youtube link found in content, please limit to only 1 Youtube link");
                            } else {
                                // If exactly 1 YouTube URL, then
                                // Print the New Content
                                UpdatePost();
                                System.out.println("NEW CONTENT:\n" + ytMatcher.replaceFirst("<strong>View the Youtube video that follows this text</strong>"));
                            }
                            // YouTube End
                        } else {
                            UpdatePost();
                        }
                    } else {
                        showToast("Title Missing");
                    }
                }
                break;
            case R.id.iv_cancel:
                // Asks before clearing the poll choices, and only when any choice has text.
                clearPollOptions();

                break;

            // Choices open one at a time: each plus button shows the next row and hides itself, so
            // tapping iv_create2 shows choice 3, up to choice 5.
            case R.id.iv_create2:
                layout_choice3.setVisibility(View.VISIBLE);
                iv_create2.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_create3:
                layout_choice4.setVisibility(View.VISIBLE);
                iv_create3.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_create4:
                layout_choice5.setVisibility(View.VISIBLE);
                iv_create4.setVisibility(View.INVISIBLE);
                break;
            case R.id.tvSelectFromDraft:
                // Opens the draft sheet, which reloads the stored drafts.
                showPostDraftBottomSheetDialog();
                break;
            case R.id.markdown_rules:
                MarkdownHelp();
                break;
            case R.id.iv_cancel_doc:

                // Server documents need a confirmed delete. A locally picked one is just cleared
                // and the add-media row returns.
                if (getDeenPost != null && getDeenPost.media != null && getDeenPost.media.docs != null) {
                    ConfirmDeleteDialog("document", -1);
                } else {

                    layout_doc.setVisibility(View.GONE);
                    mDocumentURI = null;
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_cancel_audio:

                // Same rule for audio: a server clip is deleted after confirmation, and a local
                // one is simply dropped.
                if (getDeenPost != null && getDeenPost.media != null && getDeenPost.media.auds != null) {
                    ConfirmDeleteDialog("audio", -1);
                } else {
                    audio_layout.setVisibility(View.GONE);
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                    mAudioURI = null;
                }
                break;

        }
    }

    /**
     * Asks for confirmation only when at least one choice has text. Yes empties all five fields
     * and leaves the opened rows visible.
     */
    private void clearPollOptions() {
        if (Utils.validateString(et_choice1.getText().toString()) || Utils.validateString(et_choice2.getText().toString()) || Utils.validateString(et_choice3.getText().toString()) || Utils.validateString(et_choice4.getText().toString()) || Utils.validateString(et_choice5.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Are you sure?");
            builder.setMessage("Do you what to clear the options of this poll?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            et_choice1.setText("");
                            et_choice2.setText("");
                            et_choice3.setText("");
                            et_choice4.setText("");
                            et_choice5.setText("");
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.setTitle("Are you sure?");
            alert.show();
        }
    }

    /**
     * On OK it clears the local state at once and asks the server to delete each matching
     * attachment of the edited post. For images, pos -1 means the cover photo and stops after
     * clearing its preview. A real index deletes that server image, removes it from the list and
     * redraws the strip with server images first.
     */
    private void ConfirmDeleteDialog(final String mediaItem, final int pos) {
        String msg = "Are you sure you want to delete this " + mediaItem + "?";

        showOkCancelAlertDialog("DELETE", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (mediaItem.equalsIgnoreCase("document")) {
                    layout_doc.setVisibility(View.GONE);
                    mDocumentURI = null;
                    layout_photo_markdown.setVisibility(View.VISIBLE);

                    if (getDeenPost != null) {
                        if (getDeenPost.media != null && getDeenPost.media.docs != null) {

                            for (int i = 0; i < getDeenPost.media.docs.size(); i++) {

                                DeleteMedia(getDeenPost.media.docs.get(i).id, getDeenPost.id, "document");
                            }
                        }
                    }
                } else if (mediaItem.equalsIgnoreCase("audio")) {
                    audio_layout.setVisibility(View.GONE);
                    layout_photo_markdown.setVisibility(View.VISIBLE);
                    mAudioURI = null;
                    if (getDeenPost != null) {
                        if (getDeenPost.media != null && getDeenPost.media.auds != null) {


                            for (int i = 0; i < getDeenPost.media.auds.size(); i++) {

                                DeleteMedia(getDeenPost.media.auds.get(i).id, getDeenPost.id, "audio");
                            }
                        }
                    }
                } else if (mediaItem.equalsIgnoreCase("image")) {

                    ImageUri = null;
                    postImage.setImageDrawable(null);
                    postImageLayout.setVisibility(View.GONE);


                    if (pos < 0) {
                        return;
                    }
                    if (getDeenPost != null) {
                        if (getDeenPost.media != null && getDeenPost.media.imgs != null) {
                            DeleteMedia(getDeenPost.media.imgs.get(pos).id, getDeenPost.id, "image");
                        }
                    }
                    getDeenPost.media.imgs.remove(pos);


                    if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {

                        int size = mURIlist.size() + getDeenPost.media.imgs.size();

                        hideUnhideViews(size);
                        casts_container.removeAllViews();
                        setImages(getDeenPost.media.imgs);
                        if (mURIlist.size() > 0) {
                            setImages(mURIlist);
                        }
                    } else {
                        hideUnhideViews(mURIlist.size());
                        casts_container.removeAllViews();
                        if (mURIlist.size() > 0) {
                            setImages(mURIlist);
                        }
                    }

                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });

    }

    private void DeleteMedia(String id, String id1, final String deleteType) {
        // Sends the delete for media id on parent post id1 with resource type POST through
        // APIHelper.enqueueWithRetry, passing 5. The screen was already updated by the dialog
        // before the request goes out.
        APIHelper.enqueueWithRetry(ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .DeleteMedia(id, "POST", id1), 5, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            deleteType.equalsIgnoreCase("image");
                        }


                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
    }


    /*set time limit on Poll Api*/
    int pollHours = 0, pollDay = 0, pollMinutes = 0;

    /**
     * Builds a fresh bottom sheet each time with audio, photo and document options. Audio and
     * document need storage permission, and without it a tap only requests it. The photo option
     * passes SelectedImages, the local plus server image count, so the cropper knows how many
     * slots are taken.
     */
    private void AddItemsDialog() {
        mAddItems = new BottomSheetDialog(getActivity());
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_posts_items, null);
        View viewShare = viewDialog.findViewById(R.id.addaudio);

        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {

                    browseAudio();


                    mAddItems.dismiss();
                } else {

                    requestPermission(); // Code for permission
                }

            }
        });
        viewDialog.findViewById(R.id.addphotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CropImages.activity(null)
                        .getIntent(getContext());
                if (getDeenPost == null) {
                    intent.putExtra("SelectedImages", mURIlist.size());

                } else {
                    if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0) {
                        intent.putExtra("SelectedImages", mURIlist.size() + getDeenPost.media.imgs.size());

                    } else {
                        intent.putExtra("SelectedImages", mURIlist.size());
                    }
                }
                startActivityForResult(intent, CropImages.CROP_IMAGE_ACTIVITY_REQUEST_CODE);


                mAddItems.dismiss();
            }
        });
        viewDialog.findViewById(R.id.adddocument).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    // From Android Q on, a FilePickerDialog rooted at /mnt lists only the given
                    // extensions. Its first selection is a plain path, so AddDocumentDetails runs
                    // with isChooser true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String[] types = {"doc", "docx", "pdf", "zip", "xls", "xlsx", "rar", "ppt", "pptx"};
                        DialogProperties properties = new DialogProperties();
                        properties.selection_mode = 0;
                        properties.selection_type = 0;
                        properties.root = new File("/mnt");
                        properties.error_dir = new File("/mnt");
                        properties.offset = new File("/mnt");
                        properties.extensions = types;
                        properties.show_hidden_files = false;

                        FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
                        dialog.setTitle("Select a File");

                        dialog.setDialogSelectionListener(new DialogSelectionListener() {
                            @Override
                            public void onSelectedFilePaths(String[] files) {
                                //files is the array of the paths of files selected by the Application User.

                                mDocumentURI = files[0];
                                Uri localFileUri = Uri.parse(new File(mDocumentURI).toString());
                                AddDocumentDetails(localFileUri, true);

                            }
                        });

                        dialog.show();

                    } else {
                        browseDocuments();
                    }

                    mAddItems.dismiss();
                } else {

                    requestPermission(); // Code for permission
                }


            }
        });
        // The remote switches set document and audio visibility first, and the image check below
        // is applied after them.
        if (isRemoteDocUpload) {
            viewDialog.findViewById(R.id.adddocument).setVisibility(View.VISIBLE);
        } else {
            viewDialog.findViewById(R.id.adddocument).setVisibility(View.GONE);

        }
        if (isRemoteAudioUpload) {
            viewDialog.findViewById(R.id.addaudio).setVisibility(View.VISIBLE);
        } else {
            viewDialog.findViewById(R.id.addaudio).setVisibility(View.GONE);
        }


        // Once any image exists, local or on the server, the document and audio options are hidden
        // because a post carries one kind of media.
        if (getDeenPost == null) {
            if (mURIlist.size() > 0) {
                viewDialog.findViewById(R.id.adddocument).setVisibility(View.GONE);
                viewDialog.findViewById(R.id.addaudio).setVisibility(View.GONE);

            } else {
                viewDialog.findViewById(R.id.adddocument).setVisibility(View.VISIBLE);
                viewDialog.findViewById(R.id.addaudio).setVisibility(View.VISIBLE);

            }
        } else {
            if (getDeenPost.media.imgs != null && getDeenPost.media.imgs.size() > 0 || mURIlist.size() > 0) {
                viewDialog.findViewById(R.id.adddocument).setVisibility(View.GONE);
                viewDialog.findViewById(R.id.addaudio).setVisibility(View.GONE);

            } else {
                viewDialog.findViewById(R.id.adddocument).setVisibility(View.VISIBLE);
                viewDialog.findViewById(R.id.addaudio).setVisibility(View.VISIBLE);

            }
        }


        mAddItems.setContentView(viewDialog);

        mAddItems.show();

    }

    /**
     * From Android Q on, a file picker rooted in the download folder lists audio extensions and
     * returns a path directly. Older versions use the system picker, whose result arrives in
     * onActivityResult under SELECT_AUDIO_FILE.
     */
    private void browseAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] types = {"mp3", "m4a", "webm", "wav", "aiff", "aac"};
            DialogProperties properties = new DialogProperties();
            properties.selection_mode = 0;
            properties.selection_type = 0;
            properties.root = new File("/mnt/sdcard/download");
            properties.error_dir = new File("/mnt");
            properties.offset = new File("/mnt");
            properties.extensions = types;
            properties.show_hidden_files = false;

            FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
            dialog.setTitle("Select a File");

            dialog.setDialogSelectionListener(new DialogSelectionListener() {
                @Override
                public void onSelectedFilePaths(String[] files) {
                    //files is the array of the paths of files selected by the Application User.

                    mAudioURI = files[0];
                    AddAudioDetails(Uri.fromFile(new File(mAudioURI)));
                }
            });

            dialog.show();

        } else {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("audio/*");
            startActivityForResult(intent, SELECT_AUDIO_FILE);
        }
    }

    private void browseDocuments() {
        String[] mimeTypes =
                {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                        "text/plain", "application/pdf", "application/zip"};

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Picks a poll duration of up to seven days. Choosing 7 days locks hours and minutes at 0, so
     * the longest poll is exactly 7 days. The picks stay in pollDay, pollHours and pollMinutes,
     * and Set writes a label such as "2 days 5 hours " that skips zero parts.
     */
    private void SetPollTime() {
        Dialog dialog = new Dialog(getMain());
        dialog.setContentView(R.layout.dialog_time_limit_poll);

        final NumberPicker daypicker = dialog.findViewById(R.id.dayPicker);
        daypicker.setMinValue(0);
        daypicker.setMaxValue(7);
        final NumberPicker hourpicker = dialog.findViewById(R.id.hourPicker);
        hourpicker.setMinValue(0);
        hourpicker.setMaxValue(23);
        final NumberPicker minutepicker = dialog.findViewById(R.id.minutePicker);
        minutepicker.setMinValue(0);
        minutepicker.setMaxValue(59);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView set = dialog.findViewById(R.id.tv_set);


        daypicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker variousnumberpicker, int oldval, int newval) {
                pollDay = newval;
                if (newval == 7) {
                    pollHours = 0;
                    pollMinutes = 0;
                    hourpicker.setMinValue(0);
                    hourpicker.setMaxValue(0);
                    minutepicker.setMinValue(0);
                    minutepicker.setMaxValue(0);

                } else {
                    hourpicker.setMinValue(0);
                    hourpicker.setMaxValue(23);
                    minutepicker.setMinValue(0);
                    minutepicker.setMaxValue(59);

                }

            }
        });
        hourpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker variousnumberpicker, int oldval, int newval) {
                pollHours = newval;


            }
        });
        minutepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker variousnumberpicker, int oldval, int newval) {
                pollMinutes = newval;

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringBuilder stringBuilder = new StringBuilder();
                if (pollDay > 0) {
                    stringBuilder.append((pollDay) + " days ");

                }
                if (pollHours > 0) {
                    stringBuilder.append((pollHours) + " hours ");

                }
                if (pollMinutes > 0) {
                    stringBuilder.append((pollMinutes) + " minutes ");

                }
                tv_timelimit.setText(stringBuilder.toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds hours, minutes and days through Calendar, so 10:00 plus 1 day, 2 hours and 30 minutes
     * gives 12:30 on the next day. Adding to DAY_OF_WEEK moves the date by whole days.
     */
    public Date addHoursToJavaUtilDate(Date date, int hours, int days, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        calendar.add(Calendar.DAY_OF_WEEK, days);
        return calendar.getTime();
    }

    /**
     * Builds the poll request: title, content, community id, type, options and an optional end
     * time. It requires a title and at least two filled choices before sending.
     */
    private void postPollApi() {
        if (Utils.validateString(titlePost.getText().toString())) {


            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("title", titlePost.getText().toString());
            if (Utils.validateString(editPost.getText().toString())) {
                // Markdown mode sends the raw text plus HTML rendered by commonmark with HTML
                // escaped. The raw text comes from the editor while the keyboard is open and from
                // htmlEditBox while it is closed.
                if (markBoolean) {
                    if (isOpen) {
                        jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
                        Parser parser = Parser.builder().build();
                        Node document = parser.parse(editPost.getText().toString());
                        HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                        jsonObject.addProperty("contentHTML", renderer.render(document));
                    } else {
                        jsonObject.addProperty("contentMarkdown", htmlEditBox.toString());
                        Parser parser = Parser.builder().build();
                        Node document = parser.parse(htmlEditBox.toString());
                        HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                        jsonObject.addProperty("contentHTML", renderer.render(document));
                    }
                } else {

                    // Plain mode renders the text, turns newlines into <br> and merges paragraph
                    // breaks. "a\n\nb" renders as "<p>a</p>\n<p>b</p>\n", which becomes
                    // "<p>a<br><br>b</p><br>".
                    Parser parser = Parser.builder().build();
                    Node document = parser.parse(editPost.getText().toString());
                    HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();

                    jsonObject.addProperty("contentHTML", renderer.render(document).replaceAll("\n", "<br>").replaceAll("</p><br><p>", "<br><br>"));
                    jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
                }
            }
            // An empty moderatorCommunityId sends the stored COMMUNITY_ID instead.
            if ("".equals(moderatorCommunityId)) {
                jsonObject.addProperty("communityId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
                Log.i("keyboard", "keyboard visible: " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            } else {
                jsonObject.addProperty("communityId", moderatorCommunityId);
                Log.i("keyboard", "keyboard visible: " + moderatorCommunityId);
            }
            jsonObject.addProperty("postType", postType);
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject1 = new JsonObject();
            JsonObject jsonObject2 = new JsonObject();
            JsonObject jsonObject3 = new JsonObject();
            JsonObject jsonObject4 = new JsonObject();
            JsonObject jsonObject5 = new JsonObject();
            List<String> stringList = new ArrayList<String>();
            // Filled choices are packed in order so blanks leave no gaps: with choices 1 and 3
            // filled, POLLOPTION1 holds choice 1 and POLLOPTION2 holds choice 3.
            if (Utils.validateString(et_choice1.getText().toString())) {
                stringList.add(et_choice1.getText().toString());
            }
            if (Utils.validateString(et_choice2.getText().toString())) {
                stringList.add(et_choice2.getText().toString());
            }
            if (Utils.validateString(et_choice3.getText().toString())) {
                stringList.add(et_choice3.getText().toString());
            }
            if (Utils.validateString(et_choice4.getText().toString())) {
                stringList.add(et_choice4.getText().toString());
            }
            if (Utils.validateString(et_choice5.getText().toString())) {
                stringList.add(et_choice5.getText().toString());
            }
            if (stringList.size() < 2) {
                showToast("Please give atleast 2 options");
                return;
            }
            for (int i = 0; i < stringList.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("type", "POLLOPTION" + (i + 1));
                object.addProperty("text", stringList.get(i));
                jsonArray.add(object);
            }
            if (jsonArray.size() < 1) {
                showToast("Please give options");
                return;
            }
            JsonObject object = new JsonObject();
            object.add("options", jsonArray);
            // With any time picked, the end is now plus that duration, written in UTC with a
            // trailing Z, together with the device time zone id and offset. With no time picked,
            // no endDateTime is added.
            if (pollHours == 0 && pollDay == 0 && pollMinutes == 0) {
                Date date = new Date();
                Date newDate = addHoursToJavaUtilDate(date, 0, 1, 0);
            } else {
                Date date1 = new Date();
                Date newDate = addHoursToJavaUtilDate(date1, pollHours, pollDay, pollMinutes);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                object.addProperty("endDateTime", dateFormat.format(newDate));
                object.addProperty("timeZoneId", TimeZone.getDefault().getID());
                object.addProperty("timeZoneOffset", Utils.getCurrentTimezoneOffset());
            }
            jsonObject.add("poll", object);
            jsonObject.addProperty("communityType", mCommunityType);


            ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                    .CreateCommunityPost(jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            int statusCode = response.code();
                            // 201 means created. The response replaces getDeenPost, the event is
                            // logged to analytics, and the screen goes back.
                            if (statusCode == 201) {
                                Log.e("TAG RESPONSE", response.body().toString());
                                if (Utils.validateString(response.body().toString())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminCommunityPost.class.getSimpleName());
                                    mFirebaseAnalytics.logEvent(FirebaseEventList.CREATE_POST, bundle);

                                    Gson gson = new Gson();
                                    getDeenPost = gson.fromJson(response.body().toString(), GetCommunitiesPost.class);
                                    Utils.hideKeyboard(getActivity());
                                    getActivity().onBackPressed();


                                }
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            Log.e("TAG", t.toString());
                            loading_spinner.setVisibility(View.GONE);
                            secured_btn.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            showToast("Please Add Title");
        }
    }


    /**
     * Sends the edited title, content, the post's own community id and its original postType to
     * the update endpoint. The type buttons do not change the type sent here.
     */
    private void UpdatePost() {
        secured_btn.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", getDeenPost.id);
        if (Utils.validateString(titlePost.getText().toString())) {
            jsonObject.addProperty("title", titlePost.getText().toString());
        } else {
            showToast("Title Missing");
        }
        if (Utils.validateString(editPost.getText().toString())) {
            // Same content conversion as postPollApi. When htmlEditBox is null with the keyboard
            // closed, the editor text is used instead.
            if (markBoolean) {
                if (isOpen) {
                    jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
                    Parser parser = Parser.builder().build();
                    Node document = parser.parse(editPost.getText().toString());
                    HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                    jsonObject.addProperty("contentHTML", renderer.render(document));
                } else {
                    Parser parser = Parser.builder().build();
                    if (htmlEditBox != null) {
                        jsonObject.addProperty("contentMarkdown", htmlEditBox.toString());
                        Node document = parser.parse(htmlEditBox.toString());
                        HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                        jsonObject.addProperty("contentHTML", renderer.render(document));
                    } else {


                        jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
                        Node document = parser.parse(editPost.getText().toString());
                        HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                        jsonObject.addProperty("contentHTML", renderer.render(document));
                    }
                }
            } else {

                Parser parser = Parser.builder().build();
                Node document = parser.parse(editPost.getText().toString());
                HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();

                jsonObject.addProperty("contentHTML", renderer.render(document).replaceAll("\n", "<br>").replaceAll("</p><br><p>", "<br><br>"));
                jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
            }
        }
        jsonObject.addProperty("communityId", getDeenPost.communityId);
        if (Utils.validateString(getDeenPost.postType)) {
            jsonObject.addProperty("postType", getDeenPost.postType);
        } else {
            showToast("Select Post Type");
        }
        Log.i("TAGRESPONSE", "" + jsonObject);


        ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .UpdateCommunityPost(getDeenPost.id, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        int statusCode = response.code();
                        Log.i("TAGRESPONSE", "" + response.code());
                        // On 200 the post is replaced by the server copy. With no new media, or
                        // for a poll, the screen goes back; otherwise the button comes back and
                        // uploads start.
                        if (statusCode == 200) {
                            if (Utils.validateString(response.body().toString())) {

                                loading_spinner.setVisibility(View.GONE);


                                Gson gson = new Gson();
                                getDeenPost = gson.fromJson(response.body().toString(), GetCommunitiesPost.class);
                                if (mURIlist.size() == 0 && mDocumentURI == null && mAudioURI == null) {
                                    getActivity().onBackPressed();
                                } else {
                                    if (getDeenPost.postType.equalsIgnoreCase("POLL")) {

                                        getActivity().onBackPressed();
                                    } else {
                                        secured_btn.setVisibility(View.VISIBLE);
                                        initData(ImageUri, mDocumentURI);
                                    }
                                }

                            }
                        } else {
                            loading_spinner.setVisibility(View.GONE);
                            secured_btn.setVisibility(View.VISIBLE);
                            showToast("Unable to update the post, please try again");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.e("TAG", t.toString());
                        loading_spinner.setVisibility(View.GONE);
                        secured_btn.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Reloads drafts from the presenter each time it opens, so deletes from the last sheet are
     * shown.
     */
    private void showPostDraftBottomSheetDialog() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.post_draft_bottom_sheet, null);

        RecyclerView rvPostDraft = view.findViewById(R.id.tvPostDraft);
        rvPostDraft.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPostDraft.setNestedScrollingEnabled(false);
        rvPostDraft.setHasFixedSize(true);
        postEntitiesList = postPresenter.getAllPostDrafts();
        rvPostDraft.setAdapter(new PostDraftAdapter(getContext(), postEntitiesList));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Creates a post from the title and content, converting the content the same way as
     * postPollApi. Business and influencer communities always send REGULAR.
     */
    private void PostApi() {
        JsonObject jsonObject = new JsonObject();
        if (Utils.validateString(titlePost.getText().toString())) {
            jsonObject.addProperty("title", titlePost.getText().toString());
        } else {
            showToast("Title Missing");
        }
        if (Utils.validateString(editPost.getText().toString())) {
            if (markBoolean) {
                if (isOpen) {
                    jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
                    Parser parser = Parser.builder().build();
                    Node document = parser.parse(editPost.getText().toString());
                    HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();
                    jsonObject.addProperty("contentHTML", renderer.render(document));
                } else {
                    jsonObject.addProperty("contentMarkdown", htmlEditBox.toString());
                    Parser parser = Parser.builder().build();
                    Node document = parser.parse(htmlEditBox.toString());
                    HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();

                    jsonObject.addProperty("contentHTML", renderer.render(document));
                }
            } else {

                Parser parser = Parser.builder().build();
                Node document = parser.parse(editPost.getText().toString());
                HtmlRenderer renderer = HtmlRenderer.builder().escapeHtml(true).build();

                jsonObject.addProperty("contentHTML", renderer.render(document).replaceAll("\n", "<br>").replaceAll("</p><br><p>", "<br><br>"));
                jsonObject.addProperty("contentMarkdown", editPost.getText().toString());
            }
        }

        if ("".equals(moderatorCommunityId)) {
            jsonObject.addProperty("communityId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            Log.i("keyboard", "keyboard visible: " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        } else {
            jsonObject.addProperty("communityId", moderatorCommunityId);
            Log.i("keyboard", "keyboard visibsettingle: " + moderatorCommunityId);
        }

        if ("business_brand".equalsIgnoreCase(mCommunityType) || "influencer".equalsIgnoreCase(mCommunityType)) {
            postType = "REGULAR";

        }
        if (Utils.validateString(postType)) {
            jsonObject.addProperty("postType", postType);
        } else {
            showToast("Select Post Type");
        }
        jsonObject.addProperty("communityType", mCommunityType);
        ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .CreateCommunityPost(jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        int statusCode = response.code();
                        // On 201 the response becomes getDeenPost, so pending uploads can tag
                        // their files with the new post id. With no media, or for a poll, the
                        // screen goes back instead.
                        if (statusCode == 201) {
                            Log.e("TAG RESPONSE", response.body().toString());
                            if (Utils.validateString(response.body().toString())) {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminCommunityPost.class.getSimpleName());
                                mFirebaseAnalytics.logEvent(FirebaseEventList.CREATE_POST, bundle);

                                Gson gson = new Gson();
                                getDeenPost = gson.fromJson(response.body().toString(), GetCommunitiesPost.class);
                                if (mURIlist.size() == 0 && mDocumentURI == null && mAudioURI == null) {
                                    Utils.hideKeyboard(getActivity());
                                    getActivity().onBackPressed();
                                } else {
                                    if (getDeenPost.postType.equalsIgnoreCase("POLL")) {
                                        Utils.hideKeyboard(getActivity());
                                        getActivity().onBackPressed();
                                    } else {
                                        initData(ImageUri, mDocumentURI);
                                    }
                                }

                            }
                        } else {
                            loading_spinner.setVisibility(View.GONE);
                            secured_btn.setVisibility(View.VISIBLE);
                            showToast("Unable to create the post, please try again");
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.e("TAG", t.toString());
                        loading_spinner.setVisibility(View.GONE);
                        secured_btn.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Shows the characters left: with maxLength 35 and a 10-character title the label reads "(25
     * char)".
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            remainingtext.setText("(" + String.valueOf(maxLength - s.length()) + " char)");
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    /**
     * Lists saved drafts. Picking one loads it into the form and deletes it, so each draft is used
     * once.
     */
    class PostDraftAdapter extends RecyclerView.Adapter<PostDraftAdapter.MyViewHolder> {

        Context mContext;
        List<PostDraftEntity> entityArrayList = new ArrayList<>();

        public PostDraftAdapter(Context mContext, List<PostDraftEntity> postEntitiesList) {
            this.mContext = mContext;
            this.entityArrayList = postEntitiesList;
        }


        @NonNull
        @Override
        public PostDraftAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_post_draft, null, false);
            return new PostDraftAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PostDraftAdapter.MyViewHolder holder, final int position) {
            holder.postTitle.setText(entityArrayList.get(position).getTitle());
            holder.postDesc.setText(entityArrayList.get(position).getDesc());
            holder.cvPostData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-empty fields overwrite the form. A type of "regular" selects REGULAR,
                    // and any other non-empty type selects ANNOUNCEMENT, through the type buttons'
                    // click handlers.
                    if (!TextUtils.isEmpty(entityArrayList.get(position).getDesc())) {
                        editPost.setText(entityArrayList.get(position).getDesc());
                    }
                    if (!TextUtils.isEmpty(entityArrayList.get(position).getTitle())) {
                        titlePost.setText(entityArrayList.get(position).getTitle());
                    }

                    if (!TextUtils.isEmpty(entityArrayList.get(position).getType())) {
                        if (entityArrayList.get(position).getType().equalsIgnoreCase("regular")) {
                            daily_dua.performClick();
                        } else {
                            announcement.performClick();
                        }
                    }

                    /*Delete the post from local storage  */
                    postPresenter.deletePostDraft(entityArrayList.get(position));
                    entityArrayList.remove(position);
                    notifyItemRemoved(position);
                    tvSelectFromDraft.setVisibility(entityArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                    bottomSheetDialog.dismiss();
                }
            });
            holder.ivDeletePostDraft1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The delete icon removes the draft from storage and from the list, and hides
                    // the draft link when none are left.
                    postPresenter.deletePostDraft(entityArrayList.get(position));
                    entityArrayList.remove(position);
                    notifyItemRemoved(position);
                    tvSelectFromDraft.setVisibility(entityArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                    bottomSheetDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return entityArrayList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView postTitle, postDesc;
            ImageView ivDeletePostDraft, ivDeletePostDraft1;
            CardView cvPostData;

            public MyViewHolder(View view) {
                super(view);
                postTitle = view.findViewById(R.id.postTitle);
                postDesc = view.findViewById(R.id.postDesc);
                ivDeletePostDraft = view.findViewById(R.id.ivDeletePostDraft);
                ivDeletePostDraft1 = view.findViewById(R.id.ivDeletePostDraft1);
                cvPostData = view.findViewById(R.id.cvPostData);
            }
        }
    }

    // Fetches the size of a remote document and shows it in the given view
    class FileSize extends AsyncTask<Integer, Integer, String> {
        TextView tv_size_doc;
        String URL;

        FileSize(TextView tv, String url) {
            this.tv_size_doc = tv;
            this.URL = url;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                URLConnection urlConnection = new URL(URL).openConnection();
                urlConnection.connect();
                final long file_size = urlConnection.getContentLength();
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

    /**
     * Returns the text from the start of group 1 to the end of the last match, or an empty string
     * when nothing matches or the pattern throws. With several URLs in the body, only the last one
     * is previewed.
     */
    private static String IsMatch(String source, String pattern) {
        String strUrl = "";
        try {
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(source);

            while (matcher.find()) {
                strUrl = source.substring(matcher.start(1), matcher.end());
            }
        } catch (RuntimeException e) {
            Log.e("TAG", "EXCEPTION" + e.toString());
            strUrl = "";
        }
        return strUrl;
    }

    @Override
    public void afterTextChanged(Editable editable) {


    }

    /**
     * Shows the markdown help layout in a centred dialog, and its cancel icon closes it.
     */
    private void MarkdownHelp() {
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_markdown_help);
        ImageView cancel = dialog.findViewById(R.id.cancel_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
