/*
 * Robolectric tests of the friends tab (index 7 of MainActivity's tabs) and of BlackListActivity,
 * both driven through their pull-to-refresh lists. Helpers open the tab, unwrap the
 * HeaderViewListAdapter that the pull-to-refresh list puts around the real adapter, and inflate
 * rows on demand. The tests check the signed-out view, friend rows and the screens they open, the
 * empty and retry states, version-based reloads with the network banner, and blacklist removal on
 * success and failure.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.TestSupport;
import com.evvenix.ImPeer;
import com.evvenix.account.LoginActivity;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.BlackListActivity;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.ui.fragment.ContactsFragment;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.module.user.UserPageActivity;
import com.evvenix.stub.ApiServer;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /**
     * The friends tab's page and list, set by openFriends and, for the blacklist test, by that
     * test itself.
     */
    private View page;
    private ListView list;

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    private MainActivity openFriends() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.evvenix.sy_vg.R.id.main_tabs);
        // Tab 7 is the friends tab. Clicking it creates the matching page at child 7 of the main
        // container.
        tabs.getChildAt(7).performClick();
        page = ((ViewGroup) main.findViewById(com.evvenix.sy_vg.R.id.main_container)).getChildAt(7);
        list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        return main;
    }

    private int rowCount() {
        ListAdapter adapter = list.getAdapter();
        // Returns -1 while no adapter is set. Otherwise it counts only the wrapped adapter's rows,
        // so the pull-to-refresh header is not counted.
        return adapter == null ? -1 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    private View row(int position) {
        // Inflates a fresh view for the position, with no view to reuse, so it reflects the
        // adapter's current data even when the row is off screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String stateText() {
        View state = list.getEmptyView();
        // The empty view's last child holds the status text. Any other shape yields null, which
        // the waitFor comparisons treat as not yet shown.
        return state instanceof ViewGroup && ((ViewGroup) state).getChildAt(((ViewGroup) state).getChildCount() - 1) instanceof TextView
                ? ((TextView) ((ViewGroup) state).getChildAt(((ViewGroup) state).getChildCount() - 1)).getText().toString() : null;
    }

    @Test
    public void signedOutTheSignInViewOpensSignIn() {
        MainActivity main = openFriends();
        assertEquals(View.VISIBLE, page.findViewById(R.id.unloginLayout).getVisibility());
        page.findViewById(R.id.loginBtn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void friendsShowTheirProfilesAndOpenChatOrTheirPage() throws Exception {
        signIn("alice");
        MainActivity main = openFriends();
        waitFor(() -> rowCount() == 2);
        assertEquals("波比", text(row(0), R.id.nickname));
        assertEquals("这个人很懒，什么都没写", text(row(0), R.id.signature));
        assertEquals("只玩辅助", text(row(1), R.id.signature));
        row(1).findViewById(R.id.chatBtn).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
        // Row 1 is carol. Her chat must open as a friend chat with her IM id, user id and
        // nickname.
        assertEquals(ChatNewActivity.CHAT_TYPE_FRIEND, chat.getIntExtra("chatType", 0));
        assertEquals("im1003", chat.getStringExtra("im_id"));
        assertEquals("1003", chat.getStringExtra("user_id"));
        assertEquals("卡洛", chat.getStringExtra("nickname"));
        // List position 1 is the first friend, bob, because the header takes position 0.
        list.performItemClick(null, 1, 0);
        Intent userPage = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserPageActivity.class.getName(), userPage.getComponent().getClassName());
        assertEquals("1002", userPage.getStringExtra("user_id"));
    }

    @Test
    public void noFriendsShowsTheEmptyViewAndAFailedFirstLoadOffersRetry() throws Exception {
        // dave has no friends, so a successful load shows the empty text.
        signIn("dave");
        openFriends();
        waitFor(() -> "暂无好友".equals(stateText()));

        // The login state is cleared before and after signing alice in. The tab then starts its
        // own load, which fails because the server is stopped and shows the retry text.
        TIMHelper.getInstance().clearLoginState();
        signIn("alice");
        TIMHelper.getInstance().clearLoginState();
        ApiServer.stop();
        openFriends();
        waitFor(() -> "加载失败，点击重试".equals(stateText()));
        ApiServer.start();
        signIn("alice");
        // Tapping the empty view retries the load, which now succeeds.
        list.getEmptyView().performClick();
        waitFor(() -> rowCount() == 2);
    }

    @Test
    public void sameVersionKeepsTheListAndAChangeReloadsIt() throws Exception {
        signIn("alice");
        MainActivity main = openFriends();
        waitFor(() -> rowCount() == 2);
        final FriendListBean loaded = contacts(main).getFriendList();
        PullToRefreshListView pull = page.findViewById(R.id.pull_refresh_list);
        long now = SystemClock.uptimeMillis();
        // A synthetic drag from y=10 to y=400 pulls the list far enough to start a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 400, 0));
        // The refresh header is the first child of the first list child. It becomes GONE when the
        // refresh ends.
        final View refreshing = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        waitFor(() -> refreshing.getVisibility() == View.GONE);
        // The friend list version is unchanged, so the refresh must keep the same bean instance
        // instead of reloading.
        assertSame(loaded, contacts(main).getFriendList());

        ImPeer bob = ImPeer.login("bob");
        // bob removing alice changes the server list. The tab must reload it, drop to one row and
        // take a version one higher.
        ImPeer.call("im.delfriend", "token", bob.token, "params[to_user]", "im1001");
        waitFor(() -> rowCount() == 1);
        assertNotSame(loaded, contacts(main).getFriendList());
        assertEquals(loaded.getVersion() + 1, contacts(main).getFriendList().getVersion());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and broadcasting the connectivity change must make the
        // no-network banner visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noNetwork).getVisibility());
    }

    private static ContactsFragment contacts(MainActivity main) {
        // tabFragments is private in MainActivity and is read by reflection. Index 7 matches the
        // tab opened in openFriends.
        List<Fragment> tabs = ReflectionHelpers.getField(main, "tabFragments");
        return (ContactsFragment) tabs.get(7);
    }

    @Test
    public void blacklistRemovesARowOnSuccessAndKeepsItOnFailure() throws Exception {
        signIn("alice");
        BlackListActivity activity = Robolectric.setupActivity(BlackListActivity.class);
        list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> rowCount() == 2);
        assertEquals("大卫", text(row(0), R.id.black_nickname));
        row(0).findViewById(R.id.remove_black_bnt).performClick();
        // Removing 大卫 must drop his row on success. The server's blacklist, queried from version
        // 0, must then hold one entry.
        waitFor(() -> rowCount() == 1);
        assertEquals("艾琳", text(row(0), R.id.black_nickname));
        assertEquals(1, ImPeer.call("im.blacklist", "token", com.evvenix.app.AppContext.getInstance().getUserManager()
                .getToken(), "params[version]", "0").getJSONArray("data").size());

        // With the server stopped, removal fails. The failure toast shows and the row stays.
        ApiServer.stop();
        row(0).findViewById(R.id.remove_black_bnt).performClick();
        waitFor(() -> "解除失败了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rowCount());
    }
}
