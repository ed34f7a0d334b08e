/*
 * Saves community settings through CDCommunitySettingsManager, either as a post or as a put, and
 * delivers each response array to the CommunityMainSettings fragment through LiveData. Each call
 * replaces the stored LiveData with the one the manager returns. It attaches an observer scoped to
 * the fragment's lifecycle only when that LiveData has none. Both failure callbacks have empty
 * bodies.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunitySettingsManager;
import com.braneza.android.fragment.CommunityMainSettings;
import com.google.gson.JsonArray;

public class CommunitySettingsPresenter implements CDCommunitySettingsManager.CDCommunitySettingsListener {
    CommunityMainSettings fragment;
    CDCommunitySettingsManager manager;
    private LiveData<JsonArray> liveDataPostCommunitySettings;
    private LiveData<JsonArray> liveDataPutCommunitySettings;
    public CommunitySettingsPresenter(CommunityMainSettings fragment){
        this.fragment=fragment;
        manager=new CDCommunitySettingsManager();
        manager.init(this);
    }

    public void postCommunitySettings(String communityId,JsonArray communitySettings){
        liveDataPostCommunitySettings=manager.PostCommunitySettings(communityId,communitySettings);
        // If the manager returns the same instance on repeated calls, this check keeps it at one
        // observer, so each response reaches the fragment once instead of once per call.
        if (!liveDataPostCommunitySettings.hasObservers()){
            liveDataPostCommunitySettings.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray data) {fragment.onPostSettingsResponse(data);
                }
            });
        }
    }
    public void putCommunitySettings(String communityId,JsonArray communitySettings){
        liveDataPutCommunitySettings=manager.UpdateCommunitySettings(communityId,communitySettings);
        if (!liveDataPutCommunitySettings.hasObservers()){
            liveDataPutCommunitySettings.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    // Mirrors the post path but reports to onPutSettingsResponse. The array may be
                    // null, as the annotation allows.
                    fragment.onPutSettingsResponse(jsonArray);
                }
            });
        }
    }

    @Override
    public void onPostCommunitySettingFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunitySettingFail(int statusCode, String error) {

    }
}
