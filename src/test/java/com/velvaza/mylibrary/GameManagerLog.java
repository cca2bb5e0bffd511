/*
 * Recovers what GameManager received from Robolectric's ShadowLog, where each message is a line
 * under the "Unity" tag that reads "GameManager.METHOD TEXT". Tests use last to check one result
 * and lastJson to parse a JSON payload.
 */
package com.velvaza.mylibrary;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What GameManager received, read from the Unity stand-in's log lines "GameManager.METHOD TEXT".
 */
final class GameManagerLog {
    private GameManagerLog() {
    }

    /**
     * Every GameManager message in the order it was logged; ShadowLog.clear empties it.
     */
    static List<String> messages() {
        return lines("Unity");
    }

    /** The messages logged under that tag. */
    static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static String last() {
        List<String> messages = messages();
        // Null when nothing was logged, so tests can assert that no message was sent.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The JSON text of the last message, which must be sent to that method. */
    static JSONObject lastJson(String method) throws JSONException {
        String last = last();
        String prefix = "GameManager." + method + " ";
        if (last == null || !last.startsWith(prefix)) {
            // Failing with both the expected prefix and the actual text shows at once which
            // message arrived instead.
            throw new AssertionError("expected " + prefix + "..., got " + last);
        }
        return new JSONObject(last.substring(prefix.length()));
    }
}
