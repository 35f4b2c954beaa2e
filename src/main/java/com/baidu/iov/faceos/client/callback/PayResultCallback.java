/*
 * Callback that PayManager fires at most once per registered order with its payment outcome.
 */
package com.baidu.iov.faceos.client.callback;

public interface PayResultCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
