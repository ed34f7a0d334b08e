package com.braneza.android.listener;

/**
 * Receives the text of a verification SMS caught by services.SMSReceiver.
 */
public interface SMSListener {
    void messageReceived(String messageText);
}
