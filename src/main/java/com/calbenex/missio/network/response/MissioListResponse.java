package com.calbenex.missio.network.response;

import java.util.List;

/**
 * An answer whose data is a JSON array of T, read by MissioListResponseTypeAdapterFactory.
 */
public class MissioListResponse<T> extends MissioResponse {

    /**
     * Null when the answer has no data key; an empty array gives an empty list.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
