/*
 * Reply model for a channel's program list: the mediaiteminfo items plus channel info, version,
 * status and pay details. toString prints every field except prid and cnt.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;
import java.util.ArrayList;

//mediaiteminfo&status
public class app_getprogramlist implements Serializable {
    public ArrayList<mediaiteminfo> data;//频道内容列表
    public int total;//频道总数目
    public Info info;//频道信息
    public int ver;//频道内容列表 频道信息 数据版本号
    public String grpid;//频道组id
    public String prid;
    public String tags;//频道订阅信息
    public int id;//请求的频道的ID
    public status status;//状态
    public pay_info pay_info;

    /**
     * cnt has no accessor in this class and is left out of toString.
     */
    private int cnt;

    @Override
    public String toString() {
        return "app_getprogramlist{" +
                "status=" + status +
                ", id=" + id +
                ", tags='" + tags + '\'' +
                ", ver=" + ver +
                ", total=" + total +
                ", data=" + data +
                ", grpid='" + grpid + '\'' +
                ", info=" + info +
                ", pay_info=" + pay_info +
                '}';
    }
}
