/*
 * Logs a marker and finishes in onCreate, so it never shows content.
 */
package com.meldetro.gundam;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class TestActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("日志", "1111111");

		super.onCreate(savedInstanceState);
		finish();
	}
}
