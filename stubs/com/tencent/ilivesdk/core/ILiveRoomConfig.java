/* Stand-in for the live SDK: room settings, here the room id to IM group id mapping (not the vendor's
   code). */
package com.tencent.ilivesdk.core;

public class ILiveRoomConfig {
    GenerateFunc generateFunc;

    public interface GenerateFunc {
        String generateImGroupId(int roomid);
    }

    public void generateFunc(GenerateFunc func) {
        generateFunc = func;
    }
}
