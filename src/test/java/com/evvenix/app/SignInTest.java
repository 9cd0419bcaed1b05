package com.evvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvenix.account.LoginActivity;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final UserManager users = AppContext.getInstance().getUserManager();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /**
     * Opens route 0 from the main screen and signs in with name.
     */
    private LoginActivity signIn(String name) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AppContext.getInstance().getRouter().navigate(main, 0, null, 101);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        return login;
    }

    @Test
    public void aKnownNameSignsIn() throws Exception {
        final LoginActivity login = signIn("bob");
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1002", users.getUserId());
        assertEquals(true, users.isLoggedIn());
        assertEquals(36, users.getToken().length());
    }

    @Test
    public void unknownAndEmptyNamesAreRefused() throws Exception {
        final LoginActivity unknown = signIn("zed");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());
        ShadowToast.reset();
        signIn(" ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(users.isLoggedIn());
        assertNull(users.getUserId());
    }
}
