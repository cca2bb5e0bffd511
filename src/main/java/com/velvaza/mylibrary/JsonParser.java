/*
 * Reads one JSON field as text and turns a missing key into an empty string.
 */
package com.velvaza.mylibrary;

import org.json.JSONObject;

public class JsonParser {
    /**
     * The key's value as text, or "" when the key is missing.
     */
    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject.optString(key, "");
    }
}
