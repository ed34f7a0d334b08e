/*
 * Gets the SMS Retriever broadcast and, on a successful status, passes the message text to the
 * statically bound listener. Broadcasts with another action, no extras, a failed status or no
 * message do nothing.
 */
package com.braneza.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braneza.android.listener.SMSListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast and hands the message text to the listener bound last.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * Static, so only one listener is held across all receiver instances; each bind replaces the
     * last one, which is kept until it is replaced.
     */
    private static SMSListener mListener;

    public static void bindListener(SMSListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            // A message that arrives while no listener is bound is dropped.
            if (message != null && mListener != null) {
                mListener.messageReceived(message);
            }
        }
    }
}
