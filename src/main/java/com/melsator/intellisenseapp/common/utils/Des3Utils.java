/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding. cipher builds a
 * fresh Cipher from the fixed key and IV for the requested mode. encode turns UTF-8 text into
 * Base64 ciphertext and decode reverses it, and both turn any exception into an empty string.
 */
package com.melsator.intellisenseapp.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

// 3DES 加解密(本地保存的密码)
public class Des3Utils {
    private static final String SECRET_KEY = "melsator-intellisense-24";
    private static final String IV = "01234567";

    /**
     * DESedeKeySpec reads the first 24 bytes of the key, and this CBC mode needs an 8-byte IV.
     * Because each call builds its own Cipher, no cipher state is shared between threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encode(String plainText) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps line breaks out of the result, and decode must use the same flag.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decode(String encryptText) {
        try {
            // Text that isn't valid Base64 or wasn't produced with this key and IV throws, and so
            // yields an empty string, as does null input.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
