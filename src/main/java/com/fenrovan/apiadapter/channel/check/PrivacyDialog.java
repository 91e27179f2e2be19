/*
 * Builds the privacy prompt on DialogBuilder, with a fixed message set at construction. What agree
 * and disagree do is left to the listeners the caller passes to setPositiveButton and
 * setNegativeButton.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.view.Window;

/**
 * The privacy step before the game starts: agree goes on, disagree leaves.
 */
public final class PrivacyDialog extends android.app.Dialog {
    private static final String MESSAGE = "我们非常重视您的个人信息保护。为向您提供登录、支付等服务，"
            + "游戏会收集设备标识、网络状态等必要信息，仅用于提供服务与保障账号安全。"
            + "点“同意”即表示您已阅读并同意上述内容；点“不同意”将退出游戏。";

    private PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static final class Builder extends DialogBuilder<PrivacyDialog, Builder> {

        public Builder(Context context) {
            super(new PrivacyDialog(context));
            layout.setMessage(MESSAGE);
        }
    }
}
