/*
 * Acts as the game-facing entry point for SDK startup, exit and the host activity's lifecycle. It
 * forwards each call to the channel adapters from the factory that AdapterFactoryProvider supplies
 * when the singleton is built. Lifecycle methods call the adapter first and then dispatch the
 * matching PluginNode to PluginManager, while init and exit dispatch before doing their work. It
 * keeps the current activity, set by init and onStart, for other modules such as User. It also
 * owns a connectivity receiver registered at most once per process, and gates app initialization
 * behind a privacy consent dialog whose answer is stored in SharedPreferences.
 */
package com.fenrovan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.apiadapter.channel.check.PrivacyDialog;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.ex.ExNode;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.permission.PermissionHelper;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.receiver.ConnectivityReceiver;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.AppInitializer;
import com.fenrovan.utility.SdkUtils;
import com.fenrovan.utility.SessionCleaner;

public class Sdk {
    private static final String TAG = "BaseLib.Sdk";
    /**
     * Created on the first getInstance call; the constructor fetches the adapter factory once for
     * all forwarded calls.
     */
    private static Sdk instance = null;
    private IAdapterFactory adapterFactory = null;
    /**
     * Static, so the once-only check in registerGlobalReceiver covers the whole process, while
     * appContext, used to unregister, belongs to the instance.
     */
    private static ConnectivityReceiver connectivityReceiver;
    private Context appContext = null;
    /**
     * Set by doInit and onStart; onResume passes this field, not its own argument, to the adapter.
     */
    private Activity currentActivity;
    private boolean initialized = true;
    public boolean ready = true;
    public boolean active = true;
    private boolean exitShown = true;
    private boolean restartShown = true;
    private boolean stopShown = true;
    private boolean restartPaymentShown = true;
    private boolean stopPaymentShown = true;

    private Sdk() {
        // Fetched once here; every adapter call in this class goes through this one reference.
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    public static Sdk getInstance() {
        if (instance == null)
            instance = new Sdk();
        return instance;
    }

    /**
     * SDK初始化
     *
     * @param appActivity
     */
    public void init(Activity appActivity) {
        // Uses whatever product code and key AppConfig already holds, and doInit writes the same
        // values back.
        doInit(appActivity, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getProductKey());
    }

    public void init(Activity appActivity, String productCode, String productKey) {
        // AppConfig's values replace the arguments only when AppConfig has a non-empty value and
        // the channel type is non-zero. With channel type 0, the caller's code and key are always
        // used, even if AppConfig has its own.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getProductCode()) && AppConfig.getInstance().getChannelType() != 0)
            productCode = AppConfig.getInstance().getProductCode();
        if (!TextUtils.isEmpty(AppConfig.getInstance().getProductKey()) && AppConfig.getInstance().getChannelType() != 0)
            productKey = AppConfig.getInstance().getProductKey();
        doInit(appActivity, productCode, productKey);
    }

    /**
     * The activity is recorded and BEFORE_INIT is dispatched outside the try, so an exception from
     * the plugin dispatch reaches the caller without being reported.
     */
    private void doInit(Activity appActivity, String productCode, String productKey) {
        currentActivity = appActivity;
        PluginManager.getInstance().dispatch(PluginNode.BEFORE_INIT, appActivity);
        // Any exception here is logged, reported under INIT and passed to the init notifier as a
        // failure. Steps after the throwing line are skipped, including the adapter's init.
        try {
            // Orientation is read from the activity at init time and overwrites any value set
            // earlier through Platform.setIsLandScape.
            boolean isLandscape = appActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            Platform.getInstance().setIsLandScape(isLandscape);

            AppConfig.getInstance().setProductCode(productCode);
            AppConfig.getInstance().setProductKey(productKey);

            // Both versions come from the channel adapter and are cached in AppConfig before the
            // adapter itself is initialized.
            AppConfig.getInstance().setSdkSubVersion(adapterFactory.adtSdk().getSdkSubVersion());
            AppConfig.getInstance().setChannelSdkVersion(adapterFactory.adtSdk().getChannelSdkVersion());
            if (initialized) {
                initialized = false;
            }
            ExCollector.init();
            // 申请权限
            PermissionHelper permissionHelper = new PermissionHelper(appActivity);
            // Results of this request come back through onRequestPermissionsResult below, which
            // builds a fresh PermissionHelper to handle them.
            permissionHelper.requestPermissions();
            // currentActivity equals appActivity here, since it was assigned at the top of doInit.
            adapterFactory.adtSdk().init(currentActivity);
        } catch (Exception e) {
            Log.e(TAG, "=>init Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.INIT);
            if (Platform.getInstance().getInitNotifier() != null) {
                // The exception message is passed as the code and the full stack trace as the
                // message.
                Platform.getInstance().getInitNotifier().onFailed(e.getMessage(), Log.getStackTraceString(e));
            }
        }
    }

    //是否显示退出对话框
    public boolean isSDKShowExitDialog() {
        // The answer comes from the channel adapter, not from the exit-dialog setting stored in
        // AppConfig.
        return adapterFactory.adtSdk().isShowExitDialog();
    }

    /**
     * 发起游戏退出请求
     *
     * @param appActivity
     */
    public void exit(Activity appActivity) {
        try {
            PluginManager.getInstance().dispatch(PluginNode.BEFORE_EXIT, appActivity);
            // Session cleanup runs before the channel's exit. Exceptions here are only logged,
            // never reported to ExCollector or to any notifier, unlike in init.
            SessionCleaner.getInstance().clean();
            if (exitShown) {
                exitShown = false;
            }
            adapterFactory.adtSdk().exit(appActivity);
        } catch (Exception e) {
            Log.e(TAG, "exit Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
    }

    /**
     * 在AppActivity.onCreate时调用
     *
     * @param appActivity
     */
    public void onCreate(Activity appActivity) {
        // The adapter sees each lifecycle event before plugins do; the other lifecycle methods
        // keep the same order.
        adapterFactory.adtActivity().onCreate(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_CREATE, appActivity);
    }

    /**
     * 在AppActivity.onPause时调用
     *
     * @param appActivity
     */
    public void onPause(Activity appActivity) {
        adapterFactory.adtActivity().onPause(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_PAUSE, appActivity);
    }

    /**
     * 在AppActivity.onResume时调用
     *
     * @param appActivity
     */
    public void onResume(Activity appActivity) {
        // The adapter gets the activity stored by init or onStart, while plugins get the argument;
        // the two differ if onResume is called with another activity.
        adapterFactory.adtActivity().onResume(getInstance().currentActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_RESUME, appActivity);
    }

    /**
     * 在AppActivity.onStop时调用
     *
     * @param appActivity
     */
    public void onStop(Activity appActivity) {
        if (stopShown) {
            stopShown = false;
        }

        // paySucceeded is only read here; it is cleared in onRestart and in User.logout.
        if (Payment.getInstance().paySucceeded) {
            if (stopPaymentShown) {
                stopPaymentShown = false;
            }
        }

        adapterFactory.adtActivity().onStop(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_STOP, appActivity);
    }

    /**
     * 在AppActivity.onRestart时调用
     *
     * @param appActivity
     */
    public void onRestart(Activity appActivity) {
        if (restartShown) {
            restartShown = false;
        }

        if (Payment.getInstance().paySucceeded) {
            if (restartPaymentShown) {
                restartPaymentShown = false;
            }
        }

        // Cleared after the checks above, so one successful payment is seen by at most one
        // restart.
        Payment.getInstance().paySucceeded = false;
        adapterFactory.adtActivity().onRestart(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_RESTART, appActivity);
    }

    /**
     * 在AppActivity.onStart时调用
     *
     * @param appActivity
     */
    public void onStart(Activity appActivity) {
        // Updating the field here keeps onResume's adapter call pointed at the activity started
        // most recently.
        this.currentActivity = appActivity;
        adapterFactory.adtActivity().onStart(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_START, appActivity);
    }

    /**
     * 在AppActivity.onDestroy时调用
     *
     * @param appActivity
     */
    public void onDestroy(Activity appActivity) {
        // Called before the adapter's onDestroy; it does nothing when no receiver is registered,
        // since unregisterGlobalReceiver checks both fields first.
        unregisterGlobalReceiver();
        adapterFactory.adtActivity().onDestroy(appActivity);
        PluginManager.getInstance().dispatch(PluginNode.ON_DESTROY, appActivity);
    }

    public void registerGlobalReceiver(Context context) {
        // A null context is ignored, and a second call while a receiver exists keeps the first
        // registration and its context.
        if (context != null && connectivityReceiver == null) {
            appContext = context;
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    public void unregisterGlobalReceiver() {
        // Both branches clear the receiver field, so even a failed unregister lets
        // registerGlobalReceiver register again later.
        if (appContext != null && connectivityReceiver != null) {
            try {
                appContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (Exception ignored) {
                connectivityReceiver = null;
            }
        }
    }

    /**
     * 在AppActivity.onActivityResult时调用
     *
     * @param appActivity
     */
    public void onActivityResult(Activity appActivity, int requestCode, int resultCode, Intent intent) {
        adapterFactory.adtActivity().onActivityResult(appActivity, requestCode, resultCode, intent);
        PluginManager.getInstance().dispatch(PluginNode.ON_ACTIVITY_RESULT, appActivity);
    }

    /**
     * 在AppActivity.onNewIntent时调用
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        adapterFactory.adtActivity().onNewIntent(intent);
        // Plugins receive an empty string here rather than the intent or an activity.
        PluginManager.getInstance().dispatch(PluginNode.ON_NEW_INTENT, "");
    }

    /**
     * 在AppActivity.onRequestPermissionsResult时调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        adapterFactory.adtActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to the adapter first. Only PermissionHelper's own request code is also
        // handed to it.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // A new helper is built for each result, so nothing from the helper used in doInit
            // carries over.
            PermissionHelper permissionHelper = new PermissionHelper(activity);
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration config) {
        adapterFactory.adtActivity().onConfigurationChanged(config);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        adapterFactory.adtActivity().onWindowFocusChanged(hasFocus);
    }

    /**
     * 获取渠道上下文的Activity的ClassLoader
     */
    public ClassLoader getClassLoader() {
        return adapterFactory.adtActivity().getClassLoader();
    }

    /**
     * 获取渠道的Resources
     */
    public Resources getResources() {
        return adapterFactory.adtActivity().getResources();
    }

    public Activity getActivity() {
        // Null until init or onStart has run.
        return currentActivity;
    }

    public void startActivity(Intent intent) {
        adapterFactory.adtActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        adapterFactory.adtActivity().startActivityForResult(intent, requestCode);
    }

    public void showPrivace(final Activity activity, final BaseCallBack callBack) {

        // The dialog appears only when the isShowPrivate config value equals "true", ignoring
        // case, and no consent string is saved yet. Otherwise the app is initialized at once and
        // the callback succeeds with an empty string.
        if (AppConfig.getInstance().getConfigValue("isShowPrivate").toLowerCase().equals("true") && SdkUtils.getSavedString(activity, "showPrivace").equals("")) {
            PrivacyDialog privacyDialog = new PrivacyDialog.Builder(activity)
                    .setTitle("个人信息保护引导")
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Consent is saved as "1" under showPrivace in the BaseLib preferences
                            // file; apply writes it in the background.
                            SharedPreferences sharedPreferences = activity.getSharedPreferences("BaseLib", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("showPrivace", "1");
                            editor.apply();
                            // App initialization happens only after consent, and before the game's
                            // callback is told of success.
                            AppInitializer.init(activity.getApplication());
                            callBack.onSuccess("");
                        }

                    })
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining neither initializes the app nor saves anything, so the
                            // dialog appears again on the next call.
                            callBack.onFailed("");
                        }
                    }).create();
            // Not cancelable, so the back key cannot dismiss the dialog and one of the two buttons
            // must be pressed.
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        } else {
            AppInitializer.init(activity.getApplication());
            callBack.onSuccess("");
        }
    }

    /**
     * A plain holder with no logic; nothing in this class assigns it apart from its setter.
     */
    private String channelAid;

    public String getChannelAid() {
        return channelAid;
    }

    public void setChannelAid(String channelAid) {
        this.channelAid = channelAid;
    }
}
