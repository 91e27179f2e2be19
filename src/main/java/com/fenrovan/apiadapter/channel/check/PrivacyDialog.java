package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * The privacy step before the game starts: agree goes on, disagree leaves. The buttons' listeners
 * decide what closes it.
 */
public final class PrivacyDialog extends android.app.Dialog {
    private static final String MESSAGE = "我们非常重视您的个人信息保护。为向您提供登录、支付等服务，"
            + "游戏会收集设备标识、网络状态等必要信息，仅用于提供服务与保障账号安全。"
            + "点“同意”即表示您已阅读并同意上述内容；点“不同意”将退出游戏。";

    private PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static final class Builder {
        private final PrivacyDialog dialog;
        private final DialogLayout layout;

        public Builder(Context context) {
            dialog = new PrivacyDialog(context);
            layout = new DialogLayout(context);
            layout.setMessage(MESSAGE);
        }

        public final Builder setTitle(String title) {
            layout.titleView.setText(title);
            return this;
        }

        public final Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            layout.bindButton(layout.positiveButton, text, dialog, listener, DialogInterface.BUTTON_POSITIVE, false);
            return this;
        }

        public final Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            layout.bindButton(layout.negativeButton, text, dialog, listener, DialogInterface.BUTTON_NEGATIVE, false);
            return this;
        }

        public final PrivacyDialog create() {
            dialog.setContentView(layout, layout.createLayoutParams());
            return dialog;
        }
    }
}
