/*
 * Simulates reward-video ads. loadRewardVideoAd stores the activity, slot, game and orientation,
 * and showRewardVideoAd builds a DialogLayout dialog from them. The stored slot id marks the
 * loaded state and is cleared when a show starts, so each load allows one show. Every outcome goes
 * to the notifier from Platform, or to a wrapper when Platform has none.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.fenrovan.Platform;
import com.fenrovan.apiadapter.IRewardVideoAdAdapter;
import com.fenrovan.apiadapter.channel.check.DialogLayout;
import com.fenrovan.notifier.RewardVideoAdNotifier;
import com.fenrovan.notifier.RewardVideoAdNotifierWrapper;
import com.fenrovan.utility.SdkUtils;

/**
 * Simulated reward video. Loading keeps the request; showing opens a dialog for the loaded ad,
 * once, whose buttons watch the video to the end or skip it. Every outcome goes to the reward-video
 * notifier.
 */
public class RewardVideoAdAdapter implements IRewardVideoAdAdapter {

    private final String tag = "quicksdk apiadapter.undefined";
    private Activity activity;
    private String adId;
    private String gameId;
    private boolean slotOrientation;

    private static RewardVideoAdNotifier notifier() {
        RewardVideoAdNotifier notifier = Platform.getInstance().getRewardVideoAdNotifier();
        // Never returns null, so callers can report without checking.
        return notifier != null ? notifier : new RewardVideoAdNotifierWrapper(null);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, String adId, String gameId, boolean slotOrientation) {
        Log.d(tag, "loadRewardVideoAd adId:" + adId);
        // Refuses a call from a thread whose name lacks "main" by showing a dialog instead of
        // loading; nothing is stored or reported.
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "广告接口必须在主线程");
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            // Clearing the id drops any ad loaded earlier, so a later show fails instead of
            // showing it.
            this.adId = null;
            notifier().onAdLoadFail("广告位ID不能为空");
            return;
        }
        this.activity = activity;
        this.adId = adId;
        this.gameId = gameId;
        this.slotOrientation = slotOrientation;
        notifier().onAdLoadSuccess();
    }

    @Override
    public void showRewardVideoAd() {
        Log.d(tag, "showRewardVideoAd adId:" + adId);
        final RewardVideoAdNotifier notifier = notifier();
        // Without a load since the last show, reports a load failure and opens nothing.
        if (adId == null) {
            notifier.onAdLoadFail("激励视频未加载");
            return;
        }
        final String shownAdId = adId;
        // Cleared before the dialog opens, so a second show without a new load fails; shownAdId
        // keeps the id for the dialog text and the reward.
        adId = null;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogLayout layout = new DialogLayout(activity);
        layout.titleView.setText("模拟激励视频");
        layout.setMessage("广告位：" + shownAdId + "\n游戏：" + gameId + "\n方向：" + (slotOrientation ? "横屏" : "竖屏"));
        layout.bindButton(layout.positiveButton, "看完视频", dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifier.onVideoComplete();
                // Completion is reported before the reward; then the button's dismiss triggers
                // onAdClose.
                notifier.onRewardArrived(shownAdId, 1, 1f);
            }
        }, DialogInterface.BUTTON_POSITIVE, true);
        layout.bindButton(layout.negativeButton, "跳过", dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifier.onSkippedVideo();
            }
        }, DialogInterface.BUTTON_NEGATIVE, true);
        // Fires on every close, whether by button or back key, so onAdClose follows each outcome,
        // including a skip.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifier.onAdClose();
            }
        });
        dialog.setContentView(layout, layout.createLayoutParams());
        dialog.show();
        notifier.onAdShow();
    }
}
