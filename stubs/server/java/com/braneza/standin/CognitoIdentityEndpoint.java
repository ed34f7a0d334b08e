package com.braneza.standin;

import com.amazonaws.Request;
import com.amazonaws.Response;
import com.amazonaws.handlers.RequestHandler2;

import java.net.URI;

/**
 * Not part of the AWS SDK: a request handler that the SDK's Cognito identity client loads through
 * its classpath hook com/amazonaws/services/cognitoidentity/request.handler2s. It sends the identity
 * pool's requests (GetId, GetCredentialsForIdentity) to the Cognito stand-in on this machine, at the
 * setting "braneza.cognito.url".
 */
public final class CognitoIdentityEndpoint extends RequestHandler2 {

    @Override
    public void beforeRequest(Request<?> request) {
        request.setEndpoint(URI.create(System.getProperty("braneza.cognito.url", "http://localhost:18081")));
    }

    @Override
    public void afterResponse(Request<?> request, Response<?> response) {
    }

    @Override
    public void afterError(Request<?> request, Response<?> response, Exception e) {
    }
}
