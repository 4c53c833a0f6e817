package com.zensarex.base.widgets.webview

/**
 * 回给 H5 的应答；code "10000" 为成功
 */
data class BaseJSBridgeData<T>(
    val code: String? = "10000",
    val msg: String? = null
)
