/*
 * RecyclerView adapter over GetCommunityMembership entries that reuses AdminCommunitiesAdapter's
 * view holder, row layout and static bind. The look, the highlight and the click tag therefore
 * match that list; only the source of each community differs.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunityMembership;

import java.util.List;

/**
 * The community selector of the admin tab, over the user's memberships: each row shows the
 * membership's community like AdminCommunitiesAdapter and carries the community id as its tag.
 */
public class AdminCommunitiesAdapterv2 extends RecyclerView.Adapter<AdminCommunitiesAdapter.MyViewHolder> {

    Context context;
    List<GetCommunityMembership> userCommunities;
    View.OnClickListener onCommunityClickListener;
    String myCommunityId;

    public AdminCommunitiesAdapterv2(Context context, List<GetCommunityMembership> userCommunities,
                                     View.OnClickListener onCommunityClickListener, String myCommunityId) {
        this.context = context;
        this.userCommunities = userCommunities;
        this.onCommunityClickListener = onCommunityClickListener;
        this.myCommunityId = myCommunityId;
    }

    @NonNull
    @Override
    public AdminCommunitiesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout and holder as AdminCommunitiesAdapter, which bind needs in order to find its
        // views.
        return new AdminCommunitiesAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_communities, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdminCommunitiesAdapter.MyViewHolder holder, int position) {
        // The membership's community is passed as is; bind returns early when it is null.
        AdminCommunitiesAdapter.bind(context, holder, userCommunities.get(position).community, myCommunityId, onCommunityClickListener);
    }

    @Override
    public int getItemCount() {
        // A null membership list counts as empty.
        return userCommunities == null ? 0 : userCommunities.size();
    }
}
