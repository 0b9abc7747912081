/*
 * Hashes a string with MD5 and writes the 16-byte digest as hex. The checked exceptions cannot
 * occur for MD5 and UTF-8 on a standard Java platform, so they are rethrown unchecked.
 */
package com.cyneren.wfx.comm;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String string2MD5(String inStr) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // High nibble first, then low nibble; masking with 0xf drops the sign bits, so
                // byte -1 becomes "ff" and byte 10 becomes "0a", two digits per byte.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
