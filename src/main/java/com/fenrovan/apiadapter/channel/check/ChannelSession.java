/*
 * Builds a small panel of two buttons on the activity's decor view. One asks UserAdapter to switch
 * account; the other toggles the exit-dialog setting through SdkAdapter. The panel is held in a
 * static field, so show, hide and destroy act on the most recently built one, and they do nothing
 * before init.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenrovan.Platform;
import com.fenrovan.apiadapter.undefined.SdkAdapter;
import com.fenrovan.apiadapter.undefined.UserAdapter;

/**
 * The simulated channel's floating panel over the game: account switch, and the switch that says
 * whether the channel has an exit dialog of its own. Hidden until shown.
 */
public final class ChannelSession {
    private static LinearLayout panel;

    public static void init(final Activity activity) {
        // Removes any earlier panel first, so calling init again never stacks two panels.
        destroy();
        UiHelper helper = new UiHelper(activity);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(helper.createOutlineDrawable());
        int padding = helper.dpToPx(6);
        panel.setPadding(padding, padding, padding, padding);

        Button switchAccount = DialogLayout.createButton(activity, helper.createBlueButtonDrawable());
        switchAccount.setText("切换账号");
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAdapter.getInstance().switchAccount(activity);
            }
        });
        final Button exitSwitch = DialogLayout.createButton(activity, helper.createGrayButtonDrawable());
        exitSwitch.setText(exitLabel());
        exitSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag relative to Platform's current answer. The label is then rebuilt
                // from Platform, not from the value just written.
                SdkAdapter.setChannelHasExitDialog(!Platform.getInstance().isShowExitDialog());
                exitSwitch.setText(exitLabel());
            }
        });
        panel.addView(switchAccount, helper.createDpLayoutParams(120, 36));
        panel.addView(exitSwitch, helper.createDpLayoutParams(120, 36));
        // Added to the decor view rather than the content view, so it floats above the game's
        // layout. FrameLayout params with top-start gravity pin it to that corner, and the cast
        // relies on the decor view being a ViewGroup.
        panel.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(panel,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.START));
    }

    private static String exitLabel() {
        return Platform.getInstance().isShowExitDialog() ? "渠道退出框：开" : "渠道退出框：关";
    }

    public static void show() {
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    public static void hide() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public static void destroy() {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Cleared even when the panel had no parent, so later show and hide calls do nothing until
        // init runs again.
        panel = null;
    }
}
