/*
 * Fetches the message-centre list once with IMSigRequest and shows the rows in a two-line
 * ListView, title above text. Which rows appear depends on isAdmin. This class keeps the rows of
 * type "notification". A subclass returning true, such as AdminMessagesActivity, keeps every other
 * row and uses the system-message title. The list is rebuilt whole on each successful reply.
 */
package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre's topic notifications, each with its title and text.
 */
public class TopicMessagesActivity extends BaseActivity implements ResponseListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(isAdmin() ? "系统消息" : "话题消息");
        listView = new ListView(this);
        setContentView(listView);
        IMSigRequest request = new IMSigRequest();
        request.setListener(this);
        // Sends an empty map with request id 1, marked as the first load.
        request.requestMessageList(new HashMap<String, String>(), 1, true);
    }

    /**
     * Whether this screen lists the rows other than notifications.
     */
    protected boolean isAdmin() {
        return false;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (result != null && ((MessageListBean) result).getData() != null) {
            for (MessageBean message : ((MessageListBean) result).getData()) {
                // With isAdmin false, only "notification" rows pass. With isAdmin true, every
                // other type passes, a null type included.
                if ("notification".equals(message.getType()) != isAdmin()) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("title", message.getTitle());
                    row.put("content", message.getContent());
                    rows.add(row);
                }
            }
        }
        // A null result or null data still sets an adapter, which shows an empty list.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onError(VolleyError error, int requestId) {
    }
}
