/*
 * Plain holder for one gift-or-emoji display entry: a gift flag, an argument string, self and send
 * flags, and an optional id.
 */
package com.beltevik.model;

public class GifInFo {

    private boolean isGift;
    /**
     * The capitalised field name is used as it stands; getArg and setArg read and write it.
     */
    private String Arg;
    private boolean isSelf;
    private boolean isSend;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public String getArg() {
        return Arg;
    }

    public void setArg(String arg) {
        Arg = arg;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Sets all five fields; besides setId, this is the only way to give the entry an id.
     */
    public GifInFo(boolean isGift, String arg, boolean isSelf, boolean isSend,
                   String id) {
        this.isGift = isGift;
        Arg = arg;
        this.isSelf = isSelf;
        this.isSend = isSend;
        this.id = id;
    }

    /**
     * Leaves id null, so getId returns null until setId is called.
     */
    public GifInFo(boolean isGift, String arg, boolean isSelf, boolean
            isSend) {
        this.isGift = isGift;
        Arg = arg;
        this.isSelf = isSelf;
        this.isSend = isSend;
    }

}
