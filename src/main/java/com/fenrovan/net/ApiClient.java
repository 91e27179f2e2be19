/*
 * Sends every back-end call as an HTTP request whose parameters all travel in the URL query. Each
 * public method gathers its pairs through params, which adds the device id when a context is
 * given, often led by the nine role pairs from role. call hands them to request, which adds the
 * product code, channel code, SDK version, a millisecond time and the signature, then opens the
 * connection. call then wraps the answer in an ApiResult. baseUrl is read on first use, so
 * AppConfig must be ready before the first call.
 */
package com.fenrovan.net;

import android.content.Context;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.DeviceInfo;
import com.fenrovan.utility.SdkUtils;
import com.quickjoy.lib.jkhttp.Response;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The back-end's calls over plain HTTP. Each call sends its values, the product and channel codes
 * and a signature as query parameters to the address that the config setting "server_url" gives.
 */
public class ApiClient {
    /**
     * Joined to baseUrl by plain concatenation, so each path starts with a slash, and a baseUrl
     * ending in one would give a double slash.
     */
    public static final String PATH_SERVER_STATUS = "/server/status";
    public static final String PATH_REAL_NAME_CONFIG = "/realname/config";
    public static final String PATH_LOGIN = "/user/login";
    public static final String PATH_LOGOUT = "/user/logout";
    public static final String PATH_UPDATE_ROLE = "/role/update";
    public static final String PATH_CHECK_REAL = "/user/checkReal";
    public static final String PATH_UPDATE_GAME_ROLE_INFO = "/role/updateInfo";
    public static final String PATH_PAY = "/order/create";
    public static final String PATH_CHECK_COINS = "/order/checkCoins";
    public static final String PATH_TENCENT_PAY = "/order/tencentPay";
    public static final String PATH_VERSION = "/version/check";
    public static final String PATH_GAME_ROLE_DATA = "/role/data";
    public static final String PATH_DEVICE_USERS = "/device/users";
    public static final String PATH_BIND_PLATFORM_USER = "/user/bindPlatform";
    public static final String PATH_EXTRAMS_NET = "/extras/net";
    public static final String PATH_EXTRAMS_DATA_PUT = "/extras/put";
    public static final String PATH_UPLOAD_NODE = "/report/node";
    public static final String PATH_GAME_SCENARIO = "/report/scenario";
    public static final String PATH_CHAT_FILTER = "/report/chat";
    public static final String PATH_CRASH = "/report/crash";
    public static final String PATH_DEVICE_INFO = "/report/device";
    /**
     * Used for both connecting and reading, so each stage can wait up to 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Null until init or the first request runs; while the config yields null, init is tried again
     * on every request.
     */
    private String baseUrl;

    /** Reads the back-end address from the config. */
    public void init() {
        baseUrl = AppConfig.getInstance().getConfigValue("server_url");
    }

    /** Sends params with the common ones and the signature, and returns the raw answer. */
    public Response request(String path, Map<String, String> params) throws Exception {
        // Lets a caller skip init; the first request loads the address.
        if (baseUrl == null) {
            init();
        }
        // A copy, so the caller's map is left unchanged; the common keys below replace any caller
        // entries with the same names.
        Map<String, String> all = new HashMap<String, String>(params);
        all.put("product_code", AppConfig.getInstance().getProductCode());
        all.put("channel_code", "" + AppConfig.getInstance().getChannelType());
        all.put("sdk_version", AppConfig.getInstance().getSdkVersion());
        // Added before signing, so signParams sees the time along with every other value.
        all.put("time", "" + System.currentTimeMillis());
        // signParams gets the full map before sign itself is added, so the signature does not
        // cover its own value.
        all.put("sign", SdkUtils.signParams(all));
        // All parameters, the signature included, are appended to the URL by appendParams; no
        // request body is written.
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkUtils.appendParams(baseUrl + path, all)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // disconnect runs in finally, so the connection is released whether building the Response
        // succeeds or throws; an exception still reaches the caller.
        try {
            return new Response(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Every request method except requestRealNameConfig goes through here, so ApiResult parses all
     * their answers.
     */
    private ApiResult<JSONObject> call(String path, Map<String, String> params) throws Exception {
        return new ApiResult<JSONObject>(request(path, params));
    }

    /**
     * device_id goes in first when context is non-null, then the pairs in order, so a later pair
     * with a repeated key replaces an earlier one. Pairs are read two at a time while a value
     * exists, so an odd trailing key is dropped: ("a", "1", "b") gives {a=1}.
     */
    private static Map<String, String> params(Context context, String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        if (context != null) {
            params.put("device_id", DeviceInfo.getInstance(context).getDeviceId());
        }
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Always nine pairs in this order; a getter that returns null puts a null value in the map,
     * since HashMap accepts nulls.
     */
    private static String[] role(GameRoleInfo role) {
        return new String[]{"server_id", role.getServerID(), "server_name", role.getServerName(),
                "role_id", role.getGameRoleID(), "role_name", role.getGameRoleName(),
                "role_level", role.getGameRoleLevel(), "vip_level", role.getVipLevel(),
                "role_balance", role.getGameBalance(), "party_name", role.getPartyName(),
                "role_create_time", role.getRoleCreateTime()};
    }

    /**
     * Copies first and then second into a new array of the combined length. For example, the 18
     * role strings plus 4 more give 22, still in pairs because both halves are even.
     */
    private static String[] join(String[] first, String... second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Sends only device_id and the common values.
     */
    public ApiResult<JSONObject> requestServerStatus(Context context) throws Exception {
        return call(PATH_SERVER_STATUS, params(context));
    }

    /**
     * Skips call, so the caller gets the raw Response and reads the status and body itself; with
     * no context, device_id is left out.
     */
    public Response requestRealNameConfig() throws Exception {
        return request(PATH_REAL_NAME_CONFIG, params(null));
    }

    public ApiResult<JSONObject> requestLogin(Context context, String uid, String userName, String token) throws Exception {
        return call(PATH_LOGIN, params(context, "uid", uid, "user_name", userName, "token", token));
    }

    public ApiResult<JSONObject> requestLogout(Context context, String uid, String userName, String token) throws Exception {
        return call(PATH_LOGOUT, params(context, "uid", uid, "user_name", userName, "token", token));
    }

    public ApiResult<JSONObject> requestUpdateRole(Context context, String uid, String userName, GameRoleInfo role) throws Exception {
        return call(PATH_UPDATE_ROLE, params(context, join(role(role), "uid", uid, "user_name", userName)));
    }

    /**
     * Reads the uid, user name and token straight from user, so a null user throws before any
     * request is made.
     */
    public ApiResult<JSONObject> requestCheckReal(Context context, UserInfo user, String cmd) throws Exception {
        return call(PATH_CHECK_REAL, params(context, "uid", user.getUID(), "user_name", user.getUserName(),
                "token", user.getToken(), "cmd", cmd));
    }

    public ApiResult<JSONObject> requestUpdateGameRoleInfo(Context context, String uid, String userName, String token,
            GameRoleInfo role) throws Exception {
        return call(PATH_UPDATE_GAME_ROLE_INFO, params(context, join(role(role), "uid", uid,
                "user_name", userName, "token", token)));
    }

    /**
     * count, amount and price become text by concatenation, so count 2, amount 12.0 and price 6.0
     * are sent as "2", "12.0" and "6.0"; extras is sent as pay_params unchanged.
     */
    public ApiResult<JSONObject> requestPay(Context context, String uid, String userName, String token, OrderInfo order,
            GameRoleInfo role, String extras) throws Exception {
        return call(PATH_PAY, params(context, join(role(role), "uid", uid, "user_name", userName,
                "token", token, "cp_order_id", order.getCpOrderID(), "goods_id", order.getGoodsID(),
                "goods_name", order.getGoodsName(), "goods_desc", order.getGoodsDesc(),
                "count", "" + order.getCount(), "amount", "" + order.getAmount(), "price", "" + order.getPrice(),
                "extras_params", order.getExtrasParams(), "pay_params", extras)));
    }

    /**
     * check_channel_code, check_device_id and check_product_code differ from channel_code,
     * product_code and device_id, so neither params nor request overwrite these caller values.
     */
    public ApiResult<JSONObject> requestCheckCoins(Context context, String appKey, String channelCode, String deviceId,
            String uid, String roleId, String isOpenContinuousPay,
            String productCode, String productName, String productVersion)
            throws Exception {
        return call(PATH_CHECK_COINS, params(context, "app_key", appKey, "check_channel_code", channelCode,
                "check_device_id", deviceId, "uid", uid, "role_id", roleId,
                "is_open_continuous_pay", isOpenContinuousPay, "check_product_code", productCode,
                "product_name", productName, "product_version", productVersion));
    }

    /**
     * pay_device_id is likewise kept apart from device_id; amt is passed on as given.
     */
    public ApiResult<JSONObject> requestTencentPay(Context context, String deviceId, String currency, String zoneId,
            String uid, String pf, String amt, String openId) throws Exception {
        return call(PATH_TENCENT_PAY, params(context, "pay_device_id", deviceId, "currency", currency,
                "zone_id", zoneId, "uid", uid, "pf", pf, "amt", amt, "open_id", openId));
    }

    /**
     * product_v is the product version code from AppConfig turned into text.
     */
    public ApiResult<JSONObject> requestVersion(Context context) throws Exception {
        return call(PATH_VERSION, params(context,
                "product_v", "" + AppConfig.getInstance().getProductVersionCode()));
    }

    public ApiResult<JSONObject> requestGameRoleData(Context context, String uid, String userName) throws Exception {
        return call(PATH_GAME_ROLE_DATA, params(context, "uid", uid, "user_name", userName));
    }

    public ApiResult<JSONObject> requestDeviceUsers(Context context) throws Exception {
        return call(PATH_DEVICE_USERS, params(context));
    }

    public ApiResult<JSONObject> requestBindPlatformUser(Context context, String uid, String popRecord, String domainId)
            throws Exception {
        return call(PATH_BIND_PLATFORM_USER, params(context, "uid", uid, "pop_record", popRecord,
                "domain_id", domainId));
    }

    /**
     * Each value becomes text through String.valueOf, so 3 is sent as "3" and a null as "null".
     * Entries are added after key and device_id, so an entry named key or device_id replaces them.
     */
    public ApiResult<JSONObject> requestExtramsNet(Context context, String key, HashMap<String, Object> values)
            throws Exception {
        Map<String, String> params = params(context, "key", key);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return call(PATH_EXTRAMS_NET, params);
    }

    /**
     * Unlike requestExtramsNet, key comes last in the arguments; putAll runs after key is set, so
     * an entry named key replaces the argument.
     */
    public ApiResult<JSONObject> requestExtramsDataPut(Context context, HashMap<String, String> values, String key)
            throws Exception {
        Map<String, String> params = params(context, "key", key);
        params.putAll(values);
        return call(PATH_EXTRAMS_DATA_PUT, params);
    }

    /**
     * No context, so no device_id; only event_code and the common values are sent.
     */
    public ApiResult<JSONObject> requestUploadNode(String eventCode) throws Exception {
        return call(PATH_UPLOAD_NODE, params(null, "event_code", eventCode));
    }
}
