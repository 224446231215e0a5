/*
 * Builds a GET to api/projects/{projectId}/act whose data is read as a list of ActPreset.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.ActPreset;

/**
 * The ready-made actions offered for a project.
 */
public class GetActPresetsRequestBuilder extends MissioRequest.Builder {

    /**
     * projectId goes into the path as given, without URL encoding.
     */
    public GetActPresetsRequestBuilder(String projectId) {
        endPoint("api/projects/" + projectId + "/act").method(MissioRequest.Method.GET)
                .responseType(ActPreset.class)
                .isListResponse(true);
    }
}
