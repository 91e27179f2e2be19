/*
 * Runs the back-end server-closed check before a login, through one shared instance.
 */
package com.fenrovan.login;

import android.app.Activity;

import com.fenrovan.net.Connect;

/**
 * The step before each channel login.
 */
public class LoginHelper {
    private static LoginHelper instance;

    /**
     * Created on the first call and reused after that.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /** Asks the back-end again whether the game server is closed, for the logins that follow. */
    public void beforeLogin(Activity activity) {
        Connect.getInstance().checkServerClosed(activity.getApplicationContext());
    }
}
