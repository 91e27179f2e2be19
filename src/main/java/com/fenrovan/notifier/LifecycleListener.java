/*
 * Notification listener with a begin and an end callback.
 */
package com.fenrovan.notifier;

/**
 * @info 通知接口
 *
 */

public interface LifecycleListener {

	public void onBegin();

	public void onEnd();
}
