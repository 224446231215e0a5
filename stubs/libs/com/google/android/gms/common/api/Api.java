// Stand-in for Google Play Services' com.google.android.gms.common.api.Api (not served by any
// registry here): an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
