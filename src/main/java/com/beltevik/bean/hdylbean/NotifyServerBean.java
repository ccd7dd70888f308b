/*
 * Serializable reply holding a RoomInfoBean in data, an int error code and an error message. The
 * accessors only store and return the fields.
 */
package com.beltevik.bean.hdylbean;

import java.io.Serializable;

/**
 * 开播，关播通知业务服务器
 */
public class NotifyServerBean implements Serializable{

    /**
     * data  : data
     */
    private RoomInfoBean data;
    /**
     * errorcode : 错误码 0 成功 >0 失败
     */
    private int errorCode;
    /**
     * errorInfo : errorInfo
     */
    private String errorInfo;

    public RoomInfoBean getData() {
        return data;
    }

    public void setData(RoomInfoBean data) {
        this.data = data;
    }

    /**
     * The accessors are spelled errorcode while the field is errorCode. The field defaults to 0,
     * which the field comment treats as success.
     */
    public int getErrorcode() {
        return errorCode;
    }

    public void setErrorcode(int errorcode) {
        this.errorCode = errorcode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String toString() {
        // The nested data prints through RoomInfoBean's toString, or as null when unset.
        return "NotifyServerBean{" +
                "data=" + data +
                ", errorcode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
