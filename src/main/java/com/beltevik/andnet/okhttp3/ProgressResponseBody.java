/*
 * Counts bytes as the body is read. Reads pass through a wrapping source, and each one reports the
 * running total and whether the end was reached.
 */
package com.beltevik.andnet.okhttp3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装响应体，读取时把已下载的字节数报给ProgressListener
 */
public class ProgressResponseBody extends ResponseBody {

	private final ResponseBody responseBody;
	private final ProgressListener progressListener;
	/**
	 * Made once in source(), so the counter is not wrapped twice and the total keeps growing.
	 */
	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
		if (progressListener != null) {
			// Reports the total size before any read; OkHttp gives -1 when the length is unknown.
			progressListener.onPreExecute(contentLength());
		}
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(source(responseBody.source()));
		}
		return bufferedSource;
	}

	private Source source(Source source) {
		return new ForwardingSource(source) {
			long totalBytesRead = 0L;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				// For example, reads of 8192, 8192 and then -1 report (8192, false), (16384,
				// false) and (16384, true).
				long bytesRead = super.read(sink, byteCount);
				// 读完时返回-1
				totalBytesRead += bytesRead != -1 ? bytesRead : 0;
				if (progressListener != null) {
					progressListener.update(totalBytesRead, bytesRead == -1);
				}
				return bytesRead;
			}
		};
	}
}
