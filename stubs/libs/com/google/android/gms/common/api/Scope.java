// Stand-in for Google Play Services' com.google.android.gms.common.api.Scope (not served by any
// registry here): one OAuth scope asked of a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Scope {

    final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
