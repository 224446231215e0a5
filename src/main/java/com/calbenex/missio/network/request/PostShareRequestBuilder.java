/*
 * Builds a POST to "api/projects/{projectId}/share" that expects an Empty response and reports the
 * platform, a share count and email addresses as body fields.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Empty;

public class PostShareRequestBuilder extends MissioRequest.Builder{

    public PostShareRequestBuilder(String projectId) {
        endPoint("api/projects/"+projectId+"/share").method(MissioRequest.Method.POST)
                .responseType(Empty.class);
    }

    public PostShareRequestBuilder platform(String platform) {
        addBodyParam("platform", platform);
        return this;
    }

    /**
     * The count is passed on as text, with no numeric check.
     */
    public PostShareRequestBuilder sharedToCount(String sharedToCount) {
        addBodyParam("sharedToCount", sharedToCount);
        return this;
    }

    public PostShareRequestBuilder emails(String emails) {
        // Several addresses must already be joined into this one value, because each body key
        // holds a single string.
        addBodyParam("emails", emails);
        return this;
    }
}
