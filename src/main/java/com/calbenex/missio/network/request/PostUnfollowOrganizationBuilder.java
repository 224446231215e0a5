package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

/**
 * Unfollows an organization; the int id goes into the path.
 */
public class PostUnfollowOrganizationBuilder extends MissioRequest.Builder {

    public PostUnfollowOrganizationBuilder(int organizationId) {
        endPoint("api/organizations/"+organizationId+"/unfollow").method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }
}
