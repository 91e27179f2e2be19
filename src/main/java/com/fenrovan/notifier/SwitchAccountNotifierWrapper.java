/*
 * Wraps the game's switch-account listener: success stores the new user in User before forwarding,
 * while cancel and failure just log and forward.
 */
package com.fenrovan.notifier;

import android.util.Log;

import com.fenrovan.User;
import com.fenrovan.entity.UserInfo;

/**
 * @info 切换账号回调
 *
 */

public final class SwitchAccountNotifierWrapper implements SwitchAccountNotifier {

	private static final String TAG = "BaseLib.BSAN";

	private SwitchAccountNotifier delegate = null;

	public SwitchAccountNotifierWrapper(final SwitchAccountNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess(final UserInfo info) {

		Log.d(TAG, "=>BSAN onSuccess");

		// Unlike login, no AFTER_LOGIN plugins fire and no transfer UID replaces the UID; the game
		// gets the same info.
		User.getInstance().setUserInfo(info);

		if (this.delegate != null) {
			this.delegate.onSuccess(info);
		}
	}

	@Override
	public final void onCancel() {

		Log.d(TAG, "=>BSAN onCancel");

		if (this.delegate != null) {
			this.delegate.onCancel();
		}
	}

	@Override
	public final void onFailed(final String message, final String trace) {

		Log.d(TAG, "=>BSAN onFailed message = " + message + ", trace = " + trace);

		if (this.delegate != null) {
			this.delegate.onFailed(message, trace);
		}
	}

}
