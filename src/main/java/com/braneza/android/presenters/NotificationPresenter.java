/*
 * Passes notification update requests from NotificationFragment to a notification manager and
 * hands each success or failure callback straight back to the fragment with the same arguments. No
 * LiveData is used here, so results reach the fragment only through the four listener methods.
 */
package com.braneza.android.presenters;

import com.braneza.android.CdManager.CDNotificationManager;
import com.braneza.android.fragment.NotificationFragment;
import com.google.gson.JsonObject;

public class NotificationPresenter implements CDNotificationManager.CdNotificationListener {
    CDNotificationManager manager;
    NotificationFragment fragment;

    public NotificationPresenter(NotificationFragment fragment){
        this.fragment=fragment;
        this.manager=new CDNotificationManager();
        this.manager.init(this);
    }

    public void patchNotification(String notificationId, JsonObject jsonObject){
        manager.patchNotification(notificationId,jsonObject);
    }
    /**
     * Takes a user id rather than a notification id; the outcome comes back through the ReadAll
     * callbacks.
     */
    public void patchNotificationReadAll(String userId, JsonObject jsonObject){
        manager.patchNotificationReadAll(userId,jsonObject);
    }

    @Override
    public void onPatchNotificationSuccess(String notficationId, JsonObject jsonObject) {
        fragment.onPatchNotificationSuccess(notficationId,jsonObject);
    }

    @Override
    public void onPatchNotificationFail(int i, String s) {
        fragment.onPatchNotificationFail(i,s);
    }

    @Override
    public void onPatchNotificationReadAllSuccess(String userId, JsonObject jsonObject) {
        fragment.onPatchNotificationReadAllSuccess(userId,jsonObject);
    }

    @Override
    public void onPatchNotificationReadAllFail(int i, String s) {
        fragment.onPatchNotificationReadAllFail(i,s);
    }
}
