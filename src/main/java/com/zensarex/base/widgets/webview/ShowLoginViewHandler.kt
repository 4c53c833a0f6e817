/*
 * Registered for showLoginView; it never invokes function, so the page gets no reply.
 */
package com.zensarex.base.widgets.webview

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

// 暂不处理
object ShowLoginViewHandler : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
    }
}
