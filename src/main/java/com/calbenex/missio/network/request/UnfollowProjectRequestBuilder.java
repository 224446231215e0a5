/*
 * Unfollows a project with a GET, not a POST, to "api/projects/{id}/unfollow" and reads the reply
 * as FollowProjectResponse; the id is read in the constructor, so passing a null project throws
 * NullPointerException.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.response.FollowProjectResponse;

public class UnfollowProjectRequestBuilder extends MissioRequest.Builder{

    public UnfollowProjectRequestBuilder(Project project) {
        endPoint("api/projects/"+project.getId()+"/unfollow").method(MissioRequest.Method.GET)
                .responseType(FollowProjectResponse.class);
    }
}
