/*
 * Builds a POST to "api/login/twitter" that sends the OAuth token, token secret and user id as
 * body fields, plus an optional email, and reads the reply as LoginUserData.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.LoginUserData;

public class LoginTwitterUserRequestBuilder extends MissioRequest.Builder{
    public LoginTwitterUserRequestBuilder() {
        endPoint("api/login/twitter").method(MissioRequest.Method.POST)
                .responseType(LoginUserData.class);
    }

    public LoginTwitterUserRequestBuilder oauthToken(String oauthToken) {
        addBodyParam("oauth_token", oauthToken);
        return this;
    }

    public LoginTwitterUserRequestBuilder oauthTokenSecret(String oauthTokenSecret) {
        addBodyParam("oauth_token_secret", oauthTokenSecret);
        return this;
    }

    public LoginTwitterUserRequestBuilder userId(String userId) {
        addBodyParam("user_id", userId);
        return this;
    }

    public LoginTwitterUserRequestBuilder email(String email) {
        // A null email is left out of the body entirely instead of being stored under the key with
        // a null value, so the field is absent from the request.
        if(email != null) {
            addBodyParam("email", email);
        }
        return this;
    }
}
