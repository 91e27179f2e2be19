/*
 * Builds the order dialog on DialogBuilder. setOrderInfo writes the order and role into the
 * message, and the caller's buttons keep the base behaviour of calling their listener and then
 * dismissing.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;

/**
 * The simulated channel's pay dialog: it shows the order, and each button reports its outcome and
 * closes it.
 */
public final class PayDialog extends android.app.Dialog {

    /**
     * Private, so the dialog is made only by PayDialogBuilder. The title feature is requested
     * here, before create sets the content.
     */
    private PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static final class PayDialogBuilder extends DialogBuilder<PayDialog, PayDialogBuilder> {

        public PayDialogBuilder(Activity activity) {
            super(new PayDialog(activity));
        }

        public final PayDialogBuilder setOrderInfo(OrderInfo orderInfo, GameRoleInfo roleInfo) {
            // Both arguments must be non-null, since their getters are called directly; each item
            // becomes one line of the message.
            layout.setMessage("商品：" + orderInfo.getGoodsName() + "（" + orderInfo.getGoodsID() + "）\n"
                    + "数量：" + orderInfo.getCount() + "\n"
                    + "金额：" + orderInfo.getAmount() + " 元\n"
                    + "游戏订单号：" + orderInfo.getCpOrderID() + "\n"
                    + "角色：" + roleInfo.getGameRoleName() + "（" + roleInfo.getGameRoleID() + "）\n"
                    + "区服：" + roleInfo.getServerName() + "（" + roleInfo.getServerID() + "）");
            return this;
        }
    }
}
