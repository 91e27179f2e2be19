/*
 * Stand-in for the Unity engine's player activity (the engine is not part of this project): an
 * Activity that holds the player view its subclass creates.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Unity's activity creates this in onCreate; here nothing sets it.
     */
    protected UnityPlayer mUnityPlayer;
}
