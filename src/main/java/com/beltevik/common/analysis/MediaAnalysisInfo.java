/*
 * Records play time for one channel and media pair. setPlayTime adds to the stored total rather
 * than replacing it, so repeated calls accumulate.
 */
package com.beltevik.common.analysis;

public class MediaAnalysisInfo {
    int cd;
    int md;
    int pm;

    public MediaAnalysisInfo(int channelId,int mediaId,int playTime){
        this.cd=channelId;
        this.md=mediaId;
        this.pm=playTime;
    }

    public void setChannelId(int channelId) {
        this.cd = channelId;
    }

    public void setMediaId(int mediaId) {
        this.md = mediaId;
    }

    public void setPlayTime(int playTime) {
        // For example, built with 30 and then given setPlayTime(20), pm becomes 50.
        this.pm = this.pm+playTime;
    }
}
