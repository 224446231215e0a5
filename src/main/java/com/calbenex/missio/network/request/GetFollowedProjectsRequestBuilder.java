/*
 * Builds a GET to api/projects/followed read as a list of Project; the path names no user, so only
 * the Authorization header identifies whose.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

/**
 * The projects the signed-in user follows.
 */
public class GetFollowedProjectsRequestBuilder extends MissioRequest.Builder {

    public GetFollowedProjectsRequestBuilder() {
        endPoint("api/projects/followed").method(MissioRequest.Method.GET)
                .responseType(Project.class)
                .isListResponse(true);
    }
}
