/*
 * Wraps the server's community and event endpoints: paged event lists for a community and for
 * expos, a community's handle, creating and updating the user's RSVP status, updating an event,
 * and listing pending requests, members and member searches. Each method creates its own LiveData
 * holder on first use, reuses it on later calls, starts the request and returns the holder at
 * once. A result that passes that method's success test is set on the holder, and failures go to
 * the listener with the HTTP status or -1. The success test differs per method: an exact 200 or
 * 201, any 2xx, a null error body, or a non-null body that Utils.validateString accepts. Creating
 * an RSVP also saves the returned id in PreferencesManager.
 */
package com.braneza.android.CdManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type argument is CDCommunityEventsListListener, the type of the listener every callback
 * below reports to.
 */
public class CDCommunityEventsListManager extends CDManager<CDCommunityEventsListManager.CDCommunityEventsListListener> {

    /**
     * Each event list has its own holder, so a community page and an expo page never overwrite
     * each other.
     */
    private MutableLiveData<NewEvents> liveDataGetEventsDataByCommunityID,liveDataGetExpoEventsDataByCommunityID;
    private MutableLiveData<JsonObject> liveDataGetCommunityHandle;
    /**
     * liveDtaUpdateEvent backs updateEventJsonByID, and liveDataGetPendingReq backs the
     * one-argument getPendingRequestsForCommunity.
     */
    private MutableLiveData<JsonObject> liveDtaUpdateEvent, liveDataGetPendingReq;
    /**
     * Package-private. liveDataGetapproved backs the seven-argument
     * getPendingRequestsForCommunity, and the other two back the two getMembersList overloads.
     */
    MutableLiveData<JsonObject> liveDataGetMembers, liveDataGetapproved, liveDataGetMembersSearch;

    /**
     * One holder for creating an RSVP and one for updating it, so the results of the two
     * operations stay apart.
     */
    private MutableLiveData<RsvpStatus> liveDataPostUserStatusInfo, liveDataPutUserStatusInfo;

    MutableLiveData<List<UserCommunityData>> liveDataUserCommunityData;


    /**
     * visibility is not sent with the request. It is only echoed to onCommunityEventListSuccess,
     * together with communityID, userID, pageNo, pageSize and expand, so the listener can match a
     * result to the request that produced it.
     */
    public LiveData<NewEvents> getEventsDataByCommunityID(String communityID, String userID, String type, String tabValue,int pageNo, int pageSize, String visibility, String expand, String query) {
        if (liveDataGetEventsDataByCommunityID == null) {
            liveDataGetEventsDataByCommunityID = new MutableLiveData<NewEvents>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getCommunityEvents(communityID, userID,type ,tabValue, pageNo,pageSize, expand, query), 5, new Callback<NewEvents>() {
            @Override
            public void onResponse(Call<NewEvents> call, Response<NewEvents> response) {
                // Any 2xx counts as success, and success is reported twice: the body goes to the
                // LiveData, and the body plus the request arguments go to the listener.
                if(response.isSuccessful()) {
                    liveDataGetEventsDataByCommunityID.setValue(response.body());
                    listener.onCommunityEventListSuccess(response.body(), communityID, userID, pageNo, pageSize, visibility, expand);
                } else {
                    listener.onCommunityEventListFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<NewEvents> call, Throwable t) {
                listener.onCommunityEventListFail(-1, t.getMessage());
            }

        });
        return liveDataGetEventsDataByCommunityID;
    }
    public LiveData<NewEvents> getExpoEventsDataByCommunityID(String communityID, String userID, String type, String tabValue,int pageNo, int pageSize, String visibility, String expand, String query, String sort) {
        if (liveDataGetExpoEventsDataByCommunityID == null) {
            liveDataGetExpoEventsDataByCommunityID = new MutableLiveData<NewEvents>();
        }
        // communityID is not part of the expo request and is only echoed to the listener; sort is
        // sent only by this method.
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getExpoEvents(userID,type ,tabValue, pageNo,pageSize, expand, query, sort), 5, new Callback<NewEvents>() {
            @Override
            public void onResponse(Call<NewEvents> call, Response<NewEvents> response) {
                if(response.isSuccessful()) {
                    liveDataGetExpoEventsDataByCommunityID.setValue(response.body());
                    // Reuses the community-list callbacks, so the listener can tell an expo page
                    // from a community page only by the echoed arguments.
                    listener.onCommunityEventListSuccess(response.body(), communityID, userID, pageNo, pageSize, visibility, expand);
                } else {
                    listener.onCommunityEventListFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<NewEvents> call, Throwable t) {
                listener.onCommunityEventListFail(-1, t.getMessage());
            }

        });
        return liveDataGetExpoEventsDataByCommunityID;
    }
    public LiveData<JsonObject> getCommunityHandle(String communityID) {
        if (liveDataGetCommunityHandle == null) {
            liveDataGetCommunityHandle = new MutableLiveData<JsonObject>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).GetCommunityHandle(communityID), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only 200 counts as success; the handle is published only to the LiveData.
                if(response.code() == 200) {
                    liveDataGetCommunityHandle.setValue(response.body());
                } else {
                    listener.onGetCommunityHandleFail(response.code(), response.message());
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetCommunityHandleFail(-1, t.getMessage());
            }

        });
        return liveDataGetCommunityHandle;
    }

    public LiveData<RsvpStatus> postUserStatusInfo(RequestBody requestBody) {
        if (liveDataPostUserStatusInfo == null) {
            liveDataPostUserStatusInfo = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).userStatusRsvp(requestBody), 5, new Callback<RsvpStatus>() {
            @Override
            public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response) {
                // 201 Created is the only success. The new RSVP's id is then read from the body
                // and stored under the key rsvpIdUser, the same name as putUserStatusInfo's first
                // parameter.
                if(response.code() == 201) {
                    liveDataPostUserStatusInfo.setValue(response.body());
                    String res=  response.body().getId();
                    PreferencesManager.getInstance().put("rsvpIdUser", res);
                } else {
                    try {
                        // The raw error body, when present, is reported here instead of the reason
                        // phrase. If reading it throws, only the stack trace is printed and the
                        // listener is not called.
                        listener.onPostUserStatusInfoFail(response.code(), response.errorBody() != null ? response.errorBody().string() : response.message());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RsvpStatus> call, Throwable t) {
                listener.onPostUserStatusInfoFail(-1, t.getMessage());
            }

        });
        return liveDataPostUserStatusInfo;
    }
    /**
     * Updates the RSVP identified by rsvpIdUser, with its own holder kept apart from the creation
     * result.
     */
    public LiveData<RsvpStatus> putUserStatusInfo(String rsvpIdUser,RequestBody requestBody) {
        if (liveDataPutUserStatusInfo == null) {
            liveDataPutUserStatusInfo = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).userUpdateStatusRsvp(rsvpIdUser,requestBody), 5, new Callback<RsvpStatus>() {
            @Override
            public void onResponse(Call<RsvpStatus> call, Response<RsvpStatus> response) {
                // Retrofit sets errorBody only on non-2xx responses, so a null error body means
                // any 2xx status counts as success, unlike the exact 201 test used when creating.
                if(response.errorBody()==null) {
                    liveDataPutUserStatusInfo.setValue(response.body());
                } else {
                    try {
                        // The raw error body text is always sent instead of the reason phrase. If
                        // reading it throws, only the stack trace is printed and the listener is
                        // not called.
                        listener.onPutUserStatusInfoFail(response.code(), response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RsvpStatus> call, Throwable t) {
                listener.onPutUserStatusInfoFail(-1, t.getMessage());
            }

        });
        return liveDataPutUserStatusInfo;
    }

    /**
     * Sends the given JSON as the event's new content; only a 200 reply is published, and anything
     * else goes to onUpdateEventJsonByIDFail.
     */
    public LiveData<JsonObject> updateEventJsonByID(String eventID,JsonObject jsonObject) {
        if (liveDtaUpdateEvent == null) {
            liveDtaUpdateEvent = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).updateEventJsonByID(eventID,jsonObject), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDtaUpdateEvent.setValue(response.body());
                } else {
                    listener.onUpdateEventJsonByIDFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onUpdateEventJsonByIDFail(-1, t.getMessage());
            }

        });
        return liveDtaUpdateEvent;
    }

    /**
     * The paged variant fills liveDataGetapproved. status and include are passed to the server
     * along with the page and page size.
     */
    public LiveData<JsonObject> getPendingRequestsForCommunity(String communityId,boolean expandUser,String fieldNameToInclude,int page, int pageSize, String status, String include) {
        if (liveDataGetapproved == null) {
            liveDataGetapproved = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityPendingRequest(communityId,expandUser,fieldNameToInclude,page,pageSize,status,include), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The status is not checked directly. Retrofit gives a null body on non-2xx
                // replies, so those reach the else branch, as does any body whose text
                // Utils.validateString rejects.
                if(response.body() != null && Utils.validateString(response.body().toString())) {
                    liveDataGetapproved.setValue(response.body());
                } else {
                    listener.onGetPendingRequestForCommunityFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetPendingRequestForCommunityFail(-1, t.getMessage());
            }

        });
        return liveDataGetapproved;
    }

    /**
     * This overload sends only the community id and publishes to liveDataGetPendingReq, a holder
     * separate from the paged variant's.
     */
    public LiveData<JsonObject> getPendingRequestsForCommunity(String communityID) {
        if (liveDataGetPendingReq == null) {
            liveDataGetPendingReq = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityPendingRequest(communityID), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() != null && Utils.validateString(response.body().toString())) {
                    liveDataGetPendingReq.setValue(response.body());
                } else {
                    listener.onGetPendingRequestForCommunityFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetPendingRequestForCommunityFail(-1, t.getMessage());
            }

        });
        return liveDataGetPendingReq;
    }

    public LiveData<JsonObject> getMembersList(String communityId,boolean expandUser,String fieldNameToInclude,int page,int pageSize,boolean keyMembers) {
        if (liveDataGetMembers == null) {
            liveDataGetMembers = new MutableLiveData<>();
        }
        // Uses the CommunityPendingRequest overload that takes keyMembers and the constant true.
        // Failures are reported through onGetPendingRequestForCommunityFail, like the
        // pending-request methods.
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityPendingRequest(communityId,expandUser,fieldNameToInclude,page,pageSize,keyMembers,true), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() != null&& Utils.validateString(response.body().toString())) {
                    liveDataGetMembers.setValue(response.body());
                } else {
                    listener.onGetPendingRequestForCommunityFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetPendingRequestForCommunityFail(-1, t.getMessage());
            }

        });
        return liveDataGetMembers;
    }

    /**
     * Search variant: it adds fullName, calls SerachMember, and writes to
     * liveDataGetMembersSearch, so search results never replace the unfiltered member list.
     */
    public LiveData<JsonObject> getMembersList(String communityId,boolean expandUser,String fieldNameToInclude,int page,int pageSize,boolean keyMembers,String fullName) {
        if (liveDataGetMembersSearch == null) {
            liveDataGetMembersSearch = new MutableLiveData<>();
        }
        APIHelper.enqueueWithRetry(this.getServiceInterface(Utils.URL_SERVER_ADDRESS).SerachMember(communityId,expandUser,fieldNameToInclude,page,pageSize,keyMembers,true,fullName), 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() != null&& Utils.validateString(response.body().toString())) {
                    liveDataGetMembersSearch.setValue(response.body());
                } else {
                    listener.onGetPendingRequestForCommunityFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetPendingRequestForCommunityFail(-1, t.getMessage());
            }

        });
        return liveDataGetMembersSearch;
    }

    public LiveData<List<UserCommunityData>> getUserCommunityDataFromCommunityID(String communityID) {
        if (liveDataUserCommunityData == null) {
            liveDataUserCommunityData = new MutableLiveData<>();
        }
        Call<List<UserCommunityData>> getUserCommunityDataCall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getUserDataByCommunityID(communityID);
        // Enqueued directly on the Retrofit call, rather than through APIHelper.enqueueWithRetry
        // like every other method in this class.
        getUserCommunityDataCall.enqueue(new Callback<List<UserCommunityData>>() {
            @Override
            public void onResponse(Call<List<UserCommunityData>> call, Response<List<UserCommunityData>> response) {
                // The body is read before the status check but published only for a 2xx response;
                // otherwise Retrofit gives null here and only the status and reason phrase are
                // reported.
                List<UserCommunityData> retList = response.body();
                if(response.isSuccessful()) {
                    liveDataUserCommunityData.setValue(retList);
                } else {
                    listener.onGetCommunityUserDataFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<List<UserCommunityData>> call, Throwable t) {
                listener.onGetCommunityUserDataFail(-1, t.getMessage());
            }
        });
        return liveDataUserCommunityData;
    }

    // Listener API
    public interface CDCommunityEventsListListener {
        /**
         * Besides the page data, receives the arguments of the request that produced it, including
         * visibility and expand, which are not sent to the server.
         */
        void onCommunityEventListSuccess(NewEvents retListResponse, String communityId, String userId, int pageNo, int pageSize,String visibility,String expand);
        void onCommunityEventListFail(int errorCode, String errorMessage);
        void onGetCommunityHandleSuccess(JsonObject retHandle);
        void onGetCommunityHandleFail(int errorCode, String errorMessage);
        void onPostUserStatusInfoSuccess(RsvpStatus retUserStatus);
        /**
         * errorMessage may be the raw error body rather than the reason phrase when the server
         * returned one.
         */
        void onPostUserStatusInfoFail(int errorCode, String errorMessage);
        void onPutUserStatusInfoSuccess(RsvpStatus retUserStatus);
        /**
         * For a non-2xx response, errorMessage is always the raw error body text.
         */
        void onPutUserStatusInfoFail(int errorCode, String errorMessage);
        void onUpdateEventJsonByIDSuccess(JsonObject retEvent);
        void onUpdateEventJsonByIDFail(int errorCode, String errorMessage);
        void onGetPendingRequestForCommunitySuccess(JsonArray listResult);
        /**
         * Shared by both getPendingRequestsForCommunity overloads and both getMembersList
         * overloads, so the failing request cannot be told apart from the arguments alone.
         */
        void onGetPendingRequestForCommunityFail(int errorCode, String errorMessage);
        void onGetCommunityUserDataSuccess(List<UserCommunityData> userData);
        void onGetCommunityUserDataFail(int errorCode, String errorMessage);
    }
}
