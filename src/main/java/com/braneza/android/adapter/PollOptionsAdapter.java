/*
 * Binds each poll option row in one of two modes, chosen by isVoted or expired. In voting mode a
 * tap reaches the shared listener, which reads the post and positions from view tags. In results
 * mode the row shows a percentage worked out from interactionSummary. count maps an option index
 * to its POLLOPTION counter, and isMyChoice looks for the matching type among the user's own
 * interactions. The adapter holds nothing beyond its constructor arguments, so rows change only
 * when those fields change and the list is bound again.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.PollOption;
import com.braneza.android.model.UserInteraction;

import java.util.List;

/**
 * The options of a poll post. While the user has not voted and the poll is open, each option is
 * tappable and carries the post (R.id.mainPost), its zero-based index (R.id.childPollposition) and
 * the post's row (R.id.mainPostpostion). Once voted or closed, each option shows its share of the
 * votes (counts POLLOPTION1 to POLLOPTION5), and the user's own choice is shown in bold.
 */
public class PollOptionsAdapter extends RecyclerView.Adapter<PollOptionsAdapter.MyViewHolder> {

    Context context;
    List<PollOption> pollOptions;
    /**
     * Either flag alone puts every row in results mode; only both false leaves the rows tappable.
     */
    boolean isVoted, expired;
    /**
     * May be null, or may lack counts or user interactions; then every count is 0 and no option is
     * marked as chosen.
     */
    InteractionList interactionSummary;
    View.OnClickListener onPollOptionClickListener;
    GetCommunitiesPost post;
    /**
     * Row of the post in the outer list, handed to the click listener through
     * R.id.mainPostpostion.
     */
    int mainPostPosition;

    public PollOptionsAdapter(Context context, List<PollOption> pollOptions, boolean isVoted, InteractionList interactionSummary,
                              View.OnClickListener onPollOptionClickListener, GetCommunitiesPost post, int mainPostPosition, boolean expired) {
        this.context = context;
        this.pollOptions = pollOptions;
        this.isVoted = isVoted;
        this.interactionSummary = interactionSummary;
        this.onPollOptionClickListener = onPollOptionClickListener;
        this.post = post;
        this.mainPostPosition = mainPostPosition;
        this.expired = expired;
    }

    /** For a single post, which is not a row of a list: its row position is 0. */
    public PollOptionsAdapter(Context context, List<PollOption> pollOptions, boolean isVoted, InteractionList interactionSummary,
                              View.OnClickListener onPollOptionClickListener, GetCommunitiesPost post, boolean expired) {
        this(context, pollOptions, isVoted, interactionSummary, onPollOptionClickListener, post, 0, expired);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poll_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_poll_option.setText(pollOptions.get(position).text);
        boolean showResults = isVoted || expired;
        if (showResults) {
            // The total covers only indices below pollOptions.size(), so counters for options past
            // the end of the list are not part of any share.
            int total = 0;
            for (int i = 0; i < pollOptions.size(); i++) {
                total += count(i);
            }
            // A zero total gives 0% instead of dividing by zero. Example: counts 1, 1 and 1 give a
            // total of 3, and each option gets round(100 / 3) = 33%, so rounded shares need not
            // add to 100.
            int percent = total == 0 ? 0 : Math.round(count(position) * 100f / total);
            holder.tv_poll_percentage.setText(percent + "%");
            holder.tv_poll_percentage.setVisibility(View.VISIBLE);
            holder.pb_poll_option.setProgress(percent);
            holder.pb_poll_option.setVisibility(View.VISIBLE);
            // The typeface is set in both branches because holders are reused; otherwise a bold
            // row could carry over to another option.
            holder.tv_poll_option.setTypeface(null, isMyChoice(position) ? Typeface.BOLD : Typeface.NORMAL);
            // Results rows drop the listener and clickability so a recycled row from voting mode
            // cannot start another vote.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            holder.tv_poll_percentage.setVisibility(View.GONE);
            holder.pb_poll_option.setVisibility(View.GONE);
            holder.tv_poll_option.setTypeface(null, Typeface.NORMAL);
            // These tags are all the shared listener has to tell which post, option and row was
            // tapped; childPollposition is zero-based, so the third option sends 2.
            holder.itemView.setTag(R.id.mainPost, post);
            holder.itemView.setTag(R.id.childPollposition, position);
            holder.itemView.setTag(R.id.mainPostpostion, mainPostPosition);
            holder.itemView.setOnClickListener(onPollOptionClickListener);
        }
    }

    /** The votes of the option at index, from the counter POLLOPTION(index + 1). */
    private int count(int index) {
        if (interactionSummary == null || interactionSummary.interactionCounts == null) {
            return 0;
        }
        InteractionCounts counts = interactionSummary.interactionCounts;
        Integer value;
        switch (index) {
            case 0: value = counts.realmGet$POLLOPTION1(); break;
            case 1: value = counts.realmGet$POLLOPTION2(); break;
            case 2: value = counts.realmGet$POLLOPTION3(); break;
            case 3: value = counts.realmGet$POLLOPTION4(); break;
            case 4: value = counts.realmGet$POLLOPTION5(); break;
            default: value = null;
        }
        return value == null ? 0 : value;
    }

    /**
     * Compares interaction types case-insensitively with POLLOPTION plus the one-based index, so
     * index 2 looks for POLLOPTION3; any single match makes it true.
     */
    private boolean isMyChoice(int index) {
        if (interactionSummary == null || interactionSummary.userInteractionList == null) {
            return false;
        }
        for (UserInteraction interaction : interactionSummary.userInteractionList) {
            if (("POLLOPTION" + (index + 1)).equalsIgnoreCase(interaction.realmGet$interactionType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null option list shows no rows instead of throwing.
        return pollOptions == null ? 0 : pollOptions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_poll_option, tv_poll_percentage;
        ProgressBar pb_poll_option;

        public MyViewHolder(View view) {
            super(view);
            tv_poll_option = view.findViewById(R.id.tv_poll_option);
            tv_poll_percentage = view.findViewById(R.id.tv_poll_percentage);
            pb_poll_option = view.findViewById(R.id.pb_poll_option);
        }
    }
}
