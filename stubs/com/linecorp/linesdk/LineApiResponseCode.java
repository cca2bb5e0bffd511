/*
 * Stand-in for the LINE SDK's LineApiResponseCode (login services are not rebuilt): how a login
 * ended.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    NETWORK_ERROR,
    SERVER_ERROR,
    INTERNAL_ERROR
}
