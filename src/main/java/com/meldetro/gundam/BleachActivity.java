/*
 * Hosts the Unity game inside an SDK-driven activity. onCreate registers the SDK notifiers and
 * then initializes the SDK, and only the first init success after onCreate builds the UnityPlayer,
 * makes it the content view and starts TestActivity. The public methods take comma-separated
 * strings, fill SDK entity objects and run the SDK call on the UI thread. Results come back
 * through the notifiers and go to the Unity object "SDKInterface" through UnitySendMessage; login
 * and account-switch data is packed as one seven-field comma string. callLogin needs initSuccess,
 * which only the init callback sets, and the overridden lifecycle methods forward to the SDK after
 * the superclass call.
 */
package com.meldetro.gundam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrovan.BaseCallBack;
import com.fenrovan.Extend;
import com.fenrovan.FuncType;
import com.fenrovan.Payment;
import com.fenrovan.Platform;
import com.fenrovan.Sdk;
import com.fenrovan.User;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.notifier.ExitNotifier;
import com.fenrovan.notifier.InitNotifier;
import com.fenrovan.notifier.LoginNotifier;
import com.fenrovan.notifier.LogoutNotifier;
import com.fenrovan.notifier.PayNotifier;
import com.fenrovan.notifier.SwitchAccountNotifier;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class BleachActivity extends UnityPlayerActivity {
    /**
     * AppId is passed to Sdk.init and is also the first field of the login and account-switch
     * strings sent to Unity.
     */
    private static String AppId = "YOUR_APP_ID";//游戏id
    private static String AppKey = "YOUR_APP_KEY";//游戏key
    private static String Md5_Key = "YOUR_MD5_KEY";//自己的md5签名校验key
    /**
     * Static default channel ID; onCreate replaces it with the parent channel type when that is
     * nonzero, and GetChannelID and the login strings read the current value.
     */
    private static String channelId = "83001";// 渠道ID
    private static String channelName = "gdflquickYh";// 渠道名称KEY
    private UnityPlayerActivity _super;
    /**
     * Set to this in onCreate after the task-root check; the public methods post their work
     * through it, so they depend on onCreate having got that far.
     */
    private Activity context;
    private SharedPreferences sharedPreferences;
    /**
     * Written only by the init success callback and read by callLogin; it stays true once set,
     * even on repeated init successes.
     */
    private boolean initSuccess = false;
    private boolean login = true;
    /**
     * Handed to Platform.setIsLandScape before the SDK is initialized.
     */
    boolean isLandscape = true;//默认横屏
    /**
     * These four role values are cached by updateUserInfo and passed to the custom plugin by
     * OpenGameService; until the first report they are empty strings and "0".
     */
    private String _userID = "";
    private String _userName = "";
    private String _serverName = "";
    private String _vip = "0";


    /**
     * Returned as-is by GetPakString; this and the two names below are opaque identifiers that
     * their getters expose unchanged.
     */
    private String PAK_FILENAME = "m9pqet62jx8fyuj6wo0allfvo4cppale";

    private String VERSIONS_FILENAME = "aq5i48rsl9jf7th1wglkeki9glaty4uy";

    private String BUILDS_VERSION_FILENAME = "0yq8ypvq8n08slllobj8krmudsjyillv";


    //是否打开pak模式
    public boolean GetPakMode() {
        // Fixed at true; no code path turns pak mode off.
        return true;
    }

    //返回pak文件名
    public String GetPakString() {
        return this.PAK_FILENAME;
    }

    //返回版本信息文件的名字
    public String GetVersionString() {
        return this.VERSIONS_FILENAME;
    }

    //返回版本信息文件中指定build版本名字
    public String GetBuildVersionString() {
        return this.BUILDS_VERSION_FILENAME;
    }

    @Override
    //生命周期
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 (API 26) rejects a fixed orientation for translucent or floating activities
        // during onCreate, so on that level alone the orientation is reset to unspecified before
        // super.onCreate runs.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        // A launch that lands on an existing task (this activity not at its root) closes itself
        // before context, the SDK or the notifiers are touched.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        context = this;
        // "InitGame" guards against a second init success within this run; each launch starts
        // without it.
        sharedPreferences = getSharedPreferences("BleachActivity", MODE_PRIVATE);
        sharedPreferences.edit().remove("InitGame").apply();
        // A parent channel type of 0 keeps the default "83001"; any other value, for example 12,
        // becomes the channel ID "12".
        int channelType = Extend.getInstance().getParentChannelType();
        Log.e("Unity", "channelType........." + channelType);
        if (channelType != 0) {
            channelId = Integer.toString(channelType);
        }

        //SDK初始化
        Platform.getInstance().setIsLandScape(isLandscape);
        // The notifiers are registered before Sdk.init below, so the init callbacks are in place
        // when the SDK reports.
        initQkNotifiers();//SDK初始化
        Log.e("Unity", "Init.........");
        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once, before
        // onCreate returns.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("Unity", "sdk初始化.........");
                Sdk.getInstance().init(context, AppId, AppKey);
                Sdk.getInstance().onCreate(context);
            }
        });
    }

    //初始化回调
    private void initQkNotifiers() {
        // All six notifiers (init, login, logout, account switch, pay, exit) are registered in one
        // chained call.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The flag is set on every success, but the UnityPlayer is built only when the
                // "InitGame" marker is still 0, so a second success does not build another player.
                initSuccess = true;
                if (sharedPreferences.getInt("InitGame", 0) == 0) {
                    Log.e("Unity", "SDK初始化成功...");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("InitGame", 1);
                    editor.apply();
                    // Casting the activity to IUnityPlayerLifecycleEvents needs it to implement
                    // that interface, or the cast throws ClassCastException.
                    mUnityPlayer = new UnityPlayer(context, (IUnityPlayerLifecycleEvents) context);
                    if (mUnityPlayer != null) {
                        Log.e("Unity", "启动游戏...");
                        setContentView(mUnityPlayer);
                        mUnityPlayer.requestFocus();
                        // TestActivity finishes itself in onCreate, so this opens and at once
                        // closes a separate activity in a new task.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, TestActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化");
                        UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化成功");
                    } else {
                        Log.e("Unity", "UnityPlayer创建失败");
                    }
                }

            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("Unity", "SDK初始化失败.........");
                // Init failure is only reported to Unity as log text; initSuccess stays false, so
                // later callLogin calls do nothing.
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "获取隐私协议失败,message=" + message + "trace=" + trace);
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化失败");
            }
        }).setLoginNotifier(new LoginNotifier() {//游戏登录回调接口
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功。
                if (userInfo != null) {
                    Log.e("Unity", "登陆成功..UserID:  " + userInfo.getUID()
                            + "UserName:  " + userInfo.getUserName());
                    UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登录成功");
                    // The login string reaches Unity before the real-name check starts, so the
                    // game gets the session whatever the check returns.
                    onLoginFinished(userInfo);
                    verifyRealName();
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                //登录失败。
            }

            @Override
            public void onCancel() {
                //取消登陆
                Log.e("Unity", "登陆取消");
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                //登出成功。
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "登出成功");
                // Unity's onLogout handler receives an empty string argument.
                UnityPlayer.UnitySendMessage("SDKInterface", "onLogout", "");
            }

            @Override
            public void onFailed(String message, String trace) {
                //登出状态监听回调。
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "登出状态监听失败,message=" + message + "trace=" + trace);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() { //切换账号
            @Override
            public void onSuccess(final UserInfo userInfo) {
                if (userInfo != null) {
                    Log.e("Unity", "切换账号成功..UserID:  " + userInfo.getUID()
                            + "UserName:  " + userInfo.getUserName());
                    String userID = userInfo.getUID();
                    String sessionID = userInfo.getToken();
                    // Same seven-field layout as onLoginFinished; with uid "42", token "abc" and
                    // the default channel it reads "<AppId>,83001,42,abc,,," with three trailing
                    // empty fields.
                    StringBuffer buffer = new StringBuffer(AppId).append(",").append(channelId)
                            .append(",").append(userID).append(",").append(sessionID)
                            .append(",").append("").append(",").append("").append(",").append("");
                    UnityPlayer.UnitySendMessage("SDKInterface", "onSwitchAccount", buffer.toString());
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                //切换账号失败回调。
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "切换账号失败,message=" + message + "trace=" + trace);
            }

            @Override
            public void onCancel() {
                //切换账号窗口程序被取消回调。
                Log.e("Unity", "取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            // The three pay results are only logged; nothing is sent to Unity here.
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                //支付成功回调。
                Log.e("Unity", "支付成功，" + "sdkOrderID:" + sdkOrderId + ",cpOrderID:" + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, String message, String trace) {
                //支付失败回调。
                Log.e("Unity", "支付失败:pay failed,cpOrderID:" + cpOrderId + ",message:" + message);
            }

            @Override
            public void onCancel(String cpOrderId) {
                //支付过程取消回调。
                Log.e("Unity", "支付取消，" + "cpOrderID:" + cpOrderId);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //游戏退出成功。
                UnityPlayer.UnitySendMessage("SDKInterface", "onExitGame", "");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("Unity", "退出失败：" + message);
                //游戏退出失败回调。
            }

        });
    }

    //实名制验证
    private void verifyRealName() {
        // Captured so the anonymous callback can pass the activity to the SDK call.
        final BleachActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Extend extend = Extend.getInstance();
                // Real-name registration is called only when the SDK reports it as supported;
                // otherwise nothing happens.
                if (extend.isFunctionSupported(FuncType.REAL_NAME_REGISTER)) {
                    // Key order matches the indices read below: uid, age, realName, resumeGame,
                    // other.
                    final String keys[] = new String[]{"uid", "age", "realName", "resumeGame", "other"};
                    extend.callFunctionWithParamsCallBack(activity, FuncType.REAL_NAME_REGISTER, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            // Only the first callback argument is read, cast to JSONObject; a
                            // missing or mistyped key raises JSONException, which is caught, so
                            // the callback returns without effect.
                            if ( objects != null && objects.length > 0) {
                                JSONObject json=(JSONObject)objects[0];
                                Log.e("json", "==========" + json.toString());
                                try {
                                    String uid = json.getString(keys[0]);
                                    int age = json.getInt(keys[1]);
                                    boolean realName = json.getBoolean(keys[2]);
                                    boolean resumeGame = json.getBoolean(keys[3]);
                                    String other = json.getString(keys[4]);

                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {

                        }
                    });
                }
            }
        });
    }

    //退出接口
    public void exit() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK shows its own exit dialog it owns the exit, and Unity hears back
                // through the ExitNotifier; otherwise Unity's callExitGame is told directly.
                if (Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(context);
                } else {
                    UnityPlayer.UnitySendMessage("SDKInterface", "callExitGame", "");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("", "onKeyDown: keyCode -- " + keyCode);
        switch (keyCode) {
            // Back goes to exit() instead of super.onKeyDown and returns false, so the exit
            // decision rests with the SDK dialog or Unity and not with the default back handling.
            case KeyEvent.KEYCODE_BACK:
                Log.i("LOG_TAG", "KeyEvent.KEYCODE_BACK");
                exit();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Expects a non-null userInfo, which the login callback checks; the string sent to
     * onLoginSuccess is AppId, channel ID, uid, token and three empty fields.
     */
    public void onLoginFinished(UserInfo userInfo) {
        UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "Uid ==" + userInfo.getUID());
        String userID = userInfo.getUID();
        String sessionID = userInfo.getToken();
        StringBuffer buffer = new StringBuffer(AppId).append(",").append(channelId).append(",").append(userID)
                .append(",").append(sessionID).append(",").append("").append(",").append("").append(",").append("");


        UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登陆成功");
        UnityPlayer.UnitySendMessage("SDKInterface", "onLoginSuccess", buffer.toString());
    }

    /**
     * Overwrites the private mActivityInfo field of Activity through reflection; any failure is
     * swallowed and leaves the declared orientation in place.
     */
    private static void fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
        }
    }

    /**
     * Reads the internal Window styleable array, gets this activity's themed attributes for it and
     * calls ActivityInfo.isTranslucentOrFloating on them through reflection; any exception along
     * the way yields false, and the orientation fix is then skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window")
                    .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
        }
        return isTranslucentOrFloating;
    }

    public void callLogin() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A call before the init callback is dropped; only login=false records it, and no
                // SDK login starts.
                if (!initSuccess) {
                    login = false;
                    return;
                }
                login = true;
                UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登录");
                User.getInstance().login(context);
            }
        });
    }

    public void cllLogout() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome arrives through the LogoutNotifier registered in initQkNotifiers.
                User.getInstance().logout(context);
            }
        });
    }

    //渠道Key字符串返回
    public String GetChannelName() {
        return channelName;
    }

    //渠道编号字符串返制
    public String GetChannelID() {
        // Reflects the parent channel override applied in onCreate, so it differs from the default
        // only after that runs.
        return channelId;
    }

    //SDK充值
    public void callPay(String orderInfo) {
        // Needs at least 19 comma-separated fields, or the indexing below throws
        // ArrayIndexOutOfBoundsException; no field can contain a comma, since split would cut it.
        String[] orderArr = orderInfo.split(",");
        String goodID = orderArr[0];//商品ID
        String goodName = orderArr[1];//商品名称
        String goodDesc = orderArr[2];//商品描述
        String priceText = orderArr[3];//支付价钱，单位为分
        NumberFormat nf = NumberFormat.getInstance();
        int price = 0;
        try {
            // NumberFormat parses from the start of the text and stops at the first character it
            // can't use, so "600" and "600x" both give 600; text that doesn't start with a number
            // leaves price at 0.
            price = nf.parse(priceText).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String serverId = orderArr[4];//服务器编号
        String serverName = orderArr[5];//服务器名称
        String roleId = orderArr[6];//角色ID
        String roleName = orderArr[7];//角色名称
        String extension = orderArr[8];
        String extrasParams = orderArr[9];//扩展字段
        String lev = orderArr[10];//角色等级
        String count = orderArr[11];//游戏代币数量
        String vip = orderArr[12];//VIP等级
        String cpOrderId = orderArr[13];//游戏内订单号
        String typeId = orderArr[14];
        String partyName = orderArr[15];//帮派名称
        String time = orderArr[16];//创建角色时间戳
        String callUrl = orderArr[17];
        String sortId = orderArr[18];//排序ID
        NumberFormat nff = NumberFormat.getInstance();
        int orderSortId = 0;
        try {
            orderSortId = nff.parse(sortId).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameUserLevel(lev);
        roleInfo.setVipLevel(vip);
        roleInfo.setGameBalance(count);
        roleInfo.setPartyName(partyName);
        roleInfo.setRoleCreateTime(time);
        // Integer division from fen to whole units truncates: price 650 gives money 6, count 60
        // and amount 6, while setPrice still gets 650.
        int money = price / 100;
        final OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsName(goodName);
        order.setCount(money * 10);
        order.setAmount(money);
        order.setGoodsID(goodID);
        order.setGoodsDesc(goodDesc);
        order.setExtrasParams(extrasParams);
        order.setPrice(price);
        // The order and role objects are built on the calling thread and only the pay call moves
        // to the UI thread, so parse errors surface to the caller.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(context, order, roleInfo);
            }
        });

    }

    //打开GM帮助
    public void OpenGameService(String msg) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends whatever updateUserInfo cached last; before any report the plugin gets
                // empty strings and vip "0".
                Extend.getInstance().callPlugin(context, FuncType.CUSTOM, _userID, _userName, _serverName, _vip);
            }
        });

    }

    public void CallAccountCenter(String msg) {

    }

    //上传信息
    public void updateUserInfo(String msg) {
        Log.e("Unity", "上传信息" + msg);
        // Needs at least 17 comma-separated fields; field 16 carries extra parameters separated by
        // "-", whose meaning depends on the report type in field 7.
        String[] roleInfo = msg.split(",");
        String roleId = roleInfo[0];//角色ID
        String roleName = roleInfo[1];//角色名称
        String serverId = roleInfo[2];//服务器ID
        String serverName = roleInfo[3];//服务器名称
        String level = roleInfo[4];//角色等级
        String time = roleInfo[5];//角色创建时间
        String vip = roleInfo[6];//VIP等级
        String type = roleInfo[7];//上报类型
        String balance = roleInfo[8];
        String friendList = roleInfo[9];
        String power = roleInfo[10];//游戏战斗力
        String roleBalance = roleInfo[11];
        String cardsName = roleInfo[12];
        String loginDay = roleInfo[13];
        String needLoginDay = roleInfo[14];
        String roleSum = roleInfo[15];//当前玩家角色总数
        // The cache is updated before the numeric parsing below, so a non-numeric roleSum, level
        // or time throws NumberFormatException after the cache changed and before anything is
        // submitted.
        _userID = roleId;
        _userName = roleName;
        _serverName = serverName;
        _vip = vip;
        final String extrasParams = roleInfo[16];//参数列表，以"-"分隔
        // For example, a LevelUp report with extras "12-1-main-12" gives level 12, level type 1,
        // level type ID "main" and level value 12.
        final String[] subFields = extrasParams.split("-");
        final User user = User.getInstance();
        final UserExtraInfo userExtraData = new UserExtraInfo();
        userExtraData.setServerId(serverId);
        userExtraData.setServerName(serverName);
        userExtraData.setRoleId(roleId);
        userExtraData.setRoleSum(Integer.parseInt(roleSum));
        userExtraData.setRoleName(roleName);
        userExtraData.setVip(vip);
        userExtraData.setPower(power);
        userExtraData.setLevel(Integer.parseInt(level));
        userExtraData.setRoleCreateTime(Long.parseLong(time));
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each known type string maps to a code from 1 to 21, and some also read
                // positional subFields; an unknown type sets no code, but the data is still
                // submitted.
                if (type.equals("CreateRole")) {
                    userExtraData.setType(1);//角色创建
                } else if (type.equals("EnterGame")) {
                    userExtraData.setType(2);//角色进入游戏
                } else if (type.equals("LevelUp")) {
                    userExtraData.setType(3);//游戏角色等级提升
                    // Replaces the level parsed from field 4 above with the one carried in the
                    // extras.
                    userExtraData.setLevel(Integer.parseInt(subFields[0]));// 游戏角色等级
                    userExtraData.setLevelType(Integer.parseInt(subFields[1]));// 等级类型
                    userExtraData.setLevelTypeId(subFields[2]);// 等级类型ID
                    userExtraData.setLevelVale(Integer.parseInt(subFields[3]));// 等级数值

                } else if (type.equals("ExitGame")) {
                    userExtraData.setType(4);//退出游戏
                } else if (type.equals("VIPLevelUp")) {
                    userExtraData.setType(5);//游戏角色VIP提升
                } else if (type.equals("EnterZone")) {
                    userExtraData.setType(6);//进入游戏战区
                } else if (type.equals("OverNewbieTask")) {
                    userExtraData.setType(7);//完成新手教程
                } else if (type.equals("CompleteSection")) {
                    userExtraData.setType(8);//玩家完成关卡/副本
                    userExtraData.setSectionType(subFields[0]);// 关卡/副本类型
                    userExtraData.setMainSectionNo(Integer.parseInt(subFields[1]));// 主关卡序列号
                    userExtraData.setSectionValue(Integer.parseInt(subFields[2]));// 赋值
                    userExtraData.setSectionName(subFields[3]);// 关卡名称
                    userExtraData.setSectionId(Integer.parseInt(subFields[4]));// 关卡ID
                    userExtraData.setSectionSum(Integer.parseInt(subFields[5]));// 关卡总数
                } else if (type.equals("CompleteQuest")) {
                    userExtraData.setType(9);//完成任务
                    userExtraData.setQuestType(subFields[0]);// 任务类型
                    userExtraData.setQuestValue(Integer.parseInt(subFields[1]));// 赋值
                    userExtraData.setQuestId(subFields[2]);// 任务ID

                } else if (type.equals("OpenShop")) {
                    userExtraData.setType(10);//打开商店
                    userExtraData.setShopId(subFields[0]);// 商店ID
                } else if (type.equals("GetCurrency")) {
                    userExtraData.setType(11);//获得货币
                    userExtraData.setValue(Integer.parseInt(subFields[0]));// 赋值
                    userExtraData.setTokenType(Integer.parseInt(subFields[1]));// 货币类型
                    userExtraData.setTokenId(subFields[2]);// 货币ID
                } else if (type.equals("ConsumeCurrency")) {
                    userExtraData.setType(12);//消耗货币
                    userExtraData.setValue(Integer.parseInt(subFields[0]));// 赋值
                    userExtraData.setTokenType(Integer.parseInt(subFields[1]));// 货币类型
                    userExtraData.setTokenId(subFields[2]);// 货币ID
                } else if (type.equals("GetItem")) {
                    userExtraData.setType(13);//获得道具
                    userExtraData.setResourceName(subFields[0]);// 道具名称
                    userExtraData.setResourceValue(Integer.parseInt(subFields[1]));// 赋值
                    userExtraData.setResourceNum(Integer.parseInt(subFields[2]));// 道具数量
                    userExtraData.setResourceType(subFields[3]);// 道具类型
                    userExtraData.setResourceSource(Integer.parseInt(subFields[4]));// 道具来源
                } else if (type.equals("ConsumeItem")) {
                    userExtraData.setType(14);//消耗道具
                    userExtraData.setResourceName(subFields[0]);// 道具名称
                    userExtraData.setResourceValue(Integer.parseInt(subFields[1]));// 赋值
                    userExtraData.setResourceNum(Integer.parseInt(subFields[2]));// 道具数量
                    userExtraData.setResourceType(subFields[3]);// 道具类型
                    userExtraData.setResourceSource(Integer.parseInt(subFields[4]));// 道具来源
                } else if (type.equals("Compete")) {
                    userExtraData.setType(15);//参加竞技
                    userExtraData.setCompeteType(subFields[0]);// 竞技类型
                    userExtraData.setIsSuccess(subFields[1]);// 是否成功
                    userExtraData.setScore(Integer.parseInt(subFields[2]));// 竞技成绩

                } else if (type.equals("AchieveSuccess")) {
                    userExtraData.setType(16);//达成目标
                    userExtraData.setAchievementType(subFields[0]);// 成就类型
                    userExtraData.setAchievementSum(Integer.parseInt(subFields[1]));// 改变数值
                    userExtraData.setAchievementId(subFields[2]);// 成就ID
                } else if (type.equals("AddFriend")) {
                    userExtraData.setType(17);//添加朋友
                    userExtraData.setFriendSum(Integer.parseInt(subFields[0]));// 朋友数量

                } else if (type.equals("CreateGuild")) {
                    userExtraData.setType(18);//创建行会
                    userExtraData.setUnionId(subFields[0]);// 行会ID
                } else if (type.equals("JoinGuild")) {
                    userExtraData.setType(19);//加入行会
                    userExtraData.setUnionId(subFields[0]);// 行会ID
                } else if (type.equals("CallCard")) {
                    userExtraData.setType(20);//抽卡
                    userExtraData.setLotteryTime(Integer.parseInt(subFields[0]));// 抽卡次数累计
                    userExtraData.setLotterySum(Integer.parseInt(subFields[0]));

                } else if (type.equals("OccupyTerritory")) {
                    userExtraData.setType(21);//占领领地
                    userExtraData.setGroundId(subFields[0]);// 领地ID
                }

                // Runs for every type, after the branch chosen above has filled in its fields.
                user.submitGameInfo(context, userExtraData);
            }
        });

    }

    /**
     * SDK需要的生命周期
     */
    @Override
    protected void onStart() {
        // Each lifecycle override from here on calls the superclass first, then the matching SDK
        // hook.
        super.onStart();
        Sdk.getInstance().onStart(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(context);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(context);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other hooks, the SDK receives only the intent, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Sdk.getInstance().onActivityResult(context, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("Unity", "onRequestPermissionsResult: ============================================================================================");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result reaches the SDK only after the superclass has handled it.
        Sdk.getInstance().onRequestPermissionsResult(context,requestCode,permissions,grantResults);
    }
}
