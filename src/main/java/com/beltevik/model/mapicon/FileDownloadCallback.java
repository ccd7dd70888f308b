package com.beltevik.model.mapicon;

/**
 * 文件下载回调
 */
public class FileDownloadCallback {


    /**
     * 开始下载
     */
    public void onStart() {
    }


    /**
     * 下载中
     *
     * @param progress     下载进度
     * @param networkSpeed 网速
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    /**
     * 下载失败
     */
    public void onFailure() {
    }

    /**
     * 下载完成
     */
    public void onDone() {
    }


}
