/*
 * Serializable holder for three string values, icon, faq and tip. Each is read and written only
 * through its plain getter and setter, which do no checks, so any of them may be null.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

public class AboutBean implements Serializable {
    /**
     * icon
     */
    private String icon;
    /**
     * faq
     */
    private String faq;
    /**
     * tip
     */
    private String tip;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
