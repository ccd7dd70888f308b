package com.beltevik.presenters.viewinface;

public interface PersonView {

    /**
     * 更新个人信息
     * @param type : 更新类型，是更新头像，昵称等
     * @param object ：更新的内容，可能为头像、昵称等对象
     */
    void updateSelfInfo(int type, Object object);

    /**
     * Takes no arguments, unlike updateSelfInfo, so the implementor supplies the data shown.
     */
    void showSelfInfo();
}
