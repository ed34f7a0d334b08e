/*
 * Renders a list of comments, each showing the author's first name and picture looked up by userId
 * in a local Realm store, the comment html, a relative or dated post time and a reply control.
 * Each bind opens the default Realm, reads the user record, copies what it needs into the views
 * and closes the Realm before it handles the timestamp. Reply taps and long presses go to
 * listeners supplied by the caller, and the long-press target is tagged with the comment id. Each
 * row also holds a nested RecyclerView that gets a layout manager when the holder is built.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.format.DateFormat;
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

public class ChildCommentAdapter extends RecyclerView.Adapter {

    Context context;
    List<CommentList> commentLists;
    View.OnClickListener onReplyChildClickListener;
    View.OnLongClickListener onLongClickListener;

    public ChildCommentAdapter(Context context, List<CommentList> commentLists,
                               View.OnClickListener onReplyChildClickListener, View.OnLongClickListener onLongClickListener){
        this.context = context;
        this.commentLists = commentLists;
        this.onReplyChildClickListener = onReplyChildClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name,tv_view_all_reply,tv_comment,tv_timepost,tv_reply;
        ImageView iv_userpro;
        RecyclerView rv_child_comment;
        LinearLayout layout_edit;

        public MyViewHolder(View view){
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            tv_view_all_reply = view.findViewById(R.id.tv_view_all_reply);
            tv_comment = view.findViewById(R.id.tv_comment);
            tv_timepost = view.findViewById(R.id.tv_timepost);
            tv_reply = view.findViewById(R.id.tv_reply);
            iv_userpro = view.findViewById(R.id.iv_userpro);
            rv_child_comment = view.findViewById(R.id.rv_child_comment);
            // This inner class uses the adapter's context to give the nested list a linear layout
            // manager; no adapter is attached to that list here.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv_child_comment.setLayoutManager(linearLayoutManager);
            layout_edit = view.findViewById(R.id.layout_edit);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_post,parent,false);
        return new ChildCommentAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChildCommentAdapter.MyViewHolder myViewHolder = (ChildCommentAdapter.MyViewHolder)holder;

        // If no Realm record matches userId, the name and picture are cleared for this bind.
        Realm realm = Realm.getDefaultInstance();
        // A Realm instance is opened on every bind and closed below, so the query result may only
        // be read while that instance is open.
        GetUserBulkRealm getUserBulkRealm = realm.where(GetUserBulkRealm.class).equalTo("id", commentLists.get(position).userId).findFirst();

        if (getUserBulkRealm != null) {
            myViewHolder.tv_name.setText(getUserBulkRealm.getBody().getFirstName());

            if (getUserBulkRealm.getBody().getMedia() != null
                    && getUserBulkRealm.getBody().getMedia().getProfilePic() != null
                    && getUserBulkRealm.getBody().getMedia().getProfilePic().getResizedMediaList() != null
                    && getUserBulkRealm.getBody().getMedia().getProfilePic().getResizedMediaList().size() > 0) {

                for (int i = 0; i < getUserBulkRealm.getBody().getMedia().getProfilePic().getResizedMediaList().size(); i++) {

                    // Only entries typed thumbnail are loaded, and other sizes in the list are
                    // ignored.
                    if (getUserBulkRealm.getBody().getMedia().getProfilePic().getResizedMediaList().get(i).getType().equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getUserBulkRealm.getBody().getMedia().getProfilePic().getResizedMediaList().get(i).getMediaUrl())
                                .into(myViewHolder.iv_userpro);
                    }
                }
            } else {

                // Gender 1 gets the male default image, and any other value gets the female
                // default.
                if (getUserBulkRealm.getBody().getGender() == 1) {
                    Picasso.get().load(R.mipmap.male_default).into(myViewHolder.iv_userpro);
                } else
                    Picasso.get().load(R.mipmap.female_default).into(myViewHolder.iv_userpro);
            }
        } else {
            myViewHolder.tv_name.setText("");
            Picasso.get().cancelRequest(myViewHolder.iv_userpro);
            myViewHolder.iv_userpro.setImageDrawable(null);
        }
        // All reads from getUserBulkRealm come before this close; moving one below it would access
        // an object from a closed Realm, which Realm rejects.
        realm.close();



        // html is set as plain text, so any markup in it is shown literally.
        myViewHolder.tv_comment.setText(commentLists.get(position).html);

        // Post times are parsed as UTC instants, and the pattern expects a literal Z suffix after
        // the milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {

            if (Utils.validateString(commentLists.get(position).createdTS)) {

                String dd = commentLists.get(position).createdTS;

                // A trailing +0000 offset is rewritten to Z so that timestamps in that form still
                // match the pattern above.
                dd = dd.replace("+0000", "Z");

                Date postDate = format.parse(dd);

                // Now is formatted and re-parsed with the same UTC format, so both dates come from
                // the same parser at millisecond precision.
                Date currentTimedata = format.parse(format.format(new Date()));

                // These two formatters use the device's default time zone, so the date and time
                // shown are local, while the elapsed time is computed from UTC instants.
                SimpleDateFormat date_format = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat time;
                if (!android.text.format.DateFormat.is24HourFormat(context)) {
                    time = new SimpleDateFormat("hh:mm a");
                } else {
                    time = new SimpleDateFormat("HH:mm");
                }

                myViewHolder.tv_timepost.setVisibility(View.VISIBLE);

                // This is the number of milliseconds since posting. A timestamp in the future
                // makes it negative, and both elapsedHours and elapsedMinutes then stay below the
                // thresholds, so the row shows A moment ago.
                long different = currentTimedata.getTime() - postDate.getTime();

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;

                long elapsedSeconds = different / secondsInMilli % 60;
                long elapsedMinutes = different / minutesInMilli % 60;
                long elapsedHours = different / hoursInMilli;
                int days = (int) ((currentTimedata.getTime() - postDate.getTime()) / daysInMilli);

                // days counts whole 24-hour periods, so days > 1 means at least 48 hours. For
                // example, 50 hours gives days 2 and a full date, 30 hours gives days 1 and
                // elapsedHours 30 and shows Yesterday, and 90 minutes gives elapsedHours 1 and
                // shows 1 hour ago.
                if (days > 1) {
                    myViewHolder.tv_timepost.setText(date_format.format(postDate) + " at " + time.format(postDate));
                } else if (elapsedHours > 23 && elapsedHours < 48) {
                    myViewHolder.tv_timepost.setText("Yesterday" + " at " + time.format(postDate));
                } else if (elapsedHours < 1) {

                    // Anything under two minutes shows A moment ago, while 125 seconds gives
                    // elapsedMinutes 2 and shows 2 minutes ago.
                    if (elapsedMinutes < 2)
                        myViewHolder.tv_timepost.setText("A moment ago");
                    else
                        myViewHolder.tv_timepost.setText(elapsedMinutes + " minutes " + "ago");

                } else {

                    if (elapsedHours < 24) {

                        if (elapsedHours == 1)
                            myViewHolder.tv_timepost.setText(elapsedHours + " hour ago");

                        else
                            myViewHolder.tv_timepost.setText(elapsedHours + " hours ago");
                    }
                }

            } else {
                myViewHolder.tv_timepost.setVisibility(View.GONE);
            }

        } catch (Exception e){
            // A parse failure is printed, and the timestamp view keeps the visibility and text the
            // holder had from its previous bind.
            e.printStackTrace();
        }

        try {

            // A comment with a null id shows Posting.. in grey semibold, and one with an id shows
            // Reply; each branch sets the text, font and colour so a recycled row never mixes the
            // two states.
            if(commentLists.get(position).id != null){
                myViewHolder.tv_reply.setText("Reply");
                myViewHolder.tv_reply.setTypeface(BraneZaApplication.mRegularFont);
                myViewHolder.tv_reply.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                myViewHolder.tv_reply.setTypeface(BraneZaApplication.mSemiboldFont);
                myViewHolder.tv_reply.setText("Posting..");
                myViewHolder.tv_reply.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
            }

            // The view-all control is shown only when the comment total is above zero, and a null
            // summary or null counts hides it.
            if(commentLists.get(position).interactionSummary!=null &&
                    commentLists.get(position).interactionSummary.interactionCounts !=null &&
                    commentLists.get(position).interactionSummary.interactionCounts.cOMMENTTOT>0){

                myViewHolder.tv_view_all_reply.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tv_view_all_reply.setVisibility(View.GONE);
            }

            myViewHolder.tv_reply.setOnClickListener(onReplyChildClickListener);
            myViewHolder.layout_edit.setOnLongClickListener(onLongClickListener);
            // The long-press target is tagged with the comment id, which is null while the comment
            // shows Posting..; the reply control gets no tag here.
            myViewHolder.layout_edit.setTag(commentLists.get(position).id);

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return commentLists.size();
    }
}
