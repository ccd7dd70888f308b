/* Stand-in for the live SDK: sets up the in-process IM and rooms from an ILVLiveConfig and sends custom
   commands as IM custom messages whose data is the JSON {"userAction": cmd, "actionParam": param}, the
   form the app's own custom messages use (not the vendor's code). */
package com.tencent.livesdk;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ILVLiveManager {
    private static ILVLiveManager instance;

    public static synchronized ILVLiveManager getInstance() {
        if (instance == null) {
            instance = new ILVLiveManager();
        }
        return instance;
    }

    public void init(ILVLiveConfig config) {
        if (config.messageListener != null) {
            TIMManager.getInstance().addMessageListener(config.messageListener);
        }
        ILiveRoomManager.getInstance().init(config);
    }

    /** Returns 0; the result comes to cb. */
    public int sendCustomCmd(ILVCustomCmd cmd, final ILiveCallBack cb) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(("{\"userAction\":" + cmd.cmd + ",\"actionParam\":" + JSONObject.quote(cmd.param) + "}").getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMConversationType type = cmd.type == ILVText.ILVTextType.eC2CMsg ? TIMConversationType.C2C : TIMConversationType.Group;
        TIMManager.getInstance().getConversation(type, cmd.destId).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                cb.onSuccess(timMessage);
            }
        });
        return 0;
    }
}
