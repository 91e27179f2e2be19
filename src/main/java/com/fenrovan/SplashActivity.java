/*
 * Gives the splash base class a white background and, when the splash stops, starts the activity
 * in this app's package that handles the given action, then finishes itself.
 */
package com.fenrovan;

import android.content.Intent;
import android.graphics.Color;

public class SplashActivity extends GameSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent();
        intent.setAction("game.intent.action.qk.MAIN");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }
}
