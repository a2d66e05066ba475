/*
 * Static helpers for account data: masking an account for display, checking SIM presence and
 * airplane mode, deciding on an upgrade prompt, and reversible account encryption. encryptAccount
 * encrypts with AES using the key it passes to aesEncrypt, writes the result as uppercase hex and
 * Base64-encodes that text. decryptAccount undoes the three steps in reverse order.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.sdkplugin.account.utils.AccountValidator;
import com.vivo.unionsdk.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AccountUtils {

    /**
     * 账号脱敏：
     * 1.邮箱（@前长度大于3）保留@前开头至多4位和末位，中间替换为**
     * 2.手机号第4-7位替换为****
     * 3.其它长度大于3的账号保留开头至多4位和末位，中间替换为**
     * 4.长度等于3时中间位替换为*
     * 5.长度等于2时末位替换为*
     * 6.其余情况原样返回
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String maskAccount = account;
        // 邮箱类型
        if (AccountValidator.isEmail(account)) {
            // Only the part before @ is masked, and only when it is longer than 3 characters. An
            // email with a shorter local part is returned unchanged rather than falling through to
            // the length rules below.
            String[] split = account.split("@");
            if(split[0].length() > 3){
                int prefixLength = split[0].length() - 3 > 4 ? 4 : split[0].length() - 3;
                maskAccount = split[0].substring(0, prefixLength) + "**" + split[0].substring(split[0].length() - 1) + "@" + split[1];
            }
        } else if (AccountValidator.isPhoneNumber(account)) {
            // 手机号码类型
            String preStr = account.substring(0, 3);
            // Relies on isPhoneNumber accepting only strings of at least 7 characters. Example:
            // 12345678901 becomes 123****8901.
            String sufStr = account.substring(7);
            maskAccount = preStr + "****" + sufStr;
        } else {
            // 其它类型
            int length = account.length();
            if (length > 3) {
                // Example: abcdefg has length 7, so the prefix is 4 and the result is abcd**g;
                // abcde has length 5, so the prefix is 2 and the result is ab**e.
                int prefixLength = length - 3 > 4 ? 4 : length - 3;
                maskAccount = account.substring(0, prefixLength) + "**" + account.substring(account.length() - 1);
            } else if (length == 3) {
                // Example: abc becomes a*c and ab becomes a*; a single character is returned as
                // is.
                maskAccount = account.substring(0, 1) + "*" + account.substring(account.length() - 1);
            } else if (length == 2) {
                maskAccount = account.substring(0, 1) + "*";
            }
        }
        return maskAccount;
    }

    /**
     * Counts the SIM as available for any state other than ABSENT, including locked or unknown
     * states, provided airplane mode is off.
     */
    public static boolean isSimAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);
        boolean isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        int simState = tm.getSimState();
        Logger.debug("AccountHelpers",
            "hasSimAndEnable, absent = " + simState + ", isAirplaneModeOn = " + isAirplaneModeOn);
        boolean absent = simState == TelephonyManager.SIM_STATE_ABSENT;
        return !absent && !isAirplaneModeOn;
    }

    /**
     * Returns true when either flag is exactly 1; other values, such as 2, do not count.
     */
    public static boolean shouldShowUpdateDialog(AccountInfo loginUserInfo) {
        int isRemindUpgrade = loginUserInfo.getRemindUpgrade();
        int isForceUpgrade = loginUserInfo.getForceUpgrade();
        boolean canShow = isRemindUpgrade == 1 || isForceUpgrade == 1;
        Logger.debug("AccountHelpers",
            "showTempUpdateDialog()----- isRemindUpgrade: " + isRemindUpgrade + "---- isForceUpgrade: " + isForceUpgrade + "---- canShow: " + canShow);
        return canShow;
    }

    /**
     * Cipher.getInstance("AES") uses the provider's default mode and padding, which must match
     * aesEncrypt. Each caught crypto exception is printed and null is returned.
     */
    private static byte[] aesDecrypt(byte[] key, byte[] srcByte) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = null;
        byte[] decryptedValue = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            decryptedValue = cipher.doFinal(srcByte);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return decryptedValue;
    }

    public static String encryptAccount(String srcStr) {
        String encryptedStr = "";
        if (TextUtils.isEmpty(srcStr)) {
            return encryptedStr;
        }

        // Encrypts srcStr's bytes in the platform default charset. If encryption fails, the result
        // is an empty string.
        byte[] encrypt = aesEncrypt("".getBytes(), srcStr.getBytes());
        if (encrypt == null) {
            encryptedStr = "";
        } else {
            StringBuffer sb = new StringBuffer(encrypt.length * 2);
            for (int i = 0; i < encrypt.length; i++) {
                // Each byte becomes two hex digits, high nibble first. The & 0x0f removes sign
                // extension, so byte -1 gives FF and 0x3F gives 3F.
                sb.append("0123456789ABCDEF".charAt((encrypt[i] >> 4) & 0x0f)).append(
                    "0123456789ABCDEF".charAt(encrypt[i] & 0x0f));
            }
            encryptedStr = sb.toString();
        }

        if (TextUtils.isEmpty(encryptedStr)) {
            encryptedStr = "";
        } else {
            // Base64.DEFAULT inserts line breaks into long output and ends with a newline, and
            // decryptAccount's Base64.decode accepts that.
            encryptedStr = Base64.encodeToString(encryptedStr.trim().getBytes(), Base64.DEFAULT);
        }
        return encryptedStr;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] srcByte) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = null;
        byte[] encyptedValue = null;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encyptedValue = cipher.doFinal(srcByte);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return encyptedValue;
    }

    /**
     * Returns an empty string for empty input or for malformed Base64 or hex, returns null when
     * decryption itself fails, and otherwise returns the decrypted text.
     */
    public static String decryptAccount(String srcStr) {
        String decryptedStr = "";
        if (TextUtils.isEmpty(srcStr)) {
            return decryptedStr;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which the catch below
            // turns into an empty string.
            String decodedStr = new String(Base64.decode(srcStr, Base64.DEFAULT));
            byte[] decrypt = aesDecrypt("".getBytes(), hexToBytes(decodedStr));
            // aesDecrypt reports failure as null, and that null is passed on to the caller instead
            // of an empty string.
            if (decrypt == null) {
                decryptedStr = null;
            } else {
                decryptedStr = new String(decrypt);
            }
        } catch (IllegalArgumentException e) {
            Logger.error("AccountHelpers",
                "decryptAccountInfo error, srcStr = " + srcStr + "" + e);
            decryptedStr = "";
        }
        return decryptedStr;
    }

    /**
     * Reads two characters per byte, so a trailing odd character is dropped: 3FA gives one byte,
     * 0x3F.
     */
    private static byte[] hexToBytes(String hex) {
        int byteArrLength = hex.length() / 2;
        byte[] result = new byte[byteArrLength];
        for (int i = 0; i < byteArrLength; i++) {
            // FF parses to 255 and byteValue wraps it to -1. A non-hex pair throws
            // NumberFormatException, an IllegalArgumentException that decryptAccount catches.
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }
}
