/*
 * Builds a POST to "api/users/me/geo" that expects an Empty response and sends latitude and
 * longitude as text body fields.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class PostGeoRequestBuilder extends MissioRequest.Builder {

    public PostGeoRequestBuilder() {
        endPoint("api/users/me/geo").method(MissioRequest.Method.POST)
        .responseType(Empty.class);
    }

    public PostGeoRequestBuilder lat(double latitude) {
        // The value goes through Double.toString, so 51.5 is sent as "51.5" but 0.0001 is sent as
        // "1.0E-4".
        addBodyParam("lat", String.valueOf(latitude));
        return this;
    }

    public PostGeoRequestBuilder lon(double longitude) {
        addBodyParam("lon", String.valueOf(longitude));
        return this;
    }
}
