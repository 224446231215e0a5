/*
 * Volley string request whose form parameters come live from its owning AjaxRequest.
 */
package com.solberix.helpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class ParamStringRequest extends StringRequest {
    final AjaxRequest owner;

    ParamStringRequest(AjaxRequest owner, int method, String url,
                       Response.Listener<String> responseListener,
                       Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.owner = owner;
    }

    /**
     * Returns the owner's map itself, so it holds whatever that map contains when Volley reads the
     * body.
     */
    @Override
    protected Map getParams() {
        return owner.params;
    }
}
