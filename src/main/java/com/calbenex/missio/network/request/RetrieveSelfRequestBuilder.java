/*
 * Builds a GET with no parameters for "api/users/me" whose response is parsed as RetrieveSelfData.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.RetrieveSelfData;

public class RetrieveSelfRequestBuilder extends MissioRequest.Builder{

    public RetrieveSelfRequestBuilder() {
        endPoint("api/users/me").method(MissioRequest.Method.GET)
                .responseType(RetrieveSelfData.class);
    }
}
