/*
 * Builds a new AwsInterceptor for every request from the current AWSMobileClient credentials, with
 * service "execute-api" and region "ap-southeast-1", and hands the chain to it.
 */
package com.braneza.android.services;

import com.amazonaws.mobile.client.AWSMobileClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs outgoing requests for API Gateway ("execute-api") with the current AWS credentials.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        AwsInterceptor awsInterceptor = null;
        try {
            awsInterceptor = new AwsInterceptor(AWSMobileClient.getInstance().getAWSCredentials(), "execute-api", "ap-southeast-1");
        } catch (Exception e) {
            e.printStackTrace();
            // Credential failures are wrapped in IOException, the one checked type intercept may
            // throw, so the request fails before the still-null interceptor is used.
            throw new IOException(e);
        }
        return awsInterceptor.intercept(chain);
    }
}
