// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), not the real library: only what this app calls.
package com.github.lzyzsd.jsbridge;

/** Receives one answer: the page's answer to a native call, or the native answer to a page's call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
