package com.evrora.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (AES/ECB/PKCS5Padding, the key's UTF-8 bytes, 16 characters for AES-128) with Base64 text.
 * Seals request bodies with the per-install key "res_psd" (the server gets that key
 * RSA-encrypted in the "AES" header), and the group QR codes with the QR key.
 */
public class ScanResultDecoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The key ImCodeActivity encodes group QR codes with. */
    private static final String QR_KEY = "YOUR_16_CHAR_KEY";

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Base64 (one line) of the text AES-encrypted with key; "" when it fails.
     */
    public static String encryptAes(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encode(String json, String key) {
        return encryptAes(json, key);
    }

    /**
     * Reverses encode with the QR key; null when the text was not made by it.
     */
    public static String decode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QR_KEY.getBytes(UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * length random letters and digits.
     */
    public static String generateRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
