/*
 * Callback contract for an HTTP request: response text, network error, or exception.
 */
package com.beltevik.common.webapi;

public interface HttpCallbackListener {

    public void onFinish(String response);

    public void onNetError();

    public void onError(Exception e);

}
