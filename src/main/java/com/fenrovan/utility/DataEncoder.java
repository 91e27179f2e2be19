/*
 * Turns bytes into standard Base64 on a single line; NO_WRAP leaves out the line breaks that
 * Android's default flags insert every 76 characters.
 */
package com.fenrovan.utility;

import android.util.Base64;

/**
 * Encodes binary or free-text protocol fields (traces, chat messages, device ids) as Base64, so they
 * travel as one plain parameter value.
 */
public final class DataEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
