/*
 * Alert body whose text explains how the simulated payment's buttons and close map to outcomes,
 * with no real charge; it closes through the inherited cross.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;

/**
 * Shown before the first payment: what the simulated channel's payment does.
 */
public final class PayAlertDialog extends AlertContent {

    public PayAlertDialog(Activity activity) {
        super(activity, "模拟渠道支付说明");
        contentView.setText("这是模拟渠道的支付框：点“成功”模拟支付成功，点“失败”模拟支付失败，关闭支付框模拟取消支付。不会产生任何真实扣费。");
    }
}
