/*
 * Singleton that counts each call the adapters forward into a shared LogConfig and passes the
 * call's data to GameLogReporter. getLoginNotices and getPayNotices return the reporter's
 * collected messages for display. onApplicationInit must run before any other method, because
 * logConfig and reporter are created only there and every counter method uses them.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserExtraInfo;

import java.util.List;

/**
 * The simulated channel's integration checker: counts every call that reaches the channel and
 * hands it to the reporter, whose warnings are shown before the first login and the first pay.
 */
public final class ChannelManager {
    private static ChannelManager instance;
    private LogConfig logConfig;
    private GameLogReporter reporter;

    /**
     * Created on first use and kept for the process, so all adapters count into one LogConfig.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void onApplicationInit(Context context) {
        // Calling this again starts fresh counts at zero and a new reporter.
        logConfig = new LogConfig();
        reporter = new GameLogReporter(context, logConfig);
    }

    public void onActivityCreate() {
        // The lifecycle counters only ever increase; nothing here resets them except a new
        // onApplicationInit.
        logConfig.onCreateCallCount++;
    }

    public void onActivityStart() {
        logConfig.onStartCount++;
    }

    public void onActivityResume() {
        logConfig.onResumeCount++;
    }

    public void onActivityPause() {
        logConfig.onPauseCount++;
    }

    public void onActivityStop() {
        logConfig.onStopCount++;
    }

    public void onActivityDestroy() {
        logConfig.onDestroyCount++;
    }

    public void onInitSuccess() {
        logConfig.initCallCount++;
        reporter.logInit();
    }

    /**
     * The init warnings are collected at login, not at onCreate: a game that inits in onCreate
     * hears of init success only later, and logs in after it.
     */
    public void onLogin() {
        logConfig.loginCallCount++;
        logConfig.initCheckCount++;
        reporter.collectInitWarnings();
        reporter.collectLaunchInfo();
    }

    public void onPay(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        logConfig.payCallCount++;
        reporter.logPayment(orderId, orderInfo, roleInfo);
    }

    public void onSetGameRoleInfo(GameRoleInfo roleInfo, boolean isCreateRole) {
        // Both role calls share roleInfoCallCount, but each goes to its own reporter method.
        logConfig.roleInfoCallCount++;
        reporter.logGameRoleInfo(roleInfo, isCreateRole);
    }

    public void onSubmitGameRoleInfo(UserExtraInfo userExtraInfo) {
        logConfig.roleInfoCallCount++;
        reporter.logExtraInfo(userExtraInfo);
    }

    public void onExit() {
        logConfig.exitCallCount++;
    }

    public List<String> getLoginNotices() {
        return reporter.getInitMessages();
    }

    public List<String> getPayNotices() {
        return reporter.getPayMessages();
    }
}
