/*
 * Value holder for a status code and a random flag, both ints fixed in the constructor.
 */
package com.beltevik.common;

public class PositionEvent {
    private int Status;
    private int isRandom;

    public PositionEvent(int status,int isRandom) {
        Status = status;
        this.isRandom = isRandom;
    }

    public int getStatus() {
        return Status;
    }

    public int isRandom() {
        return isRandom;
    }
}
