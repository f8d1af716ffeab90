package com.ralvoto.lacakresijne;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request fields with AES-128 in CBC mode. The text is padded with zero bytes to the next
 * block, and the cipher bytes travel as lowercase hex (bytesToString).
 */
public class MCrypt {

    private final String iv = "Jn3R4l8v0T6p1Q2w";
    private final String secretKey = "a7Lk3sQ9rT2vX5mB";

    public byte[] encrypt(String text) throws Exception {
        byte[] plain = text.getBytes("UTF-8");
        byte[] padded = Arrays.copyOf(plain, (plain.length / 16 + 1) * 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher.doFinal(padded);
    }

    public static String bytesToString(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
