package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 主播信息（RoomInfoBean.host）
 */
public class HostInfoBean implements Serializable {
}
