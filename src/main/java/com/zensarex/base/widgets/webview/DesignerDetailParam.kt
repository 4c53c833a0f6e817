package com.zensarex.base.widgets.webview

/**
 * H5 打开设计师店铺
 */
data class DesignerDetailParam(val designerId: Long? = null)
