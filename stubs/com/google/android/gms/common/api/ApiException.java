/*
 * Stand-in for Google Play services' ApiException (sign-in services are not rebuilt): a failed
 * call with its Status; the message is "code: status message".
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
