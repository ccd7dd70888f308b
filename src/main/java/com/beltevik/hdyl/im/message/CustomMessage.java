/*
 * Wraps a TIM message whose first element is a custom element carrying UTF-8 JSON. One constructor
 * builds such a message for sending from an action code and a parameter, and the other parses a
 * received message. Both map the numeric userAction to Type through toType. getSender and
 * getTextInfo then choose what to display from that type and the two parameters. Parse failures
 * are only printed, and the type stays INVALID.
 */
package com.beltevik.hdyl.im.message;

import android.content.Context;

import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.beltevik.hdyl.utils.HDYLConstants;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * 自定义消息，内容为 JSON {"userAction":类型,"actionParam":参数,"actionParam2":参数2}。
 * 类型：1 进入直播间（头像），2 退出直播间，4 礼物（礼物名，送礼人），7 进房欢迎（昵称，作为发送者显示），8 弹幕，9 点歌信息（当前播放的歌）。
 */
public class CustomMessage extends Message {

    public enum Type {
        INVALID, ENTER, EXIT, GIFT, IN_ROOM, DANMU, MUSIC
    }

    private Type type;
    private String dataParam;
    private String dataParam2;

    /**
     * Outgoing messages carry only userAction and actionParam, so dataParam2 stays null. If
     * building the element fails, the message has no elements, but type and dataParam are still
     * set.
     */
    public CustomMessage(int action, String data) {
        message = new TIMMessage();
        try {
            JSONObject json = new JSONObject();
            json.put("userAction", action).put("actionParam", data);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.toString().getBytes("UTF-8"));
            elem.setDesc("");
            message.addElement(elem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        type = toType(action);
        dataParam = data;
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        type = Type.INVALID;
        try {
            // This assumes element 0 is a TIMCustomElem. A failed cast, a null element or bad JSON
            // ends in the catch block, and the type stays INVALID.
            JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), "UTF-8"));
            type = toType(json.optInt("userAction"));
            // optString returns an empty string rather than null for a missing key, so a parsed
            // message never holds null parameters.
            dataParam = json.optString("actionParam");
            dataParam2 = json.optString("actionParam2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Type toType(int action) {
        switch (action) {
            case HDYLConstants.AVIMCMD_EnterLive:
                return Type.ENTER;
            case HDYLConstants.AVIMCMD_ExitLive:
                return Type.EXIT;
            case HDYLConstants.AVIMCMD_GIFT:
                return Type.GIFT;
            // Code 7 has no named constant. It is the welcome action, whose parameter getSender
            // shows as the sender.
            case 7:
                return Type.IN_ROOM;
            case HDYLConstants.AVIMCMD_Multi_DANMU:
                return Type.DANMU;
            case HDYLConstants.AVIMCMD_MUSIC_SINGER:
                return Type.MUSIC;
            default:
                return Type.INVALID;
        }
    }

    public Type getType() {
        return type;
    }

    public String getDataParam() {
        return dataParam;
    }

    @Override
    public String getSender() {
        // IN_ROOM uses actionParam as the sender. A GIFT whose message has no sender account falls
        // back to actionParam2, which may be empty. Every other case uses the nickname or account
        // lookup in Message.
        if (type == Type.IN_ROOM) return dataParam;
        return type == Type.GIFT && message.getSender() == null ? dataParam2 : super.getSender();
    }

    @Override
    public String getTextInfo() {
        switch (type) {
            case ENTER:
            case IN_ROOM:
                return "进入房间";
            case EXIT:
                return "离开房间";
            case GIFT:
                return "送出了 " + dataParam;
            default:
                return dataParam;
        }
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder viewHolder, Context context) {
        showStatus(viewHolder);
        // The drawable and click listener are cleared because the same holder's text view may
        // still carry the speaker animation and play handler that VoiceMessage sets.
        viewHolder.tv_im_msg.setCompoundDrawables(null, null, null, null);
        viewHolder.tv_im_msg.setOnClickListener(null);
        // A desc set through setDesc takes priority over the type-based text.
        viewHolder.tv_im_msg.setText(getDesc() != null ? getDesc() : getTextInfo());
    }
}
