/*
 * Builds a GET to api/users/{userId}/projects/complete read as a list of Project; for example,
 * userId 12 gives api/users/12/projects/complete.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * The user's projects that are complete.
 */
public class GetCompleteProjectsRequestBuilder extends MissioRequest.Builder {

    public GetCompleteProjectsRequestBuilder(int userId) {
        endPoint("api/users/" + userId + "/projects/complete").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .isListResponse(true);
    }
}
