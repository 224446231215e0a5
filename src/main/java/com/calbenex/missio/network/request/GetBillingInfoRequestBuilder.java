/*
 * Builds a GET to api/users/me/billing whose data is read as one BillingInfoData object, not a
 * list.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.BillingInfoData;

/**
 * The signed-in user's stored billing details.
 */
public class GetBillingInfoRequestBuilder extends MissioRequest.Builder {

    public GetBillingInfoRequestBuilder() {
        endPoint("api/users/me/billing").method(MissioRequest.Method.GET)
                .responseType(BillingInfoData.class);
    }
}
