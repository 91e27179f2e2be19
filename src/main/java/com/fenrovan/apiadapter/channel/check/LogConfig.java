/*
 * Plain counters the checker reads through getters. The fields are package-level, so only classes
 * in this package, ChannelManager among them, can change them. They start at zero, and the code
 * here only ever increments them.
 */
package com.fenrovan.apiadapter.channel.check;

/**
 * How often each SDK call reached the simulated channel; ChannelManager counts, the checker reads.
 */
public final class LogConfig {
    /**
     * Each counter holds the running total since this LogConfig was created; ChannelManager makes
     * a new one on each onApplicationInit.
     */
    int initCallCount;
    int initCheckCount;
    int onCreateCallCount;
    int onStartCount;
    int onResumeCount;
    int onPauseCount;
    int onStopCount;
    int onDestroyCount;
    int onActivityResultCount;
    int onRequestPermissionsResultCount;
    int loginCallCount;
    int roleInfoCallCount;
    int payCallCount;
    int logoutCallCount;
    int exitCallCount;

    public int getInitCallCount() { return initCallCount; }
    /** How often the init warnings were collected. */
    public int getInitCheckCount() { return initCheckCount; }
    public int getOnCreateCallCount() { return onCreateCallCount; }
    public int getOnStartCount() { return onStartCount; }
    public int getOnResumeCount() { return onResumeCount; }
    public int getOnPauseCount() { return onPauseCount; }
    public int getOnStopCount() { return onStopCount; }
    public int getOnActivityResultCount() { return onActivityResultCount; }
    public int getOnRequestPermissionsResultCount() { return onRequestPermissionsResultCount; }
    /** setGameRoleInfo and submitGameRoleInfo calls together. */
    public int getRoleInfoCallCount() { return roleInfoCallCount; }
    public int getPayCallCount() { return payCallCount; }
    public int getLogoutCallCount() { return logoutCallCount; }
}
