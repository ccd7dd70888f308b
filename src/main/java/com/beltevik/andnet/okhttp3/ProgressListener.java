/*
 * Receives a content length, then byte totals with a done flag.
 */
package com.beltevik.andnet.okhttp3;

/**
 * 下载、上传进度回调监听器
 */

public interface ProgressListener {

	void update(long totalBytes, boolean done);

	void onPreExecute(long contentLength);

}
