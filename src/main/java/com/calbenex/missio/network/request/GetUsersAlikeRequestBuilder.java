/*
 * Builds a GET request for "api/users/alike" that expects a list of User objects and takes four
 * optional boolean filters as query parameters, each sent as "true" or "false", and a second call
 * for the same filter adds a second value rather than replacing the first.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.User;

public class GetUsersAlikeRequestBuilder extends MissioRequest.Builder{

    public GetUsersAlikeRequestBuilder() {
        endPoint("api/users/alike").method(MissioRequest.Method.GET)
                .responseType(User.class).isListResponse(true);
    }

    public GetUsersAlikeRequestBuilder geo(boolean geo) {
        addQueryParam("geo", String.valueOf(geo));
        return this;
    }

    public GetUsersAlikeRequestBuilder zip(boolean zip) {
        addQueryParam("zip", String.valueOf(zip));
        return this;
    }

    public GetUsersAlikeRequestBuilder interest(boolean interest) {
        addQueryParam("interest", String.valueOf(interest));
        return this;
    }

    public GetUsersAlikeRequestBuilder affiliation(boolean affiliation) {
        addQueryParam("affiliation", String.valueOf(affiliation));
        return this;
    }
}
