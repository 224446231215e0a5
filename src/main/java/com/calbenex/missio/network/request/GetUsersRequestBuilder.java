/*
 * Builds a GET request for "api/users" that expects a list of User objects, always starts with
 * order=lastName, and can be narrowed by search text, project focus, sort direction and country
 * code.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.User;

public class GetUsersRequestBuilder extends MissioRequest.Builder{

    public GetUsersRequestBuilder() {
        endPoint("api/users").method(MissioRequest.Method.GET)
                .responseType(User.class)
                .addQueryParam("order", "lastName")
                .isListResponse(true);
    }

    /**
     * Query parameters build up per key, so calling this twice sends two search values instead of
     * replacing the first.
     */
    public GetUsersRequestBuilder search(String search) {
        addQueryParam("search", search);
        return this;
    }

    public GetUsersRequestBuilder projectFocus(String projectFocus) {
        // The "[]" suffix and repeated calls together give several projectFocus[] entries in one
        // request.
        addQueryParam("projectFocus[]", projectFocus);
        return this;
    }

    /**
     * true adds dir=ASC and false adds dir=DESC; calling this twice leaves both values in the
     * request.
     */
    public GetUsersRequestBuilder sortAZ(boolean sortAZ) {
        if(sortAZ) {
            addQueryParam("dir", "ASC");
        } else {
            addQueryParam("dir", "DESC");
        }
        return this;
    }

    public GetUsersRequestBuilder country(String country) {
        addQueryParam("countryCode", country);
        return this;
    }
}
