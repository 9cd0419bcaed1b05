/*
 * Checks that ClipView draws its image and tints the part covered by the progress value in the set
 * colour.
 */
package com.evvenix.module.sns.tim.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * NATIVE graphics mode is needed so that drawing into the Bitmap produces real pixels the
 * assertions can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipViewTest {

    @Test
    public void paintsItsImageAndTintsTheProgressPart() {
        ClipView clip = new ClipView(RuntimeEnvironment.getApplication());
        clip.setImageDrawable(new ColorDrawable(Color.BLUE));
        clip.setColor(Color.RED);
        // With progress 0.5 in a 10×10 view, the lower half is tinted. The pixel at y=2 keeps the
        // blue image and the pixel at y=8 shows red.
        clip.setProgress(0.5f);
        int size = View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY);
        clip.measure(size, size);
        clip.layout(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        clip.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(5, 2));
        assertEquals(Color.RED, bitmap.getPixel(5, 8));
    }
}
