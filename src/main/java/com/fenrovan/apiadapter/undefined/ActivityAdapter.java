/*
 * Relays Android activity and application lifecycle events to the ChannelManager singleton and
 * keeps the ChannelSession overlay in step with them. The overlay is shown on resume only while
 * UserAdapter's shared instance has a user, hidden on pause and stop, and destroyed on destroy.
 * The result, intent, focus, permission, configuration and start-activity callbacks only log or do
 * nothing, and the resource and class loader getters return null.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.fenrovan.apiadapter.IActivityAdapter;
import com.fenrovan.apiadapter.channel.check.ChannelManager;
import com.fenrovan.apiadapter.channel.check.ChannelSession;

public class ActivityAdapter implements IActivityAdapter {

    private final String tag = "apiadapter.undefined";
    @Override
    public void onCreate(Activity activity) {
        Log.d(tag,"onCreate");
        ChannelManager.getInstance().onActivityCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(tag,"onDestroy");
        // The session is destroyed before ChannelManager is told of the destroy, so the manager's
        // handler runs after the overlay is gone.
        ChannelSession.destroy();
        ChannelManager.getInstance().onActivityDestroy();
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(tag,"onResume");
        // 用户已登录时才显示
        if(UserAdapter.getInstance().getUserInfo(activity)!=null){
            // getUserInfo is non-null only from an accepted login or account-switch click until
            // logout, so the overlay stays hidden before the first login and after logout.
            ChannelSession.show();
        }
        ChannelManager.getInstance().onActivityResume();
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(tag,"onPause");

        ChannelSession.hide();
        ChannelManager.getInstance().onActivityPause();
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(tag,"onStart");
        ChannelManager.getInstance().onActivityStart();
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(tag,"onStop");
        ChannelSession.hide();
        ChannelManager.getInstance().onActivityStop();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(tag,"onRestart");
    }

    @Override
    public void onApplicationInit(Context applicationContext){
        Log.d(tag,"onApplicationInit");
        ChannelManager.getInstance().onApplicationInit(applicationContext);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d(tag,"onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(tag,"onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public Resources getResources() {
        // Returns null instead of any resources, so a caller must handle a null result;
        // getClassLoader below does the same.
        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

}
