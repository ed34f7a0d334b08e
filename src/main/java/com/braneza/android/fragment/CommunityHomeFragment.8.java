package com.braneza.android.fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.adapter.CommunityHomePostAdapter;
import com.braneza.android.model.BraneZaBusinessCommunity;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a community's home feed and join state, and applies the results of interaction, membership
 * and post-delete calls to the post list held here.
 */
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    List<GetCommunitiesPost> listGetCommunityPosts;

    private View.OnClickListener onPollOptionClickListener;
    private View.OnClickListener onPollsResultClickListener;

    private View.OnClickListener onShareClickListener;
    private View.OnClickListener onInteractionClickListener;
    private View.OnLongClickListener onLongClickListener;
    private View.OnClickListener onYouTubeThumbnailClickListener;

    private View.OnClickListener OnSettingpostclickListener;
    private View.OnClickListener OnTextclickListener;
    private View.OnClickListener onCommentClickListener;
    private View.OnClickListener onDocumentClickListener;
    private View.OnClickListener onAudioPlayClickListener;

    GetCommunity getCommunity;
    GetUser getUser;
    ProgressBar pbJoin;
    TextView tvFollowingCount;
    LinearLayout llCommunityJoin;
    TextView tvCommunityJoin;
    List<BraneZaBusinessCommunity>listBraneZaBusinessCommunities;
    LinearLayout llFollowingLayout;
    boolean isMemebershipEnabled ;
    TextView tv_become_member;
    CommunityHomePresenter presenter;
    CommunityHomePostAdapter communityHomePostAdapter;
    TextView tvFollowingTxt;
    RecyclerView rvCommunityPost;

    String strCommunityProfilePic ;

    /**
     * Updates the join, following and membership views after a follow or join request succeeds. It
     * first hides the join progress bar.
     */
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {
        pbJoin.setVisibility(View.GONE);
        // The membership label is only touched when the status is FOLLOWING or APPROVED, ignoring
        // case; for any other status, tv_become_member keeps its previous state.
        if(getCommunityMembership.status != null && (getCommunityMembership.status.equalsIgnoreCase("FOLLOWING") || getCommunityMembership.status.equalsIgnoreCase("APPROVED") )){
            // ViewMembership is checked before BecomeMember, so a member eligible for both sees
            // "My Membership". Both labels also require isMemebershipEnabled.
            if(getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.ViewMembership != null && getCommunityMembership.eligibility.ViewMembership && isMemebershipEnabled ) {
                tv_become_member.setVisibility(View.VISIBLE);
                tv_become_member.setText("My Membership");
                tv_become_member.setBackground(null);
                tv_become_member.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_become_member.setTypeface(BraneZaApplication.mSemiboldFont);
                tv_become_member.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                // The padding is in pixels, not sp or dp.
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
        // A public community turns the join action into Following straight away. Any other
        // visibility type shows "Pending Request" instead.
        if(getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tvCommunityJoin.setText("Invite to community");
            llCommunityJoin.setVisibility(View.GONE);
            llFollowingLayout.setVisibility(View.VISIBLE);
            // The user is parsed from the stored JSON only when that string passes validation. The
            // local getUser shadows the field and is the one the share click uses.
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

            // The count is read from the first space-separated token of the current text. For
            // example, "12 following" becomes "<b>13</b> following". Empty text starts the count
            // at 1.
            if(Utils.validateString(tvFollowingCount.getText().toString())){
                int count = Integer.parseInt(tvFollowingCount.getText().toString().split(" ")[0]);
                tvFollowingCount.setText(Html.fromHtml("<b>"+ (count + 1) + "</b> following"));
            } else {
                tvFollowingCount.setText(Html.fromHtml("<b>1</b> following"));
            }
            // The current user's profile is requested again after joining, from the stored
            // USER_ID; the same request is made on the pending path below.
            presenter.getUserProfileBulk(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        } else {
            llCommunityJoin.setBackgroundResource(R.drawable.button_bg);
            tvCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            tvCommunityJoin.setTextColor(getResources().getColor(R.color.topaz));
            tvCommunityJoin.setText("Pending Request");
            presenter.getUserProfileBulk(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        }
        llCommunityJoin.setOnClickListener(null);
        // This runs after the visibility branch above, so a community that is listed as an active
        // business community always ends with the following layout hidden, whatever the branch
        // set.
        for (int index = 0; index < listBraneZaBusinessCommunities.size(); index++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(index).collabdeenid) && listBraneZaBusinessCommunities.get(index).active) {
                llFollowingLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onCommunityRequestFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * This follows the join-success flow above, but it does not change the membership label,
     * refresh the adapter, update the following count or request the profile.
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
        // This runs after the branch above, so an active business community listed here always
        // ends with the following layout hidden.
        for (int index = 0; index < listBraneZaBusinessCommunities.size(); index++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(index).collabdeenid) && listBraneZaBusinessCommunities.get(index).active) {
                llFollowingLayout.setVisibility(View.GONE);
            }
        }

    }

    public void onCreateCommunityRoleFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    public void onCreateInteractionPostSuccess(JsonObject result, View v, int position) {
        dismissProgressDialog();
        if (result != null) {
            // The view is made clickable again only when a result came back; with a null result it
            // stays as the caller left it.
            v.setClickable(true);
            UserInteraction UserInteraction = new Gson().fromJson(result.toString(), UserInteraction.class);

            for (int index = 0; index < listGetCommunityPosts.size(); index++) {
                // Posts are matched to the interaction by resourceId, ignoring case. Null entries
                // in the list are skipped, and every matching post is updated, not just the first.
                if (listGetCommunityPosts.get(index) != null && listGetCommunityPosts.get(index).id.equalsIgnoreCase(UserInteraction.realmGet$resourceId())) {

                    // A poll response leaves isLiked and interactionType as they were; only other
                    // interaction kinds mark the post as liked with the chosen reaction.
                    if(UserInteraction.realmGet$resourceSubType() != null && UserInteraction.realmGet$resourceSubType().equalsIgnoreCase("POLL")){

                    } else {
                        listGetCommunityPosts.get(index).isLiked = true;
                        listGetCommunityPosts.get(index).interactionType = UserInteraction.realmGet$interactionType();
                    }
                    // With no summary yet, a fresh counts object is built and the chosen option is
                    // raised by one from the value a new InteractionCounts holds. The new
                    // interaction then becomes the only entry in the user interaction list.
                    if (listGetCommunityPosts.get(index).interactionSummary == null) {
                        InteractionList summary = new InteractionList();
                        InteractionCounts interactionCount = new InteractionCounts();
                        // The comparisons ignore case, so "LIKEOPTION1" from the server also
                        // matches here. A type outside the six options changes no count, but the
                        // interaction is still recorded in the list.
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

                        if(listGetCommunityPosts.get(index).interactionSummary.userInteractionList == null){
                            List<UserInteraction> list = new ArrayList<>();
                            list.add(UserInteraction);
                            listGetCommunityPosts.get(index).interactionSummary.userInteractionList = list;
                        } else {
                            // Earlier poll votes are replaced by the new interaction
                            for (int interactionIndex = 0; interactionIndex < listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size(); interactionIndex++) {
                                if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$resourceSubType() != null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                    // Step back one index after the removal so the element that
                                    // shifted into this slot is still checked; without it, two
                                    // poll votes in a row would leave the second one in place.
                                    listGetCommunityPosts.get(index).interactionSummary.userInteractionList.remove(interactionIndex);
                                    interactionIndex--;
                                }
                            }
                            listGetCommunityPosts.get(index).interactionSummary.userInteractionList.add(UserInteraction);
                        }
                    }

                }
            }
            // The tapped view may carry a row position tag, a main post position tag, or both.
            // Each tag that is present gets its row refreshed, and a missing tag is skipped.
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
     * Removes the non-VIEW interaction with this id from any post that lists it, and clears that
     * post's like state.
     */
    public void onDeleteInteractionPostSuccess(String id, View view) {
        view.setClickable(true);


        for (int index = 0; index < listGetCommunityPosts.size(); index++) {
            if(listGetCommunityPosts.get(index) != null && listGetCommunityPosts.get(index).interactionSummary!= null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList != null && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size() > 0) {
                for (int interactionIndex = 0; interactionIndex < listGetCommunityPosts.get(index).interactionSummary.userInteractionList.size(); interactionIndex++) {
                    // VIEW interactions are never removed here. The match is on the interaction
                    // id, ignoring case, and the break below stops after the first match in a post
                    // while the outer loop still visits every post.
                    if (listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType() != null && !listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$interactionType().equalsIgnoreCase("VIEW") && listGetCommunityPosts.get(index).interactionSummary.userInteractionList.get(interactionIndex).realmGet$id().equalsIgnoreCase(id)) {

                        // Both the single interaction and the like flag are cleared, so the post
                        // shows no reaction from this user.
                        listGetCommunityPosts.get(index).UserInteraction = null;
                        listGetCommunityPosts.get(index).isLiked = false;

                        // The option count for the removed interaction's type is lowered by one
                        // before the entry is taken out of the list, because the type is read from
                        // that entry.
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
                        break;
                    }
                }
            }
        }
        // This refresh relies on the view carrying an R.id.position tag; the whole list is scanned
        // first, so every matching post is updated before the row redraws.
        communityHomePostAdapter.notifyItemChanged((Integer) view.getTag(R.id.position));
    }

    public void onDeleteInteractionPostFail(int code, String msg) {
        showToast(msg);
    }

    /**
     * Attaches the updated interaction to every post whose id matches its resourceId, ignoring
     * case, then redraws the whole list.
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

    public void onDeleteCommunityPostSuccess(String postId) {
        // Only the first post whose id matches, ignoring case, is removed.
        for(int j = 0; j < listGetCommunityPosts.size(); j++){
            if(postId.equalsIgnoreCase(listGetCommunityPosts.get(j).id)){
                listGetCommunityPosts.remove(j);
                break;
            }
        }
        // The adapter is rebuilt around the same list instead of being notified. It is given the
        // same listeners and community fields, so any new constructor argument must be passed here
        // too.
        communityHomePostAdapter = new CommunityHomePostAdapter(getActivity(), listGetCommunityPosts, OnSettingpostclickListener, onInteractionClickListener, onLongClickListener, OnTextclickListener, onYouTubeThumbnailClickListener,getCommunity.name,strCommunityProfilePic,getCommunity.communityType,onShareClickListener, onCommentClickListener, onPollOptionClickListener, onDocumentClickListener, onAudioPlayClickListener,onPollsResultClickListener,getCommunity);
        rvCommunityPost.setAdapter(communityHomePostAdapter);
    }

    public void onDeleteCommunityPostFail(int code, String msg) {
        showToast(msg);
    }

}
