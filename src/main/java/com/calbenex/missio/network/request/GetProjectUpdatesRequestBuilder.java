/*
 * Builds a GET to api/projects/{projectId}/updates read as a list of Update, with limit and offset
 * added as query parameters for paging.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Update;

/**
 * One page of a project updates, newest first.
 */
public class GetProjectUpdatesRequestBuilder extends MissioRequest.Builder {

    public GetProjectUpdatesRequestBuilder(String projectId) {
        endPoint("api/projects/" + projectId + "/updates").method(MissioRequest.Method.GET)
                .responseType(Update.class)
                .isListResponse(true);
    }

    /**
     * Adds a value rather than replacing one, so set it once per builder.
     */
    public GetProjectUpdatesRequestBuilder limit(int limit) {
        addQueryParam("limit", String.valueOf(limit));
        return this;
    }

    /**
     * Items to skip: limit 10 with offset 20 asks for items 21 to 30.
     */
    public GetProjectUpdatesRequestBuilder offset(int offset) {
        addQueryParam("offset", String.valueOf(offset));
        return this;
    }
}
