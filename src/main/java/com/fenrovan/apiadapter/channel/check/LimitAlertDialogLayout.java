/*
 * Extends the alert body with a hidden row of two buttons split by a 1dp line. The caller sets the
 * text with setContent, calls showBottomBtns when the notice needs actions, and attaches click
 * listeners through the button getters.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A limit notice from the back-end: its text, and bottom buttons (hidden until showBottomBtns) whose
 * actions the caller sets, with a line between them.
 */
public final class LimitAlertDialogLayout extends AlertContent {
    private final LinearLayout bottom;
    private final Button leftBtn;
    private final Button rightBtn;
    private final View line;

    public LimitAlertDialogLayout(Context context) {
        super(context, "提示");
        bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        leftBtn = DialogLayout.createButton(context, helper.createGrayButtonDrawable());
        leftBtn.setText("返回");
        rightBtn = DialogLayout.createButton(context, helper.createBlueButtonDrawable());
        rightBtn.setText("退出游戏");
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#D4D4D4"));
        // Both buttons take weight 1 on zero width and share what the 280dp row leaves after the
        // 1dp line.
        LinearLayout.LayoutParams left = helper.createDpLayoutParams(0, 40);
        left.weight = 1;
        LinearLayout.LayoutParams right = helper.createDpLayoutParams(0, 40);
        right.weight = 1;
        bottom.addView(leftBtn, left);
        bottom.addView(line, helper.createDpLayoutParams(1, 40));
        bottom.addView(rightBtn, right);
        // GONE, so a notice without actions takes no space and closes through the cross.
        bottom.setVisibility(View.GONE);
        addView(bottom, helper.createDpLayoutParams(280, LayoutParams.WRAP_CONTENT));
    }

    public final void setContent(String content) {
        contentView.setText(content);
    }

    public final void showBottomBtns() {
        bottom.setVisibility(View.VISIBLE);
    }

    /**
     * No listener is set here; a click does nothing until the caller adds one.
     */
    public final Button getLeftBtn() {
        return leftBtn;
    }

    public final Button getRightBtn() {
        return rightBtn;
    }

    public final View getLine() {
        return line;
    }
}
