/*
 * Seven steps; the crash handler always sends UNCERTAIN.
 */
package com.fenrovan.ex;

/**
 * The SDK step where a reported error happened; sent as its name.
 */
public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, GAMESCENARIO, CHATFILTER, UNCERTAIN
}
