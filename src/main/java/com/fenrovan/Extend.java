/*
 * Gives the game channel and device details and routes extended function calls. Both go through
 * one lazily created instance that takes the adapter factory once, at construction. The channel
 * type is read from the stored channel code, and configuration values fill in when that code is
 * missing or unusable. Each extended call first notifies the PluginManager at
 * AT_CALL_EXTEND_FUNCTION, then hands off to the factory's extend adapter. Device ID, OAID and
 * node upload failures are logged and swallowed, so callers get an empty string or nothing rather
 * than an exception.
 */
package com.fenrovan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.net.Connect;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.DeviceInfo;
import com.fenrovan.utility.TransferChannelStore;

/**
 * @brief BaseLib对外接口，包含了获取渠道相关信息、获取设备标识等一系列接口<br>
 * @command Extend:Extend表示扩展类，一些扩展功能包含在该类中<br>
 */
public class Extend {
    private static Extend instance;
    /**
     * Fixed at construction; isFunctionSupported and every callFunction variant reach the channel
     * through its adtExtend().
     */
    private IAdapterFactory adapterFactory = null;

    private Extend() {
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * Extend类实例方法.
     *
     * @return Extend实例
     */
    public static Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }


    /**
     * @brief 返回渠道类型<br>
     * @command getChannelType<br>
     * @desc Extend.getInstance().getChannelType();<br>
     * @param 无<br>
     * @return 返回渠道类型<br>
     */
    public int getChannelType() {
        // Starts empty, so a null application context skips parsing and ends at the configured
        // fallback.
        String channelCodeString = "";
        // Any exception while reaching the Sdk activity or reading the stored code, including an
        // absent activity, returns AppConfig's check channel type at once.
        try {
            if (Sdk.getInstance().getActivity().getApplicationContext() != null) {
                channelCodeString = TransferChannelStore.getChannelCode(Sdk.getInstance().getActivity().getApplicationContext());
            } else {
                Log.e("getChannelType", "activity为空");
            }
        } catch (Exception e) {
            return AppConfig.getInstance().getCheckChannelType();
        }

        // The stored code must be a plain integer: "1021" yields 1021, while "abc" prints the
        // NumberFormatException and falls back.
        if (!TextUtils.isEmpty(channelCodeString)) {
            try {

                return Integer.parseInt(channelCodeString);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                return AppConfig.getInstance().getCheckChannelType();
            }
        }
        return AppConfig.getInstance().getCheckChannelType();
    }

    public int getParentChannelType() {
        // An empty parent_channelcode selects AppConfig.getChannelType(), which is a different
        // getter from the fallback used by getChannelType. Otherwise the value is parsed, so "12"
        // yields 12.
        if (AppConfig.getInstance().getConfigValue("parent_channelcode").equals("")) {
            return AppConfig.getInstance().getChannelType();
        } else {
            return Integer.valueOf(AppConfig.getInstance().getConfigValue("parent_channelcode"));
        }
    }

    /**
     * @brief 配置扩展数据<br>
     * @command getExtrasConfig<br>
     * @desc String extrasConfig = Extend.getInstance().getExtrasConfig(String
     *       key);<br>
     * @param key 配置项名称<br>
     * @return 返回扩展配置数据<br>
     */
    public String getExtrasConfig(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    /**
     * @brief 获取唯一识别码<br>
     * @command getDeviceID<br>
     * @desc Extend.getInstance().getDeviceID(activity);<br>
     * @param activity activity对象<br>
     * @return 设备的唯一识别码<br>
     */
    public String getDeviceID(Activity activity) {
        // Stays empty if DeviceInfo throws, so callers must treat "" as no identifier.
        String deviceId = "";
        try {
            deviceId = DeviceInfo.getInstance(activity).getDeviceId();
        } catch (Exception e) {
            Log.e("quick", "getDeviceID erro" + e.toString());
        }

        return deviceId;
    }

    public String getOAID(Activity activity) {
        String oaid = "";
        try {
            oaid = AppConfig.getInstance().getOaid();
        } catch (Exception e) {
            Log.e("quick", "getOaid erro" + e.toString());
        }
        return oaid;
    }


    /**
     * @brief 渠道的接口函数是否支持<br>
     * @command isFunctionSupported<br>
     * @desc Extend.getInstance().isFunctionSupported(int funcType);<br>
     * @param int funcType:扩展类的常量表示<br>
     *        int FuncType.SHOW_TOOLBAR:表示是否展示悬浮球<br>
     *        int FuncType.HIDE_TOOLBAR:表示是否隐藏悬浮球<br>
     * @return 渠道的接口函数是否支持<br>
     */
    public boolean isFunctionSupported(int funcType) {
        // Real-name registration is reported as supported whatever the channel adapter says; every
        // other type is answered by the adapter.
        if (funcType == FuncType.REAL_NAME_REGISTER) {//实名认证默认支持
            return true;
        }
        return adapterFactory.adtExtend().isFunctionSupported(funcType);

    }

    /**
     * 上报扩展节点
     */
    public void uploadNode(Activity activity, String key, String value) {
        try {
            // Upload errors are only logged; the caller gets no signal of failure.
            Connect.getInstance().uploadNode(activity, key, value);
        } catch (Exception e) {
            Log.e("BaseLib", "uploadNode ex:" + e.toString());
        }
    }

    public void callPlugin(Activity activity, int funcType, Object... args) {
        Log.d("channel.", "callPlugin  funcType : " + funcType);
        // The plugin receives the activity, the type and the args array as one argument.
        PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, args);
    }

    public void callPlugin(Activity activity, int funcType, BaseCallBack callback, Object... args) {
        Log.d("BaseLib", "callPlugin  funcType : " + funcType);
        // This overload puts the callback ahead of the activity in the plugin arguments, so plugin
        // handlers see a different argument order than in the other overload.
        PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, callback, activity, funcType, args);
    }

    /**
     * @brief 调用函数功能并返回具体结果<br>
     * @command callFunction<br>
     * @desc String funcOut = Extend.getInstance().callFunction(Activity activity, int funcType);<br>
     * @param FuncType 扩展类的常量表示<br>
     * @return 调用函数功能并返回具体结果<br>
     */
    public String callFunction(Activity activity, int funcType) {
        // Plugins are notified first and receive no args; the returned string comes only from the
        // channel adapter.
        PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType);
        return adapterFactory.adtExtend().callFunction(activity, funcType);
    }

    /**
     * @brief 调用函数功能传递参数到渠道<br>
     * @command callFunctionWithParams<br>
     * @desc Extend.getInstance().callFunctionWithParams(Activity activity, int
     *       funcType, Object... args);<br>
     * @param int funcType:扩展类的常量表示<br>
     *        int FuncType.SHOW_TOOLBAR:表示显示悬浮球<br>
     *        int FuncType.HIDE_TOOLBAR:表示隐藏悬浮球<br>
     */
    public void callFunctionWithParams(Activity activity, int funcType,
                                       Object... args) {
        PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, args);
        adapterFactory.adtExtend().callFunctionWithParams(activity, funcType,
                args);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... args) {
        PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, funcType, args);
        // Real-name registration makes a second plugin call with type 10087, carrying the current
        // user info wrapped in a one-element array. It happens before the adapter gets the
        // callback.
        if (funcType == FuncType.REAL_NAME_REGISTER) {

            PluginManager.getInstance().execute(PluginNode.AT_CALL_EXTEND_FUNCTION, activity, 10087, new Object[]{User.getInstance().getUserInfo()});
        }
        adapterFactory.adtExtend().callFunctionWithParamsCallBack(activity, funcType, callback, args);
    }

}
