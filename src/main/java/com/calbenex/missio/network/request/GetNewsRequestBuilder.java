/*
 * Builds a parameterless GET to api/news whose data is read as a list of News.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.News;

/**
 * The Vatican news articles.
 */
public class GetNewsRequestBuilder extends MissioRequest.Builder {

    public GetNewsRequestBuilder() {
        endPoint("api/news").method(MissioRequest.Method.GET)
                .responseType(News.class)
                .isListResponse(true);
    }
}
