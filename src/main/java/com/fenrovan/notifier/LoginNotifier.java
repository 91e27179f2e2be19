/*
 * Login result callback: success with the user info, failure with message and trace, or cancel.
 */
package com.fenrovan.notifier;

import com.fenrovan.entity.UserInfo;

/**
 * @info 登陆s/f/c回调
 *
 */

public interface LoginNotifier {

    public void onSuccess(final UserInfo info);

    public void onFailed(String message, String trace);

    public void onCancel();

}
