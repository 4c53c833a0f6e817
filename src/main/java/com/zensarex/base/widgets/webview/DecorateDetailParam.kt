package com.zensarex.base.widgets.webview

/**
 * H5 打开报价单：方案、编辑过的方案，和换搭过的商品（原样转成 JSON 传给报价单）
 */
data class DecorateDetailParam(
    val schemeId: Long? = null,
    val workId: Long? = null,
    val hotspots: Any? = null
)
