package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 地理位置信息（RoomInfoBean.lbs）
 */
public class LocInfoBean implements Serializable {
}
