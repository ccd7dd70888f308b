/*
 * Mutable bean that MelineService fills from websocket JSON with fastjson. Keys missing from the
 * text leave the strings null and the coordinates 0.0. Multi picks a row layout from type and
 * shows act, from_uuid and url. MelineService drops any message whose act stays null.
 */
package com.beltevik.meline.base;

/**
 * websocket 推来的消息：act 为 "minisay" 时是有人讲话，type "A" 音频 / "V" 视频，url 为直播流地址，
 * uni 为这次讲话的编号，from_uuid、from_jd、from_wd 为讲话人和他的经纬度
 */
public class MelineMessage {

    private String act;
    private String type;
    private String url;
    private String uni;
    /**
     * The underscore field and accessor names are the property names fastjson matches against JSON
     * keys such as from_uuid, so renaming them changes which keys are read.
     */
    private String from_uuid;
    private double from_jd;
    private double from_wd;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getFrom_uuid() {
        return from_uuid;
    }

    public void setFrom_uuid(String from_uuid) {
        this.from_uuid = from_uuid;
    }

    public double getFrom_jd() {
        return from_jd;
    }

    public void setFrom_jd(double from_jd) {
        this.from_jd = from_jd;
    }

    public double getFrom_wd() {
        return from_wd;
    }

    public void setFrom_wd(double from_wd) {
        this.from_wd = from_wd;
    }
}
