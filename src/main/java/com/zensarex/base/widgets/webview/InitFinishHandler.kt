/*
 * Reply callback that BaseWebView.initFinish passes; one shared instance.
 */
package com.zensarex.base.widgets.webview

import com.github.lzyzsd.jsbridge.CallBackFunction

// 忽略 H5 的返回
object InitFinishHandler : CallBackFunction {
    override fun onCallBack(data: String?) {
    }
}
