/*
 * Shows a full-screen dialog for the result of an RSVP, either confirmed or waitlisted, and lets
 * the user add the event to a calendar app. A factory stores a status, a text model and one of two
 * event types in fields. onCreateView inflates the layout, binds the views in initData, then fills
 * them in setData from the model section that matches the status. Each factory sets only one of
 * event and events, and the calendar action in onClick uses events when it is present and event
 * otherwise. The close icon and the footer link both just dismiss.
 */
package com.braneza.android.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.R;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.IntelligentRSVPModel;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserDetails.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class INtelligentRSVPDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initData looks up every view through it, so it must be set
     * first.
     */
    View mRoot;
    TextView tv_button,tv_header,tv_desc,tv_button2;
    ImageView iv_icon,cancelDialog;
    RsvpStatus rsvpStatus;
    IntelligentRSVPModel intelligentRSVPModel;
    LinearLayout layout_wait;
    /**
     * Set only by the Event factory; onClick reads it only when events is null.
     */
    Event event;
    /**
     * Set only by the Events factory; onClick checks it first to choose where the calendar data
     * comes from.
     */
    Events events;

    /**
     * Finds the views and makes this fragment the click listener for both text links and the close
     * icon. It must run after mRoot is inflated and before setData, which writes to these fields.
     */
    private void initData() {

        layout_wait = mRoot.findViewById(R.id.layout_wait);

        tv_header = mRoot.findViewById(R.id.tv_header);

        tv_button = mRoot.findViewById(R.id.tv_button);
        // Adds the underline to the existing paint flags rather than replacing them, so other text
        // flags are kept.
        tv_button.setPaintFlags(tv_button.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        tv_button.setOnClickListener(this);

        tv_desc = mRoot.findViewById(R.id.tv_desc);

        tv_button2 = mRoot.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(this);
        tv_button2.setPaintFlags(tv_button.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        cancelDialog = mRoot.findViewById(R.id.cancelDialog);
        cancelDialog.setOnClickListener(this);

        iv_icon = mRoot.findViewById(R.id.iv_icon);


    }


    /**
     * Builds the dialog for an Events event. The values are kept only in fields, not in the
     * fragment arguments, so they exist only on this instance.
     */
    public static INtelligentRSVPDialog newInstance(RsvpStatus rsvpStatus, IntelligentRSVPModel intelligentRSVPModel, Events events) {
        INtelligentRSVPDialog rsvpDialog = new INtelligentRSVPDialog();
        rsvpDialog.setRSVPStatus(rsvpStatus,intelligentRSVPModel,events);
        return rsvpDialog;
    }

    /**
     * Same as the other factory, but for an Event; the two overloads differ only in which event
     * field they fill.
     */
    public static INtelligentRSVPDialog newInstance(RsvpStatus rsvpStatus, IntelligentRSVPModel intelligentRSVPModel, Event event) {
        INtelligentRSVPDialog rsvpDialog = new INtelligentRSVPDialog();
        rsvpDialog.setRSVPStatus(rsvpStatus,intelligentRSVPModel,event);
        return rsvpDialog;
    }

    private void setRSVPStatus(RsvpStatus rsvpStatus, IntelligentRSVPModel intelligentRSVPModel, Event event) {
        this.rsvpStatus = rsvpStatus;
        this.intelligentRSVPModel = intelligentRSVPModel;
        this.event = event;
    }

    private void setRSVPStatus(RsvpStatus rsvpStatus, IntelligentRSVPModel intelligentRSVPModel, Events events) {
        this.rsvpStatus = rsvpStatus;
        this.intelligentRSVPModel = intelligentRSVPModel;
        this.events = events;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_waitlist, container);
        // The transparent window background lets the layout's own background show, and the title
        // bar is removed so the layout fills the window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Binding must come before filling, since setData writes to the view fields that initData
        // assigns.
        initData();

        setData();

        return mRoot;
    }

    /**
     * Needs intelligentRSVPModel to be set with rsvpStatus; without rsvpStatus the dialog closes.
     * Only RSVPYES and RSVPWAITLIST (matched ignoring case) change the views. Any other or null
     * type leaves the inflated layout as it is.
     * Each branch reads sections.get(0), so the matching model section needs at least one section
     * with one button.
     */
    private void setData() {
        // Rebuilt by the system (after a rotation or process death) through the empty
        // constructor, the dialog has no status, model or event to show, so it closes.
        if (rsvpStatus == null) {
            dismiss();
        } else if (rsvpStatus.getInteractionType() != null) {
            if (rsvpStatus.getInteractionType().equalsIgnoreCase("RSVPYES")) {
                // The confirmed branch shows the calendar link, labelled with the first button of
                // the first section, and gives the second link the footer's primary link label.
                layout_wait.setBackground(getResources().getDrawable(R.mipmap.going_bg));
                iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.going_status_icon));

                tv_header.setText(intelligentRSVPModel.rsvpConfirmed.pageHeader);
                tv_desc.setText(intelligentRSVPModel.rsvpConfirmed.sections.get(0).subHeader);
                tv_button.setVisibility(View.VISIBLE);
                tv_button.setPaintFlags(tv_button.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
                tv_button.setText(intelligentRSVPModel.rsvpConfirmed.sections.get(0).buttons.get(0).label);
                tv_button2.setText(intelligentRSVPModel.rsvpConfirmed.footer.links.primary.label);
                tv_button2.setPaintFlags(tv_button.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

            } else if (rsvpStatus.getInteractionType().equalsIgnoreCase("RSVPWAITLIST")) {
                // The waitlist branch hides the calendar link, so a waitlisted dialog offers only
                // the close actions in onClick.
                layout_wait.setBackground(getResources().getDrawable(R.mipmap.waitlist_bg));
                iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.waitlist_status_icon));
                tv_header.setText(intelligentRSVPModel.rsvpWaitlist.pageHeader);
                tv_desc.setText(intelligentRSVPModel.rsvpWaitlist.sections.get(0).subHeader);
                tv_button.setVisibility(View.GONE);
                tv_button2.setText(intelligentRSVPModel.rsvpWaitlist.footer.links.primary.label);
            }
        }
    }

    /**
     * Stretches the dialog window to the full screen in both directions each time the fragment
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon and the footer link only dismiss; the other link builds a calendar
        // request from whichever event field is set.
        switch (view.getId()) {
            case R.id.cancelDialog:
                dismiss();
                break;
            case R.id.tv_button2:
                dismiss();
                break;
            case R.id.tv_button:
                if(events!=null){

                    Calendar calendarInstance = Calendar.getInstance();
                    // The pattern has a literal Z and the formatter runs in UTC, so a value ending
                    // in 10:30:00.000+0000 ends in 10:30:00Z after the replace below and parses as
                    // UTC time. A value in any other shape fails to parse and lands in the catch.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        // String.valueOf turns a null start or end into the text null, which fails
                        // to parse, so no calendar screen opens.
                        Date sTime = sdf.parse(String.valueOf(events.getStartDateTime()).replace(".000+0000", "Z"));
                        Date eTime = sdf.parse(String.valueOf(events.getEndDateTime()).replace(".000+0000", "Z"));
                        // ACTION_EDIT with the event item type asks a calendar app to open its
                        // event editor filled from these extras; the times are epoch milliseconds
                        // and the event is marked all-day.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, sTime.getTime());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eTime.getTime());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                        intent.putExtra(CalendarContract.Events.TITLE, events.name);
                        if (events.description != null){
                            intent.putExtra(CalendarContract.Events.DESCRIPTION, events.description);
                        }
                        if (events.locations != null && events.locations.size() > 0){
                            // Each location whose source type is MAP, TEXT or LINK writes the same
                            // EVENT_LOCATION extra, so the last match in the list wins; for
                            // example, MAP then TEXT leaves the TEXT name. MAP uses the first
                            // address line, the other two use the location name, and other types
                            // are skipped.
                            for (int locationGet =0;locationGet < events.locations.size();locationGet++){
                                if (events.locations.get(locationGet).realmGet$sourceType().equalsIgnoreCase("MAP")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, events.locations.get(locationGet).getAddress().getAddressLine1());
                                }else if (events.locations.get(locationGet).realmGet$sourceType().equalsIgnoreCase("TEXT")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, events.locations.get(locationGet).realmGet$name());
                                }else if (events.locations.get(locationGet).realmGet$sourceType().equalsIgnoreCase("LINK")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, events.locations.get(locationGet).realmGet$name());
                                }
                            }
                        }
                        // If no app handles the intent, the thrown exception is caught below just
                        // like a parse error.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Same steps for the Event type, read through its realm accessors; this path
                    // needs event to be non-null.
                    Calendar calendarInstance = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date sTime = sdf.parse(String.valueOf(event.getStartDateTime()).replace(".000+0000", "Z"));
                        Date eTime = sdf.parse(String.valueOf(event.getEndDateTime()).replace(".000+0000", "Z"));
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setType("vnd.android.cursor.item/event");
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, sTime.getTime());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eTime.getTime());
                        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
                        intent.putExtra(CalendarContract.Events.TITLE, event.realmGet$name());
                        if (event.realmGet$description() != null){
                            intent.putExtra(CalendarContract.Events.DESCRIPTION, event.realmGet$description());
                        }
                        if (event.realmGet$locations() != null && event.realmGet$locations().size() > 0){
                            for (int locationGet =0;locationGet < event.realmGet$locations().size();locationGet++){
                                if (event.realmGet$locations().get(locationGet).realmGet$sourceType().equalsIgnoreCase("MAP")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.realmGet$locations().get(locationGet).getAddress().getAddressLine1());
                                }else if (event.realmGet$locations().get(locationGet).realmGet$sourceType().equalsIgnoreCase("TEXT")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.realmGet$locations().get(locationGet).realmGet$name());
                                }else if (event.realmGet$locations().get(locationGet).realmGet$sourceType().equalsIgnoreCase("LINK")){
                                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.realmGet$locations().get(locationGet).realmGet$name());
                                }
                            }
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }
}
