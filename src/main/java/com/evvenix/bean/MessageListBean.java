/*
 * Parsed message-centre answer whose data field holds the MessageBean rows.
 */
package com.evvenix.bean;

import java.util.List;

public class MessageListBean extends BaseBean {

    private List<MessageBean> data;

    public List<MessageBean> getData() {
        return data;
    }
}
