/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, or an
 * empty string when MD5 is unavailable.
 */
package com.ralsadex.video.biz.presenter;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String oldPassword) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] chars = oldPassword.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only each char's low 8 bits, so characters above U+00FF are hashed
            // differently from their UTF-8 bytes.
            bytes[i] = (byte) chars[i];
        }
        byte[] md5 = digest.digest(bytes);
        StringBuffer sb = new StringBuffer();
        for (byte b : md5) {
            int val = ((int) b) & 0xff;
            // Pads values below 16, so byte 0x0a gives "0a" rather than "a".
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
