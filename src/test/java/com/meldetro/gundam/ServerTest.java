/*
 * Checks that SDK calls made from a running BleachActivity reach BackendServer with the expected
 * parameters, and that its answers, or its absence, come back through handlers, notifiers, plugin
 * logs and Unity messages. Each test starts a server, launches the game with startGame, drives the
 * User, Extend, ExCollector and Connect singletons, and then polls with await because most calls
 * finish on other threads. Stopping the server partway turns the later calls into connection
 * failures.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.fenrovan.Extend;
import com.fenrovan.Platform;
import com.fenrovan.User;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.LevelNode;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.ex.ExNode;
import com.fenrovan.net.ApiClient;
import com.fenrovan.net.Connect;
import com.fenrovan.stub.BackendServer;
import com.fenrovan.stub.GameServicePlugin;
import com.fenrovan.utility.AppConfig;
import com.quickjoy.lib.jkhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ServerTest extends AppTestBase {

    /**
     * await's condition only yields true or false, so the request is looked up a second time to
     * return it.
     */
    private BackendServer.Request awaitRequest(final String path) throws Exception {
        await(() -> request(path, null, null) != null);
        return request(path, null, null);
    }

    /**
     * The chat assertion below expects this role's name "Hero" to come back unchanged as
     * gameRoleName.
     */
    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("7");
        role.setServerName("S7");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        return role;
    }

    @Test
    public void reportsReachTheServerWithTheirValues() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        User.getInstance().gamescenario(game, "u1", "player", role(), "boss", LevelNode.SUCCESS, "80%");
        BackendServer.Request scenario = awaitRequest(ApiClient.PATH_GAME_SCENARIO);
        assertEquals("u1", scenario.params.get("uid"));
        assertEquals("SUCCESS", scenario.params.get("type"));
        assertEquals("boss", scenario.params.get("sceneName"));
        assertEquals("80%", scenario.params.get("desc"));

        User.getInstance().chatfilter(game, "u1", "player", role(), "你好");
        BackendServer.Request chat = awaitRequest(ApiClient.PATH_CHAT_FILTER);
        // The chat text travels as Base64 without line breaks; decoding it as UTF-8 shows the
        // Chinese text survives the query string and its URL decoding.
        assertEquals("你好", new String(Base64.decode(chat.params.get("message"), Base64.NO_WRAP), "UTF-8"));
        assertEquals("Hero", chat.params.get("gameRoleName"));

        Extend.getInstance().uploadNode(game, "open_shop", "1");
        assertEquals("open_shop", awaitRequest(ApiClient.PATH_UPLOAD_NODE).params.get("event_code"));

        // The crash report takes its role from these static fields, not from role(), so they are
        // set before reporting.
        ExCollector.roleName = "Hero";
        ExCollector.roleId = "r1";
        ExCollector.reportError(new IllegalStateException("boom"), ExNode.PAY);
        BackendServer.Request crash = awaitRequest(ApiClient.PATH_CRASH);
        assertEquals("java.lang.IllegalStateException", crash.params.get("eType"));
        assertEquals("PAY", crash.params.get("crashNode"));
        assertEquals("Hero", crash.params.get("gameRoleName"));
        assertTrue(new String(Base64.decode(crash.params.get("eTrace"), Base64.NO_WRAP)).contains("boom"));

        // Calling the default handler directly imitates a crash without ending the test thread;
        // the wait filters on eType because the reportError call above already left a request on
        // the crash path.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new OutOfMemoryError("crash"));
        await(() -> request(ApiClient.PATH_CRASH, "eType", "java.lang.OutOfMemoryError") != null);
        assertEquals("1", request(ApiClient.PATH_CRASH, null, null).params.get("isCrash"));
    }

    @Test
    public void handlerCallsDeliverTheServersAnswers() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        // Android recycles a Message after handleMessage returns, so each one is copied before it
        // is stored.
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
        // versionCode is the product_v parameter echoed back by BackendServer, so "1" is the value
        // the SDK sent.
        Connect.getInstance().checkVersion(game, handler);
        await(() -> messages.size() == 1);
        assertEquals(1, messages.get(0).what);
        assertEquals("1", messages.get(0).getData().getString("versionCode"));

        // isTrue holds only because the login above made BackendServer record when "tester" first
        // logged in; "nobody" never did, so the later call gets false.
        Connect.getInstance().getGameRoleData(game, "tester", "tester", handler);
        await(() -> messages.size() == 2);
        assertTrue(messages.get(1).getData().getBoolean("isTrue"));

        // The server files each login's uid under the device_id it came with, so "tester" is
        // listed for this device.
        Connect.getInstance().getDeviceUsers(game, handler);
        await(() -> messages.size() == 3);
        assertTrue(new JSONObject(messages.get(2).getData().getString("users")).getJSONArray("users").toString().contains("tester"));

        Connect.getInstance().getGameRoleData(game, "nobody", "nobody", handler);
        await(() -> messages.size() == 4);
        assertFalse(messages.get(3).getData().getBoolean("isTrue"));

        // Once the server is stopped the call cannot connect, and the handler should get what 0
        // instead of an answer.
        server.stop();
        Connect.getInstance().getGameRoleData(game, "tester", "tester", handler);
        await(() -> messages.size() == 5);
        assertEquals(0, messages.get(4).what);
    }

    @Test
    public void failedCallsReachTheirFailurePaths() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        // A token that differs from the session BackendServer issued makes the logout fail with
        // code 10002, which is expected both as a Unity LogError and as the plugin node
        // AFTER_LOGOUT with LOGOUT_FAILED.
        User.getInstance().getUserInfo().setToken("stale");
        game.cllLogout();
        await(() -> unityMessages().contains("SDKInterface.LogError(登出状态监听失败,message=登录状态已失效trace=code=10002)"));
        assertTrue(logged(GameServicePlugin.TAG, "AFTER_LOGOUT [" + game + ", LOGOUT_FAILED]"));

        // A login that reaches no server must end in LOGIN_FAILED with no user kept, and must not
        // count as a closed server, so getIsCloseServer stays false.
        server.stop();
        UserInfo user = new UserInfo();
        user.setUID("tester");
        user.setUserName("tester");
        Connect.getInstance().login(game, user, com.fenrovan.Platform.getInstance().getLoginNotifier());
        await(() -> logged(GameServicePlugin.TAG, "AFTER_LOGIN [" + game + ", LOGIN_FAILED]"));
        assertEquals(null, User.getInstance().getUserInfo());
        assertFalse(AppConfig.getInstance().getIsCloseServer());
    }

    @Test
    public void answersWithoutDataAndALostServerStillEndTheirCalls() throws Exception {
        // This server answers every path with status true and no data field; login and pay must
        // still reach their failure notifiers, and pay's message must name the order cp-9.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"status\":true}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        AppConfig.getInstance().addConfigValue("server_url", "http://127.0.0.1:" + bare.getAddress().getPort());
        BleachActivity game = startGame();
        UserInfo user = new UserInfo();
        user.setUID("tester");
        user.setUserName("tester");
        Connect.getInstance().login(game, user, Platform.getInstance().getLoginNotifier());
        await(() -> logged(GameServicePlugin.TAG, "AFTER_LOGIN [" + game + ", LOGIN_FAILED]"));
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-9");
        Connect.getInstance().pay(game, "tester", "tester", "token", order, role(), "", Platform.getInstance().getPayNotifier());
        await(() -> logged("Unity", "支付失败:pay failed,cpOrderID:cp-9"));

        // With nothing listening, checkVersion with a null handler must log "cv Exception" and
        // throw on no thread; the default handler is swapped to collect anything uncaught, the
        // pause lets late throws land, and finally restores the previous handler.
        bare.stop(0);
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            Connect.getInstance().checkVersion(game, null);
            await(() -> logged("BaseLib Connect", "cv Exception"));
            Thread.sleep(200);
            assertEquals("[]", uncaught.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void directCallsAnswerFromTheirRequests() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        UserInfo user = new UserInfo();
        user.setUID("u1");
        // These calls return their answer directly; BackendServer echoes request parameters, so
        // each assertion checks that one argument arrived under the right name.
        Connect connect = Connect.getInstance();
        assertEquals("realname", connect.checkReal(game, user, "realname").getData().getString("cmd"));
        assertEquals("r1", connect.checkCoins(game, "key", "1", "dev", "u1", "r1", "0", "pc", "game", "1")
                .getData().getString("role_id"));
        assertEquals("600", connect.tencentPay(game, "dev", "CNY", "z1", "u1", "pf", "600", "open").getData().getString("amt"));
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("level", 3);
        // The integer 3 comes back as the text "3" because query parameters are strings and are
        // echoed as given.
        assertEquals("3", connect.extramsNetApi(game, "rank", values).getData().getString("level"));
        HashMap<String, String> put = new HashMap<String, String>();
        put.put("score", "99");
        assertEquals("99", connect.extramsDataPut(game, put, "board").getData().getString("score"));
        // bindPlatformUser returns nothing, so the request it sent is checked instead.
        connect.bindPlatformUser(game, "u1", "pop", "d1");
        assertEquals("pop", awaitRequest(ApiClient.PATH_BIND_PLATFORM_USER).params.get("pop_record"));
        // Only the real-name config path gets a timestamp header from BackendServer, and this call
        // hands back that raw response.
        Response config = connect.getRealNameConfigForPlugin();
        assertEquals(200, config.getResponseCode());
        assertNotNull(config.getHeaders().getHeaderValue("timestamp"));
        assertEquals("1", new JSONObject(config.asString()).getString("logReport"));
    }
}
