/*
 * Wraps the game's exit listener so the SDK acts first. A success logs, fires the AFTER_EXIT
 * plugins and releases the plugin manager, and only then calls the game's listener. A failure just
 * logs and forwards.
 */
package com.fenrovan.notifier;

import android.util.Log;

import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;

/**
 * @info 游戏退出监听器
 *
 */

public final class ExitNotifierWrapper implements ExitNotifier {

	private static final String TAG = "BaseLib.BEN";

	/**
	 * May be null, in which case each callback only does the SDK's own work.
	 */
	private ExitNotifier delegate = null;

	public ExitNotifierWrapper(final ExitNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>BEN onSuccess");
		PluginManager.getInstance().dispatch(PluginNode.AFTER_EXIT);
        PluginManager.release();

		if (null != this.delegate) {
			this.delegate.onSuccess();
		}
	}

	@Override
	public final void onFailed(final String message, final String trace) {

		Log.d(TAG, "=>BEN onFailed message = " + message + ", trace = " + trace);

		if (null != this.delegate) {
			this.delegate.onFailed(message, trace);
		}
	}

}
