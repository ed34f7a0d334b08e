/*
 * Adds AWS Signature Version 4 headers to each OkHttp request. intercept copies the URL, method,
 * query, headers and body into an SDK DefaultRequest and lets AWS4Signer sign it with the stored
 * credentials, service and region. It then copies every header of the signed request back onto the
 * OkHttp request before sending it.
 */
package com.braneza.android.services;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.http.HttpMethodName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each request with AWS Signature Version 4 for the given service and region, using the
 * SDK's AWS4Signer, and sends it on with the signing headers added.
 */
public class AwsInterceptor implements Interceptor {

    private final AWSCredentials credentials;
    private final String serviceName;
    private final String region;

    public AwsInterceptor(AWSCredentials credentials, String serviceName, String region) {
        this.credentials = credentials;
        this.serviceName = serviceName;
        this.region = region;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        DefaultRequest<Void> awsRequest = new DefaultRequest<>(serviceName);
        awsRequest.setEndpoint(URI.create(url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port())));
        awsRequest.setResourcePath(url.encodedPath());
        awsRequest.setHttpMethod(HttpMethodName.valueOf(request.method()));
        Map<String, String> parameters = new HashMap<>();
        // queryParameter returns the first value of a name and the map keeps one entry per name,
        // so only the first value of a repeated parameter is signed.
        for (String name : url.queryParameterNames()) {
            parameters.put(name, url.queryParameter(name));
        }
        awsRequest.setParameters(parameters);
        for (String name : request.headers().names()) {
            awsRequest.addHeader(name, request.header(name));
        }
        // A request with no body is signed as zero bytes of content.
        byte[] body = new byte[0];
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readByteArray();
            // OkHttp keeps Content-Type on the body and not among the request headers, so it is
            // added here to be part of what gets signed.
            if (request.body().contentType() != null) {
                awsRequest.addHeader("Content-Type", request.body().contentType().toString());
            }
        }
        awsRequest.setContent(new ByteArrayInputStream(body));

        AWS4Signer signer = new AWS4Signer();
        signer.setServiceName(serviceName);
        signer.setRegionName(region);
        signer.sign(awsRequest, credentials);

        Request.Builder signed = request.newBuilder();
        // header() replaces any header of the same name, so the signer's values, such as
        // Authorization and X-Amz-Date, win over those already on the request.
        for (Map.Entry<String, String> header : awsRequest.getHeaders().entrySet()) {
            signed.header(header.getKey(), header.getValue());
        }
        return chain.proceed(signed.build());
    }
}
