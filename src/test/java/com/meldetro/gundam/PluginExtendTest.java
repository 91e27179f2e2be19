/*
 * Checks the plugin hooks and the channel query calls the game bridge and Extend expose. Plugin
 * activity is observed only through lines logged under GameServicePlugin.TAG. Each hook is
 * expected as its node name followed by its arguments in brackets, so a test can match the exact
 * arguments, such as the activity instance.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;

import com.fenrovan.BaseCallBack;
import com.fenrovan.Extend;
import com.fenrovan.FuncType;
import com.fenrovan.User;
import com.fenrovan.stub.GameServicePlugin;
import com.fenrovan.utility.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginExtendTest extends AppTestBase {

    /**
     * Reports whether any plugin log line contains the text.
     */
    private static boolean heard(String text) {
        return logged(GameServicePlugin.TAG, text);
    }

    @Test
    public void openGameServiceShowsTheReportedUser() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        game.updateUserInfo("r1,Hero,7,S7,10,1700000000,2,EnterGame,0,,100,0,,0,0,1,x");
        idle(10);
        game.OpenGameService("");
        idle(10);
        // The customer-service toast reuses the last role report: id r1, name Hero, server name S7
        // and VIP 2.
        assertEquals("客服中心：用户ID r1，名称 Hero，区服 S7，VIP 2", lastToast());
    }

    @Test
    public void pluginsHearTheSessionsNodes() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        game.callPay(PayTest.order("gem60", "650", "cp-1"));
        click(payDialog(), "成功");
        game.cllLogout();
        idle(10);
        // The lifecycle is driven through the controller after logout, so the pause, stop and
        // restart nodes are logged as well.
        gameController.pause().stop().restart().start().resume();
        // The list is in session order. BEFOER_CHANNEL_PAY is matched exactly as spelled. Nodes
        // whose text ends at the activity only check the start of their argument list.
        for (String node : new String[]{"ONAPPLICATION_ONCREATE [" + game.getApplication() + ", ONAPPLICATION_ONCREATE]",
                "BEFORE_INIT [" + game, "ON_CREATE [" + game, "ON_START [" + game, "ON_RESUME [" + game,
                "BEFORE_LOGIN [" + game, "AFTER_LOGIN [" + game + ", LOGIN_SUCCESS", "BEFORE_PAY [" + game,
                "BEFOER_CHANNEL_PAY [" + game, "AFTER_PAY [" + game + ", PAY_SUCCESS", "BEFORE_LOGOUT [" + game,
                "AFTER_LOGOUT [" + game + "]", "ON_PAUSE [" + game, "ON_STOP [" + game, "ON_RESTART [" + game}) {
            assertTrue(node, heard(node));
        }

        // The back key only opens the channel exit box. Closing it with its 关 control must not
        // exit, so AFTER_EXIT stays unheard.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertFalse(heard("AFTER_EXIT"));
        find(game.getWindow().getDecorView(), "渠道退出框：关").performClick();
        game.exit();
        idle(10);
        // Confirming 退出 on the exit dialog logs BEFORE_EXIT with the activity and AFTER_EXIT with
        // no arguments.
        click(showingDialog(), "退出");
        assertTrue(heard("BEFORE_EXIT [" + game));
        assertTrue(heard("AFTER_EXIT []"));
        // The log is cleared first so that an earlier ON_PAUSE line cannot satisfy the check.
        ShadowLog.clear();
        gameController.pause();
        assertFalse("plugins are released after exit", heard("ON_PAUSE"));
    }

    @Test
    public void channelInfoForTheGame() throws Exception {
        BleachActivity game = startGame();
        // The channel values come from the config bundled with the app.
        assertEquals("gdflquickYh", game.GetChannelName());
        assertEquals("83001", game.GetChannelID());
        assertEquals("m9pqet62jx8fyuj6wo0allfvo4cppale", game.GetPakString());
        assertEquals("aq5i48rsl9jf7th1wglkeki9glaty4uy", game.GetVersionString());
        assertEquals("0yq8ypvq8n08slllobj8krmudsjyillv", game.GetBuildVersionString());
        assertTrue(game.GetPakMode());

        // A non-empty parent_channelcode overrides the channel id. Once it is set back to empty,
        // the id falls back to the channel type. Each check starts a new game activity after
        // changing the config.
        AppConfig.getInstance().addConfigValue("parent_channelcode", "91001");
        assertEquals("91001", startGame().GetChannelID());
        AppConfig.getInstance().addConfigValue("parent_channelcode", "");
        AppConfig.getInstance().setChannelType(27);
        assertEquals("27", startGame().GetChannelID());
    }

    @Test
    public void extendAnswersFromConfigLastLoginAndChannel() throws Exception {
        Extend extend = Extend.getInstance();
        // Before any login, the channel type is 0.
        assertEquals("no activity yet: the config's check channel type", 0, extend.getChannelType());
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        assertEquals("the last login stored no transfer channel", 0, extend.getChannelType());
        // The type is read from transfer_channel_code in the global_config preferences. "12" gives
        // 12 and the non-numeric "x" gives 0.
        game.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("transfer_channel_code", "12").commit();
        assertEquals(12, extend.getChannelType());
        game.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putString("transfer_channel_code", "x").commit();
        assertEquals(0, extend.getChannelType());

        AppConfig.getInstance().setChannelType(5);
        assertEquals(5, extend.getParentChannelType());
        assertEquals("0.8", extend.getExtrasConfig("trade_percent"));
        // The device id is read from the secure ANDROID_ID setting, so writing it here fixes the
        // expected value.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", extend.getDeviceID(game));
        assertEquals("", extend.getOAID(game));
        assertTrue(extend.isFunctionSupported(FuncType.REAL_NAME_REGISTER));
        assertFalse(extend.isFunctionSupported(FuncType.SHOW_TOOLBAR));

        // Each extend call is forwarded to the plugins along with its function code and
        // parameters. REAL_NAME_REGISTER passes the current user info in place of the null
        // callback.
        assertEquals("", extend.callFunction(game, FuncType.ENTER_BBS));
        assertTrue(heard("AT_CALL_EXTEND_FUNCTION [" + game + ", 101]"));
        extend.callFunctionWithParams(game, FuncType.SHARE, "title");
        assertTrue(heard("AT_CALL_EXTEND_FUNCTION [" + game + ", 108, [title]]"));
        extend.callFunctionWithParamsCallBack(game, FuncType.REAL_NAME_REGISTER, null);
        assertTrue(heard("AT_CALL_EXTEND_FUNCTION [" + game + ", 10087, [" + User.getInstance().getUserInfo() + "]]"));
        BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
            }

            @Override
            public void onFailed(Object... args) {
            }
        };
        // callPlugin puts the callback first in the logged arguments, before the activity, the
        // code and the parameters.
        extend.callPlugin(game, 110, callBack, "x");
        assertTrue(heard("AT_CALL_EXTEND_FUNCTION [" + callBack + ", " + game + ", 110, [x]]"));
    }
}
