/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding and turns any failure into an empty
 * string.
 */
package com.brivivio.ratecalculator.util;

import com.brivivio.ratecalculator.codec.Base64Decoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    /**
     * The key's UTF-8 bytes become the AES key, so they must come to 16, 24 or 32 bytes or
     * cipher.init throws. Every exception returns the empty string, so a caller cannot tell a
     * failure from an empty plaintext.
     */
    public static String decrypt(String sSrc, String key) {
        String empty = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] data = new Base64Decoder().decode(sSrc);
            try {
                return new String(cipher.doFinal(data), "UTF-8");
            } catch (Exception e) {
                return empty;
            }
        } catch (Exception ex) {
            return empty;
        }
    }
}
