/*
 * Registers a device push token by sending a POST to "api/pushtoken" that expects an Empty
 * response.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class PushTokenRequestBuilder extends MissioRequest.Builder {

    public PushTokenRequestBuilder() {
        endPoint("api/pushtoken").method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }

    public PushTokenRequestBuilder token(String token) {
        // The type field is added only together with the token, so a request built without calling
        // token carries neither field.
        addBodyParam("type", "gcm");
        addBodyParam("token", token);
        return this;
    }
}
