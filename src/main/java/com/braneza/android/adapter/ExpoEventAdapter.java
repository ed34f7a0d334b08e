/*
 * Binds expo event entries to rows of a RecyclerView list. Each row shows the event title, the
 * hosting community with optional verified and premium badges, a start day and month, a cover
 * image, the user's RSVP state, a time range and an Islamic date. onCreateViewHolder inflates
 * row_expo_events into a MyViewHolder, and onBindViewHolder fills it from the item at that
 * position, then calls setStartEndTime for the time and Hijri labels. A tap on a badge opens an
 * info dialog. A tap on the card or the community name writes ids into PreferencesManager and
 * opens a fragment in main_container_wrapper.
 */
package com.braneza.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.UserDetails.CommunityEventRelationshipList;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the list passed in by reference and reads it on every bind; the context is used for the
 * info dialog and for string resources.
 */
public class ExpoEventAdapter extends RecyclerView.Adapter {
    private List<CommunityEventRelationshipList> eventRelationshipLists;
    Context context;

    public ExpoEventAdapter(Activity context, List<CommunityEventRelationshipList> eventRelationshipLists) {
        this.context = context;
        this.eventRelationshipLists = eventRelationshipLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_events, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder in the constructor, so binding only sets their
         * content. Only islamic_date and event_day get the app's regular font here; the other text
         * views keep the layout's font.
         */
        TextView event_day, community_name, tv_event_title, tvDatanew, tvDateUsernew, islamic_date, tv_rsvp;
        ImageView img_event, iv_premium, iv_verify;
        CardView card_expo;

        public MyViewHolder(View itemView) {
            super(itemView);

            islamic_date = (TextView) itemView.findViewById(R.id.islamic_date);
            islamic_date.setTypeface(BraneZaApplication.mRegularFont);

            event_day = (TextView) itemView.findViewById(R.id.event_day);
            event_day.setTypeface(BraneZaApplication.mRegularFont);

            tvDateUsernew = (TextView) itemView.findViewById(R.id.tvDateUsernew);
            tvDatanew = (TextView) itemView.findViewById(R.id.tvDatanew);
            img_event = (ImageView) itemView.findViewById(R.id.img_event);
            tv_event_title = (TextView) itemView.findViewById(R.id.tv_event_title);
            community_name = (TextView) itemView.findViewById(R.id.community_name);
            tv_rsvp = (TextView) itemView.findViewById(R.id.tv_rsvp);
            card_expo = (CardView) itemView.findViewById(R.id.card_expo);
            iv_premium = (ImageView) itemView.findViewById(R.id.iv_premium);
            iv_verify = (ImageView) itemView.findViewById(R.id.iv_verify);
        }
    }


    /**
     * Every value is read again through eventRelationshipLists.get(position). The click listeners
     * below use position as it was captured at bind time, so each refers to the index that was
     * bound even if the list shifts before the next bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tv_event_title.setText(eventRelationshipLists.get(position).getEvent().getName());
        // A null verified flag counts as not verified; the null check avoids unboxing a null
        // Boolean.
        boolean verified = false;
        if (eventRelationshipLists.get(position).realmGet$community().realmGet$verified() != null) {
            verified = eventRelationshipLists.get(position).realmGet$community().realmGet$verified();
        }
        if (verified) {
            myHolder.iv_verify.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_verify.setVisibility(View.GONE);
        }
        // Premium is checked the same way: null or false hides the badge.
        if (eventRelationshipLists.get(position).realmGet$community().realmGet$premium() != null
                && eventRelationshipLists.get(position).realmGet$community().realmGet$premium()) {
            myHolder.iv_premium.setVisibility(View.VISIBLE);
        } else {
            myHolder.iv_premium.setVisibility(View.GONE);
        }

        // Premium or verified communities get their name shortened to fit next to the badge
        if ((eventRelationshipLists.get(position).realmGet$community().realmGet$premium() != null
                && eventRelationshipLists.get(position).realmGet$community().realmGet$premium())
                || (eventRelationshipLists.get(position).realmGet$community().realmGet$verified() != null
                && eventRelationshipLists.get(position).realmGet$community().realmGet$verified())){
            // Names longer than 20 characters are cut to the first 20 plus "...", and the result
            // is written back into the community model with realmSet$name, so later reads of the
            // name see the shortened form. A 30-character name becomes 23 characters; binding that
            // row again cuts the 23 back to 20 and adds the dots again, giving the same text.
            if (eventRelationshipLists.get(position).realmGet$community().realmGet$name().length() > 20) {
                String str = eventRelationshipLists.get(position).realmGet$community().realmGet$name().substring(0, 20);
                eventRelationshipLists.get(position).realmGet$community().realmSet$name(str + "...");
                myHolder.community_name.setText(eventRelationshipLists.get(position).realmGet$community().realmGet$name());

            } else {
                myHolder.community_name.setText(eventRelationshipLists.get(position).realmGet$community().realmGet$name());
            }
        }else {
            myHolder.community_name.setText(eventRelationshipLists.get(position).realmGet$community().realmGet$name());
        }

        try {

            // Parses the start time as UTC with a pattern that ends at the milliseconds;
            // SimpleDateFormat.parse(String) ignores any trailing text after the match, such as Z
            // or +0000.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date date1 = simpleDateFormat1.parse(eventRelationshipLists.get(position).getEvent().getStartDateTime());

            // The day and month formatters use the device's default time zone and locale, so near
            // midnight the shown day can differ from the UTC day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");

            SimpleDateFormat monthfromat = new SimpleDateFormat("MMM");

            myHolder.tvDateUsernew.setText("" + simpleDateFormat.format(date1));
            myHolder.tvDatanew.setText("" + monthfromat.format(date1));


        } catch (Exception e) {
            // A missing or unparsable start time only prints the trace, and the day and month
            // views are then not set by this bind.
            e.printStackTrace();
        }
        // A cover photo with a non-empty resized list is searched for entries whose type is
        // "resized"; otherwise the bundled default cover is loaded.
        if ((eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto() != null) && (eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList() != null)
                && eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size() > 0) {
            // Each matching entry starts a Picasso load into the same ImageView, and a new request
            // for a target replaces the earlier one, so the last "resized" entry wins. If no entry
            // matches, no load is made in this bind.
            for (int j = 0; j < eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size(); j++) {
                if (eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(j).realmGet$type().equalsIgnoreCase("resized")) {
                    Picasso.get().load(eventRelationshipLists.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(j).realmGet$mediaUrl()).placeholder(R.mipmap.eventdefaultcovernew).into(myHolder.img_event);
                }
            }
        } else {
            Picasso.get().load(R.mipmap.eventdefaultcovernew).into(myHolder.img_event);
        }

        // Both badges open the same info dialog through Utils.InfoDialog with the adapter's
        // context.
        myHolder.iv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });
        myHolder.iv_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.InfoDialog(context);
            }
        });
        myHolder.card_expo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to AppCompatActivity to reach its support fragment
                // manager, so the list must be hosted in one.
                androidx.appcompat.app.AppCompatActivity AppCompatActivity = (AppCompatActivity) v.getContext();

                // The event id goes into preferences before the fragment is created, while the
                // community id and the invite flag travel in the arguments bundle.
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventRelationshipLists.get(position).getEvent().getId());

                EventDetailUserV2Fragment myFragment = new EventDetailUserV2Fragment();
                androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                // The detail fragment is added over main_container_wrapper instead of replacing
                // its content, under the back stack name ExpoFragment, so Back pops it.
                transaction.addToBackStack("ExpoFragment");
                Bundle bundle = new Bundle();
                bundle.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, eventRelationshipLists.get(position).getCommunityId());
                // ISEVENTINVITED is only put when the event reports the user as invited; otherwise
                // the key is absent from the bundle.
                if (eventRelationshipLists.get(position).getEvent().getUserInvited()) {
                    bundle.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, eventRelationshipLists.get(position).getEvent().getUserInvited());
                }

                myFragment.setArguments(bundle);
                transaction.add(R.id.main_container_wrapper, myFragment);
                transaction.commit();
            }
        });
        myHolder.community_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commId = eventRelationshipLists.get(position).getCommunityId();
                androidx.appcompat.app.AppCompatActivity AppCompatActivity = (AppCompatActivity) v.getContext();
                // A tap does nothing unless the stored user JSON passes Utils.validateString and
                // lists at least one community.
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                        boolean b = false;
                        // Sets b when the tapped community id matches one of the user's
                        // communities, ignoring case, and that membership holds an ADMINISTRATOR
                        // role; the matched id is then saved as COMMUNITY_ID. The break leaves
                        // only the role loop, later communities are still compared, and b stays
                        // true once set.
                        for (int buc = 0; buc < getUser.userCommunities.size(); buc++) {
                            if (commId.equalsIgnoreCase(getUser.userCommunities.get(buc).communityId)) {
                                if (getUser.userCommunities.get(buc).userCommunityRoles != null && getUser.userCommunities.get(buc).userCommunityRoles.size() > 0) {
                                    for (int i = 0; i < getUser.userCommunities.get(buc).userCommunityRoles.size(); i++) {
                                        if (getUser.userCommunities.get(buc).userCommunityRoles.get(i).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(buc).communityId);
                                            b = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // An administrator gets CommunityTabFragment with no arguments, after
                        // COMMUNITY_ID was stored above. Any other user gets the community id
                        // passed as COMMUNITY_NOTIF_ID in the bundle.
                        if (b) {
                            CommunityTabFragment myFragment = new CommunityTabFragment();
                            androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.main_container_wrapper, myFragment).addToBackStack("ExpoFragment");
                            transaction.commit();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, commId);
                            CommunityTabFragment myFragment = new CommunityTabFragment();
                            myFragment.setArguments(bundle);
                            androidx.fragment.app.FragmentTransaction transaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.main_container_wrapper, myFragment).addToBackStack("ExpoFragment");
                            transaction.commit();
                        }
                    }
                }
            }
        });
        if (eventRelationshipLists.get(position).realmGet$interactionSummary() != null && eventRelationshipLists.get(position).realmGet$interactionSummary().getUserInteractions() != null) {
            // Each RSVP interaction overwrites the label, so the last RSVP entry in the list
            // decides the text. Without one, any other entry sets the HTML rsvp_expo string.
            boolean rsvpSet = false;
            for (int j = 0; j < eventRelationshipLists.get(position).realmGet$interactionSummary().getUserInteractions().size(); j++) {
                if (eventRelationshipLists.get(position).realmGet$interactionSummary().getUserInteractions().get(j).realmGet$interactionType().equalsIgnoreCase("RSVPMAYBE")) {
                    myHolder.tv_rsvp.setText("MAY BE");
                    rsvpSet = true;
                } else if (eventRelationshipLists.get(position).realmGet$interactionSummary().getUserInteractions().get(j).realmGet$interactionType().equalsIgnoreCase("RSVPNO")) {
                    myHolder.tv_rsvp.setText("NO");
                    rsvpSet = true;
                } else if (eventRelationshipLists.get(position).realmGet$interactionSummary().getUserInteractions().get(j).realmGet$interactionType().equalsIgnoreCase("RSVPYES")) {
                    myHolder.tv_rsvp.setText("YES");
                    rsvpSet = true;
                } else if (!rsvpSet) {
                    myHolder.tv_rsvp.setText(Html.fromHtml(context.getResources().getString(R.string.rsvp_expo)));
                }
            }
        } else {
            // With no interaction summary, or a null interaction list, the label falls back to the
            // rsvp_expo HTML text.
            myHolder.tv_rsvp.setText(Html.fromHtml(context.getResources().getString(R.string.rsvp_expo)));
        }
        // Times and the Islamic date are filled last, inside their own try block, so a bad end
        // date does not affect the fields set above.
        setStartEndTime(myHolder, eventRelationshipLists.get(position).getEvent());
    }

    /**
     * Writes the event's time span into event_day and its Hijri date into islamic_date. Any
     * exception, such as a null or unparsable start or end time, is printed and leaves both views
     * unset by this call.
     */
    private void setStartEndTime(MyViewHolder holder,com.braneza.android.model.UserDetails.Event event) {
        try {
            // This pattern needs a literal Z after the milliseconds; the replace calls below turn
            // a "+0000" suffix into Z, so both forms parse to the same UTC instant.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            sd.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The output formats use the device time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM"); // Date format

            String time1 = event.getStartDateTime(); //add start date time
            String time2 = event.getEndDateTime(); //add end date time
            String dayTime = "";

            java.util.Date d1 = sd.parse(time1.replace("+0000","Z"));
            java.util.Date d2 = sd.parse(time2.replace("+0000","Z"));
            long Millisecond = d2.getTime() - d1.getTime();

            // Counts whole days between start and end, truncated, at 86,400,000 ms per day, which
            // fits in an int. An event from 10:00 to 09:00 the next day spans 23 hours, gives 0,
            // and shows only "10:00 AM - 9:00 AM". At 24 hours or more the count is 1 or higher,
            // and the end date is inserted as "start - dd MMM end".
            int days = (int) (Millisecond / (1000 * 60 * 60 * 24));
            String startDate = simpleDateFormat.format(d1);
            String endDate = simpleDateFormat.format(d2);
            String enddate = dateFormat.format(d2);
            if (days > 0) {
                dayTime = startDate + " - " + enddate + " " + endDate;
                holder.event_day.setText(dayTime);
            } else {
                dayTime = startDate + " - " + endDate;
                holder.event_day.setText(dayTime);
            }

            // Islamic Date
            Calendar mCalendar = Calendar.getInstance();
            // The Hijri date is taken from the start instant in the device's default calendar and
            // time zone. The stored global_hijri_manual value, 0 when unset, is passed to
            // DateHigri.writeIslamicDate as its second argument.
            mCalendar.setTime(d1);
            DateHigri dh = new DateHigri();
            int hijriDateManualFix = PreferencesManager.getInstance().getInt("global_hijri_manual", 0);
            String IslamicDate = dh.writeIslamicDate(mCalendar, hijriDateManualFix, false);
            holder.islamic_date.setText(IslamicDate);
            String data[] = IslamicDate.split(",");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the held list; binding indexes the same list, so the two agree
        // only while the list changes are reported to the adapter.
        return eventRelationshipLists.size();
    }


}
