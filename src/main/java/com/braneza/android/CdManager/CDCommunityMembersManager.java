/*
 * Sends two community membership changes to the server through Retrofit: moving ownership from one
 * member to another, and removing a member's role. A success body is stored in a LiveData field
 * that the method creates on its first call and returns on every call, so all callers share one
 * observable per operation and each later response replaces its value. Any failure, whether a
 * non-200 status or a transport error, goes instead to the listener kept by the CDManager base
 * class, and the LiveData is left untouched.
 */
package com.braneza.android.CdManager;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.UnauthorisedModel;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDCommunityMembersManager extends CDManager<CDCommunityMembersManager.CommunityListener> {
    /**
     * Both fields stay null until their method first runs and are then reused, so an observer of
     * an earlier returned instance also sees later results.
     */
    MutableLiveData<List<GetCommunityMembership>> liveTransferOwnership;
    MutableLiveData<GetCommunityMembership> liveDeleteRole;

    public CDCommunityMembersManager() {

    }


    public LiveData<List<GetCommunityMembership>> TransferOwnership(String fromUserId, String toUserId, String communityId, String fromMembershipId, String fromRoleId, String toMembershipId) {
        if (liveTransferOwnership == null) {
            liveTransferOwnership = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<List<GetCommunityMembership>> call = service.TransferOwnership(fromUserId, toUserId,communityId, fromMembershipId, fromRoleId, toMembershipId);

        // Queued through APIHelper.enqueueWithRetry with a count of 2, where deleteOldRole passes
        // 5.
        APIHelper.enqueueWithRetry(call, 2, new Callback<List<GetCommunityMembership>>() {
            @Override
            public void onResponse(Call<List<GetCommunityMembership>> call, Response<List<GetCommunityMembership>> response) {
                // Only exactly 200 counts as success. A 201 or 204 reply falls into the error
                // branch even though Retrofit treats it as successful, and its errorBody is null,
                // so the listener gets the code and the HTTP reason phrase.
                if (response.code() == 200) {
                    liveTransferOwnership.setValue(response.body());
                } else {
                    JsonParser parser = new JsonParser();
                    try {
                        if (response.errorBody() == null) {
                            listener.onTransferOwnerFail(response.code(), response.message());
                            return;
                        }
                        // string() reads and closes the error body, so it is read only once. The
                        // parsed JSON is serialised again with toString, so a body {"error": "x"}
                        // reaches the listener as the compact text {"error":"x"}.
                        JsonElement element = parser.parse(response.errorBody().string());
                        UnauthorisedModel unauthorisedModel = new Gson().fromJson(element, UnauthorisedModel.class);

                        listener.onTransferOwnerFail(response.code(),element.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        listener.onTransferOwnerFail(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<GetCommunityMembership>> call, Throwable t) {
                // A transport failure has no HTTP status, so -1 marks it, and the throwable's
                // message may be null.
                listener.onTransferOwnerFail(-1, t.getMessage());
            }
        });

        return liveTransferOwnership;
    }


    public LiveData<GetCommunityMembership> deleteOldRole(String communityId, String userId, String roleId, String tenantId) {

        if (liveDeleteRole == null) {
            liveDeleteRole = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<GetCommunityMembership> call = service.DeleteCommunityRolev3(communityId, userId, roleId,tenantId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<GetCommunityMembership>() {
            @Override
            public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                // Uses the same 200-only rule as TransferOwnership, but the error body is never
                // read, so the listener always gets the reason phrase.
                if (response.code() == 200) {
                    liveDeleteRole.setValue(response.body());
                } else {
                    listener.onDeleteRoleFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                Log.e("TAG",t.toString());
                listener.onDeleteRoleFail(-1, t.getMessage());
            }
        });
        return liveDeleteRole;
    }


    public interface CommunityListener {
        void onTransferOwnerFail(int code, String message);

        void onDeleteRoleFail(int code, String message);
    }
}
