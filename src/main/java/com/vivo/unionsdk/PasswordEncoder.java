package com.vivo.unionsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password for a request that flags it with e=1: Base64 of its UTF-8 bytes, so the
 * server reads it back unchanged.
 */
public final class PasswordEncoder {

    public static String encode(String password) {
        // Standard alphabet with + and /, unlike NetUtils.encode. A null password throws.
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
