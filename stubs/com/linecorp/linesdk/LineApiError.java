/*
 * Stand-in for the LINE SDK's LineApiError (login services are not rebuilt): the code and message
 * of a failed login.
 */
package com.linecorp.linesdk;

public class LineApiError {
    private final int errorCode;
    private final String message;

    public LineApiError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
