package com.fenrovan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovan.utility.AppConfig;

/**
 * Keeps the network type that the back-end reports carry up to date: the active network's type
 * name in lower case ("wifi", "mobile"), or "none".
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        AppConfig.getInstance().setNetType(network != null && network.isConnected()
                ? network.getTypeName().toLowerCase() : "none");
    }
}
