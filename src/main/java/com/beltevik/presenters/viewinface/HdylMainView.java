/*
 * Callback telling the main screen that its data has finished loading.
 */
package com.beltevik.presenters.viewinface;

/**
 * MainActivity中的接口
 */

public interface HdylMainView {
    void getDataComplete();
}
