/*
 * Holds one province name; RadioProvinceAdapter shows it through getName.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 省份（电台分类名）
 */
public class ProviceBean implements Serializable {

    public ProviceBean() {
    }

    /**
     * Sets the name in one step; the no-argument form leaves it null.
     */
    public ProviceBean(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
