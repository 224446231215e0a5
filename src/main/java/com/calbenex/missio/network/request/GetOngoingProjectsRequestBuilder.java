/*
 * Builds a GET to api/users/{userId}/projects/ongoing read as a list of Project; for example,
 * userId 12 gives api/users/12/projects/ongoing.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * The user's projects still running.
 */
public class GetOngoingProjectsRequestBuilder extends MissioRequest.Builder {

    public GetOngoingProjectsRequestBuilder(int userId) {
        endPoint("api/users/" + userId + "/projects/ongoing").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .isListResponse(true);
    }
}
