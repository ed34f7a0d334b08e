/*
 * RecyclerView adapter that binds each CommentList. It looks up the author in Realm, formats the
 * post time with timeAgo, sets the reply control by whether the comment has an id yet, and builds
 * a ChildCommentAdapter for the replies. Reply expansion is kept on the model's isVisible flag, so
 * it survives rebinds. The child listeners wrap the caller's listeners and add the parent's index
 * before passing the view on.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.ResizedMediaListRealm;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lists a post's top-level comments, each with its replies in a nested ChildCommentAdapter. The
 * author's name and picture are read from the default Realm by userId. "Reply" and a long press
 * carry the comment's index in the list as the plain tag; a reply row's long press also carries
 * its parent's index (R.id.mainCommentpostion) and its own id (R.id.childCommentposition), and its
 * "Reply" answers the parent. Replies show once the comment is marked isVisible or its "view all"
 * link is tapped.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    Context context;
    /**
     * The caller's list, read at every bind; the tags hold indexes into it as it was at bind time.
     */
    List<CommentList> commentLists;
    View.OnClickListener onReplyClickListener;
    View.OnLongClickListener onLongClickListener;

    public CommentsAdapter(Context context, List<CommentList> commentLists) {
        // Without listeners, taps on "Reply" and long presses do nothing, and child rows get no
        // listeners either.
        this(context, commentLists, null, null);
    }

    public CommentsAdapter(Context context, List<CommentList> commentLists,
                           View.OnClickListener onReplyClickListener, View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.commentLists = commentLists;
        this.onReplyClickListener = onReplyClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_view_all_reply, tv_comment, tv_timepost, tv_reply;
        ImageView iv_userpro;
        RecyclerView rv_child_comment;
        LinearLayout layout_edit;

        public MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_view_all_reply = view.findViewById(R.id.tv_view_all_reply);
            tv_comment = view.findViewById(R.id.tv_comment);
            tv_timepost = view.findViewById(R.id.tv_timepost);
            tv_reply = view.findViewById(R.id.tv_reply);
            iv_userpro = view.findViewById(R.id.iv_userpro);
            rv_child_comment = view.findViewById(R.id.rv_child_comment);
            // Set once per holder; each bind only swaps the nested adapter.
            rv_child_comment.setLayoutManager(new LinearLayoutManager(context));
            layout_edit = view.findViewById(R.id.layout_edit);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final CommentList comment = commentLists.get(position);
        final int mainPosition = position;

        // A Realm instance is opened for this lookup and closed once the name and picture are set,
        // so no Realm object is read after close.
        Realm realm = Realm.getDefaultInstance();
        // When no user with this id is stored, the name and picture are not set.
        GetUserBulkRealm user = realm.where(GetUserBulkRealm.class).equalTo("id", comment.userId).findFirst();
        if (user != null) {
            holder.tv_name.setText(user.getBody().getFirstName());
            String thumbnail = null;
            if (user.getBody().getMedia() != null && user.getBody().getMedia().getProfilePic() != null
                    && user.getBody().getMedia().getProfilePic().getResizedMediaList() != null) {
                for (int i = 0; i < user.getBody().getMedia().getProfilePic().getResizedMediaList().size(); i++) {
                    ResizedMediaListRealm media = user.getBody().getMedia().getProfilePic().getResizedMediaList().get(i);
                    // As in the community lists, the last thumbnail entry wins, because the loop
                    // does not stop at the first.
                    if (media.getType().equalsIgnoreCase("thumbnail")) {
                        thumbnail = media.getMediaUrl();
                    }
                }
            }
            if (Utils.validateString(thumbnail)) {
                Picasso.get().load(thumbnail).into(holder.iv_userpro);
            } else {
                // Gender 1 gets the male default picture; any other value gets the female one.
                Picasso.get().load(user.getBody().getGender() == 1 ? R.mipmap.male_default : R.mipmap.female_default).into(holder.iv_userpro);
            }
        }
        realm.close();

        holder.tv_comment.setText(comment.html);
        String posted = timeAgo(comment.createdTS);
        // Hidden when there is no time or it cannot be parsed.
        holder.tv_timepost.setVisibility(posted == null ? View.GONE : View.VISIBLE);
        holder.tv_timepost.setText(posted);

        // A comment without an id is still being posted and cannot be answered yet.
        if (comment.id != null) {
            holder.tv_reply.setText("Reply");
            holder.tv_reply.setTypeface(BraneZaApplication.mRegularFont);
            holder.tv_reply.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tv_reply.setOnClickListener(onReplyClickListener);
        } else {
            holder.tv_reply.setText("Posting..");
            holder.tv_reply.setTypeface(BraneZaApplication.mSemiboldFont);
            holder.tv_reply.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
            holder.tv_reply.setOnClickListener(null);
        }
        // The bind-time position, which the outer listeners use to find the comment in
        // commentLists.
        holder.tv_reply.setTag(position);
        holder.layout_edit.setTag(position);
        holder.layout_edit.setOnLongClickListener(onLongClickListener);

        boolean hasReplies = comment.childCommentLists != null && comment.childCommentLists.size() > 0;
        boolean repliesCounted = comment.interactionSummary != null && comment.interactionSummary.interactionCounts != null
                && comment.interactionSummary.interactionCounts.cOMMENTTOT > 0;
        // Shown only while the replies are collapsed, and only when replies are loaded or the
        // reply count in interactionSummary is above 0.
        holder.tv_view_all_reply.setVisibility((hasReplies || repliesCounted) && !comment.isVisible ? View.VISIBLE : View.GONE);
        holder.tv_view_all_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored on the model so later binds of this row keep the replies open; the
                // holder's current position is used because the bound one may be stale.
                comment.isVisible = true;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // Only loaded replies are listed; the count in interactionSummary affects the link alone.
        if (hasReplies && comment.isVisible) {
            holder.rv_child_comment.setVisibility(View.VISIBLE);
            holder.rv_child_comment.setAdapter(new ChildCommentAdapter(context, comment.childCommentLists,
                    onReplyClickListener == null ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The outer listener gets the same kind of index as for a top-level
                            // row, so one handler serves both.
                            view.setTag(mainPosition);
                            onReplyClickListener.onClick(view);
                        }
                    },
                    onLongClickListener == null ? null : new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The keyed tags leave the plain tag alone, so the next line still
                            // reads the reply row's own tag as it was before this call.
                            view.setTag(R.id.mainCommentpostion, mainPosition);
                            view.setTag(R.id.childCommentposition, view.getTag());
                            return onLongClickListener.onLongClick(view);
                        }
                    }));
        } else {
            holder.rv_child_comment.setVisibility(View.GONE);
        }
    }

    /**
     * "A moment ago" under two minutes, then minutes, hours, "Yesterday at" from 24 to 47 hours and
     * the date after that; null without a time. The server's time is UTC, with "Z" or "+0000".
     */
    private String timeAgo(String createdTS) {
        if (!Utils.validateString(createdTS)) {
            return null;
        }
        try {
            // Expects milliseconds and a literal Z; any other shape throws a ParseException and
            // the method returns null.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Rewrites a "+0000" suffix to the literal Z that the pattern needs; the UTC zone then
            // gives the right instant.
            Date postDate = format.parse(createdTS.replace("+0000", "Z"));
            SimpleDateFormat time = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
            long different = new Date().getTime() - postDate.getTime();
            // These are whole elapsed counts, with minutes taken within the hour: 90 minutes gives
            // hours 1 and minutes 30, so "1 hour ago".
            long minutes = different / DateUtils.MINUTE_IN_MILLIS % 60;
            long hours = different / DateUtils.HOUR_IN_MILLIS;
            long days = different / DateUtils.DAY_IN_MILLIS;
            // 50 hours makes days 2 and shows the date; 30 hours makes days 1 and hours 30, so
            // "Yesterday at".
            if (days > 1) {
                return new SimpleDateFormat("dd MMM yyyy").format(postDate) + " at " + time.format(postDate);
            } else if (hours > 23) {
                return "Yesterday at " + time.format(postDate);
            } else if (hours < 1) {
                // 5 minutes gives "5 minutes ago" and under 2 gives "A moment ago"; a time in the
                // future gives negative values and always lands on "A moment ago".
                return minutes < 2 ? "A moment ago" : minutes + " minutes ago";
            }
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no comments.
        return commentLists == null ? 0 : commentLists.size();
    }
}
