package com.calbenex.missio.network.request;

/**
 * The current message from the Pope; the answer's data is a plain string.
 */
public class GetMessageFromPopeRequestBuilder extends MissioRequest.Builder {

    public GetMessageFromPopeRequestBuilder() {
        // String.class with isStringResponse: the data is a JSON string, not an object.
        endPoint("api/pope").method(MissioRequest.Method.GET)
                .responseType(String.class)
                .isStringResponse(true);
    }
}
