package com.vivo.sdkplugin.account.storage;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.vivo.sdkplugin.account.AccountInfo;

/**
 * Tells every process's account manager that an account was logged in, changed or removed, so
 * they reload the database: a content notice on one address, with what happened, the open id and
 * the package in its path.
 */
public final class AccountNotifier {
    private static final Uri ACCOUNTS_URI = Uri.parse("content://com.vivo.sdkplugin.account/accounts");

    public static void register(Context context, ContentObserver observer) {
        // Descendants are included, so observers of this address get the child paths notifyChange
        // builds.
        context.getContentResolver().registerContentObserver(ACCOUNTS_URI, true, observer);
    }

    public static void notifyLogin(Context context, AccountInfo info, String clientPkgName) {
        notifyChange(context, "login", info, clientPkgName);
    }

    public static void notifyUpdate(Context context, AccountInfo info) {
        // Updates carry no package, so the notice has no "pkg" parameter.
        notifyChange(context, "update", info, null);
    }

    public static void notifyRemove(Context context, AccountInfo info, String clientPkgName) {
        notifyChange(context, "remove", info, clientPkgName);
    }

    private static void notifyChange(Context context, String action, AccountInfo info, String clientPkgName) {
        // The path is accounts/<action>/<openid>. A null open id becomes the text "null", e.g.
        // accounts/remove/null?pkg=<package>.
        Uri.Builder builder = ACCOUNTS_URI.buildUpon().appendPath(action).appendPath(String.valueOf(info.getOpenId()));
        if (clientPkgName != null) {
            builder.appendQueryParameter("pkg", clientPkgName);
        }
        // A null observer excludes nobody, so this process's own observers are told too.
        context.getContentResolver().notifyChange(builder.build(), null);
    }
}
