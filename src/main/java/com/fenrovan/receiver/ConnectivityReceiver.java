/*
 * On each broadcast, reads the active network from ConnectivityManager and writes its type into
 * AppConfig, where later back-end calls read it.
 */
package com.fenrovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovan.utility.AppConfig;

/**
 * Keeps the network type that the back-end reports carry up to date: "wifi", "mobile", "other", or
 * "none" without a connected network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both fall through to "none". So does a network
        // that exists but is not yet connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        String type = "none";
        if (network != null && network.isConnected()) {
            type = network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : network.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        }
        AppConfig.getInstance().setNetType(type);
    }
}
