/*
 * Encrypts and decrypts strings with AES in CBC mode, carrying the ciphertext as Base64 with no
 * line breaks, and converts between hex strings and byte arrays. Both cipher paths build the key
 * from the UTF-8 bytes of a key string and the vector from the IV constant, so text encrypted here
 * decrypts only with the same key and IV. Any exception inside either cipher path is printed and
 * turned into a null return instead of being thrown.
 */
package app.util;

import android.util.Base64;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class AesUtils {
    /**
     * Passed to Cipher.getInstance by both encrypt and decrypt, so the two directions always agree
     * on mode and padding.
     */
    public final static String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7PADDING";

    public final static String ALGORITHM_AES = "AES";

    /**
     * Used by the one-argument overloads; its UTF-8 byte length must be a valid AES key size (16,
     * 24 or 32 bytes), otherwise cipher.init throws and the method returns null.
     */
    public static final String KEY = "YOUR_AES_KEY_16B";


    public AesUtils() {
    }

    public static String decrypt(String sSrc) {
        return decrypt(KEY, sSrc);
    }

    public static String encrypt(String sSrc) {
        return encrypt(KEY, sSrc);
    }

    /**
     * Trims, removes spaces and upper-cases the input, then parses each pair of characters with
     * Integer.decode; for example "0a ff" becomes "0AFF" and then {0x0A, (byte) 0xFF}. An odd
     * trailing character is dropped because the length is halved with integer division, and a
     * non-hex pair throws NumberFormatException, which is not caught here.
     */
    public static byte[] hexStringToBytes(String param) {
        byte[] bytes = null;
        param = param.trim();
        param = param.replace(" ", "");
        param = param.toUpperCase(Locale.US);
        bytes = new byte[param.length() / 2];

        int i;
        int tmp;
        for(i = 0; i < bytes.length; ++i) {
            tmp = i << 1;
            bytes[i] = (byte)(Integer.decode("0x" + param.substring(tmp, tmp + 1) + param.substring(tmp + 1, tmp + 2)) & 255);
        }

        return bytes;
    }

    /**
     * Its UTF-8 bytes become the CBC initialization vector for both directions; AES requires
     * exactly 16 bytes, and encrypt and decrypt must share the same value.
     */
    public static final String IV = "0123456789ABCDEF";

    public static String decrypt(String key, String sSrc) {
        try {
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes("UTF-8"));

            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // The input must be NO_WRAP Base64 as produced by encrypt; bad Base64, a wrong key or
            // broken padding ends in the catch block and a null result.
            byte[] des = cipher.doFinal(Base64.decode(sSrc, Base64.NO_WRAP));
            return new String(des);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String key, String sSrc) {
        try {
            IvParameterSpec vector = new IvParameterSpec(IV.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM_AES);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, vector);
            // The plaintext is encoded with the platform default charset, matching the new
            // String(des) call in decrypt.
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            byte[] encoded = Base64.encode(encrypted, Base64.NO_WRAP);
            return new String(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Masks each byte with 0xFF so negative bytes map to 0..255 before conversion, giving
     * lower-case hex; for example (byte) -1 gives "ff" and 0x0A gives "a", padded to "0a". An
     * empty array returns "".
     */
    public static String bytesToHex(byte[] bytes){
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++)
        {
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString().trim();
    }

}
