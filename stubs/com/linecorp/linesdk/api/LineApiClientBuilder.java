/*
 * Stand-in for the LINE SDK's LineApiClientBuilder (login services are not rebuilt): builds the
 * client that ends the login.
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    /**
     * Both arguments are ignored here, while the LINE SDK uses them.
     */
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
