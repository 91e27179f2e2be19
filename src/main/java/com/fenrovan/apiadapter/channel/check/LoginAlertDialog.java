/*
 * Alert body whose text explains how the simulated login's success, failure and close map to
 * outcomes; it closes through the inherited cross.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;

/**
 * Shown before the first login: what the simulated channel's login does.
 */
public final class LoginAlertDialog extends AlertContent {

    public LoginAlertDialog(Activity activity) {
        super(activity, "模拟渠道登录说明");
        contentView.setText("这是模拟渠道的登录框：输入任意账号并点“成功”，即经服务器校验后登录成功；点“失败”模拟登录失败；关闭登录框模拟取消登录。");
    }
}
