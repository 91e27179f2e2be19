/*
 * Logs a marker, then runs the SDK base application's onCreate.
 */
package com.meldetro.gundam;

import android.util.Log;

public class GameApplication extends com.fenrovan.GameApplication {

	@Override
	public void onCreate(){
		Log.e("日志", "3333");

		super.onCreate();
	}
}
