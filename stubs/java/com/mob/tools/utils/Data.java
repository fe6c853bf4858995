// Stand-in for MobSDK's Data (com.mob.tools.utils): AES-128 (key padded with zeros to 16 bytes), MD5, SHA-1, hex.
package com.mob.tools.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Data {
    private static final String AES = "AES/ECB/PKCS5Padding";

    public static byte[] AES128Encode(String key, String content) throws Throwable {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String AES128Decode(String key, byte[] data) throws Throwable {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public static String MD5(String text) throws NoSuchAlgorithmException {
        return MD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String MD5(byte[] data) throws NoSuchAlgorithmException {
        return byteToHex(MessageDigest.getInstance("MD5").digest(data));
    }

    public static byte[] SHA1(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String byteToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
