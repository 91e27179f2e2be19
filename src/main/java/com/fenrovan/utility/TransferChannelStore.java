/*
 * Keeps one transfer channel code in the "global_config" SharedPreferences file; getChannelCode
 * returns an empty string until a code is saved, or after it is cleared.
 */
package com.fenrovan.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class TransferChannelStore {

    private static final String PREFS_NAME = "global_config";
    private static final String KEY_CHANNEL_CODE = "transfer_channel_code";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void saveChannelCode(Context context, String channelCode) {
        // apply() writes to disk asynchronously, but a later read in the same process sees the new
        // value at once.
        getPrefs(context).edit().putString(KEY_CHANNEL_CODE, channelCode).apply();
    }

    public static String getChannelCode(Context context) {
        return getPrefs(context).getString(KEY_CHANNEL_CODE, "");
    }

    private static void clearChannelCode(Context context) {
        getPrefs(context).edit().remove(KEY_CHANNEL_CODE).apply();
    }
}
