package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.response.FollowProjectResponse;

/**
 * Follows the project; the answer carries the new follower count. A GET, like unfollowing.
 */
public class FollowProjectRequestBuilder extends MissioRequest.Builder {

    public FollowProjectRequestBuilder(Project project) {
        // A null project throws here, before any request is built.
        endPoint("api/projects/" + project.getId() + "/follow").method(MissioRequest.Method.GET)
                .responseType(FollowProjectResponse.class);
    }
}
