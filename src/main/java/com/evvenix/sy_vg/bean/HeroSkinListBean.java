package com.evvenix.sy_vg.bean;

import java.util.List;

/**
 * Shape of one guide/tblheroskin/group/groupby_hero_id/<id>.json file: a hero's skins.
 */
public class HeroSkinListBean {

    private List<HeroSkinBean> data;

    public List<HeroSkinBean> getData() {
        return data;
    }

    /**
     * skin_desc stores line breaks as a backslash followed by n.
     */
    public static class HeroSkinBean {

        private String name;
        private String heroskin_ossdata;
        private String skin_desc;

        public String getName() {
            return name;
        }

        public String getHeroskin_ossdata() {
            return heroskin_ossdata;
        }

        public String getSkin_desc() {
            return skin_desc;
        }
    }
}
