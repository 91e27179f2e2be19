/*
 * Builds a login dialog with two input fields under the shared DialogLayout. The builder puts the
 * dialog's own fields into the layout and wraps the positive button, so a non-empty account is
 * saved through UiHelper before the caller's listener runs.
 */
package com.fenrovan.apiadapter.channel.check;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

/**
 * The simulated channel's account dialog: an account and a channel type to log in with. The
 * positive button leaves closing to its listener, so a refused account keeps the dialog open; the
 * last account given is offered again.
 */
public final class AccountDialog extends android.app.Dialog {
    private final EditText accountField;
    private final EditText channelTypeField;

    /**
     * Private, so the dialog is made only through AccountDialogBuilder, which also adds the fields
     * to its layout. The title feature is dropped here because it must be requested before create
     * sets the content.
     */
    private AccountDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiHelper helper = new UiHelper(context);
        accountField = createField(context, helper, "账号");
        // Prefills the account with the name UiHelper returns; the positive button stores that
        // name again on each non-empty submit.
        accountField.setText(helper.getUserName());
        channelTypeField = createField(context, helper, "渠道类型（数字，可不填）");
        channelTypeField.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private static EditText createField(Context context, UiHelper helper, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setBackgroundDrawable(helper.createInputDrawable());
        return field;
    }

    public String getAccount() {
        // Trimmed, so an account of only spaces reads as empty and is not saved.
        return accountField.getText().toString().trim();
    }

    public String getChannelType() {
        return channelTypeField.getText().toString().trim();
    }

    public static final class AccountDialogBuilder extends DialogBuilder<AccountDialog, AccountDialogBuilder> {

        public AccountDialogBuilder(Activity activity) {
            super(new AccountDialog(activity));
            // Null hides the message row, leaving the title, the two fields and the buttons.
            layout.setMessage(null);
            layout.addField(dialog.accountField);
            layout.addField(dialog.channelTypeField);
        }

        /** Keeps the account given for next time; closing is left to the listener. */
        @Override
        public final AccountDialogBuilder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            final Context context = dialog.getContext();
            layout.bindButton(layout.positiveButton, text, dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (!TextUtils.isEmpty(dialog.getAccount())) {
                        new UiHelper(context).saveUserName(dialog.getAccount());
                    }
                    listener.onClick(dialogInterface, which);
                }
            }, DialogInterface.BUTTON_POSITIVE, false);
            return this;
        }
    }
}
