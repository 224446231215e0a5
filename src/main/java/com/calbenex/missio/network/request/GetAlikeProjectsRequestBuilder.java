/*
 * Builds a GET to api/projects/{projectId}/alike whose data is read as a list of Project.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * Projects like the given one.
 */
public class GetAlikeProjectsRequestBuilder extends MissioRequest.Builder {

    /**
     * There are no query parameters; only the path carries the id.
     */
    public GetAlikeProjectsRequestBuilder(String projectId) {
        endPoint("api/projects/" + projectId + "/alike").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .isListResponse(true);
    }
}
