package com.zensarex.base.widgets.webview

/**
 * H5 打开原生界面：appUrl 为 app 内路由地址
 */
data class JumpToNativeViewParam(val appUrl: String? = null)
