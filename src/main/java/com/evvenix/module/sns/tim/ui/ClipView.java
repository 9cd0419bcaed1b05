/*
 * Draws the image, then tints a band of it that starts at one edge and covers a fraction of the
 * view equal to the progress. The rest of the image is left untinted. Callers pick the edge with
 * setMode and the tint with setColor. setProgress then triggers the redraw. Both constructors draw
 * the view in a software layer.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that tints the part of its image given by a progress, clipped from one side.
 */

public class ClipView extends ImageView {
    public static final int MODE_CLIP_TOP = 0;
    public static final int MODE_CLIP_BOTTOM = 1;
    public static final int MODE_CLIP_LEFT = 2;
    public static final int MODE_CLIP_RIGHT = 3;
    /**
     * Range 0 to 1, where 1 tints the whole view; the default 1 means a fresh view is fully
     * tinted.
     */
    private float progress = 1;
    private int mode = MODE_CLIP_TOP;
    /**
     * Starts at 0 until setColor is called; setColor does not invalidate, so a new color shows on
     * the next draw.
     */
    private int color;


    public ClipView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * Not validated; a value outside the four constants leaves the rectangle empty, so nothing is
     * tinted.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Values outside 0..1 are ignored and the previous progress stays.
     */
    public void setProgress(float progress) {
        if (progress >= 0 && progress <= 1) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the tint below has pixels to cover.
        super.onDraw(canvas);
        // Example: progress 0.25 and height 200 give clipPercent 0.75 and y 150; MODE_CLIP_TOP
        // then tints rows 150 to 200, the bottom quarter.
        float clipPercent = 1 - progress;
        int y = (int) (getHeight() * clipPercent);
        int x = (int) (getWidth() * clipPercent);
        RectF rect = new RectF();
        switch (mode) {
            case MODE_CLIP_TOP:
                rect.set(0, y, getWidth(), getHeight());
                break;
            case MODE_CLIP_BOTTOM:
                rect.set(0, 0, getWidth(), getHeight() - y);
                break;
            case MODE_CLIP_LEFT:
                rect.set(x, 0, getWidth(), getHeight());
                break;
            case MODE_CLIP_RIGHT:
                rect.set(0, 0, getWidth() - x, getHeight());
                break;
            default:
                break;
        }
        canvas.clipRect(rect);
        // SRC_ATOP paints the color only where the image already has pixels, keeping their alpha,
        // so transparent areas stay clear.
        canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
    }
}
