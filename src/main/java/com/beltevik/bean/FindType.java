package com.beltevik.bean;

import java.io.Serializable;

/**
 * 发现页分类，find_new get_type_list 的 list 元素（原样存入 findlist.json）
 */
public class FindType implements Serializable {
}
