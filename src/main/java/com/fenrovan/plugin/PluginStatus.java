/*
 * Lists the outcomes plugins receive beside a node: app start, login, logout and payment.
 */
package com.fenrovan.plugin;

/**
 * The outcome passed to plugins beside a node.
 */
public enum PluginStatus {
    ONAPPLICATION_ONCREATE,
    LOGIN_SUCCESS, LOGIN_CANCEL, LOGIN_FAILED,
    LOGOUT_FAILED,
    PAY_SUCCESS, PAY_CANCEL, PAY_FAILED
}
