/*
 * Lets a channel hook every lifecycle callback of the game activity, plus application start,
 * activity results, new intents, focus, permission and configuration events. Each method takes
 * what the matching platform callback gives, so a channel can pass it on to its own SDK.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The channel's share of the game activity's lifecycle and of the application's start.
 */
public interface IActivityAdapter {
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    /**
     * Receives the application context rather than an activity, so it can run before any activity
     * has been created.
     */
    void onApplicationInit(Context applicationContext);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Resources getResources();

    ClassLoader getClassLoader();
}
