package com.fenrovan.notifier;

/** 对外 激励视频 回调接口 */
public interface RewardVideoAdNotifier {

    /** 广告成功显示到屏幕时回调 */
    public void onAdShow();

    /** 广告素材加载到内存的回调 */
    public void onAdLoadSuccess();

    /** 加载广告失败的回调 */
    public void onAdLoadFail(final String msg);

    /** 广告条被点击的回调 */
    public void onAdVideoBarClick();

    /** 广告关闭的回调 */
    public void onAdClose();

    /** 视频播放出错的回调 */
    public void onVideoError();

    /** 视频播放完成的回调 */
    public void onVideoComplete();

    /** 跳过视频的回调 */
    public void onSkippedVideo();

    /** 奖励到达的回调 */
    public void onRewardArrived(final String name, final int rewardAmount, final float point);

}
