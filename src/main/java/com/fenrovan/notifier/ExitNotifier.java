/*
 * Game exit result callback: success, or failure with a message and trace.
 */
package com.fenrovan.notifier;

/**
 * @info 游戏退出监听器
 *
 */

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
