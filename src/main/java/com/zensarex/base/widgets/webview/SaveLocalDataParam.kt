package com.zensarex.base.widgets.webview

/**
 * H5 存取 app 本地数据的键值
 */
data class SaveLocalDataParam(val key: String = "", val value: String = "")
