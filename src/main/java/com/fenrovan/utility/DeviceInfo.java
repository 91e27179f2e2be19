/*
 * Answers device questions for back-end reports from a lazily created singleton bound to one
 * context. Each getter queries the platform anew, so available memory, screen size and locale
 * reflect the moment of the call. The first caller's context fixes the context that every later
 * call uses. The identifier getters return "" rather than null.
 */
package com.fenrovan.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/**
 * The device values the back-end calls report, read from Android's own APIs when asked.
 */
public final class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Holding the application context rather than an activity keeps the singleton from
        // retaining a finished activity; a context whose getApplicationContext is null is kept as
        // passed.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context argument is used only on the first call; later calls ignore it.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public boolean isMobileDevice() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public String getDmiid() {
        return getDeviceId();
    }

    /** The IMEI, or "" where the phone-state permission is not granted. */
    public String getImiid() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager also ends in the catch below, through the
            // NullPointerException.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or "" where it cannot be read. */
    public String getWmcid() {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isJailbroken() {
        // Only these two paths are checked; the result is true when an su binary exists in either
        // one.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public String getDeviceOs() {
        return "android";
    }

    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        // Joins manufacturer and model with one space, so "Acme" and "X1" give "Acme X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getCpuName() {
        return Build.HARDWARE;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getDpi() {
        return metrics().densityDpi;
    }

    /**
     * Fills a new MemoryInfo on each call, so getTotalMem and getCrashMem each query the system
     * separately.
     */
    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Total memory in MB. */
    public long getTotalMem() {
        // Integer division truncates, so 3,900,000,000 bytes give 3719 MB.
        return memoryInfo().totalMem / (1024 * 1024);
    }

    /** Memory still available now, in MB: read when a crash is reported. */
    public long getCrashMem() {
        return memoryInfo().availMem / (1024 * 1024);
    }
}
