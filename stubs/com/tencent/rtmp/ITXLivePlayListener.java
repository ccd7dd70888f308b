/* Stand-in for the video player SDK: player events (TXLiveConstants) and network status (not the
   vendor's code). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
