/*
 * Builds a dialog with a title, message and two buttons laid out by DialogLayout, which a touch
 * outside does not cancel. The Builder keeps texts and listeners in fields, and create copies the
 * texts into the layout, wires each button to call its listener and then dismiss, and installs the
 * layout as the content view.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        // The style is looked up by name in the app package; getIdentifier returns 0 when it is
        // missing, and Dialog then uses the default dialog theme.
        super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
        setCanceledOnTouchOutside(false);
    }

    public static final class Builder {
        private Context context;
        /**
         * One dialog and one layout are made per Builder, so create returns the same dialog each
         * time.
         */
        private LoadingDialog dialog;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogLayout layout;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new LoadingDialog(context);
            this.layout = new DialogLayout(context);
        }

        private Builder setTitleRes(int resId) {
            // The string resource must be plain text, because getText returns a styled
            // CharSequence that is not a String otherwise.
            this.title = (String) context.getText(resId);
            return this;
        }

        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        private Builder setPositiveRes(int resId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(resId);
            this.positiveListener = listener;
            return this;
        }

        public final Builder setPositiveButton(String title, DialogInterface.OnClickListener listener) {
            this.positiveText = title;
            this.positiveListener = listener;
            return this;
        }

        private Builder setNegativeRes(int resId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(resId);
            this.negativeListener = listener;
            return this;
        }

        public final Builder setNegativeButton(String title, DialogInterface.OnClickListener listener) {
            this.negativeText = title;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Unlike the other setters, this applies to the dialog at once rather than in create.
         */
        public final Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.dialog.setOnCancelListener(listener);
            return this;
        }

        public final LoadingDialog create() {
            // Texts are copied now, so later setTitle or setMessage calls change nothing shown
            // until create runs again.
            this.layout.titleView.setText(this.title);
            this.layout.positiveButton.setText(this.positiveText);
            this.layout.setMessage(this.message);
            // The listener field is read when the button is clicked, not here, so it may be set
            // after create; it must be non-null by then, since it is called without a check, and
            // the dialog is dismissed after it returns.
            this.layout.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
            this.layout.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });
            this.layout.negativeButton.setText(this.negativeText);
            this.dialog.setContentView(this.layout, this.layout.createLayoutParams());
            return this.dialog;
        }
    }
}
