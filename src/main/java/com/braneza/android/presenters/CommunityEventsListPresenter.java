/*
 * Connects a community events list screen to its data manager. Each request method passes its
 * arguments to the manager and gets back a LiveData. The method then observes that LiveData with
 * the fragment as lifecycle owner, so each new value is sent to the matching fragment success
 * method. Failures come back through the listener callbacks, which this presenter passes on to the
 * fragment. The success listener callbacks do nothing, because success results reach the fragment
 * only through the LiveData observers.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserDetails.NewEvents;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Registered as the manager's listener in the constructor, so the manager's failure reports come
 * back here.
 */
public class CommunityEventsListPresenter implements CDCommunityEventsListManager.CDCommunityEventsListListener {
    /**
     * These request fields are overwritten by every events request and read later by its observer.
     * The observer reports them when data changes, not when it was registered.
     */
    String communityID;
    /**
     * This field is passed to the fragment with each events result, but nothing in this class
     * assigns it.
     */
    String UserId;
    String publicDetails;
    String expand;
    int pageNum;
    int pageSize;
    /**
     * Each holder keeps the LiveData from the latest call of its request type, replacing the
     * previous one.
     */
    LiveData<NewEvents> liveDataGetEvents;
    LiveData<JsonObject> liveDataGetCommunityHandle;
    LiveData<RsvpStatus> liveDataPostUserStatusInfo;
    LiveData<RsvpStatus> liveDataPutUserStatusInfo;

    private CommunityEventsListFragment fragment;
    private CDCommunityEventsListManager manager;

    public CommunityEventsListPresenter(CommunityEventsListFragment fragment) {
        this.fragment = fragment;
        // The manager is created and given this presenter as listener before any request can run,
        // so failure callbacks have somewhere to go.
        this.manager = new CDCommunityEventsListManager();
        this.manager.init(this);
    }


    public void getEventsDataByCommunityID(String commId, String rootFilterCommunityName, String rootFilterEventTypeName,
                                           String rootFilterCategory, int pageNum, int pageSize, String publicDetails, String expand,
                                           String timeFrameFilter) {
        // The fields are assigned before the manager call. An observer added by an earlier call on
        // the same LiveData reads them when data arrives. For example, a first call with pageNum 1
        // and a second with pageNum 2 both report pageNum 2 if the second call's data comes
        // through the first call's observer.
        this.communityID = commId;
        this.publicDetails = publicDetails;
        this.expand = expand;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        liveDataGetEvents = manager.getEventsDataByCommunityID(commId, rootFilterCommunityName, rootFilterEventTypeName,
                rootFilterCategory, pageNum, pageSize, publicDetails, expand, timeFrameFilter);
        // If the returned LiveData already has an observer, for example when the same instance is
        // returned again, none is added. The fragment then gets one callback per change, not one
        // per request made.
        if (!liveDataGetEvents.hasObservers()) {
            liveDataGetEvents.observe(fragment, new Observer<NewEvents>() {
                @Override
                public void onChanged(@Nullable NewEvents newEvents) {
                    // Reads the fields so the latest request's values are reported
                    fragment.onCommunityEventListSuccess(newEvents, communityID, UserId,
                            CommunityEventsListPresenter.this.pageNum, CommunityEventsListPresenter.this.pageSize,
                            CommunityEventsListPresenter.this.publicDetails, CommunityEventsListPresenter.this.expand);
                }
            });
        }
    }

    /**
     * This overload adds a financial year id and calls the manager's expo events request instead.
     * It shares the same fields and the same events LiveData holder as the other overload.
     */
    public void getEventsDataByCommunityID(String commId, String rootFilterCommunityName, String rootFilterEventTypeName,
                                           String rootFilterCategory, int pageNum, int pageSize, String publicDetails, String expand,
                                           String timeFrameFilter, String financialYearId) {
        this.communityID = commId;
        this.publicDetails = publicDetails;
        this.expand = expand;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        liveDataGetEvents = manager.getExpoEventsDataByCommunityID(commId, rootFilterCommunityName, rootFilterEventTypeName,
                rootFilterCategory, pageNum, pageSize, publicDetails, expand, timeFrameFilter, financialYearId);
        if (!liveDataGetEvents.hasObservers()) {
            liveDataGetEvents.observe(fragment, new Observer<NewEvents>() {
                @Override
                public void onChanged(@Nullable NewEvents newEvents) {
                    // Reads the fields so the latest request's values are reported
                    fragment.onCommunityEventListSuccess(newEvents, communityID, UserId,
                            CommunityEventsListPresenter.this.pageNum, CommunityEventsListPresenter.this.pageSize,
                            CommunityEventsListPresenter.this.publicDetails, CommunityEventsListPresenter.this.expand);
                }
            });
        }
    }

    /**
     * Looks up a community by handle. The result goes to the fragment as a raw JSON object once
     * the LiveData emits.
     */
    public void getCommunityHandle(String handle){
        liveDataGetCommunityHandle = manager.getCommunityHandle(handle);
        if (!liveDataGetCommunityHandle.hasObservers()){
            liveDataGetCommunityHandle.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetCommunityHandleSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Creates an RSVP status from a prepared request body. The result is sent to the fragment's
     * post success method.
     */
    public  void postUserStatusInfo(RequestBody body){
        liveDataPostUserStatusInfo = manager.postUserStatusInfo(body);
        if (!liveDataPostUserStatusInfo.hasObservers()){
            liveDataPostUserStatusInfo.observe(fragment, new Observer<RsvpStatus>() {
                @Override
                public void onChanged(@Nullable RsvpStatus statusInfo) {
                    fragment.onPostUserStatusInfoSuccess(statusInfo);
                }
            });
        }
    }

    /**
     * Updates the RSVP status record with the given id. The result is sent to the fragment's put
     * success method, separate from the post result.
     */
    public  void putUserStatusInfo(String id, RequestBody body){
        liveDataPutUserStatusInfo = manager.putUserStatusInfo(id, body);
        if (!liveDataPutUserStatusInfo.hasObservers()){
            liveDataPutUserStatusInfo.observe(fragment, new Observer<RsvpStatus>() {
                @Override
                public void onChanged(@Nullable RsvpStatus statusInfo) {
                    fragment.onPutUserStatusInfoSuccess(statusInfo);
                }
            });
        }
    }

    /**
     * Left empty because events data reaches the fragment through the LiveData observer in the
     * request methods.
     */
    @Override
    public void onCommunityEventListSuccess(NewEvents newEvents, String communityID, String UserId, int pageNum, int pageSize, String isPublic, String expand) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {

    }

    /**
     * Sends the manager's error code and message on to the fragment unchanged. The other failure
     * methods for handle, post and put do the same.
     */
    @Override
    public void onCommunityEventListFail(int errorCode, String errorMessage) {
        fragment.onCommunityEventListFail(errorCode, errorMessage);
    }

    @Override
    public void onGetCommunityHandleFail(int errorCode, String errorMessage) {
        fragment.onGetCommunityHandleFail(errorCode, errorMessage);
    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus statusInfo) {

    }

    @Override
    public void onPostUserStatusInfoFail(int errorCode, String errorMessage) {
        fragment.onPostUserStatusInfoFail(errorCode, errorMessage);
    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus statusInfo) {

    }

    @Override
    public void onPutUserStatusInfoFail(int errorCode, String errorMessage) {
        fragment.onPutUserStatusInfoFail(errorCode, errorMessage);
    }

    /**
     * The callbacks from here down handle event updates, community user data and pending requests.
     * They take no action, so the fragment receives none of these outcomes from this presenter.
     */
    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject object) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> userCommunityData) {

    }

    @Override
    public void onGetCommunityUserDataFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int errorCode, String errorMessage) {

    }
}
