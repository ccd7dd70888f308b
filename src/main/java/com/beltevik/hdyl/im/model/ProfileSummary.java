/*
 * Describes one contact entry: avatar URL or resource, name, identifier, description and click
 * action.
 */
package com.beltevik.hdyl.im.model;

import android.content.Context;

/**
 * 用户关系链实例，用来抽象不同的好友关系链的界面元素
 */
public interface ProfileSummary {
    String getAvatarUrl();
    int getAvatarRes();
    String getName();
    String getIdentify();
    String getDescription();
    void onClick(Context context);
}
