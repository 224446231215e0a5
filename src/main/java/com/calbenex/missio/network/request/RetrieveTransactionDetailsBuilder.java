/*
 * Fetches one transaction with a GET to "api/projects/{projectId}/give/{transactionId}" and parses
 * it as TransactionDetails; both ids are logged at error level first, and the path is the same one
 * ProcessGiveTransactionRequestBuilder posts to.
 */
package com.calbenex.missio.network.request;

import android.util.Log;

import com.calbenex.missio.model.TransactionDetails;

public class RetrieveTransactionDetailsBuilder extends MissioRequest.Builder{

    public RetrieveTransactionDetailsBuilder(String projectId, String transactionId) {
        Log.e("SAM PARKER", "retrieveID with projectID " + projectId + " and transactionID " + transactionId);
        endPoint("api/projects/"+projectId+"/give/"+transactionId).method(MissioRequest.Method.GET)
                .responseType(TransactionDetails.class);
    }
}
