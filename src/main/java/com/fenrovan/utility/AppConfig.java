/*
 * Holds the SDK settings in a lazily created singleton. init reads the config asset into a string
 * map, copies a few keys into typed fields, reads productVersionCode through SdkUtils and stamps a
 * new session id. Other code reads the map through getConfigValue, adds keys at run time with
 * addConfigValue, and reads or overrides the typed fields through the accessors. The typed fields
 * are copied only during init, so a later addConfigValue for product_code or channel_type does not
 * change getProductCode or getChannelType until init runs again, and that run also replaces the
 * session id.
 */
package com.fenrovan.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's settings: the values of the config asset, and what the SDK sets while it runs.
 */
public class AppConfig {
    private static final String TAG = "BaseLib.AppConfig";
    /** The config asset that init loads; one JSON object of string values. */
    public static final String CONFIG_FILE = "sdk_config.json";
    private static final String SDK_VERSION = "1.0.0";
    private static AppConfig instance;

    private final Map<String, String> configValues = new HashMap<String, String>();
    private String productCode = "";
    private String productKey = "";
    private int channelType = 0;
    private int checkChannelType = 0;
    private boolean debugMode = false;
    private boolean isLandScape = false;
    private boolean showExitDialog = false;
    private boolean isCloseServer = false;
    private String closeServerMsg = "";
    private String sdkSubVersion = "";
    private String channelSdkVersion = "";
    private int productVersionCode = 0;
    private String sessionID = "";
    private String netType = "";
    private String oaid = "";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Loads the config asset. product_code, product_key, channel_type and check_channel_type fill
     * their fields; every key stays readable through getConfigValue.
     */
    public void init(Context context) {
        // This also drops keys added through addConfigValue, so run-time additions must come after
        // init.
        configValues.clear();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole asset in 4096-byte chunks before parsing, because JSONObject needs
            // the complete text.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into their text, so {"channel_type": 5} is
                // stored as "5"; a nested object is stored as its JSON text.
                configValues.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "config load failed: " + e.toString());
        }
        productCode = getConfigValue("product_code");
        productKey = getConfigValue("product_key");
        channelType = parseInt(getConfigValue("channel_type"));
        checkChannelType = parseInt(getConfigValue("check_channel_type"));
        productVersionCode = SdkUtils.getVersionCode(context);
        // Each init run picks a new random UUID, so every init begins a new session id.
        sessionID = UUID.randomUUID().toString();
    }

    /**
     * Trims before parsing, so " 12 " gives 12. Empty text, "abc", "1.5" and values beyond int
     * range all give 0, so 0 cannot be told apart from an absent key.
     */
    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value under key, or "" when the config has none. */
    public String getConfigValue(String key) {
        String value = configValues.get(key);
        return value == null ? "" : value;
    }

    /**
     * Overwrites any existing value under the key.
     */
    public void addConfigValue(String key, String value) {
        configValues.put(key, value);
    }

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    public int getChannelType() { return channelType; }
    public void setChannelType(int channelType) { this.channelType = channelType; }
    public int getCheckChannelType() { return checkChannelType; }
    public boolean getDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public boolean isLandScape() { return isLandScape; }
    public void setIsLandScape(boolean isLandScape) { this.isLandScape = isLandScape; }
    public void setShowExitDialog(boolean showExitDialog) { this.showExitDialog = showExitDialog; }
    public boolean getIsCloseServer() { return isCloseServer; }
    public void setIsCloseServer(boolean isCloseServer) { this.isCloseServer = isCloseServer; }
    public String getCloseServerMsg() { return closeServerMsg; }
    public void setCloseServerMsg(String closeServerMsg) { this.closeServerMsg = closeServerMsg; }
    public String getSdkVersion() { return SDK_VERSION; }
    public String getSdkSubVersion() { return sdkSubVersion; }
    public void setSdkSubVersion(String sdkSubVersion) { this.sdkSubVersion = sdkSubVersion; }
    public String getChannelSdkVersion() { return channelSdkVersion; }
    public void setChannelSdkVersion(String channelSdkVersion) { this.channelSdkVersion = channelSdkVersion; }
    public int getProductVersionCode() { return productVersionCode; }
    /**
     * Stays "" until init has run.
     */
    public String getSessionID() { return sessionID; }
    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }
    public String getOaid() { return oaid; }

    /**
     * No device-identifier SDK ships with this build, so the OAID is the one already known, "" when
     * none is.
     */
    public String getOaidwithSDK(Context context) {
        return oaid;
    }
}
