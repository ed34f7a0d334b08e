/*
 * Shows one event and lets the user answer, count and manage it, all through EventDetailPresenter,
 * which is built with this fragment and reports back through the public on…Success and on…Fail
 * methods. onCreateView runs initData, which reads the ids and binds the views and listeners;
 * onViewCreated then runs initUI, which asks for the event, its counts and the user's own
 * interactions, so initData must come first. The event reply fills eventJson, may fill communityId
 * and then asks for the community name. rsvpInteractionId and rsvpType hold the user's answer
 * between the RSVP buttons and the save, delete and interaction callbacks. After every saved or
 * withdrawn answer the counts are requested again.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserInteractionsCount;
import com.braneza.android.presenters.EventDetailPresenter;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Event detail screen. The event id comes from preferences (PrefKey.EVENT_ID); the arguments carry
 * the community id (COMMUNITYEVENT) and the invited flag (ISEVENTINVITED, false when absent). It
 * shows the event, its community and RSVP counts, lets the user answer yes, maybe or no (tapping
 * the current answer again withdraws it), opens the attendee lists, and gives community
 * administrators and moderators edit, invite and delete.
 */
public class EventDetailUserV2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Back-stack name for every fragment pushed by open.
     */
    private static final String TAG = "EventDetailUserV2Fragment";
    View mRoot;
    EventDetailPresenter presenter;
    TextView tvEventName, tvEventDate, tvEventLocation, tvEventDesc, tvCommunityName, tvRsvpCount;
    TextView tvRsvpYes, tvRsvpMaybe, tvRsvpNo, tvEdit, tvInvite, tvDelete;
    View llAdmin, llRsvp;
    ProgressBar loadingSpinner;

    /**
     * eventId and userId fall back to "" when preferences lack them; communityId stays null
     * without arguments until the event's primaryCommunityId can fill it.
     */
    String eventId, communityId, userId;
    boolean isEventInvited;
    /**
     * Stays null until the event loads, so until then the count and invite taps do nothing.
     */
    JsonObject eventJson;
    /**
     * The last count reply, sent as JSON to the attendee list screen.
     */
    UserInteractionsCount interactionsCount;
    /**
     * The user's own RSVP interaction, empty when the user has not answered.
     */
    String rsvpInteractionId, rsvpType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_event_detail_user_v2, container, false);
        // Called here rather than in onViewCreated so the presenter and views exist before initUI
        // uses them.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void initData(View root) {
        super.initData(root);
        presenter = new EventDetailPresenter(this);
        eventId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.EVENT_ID, "");
        userId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        if (getArguments() != null) {
            communityId = getArguments().getString(PreferencesManager.PrefKey.COMMUNITYEVENT);
            // Without arguments isEventInvited keeps its field default of false.
            isEventInvited = getArguments().getBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, false);
        }
        tvEventName = root.findViewById(R.id.tv_event_name);
        tvEventDate = root.findViewById(R.id.tv_event_date);
        tvEventLocation = root.findViewById(R.id.tv_event_location);
        tvEventDesc = root.findViewById(R.id.tv_event_desc);
        tvCommunityName = root.findViewById(R.id.tv_community_name);
        tvRsvpCount = root.findViewById(R.id.tv_rsvp_count);
        tvRsvpYes = root.findViewById(R.id.tv_rsvp_yes);
        tvRsvpMaybe = root.findViewById(R.id.tv_rsvp_maybe);
        tvRsvpNo = root.findViewById(R.id.tv_rsvp_no);
        tvEdit = root.findViewById(R.id.tv_edit);
        tvInvite = root.findViewById(R.id.tv_invite);
        tvDelete = root.findViewById(R.id.tv_delete);
        llAdmin = root.findViewById(R.id.ll_admin);
        llRsvp = root.findViewById(R.id.ll_rsvp);
        loadingSpinner = root.findViewById(R.id.loading_spinner);
        // The back arrow is not kept in a field; only its click is needed.
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        tvRsvpYes.setOnClickListener(this);
        tvRsvpMaybe.setOnClickListener(this);
        tvRsvpNo.setOnClickListener(this);
        tvRsvpCount.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        super.initUI();
        // Only the event-data callbacks hide this spinner; the count and interaction replies leave
        // it alone.
        loadingSpinner.setVisibility(View.VISIBLE);
        presenter.getEventsDataByEventID(eventId);
        presenter.getEventInteractionsCount(eventId);
        // The three replies are handled independently, so they may arrive in any order.
        presenter.getEventInteractions(userId, eventId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_rsvp_yes:
                answerRsvp("RSVPYES");
                break;
            case R.id.tv_rsvp_maybe:
                answerRsvp("RSVPMAYBE");
                break;
            case R.id.tv_rsvp_no:
                answerRsvp("RSVPNO");
                break;
            case R.id.tv_rsvp_count:
                // Both the count reply and the event must have arrived before the attendee list
                // can open.
                if (interactionsCount != null && eventJson != null) {
                    Bundle args = new Bundle();
                    args.putString(PreferencesManager.PrefKey.EVENT_INTERACTION_COUNT, new Gson().toJson(interactionsCount));
                    // Missing or non-primitive intelligentRSVP values are passed as false.
                    args.putBoolean(PreferencesManager.PrefKey.INTELLIGENT_EVENT_RSVP, jsonBoolean(eventJson, "intelligentRSVP"));
                    args.putString(PreferencesManager.PrefKey.EVENTSTRING, eventJson.toString());
                    open(new UserEventsInteractionNew(), args);
                }
                break;
            case R.id.tv_edit:
                // The edit screen is opened with no arguments.
                open(new EventEditFragment(), null);
                break;
            case R.id.tv_invite:
                if (eventJson != null) {
                    Bundle args = new Bundle();
                    // This key is a literal, not a PrefKey constant.
                    args.putString("EventId", eventId);
                    args.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, communityId);
                    args.putString(PreferencesManager.PrefKey.EVENTSTRING, eventJson.toString());
                    open(new EventInviteListFragment(), args);
                }
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Replaces the main container's content and pushes it on the back stack, so Back returns to
     * this event; args may be null.
     */
    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container_wrapper, fragment)
                .addToBackStack(TAG)
                .commit();
    }

    /**
     * Tapping the answer already given withdraws it; another answer replaces it through a PUT;
     * a first answer is created through a POST.
     */
    private void answerRsvp(String type) {
        // All six save and delete result callbacks hide this spinner again, on success and on
        // failure.
        loadingSpinner.setVisibility(View.VISIBLE);
        // The match ignores case. With rsvpType "RSVPYES", tapping yes deletes the interaction,
        // while tapping no sends a PUT carrying the same id.
        if (Utils.validateString(rsvpInteractionId) && type.equalsIgnoreCase(rsvpType)) {
            presenter.deleteInteraction(rsvpInteractionId);
            return;
        }
        JsonObject body = new JsonObject();
        if (Utils.validateString(rsvpInteractionId)) {
            // The id goes in the body only when an existing answer is being replaced.
            body.addProperty("id", rsvpInteractionId);
        }
        body.addProperty("resourceId", eventId);
        body.addProperty("userId", userId);
        body.addProperty("resourceType", "EVENT");
        body.addProperty("interactionType", type);
        // The body is sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body.toString());
        if (Utils.validateString(rsvpInteractionId)) {
            presenter.putUserStatusInfo(rsvpInteractionId, requestBody);
        } else {
            presenter.getPostUserStatusInfo(requestBody);
        }
    }

    private void showDeleteDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_delete_event, null);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new EventDetailDismissListener(this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; nothing is sent.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is handed to the presenter so onDeleteEventSuccess can close it.
                loadingSpinner.setVisibility(View.VISIBLE);
                // The presenter hands its second argument to the path id and its third to the
                // communityId query of DELETE event-api/events/{id}.
                presenter.deleteEvent(dialog, eventId, communityId);
            }
        });
        dialog.show();
    }

    private void showRsvp() {
        // A null rsvpType clears all three buttons, since equalsIgnoreCase(null) is false.
        tvRsvpYes.setSelected("RSVPYES".equalsIgnoreCase(rsvpType));
        tvRsvpMaybe.setSelected("RSVPMAYBE".equalsIgnoreCase(rsvpType));
        tvRsvpNo.setSelected("RSVPNO".equalsIgnoreCase(rsvpType));
    }

    /**
     * Returns "" for a missing key, a JSON null, an object or an array, so callers can call
     * setText or replace without null checks; {"name":null} gives "".
     */
    private static String jsonString(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? "" : element.getAsString();
    }

    /**
     * False unless the key holds a primitive that reads as true.
     */
    private static boolean jsonBoolean(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    /**
     * True when the cached user holds the administrator or moderator role in the event's community.
     */
    private boolean isCommunityAdmin() {
        String userJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
        // Without a cached user or a community id the admin row stays hidden.
        if (!Utils.validateString(userJson) || !Utils.validateString(communityId)) {
            return false;
        }
        GetUser getUser = new Gson().fromJson(userJson, GetUser.class);
        if (getUser.userCommunities == null) {
            return false;
        }
        for (GetCommunityMembership membership : getUser.userCommunities) {
            // The community id must match exactly, while the roles are compared without regard to
            // case.
            if (communityId.equals(membership.communityId) && membership.userCommunityRoles != null) {
                for (int i = 0; i < membership.userCommunityRoles.size(); i++) {
                    String role = membership.userCommunityRoles.get(i).role;
                    if ("ADMINISTRATOR".equalsIgnoreCase(role) || "Moderator".equalsIgnoreCase(role)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onGetEventsDataByEventIDSuccess(JsonObject jsonObject) {
        loadingSpinner.setVisibility(View.GONE);
        // A null body only hides the spinner and leaves the screen as it was.
        if (jsonObject == null) {
            return;
        }
        eventJson = jsonObject;
        // A community id from the arguments wins over the event's primaryCommunityId.
        if (!Utils.validateString(communityId)) {
            communityId = jsonString(jsonObject, "primaryCommunityId");
        }
        tvEventName.setText(jsonString(jsonObject, "name"));
        tvEventDesc.setText(jsonString(jsonObject, "description"));
        try {
            // The server's UTC times, shown in the device's zone as the event rows show them.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat spf = new SimpleDateFormat("h:mm a"), form = new SimpleDateFormat("dd MMM");
            // Times ending in "+0000" are rewritten to end in "Z" so both forms parse; a missing
            // time becomes "" and throws ParseException.
            Date startDate = format.parse(jsonString(jsonObject, "startDateTime").replace("+0000", "Z"));
            Date endDate = format.parse(jsonString(jsonObject, "endDateTime").replace("+0000", "Z"));
            // The end day is shown only when it differs from the start day, so a same-day event
            // reads like "<day> 7:00 PM - 9:00 PM" and a multi-day event adds the end day before
            // its time.
            String endDay = form.format(endDate).equals(form.format(startDate)) ? "" : form.format(endDate) + " ";
            tvEventDate.setText(form.format(startDate) + " " + spf.format(startDate) + " - " + endDay + spf.format(endDate));
        } catch (ParseException e) {
            // A parse failure leaves the date text unchanged, and the code below still runs.
            e.printStackTrace();
        }
        JsonElement locations = jsonObject.get("locations");
        // Only the first location is shown; a missing or empty array leaves the location text
        // unchanged.
        if (locations != null && locations.isJsonArray() && locations.getAsJsonArray().size() > 0) {
            // A typed location has a name; a place from the map or the community has an address.
            JsonObject location = locations.getAsJsonArray().get(0).getAsJsonObject();
            JsonObject address = location.get("address") != null && location.get("address").isJsonObject() ? location.getAsJsonObject("address") : null;
            // The address form joins addressLine1 and city with a space, and a missing part
            // becomes "".
            tvEventLocation.setText(address == null ? jsonString(location, "name") : jsonString(address, "addressLine1") + " " + jsonString(address, "city"));
        }
        // Recomputed on every event load, including after an update, because communityId may only
        // now be known.
        llAdmin.setVisibility(isCommunityAdmin() ? View.VISIBLE : View.GONE);
        // A user answers a public event, or a private one only when invited.
        llRsvp.setVisibility(isEventInvited || "PUBLIC".equalsIgnoreCase(jsonString(jsonObject, "eventType")) ? View.VISIBLE : View.GONE);
        // The community name waits for the event reply because the community id may come from it.
        if (Utils.validateString(communityId)) {
            presenter.getCommunity(communityId);
        }
    }

    public void onGetEventsDataByEventIDFail(int code, String message) {
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }

    public void onDownloadEventData(JsonObject response) {
        Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
        // Passes the response's mediaUrl to BackgroundNotificationService under the "TEST" extra.
        intent.putExtra("TEST", response.get("mediaUrl").getAsString());
        getActivity().startService(intent);
    }

    /**
     * The body lists the user's own interactions with the event; the RSVP one sets the answer.
     */
    public void onGetEventInteractionsSuccess(JsonObject jsonObject) {
        // Cleared first so that a reply without an RSVP entry removes a stale answer.
        rsvpInteractionId = null;
        rsvpType = null;
        JsonElement list = jsonObject == null ? null : jsonObject.get("userInteractions");
        if (list != null && list.isJsonArray()) {
            JsonArray interactions = list.getAsJsonArray();
            for (JsonElement element : interactions) {
                String type = jsonString(element.getAsJsonObject(), "interactionType");
                // The prefix match covers RSVPYES, RSVPMAYBE and RSVPNO; if several entries match,
                // the last one wins.
                if (type.startsWith("RSVP")) {
                    rsvpInteractionId = jsonString(element.getAsJsonObject(), "id");
                    rsvpType = type;
                }
            }
        }
        showRsvp();
    }

    public void onGetEventInteractionsFail(int code, String message) {
        showToast(message);
    }

    public void onGetEventInteractionsCountSuccess(UserInteractionsCount userInteractionsCount) {
        interactionsCount = userInteractionsCount;
        // A null reply or null counts leave the text unchanged, and each null count is shown as 0.
        InteractionCounts counts = userInteractionsCount == null ? null : userInteractionsCount.getInteractionCounts();
        if (counts != null) {
            tvRsvpCount.setText(getString(R.string.event_rsvp_counts,
                    counts.getRSVPYES() == null ? 0 : counts.getRSVPYES(),
                    counts.getRSVPMAYBE() == null ? 0 : counts.getRSVPMAYBE(),
                    counts.getRSVPNO() == null ? 0 : counts.getRSVPNO()));
        }
    }

    public void onGetEventInteractionsCountFail(int code, String message) {
        showToast(message);
    }

    public void onGetCommunitySuccess(JsonObject jsonObject) {
        tvCommunityName.setText(jsonString(jsonObject, "name"));
    }

    public void onGetCommunityFail(int code, String message) {
        showToast(message);
    }

    public void onPostUserStatusInfoSuccess(RsvpStatus rsvpStatus) {
        onRsvpSaved(rsvpStatus);
    }

    public void onPostUserStatusInfoFail(int code, String message) {
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }

    public void onPutUserStatusInfoSuccess(RsvpStatus rsvpStatus) {
        onRsvpSaved(rsvpStatus);
    }

    public void onPutUserStatusInfoFail(int code, String message) {
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }

    /**
     * The id and type come from the server reply, so the next tap on the same answer withdraws it;
     * a null reply leaves the selection alone, but the counts are still requested again.
     */
    private void onRsvpSaved(RsvpStatus rsvpStatus) {
        loadingSpinner.setVisibility(View.GONE);
        if (rsvpStatus != null) {
            rsvpInteractionId = rsvpStatus.getId();
            rsvpType = rsvpStatus.getInteractionType();
            showRsvp();
        }
        presenter.getEventInteractionsCount(eventId);
    }

    public void onDeleteInteractionSuccess() {
        loadingSpinner.setVisibility(View.GONE);
        // With the id cleared, the next answer is created with a POST.
        rsvpInteractionId = null;
        rsvpType = null;
        showRsvp();
        presenter.getEventInteractionsCount(eventId);
    }

    public void onDeleteInteractionFail(int code, String message) {
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }

    public void onDeleteEventSuccess(BottomSheetDialog bottomSheetDialog) {
        loadingSpinner.setVisibility(View.GONE);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Leaves the screen of the deleted event.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void onDeleteEventFail(int code, String message) {
        loadingSpinner.setVisibility(View.GONE);
        showToast(message);
    }

    /**
     * The dialog, spinner and button belong to the caller; the new event JSON is then redrawn
     * through the normal load path.
     */
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject, BottomSheetDialog bottomSheetDialog, ProgressBar progressBar, TextView sendInvitation) {
        progressBar.setVisibility(View.GONE);
        sendInvitation.setVisibility(View.VISIBLE);
        bottomSheetDialog.dismiss();
        onGetEventsDataByEventIDSuccess(jsonObject);
    }

    public void onUpdateEventJsonByIDFail(int code, String message) {
        showToast(message);
    }

    public void onGetPendingRequestForCommunitySuccess(JsonObject jsonObject) {
    }

    public void onGetPendingRequestForCommunityFail(int code, String message) {
        showToast(message);
    }

    public void onCreateInteractionPostSuccess(JsonObject jsonObject, int type) {
        // Counts are requested again after any created interaction; the type argument is not used.
        presenter.getEventInteractionsCount(eventId);
    }

    public void onCreateInteractionPostFail(int code, String message) {
        showToast(message);
    }
}
