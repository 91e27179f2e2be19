/*
 * Builds the shared body for the channel's notice dialogs. Subclasses fill contentView. The cross
 * is tagged with AlertDialog.CLOSE_TAG, so an AlertDialog holding this view closes when the cross
 * is tapped.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the channel's alerts: a title with the close cross beside it, then a text.
 */
class AlertContent extends LinearLayout {
    protected final UiHelper helper;
    /**
     * Protected so subclasses can set the text; it starts out empty.
     */
    protected final TextView contentView;

    AlertContent(Context context, String title) {
        super(context);
        helper = new UiHelper(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(helper.createOutlineDrawable());
        int padding = helper.dpToPx(12);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the title take whatever the 280dp header leaves after the
        // fixed-size cross.
        LinearLayout.LayoutParams titleParams = helper.createDpLayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1;
        header.addView(titleView, titleParams);
        CrossButton close = new CrossButton(context);
        close.setText("×");
        // Without this tag, AlertDialog would find no close view and the cross would do nothing.
        close.setTag(AlertDialog.CLOSE_TAG);
        header.addView(close, helper.createPxLayoutParams(60, 60));
        addView(header, helper.createDpLayoutParams(280, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#333333"));
        // Same 280dp width as the header, with 8dp above and below the text.
        addView(contentView, helper.createDpLayoutParamsWithMargins(280, LayoutParams.WRAP_CONTENT, 0, 8, 0, 8));
    }
}
