/*
 * Robolectric tests for the launch flow, in which the splash activity finishes itself and starts
 * MainActivity, with ApiServer running and with it stopped. runSplash is shared by both tests and
 * asserts that hand-off; the first test then checks that the topic labels land in shared
 * preferences and that MainActivity builds its tab strip.
 */
package com.evvenix.sy_vg;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Waits for the splash to finish before reading its started intent, fails unless that intent
     * targets MainActivity, and returns it so callers can build MainActivity from it.
     */
    private static Intent runSplash() throws Exception {
        final AppFlashActivity splash = Robolectric.setupActivity(AppFlashActivity.class);
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void splashStoresTheLabelsAndOpensMainWithItsTabs() throws Exception {
        ApiServer.start();
        Intent next = runSplash();
        // Building without setup only creates the activity object, which is enough to reach the
        // application context that owns the preferences.
        final Context context = Robolectric.buildActivity(MainActivity.class, next).get().getApplicationContext();
        // The empty default keeps getString from returning null while nothing is stored yet, so
        // the wait goes on until 资讯 appears.
        waitFor(() -> context.getSharedPreferences("topic_labels", Context.MODE_PRIVATE)
                .getString("topic_category", "").contains("资讯"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // Eight tabs, the first selected: 战士 at index 0 and 直播 at index 5.
        assertEquals(8, tabs.getChildCount());
        assertEquals("战士", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("直播", ((TextView) tabs.getChildAt(5)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void splashOpensMainWithTheServerDown() throws Exception {
        // With the server stopped, the splash must still finish and open MainActivity; runSplash's
        // assertions are the whole check.
        ApiServer.stop();
        runSplash();
    }
}
