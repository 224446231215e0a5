/*
 * Builds a POST to "api/register" that sends email, first name, last name and password as body
 * fields and reads the reply as RegisterUserData; each setter overwrites an earlier value for its
 * key, and any setter that is skipped leaves its field out of the body.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.RegisterUserData;

public class RegisterUserRequestBuilder extends MissioRequest.Builder{
    public RegisterUserRequestBuilder() {
        endPoint("api/register").method(MissioRequest.Method.POST)
                .responseType(RegisterUserData.class);
    }

    public RegisterUserRequestBuilder email(final String email) {
        addBodyParam("email", email);
        return this;
    }

    public RegisterUserRequestBuilder firstName(final String firstName) {
        addBodyParam("firstName", firstName);
        return this;
    }

    public RegisterUserRequestBuilder lastName(final String lastName) {
        addBodyParam("lastName", lastName);
        return this;
    }

    public RegisterUserRequestBuilder password(final String password) {
        addBodyParam("password", password);
        return this;
    }
}
