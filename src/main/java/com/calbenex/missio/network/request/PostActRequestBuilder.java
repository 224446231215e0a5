/*
 * Builds a POST to "api/projects/{projectId}/act" that expects an Empty response and sends an act
 * preset number, optional free text and a follow-up flag as body fields.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class PostActRequestBuilder extends MissioRequest.Builder{

    public PostActRequestBuilder(String projectId) {
        // A null projectId becomes the text "null" inside the path.
        endPoint("api/projects/"+projectId+"/act").method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }

    public PostActRequestBuilder actPreset(int actPreset) {
        // The int is sent in decimal form, so 3 is sent as "3".
        addBodyParam("actPreset", String.valueOf(actPreset));
        return this;
    }

    public PostActRequestBuilder setOtherActText(String otherActText) {
        addBodyParam("otherActText", otherActText);
        return this;
    }

    public PostActRequestBuilder setFollowUp(boolean followUp) {
        addBodyParam("followUp", String.valueOf(followUp));
        return this;
    }

}
