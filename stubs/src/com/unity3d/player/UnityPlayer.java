/*
 * Stand-in for the Unity engine's player view (the engine is not part of this project). It renders
 * nothing; UnitySendMessage logs and prints each message that the game's scripts would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "UnityPlayer";

    /**
     * Ignores events, which Unity's player calls back when unloading or quitting.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i(TAG, line);
        System.out.println("[Unity] " + line);
    }
}
