package com.braneza.android.fragment;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.CommentsAdapter;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.CommentsEmbed;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    List<GetCommunitiesPost> listGetCommunityPosts;
    CommunityHomePresenter presenter;

    ImageView imgCommunityProfilePic, imgCommunityCoverPic;
    ProgressBar pbLoading, pbCover, pbImage;
    RecyclerView rv_comments;
    CommentsAdapter commentsAdapter;
    List<CommentList> MaincommentList, ChildcommentList;
    View mView;

    boolean isCommentLoading;
    CommunityHomePostAdapter communityHomePostAdapter;
    LinearLayout layout_nocomments;
    LinearLayout nopostLayout;
    RecyclerView rvCommunityPost;
    GetCommunity getCommunity;
    String strCommunityProfilePic, strUserId;

    RadioManager radioManager;

    private Animation animShow, animHide, animShowRev, animHideRev;
    int commentPageIndex, commentPageSize, oldposition, position;

    private boolean isMoreCommentExist;

    PopupWindow mWindow;
    protected BusinessPosts.ShowListener showListener;
    protected Drawable mBackgroundDrawable;

    protected void preShow() {
        // The popup needs its content view before any window setup.
        if (mView == null) throw new IllegalStateException("view undefined");

        // Listeners are told before the window is configured, so they can still change the view.
        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }
        // A background is always set, so together with setOutsideTouchable a touch outside the
        // popup can dismiss it.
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

    private void GetCommunity(String communityId) {
        // Invalid ids are dropped without a request.
        if (Utils.validateString(communityId)) {
            presenter.getCommunity(communityId, 2);
        }
    }

    private void getInteraction(String postId) {
        presenter.getEventInteractions(strUserId, postId);
    }

    @Override
    public void onResume() {
        super.onResume();
        radioManager.bind();
    }

    public void ongetCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments) {
        Log.e("CommunityHomeFragment",jsonObject.toString());
        Gson gson = new Gson();
        CommentsEmbed cmtlist = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (cmtlist != null && cmtlist.embedded != null && cmtlist.embedded.commentList != null && cmtlist.embedded.commentList.size() > 0) {
            layout_nocomments.setVisibility(View.GONE);
            // MaincommentList keeps every page loaded so far, so the user lookup and the child
            // comment requests below run over all accumulated comments, not only the new page.
            MaincommentList.addAll(cmtlist.embedded.commentList);


            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < MaincommentList.size(); i++) {
                //check if user exist
                GetUserBulkRealm getUserBulk = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", MaincommentList.get(i).userId).findFirst();
                if (getUserBulk == null) {
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("id", MaincommentList.get(i).userId);
                    jsonObject1.addProperty("httpMethod", "Get");
                    jsonArray.add(jsonObject1);
                }
            }

            // Cleared before the bulk user request goes out, so another page can be asked for
            // while user data is still loading.
            isCommentLoading = false;

            // When some authors are not cached, the adapter is not set here;
            // onGetUserDataBulkSuccess creates it once their data is stored, so rows are never
            // bound before their users exist in Realm.
            if (jsonArray.size() > 0) {
                presenter.getUserDataBulk(jsonArray, "PUBLIC");
                for (int i = 0; i < MaincommentList.size(); i++) {
                    if(MaincommentList.get(i).interactionSummary!=null&&
                            MaincommentList.get(i).interactionSummary.interactionCounts!=null
                            && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        // Child comments are fetched only for comments whose interaction counts
                        // report at least one reply; a missing summary or count means no request.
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
        // Paging example: with totalPages 3 and commentPageIndex 0, 0+1 differs from 3, so the
        // index becomes page.number+1 = 1; the next response moves it to 2; then 2+1 equals 3 and
        // isMoreCommentExist turns false. A totalPages of 0 or a response without "page" also
        // means no more pages.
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

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getMain(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide_rev);
    }

    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments, int local, boolean isReply, String parentCommentId) {
        layout_nocomments.setVisibility(View.GONE);

        if (!isReply) {
            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);

            //remove dummy comment by local id
            for (int i = 0; i < MaincommentList.size(); i++) {
                // The placeholder comment carries a local id; it is swapped for the server copy,
                // which goes to the top. When no placeholder matches, the server copy is still
                // added.
                if (MaincommentList.get(i).local == local) {
                    MaincommentList.remove(i);
                    break;
                }
            }

            this.MaincommentList.add(0, commentList);
        } else {

            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);
            // For a reply, the server copy replaces its placeholder inside the parent's children
            // only where that placeholder is found; otherwise nothing is added.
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
        // Assumes commentsAdapter is already set, since a comment can only be posted once the list
        // is shown.
        commentsAdapter.notifyDataSetChanged();
    }

    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView rv_childcomments, int parentpostion) {
        CommentsEmbed cmtlist1 = new Gson().fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (cmtlist1 != null && cmtlist1.embedded != null && cmtlist1.embedded.commentList != null && cmtlist1.embedded.commentList.size() > 0) {

            List<CommentList> ChildcommentList = new ArrayList<>();
            ChildcommentList.addAll(cmtlist1.embedded.commentList);
            // The Realm lookup and the bulk request run on the UI thread, while the merge into
            // MaincommentList below runs on the calling thread right away.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonArray jsonArray = new JsonArray();
                    for (int j = 0; j < ChildcommentList.size(); j++) {
                        GetUserBulkRealm getUserBulk = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", ChildcommentList.get(j).userId).findFirst();
                        if (getUserBulk == null) {
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("id", ChildcommentList.get(j).userId);
                            jsonObject1.addProperty("httpMethod", "Get");
                            jsonArray.add(jsonObject1);
                        }
                    }
                    if (jsonArray.size() > 0) {
                        presenter.getUserDataBulk(jsonArray, "PUBLIC");
                    }
                }
            });
            // The parent is found from the first child's parentId alone, so every comment in one
            // response must share the same parent. Children are appended, so later pages of
            // replies follow earlier ones.
            for (int j = 0; j < MaincommentList.size(); j++) {
                if (ChildcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(j).id)) {
                    MaincommentList.get(j).childCommentLists.addAll(ChildcommentList);
                    break;
                }
            }

            // The adapter may not exist yet if the top-level comments are still waiting for their
            // user data.
            if (commentsAdapter != null)
                commentsAdapter.notifyDataSetChanged();

        }

    }

    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {

            // One transaction for the whole batch; copyToRealmOrUpdate overwrites users that share
            // a primary key, so repeated ids update instead of failing.
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getUserData = gson.fromJson(jsonArray.toString(), new TypeToken<List<GetUserBulkRealm>>() {
            }.getType());
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserData);
            Realm.getDefaultInstance().commitTransaction();

            // First arrival of user data for the first page creates the adapter that
            // ongetCommentSuccess held back.
            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);
            } else
                commentsAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Same caching as onGetUserDataBulkSuccess, but it leaves the comment list and adapter
     * untouched.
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

    public MainTabsActivity getMain() {
        // Uses the activity's shared instance rather than this fragment's host, so it works even
        // when getActivity() returns null.
        return MainTabsActivity.getInstance();
    }

    public void onCommentDeletedSuccess(String commentId) {
        showToast("Comment deleted succesfully");
    }

    public void onEditCommentSuccess(JsonObject jsonObject) {
    }

    private void CreateCommunityRole(String communityId, String role, String userId, boolean isApproved, String replaceId) {

    }

    private void showReportingDialog() {

    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getMain(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(getMain(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result, as when the request is cancelled, is treated the same as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("Permission Denied");
            }
        }
    }

    public class GetpostSuccess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            nopostLayout.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            rvCommunityPost.setVisibility(View.VISIBLE);

            // Needs getCommunity to be loaded before this task finishes, since its name, type and
            // the object itself go into the adapter.
            communityHomePostAdapter = new CommunityHomePostAdapter(getActivity(), listGetCommunityPosts, OnSettingpostclickListener, onInteractionClickListener, onLongClickListener
                    , OnTextclickListener, onYouTubeThumbnailClickListener, getCommunity.name, strCommunityProfilePic,
                    getCommunity.communityType,
                    onShareClickListener, onCommentClickListener, onPollOptionClickListener,onDocumentClickListener,onAudioPlayClickListener,
                    onPollsResultClickListener, getCommunity);
            rvCommunityPost.setAdapter(communityHomePostAdapter);


        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                if (listGetCommunityPosts.get(i).interactionSummary != null &&
                        listGetCommunityPosts.get(i).interactionSummary.userInteractionList != null) {
                    for (int j = 0; j < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                        // Any interaction other than VIEW without a sub type marks the post liked,
                        // whoever made it; with several, the last one sets interactionType.
                        if (!listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")
                                && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType()==null) {
                            listGetCommunityPosts.get(i).isLiked = true;
                            listGetCommunityPosts.get(i).interactionType = listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType();
                        }


                        // A vote counts only when its sub type is POLL and its user id equals the
                        // stored USER_ID; with no stored id the empty default matches no one.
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

    public interface ShowListener {
        abstract void onPreShow();

        abstract void onShow();

        abstract void onDismiss();

    }

    // profileCover: 0 for the cover picture, 1 for the profile picture
    private class UploadListener implements TransferListener {
        int profileCover;
        Bitmap bitmap;

        public UploadListener(int profileCover, Bitmap bitmap) {
            this.profileCover = profileCover;
            this.bitmap = bitmap;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only completion updates the views; errors and progress are ignored, so the spinner
            // stays up after a failed upload.
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                Log.e("TAG", "COMPLETED");
                // Any value other than 0 or 1 leaves both images unchanged.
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

        @Override
        public void onError(int id, Exception ex) {
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }
    }

    @Subscribe
    public void onEvent(ExoplayerModel model) {
        // position is the post whose audio sent this event; only its first audio item is updated.
        // The player model is attached only once a duration is known.
        if (model.getExoPlayer().getDuration() > 0) {
            listGetCommunityPosts.get(position).media.auds.get(0).setExoplayerModel(model);
            communityHomePostAdapter.notifyItemChanged(position);
        }

        switch (model.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_PLAYING":
                // Events from other screens' players are ignored here so they do not change this
                // list's play state.
                if (model.getClassName().equalsIgnoreCase(CommunityHomeFragment.class.getName())) {
                    listGetCommunityPosts.get(position).media.auds.get(0).isPlaying = true;
                    listGetCommunityPosts.get(position).media.auds.get(0).isPaused = false;
                    // At most one post shows as playing: every other post flagged as playing is
                    // cleared, and the last one found is kept in oldposition so its row is
                    // redrawn.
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
                    // oldposition keeps its previous value when no other post was playing, so that
                    // row is redrawn again.
                    if (oldposition >= 0)
                        communityHomePostAdapter.notifyItemChanged(oldposition);
                }
                break;
            // Paused keeps isPlaying as is, so the row can show a resumable state; stopped and
            // idle clear both flags.
            case "PlaybackStatus_PAUSED":
                listGetCommunityPosts.get(position).media.auds.get(0).isPaused = true;
                communityHomePostAdapter.notifyItemChanged(position);
                break;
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
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private View.OnClickListener OnSettingpostclickListener;
    private View.OnClickListener OnTextclickListener;  //To handle single text click
    private View.OnClickListener onDocumentClickListener;
    private View.OnClickListener onInteractionClickListener;
    private View.OnClickListener onShareClickListener;
    private View.OnClickListener onCommentClickListener;
    private View.OnClickListener onPollsResultClickListener;
    private View.OnClickListener onPollOptionClickListener;
    private View.OnClickListener onAudioPlayClickListener;

    private View.OnLongClickListener onLongClickListener;
    private View.OnClickListener onYouTubeThumbnailClickListener; // To handle youtube thumbnail Click

    private View.OnClickListener onReplyClickListener;
    private View.OnLongClickListener onOptionLongClickListener;

}
