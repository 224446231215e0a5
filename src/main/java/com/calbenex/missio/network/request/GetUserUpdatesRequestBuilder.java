/*
 * Builds a GET to api/users/{userId}/updates read as a list of Update, paged by the limit and
 * offset query parameters.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Update;

/**
 * One page of a user's feed updates, newest first.
 */
public class GetUserUpdatesRequestBuilder extends MissioRequest.Builder {

    public GetUserUpdatesRequestBuilder(int userId) {
        endPoint("api/users/" + userId + "/updates").method(MissioRequest.Method.GET)
                .responseType(Update.class)
                .isListResponse(true);
    }

    /**
     * Adds a value rather than replacing one, so set it once per builder.
     */
    public GetUserUpdatesRequestBuilder limit(int limit) {
        addQueryParam("limit", String.valueOf(limit));
        return this;
    }

    /**
     * Items to skip: limit 10 with offset 30 gives the fourth page.
     */
    public GetUserUpdatesRequestBuilder offset(int offset) {
        addQueryParam("offset", String.valueOf(offset));
        return this;
    }
}
