/*
 * Checks sign-in end to end against the API server that ApiServerRule starts before each test.
 * Route 0 from the main screen must open LoginActivity for a result. Signing in with a known name
 * must finish that screen with RESULT_OK, fill the UserManager and complete the IM login. Unknown
 * and blank names must show a toast and leave no user signed in.
 */
package com.evvenix.app;

import android.app.Activity;
import android.content.Intent;

import com.evvenix.TestSupport;
import com.evvenix.account.LoginActivity;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.tim.TIMHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evvenix.TestSupport.startSignIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Read once when the test instance is created, and the same UserManager is then checked after
     * each sign-in.
     */
    private final UserManager users = AppContext.getInstance().getUserManager();

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    @Test
    public void routeZeroSignsInAKnownName() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // 101 is passed as the request code; the test checks only which activity the route starts.
        AppContext.getInstance().getRouter().navigate(main, 0, null, 101);
        Intent route = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), route.getComponent().getClassName());

        final LoginActivity login = startSignIn("bob");
        // Both conditions are awaited because the screen can finish before the IM login has
        // completed.
        waitFor(() -> login.isFinishing() && TIMHelper.getInstance().isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1002", users.getUserId());
        assertTrue(users.isLoggedIn());
        // The token's content is not checked, only that it is 36 characters long.
        assertEquals(36, users.getToken().length());
    }

    @Test
    public void unknownAndEmptyNamesAreRefused() throws Exception {
        final LoginActivity unknown = startSignIn("zed");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());
        // Clearing the first toast lets the next waitFor pass only on a toast from the blank-name
        // attempt.
        ShadowToast.reset();
        // A single space must also be refused. Its toast text is not checked, only that no user
        // was stored.
        startSignIn(" ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(users.isLoggedIn());
        assertNull(users.getUserId());
    }
}
