/*
 * Starts and exits the channel SDK, says whether the channel has its own exit dialog, and reports
 * versions and updates.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;

/**
 * The channel's init, exit and version answers.
 */
public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    void checkUpdate(Activity activity);

    String getSdkSubVersion();
}
