package com.vivo.unionsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class NetUtils {
    // Campaigns: one campaign's detail
    public static final String ACTIVITIES_DETAIL_URL = "http://service.example:9448/acts/detail";

    /** The type of the active network (ConnectivityManager.TYPE_…), or -1 when offline. */
    public static int getNetworkType(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    /** Base64 of the value's UTF-8 bytes for the query string; empty for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        // URL_SAFE writes - and _ instead of + and /, and NO_WRAP keeps the result on one line.
        // The = padding is kept.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
