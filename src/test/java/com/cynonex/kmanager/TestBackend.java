package com.cynonex.kmanager;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cynonex.kmanager.activity.LoginActivity;
import com.cynonex.kmanager.api.MessageListResponse;
import com.cynonex.kmanager.app.LanveRixApplication;
import com.cynonex.kmanager.bean.MessageItem;
import com.cynonex.kmanager.business.MessageBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** 临时后台：每个请求都答复同一段 JSON，并把三个环境的地址都指向它（用完 stop(0)） */
    public static HttpServer answerAlways(String json) throws Exception {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixed.start();
        for (int type = 0; type <= 2; type++) {
            EvNetworkConfig.configEnvUrl(type, "http://127.0.0.1:" + fixed.getAddress().getPort());
        }
        return fixed;
    }

    /** 同意用户协议，初始化第三方库（如同启动页点了同意） */
    public static void agreeProtocol() {
        AppShareDataManager.getInstance().agreeProtocol();
        ((LanveRixApplication) LanveRixApplication.mApplication).initializeThirdLib();
    }

    /** 通过登录页登录种子用户，直到登录成功 */
    public static void login() throws Exception {
        AppShareDataManager.getInstance().mCurrentUser = null;   // 单例跨测试保留上一个测试的用户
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

    /** 服务端现有的某类型消息, 新的在前 (经 App 的接口取, 最多 100 条) */
    public static List<MessageItem> messages(int type) throws Exception {
        List<MessageItem> result = new ArrayList<>();
        boolean[] done = {false};
        MessageBusiness.getRecentMessageList(type, 0, 100, new EvHttpResponseListener<MessageListResponse>() {
            @Override
            public void onSuccessful(MessageListResponse response) {
                result.addAll(response.getData());
            }

            @Override
            public void onFailure(String exception) {
                fail(exception);
            }

            @Override
            public void onCompleted() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return result;
    }

    /** 等回弹动画走完后, 手指在 view 中间按下、竖直拖动 dy 像素 (正为下拉, 负为上拉) 再松开 */
    public static void pull(View view, int dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private TestBackend() {
    }
}
