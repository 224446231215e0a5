package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * The user's projects whose time has run out before they were completed.
 */
public class GetEndedProjectsRequestBuilder extends MissioRequest.Builder {

    public GetEndedProjectsRequestBuilder(int userId) {
        // Same list shape as the ongoing and complete lists; only the last segment differs.
        endPoint("api/users/" + userId + "/projects/ended").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .isListResponse(true);
    }
}
