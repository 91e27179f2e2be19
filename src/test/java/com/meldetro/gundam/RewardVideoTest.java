/*
 * Drives the reward video ad through load and show, and records every notifier event into a list
 * in the order it arrives. The tests then compare that list as a whole, so both which events fire
 * and their order are checked. A show only succeeds after a load with a non-empty ad slot id.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovan.AdSDK;
import com.fenrovan.Platform;
import com.fenrovan.notifier.RewardVideoAdNotifier;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RewardVideoTest extends AppTestBase {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Registers a notifier on the Platform singleton. Each test must call this after startGame and
     * before any ad call.
     */
    private void listen() {
        Platform.getInstance().setRewardVideoAdNotifier(new RewardVideoAdNotifier() {
            public void onAdShow() { heard.add("show"); }
            public void onAdLoadSuccess() { heard.add("loaded"); }
            public void onAdLoadFail(String msg) { heard.add("load failed: " + msg); }
            public void onAdVideoBarClick() { heard.add("bar click"); }
            public void onAdClose() { heard.add("close"); }
            public void onVideoError() { heard.add("error"); }
            public void onVideoComplete() { heard.add("complete"); }
            public void onSkippedVideo() { heard.add("skipped"); }
            // The reward line records the name, amount and point exactly as the SDK passes them.
            public void onRewardArrived(String name, int amount, float point) { heard.add("reward " + name + " " + amount + " " + point); }
        });
    }

    @Test
    public void loadedAdsShowWithTheirOwnValues() throws Exception {
        BleachActivity game = startGame();
        listen();
        // With true the dialog shows landscape (横屏), and with false it shows portrait (竖屏). Each
        // show uses the values of the latest load.
        AdSDK.getInstance().loadRewardVideoAd(game, "ad-1", "g1", true);
        AdSDK.getInstance().showRewardVideoAd();
        String shown = text(showingDialog());
        assertTrue(shown, shown.contains("广告位：ad-1\n游戏：g1\n方向：横屏"));
        click(showingDialog(), "看完视频");
        AdSDK.getInstance().loadRewardVideoAd(game, "ad-2", "g2", false);
        AdSDK.getInstance().showRewardVideoAd();
        assertTrue(text(showingDialog()).contains("广告位：ad-2\n游戏：g2\n方向：竖屏"));
        click(showingDialog(), "跳过");
        // Watching to the end yields complete and a reward of ad-1, 1, 1.0 before close. Skipping
        // yields skipped and then close, with no reward.
        assertEquals(Arrays.asList("loaded", "show", "complete", "reward ad-1 1 1.0", "close",
                "loaded", "show", "skipped", "close"), heard);
    }

    @Test
    public void showingWithNothingLoadedFails() throws Exception {
        BleachActivity game = startGame();
        listen();
        // The first show has nothing loaded. The load with an empty slot id fails, and the show
        // after it still finds nothing loaded.
        AdSDK.getInstance().showRewardVideoAd();
        AdSDK.getInstance().loadRewardVideoAd(game, "", "g1", true);
        AdSDK.getInstance().showRewardVideoAd();
        assertEquals(Arrays.asList("load failed: 激励视频未加载", "load failed: 广告位ID不能为空",
                "load failed: 激励视频未加载"), heard);
    }
}
