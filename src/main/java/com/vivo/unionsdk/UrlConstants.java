/*
 * Endpoint addresses for tracking uploads, payment tracking uploads and token exchange;
 * RequestUrls reuses the exchange address rather than defining its own.
 */
package com.vivo.unionsdk;

public final class UrlConstants {
    public static final String TRACK_UPLOAD_URL = "http://service.example:9448/track/upload";
    public static final String PAY_TRACK_UPLOAD_URL = "http://service.example:9448/track/payupload";
    public static final String EXCHANGE_TOKEN_URL = "http://service.example:9448/account/exchangetoken";
}
