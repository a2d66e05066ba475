package com.vivo.sdkplugin.account.utils;

/** The input rules of the account screens. */
public final class AccountValidator {

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // The whole string must match, so it is "1" and exactly ten more digits; a "+86" prefix or
        // spaces fail, and a null text throws.
        return text.matches("1\\d{10}");
    }

    public static boolean isEmail(String text) {
        return text.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /** 6 to 16 visible ASCII characters. */
    public static boolean isValidPassword(String password) {
        return password.matches("[\\x21-\\x7E]{6,16}");
    }

    /** One character repeated, or a run that steps up or down by one (123456, fedcba). */
    public static boolean isSimplePassword(String password) {
        boolean same = true;
        boolean up = true;
        boolean down = true;
        // An empty or one-character password leaves all three flags true, so it counts as simple;
        // steps compare char codes, so "abc" and "123" both rise by one.
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /** A 6-digit SMS code. */
    public static boolean isValidVerifyCode(String code) {
        return code.matches("\\d{6}");
    }
}
