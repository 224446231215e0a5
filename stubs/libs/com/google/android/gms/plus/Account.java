// Stand-in for Google Play Services' com.google.android.gms.plus.Account (not served by any registry
// here): the Google+ account API, reached as Plus.AccountApi.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

    String getAccountName(GoogleApiClient googleApiClient);
}
