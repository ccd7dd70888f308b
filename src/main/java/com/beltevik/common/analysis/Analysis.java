/*
 * Holds one session's usage record: a start time, an exit time and a list of per-media play
 * entries, each set through its own setter.
 */
package com.beltevik.common.analysis;

import java.util.ArrayList;

public class Analysis {
    public long st;     //启动时间
    public ArrayList<MediaAnalysisInfo> mi;  //datalist
    public long lt;     //退出时间
    public void setMediaData(ArrayList<MediaAnalysisInfo> data){
        mi=data;
    }
    public void setStartTime(long time){
        st=time;
    }
    public void setLastTime(long time){
        lt=time;
    }
}
