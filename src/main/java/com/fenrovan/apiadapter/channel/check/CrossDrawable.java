/*
 * Draws into a fixed 480 by 854 bitmap and paints that bitmap as a drawable. drawCross fills the
 * top-left width by height area with a background color and strokes two diagonals through its
 * center; draw then copies the bitmap at the origin with the shared paint, so setAlpha and
 * setColorFilter change how the copy looks.
 */
package com.fenrovan.apiadapter.channel.check;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class CrossDrawable extends Drawable {
    private Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
    private int size;
    private Canvas canvas = new Canvas();
    private Paint paint = new Paint(Paint.DITHER_FLAG);

    public CrossDrawable() {
        this.canvas.setBitmap(this.bitmap);
        // size is the smaller bitmap side, 480, and serves as both intrinsic width and height
        // whatever area drawCross covers.
        this.size = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    public final void drawCross(int width, int height, int crossSize, String bgColor) {
        // Halves use integer division: with width 60, height 60 and crossSize 26, halfSize is 13
        // and the center is (30, 30), so the lines run from (17, 17) to (43, 43) and from (17, 43)
        // to (43, 17).
        int halfSize = crossSize / 2;
        // setColor also sets the alpha, so an alpha given to setAlpha before this call is replaced
        // by the color's own alpha.
        this.paint.setColor(Color.parseColor(bgColor));
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, this.paint);

        Paint crossPaint = new Paint(Paint.DITHER_FLAG);
        crossPaint.setColor(Color.parseColor("#8B8B7A"));
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(6.0f);
        crossPaint.setAntiAlias(true);

        float centerX = width / 2;
        float centerY = height / 2;

        this.canvas.drawLine(centerX - halfSize, centerY - halfSize,
                centerX + halfSize, centerY + halfSize, crossPaint);
        this.canvas.drawLine(centerX - halfSize, centerY + halfSize,
                centerX + halfSize, centerY - halfSize, crossPaint);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
