package com.beltevik.common.webapi;

import java.io.Serializable;

//广告信息
public class advertsinfo implements Serializable {
    public String area;//显示区域0文随画,1文字栏
    public String title;//标题
    public String msg;//消息
    public String time;//有效增量时间
    public int id;//id
    public boolean readed = false;
    public String c_t;//广告类型
    public String e_d;//结束时间，格式"2016-1-1 15:24:36"
    public String s_d;//开始时间，格式"2016-1-1 15:24:36"
    public String top;//置顶
    public String im;//icon文件名
    public String range;//有效范围 1 1级视图，2 2级视图，4 3级视图+
}
