/*
 * Reply of a room follow query; data holds the follow and reminder flags.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class FocusedRoomBean extends BaseBean {

    private FocusedRoomInfoBean data;

    public FocusedRoomInfoBean getData() {
        return data;
    }
}
