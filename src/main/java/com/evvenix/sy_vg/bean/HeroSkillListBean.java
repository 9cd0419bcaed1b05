/*
 * Holds one hero's skills as parsed by GameDataCache.loadHeroSkillList from a per-hero JSON file.
 * The loader returns the wrapper's data list directly, and each HeroSkillBean carries one skill's
 * values as strings with plain getters and setters.
 */
package com.evvenix.sy_vg.bean;

import java.util.List;

public class HeroSkillListBean{

    /**
     * Returned as it is by the loader, so a file that parses without data gives callers null
     * rather than an empty list.
     */
    private List<HeroSkillBean> data;

    public List<HeroSkillBean> getData() {
        return data;
    }

    public void setData(List<HeroSkillBean> data) {
        this.data = data;
    }

    public static class HeroSkillBean {

        /**
         * Only the list as a whole is loaded; GameDataCache never looks skills up by this id.
         */
        private String id;
        private String name;
        /**
         * loadHeroSkillList does not compare this with the id used to choose the file, so the list
         * holds whatever that file contains.
         */
        private String hero_id;
        private String icon_ossdata;
        private String skill_desc;
        private String skill_video_url_ossdata;
        private String skill_video_img_ossdata;
        private String skill_detail;
        /**
         * Kept as one string; GameDataCache does not parse or split it.
         */
        private String skill_concrete_data;

        public String getSkill_concrete_data() {
            return skill_concrete_data;
        }

        public void setSkill_concrete_data(String skill_concrete_data) {
            this.skill_concrete_data = skill_concrete_data;
        }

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

        public String getHero_id() {
            return hero_id;
        }

        public void setHero_id(String hero_id) {
            this.hero_id = hero_id;
        }

        public String getIcon_ossdata() {
            return icon_ossdata;
        }

        public void setIcon_ossdata(String icon_ossdata) {
            this.icon_ossdata = icon_ossdata;
        }

        public String getSkill_desc() {
            return skill_desc;
        }

        public void setSkill_desc(String skill_desc) {
            this.skill_desc = skill_desc;
        }

        public String getSkill_video_url_ossdata() {
            return skill_video_url_ossdata;
        }

        public void setSkill_video_url_ossdata(String skill_video_url_ossdata) {
            this.skill_video_url_ossdata = skill_video_url_ossdata;
        }

        public String getSkill_video_img_ossdata() {
            return skill_video_img_ossdata;
        }

        public void setSkill_video_img_ossdata(String skill_video_img_ossdata) {
            this.skill_video_img_ossdata = skill_video_img_ossdata;
        }

        public String getSkill_detail() {
            return skill_detail;
        }

        public void setSkill_detail(String skill_detail) {
            this.skill_detail = skill_detail;
        }
    }
}
