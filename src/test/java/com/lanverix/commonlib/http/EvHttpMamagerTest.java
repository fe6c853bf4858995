package com.lanverix.commonlib.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lanverix.commonlib.EvBaseApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvHttpMamagerTest {

    public static class EchoResponse extends EvBaseResponse {
        public String data;
    }

    /** 记录回调 */
    static class Recorder implements EvHttpResponseListener<EchoResponse> {
        int completed;
        EchoResponse success;
        String failure;

        @Override
        public void onSuccessful(EchoResponse response) {
            success = response;
        }

        @Override
        public void onFailure(String exception) {
            failure = exception;
        }

        @Override
        public void onCompleted() {
            completed++;
        }
    }

    private HttpServer server;
    private String baseUrl;
    private int invalidTokenBroadcasts;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo 返回 code 0，data 为 GET 的 param 或 POST 的请求体；/code/N 返回 code N；/text 返回非 JSON
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalidTokenBroadcasts++;
            }
        }, new IntentFilter("com.cynonex.kmanager.invalidtoken"));
    }

    @After
    public void tearDown() {
        server.stop(0);
        EvHttpMamager.getInstance().destory();
        EvHttpMamager.accessToken = "";
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/text")) {
            body = "<html>oops</html>";
        } else {
            Map<String, Object> json = new HashMap<>();
            if (path.startsWith("/code/")) {
                json.put("code", Integer.parseInt(path.substring(6)));
                json.put("msg", "错误" + path.substring(6));
            } else {
                json.put("code", 0);
                json.put("data", exchange.getRequestMethod().equals("GET")
                        ? exchange.getRequestURI().getQuery() + "|" + exchange.getRequestHeaders().getFirst("Authorization")
                        : readAll(exchange.getRequestBody()) + "|" + exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            body = new Gson().toJson(json);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** 在主线程上等待回调 */
    private static void await(Recorder recorder) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.completed == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.completed);
    }

    private Recorder get(String path) throws InterruptedException {
        Recorder recorder = new Recorder();
        EvHttpMamager.getInstance().sendAsyncGetJSONRequest(baseUrl + path, recorder, EchoResponse.class, "{\"a\":1}");
        await(recorder);
        return recorder;
    }

    @Test
    public void getAndPostDeliverParsedResponseOnCodeZero() throws Exception {
        EvHttpMamager.getInstance().updateToken("tok");
        Recorder got = get("/echo");
        assertNull(got.failure);
        assertEquals("param={\"a\":1}|Bearer tok", got.success.data);

        Recorder posted = new Recorder();
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(baseUrl + "/echo", posted, EchoResponse.class, "{\"b\":2}");
        await(posted);
        assertEquals("{\"b\":2}|application/json; charset=utf-8", posted.success.data);
    }

    @Test
    public void otherCodesFailWithServerMessage() throws Exception {
        Recorder recorder = get("/code/500");
        assertNull(recorder.success);
        assertEquals("错误500", recorder.failure);
        assertEquals("服务器繁忙,请稍后再试", get("/code/80004").failure);
        assertEquals(0, invalidTokenBroadcasts);
    }

    @Test
    public void invalidTokenCodesBroadcastAndFailSilently() throws Exception {
        assertEquals("", get("/code/1000").failure);
        assertEquals("", get("/code/1004").failure);
        assertEquals(2, invalidTokenBroadcasts);
    }

    @Test
    public void networkAndServerErrorsFail() throws Exception {
        assertEquals("请求失败，请稍后再试", get("/text").failure);

        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder recorder = new Recorder();
        EvHttpMamager.getInstance().sendAsyncGetJSONRequest("http://127.0.0.1:" + closedPort + "/echo", recorder, EchoResponse.class, "");
        await(recorder);
        assertEquals("您的网络状况不佳，请检查网络连接", recorder.failure);
        assertTrue(recorder.success == null);
    }
}
