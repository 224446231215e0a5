/*
 * Carries one message string from a reply, read-only through its getter.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

public class PopeMessageData implements MissioModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
