/*
 * Checks how a game has wired in a channel SDK and appends warning notes, written in Chinese, to a
 * list the caller passes in. Call counts come from the LogConfig, and screen and target settings
 * come from the Context and AppConfig. The role-info checks record the last uploaded server and
 * role ids in serverId and roleId. A later pay check compares its own ids against them, so the
 * role upload has to come first for the ids to match. Every check only appends notes and never
 * removes any.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.fenrovan.GameSplashActivity;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.utility.AppConfig;

import java.util.List;

public final class ChannelChecker
{
    /**
     * Chooses the note prefix in checkRoleInfo and whether ids are compared (pay) or recorded
     * (role).
     */
    private static final int PARAM_PAY = 1;
    private static final int PARAM_ROLE = 2;
    private LogConfig logConfig;
    /**
     * Server id from the most recent role upload; null until one happens.
     */
    private String serverId;
    private String roleId;
    private Context context;
    /**
     * Becomes true when a GameSplashActivity subclass is destroyed; no shown code resets it.
     */
    private boolean splashDestroyed = false;

    public ChannelChecker(Context context, LogConfig logConfig)
    {
        this.context = context;
        this.logConfig = logConfig;
    }

    /**
     * The context must be the Application object, or the cast throws ClassCastException. Nothing
     * is registered below API 14, and only onActivityDestroyed does any work.
     */
    private void registerLifecycleCallbacks(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Application app = (Application) context;
            app.registerActivityLifecycleCallbacks(new Application
                    .ActivityLifecycleCallbacks()
            {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState)
                {

                }

                @Override
                public void onActivityStarted(Activity activity)
                {

                }

                @Override
                public void onActivityResumed(Activity activity)
                {

                }

                @Override
                public void onActivityPaused(Activity activity)
                {

                }

                @Override
                public void onActivityStopped(Activity activity)
                {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState)
                {

                }

                @Override
                public void onActivityDestroyed(Activity activity)
                {
                    // Remember when a GameSplashActivity subclass has been destroyed
                    boolean isSubclass = false;
                    Class clazz = activity.getClass();
                    // Only the superclasses are tested, so an instance of GameSplashActivity
                    // itself does not count; classes are matched by name.
                    while (clazz.getSuperclass() != null)
                    {
                        if (clazz.getSuperclass().getName().equals(GameSplashActivity
                                .class.getName()))
                        {
                            isSubclass = true;
                            break;
                        }
                        else
                        {
                            clazz = clazz.getSuperclass();
                        }
                    }

                    if (isSubclass)
                    {
                        splashDestroyed = true;
                    }
                }
            });
        }
    }

    /**
     * Walks up the superclass chain and returns true when any strict ancestor has
     * GameSplashActivity's name. For example, A extends GameSplashActivity gives true, while
     * GameSplashActivity itself gives false.
     */
    private static boolean isSplashSubclass(Class clazz)
    {
        while (clazz.getSuperclass() != null)
        {
            if (clazz.getSuperclass().getName().equals(GameSplashActivity.class.getName()))
            {
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * The same walk as isSplashSubclass, taking a wildcard Class.
     */
    private static boolean isSplashSubclassOf(Class<?> clazz)
    {
        while (clazz.getSuperclass() != null)
        {
            if (clazz.getSuperclass().getName().equals(GameSplashActivity.class.getName()))
            {
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }


    /**
     * Adds a note only for two or more init calls; zero calls are reported by checkInitInOnCreate.
     */
    public final void checkInitRepeated(List<String> notePoints)
    {
        if (logConfig.getInitCallCount() > 1)
        {
            notePoints.add("初始化被多次调用");
        }
    }

    /**
     * KITKAT is 19, so a targetSdkVersion of 20 or higher adds the note. Exceptions are printed
     * and swallowed, leaving the list unchanged.
     */
    private void checkTargetSdk(List<String> notePoints)
    {
        try
        {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int targetVersion = applicationInfo.targetSdkVersion;
            if (targetVersion > Build.VERSION_CODES.KITKAT)
            {
                notePoints.add("为了保证渠道sdk能够在6.0机型上正常运行，targetVersion应设置为19");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A mismatch in either direction between the current resource orientation and the AppConfig
     * landscape flag adds one note. Portrait and undefined orientations both take the else branch.
     */
    public final void checkLandscape(List<String> notePoints)
    {
        try
        {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (!AppConfig.getInstance().isLandScape())
                {
                    notePoints.add("setIsLandScape是否设置为true，并且在调用初始化接口之前被调用");
                }
            } else
            {
                if (AppConfig.getInstance().isLandScape())
                {
                    notePoints.add("setIsLandScape是否设置为false，并且在调用初始化接口之前被调用");
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void checkGameRoleInfoCalled(List<String> notePoints)
    {
        if (logConfig.getRoleInfoCallCount() == 0)
        {
            notePoints.add("setGameRoleInfo接口没有被调用");
        }
    }

    /**
     * Builds one space-separated list of the lifecycle callbacks whose count is zero, in a fixed
     * order. For example, if only onStart and onStop are zero, the note reads "onStart onStop"
     * plus the suffix. The empty-string test decides whether a separating space is needed.
     */
    public final void checkLifecycleCalls(List<String> notePoints)
    {
        String msg = "";
        if (logConfig.getOnCreateCallCount() == 0)
        {
            msg = msg + "onCreate";
        }
        if (logConfig.getOnStartCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onStart" : " onStart");
        }
        if (logConfig.getOnPauseCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onPause" : " onPause");
        }
        if (logConfig.getOnResumeCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onResume" : " onResume");
        }
        if (logConfig.getOnStopCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onStop" : " onStop");
        }
        if (logConfig.getOnActivityResultCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onActivityResult" : " onActivityResult");
        }
        if (logConfig.getOnRequestPermissionsResultCount() == 0)
        {
            msg = msg + ("".equals(msg) ? "onRequestPermissionsResult" : " onRequestPermissionsResult");
        }

        // When every count is non-zero, no note is added.
        if (!"".equals(msg))
        {
            notePoints.add(msg + "接口未被调用，请检查生命周期接口是否接入");
        }
    }

    /**
     * Adds the init-order reminder unconditionally; it checks no state.
     */
    private static void addInitOrderNote(List<String> notePoints)
    {
        notePoints.add("注意：游戏必须在收到初始化成功后才可以执行其他业务逻辑");
    }


    /**
     * Only tests that init ran at least once; it does not check which method called it.
     */
    public final void checkInitInOnCreate(List<String> notePoints)
    {
        if (logConfig.getInitCallCount() == 0)
        {
            notePoints.add("init接口应在Activity的onCreate方法中被调用");
        }
    }

    /**
     * Static because it needs no counters: it compares the current thread with the main looper's
     * thread and puts the method name at the front of the note.
     */
    public static void checkUiThread(List<String> notePoints, String method)
    {
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (!isMainThread)
        {
            notePoints.add(method + "接口应在UI线程上调用");
        }
    }

    /**
     * The level is turned into text by concatenation, for example 5 becomes "5". The ids stored
     * here are set again by the PARAM_ROLE branch of checkRoleInfo.
     */
    public final void checkUserExtraInfo(List<String> notePoints, UserExtraInfo info)
    {
        serverId = info.getServerId();
        roleId = info.getRoleId();

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setGameRoleID(info.getRoleId());
        roleInfo.setGameRoleName(info.getRoleName());
        roleInfo.setGameRolePower(info.getPower());
        roleInfo.setGameUserLevel(info.getLevel()+"");
        roleInfo.setVipLevel(info.getVip());
        roleInfo.setServerID(info.getServerId());
        roleInfo.setServerName(info.getServerName());
        checkRoleInfo(notePoints, roleInfo, PARAM_ROLE);
    }

    /**
     * Public role check: validates fields and records the ids as the reference for later pay
     * checks.
     */
    public final void checkRoleInfo(List<String> notePoints, GameRoleInfo roleInfo)
    {
        checkRoleInfo(notePoints, roleInfo, PARAM_ROLE);
    }

    /**
     * Public pay check: validates fields and compares the ids with those from the last role
     * upload.
     */
    public final void checkPayRoleInfo(List<String> notePoints, GameRoleInfo roleInfo)
    {
        checkRoleInfo(notePoints, roleInfo, PARAM_PAY);
    }

    /**
     * Null and "" are both flagged, but whitespace-only values pass. The role path stores the ids
     * even when they are empty, and a later pay check then compares against those stored values.
     * Any other paramType leaves the prefix empty.
     */
    private void checkRoleInfo(List<String> notePoints, GameRoleInfo roleInfo, int paramType)
    {
        String paramPrefix = "";
        switch (paramType)
        {
            case PARAM_ROLE:
                paramPrefix = "上传角色信息参数";
                serverId = roleInfo.getServerID();
                roleId = roleInfo.getGameRoleID();
                break;

            case PARAM_PAY:
                paramPrefix = "支付参数";
                break;

            default:
                break;
        }

        if (roleInfo.getGameRoleID() == null || "".equals(roleInfo.getGameRoleID()))
        {
            notePoints.add(paramPrefix + "gameRoleID不能为null或空字符串");
        }
        if (roleInfo.getGameRoleLevel() == null || "".equals(roleInfo.getGameRoleLevel()))
        {
            notePoints.add(paramPrefix + "gameRoleLevel不能为null或空字符串");
        }
        if (roleInfo.getGameRoleName() == null || "".equals(roleInfo.getGameRoleName()))
        {
            notePoints.add(paramPrefix + "gameRoleName不能为null或空字符串");
        }
        if (roleInfo.getServerID() == null || "".equals(roleInfo.getServerID()))
        {
            notePoints.add(paramPrefix + "serverID不能为null或空字符串");
        }
        if (roleInfo.getServerName() == null || "".equals(roleInfo.getServerName()))
        {
            notePoints.add(paramPrefix + "serverName不能为null或空字符串");
        }
        if (roleInfo.getGameRolePower() == null || "".equals(roleInfo.getGameRolePower()))
        {
            notePoints.add(paramPrefix + "rolePower不能为null或空字符串");
        }
        if (roleInfo.getVipLevel() == null || "".equals(roleInfo.getVipLevel()))
        {
            notePoints.add(paramPrefix + "vipLevel不能为null或空字符串");
        }

        // A pay check run before any role upload compares against null ids, so it reports a
        // mismatch unless the pay ids are null too.
        if (paramType == PARAM_PAY && !TextUtils.equals(roleInfo.getServerID(), serverId))
        {
            notePoints.add(paramPrefix + "支付下单时 serverId 和数据上报接口时的 serverId 不一致");
        }
        if (paramType == PARAM_PAY && !TextUtils.equals(roleInfo.getGameRoleID(), roleId))
        {
            notePoints.add(paramPrefix + "支付下单时 gameRoleId 和数据上报接口时的 gameRoleId 不一致");
        }
    }
}
