/*
 * Drives the simulated channel's login, logout, account switch, floating panel and back-key exit
 * through the real dialogs, against a local BackendServer. Each outcome is checked where it
 * surfaces: requests the server received, messages to the game, plugin log lines, toasts and
 * dialog text. Every test starts its own server and game, and AppTestBase resets the SDK's static
 * state afterwards, so tests do not depend on each other's order.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.fenrovan.User;
import com.fenrovan.net.ApiClient;
import com.fenrovan.stub.GameServicePlugin;
import com.fenrovan.utility.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChannelTest extends AppTestBase {

    /**
     * Searches the game activity's own window, where the floating panel's buttons live, by exact
     * text.
     */
    private View panel(Activity game, String text) {
        return find(game.getWindow().getDecorView(), text);
    }

    @Test
    public void firstLoginShowsTheAlertThenLogsInThroughTheBackEnd() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        // Calls login directly rather than through the login helper, because this test must see
        // and close the first-login alert itself.
        game.callLogin();
        idle(10);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(text(alert).contains("模拟渠道登录说明"));
        click(alert, "×");
        Dialog account = ShadowDialog.getLatestDialog();
        assertTrue(text(account).contains("QuickSDK登录"));
        type(account, "账号", "tester");
        click(account, "成功");
        // Waits for both the login request with uid tester and the stored user info, because the
        // request is recorded before its answer is handled.
        await(() -> request(ApiClient.PATH_LOGIN, "uid", "tester") != null && User.getInstance().getUserInfo() != null);
        String token = User.getInstance().getUserInfo().getToken();
        // The token is checked only for its length of 32, then used to build the exact game
        // message.
        assertEquals(32, token.length());
        assertTrue(unityMessages().contains("SDKInterface.onLoginSuccess(YOUR_APP_ID,83001,tester," + token + ",,,)"));
        assertTrue("real-name call follows", logged(GameServicePlugin.TAG, "AT_CALL_EXTEND_FUNCTION [" + game + ", 10087"));
        assertTrue(panel(game, "切换账号").isShown());

        // The alert is shown once; the next login opens the account dialog with the last account.
        User.getInstance().login(game);
        idle(10);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("tester"));
    }

    @Test
    public void loginBeforeInitAndFromAnotherThreadIsRefused() throws Exception {
        startServer(null);
        Activity splash = launch();
        BleachActivity game = Robolectric.buildActivity(BleachActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // This login runs before the 1600 ms init wait and is ignored: no error reaches the game
        // and no dialog opens.
        game.callLogin();
        idle(10);
        assertFalse(unityMessages().contains("SDKInterface.LuaLogError(SDK登录)"));
        assertNull(showingDialog());

        idle(1600);
        // The thread is renamed rather than switched, and the name is restored before idling so
        // the looper work runs as "main".
        Thread.currentThread().setName("worker");
        User.getInstance().login(game);
        Thread.currentThread().setName("main");
        idle(10);
        assertEquals("登录接口必须在主线程", lastToast());
        assertNull(showingDialog());
    }

    @Test
    public void emptyAccountFailAndCancelReachTheLoginNotifier() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        game.callLogin();
        idle(10);
        click(ShadowDialog.getLatestDialog(), "×");
        Dialog account = ShadowDialog.getLatestDialog();
        // Pressing the success button with no account typed only shows a toast; the dialog stays
        // open and no login request is sent.
        click(account, "成功");
        assertEquals("账号不能为空，请输入", lastToast());
        assertTrue(account.isShowing());
        assertNull(request(ApiClient.PATH_LOGIN, null, null));

        click(account, "失败");
        assertTrue(logged(GameServicePlugin.TAG, "AFTER_LOGIN [" + game + ", LOGIN_FAILED]"));
        assertFalse(account.isShowing());

        game.callLogin();
        idle(10);
        // Unlike dismiss, cancel goes through the dialog's cancel path, and that path reports
        // LOGIN_CANCEL.
        ShadowDialog.getLatestDialog().cancel();
        idle(10);
        assertTrue(logged(GameServicePlugin.TAG, "AFTER_LOGIN [" + game + ", LOGIN_CANCEL]"));
        assertTrue(logged("Unity", "登陆取消"));
        assertNull(User.getInstance().getUserInfo());
    }

    @Test
    public void closedServerRefusesLoginWithItsMessage() throws Exception {
        startServer("服务器维护中");
        BleachActivity game = startGame();
        // Waits for the start-up status check to set the closed flag before trying to log in.
        await(() -> AppConfig.getInstance().getIsCloseServer());
        game.callLogin();
        idle(10);
        assertEquals("服务器维护中", lastToast());
        assertNull(showingDialog());

        // A login that the closed server refuses with 30001 shows its message with only the exit button.
        // The first login's own status check answers "closed" too, so it has to land before the flag
        // is cleared.
        await(() -> server.received().stream().filter(r -> r.path.equals(ApiClient.PATH_SERVER_STATUS)).count() == 2);
        Thread.sleep(100);
        // Clearing the flag lets this login past the local check, so the back-end answers it.
        AppConfig.getInstance().setIsCloseServer(false);
        game.callLogin();
        idle(10);
        click(showingDialog(), "×");
        type(showingDialog(), "账号", "tester");
        click(showingDialog(), "成功");
        Dialog limit = awaitDialog("提示");
        // The whole dialog text is compared, so any extra line or button would fail the test.
        assertEquals("提示\n×\n服务器维护中\n退出游戏\n", text(limit));
        assertFalse(logged(GameServicePlugin.TAG, "LOGIN_FAILED"));
    }

    @Test
    public void panelFollowsTheLifecycleAndSwitchesAccount() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        assertFalse(panel(game, "切换账号").isShown());
        login(game, "tester");
        gameController.pause();
        assertFalse(panel(game, "切换账号").isShown());
        gameController.resume();
        assertTrue(panel(game, "切换账号").isShown());

        panel(game, "切换账号").performClick();
        idle(10);
        Dialog account = ShadowDialog.getLatestDialog();
        type(account, "账号", "second");
        click(account, "成功");
        // A switch is reported through onSwitchAccount rather than onLoginSuccess, with the new
        // token built into the expected message.
        await(() -> unityMessages().contains("SDKInterface.onSwitchAccount(YOUR_APP_ID,83001,second,"
                + User.getInstance().getUserInfo().getToken() + ",,,)"));
        assertEquals("second", User.getInstance().getUserInfo().getUID());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        // Captured before logout because user info is null afterwards, and the logout request must
        // carry this token.
        final String token = User.getInstance().getUserInfo().getToken();
        game.cllLogout();
        idle(10);
        awaitUnity("SDKInterface.onLogout()");
        await(() -> request(ApiClient.PATH_LOGOUT, "token", token) != null);
        assertNull(User.getInstance().getUserInfo());
        assertFalse(panel(game, "切换账号").isShown());
    }

    @Test
    public void backFollowsThePanelsExitSwitch() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Before login, back goes straight to the game's exit call without a dialog.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(10);
        assertTrue(unityMessages().contains("SDKInterface.callExitGame()"));

        login(game, "tester");
        // The panel's exit switch flips its label from "关" to "开"; while it is on, back opens the
        // channel's exit dialog.
        panel(game, "渠道退出框：关").performClick();
        assertTrue(panel(game, "渠道退出框：开").isShown());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(10);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(text(exit).contains("QuickSDK退出"));
        click(exit, "取消");
        assertTrue(logged("Unity", "退出失败"));
        assertFalse(unityMessages().contains("SDKInterface.onExitGame()"));

        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(10);
        // Confirming the exit sends onExitGame and removes the panel from the window, so find
        // returns null.
        click(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(unityMessages().contains("SDKInterface.onExitGame()"));
        assertNull(panel(game, "切换账号"));
    }
}
