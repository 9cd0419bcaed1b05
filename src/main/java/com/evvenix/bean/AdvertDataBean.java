package com.evvenix.bean;

/**
 * The adverts of one position.
 */
public class AdvertDataBean extends BaseBean {

    private AdvertListBean data;

    public AdvertListBean getData() {
        return data;
    }
}
