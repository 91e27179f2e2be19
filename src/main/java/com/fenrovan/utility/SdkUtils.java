/*
 * Stateless static helpers used across the SDK: MD5 hex digests, AES with Base64 text, signing of
 * sorted request parameters, appending query parameters, and readings of app metadata, battery,
 * storage and system properties. Signing and certificate digests reuse the MD5 helpers, and query
 * building relies on hasQueryParams to pick the separator. The only shared state is the "BaseLib"
 * SharedPreferences file, written by saveString and read by getSavedString. Only showDialog
 * switches threads, posting to the UI thread.
 */
package com.fenrovan.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovan.apiadapter.channel.check.MessageHelper;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.net.Connect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SdkUtils {

    private static final String TAG = "BaseLib";

    /**
     * Hashes the platform-default-charset bytes into upper-case hex, printing input and digest to
     * standard output; any failure, such as a null input, yields an empty string.
     */
    public static String md5Upper(String str) {
        System.out.println("原文：" + str);
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // The byte is promoted to a signed int before the shift; masking with 0x0f drops
                // the sign-extended bits, so 0xA5 gives 'A' then '5'.
                chars[k++] = hexDigits[digestByte >>> 4 & 0x0f];
                chars[k++] = hexDigits[digestByte & 0x0f];
            }
            System.out.println("密文：" + new String(chars));
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lower-case hex of the MD5 of the UTF-8 bytes; bytes below 0x10 get a leading zero, so 0x0B
     * becomes "0b" and the result has 32 characters.
     */
    public static String md5Hex(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(inStr.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    /**
     * Same lower-case hex form over raw bytes; reassigning the parameter to the digest leaves the
     * caller's array unchanged.
     */
    private static String md5HexOfBytes(byte[] byteArray) {
        StringBuffer md5StrBuff = new StringBuffer();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(byteArray);
            byteArray = md5.digest();
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    public static String aesEncrypt(String strSrc, String encKey) {
        byte[] encrypted = null;
        try {
            // The key bytes must be 16, 24 or 32 long for AES, otherwise init throws and null is
            // returned.
            SecretKeySpec keySpec = new SecretKeySpec(encKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);// 初始化
            encrypted = cipher.doFinal(strSrc.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
        // DEFAULT flags insert line breaks into the Base64 text; aesDecrypt decodes with the same
        // flags.
        return android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
    }

    /**
     * Inverse of aesEncrypt: Base64-decodes, decrypts with the same key rules and builds a string
     * in the default charset; bad Base64, a wrong key or bad padding return null after the
     * throwable goes to ExUtils.printThrowableInfo.
     */
    public static String aesDecrypt(String strSrc, String decKey) {
        byte[] decrypted = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(decKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, keySpec);// 初始化
            decrypted = cipher.doFinal(android.util.Base64.decode(strSrc, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
            return null;
        }
        return new String(decrypted);
    }

    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                            .signatures;
            // Only the first signing certificate is digested; an empty string is returned if the
            // package lookup fails.
            byte[] cert = signatures[0].toByteArray();
            return md5HexOfBytes(cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSdkName() {
        String sdkPrefix = getSdkPrefix();
        return sdkPrefix + "SDK".toLowerCase(Locale.getDefault());
    }

    /**
     * Assembled at call time from lower-cased fixed pieces in the default locale; the third piece
     * is the single character at index 2 of its source.
     */
    public static String getSdkPrefix() {
        String q = "QU".toLowerCase(Locale.getDefault());
        String u = "IC".toLowerCase(Locale.getDefault());
        String i = "SDK".substring(2, 3).toLowerCase(Locale.getDefault());
        return q + u + i;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            return (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Any exception from Connect is logged and swallowed, so upload problems never reach the
     * caller.
     */
    private static void uploadNode(Context context, String type, String content) {
        try {
            Connect.getInstance().uploadNode(context, type, content);
        } catch (Exception e) {
            Log.e(TAG, "uploadNode ex:" + e.toString());
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 when the package cannot be found.
        return code;
    }

    public static String signParams(Map<String, String> params) {
        // A TreeMap copy gives sorted key order; a null key makes the copy throw.
        SortedMap<String, String> sortedMaps = new TreeMap<String, String>(params);
        Set<String> keys = sortedMaps.keySet();
        StringBuilder keyStrs = new StringBuilder();
        for (String key : keys) {
            String value = sortedMaps.get(key);
            // Empty values are skipped, null values contribute key=0, and values blank or
            // "null"/"<null>" after trimming contribute key= with nothing after it; {b=2, a=1,
            // c=""} gives "a=1&b=2&".
            if (value != null) {
                if (!value.isEmpty()) {
                    keyStrs.append(key).append("=").append(isEmptyText(value) ? "" : value).append("&");
                }
            } else {
                Log.e(TAG, "val=null :" + key);
                keyStrs.append(key).append("=").append("0").append("&");
            }
        }

        String sign = keyStrs.toString();

        // Guards the trim of the trailing & for an empty map, where the hashed text becomes just &
        // plus the fixed suffix.
        if (!sign.isEmpty()) {
            sign = sign.substring(0, sign.length() - 1);
        }
        sign = sign + "&" + "YOUR_SIGN_KEY";
        return md5Hex(sign);
    }

    private static boolean isEmptyText(String msg) {
        if (msg == null) {
            return true;
        }
        if ("".equals(msg.trim())) {
            return true;
        }
        if ("null".equalsIgnoreCase(msg.trim())) {
            return true;
        }
        if ("<null>".equalsIgnoreCase(msg.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Appends each entry as key=value with the value URI-encoded, but only while the URL starts
     * with http: or https:; entries with an empty key or a null or empty value are skipped. The
     * first appended pair uses ? and later ones &, once hasQueryParams sees a query. Pairs follow
     * the map's iteration order; an empty URL or empty map returns the base as given.
     */
    public static String appendParams(String baseUrl, Map<String, String> params) {
        String condition = baseUrl;
        if (!TextUtils.isEmpty(condition)
                && params != null
                && params.size() > 0) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = Uri.encode(entry.getValue());
                String tempUrl = condition;
                if (!TextUtils.isEmpty(tempUrl)) {
                    if ((tempUrl.startsWith("http:") || tempUrl.startsWith("https:"))
                            && !TextUtils.isEmpty(key)
                            && !TextUtils.isEmpty(value)) {
                        String newUrl = tempUrl;
                        String separator = "";
                        if (hasQueryParams(newUrl)) {
                            separator += "&";
                        } else {
                            separator += "?";
                        }
                        newUrl += separator;
                        newUrl += key + "=" + value;
                        condition = newUrl;
                    }
                } else {
                    condition = null;
                }
            }
        }
        return condition;
    }

    /**
     * Single-parameter form of the same rule without encoding: null for an empty URL, the URL
     * unchanged when the scheme, key or value check fails.
     */
    private static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if ((url.startsWith("http:") || url.startsWith("https:"))
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
            return (hasQueryParams(url) ? url + "&" : url + "?") + key + "=" + value;
        }
        return url;
    }

    private static boolean hasQueryParams(String url) {
        // Parsed with java.net.URL; any parse failure is logged and treated as having no query.
        try {
            URL urlObj = new URL(url);
            String query = urlObj.getQuery();
            return !TextUtils.isEmpty(query);
        } catch (Exception e) {
            Log.e("quicksdk", "containsParams erro: " + e.toString());
        }
        return false;
    }

    public static int getBatteryLevel(Context context) {
        try {
            // Registering a null receiver just returns the sticky battery broadcast.
            Intent batteryStatus = context.getApplicationContext().registerReceiver(
                    null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            final int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percent: level 45 of scale 50 gives 90; a zero scale or missing broadcast
            // throws and the method returns -1.
            return (level * 100) / scale;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getTotalStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            // Whole MiB, truncated: 1,000,000 blocks of 4096 bytes give 3906; any error gives "0".
            return String.valueOf((totalBlocks * blockSize) / (1024 * 1024));
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getAvailableStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Same calculation over the blocks available to the app.
            return String.valueOf((availableBlocks * blockSize) / (1024 * 1024));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Maps char 12288 to 32 and chars 65281 to 65374 down by 65248 to 33 to 126, so 65313 becomes
     * 65; other characters stay as they are, and a null input throws.
     */
    public static String toHalfWidth(String fullWidthStr) {
        char[] chars = fullWidthStr.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] == 12288) {
                chars[i] = (char) 32;
            } else {
                if (chars[i] > 65280 && chars[i] < 65375) {
                    chars[i] = (char) (chars[i] - 65248);
                }
            }
        }
        return new String(chars);
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A label without a resource ID makes the lookup below throw, so null is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveString(Context context, String key, String val) {
        SharedPreferences sp = context.getSharedPreferences("BaseLib", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes into the same "BaseLib" file that getSavedString reads; apply() persists
        // asynchronously.
        editor.putString(key, val);
        editor.apply();
    }

    public static String getSavedString(Context context, String key) {
        String result = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaseLib", Context.MODE_PRIVATE);
        try {
            // A missing key gives ""; a value stored as another type makes getString throw, which
            // is caught and also yields "".
            result = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }
        return result;
    }

    public static void showDialog(final Activity activity, final String msg) {
        // Dialog creation and display are posted to the activity's UI thread, so this may be
        // called from a background thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                MessageHelper.create(activity, msg)
                        .show();
            }

        });
    }

    // True unless the system properties point to an emulator.
    private static boolean isRealDevice() {
        String abi = getSystemProperty("ro.product.cpu.abi");
        String radio = getSystemProperty("ro.radio.use-ppp");
        // Fails on any one sign: ABI exactly "x86", the ppp radio property "yes", or both that
        // radio property and init.svc.console non-empty.
        return !"x86".equals(abi)
                && !"yes".equals(radio)
                && (TextUtils.isEmpty(radio) || TextUtils.isEmpty(getSystemProperty("init.svc.console")));
    }

    /**
     * Runs getprop and joins all output lines without separators; an unknown property or an I/O
     * failure yields an empty string.
     */
    private static String getSystemProperty(String propName) {
        String value = "";
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer buf = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            value = buf.toString();
            reader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static void noop() {
    }
}
