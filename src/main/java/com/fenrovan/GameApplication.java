/*
 * Application base class that sets up the library before any activity runs. attachBaseContext
 * initialises configuration, then registers the global receiver, then sets up error collection,
 * all before the superclass attaches. onCreate prepares the channel adapter and the plugins, fires
 * the application-create plugin hook, and finally loads an optional native library.
 */
package com.fenrovan;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.apiadapter.uc.ChannelApplication;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.plugin.PluginStatus;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;

import java.io.File;
import java.util.List;

public class GameApplication extends ChannelApplication {

    private IAdapterFactory adapterFactory = null;

    @Override
    protected void attachBaseContext(Context base) {
        Log.d("BaseLib", "QuickSdkApplication attachBaseContext");
        // Configuration must be ready first, because everything after it and the channel adapters
        // read AppConfig.
        AppConfig.getInstance().init(base);
        Sdk.getInstance().registerGlobalReceiver(base);
        ExCollector.init(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Log.d("BaseLib", "QuickSdkApplication onCreate");
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
        adapterFactory.adtActivity().onApplicationInit(this);
        PluginManager.getInstance().init(this);
        // The plugin hook runs before super.onCreate, so plugins act ahead of the channel
        // application's own onCreate.
        PluginManager.getInstance().execute(PluginNode.ONAPPLICATION_ONCREATE, this, PluginStatus.ONAPPLICATION_ONCREATE);
        super.onCreate();
        loadLib();
    }

    public void loadLib() {
        // System.loadLibrary throws UnsatisfiedLinkError if the library is absent. Checking for
        // the file in nativeLibraryDir first makes the native library optional.
        File file = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libqkcheck.so");
        if (file.exists()) {
            System.loadLibrary("qkcheck");
        }
    }

    private static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    if (appProcess.processName != null) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
