/*
 * Wraps a text chat message and decides which sender name to display. Outgoing messages get a text
 * element and, for the quick-phrase and robot kinds, a second custom element holding JSON with
 * kind, nick and color. Incoming messages are scanned element by element: a text element supplies
 * the body, and a custom element supplies an override nickname. getSender prefers that nickname
 * over the profile nickname or account.
 */
package com.beltevik.hdyl.im.message;

import android.content.Context;

import com.beltevik.hdyl.im.mvp.IMChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息。常用语（1002）和机器人（1003）消息另带一个自定义元素，写明类别和显示的昵称。
 */
public class TextMessage extends Message {

    private String text;
    private String nick;

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
        text = s;
        // desc mirrors the text, so showMessage renders it through getDesc, and a later setDesc
        // changes what is shown.
        setDesc(s);
    }

    /**
     * @param kind  1002 常用语，1003 机器人
     * @param nick  显示的昵称
     * @param color 昵称颜色（可为空）
     */
    public TextMessage(String s, int kind, String nick, String color) {
        this(s);
        this.nick = nick;
        try {
            JSONObject json = new JSONObject();
            // Putting a null value into a JSONObject removes the key, so a null color is simply
            // left out of the payload.
            json.put("kind", kind).put("nick", nick).put("color", color);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.toString().getBytes("UTF-8"));
            elem.setDesc("");
            message.addElement(elem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextMessage(TIMMessage message) {
        this.message = message;
        // When several elements of the same type are present, the last one wins. A custom element
        // without a nick key sets nick to null through the null fallback, which leaves the profile
        // sender in use.
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text = ((TIMTextElem) message.getElement(i)).getText();
            } else if (message.getElement(i).getType() == TIMElemType.Custom) {
                try {
                    nick = new JSONObject(new String(((TIMCustomElem) message.getElement(i)).getData(), "UTF-8")).optString("nick", null);
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        setDesc(text);
    }

    @Override
    public String getSender() {
        return nick != null ? nick : super.getSender();
    }

    @Override
    public String getTextInfo() {
        return text;
    }

    @Override
    public void showMessage(IMChatAdapter.ViewHolder viewHolder, Context context) {
        showStatus(viewHolder);
        viewHolder.tv_im_msg.setCompoundDrawables(null, null, null, null);
        viewHolder.tv_im_msg.setOnClickListener(null);
        viewHolder.tv_im_msg.setText(getDesc());
    }
}
