/*
 * Gives a view layer dp-to-pixel conversion, centred LinearLayout params, rounded drawables and a
 * few stored settings, all through one Context. The settings live in the private "userInfo"
 * preferences file: a user name, plus two first-show flags that read true until the matching mark
 * method stores false.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class UiHelper
{
    private Context context;

    public UiHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Values of zero or less are returned truncated and unscaled, so negative layout constants
     * such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through. Positive values are rounded
     * half up. For example, 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
     */
    public final int dpToPx(float dpValue)
    {

        if (dpValue <= 0)
        {
            return (int) dpValue;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /**
     * Width and height are in dp, with no margins.
     */
    public final LinearLayout.LayoutParams createDpLayoutParams(int width, int height)
    {
        return createDpLayoutParamsWithMargins(width, height, 0, 0, 0, 0);
    }

    /**
     * Width and height are raw pixels; only the margins would be converted.
     */
    public final LinearLayout.LayoutParams createPxLayoutParams(int width, int height)
    {
        return createPxLayoutParamsWithMargins(width, height, 0, 0, 0, 0);
    }

    public final LinearLayout.LayoutParams createDpLayoutParamsWithMargins(int width, int height,
                                                                           int leftMargins,
                                                                           int topMargins,
                                                                           int rightMargins,
                                                                           int bottomMargins)
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(dpToPx(width), dpToPx(height));
        layoutParams.setMargins(dpToPx(leftMargins), dpToPx(topMargins), dpToPx(rightMargins),
                dpToPx(bottomMargins));
        // Centre gravity applies inside a LinearLayout parent.
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Width and height are used as pixels, while the margins are still treated as dp and
     * converted.
     */
    public final LinearLayout.LayoutParams createPxLayoutParamsWithMargins(int width, int height,
                                                                           int leftMargins,
                                                                           int topMargins,
                                                                           int rightMargins,
                                                                           int bottomMargins)
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(width, height);
        layoutParams.setMargins(dpToPx(leftMargins), dpToPx(topMargins), dpToPx(rightMargins),
                dpToPx(bottomMargins));
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public final void saveUserName(String userName)
    {
        // All these preferences share the "userInfo" file, opened in private mode. commit
        // writes synchronously on the calling thread.
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * Returns "" when no name has been saved.
     */
    public final String getUserName()
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("userName", "");
    }

    public final void markLoginAlertShown()
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstShowLoginAlert", false);
        editor.commit();
    }

    /**
     * Stays true until markLoginAlertShown runs; no method here sets it back to true.
     */
    public final boolean isFirstShowLoginAlert()
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFirstShowLoginAlert", true);
    }

    public final void markPayAlertShown()
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstShowPayAlert", false);
        editor.commit();
    }

    /**
     * Stays true until markPayAlertShown runs.
     */
    public final boolean isFirstShowPayAlert()
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFirstShowPayAlert", true);
    }

    /**
     * A white card with 10dp corners and a light gray border. A 0.6dp stroke at density 1 gives
     * 0.6 + 0.5 = 1.1, which truncates to 1 pixel, so the border stays visible.
     */
    public final Drawable createOutlineDrawable()
    {
        int strokeWidth = dpToPx(0.6f);
        int radius = dpToPx(10);
        int strokeColor = Color.parseColor("#D4D4D4");
        int fillColor = Color.parseColor("#FFFFFF");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so pressed wins over disabled.
     * The plain enabled, unpressed state matches neither entry.
     */
    public final Drawable createBlueButtonDrawable()
    {
        int radius = dpToPx(3);
        int pressedColor = Color.parseColor("#0d9be1");
        int disabledColor = Color.parseColor("#26adf0");

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(disabledColor);
        disabledDrawable.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        return stateListDrawable;
    }

    /**
     * Same layout as the blue button with gray colours; here too, no entry matches the plain
     * enabled, unpressed state.
     */
    public final Drawable createGrayButtonDrawable()
    {
        int radius = dpToPx(3);
        int pressedColor = Color.parseColor("#969696");
        int disabledColor = Color.parseColor("#CCCCCC");

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(disabledColor);
        disabledDrawable.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        return stateListDrawable;
    }


    /**
     * The two entries are complements on focus, so every state matches one of them. They differ
     * only in stroke colour; fill, radius and stroke width are the same.
     */
    public final Drawable createInputDrawable()
    {
        int strokeWidth = dpToPx(0.5f);
        int radius = dpToPx(3);
        int focusedStrokeColor = Color.parseColor("#969696");
        int strokeColor = Color.parseColor("#CCCCCC");
        int fillColor = Color.parseColor("#FFFFFF");

        GradientDrawable focusedDrawable = new GradientDrawable();
        focusedDrawable.setColor(fillColor);
        focusedDrawable.setCornerRadius(radius);
        focusedDrawable.setStroke(strokeWidth, focusedStrokeColor);

        GradientDrawable unfocusedDrawable = new GradientDrawable();
        unfocusedDrawable.setColor(fillColor);
        unfocusedDrawable.setCornerRadius(radius);
        unfocusedDrawable.setStroke(strokeWidth, strokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, unfocusedDrawable);
        return stateListDrawable;
    }

}
