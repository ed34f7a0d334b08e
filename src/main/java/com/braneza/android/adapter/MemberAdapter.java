/*
 * Binds a list of community memberships to rows that show the member's name, a status badge, admin
 * and premium icons, a profile picture, and a line of key roles with how long ago the member
 * joined. The caller supplies the membership list and two click listeners. onBindViewHolder fills
 * each row from the membership at that position and passes the key-roles line to setKeyPeople. The
 * remove button and the row layout use the caller's listeners for every row and carry the row
 * position as their view tag, so those listeners read the tag to find the membership.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.joda.time.Period;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<GetUser> getUser;
    /**
     * Backing list. Its size is the row count and each adapter position indexes it directly, so
     * the adapter must be notified whenever the list changes.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    /**
     * One listener instance serves every row. Which row was clicked comes from the view's tag,
     * which onBindViewHolder sets.
     */
    private View.OnClickListener onRemoveClickListener,onUserClickListener;

    public MemberAdapter(Context context,final ArrayList<GetCommunityMembership> mGetCommunityMembership, View.OnClickListener onRemoveClickListener, View.OnClickListener onUserClickListener) {
        this.mContext = context;
        this.getUser = getUser;
        this.onRemoveClickListener = onRemoveClickListener;
        this.onUserClickListener = onUserClickListener;
        this.mGetCommunityMembership = mGetCommunityMembership;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.memeber_list_community, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The last name is appended only when Utils.validateString accepts it; otherwise only the
        // first name shows. Either way, " (Me)" is added when the membership's userId matches the
        // stored USER_ID, ignoring case. The lookup defaults to an empty string when no id is
        // stored.
        if (Utils.validateString(mGetCommunityMembership.get(position).getUser.lastName)) {
            if (mGetCommunityMembership.get(position).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                holder.CommunityUserName.setText(mGetCommunityMembership.get(position).getUser.firstName + " " + mGetCommunityMembership.get(position).getUser.lastName + " (Me)");
            }else{
                holder.CommunityUserName.setText(mGetCommunityMembership.get(position).getUser.firstName + " " + mGetCommunityMembership.get(position).getUser.lastName);
            }
        } else {
            if (mGetCommunityMembership.get(position).userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                holder.CommunityUserName.setText(mGetCommunityMembership.get(position).getUser.firstName  + " (Me)");
            }
            else {
                holder.CommunityUserName.setText(mGetCommunityMembership.get(position).getUser.firstName);
            }
        }

        // The admin icon shows when the member has any designation or at least two community
        // roles. A single role with no designation hides it.
        if((mGetCommunityMembership.get(position).userDesignations != null && mGetCommunityMembership.get(position).userDesignations.size() > 0) || (mGetCommunityMembership.get(position).userCommunityRoles!=null && mGetCommunityMembership.get(position).userCommunityRoles.size() >= 2)){
            holder.iv_admin.setVisibility(View.VISIBLE);
        }else{
            holder.iv_admin.setVisibility(View.GONE);
        }


        // Badge text, background and colour follow the status: FOLLOWING gives Follower and
        // APPROVED gives Member.
        if(mGetCommunityMembership.get(position).status.equalsIgnoreCase("FOLLOWING")){
            holder.tv_member.setText("Follower");
            holder.tv_member.setBackground(mContext.getResources().getDrawable(R.drawable.bg_follower));
            holder.tv_member.setTextColor(mContext.getResources().getColor(R.color.greyish_brownn));
        }else if(mGetCommunityMembership.get(position).status.equalsIgnoreCase("APPROVED")){
            holder.tv_member.setText("Member");
            holder.tv_member.setBackground(mContext.getResources().getDrawable(R.drawable.bg_member));
            holder.tv_member.setTextColor(mContext.getResources().getColor(R.color.white_three));
        }


        // This runs after the status check, so a premium member's badge becomes Premium Member
        // whatever the status. A null premium counts as not premium.
        if(mGetCommunityMembership.get(position).premium !=null && mGetCommunityMembership.get(position).premium){
            holder.tv_member.setText("Premium Member");
            holder.tv_member.setBackground(mContext.getResources().getDrawable(R.drawable.bg_premium_member));
            holder.tv_member.setTextColor(mContext.getResources().getColor(R.color.white_three));
            holder.iv_promember.setVisibility(View.VISIBLE);
        }else {
            holder.iv_promember.setVisibility(View.GONE);
        }

        // A gender default is loaded first as a placeholder. Each thumbnail or resized entry then
        // starts a new load into the same view. Picasso cancels an earlier request on the same
        // target, so the last matching entry in list order is the one shown, and the default stays
        // if nothing matches. gender 1 selects the male default and any other value the female
        // one.
        if (mGetCommunityMembership.get(position).getUser.media.profilePic != null && mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList != null) {
            Picasso.get().load(mGetCommunityMembership.get(position).getUser.gender == 1 ? R.mipmap.male_default : R.mipmap.female_default).into(holder.user_pic);
            for (int i = 0; i < mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size(); i++) {
                if (mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail"))
                {
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);

                } else if (mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);

                }
            }

        } else {
            if(mGetCommunityMembership.get(position).getUser.gender == 1){
                Picasso.get().load(R.mipmap.male_default).into(holder.user_pic);

            }
            else{
                Picasso.get().load(R.mipmap.female_default).into(holder.user_pic);

            }

        }
        setKeyPeople(position, holder);

        // The position tag is rewritten on every bind, so a recycled view always carries its
        // current row for the listeners to look up.
        holder.removeBtn.setOnClickListener(onRemoveClickListener);
        holder.removeBtn.setTag(position);
        holder.userLayout.setOnClickListener(onUserClickListener);
        holder.userLayout.setTag(position);
        // Both the admin and the premium icon open the same info dialog.
        holder.iv_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(mContext);
            }
        });
        holder.iv_promember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(mContext);
            }
        });
    }


    /**
     * Builds the key-people line: the roles and designations, plus the time since the membership
     * was created. Roles come first in list order. ADMINISTRATOR with owner true becomes Owner,
     * ADMINISTRATOR otherwise becomes Administrator, MODERATOR becomes Moderator, and other roles
     * add nothing. Each designation follows through its string form. Every entry ends with ", ",
     * so an owner with one designation gives "Owner, X, ".
     */
    private void setKeyPeople(int position, MyViewHolder holder) {
        StringBuffer key = new StringBuffer();
        if (mGetCommunityMembership.get(position).userCommunityRoles != null && mGetCommunityMembership.get(position).userCommunityRoles.size() > 0) {
            for (int j = 0; j < mGetCommunityMembership.get(position).userCommunityRoles.size(); j++) {

                if(mGetCommunityMembership.get(position).userCommunityRoles.get(j).role.equals("ADMINISTRATOR")) {

                    if(mGetCommunityMembership.get(position).userCommunityRoles.get(j).owner != null && mGetCommunityMembership.get(position).userCommunityRoles.get(j).owner){
                        key.append("Owner"+ ", ");
                    }
                    else {
                        key.append("Administrator" + ", ");
                    }
                }else if(mGetCommunityMembership.get(position).userCommunityRoles.get(j).role.equals("MODERATOR")) {
                    key.append("Moderator"+ ", ");
                }

            }
        }
        if(mGetCommunityMembership.get(position).userDesignations != null && mGetCommunityMembership.get(position).userDesignations.size() > 0 ) {
            for (int k = 0; k < mGetCommunityMembership.get(position).userDesignations.size(); k++) {
                key.append(mGetCommunityMembership.get(position).userDesignations.get(k) + ", ");
            }
        }


        // createdTS is parsed as UTC with a literal Z. A "+0000" suffix is rewritten to Z first,
        // so both forms parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String timeAgo = "";
        Date date = null;
        try {
            date = sdf.parse(mGetCommunityMembership.get(position).createdTS.replace("+0000", "Z"));
            LocalDate oldLd = LocalDate.fromDateFields(date);
            LocalDate nowLd = LocalDate.now();

            Period period = Period.fieldDifference(oldLd, nowLd);

            int elapsedYears = period.getYears();
            int elapsedMonths = period.getMonths();
            // membership creation date
            Calendar now = new GregorianCalendar();
            now.setTime(date);
            // current date
            Calendar other = new GregorianCalendar();
            other.setTime(new Date());

            int diffYears = other.get(Calendar.YEAR) - now.get(Calendar.YEAR);
            int diffMonths = diffYears * 12 + other.get(Calendar.MONTH) - now.get(Calendar.MONTH);

            // Formatting and reparsing the current time yields now in the same UTC format, so the
            // difference below is plain elapsed milliseconds.
            Date d2 = sdf.parse(sdf.format(new Date()));

            long diff = d2.getTime() - date.getTime();
            long seconds = diff / 1000 % 60;
            long minutes = diff / (60 * 1000) % 60;
            // hours counts total elapsed hours and is not wrapped at 24.
            long hours = diff / (60 * 60 * 1000);

            long diffTime = d2.getTime() - date.getTime();
            // Whole days elapsed, rounded down: 47 hours gives 1.
            int diffDays = (int) (diffTime / (1000 * 60 * 60 * 24));


            // Under one day shows hours, using the singular form for 0 or 1. From 1 to 30 days
            // shows days. Past that, calendar months are used when they fall between 1 and 12:
            // joining on 10 January and viewing on 19 February gives 40 days, so the result is "1
            // month". Beyond 12 months, the calendar year difference is shown; November to January
            // fourteen months later gives a year difference of 2, shown as "2 years".
            if(diffDays == 0) {
                if(hours > 1)
                    timeAgo = hours + " hours";

                else
                    timeAgo = hours + " hour";
            }else if(diffDays > 0 && diffDays < 31) {
                if(diffDays > 1)
                    timeAgo = diffDays + " days";
                else
                    timeAgo = diffDays + " day";
            }else if(diffMonths > 0 && diffMonths <= 12){
                if(diffMonths > 1)
                    timeAgo = diffMonths + " months";
                else
                    timeAgo = diffMonths + " month";
            }else if(diffYears > 1){
                timeAgo = diffYears + " years";
            }else {
                timeAgo = diffYears + " year";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The string resource receives the roles text as its first argument and the elapsed text
        // as its second, and the result is rendered as HTML.
        holder.tv_KeyPeople.setText(Html.fromHtml(mContext.getResources().getString(R.string.member_key,key.toString(),timeAgo)));

    }

    @Override
    public int getItemCount() {
        return mGetCommunityMembership.size();
    }

    /**
     * Looks up each row's views once per inflated layout and applies the application's shared
     * typefaces to the two text lines.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView CommunityUserName,tv_KeyPeople,tv_member;
        ImageView user_pic,iv_admin,iv_promember;
        LinearLayout cityLayout,userLayout;
        LinearLayout removeBtn;

        public MyViewHolder(View view) {
            super(view);

            CommunityUserName = (TextView) view.findViewById(R.id.nameCommunityEvents);
            CommunityUserName.setTypeface(BraneZaApplication.mSemiboldFont);

            tv_KeyPeople = (TextView) view.findViewById(R.id.tv_KeyPeople);
            tv_KeyPeople.setTypeface(BraneZaApplication.mRegularFont);

            user_pic = (ImageView) view.findViewById(R.id.imgCommunityEvents);
            removeBtn = (LinearLayout) view.findViewById(R.id.removeBtn);
            userLayout = (LinearLayout) view.findViewById(R.id.userLayout);
            tv_member = (TextView) view.findViewById(R.id.tv_member);
            iv_admin = (ImageView) view.findViewById(R.id.iv_admin);
            iv_promember = (ImageView) view.findViewById(R.id.iv_promember);



        }

    }
}
