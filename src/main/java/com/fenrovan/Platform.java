/*
 * Holds the game's callbacks and two display settings in one process-wide object that the rest of
 * the SDK reads back. Each setter stores the caller's notifier inside a wrapper, except the charge
 * notifier, which is kept as given. Every setter returns the shared instance so calls can be
 * chained. Display settings are not stored here but forwarded to AppConfig, and the exit-dialog
 * query asks Sdk instead. Getters return null until the matching setter has run, except the
 * switch-account getter, which builds a fallback that forwards to the login notifier.
 */
package com.fenrovan;

import com.fenrovan.entity.UserInfo;
import com.fenrovan.notifier.ChargeNotifier;
import com.fenrovan.notifier.ExitNotifier;
import com.fenrovan.notifier.ExitNotifierWrapper;
import com.fenrovan.notifier.InitNotifier;
import com.fenrovan.notifier.InitNotifierWrapper;
import com.fenrovan.notifier.LoginNotifier;
import com.fenrovan.notifier.LoginNotifierWrapper;
import com.fenrovan.notifier.LogoutNotifier;
import com.fenrovan.notifier.LogoutNotifierWrapper;
import com.fenrovan.notifier.PayNotifier;
import com.fenrovan.notifier.PayNotifierWrapper;
import com.fenrovan.notifier.RewardVideoAdNotifier;
import com.fenrovan.notifier.RewardVideoAdNotifierWrapper;
import com.fenrovan.notifier.SwitchAccountNotifier;
import com.fenrovan.notifier.SwitchAccountNotifierWrapper;
import com.fenrovan.utility.AppConfig;

/**
 * 管理和维护SDK相关配置和回调
 * */
public class Platform {
    /**
     * Setters return this field rather than this; the two are the same object because the private
     * constructor is only called from getInstance.
     */
    private static Platform instance = null;
    /**
     * Null until setInitNotifier runs; Sdk.doInit checks for null before reporting an init failure
     * through it.
     */
    private InitNotifier initNotifier = null;
    private LoginNotifier loginNotifier = null;
    private LogoutNotifier logoutNotifier = null;
    private ExitNotifier exitNotifier = null;
    private PayNotifier payNotifier = null;
    /**
     * Unlike the other notifier fields, this one holds the caller's object directly, with no
     * wrapper.
     */
    private ChargeNotifier chargeNotifier = null;
    private RewardVideoAdNotifier rewardVideoAdNotifier = null;
    /**
     * Left null until set; getSwitchAccountNotifier fills it with a login-forwarding fallback on
     * first read.
     */
    private SwitchAccountNotifier switchAccountNotifier = null;

    private Platform() {

    }

    /**
     * 获取单例对象
     */
    public static Platform getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    /**
     * 设置是否为debug模式
     */
    public Platform setDebugMode(boolean isDebug) {
        // Not stored in this class; the value lives in AppConfig.
        AppConfig.getInstance().setDebugMode(isDebug);
        return instance;
    }

    /**
     * 设置游戏是否横屏
     */
    public Platform setIsLandScape(boolean isLandScape) {
        // Sdk.doInit also calls this with the activity's current orientation, overwriting any
        // value the game set earlier.
        AppConfig.getInstance().setIsLandScape(isLandScape);
        return instance;
    }

    /**
     * 设置初始化回调
     */
    public Platform setInitNotifier(InitNotifier notifier) {
        // A new wrapper is always created, so after any call here getInitNotifier returns a
        // non-null object, even if null was passed.
        initNotifier = new InitNotifierWrapper(notifier);
        return instance;
    }


    /**
     * 设置激励视频广告回调
     */
    public Platform setRewardVideoAdNotifier(RewardVideoAdNotifier notifier) {
        rewardVideoAdNotifier = new RewardVideoAdNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置登录回调
     */
    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = new LoginNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置登出回调
     */
    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = new LogoutNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置退出回调
     */
    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = new ExitNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置支付回调
     */
    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = new PayNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置ChargeNotifier回调
     */
    public Platform setChargeNotifier(ChargeNotifier notifier) {
        // Stored as is, so getChargeNotifier returns the caller's own object, or null if null was
        // passed.
        chargeNotifier = notifier;
        return instance;
    }

    /**
     * Once this is set, getSwitchAccountNotifier returns it and never builds the login fallback.
     */
    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = new SwitchAccountNotifierWrapper(notifier);
        return instance;
    }

    /**
     * 设置是否显示退出确认框
     */
    @Deprecated
    public Platform setShowExitDialog(boolean isShow) {
        // Only writes AppConfig; isShowExitDialog below does not read this value but asks the
        // channel adapter through Sdk.
        AppConfig.getInstance().setShowExitDialog(isShow);
        return instance;
    }

    //是否显示退出确认框
    public boolean isShowExitDialog() {
        return Sdk.getInstance().isSDKShowExitDialog();
    }

    //是否横屏
    public Boolean isLandscape() {
        // Reflects the last setIsLandScape call, including the one Sdk.doInit makes from the
        // activity's orientation.
        return AppConfig.getInstance().isLandScape();
    }

    /**
     * 获取SDK初始化回调
     */
    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * 获取SDK登录回调
     */
    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    /**
     * 获取SDK登出回调
     */
    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    /**
     * 获取SDK退出游戏回调
     */
    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    /**
     * 获取SDK支付回调
     */
    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    /**
     * 获取激励视频广告回调
     */
    public RewardVideoAdNotifier getRewardVideoAdNotifier() {
        return rewardVideoAdNotifier;
    }

    /**
     * 获取ChargeNotifier回调
     */
    public ChargeNotifier getChargeNotifier() {
        return chargeNotifier;
    }

    /**
     * 获取SDK切换账号回调，未设置时转发给登录回调
     */
    public SwitchAccountNotifier getSwitchAccountNotifier() {
        // The fallback is built once and cached in the field, and a later setSwitchAccountNotifier
        // replaces it. It reads loginNotifier on each call rather than at creation, so a login
        // notifier set after this getter runs is still reached.
        if (switchAccountNotifier == null) {
            switchAccountNotifier = new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // With no login notifier set, switch-account results are dropped without any
                    // other effect.
                    if (loginNotifier != null) {
                        loginNotifier.onSuccess(userInfo);
                    }
                }

                @Override
                public void onCancel() {
                    if (loginNotifier != null) {
                        loginNotifier.onCancel();
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (loginNotifier != null) {
                        loginNotifier.onFailed(code, msg);
                    }
                }
            };
        }
        return switchAccountNotifier;
    }

}
