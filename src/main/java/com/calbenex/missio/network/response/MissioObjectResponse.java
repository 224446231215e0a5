package com.calbenex.missio.network.response;

/**
 * An answer whose data is one JSON object, read by Gson as T.
 */
public class MissioObjectResponse<T> extends MissioResponse {

    /**
     * No setter: Gson fills it by reflection.
     */
    private T data;

    public T getData() {
        return data;
    }
}
