/*
 * Carries the SessionBean rows in its data field; setData replaces the whole list and getData
 * returns it as stored.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.List;

/**
 * The rows of the message list.
 */
public class SessionListBean extends ListBean {

    private List<SessionBean> data;

    public List<SessionBean> getData() {
        return data;
    }

    public void setData(List<SessionBean> data) {
        this.data = data;
    }
}
