/*
 * Wraps a plain Dialog around any view and sends every way of closing it (the tagged view, the
 * back key, dismiss) to the subclass's onDismiss.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Shows a content view as a dialog and calls onDismiss when it closes, however it closes, so the
 * next step can follow. A view in the content tagged CLOSE_TAG closes it.
 */
public abstract class AlertDialog {
    public static final String CLOSE_TAG = "close";
    private final Dialog dialog;

    public AlertDialog(View content) {
        dialog = new Dialog(content.getContext());
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AlertDialog.this.onDismiss();
            }
        });
        // findViewWithTag searches the whole content tree. If nothing carries the tag, the dialog
        // closes by the back key or dismiss() instead.
        View close = content.findViewWithTag(CLOSE_TAG);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public abstract void onDismiss();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Turning this off stops the back key from cancelling, but the tagged close view still works.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
