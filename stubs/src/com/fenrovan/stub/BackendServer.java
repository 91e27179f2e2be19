/*
 * Stand-in for the SDK's back-end server (a sign-in and order service that is not part of this
 * project), serving ApiClient's paths over HTTP on the loopback address. Every answer is computed
 * from the request and what earlier requests told it (sessions, orders, devices); it keeps no
 * accounts and moves no money. Started closed, it answers the server-status call and logins with code
 * 30001.
 */
package com.fenrovan.stub;

import com.fenrovan.net.ApiClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BackendServer {
    /** Largest amount in yuan one order may have; above it the order is refused with 80001. */
    public static final double ORDER_LIMIT = 5000;

    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final String closedMessage;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> firstLogin = new ConcurrentHashMap<String, Long>();
    private final Map<String, Set<String>> deviceUsers = new ConcurrentHashMap<String, Set<String>>();
    private final AtomicLong orders = new AtomicLong();

    /** Starts on the loopback address; port 0 takes a free one. closedMessage null means open. */
    public BackendServer(int port, String closedMessage) throws IOException {
        this.closedMessage = closedMessage;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    /** The address to put in the config setting "server_url". */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<Request>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        received.add(new Request(path, params));
        System.out.println("[back-end] " + path + " " + params);
        String body;
        int status = 200;
        try {
            if (ApiClient.PATH_REAL_NAME_CONFIG.equals(path)) {
                exchange.getResponseHeaders().add("timestamp", "" + System.currentTimeMillis() / 1000);
                body = realNameConfig().toString();
            } else {
                JSONObject answer = answer(path, params);
                if (answer == null) {
                    status = 404;
                    body = "no such path";
                } else {
                    body = answer.toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        String uid = value(p, "uid");
        if (ApiClient.PATH_SERVER_STATUS.equals(path)) {
            return closedMessage == null ? ok(new JSONObject()) : error(30001, closedMessage);
        } else if (ApiClient.PATH_LOGIN.equals(path)) {
            if (closedMessage != null) {
                return error(30001, closedMessage);
            }
            if (uid.isEmpty()) {
                return error(10001, "账号不能为空");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(uid, session);
            if (!firstLogin.containsKey(uid)) {
                firstLogin.put(uid, System.currentTimeMillis() / 1000);
            }
            String device = value(p, "device_id");
            if (!deviceUsers.containsKey(device)) {
                deviceUsers.put(device, Collections.synchronizedSet(new LinkedHashSet<String>()));
            }
            deviceUsers.get(device).add(uid);
            return ok(new JSONObject().put("uid", uid).put("user_name", value(p, "user_name"))
                    .put("user_token", session).put("token", value(p, "token"))
                    .put("transfer_uid", "").put("transfer_channel_code", "")
                    .put("channelType", value(p, "channel_code")).put("messageTips", ""));
        } else if (ApiClient.PATH_LOGOUT.equals(path)) {
            if (!value(p, "token").equals(sessions.get(uid))) {
                return error(10002, "登录状态已失效");
            }
            sessions.remove(uid);
            return ok(new JSONObject().put("uid", uid));
        } else if (ApiClient.PATH_PAY.equals(path)) {
            if (!value(p, "token").equals(sessions.get(uid))) {
                return error(10002, "登录状态已失效");
            }
            double amount = Double.parseDouble(value(p, "amount").isEmpty() ? "0" : value(p, "amount"));
            if (amount <= 0) {
                return error(80000, "订单金额无效");
            }
            if (amount > ORDER_LIMIT) {
                return error(80001, "单笔充值金额不能超过" + (int) ORDER_LIMIT + "元");
            }
            String orderId = System.currentTimeMillis() / 1000 + "" + orders.incrementAndGet();
            return ok(new JSONObject().put("order_id", orderId).put("channel_order_id", "CH" + orderId)
                    .put("channel_params", "").put("cp_order_id", value(p, "cp_order_id"))
                    .put("goods_id", value(p, "goods_id")).put("amount", amount));
        } else if (ApiClient.PATH_VERSION.equals(path)) {
            String version = value(p, "product_v");
            return ok(new JSONObject().put("versionCode", version).put("versionName", "1.0." + version)
                    .put("versionUrl", "").put("updateTime", "" + System.currentTimeMillis() / 1000)
                    .put("isMust", "0").put("isUpdate", "0").put("isUpdateMessage", ""));
        } else if (ApiClient.PATH_GAME_ROLE_DATA.equals(path)) {
            Long created = firstLogin.get(uid);
            return ok(new JSONObject().put("created_at", created == null ? "" : "" + created)
                    .put("isTrue", created != null));
        } else if (ApiClient.PATH_DEVICE_USERS.equals(path)) {
            Set<String> users = deviceUsers.get(value(p, "device_id"));
            return ok(new JSONObject().put("device_id", value(p, "device_id"))
                    .put("users", new JSONArray(users == null ? new ArrayList<String>() : new ArrayList<String>(users))));
        } else if (ApiClient.PATH_CHECK_REAL.equals(path)) {
            return ok(new JSONObject().put("uid", uid).put("cmd", value(p, "cmd"))
                    .put("realName", false).put("age", 0));
        } else if (ApiClient.PATH_CHECK_COINS.equals(path)) {
            return ok(new JSONObject().put("uid", uid).put("role_id", value(p, "role_id")).put("coins", 0));
        } else if (ApiClient.PATH_TENCENT_PAY.equals(path)) {
            return ok(new JSONObject().put("uid", uid).put("amt", value(p, "amt")).put("balance", value(p, "amt")));
        } else if (path.startsWith("/report/") || path.startsWith("/role/") || path.startsWith("/extras/")
                || ApiClient.PATH_BIND_PLATFORM_USER.equals(path)) {
            return ok(new JSONObject(p));
        }
        return null;
    }

    private static JSONObject realNameConfig() throws Exception {
        return new JSONObject().put("logReport", "1").put("realname", new JSONObject()
                .put("status", "1").put("checkLoginTime", "1").put("checkPayTime", "1")
                .put("loginLimit", "5400").put("checkLoginArea", "1").put("payLimit", "1")
                .put("loginTips", "未成年人当前时段不能登录游戏").put("payTips", "未成年人充值金额受限"));
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("status", true).put("data", data);
    }

    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("status", false)
                .put("error", new JSONObject().put("code", "" + code).put("message", message));
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }
}
