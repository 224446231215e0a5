package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Unread;

/**
 * The signed-in user's unread chat messages, counted per chat partner.
 */
public class GetUnreadRequestBuilder extends MissioRequest.Builder {

    public GetUnreadRequestBuilder() {
        // Read as one Unread object, not a list.
        endPoint("api/users/me/unread").method(MissioRequest.Method.GET)
                .responseType(Unread.class);
    }
}
