package com.fenrovan.notifier;

/**
 * @info 充值结果回调
 *
 */
public interface PayNotifier {

	/** 充值成功接口 */
	public void onSuccess(final String sdkOrderId, String cpOrderId,String extrasParams);

	/** 充值失败接口 */
	public void onFailed(String cpOrderId, String message, String trace);

	/** 充值取消接口 */
	public void onCancel(String cpOrderId);
}
