/*
 * Builds a POST to "api/login/facebook" that sends the Facebook access token in the access_token
 * body field and reads the reply as LoginUserData.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.LoginUserData;

public class LoginFacebookUserRequestBuilder extends MissioRequest.Builder{

    public LoginFacebookUserRequestBuilder() {
        endPoint("api/login/facebook").method(MissioRequest.Method.POST)
                .responseType(LoginUserData.class);
    }

    public LoginFacebookUserRequestBuilder accessToken(String accessToken) {
        addBodyParam("access_token", accessToken);
        return this;
    }
}
