package com.cynonex.kmanager.business;

import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.api.AuthCheckResponse;
import com.cynonex.kmanager.db.EvDBManager;
import com.lanverix.commonlib.http.EvHttpResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 桥接授权校验：服务器校验后缓存在 greenDAO 表中，缓存有效时不再问服务器，过期则删除。
 */
@RunWith(RobolectricTestRunner.class)
public class OtherBusinessTest {

    /** 校验结果：成功为 "ok:<company_id>"，失败为 "fail:<message>" */
    private String result;
    private boolean completed;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        OtherBusiness.clearAuthInfoCache();
    }

    @Test
    public void checkBridgeAuthAsksTheServerAndThenUsesTheCache() throws Exception {
        assertEquals("fail:授权校验失败", check("kmanager_h5", "wrong", true));
        assertEquals("ok:1001", check("kmanager_h5", "h5_token", true));
        assertEquals(1, EvDBManager.getInstance().getDaoSession().getAuthItemDao().count());

        TestBackend.server.stop();    // 后台不在了：缓存照样答复，不用缓存则失败
        assertEquals("ok:1001", check("kmanager_h5", "h5_token", true));
        assertEquals("fail:您的网络状况不佳，请检查网络连接", check("kmanager_h5", "h5_token", false));
    }

    @Test
    public void expiredCacheIsDroppedAndTheServerAsked() throws Exception {
        assertEquals("ok:1001", check("kmanager_h5_short", "h5_token_short", true));
        Thread.sleep(1100);    // 有效期 1 秒

        TestBackend.server.stop();
        assertEquals("fail:您的网络状况不佳，请检查网络连接", check("kmanager_h5_short", "h5_token_short", true));
        assertEquals(0, EvDBManager.getInstance().getDaoSession().getAuthItemDao().count());
    }

    @Test
    public void cachedAnswerCompletesLikeTheServersAnswer() throws Exception {
        check("kmanager_h5", "h5_token", true);
        assertEquals("ok:1001", check("kmanager_h5", "h5_token", true));    // 缓存命中
        assertTrue(completed);
    }

    private String check(String appId, String appToken, boolean useCache) throws Exception {
        result = null;
        completed = false;
        OtherBusiness.checkBridgeAuth(appId, appToken, useCache, new EvHttpResponseListener<AuthCheckResponse>() {
            @Override
            public void onSuccessful(AuthCheckResponse response) {
                result = "ok:" + response.getCompany_id();
            }

            @Override
            public void onFailure(String message) {
                result = "fail:" + message;
            }

            @Override
            public void onCompleted() {
                completed = true;
            }
        });
        TestBackend.await(() -> result != null);
        return result;
    }
}
