/*
 * Generic completion callback that carries an integer result code, error text and typed data.
 */
package com.beltevik.common.net;

public interface netcallback<TResult> {
    void OnResult(int result, String exception, TResult data);
}
