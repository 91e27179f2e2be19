/*
 * Logs each rewarded-video ad event under the BaseLib.BEN tag and forwards it unchanged to the
 * game's listener. It adds no SDK state and no plugin dispatch.
 */
package com.fenrovan.notifier;

import android.util.Log;

/** 激励视频回调包装,记录日志后转发给外部监听器 */
public final class RewardVideoAdNotifierWrapper implements RewardVideoAdNotifier {

    /**
     * Same tag as the exit wrapper, so a logcat filter on it shows both exit and ad events.
     */
    private static final String TAG = "BaseLib.BEN";

    /**
     * May be null; every callback then only logs.
     */
    private RewardVideoAdNotifier delegate = null;

    public RewardVideoAdNotifierWrapper(RewardVideoAdNotifier notifier) {
        this.delegate = notifier;
    }

    /**
     * Each method logs and then forwards, so the listener runs on whatever thread raised the
     * event.
     */
    @Override
    public final void onAdShow() {

        Log.d(TAG, "=>BEN onAdShow");

        if (null != this.delegate) {
            this.delegate.onAdShow();
        }
    }

    @Override
    public final void onAdLoadSuccess() {

        Log.d(TAG, "=>BEN onAdLoadSuccess");

        if (null != this.delegate) {
            this.delegate.onAdLoadSuccess();
        }
    }

    @Override
    public final void onAdLoadFail(final String msg) {

        Log.d(TAG, "=>BEN onAdLoadFail msg =" + msg);

        if (null != this.delegate) {
            this.delegate.onAdLoadFail(msg);
        }
    }

    @Override
    public final void onAdVideoBarClick() {

        Log.d(TAG, "=>BEN onAdVideoBarClick");

        if (null != this.delegate) {
            this.delegate.onAdVideoBarClick();
        }
    }

    @Override
    public final void onAdClose() {
        Log.d(TAG, "=>BEN onAdClose");
        if (null != this.delegate) {
            this.delegate.onAdClose();
        }
    }

    @Override
    public final void onVideoError() {
        Log.d(TAG, "=>BEN onVideoError");
        if (null != this.delegate) {
            this.delegate.onVideoError();
        }
    }

    @Override
    public final void onVideoComplete() {
        Log.d(TAG, "=>BEN onVideoComplete");
        if (null != this.delegate) {
            this.delegate.onVideoComplete();
        }
    }

    @Override
    public final void onSkippedVideo() {
        Log.d(TAG, "=>BEN onSkippedVideo");
        if (null != this.delegate) {
            this.delegate.onSkippedVideo();
        }
    }

    @Override
    public final void onRewardArrived(final String name, final int rewardAmount, final float point) {
        // Logs only the event, not the reward name, amount or point, which go to the listener as
        // given.
        Log.d(TAG, "=>BEN onRewardArrived");
        if (null != this.delegate) {
            this.delegate.onRewardArrived(name, rewardAmount, point);
        }
    }

}
