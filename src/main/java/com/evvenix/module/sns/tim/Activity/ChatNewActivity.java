/*
 * onCreate opens the C2C conversation keyed by "im_id", registers for TIMHelper's local ACTION_MSG
 * broadcast, loads the messages, fills the peer profile from the extras and asks the API for the
 * signed-in user's profile. Every load replaces the shared messages list that MessageAdapter
 * reads, while a successful send appends to it. The profile answer and each send run
 * asynchronously, so the sender part of profiles is filled only once onSuccess has run.
 */
package com.evvenix.module.sns.tim.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.message.EmojiManager;
import com.evvenix.module.sns.tim.message.TimeFormatter;
import com.evvenix.module.sns.tim.request.ImUserDao;
import com.evvenix.module.sns.tim.ui.adapter.SessionListAdapter;
import com.evvenix.module.sns.topic.bean.IMInfoBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.ui.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * IM chat with the user "im_id" ("nickname" as the title): the conversation's newest messages,
 * oldest first, and a field to send text. Opening it marks the conversation read. Each message
 * sent carries both profiles (IMInfoBean): the signed-in user's as the API answers it, and the
 * peer's from the extras. It also holds the address of the app's API.
 */
public class ChatNewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Values of the "chatType" extra: a conversation opened from the message list, or from the
     * friend list.
     */
    public static final int CHAT_TYPE_C2C = 1;

    public static final int CHAT_TYPE_FRIEND = 2;

    /**
     * Endpoint of every request. The system property "api.url" overrides the default, the API
     * server on this machine.
     */
    public static final String API_URL = System.getProperty("api.url", "http://127.0.0.1:18088/api");

    /**
     * Each load replaces the list with at most this many newest messages; older ones cannot be
     * reached from this screen.
     */
    private static final int SHOWN_MESSAGES = 50;

    /**
     * The adapter's backing list, handed over in its constructor; every change here must be
     * followed by notifyDataSetChanged.
     */
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private MessageAdapter adapter;
    private TIMConversation conversation;
    private EditText input;
    /**
     * Serialized into every outgoing message; its peer part is set in onCreate, its sender part
     * only when the profile request succeeds.
     */
    private final IMInfoBean profiles = new IMInfoBean();

    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_MSG broadcast reloads this conversation in full, whichever conversation
            // the new message belongs to.
            loadMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setActionBar();
        setTitle(getIntent().getStringExtra("nickname"));
        EmojiManager.getInstance().buildEmojiPages();
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, getIntent().getStringExtra("im_id"));
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        adapter = new MessageAdapter();
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(adapter);
        // Registered before the first load, so a message arriving during it triggers another
        // reload; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter(TIMHelper.ACTION_MSG));
        loadMessages();
        IMInfoBean.PartyBean peer = new IMInfoBean.PartyBean();
        peer.setId(getIntent().getStringExtra("user_id"));
        peer.setIm_id(getIntent().getStringExtra("im_id"));
        peer.setNickname(getIntent().getStringExtra("nickname"));
        peer.setAvatar(getIntent().getStringExtra("avatar"));
        profiles.setUnsend(peer);
        ImUserDao userDao = new ImUserDao(this);
        userDao.setListener(this);
        // The answer, for request id 1, arrives in onSuccess; a null user id while signed out is
        // passed as is.
        userDao.requestUserInfo(1, AppContext.getInstance().getUserManager().getUserId(), true);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // The cast assumes a UserBean; a null result or null data leaves the sender profile unset.
        if (result != null && ((UserBean) result).getData() != null) {
            UserBean.UserDataBean user = ((UserBean) result).getData();
            IMInfoBean.PartyBean self = new IMInfoBean.PartyBean();
            self.setId(user.getId());
            self.setIm_id(user.getIm_id());
            self.setNickname(user.getNickname());
            self.setAvatar(user.getAvatar());
            profiles.setSend(self);
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    private void loadMessages() {
        conversation.getMessage(SHOWN_MESSAGES, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                messages.clear();
                // Reverses the received order, so [c, b, a] becomes [a, b, c], oldest on top.
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    messages.add(newestFirst.get(i));
                }
                adapter.notifyDataSetChanged();
                // Marks the conversation read after each load, including reloads from the
                // broadcast, so messages arriving while the screen is open count as read.
                conversation.setReadMessage();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        // Whitespace-only input sends nothing; other text is sent trimmed.
        if (text.length() == 0) {
            return;
        }
        TIMTextElem element = new TIMTextElem();
        element.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(element);
        TIMCustomElem profileElement = new TIMCustomElem();
        // The profiles as they stand at this moment travel as UTF-8 JSON in a custom element after
        // the text element.
        profileElement.setData(JSON.toJSONString(profiles).getBytes(StandardCharsets.UTF_8));
        message.addElement(profileElement);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage sent) {
                // Appended locally instead of reloading; the field is cleared only on success, so
                // failed text stays for another try.
                messages.add(sent);
                adapter.notifyDataSetChanged();
                input.setText("");
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatNewActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One row per message: its time and text, on the right for the user's own messages.
     */
    private class MessageAdapter extends AbstractAppListAdapter<TIMMessage> {

        MessageAdapter() {
            // Shares the messages list itself, which getView reads as items.
            super(ChatNewActivity.this, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.chat_message_item, parent, false);
            }
            TIMMessage message = items.get(position);
            TextView time = (TextView) convertView.findViewById(R.id.chat_item_time);
            TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
            time.setText(TimeFormatter.formatTime(message.timestamp()));
            // SessionListAdapter.getSummary supplies the message text, which toEmojiSpannable
            // turns into a styled string.
            text.setText(EmojiManager.getInstance().toEmojiSpannable(ChatNewActivity.this,
                    SessionListAdapter.getSummary(ChatNewActivity.this, message)));
            // Own messages align right, others left; the row view is recycled, so the gravity is
            // set on every call.
            text.setGravity(message.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
            return convertView;
        }
    }
}
