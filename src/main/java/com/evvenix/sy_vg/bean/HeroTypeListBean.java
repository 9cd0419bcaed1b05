package com.evvenix.sy_vg.bean;

import java.util.List;

/**
 * Shape of guide/tblherotype/total/total.json: the hero types.
 */
public class HeroTypeListBean {

    private List<HeroTypeBean> data;

    public List<HeroTypeBean> getData() {
        return data;
    }

    /**
     * id is integer text matching HeroInfoBean.herotype.
     */
    public static class HeroTypeBean {

        private String id;
        private String typename;

        public String getId() {
            return id;
        }

        public String getTypename() {
            return typename;
        }
    }
}
