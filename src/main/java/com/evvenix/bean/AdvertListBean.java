/*
 * Carries the list of adverts that AdvertDataBean's data field holds.
 */
package com.evvenix.bean;

import java.util.List;

public class AdvertListBean {

    private List<AdvertBean> list;

    public List<AdvertBean> getList() {
        return list;
    }
}
