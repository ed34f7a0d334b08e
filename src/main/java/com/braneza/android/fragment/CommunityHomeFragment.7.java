package com.braneza.android.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.BraneZaBusinessCommunity;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import java.util.List;

/**
 * Community home screen that shows the join, follow, invite and membership controls and the post
 * list, all driven by the current user's membership and roles in the shown community.
 */
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds at most one entry once a membership has been received, because each membership
     * callback clears it before adding.
     */
    List<GetCommunityMembership> listGetCommunityMembership;
    List<BraneZaBusinessCommunity> listBraneZaBusinessCommunities;

    /**
     * The membership callback only ever sets isModeratorORAdmin to true, so once set it stays set
     * for the life of the fragment.
     */
    boolean isMemberORModerator = false, isModeratorORAdmin = false;
    List<GetCommunityMembership> listRejectedCommunityMembership;

    GetCommunity getCommunity;
    GetUser getUser;

    TextView tvNoPost,  tvFollowingTxt, tv_become_member;
    TextView tvCommunityJoin;
    TextView tvGreetingHome;
    LinearLayout llFollowingLayout;

    LinearLayout llCommunityJoin;

    LinearLayout llCommunitySettings;
    LinearLayout llWritePost;
    LinearLayout nopostLayout;

    ProgressBar pbJoin;
    ProgressBar pbLoading;
    RecyclerView rvCommunityPost;

    /**
     * Defaults to false, and while it stays false neither membership button label is ever shown.
     */
    boolean isMemebershipEnabled = false;

    /**
     * Updates the community screen for the user's membership: membership button,
     * role-based actions (moderator/administrator), join/follow state and post loading.
     */
    @Override
    public void onGetCommunityMembership(final GetCommunityMembership getCommunityMembership) {

        // Clearing first keeps only the newest membership. Repeated callbacks replace the entry
        // rather than adding to it.
        listGetCommunityMembership.clear();
        listGetCommunityMembership.add(getCommunityMembership);
        // A null status skips the membership-button update entirely, so the button keeps whatever
        // state it already had.
        if (getCommunityMembership.status != null) {
            if (getCommunityMembership.status.equalsIgnoreCase("FOLLOWING") || getCommunityMembership.status.equalsIgnoreCase("APPROVED")) {
                // The Boolean fields are null-checked before unboxing so a missing flag falls
                // through instead of throwing. ViewMembership is checked first, so it wins when
                // both it and BecomeMember are true.
                if (getCommunityMembership.eligibility != null && getCommunityMembership.eligibility.ViewMembership!=null && getCommunityMembership.eligibility.ViewMembership && isMemebershipEnabled){
                    tv_become_member.setVisibility(View.VISIBLE);
                    tv_become_member.setText("My Membership");
                    tv_become_member.setBackground(null);
                    tv_become_member.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_become_member.setTypeface(BraneZaApplication.mSemiboldFont);
                    tv_become_member.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // setPadding takes raw pixels, unlike the sp text size above, so this spacing
                    // varies with screen density.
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
        // Role and status handling only runs when a stored user JSON exists. Without it, only the
        // business-community check at the end runs.
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            // This local shadows the getUser field. The share listeners below capture this parsed
            // copy, not the field.
            final GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (getCommunityMembership.userCommunityRoles != null && getCommunityMembership.userCommunityRoles.size() > 0) {
                boolean isAdmin = false;
                boolean isModerator = false;
                // Scans every role so that a user holding both roles has both flags set. Role
                // names are matched case-insensitively.
                for (int m = 0; m < getCommunityMembership.userCommunityRoles.size(); m++) {
                    if (getCommunityMembership.userCommunityRoles.get(m).role.equalsIgnoreCase("ADMINISTRATOR")) {
                        isAdmin = true;
                    }
                    if (getCommunityMembership.userCommunityRoles.get(m).role.equalsIgnoreCase("Moderator")) {
                        isModerator = true;
                    }
                }
                // Moderator is checked before administrator, so a user with both roles takes the
                // moderator path. That path marks them as a member and shows the following layout.
                if (isModerator) {
                    PreferencesManager.getInstance().put("moderatorcommunityID", getCommunityMembership.communityId);
                    isMemberORModerator = true;
                    llFollowingLayout.setVisibility(View.VISIBLE);
                } else if (isAdmin) {
                    // An administrator also records the community id under the same preference key
                    // as a moderator, but is not flagged as a member here.
                    PreferencesManager.getInstance().put("moderatorcommunityID", getCommunityMembership.communityId);
                    isMemberORModerator = false;

                }

                // Plain users, those with roles but neither admin nor moderator, can never see the
                // write-post control.
                if (!isAdmin && !isModerator) {
                    llWritePost.setVisibility(View.GONE);
                    // An empty or missing status falls to the else at the end of this branch. That
                    // else treats the user like a member, showing the invite action and loading
                    // posts.
                    if (com.braneza.android.services.Utils.validateString(getCommunityMembership.status)) {
                        if (getCommunityMembership.status.equalsIgnoreCase("APPROVED")) {
                            llFollowingLayout.setVisibility(View.VISIBLE);
                            isMemberORModerator = true;
                            tvCommunityJoin.setText("Invite to Community");
                            llCommunityJoin.setVisibility(View.GONE);
                            // The listener is attached while the layout is hidden, so it takes
                            // effect only if the layout is later made visible.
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
                            // Only this roles-present branch makes the join layout visible for a
                            // pending request. The no-roles pending branch further down leaves its
                            // visibility unchanged.
                            llCommunityJoin.setVisibility(View.VISIBLE);
                            llCommunityJoin.setBackground(getActivity().getResources().getDrawable(R.drawable.button_round_border));
                            tvCommunityJoin.setTextColor(getActivity().getResources().getColor(R.color.topaz));
                            tvCommunityJoin.setText("Pending Request");
                        } else if (getCommunityMembership.status.equalsIgnoreCase("rejected")) {
                            // This list is never cleared here, so every rejected-status callback
                            // appends another entry, including duplicates of the same membership.
                            listRejectedCommunityMembership.add(getCommunityMembership);
                            llCommunitySettings.setVisibility(View.GONE);
                            pbLoading.setVisibility(View.GONE);
                            rvCommunityPost.setVisibility(View.GONE);
                            // After a rejection, a public community still loads its posts, while a
                            // private one shows the join prompt instead.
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
                            // The community's visibility is re-read at click time. Public
                            // communities are followed directly with FOLLOWING, and private ones
                            // request PENDING_APPROVAL.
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
                            // In the following state both the join layout and its text view are
                            // hidden, and this listener is attached to the text view rather than
                            // the layout.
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
                    // Administrators and moderators get the invite action, write-post and settings
                    // controls. Their posts load whatever their status is.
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

                    // The first name is read from a field and the last name through a getter. If
                    // either is null, the greeting shows the text "null".
                    tvGreetingHome.setText("Salaam, " + getUser.firstName + " " + getUser.getLastName());
                    if (com.braneza.android.services.Utils.checkInternetConnection(getActivity())) {
                        GetCommunityPost(getCommunity.id);
                    } else {
                        showToast("No internet connection");
                    }
                }
            } else {
                // With no roles at all, the handling mirrors the plain-user branch above, keyed on
                // the membership status.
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

        // This runs after all the branches above so it can override them. An active business entry
        // whose id matches this community, ignoring case, always hides the following layout. It
        // also runs when no user JSON is stored.
        for (int c = 0; c < listBraneZaBusinessCommunities.size(); c++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(c).collabdeenid)) {
                if (listBraneZaBusinessCommunities.get(c).active) {
                    llFollowingLayout.setVisibility(View.GONE);
                }

            }
        }


    }


    @Override
    public void onGetCommunityPostFail(int code, String message) {
        showToast(message);
    }



    @Override
    public void onDeleteCommunityMembershipSuccess() {
        // After a membership is deleted, the user is fetched again so the screen can be rebuilt
        // from fresh data.
        GetUser();
    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {
        // The failure path dismisses the progress dialog here, while the success path hands off to
        // GetUser() without dismissing it.
        dismissProgressDialog();
        showToast(message);
    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership) {
        // The UI is set from the community's visibility, not from the returned membership. A
        // public community is shown as followed, and any other is shown as a pending request.
        pbJoin.setVisibility(View.GONE);
        if (getCommunity.contentVisibilityType.equalsIgnoreCase("public")) {
            tvCommunityJoin.setText("Invite to community");
            llCommunityJoin.setVisibility(View.GONE);
            // The share listener is replaced only when a stored user JSON exists. Otherwise any
            // earlier listener on the layout stays in place.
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
            // This drawable replaces the button background set two lines above, so a pending
            // request ends up with the round border.
            llCommunityJoin.setBackground(getResources().getDrawable(R.drawable.button_round_border));
            tvCommunityJoin.setTextColor(getResources().getColor(R.color.topaz));
            tvCommunityJoin.setText("Pending Request");
        }
        // Must stay after the following layout is made visible above, so that an active business
        // community still hides it.
        for (int c = 0; c < listBraneZaBusinessCommunities.size(); c++) {
            if (getCommunity.id.equalsIgnoreCase(listBraneZaBusinessCommunities.get(c).collabdeenid)) {
                if (listBraneZaBusinessCommunities.get(c).active) {
                    llFollowingLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        showToast(message);
    }


}
