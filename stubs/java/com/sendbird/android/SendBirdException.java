package com.sendbird.android;

/**
 * Stand-in for the Sendbird Chat SDK v3 error (see SendBird): a message and the service's code.
 */
public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }
}
