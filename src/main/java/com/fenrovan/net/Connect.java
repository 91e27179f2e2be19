/*
 * Sends the SDK's account, payment, reporting and configuration calls to the backend through
 * ApiClient and hands the results back to the caller. Most public methods wrap the request in a
 * Runnable run by TaskExecutor; a few call ApiClient directly on the caller's thread and let
 * exceptions propagate. Results from background work travel as Messages to a Handler built in the
 * constructor, whose handleMessage unpacks a HashMap and calls the login, logout, pay or lifecycle
 * callback on the Handler's thread. Login, logout and pay post MSG_SHOW_LOADING before their work
 * starts and post MSG_HIDE_LOADING from a finally block, which starts and stops a SessionCleaner
 * session. Login, server-status and real-name responses write into shared singletons such as
 * AppConfig and SdkState.
 */
package com.fenrovan.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovan.Sdk;
import com.fenrovan.state.SdkState;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.LevelNode;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.ex.ExNode;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.notifier.LifecycleListener;
import com.fenrovan.notifier.LoginNotifier;
import com.fenrovan.notifier.LogoutNotifier;
import com.fenrovan.notifier.PayNotifier;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.DataEncoder;
import com.fenrovan.utility.DeviceInfo;
import com.fenrovan.utility.SessionCleaner;
import com.fenrovan.utility.TaskExecutor;
import com.fenrovan.utility.TransferChannelStore;
import com.fenrovan.utility.SdkUtils;
import com.quickjoy.lib.jkhttp.Response;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 网络连接层
 */
public class Connect {

    /**
     * Public request path prefix for the ad query; it already ends in '?', so callers append query
     * parameters to it directly.
     */
    public final static String AD_PATH = "/charge/pay/getAd?";

    /**
     * Codes for the Messages exchanged between worker Runnables and the internal Handler; each
     * value has its own case in handleMessage, and a code with no case is dropped.
     */
    private static final int MSG_LOGIN_SUCCESS = 3;
    private static final int MSG_LOGIN_FAILED = 4;
    private static final int MSG_PAY_SUCCESS = 5;
    private static final int MSG_PAY_FAILED = 6;
    private static final int MSG_CRASH_REPORTED = 7;
    private static final int MSG_CRASH_FAILED = 8;
    private static final int MSG_SHOW_LOADING = 9;
    private static final int MSG_HIDE_LOADING = 10;
    private static final int MSG_IDLE = 11;
    private static final int MSG_PAUSE_SESSION = 12;
    private static final int MSG_RESUME_SESSION = 13;
    /**
     * Static and assigned in the constructor, so it holds a value only after getInstance has
     * created the singleton; every Runnable logs with it.
     */
    private static String logTag;
    /**
     * The single shared instance; getInstance creates it on first use and returns the same object
     * after that.
     */
    private static Connect instance;
    private static Activity activity;
    /**
     * Each Connect owns one ApiClient, and every request in this class goes through it, including
     * the synchronous pass-through methods.
     */
    private ApiClient api = new ApiClient();
    /**
     * Every worker Runnable posts its results here, so notifier callbacks run on the Handler's
     * thread and not on the TaskExecutor thread.
     */
    private Handler handler;
    /**
     * Set true by MSG_PAUSE_SESSION and false by MSG_RESUME_SESSION. It changes only inside
     * handleMessage, so its updates stay in order with the other posted messages.
     */
    private boolean stopped = false;

    /**
     * Private so that getInstance is the only way to get an instance. Building the Handler here
     * ties it to the calling thread's Looper.
     */
    private Connect() {

        // The no-argument Handler constructor binds to the Looper of the current thread. The first
        // getInstance call must therefore come from a thread that has a Looper, and every callback
        // below runs on that thread.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                // Each case unpacks msg.obj, a HashMap<String, Object> built by the Runnable that
                // posted it. The "notifier" key holds the callback object, and the other keys hold
                // the values passed to it.
                switch (msg.what) {
                    // Posted by login, logout and pay just before their Runnable is handed to
                    // TaskExecutor. Because the Handler handles messages in the order they were
                    // sent, this start is always handled before the matching hide from the same
                    // call.
                    case MSG_SHOW_LOADING: {
                        try {

                            // Uses the SDK's current Activity and not the Context given to the
                            // request. A failure here is only printed, so the request itself still
                            // goes ahead.
                            SessionCleaner.getInstance().startSession(Sdk.getInstance().getActivity());

                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                        break;
                    }
                    // Sent from the finally blocks of most worker Runnables, including some that
                    // never sent a show message, so stopSession can be called without a session
                    // having started.
                    case MSG_HIDE_LOADING: {
                        try {
                            SessionCleaner.getInstance().stopSession();
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                    }
                    break;
                    // No action; it is handled only so that this code has a case of its own.
                    case MSG_IDLE:
                        break;
                    // SdkState.channelType and messageTips are written before onSuccess is called,
                    // so the login callback can already read the channel type and message tips
                    // returned by this login.
                    case MSG_LOGIN_SUCCESS: {
                        try {
                            // The cast is unchecked. The map comes from login's success paths,
                            // which put "notifier", "userInfo", "channelType" and "messageTips"
                            // into it.
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            SdkState.channelType = (String) params.get("channelType");
                            SdkState.messageTips = (String) params.get("messageTips");
                            ((LoginNotifier) params.get("notifier")).onSuccess((UserInfo) params.get("userInfo"));
                        } catch (Exception e) {
                            // An exception thrown inside the game's onSuccess callback also lands
                            // here. It is printed and reported under ExNode.LOGIN instead of
                            // reaching the Looper.
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.LOGIN);
                        }
                        break;
                    }
                    // Login and logout both use this code for failures, so the type of the
                    // notifier decides which onFailed is called.
                    case MSG_LOGIN_FAILED: {
                        try {
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            // LogoutNotifier is checked first. Any other notifier is cast to
                            // LoginNotifier, and a failed cast goes to the catch below and is
                            // reported under LOGIN.
                            if (params.get("notifier") instanceof LogoutNotifier) {
                                ((LogoutNotifier) params.get("notifier")).onFailed((String) params.get("error"), (String) params.get("trace"));
                            } else {
                                ((LoginNotifier) params.get("notifier")).onFailed((String) params.get("error"), (String) params.get("trace"));
                            }
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.LOGIN);
                        }
                        break;
                    }
                    // The map comes from pay's success path. The CP order ID is stored under the
                    // same key used in pay, and "extrasParams" holds the channel order ID,
                    // possibly joined with the channel parameters.
                    case MSG_PAY_SUCCESS: {
                        try {
                            // An exception from the game's onSuccess is reported under ExNode.PAY
                            // and does not propagate.
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            ((PayNotifier) params.get("notifier")).onSuccess((String) params.get("sdkOrderID"), (String) params.get(""), (String) params.get("extrasParams"));
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.PAY);
                        }
                        break;
                    }
                    // Both pay failure paths build this map: the CP order ID, an error message,
                    // and a trace that is either the server error code or a full stack trace.
                    case MSG_PAY_FAILED: {
                        try {
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            ((PayNotifier) params.get("notifier")).onFailed((String) params.get(""), (String) params.get("error"), (String) params.get("trace"));
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                            ExCollector.reportError(e, ExNode.PAY);
                        }
                        break;
                    }
                    // Posted by reportCrash when its request result is successful; this calls
                    // onBegin on the LifecycleListener.
                    case MSG_CRASH_REPORTED: {
                        try {
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            ((LifecycleListener) params.get("notifier")).onBegin();
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                        break;
                    }
                    // Posted by reportCrash when its request result fails or throws; this calls
                    // onEnd on the same listener.
                    case MSG_CRASH_FAILED: {
                        try {
                            HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                            ((LifecycleListener) params.get("notifier")).onEnd();
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                        break;
                    }
                    // Only the field is changed here. Running it on the Handler thread keeps the
                    // pause in order with the messages posted before it.
                    case MSG_PAUSE_SESSION: {
                        try {
                            stopped = true;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                        break;
                    }
                    // Clears the flag set by MSG_PAUSE_SESSION, again in the order the messages
                    // were sent.
                    case MSG_RESUME_SESSION: {
                        try {
                            stopped = false;
                        } catch (Exception e) {
                            ExUtils.printThrowableInfo(e);
                        }
                        break;
                    }
                }
            }
        };
        // The canonical name is used because logTag needs the simple name after the last dot.
        String className = this.getClass().getCanonicalName();
        // For example, "com.fenrovan.net.Connect" has its last dot just before "Connect", so
        // logTag becomes "BaseLib Connect".
        logTag = "BaseLib " + className.substring(className.lastIndexOf(".") + 1, className.length());
    }

    /**
     * 获取实例
     */
    public static Connect getInstance() {

        // The instance is made lazily, on the first call; every later call returns that same
        // object and its Handler.
        if (instance == null) {
            instance = new Connect();
        }
        return instance;
    }

    /**
     * 检测游戏服务器关闭接口
     */

    public final void checkServerClosed(final Context context) {

        // Decides whether the game server counts as closed and stores the answer in AppConfig;
        // nothing is returned to the caller.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // api.init() runs before the status request on every call.
                    Connect.this.api.init();
                    // The request runs on the TaskExecutor thread, so checkServerClosed returns
                    // before AppConfig has been updated.
                    ApiResult<JSONObject> result = Connect.this.api.requestServerStatus(context);
                    // A successful result always clears the closed flag.
                    if (result.getResult()) {
                        AppConfig.getInstance().setIsCloseServer(false);
                    } else {
                        // When the result carries no error object, code stays "-1" and error stays
                        // empty, so the flag is cleared by the else branch below.
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        // Only this code marks the server as closed. For example, code "30001"
                        // with message "maintenance" stores true and the message, while code "500"
                        // stores false.
                        if (code.equals("30001")) {
                            AppConfig.getInstance().setIsCloseServer(true);
                            // The closed flag is already set at this point. A null, empty or
                            // "null" (any case) message returns early, so AppConfig keeps whatever
                            // close message it held before.
                            if (error == null || error.equalsIgnoreCase("null") || TextUtils.isEmpty(error)) {
                                return;
                            }
                            AppConfig.getInstance().setCloseServerMsg(error);
                        } else {
                            // Any other error code, including the default "-1", leaves the server
                            // marked open.
                            AppConfig.getInstance().setIsCloseServer(false);
                        }
                    }
                } catch (Exception e) {
                    // An exception leaves the closed flag and message as they were before this
                    // check.
                    ExUtils.printThrowableInfo(e);
                }
            }
        };
        // The status check runs on TaskExecutor, not on the thread that called checkServerClosed.
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 上传设备信息
     */
    private void reportDeviceInfo(final Context context) {

        // Collects device, app and SDK values into a flat string map and posts it to
        // ApiClient.PATH_DEVICE_INFO. A failed result is only logged.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

                    final HashMap<String, String> params = new HashMap<String, String>();
                    // Prefixing with "" turns each value, including booleans, ints and nulls, into
                    // its text form, for example a boolean true becomes "true" and a null becomes
                    // "null".
                    params.put("os_language", "" + deviceInfo.getOsLanguage());
                    params.put("country_code", "" + deviceInfo.getCountryCode());
                    params.put("ismobiledevice", "" + deviceInfo.isMobileDevice());
                    // The three device identifiers pass through DataEncoder.encode as raw bytes
                    // from getBytes(), which uses the platform default charset.
                    params.put("dmiid", "" + DataEncoder.encode(deviceInfo.getDmiid().getBytes()));
                    params.put("imiid", "" + DataEncoder.encode(deviceInfo.getImiid().getBytes()));
                    // This value has no "" prefix, so the map holds whatever DataEncoder.encode
                    // returns for it.
                    params.put("wmcid", DataEncoder.encode(deviceInfo.getWmcid().getBytes()));
                    // Sent as empty fields, so the server receives the keys with no value.
                    params.put("bt_mac", "");
                    params.put("push_token", "");
                    params.put("is_jailbroken", "" + deviceInfo.isJailbroken());
                    params.put("channel_code", "" + AppConfig.getInstance().getChannelType());
                    params.put("platform", "1");
                    params.put("device_id", "" + deviceInfo.getDeviceId());
                    params.put("device_os", "" + deviceInfo.getDeviceOs());
                    params.put("device_os_v", "" + deviceInfo.getDeviceOsVersion());
                    params.put("device_name", "" + deviceInfo.getDeviceName());
                    params.put("", "0");
                    params.put("gameName", SdkUtils.getAppName(context));
                    params.put("sdk_v", AppConfig.getInstance().getSdkVersion());
                    params.put("sdk_sub_v", AppConfig.getInstance().getSdkSubVersion());
                    params.put("channel_sdk_v", AppConfig.getInstance().getChannelSdkVersion());
                    params.put("product_v", "" + AppConfig.getInstance().getProductVersionCode());
                    params.put("session_id", "" + AppConfig.getInstance().getSessionID());
                    // The debug flag is sent as "0" or "1" and not as "true" or "false".
                    int debug = 0;
                    if (AppConfig.getInstance().getDebugMode()) {
                        debug = 1;
                    }
                    params.put("debug", "" + debug);
                    params.put("screen_height", "" + deviceInfo.getScreenHeight());
                    params.put("screen_width", "" + deviceInfo.getScreenWidth());
                    params.put("dpi", "" + deviceInfo.getDpi());
                    params.put("net_type", "" + AppConfig.getInstance().getNetType());
                    // In milliseconds, unlike the timestamp fallback in loadRealNameConfig, which
                    // uses seconds.
                    params.put("time", "" + System.currentTimeMillis());
                    params.put("package_name", context.getPackageName());
                    params.put("sign_md5", "" + SdkUtils.getAppSignature(context));
                    params.put("oaid", AppConfig.getInstance().getOaidwithSDK(context));

                    // The raw Response is wrapped in ApiResult so that getResult and getError can
                    // be used the same way as with the typed requests.
                    ApiResult<Response> result = new ApiResult<>(Connect.this.api.request(ApiClient.PATH_DEVICE_INFO, params));
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        // Logged only; the caller is never told whether the upload worked.
                        Log.e(logTag, "run failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "run Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    // Sent on every exit path, even though this method never sends
                    // MSG_SHOW_LOADING itself.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 实名制配置接口
     */
    private void loadRealNameConfig() {

        // Fetches the real-name configuration and writes each setting into AppConfig with
        // addConfigValue. Every path, including exceptions, leaves at least "logReport" and
        // "status" set.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                String timestamp = "";
                try {
                    // The request is sent before the branch below, so it is made even when the
                    // defaults branch is taken.
                    Response response = Connect.this.api.requestRealNameConfig();
                    // In this branch the response is not read, and a fixed set of defaults with
                    // the current time in seconds as "timestamp" is stored instead.
                    if (AppConfig.getInstance().getConfigValue("trueNameCheck").contains("")) {
                        AppConfig.getInstance().addConfigValue("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        //设置默认的配置
                        AppConfig.getInstance().addConfigValue("logReport", "1");
                        AppConfig.getInstance().addConfigValue("status", "1");
                        AppConfig.getInstance().addConfigValue("checkLoginTime", "1");
                        AppConfig.getInstance().addConfigValue("checkPayTime", "1");
                        AppConfig.getInstance().addConfigValue("loginLimit", "5400");
                        AppConfig.getInstance().addConfigValue("checkLoginArea", "1");
                        AppConfig.getInstance().addConfigValue("payLimit", "1");
                        AppConfig.getInstance().addConfigValue("loginTips", "根据国家新闻出版总署规定，为保护未成年人身心健康，防止沉迷游戏。当前时刻您的账号已不能继续游戏，请您下线休息，我们将于明日8时至22时继续为您游戏服务。");
                        AppConfig.getInstance().addConfigValue("payTips", "根据国家新闻出版总署规定，为保护未成年人身心健康，防止沉迷游戏。8周岁以上未满16周岁的未成年人单次付费不得超过50元人民币，月度累计付费不得超过200元人民币，16周岁的未成年人，单次付费不得超过100元人民币，月度付费不得超过400元人民币。我们将按此规定限制您的付费行为。");
                    } else {
                        // The server-supplied "timestamp" header is preferred over the device
                        // clock.
                        timestamp = response.getHeaders().getHeaderValue("timestamp");
                        Log.d("Plugin", "timestamp in  mom:" + timestamp);

                        // A missing header falls back to device time in whole seconds; for
                        // example, 1234567 ms becomes "1234".
                        if (timestamp == null || timestamp.isEmpty() || "".equals(timestamp)) {
                            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                        }

                        AppConfig.getInstance().addConfigValue("timestamp", timestamp);

                        // Only an HTTP 200 response is parsed; any other status disables both
                        // logReport and status.
                        if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // getString and getJSONObject throw when a key is missing. Values
                            // stored before the missing key stay in AppConfig, and the catch below
                            // then overwrites logReport and status with "0".
                            JSONObject config = new JSONObject(response.asString());
                            AppConfig.getInstance().addConfigValue("logReport", config.getString("logReport"));
                            JSONObject realName = config.getJSONObject("realname");
                            //配置详细参数
                            AppConfig.getInstance().addConfigValue("status", realName.getString("status"));
                            AppConfig.getInstance().addConfigValue("checkLoginTime", realName.getString("checkLoginTime"));
                            AppConfig.getInstance().addConfigValue("checkPayTime", realName.getString("checkPayTime"));
                            AppConfig.getInstance().addConfigValue("loginLimit", realName.getString("loginLimit"));
                            AppConfig.getInstance().addConfigValue("checkLoginArea", realName.getString("checkLoginArea"));
                            AppConfig.getInstance().addConfigValue("payLimit", realName.getString("payLimit"));
                            AppConfig.getInstance().addConfigValue("loginTips", realName.getString("loginTips"));
                            AppConfig.getInstance().addConfigValue("payTips", realName.getString("payTips"));
                        } else {
                            // A non-200 response turns off both log reporting and the real-name
                            // status.
                            Log.d("BaseLibConfig", "getRealNameConfig response code:  " + response.getResponseCode());
                            AppConfig.getInstance().addConfigValue("logReport", "0");
                            AppConfig.getInstance().addConfigValue("status", "0");
                        }
                    }
                } catch (Exception e) {
                    // Network and JSON errors end with the same "0" values as a non-200 response.
                    Log.e(logTag, "getRealNameConfig Exception = " + e.getMessage());
                    AppConfig.getInstance().addConfigValue("logReport", "0");
                    AppConfig.getInstance().addConfigValue("status", "0");
                } finally {
                    // Sent even though this method never sends MSG_SHOW_LOADING itself.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 实名制配置接口插件专用
     */
    public Response getRealNameConfigForPlugin() {
        // Runs on the caller's thread. It returns null when the request throws, so callers must
        // check for null before reading the response.
        Response result = null;
        try {
            result = api.requestRealNameConfig();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BaseLib", "realNameConfig ex: " + e.toString());
        }
        return result;
    }

    /**
     * 登录校验接口
     */
    public void login(final Context context, final UserInfo userInfo, final LoginNotifier notifier) {

        // The request runs on TaskExecutor. Each outcome reaches the notifier as a message:
        // MSG_LOGIN_SUCCESS with the updated UserInfo, or MSG_LOGIN_FAILED with an error and a
        // trace.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Sends the UID, user name and token the caller already has. On success, the
                    // same UserInfo object is filled with the server's values.
                    ApiResult<JSONObject> result = Connect.this.api.requestLogin(context,
                            userInfo.getUID(),
                            userInfo.getUserName(), userInfo.getToken());
                    // A null notifier still sends the request, but no result is posted; only the
                    // loading session is stopped in finally.
                    if (notifier != null) {
                        if (result.getResult()) {
                            try {
                                JSONObject jObject = result.getData();
                                try {
                                    // The transfer fields are stored before the UID is replaced.
                                    // The transfer UID goes into SdkState and the transfer channel
                                    // code into the "global_config" SharedPreferences.
                                    String transferUIDStr = jObject.optString("transfer_uid");
                                    String transferChannelCodeStr = jObject.optString("transfer_channel_code");
                                    SdkState.setTransferUid(transferUIDStr);
                                    SharedPreferences sharedPref = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
                                    // apply() writes to disk asynchronously, and the value is
                                    // saved whether or not the rest of the parsing succeeds.
                                    sharedPref.edit().putString("transfer_channel_code", transferChannelCodeStr).apply();
                                    Log.d(logTag, "transfer_channel_code=:" + TransferChannelStore.getChannelCode(context));
                                    Log.d(logTag, "transfer_uid=:" + transferUIDStr);
                                    Log.d(logTag, "uid=:" + jObject.optString("uid"));
                                    userInfo.setUID(jObject.optString("uid"));
                                    Log.d(logTag, "setUID=:" + userInfo.getUID());
                                } catch (Exception e) {
                                    // Wrapping the error sends it to the catch below, so any
                                    // failure in this block also ends as MSG_LOGIN_FAILED.
                                    throw new RuntimeException(e);
                                }
                                // optString returns an empty string for a missing key, so a sparse
                                // response clears these fields instead of throwing.
                                userInfo.setUserName(jObject.optString("user_name"));
                                userInfo.setToken(jObject.optString("user_token"));
                                userInfo.setChannelToken(jObject.optString("token"));
                                userInfo.setPlatformUsername(jObject.optString("platform_username"));
                                userInfo.setPlatformUid(jObject.optString("platform_uid"));
                                userInfo.setPlatformPassword(jObject.optString("platform_password"));
                                userInfo.setPlatformStatus(jObject.optString("platform_status"));
                                userInfo.setStopCreateRole(jObject.optBoolean("stopCreateRole"));
                                userInfo.setStopCreateTime(jObject.optString("stopCreateTime"));
                                // "age" and "trade_percent" are copied only when present, so an
                                // earlier age on the same UserInfo and an earlier trade_percent in
                                // AppConfig stay if the response lacks them.
                                if (jObject.has("age")) {
                                    Log.d(logTag, "age from baseLib = " + jObject.optString("age"));
                                    userInfo.setAge(jObject.optString("age"));
                                }
                                if (jObject.has("trade_percent")) {
                                    Log.d(logTag, "trade_percent from baseLib = " + jObject.optString("trade_percent"));
                                    AppConfig.getInstance().addConfigValue("trade_percent", jObject.optString("trade_percent"));
                                }
                                userInfo.setRealName(jObject.optString("realName"));
                                userInfo.setExtra(jObject.optString("extra"));
                                userInfo.setIsAdult(jObject.optString("isAdult"));

                                String quickOnly = jObject.optString("quickonly");

                                // Only the exact text "1" sets the flag; an empty string, "0" or
                                // any other value sets false.
                                if (!TextUtils.isEmpty(quickOnly) && "1".equals(quickOnly)){
                                    userInfo.setIsQGPay(true);
                                }else {
                                    userInfo.setIsQGPay(false);
                                }

                                // Keys here must match what the MSG_LOGIN_SUCCESS case reads.
                                // channelType and messageTips travel with the message so that
                                // SdkState is written on the Handler thread just before onSuccess.
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("notifier", notifier);
                                params.put("userInfo", userInfo);
                                params.put("channelType", jObject.optString("channelType"));
                                params.put("messageTips", jObject.optString("messageTips"));

                                Message message = Connect.this.handler.obtainMessage();
                                message.what = MSG_LOGIN_SUCCESS;
                                message.obj = params;
                                Connect.this.handler.sendMessage(message);

                            } catch (Exception e) {
                                // Reached when result.getData() or the parsing above throws. The
                                // notifier gets the exception message and its full stack trace.
                                Log.e(logTag, "login failed analyse json Exception = "
                                        + e.getMessage());
                                ExUtils.printThrowableInfo(e);
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("notifier", notifier);
                                params.put("error", e.getMessage());
                                params.put("trace", Log.getStackTraceString(e));
                                Message message = Connect.this.handler.obtainMessage();
                                message.what = MSG_LOGIN_FAILED;
                                message.obj = params;
                                Connect.this.handler.sendMessage(message);
                            }
                        } else {
                            // When the result carries no error object, the notifier receives an
                            // empty error and the trace "code=-1".
                            String error = "";
                            String code = "-1";
                            if (result.getError() != null) {
                                error = result.getError().optString("message");
                                code = result.getError().optString("");
                            }
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("notifier", notifier);
                            params.put("error", error);
                            params.put("trace", "code=" + code);
                            Message message = Connect.this.handler.obtainMessage();
                            message.what = MSG_LOGIN_FAILED;
                            message.obj = params;
                            Connect.this.handler.sendMessage(message);

                            Log.e(logTag, "login failed, code = " + code + ", error = " + error);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the request itself throws, not when the server returns an error
                    // result.
                    Log.e(logTag, "login request failed, Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);

                    if (notifier != null) {

                        Message message = Connect.this.handler.obtainMessage();

                        HashMap<String, Object> params = new HashMap<String, Object>();

                        // The local fallback is used only when both a UID and a "checkkey" config
                        // value exist; otherwise the exception is passed on as a login failure.
                        if (userInfo.getUID().equals("") || AppConfig.getInstance().getConfigValue("checkkey").equals("")) {
                            params.put("notifier", notifier);
                            params.put("error", e.getMessage());
                            params.put("trace", Log.getStackTraceString(e));
                            message.what = MSG_LOGIN_FAILED;
                        } else {
                            // A fallback token is built locally and the login is reported as a
                            // success, so the game can continue without the server answer.
                            params.put("notifier", notifier);
                            String token = "";

                            // Seven fields joined by "|||". For example, product "p1", channel 3,
                            // device "d9", UID "42", the MD5 hex of "42" plus checkkey, user "tom"
                            // and token "t" give "p1|||3|||d9|||42|||<md5>|||tom|||t".
                            String[] tokenParts = new String[7];
                            tokenParts[0] = AppConfig.getInstance().getProductCode();
                            tokenParts[1] = String.valueOf(AppConfig.getInstance().getChannelType());
                            tokenParts[2] = DeviceInfo.getInstance(context).getDeviceId();
                            tokenParts[3] = userInfo.getUID();
                            // The fourth field is the md5Hex of the UID with the config value
                            // "checkkey" appended to it.
                            tokenParts[4] = SdkUtils.md5Hex(userInfo.getUID() + AppConfig.getInstance().getConfigValue("checkkey"));
                            tokenParts[5] = userInfo.getUserName();
                            tokenParts[6] = userInfo.getToken();

                            token = tokenParts[0] + "|||" + tokenParts[1] + "|||" + tokenParts[2]
                                    + "|||" + tokenParts[3] + "|||" + tokenParts[4]
                                    + "|||" + tokenParts[5] + "|||" + tokenParts[6];

                            // This overwrites the caller's token on the shared UserInfo, so it is
                            // the value any later call reads from that object.
                            userInfo.setToken(token);
                            Log.d(logTag, "login request failed try to success");
                            params.put("userInfo", userInfo);
                            params.put("channelType", "" + AppConfig.getInstance().getChannelType());
                            // Fixed tips text that marks this success as coming from the timeout
                            // fallback; it is written to SdkState.messageTips in the handler.
                            params.put("messageTips", "baseLib connect time out");

                            message.what = MSG_LOGIN_SUCCESS;
                        }
                        message.obj = params;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    // Sent on every path, after any result message, so the session stops only
                    // after the callback message is queued.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        // Sent before execute, so the start of the loading session is queued ahead of the
        // Runnable's hide message.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 退出接口
     */
    public final void logout(final Context context, final UserInfo userInfo, final LogoutNotifier notifier) {

        // Sends the logout request. Server errors reach the LogoutNotifier through
        // MSG_LOGIN_FAILED, which the handler routes to onFailed by checking the notifier's type.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.requestLogout(
                            context, userInfo.getUID(),
                            userInfo.getUserName(), userInfo.getToken());
                    if (notifier != null) {
                        // A successful logout is only logged; no success message is posted to the
                        // notifier.
                        if (result.getResult()) {
                            try {
                                Log.d(logTag, "" + result.getResult() + "data="
                                        + result.getData());
                            } catch (Exception e) {
                                Log.e(logTag, "logout failed analyse json Exception = "
                                        + e.getMessage());
                                ExUtils.printThrowableInfo(e);
                            }
                        } else {
                            // The error fields default to an empty error and the code "-1" when
                            // the result has no error object.
                            String error = "";
                            String code = "-1";
                            if (result.getError() != null) {
                                error = result.getError().optString("message");
                                code = result.getError().optString("");
                            }
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("notifier", notifier);
                            params.put("error", error);
                            params.put("trace", "code=" + code);
                            Message message = Connect.this.handler.obtainMessage();
                            // Uses the login failure code; the instanceof check in that case calls
                            // the LogoutNotifier's onFailed.
                            message.what = MSG_LOGIN_FAILED;
                            message.obj = params;
                            Connect.this.handler.sendMessage(message);

                            Log.e(logTag, "logout failed, code = " + code + ", error = " + error);
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, "logout request failed, Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);

                    HashMap<String, Object> params = new HashMap<String, Object>();

                    if (notifier != null) {

                        Message message = Connect.this.handler.obtainMessage();

                        // The same split as in login: with no UID or no "checkkey" the exception
                        // becomes a failure; otherwise a fallback token is rebuilt in the same
                        // seven-field form.
                        if (userInfo.getUID().equals("") || AppConfig.getInstance().getConfigValue("checkkey").equals("")) {
                            params.put("notifier", notifier);
                            params.put("error", e.getMessage());
                            params.put("trace", Log.getStackTraceString(e));
                            message.what = MSG_LOGIN_FAILED;
                        } else {
                            params.put("notifier", notifier);
                            String token = "";

                            String[] tokenParts = new String[7];
                            tokenParts[0] = AppConfig.getInstance().getProductCode();
                            tokenParts[1] = String.valueOf(AppConfig.getInstance().getChannelType());
                            tokenParts[2] = DeviceInfo.getInstance(context).getDeviceId();
                            tokenParts[3] = userInfo.getUID();
                            tokenParts[4] = SdkUtils.md5Hex(userInfo.getUID() + AppConfig.getInstance().getConfigValue("checkkey"));
                            tokenParts[5] = userInfo.getUserName();
                            tokenParts[6] = userInfo.getToken();

                            token = tokenParts[0] + "|||" + tokenParts[1] + "|||" + tokenParts[2]
                                    + "|||" + tokenParts[3] + "|||" + tokenParts[4]
                                    + "|||" + tokenParts[5] + "|||" + tokenParts[6];

                            userInfo.setToken(token);
                            Log.d(logTag, "logout request failed try to success");
                            params.put("userInfo", userInfo);
                            params.put("channelType", "" + AppConfig.getInstance().getChannelType());
                            params.put("messageTips", "baseLib connect time out");

                            message.what = MSG_LOGIN_SUCCESS;

                        }
                        message.obj = params;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    // Runs on every path, so the loading session started at the end of logout is
                    // always stopped.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        // Queued before the Runnable starts, so its start session is handled before the Runnable's
        // hide.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 角色创建接口
     */
    public final void updateRole(final Context context, final UserInfo userInfo, final GameRoleInfo gameRoleInfo) {

        // Sends the role data and logs the outcome. Neither the caller nor any notifier hears
        // back.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Only the UID and user name from UserInfo are sent with the role; the token
                    // is not passed.
                    ApiResult<JSONObject> result = Connect.this.api.requestUpdateRole(context, userInfo
                            .getUID(), userInfo.getUserName(), gameRoleInfo);
                    if (result.getResult()) {
                        Log.d(logTag, "success: updateRole");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "updateRole failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "updateRole Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    // Sent on every exit, although this method never sends MSG_SHOW_LOADING
                    // itself.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Runs on the caller's thread and returns the ApiClient result unchanged. Exceptions from the
     * request go to the caller.
     */
    public ApiResult<JSONObject> checkReal(Context context, UserInfo userInfo, String cmd)
            throws Exception {
        return this.api.requestCheckReal(context, userInfo, cmd);

    }

    /**
     * 更新游戏帐号信息接口
     */
    @Deprecated
    private void updateGameRoleInfo(final Context context, final String uid,
                                    final String userName, final String token,
                                    final GameRoleInfo gameRoleInfo) {

        // The same log-only pattern as updateRole, but the caller passes the token and identity
        // values one by one instead of inside a UserInfo.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.requestUpdateGameRoleInfo(context, uid, userName, token, gameRoleInfo);
                    if (!result.getResult()) {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "updateGameRoleInfo failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "updateGameRoleInfo Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 游戏场景上报
     */
    public final void reportGameScenario(final Context context, final String uid,
                                         final String username,
                                         final GameRoleInfo gameRoleInfo,
                                         final String sceneName, final LevelNode levelNode,
                                         final String desc) {

        // Flattens the role data and scene into a string map for ApiClient.PATH_GAME_SCENARIO. A
        // failure is only logged.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", uid);
                    params.put("username", username);
                    // gameRoleInfo and levelNode are read without a null check, so a null sends
                    // the Runnable to its catch and nothing is posted.
                    params.put("serverID", gameRoleInfo.getServerID());
                    params.put("serverName", gameRoleInfo.getServerName());
                    params.put("gameRoleName", gameRoleInfo.getGameRoleName());
                    params.put("gameRoleID", gameRoleInfo.getGameRoleID());
                    params.put("vipLevel", gameRoleInfo.getVipLevel());
                    params.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
                    params.put("gameRoleBalance", gameRoleInfo.getGameBalance());
                    params.put("sceneName", sceneName);
                    // The level node is sent as its toString() text under the "type" key.
                    params.put("type", levelNode.toString());
                    params.put("desc", desc);

                    ApiResult<Response> result = new ApiResult<>(Connect.this.api.request(ApiClient.PATH_GAME_SCENARIO, params));
                    if (result.getResult()) {
                        Log.d(logTag, "success: gamescenario");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "gamescenario failed, code = " + code + ", error = " + error);
                    }

                } catch (Exception e) {
                    Log.e(logTag, "gamescenario Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 游戏聊天过滤上报
     */
    public final void reportChatFilter(final Context context,
                                       final String uid, final String username,
                                       final GameRoleInfo gameRoleInfo, final String chatMessage) {

        // Sends one chat message with the role data to ApiClient.PATH_CHAT_FILTER. The outcome is
        // only logged.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", uid);
                    params.put("username", username);
                    params.put("serverID", gameRoleInfo.getServerID());
                    params.put("serverName", gameRoleInfo.getServerName());
                    params.put("gameRoleName", gameRoleInfo.getGameRoleName());
                    params.put("gameRoleID", gameRoleInfo.getGameRoleID());
                    params.put("gameRoleBalance", gameRoleInfo.getGameBalance());
                    params.put("vipLevel", gameRoleInfo.getVipLevel());
                    params.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
                    params.put("partyName", gameRoleInfo.getPartyName());
                    // The chat text passes through DataEncoder as platform-default bytes, and a
                    // null chatMessage throws here before any request is made.
                    params.put("message", DataEncoder.encode(chatMessage.getBytes()));
                    ApiResult<Response> result = new ApiResult<>(Connect.this.api.request(ApiClient.PATH_CHAT_FILTER, params));
                    if (result.getResult()) {
                        Log.d(logTag, "success: chatfilter");
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "chatfilter failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "chatfilter Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                } finally {
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 在线统计暂停
     */
    public final void stopOnline() {

        // Posts a message instead of setting the field directly, so the change happens on the
        // Handler thread in order with earlier messages.
        Log.d(logTag, "ol: stop");
        this.handler.sendEmptyMessage(MSG_PAUSE_SESSION);
    }

    /**
     * 在线统计恢复
     */
    public final void resetOnline() {

        // The counterpart of stopOnline, posted the same way so that a pause followed by a reset
        // is applied in that order.
        Log.d(logTag, "ol: reset");
        this.handler.sendEmptyMessage(MSG_RESUME_SESSION);
    }

    /**
     * 支付接口
     */
    public final void pay(final Context context, final String uid, final String username,
                          final String token, final OrderInfo orderInfo,
                          final GameRoleInfo gameRoleInfo, final String extras, final PayNotifier notifier) {

        // Creates the order on the server and reports it through the PayNotifier. The caller's CP
        // order ID goes with both the success and the failure message.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The extras argument is sent with the request; the extras variable declared
                    // further down is a separate local value built from the response.
                    ApiResult<JSONObject> result = Connect.this.api.requestPay(context, uid, username, token,
                            orderInfo, gameRoleInfo, extras);
                    // Logs the whole result at error level on every call, whatever the outcome.
                    Log.e(logTag, "pay bundle = "
                            + result.toString());
                    if (notifier != null) {
                        if (result.getResult()) {
                            try {
                                JSONObject jObject = result.getData();

                                String sdkOrderID = jObject.optString("order_id");
                                String channelOrderId = jObject.optString("channel_order_id");
                                String channelParams = jObject.optString("channel_params");
                                String extras;
                                if (!TextUtils.isEmpty(channelParams)) {
                                    // For example, channel order "C1" with params "a=b" gives
                                    // "C1&a=b"; with empty params the value is just "C1".
                                    extras = channelOrderId
                                            + "&" + channelParams;
                                } else {
                                    extras = channelOrderId;
                                }

                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("notifier", notifier);
                                params.put("sdkOrderID", sdkOrderID);
                                // The CP order ID is stored under the same key the MSG_PAY_SUCCESS
                                // and MSG_PAY_FAILED cases read it from.
                                params.put("", orderInfo.getCpOrderID());
                                params.put("extrasParams", extras);
                                Message message = Connect.this.handler.obtainMessage();
                                message.what = MSG_PAY_SUCCESS;
                                message.obj = params;
                                Connect.this.handler.sendMessage(message);
                            } catch (Exception e) {
                                Log.e(logTag, "p failed analyse json Exception = "
                                        + e.getMessage());
                                // The outer catch prints, reports and ends the order as failed.
                                throw e;
                            }
                        } else {
                            // Unlike login, the trace here is the bare code, for example "-1" and
                            // not "code=-1".
                            String error = "";
                            String code = "-1";
                            if (result.getError() != null) {
                                error = result.getError().optString("message");
                                code = result.getError().optString("");
                            }
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("notifier", notifier);
                            params.put("", orderInfo.getCpOrderID());
                            params.put("error", error);
                            // The trace holds only the server error code, not a stack trace.
                            params.put("trace", code);
                            Message message = Connect.this.handler.obtainMessage();
                            message.what = MSG_PAY_FAILED;
                            message.obj = params;
                            Connect.this.handler.sendMessage(message);
                            Log.e(logTag, "p failed, code = " + code + ", error = " + error);
                        }
                    }
                } catch (Exception e) {
                    // Reached by request errors and by the parse error rethrown above. It is
                    // always reported under ExNode.PAY, even when the notifier is null.
                    Log.e(logTag, "p Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    ExCollector.reportError(e, ExNode.PAY);

                    if (notifier != null) {

                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("notifier", notifier);
                        params.put("", orderInfo.getCpOrderID());
                        params.put("error", e.getMessage());
                        params.put("trace", Log.getStackTraceString(e));
                        Message message = Connect.this.handler.obtainMessage();
                        message.what = MSG_PAY_FAILED;
                        message.obj = params;
                        Connect.this.handler.sendMessage(message);
                    }
                } finally {
                    // The loading session ends on every path, after any success or failure message
                    // has been queued.
                    Connect.this.handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        };
        // Queued before execute, so the Handler starts the session before the Runnable's hide
        // message can arrive.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Passes the arguments straight to ApiClient on the caller's thread and returns its result;
     * exceptions go to the caller.
     */
    public ApiResult<JSONObject> checkCoins(Context context, String appkey, String channelCode, String deviceId,
                                            String uid, String role_id, String isOpenContinuousPay, String productcode,
                                            String productName, String productVersion) throws Exception {

        return this.api.requestCheckCoins(context, appkey, channelCode, deviceId, uid, role_id,
                isOpenContinuousPay, productcode, productName, productVersion);
    }

    /**
     * 腾讯支付
     */
    public ApiResult<JSONObject> tencentPay(Context context, String deviceId, String currency, String zoneId,
                                            String uid, String pf, String amt, String openId) throws Exception {

        // Runs on the caller's thread with no Handler involved, and returns the ApiClient result
        // or throws.
        return this.api.requestTencentPay(context, deviceId, currency, zoneId, uid, pf, amt, openId);
    }

    /**
     * 崩溃上报
     */
    public final void reportCrash(final Context context, final String uid, final String username, final String gameRoleID, final String gameRoleName,
                                  final String eType, final String eTrace, final String crashNode, final String isCrash, final LifecycleListener notifier) {

        // Collects crash and device state into a string map for ApiClient.PATH_CRASH, then tells
        // the LifecycleListener whether the upload worked.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", uid);
                    params.put("username", username);
                    params.put("gameRoleName", gameRoleName);
                    params.put("gameRoleID", gameRoleID);
                    // DeviceInfo.getInstance is called once for each device field here, instead of
                    // once as in reportDeviceInfo.
                    params.put("cpuName", DeviceInfo.getInstance(context).getCpuName());
                    params.put("netType", "" + AppConfig.getInstance().getNetType());
                    params.put("deviceName", DeviceInfo.getInstance(context).getDeviceName());
                    params.put("deviceOsVersion", DeviceInfo.getInstance(context).getDeviceOsVersion());
                    params.put("screenHeight", "" + DeviceInfo.getInstance(context).getScreenHeight());
                    params.put("screenWidth", "" + DeviceInfo.getInstance(context).getScreenWidth());
                    params.put("batteryLevel", "" + SdkUtils.getBatteryLevel(context));
                    params.put("", "" + SdkUtils.getTotalStorageMb());
                    params.put("sdAvailableMem", "" + SdkUtils.getAvailableStorageMb());
                    params.put("totalMem", "" + DeviceInfo.getInstance(context).getTotalMem());
                    params.put("crashMem", "" + DeviceInfo.getInstance(context).getCrashMem());
                    params.put("crashNode", crashNode);
                    params.put("eType", eType);
                    // The trace passes through DataEncoder, and a null eTrace throws here, which
                    // sends MSG_CRASH_FAILED.
                    params.put("eTrace", DataEncoder.encode(eTrace.getBytes()));
                    params.put("isCrash", isCrash);

                    ApiResult<Response> result = new ApiResult<>(Connect.this.api.request(ApiClient.PATH_CRASH, params));
                    // With a null notifier the upload still happens, but nothing is posted.
                    if (notifier != null) {

                        HashMap<String, Object> notifierParams = new HashMap<String, Object>();
                        notifierParams.put("notifier", notifier);

                        Message message = Connect.this.handler.obtainMessage();
                        // A successful result leads to onBegin and any other result to onEnd; see
                        // the MSG_CRASH_REPORTED and MSG_CRASH_FAILED cases.
                        if (result.getResult()) {
                            message.what = MSG_CRASH_REPORTED;
                        } else {
                            Log.d(logTag, "crash failed getError:" + result.getError().toString());
                            message.what = MSG_CRASH_FAILED;
                        }
                        message.obj = notifierParams;
                        Connect.this.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown while building the map, is treated as a
                    // failed upload.
                    ExUtils.printThrowableInfo(e);
                    if (notifier != null) {

                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("notifier", notifier);

                        Message message = Connect.this.handler.obtainMessage();
                        message.what = MSG_CRASH_FAILED;
                        message.obj = params;
                        Connect.this.handler.sendMessage(message);
                    }
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 检查版本更新
     */
    public final void checkVersion(final Context context, final Handler updateHandler) {
        // Asks the server for version data and passes it to updateHandler as a Bundle. Message
        // what 1 means data was received, and what 7 means the request threw.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.requestVersion(context);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject jObject = result.getData();
                            String versionCodeStr = jObject.optString("versionCode");
                            String versionNameStr = jObject.optString("versionName");
                            String versionUrlStr = jObject.optString("versionUrl");
                            String updateTimestr = jObject.optString("updateTime");
                            String isMust = jObject.optString("isMust");
                            String isUpdate = jObject.optString("isUpdate");
                            String isUpdateMsg = jObject.optString("isUpdateMessage");
                            Log.e(logTag, "isUpdate isUpdate=" + isUpdate + ",isUpdateMessage" + isUpdateMsg);

                            // An empty versionCode becomes "1", so receivers can always parse the
                            // code as a number.
                            if (versionCodeStr.equals("")) {
                                versionCodeStr = "1";
                            }
                            bundle.putString("versionCode", versionCodeStr);
                            bundle.putString("versionName", versionNameStr);
                            bundle.putString("versionUrl", versionUrlStr);
                            bundle.putString("updateTime", updateTimestr);
                            bundle.putString("isMust", isMust);
                            bundle.putString("isUpdate", isUpdate);
                            bundle.putString("isUpdateMessage", isUpdateMsg);
                            Log.e(logTag, "updateHandler bundle = " + bundle.toString());
                            // A null updateHandler still runs the request, but the data is only
                            // logged.
                            if (updateHandler != null) {
                                Message message = updateHandler.obtainMessage();
                                message.what = 1;
                                message.setData(bundle);
                                updateHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Log.e(logTag, "cv failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                        }
                    } else {
                        // A server error result is logged only; updateHandler gets no message,
                        // unlike when the request throws.
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "cv failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "cv Exception = " + e.getMessage());
                    if (updateHandler != null) {
                        Message message = updateHandler.obtainMessage();
                        // Message what 7 tells updateHandler that the request threw; this is the
                        // only failure it is sent.
                        message.what = 7;
                        updateHandler.sendMessage(message);
                    }
                    ExUtils.printThrowableInfo(e);
                }
            }
        };
        Log.e(logTag, " -----------------1 ");
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Fetches the role's creation data and answers on gameHandler with what 1 and a Bundle, or
     * what 0 on any failure. gameHandler is used without a null check, so callers must pass a
     * non-null one.
     */
    public void getGameRoleData(final Context context, final String uid, final String username, final Handler gameHandler) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.requestGameRoleData(context, uid, username);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject jObject = result.getData();
                            String createTime = "";
                            boolean isTrue = false;
                            // getString and getBoolean throw when "created_at" or "isTrue" is
                            // missing, which leads to the what 0 message below.
                            createTime = jObject.getString("created_at");
                            isTrue = jObject.getBoolean("isTrue");
                            bundle.putString("createTime", createTime);
                            bundle.putBoolean("isTrue", isTrue);
                        } catch (Exception e) {
                            Log.e(logTag, "ggri failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                            Message message = gameHandler.obtainMessage();
                            message.what = 0;
                            gameHandler.sendMessage(message);
                            // The early return keeps the success message below from being sent
                            // after this failure message.
                            return;
                        }
                        Message message = gameHandler.obtainMessage();
                        message.setData(bundle);
                        message.what = 1;
                        gameHandler.sendMessage(message);
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Message message = gameHandler.obtainMessage();
                        message.what = 0;
                        gameHandler.sendMessage(message);
                        Log.e(logTag, "ggri failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "ggri Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    Message message = gameHandler.obtainMessage();
                    message.what = 0;
                    gameHandler.sendMessage(message);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 获取设备绑定用户接口
     *
     */
    public void getDeviceUsers(final Context context, final Handler gameUserHandler) {
        // Requests the users bound to this device and answers on gameUserHandler with what 1 and
        // the raw JSON, or what 0 on any failure. The handler must not be null.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    ApiResult<JSONObject> result = Connect.this.api.requestDeviceUsers(context);
                    if (result.getResult()) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject jObject = result.getData();
                            // The whole data object goes back as a single JSON string under
                            // "users", and receivers parse it themselves.
                            String users = jObject.toString();
                            bundle.putString("users", users);
                            Log.d(logTag, "" + users);
                        } catch (Exception e) {
                            Log.e(logTag, "gdu failed analyse json Exception = " + e.getMessage());
                            ExUtils.printThrowableInfo(e);
                            Message message = gameUserHandler.obtainMessage();
                            message.what = 0;
                            gameUserHandler.sendMessage(message);
                            // Returning here means exactly one message is sent for each call, as
                            // in getGameRoleData.
                            return;
                        }
                        Message message = gameUserHandler.obtainMessage();
                        message.setData(bundle);
                        message.what = 1;
                        gameUserHandler.sendMessage(message);
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Message message = gameUserHandler.obtainMessage();
                        message.what = 0;
                        gameUserHandler.sendMessage(message);
                        Log.e(logTag, "gdu failed, code = " + code + ", error = " + error);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "gdu Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    Message message = gameUserHandler.obtainMessage();
                    message.what = 0;
                    gameUserHandler.sendMessage(message);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 绑定用户接口
     */
    public void bindPlatformUser(final Context context, final String uid, final String popRecord, final String domainId) {
        // Sends the bind request and ignores its result; only a thrown exception is logged.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Connect.this.api.requestBindPlatformUser(context, uid, popRecord, domainId);
                } catch (Exception e) {
                    Log.e(logTag, "bp Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Passes key and params to ApiClient on the caller's thread and returns the result or throws.
     */
    public ApiResult<JSONObject> extramsNetApi(Context context, String key, HashMap<String, Object> params)
            throws Exception {
        return this.api.requestExtramsNet(context, key, params);
    }

    /**
     * Passes the string map and key to ApiClient on the caller's thread, in the argument order
     * ApiClient expects.
     */
    public ApiResult<JSONObject> extramsDataPut(Context context, HashMap<String, String> params, String key)
            throws Exception {
        return this.api.requestExtramsDataPut(context, params, key);
    }

    /**
     * Uploads one event code, but only when the config settings below allow it. The Runnable is
     * built first and handed to TaskExecutor only if both checks pass.
     */
    public final void uploadNode(final Context context, final String eventCode, String key)
            throws Exception {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Only eventCode is sent; context and key are not passed to the request.
                    ApiResult<JSONObject> result = Connect.this.api.requestUploadNode(eventCode);
                    if (result.getResult()) {
                        Log.d(logTag, "success: " + eventCode);
                    } else {
                        String error = "";
                        String code = "-1";
                        if (result.getError() != null) {
                            error = result.getError().optString("message");
                            code = result.getError().optString("");
                        }
                        Log.e(logTag, "uploadNodeMsg fail:  erroCode&msg: " + code + "&" + error + "   eventCode:" + eventCode);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "uploadNodeMsg Exception = " + e.getMessage());
                    ExUtils.printThrowableInfo(e);
                    // Unlike the other log-only reports, a failure here is also reported to
                    // ExCollector under ExNode.UNCERTAIN.
                    ExCollector.reportError(e, ExNode.UNCERTAIN);
                }
            }
        };
        // Both values are read from AppConfig when uploadNode is called. "logReport" is the key
        // written by loadRealNameConfig.
        String stopDataCount = AppConfig.getInstance().getConfigValue("stopDataCount");
        String isOpenUploadNet = AppConfig.getInstance().getConfigValue("logReport");
        Log.d("BaseLib", "isOpenUploadNet: " + isOpenUploadNet);
        // A logReport other than "1" or empty blocks the upload. For example, "0" stops it here,
        // while "1" with stopDataCount "0" lets the Runnable run.
        if (!isOpenUploadNet.equals("1") && !isOpenUploadNet.equals("") ) {
            Log.e("BaseLib", "closed uploadNode net");
        } else if (stopDataCount.equals("0")) {
            // With logReport open, only a stopDataCount of exactly "0" sends the event; any other
            // value reaches the branch below.
            TaskExecutor.getInstance().execute(runnable);
        } else {
            Log.e("BaseLib", "closed uploadNode xml");
        }
    }
}
