/*
 * Configures a multipart request to api/projects/{projectId}/updates that expects an Empty reply.
 * Callers attach a photo or a video plus a message by chaining onto the base builder.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class UploadProjectUpdateRequestBuilder extends MissioRequest.Builder {
    public UploadProjectUpdateRequestBuilder(String projectId) {
        super();

        // projectId is a String and is joined into the path as given, unlike the int id of the
        // organization builder.
        endPoint("api/projects/" + projectId + "/updates")
                .method(MissioRequest.Method.MULTI)
                .responseType(Empty.class);
    }

    public MissioRequest.Builder photoData(byte[] photoData) {
        missioFile(new MissioRequest.MissioFile("file", "image.jpeg", "image/jpeg", photoData));
        return this;
    }

    public MissioRequest.Builder videoData(String videoFile) {
        missioFile(new MissioRequest.MissioFile("file", "video.mp4", "video/mp4", videoFile));
        return this;
    }

    public MissioRequest.Builder message(String message) {
        addBodyParam("message", message);
        return this;
    }
}
