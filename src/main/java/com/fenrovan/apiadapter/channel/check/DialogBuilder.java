/*
 * Base for builders whose subclass names itself as B, so each setter returns the subclass type and
 * chains with the subclass's own methods. The subclass supplies a dialog that has already
 * requested its window features, and create puts the layout in last.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * What the channel's button dialogs build alike: a DialogLayout with a title, and buttons that call
 * their listener, then close the dialog.
 */
abstract class DialogBuilder<D extends Dialog, B extends DialogBuilder<D, B>> {
    protected final D dialog;
    protected final DialogLayout layout;

    DialogBuilder(D dialog) {
        this.dialog = dialog;
        this.layout = new DialogLayout(dialog.getContext());
    }

    @SuppressWarnings("unchecked")
    protected final B self() {
        // The cast holds because each subclass declares itself as B, as every builder here does.
        return (B) this;
    }

    public final B setTitle(String title) {
        layout.titleView.setText(title);
        return self();
    }

    /**
     * Not final, so a subclass can change how the positive button closes, as AccountDialogBuilder
     * does.
     */
    public B setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        layout.bindButton(layout.positiveButton, text, dialog, listener, DialogInterface.BUTTON_POSITIVE, true);
        return self();
    }

    public final B setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        layout.bindButton(layout.negativeButton, text, dialog, listener, DialogInterface.BUTTON_NEGATIVE, true);
        return self();
    }

    public final B setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return self();
    }

    public final D create() {
        dialog.setContentView(layout, layout.createLayoutParams());
        return dialog;
    }
}
