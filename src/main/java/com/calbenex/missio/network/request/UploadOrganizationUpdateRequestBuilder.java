/*
 * Configures a multipart request to api/organizations/{id}/updates that expects an Empty reply.
 * Callers attach a photo or a video plus a message by chaining onto the base builder.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class UploadOrganizationUpdateRequestBuilder extends MissioRequest.Builder {
    public UploadOrganizationUpdateRequestBuilder(int id) {
        super();

        endPoint("api/organizations/" + id + "/updates")
                .method(MissioRequest.Method.MULTI)
                .responseType(Empty.class);
    }

    public MissioRequest.Builder photoData(byte[] photoData) {
        missioFile(new MissioRequest.MissioFile("file", "image.jpeg", "image/jpeg", photoData));
        return this;
    }

    public MissioRequest.Builder videoData(String videoFile) {
        // Uses the same part name, file, as photoData. Unlike the photo, the video is handed to
        // MissioFile as a String rather than as bytes.
        missioFile(new MissioRequest.MissioFile("file", "video.mp4", "video/mp4", videoFile));
        return this;
    }

    public MissioRequest.Builder message(String message) {
        addBodyParam("message", message);
        return this;
    }
}
