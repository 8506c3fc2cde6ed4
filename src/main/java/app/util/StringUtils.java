/*
 * Small string helpers: readable file sizes, a hex color check, digit extraction and phone-number
 * masking.
 */
package app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled on its own because the "#.00" pattern would format it as ".00". Other
        // sizes get two decimals, for example 1536 gives "1.50KB" and 512 gives "512.00B".
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static boolean isHexColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        // Accepts "#" followed by exactly 6 or 8 hex digits, and matches() requires the whole
        // string, so "#FF0000" passes and "#F00" fails.
        Pattern p = Pattern.compile("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
        Matcher m = p.matcher(color);
        return m.matches();
    }

    public static String extractDigits(String s) {
        // Removes every character that is not 0-9, so "a1-2b3" becomes "123"; a null input throws.
        Pattern p = Pattern.compile("[^0-9]");
        return p.matcher(s).replaceAll("").trim();
    }

    public static String maskPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        StringBuilder sb = new StringBuilder(phone);
        // Replaces characters from index min(3, length) up to 7 with "****", and StringBuilder
        // clamps the end to the length. So "13812345678" becomes "138****5678", "12345" becomes
        // "123****" and "12" becomes "12****".
        sb.replace(Math.min(3, sb.length()), 7, "****");
        return sb.toString();
    }
}
