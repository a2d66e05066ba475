package com.vivo.unionsdk;

import org.json.JSONObject;

/**
 * Reads fields of a server reply: getInt and getString give 0 and null for a missing field,
 * optString gives an empty string.
 */
public final class JsonUtils {
    public static int getInt(JSONObject json, String name) {
        // Numeric text is converted, so "12" gives 12. Any other value gives 0.
        return json.optInt(name);
    }

    public static String getString(JSONObject json, String name) {
        // isNull is also true for an explicit JSON null, so {"a":null} gives null here.
        return json.isNull(name) ? null : json.optString(name);
    }

    public static String optString(JSONObject json, String name) {
        return json.optString(name);
    }
}
