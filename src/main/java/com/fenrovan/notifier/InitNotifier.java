/*
 * Initialization result callback: success, or failure with a message and trace.
 */
package com.fenrovan.notifier;

/**
 * @info 初始化结果回调
 *
 */
public interface InitNotifier {

    public void onSuccess();

    public void onFailed(final String message, final String trace);

}
