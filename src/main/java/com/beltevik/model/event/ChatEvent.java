/*
 * Immutable chat-room event. The three strings are fixed in the constructor and then only read.
 */
package com.beltevik.model.event;

/**
 * 聊天室事件：act为动作名，arg1/arg2为参数
 */
public class ChatEvent {
    private String act;
    private String arg1;
    private String arg2;

    /**
     * Any argument may be null, and toString then prints the word null between the quotes.
     */
    public ChatEvent(String act, String arg1, String arg2) {
        this.act = act;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public String getAct() {
        return act;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    @Override
    public String toString() {
        return "ChatEvent{" +
                "act='" + act + '\'' +
                ", arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                '}';
    }
}
