/*
 * Immutable event: source path, destination path and save flag are set once in the constructor and
 * read through getters, and toString prints all three fields.
 */
package com.beltevik.common.player;

/**
 * 把缓存的媒体文件复制到收藏目录：isSave为true时是收藏操作
 */
public class CopyEvent {
    private String oldPath;
    private String newPath;
    private boolean isSave;

    public CopyEvent(String oldPath, String newPath, boolean isSave) {
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.isSave = isSave;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

    public boolean isSave() {
        return isSave;
    }

    @Override
    public String toString() {
        return "CopyEvent{" +
                "oldPath='" + oldPath + '\'' +
                ", newPath='" + newPath + '\'' +
                ", isSave=" + isSave +
                '}';
    }
}
