// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), which Maven does not serve.
// Not the real library: only the members this app calls.
package com.alibaba.sdk.android.push;

/** Receives the outcome of a push-service call. */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
