/*
 * Logout result callback: success, or failure with a message and trace.
 */
package com.fenrovan.notifier;

/**
 * @info 注销回调
 *
 */

public interface LogoutNotifier {
    public void onSuccess();

    public void onFailed(String message, String trace);
}
