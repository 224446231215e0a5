/*
 * Wraps a single User from a reply; the upload picture request reads its reply into this type.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.model.User;

public class RetrieveSelfData implements MissioModel {
    private User user;

    public User getUser() {
        return user;
    }
}
