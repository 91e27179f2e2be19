/*
 * Builds a button whose background is a state list of bitmap drawables, each a white rectangle
 * crossed by two gray diagonals. The constructor applies a 60 by 60 background with a 26-pixel
 * cross, and setCrossBackground rebuilds the whole state list for other sizes.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public final class CrossButton extends Button {
    public CrossButton(Context context) {
        super(context);
        setBackgroundDrawable(createStateDrawable(60, 60, 26));
    }

    public final void setCrossBackground(int width, int height, int crossSize) {
        setBackgroundDrawable(createStateDrawable(width, height, crossSize));
    }

    /**
     * Both entries are separate CrossDrawable instances drawn the same way; StateListDrawable
     * takes the first entry whose states match, so the pressed entry is tested before the disabled
     * one.
     */
    private static Drawable createStateDrawable(int width, int height, int crossSize) {
        CrossDrawable disabledDrawable = new CrossDrawable();
        disabledDrawable.drawCross(width, height, crossSize, "#FFFFFF");
        CrossDrawable pressedDrawable = new CrossDrawable();
        pressedDrawable.drawCross(width, height, crossSize, "#FFFFFF");
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        return stateListDrawable;
    }
}
