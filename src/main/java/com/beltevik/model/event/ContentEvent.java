/*
 * Wraps a single ContentBean so it can be handed around as one object; the bean is kept by
 * reference and can be replaced through the setter.
 */
package com.beltevik.model.event;

import com.beltevik.bean.ContentBean;

/**
 * Description:生活页背景事件
 */
public class ContentEvent {
    private ContentBean contentBean;

    public ContentEvent(ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public ContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }
}
