/*
 * Wraps one VideoRoomInfoBean, a live room's details, as data.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class VideoRoomDetailBean extends BaseBean {

    private VideoRoomInfoBean data;

    public VideoRoomInfoBean getData() {
        return data;
    }
}
