/*
 * Logs each init result and then passes it to the wrapped notifier, if there is one.
 */
package com.fenrovan.notifier;

import android.util.Log;

/**
 * @info 初始化结果回调
 *
 */
public final class InitNotifierWrapper implements InitNotifier {

	private static final String TAG = "BaseLib.BIN";

	private InitNotifier delegate = null;

	/**
	 * A null listener is accepted and simply skipped.
	 */
	public InitNotifierWrapper(final InitNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>BIN onSuccess");
		if (null != this.delegate) {
			this.delegate.onSuccess();
		}
	}

	@Override
	public final void onFailed(final String message, final String trace) {
		// Both message and trace go into the debug log before they are forwarded.
		Log.d(TAG, "=>BIN onFailed message = " + message + ", trace = " + trace);
		if (null != this.delegate) {
			this.delegate.onFailed(message, trace);
		}
	}

}
