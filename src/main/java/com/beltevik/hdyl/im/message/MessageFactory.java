/*
 * Chooses the Message subclass from the type of element 0: a text element maps to TextMessage, a
 * custom element to CustomMessage, and a sound element to VoiceMessage. An empty message, a null
 * first element or any other type yields null, so callers must check the result.
 */
package com.beltevik.hdyl.im.message;

import com.tencent.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包装成对应的消息，不认识的类型返回 null
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        if (message.getElementCount() == 0 || message.getElement(0) == null) return null;
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            case Sound:
                return new VoiceMessage(message);
            default:
                return null;
        }
    }
}
