/*
 * Answer holding a list of anchors in data, next to BaseBean's own fields.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class StarsListBean extends BaseBean {

    private List<StarsListDetailBean> data;

    public List<StarsListDetailBean> getData() {
        return data;
    }
}
