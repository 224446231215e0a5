/*
 * Wraps a single User from a reply, in the same shape as RetrieveSelfData.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.model.User;

public class RetrieveUserData implements MissioModel {
    private User user;

    public User getUser() {
        return user;
    }
}
