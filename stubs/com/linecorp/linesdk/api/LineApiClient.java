/*
 * Stand-in for the LINE SDK's LineApiClient (login services are not rebuilt): logout ends the
 * login that LineLoginApi keeps.
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginApi;

public class LineApiClient {
    LineApiClient() {
    }

    public LineApiResponseCode logout() {
        return LineLoginApi.endLogin() ? LineApiResponseCode.SUCCESS : LineApiResponseCode.INTERNAL_ERROR;
    }
}
