/*
 * Logs a throwable's full stack trace at error level.
 */
package com.fenrovan.ex;

import android.util.Log;

public final class ExUtils {
    private static final String TAG = "BaseLib.Ex";

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
