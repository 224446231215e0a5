/*
 * Builds a POST to "api/login" that sends email and password as body fields and reads the reply as
 * LoginUserData, and each setter overwrites any earlier value for its key.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.LoginUserData;

public class LoginUserRequestBuilder extends MissioRequest.Builder{

    public LoginUserRequestBuilder() {
        endPoint("api/login").method(MissioRequest.Method.POST)
                .responseType(LoginUserData.class);
    }

    public LoginUserRequestBuilder email(String email) {
        addBodyParam("email", email);
        return this;
    }

    public LoginUserRequestBuilder password(String password) {
        addBodyParam("password", password);
        return  this;
    }
}
