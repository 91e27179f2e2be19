/*
 * Charge result callback: success, failure with message and trace, or cancel.
 */
package com.fenrovan.notifier;

/**
 * @info 充值结果回调
 *
 */
public interface ChargeNotifier {

    public void onSuccess();

    public void onFailed(String message, String trace);

    public void onCancel();
}
