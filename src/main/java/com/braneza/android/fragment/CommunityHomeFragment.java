package com.braneza.android.fragment;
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

/**
 * Community home screen: holds the views, adapters, state flags and listeners
 * for a community's posts and comments.
 */
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CommunityHomeFragment";
    /**
     * Declared final with no initializer, so every constructor must assign both exactly once. Each
     * instance holds its own values, unlike the static constants.
     */
    private final int TYPE_COMM;
    private final int TYPE_COMM_NOTIFY;
    /**
     * Keep this distinct from TARGET_FRAGMENT_REQUEST_CODE (30) so a returned result can be
     * matched to the request that caused it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private AppHelper appHelper;

    EditText et_comment;
    ImageView iv_posting, iv_share, iv_premium, iv_verify;
    RecyclerView rv_comments, rvCommunityPost;
    RelativeLayout layout_posting;
    LinearLayout layout_nocomments, nopostLayout, llFollowingLayout, llWritePost, llCommunityJoin, llCommunitiesHome, llCommunityPosts, llCommunitySettings;
    NestedScrollView nestedScrollview;
    TextView tv_posting, tvGreetingHome, tvViewCount, tv_become_member, tv_post_count;
    ProgressBar pb_post, pbLoading, pbCover, pbImage, pbJoin;
    LinearLayoutManager linearLayoutManager;
    /**
     * These lists have no initializer and stay null until assigned, so check for null before the
     * first load.
     */
    List<GetCommunitiesPost> listGetCommunityPosts;
    List<GetCommunityMembership> listGetCommunityMembership, listRejectedCommunityMembership;
    List<BraneZaBusinessCommunity> listBraneZaBusinessCommunities;
    List<GetInteractionCount> listGetInteractionCountsArray;
    /**
     * Starts false, like every boolean field here, until the code sets it.
     */
    private boolean isMoreCommentExist;
    boolean isLoading, isMorePostExist, isPosting, isMemberORModerator, isModeratorORAdmin;
    /**
     * All three start at 0. A pageSize or visibleThreshold of 0 stays in effect until assigned, so
     * set them before the first page request.
     */
    private int pageIndex, pageSize, visibleThreshold;
    /**
     * These also start at 0, so paging begins from index 0 unless set otherwise.
     */
    int commentPageIndex, commentPageSize;
    int oldposition, lastVisibleComment, totalCommentCount, position;
    String postId, strCommunityId, strCommunityFinalId, strUserId, strCommunityHandle, strCommunityProfilePic;
    GetCommunity getCommunity;
    TextView tvCommunityName, tvCommunityLocation, tvNoPost, tvFollowingCount, tvFollowingTxt, tvCommunityTime, tvCommunityType, tvCommunityJoin;
    ImageView imgCommunityCoverPic, imgCommunityProfilePic;
    List<RemoteFeatureList> remoteFeatureLists;
    View mView, mRoot;
    String strCommunityResponse;
    /**
     * Holds an ArrayList rather than a List, and is null until assigned.
     */
    ArrayList<GetCommunityMembership> mGetKeyPeoples;
    boolean isRemoteCommentEnabled, isChatEnabled, isUniversalChatEnabled, isAdminChatEnabled, isCommentEnabled, isMemebershipEnabled;
    protected BusinessPosts.ShowListener showListener;
    Context context;
    List<CommentList> MaincommentList, ChildcommentList;
    GetUser getUser;
    PopupWindow mWindow;
    WindowManager mWindowManager;
    boolean isChildComment, isCommentLoading;
    CommentList mReplyComment, mOptionComment, mOptionChildComment;
    CommunityHomePostAdapter communityHomePostAdapter;
    CommunityHomePresenter presenter;
    private boolean isAdmin;
    CommentsAdapter commentsAdapter;
    /**
     * Each listener is null until created, so assign it before passing it to an adapter or view.
     */
    private View.OnClickListener onCommentClickListener, onReplyClickListener, onPollOptionClickListener, onPollsResultClickListener,
            onShareClickListener, onInteractionClickListener, onYouTubeThumbnailClickListener, OnSettingpostclickListener, OnTextclickListener, onDocumentClickListener,
            onAudioPlayClickListener;
    boolean userAPI;
    private View.OnLongClickListener onLongClickListener, onOptionLongClickListener;
    protected Drawable mBackgroundDrawable;
    List<Option> reportOptionList;
    String fileName;
    File file1;
    Dialog dialog;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    List<GetCommunitiesBulk> getCommunitiesBulks;
    FloatingActionButton fabChat;
    private static final String EXTRA_SPEAKER_MESSAGE = "message";
    private Animation animShow, animHide, animShowRev, animHideRev;
    private ImageView mUpImageView, mDownImageView;
    private TextView mHelpTextView;
    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    /**
     * A static constant shared by every instance, unlike TYPE_COMM and TYPE_COMM_NOTIFY.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 30;
    String strImageUri;
    RadioManager radioManager;

}
