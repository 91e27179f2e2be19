package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;

/**
 * The simulated channel's pay dialog: it shows the order, and each button reports its outcome and
 * closes it.
 */
public final class PayDialog extends android.app.Dialog {

    private PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static final class PayDialogBuilder {
        private final PayDialog dialog;
        private final DialogLayout layout;

        public PayDialogBuilder(Activity activity) {
            dialog = new PayDialog(activity);
            layout = new DialogLayout(activity);
        }

        public final PayDialogBuilder setTitle(String title) {
            layout.titleView.setText(title);
            return this;
        }

        public final PayDialogBuilder setOrderInfo(OrderInfo orderInfo, GameRoleInfo roleInfo) {
            layout.setMessage("商品：" + orderInfo.getGoodsName() + "（" + orderInfo.getGoodsID() + "）\n"
                    + "数量：" + orderInfo.getCount() + "\n"
                    + "金额：" + orderInfo.getAmount() + " 元\n"
                    + "游戏订单号：" + orderInfo.getCpOrderID() + "\n"
                    + "角色：" + roleInfo.getGameRoleName() + "（" + roleInfo.getGameRoleID() + "）\n"
                    + "区服：" + roleInfo.getServerName() + "（" + roleInfo.getServerID() + "）");
            return this;
        }

        public final PayDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            layout.bindButton(layout.positiveButton, text, dialog, listener, DialogInterface.BUTTON_POSITIVE, true);
            return this;
        }

        public final PayDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            layout.bindButton(layout.negativeButton, text, dialog, listener, DialogInterface.BUTTON_NEGATIVE, true);
            return this;
        }

        public final PayDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public final PayDialog create() {
            dialog.setContentView(layout, layout.createLayoutParams());
            return dialog;
        }
    }
}
