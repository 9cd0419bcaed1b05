/*
 * A gesture detector created in the constructor receives every touch event. Each scale step
 * multiplies the running factor, clamps the result to the range 1–4 and applies it to both axes of
 * the view.
 */
package com.evvenix.support.component.zoomimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image that two fingers zoom between its own size and four times that.
 */
public class ScaleImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 3.5, a factor of 1.5 gives 5.25, which is held at 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * Shows the image at a local path or an address.
     */
    public void loadImage(String path) {
        ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the event is consumed here; otherwise the default handling
        // decides.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
