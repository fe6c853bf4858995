// Stand-in for the vendor's SaaS server and its Aliyun OSS bucket (PLAN §3): one small HTTP server on 127.0.0.1 and
// a free port, with its state in memory. It answers the endpoints of LoginBusiness, MessageBusiness and OtherBusiness
// with the JSON their response classes read ({code, msg, data}; code 0 = ok, 1000 = bad token), and keeps the objects
// the OSS SDK puts (PUT /<key> or PUT /<bucket>/<key>; a later GET returns them). The OSS endpoint it hands out is
// "http://localhost:<port>", which the SDK (2.9.5) treats as a custom domain of the bucket (PUT /<key>); for an IP
// endpoint it would use path style and want a Host header from ClientConfiguration.setIpWithHeader.
//
// Seeded state:
//   user     name "demo", password "demo1234" (id "10001", mobile 13800000000, role_id "1")
//   stores   1 "一号店" (sec_id "sec-store-1"), 2 "二号店" (sec_id "sec-store-2")
//   messages three of each type: 1 日报, 2 周报, 3 月报, 4 系统通知, 5 活动消息 (the newest of each unread)
//   bridge   appid "kmanager_h5" / apptoken "h5_token" (expire 7200 s), "kmanager_h5_short" / "h5_token_short" (1 s),
//          "kmanager_h5_expired" / "h5_token_expired" (expire 0: expired)
//
// The token is read from x-auth-token, or else from the "Authorization: Bearer" header that EvHttpMamager adds to
// every request (logout, admin/refresh, oss/sts, push/messages and issue send no x-auth-token).
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BackendServer {

    public static final String USER_NAME = "demo";
    public static final String USER_PASSWORD = "demo1234";
    private static final String BUCKET = "kmanager-oss";

    private static final String USER_ID = "10001";
    private static final String[] TYPE_NAMES = {"日报", "周报", "月报", "系统通知", "活动消息"};

    private static class Message {
        int id;
        String uid;
        int type;
        String title;
        String msg;
        String date;
        String url;
        String ext = "";
        int count;   // times read; 0 = unread
    }

    private static class BridgeAuth {
        final String appId;
        final String appToken;
        final int expire;

        BridgeAuth(String appId, String appToken, int expire) {
            this.appId = appId;
            this.appToken = appToken;
            this.expire = expire;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> tokens = new HashMap<>();           // token -> user id
    private final List<Message> messages = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();    // OSS key -> bytes
    private final JsonObject settings = new JsonObject();
    private final List<BridgeAuth> bridgeAuths = new ArrayList<>();
    private ServerSocket socket;
    private int requestSeq;

    /** Binds 127.0.0.1 on a free port, seeds the state and starts answering. */
    public BackendServer start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        seed();
        Thread t = new Thread(this::accept, "BackendServer");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The base URL, ending in "/" like the app's own hosts (EvNetworkConfig appends "admin/login" and "/manager_app/..."). */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** The feedback bodies received (token, uid, content, pic). */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The objects put into the bucket, by key. */
    public synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(objects);
    }

    /** Pushes count more unread messages of a type to the user, newer than the seeded ones (to fill more pages). */
    public synchronized void addMessages(int type, int count) {
        for (int i = 1; i <= count; i++) {
            Message m = new Message();
            m.id = messages.get(messages.size() - 1).id + 1;
            m.uid = USER_ID;
            m.type = type;
            m.date = String.format("2024-06-%02d 09:00", i);
            m.title = TYPE_NAMES[type - 1] + "新消息" + i;
            m.msg = m.title;
            m.url = url() + "manager_static/index.html#/message?id=" + m.id;
            messages.add(m);
        }
    }

    private void seed() {
        settings.addProperty("day_report", 1);
        settings.addProperty("week_report", 1);
        settings.addProperty("month_report", 1);
        settings.addProperty("notice", 1);
        bridgeAuths.add(new BridgeAuth("kmanager_h5", "h5_token", 7200));
        bridgeAuths.add(new BridgeAuth("kmanager_h5_short", "h5_token_short", 1));
        bridgeAuths.add(new BridgeAuth("kmanager_h5_expired", "h5_token_expired", 0));

        String[] pages = {"#/dayReport", "#/weekReport", "#/monthReport", "", "#/activity"};
        for (int day = 1; day <= 3; day++) {
            for (int type = 1; type <= 5; type++) {
                Message m = new Message();
                m.id = messages.size() + 1;
                m.uid = USER_ID;
                m.type = type;
                m.date = String.format("2024-05-%02d 09:00", 17 + day);
                m.title = String.format("05月%02d日 %s", 17 + day, TYPE_NAMES[type - 1]);
                m.msg = type <= 3 ? "一号店营业额 " + (12000 + day * 350) + " 元" : TYPE_NAMES[type - 1] + "第" + day + "条";
                m.url = pages[type - 1].isEmpty() ? "" : url() + "manager_static/index.html" + pages[type - 1] + "?id=" + m.id;
                m.count = day == 3 ? 0 : 1;
                messages.add(m);
            }
        }
    }

    // ---- HTTP ----
    // A plain socket loop rather than com.sun.net.httpserver: the JDK's server answers 400 to any request target
    // that starts with "//", and OkHttp sends getBaseUrl() + "/manager_app/..." as "POST //manager_app/... HTTP/1.1".
    // One request per connection ("Connection: close"), bodies by Content-Length, as OkHttp and the OSS SDK send them.

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "BackendServer-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // stop() closed the socket
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");
            if (request.length < 2) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            int q = request[1].indexOf('?');
            String path = q < 0 ? request[1] : request[1].substring(0, q);
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
            synchronized (this) {
                respond(s.getOutputStream(), request[0], path, q < 0 ? null : request[1].substring(q + 1), headers, body);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what this server doesn't read: the connection is closed
        }
    }

    private void respond(OutputStream out, String method, String path, String query, Map<String, String> headers,
                         byte[] body) throws IOException {
        // an OSS object: "/<key>" as the SDK sends it for a custom domain, or "/<bucket>/<key>" in path style
        String key = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
        if (method.equals("PUT")) {
            objects.put(key, body);
            send(out, 200, "application/xml", new byte[0], requestId(), "ETag: \"" + md5(body) + "\"");
            return;
        }
        if (method.equals("GET") && objects.containsKey(key)) {
            send(out, 200, "application/octet-stream", objects.get(key), requestId());
            return;
        }
        JsonObject res = api(path, method, params(query, body), token(headers));
        if (res == null) {
            send(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(out, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON body of a POST, or the JSON in the "param" query parameter of a GET (as EvHttpMamager sends them). */
    private static JsonObject params(String query, byte[] body) throws IOException {
        String json = new String(body, StandardCharsets.UTF_8);
        if (json.trim().isEmpty() && query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("param=")) {
                    json = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
            }
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String token(Map<String, String> headers) {
        String token = headers.get("x-auth-token");
        String auth = headers.get("authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) {
            token = auth.substring(7).trim();
        }
        return token;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                buf.write(b);
            }
        }
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void send(OutputStream out, int status, String contentType, byte[] bytes, String... headers)
            throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Not Found")
                .append("\r\nContent-Type: ").append(contentType)
                .append("\r\nContent-Length: ").append(bytes.length)
                .append("\r\nConnection: close\r\n");
        for (String h : headers) {
            head.append(h).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    // ---- OSS bucket ----

    private String requestId() {
        return "x-oss-request-id: " + String.format("%024X", ++requestSeq);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- API ----

    private JsonObject api(String path, String method, JsonObject p, String token) {
        if (!path.startsWith("/admin/") && !path.startsWith("/oss/") && !path.startsWith("/manager_app/")) {
            return null;
        }
        if (path.equals("/admin/login")) {
            return login(p);
        }
        String uid = token == null ? null : tokens.get(token);
        if (uid == null) {
            return reply(1000, "登录已失效,请重新登录");
        }
        switch (path) {
            case "/admin/logout":
                tokens.remove(token);
                return reply(0, "退出成功");
            case "/admin/refresh":
                return userData(token);
            case "/oss/sts":
                return sts();
            case "/manager_app/push/facade/type/info":
                return messageHome(uid);
            case "/manager_app/push/messages":
                return messagePage(uid, p);
            case "/manager_app/push/message_count":
                return unreadCount(uid);
            case "/manager_app/push/read":
                return readMessage(uid, str(p, "message_id"));
            case "/manager_app/push/remove":
                return removeMessages(uid, p.has("messages") ? p.getAsJsonArray("messages") : new JsonArray());
            case "/manager_app/push/type_clear":
                return clearType(uid, num(p, "type_id"));
            case "/manager_app/push/type_read":
                return readType(uid, num(p, "type_id"));
            case "/manager_app/issue":
                return addFeedback(p);
            case "/manager_app/settings/external_links":
                return externalLinks();
            case "/manager_app/user/settings":
                return userSettings(method, p);
            case "/manager_app/auth/check":
                return authCheck(str(p, "appid"), str(p, "apptoken"));
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject p) {
        String name = str(p, "name");
        String password = str(p, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return reply(1, "帐号和密码不能为空");
        }
        if (!name.equals(USER_NAME) || !password.equals(USER_PASSWORD)) {
            return reply(1, "帐号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, USER_ID);
        return userData(token);
    }

    /** LoginResponse: data {token, info {id, name, mobile, role_id}, stores [{id, sec_id, name}]}. */
    private JsonObject userData(String token) {
        JsonObject info = new JsonObject();
        info.addProperty("id", USER_ID);
        info.addProperty("name", USER_NAME);
        info.addProperty("mobile", "13800000000");
        info.addProperty("role_id", "1");
        JsonArray stores = new JsonArray();
        stores.add(store(1, "sec-store-1", "一号店"));
        stores.add(store(2, "sec-store-2", "二号店"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("info", info);
        data.add("stores", stores);
        return reply(0, "登录成功", data);
    }

    private static JsonObject store(long id, String secId, String name) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("sec_id", secId);
        s.addProperty("name", name);
        return s;
    }

    /** AliYunOssSTSResponse: an STS token valid for an hour, the bucket, and this server as the OSS endpoint. */
    private JsonObject sts() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String endpoint = "http://localhost:" + socket.getLocalPort();
        JsonObject data = new JsonObject();
        data.addProperty("SecurityToken", "STS." + UUID.randomUUID());
        data.addProperty("AccessKeyId", "STS.local-access-key");
        data.addProperty("AccessKeySecret", "local-access-secret");
        data.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        data.addProperty("endpoint", endpoint);
        data.addProperty("bucket", BUCKET);
        data.addProperty("host", endpoint);
        return reply(0, "ok", data);
    }

    /** MessageHomeResponse: per type {type_id, type_name, icon, count (unread), data {date, desc} of the newest}. */
    private JsonObject messageHome(String uid) {
        JsonArray list = new JsonArray();
        for (int type = 1; type <= TYPE_NAMES.length; type++) {
            JsonObject t = new JsonObject();
            t.addProperty("type_id", type);
            t.addProperty("type_name", TYPE_NAMES[type - 1]);
            t.addProperty("icon", "");
            int unread = 0;
            Message newest = null;
            for (Message m : messages) {
                if (m.uid.equals(uid) && m.type == type) {
                    unread += m.count == 0 ? 1 : 0;
                    newest = m;
                }
            }
            t.addProperty("count", unread);
            if (newest != null) {
                JsonObject last = new JsonObject();
                last.addProperty("date", newest.date);
                last.addProperty("desc", newest.title);
                t.add("data", last);
            }
            list.add(t);
        }
        return reply(0, "ok", list);
    }

    /** MessageListResponse: one page (message_page from 0, message_size) of a type, newest first. */
    private JsonObject messagePage(String uid, JsonObject p) {
        int type = num(p, "type_id");
        int page = Math.max(0, num(p, "message_page"));
        int size = p.has("message_size") ? num(p, "message_size") : 15;
        List<Message> ofType = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.uid.equals(uid) && m.type == type) {
                ofType.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(ofType.size(), (page + 1) * size); i++) {
            Message m = ofType.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", m.id);
            item.addProperty("title", m.title);
            item.addProperty("type", String.valueOf(m.type));
            item.addProperty("url", m.url);
            item.addProperty("ext", m.ext);
            item.addProperty("date", m.date);
            item.addProperty("msg", m.msg);
            item.addProperty("icon", "");
            item.addProperty("count", m.count);
            list.add(item);
        }
        return reply(0, "ok", list);
    }

    private JsonObject unreadCount(String uid) {
        int unread = 0;
        for (Message m : messages) {
            unread += m.uid.equals(uid) && m.count == 0 ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", unread);
        return reply(0, "ok", data);
    }

    private JsonObject readMessage(String uid, String id) {
        for (Message m : messages) {
            if (m.uid.equals(uid) && String.valueOf(m.id).equals(id)) {
                m.count++;
                return reply(0, "ok");
            }
        }
        return reply(1, "消息不存在");
    }

    private JsonObject removeMessages(String uid, JsonArray ids) {
        List<Integer> remove = new ArrayList<>();
        for (JsonElement e : ids) {
            remove.add(e.getAsInt());
        }
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message m = it.next();
            if (m.uid.equals(uid) && remove.contains(m.id)) {
                it.remove();
            }
        }
        return reply(0, "删除成功");
    }

    private JsonObject clearType(String uid, int type) {
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message m = it.next();
            if (m.uid.equals(uid) && m.type == type) {
                it.remove();
            }
        }
        return reply(0, "清空成功");
    }

    private JsonObject readType(String uid, int type) {
        for (Message m : messages) {
            if (m.uid.equals(uid) && m.type == type && m.count == 0) {
                m.count = 1;
            }
        }
        return reply(0, "已全部标记为已读");
    }

    private JsonObject addFeedback(JsonObject p) {
        if (str(p, "content").trim().isEmpty()) {
            return reply(1, "反馈内容不能为空");
        }
        feedback.add(p);
        return reply(0, "提交成功");
    }

    /** ExternLinkListResponse: data [{id, name, icon, url}]. */
    private JsonObject externalLinks() {
        JsonArray list = new JsonArray();
        String[][] links = {{"1", "使用教程", "manager_static/tutorial.html#/"}, {"2", "常见问题", "manager_static/tutorial.html#/issue"}};
        for (String[] l : links) {
            JsonObject link = new JsonObject();
            link.addProperty("id", l[0]);
            link.addProperty("name", l[1]);
            link.addProperty("icon", "");
            link.addProperty("url", url() + l[2]);
            list.add(link);
        }
        return reply(0, "ok", list);
    }

    /** GET answers the settings; POST merges the posted ones into them. */
    private JsonObject userSettings(String method, JsonObject p) {
        if (method.equals("POST")) {
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                settings.add(e.getKey(), e.getValue());
            }
            return reply(0, "设置成功");
        }
        return reply(0, "ok", settings.deepCopy());
    }

    /** AuthCheckResponse: {code, msg, company_id, expire (seconds)} at the top level. */
    private JsonObject authCheck(String appId, String appToken) {
        for (BridgeAuth a : bridgeAuths) {
            if (a.appId.equals(appId) && a.appToken.equals(appToken)) {
                JsonObject res = reply(0, "授权成功");
                res.addProperty("company_id", "1001");
                res.addProperty("expire", a.expire);
                return res;
            }
        }
        return reply(1, "授权校验失败");
    }

    // ---- helpers ----

    private static JsonObject reply(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        return res;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject res = reply(code, msg);
        res.add("data", data);
        return res;
    }

    private static String str(JsonObject p, String name) {
        return p.has(name) && !p.get(name).isJsonNull() ? p.get(name).getAsString() : "";
    }

    private static int num(JsonObject p, String name) {
        try {
            return p.get(name).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
