/*
 * Stand-in for Google Play services' Status (sign-in services are not rebuilt): a status code
 * and its message. RESULT_CANCELED is the one status of a cancelled sign-in.
 */
package com.google.android.gms.common.api;

public final class Status {
    public static final Status RESULT_CANCELED = new Status(16, "CANCELED");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
