/*
 * Forwards the application to Connect's closed-server check; it keeps no state of its own.
 */
package com.fenrovan.utility;

import android.app.Application;

import com.fenrovan.net.Connect;

/**
 * The start-up work that waits for the privacy step: it asks the back-end whether the game server
 * is closed, so that login knows before it starts.
 */
public final class AppInitializer {

    public static void init(Application application) {
        Connect.getInstance().checkServerClosed(application);
    }
}
