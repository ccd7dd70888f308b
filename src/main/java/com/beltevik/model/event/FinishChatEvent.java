/*
 * Holds one boolean request flag, set at construction and changeable later through the setter.
 */
package com.beltevik.model.event;

public class FinishChatEvent {
    private boolean needFinishChat;

    public FinishChatEvent(boolean needFinishChat) {
        this.needFinishChat = needFinishChat;
    }

    public boolean isNeedFinishChat() {
        return needFinishChat;
    }

    public void setNeedFinishChat(boolean needFinishChat) {
        this.needFinishChat = needFinishChat;
    }

    /**
     * For logging: new FinishChatEvent(true) prints FinishChatEvent{needFinishChat=true}.
     */
    @Override
    public String toString() {
        return "FinishChatEvent{" +
                "needFinishChat=" + needFinishChat +
                '}';
    }
}
