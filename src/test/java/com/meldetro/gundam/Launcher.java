/*
 * Plays the whole app from its launcher intent, printing what a user would see. The loop
 * alternates between playing one step, letting the looper and the server thread run, following any
 * newly started activities and reporting. The reporting only prints what changed since the last
 * report, using counters and flags kept as fields.
 */
package com.meldetro.gundam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovan.stub.BackendServer;
import com.fenrovan.utility.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

/**
 * The start: runs the app as its host would, from the manifest's application and launcher activity,
 * with the back-end stand-in on the address of the config's "server_url". It prints each screen,
 * dialog, toast and game log line ([Unity] and [back-end] lines come from the stand-ins), then plays
 * the steps of -Dsteps, separated by ';' (default: press:同意):
 *   callLogin, cllLogout, exit, OpenGameService, updateUserInfo:FIELDS, callPay:FIELDS (bridge calls)
 *   press:TEXT (a control on the dialog or the floating panel), type:HINT=TEXT, cancel, back, wait:MS
 * -Dclosed=MESSAGE starts the back-end closed.
 */
public class Launcher extends AppTestBase {
    /**
     * The activity that steps and reports act on. It stays null until an activity that does not
     * finish at once, or the game activity, has been opened.
     */
    private Activity current;
    /**
     * The dialog printed last, so the same dialog is not printed again on every step.
     */
    private Dialog printedDialog;
    /**
     * How many toasts had been shown at the last report. Only the newest toast is printed when the
     * count grows.
     */
    private int printedToasts;
    /**
     * The panel visibility printed last. A panel line is printed only when it flips.
     */
    private boolean panelShown;
    /**
     * The index of the next Unity log line to print.
     */
    private int printedLogs;

    @Test
    public void start() throws Exception {
        // The back-end listens on the port of the configured server_url. When -Dclosed is unset,
        // the closed message is null.
        URL url = new URL(AppConfig.getInstance().getConfigValue("server_url"));
        server = new BackendServer(url.getPort(), System.getProperty("closed"));
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launch);
        idle(2100);
        report();
        // Each ';' piece is trimmed before playing, so "press:同意; wait:500" works.
        for (String step : System.getProperty("steps", "press:同意").split(";")) {
            System.out.println("> " + step);
            play(step.trim());
            // Fifty rounds of looper idling plus real sleeping, about half a second, let both
            // posted tasks and work on the server's thread settle before the next report.
            for (int i = 0; i < 50; i++) {
                idle(10);
                Thread.sleep(10);
            }
            follow();
            report();
        }
    }

    /**
     * The intent is resolved to its manifest activity and built through setup, so the activity
     * reaches the resumed state before it is printed.
     */
    private void open(Intent intent) throws Exception {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("[screen] " + type.getSimpleName() + (activity.isFinishing() ? " (closed at once)" : "")
                + image(activity.getWindow().getDecorView()));
        // After the game activity opens, it gets time for its startup work, and any activities it
        // launches are followed straight away.
        if (activity instanceof BleachActivity) {
            current = activity;
            idle(1600);
            follow();
        } else if (!activity.isFinishing()) {
            current = activity;
        }
    }

    private void follow() throws Exception {
        Intent next;
        // Every activity started by the current one is opened in turn. Because open may change
        // current, the loop keeps following the newest activity.
        while (current != null && (next = shadowOf(current).getNextStartedActivity()) != null) {
            open(next);
        }
        if (current != null && current.isFinishing() && !(current instanceof BleachActivity)) {
            System.out.println("[screen] " + current.getClass().getSimpleName() + " closed");
        }
    }

    private void play(String step) throws Exception {
        BleachActivity game = current instanceof BleachActivity ? (BleachActivity) current : null;
        // The argument is everything after the first ':', so for "type:账号=tester" the hint is 账号
        // and the text is tester.
        String argument = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("press:")) {
            // A press goes to the showing dialog if there is one, and otherwise to the current
            // screen. The floating panel lives in the activity's views.
            View root = showingDialog() != null ? showingDialog().getWindow().getDecorView() : current.getWindow().getDecorView();
            click(root, argument);
        } else if (step.startsWith("type:")) {
            type(showingDialog(), argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
        } else if (step.equals("cancel")) {
            showingDialog().cancel();
        } else if (step.equals("back")) {
            current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(argument));
        } else if (step.equals("callLogin")) {
            game.callLogin();
        } else if (step.equals("cllLogout")) {
            game.cllLogout();
        } else if (step.equals("exit")) {
            game.exit();
        } else if (step.equals("OpenGameService")) {
            game.OpenGameService("");
        } else if (step.startsWith("updateUserInfo:")) {
            game.updateUserInfo(argument);
        } else if (step.startsWith("callPay:")) {
            game.callPay(argument);
        } else {
            System.out.println("unknown step: " + step);
        }
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // The counter continues from the last report, so each Unity log line is printed once.
        for (; printedLogs < logs.size(); printedLogs++) {
            System.out.println("[game log] " + logs.get(printedLogs).msg);
        }
        Dialog dialog = showingDialog();
        // A dialog is printed only when it differs from the one seen at the last report. Its line
        // breaks are joined with " | ".
        if (dialog != null && dialog != printedDialog) {
            System.out.println("[dialog] " + text(dialog).trim().replace("\n", " | "));
        }
        printedDialog = dialog;
        if (ShadowToast.shownToastCount() > printedToasts) {
            printedToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + lastToast().trim().replace("\r\n", " | "));
        }
        // The floating panel is located through its 切换账号 control, and its visibility is judged by
        // that control.
        View panel = current == null ? null : find(current.getWindow().getDecorView(), "切换账号");
        if ((panel != null && panel.isShown()) != panelShown) {
            panelShown = !panelShown;
            // The shown text comes from the control's parent, whose children are all read as text
            // views.
            System.out.println("[panel] " + (panelShown ? "shown: " + text(panel.getParent()) : "hidden"));
        }
    }

    /** ", image NAME" for the first image on screen, else "". */
    private static String image(View view) {
        // The search is depth-first. An ImageView without a drawable is skipped, and its
        // drawable's source resource id gives the entry name.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            return ", image " + view.getResources().getResourceEntryName(id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String name = image(((ViewGroup) view).getChildAt(i));
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    /**
     * Joins the text of the group's direct children with " | ". Any child that is not a TextView
     * makes the cast fail.
     */
    private static String text(Object panel) {
        StringBuilder out = new StringBuilder();
        ViewGroup group = (ViewGroup) panel;
        for (int i = 0; i < group.getChildCount(); i++) {
            out.append(i == 0 ? "" : " | ").append(((TextView) group.getChildAt(i)).getText());
        }
        return out.toString();
    }
}
