package com.evvenix;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;

import com.evvenix.account.LoginActivity;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.stub.ApiServer;
import com.evvenix.sy_vg.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting for work that other threads finish on the main looper.
 */
public final class TestSupport {

    /**
     * Starts (or reloads) the API stand-in before each test and ends the IM login after it.
     */
    public static class ApiServerRule extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            ApiServer.start();
        }

        @Override
        protected void after() {
            TIMHelper.getInstance().clearLoginState();
        }
    }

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
     * Types name into the sign-in stand-in and taps its button; the answer is not awaited.
     */
    public static LoginActivity startSignIn(String name) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        return login;
    }

    /**
     * Signs in as name through the sign-in stand-in and waits for the IM login that follows.
     */
    public static void signIn(String name) throws Exception {
        final LoginActivity login = startSignIn(name);
        waitFor(() -> login.isFinishing() && TIMHelper.getInstance().isLoggedIn());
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
