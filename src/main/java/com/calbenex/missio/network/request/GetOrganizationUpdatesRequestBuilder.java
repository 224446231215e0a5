/*
 * Builds a GET to api/organizations/{organizationId}/updates read as a list of Update, with
 * optional limit and offset query parameters for paging.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Update;

/**
 * One page of an organization updates, newest first.
 */
public class GetOrganizationUpdatesRequestBuilder extends MissioRequest.Builder {

    public GetOrganizationUpdatesRequestBuilder(int organizationId) {
        endPoint("api/organizations/" + organizationId + "/updates").method(MissioRequest.Method.GET)
                .responseType(Update.class)
                .isListResponse(true);
    }

    /**
     * Adds a value without removing an earlier one, so call it once per builder.
     */
    public GetOrganizationUpdatesRequestBuilder limit(int limit) {
        addQueryParam("limit", String.valueOf(limit));
        return this;
    }

    /**
     * Counts items to skip: with limit 20, offset 40 asks for the third page.
     */
    public GetOrganizationUpdatesRequestBuilder offset(int offset) {
        addQueryParam("offset", String.valueOf(offset));
        return this;
    }
}
