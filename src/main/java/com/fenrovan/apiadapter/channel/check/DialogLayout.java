/*
 * Lays out the shared body for the channel's button dialogs and wires up its buttons. Builders
 * fill the title and message, insert fields with addField, bind buttons with bindButton, and size
 * the dialog with createLayoutParams when it is set as content.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the channel's button dialogs: a title, a message, any input fields, then a negative
 * and a positive button side by side.
 */
public final class DialogLayout extends LinearLayout {
    /**
     * Public so builders and RewardVideoAdAdapter can set text and listeners directly.
     */
    public final TextView titleView;
    public final Button positiveButton;
    public final Button negativeButton;
    private final TextView messageView;
    private final UiHelper helper;

    public DialogLayout(Context context) {
        super(context);
        helper = new UiHelper(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(helper.createOutlineDrawable());
        int padding = helper.dpToPx(16);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, helper.createDpLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.parseColor("#666666"));
        addView(messageView, helper.createDpLayoutParamsWithMargins(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 12, 0, 12));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        negativeButton = createButton(context, helper.createGrayButtonDrawable());
        positiveButton = createButton(context, helper.createBlueButtonDrawable());
        // Each button gets weight 1 on zero width, so the two split the row evenly. Each has a 6dp
        // margin on its inner side, giving a 12dp gap between them.
        LinearLayout.LayoutParams left = helper.createDpLayoutParamsWithMargins(0, 40, 0, 0, 6, 0);
        left.weight = 1;
        LinearLayout.LayoutParams right = helper.createDpLayoutParamsWithMargins(0, 40, 6, 0, 0, 0);
        right.weight = 1;
        buttons.addView(negativeButton, left);
        buttons.addView(positiveButton, right);
        addView(buttons, helper.createDpLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Package-level so other views here can reuse the same button style with their own background.
     */
    static Button createButton(Context context, android.graphics.drawable.Drawable background) {
        Button button = new Button(context);
        button.setBackgroundDrawable(background);
        button.setTextColor(Color.parseColor("#333333"));
        return button;
    }

    public final void setMessage(String message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so a null message also removes its 12dp margins from the
        // layout, as AccountDialog relies on.
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /** Adds an input field between the message and the buttons. */
    public final void addField(View field) {
        // Inserts just before the last child, the button row, so fields appear in the order added.
        // With title, message and buttons there are three children, so the first field goes to
        // index 2; with four children, the next goes to index 3.
        addView(field, getChildCount() - 1, helper.createDpLayoutParamsWithMargins(LayoutParams.MATCH_PARENT, 40, 0, 0, 0, 10));
    }

    /**
     * Shows text on the button; a click calls the listener with the dialog and which, then
     * dismisses the dialog when dismiss is true.
     */
    public final void bindButton(Button button, String text, final Dialog dialog,
                                 final DialogInterface.OnClickListener listener, final int which, final boolean dismiss) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even with a null listener, the button still closes the dialog when dismiss is
                // true.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // Dismiss runs after the listener, so the listener can still read the dialog's
                // fields. With dismiss false, as AccountDialog passes, the listener decides when
                // to close.
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    public final ViewGroup.LayoutParams createLayoutParams() {
        // Fixed at 300dp wide; the height follows the content.
        return new ViewGroup.LayoutParams(helper.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
