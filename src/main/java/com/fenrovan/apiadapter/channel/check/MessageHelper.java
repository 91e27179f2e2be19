/*
 * Returns a long-duration Toast without showing it, so the caller must call show() itself.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user from the channel and its checker.
 */
public final class MessageHelper {

    public static Toast create(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }
}
