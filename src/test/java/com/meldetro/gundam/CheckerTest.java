/*
 * Exercises the integration checker end to end through the game activity. Role reports go in as
 * comma-separated strings through updateUserInfo. Each report then shows up as a checker toast and
 * as a role-update request on the back-end server. The pay and login tests check the notice dialog
 * the checker raises, which lists integration mistakes. The last test drives GameLogReporter and
 * ChannelChecker directly, without the activity, and reads back the exact wording of each rule.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.fenrovan.Sdk;
import com.fenrovan.apiadapter.channel.check.ChannelChecker;
import com.fenrovan.apiadapter.channel.check.GameLogReporter;
import com.fenrovan.apiadapter.channel.check.LogConfig;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.net.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CheckerTest extends AppTestBase {

    /**
     * The report string carries role id r1, name Hero, server id 7, server name S7, level 10,
     * create time, VIP 2 and the event CreateRole. The test expects those values in the toasts and
     * in the back-end request.
     */
    @Test
    public void roleReportsReachTheBackEndAndTheChecker() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        game.updateUserInfo("r1,Hero,7,S7,10,1700000000,2,CreateRole,0,,100,0,,0,0,1,x");
        idle(10);
        // The toast with 调用次数:1 must match exactly, separators included. ServerID appears twice
        // because the expected text lists it twice.
        assertTrue(ShadowToast.showedToast("setGameRoleInfo\r\n( user: tester  uid: tester )\r\n创建角色\r\n调用次数:1\r\n"
                + "createRole: true\r\ncreateRoleTime: 1700000000\r\nServerID: 7\r\nGameBalance: 0\r\nGameRoleID: r1\r\n"
                + "GameRoleLevel: 10\r\nGameRoleName: Hero\r\nPartyName: null\r\nVipLevel: 2\r\nServerID: 7\r\nServerName: S7"));
        // The same CreateRole report also leaves a later toast numbered 2 with type 1, so the call
        // count runs over both entries.
        String entry = lastToast();
        assertTrue(entry, entry.startsWith("setGameRoleInfo\r\n创建角色\r\n调用次数:2\r\ntype: 1"));
        assertTrue(entry, entry.contains("GameRoleName: Hero") && entry.contains("ServerName: S7") && entry.contains("level: 10"));
        // The back-end request is sent off the main looper, so the test polls until a role-update
        // request with role_id r1 arrives before reading its other parameters.
        await(() -> request(ApiClient.PATH_UPDATE_ROLE, "role_id", "r1") != null);
        assertEquals("Hero", request(ApiClient.PATH_UPDATE_ROLE, null, null).params.get("role_name"));
        assertEquals("7", request(ApiClient.PATH_UPDATE_ROLE, null, null).params.get("server_id"));

        // EnterGame continues the same counter at 3 and is logged with type 2.
        game.updateUserInfo("r1,Hero,7,S7,11,1700000000,2,EnterGame,0,,100,0,,0,0,1,x");
        idle(10);
        assertTrue(lastToast(), lastToast().startsWith("setGameRoleInfo\r\n进入游戏\r\n调用次数:3\r\ntype: 2"));
    }

    /**
     * The level field here is not a number. updateUserInfo is expected to let the
     * NumberFormatException reach the caller, and fail only runs if no exception is thrown.
     */
    @Test
    public void aLevelUpWithANonNumericLevelThrowsToTheCaller() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        try {
            game.updateUserInfo("r1,Hero,7,S7,10,1700000000,2,LevelUp,0,,100,0,,0,0,1,ten-1-lv-2");
            fail("a non-numeric level is not reported");
        } catch (NumberFormatException expected) {
        }
    }

    /**
     * The role is reported on server 7 as r9, while the order built by PayTest.order uses S1 and
     * r1. Both mismatch notices must therefore appear on the first pay.
     */
    @Test
    public void firstPayNoticesListThePayWarnings() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        game.updateUserInfo("r9,Hero,7,S7,10,1700000000,2,EnterGame,0,,100,0,,0,0,1,x");
        idle(10);
        game.callPay(PayTest.order("gem60", "650", "cp-1"));
        String notices = text(awaitDialog("接入检查提示"));
        // startGame has driven the other lifecycle callbacks, so only onActivityResult and
        // onRequestPermissionsResult are still reported as never called.
        assertTrue(notices, notices.contains("onActivityResult onRequestPermissionsResult接口未被调用，请检查生命周期接口是否接入"));
        assertTrue(notices, notices.contains("支付参数支付下单时 serverId 和数据上报接口时的 serverId 不一致"));
        assertTrue(notices, notices.contains("支付参数支付下单时 gameRoleId 和数据上报接口时的 gameRoleId 不一致"));
        // A role report was made before paying, so the notice about setGameRoleInfo never being
        // called must be absent.
        assertFalse(notices, notices.contains("setGameRoleInfo接口没有被调用"));
    }

    /**
     * startGame has already initialised the SDK, so this second init is the repeat. The checker
     * only reports it when the first login happens.
     */
    @Test
    public void aRepeatedInitIsNoticedAtTheFirstLogin() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        Sdk.getInstance().init(game);
        // This wait gives the second init time to finish before login.
        idle(1600);
        game.callLogin();
        idle(10);
        Dialog notices = showingDialog();
        assertEquals("接入检查提示\n×\n1. 初始化被多次调用\n", text(notices));
        // Despite the two inits, the success line must reach the game log exactly once.
        assertEquals("one player for the run", 1, java.util.Collections.frequency(unityMessages(), "SDKInterface.LogError(SDK初始化成功)"));
    }

    /**
     * Type 6 with an empty role name and an empty server id yields three log entries. Index 0 is
     * not checked, and entries 1 and 2 are the two empty-field rules, in that order.
     */
    @Test
    public void checkerRulesForRolesAndLifecycle() throws Exception {
        GameLogReporter reporter = new GameLogReporter(app(), new LogConfig());
        UserExtraInfo info = new UserExtraInfo();
        info.setType(6);
        info.setRoleId("r1");
        info.setRoleName("");
        info.setServerId("");
        info.setServerName("S1");
        info.setPower("100");
        info.setVip("0");
        reporter.logExtraInfo(info);
        List<String> entries = reporter.getLogEntries();
        assertEquals(3, entries.size());
        assertEquals("上传角色信息参数gameRoleName不能为null或空字符串", entries.get(1));
        assertEquals("上传角色信息参数serverID不能为null或空字符串", entries.get(2));

        List<String> notes = new ArrayList<String>();
        // A fresh checker has recorded no lifecycle calls, so all seven callbacks are listed in
        // one note.
        ChannelChecker checker = new ChannelChecker(app(), new LogConfig());
        checker.checkLifecycleCalls(notes);
        assertEquals("onCreate onStart onPause onResume onStop onActivityResult onRequestPermissionsResult"
                + "接口未被调用，请检查生命周期接口是否接入", notes.get(0));

        notes.clear();
        // A pay role that carries only a role id triggers both the missing-server-id rule and the
        // role-id mismatch rule.
        GameRoleInfo payRole = new GameRoleInfo();
        payRole.setGameRoleID("r1");
        checker.checkPayRoleInfo(notes, payRole);
        assertTrue(notes.toString(), notes.contains("支付参数serverID不能为null或空字符串"));
        assertTrue(notes.toString(), notes.contains("支付参数支付下单时 gameRoleId 和数据上报接口时的 gameRoleId 不一致"));
    }
}
