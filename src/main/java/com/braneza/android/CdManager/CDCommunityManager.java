/*
 * Wraps the app's community REST endpoints for Android screens. Each public method builds a
 * Retrofit call through getServiceInterface, ServiceGenerator or LatLongService. It sends the call
 * either with a plain enqueue or through APIHelper.enqueueWithRetry with a per-method count. A
 * successful body is written into a LiveData field that the method creates on first use and
 * returns; some methods report success to the inherited listener instead. Most holders live as
 * long as this manager, so a later call overwrites the value earlier observers see. Every method's
 * failure path calls listener, so it has to be in place before a response arrives.
 */
package com.braneza.android.CdManager;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.UnauthorisedModel;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.LatLongService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDCommunityManager extends CDManager<CDCommunityManager.CommunityListener> {

    /**
     * One LiveData holder per request kind, each created lazily by the method that fills it and
     * then reused. The fields without a modifier are package-private, so other classes in this
     * package can reach them directly.
     */
    MutableLiveData<JsonObject> liveDataCreateCommunity;
    MutableLiveData<JsonObject> liveDataGetCommunity;
    MutableLiveData<GetCommunityMembership> liveDataUpdateCommunityDesignation;
    MutableLiveData<GetCommunityMembership> liveDataDeleteCommunityDesignation;
    MutableLiveData<JsonObject> liveDataGetCommunityPost;
    MutableLiveData<JsonObject> liveDataGetCommunityMemberCount;
    MutableLiveData<JsonObject> liveDataSearchCommunity;
    MutableLiveData<JsonObject> liveDataGoogleSearchCommunity;
    MutableLiveData<JsonObject> liveDataGetGoogleCommunity;
    /**
     * Filled by updateCommunityMembershipRequest. Not to be confused with liveUpdateComMembership
     * below, which AddCommunityRole fills.
     */
    MutableLiveData<GetCommunityMembership> liveDataUpdateComMembership;
    MutableLiveData<GetCommunityMembership> liveDataCommunityRequest;
    MutableLiveData<JsonObject> liveDataSuggestedCommunity;
    /**
     * Filled by GetMembership on status 200.
     */
    MutableLiveData<GetCommunityMembership> liveGetCommunityMembership;
    MutableLiveData<JsonObject> liveDataCreateInteraction;
    MutableLiveData<JsonObject> liveDataCreateViewInteraction;
    MutableLiveData<JsonObject> liveDataUpdateInteraction;
    /**
     * Created and returned by getCommunitySect, but that method hands the response array to
     * onGetCommunitySectSuccess instead.
     */
    MutableLiveData<JsonArray> liveDataCommunitySect;
    /**
     * Replaced by a new instance on every getCommunityCheckRequest call, so it always refers to
     * the holder of the most recent check.
     */
    MutableLiveData<JsonObject> liveDataCommunityCheckRequest;
    /**
     * Filled by AddCommunityRole on status 200.
     */
    MutableLiveData<GetCommunityMembership> liveUpdateComMembership;
    MutableLiveData<JsonArray> liveDataPostBulk;
    private MutableLiveData<JsonObject> liveDataGetCommunityMetaData;
    private MutableLiveData<JsonObject> liveDataPostBulkAll;
    private MutableLiveData<JsonObject> liveDataPostcommunityChannel;

    /**
     * Outcome callbacks for this manager. A failure method gets the HTTP status and a message, or
     * -1 and the throwable's message when no HTTP response arrived. Depending on the method, the
     * message is the HTTP reason phrase or the error body text. Several requests share one failure
     * callback, so the callback alone does not always say which request failed.
     */
    public interface CommunityListener {
        void onCreateCommunitySuccess(JsonObject body);

        void onCreateCommunityFail(int code, String message);

        void onGetCommunitySuccess(JsonObject body);

        void onGetCommunityFail(int code, String message);

        void onGetCommunityPostSuccess(JsonObject body);

        void onGetCommunityPostFail(int code, String message);

        void onUpdateCommunitySuccess(String id, JsonObject body, int type);

        void onUpdateCommunityFail(int code, String message);

        void onGetCommunityMemberCountSuccess(JsonObject body);

        void onGetCommunityMemberCountFail(int code, String message);

        void onSearchCommunitySuccess(JsonObject body);

        void onSearchCommunityFail(int code, String message);

        void onGetGoogleCommunitySuccess(JsonObject body);

        void onGetGoogleCommunityFail(int code, String message);

        /**
         * Default no-op: a listener that does not override it sees no effect when
         * searchNearByGoogleCommunities fails.
         */
        default void onSearchGoogleCommunityFail(int code, String message) {
        }

        void onSearchGoogleCommunitySuccess(JsonObject body);

        void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership body);

        void onUpdateCommunityMembershipReqFail(int code, String message);

        void onDeleteCommunityMembershipSuccess();

        void onDeleteCommunityMembershipFail(int code, String message);

        void onCommunityRequestSuccess(GetCommunityMembership body);

        void onCommunityRequestFail(int code, String message);

        void onSuggestedCommunitySuccess(JsonObject body);

        void onSuggestedCommunityFail(int code, String message);

        void onCreateCommunityRoleSuccess(String id, String uuidCom, String uuidMemberr, boolean checkRole);

        void onCreateCommunityRoleFail(int code, String message);

        void onCreateInteractionPostSuccess(JsonObject body);

        void onCreateInteractionPostFail(int code, String message);

        /**
         * Default no-op; updateInteractionPost publishes its result through LiveData, not through
         * this callback.
         */
        default void onUpdateInteractionPostSuccess(JsonObject body) {
        }

        void onUpdateInteractionPostFail(int code, String message);

        void onDeleteInteractionPostSuccess(String id);

        void onDeleteInteractionPostFail(int code, String message);

        void onDeleteCommunityPostSuccess(String id);

        void onDeleteCommunityPostFail(int code, String message);

        void onDeleteRoleSuccess();

        void onDeleteRoleFail(int code, String message);

        void onGetCommunitySectSuccess(JsonArray data);

        void onGetCommunitySectFail(int code, String message);

        void onGetCommunityCheckRequestSuccess(JsonArray data);

        void onGetCommunityCheckRequestFail(int code, String message);

        void onGetPostDataBulkSuccess(JsonArray data, boolean isAppend);

        void onGetPostDataBulkAllForUserSuccess(JsonArray data, boolean isAppend);

        void onGetPostDataBulkAllForUserFail(int code, String message);

        void onGetPostDataBulkFail(int code, String message);

        void onGroupChannelFail(int code, String message);
    }

    /**
     * Posts the JSON body and publishes the created community into liveDataCreateCommunity on
     * status 201 only. Any other status, including 200, goes to onCreateCommunityFail. That
     * callback gets the error body text when one exists and the HTTP reason phrase otherwise.
     */
    public LiveData<JsonObject> createCommunity(JsonObject object) {
        if (liveDataCreateCommunity == null) {
            liveDataCreateCommunity = new MutableLiveData<JsonObject>();
        }
        // Built through ServiceGenerator.createService rather than getServiceInterface; both are
        // given Utils.URL_SERVER_ADDRESS.
        Call<JsonObject> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).CreateCommunity(object);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 201 && response != null) {
                            liveDataCreateCommunity.setValue(response.body());
                        } else {
                            try {
                                // errorBody().string() consumes the body stream, so it is read
                                // once here. If that read throws IOException, the trace is printed
                                // and no listener callback fires for this response.
                                listener.onCreateCommunityFail(response.code(), response.errorBody() != null ? response.errorBody().string() : response.message());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onCreateCommunityFail(-1, t.getMessage());
                    }
                });

        return liveDataCreateCommunity;
    }

    /**
     * Fetches one community by id with a single enqueue, without the retry helper. It publishes
     * only on status 200; every other status goes to onGetCommunityFail with the reason phrase.
     */
    public LiveData<JsonObject> getCommunity(String communityID) {
        if (liveDataGetCommunity == null) {
            liveDataGetCommunity = new MutableLiveData<JsonObject>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        // When Utils.validateString rejects communityID, no request is sent. The holder is
        // returned as it is: still carrying an earlier call's value, or empty on first use.
        if (Utils.validateString(communityID)) {
            Call<JsonObject> call = api.GetCommunity(communityID);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // setValue, unlike postValue, must run on the main thread, so this relies on
                    // the Retrofit callback being delivered there.
                    if (response.code() == 200)
                        liveDataGetCommunity.setValue(response.body());
                    else
                        listener.onGetCommunityFail(response.code(), response.message());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    listener.onGetCommunityFail(-1, t.getMessage());
                }
            });
        }
        return liveDataGetCommunity;
    }

    /**
     * Sends the dsignation request body together with the three string arguments and a single
     * enqueue. Any 2xx response publishes the returned membership. Failures are reported through
     * onGetCommunityFail, the same callback getCommunity uses.
     */
    public LiveData<GetCommunityMembership> updateCommDesignation(String designation, String communityID, String userID, RequestBody dsignation) {
        if (liveDataUpdateCommunityDesignation == null) {
            liveDataUpdateCommunityDesignation = new MutableLiveData<GetCommunityMembership>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<GetCommunityMembership> call = api.CommunityDesignation(designation, communityID, userID, dsignation);

        call.enqueue(new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.isSuccessful())
                    liveDataUpdateCommunityDesignation.setValue(response.body());
                else
                    listener.onGetCommunityFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onGetCommunityFail(-1, t.getMessage());
            }
        });


        return liveDataUpdateCommunityDesignation;
    }

    /**
     * Same flow and failure routing as updateCommDesignation, but calls DeleteDesignation and
     * sends no request body. Any 2xx publishes the returned membership into its own holder.
     */
    public LiveData<GetCommunityMembership> deleteCommDesignation(String designation, String communityID, String userID) {
        if (liveDataDeleteCommunityDesignation == null) {
            liveDataDeleteCommunityDesignation = new MutableLiveData<GetCommunityMembership>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<GetCommunityMembership> call = api.DeleteDesignation(designation, communityID, userID);

        call.enqueue(new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.isSuccessful())
                    liveDataDeleteCommunityDesignation.setValue(response.body());
                else
                    listener.onGetCommunityFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onGetCommunityFail(-1, t.getMessage());
            }
        });


        return liveDataDeleteCommunityDesignation;
    }

    /**
     * Same guard as getCommunity: an id rejected by Utils.validateString sends nothing and returns
     * the holder unchanged. Only status 200 publishes, and errors are again reported on
     * onGetCommunityFail.
     */
    public LiveData<JsonObject> getCommunityMemberCount(String communityID) {
        if (liveDataGetCommunityMemberCount == null) {
            liveDataGetCommunityMemberCount = new MutableLiveData<JsonObject>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        if (Utils.validateString(communityID)) {
            Call<JsonObject> call = api.getCommunityMemberCount(communityID);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.code() == 200)
                        liveDataGetCommunityMemberCount.setValue(response.body());
                    else
                        listener.onGetCommunityFail(response.code(), response.message());
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    listener.onGetCommunityFail(-1, t.getMessage());
                }
            });
        }
        return liveDataGetCommunityMemberCount;
    }

    /**
     * size and page are passed through unchanged for paging. Every page lands in the same
     * LiveData, so each new page replaces the previous value rather than adding to it.
     */
    public LiveData<JsonObject> getCommunityPost(String communityID, int size, int page, String excludeId) {
        if (liveDataGetCommunityPost == null) {
            liveDataGetCommunityPost = new MutableLiveData<JsonObject>();
        }
        // communityID, size, page and excludeId are forwarded unchanged. Only status 200
        // publishes; other codes go to onGetCommunityPostFail with the reason phrase.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetCommunityPost(communityID, size, page, excludeId);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.code() == 200)
                            liveDataGetCommunityPost.setValue(response.body());
                        else
                            listener.onGetCommunityPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onGetCommunityPostFail(-1, t.getMessage());
                    }
                });
        return liveDataGetCommunityPost;
    }

    /**
     * Returns nothing: success and failure are both reported through the listener.
     */
    public void updateCommunity(String id, JsonObject object, int type) {
        // The community updated is the one stored under PreferencesManager COMMUNITY_ID, with the
        // given fallback when unset. The id argument is not sent; it only travels back to
        // onUpdateCommunitySuccess along with type, so the caller receives both with the reply
        // body.
        Call<JsonObject> call = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).UpdateCommunity(
                PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), object);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                        // Only status 200 counts as success; a 201 or 204 is reported through
                        // onUpdateCommunityFail with its code.
                        if (response.code() == 200 && response != null) {
                            listener.onUpdateCommunitySuccess(id, response.body(), type);
                        } else {
                            listener.onUpdateCommunityFail(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onUpdateCommunityFail(-1, t.getMessage());
                    }
                });
    }

    /**
     * Searches the app's server with longitude, latitude, name and radius, all passed through as
     * strings. The request uses a single enqueue.
     */
    public LiveData<JsonObject> searchCommunity(String longitude, String latitude, String name, String radius) {
        if (liveDataSearchCommunity == null) {
            liveDataSearchCommunity = new MutableLiveData<JsonObject>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = api.SearchCommunity(longitude, latitude, name, radius);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs three things: status 200, a non-null body, and body JSON text that
                // passes Utils.validateString. For example, a 200 with no body reaches
                // onSearchCommunityFail with code 200 and the reason phrase.
                if ((response.code() == 200) && response.body() != null && Utils.validateString(response.body().toString()))
                    liveDataSearchCommunity.setValue(response.body());
                else
                    listener.onSearchCommunityFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onSearchCommunityFail(-1, t.getMessage());
            }
        });

        return liveDataSearchCommunity;
    }

    /**
     * Paged form of searchCommunity with identical response rules. It writes into the same
     * liveDataSearchCommunity, so observers of either method receive the results of both, and the
     * latest response to arrive wins.
     */
    public LiveData<JsonObject> searchCommunity1(String longitude, String latitude, String name, String radius, int page, int size) {
        if(liveDataSearchCommunity == null) {
            liveDataSearchCommunity = new MutableLiveData<JsonObject>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = api.SearchCommunity1(longitude, latitude, name, radius, page, size);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if ((response.code() == 200) && response.body() != null && Utils.validateString(response.body().toString()))
                    liveDataSearchCommunity.setValue(response.body());
                else
                    listener.onSearchCommunityFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onSearchCommunityFail(-1, t.getMessage());
            }
        });

        return liveDataSearchCommunity;
    }

    /**
     * Queries Utils.URL_GOOGLE_SERVER_ADDRESS through LatLongService rather than the app server.
     * location, radius, type, keyword and pagetoken are forwarded unchanged, and each response
     * replaces the previous value in liveDataGoogleSearchCommunity.
     */
    public LiveData<JsonObject> searchNearByGoogleCommunities(String location, int radius, String type, String keyword, String pagetoken) {
        if (liveDataGoogleSearchCommunity == null) {
            liveDataGoogleSearchCommunity = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = LatLongService.createService(APIsInterface.class, Utils.URL_GOOGLE_SERVER_ADDRESS).SearchNearByGoogleCommunities(location, radius, type, keyword, pagetoken);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Any 2xx publishes, even when the body is null. Failures go to
                        // onSearchGoogleCommunityFail, which is a no-op unless the listener
                        // overrides it.
                        if (response.isSuccessful()) liveDataGoogleSearchCommunity.setValue(response.body());
                        else
                            listener.onSearchGoogleCommunityFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onSearchGoogleCommunityFail(-1, t.getMessage());
                    }
                });

        return liveDataGoogleSearchCommunity;
    }

    /**
     * Same external query without a keyword, stored in its own holder liveDataGetGoogleCommunity.
     * Failures go to onGetGoogleCommunityFail, which every listener has to implement because it
     * has no default.
     */
    public LiveData<JsonObject> getNearByGoogleCommunities(String location, int radius, String type, String pagetoken) {
        if (liveDataGetGoogleCommunity == null) {
            liveDataGetGoogleCommunity = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = LatLongService.createService(APIsInterface.class, Utils.URL_GOOGLE_SERVER_ADDRESS).GetNearByGoogleCommunities(location, radius, type, pagetoken);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // Logs the whole response body at error level under a fixed tag on
                            // every successful reply.
                            Log.e("NEARBYMOSQUES", "MESSAGE " + String.valueOf(response.body()));
                            liveDataGetGoogleCommunity.setValue(response.body());
                        } else
                            listener.onGetGoogleCommunityFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onGetGoogleCommunityFail(-1, t.getMessage());
                    }
                });

        return liveDataGetGoogleCommunity;
    }

    /**
     * Requests suggestions with longitude, latitude, radius, type, page and size, using a count of
     * 5.
     */
    public LiveData<JsonObject> getSuggestedCommunities(String longitude, String latitude, String radius, String type, int page, int size) {
        if (liveDataSuggestedCommunity == null) {
            liveDataSuggestedCommunity = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetSuggestedCommunities(longitude, latitude, radius, type, page, size);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // There is no status check here. Retrofit leaves body() null on non-2xx responses,
                // so only a 2xx whose body text passes Utils.validateString is published.
                // Everything else reaches onSuggestedCommunityFail, including a 2xx without a
                // body.
                if (response.body() != null && Utils.validateString(response.body().toString())) {
                    // Logs the full suggestion body at error level under the tag TAG.
                    Log.e("TAG", response.body().toString());
                    liveDataSuggestedCommunity.setValue(response.body());
                } else
                    listener.onSuggestedCommunityFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onSuggestedCommunityFail(-1, t.getMessage());
            }
        });


        return liveDataSuggestedCommunity;
    }

    /**
     * Deletes the membership identified by membershipId, communityId and userId, and reports only
     * through the listener. The raw Callback leaves the Void response untyped.
     */
    public void deleteCommunityMembership(String membershipId, String communityId, String userId) {
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<Void> call = api.DeleteCommunityMembership(membershipId, communityId, userId);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        // Success means exactly status 200. A 204, although a 2xx, is reported
                        // through onDeleteCommunityMembershipFail with code 204.
                        if (response.code() == 200) listener.onDeleteCommunityMembershipSuccess();
                        else
                            listener.onDeleteCommunityMembershipFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listener.onDeleteCommunityMembershipFail(-1, t.getMessage());
                    }
                });
    }

    /**
     * Sends the prepared RequestBody for membership id with a single enqueue. Any 2xx publishes
     * the returned membership into liveDataUpdateComMembership; other codes go to
     * onUpdateCommunityMembershipReqFail.
     */
    public LiveData<GetCommunityMembership> updateCommunityMembershipRequest(String id, RequestBody data) {
        if (liveDataUpdateComMembership == null) {
            liveDataUpdateComMembership = new MutableLiveData<GetCommunityMembership>();
        }
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<GetCommunityMembership> call = api.UpdateCommunityRequest(id, data);

        call.enqueue(new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.isSuccessful())
                    liveDataUpdateComMembership.setValue(response.body());
                else
                    listener.onUpdateCommunityMembershipReqFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onUpdateCommunityMembershipReqFail(-1, t.getMessage());
            }
        });

        return liveDataUpdateComMembership;
    }

    /**
     * Creates a membership request from the prepared body, using a count of 5. Any 2xx publishes
     * the membership into liveDataCommunityRequest; anything else goes to onCommunityRequestFail.
     */
    public LiveData<GetCommunityMembership> communityRequest(RequestBody data) {
        if (liveDataCommunityRequest == null) {
            liveDataCommunityRequest = new MutableLiveData<GetCommunityMembership>();
        }
        Call<GetCommunityMembership> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityRequest(data);

        APIHelper.enqueueWithRetry(call, 5, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.isSuccessful()) liveDataCommunityRequest.setValue(response.body());
                else
                    listener.onCommunityRequestFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onCommunityRequestFail(-1, t.getMessage());
            }
        });

        return liveDataCommunityRequest;
    }

    /**
     * Assigns role and designation to memberID in communityID, using a count of 1. Status 200
     * publishes the membership into liveUpdateComMembership. Any other status passes the server's
     * error JSON, when it parses, to onCreateCommunityRoleFail.
     */
    public LiveData<GetCommunityMembership> AddCommunityRole(String communityID, String memberID, String role, String designation) {
        if (liveUpdateComMembership == null) {
            liveUpdateComMembership = new MutableLiveData<GetCommunityMembership>();
        }
        Call<GetCommunityMembership> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityRole(communityID, memberID, role, designation);

        APIHelper.enqueueWithRetry(call, 1, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.code() == 200) liveUpdateComMembership.setValue(response.body());
                else {
                    JsonParser parser = new JsonParser();
                    try {
                        // With no error body there is nothing to parse, so the reason phrase is
                        // reported and the callback returns before the parse step.
                        if (response.errorBody() == null) {
                            listener.onCreateCommunityRoleFail(response.code(), response.message());
                            return;
                        }
                        // The error body is parsed and then re-serialised, so the listener gets
                        // compact JSON text. For example, a 403 with body { "message" : "x" }
                        // arrives as code 403 and {"message":"x"}.
                        JsonElement element = parser.parse(response.errorBody().string());
                        UnauthorisedModel unauthorisedModel = new Gson().fromJson(element, UnauthorisedModel.class);
                        listener.onCreateCommunityRoleFail(response.code(), element.toString());
                    } catch (IOException e) {
                        // An IOException while reading the error body only prints the trace; no
                        // listener callback fires.
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        // An error body that is not valid JSON throws JsonParseException, and the
                        // reason phrase is sent instead.
                        listener.onCreateCommunityRoleFail(response.code(), response.message());
                    }


                }
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onCreateCommunityRoleFail(-1, t.getMessage());
            }
        });

        return liveUpdateComMembership;
    }

    /**
     * Fetches the membership for id with the second argument fixed to true, using a count of 1.
     * Status 200 publishes into liveGetCommunityMembership. Other statuses go through the same
     * parse-and-reserialise path as AddCommunityRole, reported on onCreateCommunityRoleFail.
     */
    public LiveData<GetCommunityMembership> GetMembership(String id) {
        if (liveGetCommunityMembership == null) {
            liveGetCommunityMembership = new MutableLiveData<GetCommunityMembership>();
        }
        Call<GetCommunityMembership> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetCommunityMembership(id, true);

        APIHelper.enqueueWithRetry(call, 1, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {

                if (response.code() == 200) liveGetCommunityMembership.setValue(response.body());
                else {
                    JsonParser parser = new JsonParser();
                    try {
                        // The parsed error body is turned back into JSON text for the listener;
                        // text that is not JSON falls to the JsonParseException branch and its
                        // reason phrase.
                        JsonElement element = parser.parse(response.errorBody().string());
                        UnauthorisedModel unauthorisedModel = new Gson().fromJson(element, UnauthorisedModel.class);
                        listener.onCreateCommunityRoleFail(response.code(), element.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        listener.onCreateCommunityRoleFail(response.code(), response.message());
                    }

                }
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                listener.onCreateCommunityRoleFail(-1, t.getMessage());
            }
        });

        return liveGetCommunityMembership;
    }

    /**
     * Calls the same CommunityRole endpoint as AddCommunityRole, with id in the community
     * position, a count of 5 and listener-only reporting. checkRole is not sent. On status 200,
     * checkRole and the three ids are passed back to onCreateCommunityRoleSuccess.
     */
    public void createCommunityRole(String id, String uuidCom, String uuidMemberr, boolean checkRole, String designation) {
        Call<GetCommunityMembership> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).CommunityRole(id, uuidCom, uuidMemberr, designation);

        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200)
                    listener.onCreateCommunityRoleSuccess(id, uuidCom, uuidMemberr, checkRole);
                else
                    listener.onCreateCommunityRoleFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onCreateCommunityRoleFail(-1, t.getMessage());
            }
        });
    }

    /**
     * Posts an interaction object and publishes the reply into liveDataCreateInteraction, using a
     * count of 5.
     */
    public LiveData<JsonObject> createInteractionPost(JsonObject obj) {
        if (liveDataCreateInteraction == null) {
            liveDataCreateInteraction = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).CreateInteractionsPost(obj);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The test is an OR: status 200 or any non-null body publishes. Since
                        // Retrofit fills body() only on 2xx, a 201 with a body is published, a 200
                        // with no body publishes null, and a 204 goes to
                        // onCreateInteractionPostFail.
                        if (response.code() == 200 || response.body() != null)
                            liveDataCreateInteraction.setValue(response.body());
                        else
                            listener.onCreateInteractionPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onCreateInteractionPostFail(-1, t.getMessage());
                    }
                });

        return liveDataCreateInteraction;
    }

    /**
     * Sends the same CreateInteractionsPost request with the same rules as createInteractionPost,
     * but into a separate holder. Observers of the two methods therefore see only their own
     * method's replies.
     */
    public LiveData<JsonObject> createViewInteractionPost(JsonObject obj) {
        if (liveDataCreateViewInteraction == null) {
            liveDataCreateViewInteraction = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).CreateInteractionsPost(obj);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200 || response.body() != null)
                            liveDataCreateViewInteraction.setValue(response.body());
                        else
                            listener.onCreateInteractionPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onCreateInteractionPostFail(-1, t.getMessage());
                    }
                });

        return liveDataCreateViewInteraction;
    }

    /**
     * Updates interaction id with obj, using a count of 5. Any 2xx publishes into
     * liveDataUpdateInteraction; other codes go to onUpdateInteractionPostFail.
     */
    public LiveData<JsonObject> updateInteractionPost(String id, JsonObject obj) {
        if (liveDataUpdateInteraction == null) {
            liveDataUpdateInteraction = new MutableLiveData<JsonObject>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).UpdateInteractionsPost(id, obj);

        APIHelper.enqueueWithRetry(call,
                5, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful())
                            liveDataUpdateInteraction.setValue(response.body());
                        else
                            listener.onUpdateInteractionPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onUpdateInteractionPostFail(-1, t.getMessage());
                    }
                });

        return liveDataUpdateInteraction;
    }

    /**
     * Deletes interaction id. Any 2xx reports the same id back through
     * onDeleteInteractionPostSuccess.
     */
    public void deleteInteractionPost(String id) {
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<Void> call = api.DeleteInteractionsPost(id);

        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful())
                            listener.onDeleteInteractionPostSuccess(id);
                        else
                            listener.onDeleteInteractionPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listener.onDeleteInteractionPostFail(-1, t.getMessage());
                    }
                });
    }

    /**
     * Deletes post posId under id. Any 2xx counts as success. The success callback receives id,
     * not posId, so the caller has to keep posId itself if it needs it afterwards.
     */
    public void deleteCommunityPost(String id, String posId) {
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<Void> call = api.DeleteCommunityPost(id, posId);

        APIHelper.enqueueWithRetry(call, 5, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful())
                            listener.onDeleteCommunityPostSuccess(id);
                        else
                            listener.onDeleteCommunityPostFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listener.onDeleteCommunityPostFail(-1, t.getMessage());
                    }
                });
    }

    /**
     * Removes the given role and designation for memberId in communityId. Only status 200 reports
     * onDeleteRoleSuccess; any other code, even another 2xx, reports onDeleteRoleFail.
     */
    public void deleteOldRole(String communityId, String memberId, String role, String designation) {
        APIsInterface api = getServiceInterface(Utils.URL_SERVER_ADDRESS);

        Call<Void> call = api.DeleteCommunityRole(communityId, memberId, role, designation);
        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200)
                    listener.onDeleteRoleSuccess();
                else
                    listener.onDeleteRoleFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure is logged and reported through onDeleteRoleFail.
                Log.e("TAG", t.toString());
                listener.onDeleteRoleFail(-1, t.getMessage());
            }
        });
    }

    /**
     * Fetches the sect list, using a count of 5. The array is delivered through the listener:
     * status 200 calls onGetCommunitySectSuccess with the body, and any other status calls
     * onGetCommunitySectFail.
     */
    public LiveData<JsonArray> getCommunitySect() {
        if (liveDataCommunitySect == null) {
            liveDataCommunitySect = new MutableLiveData<JsonArray>();
        }

        APIsInterface apIsInterface = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> call = apIsInterface.GetCommunitySect();
        APIHelper.enqueueWithRetry(
                call,
                5,
                new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                        if (response.code() == 200) {
                            listener.onGetCommunitySectSuccess(response.body());
                        } else {
                            listener.onGetCommunitySectFail(response.code(), response.message());
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        listener.onGetCommunitySectFail(-1, t.getMessage());
                    }
                });

        return liveDataCommunitySect;
    }

    /**
     * Asks whether userId has a request in communityId. Unlike the other methods, each call gets a
     * fresh holder rather than reusing one.
     */
    public LiveData<JsonObject> getCommunityCheckRequest(String communityId, String userId) {
        liveDataCommunityCheckRequest = new MutableLiveData<JsonObject>();
        if (liveDataCommunityCheckRequest == null) {
            liveDataCommunityCheckRequest = new MutableLiveData<JsonObject>();
        }

        // Captured in a final local so the callback writes into the holder this call returned. For
        // example, if calls A and B are both pending, A's reply still lands in A's holder, even
        // though the field now points at B's.
        final MutableLiveData<JsonObject> checkRequestLiveData = liveDataCommunityCheckRequest;
        // Built through ServiceGenerator.createService with the app server address rather than
        // getServiceInterface.
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> checkRequest = apIsInterface.CommunityCheckRequest(communityId, userId);

        APIHelper.enqueueWithRetry(checkRequest, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful())
                    checkRequestLiveData.setValue(response.body());
                else
                    listener.onGetCommunityCheckRequestFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetCommunityCheckRequestFail(-1, t.getMessage());
            }
        });

        return checkRequestLiveData;
    }

    /**
     * Sends jsonArray with the flag true and a count of 5. Each reply replaces the previous value
     * in liveDataPostBulk.
     */
    public LiveData<JsonArray> getPostDataBulk(JsonArray jsonArray, boolean isAppend) {
        if (liveDataPostBulk == null) liveDataPostBulk = new MutableLiveData<>();
        Call<JsonArray> getPostBulkCall = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetPostBulk(jsonArray, true);
        APIHelper.enqueueWithRetry(
                getPostBulkCall,
                5,
                new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        // Only 207 Multi-Status counts as success. A plain 200 is reported through
                        // onGetPostDataBulkFail with code 200 and its reason phrase.
                        if (response.code() == 207)
                            liveDataPostBulk.setValue(response.body());
                        else
                            listener.onGetPostDataBulkFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        listener.onGetPostDataBulkFail(-1, t.getMessage());
                    }
                });
        return liveDataPostBulk;
    }

    /**
     * Builds the request from the flag true, page, size, business and excludeId, using a count of
     * 5. Each accepted page replaces the previous value in liveDataPostBulkAll.
     */
    public LiveData<JsonObject> getPostDataBulkAllForUser(JsonObject jsonObject, boolean isAppend, String page, String size, boolean business, String excludeId) {
        if (liveDataPostBulkAll == null) liveDataPostBulkAll = new MutableLiveData<>();
        Call<JsonObject> getPostBulkCall = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetAllPostBulkForUser(true, page, size, business, excludeId);
        APIHelper.enqueueWithRetry(
                getPostBulkCall,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Success needs status 200, a non-null body, and a body that does not
                        // serialise to {}. Gson writes an empty object as {}, so a 200 with an
                        // empty object goes to onGetPostDataBulkAllForUserFail with code 200 and
                        // the reason phrase.
                        if (response.code() == 200 && response.body() != null && !response.body().toString().equalsIgnoreCase("{}") && !response.body().toString().equalsIgnoreCase("")) {
                            liveDataPostBulkAll.setValue(response.body());
                        } else
                            listener.onGetPostDataBulkAllForUserFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onGetPostDataBulkAllForUserFail(-1, t.getMessage());
                    }
                });
        return liveDataPostBulkAll;
    }

    /**
     * Fetches the group channel for community id with a count of 0. Either 200 or 201 publishes
     * into liveDataPostcommunityChannel.
     */
    public LiveData<JsonObject> getCommunityGroupChannel(String id) {
        if (liveDataPostcommunityChannel == null) liveDataPostcommunityChannel = new MutableLiveData<>();
        Call<JsonObject> getPostBulkCall = getServiceInterface(Utils.URL_SERVER_ADDRESS).getCommunityGroupChannel(id);
        APIHelper.enqueueWithRetry(
                getPostBulkCall,
                0,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 201 || response.code() == 200) liveDataPostcommunityChannel.setValue(response.body());
                        else
                            try {
                              // The failure message is the error body text. If reading it throws
                              // IOException, the trace is printed and no callback fires.
                              listener.onGroupChannelFail(response.code(), response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onGroupChannelFail(-1, t.getMessage());
                    }
                });
        return liveDataPostcommunityChannel;
    }

    /**
     * Fetches metadata for id with a count of 5, and status 200 publishes. Failures go to
     * onGetPostDataBulkAllForUserFail, the callback getPostDataBulkAllForUser also uses, so a
     * listener cannot tell the two apart by callback alone.
     */
    public LiveData<JsonObject> getCommunityMetaData(String id) {
        if (liveDataGetCommunityMetaData == null) liveDataGetCommunityMetaData = new MutableLiveData<>();
        Call<JsonObject> getPostBulkCall = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetCommunityMetaData(id);
        APIHelper.enqueueWithRetry(
                getPostBulkCall,
                5,
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) liveDataGetCommunityMetaData.setValue(response.body());
                        else
                            listener.onGetPostDataBulkAllForUserFail(response.code(), response.message());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onGetPostDataBulkAllForUserFail(-1, t.getMessage());
                    }
                });
        return liveDataGetCommunityMetaData;
    }
}
