/*
 * Builds a GET to api/users/me/geo whose data is read as one Geo object.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Geo;

/**
 * The signed-in user's last posted location.
 */
public class GetGeoRequestBuilder extends MissioRequest.Builder {

    public GetGeoRequestBuilder() {
        endPoint("api/users/me/geo").method(MissioRequest.Method.GET)
                .responseType(Geo.class);
    }
}
