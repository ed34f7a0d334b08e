/*
 * Shows a community's members in a RecyclerView fed by CommunityMembersPresenter, which calls the
 * public on... methods back with each answer. Paging, search and the admin actions all work on one
 * list, mGetCommunityMembership, which the adapter reads directly, so every change ends in
 * showList to refresh it. The flags isLoading, isSearching and isMoreMemberExist decide which
 * requests may start and which answers are used. Page answers are dropped while a search is
 * active, and search answers are dropped once it ends. Admin actions answer with a membership that
 * replace swaps into the list, except an ownership transfer, which reloads the first page.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.adapter.MemberAdapter;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Pages;
import com.braneza.android.model.userCommunityRoles;
import com.braneza.android.presenters.CommunityMembersPresenter;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The members tab of a community: pages of members (25 at a time, more on scrolling), a search by
 * name, and a member's profile on tap. An administrator of the community also gets a sheet per
 * member to make or unmake a moderator, hand over ownership or remove the member.
 */
public class CommunityMembersFragment extends BaseFragment {

    /**
     * Role names are compared case-insensitively with userCommunityRoles.role.
     */
    private static final String ROLE_ADMIN = "ADMINISTRATOR";
    private static final String ROLE_MODERATOR = "MODERATOR";
    /**
     * Operation types go to the presenter and come back as the type argument of the callbacks;
     * only TYPE_REMOVE is checked here.
     */
    private static final String TYPE_MODERATOR = "moderator";
    private static final String TYPE_OWNER = "owner";
    private static final String TYPE_REMOVE = "remove";
    /** Asks the member list to include each user's profile picture. */
    private static final String FIELDS = "user.media.proImg";

    CommunityMembersPresenter presenter;
    MemberAdapter adapter;
    RecyclerView rvMembers;
    EditText etSearch;
    ProgressBar loadingSpinner;
    TextView tvNoMembers;
    View mRoot;
    String communityId;
    ArrayList<GetCommunityMembership> mGetCommunityMembership = new ArrayList<>();

    /**
     * Next page to request: 0 for a reload, then the answered page number plus one after each
     * page.
     */
    private int pageIndex = 0;
    private final int pageSize = 25;
    /**
     * Paging starts once the last visible row is within this many rows of the end of the list.
     */
    private final int visibleThreshold = 5;
    /**
     * Set while a page request is out so scrolling does not send the same page twice; cleared by a
     * page answer or a page failure.
     */
    private boolean isLoading = false;
    private boolean isMoreMemberExist = false;
    /**
     * True while the search box holds text; blocks paging and decides whether page or search
     * answers are used.
     */
    private boolean isSearching = false;

    /** Result of the membership web view, read by the fragment that opened it. */
    public static Intent newWebViewIntent(String jsonExtra) {
        Intent intent = new Intent();
        intent.putExtra("message", jsonExtra);
        return intent;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_members, container, false);
        // initData must run first, as loadFirstPage needs the presenter and the spinner it sets
        // up.
        initData(mRoot);
        loadFirstPage();
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        presenter = new CommunityMembersPresenter(this);
        Bundle args = getArguments();
        // The community comes from the handle argument, then the notification id argument, then
        // the stored COMMUNITY_ID, which defaults to an empty string.
        if (args != null && args.getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE) != null) {
            communityId = args.getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
        } else if (args != null && args.getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID) != null) {
            communityId = args.getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID);
        } else {
            communityId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        }
        loadingSpinner = view.findViewById(R.id.loading_spinner_members);
        tvNoMembers = view.findViewById(R.id.tv_no_members);
        etSearch = view.findViewById(R.id.et_search_member);
        rvMembers = view.findViewById(R.id.rv_members);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMembers.setLayoutManager(layoutManager);
        // The adapter holds the same list object the callbacks change, so that list is cleared and
        // refilled in place, never replaced.
        adapter = new MemberAdapter(getActivity(), mGetCommunityMembership, onMemberOptionsClickListener, onUserClickListener);
        rvMembers.setAdapter(adapter);
        rvMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 25 rows loaded and row 20 the last visible, 25 <= 20 + 5 holds and
                // page pageIndex is requested; at row 19, 25 <= 24 fails and it waits.
                if (!isLoading && !isSearching && isMoreMemberExist
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    isLoading = true;
                    presenter.getMembers(communityId, true, FIELDS, pageIndex, pageSize);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new search for the trimmed text, from page 0 with one page of
                // results; clearing the box, or leaving only spaces, ends the search and reloads
                // the first page.
                String name = s.toString().trim();
                if (name.isEmpty()) {
                    isSearching = false;
                    loadFirstPage();
                } else {
                    isSearching = true;
                    presenter.getMembersearch(communityId, true, FIELDS, 0, pageSize, name);
                }
            }
        });
    }

    private void loadFirstPage() {
        pageIndex = 0;
        isLoading = true;
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.getMembers(communityId, true, FIELDS, pageIndex, pageSize);
    }

    /** One page of members; page 0 replaces the list, later pages are appended. */
    public void onGetPendingRequestSuccess(JsonObject response) {
        // A page answer that arrives after a search began is dropped so it does not overwrite the
        // search results.
        if (isSearching) {
            return;
        }
        // An answer without a page object is treated as the first page and turns paging off.
        Pages pages = response.has("page") ? new Gson().fromJson(response.getAsJsonObject("page"), Pages.class) : null;
        if (pages == null || pages.number == 0) {
            mGetCommunityMembership.clear();
        }
        // Example: page number 0 of 3 total sets isMoreMemberExist and makes pageIndex 1; page 2
        // of 3 turns paging off.
        isMoreMemberExist = pages != null && pages.number + 1 < pages.totalPages;
        if (pages != null) {
            pageIndex = pages.number + 1;
        }
        mGetCommunityMembership.addAll(members(response));
        isLoading = false;
        showList();
    }

    /** Search results replace the list while the search box holds text. */
    public void onGetPendingRequestSearchSuccess(JsonObject response) {
        // A search answer that arrives after the box was cleared is dropped, because the first
        // page is being reloaded instead.
        if (!isSearching) {
            return;
        }
        // Search results are not paged; each answer replaces the whole list.
        mGetCommunityMembership.clear();
        mGetCommunityMembership.addAll(members(response));
        showList();
    }

    /** The approved members and followers of an answer; pending and rejected requests are left out. */
    private List<GetCommunityMembership> members(JsonObject response) {
        List<GetCommunityMembership> members = new ArrayList<>();
        // A missing _embedded object or member list yields an empty result.
        JsonObject embedded = response.getAsJsonObject("_embedded");
        if (embedded != null && embedded.has("userCommunityRelationshipList")) {
            List<GetCommunityMembership> all = new Gson().fromJson(embedded.getAsJsonArray("userCommunityRelationshipList"),
                    new TypeToken<List<GetCommunityMembership>>() {
                    }.getType());
            for (GetCommunityMembership membership : all) {
                // Rows with a null status or no user object are also left out, so every kept row
                // has a user for the profile tap.
                if (membership.status != null && !membership.status.equalsIgnoreCase("REJECTED")
                        && !membership.status.equalsIgnoreCase("PENDING_APPROVAL") && membership.getUser != null) {
                    members.add(membership);
                }
            }
        }
        return members;
    }

    private void showList() {
        loadingSpinner.setVisibility(View.GONE);
        // The empty text depends on the list after filtering, so an answer whose rows were all
        // filtered out still shows it when nothing else is loaded.
        tvNoMembers.setVisibility(mGetCommunityMembership.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private final View.OnClickListener onUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row's tag holds its position in mGetCommunityMembership.
            int position = (int) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, mGetCommunityMembership.get(position).getUser);
            UserDetailsFragment fragment = new UserDetailsFragment();
            fragment.setArguments(bundle);
            // The profile is added over this screen and put on the back stack, so Back returns to
            // the list.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper,
                    fragment).addToBackStack("CommunityMembersFragment").commit();
        }
    };

    /** Opens the member's sheet, for an administrator of this community only, and not on their own row. */
    private final View.OnClickListener onMemberOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final GetCommunityMembership member = mGetCommunityMembership.get((int) view.getTag());
            final GetCommunityMembership me = myMembership();
            final userCommunityRoles myAdminRole = role(me, ROLE_ADMIN);
            // A null membership for the current user also gives a null admin role, so this returns
            // before me.userId is read; users cannot open the sheet on their own row.
            if (myAdminRole == null || member.userId.equalsIgnoreCase(me.userId)) {
                return;
            }
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            View sheet = getLayoutInflater().inflate(R.layout.member_options_bottom_sheet, null);
            dialog.setContentView(sheet);
            final userCommunityRoles moderatorRole = role(member, ROLE_MODERATOR);
            TextView makeModerator = sheet.findViewById(R.id.tv_make_moderator);
            TextView removeModerator = sheet.findViewById(R.id.tv_remove_moderator);
            // Only one moderator action shows: make for a member without the MODERATOR role,
            // remove for one with it, so moderatorRole is non-null whenever remove can be tapped.
            makeModerator.setVisibility(moderatorRole == null ? View.VISIBLE : View.GONE);
            removeModerator.setVisibility(moderatorRole == null ? View.GONE : View.VISIBLE);
            makeModerator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    presenter.AddCommunityRole(member.userId, member.uuid, ROLE_MODERATOR, communityId, TYPE_MODERATOR, dialog);
                }
            });
            removeModerator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    presenter.deletRole(member.userId, member.uuid, moderatorRole.uuid, communityId, TYPE_MODERATOR, dialog);
                }
            });
            sheet.findViewById(R.id.tv_transfer_owner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog();
                    // A transfer needs both users' ids and membership uuids, plus the uuid of the
                    // current user's ADMINISTRATOR role.
                    presenter.TransferOwner(me.userId, member.userId, communityId, me.uuid, myAdminRole.uuid, member.uuid, TYPE_OWNER, dialog);
                }
            });
            sheet.findViewById(R.id.tv_remove_member).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The member's own membership, serialized by Gson, is sent back with
                        // status REJECTED. If building the JSON throws, the error is logged and
                        // nothing is sent. No progress dialog appears either, because it is shown
                        // only after the body is built.
                        JSONObject json = new JSONObject(new Gson().toJson(member));
                        json.put("status", "REJECTED");
                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
                        showProgressDialog();
                        presenter.updateCommunityMembershipRequest(member.uuid, body, TYPE_REMOVE, dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    };

    /**
     * Looks first in the loaded rows by the stored USER_ID, case-insensitively, and returns null
     * when neither source holds a membership for this community.
     */
    private GetCommunityMembership myMembership() {
        String myId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        for (GetCommunityMembership membership : mGetCommunityMembership) {
            if (myId.equalsIgnoreCase(membership.userId)) {
                return membership;
            }
        }
        // Not among the rows loaded (a later page, or a search): the signed-in user's own memberships.
        GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        if (user != null && user.userCommunities != null) {
            for (GetCommunityMembership membership : user.userCommunities) {
                if (communityId.equalsIgnoreCase(membership.communityId)) {
                    return membership;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first role whose name matches case-insensitively, or null for a null membership,
     * a null role list or no match.
     */
    private static userCommunityRoles role(GetCommunityMembership membership, String name) {
        if (membership == null || membership.userCommunityRoles == null) {
            return null;
        }
        for (userCommunityRoles role : membership.userCommunityRoles) {
            if (role.role != null && role.role.equalsIgnoreCase(name)) {
                return role;
            }
        }
        return null;
    }

    /** Puts the answered membership in place of the row it updates, or drops it once rejected. */
    private void replace(GetCommunityMembership updated) {
        // A null answer changes nothing and skips the refresh.
        if (updated == null) {
            return;
        }
        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            // Rows are matched by uuid, case-insensitively; with no match the list stays as is but
            // is still refreshed.
            if (mGetCommunityMembership.get(i).uuid != null && mGetCommunityMembership.get(i).uuid.equalsIgnoreCase(updated.uuid)) {
                if ("REJECTED".equalsIgnoreCase(updated.status)) {
                    mGetCommunityMembership.remove(i);
                } else {
                    // An answer without a user keeps the row's earlier user, so the row still has
                    // one for the profile tap.
                    if (updated.getUser == null) {
                        updated.getUser = mGetCommunityMembership.get(i).getUser;
                    }
                    mGetCommunityMembership.set(i, updated);
                }
                break;
            }
        }
        showList();
    }

    /**
     * Closes the progress dialog and, if still showing, the member sheet; every admin success and
     * role-error callback starts here.
     */
    private void done(BottomSheetDialog dialog) {
        dismissProgressDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onRoleUpdated(GetCommunityMembership membership, String type, BottomSheetDialog dialog) {
        done(dialog);
        replace(membership);
    }

    public void onRoleDeleted(GetCommunityMembership membership, String type, BottomSheetDialog dialog) {
        done(dialog);
        replace(membership);
    }

    /** Both sides' roles change, so the list is read again. */
    public void onOwnerTransferred(List<GetCommunityMembership> memberships, String type, BottomSheetDialog dialog) {
        done(dialog);
        loadFirstPage();
    }

    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership membership, String type, BottomSheetDialog dialog) {
        done(dialog);
        // A removal forces REJECTED on the answer so replace drops the row whatever status came
        // back.
        if (TYPE_REMOVE.equals(type) && membership != null) {
            membership.status = "REJECTED";
        }
        replace(membership);
    }

    /**
     * Handled like an update: the answered membership replaces its row, or removes it when
     * rejected.
     */
    public void onDeleteCommunityMembershipReqSuccess(GetCommunityMembership membership, String type, BottomSheetDialog dialog) {
        done(dialog);
        replace(membership);
    }

    public void onRoleError(int code, String message, BottomSheetDialog dialog) {
        done(dialog);
        showToast(message);
    }

    /**
     * Only the progress dialog closes; the member sheet stays open.
     */
    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * Only a message is shown; the list does not change.
     */
    public void onGetUserDataBulkFail(int code, String message) {
        showToast(message);
    }

    public void onGetPendingRequestForCommunityFail(int code, String message) {
        // Clearing isLoading lets the next scroll retry the same page, since pageIndex was not
        // advanced.
        isLoading = false;
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }
}
