/*
 * Checks EncryptUtil.decrypt and the project's Base64Decoder against a reference built from the
 * JDK. encrypt applies AES/ECB/PKCS5Padding under KEY and Base64-encodes the result, the form
 * decrypt reads back. The failure cases show decrypt reporting every error as an empty string
 * rather than throwing.
 */
package com.brivivio.ratecalculator;

import com.brivivio.ratecalculator.codec.Base64Decoder;
import com.brivivio.ratecalculator.codec.CodecException;
import com.brivivio.ratecalculator.util.EncryptUtil;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The config decryption: AES over the project's Base64 decoder.
 */
public class DecryptTest {

    /**
     * 16 ASCII characters give the 16-byte key that AES-128 needs.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String PLAIN = "{\"share\":{\"link\":\"http://share.example/app\"}}";

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsAesBase64Text() throws Exception {
        assertEquals(PLAIN, EncryptUtil.decrypt(encrypt(PLAIN), KEY));
    }

    private static String decode(String text) throws Exception {
        // ISO-8859-1 maps each byte to one char, so decoded bytes compare as text one to one.
        return new String(new Base64Decoder().decode(text), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void decoderHandlesPaddingAndRejectsBadCharactersAndShortBlocks() throws Exception {
        assertEquals("Man", decode("TWFu"));
        assertEquals("Ma", decode("TWE="));
        assertEquals("M", decode("TQ=="));
        // Decoding continues past a padded group, so "TQ==" in the middle still yields "M" before
        // the next "Man".
        assertEquals("ManM", decode("TWFuTQ==TWFu"));
        // "*" lies outside the alphabet, and three characters form an incomplete group of four;
        // both must raise CodecException.
        for (String bad : new String[]{"TW*u", "TWF"}) {
            try {
                decode(bad);
                fail(bad);
            } catch (CodecException expected) {
            }
        }
    }

    @Test
    public void wrongKeyOrBadInputDecryptsToEmpty() throws Exception {
        String secret = encrypt(PLAIN);
        assertEquals("", EncryptUtil.decrypt(secret, "fedcba9876543210"));
        assertEquals("", EncryptUtil.decrypt(secret, "short"));
        assertEquals("", EncryptUtil.decrypt("TW*u" + secret, KEY));
        // Dropping the first 4 characters removes 3 bytes, so the ciphertext is no longer a whole
        // number of 16-byte blocks.
        assertEquals("", EncryptUtil.decrypt(secret.substring(4), KEY));
    }
}
