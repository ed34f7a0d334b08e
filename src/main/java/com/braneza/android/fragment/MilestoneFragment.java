/*
 * Shows a list of community milestone levels and how far the member count has reached through
 * them. Arguments supply a JSON milestone document, the member count, a level count and a
 * serialized community. The current user is read from preferences JSON. initUI parses the
 * document's data.level_data array and hands it to MileStoneAdapter. The adapter classifies each
 * level against the member count as reached, next to reach, or further away, and binds a different
 * card for each. The community and user objects are kept only for the share action on the
 * next-to-reach card.
 */
package com.braneza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilestoneFragment extends BaseFragment implements View.OnClickListener {

    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009L;
    private static final long TICKET_FIELD_APP_VERSION = 24328555L;
    View mRoot;
    private ImageView ivBack;
    /**
     * 750 is only a starting value; initData replaces it from the arguments.
     */
    int totalCommunityMember = 750, levelCount;
    int redeemPoint = 100;
    TextView tvLblMember, tvMsgMilestone, tvMemberCount;
    RecyclerView rvMileStone;
    /**
     * This default is overwritten in initData. It shows the expected shape:
     * data.msg_to_unlock_next plus a level_data array whose objects carry limit, icon, title and
     * msg, with "[limit]" as a text placeholder.
     */
    String strMileStone = "{\"active\":true,\"data\":{\"total_level\":3,\"msg_to_unlock_next\":\"Invite [remain_count] members to unlock this level and to earn your gift card.\",\"level_data\":[{\"level_num\":1,\"limit\":100,\"icon\":\"https://milestone-images.example/Milestone+Images/group_170.png\",\"title\":\"Level 1\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"},{\"level_num\":2,\"limit\":500,\"icon\":\"https://milestone-images.example/Milestone+Images/group_180.png\",\"title\":\"Level 2\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"},{\"level_num\":3,\"limit\":1000,\"icon\":\"https://milestone-images.example/Milestone+Images/group_180.png\",\"title\":\"Level 3\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"}]}}";
    /**
     * The user is deserialized from stored preferences, and the community from the "getCommunity"
     * argument. Both are used only when sharing.
     */
    GetUser getUser;
    GetCommunity getCommunity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_milestone, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // getArguments() must be non-null here. getInt returns 0 for a missing key, and a
        // levelCount of 0 makes the percentage division below throw ArithmeticException.
        strMileStone = getArguments().getString("strMileStone");
        totalCommunityMember = getArguments().getInt("totalCommunityMember");
        levelCount = getArguments().getInt("levelCount");
        String getCommunityStr = getArguments().getString("getCommunity");

        ivBack = (ImageView) mRoot.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        rvMileStone = mRoot.findViewById(R.id.rvMileStone);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMileStone.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it can skip relayout of the list container.
        rvMileStone.setHasFixedSize(true);


        tvMsgMilestone = mRoot.findViewById(R.id.tvMsgMilestone);
        // Integer arithmetic: with 750 members and levelCount 1000, 75000 / 1000 = 75, shown as
        // "75%". The division truncates before Math.round, so 333 members gives 33. Member counts
        // above about 21 million overflow the multiplication.
        int temp = totalCommunityMember * 100;
        int value = temp / levelCount;
        int achieveValue = Math.round(value);
        String per = achieveValue + "%";
        tvMsgMilestone.setText(String.format(getString(R.string.milestone_detail_msg), per));

        tvMemberCount = mRoot.findViewById(R.id.tvMemberCount);
        tvMemberCount.setText(String.valueOf(totalCommunityMember));

        tvLblMember = mRoot.findViewById(R.id.tvLblMember);

        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        getCommunity = new Gson().fromJson(getCommunityStr, GetCommunity.class);
    }

    @Override
    public void initUI() {
        super.initUI();
        // Hides the activity's toolbar for this screen. The cast assumes the host activity is a
        // MainTabsActivity.
        setUpToolbar2(new FragmentToolbarJ.Builder()
                        .hideToolbar()
                        .build(),
                ((MainTabsActivity) getActivity()).getToolbarCD(), MilestoneFragment.class.getSimpleName());

        // Any parse failure is only printed, and the RecyclerView then gets no adapter and shows
        // nothing.
        try {
            JSONArray jsonArray = new JSONObject(strMileStone).getJSONObject("data").getJSONArray("level_data");
            rvMileStone.setAdapter(new MileStoneAdapter(getActivity(), jsonArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates unchanged to BaseFragment.
     */
    @Override
    public void setUpToolbar2(FragmentToolbarJ toolbar, Toolbar toolbarView, String TAG) {
        super.setUpToolbar2(toolbar, toolbarView, TAG);
    }


    /**
     * The back icon hands off to the activity's normal back handling.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                ((MainTabsActivity) getActivity()).onBackPressed();
                break;
        }
    }


    /**
     * The adapter is a non-static inner class. Besides its own array, it reads the fragment's
     * strMileStone, totalCommunityMember, getCommunity and getUser at bind time.
     */
    class MileStoneAdapter extends RecyclerView.Adapter<MileStoneAdapter.MyViewHolder> {
        Context mContext;
        JSONArray jsonArray;

        public MileStoneAdapter(Context context, JSONArray jsonArray) {
            mContext = context;
            this.jsonArray = jsonArray;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied against the RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mile_stone, null, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            try {
                // The top-level document is parsed again on every bind to get msg_to_unlock_next.
                JSONObject dataObject = new JSONObject(strMileStone);
                dataObject = dataObject.getJSONObject("data");

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                final int limit = jsonObject.getInt("limit");
                // Reached level: shows the unlocked card with title and msg, their "[limit]"
                // filled with this level's limit, plus the "header" and "unlockedIcon" fields.
                if (totalCommunityMember >= limit) {
                    myViewHolder.layout_milestone.setBackground(null);
                    String title = jsonObject.getString("title");
                    String msg = jsonObject.getString("msg");
                    String header = jsonObject.getString("header");

                    myViewHolder.cvMileStoneUnlock.setVisibility(View.VISIBLE);
                    myViewHolder.cvMileStoneLock.setVisibility(View.GONE);

                    myViewHolder.tvPointsTotalTitle.setText(title.replace("[limit]", String.valueOf(limit)));
                    myViewHolder.tvPointsTotalMsg.setText(msg.replace("[limit]", String.valueOf(limit)));
                    myViewHolder.tvcompletedheader.setText(header);
                    myViewHolder.pbMilestone.setVisibility(View.GONE);
                    Picasso.get().load(jsonObject.getString("unlockedIcon")).into(myViewHolder.ivMilestoneIcon);
                } else if (i == 0 || totalCommunityMember >= jsonArray.getJSONObject(i - 1).getInt("limit")) {
                    myViewHolder.layout_milestone.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    myViewHolder.cvMileStoneLock.setVisibility(View.VISIBLE);
                    myViewHolder.cvMileStoneUnlock.setVisibility(View.GONE);

                    String remain_count = dataObject.getString("msg_to_unlock_next");
                    int total_limit_Remaining = limit - totalCommunityMember;
                    if (total_limit_Remaining == 1) {
                        remain_count = remain_count.replace("members", "member");
                    }

                    String title = jsonObject.getString("title");
                    String header = jsonObject.getString("header");
                    String desc = jsonObject.getString("desc");

                    myViewHolder.pbMilestone.setVisibility(View.VISIBLE);
                    // The bar is scaled to this level's full limit, not to the gap from the
                    // previous level. With 250 members and a limit of 500, it shows half.
                    myViewHolder.pbMilestone.setMax(limit);
                    myViewHolder.pbMilestone.setProgress(totalCommunityMember);
                    myViewHolder.tvheader.setTextColor(getResources().getColor(R.color.white_three));
                    myViewHolder.tvTotalPointsLock.setTextColor(getResources().getColor(R.color.white_three));
                    myViewHolder.tvPointToUnlock.setTextColor(getResources().getColor(R.color.white_three));
                    myViewHolder.tvheader.setText(header);
                    myViewHolder.tvTotalPointsLock.setText(title.replace("[limit]", String.valueOf(limit)));
                    // In desc, "[limit]" is filled with the members still needed rather than the
                    // limit. Example: 500 - 250 = 250.
                    myViewHolder.tvPointToUnlock.setText(desc.replace("[limit]", String.valueOf(total_limit_Remaining)));
                    Picasso.get().load(jsonObject.getString("icon")).into(myViewHolder.ivMilestoneLockedIcon);

                    // Only the next-to-reach card gets the share action, which passes the stored
                    // community and user to Utils.shareCommunity.
                    myViewHolder.iv_cta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Share Community
                            Utils.shareCommunity(getCommunity, getUser, getActivity());
                        }
                    });
                } else {
                    // Further-away level: the locked card with no progress bar and grey text.
                    myViewHolder.layout_milestone.setBackground(null);

                    myViewHolder.pbMilestone.setVisibility(View.GONE);
                    myViewHolder.cvMileStoneLock.setVisibility(View.VISIBLE);
                    myViewHolder.cvMileStoneUnlock.setVisibility(View.GONE);

                    String remain_count = dataObject.getString("msg_to_unlock_next");
                    int total_limit_Remaining = limit - totalCommunityMember;
                    if (total_limit_Remaining == 1) {
                        remain_count = remain_count.replace("members", "member");
                    }

                    String title = jsonObject.getString("title");
                    String header = jsonObject.getString("header");
                    String desc = jsonObject.getString("desc");

                    myViewHolder.tvheader.setTextColor(getResources().getColor(R.color.brownish_grey));
                    myViewHolder.tvTotalPointsLock.setTextColor(getResources().getColor(R.color.brownish_grey));
                    myViewHolder.tvPointToUnlock.setTextColor(getResources().getColor(R.color.brownish_grey));
                    myViewHolder.tvheader.setText(header);
                    myViewHolder.tvTotalPointsLock.setText(title.replace("[limit]", String.valueOf(limit)));
                    myViewHolder.tvPointToUnlock.setText(desc.replace("[limit]", String.valueOf(total_limit_Remaining)));
                    Picasso.get().load(jsonObject.getString("icon")).into(myViewHolder.ivMilestoneLockedIcon);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // One row per level_data entry.
            return jsonArray.length();
        }

        /**
         * Holds the view lookups done once per inflated item, so binding does not search the tree
         * again. Both cards live in one item layout and are switched by visibility.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private CardView cvMileStoneLock, cvMileStoneUnlock;
            ImageView ivMilestoneIcon, ivMilestoneLockedIcon, iv_cta;
            TextView tvPointsTotalTitle, tvPointsTotalMsg, tvheader, tvPointToUnlock,
                    tvTotalPointsLock, tvcompletedheader;
            LinearLayout layout_milestone;
            ProgressBar pbMilestone;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_cta = itemView.findViewById(R.id.iv_cta);
                tvcompletedheader = itemView.findViewById(R.id.tvcompletedheader);
                pbMilestone = itemView.findViewById(R.id.progressBar);
                tvTotalPointsLock = itemView.findViewById(R.id.tvTotalPointsLock);
                tvPointsTotalTitle = itemView.findViewById(R.id.tvPointsTotalTitle);
                tvPointsTotalMsg = itemView.findViewById(R.id.tvPointsTotalMsg);
                tvPointToUnlock = itemView.findViewById(R.id.tvPointToUnlock);
                tvheader = itemView.findViewById(R.id.tvheader);
                cvMileStoneLock = itemView.findViewById(R.id.cvMileStoneLock);
                cvMileStoneUnlock = itemView.findViewById(R.id.cvMileStoneUnlock);
                ivMilestoneIcon = itemView.findViewById(R.id.ivMilestoneIcon);
                ivMilestoneLockedIcon = itemView.findViewById(R.id.ivMilestoneLockedIcon);
                layout_milestone = itemView.findViewById(R.id.layout_milestone);


            }
        }
    }
}
