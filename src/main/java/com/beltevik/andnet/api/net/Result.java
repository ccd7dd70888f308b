/*
 * One request's outcome; onError in AbsHttpStack fills only status and msg.
 */
package com.beltevik.andnet.api.net;

/**
 * 网络返回结果：status 1为成功，0为失败；statuscode为服务器状态码
 */
public class Result<T> {

	private int status;
	private int statuscode;
	private String msg;
	/**
	 * The parsed payload; null when nothing was parsed.
	 */
	private T result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
