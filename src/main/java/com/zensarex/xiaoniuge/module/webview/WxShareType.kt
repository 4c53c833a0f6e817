/*
 * Each constant's value is the same text as its name, and values are compared as exact strings.
 */
package com.zensarex.xiaoniuge.module.webview

/**
 * Values of ShareMiniProgramInfo.from: the page a mini-program share comes from, which picks the
 * mini-program page it opens.
 */
object WxShareType {
    const val fromDecorateDetail = "fromDecorateDetail"
    const val fromRendering = "fromRendering"
    const val fromGoodsDetail = "fromGoodsDetail"
    const val fromSharePageView = "fromSharePageView"
}
