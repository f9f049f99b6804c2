// KeyText.decode below is a plain stand-in: the code hides its own strings behind it, so it
// decodes nothing and hands its input back unchanged. No working decoder is written here.
package com.ralsadex.tcastsdk.util;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TV's answer to a request (a SyncRequest waits for one).
 */
public class Response2 {

    /** Encryption of frames for writers in encrypting mode. */
    public static final class Crypto {

        private Crypto() {
        }

        /** AES with the given key (16, 24 or 32 bytes), ECB mode, PKCS#5 padding. */
        public static byte[] encrypt(byte[] data, byte[] key) throws IOException {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new IOException("encrypt failed: " + e.getMessage(), e);
            }
        }
    }

    /** Texts kept encoded in the code. */
    public static final class KeyText {

        private KeyText() {
        }

        /** Plain stand-in: returns the text unchanged, decoding nothing. */
        public static String decode(String text) {
            return text;
        }
    }
}
