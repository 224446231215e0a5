/*
 * Carries a user id and a token from a login reply, read-only through getters.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

public class LoginUserData implements MissioModel {
    private int userId;

    private String token;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
