/*
 * Splash screen with a black background; when the splash stops, it opens BleachActivity and
 * finishes itself.
 */
package com.meldetro.gundam;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.fenrovan.GameSplashActivity;

public class SplashActivity extends GameSplashActivity{
	
	@Override
	public void onSplashStop(){
		Log.e("日志", "222222");
		// 执行跳转操作
		startActivity(new Intent(this, BleachActivity.class));
		// 结束当前闪屏页
		finish();
	}
	
	@Override
	public int getBackgroundColor(){
		return Color.BLACK;
	}
}
