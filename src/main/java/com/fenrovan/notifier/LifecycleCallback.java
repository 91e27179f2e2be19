/*
 * Two-step callback with a start and a stop notification.
 */
package com.fenrovan.notifier;

public interface LifecycleCallback {

	public void onStart();

	public void onStop();

}
