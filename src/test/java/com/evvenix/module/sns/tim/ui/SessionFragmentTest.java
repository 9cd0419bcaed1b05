/*
 * Robolectric tests of the message tab (index 6 of MainActivity), which lists the server's
 * message-centre rows above the IM conversations. Helpers open the tab, unwrap the header adapter,
 * read row texts (empty when a view is hidden) and fetch the server's current rows through ImPeer.
 * bobWroteToAlice sets up the shared starting state of three server rows plus bob's conversation.
 * The tests cover badges, row taps, deletion through the context menu, mark-all-read, new intents
 * and the offline and unlogged banners.
 */
package com.evvenix.module.sns.tim.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.TestSupport;
import com.evvenix.ImPeer;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.ui.fragment.SessionFragment;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {

    private MainActivity main;
    private SessionFragment fragment;
    private ListView list;

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    private void openMessages() {
        main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.evvenix.sy_vg.R.id.main_tabs);
        tabs.getChildAt(6).performClick();
        // sessionFragment is private in MainActivity and is read by reflection to reach the
        // fragment's list and its context-menu handler.
        fragment = ReflectionHelpers.getField(main, "sessionFragment");
        list = fragment.getListView();
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        return rows().getView(position, null, list);
    }

    private String text(int position, int id) {
        View view = row(position).findViewById(id);
        // A hidden view reads as "", so a cleared badge can be compared to "".
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /**
     * The marker on the main screen's 消息 tab, null when none is shown.
     */
    private Drawable unreadMarker() {
        ViewGroup tabs = main.findViewById(com.evvenix.sy_vg.R.id.main_tabs);
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the marker drawn
        // at the tab's right edge.
        return ((TextView) tabs.getChildAt(6)).getCompoundDrawables()[2];
    }

    /**
     * Builds a Custom element whose data is a JSON string. It carries bob's profile as "send" and
     * alice's as "unsend", so the conversation row can show the sender's nickname and avatar.
     */
    private static JSONObject profileOf(String sender) {
        JSONObject send = new JSONObject().fluentPut("id", "1002").fluentPut("im_id", "im1002")
                .fluentPut("avatar", "assets://avatar/1002.png").fluentPut("nickname", sender);
        JSONObject unsend = new JSONObject().fluentPut("id", "1001").fluentPut("im_id", "im1001").fluentPut("nickname", "阿狸");
        String data = new JSONObject().fluentPut("send", send).fluentPut("unsend", unsend).toJSONString();
        return new JSONObject().fluentPut("type", "Custom").fluentPut("data", data);
    }

    /**
     * bob has written to alice, who is signed in to the app and the IM, and the messages are shown.
     */
    private void bobWroteToAlice() throws Exception {
        ImPeer.login("bob").send("im1001", ImPeer.text("你好[微笑]"), profileOf("波比"));
        signIn("alice");
        openMessages();
        // Four rows are expected: the three server rows, then bob's conversation at index 3 with
        // his text as the preview.
        waitFor(() -> rows().getCount() == 4 && "你好[微笑]".equals(text(3, R.id.msg_content)));
    }

    @Test
    public void listsServerRowsThenConversationsWithUnreadBadges() throws Exception {
        bobWroteToAlice();
        assertEquals("话题通知", text(0, R.id.msg_title));
        assertEquals("波比 赞了你的攻略", text(0, R.id.msg_content));
        assertEquals("2", text(0, R.id.msg_count_tip));
        assertEquals("系统公告", text(2, R.id.msg_title));
        assertEquals("波比", text(3, R.id.msg_title));
        assertEquals("1", text(3, R.id.msg_count_tip));
        assertTrue(text(3, R.id.msg_update_time).contains(":"));
        assertNotNull(unreadMarker());

        ImPeer carol = ImPeer.login("carol");
        // carol sends 100 texts and then a sound, 101 unread messages in all. Her row moves to
        // index 3 and shows "99", with "[语音]" as the preview of the last message. She sent no
        // profile, so her title falls back to her IM id.
        for (int i = 0; i < 100; i++) {
            carol.send("im1001", ImPeer.text("消息 " + i));
        }
        carol.send("im1001", new JSONObject().fluentPut("type", "Sound").fluentPut("uuid", "s1"));
        waitFor(() -> rows().getCount() == 5 && "99".equals(text(3, R.id.msg_count_tip))
                && "[语音]".equals(text(3, R.id.msg_content)));
        assertEquals("im1003", text(3, R.id.msg_title));
    }

    @Test
    public void tappingRowsOpensTheirScreensAndClearsTheBadge() throws Exception {
        bobWroteToAlice();
        // List position 4 is row 3, bob's conversation, because the header takes position 0.
        // Opening it must clear its badge.
        list.performItemClick(null, 4, 0);
        Intent chat = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im1002", chat.getStringExtra("im_id"));
        assertEquals("波比", chat.getStringExtra("nickname"));
        assertEquals("1002", chat.getStringExtra("user_id"));
        assertEquals("", text(3, R.id.msg_count_tip));

        list.performItemClick(null, 1, 0);
        assertEquals(TopicMessagesActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        list.performItemClick(null, 3, 0);
        assertEquals(AdminMessagesActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Position 2 is row 1. After this tap and the earlier ones, the tab's unread marker must
        // be gone.
        list.performItemClick(null, 2, 0);
        shadowOf(main.getMainLooper()).idle();
        assertNull(unreadMarker());
    }

    /**
     * The signed-in user's message-centre rows as the server now holds them.
     */
    private static JSONArray serverRows() throws Exception {
        return ImPeer.call("im.messagelist", "token", com.evvenix.app.AppContext.getInstance().getUserManager().getToken())
                .getJSONArray("data");
    }

    private void deleteRow(int position) {
        // position + 1 converts a row index into a list position that counts the header.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position + 1, 0);
        fragment.onContextItemSelected(new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        // The looper is idled so the confirmation dialog appears, then again after the positive
        // button so the deletion runs.
        shadowOf(main.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void deletingRemovesAConversationOrAMessageRow() throws Exception {
        bobWroteToAlice();
        // Deleting bob's conversation takes effect locally at once. Deleting server row 1 needs a
        // server round trip, so the test then polls. Afterwards 系统公告 moves up to row 1 and the
        // server keeps two rows.
        deleteRow(3);
        assertEquals(3, rows().getCount());
        deleteRow(1);
        waitFor(() -> rows().getCount() == 2);
        assertEquals("系统公告", text(1, R.id.msg_title));
        assertEquals(2, serverRows().size());
    }

    @Test
    public void markAllReadAsksFirstThenClearsTheServerRows() throws Exception {
        bobWroteToAlice();
        // The negative pass runs first. The unread count of "2" checked at the start of the next
        // pass proves that cancelling changed nothing on the server.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals("2", serverRows().getJSONObject(0).getString("unread"));
            main.findViewById(com.evvenix.sy_vg.R.id.main_mark_read).performClick();
            shadowOf(main.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(main.getMainLooper()).idle();
        }
        // Only the confirmed request clears the server's unread count. Reopening the tab must then
        // show no badge on row 0.
        waitFor(() -> "0".equals(serverRows().getJSONObject(0).getString("unread")));
        openMessages();
        waitFor(() -> rows().getCount() == 4);
        assertEquals("", text(0, R.id.msg_count_tip));
    }

    @Test
    public void newIntentsOfTheMainScreenReachTheMessages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A max_id extra delivered through onNewIntent must be stored in the "msg_group_max_read"
        // preferences under the same key.
        controller.newIntent(new Intent().putExtra("max_id", "7"));
        assertEquals("7", controller.get().getSharedPreferences("msg_group_max_read", Context.MODE_PRIVATE)
                .getString("msg_group_max_read", null));
    }

    @Test
    public void bannersShowTheMissingNetworkOrImLogin() throws Exception {
        signIn("alice");
        // Signed in to the app but not to the IM, the tab shows the unLogin banner. reLoginBtn
        // must log in again and hide it.
        TIMHelper.getInstance().clearLoginState();
        openMessages();
        final View unLogin = main.findViewById(R.id.unLogin);
        assertEquals(View.VISIBLE, unLogin.getVisibility());
        main.findViewById(R.id.reLoginBtn).performClick();
        waitFor(() -> unLogin.getVisibility() == View.GONE);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and broadcasting the change must show the no-network banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noNetwork).getVisibility());
    }
}
