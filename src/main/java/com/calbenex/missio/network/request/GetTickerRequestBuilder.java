package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Ticker;

/**
 * The figures shown in the home screen's ticker.
 */
public class GetTickerRequestBuilder extends MissioRequest.Builder {

    public GetTickerRequestBuilder() {
        // Read as a list of Ticker, not a single object.
        endPoint("api/ticker").method(MissioRequest.Method.GET)
                .responseType(Ticker.class)
                .isListResponse(true);
    }
}
