package com.evrora.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * encrypts with the embedded X.509 public key (or the one the system property wallet.api.key
     * gives, for another server) and PKCS#1 padding; input is limited to the
     * modulus length minus 11 bytes; returns "" on any failure
     */
    public static String encryptRsa(String context){
        String publicKeyString = System.getProperty("wallet.api.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUdfK/UE1mz4+tPj/NOq1DlrmLa+316MERo1uWwA4l5gcF7LwODbBArPG0YKFzZlbW7Vw6Dva5BxsvfU8TFTd+KK+5IOUfCGNRAqAbw59coLbk/moyE7FKXBf99yVKkHW/OVe7ySflGH6MNa7EV5mAc6iMKOLQ6+TIJByTpmV9TwIDAQAB\n");
        try {
            byte[] bytes = Base64.decode(publicKeyString, Base64.NO_WRAP);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes uses the platform default charset; random padding makes each result differ
            // for equal input
            byte[] encrypt = cipher.doFinal(context.getBytes());

            // NO_WRAP keeps the Base64 output on one line
            return Base64.encodeToString(encrypt, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
