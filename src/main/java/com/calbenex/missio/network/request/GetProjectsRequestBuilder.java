package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * Project search, ordered by the date added. The filter setters may be called several times:
 * each call adds one value to its array-style key. search, country and oldestFirst replace
 * their earlier value, since a search builder is sent again when the sort order changes.
 */
public class GetProjectsRequestBuilder extends MissioRequest.Builder {

    public GetProjectsRequestBuilder() {
        // The order key is fixed. Without oldestFirst no dir is sent, leaving the direction to the
        // server.
        endPoint("api/projects").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .addQueryParam("order", "added_date")
                .isListResponse(true);
    }

    public GetProjectsRequestBuilder search(String search) {
        removeQueryParam("search").addQueryParam("search", search);
        return this;
    }

    /**
     * A range such as "0-5", or "complete".
     */
    public GetProjectsRequestBuilder daysRemaining(String daysRemaining) {
        // Each call adds a range, so two calls send
        // "daysRemaining[]=0-5&daysRemaining[]=complete", with the brackets URL-encoded.
        addQueryParam("daysRemaining[]", daysRemaining);
        return this;
    }

    /**
     * A range such as "25-50", or "funded".
     */
    public GetProjectsRequestBuilder percentFunded(String percentFunded) {
        // Adds like daysRemaining; null values are left out of the query.
        addQueryParam("percentFunded[]", percentFunded);
        return this;
    }

    public GetProjectsRequestBuilder subcategory(String subcategory) {
        addQueryParam("subcategory[]", subcategory);
        return this;
    }

    public GetProjectsRequestBuilder country(String country) {
        removeQueryParam("countryCode").addQueryParam("countryCode", country);
        return this;
    }

    public GetProjectsRequestBuilder oldestFirst(boolean oldestFirst) {
        // true sends ASC, which under the added_date order puts the oldest projects first.
        removeQueryParam("dir").addQueryParam("dir", oldestFirst ? "ASC" : "DESC");
        return this;
    }
}
