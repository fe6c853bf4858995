package com.cynonex.kmanager.base;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.AppTabActivity;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.activity.EvWebActivity;
import com.cynonex.kmanager.activity.H5TestActivity;
import com.cynonex.kmanager.activity.LoginActivity;
import com.cynonex.kmanager.bt.PrinterUtils;
import com.cynonex.kmanager.oss.ShadowInetAddresses;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.LanveRixEncryptUtil;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.lanverix.commonlib.util.EvDateTimeUtil;
import com.lanverix.commonlib.util.EvFileUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cpcl.PrinterHelper;
import host.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页与 JS 桥: 页面经 yy:// 协议发来 nativeHandler 消息, 读回发给页面的回答
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class EvTbsWebFragmentTest {

    private static final String PAGE = "http://127.0.0.1/h5/index.html";

    private BackendServer server;
    private Activity host;
    private ActivityController<EvTbsWebActivity> pageController;
    private ActivityController<AppTabActivity> tabController;
    private EvTbsWebFragment fragment;
    private int callbackSeq;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.agreeProtocol();
    }

    // ---- 页面 ----

    @Test
    public void pageLoadsWithItsBarGoesBackInHistoryAndReportsShowHide() throws Exception {
        EvTbsWebActivity page = open(new Intent().putExtra("url", PAGE).putExtra("title", "标题")
                .putExtra("ext", "{\"title\":\"详情\",\"navbarBackgroundColor\":\"10,20,30\",\"rightButtonType\":2,\"rightButtonTitle\":\"保存\"}"));
        assertEquals(PAGE, web().getLastLoadedUrl());
        View bar = page.findViewById(R.id.nav_header);
        assertTrue(texts(bar).contains("详情"));
        assertTrue(texts(bar).contains("保存"));
        assertEquals(0xFF0A141E, ((ColorDrawable) bar.getBackground()).getColor());

        web().setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(page.isFinishing());
        web().setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        call("{\"action\":\"version\"}");   // 页面就绪
        pageController.pause();
        assertEquals("onHide", fromNative("PageStatusChange"));
        pageController.resume();
        assertEquals("onShow", fromNative("PageStatusChange"));
    }

    @Test
    public void otherPagesOpenTheBundledPageOrACheckedUrl() {
        EvWebActivity web = Robolectric.buildActivity(EvWebActivity.class, new Intent().putExtra("title", "本地")).setup().get();
        fragment = (EvTbsWebFragment) web.getSupportFragmentManager().findFragmentById(R.id.web_container);
        assertEquals("file:///android_asset/index.html", web().getLastLoadedUrl());

        H5TestActivity test = Robolectric.buildActivity(H5TestActivity.class).setup().get();
        EditText edit = test.findViewById(R.id.edt_content);
        test.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入Url地址", ShadowToast.getTextOfLatestToast());
        edit.setText("not a url");
        test.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("URL非法"));
        assertNull(shadowOf(test).getNextStartedActivity());
        edit.setText(PAGE);
        test.findViewById(R.id.btn_submit).performClick();
        Intent opened = shadowOf(test).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("url"));
    }

    @Test
    public void tabShowsItsPageAgainWhenNotificationsWereIgnoredToday() throws Exception {
        TestBackend.login();
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppShareDataManager.getInstance().cacheString(EvDateTimeUtil.date2Str(new Date(), EvDateTimeUtil.FORMAT_YMD), "ignore_date");
        openTab();
        call("{\"action\":\"version\"}");   // 页面就绪
        tabController.pause();
        assertEquals("onHide", fromNative("PageStatusChange"));
        tabController.resume();
        assertEquals("onShow", fromNative("PageStatusChange"));
    }

    @Test
    public void tabRefreshButtonAndPullToRefreshReload() throws Exception {
        TestBackend.login();
        openTab();
        clickRightAction((ViewGroup) host.findViewById(R.id.nav_header));
        assertEquals(1, web().getReloadInvocations());

        open(new Intent().putExtra("url", PAGE));
        TestBackend.pull(fragment.getView(), 1000);
        assertEquals(0, web().getReloadInvocations());
        send("{\"action\":\"ui\",\"data\":{\"enablePullToRefresh\":\"1\",\"hide_nav_divider\":\"1\"}}");
        TestBackend.pull(fragment.getView(), 1000);
        assertEquals(1, web().getReloadInvocations());
    }

    // ---- 简单动作 ----

    @Test
    public void toastClipboardPhoneVersionAndUnknownAction() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        send("{\"action\":\"toast\",\"data\":\"你好\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        assertEquals(0, call("{\"action\":\"copy\",\"data\":\"abc\"}").getInt("errno"));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("abc", call("{\"action\":\"paste\"}").getString("data"));
        assertEquals(-1, call("{\"action\":\"copy\",\"data\":\"\"}").getInt("errno"));

        assertEquals(0, call("{\"action\":\"phone\",\"data\":\"10086\"}").getInt("errno"));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(-1, call("{\"action\":\"phone\",\"data\":\"\"}").getInt("errno"));

        JSONObject version = call("{\"action\":\"version\"}");
        String name = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
        assertEquals(name, version.getString("main_version"));

        JSONObject unknown = call("{\"action\":\"fly\"}");
        assertEquals("-1", unknown.getString("code"));
        assertEquals("暂不支持此功能", unknown.getString("msg"));
    }

    @Test
    public void userInfoRefreshInvalidTokenAndLogout() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        assertEquals(1, call("{\"action\":\"user_info\"}").getInt("errno"));

        TestBackend.login();
        String token = AppShareDataManager.getInstance().mAccessToken;
        JSONObject info = call("{\"action\":\"user_info\"}");
        assertEquals(0, info.getInt("errno"));
        assertEquals(token, info.getJSONObject("data").getString("token"));
        assertEquals("10001", info.getJSONObject("data").getJSONObject("user").getString("id"));
        JSONObject refreshed = call("{\"action\":\"user_info\",\"data\":\"1\"}");
        assertEquals("用户信息更新成功", refreshed.getString("errmsg"));
        assertEquals(BackendServer.USER_NAME, refreshed.getJSONObject("data").getJSONObject("user").getString("name"));
        android.webkit.WebView view = (android.webkit.WebView) fragment.getmWebView().getView();
        web().getWebViewClient().onPageStarted(view, "http://other.example/page.html", null);   // 跳到别的网站
        assertEquals(1, call("{\"action\":\"user_info\"}").getInt("errno"));

        send("{\"action\":\"invalid_token\"}");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("用户授权信息已过期,请重新登录"));
    }

    @Test
    public void logoutInATabClearsTheUserAndOpensLogin() throws Exception {
        TestBackend.login();
        openTab();
        assertEquals(0, call("{\"action\":\"user_logout\"}").getInt("errno"));
        assertNull(AppShareDataManager.getInstance().mCurrentUser);
        assertTrue(host.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void encryptUsesTheTokenKeyAndSignsOnRequest() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        AppShareDataManager.getInstance().mAccessToken = "token-1";
        String key = LanveRixEncryptUtil.generateDynamicKey("token-1", "ENCRYPT_SALT_PLACEHOLDER");

        JSONObject plain = call("{\"action\":\"encrypt\",\"data\":\"你好\"}");
        assertEquals("0", plain.getString("code"));
        assertEquals("你好", LanveRixEncryptUtil.decrypt(plain.getString("data"), key));

        JSONObject signed = call("{\"action\":\"encrypt\",\"sign\":\"1\",\"data\":\"{\\\"amount\\\":\\\"12\\\"}\"}");
        JSONObject body = new JSONObject(LanveRixEncryptUtil.decrypt(signed.getString("data"), key));
        assertEquals("12", body.getString("amount"));
        assertEquals(32, body.getString("nonce").length());
        Map<String, Object> params = new HashMap<>();
        params.put("amount", "12");
        params.put("timestamp", body.getString("timestamp"));
        params.put("nonce", body.getString("nonce"));
        assertEquals(LanveRixEncryptUtil.signParam(params, false, key), body.getString("sign"));

        assertEquals("-1", call("{\"action\":\"encrypt\",\"data\":\"\"}").getString("code"));
        assertEquals("-3", call("{\"action\":\"encrypt\",\"sign\":\"1\",\"data\":\"[]\"}").getString("code"));
    }

    @Test
    public void navigationSetsTheBarOfAWebPageAndIsIgnoredInATab() throws Exception {
        EvTbsWebActivity page = open(new Intent().putExtra("url", PAGE));
        send("{\"action\":\"navigation\",\"data\":{\"title\":\"新标题\",\"titleColor\":\"255,0,0\",\"titleFontSize\":\"20\","
                + "\"navbarBackgroundColor\":\"0,0,255\",\"rightButtonType\":\"2\",\"rightButtonTitle\":\"完成\"}}");
        View bar = page.findViewById(R.id.nav_header);
        assertEquals(0xFF0000FF, ((ColorDrawable) bar.getBackground()).getColor());
        TextView title = find(bar, "新标题");
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        find(bar, "完成").performClick();
        JSONObject click = new JSONObject(fromNative("NativeButtonClick"));
        assertEquals(1, click.getInt("type"));

        TestBackend.login();
        openTab();
        View tabBar = host.findViewById(R.id.nav_header);
        send("{\"action\":\"navigation\",\"data\":{\"title\":\"新标题\",\"rightButtonType\":\"2\",\"rightButtonTitle\":\"完成\"}}");
        assertFalse(texts(tabBar).contains("新标题"));
    }

    @Test
    public void pushWebOpensAPageWhosePopWebResultComesBack() throws Exception {
        EvTbsWebActivity first = open(new Intent().putExtra("url", PAGE));
        send("{\"action\":\"push_web\",\"data\":\"" + PAGE + "#/b\",\"title\":\"B\"}");
        Intent plain = shadowOf(first).getNextStartedActivity();
        assertEquals(PAGE + "#/b", plain.getStringExtra("url"));

        send("{\"action\":\"push_web\",\"data\":\"" + PAGE + "#/c\",\"title\":\"C\",\"enablePageCallBack\":\"1\"}");
        ShadowActivity.IntentForResult forResult = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(6666, forResult.requestCode);
        EvTbsWebFragment firstFragment = fragment;

        EvTbsWebActivity second = open(forResult.intent);
        assertEquals(PAGE + "#/c", web().getLastLoadedUrl());
        send("{\"action\":\"pop_web\",\"data\":\"选好了\"}");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        fragment = firstFragment;
        call("{\"action\":\"version\"}");   // 页面就绪
        shadowOf(first).receiveResult(forResult.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals("选好了", fromNative("onPageCallBack"));
    }

    // ---- 图片 ----

    @Test
    public void uploadImagePicksCompressesAndUploadsToOss() throws Exception {
        TestBackend.login();
        open(new Intent().putExtra("url", PAGE));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(host.getCacheDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});

        String id = send("{\"action\":\"upload_image\",\"data\":{\"path\":\"h5/photo.jpg\"}}");
        Intent picker = pickerStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject uploaded = answer(id);
        assertEquals("0", uploaded.getString("errno"));
        assertTrue(uploaded.getString("data").endsWith("h5/photo.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.objects().get("h5/photo.jpg"));

        id = send("{\"action\":\"upload_image\",\"data\":{\"path\":\"h5/none.jpg\"}}");
        shadowOf(host).receiveResult(pickerStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("-1", answer(id).getString("errno"));
    }

    @Test
    public void saveImageInATabCopiesTheDownloadToTheSdCard() throws Exception {
        TestBackend.login();
        openTab();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "pic/saved.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[]{9, 8, 7});
        }
        assertEquals(200, put.getResponseCode());

        JSONObject saved = call("{\"action\":\"save_image\",\"data\":\"" + server.url() + "pic/saved.png\"}");
        assertEquals(0, saved.getInt("errno"));
        File file = new File(saved.getString("data"));
        assertEquals(EvFileUtil.getSDCardPath() + "/saved.png", file.getPath());
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(file.toPath()));

        assertEquals(-1, call("{\"action\":\"save_image\",\"data\":\"\"}").getInt("errno"));
    }

    @Test
    public void fileInputOfAPageGetsThePickedPictureWithoutUpload() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        final List<Uri[]> picked = new ArrayList<>();
        android.webkit.WebView view = (android.webkit.WebView) fragment.getmWebView().getView();
        web().getWebChromeClient().onShowFileChooser(view, picked::add, null);
        Uri uri = Uri.fromFile(new File(host.getCacheDir(), "photo.jpg"));
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("", uri));   // 选择器只在 ClipData 中给出
        shadowOf(host).receiveResult(pickerStarted(), Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{uri}, picked.get(0));

        web().getWebChromeClient().onShowFileChooser(view, picked::add, null);
        shadowOf(host).receiveResult(pickerStarted(), Activity.RESULT_CANCELED, null);
        assertNull(picked.get(1));
        assertTrue(server.objects().isEmpty());
    }

    // ---- 设备 ----

    @Test
    public void scanReturnsTheCodeOrNothing() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String id = send("{\"action\":\"saoyisao\"}");
        ShadowActivity.IntentForResult scan = awaitStartedForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(EvTbsWebFragment.SAOYISAO_REQUEST_CODE, scan.requestCode & 0xffff);
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "KM-001"));
        JSONObject code = answer(id);
        assertEquals(0, code.getInt("errno"));
        assertEquals("KM-001", code.getString("data"));

        id = send("{\"action\":\"saoyisao\"}");
        shadowOf(host).receiveResult(awaitStartedForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answer(id).getInt("errno"));
    }

    @Test
    public void printerIsFoundConnectedAndPrints() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        grant(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        call("{\"action\":\"version\"}");   // 页面就绪
        send("{\"action\":\"startScanPrinter\"}");
        TestBackend.await(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("HM-A300");
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.Major.IMAGING | 0x80);
        parcel.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        host.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject found = new JSONObject(fromNative("foundPrinter"));
        assertEquals("00:11:22:33:44:55", found.getString("mac"));
        send("{\"action\":\"stopScanPrinter\"}");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        assertEquals(1, call("{\"action\":\"currentPrinterInfo\"}").getInt("errno"));
        JSONObject notConnected = call("{\"action\":\"sendPrintData\",\"data\":\"小票\"}");
        assertEquals(5, notConnected.getInt("errno"));
        assertEquals("当前打印机状态错误-1", notConnected.getString("errmsg"));
        assertEquals(1, call("{\"action\":\"connectPrinter\",\"data\":{\"name\":\"HM-A300\"}}").getInt("errno"));

        assertEquals(0, call("{\"action\":\"connectPrinter\",\"data\":{\"name\":\"HM-A300\",\"mac\":\"00:11:22:33:44:55\"}}").getInt("errno"));
        JSONObject current = call("{\"action\":\"currentPrinterInfo\"}").getJSONObject("data");
        assertEquals("HM-A300", current.getString("name"));
        assertEquals("00:11:22:33:44:55", current.getString("mac"));
        assertEquals(0, call("{\"action\":\"sendPrintData\",\"data\":\"小票\"}").getInt("errno"));
        assertEquals("小票", PrinterHelper.getPrintedText());
        pageController.pause().stop().destroy();   // 离开页面: 注销搜索广播, 断开打印机
        assertFalse(PrinterHelper.IsOpened());
    }

    @Test
    public void leavingThePageWhileAPrinterConnectsDoesNotCrash() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        synchronized (PrinterHelper.class) {   // 连接停在打印机上, 其间离开页面
            send("{\"action\":\"connectPrinter\",\"data\":{\"name\":\"HM-A300\",\"mac\":\"00:11:22:33:44:55\"}}");
            pageController.pause().stop().destroy();
        }
        TestBackend.await(PrinterHelper::IsOpened);
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        PrinterUtils.getInstance().disConnectedPrinter();
        assertTrue(crashes.isEmpty());
    }

    // ---- 微信与支付 ----

    @Test
    public void weChatAuthAndShareAnswerAsAPhoneWithoutWeChat() throws Exception {
        open(new Intent().putExtra("url", PAGE));
        assertEquals(2, call("{\"action\":\"wechat_auth\"}").getInt("errno"));
        String text = "\"title\":\"标题\",\"text\":\"内容\"";
        assertEquals(1, call("{\"action\":\"share\",\"data\":{\"platform\":\"0\",\"type\":\"0\"," + text + "}}").getInt("errno"));
        assertEquals(-1, call("{\"action\":\"share\",\"data\":{\"platform\":\"0\",\"type\":\"2\"," + text + "}}").getInt("errno"));
        assertEquals(3, call("{\"action\":\"share\",\"data\":{\"platform\":\"7\",\"type\":\"0\"," + text + "}}").getInt("errno"));
        assertEquals(4, call("{\"action\":\"share\",\"data\":{\"platform\":\"1\",\"type\":\"7\"," + text + "}}").getInt("errno"));
        String mini = "\"miniprogram\":{\"id\":\"gh_1\",\"path\":\"/index\",\"env\":2}";
        assertEquals(1, call("{\"action\":\"share\",\"data\":{\"platform\":\"0\",\"type\":\"3\"," + text + "," + mini + "}}").getInt("errno"));
    }

    @Test
    public void paymentsCheckTheAuthFirstAndAnswerUnpaid() throws Exception {
        TestBackend.login();
        open(new Intent().putExtra("url", PAGE));
        String auth = "\"appid\":\"kmanager_h5\",\"authtoken\":\"h5_token\"";
        JSONObject wx = call("{\"action\":\"wxpay\"," + auth + ",\"data\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}");
        assertEquals("0", wx.getString("code"));
        assertEquals(1, wx.getJSONObject("data").getInt("status"));
        JSONObject ali = call("{\"action\":\"alipay\"," + auth + ",\"data\":\"order=1\"}");
        assertEquals(1, ali.getJSONObject("data").getInt("status"));
        assertEquals("-1", call("{\"action\":\"alipay\",\"appid\":\"kmanager_h5\",\"authtoken\":\"wrong\",\"data\":\"order=1\"}").getString("code"));

        assertEquals("0", call("{\"action\":\"authvertify\",\"data\":{" + auth + "}}").getString("code"));
        assertEquals("-2", call("{\"action\":\"authvertify\",\"data\":{\"appid\":\"kmanager_h5_expired\",\"authtoken\":\"h5_token_expired\"}}").getString("code"));
    }

    // ---- 帮助 ----

    private EvTbsWebActivity open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // 如登录页打开的首页
        pageController = Robolectric.buildActivity(EvTbsWebActivity.class, intent).setup();
        EvTbsWebActivity page = pageController.get();
        host = page;
        fragment = page.getWebFragment();
        return page;
    }

    private void openTab() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tabController = Robolectric.buildActivity(AppTabActivity.class).setup();
        AppTabActivity tabs = tabController.get();
        host = tabs;
        fragment = (EvTbsWebFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":0");
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) fragment.getmWebView().getView());
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** 像页面一样经 yy:// 发一条 nativeHandler 消息, 返回其 callbackId */
    private String send(String json) throws Exception {
        String id = "cb_" + (++callbackSeq);
        JSONObject message = new JSONObject().put("handlerName", "nativeHandler").put("data", json).put("callbackId", id);
        TbsBridgeWebView webView = fragment.getmWebView();
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + new JSONArray().put(message));
        return id;
    }

    /** 发给页面的最后一条消息 (_handleMessageFromNative 的 JSON), 没有时为 null */
    private JSONObject lastToPage() throws Exception {
        String url = web().getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        String quoted = url.substring(prefix.length(), url.length() - 3);
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            json.append(c == '\\' ? quoted.charAt(++i) : c);
        }
        return new JSONObject(json.toString());
    }

    /** 等对 callbackId 的回答 */
    private JSONObject answer(String id) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        TestBackend.await(() -> {
            JSONObject m = lastToPage();
            if (m != null && id.equals(m.optString("responseId"))) {
                answer[0] = new JSONObject(m.getString("responseData"));
            }
            return answer[0] != null;
        });
        return answer[0];
    }

    private JSONObject call(String json) throws Exception {
        return answer(send(json));
    }

    /** 原生经 jsHandler 发给页面的该 action 的 data */
    private String fromNative(String action) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject m = lastToPage();
        assertNotNull(m);
        assertEquals("jsHandler", m.getString("handlerName"));
        JSONObject cmd = new JSONObject(m.getString("data"));
        assertEquals(action, cmd.getString("action"));
        return cmd.getString("data");
    }

    private Intent pickerStarted() throws Exception {
        ShadowActivity.IntentForResult started = awaitStartedForResult();
        assertEquals(10233, started.requestCode & 0xffff);
        return started.intent;
    }

    private ShadowActivity.IntentForResult awaitStartedForResult() throws Exception {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestBackend.await(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static void clickRightAction(ViewGroup bar) {
        List<View> clickable = new ArrayList<>();
        collect(bar, clickable, null);
        for (View v : clickable) {
            if (v.getTag() instanceof com.lanverix.commonlib.ui.view.EvNavgationBar.Action) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("没有右侧按钮");
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, null, texts);
        return texts;
    }

    private static TextView find(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views, null);
        for (View v : views) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("没有 " + text);
    }

    private static void collect(View v, List<View> views, List<String> texts) {
        if (views != null) {
            views.add(v);
        }
        if (texts != null && v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), views, texts);
            }
        }
    }
}
