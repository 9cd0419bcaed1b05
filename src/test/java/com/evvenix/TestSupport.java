package com.evvenix;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.sy_vg.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for work that other threads finish on the main looper.
 */
public final class TestSupport {

    /**
     * Taps tab `index` of a tab strip over a pager (ScrollFragment) and returns the root view of
     * its page.
     */
    public static View showTab(FragmentActivity activity, int index) {
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        tabs.getChildAt(index * 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":" + index).getView();
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
