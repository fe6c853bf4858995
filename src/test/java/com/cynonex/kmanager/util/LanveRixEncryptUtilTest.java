package com.cynonex.kmanager.util;

import android.util.Base64;

import com.lanverix.commonlib.util.EvStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * 桥接加密: AES 往返与参数签名规则
 */
@RunWith(RobolectricTestRunner.class)
public class LanveRixEncryptUtilTest {

    private static final String KEY = LanveRixEncryptUtil.generateDynamicKey("token-1", "ENCRYPT_SALT_PLACEHOLDER");

    @Test
    public void encryptedTextDecryptsOnlyWithItsKey() {
        String secret = LanveRixEncryptUtil.encrypt("{\"金额\":\"12.50\"}", KEY);
        assertNotEquals("{\"金额\":\"12.50\"}", secret);
        assertEquals("{\"金额\":\"12.50\"}", LanveRixEncryptUtil.decrypt(secret, KEY));
        assertNotEquals(secret, LanveRixEncryptUtil.encrypt("{\"金额\":\"12.50\"}", "token-2ENCRYPT_SALT_PLACEHOLDER"));
    }

    @Test
    public void signatureSortsNamesIgnoringCaseSkipsNullsAndAppendsTheKey() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("nonce", "n1");
        params.put("Amount", "12");
        params.put("memo", null);
        params.put("timestamp", "1700000000");
        String expected = EvStringUtil.md5(Base64.encodeToString(
                ("Amount=12&nonce=n1&timestamp=1700000000" + KEY).toUpperCase().getBytes(), Base64.DEFAULT));
        assertEquals(expected, LanveRixEncryptUtil.signParam(params, false, KEY));

        Map<String, Object> reordered = new HashMap<>(params);
        reordered.remove("memo");
        assertEquals(expected, LanveRixEncryptUtil.signParam(reordered, false, KEY));
        reordered.put("Amount", "13");
        assertNotEquals(expected, LanveRixEncryptUtil.signParam(reordered, false, KEY));
    }
}
