package com.braneza.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.adapter.CommentsAdapter;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.GetUserRealm;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.ProfilePicRealm;
import com.braneza.android.model.RealmMedia;
import com.braneza.android.model.ResizedMediaListRealm;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.CommunityHomePresenter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one community's posts and handles their likes, reactions, poll votes, sharing, the
 * comments dialog and per-post settings. Every listener here updates entries of
 * listGetCommunityPosts in place and then redraws the row through the adapter.
 */
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {


    CommunityHomePresenter presenter;
    /**
     * This list backs communityHomePostAdapter. Entries may be null, and the id searches skip
     * them.
     */
    List<GetCommunitiesPost> listGetCommunityPosts = new ArrayList<>();
    CommunityHomePostAdapter communityHomePostAdapter;
    LinearLayoutManager linearLayoutManager;
    Context context = getActivity();
    View mView;
    List<GetCommunityMembership> listGetCommunityMembership = new ArrayList<>();
    List<GetCommunityMembership> listRejectedCommunityMembership = new ArrayList<GetCommunityMembership>();
    int position;
    GetCommunity getCommunity;
    boolean isModeratorORAdmin;
    private boolean isAdmin;
    private boolean isMoreCommentExist = false;
    boolean isRemoteCommentEnabled = false, isChatEnabled = false, isUniversalChatEnabled = false, isAdminChatEnabled = false;
    Dialog dialog;
    GetUser getUser;
    RecyclerView rv_comments;
    EditText et_comment;
    CommentsAdapter commentsAdapter;
    int totalCommentCount;
    int lastVisibleComment;
    /**
     * This is how many rows from the end of the comment list start loading the next page.
     */
    private int visibleThreshold = 5;
    List<CommentList> MaincommentList;
    LinearLayout layout_nocomments;
    boolean isCommentEnabled = false;
    RadioManager radioManager;
    private int pageIndex = 0;
    private int pageSize = 25;
    boolean isLoading = false;
    boolean isMorePostExist = false;
    WindowManager mWindowManager;
    PopupWindow mWindow;
    private TextView mHelpTextView;
    private ImageView mUpImageView;
    private ImageView mDownImageView;
    boolean isPosting = false;
    /**
     * Every interaction created from this fragment passes TYPE_COMM_NOTIFY.
     */
    private final int TYPE_COMM_NOTIFY = 1;
    private final int TYPE_COMM = 2;
    String postId = "";
    boolean isMemebershipEnabled = false;

    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This stores the tapped row in the shared position field. The post must have at least
            // one audio item, because the first one is played.
            position = (int) view.getTag();
            radioManager.playOrPause(listGetCommunityPosts.get(position).media.auds.get(0).mediaUrl, false, CommunityHomeFragment.class.getName());
        }
    };




    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // getUser must be set before any tap. Anonymous users are sent to sign-up and no vote
            // is recorded.
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
            } else {
                // Poll option views carry three tags: the post, the option's zero-based index, and
                // the row's adapter position.
                final GetCommunitiesPost interactionPost = (GetCommunitiesPost) view.getTag(R.id.mainPost);
                int position = (int) view.getTag(R.id.childPollposition);
                final int mainPostPosition = (int) view.getTag(R.id.mainPostpostion);
                JsonObject interactionObject = new JsonObject();
                interactionObject.addProperty("resourceId", interactionPost.id);
                interactionObject.addProperty("resourceType", "POST");
                interactionObject.addProperty("resourceSubType", "POLL");
                // The option index on the view is zero-based, and the interaction type is
                // one-based. Child position 2 gives "POLLOPTION3". Only POLLOPTION1 to POLLOPTION5
                // have counters below, so a higher option sends the request and appends the
                // interaction but changes no count.
                interactionObject.addProperty("interactionType", "POLLOPTION" + (position + 1));
                interactionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                // The view stops taking taps once the request is sent, so a second tap cannot send
                // a second vote from this listener.
                view.setClickable(false);
                presenter.createInteractionPost(interactionObject, view, TYPE_COMM_NOTIFY);
                // This local copy is built from the same JSON that was sent, so the appended entry
                // carries resourceSubType POLL but has no server id.
                UserInteraction interactionModel = new Gson().fromJson(interactionObject.toString(), UserInteraction.class);


                // The vote is applied to the local list right after the request is handed to the
                // presenter, without waiting for the server's answer. Only the first post whose id
                // matches is updated.
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(interactionPost.id)) {
                        listGetCommunityPosts.get(i).isVoted = true;
                        if (listGetCommunityPosts.get(i).interactionSummary != null && listGetCommunityPosts.get(i).interactionSummary.userInteractionList != null) {
                            boolean isPoll = false;
                            for (int h = 0; h < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); h++) {
                                if (listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(h).realmGet$resourceSubType() != null && listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(h).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                    isPoll = true;
                                }
                            }
                            // Counts are raised only when the post has no POLL-subtype interaction
                            // yet. A post the user has already voted on keeps its counts, and no
                            // second entry is appended.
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

                        // The row is redrawn at the adapter position stored on the view. It is not
                        // redrawn at the loop index i.
                        communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.mainPostpostion));
                        break;
                    }
                }
            }

        }
    };


    private View.OnClickListener onPollsResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            GetCommunitiesPost getDeenPost = (GetCommunitiesPost) view.getTag();

            // Poll results open only for admins. For anyone else this tap does nothing.
            if (isAdmin) {
                PollsResults pollsResults = new PollsResults();
                bundle.putSerializable(PreferencesManager.PrefKey.DEEN_POST, getDeenPost);
                pollsResults.setArguments(bundle);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // add keeps this fragment under the new one, and popping the back stack returns
                // here.
                fm.beginTransaction().add(R.id.main_container_wrapper, pollsResults).addToBackStack("CommunityHomeFragment").commit();
            }

        }
    };




    private View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            // This is the list's own element, so the community fields set below stay on the post
            // after sharing.
            GetCommunitiesPost getDeenPost = listGetCommunityPosts.get(position);


            // Both branches share the post the same way, except for the final flag: false for a
            // PUBLIC community and true otherwise. Nothing is shared when USER_JSON is empty.
            if (getCommunity.contentVisibilityType != null && getCommunity.contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser dataCache = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    getDeenPost.communityName = getCommunity.name;
                    getDeenPost.communityId = getCommunity.id;
                    // getCommunity.media must be non-null here.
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
                view.setClickable(false);

                // Tapping a post that is not liked creates a LIKEOPTION1 interaction. Tapping a
                // liked post clears the like locally and deletes it on the server.
                if (!interactionPost.isLiked) {
                    for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                        if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(interactionPost.id)) {
                            listGetCommunityPosts.get(i).isLiked = true;
                            listGetCommunityPosts.get(i).interactionType = "LIKEOPTION1";
                            break;
                        }
                    }
                    // The row is redrawn before the request is made, so the heart changes at once.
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
                    // Unliking deletes every non-VIEW interaction that has no resourceSubType.
                    // Poll votes are built with resourceSubType POLL, so they survive an unlike.
                    if (interactionPost.interactionSummary != null && interactionPost.interactionSummary.userInteractionList != null && interactionPost.interactionSummary.userInteractionList.size() > 0) {
                        for (int i = 0; i < interactionPost.interactionSummary.userInteractionList.size(); i++) {
                            // Each entry's interactionType must be non-null here.
                            if (!interactionPost.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW") && interactionPost.interactionSummary.userInteractionList.get(i).realmGet$resourceSubType() == null) {
                                presenter.deleteInteractionPost(interactionPost.interactionSummary.userInteractionList.get(i).realmGet$id(), view);
                            }
                        }
                    }
                }
            }


        }
    };

    protected Drawable mBackgroundDrawable = null;
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View clickView) {
            final GetCommunitiesPost deenPost = (GetCommunitiesPost) clickView.getTag(R.id.post);
            final Context activity = getActivity();
            // mWindow is a field because SmileyInteraction dismisses it. It must exist before any
            // reaction button can be tapped.
            mWindow = new PopupWindow(activity);
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The lookups below read from mView, so this call must come before them.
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


            // One Animation instance drives all six reaction icons together.
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.move);
            ivreaction1.startAnimation(myAnim);
            ivreaction2.startAnimation(myAnim);
            ivreaction3.startAnimation(myAnim);
            ivreaction4.startAnimation(myAnim);
            ivreaction5.startAnimation(myAnim);
            ivreaction6.startAnimation(myAnim);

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
            // Returning false leaves the long press unconsumed, so the view's click handler can
            // still run when the finger lifts.
            return false;
        }

        private void SmileyInteraction(final View clickView, final GetCommunitiesPost deenPost, final String reaction) {
            JsonObject interactionObject = new JsonObject();
            interactionObject.addProperty("resourceId", deenPost.id);
            interactionObject.addProperty("resourceType", "POST");
            interactionObject.addProperty("interactionType", reaction);
            interactionObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            clickView.setClickable(false);

            // On a post that is not liked yet, a reaction behaves like a plain like but carries
            // the chosen type.
            if (!deenPost.isLiked) {
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                        listGetCommunityPosts.get(i).isLiked = true;
                        listGetCommunityPosts.get(i).interactionType = reaction;
                        break;
                    }
                }
                communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                presenter.createInteractionPost(interactionObject, clickView, TYPE_COMM_NOTIFY);
                mWindow.dismiss();
            } else {
                // The post is already liked, so the existing interaction is updated instead of a
                // new one being created. The loop does not break, so when several entries are
                // non-VIEW, the id of the last one is the one used.
                String interactionid = "";
                // When isLiked is true, this path needs interactionSummary and its
                // userInteractionList to be non-null.
                for (int j = 0; j < deenPost.interactionSummary.userInteractionList.size(); j++) {
                    if (deenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null) {
                        if (!deenPost.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                            interactionid = deenPost.interactionSummary.userInteractionList.get(j).realmGet$id();

                        }
                    }
                }

                // The interaction id goes into the request body and also into the URL path of
                // UpdateInteractionsPost.
                interactionObject.addProperty("id", interactionid);
                for (int i = 0; i < listGetCommunityPosts.size(); i++) {
                    if (listGetCommunityPosts.get(i) != null && listGetCommunityPosts.get(i).id.equalsIgnoreCase(deenPost.id)) {
                        listGetCommunityPosts.get(i).isLiked = true;
                        listGetCommunityPosts.get(i).interactionType = reaction;
                        break;
                    }
                }
                communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                Call<JsonObject> call = apIsInterface.UpdateInteractionsPost(interactionid, interactionObject);
                // onFailure does nothing. The row keeps the isLiked flag and reaction type set
                // above, and the counts keep their earlier values.
                APIHelper.enqueueWithRetry(call, 3, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                        // After the update succeeds, this first pass lowers the LIKE count for the
                        // old type of every non-VIEW entry in the post's list. Types outside
                        // LIKEOPTION1 to LIKEOPTION6 match no branch and change no count.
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
                                listGetCommunityPosts.get(i).interactionType = reaction;
                                // This second pass retypes only the first non-VIEW entry to the
                                // new reaction and raises that reaction's count. The break below
                                // stops after that one entry. For example, with entries [VIEW,
                                // LIKEOPTION2] and reaction LIKEOPTION4, the first pass takes
                                // LIKEOPTION2 from 7 to 6, and this pass takes LIKEOPTION4 from 3
                                // to 4.
                                for (int j = 0; j < listGetCommunityPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (!listGetCommunityPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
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
                                        // This leaves the loop after the first non-VIEW entry,
                                        // whether or not its new type matched one of the six LIKE
                                        // branches.
                                        break;
                                    }
                                }
                            }
                        }
                        communityHomePostAdapter.notifyItemChanged((Integer) clickView.getTag(R.id.position));
                        mWindow.dismiss();

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });

                // The popup closes without waiting for the reply. PopupWindow.dismiss returns
                // early when the window is no longer showing, so the dismiss in onResponse does
                // nothing visible.
                mWindow.dismiss();
            }
        }
    };

    private View.OnClickListener onYouTubeThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The thumbnail's tag holds the YouTube video id.
            String youTubeVideoId = (String) v.getTag();
            startActivity(new Intent(getActivity(), YoutubeDialogActivity.class)
                    .putExtra("video_id", youTubeVideoId));
        }
    };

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

            // Moderators and admins can edit any post except polls. Other users never see Edit.
            if (isModeratorORAdmin) {
                report_post.setVisibility(View.GONE);

                // postType must be non-null here.
                if (!getDeenPost.postType.equalsIgnoreCase("POLL")) {
                    edit_post.setVisibility(View.VISIBLE);
                } else {
                    edit_post.setVisibility(View.GONE);

                }
            } else {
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

                    // Playback stops before the editor is added on top of this fragment.
                    if (radioManager.isPlaying()) {
                        radioManager.stop();
                    }
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.DEEN_COMMUNITY_POST, gson.toJson(getDeenPost));
                    // The editor receives the community type under the ISBUSINESS key.
                    bundle.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    adminCommunityPost.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, adminCommunityPost).addToBackStack("CommunityHomeFragment").commit();
                    mBottomSheetDialog.dismiss();

                }
            });
            LinearLayout delete_post = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_post);
            // Delete is offered only to moderators and admins.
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
                    // The post's community id is passed along with the post, so the presenter
                    // knows where the post came from.
                    presenter.deleteCommunityPost(getDeenPost.id, getDeenPost, getDeenPost.communityId);

                }
            });

            report_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    // A post is reported with type "POST" and Utils.resourceVersion.
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(getDeenPost.communityId, getDeenPost.id, "POST", Utils.resourceVersion);
                    reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.show();


        }
    };

    private View.OnClickListener OnTextclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GetCommunitiesPost getDeenPost = (GetCommunitiesPost) view.getTag();
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            // The single-post screen receives the post as JSON, together with the caller's
            // moderator flag.
            String deenpostjson = gson.toJson(getDeenPost);
            bundle.putString(PreferencesManager.PrefKey.DEEN_POST, deenpostjson);
            bundle.putBoolean("isModeratorORAdmin", isModeratorORAdmin);
            CommunitySinglePost sinlepost = new CommunitySinglePost();
            sinlepost.setArguments(bundle);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().add(R.id.main_container_wrapper, sinlepost).addToBackStack("CommunityHomeFragment").commit();

        }
    };


    boolean isChildComment = false;
    CommentList mReplyComment = null;
    CommentList mOptionComment = null;
    CommentList mOptionChildComment = null;
    boolean isCommentLoading = false;
    int commentPageIndex = 0;
    int commentPageSize = 25;
    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            // Paging and the comment list are reset each time a dialog opens, so comments from the
            // previous post never carry over.
            commentPageIndex = 0;
            commentPageSize = 25;

            // Clearing the old list also empties it for any adapter still bound to it, before the
            // field is pointed at a new list.
            if (MaincommentList != null) {
                MaincommentList.clear();
            }
            MaincommentList = new ArrayList<>();
            // The adapter is dropped so that a new one is built around the new MaincommentList.
            commentsAdapter = null;

            final GetCommunitiesPost getDeenpost = listGetCommunityPosts.get(position);

            Gson gson = new Gson();

            boolean isMember = false;

            // A user counts as a member when their cached USER_JSON lists this post's community
            // with status FOLLOWING or APPROVED. An empty USER_JSON leaves isMember false.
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
                // The "disabled" toast appears only for a user who is both a member and a
                // moderator or admin. Every other refused user, including a member whose comments
                // are switched off, sees the join message.
                if (isMember && isModeratorORAdmin) {
                    showToast("Comments are disabled for this community");
                } else {
                    showToast("Join this community to see comments");
                }
            } else {
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.popup_comment);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Clearing FLAG_BLUR_BEHIND keeps the content behind the full-screen comment
                // window from being blurred.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // The transparent background is inset by 20 pixels on every side, so the dialog
                // stops 20 pixels short of each screen edge.
                InsetDrawable inset = new InsetDrawable(back, 20);
                dialog.getWindow().setBackgroundDrawable(inset);
                TextView tv_liked = dialog.findViewById(R.id.tv_liked);
                rv_comments = dialog.findViewById(R.id.rv_comments);
                et_comment = dialog.findViewById(R.id.et_comment);
                ImageView iv_send = dialog.findViewById(R.id.iv_send);
                layout_nocomments = dialog.findViewById(R.id.layout_nocomments);
                if (listGetCommunityPosts.get(position).interactionSummary != null && listGetCommunityPosts.get(position).interactionSummary.interactionCounts != null) {
                    // The six ints are added together before the text is appended, because + is
                    // evaluated left to right and the string comes last. Counts 3, 0, 1, 0, 0, 2
                    // show "6 likes this post".
                    tv_liked.setText(listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                            listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + listGetCommunityPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + " likes this post");
                } else {
                    tv_liked.setText("Be the first one to like this post");
                }
                final JsonObject obj = new JsonObject();
                obj.addProperty("page", 0);
                obj.addProperty("size", 10);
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
                        totalCommentCount = linearLayoutManager.getItemCount();
                        lastVisibleComment = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // The next page of comments is requested when the last visible row is
                        // within visibleThreshold rows of the end. With 25 rows loaded and row 20
                        // visible, 25 <= 20 + 5, so a load starts. isCommentLoading must be
                        // cleared when that page arrives, or no later page is ever requested.
                        if (!isCommentLoading
                                && totalCommentCount <= (lastVisibleComment + visibleThreshold)
                                && isMoreCommentExist) {
                            presenter.getComments(getDeenpost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                            isCommentLoading = true;
                        }

                    }
                });
                // The first page is requested as soon as the dialog is built, using
                // commentPageIndex 0 and commentPageSize 25.
                presenter.getComments(getDeenpost.id, "POST", commentPageIndex, commentPageSize, rv_comments);

                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog signUpDialog = new SignUpDialog();
                            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                        } else {
                            PostReply();

                        }

                    }

                    private void PostReply() {
                        // Empty text is not posted. The user sees a toast instead.
                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            Realm realm = Realm.getDefaultInstance();
                            GetUserBulkRealm getUserResult = realm.where(GetUserBulkRealm.class).equalTo("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            // When the current user has no cached GetUserBulkRealm record, one is
                            // written from USER_JSON before the comment is posted.
                            if (getUserResult == null) {
                                Realm.getDefaultInstance().beginTransaction();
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

                                        for (int k = 0; k < dataCache.media.profilePic.resizedMediaList.size(); k++) {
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
                                    // copyToRealmOrUpdate inserts or replaces by primary key, so
                                    // GetUserBulkRealm must declare one or Realm rejects the call.
                                    Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealm);
                                    Realm.getDefaultInstance().commitTransaction();
                                    // After the local record is written, a bulk request holding
                                    // only the current user's id is sent to refresh it.
                                    JsonArray reqArray = new JsonArray();
                                    JsonObject reqObj = new JsonObject();
                                    reqObj.addProperty("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                    reqObj.addProperty("httpMethod", "Get");
                                    reqArray.add(reqObj);
                                    presenter.getUserDataBulkNew(reqArray, "PUBLIC");
                                }
                            }
                            Gson gson = new Gson();
                            Random random = new Random();
                            // local lies in 0 to 19. The same value is passed to postComment and
                            // stored on the placeholder comment.
                            int local = random.nextInt(20);
                            JsonObject object = new JsonObject();
                            object.addProperty("html", et_comment.getText().toString());
                            object.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                            object.addProperty("communityId", getDeenpost.communityId);
                            object.addProperty("resourceType", "POST");
                            object.addProperty("resourceId", getDeenpost.id);
                            if (mReplyComment != null) {
                                object.addProperty("parentId", mReplyComment.id);
                                presenter.postComment(object, rv_comments, local, true, mReplyComment.id);
                                // The placeholder reply is parsed from the request JSON, so its
                                // fields mirror what was sent, including parentId. It has no
                                // server id yet.
                                CommentList childCommentList = gson.fromJson(object.toString(), CommentList.class);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date = new Date();
                                childCommentList.local = local;
                                // The parent is found by id, expanded through isVisible, and given
                                // the new reply. The parent's childCommentLists must be non-null.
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
                                // createdTS is written in UTC with milliseconds and a literal Z. A
                                // local time of 09:05:07.042 at UTC+2 becomes 07:05:07.042Z.
                                commentList.createdTS = formatter.format(new Date());
                                commentList.local = local;
                                MaincommentList.add(commentList);
                                // The first top-level comment on a post that has no adapter yet
                                // creates the adapter here.
                                if (commentsAdapter != null) {
                                    commentsAdapter.notifyDataSetChanged();
                                } else {
                                    commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList);
                                    rv_comments.setAdapter(commentsAdapter);
                                }
                                rv_comments.smoothScrollToPosition(0);
                            }
                            et_comment.setText("");
                            // The reply target is cleared after every send, so the next message is
                            // top-level unless Reply is tapped again.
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

    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the comment's index in MaincommentList. Send then posts a reply under
            // that comment until it goes out.
            int position = (int) view.getTag();
            mReplyComment = MaincommentList.get(position);
            isChildComment = true;
            // This needs the comments dialog to be open, since et_comment and dialog come from it.
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is toggled first and then forced open on whichever view has focus in
            // the dialog.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };

    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            // Child comment rows carry both tags. The tag under childCommentposition holds the
            // child comment's id as a String, not a position. A row without both tags is
            // top-level, and its plain tag is its index in MaincommentList.
            if (view.getTag(R.id.mainCommentpostion) != null && view.getTag(R.id.childCommentposition) != null) {
                int mainCommentPosition = (int) view.getTag(R.id.mainCommentpostion);
                String commentid = (String) view.getTag(R.id.childCommentposition);
                showChildOptionDialog(mainCommentPosition, commentid);
            } else {
                int position = (int) view.getTag();
                showOptionsDialog(position);
            }
            // Returning false leaves the long press unconsumed, so the view's click handler can
            // still run when the finger lifts.
            return false;
        }


        // The options sheet opens only when the parent comment has replies. If no reply matches
        // childId, mOptionChildComment keeps the comment it held before.
        private void showChildOptionDialog(final int mainCommentPosition, String childId) {
            CommentList comment = MaincommentList.get(mainCommentPosition);
            if (comment.childCommentLists != null && comment.childCommentLists.size() > 0) {
                for (int k = 0; k < comment.childCommentLists.size(); k++) {
                    if (comment.childCommentLists.get(k).id.equalsIgnoreCase(childId)) {
                        mOptionChildComment = comment.childCommentLists.get(k);
                    }
                }

                // A user counts as a moderator when their cached roles for the comment's community
                // include MODERATOR or ADMINISTRATOR. The search stops at the first community
                // whose id matches.
                boolean isModerator = false;
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                // The comment list is redrawn whenever the sheet closes, whether by a button or by
                // swiping it away.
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


                // The author gets Edit and Delete but no Report. Anyone else gets Report, and gets
                // Delete only as a moderator.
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
                                        // The delete request is sent first. The reply is then
                                        // removed locally by id, and only the first match is
                                        // removed.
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

                textView_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                        View view = layoutInflaterAndroid.inflate(R.layout.dialog_edit_comment, null);
                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                        alertDialogBuilderUserInput.setView(view);
                        alertDialogBuilderUserInput.setTitle("Edit comment");


                        final EditText userInputDialogEditText = (EditText) view.findViewById(R.id.editTextDialogUserInput);
                        // The edit box opens with the reply's current text.
                        userInputDialogEditText.setText(mOptionChildComment.html);
                        alertDialogBuilderUserInput
                                .setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        if (Utils.validateString(userInputDialogEditText.getText().toString())) {
                                            Gson gson = new Gson();
                                            String str = gson.toJson(mOptionChildComment);
                                            // The whole comment is serialized and only html is
                                            // replaced, so every other field goes back to the
                                            // server unchanged.
                                            JsonObject properties = new JsonParser().parse(str).getAsJsonObject();
                                            properties.remove("html");
                                            properties.addProperty("html", userInputDialogEditText.getText().toString());
                                            presenter.editComment(mOptionChildComment.id, properties);

                                            for (int i = 0; i < MaincommentList.get(mainCommentPosition).childCommentLists.size(); i++) {
                                                if (MaincommentList.get(mainCommentPosition).childCommentLists.get(i).id.equalsIgnoreCase(mOptionChildComment.id)) {
                                                    MaincommentList.get(mainCommentPosition).childCommentLists.get(i).html = userInputDialogEditText.getText().toString();
                                                    commentsAdapter.notifyDataSetChanged();
                                                    // The options sheet closes only when the edited
                                                    // reply is found in the parent's list.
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

                                if (TextUtils.isEmpty(s) && s.toString() == mOptionChildComment.html) {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (TextUtils.isEmpty(s) && s.toString() == mOptionChildComment.html) {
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

        // This handles top-level comments with the same role and author rules as replies.
        // mOptionComment stays set to the chosen comment until another one is long-pressed.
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
                            // Removing a top-level comment locally also drops its replies from the
                            // list, because they are stored inside it.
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

                    // The edit box opens with the comment's current text.
                    final EditText userInputDialogEditText = (EditText) view.findViewById(R.id.editTextDialogUserInput);
                    userInputDialogEditText.setText(mOptionComment.html);
                    alertDialogBuilderUserInput
                            .setCancelable(false)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    if (Utils.validateString(userInputDialogEditText.getText().toString())) {
                                        Gson gson = new Gson();
                                        String str = gson.toJson(mOptionComment);
                                        JsonObject properties = new JsonParser().parse(str).getAsJsonObject();
                                        properties.remove("html");
                                        properties.addProperty("html", userInputDialogEditText.getText().toString());
                                        presenter.editComment(mOptionComment.id, properties);

                                        // The local text is updated only after the edit request is
                                        // handed to the presenter.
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
                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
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

    int oldposition = -1;
    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the download URL, which reaches BackgroundNotificationService under
            // the extra "TEST". Without permission, only the request is made, and the user must
            // tap again after granting it.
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


}
