package com.calbenex.missio.network.response;

/**
 * An answer whose data is a JSON string.
 */
public class MissioStringResponse extends MissioResponse {

    /**
     * The data string itself, not JSON to be parsed again; null when the key is missing.
     */
    private String data;

    public String getData() {
        return data;
    }
}
