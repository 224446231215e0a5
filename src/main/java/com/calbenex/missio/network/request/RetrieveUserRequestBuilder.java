/*
 * Builds a GET for "api/users/{userId}" that reads the reply as RetrieveUserData; a null userId
 * gives the path "api/users/null".
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.RetrieveUserData;

public class RetrieveUserRequestBuilder extends MissioRequest.Builder{

    public RetrieveUserRequestBuilder(String userId) {
        endPoint("api/users/"+userId).method(MissioRequest.Method.GET).responseType(RetrieveUserData.class);
    }
}
