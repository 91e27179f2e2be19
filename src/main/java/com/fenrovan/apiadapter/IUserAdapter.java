/*
 * The account side of a channel. login and logout act on the activity, getUserInfo reads the
 * current user, and two calls report the game role, with isCreateRole marking a newly created
 * role.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.entity.UserInfo;

/**
 * The channel's account calls: login, logout and the role reports.
 */
public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    UserInfo getUserInfo(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole);

    void submitGameRoleInfo(Activity activity, UserExtraInfo userExtraInfo);
}
