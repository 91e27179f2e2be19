package com.fenrovan;

import android.app.Activity;
import android.util.Log;

import com.fenrovan.apiadapter.IRewardVideoAdAdapter;
import com.fenrovan.utility.AdapterFactoryProvider;

/**
 * @brief 定义广告相关接口
 * @command:\brief AdSDK:表示广告业务类，这里包含了所有广告相关内容<br>
 */
public class AdSDK {

    private static final String TAG = "BaseLib.AdSDK";
    private static AdSDK instance;
    /**
     * 适配器
     */
    private IRewardVideoAdAdapter adapter = null;


    /**
     * 构造方法.
     */
    private AdSDK() {
        // The adapter is fetched once, here. If the provider returns null, every later call only
        // writes an error log.
        adapter = AdapterFactoryProvider.getRewardVideoAdapter();
    }

    /**
     * 获得类实例.
     */
    public static AdSDK getInstance() {
        // Lazy singleton with no locking. The first caller builds the instance and the adapter
        // inside it.
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }


    /**
     * @brief 展示激励视频广告
     * @command showRewardVideoAd <br>
     * @desc 激励视频广告<br>
     * @param 无<br>
     * @return 无<br>
     */
    public void showRewardVideoAd() {
        // With a null adapter the request is dropped after a log line, and no ad callback ever
        // follows.
        if (adapter != null) {
            adapter.showRewardVideoAd();
        } else {
            Log.e(TAG,"=>showRewardVideoAd Exception = adi is null");
        }
    }

    /**
     * @brief 加载激励视频广告
     * @command loadRewardVideoAd <br>
     * @desc 加载激励视频广告<br>
     * @param Activity activity <br>
     *  AdSDK.getInstance().loadRewardVideoAd(Activity activity, String adId, String gameId, boolean slotOrientation) <br>
     *  其中Activity activity：activity对象 <br>
     *  String adid: 广告id <br>
     *  String gameId：游戏id <br>
     *  Boolean slotOrientation：是否是横屏 <br>
     * @return 无<br>
     */
    public void loadRewardVideoAd(Activity activity, String adId,String gameId ,boolean slotOrientation ) {
        if (adapter != null) {
            adapter.loadRewardVideoAd(activity,adId,gameId,slotOrientation);
        } else {
            Log.e(TAG,"=>loadRewardVideoAd Exception = adi is null");
        }
    }

}
