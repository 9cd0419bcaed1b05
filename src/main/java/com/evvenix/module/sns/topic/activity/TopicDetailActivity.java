/*
 * Loads one topic by the "topic_id" extra with TopicDao under request id 1, then builds a
 * TopicContent view from the reply inside a ScrollView. The activity is also the TopicContent
 * listener: it flips the comment order when asked and ignores the video callbacks. A failed load
 * only shows a toast.
 */
package com.evvenix.module.sns.topic.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.listener.TopicContentListener;
import com.evvenix.module.sns.topic.widget.TopicContent;
import com.evvenix.share.ShareManager;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;


/**
 * Topic screen for "topic_id": the topic's header and content, newest comments first.
 */
public class TopicDetailActivity extends BaseActivity implements ResponseListener, TopicContentListener {

    private ScrollView container;
    private TopicContent topicContent;
    /**
     * Starts as "desc" and is handed to TopicContent when that view is built.
     */
    private String order = "desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle("话题详情");
        container = new ScrollView(this);
        setContentView(container);
        TopicDao topicDao = new TopicDao(this);
        topicDao.setListener(this);
        topicDao.getTopicDetail(getIntent().getStringExtra("topic_id"), 1);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // The result is cast to TopicContentBean, which is the answer type of getTopicDetail. A
        // null root view leaves the screen empty.
        topicContent = new TopicContent(this, (TopicContentBean) result, this, new ShareManager(), order);
        if (topicContent.getRootView() != null) {
            container.addView(topicContent.getRootView());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeListOrder() {
        // "asc" becomes "desc", and any other value, "desc" included, becomes "asc". topicContent
        // is set only in onSuccess, so this must not run before the topic has loaded.
        order = "asc".equals(order) ? "desc" : "asc";
        topicContent.updateListOrderBtn(order);
    }

    @Override
    public void onVideoEnd() {
    }

    @Override
    public void onVideoInit(VideoBean video, String title) {
    }

    @Override
    public void onPlayClick(int position) {
    }
}
