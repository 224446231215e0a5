/*
 * Completes a give transaction by sending a POST to
 * "api/projects/{projectId}/give/{transactionId}" with anonymous and gift-aid flags as
 * "true"/"false" body fields, expects an Empty response, and first logs both ids at error level.
 */
package com.calbenex.missio.network.request;

import android.util.Log;

import com.calbenex.missio.model.Empty;

public class ProcessGiveTransactionRequestBuilder extends MissioRequest.Builder{

    public ProcessGiveTransactionRequestBuilder(String projectId, String transactionId) {
        Log.e("SAM PARKER", "processGiveID with projectID " + projectId + " and transactionID " + transactionId);
        // RetrieveTransactionDetailsBuilder uses this same path with GET, so only the method tells
        // the two requests apart.
        endPoint("api/projects/"+projectId+"/give/"+transactionId).method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }

    public ProcessGiveTransactionRequestBuilder anonymous(boolean anonymous) {
        addBodyParam("anonymous", String.valueOf(anonymous));
        return this;
    }

    public ProcessGiveTransactionRequestBuilder giftAid(boolean giftAid) {
        addBodyParam("giftAid", String.valueOf(giftAid));
        return this;
    }
}
