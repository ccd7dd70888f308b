/* Stand-in for the live SDK: live settings, adding the IM message listener to the room settings (not the
   vendor's code). */
package com.tencent.livesdk;

import com.tencent.TIMMessageListener;
import com.tencent.ilivesdk.core.ILiveRoomConfig;

public class ILVLiveConfig extends ILiveRoomConfig {
    TIMMessageListener messageListener;

    public void messageListener(TIMMessageListener listener) {
        messageListener = listener;
    }
}
