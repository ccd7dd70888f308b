package com.beltevik.andnet.api.helper;

/**
 * 对所有的bean对象进行归类
 */
public interface IBaseBean {


}
