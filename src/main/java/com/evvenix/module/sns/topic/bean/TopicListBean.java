package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics. list_size is the page size the server used; a shorter page is the last.
 */
public class TopicListBean extends ListBean {

    private List<TopicBean> data = new ArrayList<TopicBean>();

    private int list_size;

    public List<TopicBean> getData() {
        return data;
    }

    public int getList_size() {
        return list_size;
    }

    public int getSize() {
        return data.size();
    }

    public TopicBean getItem(int position) {
        return data.get(position);
    }
}
