/* Stand-in for the IM SDK: listener for incoming messages, registered through ILVLiveConfig.messageListener
   or TIMManager.addMessageListener (not the vendor's code). */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
