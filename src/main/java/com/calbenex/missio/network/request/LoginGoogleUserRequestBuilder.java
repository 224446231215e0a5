/*
 * Builds a POST to "api/login/google" that sends the Google access token in the access_token body
 * field and reads the reply as LoginUserData.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.LoginUserData;

public class LoginGoogleUserRequestBuilder extends MissioRequest.Builder{

    public LoginGoogleUserRequestBuilder() {
        endPoint("api/login/google").method(MissioRequest.Method.POST)
                .responseType(LoginUserData.class);
    }

    public LoginGoogleUserRequestBuilder accessToken(String accessToken) {
        addBodyParam("access_token", accessToken);
        return this;
    }
}
