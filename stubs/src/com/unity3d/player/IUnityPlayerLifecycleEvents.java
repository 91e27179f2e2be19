/*
 * Stand-in for the Unity engine's player lifecycle interface (the engine is not part of this
 * project). It has no members because the project calls none.
 */
package com.unity3d.player;

/**
 * Unity's interface declares onUnityPlayerUnloaded and onUnityPlayerQuitted; this one is empty.
 */
public interface IUnityPlayerLifecycleEvents {
}
