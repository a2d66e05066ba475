package com.vivo.unionsdk;

import android.text.TextUtils;

import com.vivo.sdkplugin.account.AccountInfo;

/** The uuid by which the server knows an account. */
public final class UuidUtils {
    /** The account's uuid, or "" when it has none. */
    public static String getUuid(AccountInfo account) {
        String uuid = account.getUuid();
        // Never null, so the result can go into a request as it is.
        return TextUtils.isEmpty(uuid) ? "" : uuid;
    }
}
