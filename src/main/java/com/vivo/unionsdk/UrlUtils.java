package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds request parameters: the query string (keys in sorted order, so a signature over it is
 * stable), the parameters every SDK request carries, and the signature pair of a POST body.
 */
public final class UrlUtils {

    private static String toQuery(Map params) {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} gives "a=1&b=2". A null key throws.
        Iterator it = new TreeMap(params).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is written as the text "null", and spaces become +.
            query.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    public static String appendParams(String url, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // "x?k=v" with {a=1} gives "x?k=v&a=1".
        return url + (url.contains("?") ? "&" : "?") + toQuery(params);
    }

    public static String[] buildSignPair(Map params) {
        // Signs only the map's pairs, sorted and encoded exactly as toQuery writes them. The
        // server finds the signature under "s".
        return new String[] {"s", Wave.sign(toQuery(params))};
    }

    /**
     * Overwrites any pkgName, model or av the caller already put. The context is not read.
     */
    public static void addCommonParams(Context context, String pkgName, Map params) {
        params.put("pkgName", pkgName);
        params.put("model", Build.MODEL);
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
    }
}
