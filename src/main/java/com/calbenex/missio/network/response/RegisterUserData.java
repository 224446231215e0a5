/*
 * Carries the token from a registration reply; it has a getter but no setter.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

public class RegisterUserData implements MissioModel {
    private String token;

    public String getToken() {
        return token;
    }
}
