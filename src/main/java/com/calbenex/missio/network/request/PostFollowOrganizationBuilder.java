/*
 * Builds a POST with no body fields to "api/organizations/{organizationId}/follow" that expects an
 * Empty response, with the int id written in decimal.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class PostFollowOrganizationBuilder extends MissioRequest.Builder {

    public PostFollowOrganizationBuilder(int organizationId) {
        endPoint("api/organizations/"+organizationId+"/follow").method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }
}
