package com.beltevik.bean;

import java.io.Serializable;

/**
 * 专辑列表项（HdylFindBean.tid_list的元素）
 */
public class Alid_list implements Serializable {
}
