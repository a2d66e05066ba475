package com.vivo.sdkplugin.payment.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Amounts as the payment server writes them: decimal strings.
 */
public final class AmountUtils {

    /** The amount the text holds; zero for a missing or empty one. */
    public static BigDecimal parseAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return BigDecimal.ZERO;
        }
        // Surrounding blanks are dropped. Text that is blank, or not a plain decimal such as
        // "1,5", throws NumberFormatException.
        return new BigDecimal(amount.trim());
    }

    /**
     * Float keeps only about seven significant digits, so 12345678.91 becomes 1.2345679E7.
     */
    public static float toFloat(BigDecimal amount) {
        return amount.floatValue();
    }
}
