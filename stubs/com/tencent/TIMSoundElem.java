/* Stand-in for the IM SDK: voice element; the sound is the file at its path, read when asked for
   (not the vendor's code). */
package com.tencent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * An unset or unreadable path gives onError with ERR_IO; the SDK instead downloads the sound
     * of a received message from its server.
     */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    byte[] bytes = new byte[(int) file.length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    try {
                        in.readFully(bytes);
                    } finally {
                        in.close();
                    }
                    cb.onSuccess(bytes);
                } catch (IOException | NullPointerException e) {
                    cb.onError(TIMManager.ERR_IO, "sound not readable: " + path);
                }
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
