package com.evvenix.module.sns.topic;

import android.content.Context;

import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.module.sns.topic.bean.TopicContentBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.volley.RequestHelper;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Topic requests: a game's topic list and the topic-category labels.
 */
public class TopicDao extends BaseDao {

    private final Context context;

    public TopicDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One page of topics for params[id], after the item whose my_sort is params[lastSort] ("0" for
     * the first page). The answer is a TopicListBean.
     */
    public void getGameTopicList(Map<String, String> params, int requestId, boolean reload) {
        params.put("api", "topic.gametopiclist");
        request(requestId, params, TopicListBean.class, false);
    }

    /**
     * The topic with its author; the answer is a TopicContentBean.
     */
    public void getTopicDetail(String topicId, int requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", "topic.detail");
        params.put("params[id]", topicId);
        request(requestId, params, TopicContentBean.class, false);
    }

    /**
     * Refreshes the stored labels of params[alias]; they are kept in the "topic_labels"
     * preferences under that alias.
     */
    public void updateLabelsList(final Map<String, String> params) {
        params.put("api", "topic.labels");
        RequestHelper.sendRequest(params, ChatNewActivity.API_URL, new Response.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                context.getSharedPreferences("topic_labels", Context.MODE_PRIVATE).edit()
                        .putString(params.get("params[alias]"), response).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
