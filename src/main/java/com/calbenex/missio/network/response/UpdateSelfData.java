/*
 * Wraps a single User, in the same shape as RetrieveSelfData and RetrieveUserData.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.model.User;

public class UpdateSelfData implements MissioModel {
    private User user;

    public User getUser() {
        return user;
    }
}
