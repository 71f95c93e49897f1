package com.evrora.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digests: the IM password derived from the account number, and the payment password
 * as kept in SecureEntry.tranpwd. Both are lower-case MD5 hex of the UTF-8 text.
 */
public class PasswordUtil {

    public static String encodePassword(String text) {
        return md5Hex(text);
    }

    public static String hashPassword(String password) {
        return md5Hex(password);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
