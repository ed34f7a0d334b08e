/*
 * Creates Retrofit services that all go through one shared OkHttpClient. Its first interceptor
 * refuses the request when there is no connection and otherwise adds the stored id token. The
 * logging interceptor then records the request. Responses are read first by
 * NullOnEmptyConverterFactory and then by Gson, and calls can also be returned as RxJava 2 types.
 */
package com.braneza.android.services;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.utils.PreferencesManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the app's backend. Each request is refused when offline and
 * otherwise carries the signed-in user's Cognito id token in "Authorization".
 */
public class ServiceGenerator {

    /**
     * BASIC logs only the request and response lines, not headers or bodies.
     */
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC);

    /** One client for all services, so they share its connections and threads. */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Throwing here stops the call before any network attempt.
                    if (!Utils.checkInternetConnection(BraneZaApplication.getAppContext())) {
                        throw new NoConnectivityException();
                    }
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read from preferences on every request, so a token stored after
                    // sign-in is used by the next call without rebuilding the client. The empty
                    // default leaves the header off.
                    String idToken = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_ID_TOKEN, "");
                    if (Utils.validateString(idToken)) {
                        // The raw token is sent as the whole header value, with no scheme prefix.
                        builder.header("Authorization", idToken);
                    }
                    return chain.proceed(builder.build());
                }
            })
            .addInterceptor(loggingInterceptor)
            .build();

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return build(serviceClass, baseUrl, httpClient);
    }

    /**
     * Takes the client as a parameter, so a service can be built over a client other than the
     * shared one.
     */
    static <S> S build(Class<S> serviceClass, String baseUrl, OkHttpClient client) {
        // Retrofit asks converter factories in the order they were added, so the empty-body check
        // must come before Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(serviceClass);
    }

    /**
     * Turns an empty response body into null instead of handing it to Gson, which fails on it;
     * any other body goes on to the next converter.
     */
    public static class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // Only a declared length of exactly zero counts as empty; a body of unknown
                    // length (-1) is passed to the delegate even if it holds nothing.
                    if (body.contentLength() == 0) {
                        return null;
                    }
                    return delegate.convert(body);
                }
            };
        }
    }
}
