/*
 * Sits between the channel login and the game's login listener. Success stores the user in the
 * shared User singleton, fires the AFTER_LOGIN plugins and hands the game either the same info or
 * a copy carrying SdkState's transfer UID. It then queues a background task. Cancel and most
 * failures reach the game and the AFTER_LOGIN plugins with a matching status, but a failure whose
 * trace ends in =30001 and has a real message shows an exit dialog instead. Any login flag set on
 * User is reset once its outcome is handled.
 */
package com.fenrovan.notifier;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrovan.Sdk;
import com.fenrovan.User;
import com.fenrovan.state.SdkState;
import com.fenrovan.apiadapter.channel.check.AlertDialog;
import com.fenrovan.apiadapter.channel.check.LimitAlertDialogLayout;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.plugin.PluginStatus;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.SdkUtils;
import com.fenrovan.utility.TaskExecutor;

/**
 * @info 登陆s/f/c回调
 *
 */

public final class LoginNotifierWrapper implements LoginNotifier {

	private static final String TAG = "BaseLib.BLIN";

	/**
	 * Game listener; may be null, in which case only the SDK side runs.
	 */
	private LoginNotifier delegate = null;

	public LoginNotifierWrapper(LoginNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess(final UserInfo info) {

		Log.d(TAG, "=>BLIN onSuccess");

		// Stored first so plugins see the user; User keeps the channel UID even when the game gets
		// the transfer UID.
		User.getInstance().setUserInfo(info);
		Activity activity = Sdk.getInstance().getActivity();
		PluginManager.getInstance().dispatch(PluginNode.AFTER_LOGIN, activity, PluginStatus.LOGIN_SUCCESS, info);

		if (User.getInstance().loginSuccessFlag) {
			Sdk.getInstance().getActivity();
			User.getInstance().loginSuccessFlag = false;
		}
        if (this.delegate != null) {
			//transfer_uid不为空，改为transfer_uid作为我们的uid

            if (! TextUtils.isEmpty(SdkState.getTransferUid())) {
				// Copied field by field so User keeps the channel info, and any field added to
				// UserInfo must be copied here too. Example: a transfer UID of "t1" gives the game
				// UID "t1".
				UserInfo newUserInfo = new UserInfo();
				newUserInfo.setUID(SdkState.getTransferUid());
				newUserInfo.setExtra(info.getExtra());
				newUserInfo.setToken(info.getToken());
				newUserInfo.setUserName(info.getUserName());
				newUserInfo.setChannelToken(info.getChannelToken());
				newUserInfo.setAge(info.getAge());
				newUserInfo.setIsAdult(info.getIsAdult());
				newUserInfo.setIsQGPay(info.getIsQGPay());
				newUserInfo.setPlatformPassword(info.getPlatformPassword());
				newUserInfo.setPlatformUid(info.getPlatformUid());
				newUserInfo.setPlatformStatus(info.getPlatformStatus());
				newUserInfo.setPlatformUsername(info.getPlatformUsername());
				newUserInfo.setRealName(info.getRealName());

				this.delegate.onSuccess(newUserInfo);
				Log.d(TAG, "transfer_uid=" + SdkState.getTransferUid());
			} else {
				this.delegate.onSuccess(info);
				Log.d(TAG, "uid=" + info.getUID());
			}

		}

		this.scheduleCleanup(activity);

	}


	/**
	 * 登录成功后，在后台线程检查渠道类型与状态
	 *
	 * @param activity
	 */
	private void scheduleCleanup(final Activity activity) {
		try {
			// A null activity logs and queues nothing; exceptions while queuing are printed and
			// swallowed, not passed to the login caller.
			if (null == activity) {

				Log.e(TAG, "=>CLR but activity is null error");

				return;
			}

			TaskExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {

					String channel = String.valueOf(AppConfig.getInstance().getChannelType());

					if (channel == null || TextUtils.isEmpty(channel)) {
						return;
					}

					if (null != SdkState.cleanupTarget) {
						TextUtils.isEmpty(SdkState.cleanupTarget);
					}
				}
			});

		} catch (Exception ex) {
			ExUtils.printThrowableInfo(ex);
		}
	}

	@Override
	public final void onCancel() {

		Log.d(TAG, "=>BLIN onCancel");

		// Unlike onSuccess, the game hears of the cancel before the AFTER_LOGIN plugins do.
		if (this.delegate != null) {
			this.delegate.onCancel();
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_LOGIN, Sdk.getInstance().getActivity(), PluginStatus.LOGIN_CANCEL);

		if (User.getInstance().loginCancelFlag) {
			Sdk.getInstance().getActivity();
			User.getInstance().loginCancelFlag = false;
		}
	}

	@Override
	public final void onFailed(final String message, final String trace) {
		Log.d(TAG, "=>BLIN onFailed message = " + message + ", trace = " + trace);
		final Activity activity = Sdk.getInstance().getActivity();

		// 特定的渠道错误码弹出限制提示框，确认后退出游戏
		if (trace != null && !trace.equalsIgnoreCase("null") && !TextUtils.isEmpty(trace)) {
			// Takes the text after the first '='. Example: trace "code=30001" gives "30001", and
			// with a non-empty message that is not the text "null" the dialog path is taken.
			int index = trace.indexOf("=");

			if (index != -1 && trace.substring(index + 1, trace.length()).equals("30001")
					&& message != null && !message.equalsIgnoreCase("null") && !TextUtils.isEmpty(message)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

							// Shows the message in half-width form with only the right button,
							// which finishes the activity and ends the process.
							final LimitAlertDialogLayout alertLayout = new LimitAlertDialogLayout(Sdk.getInstance().getActivity());
							alertLayout.setContent(SdkUtils.toHalfWidth(message));
							alertLayout.showBottomBtns();
							alertLayout.getRightBtn().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Sdk.getInstance().getActivity().finish();
									System.exit(0);
								}
							});
							alertLayout.getLeftBtn().setVisibility(View.GONE);
							alertLayout.getLine().setVisibility(View.GONE);
							AlertDialog dialog = new AlertDialog(alertLayout){
								@Override
								public void onDismiss() {
								}
							};
							dialog.setCancelable(true);
							dialog.show();

					}
				});
				// Returns without calling the game listener or the AFTER_LOGIN plugins, so on this
				// path neither learns of the failure.
				return;
			}
		}

		if (this.delegate != null) {
			this.delegate.onFailed(message, trace);
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_LOGIN, activity, PluginStatus.LOGIN_FAILED);

		if (User.getInstance().loginFailedFlag) {
			Sdk.getInstance().getActivity();
			User.getInstance().loginFailedFlag = false;
		}
	}

}
