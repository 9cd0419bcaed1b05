package com.evvenix.module.sns.tim;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.TestSupport;
import com.evvenix.ImPeer;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.topic.activity.AdminMessagesActivity;
import com.evvenix.module.sns.topic.activity.TopicMessagesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        final ImPeer bob = ImPeer.login("bob");
        bob.send("im1001", ImPeer.text("你好[微笑]"));
        signIn("alice");
        Intent intent = new Intent().putExtra("im_id", "im1002").putExtra("nickname", "波比");
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        final ListView messages = chat.findViewById(R.id.chat_messages);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        TextView text = messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_item_text);
        assertEquals("你好[微笑]", text.getText().toString());
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
        TextView time = messages.getAdapter().getView(0, null, messages).findViewById(R.id.chat_item_time);
        assertTrue(time.getText().toString().contains("月"));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("收到");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 2);
        waitFor(() -> bob.messagesWith("im1001").getJSONObject(0).getJSONArray("elems")
                .getJSONObject(0).getString("text").equals("收到"));
    }

    @Test
    public void messageCentreScreensListTheirKind() throws Exception {
        final TopicMessagesActivity topics = Robolectric.setupActivity(TopicMessagesActivity.class);
        final ListView topicList = (ListView) ((android.view.ViewGroup) topics.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> topicList.getAdapter() != null);
        assertEquals(2, topicList.getAdapter().getCount());
        final AdminMessagesActivity admin = Robolectric.setupActivity(AdminMessagesActivity.class);
        final ListView adminList = (ListView) ((android.view.ViewGroup) admin.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> adminList.getAdapter() != null);
        assertEquals(1, adminList.getAdapter().getCount());
    }
}
