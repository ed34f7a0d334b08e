package com.braneza.android.services;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues a Retrofit call and, when it fails (no response at all), sends a fresh copy of it again
 * up to the given number of times before the callback's onFailure is called. Any response, error
 * codes included, goes straight to onResponse.
 */
public class APIHelper {

    public static final int DEFAULT_RETRIES = 3;
    private static final String TAG = "APIHelper";

    public static <T> void enqueueWithRetry(Call<T> call, final Callback<T> callback) {
        enqueueWithRetry(call, DEFAULT_RETRIES, callback);
    }

    public static <T> void enqueueWithRetry(Call<T> call, final int retryCount, final Callback<T> callback) {
        call.enqueue(new RetryableCallback<T>(call, retryCount, callback));
    }

    private static class RetryableCallback<T> implements Callback<T> {
        private final Call<T> call;
        private final Callback<T> callback;
        private int retriesLeft;

        RetryableCallback(Call<T> call, int retries, Callback<T> callback) {
            this.call = call;
            this.retriesLeft = retries;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            callback.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (retriesLeft > 0 && !call.isCanceled()) {
                retriesLeft--;
                Log.w(TAG, "Retrying (" + retriesLeft + " left): " + t);
                this.call.clone().enqueue(this);
            } else {
                callback.onFailure(call, t);
            }
        }
    }
}
