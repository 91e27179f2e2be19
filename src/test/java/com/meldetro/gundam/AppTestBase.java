/*
 * Gives subclasses a fixed path through the app. startServer writes the url of a local
 * BackendServer into the config map, and launch or startGame walk the splash, the privacy consent
 * and the game activity while the test advances the main looper by hand. Helpers find, type into
 * and click controls by their visible text or hint inside a dialog's view tree. Assertions read
 * side effects rather than internals: requests the server recorded, messages logged under
 * UnityPlayer.TAG, plugin log lines, toasts and the latest dialog. Requests finish on background
 * threads, so await alternates draining the looper with short sleeps.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenrovan.utility.AppConfig;
import com.fenrovan.stub.BackendServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the host: names the main thread "main" as Android does, runs the back-end stand-in on
 * loopback, starts the app from its manifest and drives its screens. The SDK keeps its state in
 * static singletons, so each test ends by putting them back as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Null until startServer runs; endProcess stops the server only when it is set.
     */
    protected BackendServer server;
    protected ActivityController<BleachActivity> gameController;

    @Before
    public void nameMainThread() {
        // ChannelTest shows that the SDK refuses some calls once the thread is renamed "worker",
        // so the name is set before every test, whatever name the runner gave the thread.
        Thread.currentThread().setName("main");
    }

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        StaticState.reset();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected BackendServer startServer(String closedMessage) throws Exception {
        // closedMessage is null for an open server; the closed-server test passes the message that
        // logins should show.
        server = new BackendServer(0, closedMessage);
        AppConfig.getInstance().addConfigValue("server_url", server.url());
        return server;
    }

    /** The last request the back-end got on path, with value under key unless key is null; or null. */
    protected BackendServer.Request request(String path, String key, String value) {
        // Scans every received request and keeps overwriting found, so the latest match wins. When
        // key is non-null, value must be non-null too, or the equals call throws.
        BackendServer.Request found = null;
        for (BackendServer.Request request : server.received()) {
            if (request.path.equals(path) && (key == null || value.equals(request.params.get(key)))) {
                found = request;
            }
        }
        return found;
    }

    /** Advances the main looper's clock, running what comes due. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background requests finish and their answers run on the main looper. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Allows up to 500 rounds of drain-then-sleep-10-ms, about five seconds plus drain time,
        // before the test fails.
        for (int i = 0; i < 500; i++) {
            // Draining first lets answers already posted by background threads run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void awaitUnity(final String message) throws Exception {
        await(() -> unityMessages().contains(message));
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the launcher activity the manifest names, through the splash and the privacy step. */
    protected Activity launch() throws Exception {
        // Looks the launcher activity up from the manifest rather than naming it, so the test
        // follows whatever class the app declares.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Moves the clock 2100 ms, so work the splash posts with a shorter delay has run before
        // the dialog check.
        idle(2100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Consent is given only when the latest dialog is showing and contains the heading
        // "个人信息保护引导"; otherwise the splash is returned as it is.
        if (privacy != null && privacy.isShowing() && text(privacy).contains("个人信息保护引导")) {
            click(privacy, "同意");
        }
        return splash.get();
    }

    /** Launches the app and starts the activity the splash hands on to; returns it after init. */
    protected BleachActivity startGame() throws Exception {
        Activity splash = launch();
        // getNextStartedActivity takes the intent the splash fired. Robolectric does not start
        // activities from intents, so the game activity is built here from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the game", next);
        gameController = Robolectric.buildActivity(BleachActivity.class, next).setup();
        idle(1600);
        return gameController.get();
    }

    /** Logs in through the simulated channel's dialogs and waits for the game to hear of it. */
    protected void login(BleachActivity game, String account) throws Exception {
        game.callLogin();
        idle(10);
        // Dismisses each dialog ahead of the account dialog, such as the first-login alert, until
        // the latest dialog contains the account heading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        while (!text(dialog).contains("QuickSDK登录")) {
            dialog.dismiss();
            idle(10);
            dialog = ShadowDialog.getLatestDialog();
        }
        type(dialog, "账号", account);
        click(dialog, "成功");
        // Success is judged by the game's onLoginSuccess message carrying the account between
        // commas, as in "SDKInterface.onLoginSuccess(YOUR_APP_ID,83001,tester,<token>,,,)" for
        // account tester.
        await(() -> {
            for (String message : unityMessages()) {
                if (message.startsWith("SDKInterface.onLoginSuccess(") && message.contains("," + account + ",")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Every text shown in the dialog, one per line. */
    protected static String text(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped along with all its children, so the text covers
        // only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank line. An EditText counts as a TextView, so typed text is
        // included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view showing text, or the field with that hint, shown or not. */
    protected static View find(View root, String text) {
        // Matches the whole text exactly, not a substring, and returns the first match in
        // depth-first order; it does not check visibility.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // An EditText whose text differs still matches by its hint.
        if (root instanceof EditText && text.contentEquals(((EditText) root).getHint())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no control \"" + text + "\"", view);
        // Unlike find, this asserts that the control is shown, so a hidden button fails the test
        // instead of being clicked.
        assertTrue(text + " is shown", view.isShown());
        view.performClick();
        // Each click moves the clock 10 ms, so handlers posted by the click run before the next
        // step.
        idle(10);
    }

    /** Types into the field whose hint starts with hint. */
    protected static void type(Dialog dialog, String hint, String value) {
        EditText field = field(dialog.getWindow().getDecorView(), hint);
        assertNotNull("no field " + hint, field);
        field.setText(value);
    }

    private static EditText field(View root, String hint) {
        // String.valueOf turns a missing hint into "null". Prefix matching lets "账号" find a hint
        // that continues after it.
        if (root instanceof EditText && String.valueOf(((EditText) root).getHint()).startsWith(hint)) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on screen, or null when none is. */
    protected static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so that dialog counts
        // only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog showing text to be on screen and returns it. */
    protected static Dialog awaitDialog(final String text) throws Exception {
        await(() -> showingDialog() != null && text(showingDialog()).contains(text));
        return showingDialog();
    }

    /** Closes the notices and alerts before the pay dialog and returns the pay dialog. */
    protected static Dialog payDialog() throws Exception {
        while (true) {
            // Each round waits for a dialog that offers a "×" close button or shows the pay
            // heading. The pay heading is checked first, so a pay dialog that also has "×" is
            // returned rather than closed.
            await(() -> showingDialog() != null && (text(showingDialog()).contains("×") || text(showingDialog()).contains("QuickSDK支付")));
            if (text(showingDialog()).contains("QuickSDK支付")) {
                return showingDialog();
            }
            click(showingDialog(), "×");
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writes a field through reflection even when it is private; the null target means it works
     * only for static fields.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
