/*
 * Abstract launcher screen that shows a privacy step and then either a channel splash or a series
 * of bundled splash images. When the channel supports the splash function, the images are skipped.
 * Otherwise startSplash collects drawables named splash_img_0, splash_img_1 and so on, and
 * showSplashAt fades each one in and out. Each animation's end callback starts the next index.
 * Once the list is used up, or if it was empty, stopSplash shows the privacy prompt. Success calls
 * the subclass's onSplashStop, and failure closes the task with finishAffinity.
 */
package com.fenrovan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class GameSplashActivity extends Activity {

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    /**
     * Resource ids in display order, filled by startSplash; showSplashAt indexes into it.
     */
    private List<Integer> splashIds = new ArrayList<Integer>();
    private RelativeLayout container;
    private ImageView splashImage;
    /**
     * Set while an image's animation is running, so a second showSplashAt call can't start another
     * one over it.
     */
    private boolean splashRunning = false;

    /**
     * 欢迎界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        Log.d("BaseLib", "splashActivity onCreate");
        // A channel splash replaces the bundled images entirely; the privacy prompt still comes
        // first.
        if (Extend.getInstance().isFunctionSupported(FuncType.SPLASH)) {
            stopSplash(new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    Extend.getInstance().callFunction(GameSplashActivity.this, FuncType.SPLASH);
                }

                @Override
                public void onFailed(Object... args) {
                    GameSplashActivity.this.finishAffinity();
                }
            });
        } else {
            startSplash();
        }
    }

    public void startSplash() {
        Resources resources = getResources();
        String packageName = getPackageName();
        // Without splash_img_0 there is nothing to show, so the privacy step and onSplashStop
        // follow at once.
        if (resources.getIdentifier("splash_img_0", "drawable", packageName) == 0) {
            stopSplash(new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    onSplashStop();
                }

                @Override
                public void onFailed(Object... args) {
                    finishAffinity();
                }
            });
            return;
        }
        int index = 0;
        // The scan stops at the first missing index, so images must be numbered without gaps. With
        // splash_img_0 to splash_img_2 it stops at 3 and keeps three ids, and splash_img_4 would
        // be ignored.
        while (true) {
            int id = resources.getIdentifier("splash_img_" + index, "drawable", packageName);
            if (id == 0) {
                break;
            }
            splashIds.add(id);
            index++;
        }
        initLayout();
        showSplashAt(0);
    }

    public void stopSplash(BaseCallBack baseCallBack) {
        // The splash flow waits for this privacy prompt; its callback decides whether to continue
        // or close.
        Sdk.getInstance().showPrivace(this, baseCallBack);
    }


    private void initLayout() {
        container = new RelativeLayout(this);
        container.setBackgroundColor(getBackgroundColor());
        // Hidden until showSplashAt starts the first animation, so the background doesn't show
        // before the fade begins.
        container.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        splashImage = new ImageView(this);
        // Fills the screen and crops the image rather than leaving bars around it.
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(splashImage, imageLayout);

        setContentView(container, containerLayout);
    }

    private static Animation createFadeAnimation() {

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        return animation;
    }


    private void showSplashAt(final int index) {
        // An index past the end means every image has been shown, so the privacy step runs next.
        if (splashIds.size() > index) {
            if (splashRunning) {
                return;
            }
            splashRunning = true;
        } else {
            stopSplash(new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    onSplashStop();
                }

                @Override
                public void onFailed(Object... args) {
                    finishAffinity();
                }
            });
            return;
        }
        int id = splashIds.get(index);
        splashImage.setImageResource(id);

        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        // Each image takes about two seconds: 500 ms fading in, a hold until 1500 ms, then 500 ms
        // fading out. Passing false lets each child keep its own interpolator.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before recursing; otherwise the guard would block the next
                // image.
                container.setVisibility(View.INVISIBLE);
                splashRunning = false;
                showSplashAt(index + 1);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The animation starts at alpha 0, so making the container visible right after produces no
        // flash.
        container.startAnimation(animation);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLayoutAndStart() {
        initLayout();
        showSplashAt(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result restarts the bundled image sequence.
        startSplash();
    }

}
