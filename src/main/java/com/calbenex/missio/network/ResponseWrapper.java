package com.calbenex.missio.network;

import com.calbenex.missio.network.response.MissioResponse;

/**
 * The outcome of one request: either the parsed response or the network error, never both. T
 * names the model the caller expects inside the response.
 */
public class ResponseWrapper<T> {

    /**
     * Each constructor sets exactly one field. T is not checked against the response held.
     */
    private MissioResponse response;
    private NetworkError networkError;

    public ResponseWrapper(MissioResponse response) {
        this.response = response;
    }

    public ResponseWrapper(NetworkError networkError) {
        this.networkError = networkError;
    }

    public MissioResponse getResponse() {
        return response;
    }

    public NetworkError getNetworkError() {
        return networkError;
    }
}
