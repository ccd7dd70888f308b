/*
 * Holds one programme entry as four strings. Nothing here parses the times.
 */
package com.beltevik.bean;

import java.io.Serializable;

/**
 * 电台节目单一项，getepg 的 data 元素，时间为 "HH:mm"
 */
public class RadioProgramBean implements Serializable {

    private String date;
    /**
     * Zero-padded "HH:mm" values sort as strings in time order: "09:30" < "10:00".
     */
    private String start;
    private String end;
    private String programname;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getProgramname() {
        return programname;
    }

    public void setProgramname(String programname) {
        this.programname = programname;
    }
}
