package com.cynonex.kmanager;

import android.os.Looper;
import android.widget.EditText;

import com.cynonex.kmanager.activity.LoginActivity;
import com.cynonex.kmanager.app.LanveRixApplication;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import host.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用：启动替身后台 BackendServer 并把 App 指向它，同意协议、登录，等待异步回调。
 */
public final class TestBackend {

    public static BackendServer server;

    /** 每次启动一个新的后台（状态从种子数据开始），并把三个环境的地址都指向它 */
    public static BackendServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer().start();
        EvNetworkConfig.configEnvUrl(0, server.url());
        EvNetworkConfig.configEnvUrl(1, server.url());
        EvNetworkConfig.configEnvUrl(2, server.url());
        return server;
    }

    /** 同意用户协议，初始化第三方库（如同启动页点了同意） */
    public static void agreeProtocol() {
        AppShareDataManager.getInstance().agreeProtocol();
        ((LanveRixApplication) LanveRixApplication.mApplication).initializeThirdLib();
    }

    /** 通过登录页登录种子用户，直到登录成功 */
    public static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_name)).setText(BackendServer.USER_NAME);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(BackendServer.USER_PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        await(() -> AppShareDataManager.getInstance().mCurrentUser != null);
    }

    /** 运行主线程消息，直到条件成立（网络回调在 OkHttp 线程上完成后投递到主线程） */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("等待超时");
    }

    private TestBackend() {
    }
}
