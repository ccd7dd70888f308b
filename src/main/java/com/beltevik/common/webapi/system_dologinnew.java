/*
 * Parsed login reply; ActivationNet reads logininfo from it after a status-1 result. toString
 * labels logininfo as "data".
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class system_dologinnew implements Serializable {
    public status status;//状态
    public logininfo_new logininfo;

    @Override
    public String toString() {
        return "system_dologinnew{" +
                "status=" + status +
                ", data=" + logininfo +
                '}';
    }
}
