/*
 * Builds a GET to api/updates read as a list of Update, narrowed to one user by the userId query
 * parameter.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Update;

/**
 * The updates a user has posted, newest first.
 */
public class GetProfileUpdatesRequestBuilder extends MissioRequest.Builder {

    public GetProfileUpdatesRequestBuilder() {
        endPoint("api/updates").method(MissioRequest.Method.GET)
                .responseType(Update.class)
                .isListResponse(true);
    }

    /**
     * For example, 5 gives api/updates?userId=5; a second call adds another value.
     */
    public GetProfileUpdatesRequestBuilder userId(int userId) {
        addQueryParam("userId", String.valueOf(userId));
        return this;
    }
}
