/*
 * Holds the parsed hero table that GameDataCache.loadHeroInfoList fills through
 * JsonUtils.fromJson. The loader reads only the wrapper's data list, and each HeroInfoBean stores
 * one hero's values as strings behind plain getters and setters. GameDataCache interprets only id
 * and herotype: it parses both as integers to order the list and matches id as text in
 * getHeroInfoById.
 */
package com.evvenix.sy_vg.bean;

import java.util.List;

public class HeroInfoListBean{

    /**
     * May be null when the JSON lacks it; loadHeroInfoList then falls back to an empty list
     * instead of caching null.
     */
    private List<HeroInfoBean> data;

    public void setData(List<HeroInfoBean> data) {
        this.data = data;
    }

    public List<HeroInfoBean> getData() {
        return data;
    }

    /**
     * The loader reorders these entries in place with pairwise swaps, so list position follows
     * herotype and then id rather than file order.
     */
    public static class HeroInfoBean {

        /**
         * Must be non-empty numeric text, such as "15", for the entry to take part in sorting;
         * getHeroInfoById compares it as a string, so "015" and "15" are different heroes there.
         */
        private String id;
        private String name;

        private String nickname;

        /**
         * Prices and stats are kept exactly as read, as strings, so any arithmetic on them needs a
         * parse first.
         */
        private String price_ice;
        private String price_honor;
        private String defence;
        private String physical_attack;
        private String magic_attack;
        private String icon_ossdata;
        private String icon_big_ossdata;
        /**
         * Primary sort key, parsed with Integer.valueOf so that smaller values come first. An
         * empty value means no pair containing this hero is ever swapped, so it keeps its original
         * index.
         */
        private String herotype;
        private String hard_degree;
        private String describes;
        /**
         * Each of the three equipment lists is one string; GameDataCache never splits them or
         * resolves them to EquipInfoBean entries.
         */
        private String base_equip_list;
        private String middle_equip_list;
        private String later_euip_list;
        private String suggest_reason;
        private String use_tips;
        private String against_tips;
        /**
         * Stored as given; nothing in GameDataCache reads the _ossdata fields.
         */
        private String videoimg_ossdata;
        private String video_ossdata;
        private String icon_small_ossdata;

        public String getPhysical_attack() {
            return physical_attack;
        }

        public void setPhysical_attack(String physical_attack) {
            this.physical_attack = physical_attack;
        }

        public String getMagic_attack() {
            return magic_attack;
        }

        public void setMagic_attack(String magic_attack) {
            this.magic_attack = magic_attack;
        }

        public String getDefence() {
            return defence;
        }

        public void setDefence(String defence) {
            this.defence = defence;
        }

        public String getPrice_honor() {
            return price_honor;
        }

        public void setPrice_honor(String price_honor) {
            this.price_honor = price_honor;
        }

        public String getPrice_ice() {
            return price_ice;
        }

        public void setPrice_ice(String price_ice) {
            this.price_ice = price_ice;
        }

        /**
         * Read by getHeroInfoById for the exact-match lookup and by the sort as the secondary key.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getIcon_big_ossdata() {
            return icon_big_ossdata;
        }

        public void setIcon_big_ossdata(String icon_big_ossdata) {
            this.icon_big_ossdata = icon_big_ossdata;
        }

        /**
         * Read by the sort in GameDataCache.loadHeroInfoList together with getId, so both must
         * return non-empty numeric text for an entry to be ordered.
         */
        public String getHerotype() {
            return herotype;
        }

        public void setHerotype(String herotype) {
            this.herotype = herotype;
        }

        public String getHard_degree() {
            return hard_degree;
        }

        public void setHard_degree(String hard_degree) {
            this.hard_degree = hard_degree;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getBase_equip_list() {
            return base_equip_list;
        }

        public void setBase_equip_list(String base_equip_list) {
            this.base_equip_list = base_equip_list;
        }

        public String getMiddle_equip_list() {
            return middle_equip_list;
        }

        public void setMiddle_equip_list(String middle_equip_list) {
            this.middle_equip_list = middle_equip_list;
        }

        public String getLater_euip_list() {
            return later_euip_list;
        }

        public void setLater_euip_list(String later_euip_list) {
            this.later_euip_list = later_euip_list;
        }

        public String getSuggest_reason() {
            return suggest_reason;
        }

        public void setSuggest_reason(String suggest_reason) {
            this.suggest_reason = suggest_reason;
        }

        public String getUse_tips() {
            return use_tips;
        }

        public void setUse_tips(String use_tips) {
            this.use_tips = use_tips;
        }

        public String getAgainst_tips() {
            return against_tips;
        }

        public void setAgainst_tips(String against_tips) {
            this.against_tips = against_tips;
        }

        public String getVideoimg_ossdata() {
            return videoimg_ossdata;
        }

        public void setVideoimg_ossdata(String videoimg_ossdata) {
            this.videoimg_ossdata = videoimg_ossdata;
        }

        public String getVideo_ossdata() {
            return video_ossdata;
        }

        public void setVideo_ossdata(String video_ossdata) {
            this.video_ossdata = video_ossdata;
        }

        public String getIcon_small_ossdata() {
            return icon_small_ossdata;
        }

        public void setIcon_small_ossdata(String icon_small_ossdata) {
            this.icon_small_ossdata = icon_small_ossdata;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

}
