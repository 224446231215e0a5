package com.calbenex.missio.network;

/**
 * Why a request failed: the server refused the session (HTTP 401 or 403), the server answered
 * with another error or with a body that could not be read, or the server could not be reached.
 */
public enum NetworkErrorType {
    /**
     * Both 401 and 403 land here.
     */
    NOT_AUTHORIZED,
    SERVER_ERROR,
    NO_CONNECTION
}
