/*
 * Wraps the game's pay listener. For success and cancel it calls the game first, then the
 * AFTER_PAY plugins with the matching status and the CP order id, then resets the matching Payment
 * flag if it is set. A failure always reaches the game. If its trace is exactly "1000" and it has
 * a real message, a dialog is shown instead of firing plugins; otherwise plugins get PAY_FAILED
 * and the failure flag is reset.
 */
package com.fenrovan.notifier;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrovan.Payment;
import com.fenrovan.Sdk;
import com.fenrovan.apiadapter.channel.check.AlertDialog;
import com.fenrovan.apiadapter.channel.check.LimitAlertDialogLayout;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.plugin.PluginStatus;
import com.fenrovan.utility.SdkUtils;

/**
 * @info 充值结果回调
 * 
 */
public final class PayNotifierWrapper implements PayNotifier {

	private static final String TAG = "BaseLib.BPN";

	private PayNotifier delegate = null;

	public PayNotifierWrapper(PayNotifier notifier) {
		this.delegate = notifier;
	}

	@Override
	public final void onSuccess(String sdkOrderId, final String cpOrderId,String extrasParams) {
		Log.d(TAG, "=>BPN onSuccess");
		if (this.delegate != null) {
			// The game listener is called first, then AFTER_PAY plugins with the CP order id.
			this.delegate.onSuccess(sdkOrderId, cpOrderId,extrasParams);
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_PAY, Sdk.getInstance().getActivity(),PluginStatus.PAY_SUCCESS, cpOrderId);
		// payEnabled, when set, is turned off after a single success, so later successes skip this
		// block until it is set again.
		if (Payment.getInstance().payEnabled) {
			Sdk.getInstance().getActivity();

			Payment.getInstance().payEnabled = false;
		}
	}

	@Override
	public final void onCancel( String cpOrderId) {
		Log.d(TAG, "=>BPN onCancel");
		if (this.delegate != null) {
			this.delegate.onCancel(cpOrderId);
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_PAY, Sdk.getInstance().getActivity(),PluginStatus.PAY_CANCEL, cpOrderId);
		if (Payment.getInstance().cancelEnabled) {
			Sdk.getInstance().getActivity();

			Payment.getInstance().cancelEnabled = false;
		}
	}

	@Override
	public final void onFailed(String cpOrderId, final String message, final String trace) {
		Log.d(TAG, "=>BPN onFailed message = " + message + ", trace = " + trace);

		// Unlike login failures, the game hears of every pay failure, even on the dialog path
		// below.
		if (this.delegate != null) {
			this.delegate.onFailed(cpOrderId, message, trace);
		}



		Activity activity = Sdk.getInstance().getActivity();

		// 特定的渠道错误码弹出限制提示框
		if (trace != null && !trace.equalsIgnoreCase("null") && !TextUtils.isEmpty(trace)) {
			// Exact match only: "code=1000" or " 1000" does not open the dialog. The message must
			// be non-null, non-empty and not the text "null".
			if (trace.equals("1000") && message != null && !message.equalsIgnoreCase("null") && !TextUtils.isEmpty(message)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LimitAlertDialogLayout alertLayout = new LimitAlertDialogLayout(Sdk.getInstance().getActivity());
						alertLayout.setContent(SdkUtils.toHalfWidth(message));
						alertLayout.showBottomBtns();
						// The right button finishes the activity and ends the process; the left
						// button, wired once the dialog exists, just dismisses it.
						alertLayout.getRightBtn().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Sdk.getInstance().getActivity().finish();
								System.exit(0);
							}
						});
						final AlertDialog dialog = new AlertDialog(alertLayout){
							@Override
							public void onDismiss() {
							}
						};

						alertLayout.getLeftBtn().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
							}
						});
						alertLayout.getRightBtn().setVisibility(View.VISIBLE);
						dialog.setCancelable(true);
						dialog.show();
					}
				});
				// Skips the AFTER_PAY plugins and leaves failureEnabled unchanged for this
				// failure.
				return;
			}
		}
		PluginManager.getInstance().dispatch(PluginNode.AFTER_PAY, Sdk.getInstance().getActivity(),PluginStatus.PAY_FAILED, cpOrderId);
		if (Payment.getInstance().failureEnabled) {
			Sdk.getInstance().getActivity();

			Payment.getInstance().failureEnabled = false;
		}
	}

}
