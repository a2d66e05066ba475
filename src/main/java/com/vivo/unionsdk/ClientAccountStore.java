package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.sdkplugin.account.AccountInfo;

import java.util.Map;

/**
 * The "VivoBaseAccount" preferences that the token exchange and auto login read: the account last
 * logged in through a screen ("openid", "mainopenid", "mainauthtoken", and each also under the
 * client package's "<pkg>_" prefix) and the open id each client package is logged in with.
 */
public final class ClientAccountStore {
    /**
     * One instance per process, over a single preferences file.
     */
    private static ClientAccountStore instance;
    private final SharedPreferences prefs;

    private ClientAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("VivoBaseAccount", Context.MODE_PRIVATE);
    }

    public static synchronized ClientAccountStore getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton keeps no activity alive.
            instance = new ClientAccountStore(context.getApplicationContext());
        }
        return instance;
    }

    public final void putOpenId(String clientPkgName, String openId) {
        // putAccount writes this same key under the package prefix, so each call overwrites the
        // value the other wrote.
        this.prefs.edit().putString(clientPkgName + "_openid", openId).apply();
    }

    public final String getOpenId(String clientPkgName) {
        return this.prefs.getString(clientPkgName + "_openid", null);
    }

    /**
     * Writes the three values twice, unprefixed and under "<pkg>_", in a single apply so both
     * copies change together.
     */
    public final void putAccount(String clientPkgName, AccountInfo account) {
        SharedPreferences.Editor editor = this.prefs.edit();
        for (String prefix : new String[] {"", clientPkgName + "_"}) {
            editor.putString(prefix + "openid", account.getOpenId())
                    .putString(prefix + "mainopenid", account.getMainOpenId())
                    .putString(prefix + "mainauthtoken", account.getMainAuthToken());
        }
        editor.apply();
    }

    /** Forgets the records that name this open id, the global one and each package's. */
    public final void clearAccount(String openId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Removals are collected in the editor and applied after the loop, so getAll's map is not
        // changed while it is walked.
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // "openid" and "<pkg>_openid" match here, but "mainopenid" also ends in "openid" and
            // must be skipped.
            if (key.endsWith("openid") && !key.endsWith("mainopenid") && String.valueOf(openId).equals(entry.getValue())) {
                // Key "com.a.game_openid" gives prefix "com.a.game_", and key "openid" gives "",
                // the global record.
                String prefix = key.substring(0, key.length() - "openid".length());
                editor.remove(prefix + "openid").remove(prefix + "mainopenid").remove(prefix + "mainauthtoken");
            }
        }
        editor.apply();
    }
}
