/*
 * Robolectric tests of the TIMHelper singleton's login lifecycle, observed through the local
 * broadcasts it sends and its loginState field. setUp records the action of every login, logout,
 * message, contacts and blacklist broadcast into a list that the tests poll. The tests cover
 * signing in and out, a lost server connection, retries after failed logins, being logged in
 * elsewhere, and relation changes made by other accounts.
 */
package com.evvenix.module.sns.tim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evvenix.ImPeer;
import com.evvenix.TestSupport;
import com.evvenix.app.AppContext;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.tim.store.ConversationManager;
import com.evvenix.stub.ApiServer;
import com.tencent.TIMUser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TIMHelperTest {

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    /**
     * The same singleton is used in every test, so earlier state is only cleared where a test
     * calls clearLoginState.
     */
    private final TIMHelper helper = TIMHelper.getInstance();
    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter(TIMHelper.ACTION_LOGIN);
        filter.addAction(TIMHelper.ACTION_LOGOUT);
        filter.addAction(TIMHelper.ACTION_MSG);
        filter.addAction(TIMHelper.ACTION_CONTACTS);
        filter.addAction(TIMHelper.ACTION_BLACKLIST);
        // A new receiver is registered on the application's LocalBroadcastManager before each test
        // and records only action names, in order of arrival.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private void waitForUnLogin() throws Exception {
        // loginState is private, so it is read by reflection. UN_LOGIN means an attempt has
        // finished and a new one may start.
        waitFor(() -> ReflectionHelpers.getField(helper, "loginState") == TIMHelper.LoginState.UN_LOGIN);
    }

    @Test
    public void signingInLogsInToImAndLoadsTheConversations() throws Exception {
        ImPeer bob = ImPeer.login("bob");
        bob.send("im1001", ImPeer.text("在吗"));
        signIn("alice");
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_LOGIN));
        // bob's earlier message must have created a conversation with im1002 by the time the login
        // broadcast is seen.
        assertTrue(ConversationManager.getInstance().getSessionMap().containsKey("im1002"));

        helper.logout();
        assertFalse(helper.isLoggedIn());
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_LOGOUT));
    }

    @Test
    public void aLostServerConnectionIsReported() throws Exception {
        signIn("alice");
        assertTrue(helper.isInitialized());
        ApiServer.stop();
        waitFor(() -> !helper.isInitialized());
    }

    @Test
    public void signedOutNothingIsRequestedAndFailuresAllowAnotherTry() throws Exception {
        // Called while signed out of the app, so login is expected to request nothing.
        helper.login();
        signIn("alice");

        // Clearing the state and logging in again must end back in UN_LOGIN rather than stay stuck
        // mid-login. A later signIn can then start afresh.
        helper.clearLoginState();
        ApiServer.start();
        helper.login();
        waitForUnLogin();
        signIn("alice");

        helper.clearLoginState();
        TIMUser user = new TIMUser();
        user.setIdentifier("im1001");
        // An invalid signature makes the IM login fail. The plain login() afterwards must still
        // succeed, showing that a failure does not block another try.
        helper.loginIM(user, "wrong sig");
        waitForUnLogin();
        helper.login();
        waitFor(() -> helper.isLoggedIn());
    }

    @Test
    public void aLoginElsewhereShowsTheOfflineDialog() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        signIn("alice");
        // A second login as alice from another client forces this client offline and raises the
        // dialog.
        ImPeer.login("alice");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(helper.isLoggedIn());
        // The positive button logs back in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> helper.isLoggedIn());

        // Clearing the recorded dialog ensures the next waitFor sees the new dialog, not the one
        // already handled.
        ShadowAlertDialog.reset();
        ImPeer.login("alice");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button gives up, which must broadcast a logout and flag that logout was
        // requested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_LOGOUT));
        assertTrue(helper.isLogoutRequested());
    }

    @Test
    public void newMessagesAndRelationChangesAreBroadcast() throws Exception {
        signIn("alice");
        ImPeer bob = ImPeer.login("bob");
        bob.send("im1001", ImPeer.text("你好"));
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_MSG));
        // bob removes alice as a friend. This must trigger a contacts broadcast but no blacklist
        // broadcast.
        ImPeer.call("im.delfriend", "token", bob.token, "params[to_user]", "im1001");
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_CONTACTS));
        assertFalse(broadcasts.contains(TIMHelper.ACTION_BLACKLIST));
        // alice blacklists bob (im1002) with her own token, which must produce the blacklist
        // broadcast.
        ImPeer.call("im.addblacklist", "token", AppContext.getInstance().getUserManager().getToken(), "params[to_user]", "im1002");
        waitFor(() -> broadcasts.contains(TIMHelper.ACTION_BLACKLIST));
    }
}
