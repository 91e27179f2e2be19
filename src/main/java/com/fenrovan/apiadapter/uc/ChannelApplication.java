package com.fenrovan.apiadapter.uc;

import android.app.Application;

/**
 * The application class the channel's build supplies; the simulated channel needs nothing beyond a
 * plain Application.
 */
public class ChannelApplication extends Application {
}
