/*
 * Keeps one process-wide list of Plugin instances, built by reflection from the comma-separated
 * "plugins" config value, and passes every node to them in list order. init reads that value only
 * once, so it must run after AppConfig has loaded its asset. Calling init again clears the list
 * first, so plugins are never added twice. dispatch and execute loop over a copy of the list, so a
 * plugin that calls init during its callback does not disturb the loop.
 */
package com.fenrovan.plugin;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovan.ex.ExUtils;
import com.fenrovan.utility.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plugins the SDK config names and hands every node to each of them, in config order.
 */
public class PluginManager {
    private static final String TAG = "BaseLib.Plugin";
    private static PluginManager instance;
    private final List<Plugin> plugins = new ArrayList<Plugin>();

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /** Drops the plugins; the next getInstance starts empty. */
    public static void release() {
        instance = null;
    }

    public void init(Application application) {
        plugins.clear();
        // With no "plugins" key the value is "", and its split gives one empty name, which is
        // skipped below; "a, ,b" yields a and b.
        for (String name : AppConfig.getInstance().getConfigValue("plugins").split(",")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            try {
                // A missing class, a class without a public no-argument constructor, a constructor
                // that throws, or a class that is not a Plugin is logged and skipped, and the
                // remaining names still load.
                plugins.add((Plugin) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                Log.e(TAG, "plugin " + name + " not loaded: " + e.toString());
            }
        }
    }

    /** Tells each plugin of an event. */
    public void dispatch(PluginNode node, Object... args) {
        execute(node, args);
    }

    /** Asks each plugin to act on a node; a plugin that throws does not stop the others. */
    public void execute(PluginNode node, Object... args) {
        for (Plugin plugin : new ArrayList<Plugin>(plugins)) {
            try {
                plugin.onNode(node, args);
            } catch (Exception e) {
                ExUtils.printThrowableInfo(e);
            }
        }
    }
}
