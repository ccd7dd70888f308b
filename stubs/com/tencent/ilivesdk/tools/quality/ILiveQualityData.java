/* Stand-in for the live SDK: one reading of the room's quality (not the vendor's code). */
package com.tencent.ilivesdk.tools.quality;

public class ILiveQualityData {
    private final int sendLossRate;
    private final int recvLossRate;
    private final int appCPURate;
    private final int sysCPURate;
    private final int sendKbps;
    private final int recvKbps;

    public ILiveQualityData(int sendLossRate, int recvLossRate, int appCPURate, int sysCPURate, int sendKbps, int recvKbps) {
        this.sendLossRate = sendLossRate;
        this.recvLossRate = recvLossRate;
        this.appCPURate = appCPURate;
        this.sysCPURate = sysCPURate;
        this.sendKbps = sendKbps;
        this.recvKbps = recvKbps;
    }

    public int getSendLossRate() {
        return sendLossRate;
    }

    public int getRecvLossRate() {
        return recvLossRate;
    }

    public int getAppCPURate() {
        return appCPURate;
    }

    public int getSysCPURate() {
        return sysCPURate;
    }

    public int getSendKbps() {
        return sendKbps;
    }

    public int getRecvKbps() {
        return recvKbps;
    }
}
