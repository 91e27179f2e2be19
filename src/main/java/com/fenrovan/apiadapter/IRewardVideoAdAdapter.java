/*
 * A two-step ad flow: load with the slot, game and orientation, then show what was loaded.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;

/**
 * The channel's reward-video ads; outcomes go to the reward-video notifier.
 */
public interface IRewardVideoAdAdapter {
    void loadRewardVideoAd(Activity activity, String adId, String gameId, boolean slotOrientation);

    void showRewardVideoAd();
}
