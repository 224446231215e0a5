/*
 * Builds a GET to api/organizations/{organizationId} whose data is read as one Organization; for
 * example, id 7 gives api/organizations/7.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Organization;

/**
 * One organization, with its members and projects.
 */
public class GetOrganizationRequestBuilder extends MissioRequest.Builder {

    public GetOrganizationRequestBuilder(int organizationId) {
        endPoint("api/organizations/" + organizationId).method(MissioRequest.Method.GET)
                .responseType(Organization.class);
    }
}
