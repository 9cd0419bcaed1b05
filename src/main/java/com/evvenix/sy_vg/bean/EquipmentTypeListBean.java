package com.evvenix.sy_vg.bean;

import java.util.List;

/**
 * Shape of guide/tblequipmenttype/total/total.json: the equipment types, one tab each.
 */
public class EquipmentTypeListBean {

    private List<EquipmentTypeBean> data;

    public List<EquipmentTypeBean> getData() {
        return data;
    }

    /**
     * id matches EquipInfoBean.equip_type.
     */
    public static class EquipmentTypeBean {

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
