/*
 * Builds Retrofit service proxies on top of an OkHttp client. That client refuses requests when
 * Utils reports no connection, adds an x-api-key header to each request, and logs at BASIC level.
 * Each createService call builds a fresh client and Retrofit for the given base URL. It registers
 * the ServiceGenerator null-on-empty converter ahead of Gson and adds an RxJava2 call adapter.
 */
package com.braneza.android.services;

import com.braneza.android.BraneZaApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LatLongService {

    private static final String BASE_URL = "https://reqres.in/";

    private static Retrofit.Builder builder = new Retrofit.Builder().
            baseUrl(BASE_URL).
            addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();

    /**
     * One shared static instance, so the contains check below compares against this exact object.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC);

    /**
     * Nothing is cached: every call builds a new OkHttpClient and Retrofit, so callers should keep
     * the returned proxy.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Timeouts are 1 minute to connect, 60 seconds to read and 15 seconds to write.
        httpClient.connectTimeout(1, TimeUnit.MINUTES).readTimeout(60, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).addInterceptor(
                new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {

                        // The check runs before each request goes out; NoConnectivityException is
                        // an IOException, so the call fails through OkHttp's normal error path
                        // without reaching the network.
                        if (!Utils.checkInternetConnection(BraneZaApplication.getAppContext())) {
                            throw new NoConnectivityException();

                        }
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("x-api-key", "YOUR_API_KEY");

                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                });


        // logging is added as the last interceptor so the headers from the interceptors above are reflected too
        if (!httpClient.interceptors().contains(loggingInterceptor)) {
            // httpClient is new on each call and holds only the interceptor added above, so this
            // branch runs every time.
            httpClient.addInterceptor(loggingInterceptor);
            // This gives the shared static builder a client as well; the proxy returned below
            // comes from its own Retrofit, not from that builder.
            builder.client(httpClient.build());
        }

        // Retrofit tries converter factories in the order they are added, so the ServiceGenerator
        // converter sees each body before Gson does.
        Retrofit serviceRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new ServiceGenerator.NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        return serviceRetrofit.create(serviceClass);
    }
}
