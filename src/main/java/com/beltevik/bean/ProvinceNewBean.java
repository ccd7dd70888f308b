/*
 * Wraps a list of areas. Each ProvinceInfo carries an id and a display name;
 * RadioProvinceNewAdapter shows only the name.
 */
package com.beltevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * system/getRadio area_type：地区列表
 */
public class ProvinceNewBean implements Serializable {

    /**
     * Null until it is set; nothing here replaces it with an empty list.
     */
    private List<ProvinceInfo> data;

    public List<ProvinceInfo> getData() {
        return data;
    }

    public void setData(List<ProvinceInfo> data) {
        this.data = data;
    }

    /**
     * Both fields are strings, so an id compares with equals, not ==.
     */
    public static class ProvinceInfo implements Serializable {

        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
