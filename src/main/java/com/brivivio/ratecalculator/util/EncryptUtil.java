package com.brivivio.ratecalculator.util;

import com.brivivio.ratecalculator.codec.Base64Decoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    public static String decrypt(String sSrc, String key) {
        String str2 = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(2, secretKeySpec);
            byte[] data = new Base64Decoder().decode(sSrc);
            try {
                return new String(instance.doFinal(data), "UTF-8");
            } catch (Exception e) {
                return str2;
            }
        } catch (Exception e2) {
            return str2;
        }
    }
}
