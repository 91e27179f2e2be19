package com.fenrovan.notifier;

/**
 * @info 充值结果回调
 *
 */
public interface PayNotifier {

	/** 充值成功接口 */
	public void onSuccess(final String uid, String orderId,String productId);

	/** 充值失败接口 */
	public void onFailed(String uid, String message, String trace);

	/** 充值取消接口 */
	public void onCancel(String uid);
}
