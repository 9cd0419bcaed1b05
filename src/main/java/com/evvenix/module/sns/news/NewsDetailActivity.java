/*
 * Requests the topic named by the "topic_id" extra as soon as the screen is created, with this
 * activity as listener; the answer fills the title and content views, and a failure only shows a
 * toast.
 */
package com.evvenix.module.sns.news;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;


/**
 * News article screen for "topic_id": its title and text.
 */
public class NewsDetailActivity extends BaseActivity implements ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setActionBar();
        setTitle("资讯");
        TopicDao topicDao = new TopicDao(this);
        topicDao.setListener(this);
        // Request id 1 is not checked in the callbacks, since this is the screen's only request.
        topicDao.getTopicDetail(getIntent().getStringExtra("topic_id"), 1);
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, BaseBean result) {
        // The result is cast to TopicContentBean; a null result or null data leaves the views as
        // laid out.
        if (result != null && ((TopicContentBean) result).getData() != null) {
            TopicContentBean.TopicDataBean news = ((TopicContentBean) result).getData();
            ((TextView) findViewById(R.id.news_title)).setText(news.getTitle());
            ((TextView) findViewById(R.id.news_content)).setText(news.getContent());
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // Shown for any failure; the screen stays open and the views keep their layout contents.
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
