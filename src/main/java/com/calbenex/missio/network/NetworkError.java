package com.calbenex.missio.network;

import rx.exceptions.OnErrorThrowable;

/**
 * A failed request, as RequestManager reports it. The services throw it with
 * OnErrorThrowable.from(networkError), and the error actions read it back with getValue(): for
 * that, the error carries itself as the value at the end of its cause chain.
 */
public class NetworkError extends Exception {

    private final NetworkErrorType type;

    public NetworkError(NetworkErrorType type, String errorMessage) {
        super(errorMessage);
        this.type = type;
        // Must run before the error is thrown. It puts this error as the value at the end of its
        // own cause chain, so OnErrorThrowable.from(this) finds it and getValue() returns this
        // NetworkError.
        OnErrorThrowable.addValueAsLastCause(this, this);
    }

    public NetworkErrorType getType() {
        return type;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * Just the message: an OnErrorThrowable's own message is its cause's toString, and that is
     * what ToastErrorAction shows.
     */
    @Override
    public String toString() {
        // Without this override, Throwable's toString would put the class name in front of the
        // message.
        return getMessage();
    }
}
