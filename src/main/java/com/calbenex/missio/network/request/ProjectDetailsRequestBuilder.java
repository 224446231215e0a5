/*
 * Builds a GET for "api/projects/{projectId}" whose single-object response is parsed as a Project.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;

public class ProjectDetailsRequestBuilder extends MissioRequest.Builder{

    public ProjectDetailsRequestBuilder(String projectId) {
        endPoint("api/projects/"+projectId).method(MissioRequest.Method.GET)
                .responseType(Project.class);
    }
}
