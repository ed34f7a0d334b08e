/*
 * Shows a list of community events as RecyclerView rows and lets the signed-in user RSVP to each
 * one. onBindViewHolder fills a row from one CommunityEventRelationshipList entry and styles the
 * status badge from the entry's interaction summary. YES, NO and MAYBE taps reach onClick, which
 * reads the row's position and holder back from view tags. onClick either POSTs a first RSVP or
 * PUTs a change to an existing RSVP interaction; an intelligent-RSVP event that is not yet
 * acknowledged goes through an acknowledgement dialog first. A successful request ends in
 * updateEventDetails, which refetches the user's interactions, writes them into the shared
 * eventList and rebinds the matching rows, while a failed one rebinds the row and shows a toast.
 * Static helpers tint icons and turn a Calendar into tabular Islamic date fields and text.
 */
package com.braneza.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.dialogs.INtelligentRSVPDialog;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.listener.RoleListeners;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.IntelligentRSVPModel;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserDetails.CommunityEventRelationshipList;
import com.braneza.android.model.UserDetails.Event;
import com.braneza.android.model.UserDetails.InteractionSummary;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PreferencesManager.PrefKey;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the one click listener for the three RSVP buttons of every row, so onClick must recover
 * the row from the tags set in onBindViewHolder instead of from captured variables.
 */
public class EventCommunityListAdapter extends RecyclerView.Adapter<EventCommunityListAdapter.MyViewHolder>  implements View.OnClickListener
{
    /**
     * Backing rows, kept by reference as the caller passed them. updateEventDetails replaces
     * interaction summaries in it and the RSVP callbacks set the acknowledged flag on its events,
     * so positions must stay stable while a request is pending.
     */
    private List<CommunityEventRelationshipList> eventList;
    /**
     * Attached to the community name and the community layout, whose tag is the community handle
     * rather than a position.
     */
    private View.OnClickListener onCommunityNameClickListener;
    /**
     * Attached to the event title and the event layout, whose tag is the Integer adapter position.
     */
    private View.OnClickListener onEventClickListener;
    /**
     * Parsed once in the constructor from the intelligentrsvp preference; it supplies the
     * acknowledgement dialog's texts and is passed to INtelligentRSVPDialog after a successful
     * RSVP.
     */
    IntelligentRSVPModel intelligentRSVPModel;

    /**
     * Used for resources, toasts and dialogs. The sign-up dialog and the post-RSVP dialog cast it
     * to AppCompatActivity, so it has to be one.
     */
    Context context;
    RoleListeners mRoleListeners;
    String id;
    /**
     * User parsed from the USER_JSON preference; only its type is read, to send anonymous users to
     * sign-up instead of the RSVP controls.
     */
    GetUser getUser;
    /**
     * Keeps the list and both listeners and reads two JSON preferences once, so later changes to
     * the stored user or RSVP settings are not seen by an adapter that already exists.
     */
    public EventCommunityListAdapter(Context context, List<CommunityEventRelationshipList> eventlist, View.OnClickListener onCommunityNameClickListener,
                                     View.OnClickListener onEventClickListener)
    {
        this.eventList = eventlist;
        this.context = context;
        this.onCommunityNameClickListener = onCommunityNameClickListener;
        this.onEventClickListener = onEventClickListener;
        Gson gson = new Gson();

        // The key is the literal string intelligentrsvp rather than a PrefKey constant, so
        // whatever stores these settings has to use the same string.
        String intelligentRSVPSettings = PreferencesManager.getInstance().getString("intelligentrsvp");

        intelligentRSVPModel = gson.fromJson(intelligentRSVPSettings,
                IntelligentRSVPModel.class);

        getUser = gson.fromJson(PreferencesManager.getInstance().getString(
                PreferencesManager.PrefKey.USER_JSON), GetUser.class);
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches item views itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_community, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    // binds an event and its community to a row
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // A recycled holder may still show the loading bar, the arrow or the cancel reason from an
        // earlier row or from an RSVP in flight. Resetting them here is also how onRsvpFailed and
        // updateEventDetails restore the buttons, since both only call notifyItemChanged.
        holder.rsvp_inner.setVisibility(View.VISIBLE);
        holder.loading_bar.setVisibility(View.GONE);
        holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.cancel_reason_layout.setVisibility(View.GONE);

        // Tags are rewritten on every bind because holders are reused; the event views carry the
        // Integer position, which onEventClickListener reads to find the event.
        holder.event_desc.setText(eventList.get(position).getEvent().getName());
        holder.event_desc.setOnClickListener(onEventClickListener);
        holder.event_desc.setTag(position);

        holder.eventLayout.setOnClickListener(onEventClickListener);
        holder.eventLayout.setTag(position);

        holder.communityName.setText(eventList.get(position).getCommunity().getName());
        holder.communityName.setOnClickListener(onCommunityNameClickListener);
        // Community views carry the handle as their tag, so the community listener needs no list
        // lookup.
        holder.communityName.setTag(eventList.get(position).getCommunity().getHandle());

        holder.communityLayout.setOnClickListener(onCommunityNameClickListener);
        holder.communityLayout.setTag(eventList.get(position).getCommunity().getHandle());

        // The chain from community to city is not null-checked, so each community needs a location
        // with an address.
        holder.communityCity.setText(eventList.get(position).getCommunity().getLocation().getAddress().getCity());

        // The buttons share this adapter as listener and carry the position and the holder under
        // two resource-id keys; onClick reads them back with the same keys, so the two places must
        // stay in step.
        holder.yes.setOnClickListener(this);
        holder.yes.setTag(R.string.position, position);
        holder.yes.setTag(R.string.holder, holder);

        holder.no.setOnClickListener(this);
        holder.no.setTag(R.string.position, position);
        holder.no.setTag(R.string.holder, holder);

        holder.maybe.setOnClickListener(this);
        holder.maybe.setTag(R.string.position, position);
        holder.maybe.setTag(R.string.holder, holder);

        // Starts true. A waitlist entry clears it, but any later RSVP entry or unknown type sets
        // it again, so the last entry that is not a like or a view decides the value.
        boolean interactionFound = true;

        // The row starts in the neutral "GOING ?" state with all three buttons grey; an RSVP
        // entry of the summary below restyles it.
        holder.tvGoing.setText("GOING ?");
        holder.tvGoing.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.darkgrey_border));
        // Each icon is tinted through changeDrawableColor, which mutates the drawable, so greying
        // one row's icon leaves other rows using the same mipmap untouched.
        holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));

        // With no summary or no interaction list the row keeps the neutral state set above and
        // interactionFound stays true.
        if (eventList.get(position).realmGet$interactionSummary() != null &&
                eventList.get(position).realmGet$interactionSummary().getUserInteractions() != null)
        {
            interactionFound = true;

            // Entries are checked in list order and each RSVP entry restyles all three buttons, so
            // when a summary holds more than one RSVP entry the last one wins; RSVPNO followed by
            // RSVPYES leaves the badge on YES.
            for (int i = 0; i < eventList.get(position).realmGet$interactionSummary().getUserInteractions().size(); i++)
            {
                if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")
                        || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                {
                    // likes and views don't change the RSVP state
                }
                else if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("RSVPMAYBE"))
                {
                    // The badge reads MAY BE in blue while yes and no are set back to grey,
                    // undoing whatever an earlier entry in the loop styled.
                    interactionFound = true;
                    holder.tvGoing.setText("MAY BE");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.maybe_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));

                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
                }
                else if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("RSVPNO"))
                {
                    interactionFound = true;
                    holder.tvGoing.setText("NO");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.no_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));
                }
                else if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("RSVPYES"))
                {
                    interactionFound = true;
                    holder.tvGoing.setText("YES");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.yes_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.yes.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(context, R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));
                }
                else if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("RSVPWAITLIST"))
                {
                    // A waitlist entry leaves the styling as it is and clears interactionFound, so
                    // none of the steps below that test interactionFound turn the badge on for it.
                    interactionFound = false;
                }
                else
                {
                    // Any other type counts as found and keeps the current styling.
                    interactionFound = true;
                }
            }
        }


        // Visibility depends on who may see the event: a PUBLIC event or one the user is invited
        // to shows the badge when interactionFound holds, and any other event shows it only when
        // cancelled.
        if (eventList.get(position).getEvent().realmGet$eventType().equalsIgnoreCase("PUBLIC"))
        {
            if (interactionFound)
            {
                holder.tvGoing.setVisibility(View.VISIBLE);
            }

            // Cancellation replaces the RSVP text with a coral CANCELLED badge; the down arrow
            // appears only when Utils.validateString accepts the cancel reason, marking that a tap
            // will expand it.
            if (eventList.get(position).getEvent().isCancelled())
            {
                holder.tvGoing.setText("CANCELLED");
                holder.tvGoing.setTextColor(context.getResources().getColor(R.color.coral));

                if (Utils.validateString(eventList.get(position).getEvent().getCancelReason())) {
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                }
                else {
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.coral_border));
            }
        }
        else if (eventList.get(position).getEvent().getUserInvited())
        {
            if (eventList.get(position).getEvent().getUserInvited())
            {
                if (interactionFound)
                {
                    holder.tvGoing.setVisibility(View.VISIBLE);
                }

                if (eventList.get(position).getEvent().isCancelled())
                {
                    // For an invited event a cancellation is shown even when interactionFound is
                    // false.
                    holder.tvGoing.setVisibility(View.VISIBLE);
                    holder.tvGoing.setText("CANCELLED");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.coral));

                    if (Utils.validateString(eventList.get(position).getEvent().getCancelReason())) {
                        holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                    }
                    else {
                        holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.coral_border));
                }
            }
        }
        else
        {
            if (eventList.get(position).getEvent().isCancelled())
            {
                holder.tvGoing.setVisibility(View.VISIBLE);
                holder.tvGoing.setText("CANCELLED");
                holder.tvGoing.setTextColor(context.getResources().getColor(R.color.coral));
                if (Utils.validateString(eventList.get(position).getEvent().getCancelReason())) {
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                }
                else {
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.coral_border));
            }
            else
            {
                // A private event the user isn't invited to, and that isn't cancelled, hides the
                // badge; clearing interactionFound keeps the intelligent-RSVP and fallback checks
                // at the end from showing it again.
                holder.tvGoing.setVisibility(View.GONE);
                interactionFound = false;
            }
        }

        // A new listener is made on every bind and captures this bind's position and holder, so a
        // tap acts on the row's current state, not on the badge text.
        holder.tvGoing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Anonymous users get the sign-up dialog instead of any RSVP or cancel-reason
                // action.
                if (getUser.type.equalsIgnoreCase("ANONYMOUS"))
                {
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "SignUpDialog");
                }
                else
                {
                    // For a cancelled event the badge toggles the cancel reason. With a valid
                    // reason, a hidden layout becomes visible with an up arrow and the reason
                    // text, and a visible one hides again with a down arrow. Without a reason the
                    // arrow is removed and the layout stays hidden.
                    if (eventList.get(position).getEvent().isCancelled())
                    {
                        if (Utils.validateString(eventList.get(position).getEvent().getCancelReason()) && holder.cancel_reason_layout.getVisibility() == View.GONE)
                        {
                            holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_uparrow), null);
                            holder.cancel_reason_layout.setVisibility(View.VISIBLE);
                            holder.event_cancel_reason.setText(eventList.get(position).getEvent().getCancelReason());
                        }
                        else if (Utils.validateString(eventList.get(position).getEvent().getCancelReason()) && holder.cancel_reason_layout.getVisibility() == View.VISIBLE)
                        {
                            holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                            holder.cancel_reason_layout.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            holder.cancel_reason_layout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // For an active event each tap opens or closes the layout holding the YES,
                        // NO and MAYBE buttons.
                        if (holder.rsvpLayout.getVisibility() == View.GONE)
                        {
                            holder.rsvpLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.rsvpLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat12hours = new SimpleDateFormat("yyyy-MM-dd");

        // A network cover is used only when the event's cover photo has a non-empty resized list;
        // otherwise the default cover mipmap is loaded.
        if (eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto() != null && eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList() != null
                && eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size() > 0)
        {
            for (int i = 0; i < eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size(); i++)
            {
                // Only entries typed resized are loaded. When several match, each load targets the
                // same ImageView and Picasso keeps only the latest request for a view, so the last
                // resized entry is shown.
                if (eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(i).realmGet$type().equalsIgnoreCase("resized"))
                {
                    Picasso.get().load(eventList.get(position).getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(i).realmGet$mediaUrl()).into(holder.event_pic);
                }
            }
        }
        else
        {
            Picasso.get().load(R.mipmap.eventdefaultcovernew).into(holder.event_pic);
        }

        // The community picture follows the same pattern, picking entries typed thumbnail and
        // falling back to business_default.
        if (eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic() != null && eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList() != null
                && eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().size() > 0)
        {
            for (int j = 0; j < eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().size(); j++)
            {
                if (eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$type().equalsIgnoreCase("thumbnail"))
                {
                    Picasso.get().load(eventList.get(position).getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(j).realmGet$mediaUrl()).into(holder.communityProfile);
                }
            }
        }
        else
        {
            Picasso.get().load(R.mipmap.business_default).into(holder.communityProfile);
        }

        try
        {
            // The start is read as UTC with Locale.ENGLISH. parse(String) stops at the end of the
            // pattern, so a trailing Z or +0000 after the milliseconds is ignored.
            SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            fromDate.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date;
            date = fromDate.parse(eventList.get(position).getEvent().getStartDateTime());

            // dd and MMM use the device's default zone and locale, so the day and month badge
            // follow local time; a start late in the UTC evening can show the next day's number in
            // a zone east of UTC.
            SimpleDateFormat simpleDate1 = new SimpleDateFormat("dd");
            SimpleDateFormat simpleDate2 = new SimpleDateFormat("MMM");

            String displayValue1 = simpleDate1.format(date);
            String displayValue2 = simpleDate2.format(date);

            holder.eventDte.setText("" + displayValue1);
            holder.eventMonth.setText("" + displayValue2);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        // Intelligent-RSVP events go through setTimeLeft, which hides the badge once the RSVP
        // deadline has passed; other events only show it when interactionFound holds.
        if (eventList.get(position).getEvent().realmGet$intelligentRSVP())
        {
            setTimeLeft(eventList.get(position).getEvent(), holder, interactionFound);
        }
        else if (interactionFound)
        {
            holder.tvGoing.setVisibility(View.VISIBLE);
        }

        // Runs last and catches its own exceptions, so a malformed end time leaves the badge and
        // date set above in place.
        setStartEndTime(holder, eventList.get(position).getEvent());
    }

    /**
     * Fills the time range and the Hijri line from the event's UTC start and end. Both strings
     * have a +0000 offset turned into the literal Z the pattern expects, and the times print in
     * the device zone as h:mm a. The Hijri text comes from DateHigri with the global_hijri_manual
     * preference, default 0, rather than from this class's static writeIslamicDate.
     */
    private void setStartEndTime(MyViewHolder holder, Event event)
    {
        try
        {
            SimpleDateFormat simpleDateFormat_new = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat_new.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("h:mm a");
            SimpleDateFormat simpleDateFormat12hours = new SimpleDateFormat("dd MMM");

            Date startDate = null, EndDate = null;
            String startDateString = event.getStartDateTime();
            String endDateString = event.getEndDateTime();

            startDateString=startDateString.replace("+0000","Z");
            endDateString=endDateString.replace("+0000","Z");
            startDate = simpleDateFormat_new.parse(startDateString);
            EndDate = simpleDateFormat_new.parse(endDateString);

            // Counts whole 24-hour spans with truncation: 10:00 to 18:00 gives 0 and shows 10:00
            // AM - 6:00 PM, while 10:00 plus 30 hours gives 1 and adds the end day, as in 10:00 AM
            // - dd MMM 4:00 PM. An end before the start gives 0 or less and takes the same-day
            // form.
            int datediff = (int) ((EndDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));

            String dateStart = simpleTimeFormat.format(startDate);
            String dateEnd = simpleTimeFormat.format(EndDate);
            String dateEnd2 = simpleDateFormat12hours.format(EndDate);
            if (datediff > 0)
            {
                holder.event_day.setText(dateStart + " - " + dateEnd2 + " " + dateEnd);
            }
            else
            {
                holder.event_day.setText(dateStart + " - " + dateEnd);
            }

            final Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            DateHigri dateHigri = new DateHigri();

            String islamicDate = dateHigri.writeIslamicDate(c, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), false);
            holder.islamic_date.setText(islamicDate);
            String string[] = islamicDate.split(",");

        }
        catch (Exception e1)
        {

            e1.printStackTrace();

        }

    }

    /**
     * Asks for the health acknowledgement before an intelligent-RSVP YES, then sends the request
     * the caller chose: type POST calls postUserStatusInfo and any other type calls
     * putUserStatusInfo with the given interaction id. The loading bar replaces the buttons only
     * on agree, so declining leaves the row untouched. The acknowledged flag is not set here but
     * in the request callback on success.
     */
    private void showAcknowledgementDialog(MyViewHolder myViewHolder, String type, String eventId, String userId, String relationshipstatus, String event, String id, int position)
    {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_acknowledgement);

        TextView page_header = (TextView) dialog.findViewById(R.id.page_header);
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tv_list = (TextView) dialog.findViewById(R.id.tv_list);
        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);

        TextView tv_agree = (TextView) dialog.findViewById(R.id.tv_agree);
        TextView tv_noagree = (TextView) dialog.findViewById(R.id.tv_noagree);

        // All texts come from intelligentRSVPModel.healthAcknowledgement. The page header and the
        // footer's label, button and link must be present, while sections may be missing or empty
        // and only its first entry is shown, rendered from HTML.
        page_header.setText(intelligentRSVPModel.healthAcknowledgement.pageHeader);

        if (intelligentRSVPModel.healthAcknowledgement.sections != null && intelligentRSVPModel.healthAcknowledgement.sections.size() > 0)
        {
            tv_header.setText(Html.fromHtml(intelligentRSVPModel.healthAcknowledgement.sections.get(0).displayHtmlHeader));

            tv_list.setText(Html.fromHtml(intelligentRSVPModel.healthAcknowledgement.sections.get(0).displayHtmlSubHeader));
        }

        tv_label.setText(intelligentRSVPModel.healthAcknowledgement.footer.labels.primary.label);
        tv_agree.setText(intelligentRSVPModel.healthAcknowledgement.footer.buttons.primary.label);

        // The decline link is underlined by adding the flag to the existing paint flags rather
        // than replacing them.
        tv_noagree.setPaintFlags(tv_noagree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_noagree.setText(intelligentRSVPModel.healthAcknowledgement.footer.links.primary.label);

        tv_agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (type.equalsIgnoreCase("POST"))
                {
                    myViewHolder.rsvp_inner.setVisibility(View.GONE);
                    myViewHolder.loading_bar.setVisibility(View.VISIBLE);
                    postUserStatusInfo(eventId, userId, relationshipstatus, event, position);
                }
                else
                {
                    myViewHolder.rsvp_inner.setVisibility(View.GONE);
                    myViewHolder.loading_bar.setVisibility(View.VISIBLE);
                    putUserStatusInfo(eventId, userId, relationshipstatus, event, id, position);
                }
                // The dialog closes as soon as the request is queued; the result arrives later
                // through the request callbacks.
                dialog.dismiss();
            }
        });

        tv_noagree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The window is centred, has blur-behind cleared and is sized to fill the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow()
                .setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

        // Transparent window background
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Decides whether the badge of an intelligent-RSVP event stays visible by comparing the RSVP
     * finalize time with now. Now is formatted as a UTC string and parsed back with the same UTC
     * pattern, which yields the same instant to the millisecond. The event needs an rsvpSetting
     * with a finalize time; if reading or parsing it throws, the exception is caught and the badge
     * keeps whatever visibility it had.
     */
    private void setTimeLeft(Event event, EventCommunityListAdapter.MyViewHolder holder, boolean interactionFound)
    {
        try
        {
            SimpleDateFormat simpledtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpledtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            String rsvp_finalizeTS = event.realmGet$rsvpSetting().realmGet$finalizeEventTS();
            Date localDate_new = simpledtFormat.parse(rsvp_finalizeTS.replace("+0000","Z"));


            String utctime = simpledtFormat.format(new Date());

            Date localDate = simpledtFormat.parse(utctime);
            String format_new = "dd MMM yyyy";
            SimpleDateFormat format_chk = new SimpleDateFormat(format_new);
            SimpleDateFormat simpleFormat;

            //check date format from 12 or 24 hours
            if (!DateFormat.is24HourFormat(context))
            {
                simpleFormat = new SimpleDateFormat("hh:mm a");
            }
            else
            {
                simpleFormat = new SimpleDateFormat("HH:mm");
            }

            // hours is the whole-hour total, not an hour of the day, and minutes is the remainder
            // within the hour. A finalize time 90 minutes ahead gives a diff of 5,400,000 ms,
            // hours 1, minutes 30 and days 0, so the badge stays; 40 seconds ahead gives 0, 0 and
            // 0 and hides it, as does any time already past.
            long diff = localDate_new.getTime() - localDate.getTime();

            long seconds = (diff / 1000) % 60;

            long minutes = (diff / (60 * 1000)) % 60;

            long hours = (diff / (60 * 60 * 1000));

            int datediffnew = (int) (((localDate_new.getTime() - localDate.getTime()) / (1000 * 60 * 60 * 24)));

            if (interactionFound)
            {
                holder.tvGoing.setVisibility(View.VISIBLE);
            }

            // hide the RSVP status once RSVPs are closed
            if (datediffnew <= 0 && hours <= 0 && minutes <= 0)
            {
                holder.tvGoing.setVisibility(View.GONE);
            }
        }
        catch (Exception e1)
        {

            e1.printStackTrace();

        }
    }

    /**
     * Size of the shared list; positions stored in tags and callbacks assume the list is only
     * changed together with a matching notify call.
     */
    @Override
    public int getItemCount()
    {
        return eventList.size();
    }

    /**
     * Handles YES, NO and MAYBE for one row. The first interaction in the summary that is not a
     * like or a view is taken as the user's existing RSVP: its id is sent with a PUT that changes
     * its type. Without such an entry a new interaction is POSTed. The position comes from the
     * tag, so it is the position at the last bind.
     */
    @Override
    public void onClick(View v)
    {
        int position = (int) v.getTag(R.string.position);

        MyViewHolder holder = (MyViewHolder) v.getTag(R.string.holder);

        // Set when the loop finds an existing RSVP; still false after the loop means this is a
        // first RSVP, sent as a POST.
        boolean rsvpFound = false;

        switch (v.getId()) {
            // Only YES checks intelligent RSVP. If the event needs it and has not been
            // acknowledged, the acknowledgement dialog runs first and the loading bar waits for
            // agree; otherwise the loading bar shows and the request goes out at once.
            case R.id.yes:
                rsvpFound = false;

                if (eventList.get(position).realmGet$interactionSummary() != null && eventList.get(position).realmGet$interactionSummary().getUserInteractions() != null)
                {
                    for (int i = 0; i < eventList.get(position).realmGet$interactionSummary().getUserInteractions().size(); i++)
                    {
                        if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                        {
                            continue;
                        }
                        else
                        {
                            // The first entry that is not a like or a view is used whatever its
                            // type, and its id becomes the target of the PUT.
                            if (eventList.get(position).getEvent().realmGet$intelligentRSVP())
                            {
                                if (eventList.get(position).getEvent().isAcknowledged())
                                {
                                    holder.rsvp_inner.setVisibility(View.GONE);
                                    holder.loading_bar.setVisibility(View.VISIBLE);
                                    putUserStatusInfo(eventList.get(position).getEventId(),
                                            PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                                }
                                else
                                {
                                    showAcknowledgementDialog(holder, "PUT", eventList.get(position).getEventId(),
                                            PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                                }
                            }
                            else
                            {
                                holder.rsvp_inner.setVisibility(View.GONE);
                                holder.loading_bar.setVisibility(View.VISIBLE);
                                putUserStatusInfo(eventList.get(position).getEventId(),
                                        PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                            }
                            // Stopping at the first match keeps one request per tap.
                            rsvpFound = true;
                            break;
                        }
                    }

                    // The list held no RSVP entry, so this is the user's first RSVP and it is
                    // POSTed without an id.
                    if (!rsvpFound)
                    {
                        if (eventList.get(position).getEvent().realmGet$intelligentRSVP())
                        {
                            if (eventList.get(position).getEvent().isAcknowledged())
                            {
                                holder.rsvp_inner.setVisibility(View.GONE);
                                holder.loading_bar.setVisibility(View.VISIBLE);
                                postUserStatusInfo(eventList.get(position).getEventId(),
                                        PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", position);
                            }
                            else
                            {
                                showAcknowledgementDialog(holder, "POST", eventList.get(position).getEventId(),
                                        PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", "", position);
                            }
                        }
                        else
                        {
                            holder.rsvp_inner.setVisibility(View.GONE);
                            holder.loading_bar.setVisibility(View.VISIBLE);
                            postUserStatusInfo(eventList.get(position).getEventId(),
                                    PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", position);
                        }
                    }
                }
                else
                {
                    // Without any summary the same first-RSVP path runs.
                    if (eventList.get(position).getEvent().realmGet$intelligentRSVP())
                    {
                        if (eventList.get(position).getEvent().isAcknowledged())
                        {
                            holder.rsvp_inner.setVisibility(View.GONE);
                            holder.loading_bar.setVisibility(View.VISIBLE);
                            postUserStatusInfo(eventList.get(position).getEventId(),
                                    PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", position);
                        }
                        else
                        {
                            showAcknowledgementDialog(holder, "POST", eventList.get(position).getEventId(),
                                    PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", "", position);
                        }
                    }
                    else
                    {
                        holder.rsvp_inner.setVisibility(View.GONE);
                        holder.loading_bar.setVisibility(View.VISIBLE);
                        postUserStatusInfo(eventList.get(position).getEventId(),
                                PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPYES", "EVENT", position);
                    }
                }
                break;
            // NO and MAYBE skip the acknowledgement: they show the loading bar at once and send
            // directly, as a PUT to the first RSVP entry or a POST when there is none.
            case R.id.no:
                rsvpFound = false;

                holder.rsvp_inner.setVisibility(View.GONE);
                holder.loading_bar.setVisibility(View.VISIBLE);

                if (eventList.get(position).realmGet$interactionSummary() != null && eventList.get(position).realmGet$interactionSummary().getUserInteractions() != null)
                {

                    for (int i = 0; i < eventList.get(position).realmGet$interactionSummary().getUserInteractions().size(); i++)
                    {
                        if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                        {
                            continue;
                        }
                        else
                        {
                            putUserStatusInfo(eventList.get(position).getEventId(),
                                    PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPNO", "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                            rsvpFound = true;
                            break;
                        }
                    }

                    if (!rsvpFound)
                    {
                        postUserStatusInfo(eventList.get(position).getEventId(),
                                PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPNO", "EVENT", position);
                    }
                }
                else
                {
                    postUserStatusInfo(eventList.get(position).getEventId(),
                            PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPNO", "EVENT", position);
                }
                break;
            // Same flow as NO, with RSVPMAYBE as the interaction type.
            case R.id.maybe:
                rsvpFound = false;

                holder.rsvp_inner.setVisibility(View.GONE);
                holder.loading_bar.setVisibility(View.VISIBLE);

                if (eventList.get(position).realmGet$interactionSummary() != null && eventList.get(position).realmGet$interactionSummary().getUserInteractions() != null)
                {

                    for (int i = 0; i < eventList.get(position).realmGet$interactionSummary().getUserInteractions().size(); i++)
                    {
                        if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")
                                || eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                        {
                            continue;
                        }
                        else
                        {
                            putUserStatusInfo(eventList.get(position).getEventId(),
                                    PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPMAYBE", "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                            rsvpFound = true;
                            break;
                        }
                    }

                    if (!rsvpFound)
                    {
                        postUserStatusInfo(eventList.get(position).getEventId(),
                                PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPMAYBE", "EVENT", position);
                    }
                }
                else
                {
                    postUserStatusInfo(eventList.get(position).getEventId(),
                            PreferencesManager.getInstance().getString(PrefKey.USER_ID, ""), "RSVPMAYBE", "EVENT", position);
                }
                break;
        }
    }

    /**
     * Looks up the row's views once per inflated item and applies the app's regular or semibold
     * typeface, so onBindViewHolder only sets content and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView islamic_date, event_day;
        ImageView event_pic, communityProfile;
        TextView event_desc, communityName, event_cancel_reason;
        TextView eventDte, eventMonth;
        TextView communityCity, tvGoing;
        TextView yes, maybe, no, invite;
        RelativeLayout llYesData;
        TextView txtSubanallah;
        ImageView yesselect;
        Spinner spinner;
        LinearLayout communityLayout, rsvpLayout, cancel_reason_layout,
                eventLayout, rsvp_inner, loading_bar;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            islamic_date = itemView.findViewById(R.id.islamic_date);
            islamic_date.setTypeface(BraneZaApplication.mRegularFont);

            event_day = itemView.findViewById(R.id.event_day);
            event_day.setTypeface(BraneZaApplication.mRegularFont);

            cancel_reason_layout = itemView.findViewById(R.id.cancel_reason_layout);
            event_cancel_reason = itemView.findViewById(R.id.event_cancel_reason);
            communityLayout = itemView.findViewById(R.id.communityLayout);

            // rsvp_inner and loading_bar swap visibility while a request runs: the click handlers
            // hide the first and show the second, and the next bind reverses it.
            rsvp_inner = itemView.findViewById(R.id.rsvp_inner);
            loading_bar = itemView.findViewById(R.id.loading_bar);

            tvGoing = itemView.findViewById(R.id.tvGoing);
            yes = itemView.findViewById(R.id.yes);
            maybe = itemView.findViewById(R.id.maybe);
            no = itemView.findViewById(R.id.no);
            invite = itemView.findViewById(R.id.invite);
            rsvpLayout = itemView.findViewById(R.id.rsvpLayout);


            event_desc = itemView.findViewById(R.id.event_desc);
            event_desc.setTypeface(BraneZaApplication.mSemiboldFont);

            event_pic = itemView.findViewById(R.id.event_pic);

            eventDte = itemView.findViewById(R.id.tvDateUsernew);
            eventDte.setTypeface(BraneZaApplication.mSemiboldFont);

            eventMonth = itemView.findViewById(R.id.tvDatanew);
            eventMonth.setTypeface(BraneZaApplication.mRegularFont);

            communityName = itemView.findViewById(R.id.tvOneUser2);
            communityName.setTypeface(BraneZaApplication.mRegularFont);

            tvGoing = itemView.findViewById(R.id.tvGoing);
            communityProfile = itemView.findViewById(R.id.communityProfile);

            communityCity = itemView.findViewById(R.id.tvTwo22);
            communityCity.setTypeface(BraneZaApplication.mRegularFont);


            eventLayout = itemView.findViewById(R.id.eventLayout);


        }
    }

    /**
     * Changes an existing interaction, identified by id, to the given RSVP type; the body has id,
     * resourceId, userId, resourceType and interactionType. On success it may open the
     * intelligent-RSVP dialog, updates the acknowledged flag and refetches the event's
     * interactions. On an error response or a failed call, onRsvpFailed rebinds the row and shows
     * a toast.
     */
    private void putUserStatusInfo(String eventId, String userId, String relationshipstatus, String event, String id, int position)
    {
        JSONObject paramObject = new JSONObject();
        try
        {
            // JSONObject.put declares JSONException, which is why the whole build and send sit
            // inside the try.
            paramObject.put("id", id);
            paramObject.put("resourceId", eventId);
            paramObject.put("userId", userId);
            paramObject.put("resourceType", event);
            paramObject.put("interactionType", relationshipstatus);

            // The body is the JSONObject's text sent with a JSON content type in UTF-8.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(paramObject));

            // A new service is built for each request against Utils.URL_SERVER_ADDRESS.
            APIsInterface RSVP = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

            // userUpdateStatusRsvp also receives the id as its own argument, so the interaction is
            // named both by the call and inside the body.
            Call<RsvpStatus> call = RSVP.userUpdateStatusRsvp(id, body);

            // The call goes through APIHelper.enqueueWithRetry with a count of 5. A failure
            // restores the row's buttons.
            APIHelper.enqueueWithRetry(call, 5, new Callback<RsvpStatus>()
            {
                @Override
                public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response)
                {
                    if (response.isSuccessful())
                    {

                        // The follow-up dialog opens for any saved type other than RSVPNO, judged
                        // by the type in the server's reply, and only for intelligent-RSVP events.
                        // A fragment already tagged dialog1 is removed in the same transaction, so
                        // only one is shown.
                        if (!response.body().getInteractionType().equalsIgnoreCase("RSVPNO") && eventList.get(position).getEvent().isIntelligentRSVP())
                        {
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            Fragment prev = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("dialog1");

                            if (prev != null)
                            {
                                ft.remove(prev);
                            }

                            INtelligentRSVPDialog intelligentRSVPDialog = INtelligentRSVPDialog.newInstance(response.body(),
                                    intelligentRSVPModel,
                                    eventList.get(position).getEvent());

                            intelligentRSVPDialog.show(ft, "dialog1");

                        }

                        // RSVPYES marks the event acknowledged so the next YES skips the
                        // acknowledgement dialog; RSVPNO clears it, so a later YES asks again;
                        // RSVPMAYBE leaves it unchanged.
                        if (relationshipstatus.equalsIgnoreCase("RSVPYES"))
                        {
                            eventList.get(position).getEvent().realmSet$isAcknowledged(true);
                        }
                        else if (relationshipstatus.equalsIgnoreCase("RSVPNO"))
                        {
                            eventList.get(position).getEvent().realmSet$isAcknowledged(false);
                        }

                        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");

                        Date now = new Date();
                        Calendar cal = Calendar.getInstance();

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.DATE, 7);

                        String resultdate = simpleDateFormat.format(c.getTime());
                        System.out.println(resultdate);

                        // The refetch is what brings the row back from its loading state: it
                        // rebinds the rows of this event with the new summary, or rebinds this
                        // position if it fails.
                        updateEventDetails(eventId, position);

                    }
                    else
                    {
                        onRsvpFailed(position);
                    }
                }

                @Override
                public void onFailure(Call<RsvpStatus> call, Throwable t)
                {
                    onRsvpFailed(position);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the current user's interactions for one event and stores them as that event's
     * summary. An error response or a failed call only rebinds position, which ends the row's
     * loading state with its old summary.
     */
    public void updateEventDetails(String eventId, int position)
    {

        String ownUserId = PreferencesManager.getInstance().getString(PrefKey.USER_ID, "");
        APIsInterface features = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        // The call is keyed by event id, the EVENT resource type and the stored user id, which is
        // empty when none is stored.
        Call<JsonObject> call = features.getOwnUsersInteractions(eventId, "EVENT", ownUserId);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                if (!response.isSuccessful())
                {
                    notifyItemChanged(position);
                    return;
                }

                Gson gson = new Gson();

                InteractionSummary interactionSummary;

                // The JSON object is turned back into text and parsed by Gson into the summary
                // type that onBindViewHolder and onClick read.
                interactionSummary = gson.fromJson(response.body().toString(), InteractionSummary.class);

                for (int index = 0; index < eventList.size(); index++)
                {
                    // Matching is by event id ignoring case, not by position, so an event listed
                    // in several rows updates in each and rows moved since the tap still get the
                    // new summary.
                    if (eventId.equalsIgnoreCase(eventList.get(index).getEventId()))
                    {
                        eventList.get(index).realmSet$interactionSummary(interactionSummary);
                        notifyItemChanged(index);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Creates a first RSVP interaction for the event. The body has no id, which is what sets it
     * apart from putUserStatusInfo; the follow-up dialog, the acknowledged flag and the refetch
     * work the same way as there.
     */
    private void postUserStatusInfo(String eventId, String userId, String relationshipstatus, String event, int position)
    {
        JSONObject paramObject = new JSONObject();
        try
        {
            // Four fields only: resourceId, userId, resourceType and interactionType.
            paramObject.put("resourceId", eventId);
            paramObject.put("userId", userId);
            paramObject.put("resourceType", event);
            paramObject.put("interactionType", relationshipstatus);

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(paramObject));

            APIsInterface RSVP = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

            // userStatusRsvp takes only the body; the reply's RsvpStatus is checked for its
            // interaction type and handed to INtelligentRSVPDialog.
            Call<RsvpStatus> call = RSVP.userStatusRsvp(body);

            APIHelper.enqueueWithRetry(call, 5, new Callback<RsvpStatus>()
            {
                @Override
                public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response)
                {
                    if (response.isSuccessful())
                    {
                        if (!response.body().getInteractionType().equalsIgnoreCase("RSVPNO") && eventList.get(position).getEvent().isIntelligentRSVP())
                        {
                            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            Fragment prev = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("dialog1");

                            if (prev != null)
                            {
                                ft.remove(prev);
                            }

                            INtelligentRSVPDialog intelligentRSVPDialog = INtelligentRSVPDialog.newInstance(response.body(),
                                    intelligentRSVPModel,
                                    eventList.get(position).getEvent());

                            intelligentRSVPDialog.show(ft, "dialog1");

                        }

                        if (relationshipstatus.equalsIgnoreCase("RSVPYES"))
                        {
                            eventList.get(position).getEvent().realmSet$isAcknowledged(true);
                        }
                        else if (relationshipstatus.equalsIgnoreCase("RSVPNO"))
                        {
                            eventList.get(position).getEvent().realmSet$isAcknowledged(false);
                        }

                        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");

                        Date now = new Date();
                        Calendar cal = Calendar.getInstance();

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.DATE, 7);

                        String resultdate = simpleDateFormat.format(c.getTime());
                        System.out.println(resultdate);

                        updateEventDetails(eventId, position);
                    }
                    else
                    {
                        onRsvpFailed(position);
                    }
                }

                @Override
                public void onFailure(Call<RsvpStatus> call, Throwable t)
                {
                    onRsvpFailed(position);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebinding the row runs the reset at the top of onBindViewHolder, which brings back the
     * buttons and hides the loading bar, and the badge is restyled from the unchanged summary.
     */
    private void onRsvpFailed(int position)
    {
        notifyItemChanged(position);
        Toast.makeText(context, "RSVP could not be saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the icon tinted one solid colour. mutate gives this drawable its own state, so the
     * filter does not spread to other drawables loaded from the same resource; SRC_IN keeps the
     * icon's alpha shape and paints every visible pixel with newColor.
     */
    public static Drawable changeDrawableColor(Context context, int icon, int newColor)
    {
        Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));

        return mDrawable;
    }

    /**
     * Returns the activity through MainTabsActivity's static getInstance, not through context.
     */
    public MainTabsActivity getMain()
    {
        return MainTabsActivity.getInstance();
    }

    /**
     * Converts the calendar's date to a Julian day number, back to Gregorian fields, and to
     * tabular Islamic fields. The result holds, in order, day, zero-based month, year, Julian day
     * minus one, zero-based weekday, Islamic day, zero-based Islamic month and Islamic year.
     * Calendar.MONTH is zero-based, which is why month is raised by one first.
     */
    public static double[] kuwaiticalendar(boolean adjust, Calendar calendar)
    {
        int adj = adjust ? 0 : 1;

        if (adjust)
        {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + adj * 24 * 60 * 60 * 1000);
        }

        double day = calendar.get(Calendar.DATE);
        double month = calendar.get(Calendar.MONTH);
        double year = calendar.get(Calendar.YEAR);

        month++;

        // January and February count as months 13 and 14 of the year before, the usual shift that
        // puts the leap day at the end of the counted year; a January input, MONTH 0, becomes
        // month 13 of year minus one.
        if (month < 3)
        {
            year -= 1;
            month = month + 12;
        }

        double century = Math.floor(year / 100.00);
        // With year 1999, century is 19 and the correction is 2 - 19 + 4 = -13.
        double correction = 2 - century + Math.floor(century / 4.00);

        // Years before 1583 get no correction; within year 1582 it is -10 for months after 10 and
        // for month 10 after day 4, and 0 otherwise.
        if (year < 1583)
        {
            correction = 0;
        }

        if (year == 1582)
        {
            if (month > 10)
            {
                correction = -10;
            }

            if (month == 10)
            {
                correction = 0;
                if (day > 4)
                {
                    correction = -10;
                }
            }
        }

        // Julian day number
        double julianDay = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + correction - 1524;

        // Worked: year 1999, month 13, day 1 and correction -13 give floor(365.25 * 6715) =
        // 2452653 plus floor(30.6001 * 14) = 428, plus 1 - 13 - 1524, which is 2451545.
        double alphaCorrection = 0;
        // From here the Julian day is turned back into Gregorian fields. For 2451545, alpha is
        // floor(584328.75 / 36524.25) = 15 and alphaCorrection is 15 + 1 - 3 = 13.
        if (julianDay > 2299160)
        {
            double alpha = Math.floor((julianDay - 1867216.25) / 36524.25);
            alphaCorrection = alpha + 1 - Math.floor(alpha / 4.00);
        }

        // Continuing, shiftedDay 2453082 gives yearCount 6715 and daysInYear 2453082 - 2452653 =
        // 429, so monthCount is 14 and day is 429 - 428 = 1.
        double shiftedDay = julianDay + alphaCorrection + 1524;
        double yearCount = Math.floor((shiftedDay - 122.1) / 365.25);
        double daysInYear = shiftedDay - Math.floor(365.25 * yearCount);

        double monthCount = Math.floor(daysInYear / 30.6001);

        day = daysInYear - Math.floor(30.6001 * monthCount);

        month = monthCount - 1;

        // monthCount 14 and 15 stand for January and February of the next year; here 14 becomes
        // month 1 and yearCount 6716, so year is 6716 - 4716 = 2000.
        if (monthCount > 13)
        {
            yearCount++;
            month = monthCount - 13;
        }

        year = yearCount - 4716;
        // Weekday in 1..7. Worked: (2451545 + 1) mod 7 = 6, so wd is 7, and it is stored as 6 in
        // dateArr[4].
        double wd = gmod(julianDay + 1, 7) + 1;

        double iyear, imonth, iday;
        // Worked: 2451545 - 1948084 = 503461.
        double hijriDays = julianDay - 1948084;

        // 30-year cycles of the tabular Islamic calendar
        double cycles = Math.floor(hijriDays / 10631.0);
        // 503461 holds 47 cycles of 10631 days, 499657 in all, leaving 3804.
        hijriDays = hijriDays - 10631.0 * cycles;
        // (3804 - 0.1335) / 354.3666... is about 10.7, so yearInCycle is 10 and iyear is 47 * 30 +
        // 10 = 1420.
        double yearInCycle = Math.floor((hijriDays - 0.1335) / 354.3666666666667);
        iyear = cycles * 30.0 + yearInCycle;
        // Subtracting floor(10 * 354.3666... + 0.1335) = 3543 leaves 261.
        hijriDays = hijriDays - Math.floor(yearInCycle * 354.3666666666667 + 0.1335);
        // floor((261 + 28.5001) / 29.5) = 9, a one-based month.
        double hijriMonth = Math.floor((hijriDays + 28.5001) / 29.5);

        // A 13 comes out once the day count reaches about 354, and clamping it to 12 keeps the
        // month index used by writeIslamicDate within 0..11.
        if (hijriMonth == 13)
        {
            hijriMonth = 12;
        }
        // Worked: iday is 261 - floor(29.5001 * 9 - 29) = 261 - 236 = 25, and imonth is 8,
        // zero-based.
        iday = hijriDays - Math.floor(29.5001 * hijriMonth - 29);
        imonth = hijriMonth - 1;


        // writeIslamicDate reads only slots 5 to 7.
        double[] dateArr = new double[8];

        dateArr[0] = day;
        // month - 1 makes the Gregorian month zero-based like Calendar.MONTH; slots 3 and 4 are
        // likewise one less than julianDay and wd.
        dateArr[1] = month - 1;
        dateArr[2] = year;
        dateArr[3] = julianDay - 1;
        dateArr[4] = wd - 1;
        dateArr[5] = iday;
        dateArr[6] = imonth;
        dateArr[7] = iyear;
        return dateArr;
    }

    /**
     * Formats the calendar's date as weekday, Islamic day, month name and year followed by AH, by
     * mapping the Islamic slots of kuwaiticalendar onto fixed English names. With Islamic fields
     * 25, 8 and 1420 and a calendar on a Saturday the result is Sat, 25 Ramadan 1420 AH.
     */
    public static String writeIslamicDate(Calendar cal)
    {
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
        // Twelve names in Islamic month order, indexed by the zero-based month from slot 6.
        String[] months = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
        int wd, day, month, year;

        double[] DateArr = kuwaiticalendar(true, cal);

        // The weekday comes from the Calendar's own DAY_OF_WEEK (1 = Sunday), not from
        // dateArr[4]. That is why the array index is wd - 1.
        wd = cal.get(Calendar.DAY_OF_WEEK);
        // The slots hold whole numbers, so the casts only drop the fraction .0.
        day = (int) DateArr[5];
        month = (int) DateArr[6];
        year = (int) DateArr[7];

        String Date = weekDays[wd - 1] + ", " + day + " " + months[month] + " " + year + " AH";
        return Date;
    }

    /**
     * Modulo that is never negative for a positive b, unlike Java's %, which keeps the sign of a:
     * gmod(-1, 7) = (-1 + 7) % 7 = 6, and gmod(2451546, 7) = 6.
     */
    public static double gmod(double a, double b)
    {
        return (a % b + b) % b;
    }

}
