/*
 * Provides hex SHA-1 digests, AES encryption and decryption of text carried as Base64, and
 * request-parameter signatures. encrypt and decrypt both turn the key string into a 16-byte AES
 * key through getEncryKeyBytes, so the same key string produces matching key bytes, and encrypt's
 * Base64 output is the input decrypt expects. signParam builds a sorted parameter string, appends
 * a key, upper-cases it, Base64-encodes it and hashes it with EvStringUtil.md5. All methods are
 * static and share no mutable state.
 */
package com.cynonex.kmanager.util;

import android.util.Base64;

import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LanveRixEncryptUtil {
    /**
     * Lower-case hex digits, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        // 把密文转换成十六进制的字符串形式
        for (int j = 0; j < len; j++) {
            // The mask is needed because >> sign-extends. For byte 0xFF (-1), >>4 gives -1 and
            // &0x0f turns it into 15, so 'f'; without the mask the index would be negative. For
            // 0x3C the output is "3c".
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }

    /**
     * Null in gives null out. Otherwise the string's bytes in the platform default charset are
     * hashed, and the 20-byte digest becomes 40 lower-case hex characters.
     */
    public static String sha1(String decript) {
        if (decript == null)
            return null;

        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA1");
            digest.update(decript.getBytes());
            String result = getFormattedText(digest.digest());
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] getEncryKeyBytes(String seed) {
        try {
            MessageDigest sha1= MessageDigest.getInstance("SHA1");
            sha1.update(seed.getBytes());
            byte[] temp = sha1.digest();
            // Keeps the first 16 of the 20 SHA-1 bytes, the length an AES-128 key needs. A null
            // seed throws inside the try and comes out as a RuntimeException.
            byte[] result = new byte[16];
            System.arraycopy(temp, 0, result, 0, 16);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ECB mode with PKCS5 padding rounds the output up to the next multiple of 16 bytes; a 16-byte
     * input gives 32. Failures are only printed, leaving encryptBytes null.
     */
    public static String encrypt(String srcStr, String encryptKey) {
        String result = null;
        byte[] srcBytes = null;
        byte[] encryptBytes = null;
        try {
            srcBytes = srcStr.getBytes();
            byte[] encryptKeyBytes = getEncryKeyBytes(encryptKey);
            SecretKeySpec key = new SecretKeySpec(encryptKeyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryptBytes = cipher.doFinal(srcBytes);

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Base64.DEFAULT wraps long output and ends with a newline; decrypt decodes with the same
        // flag.
        result = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        return result;
    }

    /**
     * Returns null if key derivation, Base64 decoding or the cipher step throws, since the
     * RuntimeException from getEncryKeyBytes is caught here too. Otherwise it decodes the bytes
     * with the default charset, matching encrypt.
     */
    public static String decrypt(String srcStr, String encryptKey) {
        byte[] decryptedBytes = null;
        try {
            byte[] encryptKeyBytes = getEncryKeyBytes(encryptKey);
            SecretKeySpec key = new SecretKeySpec(encryptKeyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            decryptedBytes = cipher.doFinal(Base64.decode(srcStr,Base64.DEFAULT));

        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return decryptedBytes == null ? null : new String(decryptedBytes);
    }

    /**
     * Plain concatenation with no separator: "A" and "B" give "AB".
     */
    public static String generateDynamicKey(String date, String staticKey){
        return date + staticKey;
    }

    /**
     * Both ends are inclusive: min 3 and max 5 give nextInt(3), so 0 to 2, shifted to 3 to 5. If
     * max is less than min the bound is not positive and nextInt throws IllegalArgumentException.
     * Each call creates a new Random.
     */
    public static int getRandomNumber(int min, int max){
        Random rand = new Random();
        return min + rand.nextInt(max-min+1);
    }

    /**
     * 获取参数签名
     * 签名规则：所有参数按参数名(忽略大小写)排序，若参数值为空则不参与签名，签名方法：(排序后的字符串拼接key)转大写，Base64编码后再经过MD5得到签名
     *
     * @param params
     *  请求参数集合
     * @param isEncode
     *  是否对参数的值进行encode
     * @param key
     *  密钥
     * @return
     *  经过规则验证后的参数集合签名结果
     */
    public static String signParam(Map<String, Object> params, boolean isEncode, String key) {
        try {
            List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
            //按参数名(忽略大小写)升序排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    // Keys are compared upper-cased, so keys that differ only in case compare
                    // equal and keep the map's iteration order, because Collections.sort is
                    // stable. A null key throws here and the method returns null.
                    return o1.getKey().toUpperCase().toString().compareTo(o2.getKey().toUpperCase());
                }
            });
            //构造签名键值对的格式
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, Object> item : infoIds) {
                if (item.getKey() != null || item.getKey() != "") {
                    String _key = item.getKey();
                    String _val = "";
                    // Entries with a null value are skipped entirely; an empty-string value still
                    // contributes "name=".
                    if (item.getValue() != null) {
                        _val = item.getValue().toString();
                        if(isEncode){
                            // Encoding happens before the whole string is upper-cased, so letters
                            // inside encoded values are upper-cased too.
                            _val = URLEncoder.encode(_val,"utf-8");
                        }
                        sb.append(_key + "=" + _val);
                        sb.append("&");
                    }
                }
            }
            //移除最后一位&
            String sortString = sb.toString();
            // Drops the trailing '&'. If every value was null the string stays empty, and only the
            // key is upper-cased and hashed.
            if(EvStringUtil.isNotEmpty(sortString)){
                sortString = sortString.substring(0,sortString.length()-1);
            }

            //string拼接字母key
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(sortString).append(key);

            // Worked example: {b=2, A=1, c=null} with key "k" sorts to A, b, c, skips c, joins to
            // "A=1&b=2", appends to "A=1&b=2k" and upper-cases to "A=1&B=2K". The Base64 of that
            // text, including the newline DEFAULT appends, is what gets hashed.
            sortString = sBuilder.toString().toUpperCase();

            //字符串进行Base64编码，并MD5加密
            String sign = EvStringUtil.md5(Base64.encodeToString(sortString.getBytes(),Base64.DEFAULT));

            EvLog.d("签名字符串为:" + sign);

            return sign;
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // Any exception, such as a null key or an encoding error, yields null instead of
        // propagating.
        return null;
    }
}
