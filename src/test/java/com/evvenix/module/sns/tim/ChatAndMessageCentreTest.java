/*
 * Exercises the IM chat screen, the session list and the two message-centre lists against the API
 * server that is restarted before each test. ImPeer plays the other user, sending to or reading
 * from the signed-in user's IM account. This lets each test check both what a screen shows and
 * what the server delivered. Every wait is a TestSupport.waitFor, which fails after ten seconds.
 */
package com.evvenix.module.sns.tim;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.TestSupport;
import com.evvenix.ImPeer;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.tim.ui.fragment.SessionFragment;
import com.evvenix.module.sns.topic.bean.IMInfoBean;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatAndMessageCentreTest {

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    @Test
    public void chatShowsTheConversationAndSendsText() throws Exception {
        // bob writes before alice signs in, so the chat can show the message only by loading it
        // from the server's history when it opens.
        final ImPeer bob = ImPeer.login("bob");
        // im1001 is the IM id expected for alice, which the second test confirms in her profile.
        bob.send("im1001", ImPeer.text("你好[微笑]"));
        signIn("alice");
        Intent intent = new Intent().putExtra("im_id", "im1002").putExtra("nickname", "波比");
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        final ListView messages = chat.findViewById(R.id.chat_messages);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        // getView is called with no convertView, so the row is built fresh from the adapter's
        // current data.
        TextView text = messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_item_text);
        assertEquals("你好[微笑]", text.getText().toString());
        // The text still reads [微笑], and exactly one ImageSpan is attached to it.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
        TextView time = messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_item_time);
        // Only checks that the time is written with the month character 月, not its exact value.
        assertTrue(time.getText().toString().contains("月"));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("收到");
        chat.findViewById(R.id.chat_send).performClick();
        // First the sent message must appear in the local list. Then the server must list it first
        // among bob's messages with alice.
        waitFor(() -> messages.getAdapter().getCount() == 2);
        waitFor(() -> bob.messagesWith("im1001").getJSONObject(0).getJSONArray("elems")
                .getJSONObject(0).getString("text").equals("收到"));
    }

    @Test
    public void aChatBegunFromFriendsIsListedAndCarriesBothProfiles() throws Exception {
        signIn("alice");
        Intent intent = new Intent().putExtra("chatType", ChatNewActivity.CHAT_TYPE_FRIEND).putExtra("im_id", "im1003")
                .putExtra("user_id", "1003").putExtra("nickname", "卡洛").putExtra("avatar", "assets://avatar/1003.png");
        final ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        // profiles is a private field read by reflection. The test sends only after the sender's
        // profile is loaded, because the message it checks carries both profiles.
        waitFor(() -> ReflectionHelpers.<IMInfoBean>getField(chat, "profiles").getSend() != null);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        // carol logs in after the send, so her messages come from what the server stored.
        final ImPeer carol = ImPeer.login("carol");
        waitFor(() -> carol.messagesWith("im1001").size() == 1);
        // Element 1 of the sent message holds both profiles as a JSON string in its data field.
        IMInfoBean profiles = JSON.parseObject(carol.messagesWith("im1001").getJSONObject(0).getJSONArray("elems")
                .getJSONObject(1).getString("data"), IMInfoBean.class);
        // send must hold alice's own profile, and unsend the other side's as given in the intent.
        assertEquals(Arrays.asList("1001", "im1001", "阿狸", "assets://avatar/1001.png"), Arrays.asList(profiles.getSend().getId(),
                profiles.getSend().getIm_id(), profiles.getSend().getNickname(), profiles.getSend().getAvatar()));
        assertEquals("卡洛", profiles.getUnsend().getNickname());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // sessionFragment is private to MainActivity and read by reflection.
        SessionFragment sessions = ReflectionHelpers.getField(main, "sessionFragment");
        // Four sessions are expected, and the fourth, at index 3, must be the new chat with 卡洛.
        waitFor(() -> sessions.getSessionListBean().getData().size() == 4
                && "卡洛".equals(sessions.getSessionListBean().getData().get(3).getName()));
    }

    @Test
    public void messageCentreScreensListTheirKind() throws Exception {
        final TopicMessagesActivity topics = Robolectric.setupActivity(TopicMessagesActivity.class);
        // Each screen's list is the first child of its content frame. Its adapter is null until
        // the list has loaded, which is what waitFor watches.
        final ListView topicList = (ListView) ((android.view.ViewGroup) topics.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> topicList.getAdapter() != null);
        // 2 and 1 are the item counts the server returns for these two lists.
        assertEquals(2, topicList.getAdapter().getCount());
        final AdminMessagesActivity admin = Robolectric.setupActivity(AdminMessagesActivity.class);
        final ListView adminList = (ListView) ((android.view.ViewGroup) admin.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> adminList.getAdapter() != null);
        assertEquals(1, adminList.getAdapter().getCount());
    }
}
