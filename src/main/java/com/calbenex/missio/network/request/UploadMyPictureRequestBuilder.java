/*
 * Configures a multipart request to api/users/me whose reply is read as RetrieveSelfData; callers
 * chain photoData and message onto it before building.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.RetrieveSelfData;

public class UploadMyPictureRequestBuilder extends MissioRequest.Builder {
    public UploadMyPictureRequestBuilder() {
        super();
        endPoint("api/users/me")
                .method(MissioRequest.Method.MULTI)
                .responseType(RetrieveSelfData.class);
    }

    public MissioRequest.Builder photoData(byte[] photoData) {
        // The photo goes in the part named image and is always labelled image.jpeg and image/jpeg.
        missioFile(new MissioRequest.MissioFile("image", "image.jpeg", "image/jpeg", photoData));
        return this;
    }

    public MissioRequest.Builder message(String message) {
        addBodyParam("message", message);
        return this;
    }
}
