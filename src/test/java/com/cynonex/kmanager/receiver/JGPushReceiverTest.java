package com.cynonex.kmanager.receiver;

import android.app.Application;
import android.content.Intent;

import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/**
 * 极光推送的自定义消息: 登录后缓存活动消息 (ext 可有可无), 未登录不收
 */
@RunWith(RobolectricTestRunner.class)
public class JGPushReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
    }

    private void receive(String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JGPushReceiver().onReceive(app, intent);
    }

    private static String cached(String key) {
        return AppShareDataManager.getInstance().getCacheString(key);
    }

    @Test
    public void activityMessageIsCachedWhenLoggedIn() {
        receive("{\"type\":\"banner\",\"image\":\"http://h5.example/a.png\",\"url\":\"http://h5.example/act\"}");
        assertEquals("banner", cached("msg_type"));
        assertEquals("http://h5.example/a.png", cached("msg_image"));
        assertEquals("http://h5.example/act", cached("msg_url"));
        assertEquals("", cached("msg_ext"));

        receive("{\"type\":\"banner\",\"image\":\"http://h5.example/b.png\",\"url\":\"http://h5.example/act2\",\"ext\":\"x\"}");
        assertEquals("http://h5.example/act2", cached("msg_url"));
        assertEquals("x", cached("msg_ext"));

        LoginBusiness.clearLocalUser();
        AppShareDataManager.getInstance().cacheString("", "msg_url");
        receive("{\"type\":\"banner\",\"image\":\"http://h5.example/a.png\",\"url\":\"http://h5.example/act\"}");
        assertEquals("", cached("msg_url"));
    }
}
