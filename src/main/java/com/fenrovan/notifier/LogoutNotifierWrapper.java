/*
 * Wraps the game's logout listener. Success clears the channel pop-up state, passes any stored
 * user to Connect.logout and clears that user. It then tells the game, fires the AFTER_LOGOUT
 * plugins and calls Connect.stopOnline. Failure only forwards to the game and fires AFTER_LOGOUT
 * with LOGOUT_FAILED.
 */
package com.fenrovan.notifier;

import android.util.Log;

import com.fenrovan.Platform;
import com.fenrovan.Sdk;
import com.fenrovan.User;
import com.fenrovan.state.SdkState;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.net.Connect;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.plugin.PluginStatus;

/**
 * @info 注销回调
 *
 */

public final class LogoutNotifierWrapper implements LogoutNotifier {

	private static final String TAG = "BaseLib.BLON";

	private LogoutNotifier delegate = null;

	public LogoutNotifierWrapper(final LogoutNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess() {
		SdkState.isChannelPopUp=false;
		Log.d(TAG, "=>BLON onSuccess");
		Log.d(TAG, "=>BLON onSuccess isChannelPopUp" + SdkState.isChannelPopUp);

		// Read before setUserInfo(null) below; with no stored user the Connect logout call is
		// skipped.
		UserInfo userInfo = User.getInstance().getUserInfo();
		Log.d(TAG, "userInfo=" + userInfo);
		if (userInfo != null) {
			Connect.getInstance().logout(Sdk.getInstance().getActivity(), userInfo, Platform.getInstance().getLogoutNotifier());
		}
		User.getInstance().setUserInfo(null);
		if (this.delegate != null) {
			this.delegate.onSuccess();
		}

		// Plugins run after the game listener and see no stored user.
		PluginManager.getInstance().dispatch(PluginNode.AFTER_LOGOUT, Sdk.getInstance().getActivity());

		Connect.getInstance().stopOnline();

	}

	@Override
	public final void onFailed(final String message, final String trace) {

		Log.d(TAG, "=>BLON onFailed message = " + message + ", trace = " + trace);

		if (this.delegate != null) {
			this.delegate.onFailed(message, trace);
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_LOGOUT, Sdk.getInstance().getActivity(), PluginStatus.LOGOUT_FAILED);

	}

}
