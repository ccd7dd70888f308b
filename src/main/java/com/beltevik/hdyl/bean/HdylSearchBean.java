package com.beltevik.hdyl.bean;

import java.io.Serializable;

/**
 * 搜索结果里的用户
 */
public class HdylSearchBean implements Serializable {
}
