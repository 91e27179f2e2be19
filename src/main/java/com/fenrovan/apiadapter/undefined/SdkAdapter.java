/*
 * Simulates channel initialisation and exit. init() prepares the ChannelSession overlay and
 * reports success to ChannelManager and to Platform's init notifier 1.5 seconds later. exit()
 * informs ChannelManager, then either shows a simulated channel exit dialog or destroys the
 * session and reports success at once, as Platform.isShowExitDialog() decides. A static flag set
 * through setChannelHasExitDialog is what this adapter's own isShowExitDialog returns.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.fenrovan.Platform;
import com.fenrovan.apiadapter.ISdkAdapter;
import com.fenrovan.apiadapter.channel.check.ChannelManager;
import com.fenrovan.apiadapter.channel.check.ChannelSession;
import com.fenrovan.apiadapter.channel.check.LoadingDialog;
import com.fenrovan.utility.SdkUtils;

public class SdkAdapter implements ISdkAdapter {

    private LoadingDialog exitDialog;
    private final String tag = "quicksdk apiadapter.undefined";
    /**
     * Static, so one value is shared by every SdkAdapter instance; it is false until
     * setChannelHasExitDialog changes it.
     */
    private static boolean channelHasExitDialog = false;
    @Override
    public void init(Activity activity) {
        Log.d(tag,"init");
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "初始化接口必须在主线程");
            return;
        }
        ChannelSession.init(activity);
        // The no-argument Handler binds to the calling thread's Looper, the thread that passed the
        // name check. The callback runs there after 1500 ms, and nothing here cancels it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().onInitSuccess();
                if(Platform.getInstance().getInitNotifier() != null)
                    Platform.getInstance().getInitNotifier().onSuccess();
            }
        }, 1500);
    }

    @Override
    public void exit(Activity activity) {
        Log.d(tag,"exit");
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "退出接口必须在主线程");
            return;
        }
        ChannelManager.getInstance().onExit();
        // Platform decides here; exit() does not read this class's channelHasExitDialog flag.
        if(Platform.getInstance().isShowExitDialog()){
            exitDialog = new LoadingDialog.Builder(activity)
                    .setTitle("QuickSDK退出")
                    .setMessage("模拟渠道退出框，通过悬浮框上的退出切换，可以设置渠道是否有退出框。当渠道有退出框时，应显示QuickSDK的退出框；当渠道没有退出框时，应显示游戏的退出框。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(Platform.getInstance().getExitNotifier() != null){
                                // The negative button and a cancel both report onFailed with two
                                // empty strings; only the positive button destroys the session.
                                Platform.getInstance().getExitNotifier().onFailed("","");
                            }
                        }
                    })
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChannelSession.destroy();
                            if(Platform.getInstance().getExitNotifier() != null)
                                Platform.getInstance().getExitNotifier().onSuccess();
                        }
                    })
                    .setCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if(Platform.getInstance().getExitNotifier() != null){
                                Platform.getInstance().getExitNotifier().onFailed("","");
                            }
                        }
                    })
                    .create();
            exitDialog.show();
        }else{
            // Without a dialog, the teardown of the positive button runs at once: the session is
            // destroyed, then success is reported if a notifier is registered.
            ChannelSession.destroy();
            if(Platform.getInstance().getExitNotifier() != null)
                Platform.getInstance().getExitNotifier().onSuccess();
        }

    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    public static void setChannelHasExitDialog(boolean hasExitDialog){
        channelHasExitDialog = hasExitDialog;
    }

    @Override
    public String getChannelSdkVersion() {
        return "0.0.2";
    }

    @Override
    public void checkUpdate(Activity activity) {
        Log.d(tag,"checkUpdate");

    }
    @Override
    public String getSdkSubVersion() {
        return "0.0.1";
    }
}
