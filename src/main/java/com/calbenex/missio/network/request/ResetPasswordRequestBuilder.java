/*
 * Requests a password reset by sending the account email in a POST to "api/forgot" and reading the
 * reply as ResetPasswordData.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.ResetPasswordData;

public class ResetPasswordRequestBuilder extends MissioRequest.Builder{

    public ResetPasswordRequestBuilder() {
        endPoint("api/forgot").method(MissioRequest.Method.POST)
                .responseType(ResetPasswordData.class);
    }

    public ResetPasswordRequestBuilder email(String email) {
        addBodyParam("email", email);
        return this;
    }
}
