/*
 * Reports errors to the back-end: reportError sends a caught error with isCrash "0", and the
 * handler installed by init() sends uncaught ones with "1" and node UNCERTAIN. Each report carries
 * the current user's id and name, the static roleId and roleName, the exception's class name and
 * its stack trace. init(Context) has to run first, since every report passes the stored context to
 * Connect.
 */
package com.fenrovan.ex;

import android.content.Context;
import android.util.Log;

import com.fenrovan.User;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.net.Connect;

/**
 * Sends errors and crashes to the back-end with the current user and the last reported role.
 */
public final class ExCollector {
    private static final String TAG = "BaseLib.ExCollector";
    /**
     * Public and starting empty, so a report made before any role is set carries empty role
     * values.
     */
    public static String roleName = "";
    public static String roleId = "";
    private static Context context;
    private static boolean crashHandlerInstalled = false;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * Installs, once, a handler that reports an uncaught exception as a crash and then hands it to
     * the handler that was there before.
     */
    public static void init() {
        if (crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        // Read before the new handler is set, so the chain leads to the old handler and not back
        // to itself.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                report(throwable, ExNode.UNCERTAIN, "1");
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void reportError(Throwable throwable, ExNode node) {
        report(throwable, node, "0");
    }

    private static void report(Throwable throwable, ExNode node, String isCrash) {
        try {
            UserInfo user = User.getInstance().getUserInfo();
            // With no user logged in, uid and user name are sent as empty strings.
            String uid = user == null ? "" : user.getUID();
            String userName = user == null ? "" : user.getUserName();
            Connect.getInstance().reportCrash(context, uid, userName, roleId, roleName,
                    throwable.getClass().getName(), Log.getStackTraceString(throwable), node.name(), isCrash, null);
        } catch (Exception e) {
            Log.e(TAG, "report failed: " + e.toString());
        }
    }
}
