package com.zensarex.xiaoniuge.module.goods.goodsDetail.goodsProps

/**
 * 商品参数的一行：参数名与其取值（多个取值以", "连接）
 */
data class GoodsPropsListData(
    val name: String?,
    val value: String?
)
