/*
 * Builds API service objects on one shared OkHttp client. That client refuses to send while the
 * device is offline and logs the request and response lines of each call. createService passes the
 * caller's interface and base URL, together with that client, to ServiceGenerator.build.
 */
package com.braneza.android.services;

import com.braneza.android.BraneZaApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Like ServiceGenerator, but sends no "Authorization" header: for calls made before the user has
 * signed in, such as creating an anonymous user.
 */
public class ServiceGeneratorWithoutheader {

    /**
     * Built once when the class loads and shared by every service created here, so these timeouts
     * and interceptors apply to all of them.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Runs before the logging interceptor, so a call made while offline fails with
                    // NoConnectivityException before it reaches the network or the log.
                    if (!Utils.checkInternetConnection(BraneZaApplication.getAppContext())) {
                        throw new NoConnectivityException();
                    }
                    return chain.proceed(chain.request());
                }
            })
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build();

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return ServiceGenerator.build(serviceClass, baseUrl, client);
    }
}
