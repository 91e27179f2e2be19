/*
 * Runs the login, logout and role-reporting flows for the game, handing each to the channel user
 * adapter after plugin hooks and server bookkeeping through Connect. The logged-in user is kept in
 * this singleton. isLogin only checks whether that user is non-null, and role updates reach the
 * server only when it is set. submitGameInfo converts UserExtraInfo into a GameRoleInfo and routes
 * it through setGameRoleInfo, which also records the role on ExCollector for error reports. Most
 * failures are logged and reported to ExCollector under a matching ExNode instead of being thrown.
 */
package com.fenrovan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.LevelNode;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.ex.ExNode;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.login.LoginHelper;
import com.fenrovan.net.Connect;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.state.SdkState;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.InfoValidator;

/**
 * 用户管理模块，包含：登录、登出、角色信息上报，游戏剧情上报、文字内容检测等功能
 */
public class User {
    private static final String TAG = "BaseLib.User";
    private static User instance = null;
    private IAdapterFactory adapterFactory = null;
    /**
     * Set only through setUserInfo; isLogin and setGameRoleInfo both read it, and logout leaves it
     * unchanged.
     */
    private UserInfo userInfo = null;
    public boolean loginStarted = true;
    public boolean gameRoleSet = true;
    public boolean logoutDone = true;
    public boolean loginSuccessFlag = true;
    public boolean loginCancelFlag = true;
    public boolean loginFailedFlag = true;

    private boolean loginFirst = true;
    private boolean logoutFirst = true;
    private boolean roleInfoFirst = true;

    private User() {
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    public static User getInstance() {
        if (instance == null)
            instance = new User();
        return instance;
    }

    //获取当前用户登录后的状态
    public UserInfo getUserInfo() {
        return userInfo;
    }

    //记录用户登录信息
    public void setUserInfo(UserInfo user) {
        this.userInfo = user;
    }

    //登录方法，出错时再尝试一次
    public void login(Activity appActivity) {
        try {
            doLogin(appActivity);
        } catch (Exception ex) {
            Log.e(TAG, "=>User.login erro, msg = " + ex.toString());
            doLogin(appActivity);
        }
    }

    public void doLogin(Activity appActivity) {
        try {
            // The online reset, BEFORE_LOGIN plugins and LoginHelper run before the closed-server
            // check, so they happen even when login is refused.
            Connect.getInstance().resetOnline();
            PluginManager.getInstance().dispatch(PluginNode.BEFORE_LOGIN, appActivity);
            LoginHelper.getInstance().beforeLogin(appActivity);
            // When AppConfig marks the server closed, no channel login is attempted and no login
            // notifier is called; only the configured message is shown.
            if (!AppConfig.getInstance().getIsCloseServer()) {
                if (loginFirst) {
                    loginFirst = false;
                }
                adapterFactory.adtUser().login(appActivity);
            } else {
                Log.e(TAG, "=>doLogin server colsed, msg = " + AppConfig.getInstance().getCloseServerMsg());
                // The toast is posted to the UI thread, so doLogin itself may be called from any
                // thread.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appActivity, AppConfig.getInstance().getCloseServerMsg(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "=>doLogin Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.LOGIN);
        }
    }

    /**
     * Fields with no counterpart in UserExtraInfo get fixed values: balance and gender "-1" and an
     * empty friend list. Level and create time become strings, for example level 12 becomes "12",
     * and the party ID and name fill both the party-role and party fields.
     */
    public void submitGameInfo(Activity appActivity, UserExtraInfo data) {
        System.out.println("------------level:" + data.getLevel());
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setGameRoleID(data.getRoleId());
        roleInfo.setGameRoleName(data.getRoleName());
        roleInfo.setGameUserLevel(String.valueOf(data.getLevel()));
        roleInfo.setGameBalance("-1");
        roleInfo.setGameRoleGender("-1");
        roleInfo.setGameRolePower(data.getPower());
        roleInfo.setFriendlist("");
        roleInfo.setPartyRoleId(data.getPartyID());
        roleInfo.setPartyRoleName(data.getPartyName());
        roleInfo.setProfession(data.getProfessionName());
        roleInfo.setProfessionId(data.getProfessionID());
        roleInfo.setRoleCreateTime(String.valueOf(data.getRoleCreateTime()));
        roleInfo.setServerID(data.getServerId());
        roleInfo.setPartyName(data.getPartyName());
        roleInfo.setPartyId(data.getPartyID());
        roleInfo.setServerName(data.getServerName());
        roleInfo.setVipLevel(data.getVip());

        // Type 1 counts as role creation and any other value as an ordinary update.
        // setGameRoleInfo catches its own exceptions, so the adapter's submitGameRoleInfo still
        // runs after it.
        setGameRoleInfo(appActivity, roleInfo, data.getType() == 1);
        adapterFactory.adtUser().submitGameRoleInfo(appActivity, data);
    }

    /**
     * Performs the same field mapping as the inline code in submitGameInfo.
     */
    private static GameRoleInfo buildGameRoleInfo(UserExtraInfo data) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setGameRoleID(data.getRoleId());
        roleInfo.setGameRoleName(data.getRoleName());
        roleInfo.setGameUserLevel(String.valueOf(data.getLevel()));
        roleInfo.setGameBalance("-1");
        roleInfo.setGameRoleGender("-1");
        roleInfo.setGameRolePower(data.getPower());
        roleInfo.setFriendlist("");
        roleInfo.setPartyRoleId(data.getPartyID());
        roleInfo.setPartyRoleName(data.getPartyName());
        roleInfo.setProfession(data.getProfessionName());
        roleInfo.setProfessionId(data.getProfessionID());
        roleInfo.setRoleCreateTime(String.valueOf(data.getRoleCreateTime()));
        roleInfo.setServerID(data.getServerId());
        roleInfo.setPartyName(data.getPartyName());
        roleInfo.setPartyId(data.getPartyID());
        roleInfo.setServerName(data.getServerName());
        roleInfo.setVipLevel(data.getVip());
        return roleInfo;
    }

    /**
     * 上报游戏信息：包括区服、角色信息
     *
     * @param appActivity
     * @param roleInfo
     * @param isCreateRole
     */
    public void setGameRoleInfo(Activity appActivity, GameRoleInfo roleInfo, boolean isCreateRole) {
        try {
            // Validation runs first; if it throws, nothing is sent anywhere and the error is
            // reported under the LOGIN node.
            InfoValidator.checkRoleInfo(roleInfo);
            Log.d(TAG, "setGameRoleInfo: " + isCreateRole);

            UserInfo user = getInstance().getUserInfo();
            if (user != null) {
                // The server update happens only for a logged-in user; without one, the channel
                // adapter and plugins still receive the role info.
                Connect.getInstance().updateRole(appActivity, user, roleInfo);
            } else {
                Log.e(TAG, "用户未登陆，无法更新RoleInfo");
            }

            // The role name and ID are kept on ExCollector so later error reports carry them; this
            // is skipped when the name is null.
            if (roleInfo != null && roleInfo.getGameRoleName() != null) {
                ExCollector.roleName = roleInfo.getGameRoleName();
                ExCollector.roleId = roleInfo.getGameRoleID();
            }
            // This branch runs at most once per process, because roleInfoFirst never becomes true
            // again.
            if (isCreateRole && roleInfoFirst) {
                Sdk.getInstance().getActivity();
                roleInfoFirst = false;
            }

            adapterFactory.adtUser().setGameRoleInfo(appActivity, roleInfo, isCreateRole);

            // Plugin results are only logged and do not affect the adapter call, which has already
            // run.
            PluginManager.getInstance().dispatch(PluginNode.SET_GAME_ROLE, appActivity, roleInfo, isCreateRole, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    Log.e(TAG, "=>setGameRoleInfo onSuccess = ");
                }

                @Override
                public void onFailed(Object... args) {
                    Log.e(TAG, "=>setGameRoleInfo Object = ");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "=>setGameRoleInfo Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.LOGIN);
        }
    }

    public void gamescenario(Context context, String uid, String username, GameRoleInfo roleInfo, String sceneName, LevelNode levelNode, String desc) {
        try {
            // Errors from Connect are reported under GAMESCENARIO and not passed back to the
            // caller.
            Connect.getInstance().reportGameScenario(context, uid, username, roleInfo, sceneName, levelNode, desc);
        } catch (Exception ex) {
            Log.e(TAG, "=>gamescenario Exception = " + ex.getMessage());
            ExUtils.printThrowableInfo(ex);
            ExCollector.reportError(ex, ExNode.GAMESCENARIO);
        }
    }

    public void chatfilter(Context context, String uid, String username, GameRoleInfo roleInfo, String message) {
        try {
            // Errors from Connect are reported under CHATFILTER and not passed back to the caller.
            Connect.getInstance().reportChatFilter(context, uid, username, roleInfo, message);
        } catch (Exception ex) {
            Log.e(TAG, "=>message Exception = " + ex.getMessage());
            ExUtils.printThrowableInfo(ex);
            ExCollector.reportError(ex, ExNode.CHATFILTER);
        }
    }

    /**
     * Ignores the activity and returns the same field as getUserInfo().
     */
    @Deprecated
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    //判断用户是否为登录状态
    public boolean isLogin(Activity appActivity) {
        // Checks only for a stored user; SdkState.loggedIn, which logout clears, is not consulted.
        return getInstance().getUserInfo() != null;
    }


    //触发登出流程
    public void logout(Activity appActivity) {
        try {
            PluginManager.getInstance().dispatch(PluginNode.BEFORE_LOGOUT, appActivity);
            if (logoutFirst) {
                Sdk.getInstance().getActivity();
                logoutFirst = false;
            }

            // Clears the payment flag that Sdk.onStop and onRestart read, and marks SdkState as
            // logged out, before the channel logout runs. The stored user info is left as it is.
            Payment.getInstance().paySucceeded = false;
            SdkState.loggedIn = false;
            adapterFactory.adtUser().logout(appActivity);
        } catch (Exception e) {
            Log.e(TAG, "=>doLogout Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.LOGOUT);
        }
    }
}
