/*
 * Holds the parsed equipment table. GameDataCache.loadEquipInfoList fills the wrapper's data list
 * through JsonUtils.fromJson, and each EquipInfoBean carries one item's values as strings with
 * plain getters and setters.
 */
package com.evvenix.sy_vg.bean;

import java.util.List;

public class EquipInfoListBean {

    /**
     * Stays null if the JSON gives no data, and GameDataCache then caches and returns that null
     * unchanged.
     */
    private List<EquipInfoBean> data;

    public void setData(List<EquipInfoBean> data) {
        this.data = data;
    }

    public List<EquipInfoBean> getData() {
        return data;
    }

    public static class EquipInfoBean {

        /**
         * GameDataCache.getEquipInfoById compares it with exact String.equals, so "101" does not
         * match " 101".
         */
        private String id;
        private String name;
        private String icon_ossdata;
        /**
         * Kept as a String; GameDataCache never parses it as a number.
         */
        private String gold;
        private String descs;
        private String base_equip;
        private String skip_equip;
        private String equip_type;
        private String equip_prompt;


        public String getEquip_prompt() {
            return equip_prompt;
        }

        public void setEquip_prompt(String equip_prompt) {
            this.equip_prompt = equip_prompt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold() {
            return gold;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getDescs() {
            return descs;
        }

        public void setBase_equip(String base_equip) {
            this.base_equip = base_equip;
        }

        public String getBase_equip() {
            return base_equip;
        }

        public void setSkip_equip(String skip_equip) {
            this.skip_equip = skip_equip;
        }

        public String getSkip_equip() {
            return skip_equip;
        }

        public void setEquip_type(String equip_type) {
            this.equip_type = equip_type;
        }

        public String getEquip_type() {
            return equip_type;
        }

    }

}
