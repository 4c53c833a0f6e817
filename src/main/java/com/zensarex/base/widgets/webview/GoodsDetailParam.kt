package com.zensarex.base.widgets.webview

/**
 * H5 打开商品详情
 */
data class GoodsDetailParam(val skuId: Long? = null)
