/*
 * Declares the callback through which PluginManager hands each node and its arguments to a loaded
 * plugin.
 */
package com.fenrovan.plugin;

/**
 * A plugin shipped beside the SDK. It is named in the SDK config (key "plugins", class names
 * separated by commas), made through its public no-argument constructor, and called at each node
 * with the node's arguments.
 */
public interface Plugin {
    void onNode(PluginNode node, Object... args);
}
