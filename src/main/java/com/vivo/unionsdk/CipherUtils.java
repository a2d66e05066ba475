package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hides a secret before it is sent: the lower-case hex SHA-256 of its UTF-8 bytes, so the plain
 * text never travels.
 */
public final class CipherUtils {
    /**
     * The same text always gives the same 64 hex characters, so the server can compare values
     * without the plain text. Null text throws.
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            return null;
        }
    }
}
