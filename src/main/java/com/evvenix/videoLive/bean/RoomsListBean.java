/*
 * Answer holding the rooms of one page in data, next to BaseBean's own fields.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * One page of live rooms.
 */
public class RoomsListBean extends BaseBean {

    private List<RoomsListDetailBean> data;

    public List<RoomsListDetailBean> getData() {
        return data;
    }
}
