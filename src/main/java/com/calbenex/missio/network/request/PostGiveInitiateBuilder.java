/*
 * Starts a donation to a project by sending a POST to "api/projects/{projectId}/give" with an
 * amount and a general-fund flag, reads the reply as TransactionDetails, and first logs the
 * project id at error level.
 */
package com.calbenex.missio.network.request;

import android.util.Log;

import com.calbenex.missio.model.TransactionDetails;

public class PostGiveInitiateBuilder extends MissioRequest.Builder{
    public PostGiveInitiateBuilder(String projectId) {
        Log.e("SAM PARKER", "initiateGiveID " + projectId);
        endPoint("api/projects/"+projectId+"/give").method(MissioRequest.Method.POST)
                .responseType(TransactionDetails.class);
    }

    public PostGiveInitiateBuilder amount(float amount) {
        // The value goes through Float.toString, so 25.5f is sent as "25.5", while 1.0E7f and
        // larger values switch to scientific notation such as "1.0E7".
        addBodyParam("amount", String.valueOf(amount));
        return this;
    }

    public PostGiveInitiateBuilder generalFund(boolean generalFund) {
        addBodyParam("generalFund", String.valueOf(generalFund));
        return this;
    }
}
