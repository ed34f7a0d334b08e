/*
 * Shows a list of events, one row per user–event relationship, with each event's name, community,
 * dates, cover image and an RSVP badge, and records yes, no or maybe RSVPs for them. Taps on the
 * three RSVP buttons all reach onClick. It looks at the row's stored interactions to decide
 * whether to update an existing RSVP through putUserStatusInfo or create one through
 * postUserStatusInfo. For intelligent-RSVP events it may first ask for an acknowledgement in a
 * dialog. A successful reply updates the Realm acknowledgement flag, and then updateEventDetails
 * re-reads the user's interactions, stores them in Realm and rebinds the row, while a failure just
 * rebinds it. Rebinding in onBindViewHolder is what swaps the loading bar back for the buttons.
 * Static helpers at the end turn a Calendar into a Hijri date string.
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
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RealmDB.UpcomingEventRealmController;
import com.braneza.android.dialogs.INtelligentRSVPDialog;
import com.braneza.android.fragment.UpcomingEventListFragment;
import com.braneza.android.model.IntelligentRSVPModel;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserDetails.Event;
import com.braneza.android.model.UserDetails.InteractionSummary;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserDetails.UserEventRelationshipList;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own click listener for the yes, no and maybe buttons of every row, so one onClick
 * must tell the buttons apart by view id and read the row from tags set during binding.
 */
public class NewEventListAdapter extends RecyclerView.Adapter<NewEventListAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Used for resources, toasts and the acknowledgement dialog; the response callbacks cast it to
     * AppCompatActivity to show a dialog fragment, so that cast only holds if the adapter is built
     * with such an activity.
     */
    Context context;
    /**
     * Backing rows; positions carried in view tags and in request callbacks index into this list,
     * so replacing it while a request is in flight makes the callback read whatever row now sits
     * at that index.
     */
    private List<UserEventRelationshipList> eventList;

    private View.OnClickListener rsvpClickListener;
    private View.OnClickListener onEventClickListener;
    private View.OnClickListener onCommunityNameClickListener;
    private UpcomingEventListFragment upcomingEventListFragment;
    /**
     * Texts for the acknowledgement dialog and data handed to the intelligent RSVP dialog, read
     * once from preferences when the adapter is created.
     */
    IntelligentRSVPModel intelligentRSVPModel;
    /**
     * Set while scanning one row's interactions in onBindViewHolder and reset at the start of
     * every bind, so it only carries meaning inside a single bind.
     */
    private boolean isRsvpAdded = false;

    /**
     * Keeps the callers' listeners and list as given; the event, event-layout and community
     * listeners are attached to row views in onBindViewHolder and read their targets from the
     * views' plain tags.
     */
    public NewEventListAdapter(Context context, List<UserEventRelationshipList> eventList, View.OnClickListener onCommunityNameClickListener,
                               View.OnClickListener onEventClickListener, View.OnClickListener rsvpClickListener, UpcomingEventListFragment upcomingEventListFragment) {
        this.eventList = eventList;
        this.context = context;
        this.onCommunityNameClickListener = onCommunityNameClickListener;
        this.onEventClickListener = onEventClickListener;
        this.rsvpClickListener = rsvpClickListener;
        this.upcomingEventListFragment = upcomingEventListFragment;
        Gson gson = new Gson();
        // Deserializes the JSON stored under the "intelligentrsvp" preference;
        // showAcknowledgementDialog reads fields of this object without a null check, so that
        // preference must hold a valid model before an acknowledgement is needed.
        intelligentRSVPModel = gson.fromJson(PreferencesManager.getInstance().getString("intelligentrsvp"), IntelligentRSVPModel.class);

    }

    /**
     * Runs for the yes, no and maybe buttons only; the switch matches their ids, and any other
     * view id falls through and does nothing.
     */
    @Override
    public void onClick(final View v) {
        // Both tags are keyed with string resource ids by onBindViewHolder, so the position is the
        // one the row had when it was last bound.
        final int position = (int) v.getTag(R.string.position);
        MyViewHolder holder = (MyViewHolder) v.getTag(R.string.holder);
        final UserEventRelationshipList userEventRelationshipList = eventList.get(position);
        // Null when the row has no interaction summary; the no and maybe branches then go straight
        // to creating a new RSVP.
        List<UserInteraction> s = null;
        InteractionSummary interactionSummary = userEventRelationshipList.realmGet$interactionSummary();
        if (interactionSummary != null)
            s = interactionSummary.getUserInteractions();

        switch (v.getId()) {
            // Yes first looks for an existing RSVP to update; if the event uses intelligent RSVP
            // and the user has not acknowledged it yet, the request waits behind
            // showAcknowledgementDialog instead of being sent now.
            case R.id.yes:
                boolean isRSVPYES = false;
                if (eventList.get(position).realmGet$interactionSummary() != null
                        && eventList.get(position).realmGet$interactionSummary().getUserInteractions() != null) {
                    // Like options and views are not RSVPs, so they are skipped; the first
                    // interaction of any other type is taken as the current RSVP and its id
                    // becomes the target of the update.
                    for (int i = 0; i < eventList.get(position).realmGet$interactionSummary().getUserInteractions().size(); i++) {
                        if (eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6") ||
                                eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                            continue;
                        isRSVPYES = true;

                        // Intelligent-RSVP events need an acknowledgement before a yes; once
                        // isAcknowledged is set, the request goes out directly.
                        if (eventList.get(position).getEvent().realmGet$intelligentRSVP()) {
                            if (eventList.get(position).getEvent().isAcknowledged()) {

                                // The buttons are hidden and the spinner shown before the request;
                                // the row only returns to buttons when it is rebound after success
                                // or failure.
                                holder.rsvp_inner.setVisibility(View.GONE);
                                holder.loading_bar.setVisibility(View.VISIBLE);
                                putUserStatusInfo(eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                        "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);

                            } else {
                                // On this path the spinner is not shown yet; the dialog's agree
                                // handler shows it and sends the "PUT" request, and declining
                                // leaves the row untouched.
                                showAcknowledgementDialog(holder, "PUT", eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                        "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);
                            }
                        } else {
                            holder.rsvp_inner.setVisibility(View.GONE);
                            holder.loading_bar.setVisibility(View.VISIBLE);
                            putUserStatusInfo(eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                    "EVENT", eventList.get(position).realmGet$interactionSummary().getUserInteractions().get(i).realmGet$id(), position);

                        }

                        // Stops after the first RSVP-type interaction, so only one update is ever
                        // sent for a tap even if several RSVP interactions are stored.
                        break;

                    }
                }
                // No RSVP-type interaction found (or no summary at all): a new RSVP is created
                // instead of updated, with the same acknowledgement gate as above.
                if (!isRSVPYES) {
                    if (eventList.get(position).getEvent().realmGet$intelligentRSVP()) {
                        if (eventList.get(position).getEvent().isAcknowledged()) {
                            holder.rsvp_inner.setVisibility(View.GONE);
                            holder.loading_bar.setVisibility(View.VISIBLE);
                            postUserStatusInfo(eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                    "EVENT", position);

                        } else {
                            // An empty interaction id goes along because a "POST" from the dialog
                            // never uses it.
                            showAcknowledgementDialog(holder, "POST", eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                    "EVENT", "", position);
                        }
                    } else {
                        holder.rsvp_inner.setVisibility(View.GONE);
                        holder.loading_bar.setVisibility(View.VISIBLE);
                        postUserStatusInfo(eventList.get(position).getEventId(), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), "RSVPYES",
                                "EVENT", position);
                    }
                }
                break;
            // No skips the acknowledgement step entirely and uses the row's own user id, while yes
            // reads USER_ID from preferences.
            case R.id.no:
                boolean isRSVPNO = false;
                // Spinner is shown before the branch below, since every path through this case
                // sends a request.
                holder.rsvp_inner.setVisibility(View.GONE);
                holder.loading_bar.setVisibility(View.VISIBLE);

                if (userEventRelationshipList.realmGet$interactionSummary() != null && s != null) {
                    for (int i = 0; i < s.size(); i++) {
                        if (s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))

                            continue;
                        isRSVPNO = true;
                        // Updates the first RSVP-type interaction found, using its id; like and
                        // view entries are passed over as in the yes case.
                        putUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPNO",
                                "EVENT", s.get(i).realmGet$id(), position);

                        break;
                    }
                    // The summary existed but held only likes or views, so a new RSVP is created.
                    if (!isRSVPNO) {
                        postUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPNO",
                                "EVENT", position);
                    }
                } else {
                    // Taken when there is no summary or its interaction list is null.
                    postUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPNO",
                            "EVENT", position);
                }

                break;
            // Maybe follows the same rules as no: spinner at once, no acknowledgement, update the
            // first RSVP-type interaction or else create one.
            case R.id.maybe:
                boolean isRSVPMAYBE = false;
                holder.rsvp_inner.setVisibility(View.GONE);
                holder.loading_bar.setVisibility(View.VISIBLE);
                if (userEventRelationshipList.realmGet$interactionSummary() != null && s != null) {

                    for (int i = 0; i < s.size(); i++) {
                        if (s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6") ||
                                s.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))

                            continue;
                        isRSVPMAYBE = true;
                        putUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPMAYBE",
                                "EVENT", s.get(i).realmGet$id(), position);

                        break;
                    }
                    if (!isRSVPMAYBE) {
                        postUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPMAYBE",
                                "EVENT", position);
                    }
                } else {
                    postUserStatusInfo(userEventRelationshipList.getEventId(), userEventRelationshipList.getUserId(), "RSVPMAYBE",
                            "EVENT", position);
                }
                break;

        }
    }


    /**
     * Updates an existing interaction of the given type. The JSON body carries the interaction id
     * together with event, user and resource type. On a successful reply it may show the
     * intelligent RSVP dialog, updates the Realm acknowledgement flag and refreshes the row
     * through updateEventDetails; any failure rebinds the row and shows a toast.
     */
    private void putUserStatusInfo(String eventId, final String user, final String relationshipstatus, String resourceType, final String interactionId, final int position) {
        try {
            JSONObject paramObject = new JSONObject();
            // Unlike postUserStatusInfo, the body names the interaction being changed, and the
            // same id is also passed as the path argument of the update call.
            paramObject.put("id", interactionId);
            paramObject.put("resourceId", eventId);
            paramObject.put("userId", user);
            paramObject.put("resourceType", resourceType);
            paramObject.put("interactionType", relationshipstatus);
            String contentType = "application/json;charset=UTF-8";
            // The JSONObject's string form is sent as a UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.parse(contentType), String.valueOf(paramObject));

            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

            retrofit2.Call<RsvpStatus> rsvpCall = apiService.userUpdateStatusRsvp(interactionId, body);

            // The call is passed to enqueueWithRetry with a retry count of 5. A failure after that
            // restores the row's buttons.
            APIHelper.enqueueWithRetry(rsvpCall, 5, new retrofit2.Callback<RsvpStatus>() {
                @Override
                public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response) {
                    // Only a successful HTTP status counts; any other status goes to onRsvpFailed,
                    // the same as a network failure after the retries.
                    if (response.isSuccessful()) {
                        // The server's reply decides whether the follow-up dialog appears, so a
                        // "no" answer never opens it, while yes and maybe do when the event uses
                        // intelligent RSVP.
                        if (!response.body().getInteractionType().equalsIgnoreCase("RSVPNO")) {
                            if (eventList.get(position).getEvent().isIntelligentRSVP()) {
                                // Needs context to be an AppCompatActivity; the cast fails for any
                                // other context.
                                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                Fragment prev = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("dialog1");
                                // Any dialog already showing under "dialog1" is removed in the
                                // same transaction, so at most one intelligent RSVP dialog is on
                                // screen.
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                INtelligentRSVPDialog ntelligentRSVPDialog = INtelligentRSVPDialog.newInstance(response.body(), intelligentRSVPModel, eventList.get(position).getEvent());
                                ntelligentRSVPDialog.show(ft, "dialog1");
                            }
                        }
                        // The acknowledgement flag is a managed Realm field, so it can only be
                        // written inside a transaction. Yes sets it, no clears it and maybe leaves
                        // it, so the next yes tap either sends directly or asks again.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                if (relationshipstatus.equalsIgnoreCase("RSVPYES")) {
                                    eventList.get(position).getEvent().realmSet$isAcknowledged(true);
                                } else if (relationshipstatus.equalsIgnoreCase("RSVPNO"))
                                    eventList.get(position).getEvent().realmSet$isAcknowledged(false);
                            }
                        });

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date();
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.DATE, 7);
                        String output = sdf.format(c.getTime());
                        System.out.println(output);

                        // Re-reads the user's interactions for this event so the row can show the
                        // new RSVP and its buttons replace the spinner.
                        updateEventDetails(eventId, position);
                    } else {
                        // A non-success status ends the same way as a network failure.
                        onRsvpFailed(position);
                    }
                }

                @Override
                public void onFailure(Call<RsvpStatus> call, Throwable t) {
                    // Reached after enqueueWithRetry gives up; rebinding brings back the buttons
                    // hidden in onClick.
                    onRsvpFailed(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new RSVP interaction; the body has no id because none exists yet. Its reply
     * handling matches putUserStatusInfo: optional intelligent RSVP dialog, acknowledgement flag
     * in Realm, then updateEventDetails, or onRsvpFailed on any failure.
     */
    private void postUserStatusInfo(String eventId, String user, String relationshipstatus, String resourceType, final int position) {
        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("resourceId", eventId);
            paramObject.put("userId", user);
            paramObject.put("resourceType", resourceType);
            paramObject.put("interactionType", relationshipstatus);
            String contentType = "application/json;charset=UTF-8";
            RequestBody body = RequestBody.create(MediaType.parse(contentType), String.valueOf(paramObject));

            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

            // Created through userStatusRsvp with only the body, in contrast to the update call
            // that also takes the interaction id.
            retrofit2.Call<RsvpStatus> rsvpCall = apiService.userStatusRsvp(body);

            // Retried up to the same count of 5 as the update request.
            APIHelper.enqueueWithRetry(rsvpCall, 5, new retrofit2.Callback<RsvpStatus>() {
                @Override
                public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response) {
                    if (response.isSuccessful()) {
                        // No follow-up dialog for a "no" reply or for events without intelligent
                        // RSVP.
                        if (!response.body().getInteractionType().equalsIgnoreCase("RSVPNO")) {
                            if (eventList.get(position).getEvent().isIntelligentRSVP()) {
                                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                Fragment prev = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("dialog1");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                INtelligentRSVPDialog ntelligentRSVPDialog = INtelligentRSVPDialog.newInstance(response.body(), intelligentRSVPModel, eventList.get(position).getEvent());
                                ntelligentRSVPDialog.show(ft, "dialog1");
                            }
                        }

                        // Same flag rule as the update path: yes sets, no clears, maybe leaves it
                        // alone.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm bgRealm) {
                                if (relationshipstatus.equalsIgnoreCase("RSVPYES")) {
                                    eventList.get(position).getEvent().realmSet$isAcknowledged(true);
                                } else if (relationshipstatus.equalsIgnoreCase("RSVPNO")) {
                                    eventList.get(position).getEvent().realmSet$isAcknowledged(false);
                                }
                            }
                        });
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date();
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.DATE, 7);
                        String output = sdf.format(c.getTime());
                        System.out.println(output);

                        // Refreshes interactions so the created RSVP shows up in the row.
                        updateEventDetails(eventId, position);
                    } else {
                        onRsvpFailed(position);
                    }
                }

                @Override
                public void onFailure(Call<RsvpStatus> call, Throwable t) {
                    Log.d("Iteration", "onFailure() called with: t = [" + t.getMessage() + "]");
                    onRsvpFailed(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen acknowledgement dialog built from intelligentRSVPModel. Agreeing sends
     * the held request, a "POST" type creating and anything else updating with the given id;
     * declining only closes the dialog.
     */
    private void showAcknowledgementDialog(final MyViewHolder myViewHolder, final String type, final String eventId, final String userId, final String relationshipstatus, final String event, final String id, final int pos) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_acknowledgement);
        TextView page_header = dialog.findViewById(R.id.page_header);
        TextView tv_header = dialog.findViewById(R.id.tv_header);
        TextView tv_list = dialog.findViewById(R.id.tv_list);
        TextView tv_label = dialog.findViewById(R.id.tv_label);
        TextView tv_agree = dialog.findViewById(R.id.tv_agree);
        TextView tv_noagree = dialog.findViewById(R.id.tv_noagree);
        // Reads nested fields of the model directly, so the stored preference must contain the
        // header, footer labels, buttons and links used below.
        page_header.setText(intelligentRSVPModel.healthAcknowledgement.pageHeader);
        // Only the first section is shown; with no sections the header and list views keep their
        // layout text.
        if (intelligentRSVPModel.healthAcknowledgement.sections != null && intelligentRSVPModel.healthAcknowledgement.sections.size() > 0) {
            tv_header.setText(Html.fromHtml(intelligentRSVPModel.healthAcknowledgement.sections.get(0).displayHtmlHeader));
            tv_list.setText(Html.fromHtml(intelligentRSVPModel.healthAcknowledgement.sections.get(0).displayHtmlSubHeader));
        }
        // Footer label, agree button and decline link texts each come from the model's primary
        // entry.
        tv_label.setText(intelligentRSVPModel.healthAcknowledgement.footer.labels.primary.label);
        tv_agree.setText(intelligentRSVPModel.healthAcknowledgement.footer.buttons.primary.label);
        // Adds the underline flag to the existing paint flags rather than replacing them, so the
        // link keeps its other text attributes.
        tv_noagree.setPaintFlags(tv_noagree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_noagree.setText(intelligentRSVPModel.healthAcknowledgement.footer.links.primary.label);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown only here, after the user agrees, because the yes tap did
                // not show it on the acknowledgement path.
                if (type.equalsIgnoreCase("POST")) {
                    myViewHolder.rsvp_inner.setVisibility(View.GONE);
                    myViewHolder.loading_bar.setVisibility(View.VISIBLE);
                    postUserStatusInfo(eventId, userId, relationshipstatus, event, pos);
                } else {
                    myViewHolder.rsvp_inner.setVisibility(View.GONE);
                    myViewHolder.loading_bar.setVisibility(View.VISIBLE);
                    putUserStatusInfo(eventId, userId, relationshipstatus, event, id, pos);
                }
                // Dismissed after the request is enqueued; the request's callbacks do not depend
                // on the dialog.
                dialog.dismiss();
            }
        });
        // Declining sends nothing and leaves the row showing its buttons.
        tv_noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Centres the window and clears the blur-behind flag from its current attributes before
        // writing them back.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Fills the screen; the transparent background below lets the layout's own shapes show
        // instead of the default dialog frame.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Fetches the current user's interactions for one event and stores them as that event's
     * interaction summary in Realm, then rebinds the row at position. Both RSVP paths call it
     * after a successful reply; a failed or unsuccessful fetch just rebinds the row without new
     * data.
     */
    public void updateEventDetails(final String eventId, final int position) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        // The user id comes from preferences, so the summary reflects the signed-in user, not the
        // row's getUserId.
        retrofit2.Call<JsonObject> eventListCall = apiService.getOwnUsersInteractions(eventId, "EVENT", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        APIHelper.enqueueWithRetry(eventListCall, 5, new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, final Response<JsonObject> response) {
                // An unsuccessful response has no body; the row is rebound as it was.
                if (!response.isSuccessful()) {
                    notifyItemChanged(position);
                    return;
                }
                // The whole JSON body is turned into one InteractionSummary, which is then copied
                // into Realm below.
                final InteractionSummary interactionSummary = new Gson().fromJson(response.body().toString(), InteractionSummary.class);
                // Each row whose event id matches, ignoring case, triggers its own transaction, so
                // duplicate rows for one event run the store more than once.
                for (int i = 0; i < eventList.size(); i++) {
                    if (eventId.equalsIgnoreCase(eventList.get(i).getEventId())) {

                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                // Looks up the stored relationship by exact event id; the code
                                // that follows takes the first match, so at least one stored row
                                // must exist for this event.
                                RealmResults<UserEventRelationshipList> upcomingEvent = UpcomingEventRealmController.getInstance().getRealm().where(UserEventRelationshipList.class)
                                        .equalTo("eventId", eventId).findAll();
                                // The parsed summary is unmanaged; copying it into Realm gives a
                                // managed object that a managed row can reference.
                                InteractionSummary interactionSummary1 = realm.copyToRealm(interactionSummary);
                                // Replaces the first matching stored row's summary; other stored
                                // rows with the same event id keep their old one.
                                upcomingEvent.get(0).setInteractionSummary(interactionSummary1);
                                Realm.getDefaultInstance().copyToRealmOrUpdate(upcomingEvent);
                                // Rebinds the tapped position, which reads the row's summary again
                                // and restyles the badge and buttons.
                                notifyItemChanged(position);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // After the retries fail, the row is rebound as it was so the spinner gives way to
                // the buttons.
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Rebinding resets the row to visible buttons and a hidden loading bar, undoing what onClick
     * set, and the toast tells the user the RSVP was not stored.
     */
    private void onRsvpFailed(int position) {
        notifyItemChanged(position);
        Toast.makeText(context, "RSVP could not be saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps in the embedded relationship list from the response and rebinds only the given
     * position; getItemCount and later binds read the new list.
     */
    public void onGetUpcomingEventSuccess(NewEvents userEventRelationshipList, int position) {
        eventList = new ArrayList<>();
        eventList = userEventRelationshipList.getEmbedded().getUserEventRelationshipList();
        notifyItemChanged(position);
    }

    /**
     * Each row uses the event_user layout; the holder looks up its views once here.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_user, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Fills one row from scratch because holders are reused. It resets the RSVP buttons and badge,
     * restyles them from the row's interactions, applies cancellation and invitation rules, loads
     * images and sets the dates. The reset at the start is also what ends the loading state after
     * an RSVP request.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Cleared per bind since it records whether this row has any RSVP interaction.
        isRsvpAdded = false;
        boolean isGoing = true;
        final UserEventRelationshipList userEventRelationshipList = eventList.get(position);
        InteractionSummary interactionSummary = userEventRelationshipList.realmGet$interactionSummary();
        List<UserInteraction> s = null;
        if (interactionSummary != null)
            s = interactionSummary.getUserInteractions();
        // Shows the buttons and hides the spinner, undoing the loading state set by onClick or the
        // acknowledgement dialog.
        holder.rsvp_inner.setVisibility(View.VISIBLE);
        holder.loading_bar.setVisibility(View.GONE);
        holder.event_desc.setText(userEventRelationshipList.getEvent().getName());

        holder.event_desc.setOnClickListener(onEventClickListener);
        // Plain tags carry the position for the event listener and, below, the community handle
        // for the community listener; the RSVP buttons use keyed tags so they can hold both
        // position and holder.
        holder.event_desc.setTag(position);
        holder.eventLayout.setOnClickListener(onEventClickListener);
        holder.eventLayout.setTag(position);

        if (Utils.validateString(userEventRelationshipList.getCommunity().getName())) {
            holder.communityName.setText(userEventRelationshipList.getCommunity().getName());
        }
        holder.communityName.setOnClickListener(onCommunityNameClickListener);
        holder.communityName.setTag(userEventRelationshipList.getCommunity().getHandle());
        holder.communityLayout.setOnClickListener(onCommunityNameClickListener);
        holder.communityLayout.setTag(userEventRelationshipList.getCommunity().getHandle());
        holder.communityCity.setText(userEventRelationshipList.getCommunity().getLocation().getAddress().getCity());


        holder.yes.setOnClickListener(this);
        // onClick reads these two keyed tags back, so both must be set on every RSVP button on
        // each bind.
        holder.yes.setTag(R.string.position, position);
        holder.yes.setTag(R.string.holder, holder);
        holder.no.setOnClickListener(this);
        holder.no.setTag(R.string.position, position);
        holder.no.setTag(R.string.holder, holder);
        holder.maybe.setOnClickListener(this);
        holder.maybe.setTag(R.string.position, position);
        holder.maybe.setTag(R.string.holder, holder);
        // The row starts with the neutral "GOING ?" badge and all three buttons grey; an RSVP
        // interaction below restyles it.
        holder.tvGoing.setText("GOING ?");
        holder.tvGoing.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.darkgrey_border));
        holder.yes.setCompoundDrawablesWithIntrinsicBounds(null,
                changeDrawableColor(getMain(), R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
        holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
        holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));
        // The loop does not stop at a match, so the last RSVP-type interaction decides the style;
        // for example a list [RSVPNO, RSVPYES] ends with the YES badge and yes button highlighted.
        if (interactionSummary != null && s != null) {
            isGoing = true;
            for (int i = 0; i < s.size(); i++) {
                // Like options and views never change the RSVP styling.
                if (s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6") ||
                        s.get(i).realmGet$interactionType().equalsIgnoreCase("VIEW"))
                    continue;
                else if (s.get(i).realmGet$interactionType().equalsIgnoreCase("RSVPMAYBE")) {
                    // Each RSVP choice highlights its own button and the badge in blue and greys
                    // the other two, so whichever branch runs last leaves a consistent row.
                    isGoing = true;
                    isRsvpAdded = true;
                    holder.tvGoing.setText("MAY BE");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null,
                            changeDrawableColor(getMain(), R.mipmap.maybe_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
                } else if (s.get(i).realmGet$interactionType().equalsIgnoreCase("RSVPNO")) {
                    isGoing = true;
                    isRsvpAdded = true;
                    holder.tvGoing.setText("NO");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null,
                            changeDrawableColor(getMain(), R.mipmap.no_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.yes_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.yes.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));
                } else if (s.get(i).realmGet$interactionType().equalsIgnoreCase("RSVPYES")) {
                    isGoing = true;
                    isRsvpAdded = true;
                    holder.tvGoing.setText("YES");
                    holder.tvGoing.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.blue_border));
                    holder.yes.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.yes_updated, context.getResources().getColor(R.color.dark_sky_blue)), null, null);
                    holder.yes.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
                    holder.no.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.no_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.no.setTextColor(context.getResources().getColor(R.color.warm_grey));
                    holder.maybe.setCompoundDrawablesWithIntrinsicBounds(null, changeDrawableColor(getMain(), R.mipmap.maybe_updated, context.getResources().getColor(R.color.warm_grey)), null, null);
                    holder.maybe.setTextColor(context.getResources().getColor(R.color.warm_grey));
                } else if (s.get(i).realmGet$interactionType().equalsIgnoreCase("RSVPWAITLIST")) {
                    // Waitlist counts as an RSVP, so the "GOING ?" reset below is skipped, but it
                    // marks the user as not going, which keeps the badge from being made visible
                    // by the isGoing checks.
                    isRsvpAdded = true;
                    isGoing = false;
                } else {
                    // Any other non-like type counts as going but sets no RSVP style.
                    isGoing = true;
                }
            }
        }
        // For invited users the badge shows if going; a cancelled event overrides any RSVP style,
        // and with no RSVP the neutral "GOING ?" style is applied.
        if (userEventRelationshipList.getEvent().getUserInvited()) {
            if (isGoing)
                holder.tvGoing.setVisibility(View.VISIBLE);

            // A cancel reason adds a down arrow meaning the badge can be tapped to show it;
            // without one the drawables are cleared.
            if (userEventRelationshipList.getEvent().isCancelled()) {
                holder.tvGoing.setVisibility(View.VISIBLE);
                holder.tvGoing.setText("CANCELLED");
                holder.tvGoing.setTextColor(context.getResources().getColor(R.color.coral));
                if (Utils.validateString(userEventRelationshipList.getEvent().getCancelReason()))
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                else
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.coral_border));
            } else if (!isRsvpAdded) {
                // Only reached when no RSVP-type interaction was seen, so a real RSVP style is
                // never overwritten here.
                holder.tvGoing.setText("GOING ?");
                holder.tvGoing.setTextColor(context.getResources().getColor(R.color.cool_grey));
                holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.darkgrey_border));
            }
        } else {
            // For users not invited only cancellation restyles the badge; otherwise it keeps the
            // grey "GOING ?" text set above.
            if (userEventRelationshipList.getEvent().isCancelled()) {
                holder.tvGoing.setVisibility(View.VISIBLE);
                holder.tvGoing.setText("CANCELLED");
                holder.tvGoing.setTextColor(context.getResources().getColor(R.color.coral));
                if (Utils.validateString(userEventRelationshipList.getEvent().getCancelReason()))
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                else
                    holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvGoing.setBackground(context.getResources().getDrawable(R.drawable.coral_border));
            }
        }
        // The listener reads the event when tapped, not when bound, so it reflects the row's data
        // at tap time.
        holder.tvGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a cancelled event the badge toggles the reason panel and flips the arrow;
                // with no reason the panel is forced closed.
                if (userEventRelationshipList.getEvent().isCancelled()) {
                    if (Utils.validateString(userEventRelationshipList.getEvent().getCancelReason())) {
                        if (holder.cancel_reason_layout.getVisibility() == View.GONE) {
                            holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_uparrow), null);
                            holder.cancel_reason_layout.setVisibility(View.VISIBLE);
                            holder.event_cancel_reason.setText(userEventRelationshipList.getEvent().getCancelReason());
                        } else {
                            holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                            holder.cancel_reason_layout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvGoing.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.event_downarrow), null);
                        holder.cancel_reason_layout.setVisibility(View.GONE);
                    }
                } else {
                    // On a live event the badge toggles the RSVP buttons panel.
                    if (holder.rsvpLayout.getVisibility() == View.GONE) {
                        holder.rsvpLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.rsvpLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Needs media to be present on the event; only the cover photo's resized list is checked
        // for null and emptiness.
        if (userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto() != null && userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList() != null
                && userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size() > 0) {
            for (int index = 0; index < userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().size(); index++) {
                // Every entry of type "resized" starts a load into the same image view, so with
                // several matches the last one requested is what ends up shown.
                if (userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(index).realmGet$type().equalsIgnoreCase("resized")) {
                    Picasso.get().load(userEventRelationshipList.getEvent().realmGet$media().realmGet$coverPhoto().realmGet$resizedMediaList().get(index).realmGet$mediaUrl()).into(holder.event_pic);
                }
            }
        } else {
            // Without a usable cover photo list the default cover is shown, so a reused row never
            // keeps a previous event's picture in that case.
            Picasso.get().load(R.mipmap.eventdefaultcovernew).into(holder.event_pic);
        }

        // Same rule for the community picture, using "thumbnail" entries and a default community
        // image.
        if (userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic() != null && userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList() != null
                && userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().size() > 0) {
            for (int index = 0; index < userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().size(); index++) {
                if (userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(index).realmGet$type().equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(userEventRelationshipList.getCommunity().realmGet$media().realmGet$profilePic().realmGet$resizedMediaList().get(index).realmGet$mediaUrl()).into(holder.communityProfile);
                }
            }
        } else {
            Picasso.get().load(R.mipmap.community_default_1).into(holder.communityProfile);
        }

        // Day and month come preformatted from the event.
        holder.eventDate.setText(userEventRelationshipList.getEvent().getDisplayEventStartDate());
        holder.eventMonth.setText(userEventRelationshipList.getEvent().getDisplayEventStartMonth());

        // Exceptions in this block are printed and binding continues, so the fields after it are
        // still filled.
        try {
            if (userEventRelationshipList.getInteractions().size() > 0) {
                if (userEventRelationshipList.getInteractions().get(position).getInteractionType().equalsIgnoreCase("RSVPYES")) {
                    holder.yesselect.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.txtSubanallah.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }

                int count = userEventRelationshipList.getRsvpYesCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Intelligent-RSVP events go through setTimeLeft, which can hide the badge once the RSVP
        // deadline has passed; other events just show it when going.
        if (userEventRelationshipList.getEvent().realmGet$intelligentRSVP()) {
            setTimeLeft(userEventRelationshipList.getEvent(), holder, isGoing);
        } else {
            if (isGoing)
                holder.tvGoing.setVisibility(View.VISIBLE);
        }
        holder.islamic_date.setText(userEventRelationshipList.getEvent().getDisplayEventIslamicDate());
        // Writes the time range into event_day.
        setStartEndTime(holder, userEventRelationshipList.getEvent());

    }

    /**
     * Formats the event's time range as "h:mm a - h:mm a", adding the end day and month when the
     * event spans at least one whole day; a parse failure is printed and event_day is left as it
     * was.
     */
    private void setStartEndTime(MyViewHolder holder, Event event) {
        try {
            // The pattern expects a literal trailing Z, and parsing is done in UTC; output formats
            // use the device's default zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat spf = new SimpleDateFormat("h:mm a");
            SimpleDateFormat form = new SimpleDateFormat("dd MMM");
            String from = event.getStartDateTime();
            String to = event.getEndDateTime();
            Date startDate = null, endDate = null;
            // Strings ending in "+0000" are rewritten to end in "Z" so they match the literal in
            // the pattern.
            startDate = format.parse(from.replace("+0000", "Z"));
            endDate = format.parse(to.replace("+0000", "Z"));
            long diff = endDate.getTime() - startDate.getTime();
            // Integer division counts whole 24-hour periods. For example a start at 10:00 on 1 Jan
            // and an end at 12:00 on 2 Jan differ by 26 hours, so days is 1 and the text becomes
            // "10:00 AM - 02 Jan 12:00 PM"; a 23-hour event gives 0 and shows only the two times.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            String newStartDate = spf.format(startDate);
            String newEndDate = spf.format(endDate);
            String newDate = form.format(endDate);
            if (days > 0) {
                holder.event_day.setText(newStartDate + " - " + newDate + " " + newEndDate);
            } else {
                holder.event_day.setText(newStartDate + " - " + newEndDate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the badge for going users and then hides it once the intelligent RSVP deadline is
     * reached. The deadline is the event's RSVP finalize timestamp, parsed the same way as start
     * and end times; any parse error is printed and leaves the badge as bound.
     */
    private void setTimeLeft(Event event, MyViewHolder holder, boolean isGoing) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date rsvpDeadline = null, currentDate = null;
            // Needs rsvpSetting to be present on an intelligent-RSVP event.
            String str_rsvpDeadline = event.realmGet$rsvpSetting().realmGet$finalizeEventTS();
            rsvpDeadline = format.parse(str_rsvpDeadline.replace("+0000", "Z"));
            // The current time is formatted and parsed with the same UTC pattern, so both dates
            // come from one format.
            String str_currentDate = format.format(new Date());
            currentDate = format.parse(str_currentDate);
            SimpleDateFormat dft = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat dft2 = null;
            if (!DateFormat.is24HourFormat(context)) {
                dft2 = new SimpleDateFormat("hh:mm a");
            } else {
                dft2 = new SimpleDateFormat("HH:mm");
            }
            // Milliseconds until the deadline; negative once it has passed.
            long different = rsvpDeadline.getTime() - currentDate.getTime();

            long seconds = different / 1000 % 60;
            long minutes = different / (60 * 1000) % 60;
            long hours = different / (60 * 60 * 1000);

            // Each value is truncated toward zero. With 90 minutes left, hours is 1 and minutes
            // 30, so the badge stays; with 30 seconds left, days, hours and minutes are all 0, so
            // it is hidden; 5 minutes past the deadline gives minutes -5 and also hides it.
            int days = (int) ((rsvpDeadline.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24));
            if (isGoing)
                holder.tvGoing.setVisibility(View.VISIBLE);
            // hide the RSVP badge once the RSVP deadline has passed
            if (days <= 0 && hours <= 0 && minutes <= 0) {
                holder.tvGoing.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of an icon recoloured to one solid color; SRC_IN keeps the icon's alpha shape
     * and replaces its colors.
     */
    public static Drawable changeDrawableColor(final Context context, final int icon, final int newColor) {
        // mutate gives the drawable its own state, so the color filter does not leak to other
        // users of the same resource.
        final Drawable mDrawable = ContextCompat.getDrawable(context, icon).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN));
        return mDrawable;
    }

    /**
     * Returns {gregorian day, gregorian month (0-based), gregorian year, julian day - 1,
     * week day (0-based), islamic day, islamic month (0-based), islamic year}.
     */
    public static double[] kuwaiticalendar(boolean adjust, Calendar calendar) {
        // When adjust is true the added offset is (1 - 1) days, which is zero, so the calendar's
        // time is written back unchanged.
        if (adjust)
            calendar.setTimeInMillis(calendar.getTimeInMillis() + ((1 - (adjust ? 1 : 0)) * DateUtils.DAY_IN_MILLIS));

        // Month is moved to 1 to 12 for the formula below.
        double dd = calendar.get(Calendar.DAY_OF_MONTH);
        double mm = calendar.get(Calendar.MONTH) + 1; // Calendar month is Jan=0, so add 1
        double yy = calendar.get(Calendar.YEAR);
        double islamicMonth = 12;

        // January and February are counted as months 13 and 14 of the previous year, which puts
        // the leap day at the end of the counted year.
        if (mm < 3) {
            yy -= 1;
            mm += 12;
        }
        double a = Math.floor(yy / 100); // Century
        double b = 2 - a + Math.floor(a / 4); // Gregorian leap correction
        double correction = 0;
        // Years before 1583 get no Gregorian correction, and 1582 is then adjusted by month and
        // day below.
        if (yy < 1583) {
            b = 0;
        }
        // Because of the shift above, mm here is between 3 and 12 for 1582 dates from March on;
        // October dates after the 4th and all later months get the 10-day correction.
        if (yy == 1582) {
            if (mm > 10) {
                b = -10;
            }
            if (mm == 10) {
                b = dd > 4 ? -10 : 0;
            }
        }
        // Day number from the shifted date. For 1 Jan 2000: yy 1999, mm 13, a 19, b -13, giving
        // floor(6715*365.25) 2452653 + floor(14*30.6001) 428 + 1 - 13 - 1524 = 2451545.
        double jd = Math.floor((yy + 4716) * 365.25) + Math.floor((mm + 1) * 30.6001) + dd + b - 1524;

        // Day numbers above 2299160 get a century correction before being turned back into a
        // calendar date; for 2451545 the century is 15 and the correction 15 + 1 - 3 = 13.
        if (jd > 2299160) {
            double century = Math.floor((jd - 1867216.25) / 36524.25);
            correction = century + 1 - Math.floor(century / 4);
        }

        // Converts the day number back into day, month and year, so the returned Gregorian fields
        // are normalized. For 2451545: l 2453082, n 6715, l 429, j 14, day 1.
        double l = jd + correction + 1524;
        double n = Math.floor((l - 122.1) / 365.25);
        l = l - Math.floor(365.25 * n);
        double j = Math.floor(l / 30.6001);
        double day = l - Math.floor(30.6001 * j);
        double month = j - 1;
        // j of 14 or 15 means January or February of the next year; in the example j 14 gives
        // month 1 and year 6716 - 4716 = 2000.
        if (j > 13) {
            n += 1;
            month = j - 13;
        }
        double year = n - 4716;
        // gmod keeps the result in 0 to 6 even for negative input; for 2451545, (2451546 mod 7) is
        // 6, so weekDay is 7 and the returned value 6, a Saturday when 0 is Sunday.
        double weekDay = gmod(jd + 1, 7) + 1;

        // Calculate the Kuwaiti date from the days since the islamic epoch
        double epochDays = jd - 1948084;
        // Whole 30-year cycles of 10631 days, since islamicYear multiplies cycles by 30. For
        // 2451545: epochDays 503461, cycles 47, cycleDays 3804.
        double cycles = Math.floor(epochDays / 10631);
        double cycleDays = epochDays - 10631 * cycles;
        // Year within the cycle from an average year of 10631/30 days; 3804 gives cycleYear 10 and
        // islamicYear 1420, leaving yearDays 3804 - 3543 = 261.
        double cycleYear = Math.floor((cycleDays - 0.1335) / 354.3666666666667);
        double islamicYear = cycles * 30 + cycleYear;
        double yearDays = cycleDays - Math.floor(cycleYear * 354.3666666666667 + 0.1335);
        // Month from 29.5-day months; 261 gives floor(289.5001 / 29.5) = 9. An estimate of 13
        // keeps the default of 12.
        double monthEstimate = Math.floor((yearDays + 28.5001) / 29.5);
        if (monthEstimate != 13) {
            islamicMonth = monthEstimate;
        }

        // Day in month is yearDays minus the days before the month; in the example 261 -
        // floor(29.5001*9 - 29) = 25, so 1 Jan 2000 comes out as day 25 of month index 8 in 1420.
        // Months and weekday are returned 0-based.
        return new double[]{day, month - 1, year, jd - 1, weekDay - 1,
                yearDays - Math.floor(29.5001 * islamicMonth - 29), islamicMonth - 1, islamicYear};

    }

    /**
     * Modulo whose result has the sign of m; for example gmod(-3, 7) is ((-3 % 7) + 7) % 7 = 4,
     * where plain % would give -3.
     */
    public static double gmod(double n, double m) {
        double rs = ((n % m) + m) % m;
        return rs;
    }

    /**
     * Builds text like "Sat, 25 Ramadan 1420 AH" from the Hijri day, month index and year computed
     * by kuwaiticalendar.
     */
    public static String writeIslamicDate(Calendar calendar) {
        String monthName[] = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira",
                "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};

        String dayNames[] = {"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};

        // Adjust is passed as true, which leaves the calendar's time as it was.
        double it[] = NewEventListAdapter.kuwaiticalendar(true, calendar);
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 indexes dayNames
        // directly; the week day from kuwaiticalendar is not used here.
        String dn = dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        // The double fields are cast to int, which truncates; the month index 0 to 11 picks the
        // name.
        String iDateStr = dn + ", " + (int) it[5] + " " + monthName[(int) it[6]] + " " + (int) it[7] + " AH";
        return iDateStr;
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused across binds; onClick gets
     * it back from the RSVP buttons' keyed tag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView event_pic, communityProfile, yesselect;
        TextView event_desc, communityName, communityCity, eventDate, eventMonth, txtSubanallah, invite, tvGoing, no, maybe, yes, islamic_date,event_day;
        LinearLayout rsvpLayout, eventLayout, communityLayout, rsvp_inner, loading_bar, cancel_reason_layout;
        Spinner spinner;
        TextView event_cancel_reason;

        /**
         * Looks up views by id and applies the app's shared regular or semibold fonts.
         */
        public MyViewHolder(View view) {
            super(view);
            islamic_date = (TextView) view.findViewById(R.id.islamic_date);
            event_day = (TextView) view.findViewById(R.id.event_day);
            event_day.setTypeface(BraneZaApplication.mRegularFont);
            rsvp_inner = (LinearLayout) view.findViewById(R.id.rsvp_inner);
            loading_bar = (LinearLayout) view.findViewById(R.id.loading_bar);
            cancel_reason_layout = (LinearLayout) view.findViewById(R.id.cancel_reason_layout);
            event_cancel_reason = (TextView) view.findViewById(R.id.event_cancel_reason);
            communityLayout = (LinearLayout) view.findViewById(R.id.communityLayout);
            tvGoing = (TextView) view.findViewById(R.id.tvGoing);
            yes = (TextView) view.findViewById(R.id.yes);
            maybe = (TextView) view.findViewById(R.id.maybe);
            no = (TextView) view.findViewById(R.id.no);
            invite = (TextView) view.findViewById(R.id.invite);
            rsvpLayout = (LinearLayout) view.findViewById(R.id.rsvpLayout);
            event_desc = (TextView) view.findViewById(R.id.event_desc);
            event_desc.setTypeface(BraneZaApplication.mSemiboldFont);
            event_pic = (ImageView) view.findViewById(R.id.event_pic);
            islamic_date.setTypeface(BraneZaApplication.mRegularFont);
            eventDate = (TextView) view.findViewById(R.id.tvDateUsernew);
            eventDate.setTypeface(BraneZaApplication.mRegularFont);
            eventMonth = (TextView) view.findViewById(R.id.tvDatanew);
            eventMonth.setTypeface(BraneZaApplication.mRegularFont);
            communityName = view.findViewById(R.id.tvOneUser2);
            communityName.setTypeface(BraneZaApplication.mSemiboldFont);
            tvGoing = (TextView) view.findViewById(R.id.tvGoing);
            communityProfile = (ImageView) view.findViewById(R.id.communityProfile);
            communityCity = (TextView) view.findViewById(R.id.tvTwo22);
            communityCity.setTypeface(BraneZaApplication.mRegularFont);
            eventLayout = (LinearLayout) view.findViewById(R.id.eventLayout);
        }
    }

    /**
     * Static activity instance, used as the context for the recoloured button drawables in
     * onBindViewHolder.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Counts the current backing list, which onGetUpcomingEventSuccess can replace.
     */
    @Override
    public int getItemCount() {
        return eventList.size();
    }
}
