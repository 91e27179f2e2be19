/*
 * Stand-in for the game-service plugin that a game ships beside the SDK (outside code, not part of
 * this project). For function 109 it shows the user, server and VIP level it was handed, where the
 * real plugin would open the game's customer service; it logs every node it hears.
 */
package com.fenrovan.stub;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenrovan.plugin.Plugin;
import com.fenrovan.plugin.PluginNode;

import java.util.Arrays;

public class GameServicePlugin implements Plugin {
    public static final String TAG = "GameServicePlugin";
    private static final int GAME_SERVICE = 109;

    @Override
    public void onNode(PluginNode node, Object... args) {
        Log.d(TAG, node + " " + Arrays.deepToString(args));
        if (node != PluginNode.AT_CALL_EXTEND_FUNCTION) {
            return;
        }
        Activity activity = null;
        Integer function = null;
        Object[] params = null;
        for (Object arg : args) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
            } else if (arg instanceof Integer && function == null) {
                function = (Integer) arg;
            } else if (arg instanceof Object[]) {
                params = (Object[]) arg;
            }
        }
        if (function != null && function == GAME_SERVICE && activity != null && params != null && params.length >= 4) {
            Toast.makeText(activity, "客服中心：用户ID " + params[0] + "，名称 " + params[1] + "，区服 " + params[2]
                    + "，VIP " + params[3], Toast.LENGTH_LONG).show();
        }
    }
}
