/*
 * Wraps the app's event REST calls (create, update, fetch, cancel, link to a community, invite,
 * membership and user lookups) and hands each result to the caller through a LiveData that the
 * method returns at once, before the request finishes. Each request is queued asynchronously,
 * mostly through APIHelper.enqueueWithRetry. A successful response is written into that LiveData,
 * and an error code or transport failure goes to the matching Fail method of the listener held by
 * the base CDManager. The upcoming-event methods also mirror the server page into the Realm cache
 * held by UpcomingEventRealmController, and they fall back to that cache when the device is
 * offline.
 */
package com.braneza.android.CdManager;

import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.RealmDB.UpcomingEventRealmController;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.Event;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.NoConnectivityException;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The CDCreateEventLister type argument is the listener type the base CDManager holds; every
 * failure path in this class calls a method on that `listener`.
 */
public class CDEventDataManager extends CDManager<CDEventDataManager.CDCreateEventLister> {

    /**
     * Each LiveData field is created on first use and then reused, so an observer attached to the
     * object returned by an earlier call also receives the results of later calls of the same
     * method.
     */
    private MutableLiveData<Events> liveDataCreateEventByAdmin;
    private MutableLiveData<Events> liveDataUpdateEventByAdmin;
    private MutableLiveData<Events> liveDataGetEventData;
    private MutableLiveData<LinkCommunityEvent> liveDataLinkCommunityWithEvents;
    /**
     * These fields have package access, unlike the private ones above; the two membership/bulk
     * fields are replaced on every call rather than reused.
     */
    MutableLiveData<NewEvents> liveDataUpcomingEvents;
    MutableLiveData<NewEvents> liveDataUpcomingEventsSilent;
    MutableLiveData<JsonObject> liveDataCancelEvent;
    MutableLiveData<UserStatus> liveDataInviteMember;
    MutableLiveData<UserCommunityDetails> liveDataGetUserDetail;
    MutableLiveData<JsonArray> liveDataGetEventMembership;
    MutableLiveData<JsonArray> liveDataGetUserDataBulk;

    /**
     * Returns the shared LiveData straight away; it gets a value only after the server answers,
     * and only on success.
     */
    public LiveData<Events> createEventByAdmin(RequestBody requestBody) {
        if (liveDataCreateEventByAdmin == null) {
            liveDataCreateEventByAdmin = new MutableLiveData<>();
        }

        Call<Events> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).createEventData(requestBody);
        APIHelper.enqueueWithRetry(call, 0, new Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, Response<Events> response) {
                // Only a 201 with a non-null body counts as success, so a 200 from this endpoint
                // goes to onCreateEventFail with its code and message.
                if (response.code() == 201 && response.body() != null) {
                    Events obj = response.body();
                    String eventID = obj.getId();

                    // The new event id is saved under EVENT_ID before the form keys are cleared.
                    // Other screens can then read the id even if nothing observes the LiveData.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventID);
                    PreferencesManager.getInstance().remove("coHostName");
                    PreferencesManager.getInstance().remove("languageName");
                    PreferencesManager.getInstance().remove("neweventloc");
                    PreferencesManager.getInstance().remove("MonthsData");
                    PreferencesManager.getInstance().remove("OccuranceData");
                    PreferencesManager.getInstance().remove("EventType");
                    PreferencesManager.getInstance().remove("RType");
                    PreferencesManager.getInstance().remove("lat");
                    PreferencesManager.getInstance().remove("lng");
                    PreferencesManager.getInstance().remove("add1");
                    PreferencesManager.getInstance().remove("eDateTest");
                    PreferencesManager.getInstance().remove("audienceType");
                    // LiveData.setValue must run on the main thread; Retrofit on Android delivers
                    // these callbacks there, which is why setValue rather than postValue is
                    // enough.
                    liveDataCreateEventByAdmin.setValue(obj);
                } else {
                    listener.onCreateEventFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                // A code of -1 marks a transport failure with no HTTP response, so listeners can
                // tell it apart from any real status code.
                listener.onCreateEventFail(-1, t.getMessage());
            }
        });

        return liveDataCreateEventByAdmin;
    }


    /**
     * Updates the event with the given id. Unlike creation, success here only publishes the
     * response and leaves the saved preferences alone.
     */
    public LiveData<Events> updateEventByAdmin(String id, RequestBody requestBody) {
        if (liveDataUpdateEventByAdmin == null) {
            liveDataUpdateEventByAdmin = new MutableLiveData<>();
        }
        Call<Events> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).updateEventDataByID(id, requestBody);
        APIHelper.enqueueWithRetry(call, 5, new Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, Response<Events> response) {

                // Only 200 is success; the body is published even when it is null, so observers
                // must handle a null Events.
                if (response.code() == 200) {
                    liveDataUpdateEventByAdmin.setValue(response.body());

                } else {
                    listener.onUpdateEventFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                listener.onUpdateEventFail(-1, t.getMessage());


            }
        });
        return liveDataUpdateEventByAdmin;
    }

    /**
     * Links events to a community. On success it drops the saved "communityIDEvents" preference
     * before publishing.
     */
    public LiveData<LinkCommunityEvent> linkCommunityWithEvents(RequestBody requestBody) {
        if (liveDataLinkCommunityWithEvents == null) {
            liveDataLinkCommunityWithEvents = new MutableLiveData<>();
        }

        Call<LinkCommunityEvent> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).linkCommunityEvents(requestBody);
        APIHelper.enqueueWithRetry(call, 5, new Callback<LinkCommunityEvent>() {
            @Override
            public void onResponse(Call<LinkCommunityEvent> call, Response<LinkCommunityEvent> response) {
                // Any status from 200 to 399 counts as success. For example, a 204 publishes a
                // null body and still clears the preference.
                if (response.code() >= 200 && response.code() < 400) {
                    LinkCommunityEvent obj = response.body();
                    PreferencesManager.getInstance().remove("communityIDEvents");
                    liveDataLinkCommunityWithEvents.setValue(obj);
                } else {
                    listener.onLinkCommunityWithEventsFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LinkCommunityEvent> call, Throwable t) {
                listener.onLinkCommunityWithEventsFail(-1, t.getMessage());
            }
        });

        return liveDataLinkCommunityWithEvents;
    }


    /**
     * The id argument is not passed to the service; the page is chosen only by the date range,
     * flags, timezone, page number and page size. Page 0 also resets the cached months in the
     * range, while later pages only add to the cache.
     */
    public LiveData<NewEvents> getUpcomingEventList(String id, String fromDate, String tillDate, boolean isActive,
                                                    String timezoneId, boolean expandEvent, int Pageno, int PageSize) {
        if (liveDataUpcomingEvents == null) {
            liveDataUpcomingEvents = new MutableLiveData<>();
        }
        Call<NewEvents> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).newUpcomingEventListPagination(fromDate, tillDate, isActive, timezoneId, expandEvent,
                Pageno, PageSize);
        APIHelper.enqueueWithRetry(call, 1, new Callback<NewEvents>() {
            @Override
            public void onResponse(Call<NewEvents> call, Response<NewEvents> response) {
                if (response.code() == 200) {
                    Log.i("inviteTab", "" + new Gson().toJson(response.body()));

                    // The cache deletions and the final copyToRealmOrUpdate all run inside one
                    // Realm transaction, which is committed just before the result is published.
                    UpcomingEventRealmController.getInstance().getRealm().beginTransaction();

                    // Both dates must contain a '-' followed by a numeric second field; otherwise
                    // split/parseInt throws inside the callback before the date parsing below is
                    // reached.
                    String fromMonth[] = fromDate.split("-");
                    String toMonth[] = tillDate.split("-");
                    int fMont = Integer.parseInt(fromMonth[1]);
                    int toMont = Integer.parseInt(toMonth[1]);


                    // The pattern matches the yyyy-MM-dd form the server request uses; parsing
                    // uses the device's default time zone and locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date firstDate = format.parse(fromDate);
                        Date secondDate = format.parse(tillDate);
                        Calendar first = new GregorianCalendar();
                        first.setTime(firstDate);

                        Calendar second = new GregorianCalendar();
                        second.setTime(secondDate);
                        // Moving the end one month forward makes the till month inclusive.
                        // Example: fromDate on day 20 of month 1 and tillDate on day 5 of month 3
                        // give an end of day 5 of month 4, so the loop visits months 1, 2 and 3.
                        // With fromDate on day 5 and tillDate on day 20, it also visits day 5 of
                        // month 4.
                        second.add(Calendar.MONTH, 1);

                        // On the first page, clear the locally cached events of every month in the range
                        while (first.before(second)) {
                            Date date2 = first.getTime();
                            // Only the first page clears each month's cached events; later pages
                            // must not, or they would erase the rows page 0 just stored.
                            if (Pageno == 0) {
                                UpcomingEventRealmController.getInstance().getEventFromLocal(first).deleteAllFromRealm();
                            }
                            first.add(Calendar.MONTH, 1);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    NewEvents obj = response.body();
                    if (obj != null && obj.getEmbedded() != null && obj.getEmbedded().getUserEventRelationshipList() != null) {
                        // On page 0, events in the response are also deleted by id, so a cached
                        // copy filed under a month outside the range is replaced rather than
                        // duplicated.
                        if (Pageno == 0) {
                            for (int i = 0; i < obj.getEmbedded().getUserEventRelationshipList().size(); i++) {

                                Event event = obj.getEmbedded().getUserEventRelationshipList().get(i).getEvent();
                                UpcomingEventRealmController.getInstance().getEventFromIdFromLocal(event.getId()).deleteAllFromRealm();
                            }
                        }
                        // The top-level object and each relationship are stamped with the current
                        // time before storing, so cached rows carry the time they were fetched.
                        obj.setCreatedTime(System.currentTimeMillis());
                        if (obj.getEmbedded() != null && obj.getEmbedded().getUserEventRelationshipList() != null && obj.getEmbedded().getUserEventRelationshipList() != null) {
                            for (int i = 0; i < obj.getEmbedded().getUserEventRelationshipList().size(); i++) {


                                Event object = obj.getEmbedded().getUserEventRelationshipList().get(i).getEvent();
                                if (Pageno == 0) {
                                    UpcomingEventRealmController.getInstance().getEventFromIdFromLocal(object.getId()).deleteAllFromRealm();
                                }
                                obj.getEmbedded().getUserEventRelationshipList().get(i).setCreatedTime(System.currentTimeMillis());

                            }
                        }

                        // copyToRealmOrUpdate inserts new objects and overwrites existing ones
                        // with the same primary key, so later pages merge into the cache instead
                        // of failing on duplicates.
                        UpcomingEventRealmController.getInstance().getRealm().copyToRealmOrUpdate(obj);

                    }
                    UpcomingEventRealmController.getInstance().getRealm().commitTransaction();
                    // Observers get the network object from response.body(), not the Realm-managed
                    // copy.
                    liveDataUpcomingEvents.setValue(response.body());

                } else {
                    listener.onGetUpcomingEventFail(response.code(), response.message());
                }

            }

            @Override
            public void onFailure(Call<NewEvents> call, Throwable t) {
                // When offline, the first cached NewEvents is published instead of an error. If
                // the cache is empty, get(0) throws, and that is caught and reported as a -1
                // failure.
                if (t instanceof NoConnectivityException) {
                    try {
                        NewEvents profileEventsRealm = UpcomingEventRealmController.getInstance().getNewUpcomingEvents().get(0);
                        liveDataUpcomingEvents.setValue(profileEventsRealm);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.onGetUpcomingEventFail(-1, t.getMessage());
                    }
                } else {
                    listener.onGetUpcomingEventFail(-1, t.getMessage());
                }
            }
        });
        return liveDataUpcomingEvents;
    }

    /**
     * Sends the same request as getUpcomingEventList but publishes to a separate LiveData and
     * never deletes cached rows. Each page is only upserted, so refreshing in the background does
     * not empty months on screen.
     */
    public LiveData<NewEvents> getUpcomingEventListSilent(String id, String fromDate, String tillDate, boolean isActive,
                                                          String timezoneId, boolean expandEvent, int Pageno, int PageSize) {
        if (liveDataUpcomingEventsSilent == null) {
            liveDataUpcomingEventsSilent = new MutableLiveData<>();
        }
        Call<NewEvents> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).newUpcomingEventListPagination(fromDate, tillDate, isActive, timezoneId, expandEvent,
                Pageno, PageSize);
        APIHelper.enqueueWithRetry(call, 1, new Callback<NewEvents>() {
            @Override
            public void onResponse(Call<NewEvents> call, Response<NewEvents> response) {
                if (response.code() == 200) {
                    Log.i("inviteTab", "" + new Gson().toJson(response.body()));

                    UpcomingEventRealmController.getInstance().getRealm().beginTransaction();

                    String fromMonth[] = fromDate.split("-");
                    String toMonth[] = tillDate.split("-");
                    int fMont = Integer.parseInt(fromMonth[1]);
                    int toMont = Integer.parseInt(toMonth[1]);


                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date firstDate = format.parse(fromDate);
                        Date secondDate = format.parse(tillDate);
                        Calendar first = new GregorianCalendar();
                        first.setTime(firstDate);

                        Calendar second = new GregorianCalendar();
                        second.setTime(secondDate);
                        second.add(Calendar.MONTH, 1);

                        // This loop only steps through the months and changes nothing; cache
                        // clearing happens only in the non-silent variant.
                        while (first.before(second)) {
                            Date date2 = first.getTime();
                            first.add(Calendar.MONTH, 1);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    NewEvents obj = response.body();
                    if (obj != null && obj.getEmbedded() != null && obj.getEmbedded().getUserEventRelationshipList() != null) {
                        for (int i = 0; i < obj.getEmbedded().getUserEventRelationshipList().size(); i++) {
                            obj.getEmbedded().getUserEventRelationshipList().get(i).getEvent();
                        }
                        obj.setCreatedTime(System.currentTimeMillis());
                        if (obj.getEmbedded() != null && obj.getEmbedded().getUserEventRelationshipList() != null && obj.getEmbedded().getUserEventRelationshipList() != null) {
                            for (int i = 0; i < obj.getEmbedded().getUserEventRelationshipList().size(); i++) {

                                Event ob = obj.getEmbedded().getUserEventRelationshipList().get(i).getEvent();
                                obj.getEmbedded().getUserEventRelationshipList().get(i).setCreatedTime(System.currentTimeMillis());

                            }
                        }
                        // As in the main variant, rows with matching primary keys are overwritten
                        // and everything else already cached is kept.
                        UpcomingEventRealmController.getInstance().getRealm().copyToRealmOrUpdate(obj);

                    }
                    UpcomingEventRealmController.getInstance().getRealm().commitTransaction();
                    liveDataUpcomingEventsSilent.setValue(response.body());

                } else {
                    // Failures share onGetUpcomingEventFail with the non-silent method, so the
                    // listener cannot tell from the method alone which request failed.
                    listener.onGetUpcomingEventFail(response.code(), response.message());
                }

            }

            @Override
            public void onFailure(Call<NewEvents> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    try {
                        NewEvents profileEventsRealm = UpcomingEventRealmController.getInstance().getNewUpcomingEvents().get(0);
                        liveDataUpcomingEventsSilent.setValue(profileEventsRealm);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.onGetUpcomingEventFail(-1, t.getMessage());
                    }
                } else {
                    listener.onGetUpcomingEventFail(-1, t.getMessage());
                }
            }
        });
        return liveDataUpcomingEventsSilent;
    }

    /**
     * Builds its service with ServiceGenerator.createService directly, not getServiceInterface.
     * Both HTTP errors and transport failures are reported through onUpdateEventFail.
     */
    public LiveData<Events> getEventDataByID(String eventId) {
        if (liveDataGetEventData == null) {
            liveDataGetEventData = new MutableLiveData<>();
        }
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<Events> call = apIsInterface.getEventDataByID(eventId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, Response<Events> response) {

                if (response.code() == 200) {
                    liveDataGetEventData.setValue(response.body());

                } else {
                    listener.onUpdateEventFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                listener.onUpdateEventFail(-1, t.getMessage());
            }
        });
        return liveDataGetEventData;
    }

    /**
     * Cancels an event. A null requestData selects the overload that sends no body, otherwise the
     * JSON is sent with the request.
     */
    public LiveData<JsonObject> cancelEvent(String eventId, JsonObject requestData) {
        if (liveDataCancelEvent == null) {
            liveDataCancelEvent = new MutableLiveData<>();
        }
        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call;

        if (requestData != null) {
            call = apIsInterface.cancelEvent(eventId, requestData);
        } else {
            call = apIsInterface.cancelEvent(eventId);
        }

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataCancelEvent.setValue(response.body());
                } else {
                    listener.onCancelEventFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onCancelEventFail(-1, t.getMessage());
            }
        });
        return liveDataCancelEvent;
    }

    /**
     * Queued with a plain enqueue rather than APIHelper.enqueueWithRetry, so a transport failure
     * goes straight to onInviteMemberFail. Only a 201 counts as success.
     */
    public LiveData<UserStatus> inviteMemberToEvent(RequestBody requestBody) {
        if (liveDataInviteMember == null) {
            liveDataInviteMember = new MutableLiveData<>();
        }
        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<UserStatus> call = apIsInterface.inviteMembers(requestBody);
        call.enqueue(new Callback<UserStatus>() {
            @Override
            public void onResponse(Call<UserStatus> call, Response<UserStatus> response) {
                if (response.code() == 201) {
                    liveDataInviteMember.setValue(response.body());
                } else {
                    listener.onInviteMemberFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<UserStatus> call, Throwable t) {
                listener.onInviteMemberFail(-1, t.getMessage());
            }
        });
        return liveDataInviteMember;
    }

    /**
     * Also uses a plain enqueue. Success is Response.isSuccessful(), meaning any 200–299 code, and
     * the body may be null.
     */
    public LiveData<UserCommunityDetails> getUserDetail(String userID) {
        if (liveDataGetUserDetail == null) {
            liveDataGetUserDetail = new MutableLiveData<>();
        }
        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<UserCommunityDetails> call = apIsInterface.getUsersData(userID);
        call.enqueue(new Callback<UserCommunityDetails>() {
            // The annotation only tells lint that this callback needs API level 19; it adds no
            // check at runtime.
            @RequiresApi(api = 19)
            @Override
            public void onResponse(Call<UserCommunityDetails> call, Response<UserCommunityDetails> response) {
                if(response.isSuccessful()){
                    liveDataGetUserDetail.setValue(response.body());
                } else {
                    listener.onGetUserDetailFail(response.code(),response.message());
                }
            }

            @Override
            public void onFailure(Call<UserCommunityDetails> call, Throwable t) {
                listener.onGetUserDetailFail(-1, t.getMessage());
            }
        });
        return liveDataGetUserDetail;
    }

    /**
     * A new LiveData is made on every call and stored in the field. The callback writes to the
     * local captured copy, so a slow earlier response fills only the LiveData returned by its own
     * call, not one returned by a later call.
     */
    public LiveData<JsonArray> getEventMemberShip(String eventId) {
        final MutableLiveData<JsonArray> membershipData = liveDataGetEventMembership = new MutableLiveData<>();
        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> call = apIsInterface.getInvitedUsersForEvents(eventId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if(response.isSuccessful()){
                    membershipData.setValue(response.body());
                } else {
                    listener.onGetEventMemberShipFail(response.code(),response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.onGetEventMemberShipFail(-1, t.getMessage());
            }
        });
        return liveDataGetEventMembership;
    }

    /**
     * Sends the id list in jsonArray along with the event id. As with membership, each call gets
     * its own LiveData, captured locally for the callback.
     */
    public LiveData<JsonArray> getUserDataBulk(JsonArray jsonArray,String eventId){
        final MutableLiveData<JsonArray> bulkData = liveDataGetUserDataBulk = new MutableLiveData<>();
        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> call = apIsInterface.getUserBulk(jsonArray,eventId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only 207 (Multi-Status) is success, so a plain 200 from this endpoint is
                // reported through onGetUserDataBulkFail.
                if(response.code() == 207){
                    bulkData.setValue(response.body());
                } else {
                    listener.onGetUserDataBulkFail(response.code() , response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.onGetUserDataBulkFail(-1, t.getMessage());
            }
        });
        return liveDataGetUserDataBulk;
    }


    /**
     * This class calls only the Fail methods; results reach callers through the returned LiveData.
     * The success methods are there for implementations or callers that forward results
     * themselves.
     */
    public interface CDCreateEventLister {
        void onCreateEventSuccess(Events eventResponse);

        void onCreateEventFail(int code, String message);

        void onUpdateEventSuccess(Events eventResponse);

        void onUpdateEventFail(int code, String message);

        void onGetEventSuccess(Events eventResponse);

        void onGetEventFail(int code, String message);

        void onLinkCommunityWithEventsSuccess(LinkCommunityEvent eventResponse);

        void onLinkCommunityWithEventsFail(int code, String message);

        void onGetUpcomingEventSuccess(NewEvents newEvents);

        void onGetUpcomingEventFail(int code, String message);

        void onCancelEventSuccess(JsonObject responseJson);

        void onCancelEventFail(int code, String message);

        void onInviteMemberSuccess(UserStatus userStatus);

        void onInviteMemberFail(int code, String message);

        void onGetUserDetailSuccess(UserCommunityDetails userCommunityDetails);

        void onGetUserDetailFail(int code, String message);

        void onGetEventMemberShipSuccess(JsonArray jsonArray);

        void onGetEventMemberShipFail(int code, String message);

        void onGetUserDataBulkSuccess(JsonArray jsonArray);

        void onGetUserDataBulkFail(int code, String message);
    }
}
