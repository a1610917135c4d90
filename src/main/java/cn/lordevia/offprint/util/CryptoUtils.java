/*
 * Encrypts with AES-GCM under a fresh random nonce per call and writes the nonce in front of the
 * cipher text and tag; decrypt reads the same layout back and checks the tag.
 */
package cn.lordevia.offprint.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a 16-byte key; the 12-byte nonce leads the output. decrypt throws on anything that
 * encrypt did not produce with the same key, plain text included.
 */
public final class CryptoUtils {

    private static final int NONCE_LEN = 12;
    private static final int TAG_BITS = 128;

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        byte[] nonce = new byte[NONCE_LEN];
        // A new nonce on every call matters because GCM loses its protection when a nonce is
        // reused with the same key.
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
        byte[] body = cipher.doFinal(data);
        // The output is 12 bytes of nonce, then the data and a 16-byte tag, so 100 bytes of input
        // give 128 bytes.
        byte[] out = new byte[NONCE_LEN + body.length];
        System.arraycopy(nonce, 0, out, 0, NONCE_LEN);
        System.arraycopy(body, 0, out, NONCE_LEN, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // 28 bytes is the smallest input that can hold a nonce and a tag.
        if (data == null || data.length < NONCE_LEN + TAG_BITS / 8) {
            throw new IllegalArgumentException("not encrypted data");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LEN));
        // doFinal checks the tag and throws on any mismatch before it returns plain text.
        return cipher.doFinal(data, NONCE_LEN, data.length - NONCE_LEN);
    }
}
