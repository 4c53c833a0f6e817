package com.zensarex.base.widgets.webview

/**
 * 带数据回给 H5 的应答（H5 回给原生时也用它）；code "10000" 为成功
 */
data class BaseJSBridgeDataT<T>(
    val code: String? = "10000",
    val msg: String? = null,
    val result: T? = null,
    val state: Boolean? = null
)
