/*
 * Shared reply callback that BaseWebView.refreshH5 sends with its request.
 */
package com.zensarex.base.widgets.webview

import com.github.lzyzsd.jsbridge.CallBackFunction

// 忽略 H5 的返回
object RefreshH5Handler : CallBackFunction {
    override fun onCallBack(data: String?) {
    }
}
